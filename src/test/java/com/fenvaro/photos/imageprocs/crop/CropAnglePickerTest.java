/*
 * Checks the sign of AngleUtils.angleBetween, CropAnglePicker's drag handling and its limit, and
 * AspectRatio's ratios and Free title. The picker is laid out at 200x200 and touched around its
 * centre. Each event goes straight to onTouchEvent, and the listener stores the reported angle in
 * the angle field.
 */
package com.fenvaro.photos.imageprocs.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenvaro.photos.imageprocs.AspectRatio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.AngleUtils;

/**
 * Straightening turns with the finger around the dial's centre and stops at ±45 degrees; crop
 * ratios are width over height, free ones have none and are titled Free.
 */
@RunWith(RobolectricTestRunner.class)
public class CropAnglePickerTest {
    /**
     * Last angle the picker reported; each drag step's result is read from here.
     */
    private float angle;

    @Test
    public void dialFollowsTheFingerAndStopsAt45Degrees() {
        // Swapping the last two points flips the sign, from 90 to -90.
        assertEquals(90f, AngleUtils.angleBetween(0, 0, 10, 0, 0, 10), 0.01f);
        assertEquals(-90f, AngleUtils.angleBetween(0, 0, 0, 10, 10, 0), 0.01f);

        CropAnglePicker picker = new CropAnglePicker(RuntimeEnvironment.getApplication());
        picker.layout(0, 0, 200, 200);
        picker.setOnAngleChangedListener(a -> angle = a);
        float cx = picker.centerX, cy = picker.centerY;
        long t = SystemClock.uptimeMillis();
        // The finger goes down 50 px right of the centre, then turns 45 degrees clockwise on
        // screen, where y grows downward.
        touch(picker, t, MotionEvent.ACTION_DOWN, cx + 50, cy);
        touch(picker, t, MotionEvent.ACTION_MOVE, cx + 50, cy + 50);
        assertEquals(45f, angle, 0.5f);
        // A further 45-degree turn would reach 90, but the angle stays at 45.
        touch(picker, t, MotionEvent.ACTION_MOVE, cx, cy + 50);
        assertEquals(45f, angle, 0.01f);
        // Turning back by 45 degrees gives 0, so the part of the turn beyond the limit was not
        // kept.
        touch(picker, t, MotionEvent.ACTION_MOVE, cx + 50, cy + 50);
        assertEquals(0f, angle, 0.5f);

        // Ratios are width over height: 4:3 gives 1.333 and 9:16 gives 0.5625.
        assertEquals(4f / 3f, AspectRatio.FourToThree.ratio(), 0.0001f);
        assertEquals(9f / 16f, AspectRatio.NineToSixteen.ratio(), 0.0001f);
        assertTrue(Float.isNaN(AspectRatio.Free.ratio()));
        assertEquals("Free", RuntimeEnvironment.getApplication().getString(AspectRatio.Free.resTitleId));
    }

    /**
     * Every event shares the same down time; each event is recycled once the picker has handled
     * it.
     */
    private static void touch(CropAnglePicker picker, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        picker.onTouchEvent(event);
        event.recycle();
    }
}
