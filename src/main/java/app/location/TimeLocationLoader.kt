package app.location

import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem

/**
 * The place groups (type 1, one per locality) of the media database's media that have an
 * address.
 */
class TimeLocationLoader(private val mediaDao: MediaDataSource) {

    // Images and videos with an address, not private, not in the recycle bin.
    private fun placedMedia(): List<MediaItem> =
        (mediaDao.getImagesWithAddress() + mediaDao.getVideosWithAddress()).sortedWith(MediaItem.comparator)

    private fun placeOf(item: MediaItem): String? = item.locality ?: item.admin ?: item.countryName

    fun getItems(): List<TimeLocationItem> {
        val groups = LinkedHashMap<String, TimeLocationItem>()
        for (item in placedMedia()) {
            val place = placeOf(item) ?: continue
            groups.getOrPut(place) { TimeLocationItem(1, place, place) }.mediaItems.add(item)
        }
        return ArrayList(groups.values)
    }

    /** The item's place group with its media. */
    fun loadItem(item: TimeLocationItem): TimeLocationItem {
        val result = TimeLocationItem(item.type, item.key, item.title)
        result.mediaItems = placedMedia().filter { placeOf(it) == item.key }.toMutableList()
        return result
    }
}
