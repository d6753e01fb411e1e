/*
 * Mutable data holder that groups MediaItems under an id with counts, a total size and display
 * text; equality and hashCode include the var fields.
 */
package app.gallery.model

import com.fenvaro.photos.gallery.data.bean.MediaItem

data class CleanItem(
    val mId: Int,
    var imageSize: Int = 0,
    var videoSize: Int = 0,
    var totalFileSize: Long = 0L,
    val mediaList: ArrayList<MediaItem> = ArrayList(),
    var fileSizeStr: String = "",
    var unit: String = "MB"
) {
    companion object
}
