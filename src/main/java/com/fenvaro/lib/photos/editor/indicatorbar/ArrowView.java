/*
 * Draws a small filled triangle that points down, 12 by 7 dp, in a color set through setColor. The
 * constructor builds the path once in pixels, onMeasure reports exactly that size, and onDraw
 * fills the path with the shared paint.
 */
package com.fenvaro.lib.photos.editor.indicatorbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import utils.DensityUtils;

public class ArrowView extends View {
    public final Paint arrowPaint;
    public final Path arrowPath;
    public final int arrowWidth;
    public final int arrowHeight;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.arrowWidth = DensityUtils.dpToPx(context, 12);
        this.arrowHeight = DensityUtils.dpToPx(context, 7);

        // Downward-pointing triangle
        this.arrowPath = new Path();
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(arrowWidth, 0);
        // The apex sits at the middle of the bottom edge; at a density of 2 the path runs (0,0),
        // (24,0), (12,14).
        arrowPath.lineTo(arrowWidth / 2f, arrowHeight);
        arrowPath.close();

        this.arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeWidth(1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(arrowPath, arrowPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent measure specs are ignored, so the view always matches the arrow's pixel size and
        // the path never needs scaling.
        setMeasuredDimension(arrowWidth, arrowHeight);
    }

    public void setColor(int color) {
        arrowPaint.setColor(color);
        invalidate();
    }
}
