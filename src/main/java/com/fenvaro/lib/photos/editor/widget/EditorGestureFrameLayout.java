/*
 * Zooms all child views between 1x and 4x with a two-finger pinch while canOperate is true. The
 * ScaleGestureDetector's callbacks set gestureActive; onInterceptTouchEvent and onTouchEvent use
 * that flag to decide whether the pinch takes the touches away from the children. Turning
 * operation off, or calling any of the cancel or clear methods, drops the flag but keeps the
 * current scale; only resetScale and reset return to 1x.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * The frame around the editor view: while operating is allowed, two fingers zoom its content.
 * A pinch that has started owns the touches (the selection) until it ends or is cancelled.
 */
public class EditorGestureFrameLayout extends FrameLayout {

    /**
     * The bounds that each pinch step keeps the children's scale within.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private boolean canOperate = true;
    private boolean gestureActive;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public EditorGestureFrameLayout(Context context) {
        this(context, null);
    }

    public EditorGestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // A pinch can start only while operating is allowed; returning false makes the
                // detector ignore the rest of that pinch.
                gestureActive = canOperate;
                return gestureActive;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!gestureActive) {
                    return false;
                }
                // Steps multiply: a factor of 1.1 at scale 3.8 gives 4.18, which is capped to 4.
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                applyScale();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                gestureActive = false;
            }
        });
    }

    public void setCanOperate(boolean canOperate) {
        this.canOperate = canOperate;
        // Turning operation off also ends a pinch in progress.
        if (!canOperate) {
            gestureActive = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only multi-finger events reach the detector here; once the pinch is active, returning
        // true takes the rest of the gesture away from the children.
        if (canOperate && ev.getPointerCount() > 1) {
            scaleDetector.onTouchEvent(ev);
            return gestureActive;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canOperate) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // While the pinch is active, this layout consumes the events itself.
        return gestureActive || super.onTouchEvent(event);
    }

    public boolean hasSelection() {
        return gestureActive;
    }

    public void clearSelection() {
        gestureActive = false;
    }

    /**
     * Clears the pinch flag only; the scale is kept.
     */
    public void cancelGesture() {
        gestureActive = false;
    }

    public void cancelGestures() {
        cancelGesture();
    }

    public void clearGesture() {
        cancelGesture();
    }

    public boolean isScaled() {
        // An exact compare works because resetScale and the MIN_SCALE clamp both set exactly 1f.
        return scale != 1f;
    }

    public void resetScale() {
        scale = 1f;
        applyScale();
    }

    public void reset() {
        clearSelection();
        resetScale();
    }

    private void applyScale() {
        // Every child gets the same scale on both axes.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleX(scale);
            getChildAt(i).setScaleY(scale);
        }
    }
}
