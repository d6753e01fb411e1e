/*
 * Draws a horizontal hue gradient across its full width with a white line at the current hue. Any
 * touch turns the finger's x position into a hue from 0 to 360, stores it, redraws, and passes it
 * to the listener. A hue set through setHue is drawn but not reported to the listener.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal hue strip of the colour picker popup: a touch picks the hue (0..360) under the finger
 * and reports it.
 */
public class EditorColorWheelView extends View {
    public interface OnHueChangedListener {
        void onHueChanged(float hue);
    }

    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnHueChangedListener hueListener;
    private float hue = 0f;

    public EditorColorWheelView(Context context) {
        this(context, null);
    }

    public EditorColorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(4f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Seven stops at hues 0, 60, and so on up to 360, so the strip starts and ends red; with
        // null positions the stops are spread evenly.
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        // Rebuilt on each size change, because the gradient spans exactly the view's width.
        stripPaint.setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), stripPaint);
        // Maps hue to x: hue 180 on a 400 px wide view gives x = 200.
        float x = hue / 360f * getWidth();
        canvas.drawLine(x, 0, x, getHeight(), markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is 0, and the division below would have no meaning.
        if (getWidth() <= 0) {
            return false;
        }
        // Clamping means a drag past either end gives hue 0 or 360.
        float x = Math.max(0f, Math.min(event.getX(), getWidth()));
        setHue(x / getWidth() * 360f);
        if (hueListener != null) {
            hueListener.onHueChanged(hue);
        }
        // Every action is consumed, so the view keeps receiving the moves of a drag.
        return true;
    }

    public void setOnEditorColorChangedListener(OnHueChangedListener listener) {
        this.hueListener = listener;
    }

    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    public float getHue() {
        return hue;
    }
}
