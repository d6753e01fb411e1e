package com.grid.common.edit.base;

import android.graphics.Canvas;

/**
 * A view that can draw its whole content onto a given canvas, e.g. to save it as an image.
 */
public interface CanvasDrawable {
    void drawOnCanvas(Canvas canvas);
}
