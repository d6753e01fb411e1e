/*
 * Sizes itself from the ratio given by setBitmapRadio, then on each draw paints a repeating grid
 * tile over the whole view and the bitmap stretched to the same rectangle. setBitmapRadio does not
 * request a layout, so the ratio must be set before the next measure pass. Each layer is skipped
 * until its input is set.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Underlay of the cutout view: the transparency grid, with the source image over it, both filling
 * the view like the cutout view above.
 */
public class CutoutBgView extends View {
    private Bitmap bitmap;
    /**
     * Width divided by height; the default 1 makes the view square until it is set.
     */
    private float bitmapRadio = 1f;
    private final Paint gridPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF displayRect = new RectF();

    public CutoutBgView(Context context) {
        this(context, null);
    }

    public CutoutBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fits the bitmap's width:height ratio into the space given.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (bitmapRadio > 0 && w > 0 && h > 0) {
            // If the full width fits at this ratio, the width is kept; otherwise the height is
            // kept. For example, in 1080x1920 with ratio 0.5, 1080/0.5 = 2160 > 1920, so the width
            // becomes 960.
            if (w / bitmapRadio <= h) {
                h = (int) (w / bitmapRadio);
            } else {
                w = (int) (h * bitmapRadio);
            }
        }
        setMeasuredDimension(w, h);
    }

    public void setBitmapRadio(float bitmapRadio) {
        this.bitmapRadio = bitmapRadio;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setCutoutBackgroundBitmap(Bitmap background) {
        // A null argument keeps the earlier grid shader, if there is one.
        if (background != null) {
            gridPaint.setShader(new BitmapShader(background, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        displayRect.set(0, 0, getWidth(), getHeight());
        if (gridPaint.getShader() != null) {
            canvas.drawRect(displayRect, gridPaint);
        }
        // Drawing a recycled bitmap throws, so a recycled one is skipped and only the grid shows.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, displayRect, bitmapPaint);
        }
    }
}
