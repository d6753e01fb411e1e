package cropui;

import android.graphics.Canvas;
import android.view.MotionEvent;

/** An overlay drawn over the crop view that may take its touches first. */
public interface DefaultRects {
    void draw(Canvas canvas);

    boolean handleTouch(MotionEvent event);
}
