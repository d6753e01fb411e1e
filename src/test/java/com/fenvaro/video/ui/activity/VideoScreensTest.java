/*
 * Robolectric tests that register an in-memory provider under the MediaStore authority with three
 * video rows, then drive the video list screen, the folder details screen and the private vault's
 * PIN form against those rows. Before each test, putVideos grants the storage permissions and
 * registers the provider, so every query the screens make reaches it. The helpers poll the main
 * looper until the adapters hold the expected count, force a fixed 480x800 layout so each
 * RecyclerView creates its rows, and gather RecyclerViews from the view tree in depth-first order
 * so that an index picks a list.
 */
package com.fenvaro.video.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.video.mediadiscoverer.data.entity.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

/** The video screens on videos the test puts into the MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /** The MediaStore's video table, holding the rows the test adds. */
    public static class VideoStore extends ContentProvider {
        /**
         * Shared backing rows, keyed by MediaStore video column names; every query returns all of
         * them, whatever the uri, projection, selection or sort order.
         */
        final MatrixCursor rows = new MatrixCursor(new String[]{"_id", "title", "_data", "bucket_id",
                "bucket_display_name", "duration", "_size", "date_modified"});

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Copies each row as strings into a fresh cursor, so the caller can move or close its
            // cursor without touching the shared rows; numbers come back as text, such as "61000".
            MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
            // moveToPosition(-1) rewinds the shared cursor first, because an earlier query leaves
            // it past the last row.
            for (rows.moveToPosition(-1); rows.moveToNext(); ) {
                Object[] row = new Object[rows.getColumnCount()];
                for (int i = 0; i < row.length; i++) row[i] = rows.getString(i);
                copy.addRow(row);
            }
            return copy;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        /**
         * Writes have no effect: insert returns null, and delete and update report zero rows, so
         * the table holds only what putVideos adds.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void putVideos() {
        // Grants both storage permissions on the shadow application, so the screens' permission
        // checks pass before they query.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoStore store = new VideoStore();
        // Three videos in two buckets: Camera (bucket 1) holds beach and party, Movies (bucket 2)
        // holds trailer. date_modified values of 300, 200 and 100 order them newest first as
        // beach, party, trailer.
        store.rows.addRow(new Object[]{11, "beach", "/sdcard/DCIM/Camera/beach.mp4", 1, "Camera", 61000, 2048, 300});
        store.rows.addRow(new Object[]{12, "party", "/sdcard/DCIM/Camera/party.mp4", 1, "Camera", 5000, 1024, 200});
        store.rows.addRow(new Object[]{13, "trailer", "/sdcard/Movies/trailer.mp4", 2, "Movies", 90000, 4096, 100});
        // Registering under MediaStore.AUTHORITY routes every content URI with that authority,
        // including the video table's, to this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
    }

    /**
     * Polls up to 200 rounds, idling the main looper and sleeping 20 ms in each, which gives
     * background loads about 4 s. On timeout it returns without failing and leaves the later
     * assertions to report it; the last idle delivers anything posted after the final check.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads android.R.id.text1 of each laid-out child, so it sees only rows that layout has
     * created; an empty list gives an empty result.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return titles;
    }

    /**
     * The index counts RecyclerViews in depth-first order under the decor view; lists.get throws
     * IndexOutOfBoundsException when there are fewer.
     */
    private static RecyclerView list(Activity activity, int index) {
        List<RecyclerView> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lists);
        return lists.get(index);
    }

    private static void collect(View view, List<RecyclerView> lists) {
        // A RecyclerView is added without searching its children, so lists nested inside rows are
        // not counted.
        if (view instanceof RecyclerView) {
            lists.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /**
     * An exact 480x800 measure and layout gives the lists a size, so they create the child rows
     * that titles and getChildAt read.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Job: the video screen lists the videos, newest first, and its folder tab opens a folder. */
    @Test
    public void listsVideosAndOpensAFolder() throws InterruptedException {
        VideoActivityTemp activity = Robolectric.buildActivity(VideoActivityTemp.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Lays out again on every poll because the adapters fill only after the query returns;
        // list 0 must hold all three videos and list 1 the two folders.
        await(() -> {
            layout(root);
            return list(activity, 0).getAdapter().getItemCount() == 3 && list(activity, 1).getAdapter().getItemCount() == 2;
        });
        assertEquals(List.of("beach", "party", "trailer"), titles(list(activity, 0)));

        RecyclerView folders = list(activity, 1);
        // The second folder row is expected to be Movies, as the extra checked next confirms.
        folders.getChildAt(1).performClick();
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals("Movies", folder.getStringExtra("folder_name"));

        // Builds the details screen from the very intent the click started, so it gets folder_name
        // from it; only trailer is in Movies.
        FolderDetailsActivity details = Robolectric.buildActivity(FolderDetailsActivity.class, folder).setup().get();
        await(() -> {
            layout(details.getWindow().getDecorView());
            return list(details, 0).getAdapter().getItemCount() == 1;
        });
        assertEquals(List.of("trailer"), titles(list(details, 0)));
    }

    /** Job: the private vault asks for a PIN in words, then holds the video it was given. */
    @Test
    public void privateVaultTakesAVideoOnceAPinIsSet() throws InterruptedException {
        Video video = new Video();
        video.setId(12);
        video.setTitle("party");
        // The Video goes in as an intent extra; id 12 and the title party match a row in the
        // store.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateVideosActivity.class).putExtra("video", video);
        PrivateVideosActivity activity = Robolectric.buildActivity(PrivateVideosActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The PIN form is the view of the fragment tagged PinFragment; by child index it holds the
        // prompt, the digits field and the confirm button.
        View pin = activity.getSupportFragmentManager().findFragmentByTag("PinFragment").requireView();
        ViewGroup form = (ViewGroup) pin;
        TextView prompt = (TextView) form.getChildAt(0);
        assertEquals("Set a PIN of 4 or more digits for your private videos", prompt.getText().toString());
        EditText digits = (EditText) form.getChildAt(1);
        // Two digits are too few, so the confirm tap sets an error on the field instead of moving
        // on.
        digits.setText("12");
        form.getChildAt(2).performClick();
        assertEquals("The PIN needs at least 4 digits", digits.getError().toString());
        digits.setText("1234");
        ((Button) form.getChildAt(2)).performClick();
        View root = activity.getWindow().getDecorView();
        // After a four-digit PIN the vault shows its list, and polling waits for the one video it
        // was given.
        await(() -> {
            layout(root);
            return list(activity, 0).getAdapter().getItemCount() == 1;
        });
        assertEquals(List.of("party"), titles(list(activity, 0)));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PrivateVideosFragment"));
        // The prompt, the title and the rows are light on the vault's dark background.
        TextView row = list(activity, 0).getChildAt(0).findViewById(android.R.id.text1);
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(core.media.video.R.id.toolbar);
        TextView title = null;
        // Keeps the last TextView child of the toolbar, which is expected to be the title.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) title = (TextView) toolbar.getChildAt(i);
        }
        assertEquals("Private videos", title.getText().toString());
        for (TextView text : new TextView[]{prompt, row, title}) {
            // A red channel above 200 is taken to mean light text; only red is checked, not green
            // or blue.
            assertTrue(Color.red(text.getCurrentTextColor()) > 200);
        }
    }
}
