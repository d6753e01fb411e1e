package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.fenvaro.photos.imageprocs.ProcessingService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An edit in the single editor is undone and redone through the history buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorHistoryTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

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
        waitFor(() -> topLeft(editor) == expected);
        assertEquals(expected, topLeft(editor));
    }

    @Test
    public void aCropMirrorIsUndoneAndRedone() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // top half green, bottom half red
        Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 24; y++) {
                source.setPixel(x, y, Color.GREEN);
            }
        }
        File file = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(home);
        builder.setSingleImageUri(Uri.fromFile(file));
        builder.setEditorType("single");
        builder.setCategoryFunctionType(6);
        builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
        builder.setShowSetting(false);
        builder.build().start();
        Intent intent = shadowOf(home).getNextStartedActivity();

        ProcessingService service = Robolectric.buildService(ProcessingService.class).create().get();
        ComponentName name = new ComponentName(home.getApplication(), ProcessingService.class);
        shadowOf(home.getApplication()).setComponentNameAndServiceForBindService(name, service.onBind(null));
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).create();
        shadowOf(home.getApplication()).declareComponentUnbindable(name);
        PhotoEditorActivity editor = controller.start().postCreate(null).resume().visible().get();
        waitFor(() -> editor.bottomMenuFragment != null && editor.bottomMenuFragment.getView() != null
                && editor.adjustmentState.getImageWidth() > 0);
        assertEquals(Color.GREEN, topLeft(editor));

        // the crop tool the launcher opened: mirror top to bottom, OK
        View crop = editor.bottomMenuFragment.getView();
        crop.findViewById(EditorResourceIds.editor_cropMirrorH).performClick();
        crop.findViewById(EditorResourceIds.editor_cropOk).performClick();
        waitFor(() -> topLeft(editor) == Color.RED);
        assertEquals(Color.RED, topLeft(editor));
        // the panel stays open after OK; back closes it and keeps the edit
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Color.RED, topLeft(editor));

        tap(editor, R.id.editor_historyUndoBtn, Color.GREEN);
        tap(editor, R.id.editor_historyRedoBtn, Color.RED);
        tap(editor, R.id.editor_historyUndoBtn, Color.GREEN);
    }
}
