/*
 * Robolectric tests of the video editor that run the real ffmpeg and ffprobe as processes, to make
 * input audio and to measure the results. open launches EditVideoActivity, hands every PlayerView
 * a surface and waits until the clip's size has been read. tool selects a tab and returns the
 * fragment placed in container_edit, and applyTool presses that fragment's Apply and waits for it
 * to leave, returning the new file named in vm.editPathVideo. The main page's Apply or Back then
 * decides whether that file overwrites the original, is saved into ScreenVideoEdit or is deleted.
 */
package com.priberio.screenrecorder.editvideo

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Environment
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.android.providers.media.MediaProvider
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.view.activity.EditVideoActivity
import com.priberio.screenrecorder.view.editvideo.VideoAddMusicFragment
import com.priberio.screenrecorder.viewmodel.activity.EditVideoActivityViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The video editor as a user runs it: open a video, use one tool, Apply (ffmpeg runs for real), save or leave. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class], qualifiers = "w360dp-h640dp-xhdpi")
class EditVideoTest {
    private lateinit var activity: EditVideoActivity
    private lateinit var vm: EditVideoActivityViewModel
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = Host.setUp()

    /**
     * Merges stderr into stdout, so a single read drains all output before waitFor. It returns
     * that output, which lets failing asserts show it.
     */
    private fun run(vararg cmd: String): String =
        ProcessBuilder(*cmd).redirectErrorStream(true).start().let { p -> p.inputStream.bufferedReader().readText().also { p.waitFor() } }

    /** width, height, duration of the first video stream and whether the file has audio. */
    private fun probe(path: String) = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
        "-of", "default=nw=1", path)

    /** A device gives each player view a surface to draw on; Robolectric's views have none. */
    private fun giveSurface(view: View) {
        if (view is PlayerView) (view.player as ExoPlayer).setVideoSurface(Surface(SurfaceTexture(0)))
        // Walks the whole view tree, so player views at any depth get a surface.
        if (view is ViewGroup) for (i in 0 until view.childCount) giveSurface(view.getChildAt(i))
    }

    private fun open(path: String, flag: Int = 0) {
        activity = Robolectric.buildActivity(EditVideoActivity::class.java, EditVideoActivity.createIntent(app, path, flag, false)).setup().get()
        vm = ViewModelProvider(activity)[EditVideoActivityViewModel::class.java]
        // Surfaces are given right after setup, before waiting on the video.
        giveSurface(activity.window.decorView)
        // The probes below read the Host.mp4 clips as 320 x 240, so a width of 320 means the
        // editor has read the clip's size.
        Host.waitUntil { vm.mVideoSize.width == 320 }
    }

    private fun tool(tab: Int): Fragment {
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)!!.select()
        Host.idle(100)
        // The tool's fragment sits in container_edit, and its own player also needs a surface.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container_edit)!!
        giveSurface(fragment.requireView())
        Host.idle(500)
        return fragment
    }

    /** Apply in the tool: ffmpeg runs, the tool closes, and the edit is a new file. */
    private fun applyTool(fragment: Fragment): String {
        // Kept to show that Apply produced a different file, one that exists.
        val before = vm.editPathVideo.value
        fragment.requireView().findViewById<View>(R.id.btn_apply).performClick()
        // The tool counts as done once container_edit is empty again.
        Host.waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container_edit) == null }
        val edit = vm.editPathVideo.value!!
        assertTrue(edit != before && File(edit).exists())
        return edit
    }

    /**
     * Writes a clip with Host.mp4 under the ScreenVideos folder and returns its path.
     */
    private fun root(name: String) = Host.mp4(FileManger.getFilePath("ScreenVideos", name))

    @Test
    fun trimThenApplySavesOverTheOriginal() {
        val path = root("a.mp4")
        open(path)
        val trim = tool(1)
        val trimmer = trim.requireView().findViewById<View>(R.id.my_video_trimmer_view)
        // Waits for the trim range text to show its first value, 00:00 - 00:02, which means the
        // trimmer has loaded the clip.
        Host.waitUntil { trim.requireView().findViewById<android.widget.TextView>(R.id.text_trim_start_time).text == "00:00 - 00:02" }
        // The player view must be taller than the trimmer strip.
        assertTrue(trim.requireView().findViewById<View>(R.id.player_view).height > trimmer.height)
        val y = trimmer.height / 2f
        // The user drags the start handle to the middle of the strip.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 10f + trimmer.width / 2, MotionEvent.ACTION_UP to 10f + trimmer.width / 2)) {
            // Every event has time 0; only the action and x change, and the move and the up both
            // land at 10 plus half the strip width.
            trimmer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        val edit = applyTool(trim)
        // Moving the start to the middle leaves about half the clip, so ffprobe's duration must
        // begin with 1.; on failure, the full probe output is shown.
        assertTrue(probe(edit), probe(edit).contains("duration=1."))
        var broadcast = false
        // Registered only now, so the broadcast seen comes from the main page's Apply.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcast = true }
        }, IntentFilter("ACTION_VIDEO_EDITED"))
        activity.findViewById<View>(R.id.btn_apply).performClick()
        Host.idle(100)
        // The trim now lies over the original path, the edit file is gone, ACTION_VIDEO_EDITED was
        // sent and the editor closed.
        assertTrue(probe(path).contains("duration=1.") && !File(edit).exists() && broadcast && activity.isFinishing)
    }

    @Test
    fun filterGrayScale() {
        open(root("a.mp4"))
        val filter = tool(2)
        val items = filter.requireView().findViewById<RecyclerView>(R.id.rv_menu_filter)
        Host.waitUntil { items.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.item_thumb)?.hasOnClickListeners() == true }
        items.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_thumb).performClick()
        val edit = applyTool(filter)
        // Measures the average saturation (SATAVG) of the first frame with the signalstats filter;
        // -read_intervals %+#1 limits the read to that one frame.
        val saturation = run("ffprobe", "-v", "error", "-f", "lavfi", "-i", "movie=$edit,signalstats", "-read_intervals", "%+#1",
            "-show_entries", "frame_tags=lavfi.signalstats.SATAVG", "-of", "csv=p=0").trim().lines().first().toDouble()
        // An average saturation below 1 means almost no colour is left; on failure, the value
        // itself is the message.
        assertTrue("$saturation", saturation < 1)
    }

    @Test
    fun rotateLeftAndFlip() {
        open(root("a.mp4"))
        val flip = tool(3)
        flip.requireView().findViewById<View>(R.id.item_rotate_left).performClick()
        flip.requireView().findViewById<View>(R.id.item_flip_horizontal).performClick()
        val edit = applyTool(flip)
        // Rotating left turns 320 x 240 into 240 x 320; the horizontal flip does not change the
        // size.
        assertTrue(probe(edit), probe(edit).contains("width=240\nheight=320"))
    }

    @Test
    fun cropSquare() {
        open(root("a.mp4"))
        val crop = tool(4)
        crop.requireView().findViewById<View>(R.id.item_1_1).performClick()
        val edit = applyTool(crop)
        // A 1:1 crop of 320 x 240 keeps the shorter side, giving 240 x 240.
        assertTrue(probe(edit), probe(edit).contains("width=240\nheight=240"))
    }

    @Test
    fun addMusicAndDeleteIt() {
        open(root("a.mp4"))
        // A file under external storage's Music folder, which ffmpeg fills with a 3-second sine
        // tone encoded as AAC.
        val music = File(Environment.getExternalStorageDirectory(), "Music/song.m4a").apply { parentFile!!.mkdirs() }.path
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=duration=3", "-c:a", "aac", music)
        val tool = tool(5)
        tool.requireView().findViewById<View>(R.id.btn_add_music).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Here the started intent itself is ACTION_GET_CONTENT, with no chooser around it.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The device's media player reads the picked file; Robolectric's needs to be told its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, MediaProvider.uriOf(music)), ShadowMediaPlayer.MediaInfo(3000, 0))
        // The picked uri comes back as the picker's result, and the tool then shows the file's
        // name.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(MediaProvider.uriOf(music)))
        assertEquals("song.m4a", tool.requireView().findViewById<android.widget.TextView>(R.id.audio_name).text.toString())
        val edit = applyTool(tool)
        // The edit now holds an audio stream.
        assertTrue(probe(edit), probe(edit).contains("codec_type=audio"))
        // Picked again, then deleted: Apply has no music to add and the tool stays open.
        val again = tool(5)
        again.requireView().findViewById<View>(R.id.btn_add_music).performClick()
        // The same pick route as above, using the newly started request's intent.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(MediaProvider.uriOf(music)))
        again.requireView().findViewById<View>(R.id.btn_delete_audio).performClick()
        again.requireView().findViewById<View>(R.id.btn_apply).performClick()
        // Waits until the fragment has no task left or has left the screen; it must still be
        // resumed, with the edit path unchanged.
        Host.waitUntil { (again as VideoAddMusicFragment).mFFTask == null || !again.isResumed }
        assertTrue(again.isResumed && vm.editPathVideo.value == edit)
    }

    @Test
    fun backAsksSaveCancelDiscard() {
        val path = root("a.mp4")
        open(path)
        val flip = tool(3)
        flip.requireView().findViewById<View>(R.id.item_flip_vertical).performClick()
        val edit = applyTool(flip)
        activity.onBackPressed()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Negative is cancel: the dialog closes and the editor stays open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Host.idle(100)
        assertFalse(dialog.isShowing || activity.isFinishing)
        // btn_back raises the same question as the system Back.
        activity.findViewById<View>(R.id.btn_back).performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Neutral discards: the edit file is deleted, the editor closes and the original keeps its
        // 320 x 240 size.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        Host.idle(100)
        assertTrue(!File(edit).exists() && activity.isFinishing && probe(path).contains("width=320\nheight=240"))
    }

    @Test
    fun videoFromElsewhereIsSavedIntoScreenVideoEdit() {
        // A clip outside the app's folders, opened with FLAG_ADD_VIDEO.
        val path = Host.mp4(File(Environment.getExternalStorageDirectory(), "b.mp4").path)
        open(path, EditVideoActivity.FLAG_ADD_VIDEO)
        val flip = tool(3)
        flip.requireView().findViewById<View>(R.id.item_rotate_right).performClick()
        val edit = applyTool(flip)
        activity.findViewById<View>(R.id.btn_apply).performClick()
        // The result is saved under the edit file's name in ScreenVideoEdit and is rotated to 240
        // x 320, while the source stays 320 x 240.
        val saved = FileManger.getFilePath("ScreenVideoEdit", File(edit).name)
        assertTrue(probe(saved).contains("width=240\nheight=320") && probe(path).contains("width=320\nheight=240"))
    }

    @Test
    fun addedVideoWithoutEditIsCopiedIntoScreenVideoEdit() {
        val path = Host.mp4(File(Environment.getExternalStorageDirectory(), "b.mp4").path)
        open(path, EditVideoActivity.FLAG_ADD_VIDEO)
        // Apply with no edit still copies the clip into ScreenVideoEdit under its own name and
        // closes the editor.
        activity.findViewById<View>(R.id.btn_apply).performClick()
        Host.idle(100)
        assertTrue(File(FileManger.getFilePath("ScreenVideoEdit", "b.mp4")).exists() && activity.isFinishing)
    }
}
