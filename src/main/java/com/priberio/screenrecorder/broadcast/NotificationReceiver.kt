/*
 * Logs the integer action extra carried by each received broadcast. It also holds private helpers
 * that act on a given Context: one starts the system screen-capture consent screen, one opens
 * MainActivity, and one cancels notification 1, shows the home screen and ends the process.
 */
package com.priberio.screenrecorder.broadcast

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.priberio.screenrecorder.view.activity.MainActivity
import kotlin.system.exitProcess

class NotificationReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_RECORD = "record"
        const val ACTION_SETTING = "setting"
        const val ACTION_SCREEN_SHOT = "screenshot"
        const val ACTION_HOME = "home"
        const val ACTION_EXIT = "exit"
        private const val TAG = "NOTIFICATION"
    }

    /**
     * Assigned only inside requestMediaProjection, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMediaProjectionManager: MediaProjectionManager

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null action and nothing is logged; a missing extra gives 0, which
        // is logged.
        val action = intent?.getIntExtra("key recorder action", 0)
        action?.let { Log.d(TAG, action.toString()) }
    }

    private fun requestMediaProjection(context: Context?) {
        mMediaProjectionManager =
            context!!.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        context.startActivity(mMediaProjectionManager.createScreenCaptureIntent())
    }

    private fun openHomeActivity(context: Context?) {
        val homeIntent = Intent(context, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(context, 0, homeIntent, 0)

        context!!.startActivity(homeIntent)
    }

    private fun closeApp(context: Context?) {
        // Notification id 1 is cancelled first because nothing runs after exitProcess.
        NotificationManagerCompat.from(context!!).cancel(1)
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(intent)
        // Terminates the process with status 1 right after the home intent is sent.
        exitProcess(1)
    }
}
