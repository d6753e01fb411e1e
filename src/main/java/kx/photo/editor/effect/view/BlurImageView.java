/*
 * Image view that blurs every bitmap handed to setImageBitmap on a background task and then shows
 * the result wrapped in a CountingBitmapDrawable. Each drawable swap updates that drawable's use
 * count. While a blur is running, only the newest incoming bitmap is kept, through a weak
 * reference, and it is blurred when the current task finishes. When showCircle is set, onDraw
 * punches a circular hole through the image and outlines it with a stroke.
 */
package kx.photo.editor.effect.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

import styles.Styleable;

public class BlurImageView extends RecyclingImageView {
    public final String tag = "BlurImageView";
    public int radius;
    public boolean showCircle;
    public Paint maskPaint;
    public PorterDuffXfermode xfermode;
    public Paint strokePaint;
    public int strokeWidth;
    public int strokeColor;
    public int offsetCentreX;
    public int offsetCentreY;
    public Paint fillPaint;
    /**
     * Set true in onPreExecute and back to false in onPostExecute or onCancelled, all on the main
     * thread, and it decides whether setImageBitmap starts a task or queues the bitmap.
     */
    public boolean blurring;
    /**
     * Holds only the latest bitmap that arrived during a blur. The reference is weak, so that
     * bitmap may be collected before it is ever processed.
     */
    public WeakReference<Bitmap> cachedBitmap;

    public BlurImageView(Context context) {
        super(context);
        // Gives the view its own layer so that the XOR circle in onDraw combines with this view's
        // pixels only.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void setImageBitmapInner(Bitmap bitmap) {
        // Goes through the overridden setImageDrawable so the use counts update, and bypasses
        // setImageBitmap, which would blur the bitmap again.
        setImageDrawable(new CountingBitmapDrawable(getResources(), bitmap));
    }

    public final void clearCachedBitmap() {
        if (cachedBitmap != null) {
            cachedBitmap.clear();
            cachedBitmap = null;
        }
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable oldDrawable = getDrawable();
        // The new drawable is marked in use before the old one is released, so resetting the same
        // drawable moves its count 1 to 2 to 1 and never reaches the zero that would recycle its
        // bitmap.
        super.setImageDrawable(drawable);
        //Keep track of when Drawables are being used by ImageViews to maintain correct counting of BitmapDrawables.
        markDrawableInUse(drawable, true);
        markDrawableInUse(oldDrawable, false);
    }

    public final void markDrawableInUse(Drawable drawable, boolean inUse) {
        // A null drawable on either side of a swap drops any queued bitmap, and drawables of other
        // types are ignored.
        if (drawable instanceof CountingBitmapDrawable) {
            ((CountingBitmapDrawable) drawable).setInUse(inUse);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            //Go through all drawables and mark contents in-use if applicable.
            for (int index = 0, layerCount = layerDrawable.getNumberOfLayers(); index < layerCount; index++) {
                markDrawableInUse(layerDrawable.getDrawable(index), inUse);
            }
        } else if (drawable == null) {
            //If there's no Drawable anymore, make sure cached bitmap is released too.
            clearCachedBitmap();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //Clear the Image View of Drawable references in order for the caching to work properly.
        //Usually the setImageDrawable(null) should detach the Drawable from the View.
        setImageDrawable(null);
    }

    public BlurImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public BlurImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        final TypedArray a = context
                .obtainStyledAttributes(attr, Styleable.BlurImageView, defStyle, 0);
        // When an attribute is absent the defaults are no circle, zero radius, zero offsets, zero
        // stroke width and a white stroke.
        showCircle = a.getBoolean(4, false);
        radius = a.getDimensionPixelSize(5, 0);
        offsetCentreX = a.getDimensionPixelSize(2, 0);
        offsetCentreY = a.getDimensionPixelSize(3, 0);
        strokeWidth = a.getDimensionPixelSize(1, 0);
        strokeColor = a.getColor(0, Color.WHITE);
        a.recycle();
        blurring = false;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The circle centre is the view centre moved by the offsets, so a 200 by 100 view with
        // offsetCentreX 10 gives cx 110 and cy 50.
        int cx = getWidth() / 2 + offsetCentreX;
        int cy = getHeight() / 2 + offsetCentreY;
        // Restoring to the saved count keeps any matrix or clip left by the image drawing from
        // affecting the circle and the ring.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
        if (showCircle) {
            // The paints are built on the first draw, so strokePaint captures strokeColor and
            // strokeWidth only once.
            if (maskPaint == null) {
                maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
                maskPaint.setColor(Color.WHITE);
                maskPaint.setXfermode(xfermode);
            }
            // White drawn in XOR mode over opaque image pixels leaves transparent pixels, which
            // cuts a hole of radius pixels through the image.
            canvas.drawCircle(cx, cy, radius, maskPaint);
            //画边框
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                strokePaint.setColor(strokeColor);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(strokeWidth);
            }
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        //绘制图像
        if (!blurring) {
            // executeOnExecutor runs onPreExecute at once on this thread, so blurring is already
            // true when the next call arrives.
            new BlurTask(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bm);
        } else {
            // A bitmap that was queued earlier is replaced, so among calls made during one blur
            // only the last one gets processed.
            clearCachedBitmap();
            cachedBitmap = new WeakReference<>(bm);
        }
    }

    public void setOffsetCentreY(int offsetCentreY) {
        this.offsetCentreY = offsetCentreY;
        // Redraws so the circle moves to the new centre.
        invalidate();
    }

    public int getOffsetCentreY() {
        return offsetCentreY;
    }

    public class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {
        public Context context;

        public BlurTask(Context context) {
            this.context = context;
        }

        @Override
        public Bitmap doInBackground(Bitmap... sources) {
            Bitmap src = sources[0];
            // Null is returned for a missing or recycled source, and onPostExecute then keeps the
            // current image.
            if (src == null || src.isRecycled() || context == null) {
                return null;
            }
            // Radius 19 falls inside the 0 to 25 range, and false makes the helper blur a copy,
            // leaving the caller's bitmap untouched.
            return BitmapBlurHelper.blurBitmap(context, src, 19, false);
        }

        @Override
        public void onPostExecute(Bitmap blurredBitmap) {
            super.onPostExecute(blurredBitmap);
            if (blurredBitmap != null) {
                applyBlurredBitmap(BlurImageView.this, blurredBitmap);
            }
            // The flag is cleared before the queued bitmap is checked, and the follow-up task's
            // onPreExecute sets it again.
            setBlurring(BlurImageView.this, false);
            if (getCachedBitmap(BlurImageView.this) != null) {
                //如果任务结束的时候有缓存，直接处理缓存
                BlurTask innerTask = new BlurTask(getContext());
                Bitmap src = getCachedBitmap(BlurImageView.this).get();
                if (src != null && !src.isRecycled()) {
                    // src holds a strong reference, so the second get returns the same bitmap and
                    // the new task receives a bitmap built from it.
                    Bitmap newBm = Bitmap.createBitmap(getCachedBitmap(BlurImageView.this).get());
                    innerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newBm);
                }
                // The queue is emptied whether or not a task was started, so a queued bitmap that
                // was already collected is dropped silently.
                releaseCache(BlurImageView.this);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Only the flag is reset, so a queued bitmap stays until the next setImageBitmap or a
            // null drawable clears it.
            setBlurring(BlurImageView.this, false);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setBlurring(BlurImageView.this, true);
        }
    }

    /**
     * These static helpers give BlurTask access to the enclosing view's state.
     */
    public static WeakReference<Bitmap> getCachedBitmap(BlurImageView instance) {
        return instance.cachedBitmap;
    }

    public static void releaseCache(BlurImageView instance) {
        instance.clearCachedBitmap();
    }

    public static void setBlurring(BlurImageView instance, boolean blurring) {
        instance.blurring = blurring;
    }

    public static void applyBlurredBitmap(BlurImageView instance, Bitmap blurredBitmap) {
        instance.setImageBitmapInner(blurredBitmap);
    }
}
