/*
 * Lets the user choose a time range of the video being edited and cuts it out with FFmpeg. Once
 * the player inherited from BaseEditVideoFragment reports the video prepared, VideoTrimmerView is
 * configured. Its range callbacks store rounded seconds in VideoTrimViewModel, whose observers
 * refresh the time labels, and they also seek the player. Apply turns those seconds into an FFmpeg
 * command that writes tmpOutputPath. On success, the activity view model's edit path is replaced
 * and the back stack is popped, either in onFinish if the fragment is resumed or later in
 * onResume.
 */
package com.priberio.screenrecorder.view.editvideo

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.exoplayer2.Player
import com.google.android.material.snackbar.Snackbar
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.FragmentVideoTrimBinding
import com.priberio.screenrecorder.utils.LoaderDialog
import com.priberio.screenrecorder.utils.UtilDateTime
import com.priberio.screenrecorder.viewmodel.activity.EditVideoActivityViewModel
import com.priberio.screenrecorder.viewmodel.fragment.VideoTrimViewModel
import com.priberio.videoeditor.ffmpeg.ExecuteBinaryResponseHandler
import com.priberio.videoeditor.ffmpeg.FFmpeg
import com.priberio.videoeditor.ffmpeg.FFtask
import com.priberio.videoeditor.trimview.VideoTrimmerView
import java.io.File
import kotlin.math.roundToInt

class VideoTrimFragment : BaseEditVideoFragment() {


    private var _binding: FragmentVideoTrimBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because the getter throws a
     * NullPointerException while _binding is null.
     */
    private val binding get() = _binding!!
    private val editVideoActivityViewModel: EditVideoActivityViewModel by activityViewModels()
    private val videoTrimViewModel: VideoTrimViewModel by viewModels()
    private var mFFMpeg: FFmpeg? = null
    /**
     * Kept so that onDestroyView and onFinish can send the running FFmpeg task a quit signal.
     */
    private var mFFTask: FFtask? = null
    /**
     * Bound to the main looper, so the position-sync runnable can touch views directly.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Start of the current selection in milliseconds, subtracted from playback progress to show
     * time elapsed inside the range.
     */
    private var rangeStartMillis: Long = 0L
    /**
     * Re-posts itself about every millisecond while the player is playing, and is cleared when
     * playback stops.
     */
    private var runnable: Runnable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVideoTrimBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoTrimViewModel.trimStartTime.observe(viewLifecycleOwner) {
            updateTimeLayout()
        }

        videoTrimViewModel.trimEndTime.observe(viewLifecycleOwner) {
            updateTimeLayout()
        }

        initListener()
        loadVideo()

    }
    /**
     * Covers a trim that succeeded while the fragment was not resumed, since onFinish pops the
     * back stack only when isResumed is true.
     */
    override fun onResume() {
        super.onResume()
        if (isEditSuccess) {
            editVideoActivityViewModel.setEditPathVideo(tmpOutputPath)
            requireActivity().supportFragmentManager.popBackStack()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the activity's current page to 0 and stops any FFmpeg run still in progress
        // before the views go away.
        editVideoActivityViewModel.setCurrentPage(0)
        if (mFFTask != null) {
            mFFTask!!.sendQuitSignal()
        }
        _binding = null
    }

    private fun initListener() {

        // Drives playWhenReady from the toggle. onIsPlayingChanged sets the toggle back from the
        // player, which keeps the icon in step when playback stops by itself.
        binding.btnPauseOrResumeVideo.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {

                buttonView.setButtonDrawable(android.R.drawable.ic_media_pause)
                simpleExoPlayer.playWhenReady = isChecked

            } else {
                simpleExoPlayer.playWhenReady = isChecked
                buttonView.setButtonDrawable(R.drawable.exo_controls_play)
            }
        }

        binding.btnBack.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        binding.btnApply.setOnClickListener {

            handleTrimVideo()

        }

    }


    private fun loadVideo() {
        // The trimmer is built only after the video is prepared, because initTrimView needs
        // mDuration.
        videoListener = object : VideoListener {
            override fun onVideoPrepared() {
                binding.playerView.alpha = 1f
                initTrimView()
            }

            override fun onVideoIsReady() {
            }

        }
        // While playing, the runnable keeps the trimmer cursor at the player position. On pause,
        // removeCallbacksAndMessages(null) drops every pending post on this handler.
        simpleExoPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                binding.btnPauseOrResumeVideo.setChecked(isPlaying)
                if (isPlaying) {

                    if (!requireActivity().isFinishing) {
                        runnable = Runnable {
                            val currentPosition = simpleExoPlayer.currentPosition
                            binding.myVideoTrimmerView.seekTo(currentPosition)
                            runnable?.let { handler.postDelayed(it, 1) }
                        }
                        runnable?.let { handler.postDelayed(it, 1) }
                    }
                } else {
                    handler.removeCallbacksAndMessages(null)
                    runnable = null
                }
            }

        })

        // Uses the edited file if it exists on disk, else the original. editPathVideo.value must
        // be non-null even before any edit, or the !! throws.
        val url = if (File(editVideoActivityViewModel.editPathVideo.value!!).exists()) {
            editVideoActivityViewModel.editPathVideo.value!!
        } else {
            editVideoActivityViewModel.rootPathVideo!!
        }
        setMediaSourceForSimpleExoPlayer(url)
        binding.playerView.player = simpleExoPlayer
        Log.d("TRIM", "URL  = $url")
    }

    private fun initTrimView() {
        val url = if (File(editVideoActivityViewModel.editPathVideo.value!!).exists()) {
            editVideoActivityViewModel.editPathVideo.value!!
        } else {
            editVideoActivityViewModel.rootPathVideo!!
        }
        Log.d("initTrimView", "URL  = " + mDuration)
        // The selection is limited to between 1000 ms and the full duration, and 10 frame
        // thumbnails fill the visible window.
        binding.myVideoTrimmerView.setVideo(File(url))
            .setMaxDuration(mDuration)
            .setMinDuration(1000)
            .setFrameCountInWindow(10)
            .setExtraDragSpace(10f)
            .setOnSelectedRangeChangedListener(object :
                VideoTrimmerView.OnSelectedRangeChangedListener {
                override fun onSelectRangeStart() {}
                // Stores whole seconds. For example, 1499 ms becomes 1 and 1500 ms becomes 2. It
                // then seeks playback to the new start.
                override fun onSelectRange(startMillis: Long, endMillis: Long) {
                    videoTrimViewModel.setTrimStartTime(millisecondsToSeconds(startMillis))
                    videoTrimViewModel.setTrimEndTime(millisecondsToSeconds(endMillis))
                    simpleExoPlayer.seekTo(startMillis)
                    rangeStartMillis = startMillis
                }

                override fun onSelectRangeEnd(startMillis: Long, endMillis: Long) {

                }

                // Shows elapsed time within the range over the range length. For example, a start
                // of 5000 and progress of 7400 give 2400 ms, which displays as 2 s.
                override fun onProgressChanged(progress: Long) {
                    val durationTotal =
                        UtilDateTime.formatStringShortTime(videoTrimViewModel.getTrimDuration())
                    val time = UtilDateTime.formatStringShortTime(millisecondsToSeconds(progress - rangeStartMillis))
                    binding.textTrimDuration.text = "${time}/${durationTotal}"
                    binding.myVideoTrimmerView.seekTo(progress)
                }

                // At the end of the range, playback pauses and both the player and the trimmer
                // rewind to the range start.
                override fun onProgressCompleted(startMillis: Long, endMillis: Long) {
                    simpleExoPlayer.playWhenReady = false
                    binding.myVideoTrimmerView.seekTo(startMillis)
                    simpleExoPlayer.seekTo(startMillis)

                }


            })
            .show()
        // The initial selection is the whole video. For example, an mDuration of 62400 ms gives an
        // end of 62 s.
        videoTrimViewModel.setTrimStartTime(0)
        videoTrimViewModel.setTrimEndTime(millisecondsToSeconds(mDuration))


    }

    /**
     * Reads both trim values with !!, so each must already be set when either observer fires. The
     * elapsed part is reset to 00:00.
     */
    private fun updateTimeLayout() {

        val startTime = UtilDateTime.formatStringShortTime(videoTrimViewModel.trimStartTime.value!!)
        val endTime = UtilDateTime.formatStringShortTime(videoTrimViewModel.trimEndTime.value!!)

        binding.textTrimStartTime.text = "$startTime - $endTime"

        val duration = UtilDateTime.formatStringShortTime(videoTrimViewModel.getTrimDuration())

        binding.textTrimDuration.text = "00:00/${duration}"
    }

    private fun millisecondsToSeconds(milliseconds: Long): Int {
        // Float division, then rounding to the nearest whole second. For example, 2600 ms gives
        // 2.6, which rounds to 3.
        return (milliseconds.toFloat() / 1000).roundToInt()
    }

    /**
     * editedFileExists is captured before running, so onSuccess deletes the old edit only when
     * that file was the input.
     */
    private fun handleTrimVideo() {
        val startTime = UtilDateTime.formatLongStringTime(videoTrimViewModel.trimStartTime.value!!)
        val endTime = UtilDateTime.formatLongStringTime(videoTrimViewModel.trimEndTime.value!!)
        val editedFileExists = File(editVideoActivityViewModel.editPathVideo.value!!).exists()
        val inputPathVideo = if (editedFileExists) {
            editVideoActivityViewModel.editPathVideo.value!!
        } else {
            editVideoActivityViewModel.rootPathVideo!!
        }
        // When FFmpeg is not supported, nothing happens and no message is shown.
        mFFMpeg = FFmpeg.getInstance(requireContext())
        if (mFFMpeg!!.isSupported) {
            // -y overwrites the output. Because -ss and -to come after -i, they act as output
            // options that cut the decoded stream. Audio is copied, while video is re-encoded at
            // the activity's bitrate with the ultrafast preset. faststart moves the index to the
            // front of the file.
            val cmd = arrayOf(
                "-y",
                "-i",
                inputPathVideo,
                "-movflags",
                "faststart",
                "-ss",
                startTime,
                "-to",
                endTime,
                "-c:a",
                "copy",
                "-b",
                editVideoActivityViewModel.bitRatesVideo,
                "-preset",
                "ultrafast",
                tmpOutputPath,
            )

            Log.e("CMD", cmd.toString())

            mFFTask = mFFMpeg!!.execute(
                cmd,
                object : ExecuteBinaryResponseHandler() {
                    // Replaces the previous intermediate file with the new output. The actual
                    // return to the previous screen happens in onFinish or onResume.
                    override fun onSuccess(message: String) {
                        Log.e("onSuccess", message)
                        if (editedFileExists) {
                            File(editVideoActivityViewModel.editPathVideo.value!!).delete()
                        }
                        editVideoActivityViewModel.setEditPathVideo(tmpOutputPath)
                        isEditSuccess = true
                    }

                    override fun onProgress(message: String) {
                        Log.e("onProgress", message)

                    }

                    override fun onFailure(message: String) {
                        // The snackbar needs an attached view, so it is skipped when the fragment
                        // is not visible.
                        if (isVisible) {
                            Snackbar.make(requireView(), "Failed to trim!!!", Snackbar.LENGTH_SHORT)
                                .show()
                        }
                    }

                    override fun onStart() {
                        // The loader shown here is dismissed in onFinish, which runs after both
                        // success and failure.
                        LoaderDialog.createDialog(requireContext())
                    }

                    override fun onFinish() {
                        Log.e("onFinish", "onFinish")
                        LoaderDialog.dismiss()
                        if (mFFTask != null) {
                            mFFTask!!.sendQuitSignal()
                        }
                        // binding is null after onDestroyView, so the UI is touched only while the
                        // fragment is visible, and the pop only after a success while it is resumed.
                        if (isVisible) {
                            binding.btnApply.isEnabled = true
                            if (isResumed && isEditSuccess) {
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }
                    }
                },
            )
        }

    }


    companion object {

        @JvmStatic
        fun newInstance() = VideoTrimFragment()
    }
}
