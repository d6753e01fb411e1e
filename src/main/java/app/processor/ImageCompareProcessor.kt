/*
 * Reconciles the stored visible images with a freshly loaded list and writes the differences back
 * through the data source. The saved list is sorted and diffed against data, and the callback
 * sorts each reported item into an update, delete or insert list. It also collects featured
 * entries to drop. All writes happen after the diff, and the result is the parent's output or the
 * inserted list.
 */
package app.processor

import app.gallery.MediaSorter
import app.gallery.utils.Logger
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.compare.ItemMatcher
import app.diff.DiffCallback
import app.diff.ListDiffer
import java.util.Collections

class ImageCompareProcessor(
    private val mediaDao: MediaDataSource
) : MediaSorter<ImageItem>() {
    override fun sortItems(data: MutableList<ImageItem>): List<ImageItem> {
        val start = System.currentTimeMillis()

        val removeItems = mutableListOf<ImageItem>()
        val updateItems = mutableListOf<ImageItem>()
        val insertItems = mutableListOf<ImageItem>()
        val removeFeaturedItems = mutableListOf<FeaturedImageItem>()

        try {

            val savedItems = mediaDao.getVisibleImages()

            // The binary search in onMatched uses this same comparator, so data must already be
            // sorted by MediaItem.comparator() or lookups can miss.
            Collections.sort(savedItems, MediaItem.comparator())


            // Visits the differences between the saved items and the new data
            object : DiffCallback<ImageItem> {

                override fun onMatched(t: ImageItem) {
                    // Looks t up in data. When a copy is found and its content differs, t takes
                    // the year, month and day of data's copy and is queued for update.
                    val index: Int = Collections.binarySearch(data, t, MediaItem.comparator())
                    if (index >= 0) {
                        val item = data[index]
                        if (!item.isContentSame(t)) {
                            t.year = item.year
                            t.month = item.month
                            t.day = item.day

                            updateItems.add(t)
                        }
                    }
                }

                override fun onInserted(t: ImageItem) {
                    // Items the differ reports as inserted go to removeItems, and that list is
                    // later passed to insertImages.
                    removeItems.add(t)
                }

                override fun onRemoved(t: ImageItem) {
                    // Items reported as removed go to insertItems, and that list is later passed
                    // to deleteImages. Any featured entry with the same mediaId is queued for
                    // removal.
                    insertItems.add(t)
                    val featured = mediaDao.getFeaturedImage(t.mediaId)
                    if (featured != null) {
                        removeFeaturedItems.add(featured)
                    }
                }
            }.apply {
                // The diff compares saved items against data, treating equal items as the same.
                // Its result is dispatched to the callback object above through this.
                ListDiffer(savedItems, data, object : ItemMatcher<ImageItem> {

                    override fun isSame(imageItem: ImageItem, t1: ImageItem): Boolean {
                        return imageItem == t1
                    }
                }).compute().dispatch(this)

            }
        } catch (e: Exception) {
            throw e
        }


        // Each write runs only when its list is non-empty; a failure inside try reaches the caller
        // before any list is written, as in VideoCompareProcessor.
        if (updateItems.size > 0) {
            mediaDao.updateImages(updateItems)
        }
        if (insertItems.size > 0) {
            mediaDao.deleteImages(insertItems)
        }
        if (removeFeaturedItems.isNotEmpty()) {
            mediaDao.removeFeaturedImages(removeFeaturedItems)
        }
        if (removeItems.size > 0) {
            mediaDao.insertImages(removeItems)
        }


        val end = System.currentTimeMillis()
        Logger.logWarning("ProcessTimer", "ImageCompareProcessor ---> ${end - start}")

        // With no parent, the caller receives removeItems, which is the list that was passed to
        // insertImages.
        return parent?.sortItems(data) ?: removeItems
    }

}
