/*
 * Draws five dots of growing size in equal cells across the padded width, the selected one in
 * selectColor and the rest in pointColor. A press or drag picks the cell under the finger; the
 * listener hears only when the choice changes. setSelectPosition changes the selection without
 * notifying the listener.
 */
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
 * A row of five dots of growing size, one per paint size; tapping or sliding picks one and tells
 * the listener its position.
 */
public class PointSeekBar extends View {

    public interface PointSeekBarListener {
        void onPaintSizeChanged(int position);
    }

    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always within 0..COUNT-1 once set through setSelectPosition.
     */
    private int selectPosition;
    private int selectColor;
    private final int pointColor;
    private PointSeekBarListener listener;

    public PointSeekBar(Context context) {
        this(context, null);
    }

    public PointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The selected colour starts from a resource, and setSelectColor can replace it.
        pointColor = ContextCompat.getColor(context, ColorIds.editor_point_seek_bar_point_color);
        selectColor = ContextCompat.getColor(context, ColorIds.editor_point_color);
    }

    public void setPointSeekBar(PointSeekBarListener listener) {
        this.listener = listener;
    }

    public void setSelectPosition(int position) {
        selectPosition = Math.max(0, Math.min(COUNT - 1, position));
        invalidate();
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    private float centerX(int i) {
        // Splits the content width into COUNT equal cells and centres each dot in its cell. For
        // example, a 500 px width with no padding gives centres at 50, 150 and so on up to 450.
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COUNT;
        return getPaddingLeft() + step * (i + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float maxRadius = getHeight() / 3f;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(i == selectPosition ? selectColor : pointColor);
            // Radii rise from 2/6 to 6/6 of maxRadius: a 90 px height gives 10, 15, 20, 25 and 30.
            canvas.drawCircle(centerX(i), cy, maxRadius * (i + 2) / (COUNT + 1), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COUNT;
            // Picks the cell the finger is in, for example x 260 with step 100 gives 2; before
            // layout the step is 0 and the selection is kept.
            int position = step > 0 ? (int) ((event.getX() - getPaddingLeft()) / step) : selectPosition;
            // Touches in the padding or past either end pick the nearest dot.
            position = Math.max(0, Math.min(COUNT - 1, position));
            // The listener hears only real changes, so a drag within one cell does not repeat the
            // call.
            if (position != selectPosition) {
                setSelectPosition(position);
                if (listener != null) {
                    listener.onPaintSizeChanged(position);
                }
            }
            return true;
        }
        // Up and cancel are consumed; other actions are not.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }
}
