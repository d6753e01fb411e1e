/*
 * Keeps one zoom factor in this layout and reads the pan offset back from the first child. apply
 * then writes both to every child alike, so the stacked views stay aligned. While canOperate is
 * true, it takes every touch away from the children; when it is false, touches pass through as
 * usual. stopGesture resets the zoom to 1 and the offset to 0.
 */
package com.fenvaro.cutout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Holds the cutout views; while operating is allowed (in preview) it zooms them with two fingers
 * and pans them with one.
 */
public class CutoutGestureFrameLayout extends FrameLayout {
    private boolean canOperate;
    private float scale = 1f;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public CutoutGestureFrameLayout(Context context) {
        this(context, null);
    }

    public CutoutGestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to the range 1 to 4; for example, 3.5 times a factor of 1.5 is 5.25,
                // which becomes 4.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                // Only the scale changes here. Each child scales about its own pivot, which by
                // default is its centre, not the pinch focus.
                apply(getChildTranslationX(), getChildTranslationY());
                return true;
            }
        });
    }

    public void setCanOperate(boolean canOperate) {
        this.canOperate = canOperate;
    }

    /** True while the content is zoomed or moved. */
    public boolean isGestureActive() {
        return scale != 1f || getChildTranslationX() != 0f || getChildTranslationY() != 0f;
    }

    /** Puts the content back at its own size and place. */
    public void stopGesture() {
        scale = 1f;
        apply(0f, 0f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the whole gesture to this layout's onTouchEvent, so the children
        // get no touches while operating.
        return canOperate || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canOperate) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // With one finger, each move pans by the distance since the previous event. The position
        // is also stored on DOWN, so the first move has a base point.
        if (event.getPointerCount() == 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                apply(getChildTranslationX() + event.getX() - lastX, getChildTranslationY() + event.getY() - lastY);
            }
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one of several fingers lifts, the base moves to a finger that stays down, so
            // the next one-finger move does not jump.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        }
        return true;
    }

    private float getChildTranslationX() {
        // The first child is the only place the offset is kept; with no children it reads as 0.
        return getChildCount() > 0 ? getChildAt(0).getTranslationX() : 0f;
    }

    private float getChildTranslationY() {
        return getChildCount() > 0 ? getChildAt(0).getTranslationY() : 0f;
    }

    private void apply(float tx, float ty) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleX(scale);
            getChildAt(i).setScaleY(scale);
            getChildAt(i).setTranslationX(tx);
            getChildAt(i).setTranslationY(ty);
        }
    }
}
