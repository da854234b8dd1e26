/*
 * Exercises the floating bubble that CustomFloatingViewService shows, using the helpers from
 * Flow.kt to start it and find its views. Bubble menu buttons and notification buttons are checked
 * by the activity each one starts and by the request named in that intent's extras. drag feeds a
 * down, move and up to the bubble's collapse_view, which is how the side mirroring, the trash drop
 * and the idle fade are reached. press inflates the service's latest foreground notification,
 * clicks one of its views and hands the service the next started service intent, standing in for
 * the system's delivery.
 */
package com.priberio.screenrecorder.recording

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.service.CustomFloatingViewService
import com.priberio.screenrecorder.view.activity.ActivityRequestPermissions
import com.priberio.screenrecorder.view.activity.MainActivity
import com.priberio.screenrecorder.view.activity.RecorderActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class BubbleTest {
    /**
     * The request is read under ACTION_REQUEST, or under MY ACTION when that is null; a null
     * intent or missing extras throws.
     */
    private fun action(intent: Intent?) = intent!!.extras!!.run { getString("ACTION_REQUEST") ?: getString("MY ACTION") }

    @Test
    fun bubbleOverTheScreenExpandsAndItsButtonsAct() {
        startBubble()
        // The bubble starts collapsed, and a click on the collapse view expands it.
        assertEquals(View.GONE, view<View>(R.id.expanded_container).visibility)
        click(R.id.collapse_view)
        assertEquals(View.VISIBLE, view<View>(R.id.expanded_container).visibility)
        click(R.id.btn_home_main_menu)
        // next skips any other activities started before, so only the MainActivity intent matters
        // here.
        assertTrue(next(MainActivity::class.java) != null)
        click(R.id.btn_setting_main_menu)
        assertEquals("ACTION_SHOW_DIALOG_QUICK_SETTING", action(next(RecorderActivity::class.java)))
        click(R.id.btn_recording_main_menu)
        assertEquals("ACTION_RECORDING", action(next(ActivityRequestPermissions::class.java)))
        click(R.id.btn_camera_main_menu)
        assertEquals("ACTION_SCREENSHOT", action(next(ActivityRequestPermissions::class.java)))
    }

    private fun drag(fromX: Float, toX: Float, toY: Float) {
        val handle = view<View>(R.id.collapse_view)
        val t = SystemClock.uptimeMillis()
        // The down is at fromX with y fixed at 150, while the move and up both go to the target,
        // so the bubble is released at (toX, toY).
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, fromX, 150f), Triple(MotionEvent.ACTION_MOVE, toX, toY),
                Triple(MotionEvent.ACTION_UP, toX, toY))) {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
            Host.idle(10)
        }
    }

    /** The user presses that button of the current notification (each start posts it anew, its old buttons cancelled). */
    private fun press(service: CustomFloatingViewService, id: Int) {
        // contentView.apply inflates the RemoteViews into real views under a throwaway
        // FrameLayout, where the button can be clicked and its pending intent sent.
        shadowOf(service).lastForegroundNotification.contentView.apply(app, FrameLayout(app)).findViewById<View>(id).performClick()
        // The intent the click started is passed back by hand because nothing here delivers it to
        // the running service.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
    }

    @Test
    fun restartedWithoutAnIntentTheServiceShowsTheBubble() {
        Host.setUp()
        // A null intent is what the system passes on a sticky restart; the bubble must still come
        // up collapsed.
        Robolectric.buildService(CustomFloatingViewService::class.java).create().get().onStartCommand(null, 0, 1)
        assertEquals(View.GONE, view<View>(R.id.expanded_container).visibility)
    }

    @Test
    fun releaseSideMirrorsTheMenuAndTheTrashClosesIt() {
        val service = startBubble()
        // With countdown and audio off, the consent given later starts the recording at once, with
        // no countdown or audio permission step.
        settings.countdown = false
        settings.recordingAudio = false
        press(service, R.id.notify_recording)
        val metrics = app.resources.displayMetrics
        // Released near the right edge, the root is mirrored to scaleX -1; back at the left it
        // returns to 1.
        drag(20f, metrics.widthPixels - 20f, 150f)
        assertEquals(-1f, view<View>(R.id.root_container).scaleX)
        drag(metrics.widthPixels - 20f, 20f, 150f)
        assertEquals(1f, view<View>(R.id.root_container).scaleX)
        // The trash is the only ImageView among the windows left after the drags.
        val trash = Host.windows().filterIsInstance<ImageView>().single()
        // The drop is at the horizontal centre, 48 dp plus half the trash height above the bottom:
        // at height 1920, density 2 and an 80 px drawable, y = 1920 - 96 - 40 = 1784.
        drag(20f, metrics.widthPixels / 2f, metrics.heightPixels - 48 * metrics.density - trash.drawable.intrinsicHeight / 2f)
        assertTrue(Host.windows().none { it.findViewById<View>(R.id.collapse_view) != null })
        // The consent given after the bubble is gone starts the recording; the notification stops it.
        consent(true)
        press(service, R.id.notify_recording)
        await(RecorderActivity::class.java)
    }

    @Test
    fun leftIdleTheBubbleFadesAndATouchBringsItBack() {
        startBubble()
        // Still opaque at 2900 ms and faded to 0.3 by 3100 ms, so the fade fires in between.
        Host.idle(2900)
        assertEquals(1f, bubble().alpha)
        Host.idle(200)
        assertEquals(0.3f, bubble().alpha)
        // A drag that doesn't move still counts as a touch and restores full alpha.
        drag(10f, 10f, 150f)
        assertEquals(1f, bubble().alpha)
    }

    @Test
    fun notificationButtonsReachTheBubbleActions() {
        val service = startBubble()
        // The local press hides the member one, with this service bound.
        fun press(id: Int) = press(service, id)
        press(R.id.notify_home)
        assertTrue(next(MainActivity::class.java) != null)
        press(R.id.notify_setting)
        assertEquals("ACTION_SHOW_DIALOG_QUICK_SETTING", action(next(RecorderActivity::class.java)))
        press(R.id.notify_recording)
        assertEquals("ACTION_RECORDING", action(next(ActivityRequestPermissions::class.java)))
        press(R.id.notify_screenshot)
        assertEquals("ACTION_SCREENSHOT", action(next(ActivityRequestPermissions::class.java)))
        var closed = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { closed = true }
        }, IntentFilter("close app"))
        assertFalse(shadowOf(service).isStoppedBySelf)
        press(R.id.notify_close)
        // LocalBroadcastManager.sendBroadcast delivers through the main looper, so one idle is
        // needed before closed can be true.
        Host.idle(1)
        assertTrue(closed && shadowOf(service).isStoppedBySelf)
    }
}
