/*
 * Builds a 400 x 100 row template of two slots in code, hands each slot its picture through the
 * preview pipe and draws into a 200 x 50 bitmap. The slot paths are in template units, so the
 * pixel checks pass only if the template is scaled to the half-size frame.
 */
package app.layers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import imageedit.FilterItem;
import imageedit.LayerPipeline;
import splicing.ShapePath;
import splicing.SplicingShape;

/** Two pictures spliced in a row: each one, rendered by the pipe, fills its slot of the template. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplicingLayerTest {

    @Test
    public void picturesLieSideBySide() {
        EditorHost host = new EditorHost(RuntimeEnvironment.getApplication());
        SplicingLayer layer = new SplicingLayer(host.getContext(), host);
        SplicingShape row = new SplicingShape(7);
        row.setWidth(400);
        row.setHeight(100);
        row.addPath(new ShapePath(1, "M0,0 H200 V100 H0 Z", 400, 100));
        row.addPath(new ShapePath(2, "M200,0 H400 V100 H200 Z", 400, 100));
        layer.setShape(row, false);
        Uri left = Uri.parse("content://pictures/left");
        Uri right = Uri.parse("content://pictures/right");
        layer.setImages(Arrays.asList(left, right));

        LayerPipeline pipe = layer.createPreviewPipe();
        for (Object o : pipe.getItems()) {
            // getItems is used raw here, so each item is cast; colour follows the Uri, green for
            // left and magenta for right.
            FilterItem item = (FilterItem) o;
            item.getListener().onSuccess(EditorHost.picture(item.getUri(), item.getUri().equals(left) ? Color.GREEN : Color.MAGENTA));
        }
        // The 200 x 50 frame is half the template, so slot 0..200 maps to 0..100 and slot 200..400
        // to 100..200.
        layer.updateBounds(true, 0, 0, 200, 50, null, false);

        Bitmap out = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(out));
        // x 40 falls in the left half and x 160 in the right, both at mid-height.
        assertEquals(Color.GREEN, out.getPixel(40, 25));
        assertEquals(Color.MAGENTA, out.getPixel(160, 25));
    }
}
