package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a media grid: half the spacing on each side of every cell.
 */
class GridItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    private var itemSize = 0

    /** The cell size the grid lays out with. */
    fun setItemSize(size: Int) {
        itemSize = size
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = spacing / 2
        outRect.set(half, half, half, half)
    }
}
