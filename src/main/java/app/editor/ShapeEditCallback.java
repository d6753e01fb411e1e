package app.editor;

import com.fenvaro.lib.photos.editor.geom.ShapeType;

/**
 * Reads the shape type and sets fill color, opacity and stroke width as ints.
 */
public interface ShapeEditCallback {
    ShapeType getShapeType();

    void setFillColor(int color);

    void setOpacity(int opacity);

    void setStrokeWidth(int width);
}
