/*
 * Hosts a video crop screen: the video plays in a crop view, a row of ratio items either locks the
 * crop window to 1:1, 4:5, 16:9 or 5:4 or leaves it free, and Apply runs an FFmpeg crop over the
 * current video. The input is the last edited file when it exists, otherwise the root video, and
 * both paths come from the activity-scoped view model. On success the output path is stored back
 * in that view model and the screen pops itself, either straight from the FFmpeg finish callback
 * when resumed or later from onResume. The isEditSuccess flag carries that hand-off between the
 * callbacks and the lifecycle.
 */
package com.priberio.screenrecorder.view.editvideo

import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.google.android.exoplayer2.Player
import com.google.android.material.snackbar.Snackbar
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.FragmentVideoCropBinding
import com.priberio.screenrecorder.utils.LoaderDialog
import com.priberio.screenrecorder.viewmodel.activity.EditVideoActivityViewModel
import com.priberio.videoeditor.cropview.window.CropVideoView
import com.priberio.videoeditor.ffmpeg.ExecuteBinaryResponseHandler
import com.priberio.videoeditor.ffmpeg.FFmpeg
import com.priberio.videoeditor.ffmpeg.FFtask
import java.io.File

class VideoCropFragment : BaseEditVideoFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * that window, for example from a late FFmpeg callback.
     */
    private var _binding: FragmentVideoCropBinding? = null
    private val binding get() = _binding!!

    private var cropVideoView: CropVideoView? = null

    /**
     * The currently highlighted ratio item, kept so the next selection can restore it to the
     * unselected style.
     */
    private var lastImageView: ImageView? = null
    private var lastTextView: TextView? = null

    private var mFFMpeg: FFmpeg? = null
    /**
     * Kept so an FFmpeg run still in flight can be told to quit when the view is destroyed.
     */
    private var mFFTask: FFtask? = null

    private val editVideoActivityViewModel: EditVideoActivityViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentVideoCropBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cropVideoView = binding.cropView

        // The crop view is shown by setting its alpha to 1 only once the player reports the video
        // prepared.
        videoListener = object : VideoListener {
            override fun onVideoIsReady() {

            }

            override fun onVideoPrepared() {
                binding.cropView.alpha = 1F
            }
        }

        initListener()

        val imageViewCustom = binding.btnCustom
        val textViewCustom = binding.textCustom

        // Marks the Custom item as selected at start without calling setFixedAspectRatio, so the
        // crop view keeps whatever ratio mode it starts with.
        handlerChangeItemMenu(imageViewCustom, textViewCustom)

        // init simple Exo player of parent fragment
        initPlayer()
    }

    override fun onResume() {
        super.onResume()

        // Covers a crop that finished while the fragment was not resumed: the new path is stored
        // again and the screen pops now.
        if (isEditSuccess) {
            editVideoActivityViewModel.setEditPathVideo( tmpOutputPath )

            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Leaving this screen resets the activity's current page to 0.
        editVideoActivityViewModel.setCurrentPage(0)

        // Stops any crop still running so its callbacks do not touch a view that has gone.
        if (mFFTask != null) {
            mFFTask!!.sendQuitSignal()
        }
        _binding = null
    }

    private fun initListener() {
        // Toggling the button drives playback and swaps its icon, and the player listener in
        // initPlayer keeps it checked whenever the player plays.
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

        binding.itemCustom.setOnClickListener {
            val imageView = binding.btnCustom
            val textView = binding.textCustom

            handlerChangeItemMenu(imageView, textView)

            // Custom only unlocks the ratio and leaves the last set ratio in place.
            cropVideoView?.setFixedAspectRatio(false)
        }

        binding.item11.setOnClickListener {
            val imageView = binding.btn11
            val textView = binding.text11
            handlerChangeItemMenu(imageView, textView)
            cropVideoView?.setFixedAspectRatio(true)
            cropVideoView?.setAspectRatio(1, 1)
        }

        binding.item45.setOnClickListener {
            val imageView = binding.btn45
            val textView = binding.text45
            handlerChangeItemMenu(imageView, textView)
            cropVideoView?.setFixedAspectRatio(true)
            cropVideoView?.setAspectRatio(4, 5)
        }

        // Locks the ratio before the highlight changes; the end state is the same as in the items
        // above.
        binding.item169.setOnClickListener {
            cropVideoView?.setFixedAspectRatio(true)

            val imageView = binding.btn169
            val textView = binding.text169
            handlerChangeItemMenu(imageView, textView)
            cropVideoView?.setAspectRatio(16, 9)
        }

        binding.item54.setOnClickListener {
            cropVideoView?.setFixedAspectRatio(true)

            val imageView = binding.btn54
            val textView = binding.text54
            handlerChangeItemMenu(imageView, textView)
            cropVideoView?.setAspectRatio(5, 4)
        }

        binding.btnApply.setOnClickListener {
            // Disabled so a second tap cannot start a parallel crop; onFinish turns it back on
            // while the view is visible.
            binding.btnApply.isEnabled = false
            handleCropStart()
        }
    }

    /**
     * Example: with 1:1 selected, tapping 4:5 turns the 1:1 icon and text back to the menu tint
     * and plain background, then gives 4:5 a white icon, the selected background and the selected
     * text color.
     */
    private fun handlerChangeItemMenu(imageView: ImageView, textView: TextView) {
        if (lastImageView != null) {
            lastImageView!!.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.tint_color_item_menu_crop
                )
            )
            lastImageView!!.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_item_menu_crop
            )
        }
        if (lastTextView != null) {
            lastTextView!!.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.tint_color_item_menu_crop
                )
            )
        }
        imageView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
        imageView.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.bg_item_cut_selected
        )
        lastImageView = imageView

        textView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.text_tab_item_selected_color
            )
        )
        lastTextView = textView
    }

    private fun initPlayer() {
        // Prefers an earlier edit so crops build on it. Both !! throw if the view model holds no
        // path.
        val pathVideo = if ( File(editVideoActivityViewModel.editPathVideo.value!!).exists() )
            editVideoActivityViewModel.editPathVideo.value!!
        else
            editVideoActivityViewModel.rootPathVideo!!

        setMediaSourceForSimpleExoPlayer( pathVideo )

        cropVideoView?.setPlayer(simpleExoPlayer)
        val videoSize = editVideoActivityViewModel.mVideoSize
        // The stored video size sets the crop bounds, with rotation passed as 0.
        cropVideoView?.initBounds(videoSize.width, videoSize.height, 0)

        simpleExoPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)

                binding.btnPauseOrResumeVideo.isChecked = isPlaying
            }
        })
    }

    private fun fetchVideoInfo(uri: String?) {
        val retriever = MediaMetadataRetriever()
        // Both !! throw when a key is missing, and parseInt throws NumberFormatException on a
        // non-numeric value.
        retriever.setDataSource(File(uri!!).absolutePath)
        val width = Integer.parseInt(
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!
        )
        val height = Integer.parseInt(
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!
        )
        val rotate = Integer.parseInt(
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!
        )

        cropVideoView?.initBounds(0, 0, 0)
    }

    /**
     * Runs the crop on the chosen input and writes it to tmpOutputPath, overwriting any file there
     * because of -y.
     */
    private fun handleCropStart() {
        // Checked once here, so onSuccess deletes only a prior edited file that existed at the
        // start.
        val editedFileExists = File(editVideoActivityViewModel.editPathVideo.value!!).exists()
        val inputPathVideo = if ( editedFileExists )
            editVideoActivityViewModel.editPathVideo.value!!
        else
            editVideoActivityViewModel.rootPathVideo!!


        // Read from the crop view at tap time, in whatever units the crop view reports.
        val cropRect = cropVideoView!!.cropRect

        mFFMpeg = FFmpeg.getInstance(requireContext())
        // The command runs only when the FFmpeg instance reports it is supported.
        if (mFFMpeg!!.isSupported) {
            // The four rect fields fill the crop filter's w:h:x:y slots in the order right,
            // bottom, left, top. exact=0 lets FFmpeg round the values to fit the pixel format.
            val cropCmd = String.format(
                "crop=%d:%d:%d:%d:exact=0",
                cropRect.right,
                cropRect.bottom,
                cropRect.left,
                cropRect.top
            )
            // Re-encodes the video at the view model's bit rate with the ultrafast preset, copies
            // the audio unchanged, and moves the index to the front for fast start.
            val inputCmd = arrayOf<String>(
                "-y",
                "-i",
                inputPathVideo,
                "-movflags",
                "faststart",
                "-vf",
                cropCmd,
                "-b",
                editVideoActivityViewModel.bitRatesVideo,
                "-c:a",
                "copy",
                "-preset",
                "ultrafast",
                tmpOutputPath
            )

            mFFTask = mFFMpeg?.execute(inputCmd, object : ExecuteBinaryResponseHandler() {
                override fun onSuccess(message: String) {
                    Log.e("onSuccess", message)

                    // The earlier intermediate file is no longer needed once the new crop exists.
                    if (editedFileExists) {
                        File(editVideoActivityViewModel.editPathVideo.value!!).delete()
                    }
                    editVideoActivityViewModel.setEditPathVideo( tmpOutputPath )

                    LoaderDialog.dismiss()

                    // Read by onFinish and onResume to decide when to pop the screen.
                    isEditSuccess = true
                }

                override fun onProgress(message: String) {
                    Log.e("onProgress", message)
                }

                override fun onFailure(message: String) {
                    // The snackbar needs a view, so it is shown only while the fragment is
                    // visible.
                    if (isVisible) {
                        Snackbar.make(
                            requireView(),
                            "Failed to crop!!!", Snackbar.LENGTH_SHORT
                        )
                            .show()
                    }
                }

                override fun onStart() {
                    LoaderDialog.createDialog(requireContext())
                }

                override fun onFinish() {
                    Log.e("onFinish", "onFinish")

                    LoaderDialog.dismiss()
                    // Quits the finished task as well, which is the same call onDestroyView makes.
                    if (mFFTask != null) {
                        mFFTask!!.sendQuitSignal()
                    }

                    // Touching binding only while visible keeps this callback from reaching a
                    // cleared binding after onDestroyView.
                    if (isVisible) {
                        binding.btnApply.isEnabled = true

                        // Popping only after a success and when resumed avoids a fragment
                        // transaction while stopped. Otherwise the isEditSuccess check in onResume
                        // does it later.
                        if (isResumed && isEditSuccess) requireActivity().supportFragmentManager.popBackStack()
                    }

                }
            })
        }
    }

    /**
     * Takes no arguments, and onCreate reads none.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            VideoCropFragment().apply {

            }
    }
}
