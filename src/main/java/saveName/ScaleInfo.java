/*
 * Turns raw touch events passed to onTouchEvent into a two-finger twist and reports it to a
 * Listener through begin, update and end calls. The angle field holds the change in degrees since
 * the gesture began, and inProgress decides which events are acted on. getAngle and getRotation
 * both return that same field.
 */
package saveName;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation detector: the angle (degrees) of the line between the first two pointers,
 * measured from where the gesture began.
 */
public class ScaleInfo {
    public interface Listener {
        boolean onScaleBegin(ScaleInfo detector);

        boolean onScale(ScaleInfo detector);

        void onScaleEnd(ScaleInfo detector);
    }

    public final Context context;
    public final Listener listener;
    public boolean inProgress;
    public float startAngle;
    public float angle;

    public ScaleInfo(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // The gesture starts only when a second finger lands and none is running. The
                // listener's return value decides whether it runs, so returning false from
                // onScaleBegin makes later moves be ignored.
                if (event.getPointerCount() == 2 && !inProgress) {
                    startAngle = lineAngle(event);
                    angle = 0f;
                    inProgress = listener.onScaleBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    // The angle is taken relative to the starting line: for example, a start of 30
                    // and a current line at 75 give 45.
                    angle = lineAngle(event) - startAngle;
                    listener.onScale(this);
                }
                break;
            // Lifting any finger ends the gesture, even with fingers still down. A new second
            // finger can then start a fresh one.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onScaleEnd(this);
                }
                break;
        }
        // Returns true for every event, whether or not it was used.
        return true;
    }

    private static float lineAngle(MotionEvent event) {
        // Measures the line from pointer index 0 to index 1 in screen coordinates, with y pointing
        // down. Pointer 1 straight to the right gives 0; straight below gives 90.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public float getAngle() {
        return angle;
    }

    public float getRotation() {
        return angle;
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
