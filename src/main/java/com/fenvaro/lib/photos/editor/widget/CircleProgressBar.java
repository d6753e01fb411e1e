/*
 * Circular progress ring. onDraw fits a square of the smaller view side and draws a full
 * background circle in defaultColor. It then draws an arc in paintColor that starts at 12 o'clock
 * and sweeps clockwise in proportion to progress over maxProgress. Stroke width and progress
 * colour may come from XML attributes, but the background colour only from setDefaultColor.
 * setProgress and setProgressNotInUiThread redraw at once, while the colour and maximum setters
 * take effect on the next draw.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenvaro.lib.photos.editor.StyleableRes;

public class CircleProgressBar extends View {

    public int maxProgress = 100;
    public int progress = 0;
    public float circleWidth = 20;
    public int paintColor = Color.parseColor("#ffffff");
    public int defaultColor = Color.parseColor("#ffffff");
    public RectF arcRect;
    public Paint paint;

    /**
     * Without attrs the defaults stay: a 20-pixel stroke and white for both colours.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.editor_circle_progress_bar);
            circleWidth = typedArray.getDimension(StyleableRes.editor_circle_progress_bar_editorCircleWidth, circleWidth);
            paintColor = typedArray.getColor(StyleableRes.editor_circle_progress_bar_editorCircleColor, paintColor);
            typedArray.recycle();
        }

        arcRect = new RectF();
        paint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int x = getWidth();
        int y = getHeight();
        if (x != y) {
            // Using the smaller side keeps the ring round; a 100x80 view draws in an 80x80 square
            // anchored at its top-left.
            x = y = Math.min(x, y);
        }
        paint.setAntiAlias(true);
        paint.setColor(defaultColor);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(circleWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Insetting by half the stroke keeps the whole stroke inside the square: with width 20 and
        // side 80 the arc runs on 10..70.
        arcRect.left = circleWidth / 2;
        arcRect.top = circleWidth / 2;
        arcRect.right = x - circleWidth / 2;
        arcRect.bottom = y - circleWidth / 2;
        canvas.drawArc(arcRect, -90, 360, false, paint);

        paint.setColor(paintColor);
        // The sweep is progress as a fraction of 360 degrees; 25 of 100 gives 90 degrees, ending
        // at 3 o'clock.
        canvas.drawArc(arcRect, -90, ((float) progress / maxProgress) * 360, false, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw on the UI thread, so this variant may be called from a
        // worker thread.
        this.postInvalidate();
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setMax(int max) {
        this.maxProgress = max;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }
}
