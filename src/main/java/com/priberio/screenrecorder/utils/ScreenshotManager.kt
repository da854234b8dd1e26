/*
 * Takes a single screenshot through MediaProjection and saves it as a JPEG. takeScreenshot starts
 * ScreenCaptureService and then startProjection, which obtains a projection, records density and
 * the default display, and has createVirtualDisplay mirror the screen into a one-image RGBA
 * ImageReader. When a frame arrives, ImageAvailableListener stops the projection, which leads to
 * onStop tearing down the capture. It then turns the frame into a bitmap, saves it, and either
 * opens a preview or broadcasts an update. All state sits in fields of this object, shared by the
 * nested listener classes, and an orientation listener rebuilds the virtual display when the
 * rotation changes.
 */
package com.priberio.screenrecorder.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.util.Log
import android.view.Display
import android.view.OrientationEventListener
import android.view.WindowManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hbisoft.hbrecorder.ScreenCaptureService
import com.priberio.screenrecorder.view.activity.RecorderActivity
import java.io.File

object ScreenshotManager : MediaProjection.Callback() {

    @SuppressLint("StaticFieldLeak")
    private var mMediaProjection: MediaProjection? = null
    private var mDisplay: Display? = null
    private var mVirtualDisplay: VirtualDisplay? = null
    private var mDensity = 0
    /**
     * Last display rotation seen by OrientationChangeCallback; it starts at 0.
     */
    private var mRotation = 0

    @SuppressLint("StaticFieldLeak")
    private var mImageReader: ImageReader? = null

    // Screenshot height and width
    private var widthScreenshot: Int? = null
    private var heightScreenshot: Int? = null

    // Callback for screen rotation change
    private var mOrientationChangeCallback: OrientationChangeCallback? = null
    /**
     * Path of the most recently saved screenshot, passed to the preview screen.
     */
    private var previewPath: String? = null

    /**
     * Runs when the projection ends. It releases the virtual display, detaches the image listener
     * so no further frames are handled, and disables rotation tracking. Clearing mMediaProjection
     * makes the next startProjection request a new projection.
     */
    override fun onStop() {
        super.onStop()
        Log.e(TAG, "stopping projection.")
        mVirtualDisplay?.release()
        mImageReader?.setOnImageAvailableListener(null, null)
        mOrientationChangeCallback?.disable()
        mMediaProjection?.unregisterCallback(this)
        mMediaProjection = null
    }

    private fun createVirtualDisplay(context: Context) {
        // Get screen height and width
        val size = Point()
        // If mDisplay is null, size stays 0 by 0, ImageReader.newInstance throws, and
        // startProjection catches and prints the exception.
        mDisplay?.getRealSize(size)
        widthScreenshot = size.x
        heightScreenshot = size.y

        // With maxImages of 1, only one frame is held at a time, which is all a single screenshot
        // needs.
        mImageReader = ImageReader.newInstance(
            widthScreenshot!!,
            heightScreenshot!!,
            PixelFormat.RGBA_8888,
            1
        )

        mVirtualDisplay = mMediaProjection!!.createVirtualDisplay(
            SCREENSHOT_NAME,
            widthScreenshot!!,
            heightScreenshot!!,
            mDensity,
            virtualDisplayFlags,
            mImageReader!!.surface,
            null,
            null
        )

        // A null handler means the listener runs on the looper of the thread that called this.
        mImageReader!!.setOnImageAvailableListener(
            ImageAvailableListener(context),
            null
        )
    }

    fun takeScreenshot(context: Context, resultCodeScreenshot: Int, dataScreenshot: Intent) {
        try {
            context.startService(
                ScreenCaptureService.getStartIntent(
                    context,
                    resultCodeScreenshot,
                    dataScreenshot
                )
            )
            startProjection(resultCodeScreenshot, dataScreenshot, context)

        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }
    }

    private fun startProjection(resultCode: Int, data: Intent, context: Context) {
        Log.e(TAG, "start projection.")
        // An active projection is reused, so a repeated call does not request a new projection
        // from the same permission result.
        if (mMediaProjection == null) {
            val mediaProjectionManager = context.getSystemService(
                Context.MEDIA_PROJECTION_SERVICE
            ) as MediaProjectionManager
            mMediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data)
        }

        // getMediaProjection returns null when the permission result was not granted; in that case
        // nothing is captured.
        if (mMediaProjection != null) {
            // Initialize density
            mDensity = Resources.getSystem().displayMetrics.densityDpi

            // Get the default display
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            mDisplay = windowManager.defaultDisplay

            // Create virtual display depending on device width and height
            try {
                createVirtualDisplay(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Register for orientation change callback
            mOrientationChangeCallback = OrientationChangeCallback(context)
            // Devices without an orientation sensor never rebuild the display on rotation.
            if (mOrientationChangeCallback!!.canDetectOrientation()) {
                mOrientationChangeCallback!!.enable()
            }

            // Register media projection stop callback
            mMediaProjection!!.registerCallback(this, null)
        }
    }

    private class ImageAvailableListener(val context: Context) :
        ImageReader.OnImageAvailableListener {
        override fun onImageAvailable(reader: ImageReader) {

            // Stopping first limits capture to this one frame, because onStop detaches this
            // listener.
            mMediaProjection?.stop()

            var bitmap: Bitmap? = null

            try {
                reader.acquireLatestImage().use { image ->
                    if (image == null) {
                        bitmap = null
                    } else {
                        val planes = image.planes
                        val buffer = planes[0].buffer
                        val pixelStride = planes[0].pixelStride
                        val rowStride = planes[0].rowStride
                        // Rows can be wider than the image. For example, with width 1080,
                        // pixelStride 4 and rowStride 4352, rowPadding is 4352 - 4320 = 32 bytes,
                        // so the bitmap is 1080 + 32/4 = 1088 pixels wide.
                        val rowPadding = rowStride - pixelStride * widthScreenshot!!


                        val size = Point()

                        // Screenshot height and width
                        mDisplay?.getRealSize(size)

                        bitmap = Bitmap.createBitmap(
                            widthScreenshot!! + rowPadding / pixelStride,
                            heightScreenshot!!,
                            Bitmap.Config.ARGB_8888
                        )

                        // Raw RGBA bytes map directly onto ARGB_8888 storage, so the buffer can be
                        // copied row by row, padding included.
                        bitmap!!.copyPixelsFromBuffer(buffer)
                        var croppedBitmap = bitmap

                        try {
                            // Cropping to widthScreenshot drops the padding columns; on
                            // OutOfMemoryError, croppedBitmap stays the padded bitmap.
                            croppedBitmap = Bitmap.createBitmap(
                                bitmap!!,
                                0,
                                0,
                                widthScreenshot!!,
                                heightScreenshot!!
                            )

                        } catch (exception: OutOfMemoryError) {

                        }

                        // The padded bitmap is recycled only when cropping produced a separate
                        // bitmap, so the bitmap about to be saved is kept.
                        if (croppedBitmap != bitmap) {
                            bitmap!!.recycle()
                        }

                        // The millisecond timestamp gives each capture its own file name.
                        val screenShotFileName =
                            "screenshot_" + System.currentTimeMillis() + ".jpg"

                        FileManger.saveBitmapToSDCard(
                            context, croppedBitmap!!, screenShotFileName, "ScreenPhotos"
                        )

                        previewPath =
                            FileManger.getFilePath("ScreenPhotos", screenShotFileName)

                        // When the camera setting is on, RecorderActivity opens with the preview
                        // action and file path; otherwise a local ACTION_UPDATE broadcast is sent.
                        if (SettingsSharedPref.getInstance(context).camera) {
                            context.startActivity(
                                RecorderActivity.createIntent(
                                    context,
                                    "ACTION_SHOW_DIALOG_PREVIEW_SCREENSHOT",
                                    previewPath
                                )
                            )

                        } else {

                            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("ACTION_UPDATE"))
                        }

                        Log.d(TAG, "file is exists: $previewPath = ${File(previewPath!!).exists()}")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // This runs after saving, so a bitmap that was already recycled or that was saved
                // uncropped is released here; recycling twice has no effect.
                bitmap?.recycle()
            }
        }
    }

    private class OrientationChangeCallback(var context: Context) :
        OrientationEventListener(context) {

        override fun onOrientationChanged(orientation: Int) {
            // The sensor reports small angle changes often, so work is done only when the display
            // rotation itself changes and the screen dimensions may have swapped.
            val rotation = mDisplay!!.rotation
            if (rotation != mRotation) {
                mRotation = rotation
                try {
                    // Clean up
                    mVirtualDisplay?.release()
                    mImageReader?.setOnImageAvailableListener(null, null)

                    // Re-create virtual display depending on device width / height
                    createVirtualDisplay(context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * OWN_CONTENT_ONLY and PUBLIC are combined for the virtual display that mirrors the screen
     * into the reader.
     */
    private val virtualDisplayFlags: Int by lazy {
        DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY or DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC
    }

    private const val TAG = "ScreenshotManager"

    private const val SCREENSHOT_NAME: String = "screenshot name"

}
