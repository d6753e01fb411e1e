package listeners

/** The buttons of the album select-mode bar: rename, delete, pin to the top. */
interface SelectAlbumListener {
    fun onRename()

    fun onDelete()

    fun onMarkTop()
}
