/*
 * Wraps a bitmap as a Drawable that scales it into its bounds with a filtering Paint, and routes
 * alpha and color filter to that Paint. A null bitmap draws nothing and reports -1 width and
 * height, which the platform reads as no intrinsic size.
 */
package drawables;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Stands for a picture that is not a plain bitmap drawable (a video frame): it holds its bitmap. */
public class ProxyDrawable extends Drawable {
    public final Bitmap bitmap;
    /**
     * Public, so callers can change drawing options on this Paint directly.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ProxyDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the bitmap may have transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
