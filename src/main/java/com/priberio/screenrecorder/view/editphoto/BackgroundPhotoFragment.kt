/*
 * Lets the user set a background color behind the latest photo and save the result as a new
 * bitmap. The photo comes from a view model shared with the host activity. The preview always
 * shows the last item of the shared bitmaps list, reloaded on resume and whenever the observed
 * list is set. Picking a color in the menu list only changes the preview. Applying clears the
 * cached bitmaps, appends the preview's bitmap and resets the action position to 0; back does the
 * same reset without saving.
 */
package com.priberio.screenrecorder.view.editphoto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.priberio.screenrecorder.adapter.BackgroundPhotoAdapter
import com.priberio.screenrecorder.databinding.FragmentBackgroundPhotoBinding
import com.priberio.screenrecorder.utils.SpacesItemDecoration
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel

class BackgroundPhotoFragment : Fragment() {
    private var _binding: FragmentBackgroundPhotoBinding? = null
    private val editPhotoActivityViewModel: EditPhotoActivityViewModel by activityViewModels()
    /**
     * Valid only between onCreateView and onDestroyView; reading it after onDestroyView nulls
     * _binding throws.
     */
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBackgroundPhotoBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so the observer stops with the view instead of touching a
        // released binding.
        editPhotoActivityViewModel.bitmaps.observe(viewLifecycleOwner) {
            loadPhoto()
        }
        initRvItemMenu()
        initListener()
        initBackgroundPreview()
    }

    override fun onResume() {
        super.onResume()
        loadPhoto()
    }

    private fun initListener() {
        binding.btnBack.setOnClickListener {
            editPhotoActivityViewModel.actionPosition.value = 0
        }
        binding.btnApply.setOnClickListener {
            editPhotoActivityViewModel.cacheBitmaps.value?.clear()
            // The preview's bitmap becomes the new last item, which is what loadPhoto and other
            // readers of the list show next.
            editPhotoActivityViewModel.bitmaps.value?.add(binding.photoPreview.createBitmap())
            editPhotoActivityViewModel.actionPosition.value = 0
        }
    }

    private fun initRvItemMenu() {
        binding.rvItemMenu.adapter = BackgroundPhotoAdapter(requireContext()) { color ->
            binding.photoPreview.setBackgroundColor(color)
        }
        binding.rvItemMenu.addItemDecoration(SpacesItemDecoration(5))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy while the fragment instance may live on; binding must not be
        // used after this.
        _binding = null
    }

    private fun loadPhoto() {
        // Shows the last bitmap, for example index 2 in a list of three. It throws if the list is
        // null (the !! on size) or empty (get(-1)).
        binding.photoPreview.srcImageView.setImageBitmap(editPhotoActivityViewModel.bitmaps.value?.get(
            editPhotoActivityViewModel.bitmaps.value?.size!! - 1)!!)
    }

    private fun initBackgroundPreview() {
        binding.photoPreview.apply {
            setLocked(true)
            // With adjustViewBounds off, the image view keeps its layout size rather than resizing
            // to the bitmap's aspect ratio.
            srcImageView.adjustViewBounds = false
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): BackgroundPhotoFragment {
            return BackgroundPhotoFragment()
        }
    }
}
