/*
 * Groups images by day: setKey writes TimeFormatter.formatDate of a timestamp into mediaDay, and
 * keyOf reads that field back.
 */
package app.media.sync

import app.gallery.processor.DataProcessor
import app.gallery.utils.TimeFormatter
import com.fenvaro.photos.gallery.data.bean.ImageItem

/**
 * The day group of the images.
 */
class AlbumCache : DataProcessor<ImageItem>() {
    override fun keyOf(item: ImageItem): String? = item.mediaDay

    override fun setKey(item: ImageItem, time: Long) {
        item.mediaDay = TimeFormatter.formatDate(time)
    }
}
