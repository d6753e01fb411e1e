/*
 * Sends a three-event horizontal stroke through a minimal BaseEditorView host into a BrushLayer,
 * then checks the rendered pixels. The layer must be bounded, shown and added to the host's stack
 * before the touches, because the events go to the host, which routes them to its layers. Drawing
 * is done by the host's drawContent, the same two-pass order the editor uses, so the stroke's
 * element is part of the output.
 */
package app.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.JsonWriter;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import imageedit.BaseEditorView;
import imageedit.ElementEffect;
import imageedit.LayerPipeline;

/** A finger stroke on the brush layer, routed by the editor view, paints the mask's pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushLayerTest {

    /**
     * Every override except drawContent is empty or returns null, so layout, bounds, selection and
     * serialization callbacks do nothing here.
     */
    static class Host extends BaseEditorView {
        Host(Context context) {
            super(context);
        }

        @Override public void onLayout(boolean changed, float l, float t, float r, float b, boolean forced) { }
        @Override public void updateBounds(RectF a, RectF b, RectF c, boolean animate) { }
        @Override public void drawContent(Canvas canvas) {
            // as the editor draws its stack: each layer, then each layer's overlays (the elements)
            for (ElementEffect layer : getLayerStack()) layer.draw(canvas);
            // Overlays run only after every layer's base draw, so an element created by a stroke
            // is painted on top of all layers.
            for (ElementEffect layer : getLayerStack()) layer.onDrawOverLay(canvas);
        }
        @Override public void onResize(int action, int position) { }
        @Override public void refresh() { }
        @Override public void selectLayer(int depth) { }
        @Override public void onScrollChanged(int left, int top) { }
        @Override public void onSizeChanged(int w, int h) { }
        @Override public LayerPipeline deSerialize(JSONObject json, PipeType type) { return null; }
        @Override public void serialize(JsonWriter writer) { }
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; the last argument is the meta
        // state, 0 meaning no modifier keys.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void strokePaintsTheMask() {
        Host host = new Host(RuntimeEnvironment.getApplication());
        BrushLayer layer = new BrushLayer(host.getContext(), host);
        RectF bounds = new RectF(0, 0, 100, 100);
        // The same 100 x 100 rect is given for all three bounds, so touch coordinates map straight
        // onto pixels of the 100 x 100 bitmap below.
        layer.updateBounds(bounds, bounds, bounds, false);
        layer.setShowLayer(true); // as the draw tool opens it: shown and locked, the layer takes the strokes
        host.getLayerStack().add(layer);

        // The stroke runs along y = 50 from x 10 through 50 to 90; the two false flags are the
        // same in every call.
        host.handleTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 50), false, false);
        host.handleTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 50), false, false);
        host.handleTouchEvent(event(MotionEvent.ACTION_UP, 90, 50), false, false);

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        host.drawContent(new Canvas(bitmap));
        // One down-move-up sequence must yield exactly one element; (50, 50) lies on the stroke
        // and needs some alpha, while (50, 5) is 45 px away and must stay fully transparent.
        assertEquals(1, layer.getElementList().size());
        assertNotEquals(0, Color.alpha(bitmap.getPixel(50, 50)));
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 5)));
    }
}
