package geometry;

import android.graphics.RectF;

/** Start values for the editor's rectangles; callers copy them, never change them. */
public final class DefaultRects {
    public static final RectF DEFAULT_RECT = new RectF();
    public static final RectF DEFAULT_BOUNDS = DEFAULT_RECT;
    public static final RectF defaultRect = DEFAULT_RECT;
    /** Marks a rectangle not yet measured. */
    public static final RectF UNSET = new RectF(-1f, -1f, -1f, -1f);

    private DefaultRects() {
    }
}
