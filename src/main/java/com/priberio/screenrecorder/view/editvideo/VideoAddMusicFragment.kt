/*
 * Lets the user pick an audio file with the system content picker and lay it over the video being
 * edited, using FFmpeg to produce a new file. The preview plays the current edited video, or the
 * root video when no edited file exists, through the player inherited from BaseEditVideoFragment.
 * Apply runs a stream-copy merge into tmpOutputPath. On success, the activity-scoped view model
 * gets the new path and isEditSuccess is set. The fragment then pops itself from the back stack,
 * either in onFinish if it is resumed or later in onResume.
 */
package com.priberio.screenrecorder.view.editvideo

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import com.google.android.material.snackbar.Snackbar
import com.priberio.screenrecorder.databinding.FragmentVideoAddMusicBinding
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.utils.LoaderDialog
import com.priberio.screenrecorder.utils.UtilDateTime
import com.priberio.screenrecorder.viewmodel.activity.EditVideoActivityViewModel
import com.priberio.videoeditor.ffmpeg.ExecuteBinaryResponseHandler
import com.priberio.videoeditor.ffmpeg.FFmpeg
import com.priberio.videoeditor.ffmpeg.FFtask
import java.io.File

class VideoAddMusicFragment : BaseEditVideoFragment() {
    private var _binding: FragmentVideoAddMusicBinding? = null
    private val editVideoActivityViewModel: EditVideoActivityViewModel by activityViewModels()
    /**
     * Handle to the running FFmpeg job, kept so onFinish and onDestroyView can send it a quit
     * signal.
     */
    internal var mFFTask: FFtask? = null
    private var mFFMpeg: FFmpeg? = null
    /**
     * Null means no music is chosen; Apply ignores clicks while it is null, and the delete button
     * clears it.
     */
    private var uriInputAudio: Uri? = null
    /**
     * The picker result is stored before the null check, so a cancelled pick (null) also clears
     * any earlier choice.
     */
    private val getContent = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) {
        uriInputAudio = it
        if (it != null) {
            setDataSourceAudio(it)
            binding.btnAddMusic.visibility = View.GONE
            binding.layoutAdded.visibility = View.VISIBLE
            getNameAudio()?.let { name -> binding.audioName.text = name }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    internal val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentVideoAddMusicBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        // The player view is made fully opaque only once the video is prepared.
        videoListener = object : VideoListener {
            override fun onVideoIsReady() {}
            override fun onVideoPrepared() {
                binding.videoPlayerView.alpha = 1F
            }
        }
        loadVideo()
    }

    /**
     * Covers a merge that succeeded while the fragment was not resumed, since onFinish pops only
     * when isResumed is true.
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
        // The page index is reset and the FFmpeg job is told to quit before the binding is
        // dropped.
        editVideoActivityViewModel.setCurrentPage(0)
        mFFTask?.sendQuitSignal()
        _binding = null
    }

    private fun initListener() {
        binding.btnBack.setOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
        binding.btnApply.setOnClickListener {
            uriInputAudio?.let {
                Toast.makeText(requireContext(), it.path.toString(), Toast.LENGTH_LONG).show()
                mergeAudio()
            }
        }
        binding.btnAddMusic.setOnClickListener {
            getContent.launch("audio/*")
        }
        binding.btnDeleteAudio.setOnClickListener {
            playerAudio?.apply {
                stop()
                release()
                playerAudio = null
            }
            uriInputAudio = null
            binding.layoutAdded.visibility = View.GONE
            binding.btnAddMusic.visibility = View.VISIBLE
        }
    }

    /**
     * The edited file is preferred when it exists on disk, and the root video is used otherwise.
     * The video is muted so the preview does not play its original sound.
     */
    private fun loadVideo() {
        val inputPath: String =
            if (File(editVideoActivityViewModel.editPathVideo.value!!).exists()) editVideoActivityViewModel.editPathVideo.value!!
            else editVideoActivityViewModel.rootPathVideo!!
        setMediaSourceForSimpleExoPlayer(inputPath)
        simpleExoPlayer.volume = 0F
        binding.videoPlayerView.player = simpleExoPlayer
        Log.d("MAIN", inputPath)
    }

    /**
     * Returns the last path segment of the resolved path, e.g. "/storage/Music/song.mp3" gives
     * "song.mp3", or null when the URI can't be resolved to a path.
     */
    private fun getNameAudio(): String? {
        val path = FileManger.getPathFromURI(requireContext(), uriInputAudio!!)
        return path?.split("/")?.last()
    }

    private fun mergeAudio() {
        // Captured before the job starts so onSuccess deletes the old edited file only when it was
        // the input.
        val editedFileExists: Boolean = File(editVideoActivityViewModel.editPathVideo.value!!).exists()
        val inputPathVideo: String = if (editedFileExists) editVideoActivityViewModel.editPathVideo.value!!
        else editVideoActivityViewModel.rootPathVideo!!
        val inputPathAudio = FileManger.getPathFromURI(requireContext(), uriInputAudio!!)
        // Formatted zero time; "-ss" placed before the audio input makes the music start from its
        // beginning.
        val startMusic = UtilDateTime.formatLongStringTime(0)
        mFFMpeg = FFmpeg.getInstance(requireContext())

        // When FFmpeg is not supported, nothing runs and the user gets no message.
        if (mFFMpeg!!.isSupported) {
            val commandVideo: Array<String?>
            // When the audio is not shorter than the video, cut the output at the shorter stream
            if ((playerAudio?.duration ?: 0) < simpleExoPlayer.duration) {
                // "-c copy" avoids re-encoding, and the maps take stream 0 of the video and stream
                // 0 of the audio. With 10 s of audio on a 30 s video, this branch runs without
                // "-shortest".
                commandVideo = arrayOf("-y",
                        "-i", inputPathVideo, "-ss", startMusic, "-i",
                        inputPathAudio, "-c", "copy", "-map", "0:0",
                        "-map", "1:0", tmpOutputPath
                )
            } else {
                // With 60 s of audio on a 30 s video, "-shortest" makes the output end at 30 s.
                commandVideo = arrayOf("-y",
                        "-i", inputPathVideo, "-ss", startMusic, "-i",
                        inputPathAudio, "-c", "copy", "-map", "0:0",
                        "-map", "1:0", "-shortest", tmpOutputPath
                )
            }
            mFFTask = mFFMpeg?.execute(commandVideo, object : ExecuteBinaryResponseHandler() {
                override fun onSuccess(message: String) {
                    Log.e("onSuccess", message)
                    // The previous edited file is deleted because tmpOutputPath now holds the
                    // latest edit.
                    if (editedFileExists) File(editVideoActivityViewModel.editPathVideo.value!!).delete()
                    editVideoActivityViewModel.setEditPathVideo(tmpOutputPath)
                    isEditSuccess = true
                }

                override fun onProgress(message: String) {
                    Log.e("onProgress", message)
                }

                override fun onFailure(message: String) {
                    // The Snackbar is shown only while the fragment is visible, so requireView has
                    // a view to attach to.
                    if (isVisible) Snackbar.make(requireView(), "Failed add music!!!", Snackbar.LENGTH_SHORT).show()
                }

                override fun onStart() {
                    Log.e("onStart", "onStart")
                    LoaderDialog.createDialog(requireContext())
                }

                override fun onFinish() {
                    Log.e("onFinish", "onFinish")
                    LoaderDialog.dismiss()
                    // The FFmpeg job is asked to quit once it has finished.
                    mFFTask?.sendQuitSignal()
                    if (isVisible) {
                        binding.btnApply.isEnabled = true
                        // Popping only after a success and while resumed keeps the fragment
                        // transaction off a stopped host; otherwise onResume pops once isEditSuccess
                        // is set.
                        if (isResumed && isEditSuccess) requireActivity().supportFragmentManager.popBackStack()
                    }
                }
            })
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment's state comes entirely from the shared view model.
         */
        @JvmStatic
        fun newInstance(): VideoAddMusicFragment {
            return VideoAddMusicFragment()
        }
    }
}
