/*
 * Lets the user replace the image being edited with one picked from the device, then apply or
 * discard the change. It reads the newest bitmap from the view model's bitmaps list, which is
 * shared across the activity, and shows it whenever the fragment resumes. A picked image only
 * replaces the local bitmap field. Apply appends the displayed image to the list and clears
 * cacheBitmaps. Both Apply and Back set actionPosition to 0.
 */
package com.priberio.screenrecorder.view.editphoto

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.priberio.screenrecorder.databinding.FragmentChangePhotoBinding
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel

class ChangePhotoFragment : Fragment() {

    /**
     * Image to display; it is first set in onViewCreated, which runs before onResume reads it.
     */
    private lateinit var bitmap: Bitmap
    private var _binding: FragmentChangePhotoBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!
    private val editPhotoActivityViewModel: EditPhotoActivityViewModel by activityViewModels()

    companion object {
        private const val PICK_IMAGE = 1000

        @JvmStatic
        fun newInstance(): ChangePhotoFragment {
            return ChangePhotoFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentChangePhotoBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        // Takes the last list entry, for example index 2 when size is 3; a null or empty list
        // throws here.
        bitmap = editPhotoActivityViewModel.bitmaps.value?.get(editPhotoActivityViewModel.bitmaps.value?.size!! - 1)!!
    }

    override fun onResume() {
        super.onResume()
        loadPhoto(bitmap)
    }

    override fun onPause() {
        super.onPause()
        // Re-syncs to the newest entry only when actionPosition is 0; otherwise a picked image is
        // kept across the pause.
        if (editPhotoActivityViewModel.actionPosition.value == 0) {
            bitmap = editPhotoActivityViewModel.bitmaps.value?.get(editPhotoActivityViewModel.bitmaps.value?.size!! - 1)!!
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initListener() {
        binding.btnBack.setOnClickListener {
            // Drops any picked but unapplied image by reverting to the newest list entry.
            bitmap = editPhotoActivityViewModel.bitmaps.value?.get(editPhotoActivityViewModel.bitmaps.value?.size!! - 1)!!
            editPhotoActivityViewModel.actionPosition.value = 0
        }

        binding.btnApply.setOnClickListener {
            // Reads what the view shows; the cast holds because loadPhoto sets it with
            // setImageBitmap.
            val bitmap = (binding.imageView.drawable as BitmapDrawable).bitmap
            editPhotoActivityViewModel.bitmaps.value?.add(bitmap)
            editPhotoActivityViewModel.cacheBitmaps.value?.clear()
            editPhotoActivityViewModel.actionPosition.value = 0
        }

        binding.btnChangePhoto.setOnClickListener {
            val getIntent = Intent(Intent.ACTION_GET_CONTENT)
            getIntent.type = "image/*"

            val pickIntent = Intent(Intent.ACTION_PICK)
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")

            // Offers content-providing apps alongside the media picker, and the answer comes back
            // under PICK_IMAGE.
            val chooserIntent = Intent.createChooser(getIntent, "Select Image")
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickIntent))

            startActivityForResult(chooserIntent, PICK_IMAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            PICK_IMAGE -> {
                // resultCode is not checked, so a cancelled pick with null data changes nothing.
                Log.d("PHOTO", data?.dataString.toString())
                data?.let {
                    // With no data or URI, or an image that can't be read, bitmap stays unchanged.
                    it.data?.let { uri ->
                        runCatching {
                            MediaStore.Images.Media.getBitmap(
                                requireActivity().contentResolver,
                                uri
                            )
                        }.getOrNull()?.let { picked -> bitmap = picked }
                    }
                }
            }
        }
    }

    private fun loadPhoto(bitmap: Bitmap) {
        // onResume calls this after onActivityResult, so a newly picked bitmap is shown.
        binding.imageView.setImageBitmap(bitmap)
    }

}
