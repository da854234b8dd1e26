package com.priberio.screenrecorder.host

import android.app.Application
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMediaScanner::class])
class MediaProviderTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val root = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ScreenRecorder")

    private fun write(folder: String, name: String, size: Int, modifiedSec: Long): String {
        val file = File(root, "$folder/$name").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }
        file.setLastModified(modifiedSec * 1000)
        return file.absolutePath
    }

    private fun titles(uri: Uri, folder: String, sort: String): List<String> =
        context.contentResolver.query(uri, null, "_data like ? ", arrayOf("%/$folder/%"), "$sort DESC")!!.use {
            generateSequence { if (it.moveToNext()) it.getString(it.getColumnIndex("title")) else null }.toList()
        }

    @Before
    fun setUp() {
        Host.registerMediaProvider()
    }

    @Test
    fun likeFilterAndSortOrder() {
        write("ScreenVideos", "old_big.mp4", 300, 1000)
        write("ScreenVideos", "new_small.mp4", 100, 2000)
        write("ScreenVideos", "picture.png", 500, 3000)
        write("ScreenVideoEdit", "edited.mp4", 50, 4000)
        val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        assertEquals(listOf("new_small", "old_big"), titles(videos, "ScreenVideos", "date_modified"))
        assertEquals(listOf("old_big", "new_small"), titles(videos, "ScreenVideos", "_size"))
        assertEquals(listOf("edited"), titles(videos, "ScreenVideoEdit", "_size"))
        assertEquals(listOf("picture"), titles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "ScreenVideos", "_size"))
    }

    @Test
    fun durationColumnAndScannedUri() {
        val timed = write("ScreenVideos", "timed.mp4", 10, 1000)
        write("ScreenVideos", "untimed.mp4", 20, 2000)
        ShadowMediaMetadataRetriever.addMetadata(timed, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")
        val durations = context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
            "_data like ? ", arrayOf("%/ScreenVideos/%"), "_size DESC")!!.use {
            generateSequence { if (it.moveToNext()) it.getString(it.getColumnIndex("duration")) else null }.toList()
        }
        assertEquals(listOf("0", "65000"), durations)

        var scanned: Uri? = null
        MediaScannerConnection.scanFile(context, arrayOf(timed), null) { _, uri -> scanned = uri }
        shadowOf(Looper.getMainLooper()).idle()
        val path = context.contentResolver.query(scanned!!, arrayOf("_data"), null, null, null)!!.use {
            it.moveToFirst(); it.getString(0)
        }
        assertEquals(timed, path)
    }
}
