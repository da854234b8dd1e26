/*
 * Drives the photo tab of MainActivity under Robolectric, using photo files created in
 * FOLDER_PHOTO before the activity starts. start opens the tab and hands Host.waitUntil the
 * condition that the RecyclerView holds the expected number of rows. names and row find rows by
 * the text of their name_photo view, so they see only children that are laid out. update sends the
 * local ACTION_UPDATE broadcast before a reload is checked, while menu and startedEditorPath cover
 * a row's item menu and the editor intent a row starts.
 */
package com.priberio.screenrecorder.lists

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.utils.FileManger.FOLDER_PHOTO
import com.priberio.screenrecorder.view.activity.EditPhotoActivity
import com.priberio.screenrecorder.view.activity.MainActivity
import com.priberio.screenrecorder.view.fragment.PhotoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class PhotoTabTest {
    private lateinit var activity: MainActivity
    private lateinit var list: RecyclerView

    private fun start(count: Int) {
        activity = startMain(R.id.btn_photo).get()
        list = activity.findViewById(R.id.rv_photo)
        Host.waitUntil { list.childCount == count }
    }

    /**
     * Every child is read, and start has already waited until all photos are children, so each
     * created photo's name is present.
     */
    private fun names() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name_photo).text.toString() }
    /**
     * An unknown name gives indexOf -1, and getChildAt(-1) returns null, so the caller fails at
     * its findViewById rather than picking the wrong row.
     */
    private fun row(name: String) = list.getChildAt(names().indexOf(name))

    private fun update() {
        // ScreenshotTest counts this same action string when a screenshot is saved without a
        // preview, so it is the tab's reload signal in both tests.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("ACTION_UPDATE"))
        Host.idle(200)
    }

    /** Opens the item menu of the photo [name] and picks [item] in it. */
    private fun menu(name: String, item: Int) {
        // Idling after each click lets the popup come up before its item is looked up, and lets
        // the chosen action run before the caller asserts.
        row(name).findViewById<View>(R.id.menu).performClick()
        Host.idle(100)
        top<View>(item).performClick()
        Host.idle(100)
    }

    private fun startedEditorPath(): String? {
        val started = shadowOf(activity).nextStartedActivity
        // The class is checked first, so an intent for another activity fails here instead of
        // yielding a wrong path; if no activity was started, started.component throws.
        assertEquals(EditPhotoActivity::class.java.name, started.component!!.className)
        return started.getStringExtra("KEY_EXTRA_SRC_PHOTO_PATH")
    }

    @Test
    fun gridOfScreenshotsFirstFullWidthTapOpensEditorAndUpdateReloads() {
        val p = photo(FOLDER_PHOTO, "p")
        photo(FOLDER_PHOTO, "q")
        photo(FOLDER_PHOTO, "r")
        start(3)
        // The first cell must be more than one and a half times as wide as the second: widths 1080
        // and 540 pass (1080 > 810), and equal widths fail.
        assertTrue(list.getChildAt(0).width > 1.5 * list.getChildAt(1).width)
        row("p").performClick()
        assertEquals(p.path, startedEditorPath())
        // The fourth file appears only after the broadcast, and the adapter's itemCount is checked
        // rather than childCount because the new row need not be laid out yet.
        photo(FOLDER_PHOTO, "s")
        update()
        Host.waitUntil { list.adapter!!.itemCount == 4 }
    }

    @Test
    fun itemMenuEditsRenamesSharesAndDeletes() {
        val p = photo(FOLDER_PHOTO, "p")
        val q = photo(FOLDER_PHOTO, "q")
        start(2)
        menu("p", R.id.btn_edit)
        assertEquals(p.path, startedEditorPath())
        menu("p", R.id.btn_share)
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).nextStartedActivity.offered().action)
        menu("p", R.id.btn_rename)
        // The new name is typed without an extension, and the file is expected as t.png next to
        // the old one, with the old file gone.
        top<EditText>(R.id.edit_text).setText("t")
        top<View>(R.id.btn_save).performClick()
        Host.idle(300)
        assertTrue(File(p.parent, "t.png").exists() && !p.exists())
        menu("q", R.id.btn_delete)
        // btn_delete is clicked twice: once as the item in the menu, then in the confirmation that
        // top finds.
        top<View>(R.id.btn_delete).performClick()
        Host.idle(300)
        assertFalse(q.exists())
        // After the rename and the delete, only the renamed row is left.
        assertEquals(listOf("t"), names())
    }

    @Test
    fun emptyMessageAndNoRowsOnceThePhotosAreGone() {
        val p = photo(FOLDER_PHOTO, "p")
        start(1)
        // The message belongs to the PhotoFragment, found among the activity's fragments; first
        // throws if no PhotoFragment is attached.
        val message = activity.supportFragmentManager.fragments.first { it is PhotoFragment }.requireView()
            .findViewById<View>(R.id.text_message)
        assertEquals(View.GONE, message.visibility)
        p.delete()
        update()
        Host.waitUntil { message.visibility == View.VISIBLE }
        // Rows may still be leaving when the message turns visible, so the extra idle comes before
        // childCount is checked.
        Host.idle(300)
        assertEquals(0, list.childCount)
    }
}
