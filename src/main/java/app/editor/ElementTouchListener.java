package app.editor;

import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.layers.elements.TextElement;

/**
 * Touch callbacks for a TextElement; ElementGestureListener has the same touch methods for
 * ShapeElement.
 */
public interface ElementTouchListener {
    void onElementSelected(TextElement textElement, boolean selected);

    void onTouch(MotionEvent motionEvent);

    void onTouchUp();
}
