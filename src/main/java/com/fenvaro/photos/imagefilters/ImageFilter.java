package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

/**
 * A bitmap filter taking parameters of type P; it may change the bitmap in place and returns the
 * result.
 */
public abstract class ImageFilter<P> {
    public abstract Bitmap apply(Bitmap bitmap, P params);
}
