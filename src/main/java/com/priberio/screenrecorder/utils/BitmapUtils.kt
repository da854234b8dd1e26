/*
 * Produces Bitmaps. Asset images and files are decoded in two passes: the first reads only the
 * dimensions through inJustDecodeBounds, and the second decodes at a power-of-two inSampleSize
 * chosen against a target size. Asset decoding targets the caller's width and height, while file
 * decoding targets the current display's pixel size. Drawables are rendered onto a new ARGB_8888
 * canvas, and read failures give null.
 */
package com.priberio.screenrecorder.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

object BitmapUtils {
    private val TAG = "BitmapUtils"
    fun getBitmapFromAssets(context: Context, fileName: String, width: Int, height: Int): Bitmap? {
        val assetManager = context.assets
        return try {

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // This pass returns no bitmap but fills outWidth and outHeight; the asset is reopened
            // for the real decode because this stream is consumed and closed.
            assetManager.open(fileName).use { BitmapFactory.decodeStream(it, null, options) }

            options.inSampleSize = calculateInSampleSize(options, width, height)
            options.inJustDecodeBounds = false
            assetManager.open(fileName).use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: IOException) {
            Log.e(TAG, e.message.toString())
            null
        }
    }

    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reWidth: Int,
        reHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Example: a 4000x3000 image (width x height) with reWidth 1000 and reHeight 800 gives
        // halfWidth 2000 and halfHeight 1500. At size 1, 2000>=800 and 1500>=1000 hold, so the
        // size becomes 2; then 750>=1000 fails, so 2 is returned. Images within both targets keep
        // 1.
        if (height > reHeight || width > reWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            // Doubles inSampleSize while the halved width stays at least reHeight
            // and the halved height stays at least reWidth.
            while (halfWidth / inSampleSize >= reHeight && halfHeight / inSampleSize >= reWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            // The drawable's own bitmap is returned as is, not a copy.
            return drawable.bitmap
        }
        var width: Int
        var height: Int
        // Non-empty bounds take priority over the intrinsic size; drawables without one, which
        // report -1, are clamped to 1 below.
        width = if (!drawable.bounds.isEmpty) {
            drawable.bounds.width()
        } else {
            drawable.intrinsicWidth
        }
        height = if (!drawable.bounds.isEmpty) {
            drawable.bounds.height()
        } else {
            drawable.intrinsicHeight
        }
        if (width <= 0) {
            width = 1
        }
        if (height <= 0) {
            height = 1
        }
        val b = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val c = Canvas(b)
        // The drawable keeps these new bounds after the call returns.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(c)
        return b
    }

    //decodes image and scales it to reduce memory consumption
    fun decodeFile(f: File?, context: Activity): Bitmap? {
        try {
            val metrics = DisplayMetrics()
            // The target is the full display size in pixels, taken from the activity's default
            // display.
            context.windowManager.defaultDisplay.getMetrics(metrics)

            //The new size we want to scale to
            val REQUIRED_HEIGHT = metrics.heightPixels
            val REQUIRED_WIDTH = metrics.widthPixels

            //Decode image size
            val boundsOptions = BitmapFactory.Options()
            boundsOptions.inJustDecodeBounds = true
            var stream = FileInputStream(f)
            stream.use { BitmapFactory.decodeStream(it, null, boundsOptions) }

            //Find the correct scale value. It should be the power of 2.
            var scale = 1
            // Unlike calculateInSampleSize, width is compared with width. Example: for a 4000x4000
            // file on a 1000x1000 display, 2000>=1000 gives a scale of 2, then 1000>=1000 gives 4,
            // then 500 stops the loop, so the decode comes out at 1000x1000.
            while (boundsOptions.outWidth / scale / 2 >= REQUIRED_WIDTH
                && boundsOptions.outHeight / scale / 2 >= REQUIRED_HEIGHT
            ) {
                scale *= 2
            }

            //Decode with inSampleSize
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inSampleSize = scale
            // A fresh stream is needed because use closed the first one after the bounds pass.
            stream = FileInputStream(f)
            return stream.use { BitmapFactory.decodeStream(it, null, decodeOptions) }
        } catch (e: FileNotFoundException) {
        }
        // Reached when the file cannot be opened, since FileNotFoundException is caught above
        // without a return.
        return null
    }
}
