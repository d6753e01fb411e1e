package app.gallery.lib.core.common.interfaces

import android.view.View

/** Told when a long press puts an item of the album grid into select mode. */
interface OnItemSelectListener {
    fun onItemSelect(view: View, position: Int)
}
