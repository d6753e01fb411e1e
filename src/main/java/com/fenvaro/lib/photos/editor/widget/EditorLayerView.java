/*
 * Draws a thumbnail of one editor layer. When a bitmap that has not been recycled is set, it is
 * fitted and centred in the view. Otherwise the layer's effect draws itself, scaled down so that
 * its whole size fits, from the view's top-left corner.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import imageedit.ElementEffect;

/**
 * Thumbnail of one editor layer in the layer list: the layer's bitmap fitted into the view, or,
 * without a bitmap, the layer itself drawn scaled down to the view.
 */
public class EditorLayerView extends View {
    /**
     * When set and not recycled, this takes priority over the effect.
     */
    public Bitmap bitmap;
    public ElementEffect<?, ?> effect;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Matrix matrix = new Matrix();

    public EditorLayerView(Context context) {
        this(context, null);
    }

    public EditorLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap, ElementEffect<?, ?> effect) {
        this.bitmap = bitmap;
        this.effect = effect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            // CENTER keeps the aspect ratio and centres the image. For example, a 200 x 100 bitmap
            // in a 100 x 100 view is drawn 100 x 50, 25 px from the top.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(bitmap, matrix, paint);
        } else if (effect != null && effect.getWidth() > 0 && effect.getHeight() > 0) {
            // The smaller of the two scales, so the whole layer fits; nothing here centres it.
            float scale = Math.min(getWidth() / effect.getWidth(), getHeight() / effect.getHeight());
            // Save and restore keep the scale from affecting later drawing on this canvas.
            canvas.save();
            canvas.scale(scale, scale);
            effect.draw(canvas);
            canvas.restore();
        }
    }
}
