/*
 * Confirm handler for a dialog: calls the bar's onDelete with deleteChecked as read at click time,
 * including any checkbox changes.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.DialogInterface
import android.view.View

class DeleteConfirmListener(
    private val view: View, private val bar: BottomControlBar, private val view1: View?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        bar.mBottomBarClickCallback?.onDelete(bar.deleteChecked)
    }
}
