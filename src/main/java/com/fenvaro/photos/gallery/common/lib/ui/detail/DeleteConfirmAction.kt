package com.fenvaro.photos.gallery.common.lib.ui.detail

internal class DeleteConfirmAction(private val fragment: BaseGalleryDetailFragment): (Boolean) -> Unit {

    override fun invoke(isTrash: Boolean) {
        // Forwards the trash flag to the fragment's deleteOrRestore.
        fragment.deleteOrRestore(isTrash)
    }
}
