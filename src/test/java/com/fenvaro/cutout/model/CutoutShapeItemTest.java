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
 * Every preset cutout shape is SVG path data that parses to a closed outline inside 24x24.
 */
@RunWith(RobolectricTestRunner.class)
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
                Path path = item.getPath();
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                assertFalse(data, bounds.isEmpty());
                assertTrue(data, bounds.left >= 0 && bounds.top >= 0 && bounds.right <= 24 && bounds.bottom <= 24);
                count++;
            }
        }
        assertTrue(count >= 12 + 89);
    }
}
