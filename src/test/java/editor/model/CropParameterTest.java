/*
 * Robolectric tests that run with native graphics, so Bitmap pixels are real, and check
 * CropParameter's mirror, rotation, straighten and modified-state logic. A 40x20 source, red on
 * its left half and blue on its right, shows each flip by sampling one pixel in each half.
 * Geometry is read through cropBitmap and computeRotatedBounds. isModified is checked before and
 * after copyRects and again after reset.
 */
package editor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.fenvaro.photos.imageprocs.model.Mirror;
import com.fenvaro.photos.imageprocs.model.Rotation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Crop, flip and straighten maths of the crop tool, applied to real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropParameterTest {

    private static Bitmap leftRedRightBlue() {
        // 40 wide and 20 high: x from 0 to 19 is red and x from 20 to 39 is blue.
        Bitmap src = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                src.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
            }
        }
        return src;
    }

    @Test
    public void horizontalFlipSwapsLeftAndRight() {
        CropParameter parameter = new CropParameter();
        parameter.setMirror(Mirror.HORIZONTAL);
        Bitmap out = parameter.cropBitmap(leftRedRightBlue(), false);
        assertEquals(40, out.getWidth());
        assertEquals(20, out.getHeight());
        // x 5 lies in the left half and x 35 in the right, so a left-right flip swaps their
        // colours.
        assertEquals(Color.BLUE, out.getPixel(5, 10));
        assertEquals(Color.RED, out.getPixel(35, 10));
    }

    @Test
    public void aQuarterTurnSwapsTheMirrorAxes() {
        CropParameter parameter = new CropParameter();
        parameter.setMirror(Mirror.HORIZONTAL);
        parameter.setRotation(Rotation.NINETY);
        Bitmap out = parameter.cropBitmap(leftRedRightBlue(), false);
        // Flipped top to bottom instead: left stays red.
        assertEquals(Color.RED, out.getPixel(5, 10));
        assertEquals(Color.BLUE, out.getPixel(35, 10));
    }

    @Test
    public void straightenShrinksTheRotatedImageIntoTheSourceBounds() {
        CropParameter parameter = new CropParameter();
        // At 45 degrees the bounds for a 40x20 frame must still fit inside it, with 0.01 allowed
        // for float error, and stay centred at (20, 10).
        parameter.setStraighten(45f);
        RectF bounds = parameter.computeRotatedBounds(40, 20);
        assertTrue(bounds.width() <= 40.01f && bounds.height() <= 20.01f);
        assertEquals(20f, bounds.centerX(), 0.01f);
        assertEquals(10f, bounds.centerY(), 0.01f);
    }

    @Test
    public void onlyGeometryChangesCountAsModified() {
        CropParameter parameter = new CropParameter();
        // Skew and scale on their own do not count as modifications.
        parameter.setSkewX(3f);
        parameter.setScale(2f);
        assertFalse(parameter.isModified());
        // The second rect's left edge at 0.1 differs from the first rect's 0, and that change
        // counts; reset clears it.
        parameter.copyRects(new RectF(0f, 0f, 1f, 1f), new RectF(0.1f, 0f, 1f, 1f));
        assertTrue(parameter.isModified());
        parameter.reset();
        assertFalse(parameter.isModified());
    }
}
