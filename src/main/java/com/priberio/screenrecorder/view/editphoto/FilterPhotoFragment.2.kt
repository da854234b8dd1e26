package com.priberio.screenrecorder.view.editphoto

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.priberio.screenrecorder.databinding.FragmentFilterPhotoBinding
import com.priberio.screenrecorder.model.Photo
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel

/**
 * Argument keys are private to this file, so only newInstance here writes what onCreate reads.
 */
private const val KEY_PHOTO = "KEY_PHOTO"
private const val KEY_FILE_EDIT_NAME = "KEY_FILE_EDIT_NAME"

@SuppressLint("UseCompatLoadingForDrawables")
class FilterPhotoFragment : Fragment() {
    private var photo: Photo? = null
    private var fileEditName : String? = null
    /**
     * Scoped to the hosting activity, so this fragment and its sibling editors share one bitmaps
     * list and one actionPosition.
     */
    private val editPhotoActivityViewModel: EditPhotoActivityViewModel by activityViewModels()
    private var _binding: FragmentFilterPhotoBinding?=null
    private val binding:FragmentFilterPhotoBinding
        get()=_binding!!
    private var mThumbnailSize: Int = ConstVariables.THUMBNAIL_SIZE
    private val parserType: FilterParserType = FilterParserType.AUTO_PARSER

    companion object {
        @JvmStatic
        fun newInstance() =
            FilterPhotoFragment()

        @JvmStatic
        fun newInstance(photo:Photo, fileEditName:String) =
            FilterPhotoFragment().apply {
                // Arguments go in a Bundle so they are restored when the system recreates the
                // fragment.
                val args = Bundle()
                args.putSerializable(KEY_PHOTO, photo)
                args.putString(KEY_FILE_EDIT_NAME, fileEditName)
                arguments = args
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // When arguments exist they must hold a Photo under KEY_PHOTO; a missing value fails
            // the cast to non-null Photo.
            photo= it.getSerializable(KEY_PHOTO) as Photo
            fileEditName= it.getString(KEY_FILE_EDIT_NAME)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding= FragmentFilterPhotoBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData notifies only when bitmaps is set, not when its list is changed in place, so
        // onResume reloads as well.
        editPhotoActivityViewModel.bitmaps.observe(requireActivity(), {
            handleUpdateBitmap()
        })
        initView()
        initListener()
    }

    private fun initView(){

    }

    override fun onResume() {
        super.onResume()
        // Catches bitmaps appended in place while this fragment was not showing.
        handleUpdateBitmap()
    }

    private fun initListener(){
        // Filters change only the preview; bitmaps stays as it was until Apply.
        binding.itemOriginal.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.NONE)
        }
        binding.itemAutoFix.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.AUTO_FIX)
        }
        binding.itemBlackAndWhite.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.BLACK_WHITE)
        }
        binding.itemBrightness.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.BRIGHTNESS)
        }
        binding.itemContrast.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.CONTRAST)
        }
        binding.itemVignette.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.VIGNETTE)
        }
        binding.itemGrayscale.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.GRAY_SCALE)
        }
        binding.itemSwapRedBlue.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.SWAP_RED_BLUE)
        }
        binding.itemQuantize.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.QUANTIZE)
        }
        binding.itemKissing.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.KISSING)
        }
        binding.itemSepia.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.SEPIA)
        }
        binding.itemX.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.X_PRO)
        }
        binding.itemWhiteBoard.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.WHITE_BOARD)
        }
        binding.itemBlackBoard.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.BLACK_BOARD)
        }
        binding.itemHue.setOnClickListener {
            binding.imagePreview.setFilterEffect(PhotoFilter.HUE)
        }
        // Back leaves bitmaps unchanged, so the previewed filter is dropped.
        binding.btnBack.setOnClickListener {
            editPhotoActivityViewModel.actionPosition.value = 0
        }
        binding.btnApply.setOnClickListener {
            // cacheBitmaps is emptied before the filtered bitmap is appended as the newest entry
            // of bitmaps.
            editPhotoActivityViewModel.cacheBitmaps.value?.clear()
            // The in-place add does not notify observers; returning to actionPosition 0 is what
            // moves the screen on.
            editPhotoActivityViewModel.bitmaps.value?.add(binding.imagePreview.bitmap)
            editPhotoActivityViewModel.actionPosition.value = 0
        }
    }

    /**
     * The annotation restricts callers to API 26 and up.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun handleUpdateBitmap(){
        // Always previews the newest entry; last() throws on an empty list, and a null list passes
        // null to load.
        Glide.with(this)
            .asBitmap()
            .load(editPhotoActivityViewModel.bitmaps.value?.last())
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // The scaled-down copy only decides whether to update; the preview receives
                    // the full-size resource.
                    val bitmapDownScale =
                        ImageUtils.getScaledDownBitmap(
                            requireContext(),
                            resource,
                            mThumbnailSize
                        )
                    if (bitmapDownScale != null) {
                        val filterSimpleProgramParser =
                            FilterSimpleProgramParser()
                        binding.imagePreview.setParserPrograms(filterSimpleProgramParser)
                        binding.imagePreview.setBitmap(resource)
                    }
                }
                // Nothing from the resource is held here, so there is nothing to release.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }
}
