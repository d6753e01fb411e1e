/*
 * Deletes stored visible images whose file no longer exists on disk, along with their featured
 * entries, and returns the removed items. Items with a null path are kept. An
 * IllegalStateException is logged and swallowed, so the returned list may include items whose
 * delete did not complete.
 */
package app.processor

import app.gallery.MediaSorter
import app.gallery.utils.Logger
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import java.io.File

class ImageExistsProcessor(private val mediaDao: MediaDataSource) : MediaSorter<ImageItem>() {

    override fun sortItems(data: MutableList<ImageItem>): List<ImageItem> {
        val removeItems = mutableListOf<ImageItem>()
        try {
            val all = mediaDao.getVisibleImages()
            val removeFeaturedItems = mutableListOf<FeaturedImageItem>()
            val iterator: Iterator<ImageItem> = all.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.path != null) {
                    val file = File(item.path!!)
                    if (!file.exists()) {
                        removeItems.add(item)
                        mediaDao.getFeaturedImage(item.mediaId)
                            ?.let { removeFeaturedItems.add(it) }
                    }
                }
            }
            // Both deletes run even when their lists are empty.
            mediaDao.deleteImages(removeItems)
            mediaDao.removeFeaturedImages(removeFeaturedItems)
        } catch (e: IllegalStateException) {
            Logger.logWarning("ImageExistsProcessor", "IllegalStateException " + e.message)
        }
        return removeItems
    }
}
