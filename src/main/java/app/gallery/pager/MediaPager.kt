package app.gallery.pager

import app.gallery.utils.TimeFormatter
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem

/**
 * Lays the media out as a time line: each run of media with the same group key of the asked type
 * (0 month, 1 year, else day) is preceded by its TimeLineGroupItem header.
 */
class MediaPager(private val data: List<MediaItem>) {

    fun getPage(type: Int): List<MediaItem2> {
        val result = ArrayList<MediaItem2>(data.size + 16)
        var header: TimeLineGroupItem? = null
        for (item in data) {
            val time = item.timestamp()
            val key = item.getGroupKey(type) ?: when (type) {
                0 -> TimeFormatter.formatYearMonth(time)
                1 -> TimeFormatter.formatYear(time)
                else -> TimeFormatter.formatDate(time)
            }
            if (header == null || header.key != key) {
                header = TimeLineGroupItem(key, type).apply {
                    monthTitle = TimeFormatter.formatShortMonth(time)
                    yearTitle = TimeFormatter.formatYear(time)
                    dayTitle = TimeFormatter.formatDate(time)
                    isToday = TimeFormatter.isSameDay(time)
                    isYesterday = TimeFormatter.isYesterday(time)
                }
                result.add(header)
            }
            header.mediaCount = header.mediaCount + 1
            result.add(item)
        }
        return result
    }
}
