package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the cutout views: the source bitmap, the view size, the rectangle the bitmap is shown in,
 * and the step that turns the marked masks into the cut-out image.
 */
public class DetailView extends FrameLayout {
    public Bitmap sourceBitmap;
    public int viewWidth;
    public int viewHeight;
    public RectF displayRect = new RectF();
    public float bitmapRadius = 1f;

    public DetailView(Context context) {
        this(context, null);
    }

    public DetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A layout does not draw itself unless asked; this view draws its picture.
        setWillNotDraw(false);
    }

    /**
     * Fits the bitmap's width:height ratio into the space given.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (bitmapRadius > 0 && w > 0 && h > 0) {
            if (w / bitmapRadius <= h) {
                h = (int) (w / bitmapRadius);
            } else {
                w = (int) (h * bitmapRadius);
            }
        }
        setMeasuredDimension(w, h);
        measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    /**
     * Distance between the first two pointers.
     */
    public float getPointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Bounds of the pixels whose alpha is above alphaThreshold; an empty rectangle when there are
     * none.
     */
    public RectF getContentBounds(Bitmap bitmap, int alphaThreshold) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(pixels[y * w + x]) > alphaThreshold) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < 0) {
            return new RectF();
        }
        return new RectF(left, top, right + 1, bottom + 1);
    }

    /**
     * Cuts preview in place: a pixel stays where the mask marks it as cut out (alpha 0 there) and
     * the eraser bitmap does not (the eraser clears its alpha); every other pixel becomes
     * transparent. Returns 1 when something was kept, 0 otherwise.
     */
    public int nativeApplyFilterPreview(Bitmap preview, Bitmap mask, Bitmap eraser, int width, int height, int flags) {
        if (preview == null || mask == null || eraser == null) {
            return 0;
        }
        int[] out = new int[width * height];
        int[] maskPixels = new int[width * height];
        int[] eraserPixels = new int[width * height];
        preview.getPixels(out, 0, width, 0, 0, width, height);
        mask.getPixels(maskPixels, 0, width, 0, 0, width, height);
        eraser.getPixels(eraserPixels, 0, width, 0, 0, width, height);
        int kept = 0;
        for (int i = 0; i < out.length; i++) {
            if (Color.alpha(maskPixels[i]) == 0 && Color.alpha(eraserPixels[i]) != 0) {
                kept++;
            } else {
                out[i] = Color.TRANSPARENT;
            }
        }
        preview.setHasAlpha(true);
        preview.setPixels(out, 0, width, 0, 0, width, height);
        return kept > 0 ? 1 : 0;
    }

    /**
     * Events of a cutout view, each a no-op unless the listener takes it. Step states: 1 only redo
     * possible, 2 only undo, 3 neither, 0 both.
     */
    public interface CutoutListener {
        default void onHistoryChanged(int state, int stepIndex, int redoCount) {
        }

        default void clearShapeSelection(int index) {
        }

        default void onCutoutScaleChanged(float scale) {
        }

        /** saveType 4: the preview and the cropped cut-out, kept in memory. */
        default void onCutoutMasked(Bitmap origin, Bitmap mask) {
        }

        /** saveType 3: the cropped cut-out and the file it was saved to. */
        default void onCutoutSaved(Bitmap bitmap, String path) {
        }

        /** saveType 0 and 1: the uncropped cut-out and the file it was saved to. */
        default void onCutoutExported(Bitmap cutout, String path) {
        }

        default void onLoadingFinished(boolean isShow) {
        }
    }
}
