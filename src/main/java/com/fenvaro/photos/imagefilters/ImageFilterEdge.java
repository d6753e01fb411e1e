/*
 * Runs a native edge filter over the bitmap with a float strength taken from the parameter value.
 * It returns the same Bitmap object; null parameters skip the filter.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;

import com.app.photos.imagefilters.params.EdgeFilterParams;

public class ImageFilterEdge extends ImageFilter<EdgeFilterParams> {
    @Override
    public Bitmap apply(Bitmap bitmap, EdgeFilterParams params) {
        if (params == null) return bitmap;

        // A value of 0 gives (0 + 101) / 100.0 = 1.01, and -1 gives 1.0.
        nativeApplyFilter(bitmap, bitmap.getWidth(), bitmap.getHeight(), (params.getValue() + 101) / 100.0f);

        return bitmap;
    }

    public native void nativeApplyFilter(Bitmap bitmap, int width, int height, float alpha);
}
