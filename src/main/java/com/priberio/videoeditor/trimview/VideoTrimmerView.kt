/*
 * Draws frame cells, a dimmed area outside the selected range, two handles and a yellow cursor,
 * keeping the range in a VideoTrimmerPresenter. Setters only store values; show copies them into
 * the presenter, selects the whole video and starts a thread that fills the frame cells. Dragging
 * a handle passes its position to the presenter as a fraction of the view's width and reports the
 * new range to the listener. seekTo moves the cursor and reports progress, or completion at the
 * range's end.
 */
package com.priberio.videoeditor.trimview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.io.File
import kotlin.concurrent.thread
import kotlin.math.abs

/**
 * A strip of frames of the video (grey cells where no frame can be had) with a start and an end
 * handle to drag, and a progress cursor moved by [seekTo]. Setters take effect on [show].
 */
class VideoTrimmerView : View {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Dragging calls onSelectRangeStart on grab, onSelectRange on each move and onSelectRangeEnd
     * on release; seekTo calls the two progress methods.
     */
    interface OnSelectedRangeChangedListener {
        fun onSelectRangeStart()
        fun onSelectRange(startMillis: Long, endMillis: Long)
        fun onSelectRangeEnd(startMillis: Long, endMillis: Long)
        fun onProgressChanged(progress: Long)
        fun onProgressCompleted(startMillis: Long, endMillis: Long)
    }

    /**
     * Keeps startMillis and endMillis, clamped to the video and the minimum length.
     */
    private val presenter = obtainVideoTrimmerPresenter()
    private val density = resources.displayMetrics.density
    /**
     * Each handle is 12 dp wide and drawn inside the selected range.
     */
    private val handleWidth = 12 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cell = RectF()
    private var video: File? = null
    private var maxDuration = 0L
    private var minDuration = 0L
    /**
     * Cells across the strip; a change takes effect at the next show.
     */
    private var frameCount = 10
    private var extraDragSpace = 0f
    private var listener: OnSelectedRangeChangedListener? = null
    /**
     * One slot per cell; a null slot is drawn as a grey cell.
     */
    private var frames = arrayOfNulls<Bitmap>(0)
    private var progress = 0L
    /**
     * null while no handle is held; true for the start handle, false for the end one.
     */
    private var dragStart: Boolean? = null
    /**
     * Distance from the touch to the handle's time, so the handle does not jump to the finger.
     */
    private var dragOffset = 0f

    fun setVideo(file: File) = apply { video = file }
    fun setMaxDuration(millis: Long) = apply { maxDuration = millis }
    fun setMinDuration(millis: Long) = apply { minDuration = millis }
    fun setFrameCountInWindow(count: Int) = apply { frameCount = count }

    /** Extra touch room around each handle, in dp. */
    fun setExtraDragSpace(dp: Float) = apply { extraDragSpace = dp * density }
    fun setOnSelectedRangeChangedListener(l: OnSelectedRangeChangedListener) = apply { listener = l }

    /** Applies the settings: selects the whole video and loads the frames in the background. */
    fun show() = apply {
        presenter.maxDuration = maxDuration
        presenter.minDuration = minDuration
        // Selects 0 to maxDuration, so minDuration and maxDuration must be set before show.
        presenter.reset()
        progress = 0L
        val count = frameCount
        // A new array on each show; a thread from an earlier show keeps writing into the array
        // that show made, which is no longer drawn.
        val loaded = arrayOfNulls<Bitmap>(count)
        frames = loaded
        // Without a video no frames are loaded and all cells stay grey.
        val path = video?.absolutePath ?: return@apply
        thread {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                for (i in 0 until count) {
                    // The middle of each of count equal parts, in microseconds.
                    val frame = retriever.getFrameAtTime((2 * i + 1) * maxDuration * 500 / count) ?: continue
                    // Scaled to 160 pixels tall, keeping proportions: a 1920x1080 frame becomes
                    // 284x160 in integer maths.
                    loaded[i] = Bitmap.createScaledBitmap(frame, 160 * frame.width / frame.height, 160, true)
                    // postInvalidate, since this runs off the main thread; each frame shows as
                    // soon as it loads.
                    postInvalidate()
                }
            } catch (e: RuntimeException) {
                // Unreadable video: the cells stay grey.
            } finally {
                // Releases the retriever on success or failure.
                retriever.release()
            }
        }
        invalidate()
    }

    /** Moves the cursor; reaching the end of the range reports onProgressCompleted. */
    fun seekTo(millis: Long) {
        // A repeat of the same time sends no callback twice.
        if (millis == progress) return
        progress = millis
        invalidate()
        // Any time at or past the range's end counts as completed.
        if (millis >= presenter.endMillis) listener?.onProgressCompleted(presenter.startMillis, presenter.endMillis)
        else listener?.onProgressChanged(millis)
    }

    /**
     * Example: width 1000 and maxDuration 10000 put 2500 ms at x 250; with no duration everything
     * maps to 0.
     */
    private fun xOf(millis: Long) = if (maxDuration > 0) width * millis.toFloat() / maxDuration else 0f

    override fun onDraw(canvas: Canvas) {
        // coerceAtLeast(1) avoids dividing by zero before show has sized the array.
        val cellWidth = width.toFloat() / frames.size.coerceAtLeast(1)
        frames.forEachIndexed { i, frame ->
            cell.set(i * cellWidth, 0f, (i + 1) * cellWidth, height.toFloat())
            if (frame != null) canvas.drawBitmap(frame, null, cell, paint)
            else canvas.drawRect(cell, paint.apply { color = Color.GRAY })
        }
        val start = xOf(presenter.startMillis)
        val end = xOf(presenter.endMillis)
        // Dims the parts of the strip outside the selected range.
        paint.color = 0x99000000.toInt()
        canvas.drawRect(0f, 0f, start, height.toFloat(), paint)
        canvas.drawRect(end, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = Color.WHITE
        canvas.drawRect(start, 0f, end, 2 * density, paint)
        canvas.drawRect(start, height - 2 * density, end, height.toFloat(), paint)
        // Handles sit inside the range, the start handle right of its line and the end handle left
        // of it.
        canvas.drawRect(start, 0f, start + handleWidth, height.toFloat(), paint)
        canvas.drawRect(end - handleWidth, 0f, end, height.toFloat(), paint)
        val cursor = xOf(progress)
        paint.color = Color.YELLOW
        canvas.drawRect(cursor - density, 0f, cursor + density, height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val start = xOf(presenter.startMillis)
                val end = xOf(presenter.endMillis)
                // The handle nearer the touch is chosen by the midpoint between the two.
                val isStart = event.x < (start + end) / 2
                // The start handle lies right of its time, the end handle left of its time.
                val handle = if (isStart) start + handleWidth / 2 else end - handleWidth / 2
                // Touches farther than half a handle plus the extra space are declined, so the
                // gesture passes on.
                if (abs(event.x - handle) > handleWidth / 2 + extraDragSpace) return false
                dragStart = isStart
                dragOffset = event.x - if (isStart) start else end
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onSelectRangeStart()
            }
            MotionEvent.ACTION_MOVE -> {
                val isStart = dragStart ?: return false
                // The presenter clamps the fraction to 0..1 and keeps the range at least
                // minDuration long.
                presenter.moveHandle(isStart, (event.x - dragOffset) / width)
                invalidate()
                listener?.onSelectRange(presenter.startMillis, presenter.endMillis)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Ignores a release when no handle was grabbed.
                dragStart ?: return false
                dragStart = null
                listener?.onSelectRangeEnd(presenter.startMillis, presenter.endMillis)
            }
        }
        return true
    }
}
