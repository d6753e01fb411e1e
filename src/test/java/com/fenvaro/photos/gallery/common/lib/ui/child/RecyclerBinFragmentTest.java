/*
 * Binds TrashStore to the MediaStore authority. It answers with the fixture's images only when a
 * query asks for trashed items, and answers any call with a pending intent. The first test opens
 * the recycle bin from the camera home's albums tab, waits for three cells, selects them all and
 * taps recover. It then checks the captured request and answers the pending intent's launch with
 * RESULT_OK, after which select mode must end. The second test adds the bin to the file-manager
 * home, stores a trashed featured entry with id 1, and checks that the same restore clears its
 * flag.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.media.dao.MediaDataSource;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.home.GalleryHomeTest;
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity;
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity;
import com.fenvaro.photos.gallery.simple.PickerTest;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The recycle bin lists the MediaStore's trashed images and asks the MediaStore to untrash the picked ones. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerBinFragmentTest {
    private final PickerTest store = new PickerTest();
    /**
     * The provider instance that answers call() is created by Robolectric, not held by the test,
     * so its extras are passed back through this static field; the field is not reset between
     * tests.
     */
    static Bundle lastRequest;

    /** The MediaStore with the test's images in its trash only; a trash request answers with a pending intent. */
    public static class TrashStore extends PickerTest.FakeMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // Only a query whose args ask for trashed items with MATCH_ONLY reaches the fixture's
            // images, through the parent's five-argument query. Every other query gets an empty
            // cursor, so the images appear in the trash only.
            if (args != null && args.getInt("android:query-arg-match-trashed") == MediaStore.MATCH_ONLY)
                return query(uri, projection, null, null, null);
            // A null projection falls back to the _ID column alone, so the empty cursor always has
            // a column list.
            return new MatrixCursor(projection != null ? projection : new String[]{MediaStore.MediaColumns._ID});
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            lastRequest = extras;
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent("untrash"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
    }

    @Before
    public void putImages() throws Exception {
        store.putImages();
        // Registered after putImages, so the trash-only provider is the one bound to the
        // MediaStore authority during the test.
        Robolectric.setupContentProvider(TrashStore.class, MediaStore.AUTHORITY);
    }

    @After
    public void dropRepository() throws Exception {
        store.dropRepository();
    }

    /**
     * The same polling as in the other tests: up to 80 rounds of looper idle and a 50 ms sleep,
     * then a final idle.
     */
    private static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gallery home's albums tab opens the recycle bin from its row. */
    @Test
    public void listsTheTrashAndRestoresThePick() throws Exception {
        LibCameraHomeActivity home = Robolectric.buildActivity(LibCameraHomeActivity.class).setup().get();
        // albumRow looks the row up by its label; the click opens the bin in the child fragment
        // container.
        GalleryHomeTest.albumRow(home, "Recycle bin").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerBinFragment bin = (RecyclerBinFragment) home.getSupportFragmentManager().findFragmentById(app.gallery.res.IdRes.child_fragment_container);
        RecyclerView grid = bin.requireView().findViewById(app.resource3.ViewIds.media_item_recycler_view);
        settle(() -> grid.getChildCount() >= 3);
        // The grid is reloaded until the repository's first sync is over.
        for (int i = 0; i < 20 && grid.getChildCount() < 3; i++) {
            bin.reloadAll();
            settle(() -> grid.getChildCount() >= 3);
        }
        assertEquals(3, bin.getMediaItems().size());
        // With items listed, the recycle-bin hint must be visible.
        assertEquals(View.VISIBLE, bin.requireView().findViewById(app.gallery.resources.ViewIds.cgallery_recycleBin_hint).getVisibility());

        // The long press enters select mode; selectAll then widens the selection to all three
        // items.
        grid.getChildAt(0).findViewById(app.resource3.ViewIds.iv_image).performLongClick();
        bin.selectAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bin.isSelectModeActive());
        // The recover tap sends the untrash request to TrashStore.call, which stores its extras in
        // lastRequest.
        bin.requireView().findViewById(app.gallery.resources.ViewIds.select_recover_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ContentValues values = lastRequest.getParcelable("content_values");
        // IS_TRASHED set to 0 asks the MediaStore to untrash. The clip data must hold one entry
        // per selected item, three here.
        assertEquals(0, (int) values.getAsInteger(MediaStore.MediaColumns.IS_TRASHED));
        assertEquals(3, ((ClipData) lastRequest.getParcelable("clip_data")).getItemCount());

        // The pending intent's launch is taken from the shadow and answered with RESULT_OK, as the
        // system's consent screen would answer it.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Select mode must end once the restore result has been handled.
        settle(() -> !bin.isSelectModeActive());
        assertFalse(bin.isSelectModeActive());
    }

    @Test
    public void restoringClearsTheFeaturedCopysTrashFlag() throws Exception {
        LibFileManagerHomeActivity home = Robolectric.buildActivity(LibFileManagerHomeActivity.class).setup().get();
        // Created with a null argument and committed at once, so its view exists before the
        // reload.
        RecyclerBinFragment bin = RecyclerBinFragment.Companion.createFragment(null);
        home.getSupportFragmentManager().beginTransaction()
                .add(app.gallery.res.IdRes.child_fragment_container, bin).commitNow();
        MediaDataSource dao = PrivateFragmentTest.syncedRepository().getDatabase().mediaDao();
        // A featured entry with id 1, marked trashed, is stored before the bin loads.
        FeaturedImageItem featured = new FeaturedImageItem(1);
        featured.setTrashed(true);
        PrivateFragmentTest.io(() -> { dao.insertFeaturedImage(featured); return null; });
        RecyclerView grid = bin.requireView().findViewById(app.resource3.ViewIds.media_item_recycler_view);
        bin.reloadAll();
        settle(() -> grid.getChildCount() >= 3);

        grid.getChildAt(0).findViewById(app.resource3.ViewIds.iv_image).performLongClick();
        bin.selectAll();
        bin.requireView().findViewById(app.gallery.resources.ViewIds.select_recover_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started request and its RESULT_OK answer are chained in one step here.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // done is always false, so this always runs all 80 rounds: a fixed wait of about 4 s for
        // the restore's background work, since nothing visible signals its end.
        settle(() -> false);
        // The flag set by setTrashed is read back through isRecycled, and it must be false after
        // the restore.
        assertFalse(PrivateFragmentTest.io(() -> dao.getFeaturedImage(1)).isRecycled());
    }
}
