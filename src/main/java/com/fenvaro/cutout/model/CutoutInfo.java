package com.fenvaro.cutout.model;

import android.graphics.RectF;

/**
 * Where a shape cut-out was taken from: its bounds in the source bitmap's pixels.
 */
public class CutoutInfo {
    private final RectF bounds = new RectF();

    public CutoutInfo(RectF bounds) {
        this.bounds.set(bounds);
    }

    public RectF getBounds() {
        return bounds;
    }
}
