package app.editor;

import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.layers.elements.ShapeElement;

import java.util.List;

/**
 * Shape counterpart of ElementTouchListener; onShapesSelected also passes a touch point and a list
 * of shapes.
 */
public interface ElementGestureListener {
    void onElementSelected(ShapeElement shapeElement, boolean selected);

    void onShapesSelected(float x, float y, List<ShapeElement> list);

    void onTouch(MotionEvent motionEvent);

    void onTouchUp();
}
