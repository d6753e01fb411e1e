package app.gallery.lib.core.common.interfaces

/** Asked to create a new album. */
interface OnCreateAlbumListener {
    fun onCreateAlbum()
}
