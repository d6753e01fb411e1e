/*
 * Adds list-level hooks for changed, loaded and diffed media lists to the media item listener. All
 * of them are empty by default. The single-item change override only forwards to the parent.
 */
package app.listener

import app.gallery.listener.MediaItemListener
import com.fenvaro.photos.gallery.data.bean.MediaItem

interface MediaSelectionListener : MediaItemListener {

    override fun onItemChanged(newItem: MediaItem) {
        super.onItemChanged(newItem)
    }

    fun onMediaListChanged(mediaList: MutableList<MediaItem>) {}
    fun onMediaListLoaded(mediaList: MutableList<MediaItem>) {}
    fun onMediaListDiffed(oldList: MutableList<MediaItem>, newList: MutableList<MediaItem>) {}

}
