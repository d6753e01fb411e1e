/*
 * Moves gallery images and videos into an album folder, either by copying the file and registering
 * it with the media provider, or, on Android 11 and later without all-storage access, by streaming
 * the bytes into a newly inserted MediaStore entry. The two batch methods clear the shared result
 * lists, walk the items, and hand each one to a per-item method that picks a free file name and
 * then calls transferItem. transferItem rewrites the local data source, the provider row and any
 * featured copy of the item, then appends the old and new records to the lists that the batch
 * methods return. Because the lists are instance fields, two batches running on one instance would
 * write into the same lists.
 */
package app.media.task

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteConstraintException
import android.os.Build
import android.provider.MediaStore
import app.gallery.MediaStoreObserver
import app.gallery.ProgressListener
import app.gallery.utils.CommonUtils
import app.gallery.utils.MediaFileHelper
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File
import java.io.IOException
import java.nio.file.Files
import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils

class MediaMover(
    private val mediaDao: MediaDataSource,
    private val contentResolver: ContentResolver
) {

    /**
     * Old records of the items handled in the current batch. Each add here is paired with an add
     * to toCopyItems, so index i in both lists describes the same item. Both lists are cleared at
     * the start of every batch method.
     */
    private val toDeleteItems = mutableListOf<MediaItem>()
    /**
     * New records, in the same order as toDeleteItems. If an item was already in the target album,
     * the same object appears in both lists.
     */
    private val toCopyItems = mutableListOf<MediaItem>()

    /**
     * Returns without doing anything when the source has no file path, when destination is null,
     * or when the full record behind a featured item cannot be loaded. path becomes the new file
     * path, while destination supplies the new bucket name and display name.
     */
    fun transferItem(destination: File?, source: MediaItem, path: String, isAllStorage: Boolean = false) {
        val originalFile = File(source.filePath ?: return)
        destination ?: return
        var originalItem: MediaItem? = source
        // A featured item is swapped for its full image or video record, and the featured item is
        // kept so it can be rebuilt later. For a plain item, the featured counterpart is looked up
        // by id and may be null.
        val featuredItem: MediaItem? = when (source) {
            is FeaturedImageItem -> {
                originalItem = mediaDao.getImageById(source.id)
                source
            }
            is FeaturedVideoItem -> {
                originalItem = mediaDao.getVideoById(source.id)
                source
            }
            else -> when (source) {
                is ImageItem -> mediaDao.getFeaturedImage(source.id)
                is VideoItem -> mediaDao.getFeaturedVideo(source.id)
                else -> null
            }
        }

        val originalItemNonNull = originalItem ?: return

        // The changes are made on a duplicate, so originalItemNonNull keeps the old id, uri and
        // type for the later deletes and id comparisons.
        val updatedItem = originalItemNonNull.duplicate()
        updatedItem.bucketName = destination.parentFile?.name
        updatedItem.displayName = destination.name
        updatedItem.filePath = path

        val values = updatedItem.toContentValues()
        // The id and bucket id are dropped, so the provider assigns them when the row is inserted
        // or updated.
        values.remove(MediaStore.MediaColumns._ID)
        values.remove(MediaStore.MediaColumns.BUCKET_ID)

        // Copies through a new MediaStore entry instead of the file system
        if (CommonUtils.isAndroid11OrLater() && !isAllStorage) {
            val contentValues = ContentValues()
            // If no relative path can be built for the destination, both branches return before
            // any row is inserted.
            val newRelativePath = MediaFileHelper.getRelativePath(destination, isImage = updatedItem is ImageItem)
            if (updatedItem is ImageItem) {
                contentValues.put(MediaStore.Images.Media.DATE_TAKEN, updatedItem.dateTaken)
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, updatedItem.displayName)
                contentValues.put(MediaStore.Images.Media.TITLE, updatedItem.title)
                if (newRelativePath == null) {
                    return
                }
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, newRelativePath)
                val insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return
                // copied becomes true only after the stream copy succeeds. The finally block
                // deletes the empty inserted row in every other case, including when opening or
                // copying the stream throws.
                var copied = false
                try {
                contentResolver.openInputStream(updatedItem.uri)
                    .use { inputStream ->
                        if (MediaFileHelper.copyStreamToUri(contentResolver, insertUri, inputStream)) {
                            copied = true
                            // The new row is read back so the item carries the values the provider
                            // assigned. Size, dimensions, orientation and mime type are
                            // then taken from the old record.
                            val cursor = contentResolver.query(insertUri, ImageItem.CREATOR.projection, null, null, null)
                            // The new row is read back before the old record is touched. If the
                            // query returns no row, the old entry and the data source stay
                            // unchanged, although the copied file remains under the new entry.
                            if (cursor != null && cursor.moveToFirst()) {
                                mediaDao.deleteImage(originalItemNonNull as ImageItem)
                                val item = ImageItem.fromCursor(cursor)
                                if (item != null) {
                                    item.dateModified = updatedItem.dateModified
                                    item.size = updatedItem.size
                                    item.width = updatedItem.width
                                    item.height = updatedItem.height
                                    item.orientation = updatedItem.orientation
                                    item.mimeType = updatedItem.mimeType
                                    mediaDao.addImage(item)
                                    // Once the new record is stored, the old provider entry is
                                    // deleted. The pair is then recorded for the caller.
                                    contentResolver.delete(originalItemNonNull.uri, null)
                                    toCopyItems.add(item)
                                    toDeleteItems.add(originalItemNonNull)
                                    // The old featured entry is always removed. It is recreated,
                                    // pointing at the new item, only in the case described below.
                                    if (featuredItem is FeaturedImageItem) {
                                        mediaDao.removeFeaturedImage(featuredItem)
                                        val featuredPath = featuredItem.featuredPath
                                        // The featured entry is rebuilt for the new item only when
                                        // its featured path equals the new item's path.
                                        if (featuredPath == item.path) {
                                            val featuredImageItem = FeaturedImageItem(item)
                                            featuredImageItem.featuredPath = featuredPath
                                            mediaDao.insertFeaturedImage(featuredImageItem)
                                        }
                                    }
                                }
                            }
                            cursor?.close()
                        }
                    }
                } finally {
                    if (!copied) {
                        contentResolver.delete(insertUri, null, null)
                    }
                }
            } else if (updatedItem is VideoItem) {
                // The video branch mirrors the image branch. The difference is that the old video
                // record leaves the data source only after fromCursor has produced the new item.
                // On a fresh cursor, moveToNext lands on the first row, the same as moveToFirst.
                contentValues.put(MediaStore.Video.Media.DATE_TAKEN, updatedItem.dateTaken)
                contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, updatedItem.displayName)
                contentValues.put(MediaStore.Video.Media.TITLE, updatedItem.title)
                if (newRelativePath == null) {
                    return
                }
                contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, newRelativePath)
                val insertUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return
                var copied = false
                try {
                contentResolver.openInputStream(updatedItem.uri)
                    .use { inputStream ->
                        if (MediaFileHelper.copyStreamToUri(contentResolver, insertUri, inputStream)) {
                            copied = true
                            val cursor = contentResolver.query(insertUri, VideoItem.CREATOR.projection, null, null, null)
                            if (cursor != null && cursor.moveToNext()) {
                                val item = VideoItem.fromCursor(cursor)
                                if (item != null) {
                                    item.dateModified = updatedItem.dateModified
                                    item.size = updatedItem.size
                                    item.width = updatedItem.width
                                    item.height = updatedItem.height
                                    item.mimeType = updatedItem.mimeType
                                    item.duration = updatedItem.duration
                                    mediaDao.deleteVideo(originalItemNonNull as VideoItem)
                                    mediaDao.insertVideo(item)
                                    contentResolver.delete(originalItemNonNull.uri, null)
                                    toCopyItems.add(item)
                                    toDeleteItems.add(originalItemNonNull)
                                    if (featuredItem is FeaturedVideoItem) {
                                        mediaDao.deleteFeaturedVideo(featuredItem)
                                        val featuredPath = featuredItem.featuredPath
                                        if (featuredPath == item.path) {
                                            val featuredVideoItem = FeaturedVideoItem(item)
                                            featuredVideoItem.featuredPath = featuredPath
                                            mediaDao.insertFeaturedVideo(featuredVideoItem)
                                        }
                                    }
                                }
                            }
                            cursor?.close()
                        }
                    }
                } finally {
                    if (!copied) {
                        contentResolver.delete(insertUri, null, null)
                    }
                }
            }
            // The stream path ends here. An item that is neither an image nor a video gets no copy
            // at all on this path.
            return
        }
        // File-system path, used before Android 11 or when all-storage access is requested. Any
        // IOException thrown by the copy skips every database change and goes to the cleanup at
        // the end.
        try {
            // Files.copy throws FileAlreadyExistsException, an IOException, when the destination
            // exists. Any IOException from it falls through to FileUtils.copyFile with the same arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    Files.copy(originalFile.toPath(), destination.toPath())
                } catch (e: IOException) {
                    FileUtils.copyFile(originalFile, destination)
                }
            } else {
                FileUtils.copyFile(originalFile, destination)
            }
            // The copied file is registered in the item's collection. If no uri comes back, the
            // existing row addressed by updatedItem.mediaUri is updated with the same values
            // instead.
            val insert = contentResolver.insert(updatedItem.collectionUri, values)
            if (insert != null) {
                // parseId reads the last path segment as a long, for example 42 from
                // ".../media/42".
                val parseId = ContentUris.parseId(insert)
                updatedItem.id = parseId
                // The provider works out the bucket id for the new row, so it is read back from
                // the row rather than computed here.
                val cursor = contentResolver.query(updatedItem.mediaUri!!, arrayOf("bucket_id"), null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    updatedItem.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"))
                    cursor.close()
                }
                // When the provider hands out a new id, the old record is replaced. For example,
                // an original id of 42 with an inserted uri ending in 57 deletes record 42 and
                // adds record 57. When the id is the same, the record is updated in place.
                if (parseId != originalItemNonNull.id) {
                    if (originalItemNonNull is ImageItem) {
                        mediaDao.deleteImage(originalItemNonNull)
                        mediaDao.addImage(updatedItem as ImageItem)
                    } else if (originalItemNonNull is VideoItem) {
                        mediaDao.deleteVideo(originalItemNonNull)
                        mediaDao.insertVideo(updatedItem as VideoItem)
                    }
                } else if (originalItemNonNull is ImageItem) {
                    mediaDao.updateImage(updatedItem as ImageItem)
                } else if (originalItemNonNull is VideoItem) {
                    mediaDao.updateVideo(updatedItem as VideoItem)
                }
                toCopyItems.add(updatedItem)
                toDeleteItems.add(originalItemNonNull)
                // The old entry, when it is not the new row, and the old file are removed only after
                // the new record is stored.
                if (parseId != originalItemNonNull.id) {
                    contentResolver.delete(originalItemNonNull.mediaUri!!, null, null)
                }
                // The original file is removed last, which turns the copy into a move.
                if (originalFile.exists()) {
                    FileUtils.deleteQuietly(originalFile)
                }
            } else {
                try {
                    // On this path the original file is not deleted. If the update hits a
                    // SQLiteConstraintException, it is only logged and nothing is added to the
                    // result lists, but the featured entry below is still rebuilt.
                    contentResolver.update(updatedItem.mediaUri!!, values, null, null)
                    val cursor = contentResolver.query(updatedItem.mediaUri!!, arrayOf("bucket_id"), null, null, null)
                    if (cursor != null && cursor.moveToFirst()) {
                        updatedItem.bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"))
                        cursor.close()
                    }
                    if (originalItemNonNull is ImageItem) {
                        mediaDao.updateImage(updatedItem as ImageItem)
                    } else if (originalItemNonNull is VideoItem) {
                        mediaDao.updateVideo(updatedItem as VideoItem)
                    }
                    toCopyItems.add(updatedItem)
                    toDeleteItems.add(originalItemNonNull)
                } catch (e: SQLiteConstraintException) {
                    e.printStackTrace()
                }
            }
            // The new featured entry is built from the updated record but keeps the old
            // featuredPath. The old entry is then swapped out for it.
            if (featuredItem != null) {
                if (featuredItem is FeaturedImageItem) {
                    val featuredPath = featuredItem.featuredPath
                    val newFeaturedItem = FeaturedImageItem(updatedItem as ImageItem)
                    newFeaturedItem.featuredPath = featuredPath
                    mediaDao.removeFeaturedImage(featuredItem)
                    mediaDao.insertFeaturedImage(newFeaturedItem)
                    return
                } else if (featuredItem is FeaturedVideoItem) {
                    val featuredPath = featuredItem.featuredPath
                    val newFeaturedItem = FeaturedVideoItem(updatedItem as VideoItem)
                    newFeaturedItem.featuredPath = featuredPath
                    mediaDao.deleteFeaturedVideo(featuredItem)
                    mediaDao.insertFeaturedVideo(newFeaturedItem)
                    return
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            if (destination.exists()) {
                FileUtils.forceDelete(destination)
            }
        }
    }

    /**
     * Returns both lists, with toDeleteItems first. An empty input still clears the
     * results of the previous batch.
     */
    fun moveAllToAlbum(items: MutableList<MediaItem>, albumItem: AlbumItem, progressListener: ProgressListener?): List<List<MediaItem>> {
        toCopyItems.clear()
        toDeleteItems.clear()
        if (items.isNotEmpty()) {
            // Observer suppression is switched on only before Android 11. On later versions this
            // line sets it to false.
            MediaStoreObserver.suppressed = !CommonUtils.isAndroid11OrLater()
            if (CommonUtils.isAndroid11OrLater()) {
                // The reversal happens in place, so the caller's list stays reversed after the
                // call.
                items.reverse()
            }
            val size = items.size
            // For a non-empty input, onStart receives the count, onItemDone receives each finished
            // index starting at 0, and onComplete always runs, even after an exception.
            progressListener?.onStart(size)
            // The first failing item stops the whole move
            try {
                for (i in 0 until size) {
                    moveToAlbum(items[i], albumItem)
                    progressListener?.onItemDone(i)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                progressListener?.onComplete()
            }
        }

        // This resets suppression before Android 11. It also runs for an empty input, where the
        // flag was never set.
        if (!CommonUtils.isAndroid11OrLater()) {
            MediaStoreObserver.suppressed = false
        }
        // The returned lists are the live fields, so the next batch on this instance clears them.
        return listOf(toDeleteItems, toCopyItems)
    }

    /**
     * If the item is already in the album's bucket, it is reported as moved without touching any
     * file or row.
     */
    fun moveToAlbum(item: MediaItem, albumItem: AlbumItem) {
        if (albumItem.bucketId == item.bucketId) {
            toCopyItems.add(item)
            toDeleteItems.add(item)
            return
        }
        var newPath = albumItem.path + File.separator + item.displayName
        var destination = File(newPath)
        // On a name clash, a counter is added before the extension. For example, if IMG.jpg
        // exists, the loop tries IMG(1).jpg, then IMG(2).jpg, and so on until it finds a file that
        // does not exist. Only the file system is checked, not the media provider.
        if (destination.exists()) {
            val displayName = item.displayName
            var suffix = 1
            do {
                newPath = albumItem.path + File.separator + FilenameUtils.getBaseName(displayName) + "(" + suffix + ")." + FilenameUtils.getExtension(displayName)
                destination = File(newPath)
                suffix++
            } while (destination.exists())
        }
        transferItem(destination, item, newPath)
    }

    /**
     * Works the same way as moveAllToAlbum, except that the files go to a folder named albumName
     * under the pictures directory.
     */
    fun moveAllToAlbumName(items: MutableList<MediaItem>, albumName: String, progressListener: ProgressListener?): List<List<MediaItem>> {
        toCopyItems.clear()
        toDeleteItems.clear()
        if (items.isNotEmpty()) {
            MediaStoreObserver.suppressed = !CommonUtils.isAndroid11OrLater()
            if (CommonUtils.isAndroid11OrLater()) {
                items.reverse()
            }
            val size = items.size
            progressListener?.onStart(size)
            // The first failing item stops the whole move
            try {
                for (i in 0 until size) {
                    moveToNamedAlbum(items[i], albumName)
                    progressListener?.onItemDone(i)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                progressListener?.onComplete()
            }
            // Unlike moveAllToAlbum, the reset happens only for a non-empty input. An empty call
            // leaves the observer flag as it was.
            if (!CommonUtils.isAndroid11OrLater()) {
                MediaStoreObserver.suppressed = false
            }
        }

        return listOf(toDeleteItems, toCopyItems)
    }

    /**
     * There is no same-bucket check here. An item that is already in the named folder finds its
     * own file at the destination, so it gets a suffixed name such as IMG(1).jpg.
     */
    fun moveToNamedAlbum(item: MediaItem, albumName: String) {
        var path = CommonUtils.picturesDirectory + File.separator + albumName + File.separator + item.displayName
        var destination = File(path)
        if (destination.exists()) {
            val displayName = item.displayName
            var suffix = 1
            do {
                path = CommonUtils.picturesDirectory + File.separator + albumName + File.separator +
                        FilenameUtils.getBaseName(displayName) + "(" + suffix + ")." + FilenameUtils.getExtension(displayName)
                destination = File(path)
                suffix++
            } while (destination.exists())
        }
        transferItem(destination, item, path)
    }
}
