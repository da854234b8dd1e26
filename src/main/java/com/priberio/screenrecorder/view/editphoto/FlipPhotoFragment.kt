/*
 * Shows the newest bitmap from the activity-shared edit state in a crop view, lets the user rotate
 * and flip it, and on Apply appends the cropped result to that state. The bitmaps list in
 * EditPhotoActivityViewModel is the shared record: loadPhoto always reads its last entry and Apply
 * adds a new last entry, so each apply builds on the one before. Both Apply and Back end by
 * setting actionPosition to 0.
 */
package com.priberio.screenrecorder.view.editphoto

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.priberio.screenrecorder.databinding.FragmentFlipPhotoBinding
import com.priberio.screenrecorder.model.Photo
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel

private const val KEY_PHOTO = "KEY_PHOTO"
private const val KEY_FILE_EDIT_NAME = "KEY_FILE_EDIT_NAME"

class FlipPhotoFragment : Fragment() {

    /**
     * Filled only when the fragment was built with the two-argument newInstance, and stays null
     * otherwise.
     */
    private var photo: Photo? = null
    private var fileEditName : String? = null
    private var _binding:FragmentFlipPhotoBinding?=null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding:FragmentFlipPhotoBinding
        get()=_binding!!
    /**
     * Scoped to the host activity, so this fragment shares the same bitmaps, cacheBitmaps and
     * actionPosition with the activity's other fragments.
     */
    private val editPhotoActivityViewModel: EditPhotoActivityViewModel by activityViewModels()

    companion object {
        @JvmStatic
        fun newInstance() =
            FlipPhotoFragment()

        @JvmStatic
        fun newInstance(photo:Photo, fileEditName:String) =
            FlipPhotoFragment().apply {
                val args = Bundle()
                // Photo must be Serializable to go into the Bundle, and these arguments survive
                // when the fragment is recreated.
                args.putSerializable(KEY_PHOTO, photo)
                args.putString(KEY_FILE_EDIT_NAME, fileEditName)
                arguments = args
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // With the no-argument newInstance, arguments is null and this block is skipped; if
            // arguments exist without KEY_PHOTO, casting null to Photo throws.
            photo= it.getSerializable(KEY_PHOTO) as Photo
            fileEditName= it.getString(KEY_FILE_EDIT_NAME)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding= FragmentFlipPhotoBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view's lifecycle; reloads when bitmaps is set, with onResume covering
        // in-place additions.
        editPhotoActivityViewModel.bitmaps.observe(viewLifecycleOwner, {
            loadPhoto()
        })
        initListener()
    }

    override fun onResume() {
        super.onResume()
        loadPhoto()
    }

    private fun initListener(){
        binding.itemRotateLeft.setOnClickListener {
            // Each tap changes the angle by 90 degrees: from 0, Left gives -90 and Right gives 90.
            binding.cropView.rotatedDegrees = binding.cropView.rotatedDegrees - 90
        }

        binding.itemRotateRight.setOnClickListener {
            binding.cropView.rotatedDegrees = binding.cropView.rotatedDegrees + 90
        }

        binding.itemFlipHorizontal.setOnClickListener {
            binding.cropView.flipImageHorizontally()
        }

        binding.itemFlipVertical.setOnClickListener {
            binding.cropView.flipImageVertically()
        }

        binding.btnApply.setOnClickListener {
            // The cache is cleared first, then the cropped bitmap becomes the new last entry that
            // loadPhoto reads; croppedImage must be non-null or the !! throws.
            editPhotoActivityViewModel.cacheBitmaps.value?.clear()
            editPhotoActivityViewModel.bitmaps.value?.add(binding.cropView.croppedImage!!)
            // add changes the list in place, so observers of bitmaps are not notified; this
            // assignment is the only change that gets dispatched.
            editPhotoActivityViewModel.actionPosition.value = 0
        }

        binding.btnBack.setOnClickListener {
            editPhotoActivityViewModel.actionPosition.value = 0
        }
    }

    private fun loadPhoto() {
        // Requires bitmaps to hold at least one bitmap: a null list fails the !!, and an empty one
        // gives index -1. With three bitmaps it shows index 2.
        binding.cropView.setImageBitmap(editPhotoActivityViewModel.bitmaps.value?.get(
            editPhotoActivityViewModel.bitmaps.value?.size!!-1
        ))
        // The cropper keeps its flips across images; the newest bitmap already holds the applied ones.
        binding.cropView.resetCropRect()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy isn't held while the fragment object
        // lives on.
        _binding = null
    }
}
