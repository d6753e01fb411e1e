/*
 * Plain JUnit checks of ToneCurve's point list and of the 256-entry lookup table it builds.
 */
package app.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Tone curve rules: the default curve is the identity, a raised point brightens the mid-tones. */
public class ToneCurveTest {

    @Test
    public void defaultCurveIsTheIdentity() {
        ToneCurve curve = new ToneCurve();
        assertTrue(curve.isInverted());
        float[] lut = curve.buildLookupTable();
        // With no added points, the table maps entry i to i / 256, so entry 128 gives 0.5 and
        // entry 255 gives 255 / 256.
        assertEquals(0f, lut[0], 0.001f);
        assertEquals(128 / 256f, lut[128], 0.001f);
        assertEquals(255 / 256f, lut[255], 0.001f);
    }

    @Test
    public void aRaisedMidPointBrightensMidTonesAndKeepsTheEnds() {
        ToneCurve curve = new ToneCurve();
        // y runs top-down: 0.25 is three quarters up.
        assertEquals(1, curve.addPoint(0.5f, 0.25f));
        assertFalse(curve.isInverted());
        float[] lut = curve.buildLookupTable();
        // The point (0.5, 0.25) in top-down y means an output of 0.75, so entry 128 lands near
        // 0.75, and the loop below checks that the table never falls.
        assertEquals(0.75f, lut[128], 0.01f);
        assertTrue(lut[64] > 64 / 256f);
        assertEquals(0f, lut[0], 0.001f);
        for (int i = 1; i < 256; i++) {
            assertTrue(lut[i] >= lut[i - 1]);
        }
    }

    @Test
    public void pointsOutsideTheEndsOrTooCloseToThemAreRefused() {
        ToneCurve curve = new ToneCurve();
        // x = 1 is the end point itself, so addPoint refuses it with -1.
        assertEquals(-1, curve.addPoint(1f, 0.5f));
        int index = curve.addPoint(0.5f, 0.5f);
        // A move to x = 0.02, next to the end, is refused and the point keeps x = 0.5; removing it
        // afterwards restores the default state.
        curve.movePoint(index, 0.02f, 0.1f);
        assertEquals(0.5f, curve.getPoint(index).getX(), 0f);
        curve.removePoint(index);
        assertTrue(curve.isInverted());
    }
}
