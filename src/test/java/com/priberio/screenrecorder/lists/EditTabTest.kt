/*
 * Drives the Edit page's two tabs. For each tab, the test waits for its list to show the edited
 * files plus one empty row, then taps the floating button and checks the GET_CONTENT pick it
 * starts. It answers the pick with a media URI and checks which editor opens with the file's path.
 */
package com.priberio.screenrecorder.lists

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.providers.media.MediaProvider
import com.google.android.material.tabs.TabLayout
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.utils.FileManger.FOLDER_PHOTO_EDIT
import com.priberio.screenrecorder.utils.FileManger.FOLDER_VIDEO_EDIT
import com.priberio.screenrecorder.view.activity.EditPhotoActivity
import com.priberio.screenrecorder.view.activity.EditVideoActivity
import com.priberio.screenrecorder.view.fragment.EditFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class EditTabTest {
    @Test
    fun tabsListEditedFilesAndTheButtonOpensTheEditorOfThePickedFile() {
        // The picked video is one the user keeps in Download, a public folder.
        val video = video(FOLDER_VIDEO_EDIT, "v").copyTo(
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "holiday_clip.mp4"))
        val photo = photo(FOLDER_PHOTO_EDIT, "p")
        photo(FOLDER_PHOTO_EDIT, "q")
        val activity = startMain(R.id.btn_edit).get()
        val page = activity.supportFragmentManager.fragments.first { it is EditFragment }.requireView()
        val pager = page.findViewById<ViewPager2>(R.id.view_pager)
        // ViewPager2's first child is its internal RecyclerView. The holder at the current item is
        // the tab's page, and rv_sticker is the list in it.
        fun list() = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
            ?.itemView?.findViewById<RecyclerView>(R.id.rv_sticker)
        // Each case is a List<Any>, so tab, file and editor are cast where they are used.
        for ((tab, type, file, editor) in listOf(
            listOf(0, "video/*", video, EditVideoActivity::class.java),
            listOf(1, "image/*", photo, EditPhotoActivity::class.java))) {
            page.findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab as Int)!!.select()
            // The list shows each edited file, then one empty row.
            Host.waitUntil { list()?.run { childCount == 2 + tab && Host.texts(getChildAt(1 + tab)).isEmpty() } == true }
            page.findViewById<View>(R.id.btn_floating).performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT to type, pick.action to pick.type)
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                Intent().setData(MediaProvider.uriOf((file as File).path)))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals((editor as Class<*>).name, started.component!!.className)
            // Each editor gets the path under its own extra key.
            assertEquals(file.path, started.getStringExtra(if (tab == 0) "root path video" else "KEY_EXTRA_SRC_PHOTO_PATH"))
        }
    }
}
