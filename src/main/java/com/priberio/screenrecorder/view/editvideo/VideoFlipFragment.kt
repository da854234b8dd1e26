/*
 * Lets the user rotate and mirror a video preview, then renders the chosen transform into a new
 * file with FFmpeg. Taps on the flip and rotate items only change the scale and angle of the
 * preview container. Apply reads those values back, turns them into an FFmpeg video filter chain
 * and runs it on the latest edited file, or on the root video if no edited file exists yet. On
 * success the activity's shared view model points at the new output and the fragment pops itself,
 * either right away or on its next resume.
 */
package com.priberio.screenrecorder.view.editvideo

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.exoplayer2.Player
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.FragmentVideoFlipBinding
import com.priberio.screenrecorder.utils.LoaderDialog
import com.priberio.screenrecorder.viewmodel.activity.EditVideoActivityViewModel
import com.priberio.videoeditor.ffmpeg.ExecuteBinaryResponseHandler
import com.priberio.videoeditor.ffmpeg.FFmpeg
import com.priberio.videoeditor.ffmpeg.FFtask
import java.io.File

/**
 * Uses the base fragment's player, video listener, temporary output path and success flag.
 */
class VideoFlipFragment :
    BaseEditVideoFragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView; reading binding outside that
     * window throws.
     */
    private var _binding: FragmentVideoFlipBinding? = null
    private val binding get() = _binding!!
    private val editVideoActivityViewModel: EditVideoActivityViewModel by activityViewModels()
    private var mFFMpeg: FFmpeg? = null
    /**
     * Kept so that onDestroyView and onFinish can send the quit signal to a running job.
     */
    var mFFTask: FFtask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentVideoFlipBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        videoListener = object : VideoListener {
            override fun onVideoPrepared() {
                binding.playerView.alpha = 1f
            }

            override fun onVideoIsReady() {

            }
        }
        // Mirrors the player's state into the toggle, so a change in playback also runs the
        // toggle's listener and swaps its icon.
        simpleExoPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                binding.btnPauseOrResumeVideo.isChecked = isPlaying
            }
        })
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so the preview shows the newest edited file.
        loadVideo()
        /**
         * edit video success
         * */
        if (isEditSuccess) {
            // Runs when a render finished while the fragment was not resumed; the path is stored
            // again and the screen is left.
            editVideoActivityViewModel.setEditPathVideo(tmpOutputPath)
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the activity's page index to 0 whenever this screen's view goes away.
        editVideoActivityViewModel.setCurrentPage(0)

        // Signals a render still in progress to quit before the binding is cleared.
        mFFTask?.sendQuitSignal()
        _binding = null
    }

    private fun initListener() {
        binding.btnPauseOrResumeVideo.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                button.setButtonDrawable(android.R.drawable.ic_media_pause)
                simpleExoPlayer.playWhenReady = true

            } else {
                simpleExoPlayer.playWhenReady = false
                button.setButtonDrawable(R.drawable.exo_controls_play)
            }
        }

        binding.btnBack.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        binding.btnApply.setOnClickListener {
            handleRotateAndFlipVideo()
        }

        binding.itemFlipHorizontal.setOnClickListener {
            // Negating the scale mirrors the preview and a second tap restores it, so the value
            // stays at 1 or -1, which Apply compares against.
            binding.containerVideo.scaleX = -binding.containerVideo.scaleX
        }

        binding.itemFlipVertical.setOnClickListener {
            binding.containerVideo.scaleY = -binding.containerVideo.scaleY
        }

        binding.itemRotateRight.setOnClickListener {
            // Right subtracts 90 and left adds 90, so the angle is unbounded and only its
            // remainder by 360 matters at Apply.
            binding.containerVideo.angle = binding.containerVideo.angle - 90
        }

        binding.itemRotateLeft.setOnClickListener {
            binding.containerVideo.angle = binding.containerVideo.angle + 90
        }
    }

    /**
     * The edit path is read with !!, so the view model must hold a value; an existing file at that
     * path wins over the root video.
     */
    private fun loadVideo() {
        /**
         * use the edited file if it already exists
         */
        val videoPath: String =
            if ((File(editVideoActivityViewModel.editPathVideo.value!!).exists()))
                editVideoActivityViewModel.editPathVideo.value!!
            else
                editVideoActivityViewModel.rootPathVideo!!
        setMediaSourceForSimpleExoPlayer(videoPath)
        binding.playerView.player = simpleExoPlayer
    }

    private fun handleRotateAndFlipVideo() {
        // Stays disabled while the render runs; it is re-enabled in onFinish while the fragment is
        // visible, or right away when nothing runs.
        binding.btnApply.isEnabled = false
        /**
         * use the edited file if it already exists
         */
        val editedFileExists: Boolean =
            File(editVideoActivityViewModel.editPathVideo.value!!).exists()

        val videoPath: String = if (editedFileExists) editVideoActivityViewModel.editPathVideo.value!!
        else editVideoActivityViewModel.rootPathVideo!!

        mFFMpeg = FFmpeg.getInstance(requireContext())
        /**
         * handle rotate video
         */
        var option = when (binding.containerVideo.angle % 360) {
            // Kotlin's % keeps the sign, so angles fall in -270..270 in steps of 90. FFmpeg's
            // transpose=1 turns clockwise and transpose=2 counterclockwise. For example, two right
            // taps give -180, which is a double transpose. One left tap gives 90, which is
            // transpose=2. Multiples of 360 give no rotation.
            90 -> "transpose=2"
            270 -> "transpose=1"
            180 -> "transpose=2,transpose=2"
            -90 -> "transpose=1"
            -270 -> "transpose=2"
            -180 -> "transpose=2,transpose=2"
            else -> ""
        }
        // Flips are appended after the rotation with a leading comma. For example, no rotation
        // plus a vertical flip gives ",vflip", which the trim turns into "vflip".
        if (binding.containerVideo.scaleY == -1f) {
            option += ",vflip"
        }
        if (binding.containerVideo.scaleX == -1f) {
            option += ",hflip"
        }
        val finalOption = option.trim(',')
        Log.e("ROTATE", finalOption)
        // With no rotation and no flip the filter is empty, so no job starts.
        if (mFFMpeg!!.isSupported && finalOption.isNotEmpty()) {
            // Overwrites the temporary output (-y) and re-encodes the video through the filter
            // with the ultrafast preset. The audio stream is copied unchanged, and faststart moves
            // the index to the front of the file.
            mFFTask = mFFMpeg!!.execute(
                arrayOf(
                    "-y",
                    "-i",
                    videoPath,
                    "-movflags",
                    "faststart",
                    "-vf",
                    finalOption,
                    "-preset",
                    "ultrafast",
                    "-c:a",
                    "copy",
                    tmpOutputPath
                ),
                object : ExecuteBinaryResponseHandler() {
                    override fun onFailure(message: String) {
                        // FFmpeg may report back after the view is gone, so the view is touched
                        // only while the fragment is visible.
                        if (isVisible) {
                            Snackbar.make(requireView(), "Failed to rotate/flip!!!", BaseTransientBottomBar.LENGTH_SHORT).show()
                        }
                    }

                    override fun onSuccess(message: String) {
                        Log.e("onSuccess", message)
                        /**
                         * delete old file when new file render
                         */
                        if (editedFileExists) {
                            File(editVideoActivityViewModel.editPathVideo.value!!).delete()
                        }
                        editVideoActivityViewModel.setEditPathVideo(tmpOutputPath)
                        isEditSuccess = true
                    }

                    override fun onStart() {
                        Log.e("onStart", "onStart")
                        // The loader stays up for the whole job; onFinish dismisses it.
                        LoaderDialog.createDialog(requireContext())
                    }

                    override fun onProgress(message: String) {
                        Log.e("onProgress", message)
                    }

                    override fun onFinish() {
                        Log.e("onFinish", "onFinish")
                        LoaderDialog.dismiss()
                        mFFTask?.sendQuitSignal()
                        if (isVisible) {
                            binding.btnApply.isEnabled = true

                            // Only a success pops, and only while resumed; otherwise onResume sees
                            // the success flag and does it then.
                            if (isResumed && isEditSuccess) {
                                /**
                                 * return to home edit fragment
                                 * */
                                requireActivity().supportFragmentManager.popBackStack()
                            }
                        }
                    }
                })
        } else {
            binding.btnApply.isEnabled = true
        }
    }

    companion object {
        /**
         * Takes no arguments; the video paths come from the activity's view model.
         */
        @JvmStatic
        fun newInstance() =
            VideoFlipFragment()
    }
}
