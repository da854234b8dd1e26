package com.priberio.videoeditor.ffmpeg

import android.content.Context
import java.io.IOException

/**
 * Runs the ffmpeg program named by the system property "ffmpeg.path" (default: "ffmpeg" on the PATH).
 */
class FFmpeg private constructor() {

    private val program get() = System.getProperty("ffmpeg.path", "ffmpeg")!!

    /** False when the program cannot be started or `ffmpeg -version` fails. */
    val isSupported: Boolean
        get() = try {
            val process = ProcessBuilder(program, "-version").redirectErrorStream(true).start()
            process.inputStream.readBytes()
            process.waitFor() == 0
        } catch (e: IOException) {
            false
        }

    /** Starts `ffmpeg cmd...` on a background thread; the handler hears of it on the main thread. */
    fun execute(cmd: Array<out String?>, handler: ExecuteBinaryResponseHandler): FFtask =
        FFtask(listOf(program) + cmd.map { "$it" }, handler).also { it.start() }

    companion object {
        private val instance = FFmpeg()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
