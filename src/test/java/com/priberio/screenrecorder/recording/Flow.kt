package com.priberio.screenrecorder.recording

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.service.CustomFloatingViewService
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.utils.SettingsSharedPref
import com.priberio.screenrecorder.view.activity.ActivityRequestPermissions
import com.priberio.screenrecorder.view.activity.MainActivity
import com.priberio.screenrecorder.view.activity.RecorderActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

// What a user does with the bubble, the consent screens and the dialogs, for the recording tests.

val app get() = RuntimeEnvironment.getApplication()
val settings get() = SettingsSharedPref.getInstance(app)

/** The app started as a user starts it; the bubble service it asks for runs. */
fun startBubble(): CustomFloatingViewService {
    Host.setUp()
    Robolectric.buildActivity(MainActivity::class.java).setup()
    return Host.startRequestedService(CustomFloatingViewService::class.java)
}

fun bubble(): View = Host.windows().first { it.findViewById<View>(R.id.collapse_view) != null }

fun <T : View> view(id: Int): T = bubble().findViewById(id)

fun click(id: Int) = view<View>(id).performClick()

/** The countdown digits window of the bubble manager. */
fun digits(): TextView = Host.windows().filterIsInstance<TextView>().single()

/** The next started activity of that class (others started before it are passed over), or null. */
fun next(type: Class<*>): Intent? {
    while (true) {
        val intent = shadowOf(app).nextStartedActivity ?: return null
        if (intent.component?.className == type.name) return intent
    }
}

/** Waits for work on real threads (ffmpeg, the thumbnail) until that activity is started. */
fun await(type: Class<*>): Intent {
    repeat(400) { Thread.sleep(25); Host.idle(1); next(type)?.let { return it } }
    error("${type.simpleName} not started")
}

/** The user answers the capture consent screen that the app opened. */
fun consent(granted: Boolean): ActivityController<ActivityRequestPermissions> {
    val controller = Robolectric.buildActivity(ActivityRequestPermissions::class.java,
        next(ActivityRequestPermissions::class.java)).setup()
    val activity = controller.get()
    val screen = shadowOf(activity).nextStartedActivityForResult.intent
    shadowOf(activity).receiveResult(screen, if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED,
        if (granted) Intent() else null)
    Host.idle(1)
    return controller
}

/** Starts RecorderActivity with that intent and returns the dialog it shows (also after work on a thread). */
fun open(intent: Intent): Dialog {
    ShadowDialog.reset()
    Robolectric.buildActivity(RecorderActivity::class.java, intent).setup()
    repeat(100) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { return it }; Thread.sleep(20); Host.idle(10) }
    error("no dialog")
}

fun dialog(): Dialog = ShadowDialog.getLatestDialog()

fun folder(name: String) = File(FileManger.getFilePath(name, null))
