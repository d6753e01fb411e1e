package app.editor;

import com.fenvaro.lib.photos.editor.geom.ShapeType;

/**
 * The collage's frame as the border panel sets it: the shape type and the outer, inner and corner
 * (fillet) border widths.
 */
public interface ShapeEditCallback {
    ShapeType getShapeType();

    void setOuterBorder(int border);

    void setInnerBorder(int border);

    void setFilletBorder(int border);
}
