/*
 * Implements the outside-touch listener with a handler that ignores every event.
 */
package com.priberio.screenrecorder.utils

import android.view.MotionEvent
import android.view.View

class TouchOutsideView : OnTouchOutsideViewListener {
    override fun onTouchOutside(view: View?, event: MotionEvent?) {}
}
