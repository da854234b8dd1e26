/*
 * Lists the filters the editor offers and builds the GL filter object for each one. createGlFilter
 * returns a new filter every time it is called, so callers do not share an instance.
 */
package com.priberio.videoeditor.filter

import android.content.Context
import com.daasuu.epf.filter.GlBrightnessFilter
import com.daasuu.epf.filter.GlFilter
import com.daasuu.epf.filter.GlGrayScaleFilter
import com.daasuu.epf.filter.GlHighlightShadowFilter
import com.daasuu.epf.filter.GlHueFilter
import com.daasuu.epf.filter.GlVignetteFilter

/**
 * The preview filters of the video filter tool; DEFAULT shows the video unchanged.
 */
enum class FilterType {
    DEFAULT, GRAY_SCALE, HIGHLIGHT_SHADOW, HUE, BRIGHTNESS, VIGNETTE, BRIGHTNESS_MINUS_3;

    companion object {
        @JvmStatic
        fun createGlFilter(filterType: FilterType, context: Context): GlFilter = when (filterType) {
            DEFAULT -> GlFilter()
            GRAY_SCALE -> GlGrayScaleFilter()
            HIGHLIGHT_SHADOW -> GlHighlightShadowFilter()
            HUE -> GlHueFilter()
            BRIGHTNESS -> GlBrightnessFilter().apply { setBrightness(0.3f) }
            VIGNETTE -> GlVignetteFilter()
            BRIGHTNESS_MINUS_3 -> GlBrightnessFilter().apply { setBrightness(-0.3f) }
        }
    }
}
