/*
 * Lays a TextureView fed by the player into the rectangle where the video is shown, videoRect, and
 * keeps the crop window in the same view coordinates. initBounds sets the video size and asks for
 * layout. onLayout then computes videoRect and resets the window whenever that rectangle changes.
 * Touches move or resize the window inside videoRect. cropRect scales the window back to video
 * pixels. setFixedAspectRatio only sets a flag; the ratio is applied to the window by
 * setAspectRatio or by the next change of videoRect.
 */
package com.priberio.videoeditor.cropview.window

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.TextureView
import android.widget.FrameLayout
import com.google.android.exoplayer2.SimpleExoPlayer
import com.priberio.videoeditor.cropview.util.ImageViewUtil
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows the player's video (centred, never scaled up) with a crop window over it that can be
 * moved, and resized from its corners, keeping the aspect ratio when it is fixed.
 */
class CropVideoView : FrameLayout {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    private val density = resources.displayMetrics.density
    /**
     * A touch within 24 dp of the nearest corner on both axes resizes; further inside it moves the
     * window.
     */
    private val touchRadius = 24 * density
    /**
     * Smallest side when resizing, unless the room left up to the video edge is smaller.
     */
    private val minSize = 48 * density
    /**
     * The only child, positioned by hand in onLayout to cover videoRect exactly.
     */
    private val textureView = TextureView(context).also { addView(it) }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var videoWidth = 0
    private var videoHeight = 0
    private var videoRect = Rect()
    private val window = RectF()
    private var fixedAspectRatio = false
    private var aspectRatio = 1f
    private var dragging = false
    private var resizing = false
    private var dragLeft = false
    private var dragTop = false
    private var lastX = 0f
    private var lastY = 0f

    fun setPlayer(player: SimpleExoPlayer) = player.setVideoTextureView(textureView)

    /** The video's size; at 90 or 270 degrees the picture is shown turned, so the sides swap. */
    fun initBounds(videoWidth: Int, videoHeight: Int, rotationDeg: Int) {
        // Negative angles work too: -90 % 180 is -90, not zero. A 1920x1080 video at 90 degrees is
        // handled as 1080 wide and 1920 high.
        val sideways = rotationDeg % 180 != 0
        this.videoWidth = if (sideways) videoHeight else videoWidth
        this.videoHeight = if (sideways) videoWidth else videoHeight
        requestLayout()
    }

    fun setFixedAspectRatio(fixed: Boolean) {
        fixedAspectRatio = fixed
    }

    /** The window takes this ratio, as large as fits in the video, centred. */
    fun setAspectRatio(x: Int, y: Int) {
        // Example: 16 and 9 give about 1.78. The window is re-fitted at once, even while
        // fixedAspectRatio is false.
        aspectRatio = x.toFloat() / y
        resetWindow()
    }

    /** The crop in video pixels: left/top the offset, right the WIDTH and bottom the HEIGHT. */
    val cropRect: Rect
        get() {
            if (videoRect.isEmpty) return Rect()
            // The rounded-up side of the shown rect must not shrink the scale.
            val scale = max(videoWidth.toFloat() / videoRect.width(), videoHeight.toFloat() / videoRect.height())
            val l = ((window.left - videoRect.left) * scale).roundToInt()
            val t = ((window.top - videoRect.top) * scale).roundToInt()
            // Rounding up could pass the video's edge, so right and bottom are capped at its size.
            val r = min(((window.right - videoRect.left) * scale).roundToInt(), videoWidth)
            val b = min(((window.bottom - videoRect.top) * scale).roundToInt(), videoHeight)
            return Rect(l, t, r - l, b - t)
        }

    private fun resetWindow() {
        // With a free ratio, or before layout, the window covers the whole shown video.
        window.set(videoRect)
        if (fixedAspectRatio && !videoRect.isEmpty) {
            // Example: videoRect 1000x500 with ratio 1 gives w = min(1000, 500) = 500, so a
            // 500x500 window is centred.
            val w = min(videoRect.width().toFloat(), videoRect.height() * aspectRatio)
            val h = w / aspectRatio
            window.set(videoRect.exactCenterX() - w / 2, videoRect.exactCenterY() - h / 2,
                videoRect.exactCenterX() + w / 2, videoRect.exactCenterY() + h / 2)
        }
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val rect = ImageViewUtil.getBitmapRectCenterInside(videoWidth, videoHeight, right - left, bottom - top)
        textureView.layout(rect.left, rect.top, rect.right, rect.bottom)
        // The window is reset only when the shown rect changes, so a relayout of the same size
        // keeps the user's crop.
        if (rect != videoRect) {
            videoRect = rect
            resetWindow()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (window.isEmpty) return
        paint.style = Paint.Style.FILL
        paint.color = 0x99000000.toInt()
        // Top and bottom bands span the full width; the side bands cover only the window's height,
        // so no area is shaded twice.
        canvas.drawRect(videoRect.left.toFloat(), videoRect.top.toFloat(), videoRect.right.toFloat(), window.top, paint)
        canvas.drawRect(videoRect.left.toFloat(), window.bottom, videoRect.right.toFloat(), videoRect.bottom.toFloat(), paint)
        canvas.drawRect(videoRect.left.toFloat(), window.top, window.left, window.bottom, paint)
        canvas.drawRect(window.right, window.top, videoRect.right.toFloat(), window.bottom, paint)
        paint.color = Color.WHITE
        // Draws a dot at each of the four corners.
        for (x in floatArrayOf(window.left, window.right)) for (y in floatArrayOf(window.top, window.bottom)) {
            canvas.drawCircle(x, y, 6 * density, paint)
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2 * density
        canvas.drawRect(window, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Chooses the nearest corner, side by side; a tie picks the right or bottom edge.
                dragLeft = abs(x - window.left) < abs(x - window.right)
                dragTop = abs(y - window.top) < abs(y - window.bottom)
                resizing = abs(x - if (dragLeft) window.left else window.right) < touchRadius &&
                    abs(y - if (dragTop) window.top else window.bottom) < touchRadius
                dragging = resizing || window.contains(x, y)
                // Returning false on down means this view gets no more events for the gesture.
                if (!dragging) return false
                // Stops scrolling parents from taking the gesture while the window is dragged.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return false
                if (resizing) resize(x, y) else move(x - lastX, y - lastY)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        // Updated after every handled event, so move always gets the step since the last one.
        lastX = x
        lastY = y
        return true
    }

    private fun move(dx: Float, dy: Float) {
        // The lower bound, zero or less, is the room to the left; the upper bound, zero or more,
        // is the room to the right. Example: window.left 50 and videoRect.left 40 allow dx down to
        // -10.
        val ox = dx.coerceIn(videoRect.left - window.left, max(0f, videoRect.right - window.right))
        val oy = dy.coerceIn(videoRect.top - window.top, max(0f, videoRect.bottom - window.bottom))
        window.offset(ox, oy)
    }

    /** Drags the chosen corner; the opposite corner stays put. */
    private fun resize(x: Float, y: Float) {
        // The corner opposite the dragged one.
        val anchorX = if (dragLeft) window.right else window.left
        val anchorY = if (dragTop) window.bottom else window.top
        val maxW = if (dragLeft) anchorX - videoRect.left else videoRect.right - anchorX
        val maxH = if (dragTop) anchorY - videoRect.top else videoRect.bottom - anchorY
        // The cap by maxW comes last, so it wins over minSize when the room is smaller.
        var w = min(max(abs(x - anchorX), minSize), maxW)
        var h = min(max(abs(y - anchorY), minSize), maxH)
        if (fixedAspectRatio) {
            // Takes the larger of w and h*ratio, then caps it to fit both limits. Example: ratio
            // 2, w 100, h 80, maxW 300, maxH 100 gives min(160, 200) = 160, so h = 80.
            w = min(max(w, h * aspectRatio), min(maxW, maxH * aspectRatio))
            h = w / aspectRatio
        }
        window.set(
            if (dragLeft) anchorX - w else anchorX, if (dragTop) anchorY - h else anchorY,
            if (dragLeft) anchorX else anchorX + w, if (dragTop) anchorY else anchorY + h
        )
    }
}
