package com.fenvaro.lib.photos.editor.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fenvaro.photos.imageprocs.crop.CropRatio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The crop panel shows the frame over a 300 x 200 picture with a square ratio: the frame is the
 * largest centred square, and dragging its right edge keeps it square.
 */
@RunWith(RobolectricTestRunner.class)
public class CropControllerViewTest {

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void squareFrameFollowsTheDraggedEdge() {
        CropControllerView view = new CropControllerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 200);
        view.onRectChanged(0, 0, 300, 200);
        view.onCropShow(true);
        view.onCropRatioChanged(CropRatio.Ratio11);
        assertEquals(new RectF(50, 0, 250, 200), view.getCropRectF());

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 250, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 100));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 200, 100));
        assertEquals(new RectF(50, 0, 200, 150), view.getCropRectF());
    }
}
