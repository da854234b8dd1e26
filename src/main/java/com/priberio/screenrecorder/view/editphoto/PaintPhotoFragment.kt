/*
 * Lets the user paint brush strokes over the newest bitmap in the shared
 * EditPhotoActivityViewModel and, on Apply, appends the flattened result to that list.
 * onCreateView wraps the preview in a PhotoEditor, and onViewCreated sets up the brush, the colour
 * list and every listener, so mPhotoEditor must exist before those run. onResume and the bitmaps
 * observer both call loadPhoto to show the last list entry. The undo and redo tints follow editor
 * callbacks, and resetLayout clears strokes and greys both buttons after Apply, Back, or a pause
 * while actionPosition is 0.
 */
package com.priberio.screenrecorder.view.editphoto

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.FragmentPaintPhotoBinding
import com.priberio.screenrecorder.databinding.ItemColorMenuPaintBinding
import com.priberio.screenrecorder.utils.SpacesItemDecoration
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.OnSaveBitmap
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.ViewType
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder
import ja.burhanrashid52.photoeditor.shape.ShapeType

class PaintPhotoFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(): PaintPhotoFragment {
            return PaintPhotoFragment()
        }
    }

    private var _binding: FragmentPaintPhotoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * from the !!.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onCreateView, so onViewCreated, the listeners and the adapter all depend on that
     * callback having run first.
     */
    private lateinit var mPhotoEditor: PhotoEditor
    private val editPhotoActivityViewModel: EditPhotoActivityViewModel by activityViewModels()
    /**
     * Built on first use in onViewCreated; the SeekBar later overrides the brush size through
     * brushSize, not through this builder.
     */
    private val mShapeBuilder: ShapeBuilder by lazy {
        ShapeBuilder().withShapeOpacity(100).withShapeType(ShapeType.Brush).withShapeSize(25f)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPaintPhotoBinding.inflate(LayoutInflater.from(context),container,false)
        // Must follow inflation because the editor is bound to binding.paintPreview.
        mPhotoEditor = PhotoEditor.Builder(requireContext(),binding.paintPreview).setClipSourceImage(true).setPinchTextScalable(true).build()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Apply and Back both set actionPosition to 0, so pausing in that state discards any
        // strokes still on the preview.
        if(editPhotoActivityViewModel.actionPosition.value==0){
            resetLayout()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so the preview shows whatever bitmap is now last in the shared
        // list.
        loadPhoto()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fires when a new list value is set on bitmaps; adding to the current list in place does
        // not by itself notify this observer.
        editPhotoActivityViewModel.bitmaps.observe(viewLifecycleOwner){
            loadPhoto()
        }
        // White is the default brush colour, which matches adapter position 0, the entry checked
        // at first bind.
        mPhotoEditor.setBrushDrawingMode(true)
        mPhotoEditor.setShape(mShapeBuilder)
        mPhotoEditor.brushColor = ContextCompat.getColor(requireContext(),R.color.white)
        binding.rvItemColor.adapter = ItemColorAdapter(requireContext())
        binding.rvItemColor.addItemDecoration(SpacesItemDecoration(5))
        initListener()
    }

    private fun initListener() {
        binding.btnApply.setOnClickListener {
            // Order matters: cacheBitmaps is emptied, the flattened image becomes the newest list
            // entry, and resetLayout then removes the strokes so they are not drawn again over the
            // saved image.
            mPhotoEditor.saveAsBitmap(object: OnSaveBitmap{
                override fun onBitmapReady(saveBitmap: Bitmap) {
                    editPhotoActivityViewModel.cacheBitmaps.value?.clear()
                    editPhotoActivityViewModel.bitmaps.value?.add(saveBitmap!!)
                    editPhotoActivityViewModel.actionPosition.value = 0
                    resetLayout()
                }

            })
        }
        binding.btnBack.setOnClickListener {
            editPhotoActivityViewModel.actionPosition.value = 0
            resetLayout()
        }
        binding.btnUndo.setOnClickListener {
            // isCacheEmpty means the editor holds nothing to undo, so the tap is ignored and the
            // tints stay as they are.
            if(mPhotoEditor.isCacheEmpty){
                return@setOnClickListener
            } else {
                // A false result greys Undo; a true one lights Redo, since the stroke just undone
                // can now be redone.
                if(!mPhotoEditor.undo()){
                    binding.btnUndo.imageTintList = ContextCompat.getColorStateList(requireContext(),R.color.gray_88888)
                }else{
                    binding.btnRedo.imageTintList = ContextCompat.getColorStateList(requireContext(),R.color.text_tab_item_selected_color)
                }
            }
        }
        binding.btnRedo.setOnClickListener {
            if(mPhotoEditor.isCacheEmpty){
                return@setOnClickListener
            } else {
                // Mirrors Undo: a failed redo greys Redo, and a successful one lights Undo again.
                if(!mPhotoEditor.redo()){
                    binding.btnRedo.imageTintList = ContextCompat.getColorStateList(requireContext(),R.color.gray_88888)
                }else{
                    binding.btnUndo.imageTintList = ContextCompat.getColorStateList(requireContext(),R.color.text_tab_item_selected_color)
                }
            }
        }

        mPhotoEditor.setOnPhotoEditorListener(object : OnPhotoEditorListener{
            override fun onEditTextChangeListener(rootView: View, text: String, colorCode: Int) {
                Log.d("EDIT", "onEditTextChangeListener")
            }

            // Each new stroke or view makes Undo available.
            override fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int) {
                binding.btnUndo.imageTintList = ContextCompat.getColorStateList(requireContext(),R.color.text_tab_item_selected_color)
            }

            // Removing a view makes Redo available.
            override fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int) {
                Log.d("EDIT", "onRemoveViewListener")
                binding.btnRedo.imageTintList = ContextCompat.getColorStateList(requireContext(),R.color.text_tab_item_selected_color)
            }

            override fun onStartViewChangeListener(viewType: ViewType) {
                Log.d("EDIT", "onStartViewChangeListener")
            }

            override fun onStopViewChangeListener(viewType: ViewType) {
                Log.d( "EDIT", "onStopViewChangeListener")
            }

            override fun onTouchSourceImage(event: MotionEvent) {
                Log.d("EDIT", "onTouchSourceImage")
            }

        })
        binding.brush.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The progress value is used directly as the brush size, e.g. progress 40 gives
                // 40f.
                mPhotoEditor.brushSize = progress.toFloat()
            }
            override fun onStartTrackingTouch(seek: SeekBar) { /* unused */
            }
            override fun onStopTrackingTouch(seek: SeekBar) { /* unused */
            }
        })
    }

    private fun loadPhoto(){
        // Takes the last element as the newest bitmap, e.g. size 3 gives index 2. An empty list
        // gives index -1 and throws, and a null list value fails at the !!, so the list needs at
        // least one bitmap.
        val bitmap = editPhotoActivityViewModel.bitmaps.value?.get(editPhotoActivityViewModel.bitmaps.value?.size!!-1)
        binding.paintPreview.source.setImageBitmap(bitmap)
    }

    /**
     * Public, so it can be called from outside the fragment as well as from Apply, Back and
     * onPause; it uses requireContext, so the fragment must be attached.
     */
    fun resetLayout(){
        mPhotoEditor.clearAllViews()
        binding.btnRedo.imageTintList = ContextCompat.getColorStateList(requireContext(),R.color.gray_88888)
        binding.btnUndo.imageTintList = ContextCompat.getColorStateList(requireContext(),R.color.gray_88888)
    }
    /**
     * Declared inner so it can set mPhotoEditor.brushColor directly when a swatch is tapped.
     */
    inner class ItemColorAdapter(private val context: Context) : RecyclerView.Adapter<ItemColorAdapter.ItemViewHolder>() {
        /**
         * Eight swatches; index 0 is the same white set as the default brush colour in
         * onViewCreated.
         */
        private val colors = listOf(
            ContextCompat.getColor(context,R.color.white),
            ContextCompat.getColor(context, R.color.black),
            Color.parseColor("#FFF738"),
            Color.parseColor("#FF7A41"),
            Color.parseColor("#FF62A3"),
            Color.parseColor("#BB85FF"),
            Color.parseColor("#7FAEF4"),
            Color.parseColor("#8FE2FF"))
        /**
         * Holds the check-mark ImageView currently shown, so a tap can clear the previous mark and
         * keep only one selected.
         */
        private var lastView: ImageView? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemBinding = ItemColorMenuPaintBinding.inflate(LayoutInflater.from(context),parent,false)
            return ItemViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int {
            return colors.size
        }

        inner class ItemViewHolder(private val itemBinding: ItemColorMenuPaintBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bind(position: Int) {
                itemBinding.root.setCardBackgroundColor(colors[position])
                // Position 0 gets the check mark and becomes lastView each time it is bound.
                if (position == 0) {
                    itemBinding.imageSelected.apply {
                        setImageDrawable(ContextCompat.getDrawable(this@ItemColorAdapter.context, R.drawable.ic_apply))
                        lastView = this
                    }
                } else {
                    itemBinding.imageSelected.imageTintList = ContextCompat.getColorStateList(context,R.color.white)
                }
                // On tap, the brush takes this swatch's colour, the old mark is cleared, and this
                // holder's image becomes lastView. For example, tapping index 3 sets brushColor to
                // colors[3] and moves the mark there from white.
                itemBinding.root.setOnClickListener {
                    mPhotoEditor.brushColor = colors[position]
                    itemBinding.imageSelected.apply {
                        lastView?.setImageDrawable(null)
                        setImageDrawable(ContextCompat.getDrawable(this@ItemColorAdapter.context, R.drawable.ic_apply))
                        lastView = this
                    }
                }
            }
        }
    }
}
