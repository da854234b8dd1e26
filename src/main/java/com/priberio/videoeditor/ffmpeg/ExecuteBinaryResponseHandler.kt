package com.priberio.videoeditor.ffmpeg

/**
 * Callbacks of one ffmpeg run, all on the main thread: onStart, onProgress for each line the
 * program prints, then onSuccess (exit code 0) or onFailure with the whole output, then onFinish.
 */
open class ExecuteBinaryResponseHandler {
    open fun onStart() {}
    open fun onProgress(message: String) {}
    open fun onSuccess(message: String) {}
    open fun onFailure(message: String) {}
    open fun onFinish() {}
}
