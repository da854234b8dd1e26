/*
 * Lets the user blur a shaped region of the newest photo held in the activity-scoped
 * EditPhotoActivityViewModel. onResume loads the last bitmap from the shared bitmaps list into
 * rootImage and puts a GaussianBlur copy, scaled to the same size, in blurredImageView. The shape
 * buttons and area seekbar drive shapeLayoutOverlay, while the radius seekbar re-renders the blur.
 * Apply draws blurPreviewLayout into a new bitmap, appends it to bitmaps at the photo's original
 * size, clears cacheBitmaps and sets actionPosition to 0.
 */
package com.priberio.screenrecorder.view.editphoto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.contentarcade.adnan.shapedblurlibrary.GaussianBlur
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.databinding.FragmentBlurPhotoBinding
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel

class BlurPhotoFragment : Fragment() {

    private var bitmap: Bitmap? = null
    private var _binding: FragmentBlurPhotoBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Shared with the host activity, so changes to bitmaps, cacheBitmaps and actionPosition are
     * visible outside this fragment.
     */
    private val editPhotoActivityViewModel: EditPhotoActivityViewModel by activityViewModels()

    private var progressOfCircle = 250
    private var progressOfSquare = 500
    private var progressOfRectangle = 500
    private var progressOfCut = 500
    /**
     * Remembers the highlighted shape button so the next selection can restore its tint.
     */
    private var lastButton: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBlurPhotoBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBlurView()
        initListener()
    }

    private fun initBlurView() {
        binding.blurAreaSeekbar.max = 720
        // The progress is set before initListener attaches the listener, so resetShapeSize is not
        // called for this initial 250.
        binding.blurAreaSeekbar.progress = progressOfCircle

        binding.shapeLayoutOverlay.setTypeOfShape("circle")

        // Highlights the circle button to match the default circle shape.
        handlerChangeShape(binding.btnCircle)
    }

    private fun initListener() {
        binding.btnBack.setOnClickListener {
            editPhotoActivityViewModel.actionPosition.value = 0
        }

        binding.btnApply.setOnClickListener {
            // Render the preview layout (image plus blurred shape) into a new bitmap
            val resultBitmap = Bitmap.createBitmap(
                binding.blurPreviewLayout.width,
                binding.blurPreviewLayout.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(resultBitmap)
            binding.blurPreviewLayout.draw(canvas)

            // Scales the render back to the photo's own size. For example, a 1080x1350 preview of
            // a 2160x2700 photo is stored at 2160x2700. The scaling uses no filtering. This
            // depends on bitmap having been set by loadPhoto.
            editPhotoActivityViewModel.bitmaps.value?.add(
                Bitmap.createScaledBitmap(
                    resultBitmap,
                    bitmap!!.width,
                    bitmap!!.height,
                    false
                )
            )

            // Once a new bitmap is appended, any cacheBitmaps entries are discarded.
            editPhotoActivityViewModel.cacheBitmaps.value?.clear()

            editPhotoActivityViewModel.actionPosition.value = 0
        }

        binding.btnCircle.setOnClickListener {
            binding.shapeLayoutOverlay.setTypeOfShape("circle")
            // The cast requires every shape button to be an ImageView.
            handlerChangeShape(it as ImageView)
        }

        binding.btnRectangle.setOnClickListener {
            // The rectangle button selects the "square" shape.
            binding.shapeLayoutOverlay.setTypeOfShape("square")
            handlerChangeShape(it as ImageView)
        }
        binding.btnTriangle.setOnClickListener {
            binding.shapeLayoutOverlay.setTypeOfShape("triangle")
            handlerChangeShape(it as ImageView)
        }
        binding.btnStarShape.setOnClickListener {
            binding.shapeLayoutOverlay.setTypeOfShape("star")
            handlerChangeShape(it as ImageView)
        }

        binding.blurAreaSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.shapeLayoutOverlay.apply {
                    // Runs on every progress step, whether set by the user or in code.
                    resetShapeSize(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        binding.blurRadiusSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The blur is recomputed only when the thumb is released, so a render does not run
                // on every step. The radius equals the seekbar progress.
                applyBlurView(seekBar!!.progress, 800)
            }
        })

    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the view re-reads the newest bitmap and resets the blur to
        // radius 25, whatever the radius seekbar shows.
        loadPhoto()
    }

    private fun loadPhoto() {
        // Takes the last element. It throws if the list is null or empty, because size - 1 is then
        // -1.
        bitmap =
            editPhotoActivityViewModel.bitmaps.value?.get(editPhotoActivityViewModel.bitmaps.value?.size!! - 1)!!

        binding.rootImage.setImageBitmap(bitmap)
        applyBlurView(25, 800)
    }

    private fun applyBlurView(radius: Int, size: Int) {
        // The blur is rendered with the fixed size argument. It is then scaled to the photo's
        // dimensions so it lines up with rootImage.
        val blurredBitmap = GaussianBlur.with(requireContext()).size(size).radius(radius)
            .render(bitmap)

        binding.blurredImageView.setImageBitmap(
            Bitmap.createScaledBitmap(
                blurredBitmap,
                bitmap!!.width,
                bitmap!!.height,
                false
            )
        )
    }

    private fun handlerChangeShape(selectedButton: ImageView) {
        // On the first call there is no earlier button to reset.
        if (lastButton != null) {
            lastButton!!.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.bg_color_item_menu_crop
                )
            );
        }

        selectedButton.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.text_tab_item_selected_color
            )
        );

        lastButton = selectedButton
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            BlurPhotoFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
