/*
 * A grid layout manager whose vertical scrolling can be locked with setCanScroll. It logs and
 * swallows exceptions thrown while laying out children, and it turns off predictive item
 * animations.
 */
package com.fenvaro.photos.gallery.common.ui.media

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MediaLayoutManager(context: Context, spanCount: Int) :
        GridLayoutManager(context, spanCount) {
    private var canScroll = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            // Any exception is printed and dropped, so that layout pass is left unfinished instead
            // of crashing.
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    override fun canScrollVertically(): Boolean {
        // When locked, vertical scrolling is refused whatever the content.
        return if (!canScroll) {
            false
        } else super.canScrollVertically()
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
