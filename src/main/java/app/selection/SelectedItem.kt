package app.selection

import com.fenvaro.photos.gallery.data.bean.MediaItem

data class SelectedItem(
    val position: Int,
    val minVideoDuration: Long,
    val videoTimeStr: String
) {
    /**
     * This is declared outside the constructor, so equals, hashCode, toString and copy ignore it.
     */
    var selectedMediaItem: MediaItem? = null
}
