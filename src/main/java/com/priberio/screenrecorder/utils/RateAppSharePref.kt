/*
 * Keeps two rate-app values in a private SharedPreferences file: a show flag and a counter for
 * main-activity creations. getInstance opens the file on its first call and returns the same
 * shared instance every time. The getters and setters all read that companion-level preferences
 * field, so getInstance must run before any of them.
 */
package com.priberio.screenrecorder.utils

import android.content.Context
import android.content.SharedPreferences

class RateAppSharePref {

    companion object {
        private const val NUMBER_CREATED_MAIN_ACTIVITY = "NUMBER_CREATED_MAIN_ACTIVITY"
        private const val IS_SHOW_RATE_APP = "IS_SHOW_RATE_APP"
        private const val SHARE_PREF_NAME = "Shared Preferences Rate App"
        private lateinit var sharedPreferences: SharedPreferences
        private val sharePref = RateAppSharePref()

        /**
         * Double-checked locking opens the preferences only once. A Context passed on later calls
         * is ignored.
         */
        fun getInstance(context: Context): RateAppSharePref {
            if (!Companion::sharedPreferences.isInitialized) {
                synchronized(RateAppSharePref::class.java) {
                    if (!Companion::sharedPreferences.isInitialized) {
                        sharedPreferences =
                            context.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE)
                    }
                }
            }
            return sharePref
        }
    }

    fun isShowRateApp(): Boolean {
        // Returns false until a value has been stored.
        return sharedPreferences.getBoolean(IS_SHOW_RATE_APP, false)
    }

    fun setShowRateApp(isShowRateApp: Boolean) {
        sharedPreferences.edit().putBoolean(IS_SHOW_RATE_APP, isShowRateApp).apply()
    }

    fun getNumberCreatedMainActivity(): Int {
        return sharedPreferences.getInt(NUMBER_CREATED_MAIN_ACTIVITY, 0)
    }

    fun setNumberCreatedMainActivity(numberCreatedMainActivity: Int) {
        sharedPreferences.edit().putInt(NUMBER_CREATED_MAIN_ACTIVITY, numberCreatedMainActivity)
            .apply()
    }

    /**
     * Reads and writes as separate steps with no lock, so two calls running at the same time can
     * both write the same count. From an empty file, the first call stores 1.
     */
    fun incrementNumberCreatedMainActivity() {
        sharedPreferences.edit()
            .putInt(NUMBER_CREATED_MAIN_ACTIVITY, getNumberCreatedMainActivity() + 1).apply()
    }

}
