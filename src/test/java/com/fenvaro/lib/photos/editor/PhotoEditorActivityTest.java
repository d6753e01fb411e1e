package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The editor opens on the picture the home screen picked, as the home screen starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorActivityTest {

    private Uri picked;

    /** Starts the single editor on a 64x48 picture as the home screen's tool buttons do. */
    private PhotoEditorActivity open(int functionType) throws Exception {
        Activity home = EditorTestStart.caller();
        picked = EditorTestStart.write(home, "picked.png", EditorTestStart.picture());
        EditorTestStart.launchSingle(home, picked, builder -> {
            builder.setCategoryFunctionType(functionType);
            builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
            builder.setFollowSystem(PhotoEditorLauncher.isFollowSystem());
            builder.setShowSetting(false);
        });
        // The editor reads its settings on a worker thread, then loads the picture into its layer.
        PhotoEditorActivity editor = EditorTestStart.start(home, 150, EditorTestStart::pictureShown);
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
        // the home screen asked for no settings button
        assertFalse(editor.toolbar.getMenu().findItem(R.id.editor_toolbar_setting).isVisible());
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
