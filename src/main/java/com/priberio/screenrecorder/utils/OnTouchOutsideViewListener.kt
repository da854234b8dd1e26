/*
 * Single-method callback interface that takes a nullable View and MotionEvent.
 */
package com.priberio.screenrecorder.utils

import android.view.MotionEvent
import android.view.View

interface OnTouchOutsideViewListener {
    fun onTouchOutside(view: View?, event: MotionEvent?)
}
