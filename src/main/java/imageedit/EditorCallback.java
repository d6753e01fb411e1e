package imageedit;

import android.graphics.Bitmap;
import android.graphics.RectF;

public interface EditorCallback<T extends BaseEditorView> {

    void requestLayout();
    /**
     * Called by notifyListener whenever a gesture changes a layer.
     */
    void invalidate();
    void onBoundsChanged(RectF bounds, RectF baseBounds, boolean request);

    default void notifyBounds(RectF bounds, RectF baseBounds, boolean request) {
        onBoundsChanged(bounds, baseBounds, request);
    }

    void onSelectionChanged();
    Bitmap getFinalBitmap();

    /** The final render of every layer is done; the save follows. */
    default void onProcessFinished() {
    }

    /** The save attempt is over, written or not. */
    default void onSaveFinished() {
    }
}
