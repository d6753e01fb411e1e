/*
 * Restricts a seek bar to drags that begin on its thumb: a touch that goes down elsewhere is
 * refused, and so is the rest of that gesture, while other action types pass through unchanged.
 */
package com.fenvaro.video.trimmer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class RestrainedSeekBar extends AppCompatSeekBar {

    public RestrainedSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public RestrainedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Records whether the current gesture started inside the thumb bounds; move, up and cancel
     * read it, and up or cancel reset it.
     */
    public boolean thumbPressed = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Rect thumbRect = getThumb().getBounds();
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                thumbPressed = thumbRect.contains((int) x, (int) y);
                // Returning false for a down event declines the gesture, and because super is not
                // called the progress is not moved to the tapped point.
                if (thumbPressed)
                    return super.dispatchTouchEvent(event);
                else
                    return false;

            case MotionEvent.ACTION_MOVE:
                if (thumbPressed)
                    return super.dispatchTouchEvent(event);
                else
                    return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (thumbPressed) {
                    thumbPressed = false;
                    return super.dispatchTouchEvent(event);
                } else
                    return false;

            default:
                return super.dispatchTouchEvent(event);
        }
    }

}
