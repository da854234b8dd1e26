/*
 * Runs screen recordings from the bubble end to end: the capture consent, the countdown window,
 * the recording controls on the bubble and the preview dialog for the finished file. State is read
 * only through the bubble's views, the activities started and the files under folder's paths, and
 * await is used where the result comes from work off the main thread. pauseIcon reads the resource
 * the pause button's drawable was made from, so the paused and running states are told apart by
 * resource id.
 */
package com.priberio.screenrecorder.recording

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.PowerManager
import android.view.View
import android.widget.ImageView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.service.CustomFloatingViewService
import com.priberio.screenrecorder.view.activity.ActivityRequestPermissions
import com.priberio.screenrecorder.view.activity.EditVideoActivity
import com.priberio.screenrecorder.view.activity.RecorderActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class RecordingTest {
    private fun pauseIcon() = shadowOf((view<ImageView>(R.id.img_pause_or_resume)).drawable).createdFromResId

    @Test
    fun recordFromTheBubbleToThePreviewDialog() {
        startBubble()
        // Granting audio beforehand means the consent alone leads on to the countdown, with no
        // audio permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        click(R.id.collapse_view)
        click(R.id.btn_recording_main_menu)
        consent(true)
        // Each digit is read and then a second is idled, so a countdown of 3 yields 3, 2, 1 across
        // three reads.
        val shown = (1..3).map { digits().text.toString().also { Host.idle(1000) } }
        assertEquals(listOf("3", "2", "1"), shown)
        assertEquals(View.GONE, digits().visibility)
        assertEquals(1f, bubble().alpha)
        assertEquals(View.VISIBLE, view<View>(R.id.chronometer).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.btn_pause_or_resume_menu).visibility)
        Host.idle(100)
        // The same menu button that started the recording stops it.
        click(R.id.btn_recording_main_menu)
        val preview = await(RecorderActivity::class.java)
        // Despite its key, the extra holds a plain file path, which is read into a File.
        val video = File(preview.getStringExtra("EXTRA_PREVIEW_SCREENSHOT_URI")!!)
        assertEquals(folder("ScreenVideos"), video.parentFile)
        assertTrue(video.length() > 0)
        assertEquals(View.GONE, view<View>(R.id.chronometer).visibility)
        // A frame is registered for the file so the preview can build a thumbnail; without one the
        // error dialog shows instead, as the last test checks.
        ShadowMediaMetadataRetriever.addFrame(video.path, 0, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888))
        val dialog = open(preview)
        assertTrue("Video Saved" in Host.texts(dialog.window!!.decorView))
        dialog.findViewById<View>(R.id.btn_edit).performClick()
        val edit = next(EditVideoActivity::class.java)!!.extras!!
        // Any extra equal to the video path is accepted, so the key that carries it isn't fixed by
        // the test.
        assertTrue(edit.keySet().any { edit.get(it) == video.path })
    }

    @Test
    fun deniedConsentStartsNothing() {
        startBubble()
        settings.countdown = true
        click(R.id.btn_recording_main_menu)
        consent(false)
        // Four seconds covers a three-second countdown, yet with consent denied no digits,
        // controls or preview must appear.
        Host.idle(4000)
        assertEquals(View.GONE, digits().visibility)
        assertEquals(View.GONE, view<View>(R.id.btn_pause_or_resume_menu).visibility)
        assertNull(next(RecorderActivity::class.java))
        click(R.id.btn_camera_main_menu)
        // The bubble is hidden while the screenshot consent is asked and shown again after a
        // denial, with no photo saved.
        assertEquals(0f, bubble().alpha)
        consent(false)
        assertEquals(1f, bubble().alpha)
        assertTrue(folder("ScreenPhotos").list()!!.isEmpty())
    }

    @Test
    fun withoutCountdownRecordingStartsAtOnceAndPausesByHandOrWithTheScreen() {
        val service = startBubble()
        settings.countdown = false
        click(R.id.btn_recording_main_menu)
        val permissions = consent(true)
        // Audio is on and RECORD_AUDIO is asked; the screen turns (no second capture prompt), the user denies it and
        // the recording still starts.
        val request = shadowOf(permissions.get()).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        // Pending for-result intents are drained first, so the check after recreate sees only what
        // the new instance starts.
        generateSequence { shadowOf(permissions.get()).nextStartedActivityForResult }.count()
        // recreate stands in for a screen rotation, and the new instance must not open a second
        // capture prompt.
        permissions.recreate()
        assertNull(shadowOf(permissions.get()).nextStartedActivityForResult)
        // The audio permission is denied, yet the recording starts at once because countdown is
        // off.
        permissions.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        Host.idle(1)
        assertEquals(View.GONE, digits().visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.btn_pause_or_resume_menu).visibility)
        // A service intent with KEY_SHOW_RECORDING_TIME set to false must hide the chronometer
        // during a running recording.
        service.onStartCommand(Intent(app, CustomFloatingViewService::class.java)
            .putExtra(CustomFloatingViewService.KEY_SHOW_RECORDING_TIME, false), 0, 3)
        assertEquals(View.GONE, view<View>(R.id.chronometer).visibility)

        val power = shadowOf(app.getSystemService(PowerManager::class.java))
        // Screen off pauses the recording (busy icon), and screen on resumes it (online icon).
        power.setIsInteractive(false)
        Host.idle(5)
        assertEquals(android.R.drawable.presence_video_busy, pauseIcon())
        power.setIsInteractive(true)
        Host.idle(5)
        assertEquals(android.R.drawable.presence_video_online, pauseIcon())
        // After a pause by hand, turning the screen off and on again doesn't resume; only a second
        // click does.
        click(R.id.btn_pause_or_resume_menu)
        assertEquals(android.R.drawable.presence_video_busy, pauseIcon())
        power.setIsInteractive(false); Host.idle(5); power.setIsInteractive(true); Host.idle(5)
        assertEquals(android.R.drawable.presence_video_busy, pauseIcon())
        click(R.id.btn_pause_or_resume_menu)
        assertEquals(android.R.drawable.presence_video_online, pauseIcon())

        // A screenshot while recording comes from the recorder, without a consent screen.
        click(R.id.btn_camera_main_menu)
        // No ActivityRequestPermissions may be started, and the photo must land in ScreenPhotos.
        val shot = next(RecorderActivity::class.java)!!
        assertNull(next(ActivityRequestPermissions::class.java))
        assertEquals(folder("ScreenPhotos"), File(shot.getStringExtra("EXTRA_PREVIEW_SCREENSHOT_URI")!!).parentFile)
        // Stopped while paused by hand: the next recording pauses and resumes with the screen again.
        click(R.id.btn_pause_or_resume_menu)
        click(R.id.btn_recording_main_menu)
        await(RecorderActivity::class.java)
        settings.recordingAudio = false
        click(R.id.btn_recording_main_menu)
        consent(true)
        power.setIsInteractive(false); Host.idle(5); power.setIsInteractive(true); Host.idle(5)
        assertEquals(android.R.drawable.presence_video_online, pauseIcon())
        click(R.id.btn_recording_main_menu)
        await(RecorderActivity::class.java)
    }

    @Test
    fun aVideoWithoutThumbnailShowsTheErrorDialog() {
        Host.setUp()
        // An empty file with a video name gives the preview no thumbnail to show.
        val video = File(folder("ScreenVideos"), "broken.mp4").apply { writeText("") }
        val dialog = open(RecorderActivity.createIntent(app, RecorderActivity.ACTION_SHOW_DIALOG_PREVIEW_RECORD,
            video.path)) as AlertDialog
        assertEquals("ERROR", shadowOf(dialog).title)
    }
}
