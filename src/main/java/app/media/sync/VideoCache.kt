/*
 * Groups images by month: setKey derives a year-month key and a short month label from a time and
 * stores both on the item, and keyOf returns that key.
 */
package app.media.sync

import app.gallery.processor.DataProcessor
import app.gallery.utils.TimeFormatter
import com.fenvaro.photos.gallery.data.bean.ImageItem

/**
 * The month group of the images.
 */
class VideoCache : DataProcessor<ImageItem>() {
    override fun keyOf(item: ImageItem): String? = item.mediaTimelineMonth

    override fun setKey(item: ImageItem, time: Long) {
        item.mediaTimelineMonth = TimeFormatter.formatYearMonth(time)
        item.mediaMonth = TimeFormatter.formatShortMonth(time)
    }
}
