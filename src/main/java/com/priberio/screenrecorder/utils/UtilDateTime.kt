package com.priberio.screenrecorder.utils

object UtilDateTime {
    /**
     * HH:mm:ss with each part zero-padded; hours are not capped, e.g. 3725 gives "01:02:05".
     */
    fun formatLongStringTime(seconds: Int): String {
        var hours = java.lang.Long.toString((seconds / 3600).toLong())

        if (seconds / 3600 < 10) {
            hours = "0$hours"
        }
        var minutes = java.lang.Long.toString((seconds % 3600 / 60).toLong())
        if (seconds % 3600 / 60 < 10) {
            minutes = "0$minutes"
        }
        var second = java.lang.Long.toString((seconds % 60 % 60).toLong())
        if (seconds % 60 % 60 < 10) {
            second = "0$second"
        }
        return java.lang.String.format("%s:%s:%s", hours, minutes, second)
    }

    /**
     * Hours are dropped, so minutes wrap at 60, e.g. 3725 gives "02:05".
     */
    fun formatStringShortTime(seconds: Int): String {
        var minutes = java.lang.Long.toString((seconds % 3600 / 60).toLong())
        if (seconds % 3600 / 60 < 10) {
            minutes = "0$minutes"
        }
        var second = java.lang.Long.toString((seconds % 60 % 60).toLong())
        if (seconds % 60 % 60 < 10) {
            second = "0$second"
        }
        return java.lang.String.format("%s:%s", minutes, second)
    }
}
