/*
 * Applies deletes, edits and syncs to a list of media items, keeping the DAO's image and video
 * rows and their featured entries in step with each result. Each method walks the list in order,
 * reports progress through the optional listener (onStart with the count, one call per item, then
 * onComplete), and returns only the items whose own delete, update or sync reported success.
 * Featured entries are found per item, either from the featured item itself or by the plain item's
 * id, and are then removed, replaced or refreshed with the source item's path, name, title and
 * modified date. updateMedia and syncMedia set MediaStoreObserver.suppressed around their loops.
 */
package app.media.task

import android.content.ContentResolver
import android.util.Log
import app.gallery.MediaStoreObserver
import app.gallery.ProgressListener
import app.gallery.utils.CommonUtils
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import java.util.ConcurrentModificationException

class MediaProcessor(val appMediaDao: MediaDataSource, val contentResolver: ContentResolver) {

    companion object {
        const val TAG="DeleteProcessor"
    }

    /**
     * Uses the contentResolver argument rather than the class property for the delete. The
     * featured entry is read before the item is deleted, and DAO rows are removed only when
     * mediaItem.delete returns true; a failed item is left out of the result but still counted in
     * progress.
     */
    fun deleteForever(deletingMediaItems: List<MediaItem>, progressListener: ProgressListener?, contentResolver: ContentResolver): List<MediaItem> {
        val result = mutableListOf<MediaItem>()
        progressListener?.onStart(deletingMediaItems.size)
        try {
            deletingMediaItems.forEachIndexed { index: Int, mediaItem: MediaItem ->
                val destItem = when (mediaItem) {
                    is ImageItem -> appMediaDao.getFeaturedImage(mediaItem.id)
                    is VideoItem -> appMediaDao.getFeaturedVideo(mediaItem.id)
                    else -> null
                }

                if (mediaItem.delete(contentResolver)) {
                    when (mediaItem) {
                        is ImageItem -> appMediaDao.deleteImage(mediaItem)
                        is VideoItem -> appMediaDao.deleteVideo(mediaItem)
                    }

                    destItem?.apply {
                        when (this) {
                            is FeaturedImageItem -> appMediaDao.removeFeaturedImage(this)
                            is FeaturedVideoItem -> appMediaDao.deleteFeaturedVideo(this)
                        }
                    }
                    result.add(mediaItem)
                }
                // Passes the number of items handled so far, so for a list of 3 the calls carry 1,
                // 2 and 3.
                progressListener?.onItemDone(index + 1)
            }
            progressListener?.onComplete()
        } catch (e: ConcurrentModificationException) {
            Log.e(TAG, "deleteMediaForever: $e", )
            // The batch also ends here when the list changes underneath. Items finished before the
            // exception stay in the returned list.
            progressListener?.onComplete()
        }
        return result
    }

    /**
     * Each item is split into a source item whose update writes to storage and a featured entry
     * that mirrors it. For a featured item passed in, the source is the stored image or video with
     * the same id, and a null lookup there makes the item count as failed.
     */
    fun updateMedia(
        updatedMediaItems: List<MediaItem>,
        progressListener: ProgressListener?
    ): List<MediaItem> {
        val result = mutableListOf<MediaItem>()
        progressListener?.onStart(updatedMediaItems.size)
        // Set for the whole batch and set back to false only after onComplete.
        MediaStoreObserver.suppressed = true
        for (index in updatedMediaItems.indices) {
            val updatedMediaItem = updatedMediaItems[index]
            val srcItem: MediaItem?
            val destItem: MediaItem?
            when (updatedMediaItem) {
                is FeaturedImageItem -> {
                    srcItem = appMediaDao.getImageById(updatedMediaItem.id)
                    destItem = updatedMediaItem
                }

                is FeaturedVideoItem -> {
                    srcItem = appMediaDao.getVideoById(updatedMediaItem.id)
                    destItem = updatedMediaItem
                }

                is ImageItem -> {
                    srcItem = updatedMediaItem
                    destItem = appMediaDao.getFeaturedImage(updatedMediaItem.id)
                }

                is VideoItem -> {
                    srcItem = updatedMediaItem
                    destItem = appMediaDao.getFeaturedVideo(updatedMediaItem.id)
                }

                else -> {
                    srcItem = updatedMediaItem
                    destItem = null
                }
            }
            if (srcItem?.update(contentResolver, appMediaDao) == true) {
                result.add(srcItem)
                // The featured entry takes the just-updated fields from srcItem, so its path,
                // name, title and date match the stored item before it is saved.
                destItem?.apply {
                    when (this) {
                        is FeaturedImageItem -> {
                            path = srcItem.path
                            displayName = srcItem.displayName
                            title = srcItem.title
                            dateModified = srcItem.dateModified
                            appMediaDao.updateFeaturedImage(this)
                        }
                        is FeaturedVideoItem -> {
                            path = srcItem.path
                            displayName = srcItem.displayName
                            title = srcItem.title
                            dateModified = srcItem.dateModified
                            appMediaDao.updateFeaturedVideo(this)
                        }
                    }
                }

            }
            // Unlike deleteForever, this passes the zero-based index, so a list of 3 reports 0, 1
            // and 2.
            progressListener?.onItemDone(index)
        }
        progressListener?.onComplete()
        MediaStoreObserver.suppressed = false
        return result
    }

    /**
     * Re-syncs each item through mediaItem.sync and carries the outcome over to its featured
     * entry, which is looked up before the sync runs.
     */
    fun syncMedia(
        updatedMediaItems: List<MediaItem>,
        progressListener: ProgressListener?
    ): List<MediaItem> {
        val result = mutableListOf<MediaItem>()
        progressListener?.onStart(updatedMediaItems.size)
        // Suppressed only before Android 11; on Android 11 or later this sets it to false and it
        // stays so, which is why the reset below is conditional.
        MediaStoreObserver.suppressed = !CommonUtils.isAndroid11OrLater()
        for (index in updatedMediaItems.indices) {
            val mediaItem = updatedMediaItems[index]
            val destItem: MediaItem? = when (mediaItem) {
                is ImageItem -> appMediaDao.getFeaturedImage(mediaItem.id)
                is VideoItem -> appMediaDao.getFeaturedVideo(mediaItem.id)
                else -> null
            }
            if (mediaItem.sync(contentResolver, appMediaDao)) {
                result.add(mediaItem)
                if (destItem != null) {
                    // The item got a new id, so its featured entry is replaced by a new one
                    if (destItem.id != mediaItem.id) {
                        // For example, a featured entry stored under id 5 whose image now syncs as
                        // id 9 is removed, and a new entry built from the id-9 item is inserted
                        // with the old entry's label value copied over.
                        if (destItem is FeaturedImageItem) {
                            val isDisabled = destItem.label
                            val newItem = FeaturedImageItem(mediaItem as ImageItem)
                            newItem.label = isDisabled
                            appMediaDao.removeFeaturedImage(destItem)
                            appMediaDao.insertFeaturedImage(newItem)
                        } else if (destItem is FeaturedVideoItem) {
                            val isDisabled = destItem.label
                            val newItem = FeaturedVideoItem(mediaItem as VideoItem)
                            newItem.label = isDisabled
                            appMediaDao.deleteFeaturedVideo(destItem)
                            appMediaDao.insertFeaturedVideo(newItem)
                        }
                    } else {
                        // Same id: the existing entry is refreshed in place with the synced path,
                        // name, title and modified date.
                        destItem.apply {
                            when (this) {
                                is FeaturedImageItem -> {
                                    path = mediaItem.path
                                    displayName = mediaItem.displayName
                                    title = mediaItem.title
                                    dateModified = mediaItem.dateModified
                                    appMediaDao.updateFeaturedImage(this)
                                }
                                is FeaturedVideoItem -> {
                                    path = mediaItem.path
                                    displayName = mediaItem.displayName
                                    title = mediaItem.title
                                    dateModified = mediaItem.dateModified
                                    appMediaDao.updateFeaturedVideo(this)
                                }
                            }
                        }
                    }

                }
            }
            progressListener?.onItemDone(index)
        }
        progressListener?.onComplete()
        if (!CommonUtils.isAndroid11OrLater()){
            MediaStoreObserver.suppressed = false
        }
        return result
    }
}
