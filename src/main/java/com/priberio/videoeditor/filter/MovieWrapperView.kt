/*
 * A FrameLayout subclass with no extra behavior. Its three standard constructors let it be created
 * in code or inflated from XML.
 */
package com.priberio.videoeditor.filter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MovieWrapperView : FrameLayout {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }
}
