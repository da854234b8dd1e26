/*
 * Turns its first child only at draw time. The child is measured with swapped sides when sideways,
 * centred in layout, and the canvas is then rotated about this view's centre. Setting angle
 * triggers a new measure and redraw.
 */
package com.priberio.videoeditor.flip

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewGroup
import kotlin.math.abs

/**
 * Shows its one child turned by [angle] degrees, a multiple of 90; positive turns counter-clockwise.
 * At 90 and 270 the child is measured with width and height swapped.
 */
class RotateLayout : ViewGroup {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    /**
     * Layout is requested as well as a redraw because a sideways angle swaps the measured size.
     */
    var angle = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /**
     * abs makes negative angles work: -90 % 180 is -90 and 450 % 180 is 90, both sideways.
     */
    private val isSideways get() = abs(angle % 180) == 90

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val child = getChildAt(0)
        if (child == null) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec))
            return
        }
        // Sideways, the child gets the height limit as its width and the width limit as its
        // height. Example: in a 300x500 slot it is measured against 500 wide and 300 high.
        if (isSideways) measureChild(child, heightMeasureSpec, widthMeasureSpec)
        else measureChild(child, widthMeasureSpec, heightMeasureSpec)
        val w = if (isSideways) child.measuredHeight else child.measuredWidth
        val h = if (isSideways) child.measuredWidth else child.measuredHeight
        // resolveSize keeps the turned size within what the parent allows.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val child = getChildAt(0) ?: return
        // Centred, so turning about this layout's centre turns the child about its own.
        val left = (r - l - child.measuredWidth) / 2
        val top = (b - t - child.measuredHeight) / 2
        child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.save()
        // Negated because a positive canvas.rotate turns clockwise and angle counts
        // counter-clockwise.
        canvas.rotate(-angle.toFloat(), width / 2f, height / 2f)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
