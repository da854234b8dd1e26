/*
 * Shared base for the photo editor's Robolectric tests. It writes a red | blue PNG, launches
 * EditPhotoActivity on it through an intent, and gives helpers that switch tool tabs, click views
 * on the page in front and run Apply. Subclasses must call open first, because activity,
 * controller, vm, history and page all read the launched activity. After that, tool, click and
 * apply act on that activity in turn, and each one checks the state it leaves behind.
 */
package com.priberio.screenrecorder.editphoto

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.view.activity.EditPhotoActivity
import com.priberio.screenrecorder.viewmodel.activity.EditPhotoActivityViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The photo editor as a user starts it from the Photo tab, on a red | blue screenshot, and the steps a user takes. */
abstract class EditPhotoBase {
    /**
     * Kept so subclasses can drive the lifecycle after launch, for example recreate, or pause and
     * stop then restart.
     */
    protected lateinit var controller: ActivityController<EditPhotoActivity>
    protected lateinit var activity: EditPhotoActivity
    /**
     * Looked up again on every read from the current activity's ViewModelProvider, so it follows
     * the activity after a recreate. Reading it before open throws, because activity is lateinit.
     */
    protected val vm get() = ViewModelProvider(activity)[EditPhotoActivityViewModel::class.java]
    /**
     * The edit history; the !! fails the test at once if the LiveData holds no list yet.
     */
    protected val history get() = vm.bitmaps.value!!
    /**
     * The view of the first resumed fragment that is not a dialog, which is the page on screen. A
     * sticker sheet over it is skipped, so finds land on the page beneath. Throws
     * NoSuchElementException when no such fragment is resumed.
     */
    protected val page: View
        get() = activity.supportFragmentManager.fragments.first { it.isResumed && it !is DialogFragment }.requireView()

    protected val shot by lazy { photo(FileManger.getFilePath("ScreenPhotos", "a.png"), Color.RED, Color.BLUE) }

    @Before
    fun setUp() = Host.setUp()

    protected fun open(path: String = shot, flag: Int = EditPhotoActivity.FLAG_NORMAL) {
        val intent = EditPhotoActivity.createIntent(RuntimeEnvironment.getApplication(), path, flag, true)
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when it returns.
        controller = Robolectric.buildActivity(EditPhotoActivity::class.java, intent).setup()
        activity = controller.get()
        Host.idle(300)
    }

    /**
     * Selects a tool by clicking the tab's own view, as a user would. It then checks that the
     * pager moved to the same position. A missing tab fails on the !!.
     */
    protected fun tool(position: Int) {
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)!!.view.performClick()
        Host.idle(300)
        assertEquals(position, activity.findViewById<ViewPager2>(R.id.view_pager).currentItem)
    }

    /**
     * root defaults to the current page; pass another root to click inside a list item. An id that
     * is not found ends in a NullPointerException.
     */
    protected fun click(id: Int, root: View = page) = root.findViewById<View>(id).performClick()

    /**
     * Works only for positions that already have a bound view holder; a position not yet laid out
     * fails on the !!.
     */
    protected fun item(rv: RecyclerView, position: Int): View = rv.findViewHolderForAdapterPosition(position)!!.itemView

    /** Apply on the tool: with a redo entry waiting, the result is added to the history and redo is cleared. */
    protected fun apply(): Bitmap {
        val size = history.size
        // Pushes an entry onto the redo cache first. Apply must then leave cacheBitmaps empty, so
        // every Apply also checks that redo is cleared.
        vm.cacheBitmaps.value!!.add(history[0])
        click(R.id.btn_apply)
        // Waits for exactly one new entry; with a history of 1, for example, it waits for size 2.
        Host.waitUntil { history.size == size + 1 }
        assertEquals(0, vm.cacheBitmaps.value!!.size)
        // Apply also returns the pager to the main tab, 0.
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        return history.last()
    }

    companion object {
        /** A 200 x 100 (or size x size) PNG written as a screenshot is: left half one colour, right half the other. */
        fun photo(path: String, left: Int, right: Int, size: Int = 0): String {
            // The default size 0 gives 200 x 100; any positive size gives a square, so size 60
            // gives 60 x 60.
            val bitmap = Bitmap.createBitmap(if (size > 0) size else 200, if (size > 0) size else 100, Bitmap.Config.ARGB_8888)
            // x < width / 2 splits the halves: at width 200, columns 0-99 take left and columns
            // 100-199 take right.
            for (x in 0 until bitmap.width) for (y in 0 until bitmap.height) bitmap.setPixel(x, y, if (x < bitmap.width / 2) left else right)
            // PNG is lossless, so the quality value is ignored and the pixels read back are exact.
            File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return path
        }
    }
}
