/*
 * Pairs a list position with a MediaItem in a plain class, so equality is by identity.
 */
package app.event

import com.fenvaro.photos.gallery.data.bean.MediaItem

class MediaItemEvent(val position: Int, val mediaItem: MediaItem) {
    companion object
}
