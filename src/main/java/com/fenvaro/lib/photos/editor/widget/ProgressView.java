/*
 * Draws a ring sized to fit the view, a value arc over it and an icon inside, all from fields that
 * each setter changes before asking for a redraw. onDraw recomputes the ring from the current
 * width and height on every pass, so a size change needs no extra hook. The arc starts at the top
 * and sweeps progressValue/maxValue of a full turn, so negative values sweep anticlockwise. The
 * icon is tinted only while selected or when a non-default style is set.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenvaro.lib.photos.editor.controller.IController;

/**
 * Adjustment icon of the tune list in a ring that shows the item's value: the ring fills
 * clockwise for positive values and anticlockwise (reverse colour) for negative ones.
 */
public class ProgressView extends View {
    /**
     * One paint draws both the background ring and the arc, so its colour is set again before each
     * of them.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private Drawable icon;
    private int maxValue = 100;
    private int progressValue = 0;
    private boolean select = false;
    private int circleBgColor = 0x33FFFFFF;
    private int progressColor = Color.WHITE;
    private int reverseProgressColor = Color.WHITE;
    private int styleIconColor = Color.WHITE;
    private IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, for example 6 px at density 3.
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The stroke is taken off because it is centred on the oval's edge, and this keeps it
        // inside the view. For example, a 60 x 80 view with a 6 px stroke gives size 54 and a ring
        // from (3, 13) to (57, 67).
        float size = Math.min(getWidth(), getHeight()) - stroke;
        ring.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        ringPaint.setColor(circleBgColor);
        canvas.drawOval(ring, ringPaint);
        // The maxValue check keeps the sweep from dividing by zero. With progress -25 and max 100,
        // the sweep is -90 degrees, a quarter turn anticlockwise.
        if (progressValue != 0 && maxValue > 0) {
            ringPaint.setColor(progressValue > 0 ? progressColor : reverseProgressColor);
            canvas.drawArc(ring, -90f, 360f * progressValue / maxValue, false, ringPaint);
        }
        if (icon != null) {
            // The icon fills the middle half of the ring. For example, size 54 gives an inset of
            // 13 after truncation, so the icon spans 16 to 44.
            int inset = (int) (size / 4);
            icon.setBounds((int) ring.left + inset, (int) ring.top + inset, (int) ring.right - inset, (int) ring.bottom - inset);
            // Selection wins over style. SRC_IN recolours only the icon's drawn pixels, with
            // progressColor when selected and styleIconColor otherwise.
            if (typeStyle != IController.TypeStyle.DEFAULT || select) {
                icon.setColorFilter(select ? progressColor : styleIconColor, PorterDuff.Mode.SRC_IN);
            } else {
                icon.clearColorFilter();
            }
            icon.draw(canvas);
        }
    }

    public void setResource(int resId) {
        // A resId of 0 removes the icon.
        icon = resId != 0 ? ContextCompat.getDrawable(getContext(), resId) : null;
        if (icon != null) {
            // mutate gives this view its own drawable state, so the colour filter set in onDraw
            // does not reach other drawables loaded from the same resource.
            icon = icon.mutate();
        }
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    public void setCircleBgColor(int color) {
        this.circleBgColor = color;
        invalidate();
    }

    public void setReverseProgressColor(int color) {
        this.reverseProgressColor = color;
        invalidate();
    }

    public void setStyleIconColor(int color) {
        this.styleIconColor = color;
        invalidate();
    }

    public void setTypeStyle(IController.TypeStyle typeStyle) {
        this.typeStyle = typeStyle;
        invalidate();
    }
}
