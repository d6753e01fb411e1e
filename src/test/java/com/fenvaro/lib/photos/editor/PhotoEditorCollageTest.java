/*
 * Starts the editor in collage mode with two pictures, as the home screen's collage button does,
 * waits for the collage layer, and checks that it is in the layer stack with a left and right
 * half, each holding the matching picked picture.
 */
package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

import app.layers.CollageLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The collage editor, started as the home screen's collage button starts it, opens on a bundled layout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorCollageTest {

    @Test
    public void twoPicturesOpenInTheFirstBundledLayout() throws Exception {
        Activity home = EditorTestStart.caller();
        // Writes two picture files for the caller and returns their Uris in order; index i is
        // expected in cell i below.
        ArrayList<Uri> picked = EditorTestStart.pictures(home, "picked", 2);
        EditorTestStart.launch(home, builder -> {
            builder.setImageUris(picked);
            builder.setContainEraser(true);
            builder.setEditorType("collage");
            builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
            builder.setShowStyle(false);
            builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem());
            builder.setNewMultiple(true);
        });
        // Waits until the collage layer is set, since every check below reads it; 150 is the wait
        // bound handed to the helper.
        PhotoEditorActivity editor = EditorTestStart.start(home, 150, e -> e.collageController != null);

        CollageLayer layer = editor.collageController;
        assertNotNull(layer);
        assertTrue(editor.editorConfig.getLayerStack().contains(layer));
        // layout_2.xml's first layout: the left and the right half.
        assertEquals(2, layer.shape.getCells().size());
        // A delta of 0 demands exact fractions: cell 0 spans 0 to 0.5 across and the full height,
        // and cell 1 spans 0.5 to 1.
        assertArrayEquals(new float[]{0f, 0f, 0.5f, 1f}, layer.shape.getCells().get(0).rect, 0f);
        assertArrayEquals(new float[]{0.5f, 0f, 1f, 1f}, layer.shape.getCells().get(1).rect, 0f);
        // Elements match cells by index, so element i must hold cell i and the i-th picked Uri,
        // keeping the picking order.
        for (int i = 0; i < 2; i++) {
            assertEquals(layer.shape.getCells().get(i), layer.elements.get(i).cell);
            assertEquals(picked.get(i), layer.elements.get(i).getImageUri());
        }
    }
}
