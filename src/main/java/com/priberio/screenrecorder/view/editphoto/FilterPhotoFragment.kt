/*
 * Lets the user pick one of a fixed set of GPU image filters for the newest bitmap in a shared
 * edit history, then push the chosen result onto that history. The fragment reads the history from
 * the activity-scoped view model and shows its last entry in the preview. It attaches a fresh
 * thumbnail adapter each time the history changes or the fragment resumes. Each row renders its
 * thumbnail off the main thread from the fragment's source bitmap, and tapping a thumbnail
 * previews it and stores it as the pending result. Apply appends that result, clears the cached
 * bitmaps list and sets the action position to 0, while Back only resets the position.
 */
package com.priberio.screenrecorder.view.editphoto

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.FragmentFilterPhotoBinding
import com.priberio.screenrecorder.databinding.ItemFilterMenuBinding
import com.priberio.screenrecorder.model.Photo
import com.priberio.screenrecorder.utils.SpacesItemDecoration
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterPhotoFragment : Fragment() {

    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView, and binding throws outside that window.
     */
    private var _binding: FragmentFilterPhotoBinding? = null
    private val binding get() = _binding!!
    /**
     * Source bitmap, the last entry in the view model's history, from which every thumbnail is
     * rendered.
     */
    private var bitmap: Bitmap? = null
    /**
     * Filtered bitmap the user picked; it is null until a thumbnail is tapped and is reset on
     * every loadPhoto, so Apply does nothing until a new pick.
     */
    private var bitmapFilter: Bitmap? = null
    private var photo: Photo? = null
    private var fileEditName: String? = null
    /**
     * Scoped to the hosting activity, so this fragment and the activity read and write the same
     * history and position.
     */
    private val editPhotoActivityViewModel: EditPhotoActivityViewModel by activityViewModels()

    companion object {
        @JvmStatic
        fun newInstance() =
            FilterPhotoFragment()

        // Stores the photo and file name under the keys that onCreate reads back.
        @JvmStatic
        fun newInstance(photo: Photo, fileEditName: String) =
            FilterPhotoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("KEY_PHOTO", photo)
                    putString("KEY_FILE_EDIT_NAME", fileEditName)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both values stay null when the fragment was made with the argument-less factory.
            photo = it.getSerializable("KEY_PHOTO") as Photo?
            fileEditName = it.getString("KEY_FILE_EDIT_NAME")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFilterPhotoBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any history update, including the append done by Apply, reloads the preview and
        // thumbnails.
        editPhotoActivityViewModel.bitmaps.observe(viewLifecycleOwner) {
            loadPhoto()
        }
        initListener()
        binding.rvMenuFilter.addItemDecoration(SpacesItemDecoration(5))
    }

    override fun onResume() {
        super.onResume()
        // Also reloads on resume, so the thumbnails follow the newest bitmap when the user returns
        // to this screen.
        loadPhoto()
    }

    private fun initListener() {
        binding.btnBack.setOnClickListener {
            // Sets the shared position to 0 and leaves any picked filter unapplied.
            editPhotoActivityViewModel.actionPosition.value = 0
        }
        binding.btnApply.setOnClickListener {
            // Runs only after a thumbnail was tapped; the append makes the filtered image the new
            // latest history entry.
            if (bitmapFilter != null) {
                editPhotoActivityViewModel.bitmaps.value?.add(bitmapFilter!!)
                editPhotoActivityViewModel.cacheBitmaps.value?.clear()
                editPhotoActivityViewModel.actionPosition.value = 0
            }
        }
    }

    // Shows the latest bitmap of the edit history and rebuilds the filter thumbnails from it
    private fun loadPhoto() {
        // Takes the element at index size - 1; with a history of 3 bitmaps that is index 2. The !!
        // throws if the history LiveData holds no list.
        bitmap = editPhotoActivityViewModel.bitmaps.value?.get((editPhotoActivityViewModel.bitmaps.value?.size)?.minus(
            1
        )!!
        )
        binding.filterPreview.setImageBitmap(bitmap)
        bitmapFilter = null
        // A new adapter is built each time, so thumbnails come from the updated source and
        // lastView starts empty.
        binding.rvMenuFilter.adapter = ItemFilterAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    inner class ItemFilterAdapter : RecyclerView.Adapter<ItemFilterAdapter.ItemViewHolder>() {


        /**
         * Index-aligned with names: both hold 8 entries, and position n pairs filters[n] with
         * names[n], so the plain GPUImageFilter is the "Default" entry.
         */
        val filters: List<GPUImageFilter> = listOf(
            GPUImageFilter(),
            GPUImageGrayscaleFilter(),
            GPUImageMonochromeFilter(),
            GPUImageHueFilter(),
            GPUImageColorInvertFilter(),
            GPUImageSepiaToneFilter(),
            GPUImageVignetteFilter(),
            GPUImageVibranceFilter()
        )

        private val names: List<String> = listOf(
            "Default",
            "GrayScale",
            "Mono",
            "Hue",
            "Invert",
            "Sepia",
            "Vignette",
            "Vibrance"
        )

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemBinding = ItemFilterMenuBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
            return ItemViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int {
            return filters.size
        }


        /**
         * Label of the currently highlighted filter, kept so its highlight can be grayed out when
         * another thumbnail is tapped.
         */
        private var lastView: TextView? = null

        inner class ItemViewHolder(private val itemBinding: ItemFilterMenuBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
            fun bind(position: Int) {

                itemBinding.textName.text = names[position]

                // The Default entry starts highlighted, matching the unfiltered preview.
                if (position == 0) {
                    itemBinding.textName.setTextColor(
                        ContextCompat.getColorStateList(
                            itemBinding.textName.context,
                            R.color.text_tab_item_selected_color
                        )
                    )
                    lastView = itemBinding.textName
                }
                // Uses the fragment's lifecycle scope, so pending renders are cancelled when the
                // fragment is destroyed.
                lifecycleScope.launch(Dispatchers.Main) {
                    val filter = filters[position]
                    val bitmap = getBitmap(filter)
                    setItem(bitmap)
                }
            }

            fun setItem(bitmap: Bitmap) {
                itemBinding.itemThumb.setImageBitmap(bitmap)
                // The listener is set only after rendering finishes, so a thumbnail can't be
                // picked before its bitmap exists.
                itemBinding.itemThumb.setOnClickListener {
                    binding.filterPreview.setImageBitmap(bitmap)
                    bitmapFilter = bitmap
                    val view = itemBinding.textName
                    // Grays out the previously recorded label, then highlights this one and
                    // records it as the new lastView.
                    lastView?.setTextColor(
                        ContextCompat.getColorStateList(
                            view.context,
                            R.color.gray_88888
                        )
                    )
                    view.setTextColor(
                        ContextCompat.getColorStateList(
                            view.context,
                            R.color.text_tab_item_selected_color
                        )
                    )
                    lastView = view
                }
            }

            // Applies the filter to the fragment's current bitmap
            suspend fun getBitmap(filter: GPUImageFilter): Bitmap {
                // Rendering runs on the Default dispatcher; bitmap below resolves to the
                // fragment's source field, since this method has no bitmap parameter.
                return withContext(Dispatchers.Default) {
                    val gpuImage = GPUImage(requireContext())
                    gpuImage.setFilter(filter)
                    gpuImage.getBitmapWithFilterApplied(bitmap)
                }
            }
        }
    }
}
