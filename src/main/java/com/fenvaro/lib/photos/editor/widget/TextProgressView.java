package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar centred on zero: progress runs from -max to max, the filled part runs from the centre
 * to the thumb, and the value is written above the thumb. Only touches report to the listener;
 * setProgress does not.
 */
public class TextProgressView extends View {
    public interface SeekBarProgressClickListener {
        void onStartTrackingTouch(TextProgressView seekBar, int progress);

        void onProgressChanged(TextProgressView seekBar, int progress);

        void onStopTrackingTouch(TextProgressView seekBar, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarProgressClickListener listener;
    private int max = 100;
    private int progress = 0;
    private int progressColor = Color.WHITE;
    private int bgColor = Color.GRAY;
    private int thumbColor = Color.WHITE;

    public TextProgressView(Context context) {
        this(context, null);
    }

    public TextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    private float padding() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    private float xOf(int value) {
        float w = getWidth() - 2 * padding();
        return padding() + w / 2f + w / 2f * value / (float) max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() * 2 / 3f;
        paint.setStrokeWidth(4f);
        paint.setColor(bgColor);
        canvas.drawLine(padding(), cy, getWidth() - padding(), cy, paint);
        paint.setColor(progressColor);
        canvas.drawLine(xOf(0), cy, xOf(progress), cy, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(xOf(progress), cy, padding() / 2f, paint);
        canvas.drawText(String.valueOf(progress), xOf(progress), cy - padding(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float w = getWidth() - 2 * padding();
        if (w <= 0) {
            return false;
        }
        int value = Math.round((event.getX() - padding() - w / 2f) / (w / 2f) * max);
        value = Math.max(-max, Math.min(max, value));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this, progress);
                }
                updateFromTouch(value);
                break;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(value);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateFromTouch(value);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, progress);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void updateFromTouch(int value) {
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress);
            }
        }
    }

    public void setSeekBarProgressClickListener(SeekBarProgressClickListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(-max, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setBgColor(int color) {
        this.bgColor = color;
        invalidate();
    }

    public void setThumbColor(int color) {
        this.thumbColor = color;
        invalidate();
    }
}
