package com.fenvaro.camera.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shutter button of the video bar: a tap is a shot; a vertical drag from it zooms (up in, down out).
 */
public class VideoZoomAndShotView extends PhotoZoomAndShotView {

    public VideoZoomAndShotView(Context context) {
        this(context, null);
    }

    public VideoZoomAndShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void pauseRecording() {
        recording = false;
    }

    public void resumeRecording() {
        recording = true;
    }

    public interface Listener extends PhotoZoomAndShotView.Listener {
        void onZoomReset();
    }
}
