package gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/** The editor's pinch detector: the platform one, with quick scale (double-tap drag) off. */
public class ScaleDetectorCompat extends ScaleGestureDetector {
    public ScaleDetectorCompat(Context context, OnScaleGestureListener listener) {
        super(context, listener);
        setQuickScaleEnabled(false);
    }
}
