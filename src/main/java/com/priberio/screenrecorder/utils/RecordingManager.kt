/*
 * Wraps an HBRecorder for screen recording and reports its callbacks to an optional
 * RecorderListener. The recorder is created lazily with this class as its listener, so the first
 * call to any control method builds it. startRecoding applies fixed settings from quickSettings,
 * then starts capture. The library's start, complete, error and screenshot callbacks are passed to
 * the listener and logged. Completion reads the output file path from the recorder itself.
 */
package com.priberio.screenrecorder.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.hbisoft.hbrecorder.HBRecorder
import com.hbisoft.hbrecorder.HBRecorderListener

class RecordingManager(val context: Context, private var recorderListener: RecorderListener?) :
    HBRecorderListener {

    /**
     * Lazy creation delays building the recorder until first use. Passing this registers the
     * HBRecorderOnX overrides as its callbacks.
     */
    private val hbRecorder: HBRecorder by lazy {
        HBRecorder(context, this).also {
            it.setOutputPath(FileManger.getFilePath("ScreenVideos", null))
        }
    }

    private val tag = "RecordingManager"

    private val sharedPref: SettingsSharedPref by lazy {
        SettingsSharedPref.getInstance(context)
    }

    override fun HBRecorderOnStart() {
        recorderListener?.recorderOnStarted()
        Log.d(tag, "HBRecorderOnStart")
    }

    override fun HBRecorderOnComplete() {
        // Reading filePath here forces the lazy recorder, which exists by now because it raised
        // this callback.
        val path = hbRecorder.filePath
        recorderListener?.recorderOnCompleted(path)
        Log.d(tag, "HBRecorderOnComplete")
    }

    override fun HBRecorderOnError(errorCode: Int, reason: String?) {
        recorderListener?.recorderOnErred(errorCode, reason)
        Log.d(tag, "HBRecorderOnError")

    }

    override fun HBTakeScreenshotSuccess(previewPath: String?) {
        recorderListener?.recorderTakeScreenshotSuccess(previewPath)
        Log.d(tag, "HBTakeScreenshotSuccess")
    }

    /**
     * data and resultCode are the result of the screen-capture permission activity, which the
     * recorder needs to start capture.
     */
    fun startRecoding(data: Intent, resultCode: Int, activity: Activity) {
        quickSettings(hbRecorder)
        hbRecorder.startScreenRecording(data, resultCode, activity)
    }

    fun pauseRecording() {
        hbRecorder.pauseScreenRecording()
    }

    fun resumeRecording() {
        hbRecorder.resumeScreenRecording()
    }

    fun stopRecording() {
        hbRecorder.stopScreenRecording()
    }

    fun takeScreenshot() {
        // A millisecond timestamp keeps names unique across calls, for example
        // screenshot_1700000000000.jpg.
        val fileName = "screenshot_${System.currentTimeMillis()}.jpg"
        // The screenshot folder is set again before every capture.
        hbRecorder.setScreenshotPath(FileManger.getFilePath("ScreenPhotos", null))
        hbRecorder.takeScreenshot(fileName)
    }

    fun isPaused(): Boolean {
        return hbRecorder.isRecordingPaused
    }

    fun isBusyRecording(): Boolean {
        return hbRecorder.isBusyRecording
    }


    @SuppressLint("ObsoleteSdkInt", "WrongConstant", "RestrictedApi")
    private fun quickSettings(hbRecorder: HBRecorder) {
        hbRecorder.setAudioBitrate(128000)
        hbRecorder.setAudioSamplingRate(44100)
        hbRecorder.setOutputPath(FileManger.getFilePath("ScreenVideos", null))
        hbRecorder.recordHDVideo(true)
        hbRecorder.setVideoEncoder("H264")
        hbRecorder.isAudioEnabled(SettingsSharedPref.getInstance(context).recordingAudio)
        hbRecorder.setVideoFrameRate(23)
        // A quality of 0 keeps the library's default bitrate. Otherwise each quality step adds 8
        // MiB per second of bits, so quality 2 gives 1024*1024*8*2 = 16,777,216 bits per second.
        if (sharedPref.quality != 0) {
            hbRecorder.setVideoBitrate(1024 * 1024 * 8 * sharedPref.quality)
        }
        hbRecorder.setNotificationTitle("Recording your screen")
        hbRecorder.setNotificationDescription("Recording ...")
    }

    /**
     * Callbacks forwarded from the recorder. The path arguments are nullable because they come
     * straight from the library.
     */
    interface RecorderListener {
        fun recorderOnStarted()
        fun recorderOnCompleted(resultPath: String?)
        fun recorderOnErred(errorCode: Int, reason: String?)
        fun recorderTakeScreenshotSuccess(previewPath: String?)
    }

}
