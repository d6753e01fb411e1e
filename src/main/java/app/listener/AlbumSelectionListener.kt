/*
 * Adds album selection hooks to the item click callback. By default it reports no selection mode
 * and refuses selections. Both click overrides only forward to the parent defaults.
 */
package app.listener

import android.view.View
import app.gallery.listener.ItemClickCallback
import com.fenvaro.photos.gallery.data.bean.AlbumItem

interface AlbumSelectionListener : ItemClickCallback {

    fun isSelectionMode(): Boolean = false

    fun selectAlbum(albumItem: AlbumItem): Boolean = false

    fun clearSelection() {}

    override fun onItemLongClick(position: Int) {
        super.onItemLongClick(position)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
    }
}
