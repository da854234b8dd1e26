/*
 * Covers screenshots from the bubble with ShadowCaptureConsent and ShadowScreenProjection in
 * place, so a granted consent yields a projection whose virtual display paints one gray frame. The
 * saved photo is checked by folder, pixel size and file count, and the preview dialog by its text
 * and the edit intent it starts. The last test drives the preview's delete and its confirmation
 * dialog on a JPEG written straight to disk.
 */
package com.priberio.screenrecorder.recording

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.view.activity.ActivityRequestPermissions
import com.priberio.screenrecorder.view.activity.EditPhotoActivity
import com.priberio.screenrecorder.view.activity.RecorderActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class, ShadowCaptureConsent::class, ShadowScreenProjection::class])
class ScreenshotTest {
    /**
     * The idle lets the frame posted by the projection shadow be drawn and saved; the result is
     * the preview intent, or null when none was started.
     */
    private fun shoot(): Intent? {
        click(R.id.btn_camera_main_menu)
        Host.idle(50)
        return next(RecorderActivity::class.java)
    }

    @Test
    fun firstScreenshotAsksConsentThenSavesTheScreenAndPreviewsIt() {
        startBubble()
        click(R.id.btn_camera_main_menu)
        // The bubble is hidden while consent is asked, so it stays out of the captured frame, and
        // is shown again once the frame is taken.
        assertEquals(0f, bubble().alpha)
        consent(true)
        Host.idle(50)
        assertEquals(1f, bubble().alpha)
        val preview = next(RecorderActivity::class.java)!!
        val photo = File(preview.getStringExtra("EXTRA_PREVIEW_SCREENSHOT_URI")!!)
        assertEquals(folder("ScreenPhotos"), photo.parentFile)
        val saved = BitmapFactory.decodeFile(photo.path)
        val screen = app.resources.displayMetrics
        // The saved bitmap has exactly the display's pixel width and height.
        assertEquals(screen.widthPixels to screen.heightPixels, saved.width to saved.height)
        val dialog = open(preview)
        assertTrue("Screenshot Saved" in Host.texts(dialog.window!!.decorView))
        dialog.findViewById<View>(R.id.btn_edit).performClick()
        val edit = next(EditPhotoActivity::class.java)!!.extras!!
        assertTrue(edit.keySet().any { edit.get(it) == photo.path })
        // The consent is asked once: the next screenshot goes straight to a new file.
        val again = shoot()!!
        assertNull(next(ActivityRequestPermissions::class.java))
        assertTrue(File(again.getStringExtra("EXTRA_PREVIEW_SCREENSHOT_URI")!!).exists())
        assertEquals(2, folder("ScreenPhotos").list()!!.size)
    }

    @Test
    fun withPreviewOffTheScreenshotRefreshesThePhotoTab() {
        startBubble()
        // With camera off, no preview activity may start; the tab is told instead by exactly one
        // ACTION_UPDATE.
        settings.camera = false
        var updates = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { updates++ }
        }, IntentFilter("ACTION_UPDATE"))
        click(R.id.btn_camera_main_menu)
        consent(true)
        Host.idle(50)
        assertNull(next(RecorderActivity::class.java))
        assertEquals(1, updates)
        assertEquals(1, folder("ScreenPhotos").list()!!.size)
    }

    @Test
    fun deleteAsksFirstAndRemovesTheFileOnlyWhenConfirmed() {
        Host.setUp()
        val photo = File(folder("ScreenPhotos"), "shot.jpg")
        photo.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val preview = open(RecorderActivity.createIntent(app, RecorderActivity.ACTION_SHOW_DIALOG_PREVIEW_SCREENSHOT, photo.path))
        preview.findViewById<View>(R.id.btn_delete).performClick()
        // Cancelling the confirmation keeps both the file and the preview.
        dialog().findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(photo.exists() && preview.isShowing)
        preview.findViewById<View>(R.id.btn_delete).performClick()
        // dialog() returns the latest dialog, which is now the confirmation; its delete must
        // remove the file and close the preview.
        dialog().findViewById<View>(R.id.btn_delete).performClick()
        assertFalse(photo.exists() || preview.isShowing)
    }
}
