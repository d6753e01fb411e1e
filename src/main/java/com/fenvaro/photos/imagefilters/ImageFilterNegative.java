/*
 * Runs a native negative filter over the whole bitmap and returns the same Bitmap object. The
 * parameters are never read, so null is accepted.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import com.app.photos.imagefilters.params.FilterParams;

public class ImageFilterNegative extends ImageFilter<FilterParams> {
    @Override
    public Bitmap apply(Bitmap bitmap, FilterParams params) {

        nativeApplyFilter(bitmap, bitmap.getWidth(), bitmap.getHeight());

        return bitmap;
    }

    public native void nativeApplyFilter(Bitmap bitmap, int width, int height);
}
