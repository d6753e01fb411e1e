/*
 * Contract for an editor layer element: a Layer that also takes scale gestures and exposes state,
 * draw passes and bounds.
 */
package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ScaleGestureDetector;

import layer.Layer;

public interface EditorElement<Request> extends Layer<Request>, ScaleGestureDetector.OnScaleGestureListener {

    int getState();

    void setState(int state);

    void drawContent(Canvas canvas);

    void drawForeground(Canvas canvas);

    void draw(Canvas canvas);

    RectF getBounds();

}
