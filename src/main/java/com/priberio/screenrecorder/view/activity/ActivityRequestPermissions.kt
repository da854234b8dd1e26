/*
 * Shows the system screen-capture prompt, hands its outcome to the rest of the app through a local
 * broadcast, then finishes and removes its own task. onCreate picks the mode from the
 * ACTION_REQUEST extra and launches the prompt through startScreenRecording. In screenshot mode
 * the result is broadcast at once. In recording mode it is kept in activityResult, and when the
 * audio setting is on, the RECORD_AUDIO request runs first and its callback broadcasts the kept
 * result. activityResult is written to the saved state so a recreated instance still has it for
 * that second step.
 */
package com.priberio.screenrecorder.view.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.priberio.screenrecorder.utils.SettingsSharedPref

private const val TAG = "ActivityRequest"
private const val ACTION_REQUEST = "ACTION_REQUEST"
private const val RESULT_DATA_RECORDING = "RESULT_DATA_RECORDING"
private const val RESULT_DATA_SCREENSHOT = "RESULT_DATA_SCREENSHOT"
private const val RESULT_CODE_RECORDING = "RESULT_CODE_RECORDING"
private const val RESULT_CODE_SCREENSHOT = "RESULT_CODE_SCREENSHOT"

/**
 * Requests screen capture (and, for recording, audio) permission
 * and broadcasts the result locally before finishing its task.
 * */
class ActivityRequestPermissions : AppCompatActivity() {
    private var actionRequest: String? = null
    private var activityResult: ActivityResult? = null
    /**
     * Looked up on first read, inside the capture callback, rather than while the activity object
     * is being constructed.
     */
    private val settingsSharedPref: SettingsSharedPref by lazy {
        SettingsSharedPref.getInstance(this)
    }

    /**
     * Registered as a field initializer so registration happens before the activity is started, as
     * AndroidX requires; the callback receives the prompt's ActivityResult, which holds the result
     * code and the data Intent.
     */
    private val startScreenRecording = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Screenshot mode sends the whole ActivityResult as a Parcelable extra under
        // RESULT_DATA_SCREENSHOT, with RESULT_CODE_SCREENSHOT as the broadcast action.
        if (actionRequest == ACTION_REQUEST_FOR_SCREENSHOT) {
            val intent = Intent(RESULT_CODE_SCREENSHOT)
            intent.putExtra(RESULT_DATA_SCREENSHOT, it)
            sendLocalBroadcast(intent)
            Log.d(TAG, it.resultCode.toString())
            finishAndRemoveTask()
        } else if (actionRequest == ACTION_REQUEST_FOR_RECORDING) {
            // Kept so the callback of requestPermissionsRecordAudio, which only receives the grant
            // flag, can still broadcast the capture result.
            activityResult = it
            if (settingsSharedPref.recordingAudio) {
                requestPermissionsRecordAudio.launch(
                    Manifest.permission.RECORD_AUDIO
                )
            } else {
                val intent = Intent(RESULT_CODE_RECORDING)
                intent.putExtra(RESULT_DATA_RECORDING, activityResult)
                sendLocalBroadcast(intent)
                finishAndRemoveTask()
            }
        }
    }

    private val requestPermissionsRecordAudio =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            // The capture result is broadcast whether or not audio permission was granted
            val intent = Intent(RESULT_CODE_RECORDING)
            intent.putExtra(RESULT_DATA_RECORDING, activityResult)
            sendLocalBroadcast(intent)
            finishAndRemoveTask()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        // Any value other than ACTION_RECORDING, including a missing extra, falls to screenshot
        // mode; for example createIntent(ctx, "foo") yields a screenshot request.
        if (intent.getStringExtra(ACTION_REQUEST) == ACTION_REQUEST_FOR_RECORDING) {
            actionRequest = ACTION_REQUEST_FOR_RECORDING
        } else {
            actionRequest = ACTION_REQUEST_FOR_SCREENSHOT
        }
        val mediaProjectionManager =
            getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager?
        val intent =
            mediaProjectionManager?.createScreenCaptureIntent()
        // A recreated activity (after a rotation, say) gets the pending result of the prompt it
        // already launched, and keeps the capture result saved for the audio step.
        activityResult = savedInstanceState?.getParcelable(RESULT_DATA_RECORDING)
        // Launching again on recreation would stack a second system prompt on top of the pending
        // one.
        if (savedInstanceState == null) startScreenRecording.launch(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores null when the capture step has not finished yet, and onCreate then restores null.
        outState.putParcelable(RESULT_DATA_RECORDING, activityResult)
    }

    private fun sendLocalBroadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object {
        const val ACTION_REQUEST_FOR_RECORDING = "ACTION_RECORDING"
        const val ACTION_REQUEST_FOR_SCREENSHOT = "ACTION_SCREENSHOT"

        @JvmStatic
        fun createIntent(context: Context, action: String): Intent {
            val intent = Intent(context, ActivityRequestPermissions::class.java)
            intent.putExtra(ACTION_REQUEST, action)
            // Needed when the caller is a Service or another non-Activity context;
            // finishAndRemoveTask later takes that task out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        @JvmStatic
        fun getInstance(): Activity {
            return ActivityRequestPermissions()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e(TAG, "onNewIntent")
    }

    override fun onRestart() {
        super.onRestart()
        Log.e(TAG, "onRestart")
    }

    override fun onStart() {
        super.onStart()
        Log.e(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        Log.e(TAG, "onPause")
    }

    override fun onStop() {
        super.onStop()
        Log.e(TAG, "onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "onDestroy")
    }
}
