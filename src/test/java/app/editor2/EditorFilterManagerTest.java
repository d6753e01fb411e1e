/*
 * Robolectric test with native graphics that turns a raised ToneCurve into an integer table and
 * sets it as all three channel curves of a curves FilterParams. It then runs a grey bitmap through
 * EditorFilterManager. It checks that the manager hands the same bitmap to its listener, and that
 * the grey got brighter while staying neutral and opaque.
 */
package app.editor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.fenvaro.gpuimagefilter.ImageProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.curve.ToneCurve;
import app.filter.CurvesItem;
import app.filter.FilterParams;

/** A tone curve applied through the filter manager changes the picture's pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorFilterManagerTest {

    @Test
    public void raisedToneCurveBrightensThePicture() {
        ToneCurve curve = new ToneCurve();
        curve.addPoint(0.5f, 0.25f);
        float[] lut = curve.buildLookupTable();
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            // Scales the 0 to 1 table to 0 to 255, so entry 128, near 0.75, becomes about 191.
            table[i] = (int) (lut[i] * 255f);
        }
        FilterParams params = new FilterParams();
        params.setFilterId(ImageProcess.FilterIds.CURVES);
        CurvesItem curves = new CurvesItem();
        curves.setRedCurve(table);
        curves.setGreenCurve(table);
        curves.setBlueCurve(table);
        params.setCurvesItem(curves);

        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Mid grey 128 should map to about 191, well above the 170 the test requires.
        picture.eraseColor(Color.rgb(128, 128, 128));
        EditorFilterManager manager = new EditorFilterManager(RuntimeEnvironment.getApplication(), false);
        Bitmap[] processed = new Bitmap[1];
        manager.setListener(bitmap -> processed[0] = bitmap);
        manager.setSourceBitmap(picture);
        manager.processWithParameter(params, picture);

        // The result arrives through the listener as the same bitmap object that was passed in,
        // changed in place.
        assertSame(picture, processed[0]);
        int pixel = picture.getPixel(3, 3);
        assertTrue(Color.red(pixel) > 170);
        // One table serves all channels, so red and blue stay equal.
        assertEquals(Color.red(pixel), Color.blue(pixel));
        assertEquals(255, Color.alpha(pixel));
    }
}
