/*
 * Base for sorters of comparable items. It offers a reverse-natural comparator and a newest-first
 * MediaItem comparator, which indexOfItem uses for binary search.
 */
package app.gallery

import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.util.Collections
import java.util.Comparator

abstract class MediaSorter<T : Comparable<T>?> {
    open var parent: MediaSorter<T>? = null
    var items: List<T>? = null

    // Reverse natural order; a null on either side sorts first
    val comparator: Comparator<T> = Comparator { o1, o2 ->
        if (o2 != null && o1 != null) {
            o2.compareTo(o1)
        } else if (o1 == null) {
            if (o2 == null) 0 else -1
        } else 1
    }
    /**
     * Orders by descending timestamp and returns -1 whenever either side is null.
     */
    val mediaComparator: Comparator<MediaItem> = Comparator { first, second ->
        if (second != null && first != null) {
            second.timestamp().compareTo(first.timestamp())
        } else -1
    }

    abstract fun sortItems(list: MutableList<T>): List<T>

    /**
     * The list must already be sorted by mediaComparator. A missing item yields a negative
     * insertion point, per Collections.binarySearch.
     */
    fun indexOfItem(list: List<MediaItem>, mediaItem: MediaItem): Int {
        return Collections.binarySearch(list, mediaItem, mediaComparator)
    }
}
