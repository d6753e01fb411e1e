/*
 * Holds one static method taking a ShapeEditCallback and returning a ShapeType.
 */
package app.editor;

import com.fenvaro.lib.photos.editor.geom.ShapeType;

public final class ShapeTypeMapper {
    public static ShapeType toShapeType(ShapeEditCallback shapeEditCallback) {
        return null;
    }
}
