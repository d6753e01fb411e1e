/*
 * Builds the bottom camera bar in a bare activity with a fragment that has no view, sets photo
 * mode, and waits until the photo and video control rows exist. The test then checks which row is
 * visible and that four controls show words. It also checks that one tap on the shutter reaches
 * the callback, which counts taps in the shots field. Callback leaves every other method empty and
 * supplies the fragment and a CameraCapabilities built from null.
 */
package com.fenvaro.camera.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenvaro.camera.ui.UiCameraMode;
import com.fenvaro.lib.cameracompat.CameraCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The camera bar inflates its photo and video rows, shows the one of the chosen mode, and passes a
 * shutter tap to its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class UiCameraBottomViewTest {
    /**
     * Only onShutterClick changes this, so one down and up pair must leave it at 1.
     */
    private int shots;

    @Test
    public void showsThePhotoRowAndPassesTheShutterTap() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow adds the fragment at once, so it is attached before the bar is given a
        // callback that returns it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "camera").commitNow();
        UiCameraBottomView bar = new UiCameraBottomView(activity, null);
        bar.setCallback(new Callback(fragment));
        bar.setCameraMode(UiCameraMode.PHOTO, "android.media.action.STILL_IMAGE_CAMERA", true);
        // The rows may not exist right after setCameraMode. Each pass sleeps and advances the main
        // looper 20 ms, for up to 100 passes (about 2 seconds), until both fields are set.
        for (int i = 0; i < 100 && (bar.photoControl == null || bar.videoControl == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(bar.photoControl);
        // In photo mode the video row is GONE and the photo row VISIBLE.
        assertEquals(View.GONE, bar.videoControl.rootView.getVisibility());
        assertEquals(View.VISIBLE, bar.photoControl.root.getVisibility());
        // The row's retake and switch and the video row's photo and switch show words.
        for (View control : new View[]{bar.photoControl.remarkButton, bar.photoControl.switchCameraView,
                bar.videoControl.shotButton, bar.videoControl.switchCameraView})
            assertTrue(com.fenvaro.photos.gallery.simple.PickerTest.showsWord(control));

        View shutter = bar.photoControl.zoomAndShotView;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point and time, with meta state 0, form a single tap on the
        // shutter view.
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, shots);
    }

    /**
     * An inner class, not a static one, so onShutterClick can increment the enclosing test's shots
     * field.
     */
    private class Callback implements UiCameraBottomView.Callback {
        private final Fragment fragment;

        Callback(Fragment fragment) {
            this.fragment = fragment;
        }

        public void onShutterClick() {
            shots++;
        }

        public void onZoomChanged(float scale) {
        }

        public void onZoomStarted() {
        }

        public void onZoomEnded() {
        }

        public void onZoomCancelled() {
        }

        public void onZoomReleased() {
        }

        public void cancel() {
        }

        public void onDetermine() {
        }

        public void onRemark() {
        }

        public void onThumbnailClick(Uri thumbnailUri) {
        }

        public void onSwitchCamera() {
        }

        public void onVideoSnapshot() {
        }

        public void startVideoRecording() {
        }

        public void stopVideoRecording() {
        }

        public void onVideoStarted() {
        }

        public void onVideoStopped() {
        }

        public Fragment getFragment() {
            return fragment;
        }

        public CameraCapabilities getCameraCapabilities() {
            return new CameraCapabilities(null);
        }
    }
}
