/*
 * Turns a count of seconds into zero-padded clock strings.
 */
package com.priberio.screenrecorder.utils

object UtilDateTime {
    fun formatLongStringTime(seconds: Int): String {
        // Hours are not wrapped, so 3725 gives "01:02:05" and 360000 gives "100:00:00".
        var hours = (seconds / 3600).toString()

        if (seconds / 3600 < 10) {
            hours = "0$hours"
        }
        var minutes = (seconds % 3600 / 60).toString()
        if (seconds % 3600 / 60 < 10) {
            minutes = "0$minutes"
        }
        var second = (seconds % 60 % 60).toString()
        if (seconds % 60 % 60 < 10) {
            second = "0$second"
        }
        return String.format("%s:%s:%s", hours, minutes, second)
    }

    fun formatStringShortTime(seconds: Int): String {
        // Hours are dropped, so 3725 gives "02:05" and 3600 gives "00:00".
        var minutes = (seconds % 3600 / 60).toString()
        if (seconds % 3600 / 60 < 10) {
            minutes = "0$minutes"
        }
        var second = (seconds % 60 % 60).toString()
        if (seconds % 60 % 60 < 10) {
            second = "0$second"
        }
        return String.format("%s:%s", minutes, second)
    }
}
