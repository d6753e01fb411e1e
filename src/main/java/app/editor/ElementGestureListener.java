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

    /** The splicing's images are laid out: the layer's width and the strip's total width. */
    void onLayoutChanged(float width, float totalWidth, List<ShapeElement> elements);

    void onEmptyTap();

    void onElementLongPress(MotionEvent motionEvent);
}
