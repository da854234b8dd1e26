/*
 * Robolectric tests that drive each photo-editor tool tab on the base's red | blue 200 x 100
 * screenshot, which start opens before every test. Each test selects a tab with tool, works that
 * tool's controls or touch events as a user would, then calls apply and checks pixels of the
 * bitmap it returns. The sticker, paint and change-photo tests also reach into a dialog fragment,
 * a touch-driven child view and the activity-result path. Extra shadows for assets, media images
 * and the media scanner are installed through the config.
 */
package com.priberio.screenrecorder.editphoto

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.providers.media.MediaProvider
import com.google.android.material.tabs.TabLayout
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.host.ShadowAssetList
import com.priberio.screenrecorder.host.ShadowMediaImages
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.utils.FileManger
import ja.burhanrashid52.photoeditor.PhotoEditorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Opens a red | blue photo in the editor as the Photo tab does, and runs each tool as a user. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class, ShadowAssetList::class, ShadowMediaImages::class], qualifiers = "w360dp-h640dp-xhdpi")
class EditPhotoToolsTest : EditPhotoBase() {
    @Before
    fun start() = open()

    @Test
    fun background() {
        // Tab 1 holds the colour list rv_item_menu. The colour at adapter position 2 is clicked
        // inside its own item view, passed as root.
        tool(1)
        val colors = page.findViewById<RecyclerView>(R.id.rv_item_menu)
        click(R.id.card_color, item(colors, 2))
        // Rebound (a refresh), only the picked colour shows the tick.
        colors.adapter!!.notifyDataSetChanged()
        Host.idle(50)
        // A colour counts as ticked when its apply ImageView has a drawable; only children
        // currently attached are checked.
        val ticked = (0 until colors.childCount).map { colors.getChildAt(it) }.filter { it.findViewById<ImageView>(R.id.apply).drawable != null }
        assertEquals(listOf(2), ticked.map { colors.getChildAdapterPosition(it) })
        val result = apply()
        // The top-middle pixel takes the picked colour, black, while a point inside the red half
        // keeps the photo's red.
        assertEquals(Color.BLACK, result.getPixel(result.width / 2, 2))
        assertEquals(Color.RED, result.getPixel(result.width / 4, result.height / 2))
    }

    @Test
    fun blurTriangle() {
        tool(2)
        // On the centre pixel (100, 50), where red meets blue, red and blue must both fall between
        // 40 and 215, so they come out mixed. The corner (2, 2) must stay pure red.
        click(R.id.btn_triangle)
        val result = apply()
        assertEquals(200, result.width)
        val mid = result.getPixel(100, 50)
        assertTrue(Color.red(mid) in 40..215 && Color.blue(mid) in 40..215)
        assertEquals(Color.RED, result.getPixel(2, 2))
    }

    @Test
    fun sticker() {
        tool(3)
        click(R.id.btn_add_sticker)
        Host.idle(300)
        // The sticker sheet is found by its fragment tag, STICKER.
        val sheet = activity.supportFragmentManager.findFragmentByTag("STICKER") as DialogFragment
        val tabs = sheet.requireView().findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Type 1", "Type 2"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val rv = sheet.requireView().findViewById<ViewPager2>(R.id.view_pager).findViewById<RecyclerView>(R.id.rv_sticker)
        // The items and the first sticker's image arrive after the sheet is shown, so the test
        // polls for three items and a loaded drawable.
        Host.waitUntil { rv.adapter!!.itemCount == 3 && (item(rv, 0).findViewById<ImageView>(R.id.img_sticker).drawable != null) }
        // The first file listed under stickers/emoji is decoded here, so its centre pixel can be
        // compared with the result.
        val sticker = BitmapFactory.decodeStream(activity.assets.open("stickers/emoji/" + activity.assets.list("stickers/emoji")!![0]))
        item(rv, 0).performClick()
        Host.idle(300)
        // Picking a sticker closes the sheet: its dialog is either gone or no longer showing.
        assertTrue(sheet.dialog == null || !sheet.dialog!!.isShowing)
        val result = apply()
        // The result's centre must equal the sticker's own centre pixel, and the corner (0, 0)
        // must stay the photo's red.
        assertEquals(sticker.getPixel(sticker.width / 2, sticker.height / 2), result.getPixel(result.width / 2, result.height / 2))
        assertEquals("the photo with no bands", Color.RED, result.getPixel(0, 0))
    }

    @Test
    fun stickerSheetOpenWhenTheScreenTurns() {
        tool(3)
        click(R.id.btn_add_sticker)
        Host.idle(300)
        // recreate acts as a configuration change such as a screen turn; the sheet must come back
        // still showing.
        activity = controller.recreate().get()
        Host.idle(300)
        assertTrue((activity.supportFragmentManager.findFragmentByTag("STICKER") as DialogFragment).dialog!!.isShowing)
    }

    @Test
    fun filterGrayscale() {
        tool(4)
        // The second filter's thumbnail gets its click listener only after it is ready, so the
        // test waits for the listener before clicking.
        val thumb = item(page.findViewById(R.id.rv_menu_filter), 1).findViewById<View>(R.id.item_thumb)
        Host.waitUntil { thumb.hasOnClickListeners() }
        thumb.performClick()
        val p = apply().getPixel(10, 50)
        // Grey means equal channels; red above 0 rules out black.
        assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p) && Color.red(p) > 0)
        // Coming back to the filter tab and pressing Apply with no new choice adds nothing, so
        // history stays at the photo plus the grayscale edit, 2 entries.
        tool(4)
        click(R.id.btn_apply)
        assertEquals("no filter picked on this visit: nothing to apply", 2, history.size)
    }

    @Test
    fun flipMirrorsAndRotateTurns() {
        tool(5)
        click(R.id.item_flip_horizontal)
        // The size is kept; the halves swap, so x 5 is now blue and x 195 is red.
        var result = apply()
        assertEquals(200 to 100, result.width to result.height)
        assertEquals(Color.BLUE, result.getPixel(5, 50))
        assertEquals(Color.RED, result.getPixel(195, 50))
        tool(5)
        click(R.id.item_rotate_right)
        // Rotating right turns 200 x 100 into 100 x 200 and carries the flipped left side to the
        // top: blue at y 5, red at y 195.
        result = apply()
        assertEquals(100 to 200, result.width to result.height)
        assertEquals(Color.BLUE to Color.RED, result.getPixel(50, 5) to result.getPixel(50, 195))
    }

    @Test
    fun paintStroke() {
        tool(6)
        val editor = page.findViewById<PhotoEditorView>(R.id.paint_preview)
        // The library's drawing child is found by its simple class name.
        val drawing = (0 until editor.childCount).map { editor.getChildAt(it) }.first { it.javaClass.simpleName == "DrawingView" }
        // A stroke across the vertical middle, from x 0 to the full width in 20 moves; the up
        // comes 30 ms after the down.
        val y = drawing.height / 2f
        val t = SystemClock.uptimeMillis()
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, y, 0))
        for (x in 1..20) drawing.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x * drawing.width / 20f, y, 0))
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, drawing.width.toFloat(), y, 0))
        val result = apply()
        // A stroke of the white brush (opacity 100 of 255) lightens the red under it.
        val p = result.getPixel(result.width / 4, result.height / 2)
        // Red stays 255 while green and blue rise together, the mark of a light grey-white layer
        // over red; the untouched corner stays pure red.
        assertTrue(Color.red(p) == 255 && Color.green(p) > 50 && Color.green(p) == Color.blue(p))
        assertEquals(Color.RED, result.getPixel(2, 2))
    }

    @Test
    fun cropSquare() {
        tool(7)
        // item_1_1 asks for a 1:1 crop; only squareness is checked here, not the size.
        click(R.id.item_1_1)
        val result = apply()
        assertEquals(result.width, result.height)
    }

    /**
     * Change photo goes through a chooser whose EXTRA_INTENT holds the ACTION_GET_CONTENT request.
     */
    private fun pick(path: String) {
        click(R.id.btn_change_photo)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // The result is delivered while the activity is stopped, then the activity is brought back
        // to resumed, as when a user returns from a picker.
        controller.pause().stop()
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(MediaProvider.uriOf(path)))
        controller.restart().start().resume()
        Host.idle(300)
    }

    @Test
    fun changePhoto() {
        val other = photo(FileManger.getFilePath("ScreenPhotoEdit", "b.png"), Color.GREEN, Color.GREEN, 60)
        // A text file with a .png name, picked first to show that a bad pick is refused.
        val unreadable = FileManger.getFilePath("ScreenPhotoEdit", "c.png").also { java.io.File(it).writeText("not an image") }
        tool(8)
        pick(unreadable)
        // After the unreadable pick, image_view still shows the original 200-wide bitmap.
        assertEquals("the photo stays", 200, ((page.findViewById<ImageView>(R.id.image_view)).drawable as BitmapDrawable).bitmap.width)
        pick(other)
        val result = apply()
        // The 60 x 60 all-green photo fully replaces the screenshot.
        assertEquals(60 to 60, result.width to result.height)
        assertEquals(Color.GREEN, result.getPixel(30, 30))
    }

}
