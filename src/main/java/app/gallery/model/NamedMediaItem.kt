/*
 * GalleryItem subtype that adds a mutable, nullable name, which stays null until it is set.
 */
package app.gallery.model

import com.fenvaro.photos.gallery.data.bean.GalleryItem

class NamedMediaItem : GalleryItem() {
    var name: String? = null
}
