/*
 * Contract a gallery grid adapter relies on: it reads layout, loading and selection state from
 * these members and reports taps and long presses by adapter position. isSelectable defaults to
 * true for every position.
 */
package app.gallery.listener

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.MediaItem

interface GalleryItemCallback : ItemClickCallback {
    val spanCount: Int
    val isItemEnabled: Boolean
    val isMultiSelect: Boolean
    val selectionCount: Int
    val placeholder: Drawable?
    val isLoading: Boolean
    val imageRequest: RequestBuilder<Drawable>?
    fun isItemChecked(position: Int): Boolean
    fun isSelectable(position: Int): Boolean = true
    fun getItemPosition(item: MediaItem): Int
    fun onItemTap(v: View, position: Int)
    fun onItemLongPress(v: View, position: Int)
}
