package com.priberio.videoeditor.ffmpeg

import android.os.Handler
import android.os.Looper
import java.io.IOException
import kotlin.concurrent.thread

/** One ffmpeg run, made by [FFmpeg.execute]. */
class FFtask internal constructor(
    private val command: List<String>,
    private val handler: ExecuteBinaryResponseHandler
) {
    private val main = Handler(Looper.getMainLooper())
    @Volatile private var process: Process? = null
    @Volatile private var quit = false

    internal fun start() = thread {
        main.post { handler.onStart() }
        val output = StringBuilder()
        var exitCode = -1
        try {
            val p = ProcessBuilder(command).redirectErrorStream(true).start()
            process = p
            if (quit) p.destroy()
            p.inputStream.bufferedReader().forEachLine { line ->
                output.appendLine(line)
                main.post { handler.onProgress(line) }
            }
            exitCode = p.waitFor()
        } catch (e: IOException) {
            output.append(e.message)
        }
        val message = output.toString()
        main.post {
            // A run stopped by sendQuitSignal reports neither success nor failure.
            if (!quit) {
                if (exitCode == 0) handler.onSuccess(message) else handler.onFailure(message)
            }
            handler.onFinish()
        }
    }

    /** Stops the running program; only onFinish follows. Does nothing once the run is over. */
    fun sendQuitSignal() {
        quit = true
        process?.destroy()
    }
}
