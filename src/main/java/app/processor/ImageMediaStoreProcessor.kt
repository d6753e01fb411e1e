/*
 * Merges freshly scanned images with their stored copies. It carries stored user state such as
 * favorite, recycle, privacy and label onto the new items and writes back those that differ. A
 * changed item's featured entry is removed, then recreated only if the item's year is unchanged.
 * Registered DataProcessors are disabled at most once per run. After the writes, the stored list
 * is sorted and handed to the parent as its items before the parent sorts data.
 */
package app.processor

import android.text.TextUtils
import app.gallery.MediaSorter
import app.gallery.processor.DataProcessor
import app.gallery.utils.Logger
import app.gallery.utils.TimeFormatter
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import java.util.Collections

class ImageMediaStoreProcessor(private val mediaDao: MediaDataSource) :
    MediaSorter<ImageItem>() {

    private var forceUpdate = false
    private var notified = false

    /**
     * Synchronized so that the notified and forceUpdate flags and the writes of one run cannot
     * interleave with another call on the same instance.
     */
    @Synchronized
    override fun sortItems(data: MutableList<ImageItem>): List<ImageItem> {
        // Cleared at the start of each run so notifyProcessors disables the processors exactly
        // once, whichever branch calls it first.
        this.notified = false
        val startTime = System.currentTimeMillis()
        if (this.forceUpdate) {
            notifyProcessors()
        }
        val allMediaStoreItems = mediaDao.getVisibleImages()
        Logger.logWarning(
            "ProcessTimer",
            "ImageMediaStoreProcess.QueryTime ---> " + (System.currentTimeMillis() - startTime)
        )
        // When nothing is stored, all of data is inserted and returned directly. The parent is not
        // called and forceUpdate is left as it was.
        if (allMediaStoreItems.isEmpty()) {
            notifyProcessors()
            mediaDao.insertImages(data)
            Logger.logWarning(
                "ProcessTimer",
                "ImageMediaStoreProcess.insertAll ---> " + (System.currentTimeMillis() - startTime)
            )
            return data
        }
        val updateMediaItems = mutableListOf<ImageItem>()
        val insertItems = mutableListOf<FeaturedImageItem>()
        val removeItems = mutableListOf<FeaturedImageItem>()

        for (media in data.listIterator()) {
            // A negative index means no stored match. Such items are neither updated nor inserted
            // here.
            val mediaStoreItemIndex = indexOfItem(allMediaStoreItems, media)
            var mediaStoreItem = if (mediaStoreItemIndex >= 0) allMediaStoreItems[mediaStoreItemIndex] else null
            if (mediaStoreItem != null) {
                media.favorite = mediaStoreItem.favorite
                media.recycled = mediaStoreItem.recycled
                media.recycledTime = mediaStoreItem.recycledTime
                media.privacy = mediaStoreItem.privacy
                media.recycledPath = mediaStoreItem.recycledPath
                media.privacyPath = mediaStoreItem.privacyPath
                media.label = mediaStoreItem.label
                // Stored dates are reused only when the timestamps agree and no forced update is
                // pending. For example, a changed timestamp leaves media's own year, month and day
                // in place.
                if (!this.forceUpdate && media.timestamp == mediaStoreItem.timestamp) {
                    media.year = mediaStoreItem.year
                    media.month = mediaStoreItem.month
                    media.day = mediaStoreItem.day
                }
                // The comparison runs after the stored state is copied over, so the copied fields
                // cannot by themselves make the two items differ.
                if (mediaStoreItem != media) {
                    updateMediaItems.add(media)
                    val featuredImage = mediaDao.getFeaturedImage(media.mediaId)?.also {
                        removeItems.add(it)
                    }
                    featuredImage?.let { oldImage ->
                        val oldYear = oldImage.featuredYear ?: TimeFormatter.formatYear(oldImage.timestamp)
                        val newYear = media.year ?: TimeFormatter.formatYear(media.timestamp)
                        // media.year is filled in even when it was null, so the queued update
                        // carries the computed year.
                        media.year = newYear
                        // Keep the featured entry only while its year is unchanged
                        if (TextUtils.equals(oldYear, newYear)) {
                            insertItems.add(FeaturedImageItem(media).apply {
                                featuredYear = oldYear
                            })
                        }
                    }
                }
            }
        }

        Logger.logWarning(
            "ProcessTimer",
            "ImageMediaStoreProcess.update media store item ---> " + (System.currentTimeMillis() - startTime)
        )
        // Without forceUpdate, the processors are disabled here, after the comparison and before
        // any write.
        if (!this.forceUpdate) {
            notifyProcessors()
        }
        if (updateMediaItems.size > 0) {
            mediaDao.updateImages(updateMediaItems)
        }
        if (removeItems.isNotEmpty()) {
            mediaDao.removeFeaturedImages(removeItems)
        }
        if (insertItems.isNotEmpty()) {
            mediaDao.insertFeaturedImages(insertItems)
        }
        Logger.logWarning(
            "ProcessTimer",
            "ImageMediaStoreProcess ---> " + (System.currentTimeMillis() - startTime)
        )
        this.forceUpdate = false
        // The stored list, not data, becomes the parent's items, sorted by this sorter's
        // comparator.
        Collections.sort(allMediaStoreItems, comparator)
        parent?.apply {
            items = allMediaStoreItems
        }
        return parent?.sortItems(data) ?: data
    }

    /**
     * Disables each registered processor. Once notified is set, further calls do nothing until the
     * next sortItems resets it, including calls made after a run.
     */
    fun notifyProcessors() {
        if (!this.notified) {
            this.notified = true
            for (processor in this.processors) {
                processor.setEnabled(false)
            }
        }
    }


    private val processors = mutableListOf<DataProcessor<ImageItem>>()
    fun addProcessor(processor: DataProcessor<ImageItem>) {
        processors.add(processor)
    }

    /**
     * Takes effect on the next sortItems run. That run clears the flag when it finishes, except
     * when it returns early because nothing is stored.
     */
    fun setForceUpdate(forceUpdate: Boolean) {
        this.forceUpdate = forceUpdate
    }
}
