/*
 * Checks the mosaic panel from a painted stroke to the pixels it changes. The test puts a
 * horizontal stroke into the host's paths, adds the panel with matching 200x200 image and view
 * sizes so the stroke maps one-to-one, and presses OK. It takes the resulting MOSAIC history step
 * and replays it on a test image through BrushFilter. Native graphics mode makes the pixel reads
 * real.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.SinglePathData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.editor.effects.BrushFilter;
import app.editor2.EditorFilterManager;
import editor.model.DrawPath;
import history.HistoryRecord;

/** The mosaic panel records the painted strokes as a mosaic step, which pixelates just them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryMosaicFragmentTest {

    @Test
    public void okPixelatesThePaintedStroke() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        // A 30-wide stroke along y = 100 from x = 20 to 180, in draw mode 1, added before the
        // fragment so the panel sees it.
        DrawPath line = new DrawPath("stroke");
        line.moveTo(20, 100);
        line.lineTo(180, 100);
        SinglePathData stroke = new SinglePathData();
        stroke.setLineImagePath(line);
        stroke.setSize(30);
        stroke.setDrawMode(1);
        host.paths.add(stroke);

        Bundle args = new Bundle();
        args.putInt("key_image_width", 200);
        args.putInt("key_image_height", 200);
        args.putFloat("key_view_width", 200f);
        args.putFloat("key_view_height", 200f);
        CategoryMosaicFragment fragment = new CategoryMosaicFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.okButton.performClick();

        HistoryRecord step = (HistoryRecord) host.last("IController.applyOperation")[0];
        assertEquals(HistorySteps.HistoryIds.MOSAIC, step.getHistoryId());
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Every pixel gets its own colour (red = x, green = y, blue mixes both), so
                // averaging into mosaic blocks changes them; on a flat colour the mosaic would
                // leave the pixels as they were.
                image.setPixel(x, y, Color.rgb(x, y, (x * 7 + y * 3) % 256));
            }
        }
        Bitmap before = image.copy(Bitmap.Config.ARGB_8888, false);
        new BrushFilter().drawBrushStep(step, image, new EditorFilterManager(host, false));

        int changed = 0;
        // Samples the 140 pixels from x = 30 to 169 on the stroke's centre line, away from its
        // ends, and requires more than 100 of them to change.
        for (int x = 30; x < 170; x++) {
            if (image.getPixel(x, 100) != before.getPixel(x, 100)) changed++;
        }
        assertTrue("stroke pixels changed: " + changed, changed > 100);
        // Rows 20 and 180 lie 80 pixels from the stroke centre, far beyond its half-width of 15,
        // so they must stay untouched.
        assertEquals(before.getPixel(100, 20), image.getPixel(100, 20));
        assertEquals(before.getPixel(100, 180), image.getPixel(100, 180));
    }
}
