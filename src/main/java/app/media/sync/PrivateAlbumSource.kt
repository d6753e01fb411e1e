/*
 * Groups videos by month, keyed on mediaTimelineMonth from formatYearMonth. setKey also fills
 * mediaMonth with the short month, which keyOf does not read.
 */
package app.media.sync

import app.gallery.processor.DataProcessor
import app.gallery.utils.TimeFormatter
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * The month group of the videos.
 */
class PrivateAlbumSource : DataProcessor<VideoItem>() {
    override fun keyOf(item: VideoItem): String? = item.mediaTimelineMonth

    override fun setKey(item: VideoItem, time: Long) {
        item.mediaTimelineMonth = TimeFormatter.formatYearMonth(time)
        item.mediaMonth = TimeFormatter.formatShortMonth(time)
    }
}
