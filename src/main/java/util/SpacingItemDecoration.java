/*
 * Gives every list item the same space on each side: horizontal pixels left and right, vertical
 * pixels top and bottom.
 */
package util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Leaves the given horizontal and vertical space around each item of a list. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int horizontal, vertical;

    public SpacingItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Offsets add up between neighbours: two items side by side with horizontal 8 end up 16
        // apart.
        outRect.set(horizontal, vertical, horizontal, vertical);
    }
}
