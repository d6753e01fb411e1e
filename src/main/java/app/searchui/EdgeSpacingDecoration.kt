/*
 * Adds horizontal item spacing to a RecyclerView that follows layout direction: every item gets a
 * 14 dp trailing inset, and the first adapter position also gets a 13 dp leading inset.
 */
package app.searchui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gallery.utils.ScreenUtils
import locale.LayoutDirectionHelper

class EdgeSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only the view at adapter position 0 gets an extra 13 dp leading inset.
        if (parent.getChildAdapterPosition(view) == 0) {
            if (LayoutDirectionHelper.isRtl(view.getContext())) {
                outRect.right = ScreenUtils.dpToPx(view.getContext(), 13)
            } else {
                outRect.left = ScreenUtils.dpToPx(view.getContext(), 13)
            }
        }
        // This runs for every item after the first-item check. In RTL the trailing side is left,
        // so position 0 ends with 14 dp left and 13 dp right.
        if (LayoutDirectionHelper.isRtl(view.getContext())) {
            outRect.left = ScreenUtils.dpToPx(view.getContext(), 14)
        } else {
            outRect.right = ScreenUtils.dpToPx(view.getContext(), 14)
        }
    }
}
