/*
 * Drives MainActivity under Robolectric, with ShadowMediaScanner standing in for media scanning,
 * and checks what a user meets on start: four bottom-navigation pages kept in step with the pager,
 * the floating bubble service, the how-to-use guide, the overlay-permission request, the close
 * dialog, the broadcast snackbars and the review prompt. Each test builds activities through
 * start() after Host.setUp() and reads windows and requested services through Host. The guide and
 * rate tests depend on state that outlives one activity, so they destroy each activity before
 * starting the next.
 */
package com.priberio.screenrecorder.start

import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.service.CustomFloatingViewService
import com.priberio.screenrecorder.utils.RateAppSharePref
import com.priberio.screenrecorder.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class MainActivityTest {
    /**
     * Used only to reach RateAppSharePref in the rate test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Host.setUp()

    /**
     * setup() runs create, start, resume and visible; the controller is returned so tests can
     * get() the activity or drive pause, stop and destroy.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

    @Test
    fun startShowsTheFourPagesAndStartsTheBubbleService() {
        val activity = start().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_bottom_view)
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(4, pager.adapter!!.itemCount)
        // Page indexes run 0 to 3, so the settings item maps to the last page; the next lines
        // check the opposite direction too.
        nav.selectedItemId = R.id.btn_setting
        assertEquals(3, pager.currentItem)
        // No smooth scroll, so the page change and the navigation update happen at once.
        pager.setCurrentItem(1, false)
        assertEquals(R.id.btn_photo, nav.selectedItemId)

        val service = Host.startRequestedService(CustomFloatingViewService::class.java)
        // A foreground notification shows startForeground was called; a window holding
        // collapse_view shows the bubble was added.
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(Host.windows().any { it.findViewById<View>(R.id.collapse_view) != null })
    }

    @Test
    fun howToUseShowsOnTheFirstStartOnly() {
        val first = start()
        // firstNotNullOf throws when no window holds the guide, so a missing guide fails here.
        val pages = Host.windows().firstNotNullOf { it.findViewById<ViewPager2>(R.id.view_pager_how_to_use) }
        assertEquals(5, pages.adapter!!.itemCount)
        repeat(5) {
            Host.idle(300)
            // ViewPager2's first child is its inner RecyclerView, so the holder at currentItem is
            // the page on screen, and its own skip button is clicked.
            val list = pages.getChildAt(0) as RecyclerView
            list.findViewHolderForAdapterPosition(pages.currentItem)!!.itemView.findViewById<Button>(R.id.btn_skip).performClick()
        }
        assertFalse(pages.isAttachedToWindow)
        // The first activity is destroyed so the second start() sees the guide as already shown.
        first.pause().stop().destroy()
        start()
        assertTrue(Host.windows().none { it.findViewById<ViewPager2>(R.id.view_pager_how_to_use) != null })
    }

    @Test
    fun withoutOverlayPermissionTheSettingsScreenIsAsked() {
        // Set before start() so the activity finds no overlay permission while it starts.
        ShadowSettings.setCanDrawOverlays(false)
        val activity = start().get()
        // Drains every started intent until null, since the settings intent need not be the last
        // one.
        val asked = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertTrue(asked.any { it.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION })
    }

    @Test
    fun backAsksToCloseAndYesCloses() {
        val activity = start().get()
        activity.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("Close App?", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.idle(100)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun broadcastsShowSnackbarsAndCloseTheApp() {
        val activity = start().get()
        val broadcasts = LocalBroadcastManager.getInstance(activity)
        broadcasts.sendBroadcast(Intent(MainActivity.ACTION_VIDEO_EDITED))
        Host.idle(1000)
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Video is saved successful!!!", snackbar.text.toString())
        broadcasts.sendBroadcast(Intent("close app"))
        Host.idle(100)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ratePromptIsAskedFromTheThirdCreationUntilShown() {
        // One full create-to-destroy cycle per call; the log is cleared first so only this cycle's
        // review request counts.
        fun reviewAsked(): Boolean {
            ShadowLog.clear()
            start().pause().stop().destroy()
            Host.idle(500)
            return ShadowLog.getLogsForTag("PlayCore").any { it.msg.contains("requestInAppReview") }
        }
        // Creations one and two ask nothing, three and four ask, and once the flag is set no
        // further creation asks.
        assertFalse(reviewAsked())
        assertFalse(reviewAsked())
        assertTrue(reviewAsked())
        assertTrue(reviewAsked())
        RateAppSharePref.getInstance(app).setShowRateApp(true)
        assertFalse(reviewAsked())
    }
}
