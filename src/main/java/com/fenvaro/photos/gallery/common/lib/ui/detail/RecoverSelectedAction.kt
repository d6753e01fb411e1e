/*
 * Restores the currently shown item from the recycler bin; does nothing when no item is shown.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

internal class RecoverSelectedAction(private val fragment: BaseGalleryDetailFragment): () -> Unit {

    override fun invoke() {
        fragment.currentItem
            ?.let { fragment.viewModel.restoreFromRecyclerBin(mutableListOf(it)) }
    }
}
