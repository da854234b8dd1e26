/*
 * Stores the screen recorder's settings in one private SharedPreferences file and exposes each
 * setting as a property that reads with a fixed default and writes through apply(). Call
 * getInstance with a Context first: it opens the file into a lateinit companion field shared by
 * every property, then returns the one instance the companion builds. Reading or setting any
 * property before that throws UninitializedPropertyAccessException. An Intent is kept by turning
 * it into a URI string and parsing it back on read.
 */
package com.priberio.screenrecorder.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import java.net.URISyntaxException

class SettingsSharedPref {
    /**
     * The same flag is used both to write and to read the Intent string, so a stored value is
     * always parsed in the format it was written in.
     */
    private val flag: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) Intent.URI_INTENT_SCHEME else 0

    /**
     * Returns 1080 until a value has been saved.
     */
    var resolution: Int
        get() = sharedPreferences.getInt(RESOLUTION, 1080)
        set(resolution) {
            // apply() writes to disk in the background, but a read right after the set already
            // returns the new value.
            sharedPreferences.edit().putInt(RESOLUTION, resolution).apply()
        }

    var language: Int
        get() = sharedPreferences.getInt(LANGUAGE, 0)
        set(language) {
            sharedPreferences.edit().putInt(LANGUAGE, language).apply()
        }

    var quality: Int
        get() = sharedPreferences.getInt(QUALITY, 0)
        set(quality) {
            sharedPreferences.edit().putInt(QUALITY, quality).apply()
        }

    var recordingAudio: Boolean
        get() = sharedPreferences.getBoolean(RECORDING_AUDIO, true)
        set(recording) {
            sharedPreferences.edit().putBoolean(RECORDING_AUDIO, recording).apply()
        }

    var camera: Boolean
        get() = sharedPreferences.getBoolean(CAMERA, true)
        set(camera) {
            sharedPreferences.edit().putBoolean(CAMERA, camera).apply()
        }

    var notification: Boolean
        get() = sharedPreferences.getBoolean(NOTIFICATION, false)
        set(notification) {
            sharedPreferences.edit().putBoolean(NOTIFICATION, notification).apply()
        }

    var showRecodingTime: Boolean
        get() = sharedPreferences.getBoolean(SHOOTING_TIME, true)
        set(showRecodingTime) {
            sharedPreferences.edit().putBoolean(SHOOTING_TIME, showRecodingTime).apply()
        }

    var countdown: Boolean
        get() = sharedPreferences.getBoolean(COUNTDOWN, true)
        set(countdown) {
            sharedPreferences.edit().putBoolean(COUNTDOWN, countdown).apply()
        }

    var countdownValue: Int
        get() = sharedPreferences.getInt(COUNTDOWN_VALUE, 3)
        set(countdownValue) {
            sharedPreferences.edit().putInt(COUNTDOWN_VALUE, countdownValue).apply()
        }

    var sortBy: Boolean
        get() = sharedPreferences.getBoolean(SORT_BY, true)
        set(sortBy) {
            sharedPreferences.edit().putBoolean(SORT_BY, sortBy).apply()
        }

    var isFirstInstall: Boolean
        get() = sharedPreferences.getBoolean(IS_FIRST_INSTALL, true)
        set(value) {
            sharedPreferences.edit().putBoolean(IS_FIRST_INSTALL, value).apply()
        }

    @get:Throws(URISyntaxException::class)
    var dataActivityResult: Intent?
        get() = dataActivityResultString?.let { Intent.parseUri(it, flag) }
        set(value) {
            // Setting null stores null, so the getter then returns null just as it does when the
            // key was never written.
            dataActivityResultString = value?.toUri(flag)
        }

    private var dataActivityResultString: String?
        private get() = sharedPreferences.getString(DATA_ACTIVITY_RESULT, null)
        private set(value) {
            sharedPreferences.edit().putString(DATA_ACTIVITY_RESULT, value).apply()
        }

    companion object {
        private lateinit var sharedPreferences: SharedPreferences
        private const val SHARE_PREF_NAME = "Setting Shared Preferences"
        private const val RESOLUTION = "resolution"
        private const val LANGUAGE = "language"
        private const val CAMERA = "camera"
        private const val IS_FIRST_INSTALL = "is first install"
        private const val DATA_ACTIVITY_RESULT = "data activity result"
        private const val RECORDING_AUDIO = "recording audio"
        private const val QUALITY = "quality"
        private const val SHOOTING_TIME = "shooting time"
        private const val NOTIFICATION = "notification"
        private const val COUNTDOWN = "countdown"
        private const val COUNTDOWN_VALUE = "countdown value"
        private const val SORT_BY = "sort by"
        /**
         * This instance is built before the preferences field is set. That works because every
         * property reads the field only when it is used.
         */
        private val sharePref = SettingsSharedPref()

        @JvmStatic
        fun getInstance(context: Context): SettingsSharedPref {
            // Double-checked locking: the outer check skips the lock once the field is set, and
            // the inner check stops a second waiting thread from assigning it again. Only the
            // first caller's Context is used to open the file.
            if (!::sharedPreferences.isInitialized) {
                synchronized(SettingsSharedPref::class.java) {
                    if (!::sharedPreferences.isInitialized) {
                        sharedPreferences = context.getSharedPreferences(
                            SHARE_PREF_NAME,
                            Context.MODE_PRIVATE
                        )
                    }
                }
            }
            // Every call returns the same instance, whatever Context is passed.
            return sharePref
        }

    }
}
