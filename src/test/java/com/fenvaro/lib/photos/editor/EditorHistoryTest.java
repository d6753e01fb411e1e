package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorTestStart.idle;
import static com.fenvaro.lib.photos.editor.EditorTestStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.fenvaro.lib.photos.editor.view.EditorCutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An edit in the single editor is undone and redone through the history buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorHistoryTest {

    /** Colour near the top left corner of the picture the single layer shows. */
    private static int topLeft(PhotoEditorActivity editor) {
        Bitmap shown = editor.adjustmentState.getSourceBitmap();
        return shown.getPixel(shown.getWidth() / 16, shown.getHeight() / 16);
    }

    /** Taps a history button once the last tap is half a second old, then waits for the picture. */
    private static void tap(PhotoEditorActivity editor, int id, int expected) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // the buttons show once the history holds more than the opened picture
        View button = editor.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isEnabled());
        button.performClick();
        waitFor(1000, () -> topLeft(editor) == expected);
        assertEquals(expected, topLeft(editor));
    }

    @Test
    public void aCropMirrorIsUndoneAndRedone() throws Exception {
        Activity home = EditorTestStart.caller();
        // top half green, bottom half red
        Bitmap source = EditorTestStart.picture();
        source.eraseColor(Color.RED);
        EditorTestStart.paint(source, Color.GREEN, 0, 0, 64, 24);
        EditorTestStart.launchSingle(home, EditorTestStart.write(home, "picked.png", source), builder -> {
            builder.setCategoryFunctionType(6);
            builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
            builder.setShowSetting(false);
        });
        PhotoEditorActivity editor = EditorTestStart.start(home, 1000, e -> e.bottomMenuFragment != null
                && e.bottomMenuFragment.getView() != null && e.adjustmentState.getImageWidth() > 0);
        assertEquals(Color.GREEN, topLeft(editor));

        // the crop tool the launcher opened: mirror top to bottom, OK
        View crop = editor.bottomMenuFragment.getView();
        crop.findViewById(EditorResourceIds.editor_cropMirrorH).performClick();
        crop.findViewById(EditorResourceIds.editor_cropOk).performClick();
        waitFor(1000, () -> topLeft(editor) == Color.RED);
        assertEquals(Color.RED, topLeft(editor));
        // the panel stays open after OK; back closes it and keeps the edit
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Color.RED, topLeft(editor));

        tap(editor, R.id.editor_historyUndoBtn, Color.GREEN);
        tap(editor, R.id.editor_historyRedoBtn, Color.RED);
        tap(editor, R.id.editor_historyUndoBtn, Color.GREEN);
    }

    @Test
    public void aCutoutIsUndoneAndRedone() throws Exception {
        // red with a green middle, opened with no tool; the tool strip's Cutout
        Bitmap source = EditorTestStart.picture();
        source.eraseColor(Color.RED);
        EditorTestStart.paint(source, Color.GREEN, 24, 16, 40, 32);
        PhotoEditorActivity editor = EditorSaveTest.open(-1, source);
        int maxSide = editor.maxDimension;
        EditorTestStart.tool(editor, 6);
        EditorCutoutView view = editor.cutoutFragment.requireView().findViewById(R.id.editor_cutout_view);
        waitFor(200, () -> view.sourceBitmap != null && view.getWidth() > 0);
        // a lasso round the green middle, OK, and the background panel's OK
        EditorTestStart.lasso(editor, view);
        EditorCutoutBackgroundFragment background = (EditorCutoutBackgroundFragment) editor.getSupportFragmentManager().findFragmentByTag("EditorCutoutBackgroundFragment");
        waitFor(300, () -> background.compose() != null);
        background.requireView().findViewById(EditorResourceIds.editor_cutout_background_ok).performClick();
        waitFor(1000, () -> topLeft(editor) != Color.RED);
        int cutout = topLeft(editor);
        assertTrue(Integer.toHexString(cutout), cutout != Color.RED);

        // undo shows the opened picture again, redo the cut-out
        tap(editor, R.id.editor_historyUndoBtn, Color.RED);
        // the opened picture's output sizes come back with it
        assertEquals(64, editor.outputWidth);
        assertEquals(48, editor.outputHeight);
        assertEquals(maxSide, editor.outputMaxSide);
        tap(editor, R.id.editor_historyRedoBtn, cutout);
    }
}
