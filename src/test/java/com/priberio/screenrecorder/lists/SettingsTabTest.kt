/*
 * Checks the settings tab of MainActivity against the values held in SettingsSharedPref. start
 * opens the tab from a fixed baseline of preferences and then applies each extra setter in order,
 * so a test overrides only what it needs. A picker runs as a separately built SubSettingActivity
 * from the intent the tab started, and after it closes the main activity is paused and resumed
 * before labels are read. The other rows are checked only through the intents they start or the
 * dialog they show.
 */
package com.priberio.screenrecorder.lists

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.Host
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.utils.SettingsSharedPref
import com.priberio.screenrecorder.view.activity.MainActivity
import com.priberio.screenrecorder.view.activity.SubSettingActivity
import com.priberio.screenrecorder.view.activity.SubSettingOtherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class SettingsTabTest {
    /**
     * The instance is looked up on each read, always with the application context, so it is the
     * same store the activity writes to.
     */
    private val pref get() = SettingsSharedPref.getInstance(RuntimeEnvironment.getApplication())
    private lateinit var main: ActivityController<MainActivity>
    private val activity get() = main.get()

    private fun start(vararg set: SettingsSharedPref.() -> Unit) {
        main = startMain(R.id.btn_setting) {
            // The baseline is written before the extra setters run, so a setter such as resolution
            // = 720 replaces the 1080 set here.
            recordingAudio = true; camera = true; countdown = true; showRecodingTime = true
            resolution = 1080; quality = 0; countdownValue = 3
            set.forEach { it() }
        }
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * Each call takes one intent off the shadow's queue, so two calls in a row return different
     * intents, or null once the queue is empty.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    /** The picker opened by [button]: its rows, the checked one, then [tap] on a row and [button] Apply or Back. */
    private fun pick(button: Int, tap: String?, close: Int): List<String> {
        click(button)
        // The picker is built from the intent the tab just started, so it opens with whatever the
        // tab put into that intent.
        val picker = Robolectric.buildActivity(SubSettingActivity::class.java, started()).setup().get()
        val rows = picker.findViewById<RecyclerView>(R.id.rv_chooses)
        // Drawables are compared by constantState because each getDrawable call returns a new
        // Drawable object; a row counts as checked when its end compound drawable (index 2) comes
        // from btn_radio_on.
        val on = ContextCompat.getDrawable(picker, R.drawable.btn_radio_on)!!.constantState
        val texts = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.value) }
        val checked = texts.filter { it.compoundDrawables[2].constantState == on }.map { it.text.toString() }
        // A null tap, or a label not in the list, clicks nothing, so Apply then keeps the value
        // that was already checked.
        texts.firstOrNull { it.text == tap }?.performClick()
        picker.findViewById<View>(close).performClick()
        assertTrue(picker.isFinishing)
        // The pause and resume give the tab a resume in which it shows the stored value again.
        main.pause().resume()
        // The labels come first, then the checked ones; with 720 stored, resolution gives 1080,
        // 720, 480, 360 followed by 720.
        return texts.map { it.text.toString() } + checked
    }

    @Test
    fun switchesAreStoredAndShowRecordingTimeTellsTheService() {
        start()
        // Each switch starts true from the baseline, so one click apiece must store false for all
        // four.
        for (id in listOf(R.id.btn_recording, R.id.btn_camera, R.id.btn_countdown, R.id.btn_show_recording_time)) click(id)
        assertEquals(listOf(false, false, false, false),
            pref.run { listOf(recordingAudio, camera, countdown, showRecodingTime) })
        // Every started service intent is drained; the last comes from the show-recording-time
        // switch, clicked last, and the default of true makes a missing extra fail the check.
        val services = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.toList()
        assertEquals(false, services.last().getBooleanExtra("KEY_SHOW_RECORDING_TIME", true))
    }

    @Test
    fun pickersShowTheStoredValueAndApplyStoresTheTappedOne() {
        start({ resolution = 720 })
        assertEquals(listOf("1080", "720", "480", "360", "720"), pick(R.id.btn_resolution, "480", R.id.btn_apply))
        assertEquals(480 to "480", pref.resolution to text(R.id.txt_resolution_value))
        // Back after tapping 360 leaves 480 stored, and Apply with nothing tapped keeps 480 as
        // well.
        pick(R.id.btn_resolution, "360", R.id.btn_back)
        pick(R.id.btn_resolution, null, R.id.btn_apply)
        assertEquals(480, pref.resolution)
        // The label 8 Mbps is stored as the number 8 and is shown back unchanged.
        pick(R.id.btn_quality, "8 Mbps", R.id.btn_apply)
        assertEquals(8 to "8 Mbps", pref.quality to text(R.id.txt_quality_value))
        // The countdown picker opens from the value row itself; its first row is None, and
        // applying it stores 0.
        assertEquals("None", pick(R.id.txt_countdown_value, "None", R.id.btn_apply)[0])
        assertEquals(0, pref.countdownValue)
    }

    @Test
    fun qualityLabelForEachStoredValue() {
        start()
        // The value 4 has no label of its own in this list and is expected to show Auto, the same
        // as 0.
        for ((value, label) in listOf(0 to "Auto", 1 to "1 Mbps", 2 to "2 Mbps", 3 to "3 Mbps", 5 to "5 Mbps",
                8 to "8 Mbps", 12 to "12 Mbps", 4 to "Auto")) {
            pref.quality = value
            main.pause().resume()
            assertEquals(label, text(R.id.txt_quality_value))
        }
    }

    @Test
    fun countdownValueRowOpensOnlyWithCountdownOn() {
        start({ countdown = false })
        val row = activity.findViewById<TextView>(R.id.txt_countdown_value)
        // With countdown off, the value row must be disabled yet still show its text.
        assertFalse(row.isEnabled || row.text.isEmpty())
        click(R.id.btn_countdown)
        // Switching countdown on enables the same row without reopening the tab.
        assertTrue(row.isEnabled)
        row.performClick()
        assertEquals(SubSettingActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun howToUsePagesRateSupportAndShare() {
        start()
        click(R.id.btn_how_to_use)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Both pages are SubSettingActivity; only the title text tells them apart, and the content
        // must not be blank.
        for ((button, title) in listOf(R.id.btn_privacy_policy to "Privacy Policy", R.id.btn_about to "About")) {
            click(button)
            val page = Robolectric.buildActivity(SubSettingOtherActivity::class.java, started()).setup().get()
            assertEquals(title, page.findViewById<TextView>(R.id.title).text.toString())
            assertTrue(page.findViewById<TextView>(R.id.content).text.isNotBlank())
        }
        click(R.id.btn_rate_app)
        // Rate must start a view of a store details URI built from this package's name.
        assertEquals("market://details?id=${activity.packageName}", started().dataString)
        click(R.id.btn_support)
        val mail = started().offered()
        // Support must start a mailto: URI that carries the support address.
        assertTrue(mail.dataString!!.startsWith("mailto:") && mail.dataString!!.contains("support@example.com"))
        click(R.id.btn_share)
        val share = started().offered()
        assertEquals("text/plain", share.type)
        // The shared text must end with the id= parameter naming this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=${activity.packageName}"))
    }
}
