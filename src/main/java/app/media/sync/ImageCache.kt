/*
 * Groups images by year: setKey writes TimeFormatter.formatYear of a timestamp into mediaYear, and
 * keyOf reads that field back.
 */
package app.media.sync

import app.gallery.processor.DataProcessor
import app.gallery.utils.TimeFormatter
import com.fenvaro.photos.gallery.data.bean.ImageItem

/**
 * The year group of the images.
 */
class ImageCache : DataProcessor<ImageItem>() {
    override fun keyOf(item: ImageItem): String? = item.mediaYear

    override fun setKey(item: ImageItem, time: Long) {
        item.mediaYear = TimeFormatter.formatYear(time)
    }
}
