/*
 * Opens panels by calling the editor's panel-listener methods directly on editors the service has
 * not reached, and checks each panel fragment ends up added. One test uses the single editor
 * started before its processing service connects. The other starts collage, poster and splicing
 * editors on two pictures each and opens their panels. Each open is followed by a fixed idle of
 * the main looper, which lets fragment transactions run.
 */
package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.fenvaro.lib.photos.editor.view.CurvesEditorFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Panels opened from the bottom menus of the editor the home screen starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorPanelsTest {

    /** Starts the single editor on a 64x48 picture as the home screen does; its processing service has not connected yet. */
    private PhotoEditorActivity openUnconnected() throws Exception {
        Activity home = EditorTestStart.caller();
        EditorTestStart.launchSingle(home, EditorTestStart.write(home, "picked.png", EditorTestStart.picture()), builder -> {
            builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
            builder.setShowSetting(false);
        });
        // The `false` start returns the editor without waiting for a shown picture, so the service
        // connection is still pending when it returns.
        PhotoEditorActivity editor = EditorTestStart.start(home, false);
        // 100 ms lets the activity's posted start-up work run without moving on to a connection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return editor;
    }

    @Test
    public void theCurvesToolOpensBeforeTheHistoryIsConnected() throws Exception {
        PhotoEditorActivity editor = openUnconnected();

        editor.panelListener.onCurves();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The curves panel must become the current fragment and be attached even though no history
        // is connected yet.
        assertTrue(editor.currentFragment instanceof CurvesEditorFragment);
        assertTrue(editor.currentFragment.isAdded());
    }

    /** Starts a multi-picture editor of the given type on two pictures as the gallery's startEditor does; its processing service does not connect. */
    private PhotoEditorActivity openMultiple(String type) throws Exception {
        Activity home = EditorTestStart.caller();
        // Two pictures written under the "picked" prefix, handed over as the editor's image URIs.
        ArrayList<Uri> uris = EditorTestStart.pictures(home, "picked", 2);
        EditorTestStart.launch(home, builder -> {
            builder.setImageUris(uris);
            builder.setEditorType(type);
            builder.setNewMultiple(true);
            builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
        });
        PhotoEditorActivity editor = EditorTestStart.start(home, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return editor;
    }

    @Test
    public void theCollagePosterAndSplicingMenusOpenTheirPanels() throws Exception {
        PhotoEditorActivity collage = openMultiple("collage");
        // Several layout menus are opened in a row, and the last, `onLayout`, decides the panel
        // checked below.
        collage.panelListener.onMultipleLayout(true);
        collage.panelListener.onBorder();
        collage.panelListener.onFreeLayout();
        collage.panelListener.onAspectRatio();
        collage.panelListener.onLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(collage.currentFragment instanceof LayoutPageFragment);
        assertTrue(collage.currentFragment.isAdded());

        // A fresh editor for each type, so each menu is checked apart from the previous one's
        // panels.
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
