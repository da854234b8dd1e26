package com.priberio.videoeditor.trimview

import kotlin.math.max
import kotlin.math.min

/**
 * The selected range of the trimmer: [startMillis, endMillis] inside [0, maxDuration], at least
 * minDuration long (or the whole video when it is shorter).
 */
class VideoTrimmerPresenter {
    var maxDuration = 0L
    var minDuration = 0L
    var startMillis = 0L
        private set
    var endMillis = 0L
        private set

    fun reset() {
        startMillis = 0L
        endMillis = maxDuration
    }

    /** Moves the start (or end) handle to the time at [fraction] of the strip. */
    fun moveHandle(isStart: Boolean, fraction: Float) {
        val millis = (fraction.coerceIn(0f, 1f) * maxDuration).toLong()
        if (isStart) startMillis = min(millis, max(0L, endMillis - minDuration))
        else endMillis = max(millis, min(maxDuration, startMillis + minDuration))
    }
}
