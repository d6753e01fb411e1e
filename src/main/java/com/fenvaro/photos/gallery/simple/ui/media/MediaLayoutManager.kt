/*
 * Grid layout manager for the media list that can freeze vertical scrolling through
 * setScrollEnabled, which canScrollVertically checks before deferring to the grid. Layout
 * exceptions are caught and printed, and predictive item animations are turned off.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MediaLayoutManager constructor(context: Context,  spanCount:Int) :
    GridLayoutManager(context,spanCount) {
    /**
     * Starts true, so the grid scrolls until setScrollEnabled(false) is called.
     */
    private var scrollEnabled = true

    // Layout errors are printed instead of crashing the list
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    override fun canScrollVertically(): Boolean {
        if (!scrollEnabled) {
            return false
        }
        return super.canScrollVertically()
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }


}
