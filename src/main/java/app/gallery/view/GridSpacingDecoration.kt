/*
 * ItemDecoration for a GridLayoutManager that splits horizontal spacing between columns so each
 * gap between neighbours equals spacing while the outer edges get none, mirrored when the layout
 * is right-to-left. Every item also gets fixed top and bottom offsets. Pixel sizes and direction
 * are read once at construction, so later changes are not picked up.
 */
package app.gallery.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import locale.LayoutDirectionHelper

class GridSpacingDecoration(
    context: Context,
    spacingRes: Int,
    topSpacingRes: Int,
    bottomSpacingRes: Int,
) : RecyclerView.ItemDecoration() {

    private var spacing: Int = 0
    private var topSpacing = 0
    private var bottomSpacing = 0
    private var spanCount: Int = 1
    private var isRtl = false

    init {
        spacing = context.resources.getDimensionPixelSize(spacingRes)
        topSpacing = context.resources.getDimensionPixelSize(topSpacingRes)
        bottomSpacing = context.resources.getDimensionPixelSize(bottomSpacingRes)
        isRtl = LayoutDirectionHelper.isRtl(context)
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val layoutManager = parent.layoutManager as GridLayoutManager
        val startSpanIndex = layoutParams.spanSize
        val position = layoutParams.spanIndex
        // Columns are counted in units of the item's span size, so an item spanning the full width
        // sees one column and gets no side offsets.
        val spanCount = layoutManager.spanCount / startSpanIndex
        val column = position / startSpanIndex
        if (isRtl) {
            // Example, spacing 12 in three columns of span 1: columns 0, 1 and 2 get near/far
            // offsets 0/8, 4/4 and 8/0, so each gap is 8+4=12.
            outRect.right = column * spacing / spanCount
            outRect.left = spacing - (column + 1) * spacing / spanCount
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
        outRect.top = topSpacing
        outRect.bottom = bottomSpacing
    }
}
