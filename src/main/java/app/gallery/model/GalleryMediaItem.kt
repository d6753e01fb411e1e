/*
 * GalleryItem subtype that adds no members of its own and serves only as a distinct type.
 */
package app.gallery.model

import com.fenvaro.photos.gallery.data.bean.GalleryItem

class GalleryMediaItem : GalleryItem()
