/*
 * Holds one picture on an overlay layer, with its width and height given at construction and a
 * source Uri and free-mode flag that start as null and false until set.
 */
package com.fenvaro.lib.photos.editor.layers.elements;

import android.net.Uri;

import app.layers.BaseOverlayLayer;

/** A picture added to a PictureLayer, sized width x height. */
public class PictureElement extends BaseElement {
    public int width;
    public int height;
    public Uri uri;
    public boolean freeMode;

    public PictureElement(int width, int height, BaseOverlayLayer layer) {
        super(layer);
        this.width = width;
        this.height = height;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setFreeMode(boolean freeMode) {
        this.freeMode = freeMode;
    }
}
