/*
 * Lets the user choose a crop aspect ratio for the newest bitmap in an activity-scoped edit
 * history, then appends the cropped result to that history. The image comes from the shared view
 * model, not from the fragment arguments. The bitmaps list feeds the crop view each time it is set
 * and on every resume. The apply button appends a bitmap, empties cacheBitmaps and sets
 * actionPosition to 0. All menu items share one highlight routine that remembers the last selected
 * icon and label, so only one item looks selected.
 */
package com.priberio.screenrecorder.view.editphoto

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.FragmentCropPhotoBinding
import com.priberio.screenrecorder.model.Photo
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel

/**
 * Bundle keys written by the two-argument newInstance and read back in onCreate.
 */
private const val KEY_PHOTO = "KEY_PHOTO"
private const val KEY_FILE_EDIT_NAME = "KEY_FILE_EDIT_NAME"

class CropPhotoFragment : Fragment() {

    private var _binding: FragmentCropPhotoBinding? = null
    /**
     * Usable only between onCreateView, which sets _binding, and onDestroyView, which clears it;
     * reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var photo: Photo? = null
    private var fileEditName: String? = null

    /**
     * Last highlighted menu icon and label, kept so the next selection can restore their
     * unselected look; both stay null until handlerChangeItemMenu first runs.
     */
    private var lastImageView: ImageView? = null
    private var lastTextView: TextView? = null

    /**
     * Obtained from the host activity, so any fragment of that activity using activityViewModels
     * shares the same bitmaps, cacheBitmaps and actionPosition.
     */
    private val editPhotoActivityViewModel: EditPhotoActivityViewModel by activityViewModels()

    companion object {
        @JvmStatic
        fun newInstance(): CropPhotoFragment {
            return CropPhotoFragment()
        }

        @JvmStatic
        fun newInstance(photo: Photo, fileEditName: String): CropPhotoFragment {
            val fragment = CropPhotoFragment()
            val bundle = Bundle()
            // Photo is stored with putSerializable, so it must implement Serializable.
            bundle.putSerializable(KEY_PHOTO, photo)
            bundle.putString(KEY_FILE_EDIT_NAME, fileEditName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Arguments exist only when the two-argument factory was used; the no-argument newInstance
        // leaves photo and fileEditName null.
        if (bundle != null) {
            photo = bundle.getSerializable(KEY_PHOTO) as Photo
            fileEditName = bundle.getString(KEY_FILE_EDIT_NAME)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attachToRoot because the fragment manager attaches the returned root
        // itself.
        _binding = FragmentCropPhotoBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reloads the crop view each time bitmaps is set. The observer's lifecycle is tied to this
        // view, not to the activity.
        editPhotoActivityViewModel.bitmaps.observe(viewLifecycleOwner) {

            loadPhoto()
        }

        // Marks the Custom item selected before any click, so lastImageView and lastTextView are
        // set from the start.
        handlerChangeItemMenu(
            binding.btnCustom,
            binding.textCustom
        )

        initListener()
    }

    // Shows the latest bitmap of the edit history in the crop view.
    private fun loadPhoto() {

        // Expects bitmaps to hold a non-null list; its size is logged before reading.
        Log.d(CropPhotoFragment::class.simpleName, editPhotoActivityViewModel.bitmaps.value?.size!!.toString());

        // Index size - 1 picks the most recent edit, e.g. with three entries the bitmap at index
        // 2; the list must not be empty.
        val bitmap =
            editPhotoActivityViewModel.bitmaps.value?.get(editPhotoActivityViewModel.bitmaps.value?.size!! - 1)
        binding.cropView.setImageBitmap(bitmap)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on resume as well as from the observer, so the crop view is refreshed whenever
        // the fragment returns to the foreground.
        loadPhoto()
    }

    private suspend fun applyCrop() {
    }

    private fun initListener() {
        binding.btnBack.setOnClickListener {
            // Leaves the crop screen without changing bitmaps.
            editPhotoActivityViewModel.actionPosition.value = 0
        }
        binding.itemCustom.setOnClickListener {
            handlerChangeItemMenu(
                binding.btnCustom,
                binding.textCustom
            )
            // Removes any fixed ratio, so the crop frame can take any shape.
            binding.cropView.clearAspectRatio()
        }
        // Each ratio item highlights itself, then locks the crop frame to width:height, e.g. 16:9
        // for a wide frame and 4:5 for a tall one.
        binding.item11.setOnClickListener {
            handlerChangeItemMenu(
                binding.btn11,
                binding.text11
            )
            binding.cropView.setAspectRatio(1, 1)
        }
        binding.item45.setOnClickListener {
            handlerChangeItemMenu(
                binding.btn45,
                binding.text45
            )
            binding.cropView.setAspectRatio(4, 5)
        }
        binding.item169.setOnClickListener {
            handlerChangeItemMenu(
                binding.btn169,
                binding.text169
            )
            binding.cropView.setAspectRatio(16, 9)
        }
        binding.item54.setOnClickListener {
            handlerChangeItemMenu(
                binding.btn54,
                binding.text54
            )
            binding.cropView.setAspectRatio(5, 4)
        }
        binding.btnApply.setOnClickListener {

            // Crops at the selected rectangle's own pixel size, e.g. an 800x600 rectangle yields
            // an 800x600 bitmap.
            val cropRect = binding.cropView.cropRect
            val croppedBitmap =
                binding.cropView.getCroppedImage(cropRect!!.width(), cropRect.height())

            // Adds to the list in place, so observers of bitmaps are not notified by this line;
            // the new last entry is what loadPhoto shows on its next call.
            editPhotoActivityViewModel.bitmaps.value?.add(croppedBitmap!!)
            editPhotoActivityViewModel.cacheBitmaps.value?.clear()
            // Ends with the same actionPosition value the back button sets.
            editPhotoActivityViewModel.actionPosition.value = 0
        }
    }


    /**
     * Restores the previous item's tint, background and label color, then styles the given pair as
     * selected and stores it. Selecting the same item twice resets it and then selects it again,
     * so it stays selected.
     */
    private fun handlerChangeItemMenu(imageView: ImageView, textView: TextView) {
        if (this.lastImageView != null) {
            val lastImage = this.lastImageView!!

            lastImage.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.tint_color_item_menu_crop
                )
            )

            lastImage.background = lastImage.resources.getDrawable(R.drawable.bg_item_menu_crop, null)
        }

        if (this.lastTextView != null) {
            this.lastTextView!!.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.tint_color_item_menu_crop
                )
            )
        }

        imageView.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        imageView.background = resources.getDrawable(R.drawable.bg_item_cut_selected, null)
        this.lastImageView = imageView

        textView.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                R.color.text_tab_item_selected_color
            )
        )
        this.lastTextView = textView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to the destroyed view hierarchy.
        _binding = null
    }
}
