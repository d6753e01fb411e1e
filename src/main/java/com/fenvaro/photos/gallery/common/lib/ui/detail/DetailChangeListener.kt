package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.widget.Toast
import com.fenvaro.photos.gallery.data.bean.MediaItem
import app.listener.MediaSelectionListener
import app.gallery.resources.GalleryStringIds
import app.gallery.utils.CommonUtils

class DetailChangeListener(private val fragment: BaseGalleryDetailFragment): MediaSelectionListener {

    /**
     * Only the item currently shown is updated in place, along with its drag path and name views
     * and the toolbar title. Changes to other items are ignored.
     */
    override fun onItemChanged(newItem: MediaItem) {
        fragment.currentItem?.let {
            if (it.id == newItem.id) {
                it.path = newItem.path
                it.displayName = newItem.displayName
                fragment.dragPath.text = newItem.path
                fragment.dragName.text = newItem.displayName
                fragment.mToolbar.title = newItem.displayName
            }
        }
    }

    override fun onMediaListChanged(mediaList: MutableList<MediaItem>) {
        fragment.onItemsUpdated(mediaList)
    }

    override fun onMediaListDiffed(oldList: MutableList<MediaItem>, newList: MutableList<MediaItem>) {
        super.onMediaListDiffed(oldList, newList)
        // On Android 11 and later, the update and toast run only when every item asked to move
        // (fragment.mediaList) moved. On older versions the update always runs, and the toast
        // needs both lists non-empty.
        if (CommonUtils.isAndroid11OrLater()) {
            if (oldList.size == fragment.mediaList.size) {
                Toast.makeText(
                    fragment.context,
                    GalleryStringIds.simple_gallery_moving_success,
                    Toast.LENGTH_SHORT
                ).show()
                fragment.viewModel.removeAndAddItems(
                    oldList, newList
                )

            }
        } else {
            fragment.viewModel.removeAndAddItems(oldList, newList)
            if (oldList.isNotEmpty() && newList.isNotEmpty()) {
                Toast.makeText(
                    fragment.context,
                    GalleryStringIds.simple_gallery_moving_success,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
