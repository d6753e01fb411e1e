/*
 * update copies the item's bytes to savePath, creating any missing parent folders, then requests a
 * media scan and calls the optional listener; an IOException or a SecurityException ends in
 * onFailure instead.
 */
package app.media.tag

import android.content.ContentResolver
import android.content.Context
import android.media.MediaScannerConnection
import app.gallery.ResultListener
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Saves a media item's content into the gallery at a given path and has the MediaStore scan it.
 */
class MediaTagUpdater(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val listener: ResultListener?
) {

    fun update(item: MediaItem, savePath: String) {
        try {
            val target = File(savePath)
            target.parentFile?.mkdirs()
            // The content URI is read first; the file path is used only when the resolver returns
            // no stream, and a null path then fails as an IOException.
            val input = contentResolver.openInputStream(item.getContentUri())
                ?: File(item.getPath() ?: throw IOException("no source")).inputStream()
            input.use { stream -> FileOutputStream(target).use { stream.copyTo(it) } }
            MediaScannerConnection.scanFile(context, arrayOf(savePath), arrayOf(item.getMimeType()), null)
            listener?.onSuccess()
        } catch (e: IOException) {
            listener?.onFailure()
        } catch (e: SecurityException) {
            listener?.onFailure()
        }
    }
}
