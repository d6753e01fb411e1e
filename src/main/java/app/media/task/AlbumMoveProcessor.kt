/*
 * Moves media items from an album's folder to a sibling folder named mAlbumName. moveItem copies
 * and deletes each file, registers the new path in MediaStore through the ContentResolver, and
 * then updates the app's own media DAO. Each successful move is recorded in two lists.
 * commitChanges reads those lists, so it should run after the moveItem calls.
 */
package app.media.task

import android.content.ContentResolver
import android.content.ContentUris
import com.fenvaro.photos.gallery.data.GalleryDataSource as DataSourceContract
import app.gallery.ProgressListener
import app.gallery.utils.Logger
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException

internal class AlbumMoveProcessor(
    private val mAlbumItem: AlbumItem,
    private val mAlbumName: String,
    private val mContentResolver: ContentResolver,
    private val mDataSourceContract: DataSourceContract,
    mUpdatedMediaItems: List<MediaItem>,
    private val mAppMediaDao: MediaDataSource,
    progressListener: ProgressListener?
) : BaseMediaProcessor(mUpdatedMediaItems, progressListener) {

    /**
     * These lists run in parallel: both are appended together only after a move succeeds, so index
     * i of movedItems is the relocated copy of index i of originalItems.
     */
    private val movedItems = mutableListOf<MediaItem>()
    private val originalItems = mutableListOf<MediaItem>()

    override fun moveItem(mediaItem: MediaItem) {
        val originalAlbumPath = mAlbumItem.getAlbumPath() ?: return
        val pathStringBuilder = StringBuilder(originalAlbumPath)
        val query = mAlbumItem.getAlbumName() ?: mediaItem.getBucketName() ?: return

        // This swaps the last query.length characters of the album path for the new name. For
        // example, /sdcard/DCIM/Trip with query Trip gives indexStart 17 - 4 = 13, and with
        // mAlbumName Beach the result is /sdcard/DCIM/Beach.
        val indexStart = originalAlbumPath.length - query.length
        pathStringBuilder.replace(indexStart, originalAlbumPath.length, mAlbumName)
        val newFilePath = pathStringBuilder.toString()

        val currentFilePath = mediaItem.getPath() ?: return
        try {
            val sourceFile = File(currentFilePath)
            val targetPathString = newFilePath + File.separator + mediaItem.getDisplayName()
            val targetFile = File(targetPathString)
            
            // The copy happens before the delete, so the source is removed only after the copy has
            // succeeded.
            FileUtils.copyFile(sourceFile, targetFile)
            FileUtils.forceDelete(sourceFile)

            val copiedItem = mediaItem.copy().apply {
                setBucketName(mAlbumName)
                setPath(targetPathString)
            }

            // _id and bucket_id are removed so MediaStore assigns a fresh id and works out the
            // bucket for the new folder itself.
            val values = copiedItem.toContentValues().apply {
                remove("_id")
                remove("bucket_id")
            }
            
            // A null uri means no row was inserted; the else branch then writes the same values
            // into the item's existing row.
            val uri = mContentResolver.insert(copiedItem.getContentUri(), values)
            
            if (uri != null) {
                val itemId = ContentUris.parseId(uri)
                copiedItem.setId(itemId)

                // bucket_id is read back because it was removed from the inserted values.
                val query = mContentResolver.query(
                    uri,
                    arrayOf("bucket_id"),
                    null,
                    null,
                    null
                )
                if (query != null && query.moveToFirst()) {
                    copiedItem.setBucketId(query.getInt(query.getColumnIndex("bucket_id")))
                }
                query?.close()

                // A new id means a new row exists, so the DAO entry is replaced by deleting the
                // old one and adding the copy; the same id means the row was reused, so the entry
                // is updated in place.
                if (itemId != mediaItem.getId()) {
                    if (mediaItem is ImageItem) {
                        mAppMediaDao.deleteImage(mediaItem)
                        mAppMediaDao.addImage(copiedItem as ImageItem)
                    } else if (mediaItem is VideoItem) {
                        mAppMediaDao.deleteVideo(mediaItem)
                        mAppMediaDao.insertVideo(copiedItem as VideoItem)
                    }
                } else {
                    if (mediaItem is ImageItem) {
                        mAppMediaDao.updateImage(copiedItem as ImageItem)
                    } else if (mediaItem is VideoItem) {
                        mAppMediaDao.updateVideo(copiedItem as VideoItem)
                    }
                }
                // Runs only after the new row exists, so the item always has a MediaStore row; a
                // reused row now holds the moved file and stays.
                if (itemId != mediaItem.getId()) mediaItem.deleteFromMediaStore(mContentResolver)
            } else {
                val uri = copiedItem.getItemUri()!!
                mContentResolver.update(uri, values, null, null)

                val query = mContentResolver.query(
                    copiedItem.getItemUri()!!,
                    arrayOf("bucket_id"),
                    null,
                    null,
                    null
                )
                if (query != null && query.moveToFirst()) {
                    copiedItem.setBucketId(query.getInt(query.getColumnIndex("bucket_id")))
                }
                query?.close()

                if (mediaItem is ImageItem) {
                    mAppMediaDao.updateImage(copiedItem as ImageItem)
                } else if (mediaItem is VideoItem) {
                    mAppMediaDao.updateVideo(copiedItem as VideoItem)
                }
            }
            
            movedItems.add(copiedItem)
            originalItems.add(mediaItem)
        } catch (e: IOException) {
            Logger.logError("IOException", "IOException : ${e.message}")
            // This removes any file already written at the target path after a failed step.
            val targetFile = File(newFilePath + File.separator + mediaItem.getDisplayName())
            if (targetFile.exists()) {
                FileUtils.forceDelete(targetFile)
            }
        }
    }

    /**
     * Each call is skipped when its list is empty, for example when every move failed.
     */
    override fun commitChanges() {
        if (originalItems.size > 0) {
            mDataSourceContract.markHidden(originalItems)
        }
        if (movedItems.size > 0) {
            mDataSourceContract.refreshMedia(movedItems)
        }
    }
}
