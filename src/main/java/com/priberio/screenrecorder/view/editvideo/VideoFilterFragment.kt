/*
 * Lets the user preview a video with a live colour filter and then re-encode it with a matching
 * FFmpeg filter. When the view is created, the shared ExoPlayer is wrapped in an OpenGL player
 * view, and a horizontal list is filled with thumbnails of one frame, each rendered with a
 * GPUImage filter off the main thread. Tapping a thumbnail sets both the live GL filter and
 * filterString, and Apply passes filterString into an FFmpeg command that writes tmpOutputPath. On
 * success the view model's edit path moves to that output, and the screen is popped, either from
 * onFinish when resumed or later from onResume through isEditSuccess.
 */
package com.priberio.screenrecorder.view.editvideo

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.daasuu.epf.EPlayerView
import com.daasuu.epf.PlayerScaleType
import com.google.android.exoplayer2.Player
import com.google.android.material.snackbar.Snackbar
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.FragmentVideoFilterBinding
import com.priberio.screenrecorder.databinding.ItemFilterMenuBinding
import com.priberio.screenrecorder.utils.LoaderDialog
import com.priberio.screenrecorder.utils.SpacesItemDecoration
import com.priberio.screenrecorder.viewmodel.activity.EditVideoActivityViewModel
import com.priberio.videoeditor.ffmpeg.ExecuteBinaryResponseHandler
import com.priberio.videoeditor.ffmpeg.FFmpeg
import com.priberio.videoeditor.ffmpeg.FFtask
import com.priberio.videoeditor.filter.FilterType
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoFilterFragment : BaseEditVideoFragment() {
    private var _binding: FragmentVideoFilterBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * which is why the FFmpeg callbacks check isVisible first.
     */
    private val binding get() = _binding!!
    private val editVideoActivityViewModel: EditVideoActivityViewModel by activityViewModels()

    private var ePlayerView: EPlayerView? = null

    private var mFFMpeg: FFmpeg? = null
    /**
     * Holds the running FFmpeg task so that the loader dialog, onFinish and onDestroyView can each
     * send it a quit signal.
     */
    internal var mFFTask: FFtask? = null
    /**
     * Stays null until a thumbnail is tapped, and the Default entry sets it back to null; while it
     * is null or empty, Apply starts no encode.
     */
    private var filterString: String? = null

    companion object {
        @JvmStatic
        fun newInstance(): VideoFilterFragment {
            return VideoFilterFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVideoFilterBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the video is prepared, the wrapper is revealed and the scale is chosen by
        // orientation: 1920x1080 fits width, 1080x1920 fits height, and a square video fits width.
        videoListener = object : VideoListener {
            override fun onVideoPrepared() {
                binding.layoutMovieWrapper.setAlpha(1f)
                if (videoSize.width >= videoSize.height) {
                    ePlayerView?.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_WIDTH)
                } else {
                    ePlayerView?.setPlayerScaleType(PlayerScaleType.RESIZE_FIT_HEIGHT)
                }
            }

            override fun onVideoIsReady() {

            }
        }

        simpleExoPlayer.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Checking the toggle also runs the change listener set in initListener, so the
                // play/pause icon follows the player's real state.
                binding.btnPauseOrResumeVideo.setChecked(isPlaying)
            }
        })

        initListener()
        binding.rvMenuFilter.addItemDecoration(SpacesItemDecoration(5))
        setUpGlPlayerView()
        initRvItemFilter()
    }

    override fun onResume() {
        super.onResume()
        // If the encode finished while this fragment was not resumed, onFinish could not pop the
        // screen, so the result is published and the screen is popped here.
        if (isEditSuccess) {
            editVideoActivityViewModel.setEditPathVideo(tmpOutputPath)
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Quitting the task stops FFmpeg from running on after the view, and the binding its
        // callbacks use, are gone.
        editVideoActivityViewModel.setCurrentPage(0)
        if (mFFTask != null)
            mFFTask!!.sendQuitSignal()
        _binding = null
    }

    private fun initListener() {
        binding.btnPauseOrResumeVideo.setOnCheckedChangeListener { button, isCheck ->
            if (isCheck) {
                button.setButtonDrawable(android.R.drawable.ic_media_pause)
                simpleExoPlayer.setPlayWhenReady(true)
            } else {
                simpleExoPlayer.setPlayWhenReady(false)
                button.setButtonDrawable(R.drawable.exo_controls_play)
            }
        }

        binding.btnBack.setOnClickListener { requireActivity().supportFragmentManager.popBackStack() }

        binding.btnApply.setOnClickListener {
            handlerApplyFilter()
        }
    }

    private fun setUpGlPlayerView() {
        // Uses the edited file when it exists on disk, else the root video; editPathVideo must
        // already hold a value or the !! throws.
        val path = if (File(editVideoActivityViewModel.editPathVideo.value!!).exists()) editVideoActivityViewModel.editPathVideo.value!! else editVideoActivityViewModel.rootPathVideo!!
        setMediaSourceForSimpleExoPlayer(path)
        // The GL view renders the player's frames, which lets setGlFilter change the preview live
        // without re-encoding.
        ePlayerView = EPlayerView(requireContext())
        ePlayerView?.setSimpleExoPlayer(simpleExoPlayer)
        binding.layoutMovieWrapper.addView(ePlayerView!!)
        ePlayerView?.onResume()
    }

    private fun initRvItemFilter() {
        val path = if (File(editVideoActivityViewModel.editPathVideo.value!!).exists()) editVideoActivityViewModel.editPathVideo.value!! else editVideoActivityViewModel.rootPathVideo!!
        val metaRetriever = MediaMetadataRetriever()
        metaRetriever.setDataSource(path)
        // getFrameAtTime takes microseconds, so this asks for a frame 10 µs in; if none comes
        // back, a bundled drawable is used for the thumbnails instead.
        val bMap: Bitmap? = if (metaRetriever.getFrameAtTime(10) != null){
            metaRetriever.getFrameAtTime(10)
        } else {
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.usage_page_5)!! as BitmapDrawable

            drawable.bitmap
        }
        metaRetriever.release()
        if (bMap != null)
            binding.rvMenuFilter.adapter = ItemFilterAdapter(bMap)
    }

    private fun handlerApplyFilter() {
        // Disabled so a second tap cannot start a parallel encode; it is enabled again in onFinish
        // or in the else branch when nothing runs.
        binding.btnApply.isEnabled = false
        // Checked before encoding so that onSuccess deletes the previous edited file only if there
        // was one.
        val editedFileExists = File(editVideoActivityViewModel.editPathVideo.value!!).exists()
        val path = if (editedFileExists) editVideoActivityViewModel.editPathVideo.value!! else editVideoActivityViewModel.rootPathVideo!!
        mFFMpeg = FFmpeg.getInstance(requireContext())

        if (mFFMpeg?.isSupported!! && !filterString.isNullOrEmpty()) {
            // With Vignette chosen, -filter_complex becomes "[0:v]vignette"; -y overwrites an
            // existing tmpOutputPath, the audio stream is copied unchanged, and the bitrate comes
            // from the view model.
            val cmd = arrayOf(
                "-y",
                "-i", path,
                "-movflags", "faststart",
                "-strict", "experimental",
                "-filter_complex", "[0:v]${filterString}",
                "-b", editVideoActivityViewModel.bitRatesVideo,
                "-c:a", "copy",
                "-preset", "ultrafast",
                tmpOutputPath)

            // The handler is expected to get onStart first, then onSuccess or onFailure, and
            // onFinish last.
            mFFTask = mFFMpeg?.execute(cmd, object : ExecuteBinaryResponseHandler() {
                override fun onSuccess(message: String) {
                    Log.e("onSuccess", message)
                    // The old edited file is removed before the view model is pointed at the new
                    // output, so only the latest result is kept.
                    if (editedFileExists) File(editVideoActivityViewModel.editPathVideo.value!!).delete()
                    editVideoActivityViewModel.setEditPathVideo(tmpOutputPath)
                    isEditSuccess = true
                }

                override fun onProgress(message: String) {
                    Log.e("onProgress", message)
                }

                override fun onFailure(message: String) {
                    if (isVisible)
                        Snackbar.make(requireView(), "Failed to filter!!!", Snackbar.LENGTH_SHORT).show()
                }

                override fun onStart() {
                    Log.e("onStart", "onStart")
                    // The dialog's cancel action quits the running task.
                    LoaderDialog.createDialog(requireContext()) {
                        if (mFFTask != null)
                            mFFTask!!.sendQuitSignal()
                    }
                }

                // The screen is popped here only after a success and while resumed. Otherwise the
                // isEditSuccess check in onResume does it.
                override fun onFinish() {
                    Log.e("onFinish", "onFinish")
                    LoaderDialog.dismiss()
                    if (mFFTask != null)
                        mFFTask!!.sendQuitSignal()
                    // isVisible guards binding access, because the callback may arrive after the
                    // view has been destroyed.
                    if (isVisible) {
                        binding.btnApply.isEnabled = true
                        if (isResumed && isEditSuccess)
                            requireActivity().supportFragmentManager.popBackStack()
                    }
                }
            })
        } else binding.btnApply.isEnabled = true
    }

    /**
     * Builds the filter menu from four lists that share an index: entry i of filters, filterType,
     * filterCmds and names all describe the same choice, so adding or removing one means editing
     * all four.
     */
    inner class ItemFilterAdapter(private val bitmap: Bitmap) : RecyclerView.Adapter<ItemFilterAdapter.ItemViewHolder>() {
        /**
         * GPUImage filters for the still thumbnails only; the length of this list sets the item
         * count.
         */
        internal val filters = listOf(
            GPUImageFilter(),
            GPUImageGrayscaleFilter(),
            GPUImageHueFilter(180f),
            GPUImageHueFilter(45f),
            GPUImageBrightnessFilter().apply { setBrightness(0.3f) },
            GPUImageVignetteFilter().apply {
                setVignetteCenter(PointF(0.5f, 0.5f))
                setVignetteEnd(0.85f)
                setVignetteStart(0.2f)
         },
            GPUImageBrightnessFilter().apply { setBrightness(-0.4f) }
        )
        /**
         * GL filter types that FilterType.createGlFilter turns into the live preview filter for
         * each position.
         */
        private val filterType = listOf(
            FilterType.DEFAULT,
            FilterType.GRAY_SCALE,
            FilterType.HIGHLIGHT_SHADOW,
            FilterType.HUE,
            FilterType.BRIGHTNESS,
            FilterType.VIGNETTE,
            FilterType.BRIGHTNESS_MINUS_3
        )
        // FFmpeg filter expression for each entry; null means the original video is kept
        private val filterCmds = listOf(
            null,
            "hue=s=0",
            "hue=h=-15:s=-1",
            "hue=h=65:s=1",
            "eq=brightness=0.3",
            "vignette",
            "hue=b=-3"
        )
        /**
         * Labels under each thumbnail, in the same order as the lists above.
         */
        private val names = listOf("Default", "GrayScale", "Hue", "Sepia", "Vibrance", "Vignette", "Dark Light")
        /**
         * The label that is highlighted now, kept so the next tap can grey it out before
         * highlighting the new one.
         */
        private var lastView : TextView? = null


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemViewHolder(ItemFilterMenuBinding.inflate(LayoutInflater.from(context), parent, false))

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int {
            return filters.size
        }

        inner class ItemViewHolder(private val itemBinding: ItemFilterMenuBinding) : RecyclerView.ViewHolder(itemBinding.root) {

            fun bind(position: Int) {
                itemBinding.textName.text = names[position]
                // Position 0 is highlighted on first bind, which matches filterString starting as
                // null.
                if (position == 0) {
                    itemBinding.textName.setTextColor(ContextCompat.getColorStateList(itemBinding.textName.context, R.color.text_tab_item_selected_color))
                    lastView = itemBinding.textName
                }
                // Each bind starts a coroutine on the fragment's scope; the filtering itself runs
                // in getBitmap on Dispatchers.Default, and the result is applied back on Main.
                lifecycleScope.launch(Dispatchers.Main) {
                    val filter = filters[position]
                    val image = getBitmap(filter)
                    setItem(image, position)
                }
            }

            fun setItem(bitmap: Bitmap, position: Int) {
                itemBinding.itemThumb.setImageBitmap(bitmap)
                itemBinding.itemThumb.setOnClickListener {
                    // A tap updates three things together: the live preview filter, the FFmpeg
                    // expression for Apply, and which label is highlighted.
                    ePlayerView?.setGlFilter(FilterType.createGlFilter(filterType[position], requireContext()))
                    filterString = filterCmds[position]
                    lastView?.setTextColor(ContextCompat.getColorStateList(itemBinding.textName.context, R.color.gray_88888))
                    itemBinding.textName.setTextColor(ContextCompat.getColorStateList(itemBinding.textName.context, R.color.text_tab_item_selected_color))
                    lastView = itemBinding.textName
                }
            }
            /**
             * Makes a GPUImage per call and returns a filtered copy of the adapter's frame,
             * computed on Dispatchers.Default so the list stays responsive.
             */
            suspend fun getBitmap(filter: GPUImageFilter) : Bitmap{
                return withContext(Dispatchers.Default){
                    val gpuImage = GPUImage(requireContext())
                    gpuImage.setFilter(filter)
                    gpuImage.getBitmapWithFilterApplied(bitmap)
                }
            }
        }
    }
}
