package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.fenvaro.photos.imageprocs.ProcessingService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.layers.CollageLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The collage editor, started as the home screen's collage button starts it, opens on a bundled layout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorCollageTest {

    @Test
    public void twoPicturesOpenInTheFirstBundledLayout() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Uri> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(home.getCacheDir(), "picked" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(Uri.fromFile(file));
        }
        PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(home);
        builder.setImageUris(picked);
        builder.setContainEraser(true);
        builder.setEditorType("collage");
        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
        builder.setShowStyle(false);
        builder.setFollowSystem(PhotoEditorLauncher.isDebug());
        builder.setNewMultiple(true);
        builder.build().start();
        Intent intent = shadowOf(home).getNextStartedActivity();

        ProcessingService service = Robolectric.buildService(ProcessingService.class).create().get();
        ComponentName name = new ComponentName(home.getApplication(), ProcessingService.class);
        shadowOf(home.getApplication()).setComponentNameAndServiceForBindService(name, service.onBind(null));
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).create();
        // On a device, binding an already bound connection again delivers no second connection.
        shadowOf(home.getApplication()).declareComponentUnbindable(name);
        PhotoEditorActivity editor = controller.start().postCreate(null).resume().visible().get();
        for (int i = 0; i < 150 && editor.collageController == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        CollageLayer layer = editor.collageController;
        assertNotNull(layer);
        assertTrue(editor.editorConfig.getLayerStack().contains(layer));
        // layout_2.xml's first layout: the left and the right half.
        assertEquals(2, layer.shape.getCells().size());
        assertArrayEquals(new float[]{0f, 0f, 0.5f, 1f}, layer.shape.getCells().get(0).rect, 0f);
        assertArrayEquals(new float[]{0.5f, 0f, 1f, 1f}, layer.shape.getCells().get(1).rect, 0f);
        for (int i = 0; i < 2; i++) {
            assertEquals(layer.shape.getCells().get(i), layer.elements.get(i).cell);
            assertEquals(picked.get(i), layer.elements.get(i).getImageUri());
        }
    }
}
