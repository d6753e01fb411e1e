package com.fenvaro.lib.photos.editor.geom;

/** How a collage cell's outline is given: four corner points, or a free path. */
public enum ShapeType {
    QUADRANGLE,
    PATH
}
