/*
 * Renames one media item by updating its MediaStore row and then its file on disk, keeping the
 * app's plain item record and its featured counterpart in step. renameItem first resolves that
 * pair. A featured item is looked up by id to find its plain record, and a plain image or video is
 * used to look up its featured entry. Only the updated copy of the plain record is returned.
 */
package app.media.task

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.MediaStore
import android.util.Log
import app.gallery.MediaStoreObserver
import app.gallery.utils.CommonUtils
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.io.File

internal class RenameItemProcessor(
    private val mAppMediaDao: MediaDataSource,
    private val mContentResolver: ContentResolver
) {

    companion object {
        private const val TAG = "RenameItemProcessor"
    }

    /**
     * Returns null when no plain record is found, when it has no path, when MediaStore updates no
     * rows, or when the update throws.
     */
    fun renameItem(
        mediaItem: MediaItem,
        newName: String,
        newPath: String
    ): MediaItem? {
        var mediaDatabaseItem: MediaItem? = null
        var mediaMoreItem: MediaItem? = null
        var renamedItem: MediaItem? = null
        
        if (mediaItem is FeaturedImageItem) {
            mediaMoreItem = mediaItem
            mediaDatabaseItem = mAppMediaDao.getImageById(mediaItem.getId())
        } else if (mediaItem is FeaturedVideoItem) {
            mediaMoreItem = mediaItem
            mediaDatabaseItem = mAppMediaDao.getVideoById(mediaItem.getId())
        } else {
            // For a plain item, mediaMoreItem stays null when there is no featured entry, and also
            // for a type that is neither ImageItem nor VideoItem.
            mediaDatabaseItem = mediaItem
            if (mediaItem is ImageItem) {
                mediaMoreItem = mAppMediaDao.getFeaturedImage(mediaItem.getId())
            } else if (mediaItem is VideoItem) {
                mediaMoreItem = mAppMediaDao.getFeaturedVideo(mediaItem.getId())
            }
        }

        if (mediaDatabaseItem != null) {
            val currentPath = mediaDatabaseItem.getPath() ?: return null
            val sourceFile = File(currentPath)
            val targetFile = File(newPath)
            val mediaDatabaseItemCopy = mediaDatabaseItem.copy()!!
            
            mediaDatabaseItemCopy.apply {
                setPath(newPath)
                setDisplayName(newName)
            }

            val values = ContentValues()
            
            if (mediaDatabaseItemCopy is ImageItem) {
                values.put(MediaStore.Images.Media.DISPLAY_NAME, newName)
            } else {
                values.put(MediaStore.Video.Media.DISPLAY_NAME, newName)
            }

            // On Android 11 and later only the display name is written; earlier versions also set
            // the DATA column to newPath.
            if (!CommonUtils.isAndroid11OrLater()) {
                if (mediaDatabaseItemCopy is ImageItem) {
                    values.put(MediaStore.Images.Media.DATA, newPath)
                } else {
                    values.put(MediaStore.Video.Media.DATA, newPath)
                }
            }

            // The flag is raised before the update and cleared after the try block, both on
            // success and after a caught exception.
            MediaStoreObserver.suppressed = true
            
            try {
                val updateRow = mContentResolver.update(
                    mediaDatabaseItemCopy.getItemUri()!!,
                    values,
                    null,
                    null
                )
                
                if (updateRow > 0) {
                    // The file is renamed only after MediaStore reports at least one updated row.
                    sourceFile.renameTo(targetFile)
                    
                    if (mediaItem is ImageItem) {
                        mAppMediaDao.updateImage(mediaDatabaseItemCopy as ImageItem)
                    } else if (mediaItem is VideoItem) {
                        mAppMediaDao.updateVideo(mediaDatabaseItemCopy as VideoItem)
                    }

                    renamedItem = mediaDatabaseItemCopy

                    // The featured entry takes its path and display name from the copy, so both
                    // records point to the same renamed file.
                    mediaMoreItem?.apply {
                        setPath(mediaDatabaseItemCopy.getPath())
                        setDisplayName(mediaDatabaseItemCopy.getDisplayName())
                        
                        if (this is FeaturedImageItem) {
                            mAppMediaDao.updateFeaturedImage(this)
                        } else if (this is FeaturedVideoItem) {
                            mAppMediaDao.updateFeaturedVideo(this)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.i(TAG, "renameItem ${e.message}")
            }
            
            MediaStoreObserver.suppressed = false
        }

        return renamedItem
    }
}
