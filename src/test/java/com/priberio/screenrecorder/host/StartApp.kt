package com.priberio.screenrecorder.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.service.CustomFloatingViewService
import com.priberio.screenrecorder.view.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start harness: Robolectric as the host starts the app as Android would (App, then the launcher
 * activity), closes the first start's how-to-use dialog, shows a page (-Dpage=home|photo|edit|setting),
 * writes a PNG of the screen to target/ and prints what it shows. Not part of the test run:
 * `mvn -q test -Dtest=StartApp -Dpage=home`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class, ShadowAssetList::class, ShadowMediaImages::class], qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        Host.setUp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.startRequestedService(CustomFloatingViewService::class.java)
        val page = System.getProperty("page") ?: "home"
        val item = mapOf("home" to R.id.btn_home, "photo" to R.id.btn_photo, "edit" to R.id.btn_edit,
            "setting" to R.id.btn_setting)[page] ?: error("no page $page")
        Host.idle(500)
        // The first start's how-to-use dialog: its texts, then Back closes it as a user does.
        Host.windows().firstOrNull { it.findViewById<View>(R.id.view_pager_how_to_use) != null }?.let { dialog ->
            println("== first start, how-to-use: " + Host.texts(dialog))
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) dialog.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            Host.idle(300)
        }
        activity.findViewById<BottomNavigationView>(R.id.nav_bottom_view).selectedItemId = item
        Host.idle(500)
        val windows = Host.windows().filter { it.visibility == View.VISIBLE }.sortedBy { it !== activity.window.decorView }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The activity, then each dialog and overlay over it at its window position.
        for (window in windows) {
            val params = window.layoutParams as? android.view.WindowManager.LayoutParams
            val x = if (window === screen) 0 else params?.x ?: 0
            val y = if (window === screen) 0 else params?.y ?: 0
            canvas.save(); canvas.translate(x.toFloat(), y.toFloat()); window.draw(canvas); canvas.restore()
        }
        val png = File("target/start-$page.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== page shown: $page (pager item ${activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem})")
        for (window in windows) {
            println("== window ${window.javaClass.simpleName} ${window.width}x${window.height}: " + Host.texts(window))
        }
        println("== screen: ${png.absolutePath}")
    }
}
