package com.app.photos.imagefilters;

import android.graphics.RectF;

/**
 * An eye area to correct, in bitmap coordinates.
 */
public class RedEyeRegion {
    public RectF rect = new RectF();

    public RedEyeRegion(RectF rect) {
        this.rect.set(rect);
    }
}
