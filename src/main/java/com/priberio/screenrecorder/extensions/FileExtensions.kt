/*
 * Treats a file as video only when its extension is exactly lowercase mp4.
 */
package com.priberio.screenrecorder.extensions

import java.io.File

object FileExtensions {
    fun File.isVideo(): Boolean{
        return extension == "mp4"
    }
}
