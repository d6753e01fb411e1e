package app.searchui

import androidx.lifecycle.v_2
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * There is a single instance for the process; mediaItems can be read anywhere but reassigned only
 * inside this object.
 */
object MediaListHolder {
    var mediaItems: v_2<List<MediaItem>> = v_2()
        private set
}
