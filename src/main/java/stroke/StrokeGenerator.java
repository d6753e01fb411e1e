package stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import model.StrokeResult;

/**
 * Finds the outline of the opaque part of a cutout picture. The picture is sampled every step
 * pixels; the opaque samples form the contour, and the same samples grown by a few steps form the
 * outline around it. Paths are in the picture's pixels.
 */
public final class StrokeGenerator {
    /** How many steps the outline lies outside the contour. */
    public static final int OUTLINE_STEPS = 3;

    private StrokeGenerator() {
    }

    /** Null for a missing picture or one with no opaque pixel. */
    public static StrokeResult generate(Context context, Bitmap bitmap, int step) {
        if (bitmap == null || bitmap.isRecycled() || step < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Rect all = new Rect(0, 0, w, h);
        Region contour = new Region();
        Region outline = new Region();
        int grow = step * OUTLINE_STEPS;
        for (int y = 0; y < h; y += step) {
            int runStart = -1;
            for (int x = 0; x < w + step; x += step) {
                boolean opaque = x < w && (bitmap.getPixel(x, y) >>> 24) != 0;
                if (opaque && runStart < 0) {
                    runStart = x;
                } else if (!opaque && runStart >= 0) {
                    int right = Math.min(x, w);
                    int bottom = Math.min(y + step, h);
                    contour.op(new Rect(runStart, y, right, bottom), Region.Op.UNION);
                    outline.op(new Rect(runStart - grow, y - grow, right + grow, bottom + grow), Region.Op.UNION);
                    runStart = -1;
                }
            }
        }
        if (contour.isEmpty()) {
            return null;
        }
        outline.op(all, Region.Op.INTERSECT);
        Path contourPath = contour.getBoundaryPath();
        Path edgePath = new Path(contourPath);
        return new StrokeResult(contourPath, outline.getBoundaryPath(), edgePath);
    }
}
