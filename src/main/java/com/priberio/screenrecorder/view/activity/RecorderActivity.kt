/*
 * Shows one short-lived dialog for a screen recorder, chosen in onCreate from an action extra that
 * the createIntent helpers write: quick settings, a screenshot preview, or a video preview whose
 * first frame is read off the main thread. A local "DISABLED_MENU" broadcast goes out on create
 * and "ENABLED_MENU" on destroy, so receivers can block a menu while this activity is alive. Most
 * ways of leaving a dialog dismiss it and call finishAndRemoveTask, so the activity normally ends
 * with its dialog. The three lazy dialogs belong to this instance, and each show method configures
 * its dialog again every time it is called.
 */
package com.priberio.screenrecorder.view.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.priberio.screenrecorder.databinding.DialogDeleteBinding
import com.priberio.screenrecorder.databinding.DialogPreviewScreenshotBinding
import com.priberio.screenrecorder.databinding.QuickSettingDialogBinding
import com.priberio.screenrecorder.utils.FileManger
import com.priberio.screenrecorder.utils.SettingsSharedPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecorderActivity : AppCompatActivity() {

    /**
     * Built on first access, so only the dialog that the incoming action needs is ever created.
     */
    private val dialogQuickSetting: AlertDialog by lazy {
        AlertDialog.Builder(this@RecorderActivity).create()
    }

    private val dialogScreenshot: AlertDialog by lazy {
        AlertDialog.Builder(this@RecorderActivity).create()
    }

    private val dialogRecorder: AlertDialog by lazy {
        AlertDialog.Builder(this@RecorderActivity).create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.e(TAG, "onCreate")
        // Paired with ENABLED_MENU in onDestroy, so receivers see the menu disabled for exactly
        // this activity's lifetime.
        sendLocalBroadcast(Intent("DISABLED_MENU"))

        // With no ACTION extra, nothing is shown and the activity stays open; an action that
        // matches none of the branches finishes at once.
        intent?.getStringExtra(ACTION)?.let { action ->
            Log.e(TAG, "action = $action")
            when (action) {
                ACTION_SHOW_DIALOG_QUICK_SETTING -> showDialogQuickSetting()
                ACTION_SHOW_DIALOG_PREVIEW_SCREENSHOT -> {
                    // When the path extra is missing, no dialog is shown.
                    val previewScreenshotPath = intent?.getStringExtra(EXTRA_PREVIEW_SCREENSHOT_URI)
                    previewScreenshotPath?.let {
                        Log.e(TAG, previewScreenshotPath)
                        showDialogPreviewScreenshot(previewScreenshotPath)
                        Log.d(TAG, previewScreenshotPath)
                    }
                }

                ACTION_SHOW_DIALOG_PREVIEW_RECORD -> {
                    // Video previews read the same extra key as screenshots, which is the key the
                    // three-argument createIntent writes.
                    val videoPath = intent?.getStringExtra(EXTRA_PREVIEW_SCREENSHOT_URI)
                    videoPath?.let {
                        // Tied to lifecycleScope, so the work is cancelled if the activity is
                        // destroyed first. getThumb switches to IO, and the dialog is then shown
                        // back on Main.
                        lifecycleScope.launch(Dispatchers.Main) {
                            val thumbnail = getThumb(videoPath)
                            if (thumbnail != null) {
                                showDialogPreviewScreenRecord(videoPath, thumbnail)
                            } else {
                                showDialogError()
                            }
                        }
                    }

                }

                else -> finish()
            }
        }

    }

    /**
     * Returns the frame at time zero, or null when the source cannot be opened or no frame
     * decodes. Exceptions are printed, not thrown, and the retriever is released on every path.
     */
    private suspend fun getThumb(path: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            var bitmap: Bitmap? = null
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(path)
                bitmap = retriever.getFrameAtTime(0)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                retriever.release()
            }
            bitmap
        }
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
        // Counterpart of DISABLED_MENU sent in onCreate.
        sendLocalBroadcast(Intent("ENABLED_MENU"))
    }

    /**
     * Builds the screenshot preview at 80% of the display width; for example, 1080 px gives (1080
     * * 0.8).toInt() = 864 px. Tapping the image or Edit opens EditPhotoActivity, and tapping the
     * title or outside the dialog closes it; each of these also ends the task.
     */
    private fun showDialogPreviewScreenshot(previewScreenshotPath: String) {
        val binding = DialogPreviewScreenshotBinding.inflate(LayoutInflater.from(this@RecorderActivity))
        val widthDisplay = resources.displayMetrics.widthPixels
        val widthDialog = (widthDisplay * 0.8).toInt()
        val dialog = dialogScreenshot
        dialog.setView(binding.root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener {
            dialog.dismiss()
            finishAndRemoveTask()
        }

        // decodeFile returns null for a file it cannot decode, which leaves the image view empty.
        val bitmap = BitmapFactory.decodeFile(previewScreenshotPath)
        binding.imgPreview.apply {
            setImageBitmap(bitmap)
            setOnClickListener {
                startActivity(EditPhotoActivity.createIntent(context, previewScreenshotPath, EditPhotoActivity.FLAG_NORMAL, true))
                dialog.dismiss()
                finishAndRemoveTask()
            }
        }

        val title = StringBuilder().apply {
            append("Screenshot Saved")
        }
        binding.txtTitle.apply {
            setOnClickListener {
                dialog.dismiss()
                finishAndRemoveTask()
            }
            text = title
        }

        binding.btnDelete.setOnClickListener {
            // The confirmation opens on top; the preview stays open unless deletion is confirmed.
            createDialogDelete(previewScreenshotPath, dialog)
        }

        binding.btnEdit.setOnClickListener {
            dialog.dismiss()
            finishAndRemoveTask()
            startActivity(EditPhotoActivity.createIntent(dialog.context, previewScreenshotPath, EditPhotoActivity.FLAG_NORMAL, true))
        }

        binding.btnShare.setOnClickListener {
            // Sharing leaves the preview and the activity open.
            FileManger.shareFile(dialog.context, previewScreenshotPath, "photo")
        }

        dialog.show()
        // Set after show(), so the transparent background lets the layout's own shape show and the
        // 80% width is applied to the shown window.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(widthDialog, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Same layout and button handling as the screenshot preview, but it shows the thumbnail from
     * getThumb and sends edits to EditVideoActivity.
     */
    private fun showDialogPreviewScreenRecord(path: String, bitmap: Bitmap) {
        val binding = DialogPreviewScreenshotBinding.inflate(LayoutInflater.from(this))
        val widthDisplay = resources.displayMetrics.widthPixels
        val widthDialog = (widthDisplay * 0.8).toInt()
        val dialog = dialogRecorder
        dialog.setView(binding.root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener {
            dialog.dismiss()
            finishAndRemoveTask()
        }

        // Made visible only on this path, which marks the preview as a video.
        binding.imgPauseOrResume.visibility = View.VISIBLE
        binding.imgPreview.apply {
            setImageBitmap(bitmap)
            setOnClickListener {
                startActivity(EditVideoActivity.createIntent(context, path, EditVideoActivity.FLAG_NORMAL, true))
                dialog.dismiss()
                finishAndRemoveTask()
            }
        }

        val title = StringBuilder().apply {
            append("Video Saved")
        }

        binding.txtTitle.apply {
            setOnClickListener {
                dialog.dismiss()
                finishAndRemoveTask()
            }
            text = title
        }

        binding.btnDelete.setOnClickListener {
            createDialogDelete(path, dialog)
        }

        binding.btnEdit.setOnClickListener {
            dialog.dismiss()
            finishAndRemoveTask()
            startActivity(EditVideoActivity.createIntent(dialog.context, path, EditVideoActivity.FLAG_NORMAL, true))
        }

        binding.btnShare.setOnClickListener {
            FileManger.shareFile(dialog.context, path, "video")
        }

        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(widthDialog, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun showDialogQuickSetting() {
        // Lazy local; the first read, when the toggles are filled in below, is what creates it.
        val sharedPref by lazy { SettingsSharedPref.getInstance(this@RecorderActivity) }
        val binding = QuickSettingDialogBinding.inflate(LayoutInflater.from(this))
        val widthDisplay = resources.displayMetrics.widthPixels
        val widthDialog = (widthDisplay * 0.8).toInt()
        val dialog = dialogQuickSetting
        dialog.setView(binding.root)

        // The toggles start from the stored values. Only Save writes them back; Cancel or a tap
        // outside discards the changes.
        binding.btnRecording.isChecked = sharedPref.recordingAudio
        binding.btnCamera.isChecked = sharedPref.camera
        binding.btnCountdown.isChecked = sharedPref.countdown

        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
            finishAndRemoveTask()
        }
        binding.btnSave.setOnClickListener {
            sharedPref.recordingAudio = binding.btnRecording.isChecked
            sharedPref.camera = binding.btnCamera.isChecked
            sharedPref.countdown = binding.btnCountdown.isChecked
            dialog.dismiss()
            finishAndRemoveTask()
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener {
            dialog.dismiss()
            finishAndRemoveTask()
        }
        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(widthDialog, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Any dismissal, whether through Ok, a tap outside or a cancel, reaches the dismiss listener,
     * which ends the task. The Ok button also calls super.onBackPressed first.
     */
    private fun showDialogError() {
        val builder = AlertDialog.Builder(this@RecorderActivity).apply {
            setTitle("ERROR")
            setMessage("Something went wrong while recording the screen. Please try again later!")
            setPositiveButton("Ok") { dialog, _ ->
                dialog.dismiss()
                super.onBackPressed()
            }
        }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener {
            dialog.dismiss()
        }
        dialog.setOnDismissListener {
            finishAndRemoveTask()
        }
        dialog.show()
    }

    /**
     * Initializes Mobile Ads and requests one native ad. The template receives the ad in
     * forNativeAd, and it only becomes visible in onAdLoaded.
     */
    private fun loadAds(templateView: TemplateView) {
        MobileAds.initialize(this)
        val builder = AdLoader.Builder(this, "YOUR_AD_UNIT_ID")
        builder.forNativeAd { nativeAd ->
            templateView.setNativeAd(nativeAd)
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                templateView.visibility = View.VISIBLE
            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Confirming closes both this dialog and the preview, then deletes the file through FileManger
     * and ends the task. Cancel closes only the confirmation, so the user returns to the preview.
     */
    private fun createDialogDelete(path: String, previewDialog: AlertDialog) {
        val binding = DialogDeleteBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this).create()
        val widthDisplay = resources.displayMetrics.widthPixels
        val widthDialog = (widthDisplay * 0.8).toInt()
        dialog.setView(binding.root)
        binding.btnCancel.setOnClickListener { dialog.dismiss() }
        binding.btnDelete.setOnClickListener {
            dialog.dismiss()
            previewDialog.dismiss()
            FileManger.deleteFile(this, path)
            finishAndRemoveTask()
        }
        binding.titleDialog.text = "Delete file from device?"
        binding.message.text = "File will be deleted permanently."
        dialog.show()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(widthDialog, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun sendLocalBroadcast(intent: Intent) {
        // LocalBroadcastManager delivers only to receivers registered with it inside this app
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object {
        const val ACTION_SHOW_DIALOG_PREVIEW_SCREENSHOT = "ACTION_SHOW_DIALOG_PREVIEW_SCREENSHOT"
        const val ACTION_SHOW_DIALOG_PREVIEW_RECORD = "ACTION_SHOW_DIALOG_PREVIEW_RECORD"
        const val ACTION_SHOW_DIALOG_QUICK_SETTING = "ACTION_SHOW_DIALOG_QUICK_SETTING"
        private const val TAG = "RecorderActivity"
        /**
         * Private key for the action extra; outside callers can only set it through createIntent.
         */
        private const val ACTION = "MY ACTION"
        private const val EXTRA_PREVIEW_SCREENSHOT_URI = "EXTRA_PREVIEW_SCREENSHOT_URI"

        @JvmStatic
        fun createIntent(context: Context, action: String?): Intent {
            val intent = Intent(context, RecorderActivity::class.java)
            action?.let {
                intent.putExtra(ACTION, action)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

        @JvmStatic
        fun createIntent(context: Context, action: String?, previewScreenshotPath: String?): Intent {
            val intent = Intent(context, RecorderActivity::class.java)
            action?.let {
                intent.putExtra(ACTION, action)
                previewScreenshotPath?.let {
                    intent.putExtra(EXTRA_PREVIEW_SCREENSHOT_URI, previewScreenshotPath)
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
