/*
 * Runs a native red-eye filter once for each region in the parameters. Each region is first
 * clipped to the bitmap, then passed as a short array of left, top, width and height. Regions that
 * miss the bitmap are skipped, and the same Bitmap object is returned.
 */
package com.fenvaro.photos.imagefilters;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;
import com.app.photos.imagefilters.RedEyeRegion;
import com.app.photos.imagefilters.params.FilterParams;

import java.util.Vector;

public class ImageFilterRedEye extends ImageFilter<ImageFilterRedEye.RedEyeParams> {

    @Override
    public Bitmap apply(Bitmap bitmap, RedEyeParams params) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One array is reused for every region, since each native call gets the values at the time
        // of that call.
        short[] rect = new short[4];

        int count = params.getRegionCount();
        for (int i = 0; i < count; i++) {
            RedEyeRegion region = params.getRegion(i);
            RectF rectF = new RectF(region.rect);
            // No mapping matrix is set, so the region is used in bitmap coordinates.
            Matrix matrix = null;
            if (matrix != null) matrix.mapRect(rectF);
            // For example, on a 100×100 bitmap, a region (-10, 20, 50.7, 80) clips to (0, 20,
            // 50.7, 80). The casts then give [0, 20, 50, 60], because fractions are truncated.
            // Values must fit in a short for the casts to keep them.
            if (rectF.intersect(0, 0, width, height)) {
                rect[0] = (short) rectF.left; rect[1] = (short) rectF.top;
                rect[2] = (short) rectF.width(); rect[3] = (short) rectF.height();
                nativeApplyFilter(bitmap, width, height, rect);
            }
        }

        return bitmap;
    }

    public native void nativeApplyFilter(Bitmap bitmap, int width, int height, short[] rect);

    /**
     * Holds the red-eye regions in a Vector under the type name "REDEYE". getRegion throws for an
     * index outside 0 to getRegionCount() - 1.
     */
    public static class RedEyeParams extends FilterParams {

        public Vector<RedEyeRegion> regions;

        public RedEyeParams() {
            super("REDEYE");
            regions = new Vector<>();
        }

        @Override
        public void deserialize(JSONObject jo) {
        }

        @Override
        public void serialize(JsonWriter jw) {
        }

        public int getRegionCount() { return regions.size(); }

        public RedEyeRegion getRegion(int idx) {
            return regions.get(idx);
        }
    }
}
