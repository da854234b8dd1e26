package com.priberio.screenrecorder.lists

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.utils.SettingsSharedPref
import com.priberio.screenrecorder.view.activity.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

private val mp4: File by lazy {
    File.createTempFile("lists", ".mp4").also { Host.mp4(it.path); it.deleteOnExit() }
}

/** A real 2 s MP4 in an app folder, [extra] bytes longer, modified [age] s ago; the retriever knows it. */
fun video(folder: String, name: String, extra: Int = 0, age: Int = 0): File =
    File(FileManger.getFilePath(folder, "$name.mp4")).also {
        mp4.copyTo(it, true); it.appendBytes(ByteArray(extra))
        it.setLastModified(System.currentTimeMillis() - age * 1000L)
        ShadowMediaMetadataRetriever.addMetadata(it.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        ShadowMediaMetadataRetriever.addFrame(it.path, 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888))
    }

/** A PNG in an app folder. */
fun photo(folder: String, name: String): File = File(FileManger.getFilePath(folder, "$name.png")).also { f ->
    f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** The app started as the launcher does, the how-to-use dialog seen, on the page of the bottom bar [item]. */
fun startMain(item: Int, prefs: SettingsSharedPref.() -> Unit = {}): ActivityController<MainActivity> {
    Host.setUp()
    SettingsSharedPref.getInstance(RuntimeEnvironment.getApplication()).apply { isFirstInstall = false; sortBy = true; prefs() }
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    Host.idle(300)
    controller.get().findViewById<BottomNavigationView>(R.id.nav_bottom_view).selectedItemId = item
    Host.idle(300)
    return controller
}

/** The texts of each row of a list, in order. */
fun rows(list: RecyclerView): List<List<String>> = (0 until list.childCount).map { i ->
    Host.texts(list.getChildAt(i))
}

/** The topmost window holding a view with this id (a popup, dialog or the activity), and that view. */
fun <T : View> top(id: Int): T = Host.windows().reversed().firstNotNullOf { it.findViewById<T>(id) }

/** A started activity's intent, or the intent a chooser it started offers. */
fun Intent.offered(): Intent = getParcelableExtra(Intent.EXTRA_INTENT) ?: this
