/*
 * Checks the preset cutout shapes in two ways. The first test parses every string in seven string
 * arrays through CutoutShapeItem and requires non-empty bounds within 0 to 24 on both axes. It
 * also requires at least 101 shapes in all. The second lays out a ShapeView around a 100x100
 * yellow bitmap, applies the second entry of the cutout_shape array and saves. It then checks the
 * bitmap and file path that the listener receives.
 */
package com.fenvaro.cutout.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.R;

/**
 * Every preset cutout shape is SVG path data that parses to a closed outline inside 24x24; the
 * shape view cuts the picture inside a shape out as a transparent PNG.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CutoutShapeItemTest {
    @Test
    public void everyPresetShapeParses() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int[] arrays = {R.array.cutout_shape, R.array.cutout_shape_base, R.array.cutout_shape_animal,
                R.array.cutout_shape_plant, R.array.cutout_shape_letter, R.array.cutout_shape_vehicle,
                R.array.cutout_shape_fruit};
        int count = 0;
        for (int id : arrays) {
            for (String data : res.getStringArray(id)) {
                CutoutShapeItem item = new CutoutShapeItem();
                item.setName(data);
                // Bounds are taken from the parsed Path; each assertion carries the data string as
                // its message, so a failure names the shape that broke.
                Path path = item.getPath();
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                assertFalse(data, bounds.isEmpty());
                assertTrue(data, bounds.left >= 0 && bounds.top >= 0 && bounds.right <= 24 && bounds.bottom <= 24);
                count++;
            }
        }
        // 12 plus 89 sets a floor of 101 shapes across all arrays.
        assertTrue(count >= 12 + 89);
    }

    @Test
    public void shapeViewCutsTheShapeOut() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.fenvaro.cutout.view.ShapeView view = new com.fenvaro.cutout.view.ShapeView(context);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.YELLOW);
        view.setBitmap(picture);
        // Width is fixed at 200 and height may go up to 300; the view is expected to settle at 200
        // high, square like the bitmap.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        assertTrue(view.getHeight() == 200);
        CutoutShapeItem circle = new CutoutShapeItem();
        // The second entry of cutout_shape is used.
        circle.setName(context.getResources().getStringArray(R.array.cutout_shape)[1]);
        view.setShapePath(circle.getPath());
        // One-element arrays let the anonymous listener hand its result back to the test.
        final android.graphics.Bitmap[] out = new android.graphics.Bitmap[1];
        final String[] file = new String[1];
        view.setShapeViewListener(new com.fenvaro.cutout.view.ShapeView.ShapeViewListener() {
            public void onCutoutResult(android.graphics.Bitmap result, String path, CutoutInfo info) {
                out[0] = result;
                file[0] = path;
            }

            public void hideProgress() {
            }
        });
        // The assertions read the arrays right after save(), so the listener must have been called
        // before save returns.
        view.save();
        // 60% of the picture: a 60 px circle, transparent in its bounding box's corners.
        assertTrue(Math.abs(out[0].getWidth() - 60) <= 1);
        assertTrue(android.graphics.Color.alpha(out[0].getPixel(1, 1)) == 0);
        assertTrue(out[0].getPixel(30, 30) == android.graphics.Color.YELLOW);
        assertTrue(new java.io.File(file[0]).length() > 0);
    }
}
