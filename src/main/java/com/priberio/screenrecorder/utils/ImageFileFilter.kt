package com.priberio.screenrecorder.utils

import java.io.File
import java.io.FileFilter

/**
 * Accepts files whose extension names an image format, in any letter case.
 */
class ImageFileFilter : FileFilter {
    private val extensions = listOf("jpg", "jpeg", "png", "webp", "bmp", "gif")

    override fun accept(file: File): Boolean {
        return file.extension.lowercase() in extensions
    }
}
