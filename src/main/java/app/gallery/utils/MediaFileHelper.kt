/*
 * Copies image and video files into the platform media store and works out the media-store
 * relative folder for a file on disk. getRelativePath and isInMediaDir climb a file's parent
 * folders until one equals a public folder from CommonUtils, so initDirectories affects which
 * camera and screenshots folders are recognised. The insert methods create a row that carries the
 * relative path, stream the source bytes into it through copyStreamToUri, and delete the row when
 * the copy fails.
 */
package app.gallery.utils

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream

object MediaFileHelper {
    /**
     * Each step up prepends the name of the folder it passes to subDir. E.g. for
     * .../DCIM/Trip/a.jpg the parent DCIM/Trip matches nothing, so the call repeats on DCIM/Trip
     * with subDir "/Trip"; that folder's parent is DCIM, which gives "DCIM/Trip". Running out of
     * parents without a match gives null.
     */
    fun getRelativePath(file: File, subDir: String = "", isImage: Boolean = false): String? {
        val oldFileDir = file.parent
        var newRelativePath: String?
        if (oldFileDir == CommonUtils.dcimDirectory) {
            newRelativePath = Environment.DIRECTORY_DCIM + subDir
        } else if (oldFileDir == CommonUtils.cameraDirectory) {
            newRelativePath = Environment.DIRECTORY_DCIM + "/Camera" + subDir
        } else if (oldFileDir != null && oldFileDir == CommonUtils.screenshotsDirectory) {
            newRelativePath = Environment.DIRECTORY_PICTURES + "/Screenshots" + subDir
        } else if (oldFileDir == CommonUtils.picturesDirectory) {
            newRelativePath = Environment.DIRECTORY_PICTURES + subDir
        } else if (oldFileDir == CommonUtils.moviesDirectory) {
            // Under the movies folder, an image goes to Pictures and anything else to Movies.
            newRelativePath = if (isImage) {
                Environment.DIRECTORY_PICTURES + subDir
            } else {
                Environment.DIRECTORY_MOVIES + subDir
            }
        } else {
            val parentFile = file.parent
            if (parentFile != null) {
                val subString = parentFile.substring(parentFile.lastIndexOf(File.separator))
                newRelativePath = getRelativePath(File(parentFile), subString + subDir, isImage)
            } else {
                newRelativePath = null
            }
        }
        return newRelativePath
    }

    @TargetApi(Build.VERSION_CODES.R)
    fun insertImage(contentResolver: ContentResolver, sourcePath: String, dstPath: String, contentValues: ContentValues): Uri? {
        // The id and bucket id are removed from the caller's ContentValues in place, before the
        // insert.
        contentValues.remove(MediaStore.MediaColumns._ID)
        contentValues.remove(MediaStore.Images.Media.BUCKET_ID)
        // 相对路径需要 API >= 29
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, dstPath)
        val oldFile = File(sourcePath)
        if (!oldFile.exists()) {
            return null
        }
        // insert may return null. In that case copyStreamToUri closes the stream and reports
        // failure, and the delete below is skipped.
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        try {
            val success: Boolean = copyStreamToUri(contentResolver, uri, FileInputStream(oldFile))
            return if (success) {
                uri
            } else {
                // Removes the row created above, so a failed copy leaves no empty entry behind.
                uri?.let { contentResolver.delete(it, null, null) }
                null
            }
        } catch (e: FileNotFoundException) {
            Logger.logError("insertImage2MediaStore", "FileNotFoundException" + "  " + e.message)
            uri?.let { contentResolver.delete(it, null, null) }
        }
        return null
    }

    /**
     * 保存一个视频到 MediaStore。
     *
     * @param contentResolver 操作媒体库的 ContentResolver
     * @param sourcePath      原文件路径
     * @param dstPath         保存目录
     * @param contentValues   要插入的属性
     */
    @TargetApi(Build.VERSION_CODES.R)
    fun insertVideo(contentResolver: ContentResolver, sourcePath: String, dstPath: String, contentValues: ContentValues): Uri? {
        contentValues.remove(MediaStore.MediaColumns._ID)
        contentValues.remove(MediaStore.Images.Media.BUCKET_ID)
        // 相对路径需要 API >= 29
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, dstPath)

        val oldFile = File(sourcePath)
        if (!oldFile.exists()) {
            return null
        }

        // Same steps as insertImage, but the row goes into the video collection.
        val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
        try {
            val success: Boolean = copyStreamToUri(contentResolver, uri, FileInputStream(oldFile))
            return if (success) {
                uri
            } else {
                uri?.let { contentResolver.delete(it, null, null) }
                null
            }
        } catch (e: FileNotFoundException) {
            Logger.logError("insertVideo2MediaStore", "FileNotFoundException" + "  " + e.message)
            uri?.let { contentResolver.delete(it, null, null) }
        }

        return null
    }

    /**
     * Checks the path itself and then each parent in turn, returning true at the first one that
     * equals DCIM, camera, screenshots or Pictures, or Movies when isVideo is set. Reaching Movies
     * for a non-video stops with false instead of climbing further, and running out of parents
     * also gives false.
     */
    fun isInMediaDir(file: File, isVideo: Boolean, subDir: String = ""): Boolean {
        val absolutePath = file.path
        if (absolutePath == CommonUtils.dcimDirectory) {
            return true
        }
        if (absolutePath == CommonUtils.cameraDirectory) {
            return true
        }
        if (absolutePath == CommonUtils.screenshotsDirectory) {
            return true
        }
        if (absolutePath == CommonUtils.picturesDirectory) {
            return true
        }
        if (absolutePath == CommonUtils.moviesDirectory) {
            if (isVideo) {
                return true
            }
        } else {
            val parentFile = file.parent
            if (parentFile != null) {
                return isInMediaDir(File(parentFile), isVideo, subDir)
            }
        }
        return false
    }

    /**
     * Copies inputStream into the content at uri in 1024-byte chunks and returns true only after
     * reaching the end of the stream. It takes ownership of the input stream and closes it even on
     * the early null return. Any exception while copying is printed and gives false.
     */
    fun copyStreamToUri(contentResolver: ContentResolver, uri: Uri?, inputStream: InputStream?): Boolean {
        if (uri == null || inputStream == null) {
            closeQuietly(inputStream)
            return false
        }
        var outputStream: OutputStream? = null
        try {
            // A provider that gives no output stream counts as a failure; the finally block still
            // runs.
            outputStream = contentResolver.openOutputStream(uri) ?: return false
            val buffer = ByteArray(1024)
            var read: Int
            do {
                read = inputStream.read(buffer)
                if (read != -1) {
                    outputStream.write(buffer, 0, read)
                }
            } while (read != -1)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Both streams are closed on every path.
            closeQuietly(inputStream)
            closeQuietly(outputStream)
        }
        return false
    }

    /**
     * Errors from close are swallowed, so cleanup cannot replace the caller's result.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
        }
    }

}
