package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem

internal class PopupMenuRenameAction(
    private val fragment: BaseGalleryDetailFragment,
    private val mediaItem: MediaItem
): (String, String) -> Unit {

    /**
     * Receives the new name and path and renames the captured item to them.
     */
    override fun invoke(newName: String, newPath: String) {
        fragment.importItem(mediaItem, newName, newPath)
    }
}
