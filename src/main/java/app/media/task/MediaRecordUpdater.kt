/*
 * Keeps the local media records and their featured copies in step with the media provider.
 * updateItems validates a given list, maps featured entries to their full records, and copies the
 * favorite and hidden flags onto the featured entries of records that pass. isAllItemsUpdated
 * collects the stored private images and videos and runs refreshItems over them. refreshItems
 * refreshes each record from the provider, then either rebuilds its featured entry or updates that
 * entry's flags. Every batch reports onStart with the count, onItemDone for each index, and
 * onComplete at the end.
 */
package app.media.task

import android.content.ContentResolver
import app.gallery.MediaStoreObserver
import app.gallery.ProgressListener
import app.gallery.utils.CommonUtils
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

class MediaRecordUpdater(private val mediaDao: MediaDataSource, private val contentResolver: ContentResolver) {

    // Validates each item and returns the ones that passed, syncing their featured entries
    fun updateItems(items: List<MediaItem>, progressListener: ProgressListener?): List<MediaItem> {
        val validItems = mutableListOf<MediaItem>()

        progressListener?.onStart(items.size)

        for (i in items.indices) {
            val item = items[i]
            // mediaItem is what gets validated, and featuredItem is the companion entry that
            // receives the flags. A featured input swaps these roles by loading its full record by
            // id.
            var mediaItem: MediaItem? = item
            var featuredItem: MediaItem? = null
            if (item is FeaturedImageItem) {
                featuredItem = item
                // If the record is missing, mediaItem is null. The item is then skipped, but its
                // progress index is still reported.
                mediaItem = mediaDao.getImageById(item.id)
            } else {
                if (item !is FeaturedVideoItem) {
                    // Any other item type keeps itself as mediaItem and has no featured companion.
                    when (item) {
                        is ImageItem -> {
                            featuredItem = mediaDao.getFeaturedImage(item.id)
                        }
                        is VideoItem -> {
                            featuredItem = mediaDao.getFeaturedVideo(item.id)
                        }
                    }
                }
                else {
                    featuredItem = item
                    mediaItem = mediaDao.getVideoById(item.id)
                }
            }
            if (mediaItem != null && mediaItem.validate(contentResolver, mediaDao)) {
                validItems.add(mediaItem)
                // The featured entry takes its favorite and hidden flags from the validated
                // record, so both show the same state.
                featuredItem?.let {
                    it.favorite = mediaItem.favorite
                    it.hidden = mediaItem.hidden
                    if (it is FeaturedImageItem) {
                        mediaDao.updateFeaturedImage(it)
                    }
                    else if (it is FeaturedVideoItem) {
                        mediaDao.updateFeaturedVideo(it)
                    }
                }
            }
            progressListener?.onItemDone(i)
        }

        progressListener?.onComplete()
        return validItems
    }

    // Refreshes all stored images and videos; true when every one of them was refreshed
    fun isAllItemsUpdated(progressListener: ProgressListener?): Boolean {
        // This is a count comparison. For example, 10 images and 5 videos with 14 refreshed gives
        // false. An empty data source gives 0 == 0, which is true.
        val favoriteImages = mediaDao.getPrivateImages()
        val totalVideos = mediaDao.getPrivateVideos()

        val allMedia = mutableListOf<MediaItem>()
        allMedia.addAll(favoriteImages)
        allMedia.addAll(totalVideos)

        val refreshedItems = refreshItems(allMedia, progressListener)
        return refreshedItems.size == allMedia.size
    }

    fun refreshItems(items: MutableList<MediaItem>, progressListener: ProgressListener?): List<MediaItem> {
        val refreshedItems = mutableListOf<MediaItem>()

        // Observer suppression is switched on only before Android 11. It is set back to false
        // after the loop on every version.
        MediaStoreObserver.suppressed = !CommonUtils.isAndroid11OrLater()
        progressListener?.onStart(items.size)

        for (i in items.indices) {
            val item = items[i]

            // The featured entry is looked up with the id from before the refresh. That lets the
            // id comparison below detect a record whose id changed.
            val featuredItem = when(item) {
                is ImageItem -> mediaDao.getFeaturedImage(item.id)
                is VideoItem -> mediaDao.getFeaturedVideo(item.id)
                else -> null
            }
            if (item.refreshFrom(contentResolver, mediaDao)) {
                refreshedItems.add(item)
                if (featuredItem != null) {
                    // If the ids differ, the featured entry is replaced by one built from the
                    // refreshed record, keeping its featuredPath. Otherwise, only its favorite and
                    // hidden flags are copied over and saved.
                    if (featuredItem.id != item.id) {
                        if (featuredItem is FeaturedImageItem) {
                            val featuredPath = featuredItem.featuredPath
                            val newFeaturedItem = FeaturedImageItem(item as ImageItem)
                            newFeaturedItem.featuredPath = featuredPath
                            mediaDao.removeFeaturedImage(featuredItem as FeaturedImageItem)
                            mediaDao.insertFeaturedImage(newFeaturedItem)
                        } else if (featuredItem is FeaturedVideoItem) {
                            val featuredPath = featuredItem.featuredPath
                            val newFeaturedItem = FeaturedVideoItem(item as VideoItem)
                            newFeaturedItem.featuredPath = featuredPath
                            mediaDao.deleteFeaturedVideo(featuredItem as FeaturedVideoItem)
                            mediaDao.insertFeaturedVideo(newFeaturedItem)
                        }
                    } else {
                        featuredItem.favorite = item.favorite
                        featuredItem.hidden = item.hidden
                        if (featuredItem is FeaturedImageItem) {
                            mediaDao.updateFeaturedImage(featuredItem as FeaturedImageItem)
                        } else if (featuredItem is FeaturedVideoItem) {
                            mediaDao.updateFeaturedVideo(featuredItem as FeaturedVideoItem)
                        }
                    }
                }
            }
            // Progress is reported for every index, whether or not the refresh succeeded.
            progressListener?.onItemDone(i)
        }

        progressListener?.onComplete()
        MediaStoreObserver.suppressed = false
        return refreshedItems
    }
}
