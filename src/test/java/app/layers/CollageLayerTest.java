/*
 * Restores a two-cell collage from JSON, feeds each restored pipe a one-colour picture, renders,
 * then drags the divider and renders again. Order matters: deserialize returns the pipes, their
 * listeners deliver the pictures, and updateBounds sets the 200 x 100 frame before any draw. A tap
 * selects a cell before the drag, which arrives as raw touch events.
 */
package app.layers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.fenvaro.photos.imageprocs.PipeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import imageedit.PipeGroup;

/**
 * A saved collage of two side-by-side cells is restored, its pictures arrive from the pipe and are
 * drawn each in its cell; dragging the divider of the selected cell widens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageLayerTest {
    /**
     * A 200 x 100 layer without borders whose two cells are given as fractions, [0,0,0.5,1] and
     * [0.5,0,1,1], so each is 100 px wide; the two linked vertical nodes at 0.5 form the shared
     * divider, and the two Uris name the cells' pictures.
     */
    private static final String SAVED = "{\"PARAMS\":{\"LayerWidth\":200,\"LayerHeight\":100,\"InnerBorderWidth\":0,\"OuterBorderWidth\":0},"
            + "\"Layout\":{\"Id\":1,\"Quadrangle\":[{\"Id\":1,\"Rect\":[0,0,0.5,1]},{\"Id\":2,\"Rect\":[0.5,0,1,1]}],"
            + "\"Node\":[{\"Id\":10,\"Horizontal\":false,\"Value\":0.5,\"Link\":11,\"Direction\":0,\"Edges\":[[1,2]]},"
            + "{\"Id\":11,\"Horizontal\":false,\"Value\":0.5,\"Link\":10,\"Direction\":0,\"Edges\":[[2,0]]}]},"
            + "\"ShapeElement\":[{\"Uri\":\"content://pictures/a\"},{\"Uri\":\"content://pictures/b\"}]}";

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static Bitmap render(CollageLayer layer) {
        Bitmap out = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(out));
        return out;
    }

    @Test
    public void picturesFillTheirCellsAndTheDividerMoves() {
        EditorHost host = new EditorHost(RuntimeEnvironment.getApplication());
        CollageLayer layer = new CollageLayer(host.getContext(), host);
        List<PipeGroup> pipes = layer.deserialize(JSON.parseObject(SAVED), PipeType.Preview);
        // Pipes are indexed in ShapeElement order, so pipe 0 gets red for the left cell and pipe 1
        // blue for the right.
        pipes.get(0).getListener().onSuccess(EditorHost.picture(Uri.parse("content://pictures/a"), Color.RED));
        pipes.get(1).getListener().onSuccess(EditorHost.picture(Uri.parse("content://pictures/b"), Color.BLUE));
        layer.updateBounds(true, 0, 0, 200, 100, null, false);

        Bitmap before = render(layer);
        // x 50 lies in the left cell (0 to 100), x 120 in the right (100 to 200).
        assertEquals(Color.RED, before.getPixel(50, 50));
        assertEquals(Color.BLUE, before.getPixel(120, 50));

        // The tap at (50, 50) selects the left cell; the drag then starts on the divider at x 100
        // and ends at x 130, a 30 px move.
        layer.onSingleTapUp(event(MotionEvent.ACTION_DOWN, 50, 50));
        layer.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 50));
        layer.onTouchEvent(event(MotionEvent.ACTION_MOVE, 130, 50));
        layer.onTouchEvent(event(MotionEvent.ACTION_UP, 130, 50));

        Bitmap after = render(layer);
        // With the divider moved to 130, x 120 now lies in the widened red cell while x 150 stays
        // in the narrowed blue one.
        assertEquals(Color.RED, after.getPixel(120, 50));
        assertEquals(Color.BLUE, after.getPixel(150, 50));
    }
}
