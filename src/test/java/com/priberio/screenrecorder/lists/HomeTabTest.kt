/*
 * Drives the Home page's video list. Each test writes two videos with the shared helpers, starts
 * MainActivity on the Home tab with time order, and waits for two rows. Rows are read as their
 * visible texts (name, duration, size). Menus are reached by clicking an option button, waiting
 * 300 ms, then clicking the item in the topmost window.
 */
package com.priberio.screenrecorder.lists

import android.content.Intent
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.utils.FileManger.FOLDER_VIDEO
import com.priberio.screenrecorder.utils.SettingsSharedPref
import com.priberio.screenrecorder.view.activity.EditVideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.RandomAccessFile
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class HomeTabTest {
    private lateinit var list: RecyclerView

    /**
     * Every test makes exactly two videos, so two rows mean the list has loaded.
     */
    private fun start(): View {
        val activity = startMain(R.id.btn_home).get()
        list = activity.findViewById(R.id.rv_video)
        Host.waitUntil { list.childCount == 2 }
        return activity.window.decorView
    }

    private fun names() = rows(list).map { it[0] }

    /** Opens the item menu of the row named [name] and picks [item] in it. */
    private fun itemMenu(name: String, item: Int) {
        // The row index comes from the name's place among the visible rows.
        list.getChildAt(names().indexOf(name)).findViewById<View>(R.id.btn_option_menu).performClick()
        Host.idle(300)
        top<TextView>(item).performClick()
        Host.idle(300)
    }

    @Test
    fun listsVideosAndATapOpensTheEditor() {
        // a is 60 s older and b is 5000 bytes longer, so in time order b comes first.
        val a = video(FOLDER_VIDEO, "a", age = 60)
        video(FOLDER_VIDEO, "b", 5000)
        start()
        // Size shows in 1000-byte KB to two places as round(bytes / 10) / 100, so 12345 bytes
        // would read 12.35 KB. The duration comes from the retriever's 2000 ms.
        assertEquals(listOf("b", "00:00:02", "${((a.length() + 5000) / 10.0).roundToInt() / 100f} KB"), rows(list)[0])
        assertEquals(listOf("a", "00:00:02"), rows(list)[1].take(2))
        val thumb = list.getChildAt(1).findViewById<ImageView>(R.id.thumb_video)
        // The thumbnail arrives later, so the test waits until it has the 32 px width of the frame
        // given to the retriever.
        Host.waitUntil { (thumb.drawable as? BitmapDrawable)?.bitmap?.width == 32 }
        list.getChildAt(1).performClick()
        val activity = shadowOf(list.context as android.app.Activity)
        val started = activity.nextStartedActivity
        assertEquals(EditVideoActivity::class.java.name, started.component!!.className)
        assertEquals(a.path, started.getStringExtra("root path video"))
        list.getChildAt(1).findViewById<View>(R.id.btn_share).performClick()
        // The share may go through a chooser, which offered() unwraps. The stream must then read
        // back a's full length.
        val share = activity.nextStartedActivity.offered()
        assertEquals(Intent.ACTION_SEND to "video/*", share.action to share.type)
        val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(a.length(), list.context.contentResolver.openInputStream(stream)!!.use { it.readBytes().size.toLong() })
    }

    @Test
    fun sortMenuStoresTimeOrSizeAndReloads() {
        // Over 2 GB (a sparse file), it is listed too.
        video(FOLDER_VIDEO, "big").apply { RandomAccessFile(this, "rw").use { it.setLength(3_000_000_000) } }
            .setLastModified(System.currentTimeMillis() - 120_000)
        video(FOLDER_VIDEO, "new")
        val screen = start()
        assertEquals(listOf("new", "big"), names())
        // MB divides by 1000000, so 3000000000 bytes read 3000.0 MB.
        assertEquals("3000.0 MB", rows(list)[1][2])
        for ((item, order) in listOf(R.id.sort_by_size to listOf("big", "new"), R.id.sort_by_time to listOf("new", "big"))) {
            screen.findViewById<View>(R.id.btn_option_menu).performClick()
            Host.idle(300)
            top<TextView>(item).performClick()
            Host.waitUntil { names() == order }
            assertEquals(item == R.id.sort_by_time, SettingsSharedPref.getInstance(screen.context).sortBy)
        }
    }

    @Test
    fun renameRefusesEmptyAndExistingNames() {
        val a = video(FOLDER_VIDEO, "a", age = 60)
        video(FOLDER_VIDEO, "b")
        start()
        itemMenu("a", R.id.btn_rename)
        val edit = top<EditText>(R.id.edit_text)
        val layout = top<TextInputLayout>(R.id.text_input_layout)
        val save = top<View>(R.id.btn_save)
        assertEquals("a", edit.text.toString())
        edit.setText("b")
        // An existing name shows the error at once and disables Save. An empty name is rejected
        // only on Save, and the file stays.
        assertEquals("This file name is exist!" to false, layout.error to save.isEnabled)
        edit.setText("")
        save.performClick()
        assertEquals("Filename cannot be empty!", layout.error)
        assertTrue(a.exists())
        edit.setText("c")
        save.performClick()
        Host.idle(300)
        assertFalse(a.exists())
        assertTrue(File(a.parent, "c.mp4").exists())
        assertEquals(listOf("b", "c"), names())
    }

    @Test
    fun deleteAsksThenRemovesFileAndRow() {
        val a = video(FOLDER_VIDEO, "a", age = 60)
        video(FOLDER_VIDEO, "b")
        val screen = start()
        itemMenu("a", R.id.btn_delete)
        // Cancel keeps the file. The second pass confirms with the dialog's Delete button, which
        // shares its id with the menu item, so top() must pick the newest window.
        top<View>(R.id.btn_cancel).performClick()
        assertTrue(a.exists())
        itemMenu("a", R.id.btn_delete)
        top<View>(R.id.btn_delete).performClick()
        // The 1000 ms lets the deletion, the reload and the success message finish before the
        // checks.
        Host.idle(1000)
        assertFalse(a.exists())
        assertEquals(listOf("b"), names())
        assertTrue(Host.texts(screen).contains("Delete successful!!!"))
    }
}
