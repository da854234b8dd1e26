/*
 * Shows the newest bitmap from the activity-scoped view model, lets the user step back and forth
 * through edits, and writes the result to a file. Undo and redo move the last element between
 * bitmaps and cacheBitmaps. After each move, loadPhoto shows the new last bitmap and setupUndo and
 * setupRedo recolour the buttons. Picking a tab writes its position into actionPosition, whose
 * observer repeats that refresh. Apply, and Save in the back dialog, write the last bitmap to a
 * path derived from srcPathPhoto, broadcast ACTION_PHOTO_EDITED and finish the activity.
 */
package com.priberio.screenrecorder.view.editphoto

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.tabs.TabLayout
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.FragmentEditPhotoBinding
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.view.activity.EditPhotoActivity
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel
import java.io.File

/**
 * Key under which newInstance stores the file name and onCreate reads it back.
 */
private const val FILE_NAME_EDIT = "FILE_NAME_EDIT"

class EditPhotoFragment : Fragment() {
    private var _binding: FragmentEditPhotoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Comes from the arguments bundle; stays null when the fragment was built without newInstance.
     */
    private var fileEditName: String? = null
    /**
     * Scoped to the host activity, so bitmaps, cacheBitmaps and actionPosition are the same
     * objects the activity and its other fragments see.
     */
    private val editPhotoActivityViewModel: EditPhotoActivityViewModel by activityViewModels()

    companion object {
        @JvmStatic
        fun newInstance(fileEditName: String) =
            EditPhotoFragment().apply {
                // The arguments bundle is restored when the fragment is recreated, which is why
                // onCreate reads the name from it.
                arguments = Bundle().apply {
                    putString(FILE_NAME_EDIT, fileEditName)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fileEditName = it.getString(FILE_NAME_EDIT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditPhotoBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData redelivers its latest value when the view lifecycle starts, so the preview and
        // tints also refresh after the view is recreated.
        editPhotoActivityViewModel.actionPosition.observe(viewLifecycleOwner) {
            loadPhoto()
            setupUndo()
            setupRedo()
        }
        setupTabLayout()
        // Only the tab's view is hidden; loadPhoto can still select tab 0 from code.
        binding.tabLayout.getTabAt(0)?.view?.visibility = View.GONE
        initListener()
    }

    private fun initListener() {
        binding.btnBack.setOnClickListener {
            // More than one bitmap means at least one edit sits above the original, so there is
            // work to lose; the !! throws if bitmaps holds no list.
            if (editPhotoActivityViewModel.bitmaps.value?.size!! > 1) {
                showSaveDialog()
            } else {
                requireActivity().finish()
            }
        }
        binding.btnApply.setOnClickListener {
            // In FLAG_ADD mode the copy always goes to ScreenPhotoEdit under the source file's
            // name, and the activity finishes only in the media scan callback.
            if (editPhotoActivityViewModel.flag == EditPhotoActivity.FLAG_ADD) {
                val bitmap = if (editPhotoActivityViewModel.bitmaps.value != null) {
                    editPhotoActivityViewModel.bitmaps.value!![editPhotoActivityViewModel.bitmaps.value!!.size - 1]
                } else {
                    null
                }

                editPhotoActivityViewModel.srcPathPhoto?.let { src ->
                    val file = File(src)
                    val filePath = FileManger.getFilePath("ScreenPhotoEdit", file.name)
                    // bitmap!! throws when bitmaps holds no list; a failed write sends no
                    // broadcast and leaves the activity open.
                    if (FileManger.saveBitmapToSDCard(
                            requireContext(),
                            bitmap!!,
                            filePath
                        )
                    ) {
                        editPhotoActivityViewModel.sendLocalBroadcast(requireContext(), Intent("ACTION_PHOTO_EDITED"))
                        FileManger.scanUpdateFile(
                            requireContext(),
                            filePath
                        ) { requireActivity().finish() }
                    }
                }
            } else {
                saveImage()
            }
        }
        // Undo moves the latest bitmap onto the cache stack; redo moves it back.
        binding.btnUndo.setOnClickListener {
            try {
                // Keeps the bottom bitmap: with 3 bitmaps and an empty cache, one undo leaves 2
                // and 1; with a single bitmap nothing moves.
                if (editPhotoActivityViewModel.bitmaps.value?.size!! > 1) {

                    val bitmap =
                        editPhotoActivityViewModel.bitmaps.value!![editPhotoActivityViewModel.bitmaps.value!!.size - 1]
                    editPhotoActivityViewModel.cacheBitmaps.value?.add(bitmap)
                    editPhotoActivityViewModel.bitmaps.value?.remove(bitmap)
                    loadPhoto()
                }
            } catch (e: Exception) {
                // The buttons are retinted below even when the move threw.
                e.printStackTrace()
                Log.e("EDIT", Unit.toString())
            }
            setupUndo()
            setupRedo()
        }
        binding.btnRedo.setOnClickListener {
            try {
                // An empty cacheBitmaps makes the lookup below use index -1, which throws; the
                // catch absorbs it and nothing moves.
                if (editPhotoActivityViewModel.bitmaps.value?.size!! > 0) {
                    val bitmap =
                        editPhotoActivityViewModel.cacheBitmaps.value!![editPhotoActivityViewModel.cacheBitmaps.value!!.size - 1]
                    editPhotoActivityViewModel.bitmaps.value?.add(bitmap)
                    editPhotoActivityViewModel.cacheBitmaps.value?.remove(bitmap)
                    loadPhoto()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("EDIT", Unit.toString())
            }
            setupRedo()
            setupUndo()
        }
    }

    private fun setupUndo() {
        // Uses the same more-than-one test as the undo listener, so the tint shows whether undo
        // can act.
        binding.btnUndo.imageTintList = if (editPhotoActivityViewModel.bitmaps.value?.size!! > 1) {
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.text_tab_item_selected_color
            )
        } else {
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.bg_color_item_menu_crop
            )
        }
    }

    private fun setupRedo() {
        // Redo is tinted as active only when at least one undone bitmap is cached.
        binding.btnRedo.imageTintList = if (editPhotoActivityViewModel.cacheBitmaps.value!!.size > 0) {
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.text_tab_item_selected_color
            )
        } else {
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.bg_color_item_menu_crop
            )
        }
    }

    private fun setupTabLayout() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Setting the value triggers the observer registered in onViewCreated, which
                // reloads the preview.
                editPhotoActivityViewModel.actionPosition.value = tab!!.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so it holds no views once they are destroyed.
        _binding = null
    }

    private fun loadPhoto() {
        val bitmap = if (editPhotoActivityViewModel.bitmaps.value != null) {
            // The last element is the current state; an empty list makes this lookup throw
            // IndexOutOfBoundsException.
            editPhotoActivityViewModel.bitmaps.value!![editPhotoActivityViewModel.bitmaps.value!!.size - 1]
        } else {
            null
        }
        binding.photoPreview.setImageBitmap(bitmap)

        // When tab 0 is already selected, selectTab reaches only the empty onTabReselected, so the
        // observer-to-tab loop stops there.
        if (editPhotoActivityViewModel.actionPosition.value != null && editPhotoActivityViewModel.actionPosition.value == 0) {
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(0))
        }
    }
    private fun showSaveDialog() {
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        alertDialogBuilder.setMessage(resources.getString(R.string.msg_save_image))
        // Save finishes only after a successful write, Discard finishes without writing, and
        // Cancel just closes the dialog.
        alertDialogBuilder.setPositiveButton("Save") { _, _ -> saveImage() }
        alertDialogBuilder.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
        alertDialogBuilder.setNeutralButton("Discard") { _, _ -> requireActivity().finish() }

        alertDialogBuilder.create().show()
    }
    private fun saveImage() {
        val bitmap = if (editPhotoActivityViewModel.bitmaps.value != null) {
            editPhotoActivityViewModel.bitmaps.value!![editPhotoActivityViewModel.bitmaps.value!!.size - 1]
        } else {
            null
        }
        editPhotoActivityViewModel.srcPathPhoto?.let {
            val file = File(it)
            // The parent folder's name, e.g. "ScreenPhotos" for ".../ScreenPhotos/a.png", in which
            // case the file is overwritten in place; parent!! throws for a bare file name.
            var filePath = File(file.parent!!).name
            // Photos outside the app's own folders are saved as a copy in the edit folder
            if (filePath != "ScreenPhotoEdit" && filePath != "ScreenPhotos") {
                filePath = FileManger.getFilePath("ScreenPhotoEdit", file.name)
            } else {
                filePath = it
            }
            // A null bitmap skips the write and falls through to finish.
            if(bitmap != null){
                if (FileManger.saveBitmapToSDCard(
                    requireContext(),
                    bitmap,
                    filePath
                )
            ) {
                editPhotoActivityViewModel.sendLocalBroadcast(requireContext(), Intent("ACTION_PHOTO_EDITED"))
            } else return
            }
        }
        // This runs after a successful write, and also when srcPathPhoto is null. A failed write
        // returns above and keeps the editor open with its edits.
        requireActivity().finish()
    }
}
