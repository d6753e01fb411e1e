/*
 * GalleryItem subtype that adds a mutable count starting at zero.
 */
package app.gallery.model

import com.fenvaro.photos.gallery.data.bean.GalleryItem

class CountedMediaItem : GalleryItem() {
    var count: Int = 0
}
