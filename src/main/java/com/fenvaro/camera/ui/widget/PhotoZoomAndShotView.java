/*
 * Turns raw touches into Listener calls: a press that never drags farther than half the view's
 * height in either direction ends as onShutterClick, and a longer vertical drag starts a zoom
 * whose ratio follows the finger. The base ratio comes from setZoomRatio and is not changed by the
 * gesture itself.
 */
package com.fenvaro.camera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.fenvaro.camera.ui.UiCameraMode;

/**
 * Shutter button of the photo bar: a tap is a shot; a vertical drag from it zooms (up in, down out).
 */
public class PhotoZoomAndShotView extends AppCompatImageView {
    private Listener listener;
    /**
     * The base ratio each drag adds to; 1 means no zoom.
     */
    private float zoomRatio = 1f;
    private float downY;
    private boolean zooming;
    private boolean allowZoom = true;
    protected boolean recording;
    private long recordingTime;
    private UiCameraMode cameraMode;

    public PhotoZoomAndShotView(Context context) {
        this(context, null);
    }

    public PhotoZoomAndShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public void setCameraMode(UiCameraMode mode) {
        this.cameraMode = mode;
    }

    public void setRecordingTime(long recordingTime) {
        this.recordingTime = recordingTime;
    }

    public void setIsAllowZoom(boolean allowed) {
        this.allowZoom = allowed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or while disabled, touches get the default ImageView handling.
        if (listener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                zooming = false;
                // Taking the down event is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved up.
                float dy = downY - event.getY();
                // With zoom not allowed a drag never starts zooming, so the release counts as a
                // shot.
                if (!zooming && allowZoom && Math.abs(dy) > getHeight() / 2f) {
                    zooming = true;
                    listener.onZoomStarted();
                }
                if (zooming) {
                    // One view height of drag adds 1 to the ratio, floored at 1: height 200, base
                    // 1 and the finger 300 px up give 2.5; any drag below the start point gives 1.
                    // Math.max(1, ...) avoids a division by zero before layout.
                    listener.onZoomChanged(Math.max(1f, zoomRatio + dy / Math.max(1, getHeight())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (zooming) {
                    listener.onZoomEnded();
                    // A finished zoom gets onZoomEnded and then onZoomReleased, and no shot.
                    listener.onZoomReleased();
                } else {
                    listener.onShutterClick();
                }
                zooming = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    // A cancelled gesture never shoots.
                    listener.onZoomCancelled();
                }
                zooming = false;
                return true;
            default:
                return true;
        }
    }

    public interface Listener {
        void onShutterClick();

        void onZoomChanged(float scale);

        void onZoomStarted();

        void onZoomEnded();

        void onZoomCancelled();

        void onZoomReleased();
    }
}
