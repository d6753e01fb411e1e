package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.fenvaro.photos.gallery.data.bean.MediaItem

internal class ToolbarMenuRenameAction(
    private val fragment: BaseGalleryDetailFragment,
    private val mediaItem: MediaItem
): (String, String) -> Unit {

    /**
     * Like PopupMenuRenameAction, this passes the captured item with the new name and path to
     * importItem.
     */
    override fun invoke(newName: String, newPath: String) {
        fragment.importItem(mediaItem, newName, newPath)
    }

}
