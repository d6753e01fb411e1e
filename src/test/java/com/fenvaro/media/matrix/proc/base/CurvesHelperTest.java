package com.fenvaro.media.matrix.proc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.curve.CurvePoint;

/**
 * Tone curves become 0..255 lookup tables: untouched (straight) curves send none, a raised RGB
 * curve sends one table for all three channels, a changed red curve sends red alone.
 */
@RunWith(RobolectricTestRunner.class)
public class CurvesHelperTest {
    private final List<int[][]> pushed = new ArrayList<>();

    @Test
    public void buildsLookupTablesFromCurves() {
        CurvesHelper helper = helper();
        helper.pushLookupTables();
        assertTrue(pushed.isEmpty());

        // y runs downwards: 0.25 at x 0.5 lifts the midtones to about 3/4.
        helper.getCurve(CurvesHelper.CurveType.RGB.ordinal()).insertPoint(new CurvePoint(0.5f, 0.25f));
        helper.pushLookupTables();
        assertEquals(1, pushed.size());
        int[] lut = pushed.get(0)[0];
        assertSame(lut, pushed.get(0)[1]);
        assertEquals(0, lut[0]);
        assertTrue(lut[128] > 170 && lut[128] < 210);
        assertTrue(lut[255] >= 250);

        helper.resetCurve(CurvesHelper.CurveType.RGB.ordinal());
        helper.getCurve(CurvesHelper.CurveType.RED.ordinal()).insertPoint(new CurvePoint(0.5f, 0.75f));
        helper.pushLookupTables();
        int[][] last = pushed.get(pushed.size() - 1);
        assertTrue(last[0][128] < 90);
        assertNull(last[1]);
        assertNull(last[2]);
    }

    @Test
    public void dragInAWideViewPutsThePointUnderTheFinger() {
        CurvesHelper helper = helper();
        // A 500 x 300 view with padding 50: the curve spans 50..450 across and 50..250 down, so a
        // finger at (250, 100) is at x 0.5 and a quarter of the way down.
        helper.setSize(500, 300, 50);
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 250, 100, 0);
        helper.onTouchEvent(move);
        move.recycle();
        CurvePoint point = helper.getCurve(CurvesHelper.CurveType.RGB.ordinal()).getPoint(1);
        assertEquals(0.5f, point.getX(), 0.001f);
        assertEquals(0.25f, point.getY(), 0.001f);
    }

    /** A helper with default options whose lookup tables land in pushed. */
    private CurvesHelper helper() {
        return new CurvesHelper(new CurvesHelper.CurvesOptions.CurvesOptionsBuilder().build(),
                new CurvesHelper.CurvesCallback() {
                    public void onDrawPoint(Canvas canvas, float x, float y) {
                    }

                    public void onCurveChanged() {
                    }

                    public void onLutsUpdated(int[] red, int[] green, int[] blue) {
                        pushed.add(new int[][]{red, green, blue});
                    }
                });
    }
}
