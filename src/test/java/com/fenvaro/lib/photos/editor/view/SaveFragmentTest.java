/*
 * Writes a 60 × 40 blue PNG into the cache and serves it through a content provider that reports
 * that file's path. It hands the content URI to the save fragment and drains the main looper so
 * the image loads. The test then checks that the share button opens a chooser wrapping an
 * ACTION_SEND for that URI, and that tapping the saved image opens ZoomImageActivity with the URI
 * as a string.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The save screen, once the saved image arrives, shares it and opens it in the zoom screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveFragmentTest {
    /**
     * Static because Robolectric creates the provider instance itself; query reads this field, so
     * it must be set before the fragment queries the URI.
     */
    static File saved;

    /** The media store's view of the saved file: its path and its type. */
    public static class SavedImages extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort order, and always answers one row whose DATA
         * column holds the saved file's absolute path.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{saved.getAbsolutePath()});
            return cursor;
        }
        /**
         * Answers the same type for every URI; the share intent is expected to carry this same
         * type.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void sharesAndZoomsTheSavedImage() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        saved = new File(activity.getCacheDir(), "saved.png");
        // GraphicsMode NATIVE makes the bitmap and its PNG encoding real, so the file holds a
        // decodable image.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // try-with-resources closes the stream, so the PNG is fully written before the fragment
        // reads it.
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority must match the host in the URI below, or the resolver would not reach this
        // provider.
        Robolectric.setupContentProvider(SavedImages.class, "saved.images");
        Uri uri = Uri.parse("content://saved.images/1");

        SaveFragment fragment = SaveFragment.newInstance(0, false, "single", -1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onSourceUri(uri);
        // Runs the work the fragment posted to the main looper, so loading has finished before
        // loadFailed is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.loadFailed);

        fragment.shareButton.performClick();
        // getNextStartedActivity removes the intent it returns, so the later call gets the zoom
        // intent and not this chooser again.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share request as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/png", send.getType());

        fragment.savedImage.performClick();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen receives the URI as a string under "savePath", not as a parcelable URI.
        assertEquals(uri.toString(), zoom.getStringExtra("savePath"));
    }
}
