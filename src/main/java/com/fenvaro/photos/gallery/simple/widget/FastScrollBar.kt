/*
 * Builds a fast-scroll column: an inflated track holding a thumb and a data label on the end side,
 * plus one label per section, placed by where that section first appears in the item list.
 * initViews must run before the other methods, because the lateinit views are set there. setItems
 * rebuilds the per-section index and count maps and calls refreshLabels, which posts showLabel
 * once per section; if the view has no height yet, the work waits for onLayout.
 * syncWithRecyclerView turns the list's scroll offset into a thumb translation and sets the data
 * label from the item under the thumb. Section labels start GONE and appear through showLabels.
 */
package com.fenvaro.photos.gallery.simple.widget

import app.media.adapter.MediaAdapter
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import resources.R
import app.gallery.utils.ScreenUtils

class FastScrollBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private lateinit var scrollBar: View
    private lateinit var scrollBarTrack: View
    private lateinit var dataLabel: TextView
    private var needsLayoutUpdate: Boolean = false
    private var recyclerView: RecyclerView? = null
    /**
     * Largest top margin a section label may take, recomputed on each layout.
     */
    private var scrollLimit = 0
    private var labelWidth = 0
    private var labelHeight = 0
    private var indicatorSize = 0
    private val items = mutableListOf<MediaItem2>()
    /**
     * Insertion-ordered, so labels are posted in the order sections first occur in the items.
     */
    private val firstIndexByLetter: MutableMap<String?, Int> = LinkedHashMap()
    /**
     * The counter restarts when a section title is first seen, so for a section whose items are
     * contiguous this holds its item count.
     */
    private val countByLetter: MutableMap<String?, Int> = LinkedHashMap()
    private val labelViews = mutableListOf<TextView>()
    private var firstSection: String? = "0"
    private var lastSection: String? = "0"
    private var labelMarginStart = 10
    private var firstMinMarginTop = 0

    fun getScrollbar(): View {
        return scrollBar
    }

    fun refreshLabels() {
        if (height == 0) {
            needsLayoutUpdate = true
            return
        }
        for (entry in firstIndexByLetter.entries) {
            // Fraction of the list before the section starts; a section first at index 30 of 120
            // gives 0.25.
            val offset = entry.value * 1F / items.size
            // Posting defers placement until after the current frame's work, and the posts run in
            // map order, which the closeness check in showLabel relies on.
            post { showLabel(offset, entry.key!!) }
        }
        // Re-add the track so it is drawn above the labels
        removeView(scrollBarTrack)
        // Labels are inserted at index 0, so the track added last stays on top.
        addView(scrollBarTrack)
    }

    fun showLabel(offset: Float, letter: String) {
        var dy: Int
        if (offset == 0f) {
            val firstMarginTop: Int = dataLabel.top
            // The first section is centred on the data label's resting top.
            dy = firstMarginTop + (dataLabel.height - labelHeight) / 2
        } else {
            // Example: a 1000 px track, a 100 px thumb, offset 0.25 and a 60 px data label give dy
            // 225 + 60 = 285.
            dy = ((scrollBarTrack.height - scrollBar.height) * offset).toInt() + dataLabel.height
        }
        if (letter == lastSection && lastSection != firstSection) {
            // When the last section differs from the first, its label is pinned to the bottom
            // limit; any other label whose bottom would end within 5 px of the limit is dropped.
            dy = scrollLimit
        } else if (scrollLimit - (labelHeight + dy) < 5) {
            return
        }

        if (dy < firstMinMarginTop) dy = firstMinMarginTop

        // Don't allow 2 labels too close to each other
        if (labelViews.isNotEmpty() && offset != 0f) {
            val v = labelViews[labelViews.size - 1]
            val lastLetter = v.transitionName
            val layoutParams = v.layoutParams
            // Gap between this label's top and the previous label's bottom; the previous label is
            // the last one added.
            val diff: Int = (dy - (
                    (if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams.topMargin else 0)
                            + labelHeight))
            if (diff < 5) {
                // When two labels crowd, the first section's label is kept. Otherwise the section
                // with more items wins, a tie keeps the earlier label, and a missing count keeps
                // both.
                if (lastLetter == firstSection) {
                    return
                } else {
                    val currentItemCount: Int? = countByLetter[letter]
                    val lastItemCount: Int? = countByLetter[lastLetter]
                    if (currentItemCount != null && lastItemCount != null) {
                        if (currentItemCount <= lastItemCount) {
                            return
                        } else {
                            labelViews.remove(v)
                            removeView(v)
                        }
                    }
                }
            }
        }

        // Add label
        val v = AppCompatTextView(context)
        val layoutParams =
            LayoutParams(labelWidth, labelHeight)
        v.text = letter
        v.setBackgroundResource(R.drawable.view_scroll_label_bg)
        v.elevation = 4f
        v.gravity = Gravity.CENTER
        v.setTextColor(Color.BLACK)
        layoutParams.topMargin = dy
        layoutParams.leftMargin = labelMarginStart
        v.layoutParams = layoutParams
        v.visibility = View.GONE
        // transitionName carries the section title so a later call can look up this label's count.
        v.transitionName = letter
        // Added hidden; showLabels makes it visible.
        addView(v, 0)
        labelViews.add(v)
    }

    fun hideDataLabel() {
        dataLabel.visibility = View.INVISIBLE
    }

    fun initViews() {
        scrollBarTrack = LayoutInflater.from(context).inflate(R.layout.cgallery_scroll_view, null)
        val lp = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT
        )
        lp.gravity = Gravity.END
        scrollBarTrack.layoutParams = lp
        scrollBar = scrollBarTrack.findViewById<View>(R.id.scrollbar)!!
        dataLabel = scrollBarTrack.findViewById<TextView>(R.id.scroll_data)!!
        scrollBarTrack.isEnabled = false
        scrollBarTrack.elevation = 5f
        addView(scrollBarTrack)
        // Vertical padding of 20 px.
        setPadding(0, 20, 0, 20)
        labelHeight = resources.getDimensionPixelSize(R.dimen.scroll_label_height)
        labelWidth = resources.getDimensionPixelSize(R.dimen.scroll_label_width)
        indicatorSize = ScreenUtils.spToPx(context, 13)
        labelMarginStart = resources.getDimensionPixelSize(R.dimen.scroll_label_margin_start)
        firstMinMarginTop =
            resources.getDimensionPixelSize(R.dimen.scroll_label_first_min_margin_top)
    }

    fun syncWithRecyclerView() {
        // Does nothing until setRecyclerView has been called.
        val recyclerView = recyclerView ?: return
        var range = recyclerView.computeVerticalScrollRange()
        if (range <= 0) {
            range = 0
        }

        val scrollable = range - recyclerView.computeVerticalScrollExtent()
        val offset =
            if (scrollable > 0) (recyclerView.computeVerticalScrollOffset() * 1.0 / scrollable).toFloat() else 0f
        val diff = scrollBarTrack.height - scrollBar.height
        val offsetPixels = diff.times(offset)
        scrollBar.translationY = offsetPixels
        dataLabel.translationY = offsetPixels

        val adapter = recyclerView.adapter ?: return

        // Get the child view at the scrollbar's position
        val child =
            recyclerView.findChildViewUnder(0f, scrollBar.y) ?: return
        //RecyclerView position
        val position = recyclerView.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) return

        //Set label content
        if (adapter is MediaAdapter) dataLabel.text = adapter.getCurrentItems()[position].displayTitle()
        else if (adapter is ConcatAdapter) adapter.adapters.apply {
            // For a ConcatAdapter the label is read only from its first adapter, using the
            // position as an index into that adapter's items.
            if (isNotEmpty() && this[0] is MediaAdapter) {
                dataLabel.text = (this[0] as MediaAdapter).getCurrentItems()[position].displayTitle()
            }
        }
    }

    fun hideLabels() {
        for (v in labelViews) {
            v.visibility = View.GONE
        }
        dataLabel.visibility = View.GONE
    }

    fun showLabels() {
        for (v in labelViews) {
            v.visibility = View.VISIBLE
        }
        dataLabel.visibility = View.VISIBLE
    }

    fun setItems(items: List<MediaItem2>) {
        this.items.clear()
        firstIndexByLetter.clear()
        countByLetter.clear()

        // Remove old labels
        for (v in labelViews) {
            // Old section labels are removed from the layout before the maps are rebuilt.
            removeView(v)
        }
        labelViews.clear()

        // Add items
        this.items.addAll(items)
        if (this.items.isNotEmpty()) {
            var current = 0
            for (i in this.items.indices) {
                val item: MediaItem2 = this.items[i]
                val letter: String? = item.sectionTitle()
                if (letter != null) {
                    if (!countByLetter.containsKey(letter)) current = 0
                    countByLetter[letter] = ++current
                    if (!firstIndexByLetter.containsKey(letter)) firstIndexByLetter[letter] = i
                }
            }
            lastSection = this.items[this.items.size - 1].sectionTitle()
            firstSection = this.items[0].sectionTitle()

            // Labels are built before the first sync so they match the new items; an empty list
            // leaves no labels and clears the data label.
            refreshLabels()

            //Set initial data
            dataLabel.text = this.items[0].displayTitle()
        } else {
            dataLabel.text = ""
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Keeps 45 px plus one label height clear at the bottom.
        scrollLimit = height - labelHeight - 45
        if (needsLayoutUpdate) {
            // Completes a refresh that was deferred while the height was 0.
            refreshLabels()
            needsLayoutUpdate = false
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }
}
