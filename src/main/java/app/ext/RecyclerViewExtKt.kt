/*
 * Turns change animations on or off for the list's item animator when it is a SimpleItemAnimator,
 * including DefaultItemAnimator. Other animators are left unchanged.
 */
package app.ext

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

fun RecyclerView.setChangeAnimationsEnabled(enable: Boolean) {
    val itemAnimator = this.itemAnimator
    if (itemAnimator is DefaultItemAnimator) {
        itemAnimator.setSupportsChangeAnimations(enable)
    }

    if (itemAnimator is SimpleItemAnimator) {
        itemAnimator.setSupportsChangeAnimations(enable)
    }
}
