/*
 * Checks three editing tools against fixed numbers on a 360x640dp xhdpi screen. The first is the
 * trim presenter's start and end as its handles move. The second is the crop view's rectangle in
 * video pixels as the ratio changes and a corner is dragged. The third is the order of callbacks
 * an ffmpeg run gives its handler, which the test reads through Host.waitUntil while real
 * processes work.
 */
package com.priberio.screenrecorder.editvideo

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.priberio.screenrecorder.host.Host
import com.priberio.videoeditor.cropview.window.CropVideoView
import com.priberio.videoeditor.ffmpeg.ExecuteBinaryResponseHandler
import com.priberio.videoeditor.ffmpeg.FFmpeg
import com.priberio.videoeditor.trimview.obtainVideoTrimmerPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The rules the video tools rest on: the trimmer's range, the crop rect, and how an ffmpeg run ends. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VideoEditorRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun trimmerRangeKeepsTheMinimumInsideTheVideo() {
        // With a 10000 ms video and a 1000 ms minimum, reset opens the range to the whole video.
        // Handle positions here are fractions of the video length.
        val p = obtainVideoTrimmerPresenter().apply { maxDuration = 10000; minDuration = 1000; reset() }
        assertEquals(0L to 10000L, p.startMillis to p.endMillis)
        // At 0.95 the start would sit at 9500, but the expected 9000 keeps 1000 ms before the end
        // at 10000. For the same reason the end cannot then follow to 5000.
        p.moveHandle(true, 0.95f)
        p.moveHandle(false, 0.5f)
        assertEquals(9000L to 10000L, p.startMillis to p.endMillis)
        // A start at -1 is expected to clamp to 0. An end at 0.05 (500 ms) rises to the 1000 ms
        // minimum.
        p.moveHandle(true, -1f)
        p.moveHandle(false, 0.05f)
        assertEquals(0L to 1000L, p.startMillis to p.endMillis)
        // A video shorter than the minimum stays whole.
        p.apply { maxDuration = 800; reset() }.moveHandle(true, 0.5f)
        assertEquals(0L to 800L, p.startMillis to p.endMillis)
    }

    @Test
    fun cropRectInVideoPixelsFromRatiosAndDrags() {
        // A 320x240 video shown at half size in a 160x160 view.
        val crop = CropVideoView(app)
        val size = View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY)
        val show = { w: Int, h: Int, rotation: Int -> crop.initBounds(w, h, rotation); crop.measure(size, size); crop.layout(0, 0, 160, 160) }
        show(320, 240, 0)
        // The frame fits the 160 px view at scale 0.5, as 160x120 with 20 px above and below. With
        // no fixed ratio, the rect covers the whole frame.
        assertEquals(Rect(0, 0, 320, 240), crop.cropRect)
        crop.setFixedAspectRatio(true)
        crop.setAspectRatio(16, 9)
        // The expected rects hold left, top, width and height. At full width, 16:9 is 320x180,
        // centred at (240 - 180) / 2 = 30.
        assertEquals(Rect(0, 30, 320, 180), crop.cropRect)
        crop.setAspectRatio(4, 5)
        // At full height, 4:5 is 192x240, centred at (320 - 192) / 2 = 64.
        assertEquals(Rect(64, 0, 192, 240), crop.cropRect)
        crop.setAspectRatio(1, 1)
        // Dragging the bottom-right corner up and left keeps the square (no smaller than 48dp); the top-left corner stays.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 140f, 140f), Triple(MotionEvent.ACTION_MOVE, 100f, 60f),
                Triple(MotionEvent.ACTION_UP, 100f, 60f))) crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // The 240 px square at left 40 lies at 20..140 in the view, so the touch at 140,140 takes
        // its corner. 48dp at xhdpi is 96 view px, or 192 video px, and the drag to 100,60 stops
        // there.
        assertEquals(Rect(40, 0, 192, 192), crop.cropRect)
        crop.setFixedAspectRatio(false)
        show(320, 240, 90)
        assertEquals(Rect(0, 0, 240, 320), crop.cropRect)
    }

    /**
     * Records each callback in order, and for a failure whether the message names the missing
     * input.
     */
    private class Run : ExecuteBinaryResponseHandler() {
        val calls = mutableListOf<String>()
        override fun onStart() { calls += "start" }
        override fun onSuccess(message: String) { calls += "success" }
        override fun onFailure(message: String) { calls += "failure:" + message.contains("nothing.mp4") }
        override fun onFinish() { calls += "finish" }
    }

    @Test
    fun failingRunReportsFailureAndQuitStopsARun() {
        val ffmpeg = FFmpeg.getInstance(app)
        assertTrue(ffmpeg.isSupported)
        val failing = Run()
        ffmpeg.execute(arrayOf("-y", "-i", "nothing.mp4", "out.mp4"), failing)
        Host.waitUntil { "finish" in failing.calls }
        assertEquals(listOf("start", "failure:true", "finish"), failing.calls)
        val long = Run()
        val started = System.currentTimeMillis()
        // sendQuitSignal acts on what execute returns, right after a 600 s synthetic source
        // starts. The run must end within 10 s with neither success nor failure.
        ffmpeg.execute(arrayOf("-f", "lavfi", "-i", "testsrc=duration=600", "-f", "null", "-"), long).sendQuitSignal()
        Host.waitUntil { "finish" in long.calls }
        assertEquals(listOf("start", "finish"), long.calls)
        assertTrue(System.currentTimeMillis() - started < 10000)
        // ffmpeg.path is a process-wide system property, so it is cleared in finally even if the
        // assertion fails.
        System.setProperty("ffmpeg.path", "/nonexistent/ffmpeg")
        try {
            assertFalse(ffmpeg.isSupported)
        } finally {
            System.clearProperty("ffmpeg.path")
        }
    }
}
