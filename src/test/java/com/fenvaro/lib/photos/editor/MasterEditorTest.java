/*
 * Tests how MasterEditor's layer stack round-trips through JSON. deSerialize builds the layers and
 * returns a pipeline; onBoundsChanged or onLayout then sizes the layers, drawContent paints them
 * and serialize writes JSON back, which fastjson parses for the asserts. The processing service
 * never runs: the first test hands pictures to the pipes' listeners itself. Each test builds its
 * own editor, so no state passes between tests, and native graphics mode makes the drawn pixels
 * real enough to check.
 */
package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.StringWriter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.layers.CollageLayer;
import app.layers.CollageSizeController;
import app.layers.DualExposureLayer;
import sticker.StickerItem;
import history.HistoryItem;
import imageedit.LayerPipeline;
import imageedit.PipeGroup;

/**
 * A saved collage editor (a background and a collage) is restored into the layer stack in order,
 * the collage's pictures come through its pipe and are drawn, and saving writes the same bounds
 * and layers again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MasterEditorTest {
    /**
     * A 200x100 collage split into two halves: quadrangle 1 covers x 0 to 0.5 and quadrangle 2
     * covers x 0.5 to 1, each with a picture URI. The first test feeds the two pipes in this same
     * order, red for a and blue for b.
     */
    private static final String COLLAGE = "{\"LAYER\":\"COLLAGE\",\"PARAMS\":{\"LayerWidth\":200,\"LayerHeight\":100,\"InnerBorderWidth\":0,\"OuterBorderWidth\":0},"
            + "\"Layout\":{\"Id\":1,\"Quadrangle\":[{\"Id\":1,\"Rect\":[0,0,0.5,1]},{\"Id\":2,\"Rect\":[0.5,0,1,1]}],"
            + "\"Node\":[{\"Id\":10,\"Horizontal\":false,\"Value\":0.5,\"Link\":11,\"Direction\":0,\"Edges\":[[1,2]]},"
            + "{\"Id\":11,\"Horizontal\":false,\"Value\":0.5,\"Link\":10,\"Direction\":0,\"Edges\":[[2,0]]}]},"
            + "\"ShapeElement\":[{\"Uri\":\"content://pictures/a\"},{\"Uri\":\"content://pictures/b\"}]}";
    /**
     * The background's COLOR, -16711936, is 0xFF00FF00, the same int as Color.GREEN, which the
     * first test expects to be written back unchanged. The background comes before the collage,
     * and that order sets the stack indices the tests check.
     */
    private static final String SAVED = "{\"Bounds\":{\"Left\":0,\"Right\":200,\"Top\":0,\"Bottom\":100},\"Layers\":["
            + "{\"LAYER\":\"BACKGROUND\",\"PARAMS\":{\"SHOW_COLOR\":true,\"COLOR\":-16711936,\"TRANSPARENT\":false}},"
            + COLLAGE + "]}";

    /**
     * Builds the result a pipe's listener receives on success: a 40x40 bitmap of one colour,
     * tagged with the URI of the shape element it belongs to.
     */
    private static HistoryItem picture(String uri, int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        HistoryItem item = new HistoryItem();
        item.setUri(Uri.parse(uri));
        item.setBitmap(bitmap);
        return item;
    }

    @Test
    public void aSavedCollageIsRestoredDrawnAndSavedAgain() throws Exception {
        MasterEditor editor = new MasterEditor(RuntimeEnvironment.getApplication(), null);
        LayerPipeline pipeline = editor.deSerialize(JSON.parseObject(SAVED), PipeType.Preview);

        // Two JSON layers give two stack entries in saved order; the background entry is restored
        // as a CollageSizeController.
        assertEquals(2, editor.getLayerStack().size());
        assertTrue(editor.getLayerStack().get(0) instanceof CollageSizeController);
        assertTrue(editor.getLayerStack().get(1) instanceof CollageLayer);
        // the collage's pipes make the primary pipe, one the service dispatches; no overlay layer made a secondary one
        assertEquals(1, pipeline.getItems().size());
        // The unchecked cast reads the primary pipe's groups, which are in ShapeElement order, so
        // index 0 is picture a.
        List<PipeGroup> pipes = ((LayerPipeline<PipeGroup>) pipeline.getItems().get(0)).getItems();
        pipes.get(0).getListener().onSuccess(picture("content://pictures/a", Color.RED));
        pipes.get(1).getListener().onSuccess(picture("content://pictures/b", Color.BLUE));

        // The bounds must be set before drawing. With 200x100 bounds the halves split at x = 100,
        // so pixel (50, 50) falls in the red picture and (150, 50) in the blue one.
        editor.onBoundsChanged(0, 0, 200, 100, false);
        Bitmap out = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        editor.drawContent(new Canvas(out));
        assertEquals(Color.RED, out.getPixel(50, 50));
        assertEquals(Color.BLUE, out.getPixel(150, 50));

        StringWriter text = new StringWriter();
        editor.serialize(new JsonWriter(text));
        JSONObject saved = JSON.parseObject(text.toString());
        assertEquals(200f, saved.getJSONObject("Bounds").getFloatValue("Right"), 0f);
        JSONArray layers = saved.getJSONArray("Layers");
        assertEquals("BACKGROUND", layers.getJSONObject(0).getString("LAYER"));
        assertEquals(Color.GREEN, layers.getJSONObject(0).getJSONObject("PARAMS").getIntValue("COLOR"));
        assertEquals("COLLAGE", layers.getJSONObject(1).getString("LAYER"));
        assertEquals(2, layers.getJSONObject(1).getJSONArray("ShapeElement").size());
    }

    @Test
    public void aLayerDraggedInTheLayerListIsSavedInItsNewPlace() throws Exception {
        MasterEditor editor = new MasterEditor(RuntimeEnvironment.getApplication(), null);
        editor.deSerialize(JSON.parseObject(SAVED), PipeType.Preview);

        // the collage goes under the background
        assertTrue(editor.moveLayer(1, 0));
        editor.onMoveFinished();
        assertFalse(editor.moveLayer(2, 0));

        StringWriter text = new StringWriter();
        editor.serialize(new JsonWriter(text));
        JSONArray layers = JSON.parseObject(text.toString()).getJSONArray("Layers");
        assertEquals("COLLAGE", layers.getJSONObject(0).getString("LAYER"));
        assertEquals("BACKGROUND", layers.getJSONObject(1).getString("LAYER"));
    }

    @Test
    public void aViewSqueezedToNothingLeavesATextWhereItWas() throws Exception {
        MasterEditor editor = new MasterEditor(RuntimeEnvironment.getApplication(), null);
        // The text's matrix has scale 1 and translation (30, 20), inside bounds that start at the
        // origin.
        editor.deSerialize(JSON.parseObject("{\"Bounds\":{\"Left\":0,\"Right\":200,\"Top\":0,\"Bottom\":100},\"Layers\":["
                + "{\"LAYER\":\"Text\",\"isShowLayer\":true,\"TextElement\":[{\"matrix\":[1,0,30,0,1,20,0,0,1],\"text\":\"Hi\",\"size\":64}]}]}"), PipeType.Preview);
        editor.onLayout(true, 0, 0, 200, 100, false);
        // a panel taller than the screen squeezes the view to nothing, then it has its size again
        editor.onLayout(true, 0, 0, 0, 0, false);
        editor.onLayout(true, 0, 0, 200, 100, false);

        StringWriter text = new StringWriter();
        editor.serialize(new JsonWriter(text));
        JSONArray matrix = JSON.parseObject(text.toString()).getJSONArray("Layers").getJSONObject(0)
                .getJSONArray("TextElement").getJSONObject(0).getJSONArray("matrix");
        assertEquals(1f, matrix.getFloatValue(0), 0.001f);
        assertEquals(30f, matrix.getFloatValue(2), 0.001f);
        assertEquals(20f, matrix.getFloatValue(5), 0.001f);
    }

    @Test
    public void aTextSavedInBoundsOffTheCornerKeepsItsPlaceInThem() throws Exception {
        // saved 200x100 bounds from (10, 10), a text 20 and 10 into them; laid out at the same size from (0, 0)
        MasterEditor editor = new MasterEditor(RuntimeEnvironment.getApplication(), null);
        // The text sits 20 across and 10 down inside bounds that start at (10, 10); its absolute
        // translation is (30, 20).
        editor.deSerialize(JSON.parseObject("{\"Bounds\":{\"Left\":10,\"Right\":210,\"Top\":10,\"Bottom\":110},\"Layers\":["
                + "{\"LAYER\":\"Text\",\"isShowLayer\":true,\"TextElement\":[{\"matrix\":[1,0,30,0,1,20,0,0,1],\"text\":\"Hi\",\"size\":64}]}]}"), PipeType.Preview);
        editor.onLayout(true, 0, 0, 200, 100, false);

        StringWriter text = new StringWriter();
        editor.serialize(new JsonWriter(text));
        JSONArray matrix = JSON.parseObject(text.toString()).getJSONArray("Layers").getJSONObject(0)
                .getJSONArray("TextElement").getJSONObject(0).getJSONArray("matrix");
        // Laid out from (0, 0) at the same size, the text keeps its offset inside the bounds, so
        // its translation becomes 30 - 10 = 20 and 20 - 10 = 10.
        assertEquals(20f, matrix.getFloatValue(2), 0.001f);
        assertEquals(10f, matrix.getFloatValue(5), 0.001f);
    }

    @Test
    public void aDualExposurePictureIsSavedWithTheBlendItIsDrawnWith() throws Exception {
        // a new dual exposure picture, its blend never picked, written and read back as the save does
        MasterEditor editor = new MasterEditor(RuntimeEnvironment.getApplication(), null);
        // The layer goes straight onto the stack without deSerialize, so whatever blend it draws
        // with comes from addElement alone.
        DualExposureLayer dual = new DualExposureLayer(RuntimeEnvironment.getApplication(), editor);
        dual.addElement(new StickerItem(0L, "sticker", "/pictures/second.png"), true, 200, 100);
        editor.getLayerStack().add(dual);
        StringWriter text = new StringWriter();
        editor.serialize(new JsonWriter(text));
        MasterEditor saved = new MasterEditor(RuntimeEnvironment.getApplication(), null);
        // Loading back with PipeType.Final, as the save does, must restore the same blend mode on
        // the element's paint.
        saved.deSerialize(JSON.parseObject(text.toString()), PipeType.Final);

        assertEquals(dual.elements.get(0).paint.getXfermode(),
                ((DualExposureLayer) saved.getLayerStack().get(0)).elements.get(0).paint.getXfermode());
    }
}
