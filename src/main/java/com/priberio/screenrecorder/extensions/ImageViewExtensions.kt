/*
 * Loads a local file path into this ImageView through Glide, after wrapping the path as a file
 * Uri.
 */
package com.priberio.screenrecorder.extensions

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

object ImageViewExtensions {
     fun ImageView.loadImage(path: String) {
        val uri = Uri.fromFile(File(path))
        Glide.with(context)
            .load(uri)
            .into(this)
    }
}
