package app.gallery.lib.core.common.interfaces

/** Opens the download and recycle-bin entries of the album grid. */
interface OnAlbumEntryListener {
    fun openDownload()
    fun openTrash()
}
