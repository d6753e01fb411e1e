/*
 * Restores the currently shown item from the private album using the fragment's move callback;
 * with no item, nothing happens.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

internal class DecryptSelectedAction(private val fragment: BaseGalleryDetailFragment): () -> Unit {

    override fun invoke() {
        fragment.currentItem
            ?.let { fragment.viewModel.restoreFromPrivateAlbum(mutableListOf(it), fragment.moveCallback) }
    }
}
