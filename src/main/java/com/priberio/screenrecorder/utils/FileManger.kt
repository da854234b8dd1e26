/*
 * Keeps the app's media under a ScreenRecorder root folder in external storage: the public Movies
 * directory on Android Q and later, or the storage root before Q. It builds paths and creates
 * folders, lists videos and photos from MediaStore by folder name, renames, deletes and shares
 * files, and writes bitmaps as JPEG. It also turns content URIs back into file paths and reads a
 * video's duration and resolution. After writes and renames it asks MediaScannerConnection to
 * rescan the file so MediaStore queries see the change, and each listing call requests a folder
 * scan before querying. The only mutable state is sharedPref, which is reassigned on each listing
 * call.
 */
package com.priberio.screenrecorder.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider

import com.google.android.exoplayer2.video.VideoSize
import com.priberio.screenrecorder.model.Photo
import com.priberio.screenrecorder.model.Video

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

object FileManger {

    /**
     * Set from SettingsSharedPref.getInstance at the start of each listing call, so it stays null
     * until getListVideo or getListPhoto has run once; only its sortBy flag is read.
     */
    private var sharedPref: SettingsSharedPref? = null

    private const val TAG = "FileManager"

    /**
     * Subfolder names under the root folder. The listing and saving methods map any tag other than
     * FOLDER_VIDEO or FOLDER_PHOTO to the matching edit folder.
     */
    const val FOLDER_VIDEO = "ScreenVideos"
    const val FOLDER_VIDEO_EDIT = "ScreenVideoEdit"
    const val FOLDER_PHOTO = "ScreenPhotos"
    const val FOLDER_PHOTO_EDIT = "ScreenPhotoEdit"
    const val FOLDER_TMP = "tmp"

    /**
     * SD CARD MANAGER
     *
     */

    private const val ROOT_FOLDER_NAME = "ScreenRecorder"

    /**
     * Creates the root folder before the subfolder because createFolder uses mkdir, which does not
     * create parents. For example, ("ScreenVideos", "a.mp4") on Q gives
     * <Movies>/ScreenRecorder/ScreenVideos/a.mp4. A null fileName returns the folder path with no
     * trailing slash.
     */
    fun getFilePath(rootFolderName: String, fileName: String?): String {
        createRootFolder()
        createFolder(rootFolderName)
        return if (fileName == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                "${
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                }/${ROOT_FOLDER_NAME}/${rootFolderName}"
            } else {
                "${
                    Environment.getExternalStorageDirectory().absolutePath
                }/${ROOT_FOLDER_NAME}/${rootFolderName}"
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                "${
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                }/${ROOT_FOLDER_NAME}/${rootFolderName}/${fileName}"
            } else {
                "${
                    Environment.getExternalStorageDirectory().absolutePath
                }/${ROOT_FOLDER_NAME}/${rootFolderName}/${fileName}"
            }

        }
    }

    /**
     * Calls getFilePath twice, so even a plain existence check creates the root folder and
     * subfolder if they are missing.
     */
    fun fileIsExist(rootFolderName: String, fileName: String): Boolean {

        Log.e(TAG, File(getFilePath(rootFolderName, fileName)).exists().toString())
        return File(getFilePath(rootFolderName, fileName)).exists()
    }

    @SuppressLint("Recycle")
    fun getListVideo(
        activity: Activity,
        tag: String
    ): ArrayList<Video> {

        sharedPref = SettingsSharedPref.getInstance(activity)
        // sortBy true orders by modification date and false orders by size, both descending, so
        // either the newest or the largest video comes first.
        val sortValue =
            if (sharedPref!!.sortBy) MediaStore.Video.Media.DATE_MODIFIED else MediaStore.Video.Media.SIZE


        val listVideo = arrayListOf<Video>()
        // A null projection returns every column, which covers the DATA, TITLE, DURATION and SIZE
        // columns read by name below.
        val projection: Array<out String>? = null
        val selection =
            MediaStore.Video.Media.DATA + " like ? "
        val sortOrder = "$sortValue DESC"
        val uriExternal: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        val folderName: String = if (tag == FOLDER_VIDEO) {
            FOLDER_VIDEO
        } else {
            FOLDER_VIDEO_EDIT
        }
        // The LIKE pattern "%/ScreenVideos/%" matches any indexed path that contains that folder
        // segment anywhere, not only paths under the root folder.
        val selectionArgs: Array<String> = arrayOf("%/$folderName/%")

        // MediaScannerConnection.scanFile runs asynchronously, so files written just before this
        // call may not yet appear in the query that follows. The scan uses tag as the folder name,
        // not folderName.
        scanAllFileInFolder(activity, tag)

        try {

            val videoCursor =
                activity.contentResolver.query(
                    uriExternal,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )

            // An empty cursor fails moveToFirst, so the method returns an empty list.
            if (videoCursor != null && videoCursor.moveToFirst()) {
                do {
                    val path =
                        videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA))
                    // Rows whose file no longer exists on disk are skipped, so stale MediaStore
                    // entries are not listed.
                    if (File(path).exists()) {
                        val title =
                            videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE))
                        val durationMillis =
                            videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION))
                        // A null or non-numeric duration throws here; the catch below then ends
                        // the loop, and the videos collected so far are returned.
                        val duration = formatTime(durationMillis)

                        // Read as a Long, so a video above 2 GB is listed too.
                        val sizeByte =
                            videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE))
                                .toLong()
                        // Sizes of 1,000,000 bytes or more are shown in MB, smaller ones in KB.
                        // For example, 2,500,000 bytes gives 2.5 MB and 999,999 bytes gives 1000.0
                        // KB.
                        val sizeStr: String = if (sizeByte.toDouble() / 1000000 >= 1.0) {
                            "${byteToMB(sizeByte)} MB"
                        } else {
                            "${byteToKB(sizeByte)} KB"
                        }
                        listVideo.add(Video(path, title, duration, sizeStr))
                    }
                } while (videoCursor.moveToNext())
            }
            videoCursor?.close()
        } catch (e: Exception) {
            Log.e(TAG, "getListVideo: $e")
        }
        return listVideo
    }

    @SuppressLint("Recycle")
    fun getListPhoto(
        activity: Activity,
        tag: String
    ): ArrayList<Photo> {

        // Same sort choice as in getListVideo. The Video.Media column constants resolve to the
        // shared MediaColumns names, so they also apply to the Images table.
        sharedPref = SettingsSharedPref.getInstance(activity)
        val sortValue =
            if (sharedPref!!.sortBy) MediaStore.Video.Media.DATE_MODIFIED else MediaStore.Video.Media.SIZE


        val listPhoto = arrayListOf<Photo>()
        val projection: Array<out String>? = null
        val selection =
            MediaStore.Video.Media.DATA + " like ? "
        val sortOrder = "$sortValue DESC"
        // Only the content URI differs from getListVideo. The selection, sort order and
        // folder-pattern matching are the same.
        val uriExternal: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val folderName: String = if (tag == FOLDER_PHOTO) {
            FOLDER_PHOTO
        } else {
            FOLDER_PHOTO_EDIT
        }
        val selectionArgs: Array<String> = arrayOf("%/$folderName/%")

        scanAllFileInFolder(activity, tag)

        try {

            val photoCursor =
                activity.contentResolver.query(
                    uriExternal,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )

            if (photoCursor != null && photoCursor.moveToFirst()) {
                do {
                    val title =
                        photoCursor.getString(photoCursor.getColumnIndex(MediaStore.Video.Media.TITLE))
                    val path =
                        photoCursor.getString(photoCursor.getColumnIndex(MediaStore.Video.Media.DATA))
                    // Only path and title are read for photos; no size or duration is computed.
                    val photo = Photo(path, title)

                    // Like the video list, this skips index rows whose file has been removed from
                    // disk.
                    if (File(path).exists()) {
                        listPhoto.add(photo)
                    }


                } while (photoCursor.moveToNext())
            }
            photoCursor?.close()
        } catch (e: Exception) {
            Log.e(TAG, "getListVideo: $e")
        }
        return listPhoto
    }

    /**
     * desFileName is a bare name; the source extension is kept. For example, ("/x/a.mp4", "b")
     * renames to /x/b.mp4. file.parent!! throws when srcFileName has no directory part. Unlike the
     * overload below, no media scan is requested.
     */
    fun renameFileTo(srcFileName: String, desFileName: String): Boolean {
            Log.e(TAG, srcFileName)
            Log.e(TAG, desFileName)
            val file = File(srcFileName)
            val newFile = File(file.parent!!, "$desFileName.${file.extension}")
            Log.e(TAG, file.parent!!)
            Log.e(TAG, newFile.absolutePath)
            return file.renameTo(newFile)
    }

    /**
     * Returns false without touching the source when the destination already exists. Otherwise it
     * renames, then rescans the destination path whatever the rename returned, so MediaStore can
     * pick up the new name.
     */
    fun renameFileTo(context: Context, srcFile: File, desFile: File): Boolean {
        return if (desFile.exists()) {
            false
        } else {
            val res = srcFile.renameTo(desFile)
            scanUpdateFile(context, desFile.absolutePath)
            res
        }
    }

    /**
     * Returns false when nothing exists at the path; otherwise it returns File.delete's result.
     * The scan request is sent before the delete runs.
     */
    fun deleteFile(context: Context, path: String): Boolean {
            val file = File(path)
            return if (file.exists()) {
                scanaddedFile(context, path)
                file.delete()
            } else false
    }

    /**
     * getUriForFile throws IllegalArgumentException unless a FileProvider with authority
     * "<packageName>.provider" is declared and its paths configuration covers filePath.
     */
    fun shareFile(context: Context, filePath: String, tag: String) {
        val shareUpdateIntent = Intent()
        shareUpdateIntent.action = Intent.ACTION_SEND
        // A content URI of the app's file provider, which the receiving app is allowed to read.
        shareUpdateIntent.putExtra(Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(context, "${context.packageName}.provider", File(filePath)))
        shareUpdateIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (tag == "photo") {
            shareUpdateIntent.type =
                "\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301\u0301image/*"
        } else {
            shareUpdateIntent.type = "video/*"
        }
        // The chooser title is built from the tag, for example "Share video".
        context.startActivity(Intent.createChooser(shareUpdateIntent, "Share $tag"))
    }

    /**
     * Converts a millisecond string to whole seconds, dropping the remainder, then pads each field
     * to two digits. For example, "3725400" gives 3725 s, which is 1 h, 2 min and 5 s, shown as
     * "01:02:05". Hours of 100 or more print in full, and non-numeric input throws
     * NumberFormatException.
     */
    private fun formatTime(listVideoDurationStr: String): String {
        val totalSecs = listVideoDurationStr.toInt() / 1000
        var hours = (totalSecs / 3600).toString()
        if (hours.toInt() < 10) hours = "0$hours"
        var minutes = (totalSecs % 3600 / 60).toString()
        if (minutes.toInt() < 10) minutes = "0$minutes"
        var seconds = ((totalSecs % 3600) % 60).toString()
        if (seconds.toInt() < 10) seconds = "0$seconds"
        return "%s:%s:%s".format(hours, minutes, seconds)
    }

    /**
     * Fire-and-forget scan with a no-op callback. The null MIME array lets the scanner infer the
     * type from the file extension.
     */
    fun scanaddedFile(context: Context, path: String) {
        try {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(path), null
            ) { _, _ -> }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as scanaddedFile, but logs the scanned path and the resulting content URI when the scan
     * completes.
     */
    fun scanUpdateFile(context: Context, path: String) {
        try {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(path),
                null
            ) { s, uri -> Log.e("SCAN UPDATE", "OK: $s, uri = $uri") }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onScanCompletedListener runs only from the scanner's completion callback. If scanFile itself
     * throws, the exception is only printed and the listener is never called.
     */
    fun scanUpdateFile(context: Context, path: String, onScanCompletedListener: () -> Unit) {
        try {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(path),
                null
            ) { s, uri ->
                Log.e("SCAN UPDATE", "OK: $s, uri = $uri")
                onScanCompletedListener()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the same folder path as createFolder and asks the scanner to index it. The listing
     * methods that call it ignore the returned Boolean.
     */
    private fun scanAllFileInFolder(context: Context, folderName: String): Boolean {
        val path: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            }/${ROOT_FOLDER_NAME}/${folderName}"
        } else {
            "${
                Environment.getExternalStorageDirectory().absolutePath
            }/${ROOT_FOLDER_NAME}/${folderName}"
        }

        var check = false
        try {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(path), arrayOf("image/jpeg", "video/mpeg")
            ) { _, _ ->
                check = true
            }
        } catch (e: Exception) {

        }
        return check
    }

    /**
     * mkdir creates only the last path segment and its failure is ignored, so the folder appears
     * only if the ScreenRecorder root already exists, as getFilePath ensures by creating it first.
     */
    fun createFolder(folderName: String) {

        val path: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            }/${ROOT_FOLDER_NAME}/${folderName}"
        } else {
            "${
                Environment.getExternalStorageDirectory().absolutePath
            }/${ROOT_FOLDER_NAME}/${folderName}"
        }
        val sdCard = File(path)
        if (!sdCard.exists()) {
            sdCard.mkdir()
        }
    }

    /**
     * Creates the ScreenRecorder folder itself; its parent, Movies or the storage root, must
     * already exist.
     */
    private fun createRootFolder() {
        val path: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            }/$ROOT_FOLDER_NAME"
        } else {
            "${
                Environment.getExternalStorageDirectory().absolutePath
            }/$ROOT_FOLDER_NAME"
        }
        val sdCard = File(path)
        if (!sdCard.exists()) {
            sdCard.mkdir()
        }
    }

    /**
     * The paths are joined by plain string concatenation, so inputPath and outputPath must end
     * with a separator: "/a/" + "b.jpg" reads /a/b.jpg. Unlike createFolder, mkdirs creates any
     * missing parent directories.
     */
    private fun copyFile(inputPath: String, inputFile: String, outputPath: String) {
        try {
            //create output directory if it doesn't exist
            val dir = File(outputPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val inputStream: InputStream = FileInputStream(inputPath + inputFile)
            val out: OutputStream = FileOutputStream(outputPath + inputFile)
            val buffer = ByteArray(1024)
            var read: Int

            // Copies in 1 KB chunks until read returns -1 at end of stream, writing only the bytes
            // actually read each time.
            while (inputStream.read(buffer).also { read = it } != -1) {
                out.write(buffer, 0, read)
            }
            inputStream.close()
            out.flush()
            out.close()
        } catch (e: FileNotFoundException) {
            Log.e("tag", e.message!!)
        } catch (e: Exception) {
            Log.e("tag", e.message!!)
        }
    }


    /**
     * Writes a JPEG at quality 100 into the photo folder chosen by tag, overwriting any file with
     * the same name. The folder is created with mkdir, so the root must already exist. It returns
     * compress's result, which stays false if the stream could not be opened. The rescan runs even
     * after a failed write.
     */
    fun saveBitmapToSDCard(
        context: Context,
        bitmap: Bitmap,
        fileEditName: String,
        tag: String
    ): Boolean {
        val folderName: String = if (tag == FOLDER_PHOTO) {
            FOLDER_PHOTO
        } else {
            FOLDER_PHOTO_EDIT
        }
        val path: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            }/${ROOT_FOLDER_NAME}/${folderName}"
        } else {
            "${
                Environment.getExternalStorageDirectory().absolutePath
            }/${ROOT_FOLDER_NAME}/${folderName}"
        }
        val sdCard = File(path)
        if (!sdCard.exists()) {
            sdCard.mkdir()
        }
        val file = File(path, fileEditName)
        var isSaved = false
        try {
            val stream: OutputStream = FileOutputStream(file)
            isSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)

            stream.flush()

            stream.close()

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        scanUpdateFile(context, file.absolutePath)
        return isSaved
    }

    /**
     * Writes to the exact filePath without creating folders, so the parent directory must already
     * exist. Return value and rescan behave as in the overload above.
     */
    fun saveBitmapToSDCard(
        context: Context,
        bitmap: Bitmap,
        filePath: String
    ): Boolean {
        val file = File(filePath)

        var isSaved = false
        try {
            val stream: OutputStream = FileOutputStream(file)
            isSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)

            stream.flush()

            stream.close()

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        scanUpdateFile(context, file.absolutePath)
        return isSaved
    }

    /**
     * This is a member extension, so it can be called only inside FileManger or within a
     * with(FileManger) scope. use closes the stream even if compress throws, and compress's
     * Boolean result is discarded.
     */
    fun File.writeBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
        outputStream().use { out ->
            bitmap.compress(format, quality, out)
            out.flush()
        }
    }

    /**
     * Resolves a URI to a filesystem path, or null for cases it does not handle. Document URIs
     * from three providers are decoded by their document id; other content URIs are queried for
     * the _data column, and file URIs return their path.
     */
    fun getPathFromURI(context: Context, uri: Uri): String? {
        return when {
            DocumentsContract.isDocumentUri(context, uri) -> {
                when {
                    isExternalStorageDocument(uri) -> {
                        val docId = DocumentsContract.getDocumentId(uri)
                        // For example, the document id "primary:DCIM/a.jpg" splits into
                        // ["primary", "DCIM/a.jpg"] and becomes <storage>/DCIM/a.jpg. Ids without
                        // a colon throw on split[1], and volumes other than primary return null.
                        val split = docId.split(":")
                        val type = split[0]

                        if ("primary".equals(type, ignoreCase = true)) {
                            Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                        } else {
                            null
                        }
                    }
                    isDownloadsDocument(uri) -> {
                        // The document id must be numeric, otherwise toLong throws
                        // NumberFormatException.
                        val id = DocumentsContract.getDocumentId(uri)
                        // The document id must be numeric, otherwise toLong throws
                        // NumberFormatException.
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            id.toLong()
                        )

                        getDataColumn(context, contentUri, null, null)
                    }
                    isMediaDocument(uri) -> {
                        val docId = DocumentsContract.getDocumentId(uri)
                        // For example, "image:42" selects the Images table with _id = 42. An
                        // unrecognised type leaves contentUri null, and uri!! in getDataColumn
                        // then throws.
                        val split = docId.split(":")
                        val type = split[0]

                        val contentUri = when (type) {
                            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            else -> null
                        }

                        val selection = "_id=?"

                        getDataColumn(context, contentUri, selection, arrayOf(split[1]))
                    }
                    else -> null
                }
            }

            "content".equals(uri.scheme, ignoreCase = true) -> {
                // Only the first matching row's _data column is read.
                getDataColumn(context, uri, null, null)
            }
            "file".equals(uri.scheme, ignoreCase = true) -> {
                uri.path
            }
            else -> {
                null
            }
        }
    }

    /**
     * Returns the _data value of the first row, or null when the cursor is null or empty. The
     * finally block closes the cursor even on that early return, while exceptions from the query
     * itself reach the caller.
     */
    private fun getDataColumn(
        context: Context,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)

        try {
            cursor =
                context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)

            if (cursor != null && cursor.moveToFirst()) {
                val column_index = cursor.getColumnIndexOrThrow(column)

                return cursor.getString(column_index)
            }
        } finally {
            cursor?.close()
        }

        return null
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * Returns 0 when MediaPlayer.create fails and returns null. Otherwise the duration is
     * truncated to whole seconds, so 5999 ms gives 5.
     */
    fun getMediaDuration(context: Context, uri: String): Int {
        var ret = 0

        val mp = MediaPlayer.create(context, Uri.parse(uri))
        if (mp != null) {
            val duration = mp.getDuration().toLong()
            ret = TimeUnit.MILLISECONDS.toSeconds(duration).toInt()

            mp.reset()
            mp.release()
        }

        return ret
    }

    /**
     * setDataSource throws IllegalArgumentException for a URI it cannot open, and a missing
     * duration key makes the !! throw after the retriever has been released.
     */
    fun getMediaDurationMilliseconds(context: Context, uri: String): Long {
        val uriPath = Uri.parse(uri)
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(context, uriPath)
        val durationStr =
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

        mmr.release()
        Log.e("DURA", durationStr.toString())
        return durationStr!!.toLong()

    }

    /**
     * Width and height come from container metadata; if either is missing, the !! throws. The
     * values are wrapped in ExoPlayer's VideoSize.
     */
    fun getResolutionVideo(context: Context, url: String): VideoSize {
        val uri = Uri.parse(url)
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(context, uri)
        val width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!.toInt()
        val height =
            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!.toInt()

        mmr.release()
        return VideoSize(width, height)
    }

    /**
     * Dividing by 10, rounding, then dividing by 100 gives size / 1000 rounded to two decimals.
     * For example, 123,456 bytes gives 12,345.6, which rounds to 12,346 and yields 123.46 KB.
     * Units are decimal (1000), not 1024.
     */
    private fun byteToKB(size: Long): Float {
        return (size.toDouble() / 10).roundToInt() / 100.0f
    }

    /**
     * The same two-decimal rounding, applied to size / 1,000,000: 2,500,000 bytes gives 250 after
     * rounding, which yields 2.5 MB.
     */
    private fun byteToMB(size: Long): Float {
        return (size.toDouble() / 10000).roundToInt() / 100.0f
    }

}
