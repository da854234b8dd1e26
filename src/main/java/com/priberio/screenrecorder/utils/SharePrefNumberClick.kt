/*
 * Keeps a single click counter in its own private SharedPreferences file and exposes it as a
 * property plus increment and reset helpers. getInstance must run first to set the shared lateinit
 * preferences field, and it always returns the one companion instance.
 */
package com.priberio.screenrecorder.utils

import android.content.Context
import android.content.SharedPreferences

class SharePrefNumberClick {
    var numberClickView: Int
        get() = sharedPreferences.getInt(NUMBER_CLICK, 0)
        set(numberClickViewVideo) {
            sharedPreferences.edit().putInt(NUMBER_CLICK, numberClickViewVideo).apply()
        }

    fun incrementNumberClickView() {
        // Reads the current count through the getter and stores one more. For example, a stored 4
        // becomes 5, and an unset key counts as 0 and becomes 1.
        sharedPreferences.edit().putInt(NUMBER_CLICK, numberClickView + 1).apply()
    }

    fun resetNumberClickView() {
        sharedPreferences.edit().putInt(NUMBER_CLICK, 0).apply()
    }

    companion object {
        private lateinit var sharedPreferences: SharedPreferences
        private const val SHARE_PREF_NAME = "Shared Preferences Number Click"
        private const val NUMBER_CLICK = "Number click view"
        private val sharePref = SharePrefNumberClick()


        /**
         * Opens the file on the first call only, using that call's Context, with the same
         * double-checked lock.
         */
        fun getInstance(context: Context): SharePrefNumberClick {
            if (!this::sharedPreferences.isInitialized) {
                synchronized(SharePrefNumberClick::class.java) {
                    if (!this::sharedPreferences.isInitialized) {
                        sharedPreferences = context.getSharedPreferences(
                            SHARE_PREF_NAME, Context.MODE_PRIVATE
                        )
                    }
                }
            }
            return sharePref
        }
    }
}
