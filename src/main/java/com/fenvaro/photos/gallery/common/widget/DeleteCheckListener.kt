/*
 * Stores each checkbox change in the bar's deleteChecked, which the delete confirmation later
 * passes to onDelete.
 */
package com.fenvaro.photos.gallery.common.widget

import android.view.View
import android.widget.CompoundButton

class DeleteCheckListener(
    private val view: View, private val bar: BottomControlBar, private val view1: View?
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        bar.deleteChecked = isChecked
    }
}
