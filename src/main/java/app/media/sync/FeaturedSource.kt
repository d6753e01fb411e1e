/*
 * Groups videos by day: setKey writes TimeFormatter.formatDate of a timestamp into mediaDay, and
 * keyOf reads that field back.
 */
package app.media.sync

import app.gallery.processor.DataProcessor
import app.gallery.utils.TimeFormatter
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * The day group of the videos.
 */
class FeaturedSource : DataProcessor<VideoItem>() {
    override fun keyOf(item: VideoItem): String? = item.mediaDay

    override fun setKey(item: VideoItem, time: Long) {
        item.mediaDay = TimeFormatter.formatDate(time)
    }
}
