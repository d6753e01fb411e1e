/*
 * Material slider that first draws itself normally and then strokes a 2-pixel ring around the
 * thumb position. The ring's radius is the halo radius, and its colour comes from the thumb tint
 * for the current drawable state.
 */
package com.fenvaro.camera.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.slider.Slider;

import app.camera.ui.common.Dimens;

import androidx.core.view.ViewCompat;

public class UiOuterRingSlider extends Slider {

    public float trackTop;
    public Paint ringPaint;
    public ColorStateList thumbTint;

    public UiOuterRingSlider(Context context) {
        this(context, null);
    }

    public UiOuterRingSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiOuterRingSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Read from a dimension resource and only exposed through getTrackTop.
        trackTop = context.getResources().getDimension(Dimens.fork_slider_track_top);
        setLabelBehavior(2);
        // Captured once at construction, so a later tint change does not reach the ring colour.
        thumbTint = getThumbTintList();
    }

    public float getTrackTop() {
        return trackTop;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        final float value = getValue();

        final int trackWidth = getTrackWidth();

        // The value's fraction along the track times the track width; for example, the value 2 on
        // a 0–10 slider with a 200 px track gives 40 px, or 160 px in RTL.
        final int relativeOffset =
                (int) (valueToFraction(value) * trackWidth);

        // The side padding shifts the offset from track coordinates into view coordinates; the
        // ring is centred vertically.
        final int additionalOffset = getTrackSidePadding();
        final int canvasCenterCoordinateX = relativeOffset + additionalOffset;
        final int canvasCenterCoordinateY = getHeight() / 2;

        // draw the outside ring
        ringPaint.setColor(getStateColor(thumbTint));
        ringPaint.setStrokeWidth(2.0f);
        ringPaint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(canvasCenterCoordinateX, canvasCenterCoordinateY, getHaloRadius(), ringPaint);

        canvas.restore();
    }

    private float valueToFraction(float value) {
        final float min = getValueFrom();
        final float max = getValueTo();
        float fraction = (value - min) / (max - min);
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL ? 1 - fraction : fraction;
    }

    private int getStateColor(ColorStateList colorStateList) {
        // Falls back to the list's default colour when no entry matches the current state.
        return colorStateList.getColorForState(getDrawableState(), colorStateList.getDefaultColor());
    }
}
