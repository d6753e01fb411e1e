package shared

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * What a media list hands to the detail screen it opens: the list and the tapped position (of the
 * browse list, or of the list in select mode) and the items picked so far.
 */
object Analytics {
    val mediaList = MutableLiveData<List<MediaItem>>()
    val position = MutableLiveData<Int>()
    val selectMediaList = MutableLiveData<List<MediaItem>>()
    val selectPosition = MutableLiveData<Int>()
    val selectedItems = MutableLiveData<List<MediaItem>>()

    val currentPosition: MutableLiveData<Int> get() = position
    val detailItems: MutableLiveData<List<MediaItem>> get() = mediaList

    fun mediaList() = mediaList
    fun mediaItems() = mediaList
    fun detailItems() = mediaList
    fun currentIndex() = position
    fun detailPosition() = position
    fun selectDetailItems() = selectMediaList
    fun selectDetailPosition() = selectPosition
    fun selectedItems() = selectedItems
}
