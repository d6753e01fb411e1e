/*
 * Maps values in [-max, max] to x positions along the padded width, and maps a touch's x back to a
 * value. setProgress clamps, so the stored progress stays in range, and setMax re-clamps the
 * current value. The thumb radius is a quarter of the height, and the track ends are inset by that
 * radius so the thumb stays inside the view. A touch reports start, each change, then stop to the
 * listener in that order.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider centred on zero: progress runs from -max to max, the track is filled from the centre
 * to the thumb, and the listener hears each change while the thumb is dragged.
 */
public class TextProgressView extends View {

    /**
     * Each callback gets the view and its progress at that moment. onStartTrackingTouch gets the
     * value from before the touch moves the thumb.
     */
    public interface SeekBarProgressClickListener {
        void onStartTrackingTouch(TextProgressView seekBar, int progress);

        void onProgressChanged(TextProgressView seekBar, int progress);

        void onStopTrackingTouch(TextProgressView seekBar, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;
    private int bgColor = 0x66FFFFFF;
    private int progressColor = Color.WHITE;
    private int thumbColor = Color.WHITE;
    private SeekBarProgressClickListener listener;

    public TextProgressView(Context context) {
        this(context, null);
    }

    public TextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        // The current progress is clamped again against the new max. For example, progress 80
        // becomes 50 after setMax(50).
        setProgress(progress);
    }

    public void setProgress(int progress) {
        // With max 100, 150 becomes 100 and -130 becomes -100.
        this.progress = Math.max(-max, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        invalidate();
    }

    public void setSeekBarProgressClickListener(SeekBarProgressClickListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(int value) {
        float left = getPaddingLeft() + radius();
        float right = getWidth() - getPaddingRight() - radius();
        // For example, width 220, height 40 and no padding give a radius of 10 and a track from 10
        // to 210. Value 50 then maps to 10 + 200 * 150 / 200 = 160, and value 0 maps to the
        // centre, 110.
        return left + (right - left) * (value + max) / (2f * max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // The track's thickness is a tenth of the view's height.
        paint.setStrokeWidth(getHeight() / 10f);
        paint.setColor(bgColor);
        canvas.drawLine(xOf(-max), cy, xOf(max), cy, paint);
        paint.setColor(progressColor);
        // The fill runs from the centre to the thumb, so it goes leftward for negative progress.
        canvas.drawLine(xOf(0), cy, xOf(progress), cy, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(xOf(progress), cy, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view consumes nothing, so the touch goes back to the parent.
            return false;
        }
        float left = xOf(-max);
        float right = xOf(max);
        // If the track has no length, the fraction is 0.5, which maps to value 0.
        float fraction = right > left ? (event.getX() - left) / (right - left) : 0.5f;
        // The fraction is clamped to [0, 1], so a drag past either end gives -max or max. For
        // example, x 160 on a track from 10 to 210 gives 0.75, then round(150) - 100 = 50.
        int value = Math.round(Math.max(0f, Math.min(1f, fraction)) * 2 * max) - max;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This stops a parent, such as a scrolling list, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, progress);
                }
                // fall through: the touch point moves the thumb at once
            case MotionEvent.ACTION_MOVE:
                // Listeners hear only real changes. Moves that land on the same value stay silent.
                if (value != progress) {
                    setProgress(value);
                    if (listener != null) {
                        listener.onProgressChanged(this, progress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also ends tracking and reports the last value.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, progress);
                }
                return true;
            default:
                return true;
        }
    }
}
