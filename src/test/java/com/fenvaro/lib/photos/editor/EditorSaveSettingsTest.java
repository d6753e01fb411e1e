package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorTestStart.idle;
import static com.fenvaro.lib.photos.editor.EditorTestStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;
import com.fenvaro.photos.imageprocs.ProcessingServiceTest;

import java.io.FileInputStream;

import kx.photo.editor.effect.activity.HomeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The editor's save follows the settings screen, and the save screen's zoom shows the saved picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSaveSettingsTest {

    /** A single editor opened from home on a red 64x48 JPEG, its picture loaded. */
    private static PhotoEditorActivity openEditor() throws Exception {
        Robolectric.setupContentProvider(ProcessingServiceTest.Media.class, MediaStore.AUTHORITY);
        // a fresh start: no tap from an earlier test holds the save button back (the clock restarts, the static stays)
        ReflectionHelpers.setStaticField(app.editor.config.BitmapUtils.class, "lastClickTime", -1000L);
        Activity home = EditorTestStart.caller();
        Bitmap source = EditorTestStart.picture();
        source.eraseColor(Color.RED);
        EditorTestStart.launchSingle(home, EditorTestStart.write(home, "picked.jpg", source),
                builder -> builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle()));
        return EditorTestStart.start(home, 1000, EditorTestStart::pictureShown);
    }

    /** The toolbar save; returns the saved picture's file path. */
    private static String save(PhotoEditorActivity editor) throws Exception {
        // the save button takes no tap within half a second of the last one
        idle(30);
        editor.onMenuItemClick(new RoboMenuItem(R.id.editor_toolbarMenuSave));
        waitFor(1000, () -> EditorTestStart.saved(editor));
        assertNotNull(editor.saveFragment.getSavedUri());
        try (Cursor cursor = editor.getContentResolver().query(editor.saveFragment.getSavedUri(), null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
    }

    /** Taps the settings' format (JPEG, PNG, WEBP) at the position, then leaves the screen. */
    private static void pickFormat(EditorSettingActivity settings, int position) {
        RecyclerView formats = settings.formatRecycler;
        formats.measure(0, 0);
        formats.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        formats.findViewHolderForAdapterPosition(position).itemView.performClick();
        settings.onBackPressed();
    }

    @Test
    public void theFormatChosenInTheHomeSettingsIsSaved() throws Exception {
        // home's settings, image settings: PNG
        HomeSettingActivity home = Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
        home.findViewById(R.id.ll_setting_image).performClick();
        pickFormat(Robolectric.buildActivity(EditorSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get(), 1);

        // the single editor on a JPEG saves a PNG (it saved the picture's own JPEG)
        String path = save(openEditor());
        assertTrue(path, path.endsWith(".png"));
        byte[] header = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(4, in.read(header));
        }
        assertEquals("PNG", new String(header, 1, 3, "US-ASCII"));
    }

    @Test
    public void theSettingsFormatIsSavedAndTheSaveScreenZoomsOnIt() throws Exception {
        PhotoEditorActivity editor = openEditor();
        editor.onMenuItemClick(new RoboMenuItem(R.id.editor_toolbar_setting));
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        EditorSettingActivity settings = Robolectric.buildActivity(EditorSettingActivity.class, opened.intent).setup().get();
        pickFormat(settings, 2);
        shadowOf(editor).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());

        String path = save(editor);
        assertTrue(path, path.endsWith(".webp"));
        byte[] header = new byte[12];
        try (FileInputStream in = new FileInputStream(path)) {
            assertEquals(12, in.read(header));
        }
        assertEquals("WEBP", new String(header, 8, 4, "US-ASCII"));

        // the save screen's picture opens the zoom screen on the saved picture
        editor.saveFragment.getView().findViewById(R.id.editor_saved_img).performClick();
        Intent zoomIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(editor.saveFragment.getSavedUri().toString(), zoomIntent.getStringExtra("savePath"));
        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class, zoomIntent).setup().get();
        BitmapDrawable shown = null;
        for (int i = 0; i < 300 && shown == null; i++) {
            idle(1);
            if (zoom.animImageView.getDrawable() instanceof BitmapDrawable) {
                shown = (BitmapDrawable) zoom.animImageView.getDrawable();
            }
        }
        assertNotNull(shown);
        Bitmap bitmap = shown.getBitmap();
        assertEquals(bitmap.getWidth() * 3, bitmap.getHeight() * 4);
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }
}
