/*
 * Robolectric tests of the photo editor's main-page rules, built on the base's open, tool and
 * apply helpers. A single horizontal flip serves as the edit, because its effect is easy to read
 * back: the pixel at (5, 50) is red in an untouched file and blue once flipped. Decoding a file
 * afterwards therefore shows whether, and where, the edit was written. The tests also listen for
 * local broadcasts, press Back and answer the latest AlertDialog to check saving, cancelling,
 * discarding and the undo and redo buttons.
 */
package com.priberio.screenrecorder.editphoto

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.view.activity.EditPhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The main page's rules: saving where the photo belongs, Back's question, undo / redo, an undecodable file. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class], qualifiers = "w360dp-h640dp-xhdpi")
class EditPhotoRulesTest : EditPhotoBase() {
    /**
     * One full edit: the flip tab (5), a horizontal flip, then Apply. It adds one entry to history
     * and takes the pager back to tab 0.
     */
    private fun flip() {
        tool(5)
        click(R.id.item_flip_horizontal)
        apply()
    }

    /**
     * (5, 50) lies in the left half of a 200 x 100 photo, so it is red before a flip and blue
     * after one.
     */
    private fun leftPixel(path: String) = BitmapFactory.decodeFile(path).getPixel(5, 50)

    @Test
    fun applySavesOverTheScreenshotAndTellsTheApp() {
        var edited = 0
        // Counts ACTION_PHOTO_EDITED broadcasts. The receiver is registered before open so that no
        // broadcast can be missed.
        LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) { edited++ }
            }, IntentFilter("ACTION_PHOTO_EDITED"))
        open()
        flip()
        // This second btn_apply is on the main page, reached after apply() returned to tab 0; it
        // saves and closes the editor.
        click(R.id.btn_apply)
        Host.waitUntil { activity.isFinishing }
        assertEquals(1, edited)
        // Compared with a tolerance of 40 per channel rather than exactly, while untouched files
        // are checked for an exact red.
        assertEquals(Color.BLUE, leftPixel(shot), 40.0)
    }

    @Test
    fun savePathDependsOnFlagAndFolder() {
        // With FLAG_ADD, the screenshot keeps its red left pixel and the flip goes to a file of
        // the same name under ScreenPhotoEdit.
        open(shot, EditPhotoActivity.FLAG_ADD)
        flip()
        click(R.id.btn_apply)
        Host.waitUntil { activity.isFinishing }
        assertEquals(Color.RED, leftPixel(shot))
        assertEquals(Color.BLUE, leftPixel(FileManger.getFilePath("ScreenPhotoEdit", "a.png")), 40.0)

        // A photo outside the app's folders, opened with the default flag. It is also left as it
        // was, and its edit goes to ScreenPhotoEdit as c.png.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        val outside = photo(File(pictures, "c.png").path, Color.RED, Color.BLUE)
        open(outside)
        flip()
        click(R.id.btn_apply)
        Host.waitUntil { activity.isFinishing }
        assertEquals(Color.RED, leftPixel(outside))
        assertEquals(Color.BLUE, leftPixel(FileManger.getFilePath("ScreenPhotoEdit", "c.png")), 40.0)
    }

    /**
     * Passes when red, green and blue each differ by at most tolerance; alpha is not compared. For
     * example, 0xFF0000FF against 0xFF0A0AE0 differs by 10, 10 and 31, which is within 40. On
     * failure, the message is the actual colour in hex.
     */
    private fun assertEquals(expected: Int, actual: Int, tolerance: Double) =
        assertTrue(Integer.toHexString(actual), listOf(Color::red, Color::green, Color::blue).all {
            Math.abs(it(expected) - it(actual)) <= tolerance })

    @Test
    fun backAsksSaveCancelOrDiscard() {
        open()
        activity.onBackPressed()
        // With nothing edited, Back closes the editor without asking.
        assertTrue("nothing edited: closes at once", activity.isFinishing)

        open()
        flip()
        // With a tool tab open, the first Back only returns to the main page (actionPosition 0);
        // it neither asks nor closes.
        tool(6)
        activity.onBackPressed()
        assertEquals(0, vm.actionPosition.value)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.msg_save_image), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Negative is cancel: the dialog goes away and the editor stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.idle(100)
        assertFalse(dialog.isShowing || activity.isFinishing)
        // btn_back on the page raises the same question as the system Back.
        click(R.id.btn_back)
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Neutral discards: the editor closes and the screenshot keeps its red left pixel.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        Host.idle(100)
        assertTrue(activity.isFinishing)
        assertEquals(Color.RED, leftPixel(shot))

        open()
        flip()
        activity.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Positive saves: the flip is written over the screenshot before the editor closes.
        Host.waitUntil { activity.isFinishing }
        assertEquals(Color.BLUE, leftPixel(shot), 40.0)
    }

    @Test
    fun undoRedoMoveEditsInOrderWithinLimits() {
        open()
        flip()
        // history[0] is the opened photo, which undo never removes; after two flips the history
        // holds three entries.
        val first = history.last()
        flip()
        val second = history.last()
        val undo = page.findViewById<ImageView>(R.id.btn_undo)
        val redo = page.findViewById<ImageView>(R.id.btn_redo)
        // The tint marks a button as enabled (on) or disabled (off).
        val on = ContextCompat.getColor(activity, R.color.text_tab_item_selected_color)
        val off = ContextCompat.getColor(activity, R.color.bg_color_item_menu_crop)
        assertEquals(on to off, undo.imageTintList!!.defaultColor to redo.imageTintList!!.defaultColor)
        // Three undos on two edits: the third finds only the opened photo left, so history stays
        // at size 1.
        repeat(3) { undo.performClick() }
        assertEquals(1, history.size)
        // The redo cache lists the edits in the order they were undone, second first.
        assertEquals(listOf(second, first), vm.cacheBitmaps.value)
        assertEquals(off to on, undo.imageTintList!!.defaultColor to redo.imageTintList!!.defaultColor)
        redo.performClick()
        // Redo brings back the most recently undone edit, first, as the same object, and the
        // preview shows that same bitmap.
        assertSame(first, history.last())
        assertSame(first, ((page.findViewById<ImageView>(R.id.photo_preview)).drawable as android.graphics.drawable.BitmapDrawable).bitmap)
        // One of these redos restores second and the other has nothing left to redo. History ends
        // as the photo, then first, then second.
        repeat(2) { redo.performClick() }
        assertEquals(listOf(first, second), history.drop(1))
        assertEquals(on to off, undo.imageTintList!!.defaultColor to redo.imageTintList!!.defaultColor)
    }

    @Test
    fun undecodableFileShowsErrorAndCloses() {
        // A text file given a .png name, which cannot be decoded as an image.
        val bad = FileManger.getFilePath("ScreenPhotos", "bad.png").also { File(it).writeText("not an image") }
        open(bad)
        assertEquals("The photo you just selected is error!", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
