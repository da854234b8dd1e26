/*
 * Lets the user place stickers over the newest photo in an edit history held by an activity-scoped
 * view model, then saves the result as a new photo. The photo is reloaded whenever the shared
 * bitmap list is observed to change and again on every resume, and the sticker view draws stickers
 * on top of it. Apply appends the sticker view's rendered bitmap to the shared list, empties the
 * cached bitmaps and sets the action position to 0. Back sets the position to 0 without saving
 * anything. New stickers come from a bottom sheet that hands back a bitmap.
 */
package com.priberio.screenrecorder.view.editphoto

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.FragmentStickerPhotoBinding
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.ZoomIconEvent

class StickerPhotoFragment : Fragment() {

    private var _binding: FragmentStickerPhotoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: FragmentStickerPhotoBinding get() = _binding!!
    private val listStickers: ArrayList<Sticker> by lazy {
        arrayListOf<Sticker>()
    }
    /**
     * Scoped to the activity, so the bitmap history outlives this fragment's view and is shared
     * with the activity's other screens.
     */
    private val editPhotoActivityViewModel: EditPhotoActivityViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentStickerPhotoBinding.inflate(
            LayoutInflater.from(context),
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so the callback stops once the view, and with it the
        // binding, is destroyed.
        editPhotoActivityViewModel.bitmaps.observe(viewLifecycleOwner) {
            loadPhoto()
        }
        initStickerView()
        initListener()
    }

    private fun initListener() {
        binding.apply {
            btnApply.setOnClickListener {
                // The rendered bitmap includes the photo plus every sticker as currently placed,
                // and it becomes the last entry, which loadPhoto shows next. Adding to the list in
                // place does not notify LiveData observers of bitmaps.
                editPhotoActivityViewModel.bitmaps.value?.add(binding.stickerView.createBitmap())
                editPhotoActivityViewModel.cacheBitmaps.value?.clear()
                // Same position reset as the back button, but only after the edited bitmap has
                // been stored.
                editPhotoActivityViewModel.actionPosition.value = 0
            }
            btnBack.setOnClickListener {
                editPhotoActivityViewModel.actionPosition.value = 0
            }
            btnAddSticker.setOnClickListener {
                StickerBottomSheetDialogFragment {
                    // The chosen bitmap is wrapped with the fragment's resources so the drawable
                    // takes the display density into account.
                    val drawable = BitmapDrawable(
                        resources,
                        it
                    )
                    binding.stickerView.addSticker(DrawableSticker(drawable))
                }.show(requireActivity().supportFragmentManager, "STICKER")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadPhoto()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initStickerView() {

        // The delete icon sits at the sticker's top-left corner and the zoom icon at its
        // bottom-right. Each icon's event decides what a touch on it does.
        val deleteIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(requireContext(), R.drawable.sticker_ic_close_white_18dp),
            BitmapStickerIcon.LEFT_TOP
        )
        deleteIcon.iconEvent = DeleteIconEvent()

        val zoomIcon = BitmapStickerIcon(
            ContextCompat.getDrawable(requireContext(), R.drawable.sticker_ic_scale_white_18dp),
            BitmapStickerIcon.RIGHT_BOTOM
        )
        zoomIcon.iconEvent = ZoomIconEvent()

        binding.stickerView.apply {
            // Setting this list replaces the view's icons, so only these two appear on a selected
            // sticker.
            icons = listOf(deleteIcon, zoomIcon)
            isLocked = false
            // Keeps stickers from being dragged outside the view's bounds.
            isConstrained = true
            setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
                override fun onStickerAdded(sticker: Sticker) {
                    Log.d(
                        "STICKER",
                        "ADD, icons = ${binding.stickerView.icons.size}, isLocked = ${binding.stickerView.isLocked}"
                    )
                    // Records each added sticker in the order it was added.
                    listStickers.add(sticker)
                }

                override fun onStickerClicked(sticker: Sticker) {
                    Log.d(
                        "STICKER",
                        "CLICK, icons = ${binding.stickerView.icons.size}, isLocked = ${binding.stickerView.isLocked}"
                    )
                }

                override fun onStickerDeleted(sticker: Sticker) {
                    Log.d("STICKER", "onStickerDeleted")
                }

                override fun onStickerDragFinished(sticker: Sticker) {
                    Log.d("STICKER", "onStickerDragFinished")
                }

                override fun onStickerTouchedDown(sticker: Sticker) {
                    Log.d("STICKER", "onStickerTouchedDown")
                }

                override fun onStickerZoomFinished(sticker: Sticker) {
                    Log.d("STICKER", "onStickerZoomFinished")
                }

                override fun onStickerFlipped(sticker: Sticker) {
                    Log.d("STICKER", "onStickerFlipped")
                }

                override fun onStickerDoubleTapped(sticker: Sticker) {
                    Log.d("STICKER", "onStickerDoubleTapped")
                }

                override fun onStickerTouchedOutSide() {
                    Log.d("STICKER", "onStickerNotClicked")
                    // Redraws the view after a touch that landed on no sticker.
                    binding.stickerView.invalidate()
                }

            })
        }
    }

    // Shows the most recent bitmap of the edit history as the sticker background
    private fun loadPhoto() {
        // Takes the last element, so with three bitmaps in the list the index is 3 - 1 = 2.
        val bitmap = editPhotoActivityViewModel.bitmaps.value?.let {
            it[editPhotoActivityViewModel.bitmaps.value?.size!! - 1]
        }
        binding.stickerView.srcImageView.setImageBitmap(bitmap!!)
    }

    /**
     * newInstance passes no arguments, so the fragment needs nothing in its bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance() = StickerPhotoFragment()
    }
}
