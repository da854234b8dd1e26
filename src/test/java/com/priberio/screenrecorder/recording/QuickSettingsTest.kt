/*
 * Checks the quick-settings dialog that RecorderActivity shows for the bubble's setting button:
 * each opening must show the stored switches, and only Save writes the flipped values back.
 */
package com.priberio.screenrecorder.recording

import android.view.View
import android.widget.Switch
import com.priberio.screenrecorder.R
import com.priberio.screenrecorder.host.ShadowMediaScanner
import com.priberio.screenrecorder.view.activity.RecorderActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowMediaScanner::class])
class QuickSettingsTest {
    private val switches = listOf(R.id.btn_recording, R.id.btn_camera, R.id.btn_countdown)
    private fun stored() = listOf(settings.recordingAudio, settings.camera, settings.countdown)

    @Test
    fun saveStoresTheSwitchesCancelAndOutsideTouchDoNot() {
        startBubble()
        settings.camera = false
        click(R.id.btn_setting_main_menu)
        val intent = next(RecorderActivity::class.java)!!
        // Each call opens a fresh dialog from the same intent, checks it against storage, then
        // toggles all three switches.
        fun flipAll(): android.app.Dialog = open(intent).also { dialog ->
            assertEquals(stored(), switches.map { dialog.findViewById<Switch>(it).isChecked })
            switches.forEach { dialog.findViewById<Switch>(it).toggle() }
        }
        flipAll().findViewById<View>(R.id.btn_cancel).performClick()
        // Starting from true, false, true, neither Cancel nor an outside cancel changes storage,
        // while Save stores the inverse false, true, false.
        assertEquals(listOf(true, false, true), stored())
        flipAll().cancel()
        assertEquals(listOf(true, false, true), stored())
        flipAll().findViewById<View>(R.id.btn_save).performClick()
        assertEquals(listOf(false, true, false), stored())
    }
}
