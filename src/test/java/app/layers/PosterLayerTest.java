/*
 * Builds a 100 x 200 poster of two square slots in code, gives each its photo through the preview
 * pipe, renders, then selects both slots and swaps them. swapSelected needs an IController, so the
 * test supplies a dynamic proxy that answers loadBitmap with the effect stack a fresh PipeContext
 * holds for the Uri asked, and null for every other method.
 */
package app.layers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import com.fenvaro.lib.photos.editor.controller.IController;
import history.PipeContext;

import imageedit.FilterItem;
import imageedit.LayerPipeline;
import shape.PathShape;
import shape.PosterShape;

/**
 * A poster of two slots (top and bottom): its photos fill their slots; picking the second slot
 * while the first is selected and swapping exchanges the photos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterLayerTest {

    private static MotionEvent event(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN events are built; both the tap and the selection are given a position
        // alone.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    private static Bitmap render(PosterLayer layer) {
        Bitmap out = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(out));
        return out;
    }

    @Test
    public void photosFillTheirSlotsAndSwap() {
        EditorHost host = new EditorHost(RuntimeEnvironment.getApplication());
        PosterLayer layer = new PosterLayer(host.getContext(), host);
        PosterShape poster = new PosterShape(3);
        poster.setWidth(100);
        poster.setHeight(200);
        // Top slot spans 10 to 90 on both axes, bottom slot 10 to 90 across and 110 to 190 down,
        // both in the poster's 100 x 200 units.
        poster.addPathShape(new PathShape(1, "M10,10 H90 V90 H10 Z", 100, 200));
        poster.addPathShape(new PathShape(2, "M10,110 H90 V190 H10 Z", 100, 200));
        layer.setPosterShape(poster);
        Uri top = Uri.parse("content://pictures/top");
        Uri bottom = Uri.parse("content://pictures/bottom");
        layer.restoreImages(Arrays.asList(top, bottom));
        LayerPipeline<FilterItem> pipe = layer.createPreviewPipe();
        // Each item is answered by its own Uri, red for top and blue for bottom, so the result
        // does not depend on item order.
        for (FilterItem item : pipe.getItems()) {
            item.getListener().onSuccess(EditorHost.picture(item.getUri(), item.getUri().equals(top) ? Color.RED : Color.BLUE));
        }
        layer.updateBounds(true, 0, 0, 100, 200, null, false);

        Bitmap before = render(layer);
        // (50, 50) lies in the top slot, (50, 150) in the bottom one.
        assertEquals(Color.RED, before.getPixel(50, 50));
        assertEquals(Color.BLUE, before.getPixel(50, 150));

        // The tap selects the top slot; selectElementsAt then picks the bottom slot while the top
        // is selected, giving the swap its two slots.
        layer.onSingleTapUp(event(50, 50));
        layer.selectElementsAt(event(50, 150), 0);
        // The activity answers the swap with the processing service's effect stacks of both images.
        PipeContext stacks = new PipeContext();
        IController activity = (IController) Proxy.newProxyInstance(IController.class.getClassLoader(),
                new Class<?>[]{IController.class},
                (proxy, method, args) -> "loadBitmap".equals(method.getName()) ? stacks.getStack((Uri) args[0]) : null);
        layer.swapSelected(activity);

        Bitmap after = render(layer);
        // After the swap the two colours have traded places at the same two points.
        assertEquals(Color.BLUE, after.getPixel(50, 50));
        assertEquals(Color.RED, after.getPixel(50, 150));
    }
}
