/*
 * Draws a pin-shaped bubble, a circle whose bottom narrows to a point, with a text label inside.
 * setupText measures a string to size the bubble, buildPath turns that size into an outline,
 * onMeasure reports the size, and onDraw fills the outline and then draws the text that
 * setProgress last stored.
 */
package com.fenvaro.lib.photos.editor.indicatorbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import utils.DensityUtils;

public class CircleBubbleView extends View {
    public float textSize;
    public Context context;
    public int textColor;
    public int bubbleColor;
    public String text;
    public float bubbleWidth;
    public float textHeight;
    public float bubbleHeight;
    public Paint paint;
    public Path bubblePath;

    public CircleBubbleView(Context context, float textSize, int textColor, int bubbleColor, String text) {
        super(context, null, 0);
        this.context = context;
        this.textSize = textSize;
        this.textColor = textColor;
        this.bubbleColor = bubbleColor;
        setupText(text);
    }

    public final void setupText(String text) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // The width is the text width plus 4 dp, raised to at least 36 dp. At a density of 2, a 20
        // px label gives 28 px, which is raised to 72 px, and the height becomes 86.4 px.
        bubbleWidth = rect.width() + DensityUtils.dpToPx(context, 4);
        int min = DensityUtils.dpToPx(context, 36);
        if (bubbleWidth < min)
            bubbleWidth = min;

        textHeight = rect.height();
        bubbleHeight = bubbleWidth * 1.2f;

        buildPath();
    }

    public final void buildPath() {
        // Circle with an open bottom, closed into a point below it
        bubblePath = new Path();
        RectF rectF = new RectF(0, 0, bubbleWidth, bubbleWidth);
        // The arc starts at the circle's lower left and sweeps 270 degrees clockwise over the top
        // to the lower right, which leaves the bottom quarter open for the point.
        bubblePath.arcTo(rectF, 135, 270);
        bubblePath.lineTo(bubbleWidth / 2, bubbleHeight);
        bubblePath.close();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(bubbleColor);
        canvas.drawPath(bubblePath, paint);

        paint.setColor(textColor);
        // CENTER alignment centers the text horizontally, and the baseline sits a quarter of the
        // text height below the bubble's mid-height.
        canvas.drawText(text,
                bubbleWidth / 2,
                bubbleHeight / 2 + textHeight / 4,
                paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) bubbleWidth, (int) bubbleHeight);
    }

    public void setProgress(String progress) {
        this.text = progress;
        invalidate();
    }
}
