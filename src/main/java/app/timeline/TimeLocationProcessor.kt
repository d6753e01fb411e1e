/*
 * Merges the image and video lists, orders them with MediaItem.comparator and buckets them by
 * year; getItems builds every bucket, while loadItem rebuilds one. Each call re-sorts the whole
 * media set, and a year is taken from mediaYear, falling back to a year formatted from the
 * timestamp.
 */
package app.timeline

import app.gallery.utils.TimeFormatter
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/**
 * The time groups (type 0, one per year, newest first) of the media held in memory.
 */
class TimeLocationProcessor(
    private val imageList: List<ImageItem>,
    private val videoList: List<VideoItem>
) {

    private fun allMedia(): List<MediaItem> =
        (imageList + videoList).sortedWith(MediaItem.comparator)

    private fun yearOf(item: MediaItem): String =
        item.mediaYear ?: TimeFormatter.formatYear(item.timestamp())

    fun getItems(): List<TimeLocationItem> {
        val groups = LinkedHashMap<String, TimeLocationItem>()
        for (item in allMedia()) {
            val year = yearOf(item)
            // The LinkedHashMap keeps years in the order their first item appears in the sorted
            // list, so the group order follows the comparator.
            groups.getOrPut(year) { TimeLocationItem(0, year, year) }.mediaItems.add(item)
        }
        return ArrayList(groups.values)
    }

    /** The item's year group with its media. */
    fun loadItem(item: TimeLocationItem): TimeLocationItem {
        val result = TimeLocationItem(item.type, item.key, item.title)
        result.mediaItems = allMedia().filter { yearOf(it) == item.key }.toMutableList()
        return result
    }
}
