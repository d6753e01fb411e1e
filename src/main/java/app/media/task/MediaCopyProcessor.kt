/*
 * copyToNewAlbum and copyToExistAlbum pick a folder and hand off to copyAll, which creates the
 * folder, copies items in list order with 1-based progress, and passes the copies that succeeded
 * to refreshMedia. Each copy takes a free file name, streams the bytes through the content
 * resolver, gets a MediaStore row whose id it keeps, and is added to the DAO as an image or a
 * video.
 */
package app.media.task

import android.content.ContentResolver
import android.content.ContentUris
import android.os.Environment
import android.provider.MediaStore
import app.gallery.ProgressListener
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.GalleryDataSource
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * Copies media into an album (an existing one, or a new one under the pictures directory): the
 * file, its MediaStore row and its database row; the copies join the memory cache.
 */
class MediaCopyProcessor(
    private val mediaDao: MediaDataSource,
    private val contentResolver: ContentResolver,
    private val dataSource: GalleryDataSource
) {

    fun copyToNewAlbum(items: List<MediaItem>, albumName: String, listener: ProgressListener?) {
        copyAll(items, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName), listener)
    }

    fun copyToExistAlbum(items: List<MediaItem>, album: AlbumItem?, listener: ProgressListener?) {
        // A null album, or one without a path, returns before onStart, so the listener gets no
        // callbacks.
        val path = album?.getPath() ?: return
        copyAll(items, File(path), listener)
    }

    private fun copyAll(items: List<MediaItem>, dir: File, listener: ProgressListener?) {
        val copies = ArrayList<MediaItem>()
        listener?.onStart(items.size)
        try {
            dir.mkdirs()
            items.forEachIndexed { index, item ->
                copy(item, dir)?.let { copies.add(it) }
                listener?.onItemDone(index + 1)
            }
        } finally {
            // onComplete runs even if a copy throws; the exception then propagates and
            // refreshMedia is skipped.
            listener?.onComplete()
        }
        if (copies.isNotEmpty()) {
            dataSource.refreshMedia(copies)
        }
    }

    private fun copy(item: MediaItem, dir: File): MediaItem? {
        val name = item.getDisplayName() ?: File(item.getPath() ?: return null).name
        var target = File(dir, name)
        var suffix = 1
        while (target.exists()) {
            // Example: with photo.jpg and photo(1).jpg taken, this tries photo(1).jpg, then
            // photo(2).jpg; substringBefore drops the old suffix so numbers do not stack.
            target = File(dir, "${target.nameWithoutExtension.substringBefore("(")}($suffix).${File(name).extension}")
            suffix++
        }
        // With no stream the item is skipped before any file is written, and progress still
        // advances.
        val input = contentResolver.openInputStream(item.getContentUri()) ?: return null
        input.use { stream -> FileOutputStream(target).use { stream.copyTo(it) } }
        val copy = item.copy().apply {
            setPath(target.path)
            setDisplayName(target.name)
            setBucketName(dir.name)
            // Locale.ROOT keeps the lowercasing, and so the bucket hash, the same in every device
            // language.
            setBucketId(dir.path.lowercase(Locale.ROOT).hashCode())
            setDateAdded(System.currentTimeMillis() / 1000)
        }
        val values = copy.toContentValues()
        val table = if (copy is VideoItem) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // A refused row leaves the copied file in place but keeps the item out of the DAO and the
        // refresh.
        val uri = contentResolver.insert(table, values) ?: return null
        copy.setId(ContentUris.parseId(uri))
        when (copy) {
            is ImageItem -> mediaDao.addImage(copy)
            // The DAO's insert of a VideoItem row (INSERT OR REPLACE INTO VideoItem).
            is VideoItem -> mediaDao.insertVideo(copy)
        }
        return copy
    }
}
