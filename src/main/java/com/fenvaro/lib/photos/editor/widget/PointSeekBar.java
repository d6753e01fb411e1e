package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenvaro.lib.photos.editor.ColorIds;

/**
 * Brush-size picker: five dots of growing size on a line. Tapping a dot selects it and reports
 * its size (4, 8, 12, 16 or 20) to the listener.
 */
public class PointSeekBar extends View {
    public interface PointSeekBarListener {
        void onPaintSizeChanged(int size);
    }

    private static final int COUNT = 5;
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PointSeekBarListener listener;
    private int selectPosition = 0;
    private int pointColor;
    private int selectColor;

    public PointSeekBar(Context context) {
        this(context, null);
    }

    public PointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointColor = ContextCompat.getColor(context, ColorIds.editor_point_seek_bar_point_color);
        selectColor = ContextCompat.getColor(context, ColorIds.editor_colorPrimary);
    }

    public static int sizeAt(int position) {
        return (position + 1) * 4;
    }

    private float centerX(int position) {
        float step = getWidth() / (float) COUNT;
        return step * position + step / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < COUNT; i++) {
            pointPaint.setColor(i == selectPosition ? selectColor : pointColor);
            canvas.drawCircle(centerX(i), cy, sizeAt(i) / 2f * density, pointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int position = (int) (event.getX() / (getWidth() / (float) COUNT));
            setSelectPosition(Math.max(0, Math.min(COUNT - 1, position)));
            if (listener != null) {
                listener.onPaintSizeChanged(sizeAt(selectPosition));
            }
        }
        return true;
    }

    public void setPointSeekBar(PointSeekBarListener listener) {
        this.listener = listener;
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
        invalidate();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectColor(int color) {
        this.selectColor = color;
        invalidate();
    }
}
