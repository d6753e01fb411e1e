/*
 * A Glide bitmap transformation that redraws the picture through a PorterDuff colour filter of one
 * colour and mode. equals, hashCode and the disk cache key are all built from the same two ints.
 * Glide therefore treats instances with equal colour and mode as one transformation and reuses
 * their cached results.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that paints the picture through a colour filter: the colour is blended in
 * with the PorterDuff mode whose ordinal is given.
 */
public class ColorTransformation extends BitmapTransformation {
    public final int color;
    /**
     * An index into PorterDuff.Mode.values(); a value outside that range throws when transform
     * runs.
     */
    public final int mode;

    public ColorTransformation(int color, int mode) {
        this.color = color;
        this.mode = mode;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The result keeps the source's own size rather than outWidth by outHeight. A source with
        // no config falls back to ARGB_8888.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.values()[mode]));
        new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorTransformation && ((ColorTransformation) o).color == color
                && ((ColorTransformation) o).mode == mode;
    }

    @Override
    public int hashCode() {
        // For example, colour 0xFFFF0000 (which is -65536) with mode 5 gives
        // "transform.ColorTransformation-65536/5".
        return ("transform.ColorTransformation" + color + "/" + mode).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Uses the same string as hashCode. Any new field has to go into both, or results cached
        // under the old key would still be reused.
        messageDigest.update(("transform.ColorTransformation" + color + "/" + mode).getBytes(StandardCharsets.UTF_8));
    }
}
