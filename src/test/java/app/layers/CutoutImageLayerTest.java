/*
 * Checks that the outline traced around a cut-out picture hugs its opaque pixels, once through the
 * layer and its sticker element and once through StrokeGenerator directly. In the first test the
 * picture reaches the element only when the test calls the task's target, and the outline then
 * appears later, so the test pumps the main looper until it does. The second test uses a width
 * that the sampling step does not divide.
 */
package app.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;

import com.fenvaro.lib.photos.editor.layers.elements.CutoutStickerElement;

import model.StrokeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stroke.StrokeGenerator;
import tasks.CutoutImageTask;

/** A cut-out picture added as a sticker gets its outline traced around its opaque part. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutImageLayerTest {

    @Test
    public void stickerOutlineFollowsTheOpaquePixels() {
        EditorHost host = new EditorHost(RuntimeEnvironment.getApplication());
        CutoutImageLayer layer = new CutoutImageLayer(host.getContext(), host);
        RectF canvas = new RectF(0, 0, 400, 400);
        layer.updateBounds(canvas, canvas, canvas, false);
        // addElement returns the load task, and the element is already in the layer's list before
        // its picture arrives.
        CutoutImageTask task = layer.addElement("/cutouts/cat.png", false);
        assertNotNull(task);

        // The task hands its picture to the element: a 100 x 100 picture, opaque from 20 to 80.
        Bitmap cutout = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 20; y < 80; y++) {
            for (int x = 20; x < 80; x++) {
                cutout.setPixel(x, y, Color.RED);
            }
        }
        CutoutStickerElement element = layer.getElementList().get(0);
        task.target.onSuccess(cutout);

        RectF outline = new RectF();
        // Pumps the main looper until the contour has non-empty bounds, giving up after 10 s of
        // uptime; an outline still empty then fails the assertion.
        long end = SystemClock.uptimeMillis() + 10_000;
        while (outline.isEmpty() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            element.contourPath.computeBounds(outline, true);
        }
        // Opaque pixels run from 20 to 79 inclusive; the expected bounds end at 80, the outer edge
        // of the last opaque column and row.
        assertEquals(new RectF(20, 20, 80, 80), outline);
    }

    @Test
    public void anOutlineReachesARightEdgeOffTheSamplingStep() {
        // 102 wide with the element's step of 4, opaque from 20 to the right edge.
        Bitmap cutout = Bitmap.createBitmap(102, 100, Bitmap.Config.ARGB_8888);
        for (int y = 20; y < 80; y++) {
            for (int x = 20; x < 102; x++) {
                cutout.setPixel(x, y, Color.RED);
            }
        }
        // 102 = 25 x 4 + 2, so samples every 4 px from 0 stop at 100; the expected right edge of
        // 102 shows the outline still reaches the picture's edge.
        StrokeResult stroke = StrokeGenerator.generate(RuntimeEnvironment.getApplication(), cutout, 4);

        RectF outline = new RectF();
        stroke.contourPath.computeBounds(outline, true);
        assertEquals(new RectF(20, 20, 102, 80), outline);
    }
}
