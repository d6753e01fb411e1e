/*
 * Item click hooks whose empty defaults let implementers override only what they need.
 */
package app.gallery.listener

import android.view.View

interface ItemClickCallback {
    fun onItemClick(view: View, position: Int) {}
    fun onItemLongClick(position: Int) {}
}
