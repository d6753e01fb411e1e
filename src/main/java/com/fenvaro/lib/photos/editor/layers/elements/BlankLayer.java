/*
 * A rectangle element with layer type -1 that draws no overlay and writes no extra serialized
 * fields; the width-and-height constructor places its rectangle with the top-left corner at the
 * origin.
 */
package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.JsonWriter;

import app.layers.BaseOverlayLayer;
import shapes.RectElement;

public class BlankLayer extends RectElement {

    public BlankLayer(int width, int height, BaseOverlayLayer layer) {
        this(new RectF(0, 0, width, height), layer);
    }

    public BlankLayer(RectF rect, BaseOverlayLayer layer) {
        super(rect, layer);
    }

    @Override
    public int getLayerType() {
        return -1;
    }

    @Override
    public void onSerializeExtra(JsonWriter writer) {

    }

    @Override
    public void drawOverlay(Canvas canvas) {
    }
}
