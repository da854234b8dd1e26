package com.priberio.screenrecorder.utils

import android.content.Context
import android.util.DisplayMetrics
import kotlin.math.roundToInt

object PixelUtil {
    /**
     * Converts DP to Pixels
     * @param context Android Context
     * @param dp Density Pixels
     * @return value in Pixels
     */
    fun dpToPx(context: Context, dp: Int): Int {
        // The result is rounded to the nearest pixel. With a scale of 1.5, 3 dp (4.5) becomes 5
        // px.
        return (dp * getPixelScaleFactor(context)).roundToInt()
    }

    /**
     * Converts Pixels to DP
     * @param context Android Context
     * @param px in Pixels
     * @return value in Density Pixels
     */
    fun pxToDp(context: Context, px: Int): Int {
        return (px / getPixelScaleFactor(context)).roundToInt()
    }

    /**
     * Scale is the logical densityDpi divided by 160. For example, densityDpi 320 gives 2.0, so
     * 10 dp becomes 20 px.
     */
    private fun getPixelScaleFactor(context: Context): Float {
        val displayMetrics = context.resources.displayMetrics
        return displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    }
}
