/*
 * Groups videos by year: setKey writes TimeFormatter.formatYear of a timestamp into mediaYear, and
 * keyOf reads that field back.
 */
package app.media.sync

import app.gallery.processor.DataProcessor
import app.gallery.utils.TimeFormatter
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * The year group of the videos.
 */
class FavoriteSource : DataProcessor<VideoItem>() {
    override fun keyOf(item: VideoItem): String? = item.mediaYear

    override fun setKey(item: VideoItem, time: Long) {
        item.mediaYear = TimeFormatter.formatYear(time)
    }
}
