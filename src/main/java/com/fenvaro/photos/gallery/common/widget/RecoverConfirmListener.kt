/*
 * Confirm handler for a dialog: a positive click calls the bar's onRecover, and does nothing when
 * no callback is set.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.DialogInterface
import android.view.View

class RecoverConfirmListener(
    private val view: View, private val bar: BottomControlBar, private val view1: View?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        bar.mBottomBarClickCallback?.onRecover()
    }
}
