/*
 * Draws a fast-scroll thumb and a date label beside a RecyclerView, moving both in proportion to
 * the list's scroll offset. updateScrollPosition does nothing until setRecyclerView attaches a
 * list. Each call after that moves the thumb and label, and for timeline or gallery adapters it
 * shows the date of the item under the thumb.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.ui.adapter.GalleryAdapter
import com.fenvaro.photos.gallery.common.ui.adapter.TimeLineAdapter
import com.fenvaro.photos.gallery.data.model.TimeLineGroup
import com.fenvaro.photos.gallery.data.util.DateFormatter

class FastScrollBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    private var recyclerView: RecyclerView? = null
    private val scrollBarTrack: View = LayoutInflater.from(context)
            .inflate(R.layout.cgallery_scroll_view, null)
    val scrollbar: View
    private val scrollData: TextView

    init {
        scrollbar = scrollBarTrack.findViewById(R.id.scrollbar)
        scrollData = scrollBarTrack.findViewById(R.id.scroll_data)
        scrollBarTrack.isEnabled = false
        addView(scrollBarTrack)
        // Insets of 20 pixels keep the track away from the top and bottom edges of this layout.
        setPadding(0, 20, 0, 20)
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun updateScrollPosition() {
        if (recyclerView == null) {
            return
        }
        val recyclerView = recyclerView
        val maxScrollHeight = recyclerView!!.computeVerticalScrollRange()
        var scrollExtent = maxScrollHeight
        if (maxScrollHeight < 0) {
            scrollExtent = 0
        }
        val scrollRange = scrollExtent - recyclerView.computeVerticalScrollExtent()
        // The ratio is the offset divided by the scrollable distance. For example, range 2000,
        // extent 500 and offset 750 give 0.5, and a 400 px track with a 40 px thumb then gives a
        // translation of 180. A scrollable distance of zero or less yields 0, so nothing is
        // divided by it.
        val scrollExtentRatio = if (scrollRange <= 0) 0f else (recyclerView.computeVerticalScrollOffset() * 1.0 / scrollRange).toFloat()
        val translation = (scrollBarTrack.height - scrollbar.height) * scrollExtentRatio
        scrollbar.translationY = translation
        scrollData.translationY = translation
        // Show the date of the item lying under the scrollbar thumb
        val pos: Int
        val adapter = recyclerView.adapter
        if (adapter != null) {
            val view = recyclerView.findChildViewUnder(0f, scrollbar.y)
            if (view != null) {
                pos = recyclerView.y0(view)
                if (adapter is TimeLineAdapter) {
                    // The item is cast to TimeLineGroup; an adapter of any other type leaves the
                    // label text as it was.
                    scrollData.text = DateFormatter.format((adapter.getDataList()[pos] as TimeLineGroup).getDate())
                } else if (adapter is GalleryAdapter) {
                    scrollData.text = DateFormatter.format((adapter.getItemList()[pos] as TimeLineGroup).getDate())
                }
            }
        }
    }

    fun showScrollData() {
        scrollData.visibility = View.VISIBLE
    }
}
