/*
 * Robolectric test with native graphics that paints one mosaic brush stroke across a gradient
 * picture through BrushFilter, then checks pixels inside and outside the stroke. It builds the
 * chain a brush step needs: a DrawPath in a SinglePathData, that data in a PaintHistoryItem with
 * the pixelate effect, and the item in a HistoryRecord. drawBrushStep applies that record to the
 * bitmap passed in.
 */
package app.editor.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.fenvaro.photos.imageprocs.model.SinglePathData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.editor2.EditorFilterManager;
import app.filter.FilterParams;
import editor.model.DrawPath;
import history.HistoryRecord;
import history.PaintHistoryItem;

/** The mosaic brush pixelates the picture where the stroke went, and nowhere else. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushFilterTest {

    @Test
    public void mosaicStrokePixelatesUnderTheStrokeOnly() {
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // Every pixel differs, with red at 4x and green at 4y, so any two pixels sharing a
                // colour were made equal by the filter.
                picture.setPixel(x, y, Color.rgb(x * 4, y * 4, 128));
            }
        }
        DrawPath stroke = new DrawPath("single_data_path");
        // A horizontal line at y 16 across the full width; at size 24 it covers about y 4 to 28.
        stroke.moveTo(0f, 16f);
        stroke.lineTo(64f, 16f);
        SinglePathData path = new SinglePathData();
        path.setLineImagePath(stroke);
        path.setDrawMode(DrawModeHolder.DrawModeValue.getStrokeDrawMode());
        path.setSize(24f);
        List<SinglePathData> paths = new ArrayList<>();
        paths.add(path);

        PaintHistoryItem paint = new PaintHistoryItem();
        paint.setPaths(paths);
        paint.setEffectType(BrushFilter.BrushTypes.BrushType.getPixelateType());
        // Image, effect and crop sizes all match the 64 by 64 bitmap.
        paint.setImageWidth(64f);
        paint.setImageHeight(64f);
        paint.setEffectWidth(64f);
        paint.setEffectHeight(64f);
        paint.setCropRect(new RectF(0f, 0f, 64f, 64f));
        HistoryRecord step = new HistoryRecord();
        step.setGpuParameter(new FilterParams());
        step.setSmoothItem(paint);

        new BrushFilter().drawBrushStep(step, picture,
                new EditorFilterManager(RuntimeEnvironment.getApplication(), false));

        // Under the stroke one 8-pixel mosaic cell has one colour.
        assertEquals(picture.getPixel(9, 9), picture.getPixel(14, 14));
        // Away from it the picture keeps its own pixels.
        assertNotEquals(picture.getPixel(9, 50), picture.getPixel(14, 55));
        // (10, 50) lies well below the stroke and keeps its gradient value: red 10 * 4 = 40, green
        // 50 * 4 = 200.
        assertEquals(Color.rgb(40, 200, 128), picture.getPixel(10, 50));
    }
}
