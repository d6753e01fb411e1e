package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.fenvaro.lib.photos.editor.view.CurvesEditorFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.photos.imageprocs.ProcessingService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Panels opened from the bottom menus of the editor the home screen starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorPanelsTest {

    /** Starts the single editor on a 64x48 picture as the home screen does; its processing service has not connected yet. */
    private PhotoEditorActivity openUnconnected() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(home);
        builder.setSingleImageUri(Uri.fromFile(file));
        builder.setEditorType("single");
        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
        builder.setShowSetting(false);
        builder.build().start();
        Intent intent = shadowOf(home).getNextStartedActivity();

        shadowOf(home.getApplication()).declareComponentUnbindable(new ComponentName(home.getApplication(), ProcessingService.class));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return editor;
    }

    @Test
    public void theCurvesToolOpensBeforeTheHistoryIsConnected() throws Exception {
        PhotoEditorActivity editor = openUnconnected();

        editor.panelListener.onCurves();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(editor.currentFragment instanceof CurvesEditorFragment);
        assertTrue(editor.currentFragment.isAdded());
    }

    /** Starts a multi-picture editor of the given type on two pictures as the gallery's startEditor does; its processing service does not connect. */
    private PhotoEditorActivity openMultiple(String type) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(home.getCacheDir(), "picked" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(file));
        }
        PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(home);
        builder.setImageUris(uris);
        builder.setEditorType(type);
        builder.setNewMultiple(true);
        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
        builder.build().start();
        shadowOf(home.getApplication()).declareComponentUnbindable(new ComponentName(home.getApplication(), ProcessingService.class));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return editor;
    }

    @Test
    public void theCollagePosterAndSplicingMenusOpenTheirPanels() throws Exception {
        PhotoEditorActivity collage = openMultiple("collage");
        collage.panelListener.onMultipleLayout(true);
        collage.panelListener.onBorder();
        collage.panelListener.onFreeLayout();
        collage.panelListener.onAspectRatio();
        collage.panelListener.onLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(collage.currentFragment instanceof LayoutPageFragment);
        assertTrue(collage.currentFragment.isAdded());

        PhotoEditorActivity poster = openMultiple("poster");
        poster.panelListener.onPosterTheme(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(poster.currentFragment.isAdded());

        PhotoEditorActivity splicing = openMultiple("splicing");
        splicing.panelListener.onSplicingTheme(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(splicing.currentFragment.isAdded());
    }
}
