package com.fenvaro.lib.photos.editor;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The editor opens on the picture the home screen picked, as the home screen starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorActivityTest {

    private Uri picked;

    /** Starts the single editor on a 64x48 picture as the home screen's tool buttons do. */
    private PhotoEditorActivity open(int functionType) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picked = Uri.fromFile(file);

        PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(home);
        builder.setSingleImageUri(picked);
        builder.setEditorType("single");
        builder.setCategoryFunctionType(functionType);
        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
        builder.setFollowSystem(PhotoEditorLauncher.isDebug());
        builder.setShowSetting(false);
        builder.build().start();
        Intent intent = shadowOf(home).getNextStartedActivity();

        // The editor binds the processing service; Robolectric is told which binder to hand over.
        ProcessingService service = Robolectric.buildService(ProcessingService.class).create().get();
        ComponentName name = new ComponentName(home.getApplication(), ProcessingService.class);
        shadowOf(home.getApplication()).setComponentNameAndServiceForBindService(name, service.onBind(null));
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).create();
        // On a device, binding an already bound connection again delivers no second connection.
        shadowOf(home.getApplication()).declareComponentUnbindable(name);
        PhotoEditorActivity editor = controller.start().postCreate(null).resume().visible().get();

        // The editor reads its settings on a worker thread, then loads the picture into its layer.
        for (int i = 0; i < 150 && (editor.adjustmentState == null || editor.adjustmentState.getImageWidth() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return editor;
    }

    @Test
    public void opensOnThePickedPicture() throws Exception {
        PhotoEditorActivity editor = open(-1);

        assertNotNull(editor.adjustmentState);
        assertEquals(picked, editor.adjustmentState.imageUri);
        assertTrue(editor.editorConfig.getLayerStack().contains(editor.adjustmentState));
        assertEquals(64, editor.adjustmentState.getImageWidth());
    }

    @Test
    public void theCropToolOpensOnThePictureOnceAndKeepsItOnOk() throws Exception {
        PhotoEditorActivity editor = open(6);

        assertTrue(editor.bottomMenuFragment.isAdded());
        assertEquals(64, editor.bottomMenuFragment.getArguments().getInt("key_image_width"));
        assertEquals(-1, editor.pendingAction);

        // Its OK keeps the picture in the editor.
        editor.bottomMenuFragment.getView().findViewById(EditorResourceIds.editor_cropOk).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(editor.editorConfig.getLayerStack().contains(editor.adjustmentState));
    }
}
