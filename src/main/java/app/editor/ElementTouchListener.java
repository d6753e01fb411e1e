package app.editor;

import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.layers.elements.PosterElement;

/**
 * Touch callbacks for a poster's PosterElement; ElementGestureListener has the same touch methods for
 * ShapeElement.
 */
public interface ElementTouchListener {
    void onElementSelected(PosterElement posterElement, boolean selected);

    void onTouch(MotionEvent motionEvent);

    void onTouchUp();

    /** A tap that leaves no photo selected. */
    void onDismiss();

    void onElementLongPress(MotionEvent motionEvent);
}
