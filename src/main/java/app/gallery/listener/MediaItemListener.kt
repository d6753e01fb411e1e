/*
 * One optional hook that receives the changed media item and does nothing by default.
 */
package app.gallery.listener

import com.fenvaro.photos.gallery.data.bean.MediaItem

interface MediaItemListener {

    fun onItemChanged(newItem: MediaItem) {}
}
