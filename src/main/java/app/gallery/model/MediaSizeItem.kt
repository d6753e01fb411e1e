/*
 * GalleryItem subtype that holds a fixed width, a fixed height and a checked flag.
 */
package app.gallery.model

import com.fenvaro.photos.gallery.data.bean.GalleryItem

class MediaSizeItem(val width: Int, val height: Int, val checked: Boolean) : GalleryItem()
