/*
 * Checks the cutout album page. Setup moves every seeded MediaStore row into the DCIM/Camera
 * bucket. The test opens the home screen so the gallery loads the MediaStore, then opens
 * CutoutAlbumChildrenActivity on that folder. It polls the page's grid until three rows show,
 * tapping the first cell once they do and reading the detail intent that the tap starts. settle()
 * is the shared wait: it idles the main looper and sleeps until its condition holds or its tries
 * run out.
 */
package com.fenvaro.photos.gallery.simple.ui.children;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.simple.PickerTest;
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailActivity;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Cutout mode: the album's page lists the folder's images, and a tap opens the cutout detail on that image. */
@RunWith(RobolectricTestRunner.class)
public class CutoutAlbumChildrenActivityTest {
    private final PickerTest store = new PickerTest();
    private File dir;

    @Before
    @SuppressWarnings("unchecked")
    public void putImages() throws Exception {
        store.putImages();
        // This path must match the key-album-path extra given below, because its lowercased hash
        // becomes the bucket id of every row.
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The MediaStore's bucket id of a folder is the hash of its lowercased path.
        java.lang.reflect.Field rows = PickerTest.class.getDeclaredField("images");
        rows.setAccessible(true);
        // images is static (read with get(null)), so writing index 5 of each row changes what the
        // store serves; with all rows in one bucket, the page for this folder should list every
        // one of them.
        for (Object[] row : (List<Object[]>) rows.get(null))
            row[5] = (long) dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
    }

    @After
    public void dropRepository() throws Exception {
        store.dropRepository();
    }

    private static void settle(BooleanSupplier done) throws Exception {
        // At most 80 rounds of 50 ms, about four seconds. The sleep gives work off the main thread
        // time to finish, and the loop never fails by itself, so a timeout only shows up in the
        // assertions that follow.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs whatever the final round posted, even when the condition held from the
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumPageListsTheFolderAndOpensTheCutoutDetail() throws Exception {
        // The gallery has loaded the MediaStore (its screens ask for that when they open).
        Robolectric.buildActivity(com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity.class).setup();
        Intent intent = new Intent().putExtra("key-album-path", dir.getAbsolutePath())
                .putExtra("key-album-title", "Camera").putExtra("args-media-type", 1);
        ActivityController<CutoutAlbumChildrenActivity> controller =
                Robolectric.buildActivity(CutoutAlbumChildrenActivity.class, intent).setup();
        CutoutAlbumChildrenActivity activity = controller.get();
        CutoutChildrenFragment page = (CutoutChildrenFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.fenvaro.photos.gallery.simple.R.id.fragment_container);
        RecyclerView grid = page.requireView().findViewById(app.resource3.ViewIds.media_item_recycler_view);
        // Reloaded until the repository's first sync has read the MediaStore.
        for (int i = 0; i < 20 && grid.getChildCount() < 3; i++) {
            settle(() -> grid.getChildCount() >= 3);
            if (grid.getChildCount() < 3) page.reloadAll();
        }
        // Up to 20 rounds, each with its own settle of up to four seconds, before the count is
        // asserted.
        assertEquals(3, page.getAdapter().getCurrentItems().size());

        page.getMediaItemListener().onItemClick(grid.getChildAt(0), 0);
        // The tap starts the detail for a result, so it is read as the next activity started for
        // result rather than as a plain start.
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CutoutDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extras are given the app's class loader so that the MediaItem parcelable can be
        // unmarshalled into its own class.
        detail.setExtrasClassLoader(MediaItem.class.getClassLoader());
        MediaItem item = detail.getParcelableExtra("args-items");
        // The parcelled item must equal the adapter's first item, the one whose cell was tapped.
        assertEquals(page.getAdapter().getCurrentItems().get(0), item);
        assertEquals("CutoutChildrenFragment", detail.getStringExtra("args-from-fragment"));
    }
}
