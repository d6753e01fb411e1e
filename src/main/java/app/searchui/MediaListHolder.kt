/*
 * Holds one process-wide LiveData of media items, replaceable only inside this object.
 */
package app.searchui

import androidx.lifecycle.MutableLiveData
import com.fenvaro.photos.gallery.data.bean.MediaItem

object MediaListHolder {
    var mediaItems: MutableLiveData<List<MediaItem>> = MutableLiveData()
        private set
}
