/*
 * Robolectric tests drive the gallery's detail screens from opening to result: a test opens a
 * detail by tapping the home grid, by a camera, file-manager or VIEW intent, or by handing an item
 * to the gallery detail, then performs a menu or bottom-bar action and waits until the files, the
 * fake MediaStore or the repository's database show the effect. RequestingMediaStore is registered
 * for the MediaStore authority before each test and serves rows from PickerTest's shared image
 * table. It maps inserts and deletes onto real files, records updates, and can hold back
 * whole-collection listings. Activities started through start are remembered so the @After step
 * can tear them down before the repository is dropped. settle alternates main-looper idling with
 * short sleeps so that work done on background threads can finish and post its results.
 */
package com.fenvaro.photos.gallery.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.gallery.resources.ViewIds;
import com.fenvaro.photos.gallery.CGallery;
import com.fenvaro.photos.gallery.common.lib.ui.detail.BaseGalleryDetailFragment;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity;
import com.fenvaro.photos.gallery.simple.PickerTest;
import com.fenvaro.photos.gallery.simple.data.GalleryRepository;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The gallery's detail screens as the home grid and a VIEW intent open them, and the actions on the item shown. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * Supplies the seeding and teardown of the image table and its files; the table itself is
     * PickerTest's static images list, which the fake provider below reads and changes.
     */
    private final PickerTest store = new PickerTest();

    /** The MediaStore of PickerTest that also answers the system's write/trash requests and takes updates. */
    public static class RequestingMediaStore extends PickerTest.FakeMediaStore {
        /**
         * Static because Robolectric creates the provider instance itself and the tests read what
         * it recorded. Each entry is the uri, a space and ContentValues.toString(), so an un-trash
         * shows up as "<uri> is_trashed=0".
         */
        static final java.util.List<String> updates = new java.util.ArrayList<>();
        /**
         * When set, insert answers null as though the system refused the new row; putImages resets
         * it so that one test's refusal does not reach the next.
         */
        static boolean refuseInserts;
        /** An item's uri opens its file, as the copy to an album reads it and a move writes it. */
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Matches the uri's last segment against each row's id (column 0) as text and opens
            // the path in column 2 with the requested mode. A uri whose id has no row ends in
            // FileNotFoundException.
            for (Object[] row : PickerTest.images)
                if (String.valueOf(row[0]).equals(uri.getLastPathSegment()))
                    return android.os.ParcelFileDescriptor.open(new File((String) row[2]), android.os.ParcelFileDescriptor.parseMode(mode));
            throw new java.io.FileNotFoundException(uri.toString());
        }
        /** A new item's row names its file by relative path and name, as a move on Android 11 and later inserts it. */
        @Override public Uri insert(Uri uri, ContentValues v) {
            // A null answer is what callers get both for a refusal and for values that lack
            // RELATIVE_PATH; no file or row is created in either case.
            if (refuseInserts || !v.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)) return null;
            // RELATIVE_PATH names a folder under the storage root, which is taken as the parent of
            // the pictures directory. If the pictures directory is <root>/Pictures, then
            // RELATIVE_PATH "Pictures" with DISPLAY_NAME "a.jpg" gives <root>/Pictures/a.jpg.
            File root = new File(app.gallery.utils.CommonUtils.INSTANCE.getPicturesDirectory()).getParentFile();
            File file = new File(new File(root, v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)), v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // The target folder may not exist yet; without it, the later open for writing would
            // fail.
            file.getParentFile().mkdirs();
            // New ids are derived from the table size. With the three seeded rows, the first
            // insert gets 103, which is clear of the fixed ids and of the missing id 99 that the
            // tests use.
            long id = 100 + PickerTest.images.size();
            // The row follows the table's column order: id, name, path, mime type, the DATE_TAKEN
            // that was passed in (null if absent), then the other values. The album column takes
            // the name of the file's folder, so the inserted photo lists under that album.
            PickerTest.images.add(new Object[]{id, file.getName(), file.getPath(), "image/jpeg", v.getAsLong(MediaStore.MediaColumns.DATE_TAKEN), 9L, file.getParentFile().getName(), 3L, 10L, 10L});
            // The returned uri is the collection uri plus the new id, so later openFile, delete
            // and single-item queries on it find this row.
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }
        /** Deleting a row deletes its file. */
        @Override public int delete(Uri uri, String s, String[] a) {
            // A row is removed only when its file was actually deleted, and then the method
            // reports one row. An unknown id, or a file that could not be deleted, reports zero
            // and leaves the table unchanged.
            for (Object[] row : PickerTest.images)
                if (String.valueOf(row[0]).equals(uri.getLastPathSegment()) && new File((String) row[2]).delete()) {
                    // Removing from the list during the for-each is followed at once by a return,
                    // so the iteration never continues over the changed list.
                    PickerTest.images.remove(row);
                    return 1;
                }
            return 0;
        }
        /** While set, a listing of a whole collection waits for it, as the first load of a process does. */
        static java.util.concurrent.CountDownLatch heldListing;

        /** A query of one item's uri answers that item's row alone. */
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A last segment made only of digits means a single-item uri; anything else, including
            // a null segment, is treated as a listing of a whole collection.
            String last = uri.getLastPathSegment();
            java.util.concurrent.CountDownLatch held = heldListing;
            try {
                // Only listings wait, so single-item lookups still answer while the latch is held.
                // await gives up after ten seconds and the query then proceeds rather than hanging
                // the test.
                if (held != null && (last == null || !last.matches("\\d+"))) held.await(10, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of silently returning an unfinished listing.
                throw new AssertionError(e);
            }
            android.database.Cursor all = super.query(uri, projection, selection, args, sort);
            int idColumn = all.getColumnIndex(MediaStore.MediaColumns._ID);
            // When the projection lacks _ID (index -1) or the uri is a listing, the full cursor
            // from PickerTest's store is returned unchanged.
            if (last == null || !last.matches("\\d+") || idColumn < 0) return all;
            // The single-item answer keeps the full column layout but copies only rows whose id
            // equals the uri's number. For uri .../2, one row comes back; for .../99, the cursor
            // is empty, which is what the "no row" tests depend on.
            android.database.MatrixCursor one = new android.database.MatrixCursor(all.getColumnNames());
            while (all.moveToNext()) {
                if (all.getLong(idColumn) != Long.parseLong(last)) continue;
                Object[] row = new Object[all.getColumnCount()];
                // String columns are copied as strings, null cells as null and every other type is
                // read as a long. Those three cases are the only ones this copy distinguishes.
                for (int i = 0; i < row.length; i++) row[i] = all.getType(i) == android.database.Cursor.FIELD_TYPE_STRING ? all.getString(i) : all.isNull(i) ? null : all.getLong(i);
                one.addRow(row);
            }
            return one;
        }

        /**
         * Every method name gets the same answer: a Bundle with an immutable PendingIntent under
         * "result", wrapping an empty Intent. The tests then deliver the user's reply themselves
         * by calling the fragment's onActivityResult.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
        /**
         * Updates are only recorded and reported as one row changed; the image table is never
         * altered, so a test sees an update solely through the updates list.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
            updates.add(uri + " " + v);
            return 1;
        }
    }

    @Before
    public void putImages() throws Exception {
        // Seeds the rows and their files first; the static resets that follow clear state that
        // survived the previous test in the same process.
        store.putImages();
        RequestingMediaStore.updates.clear();
        RequestingMediaStore.refuseInserts = false;
        RequestingMediaStore.heldListing = null;
        // The list the grid hands to the detail outlives a test; each test's grid hands its own.
        shared.Analytics.INSTANCE.getMediaList().setValue(null);
        // Registered after the resets so the provider created here starts with no recorded
        // updates, inserts allowed and no held listing.
        Robolectric.setupContentProvider(RequestingMediaStore.class, MediaStore.AUTHORITY);
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Starts the activity; the test's activities close after it, so none of them hears the next test's events. */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and visibility, so its views
        // exist when start returns.
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void dropRepository() throws Exception {
        // Each activity is paused, stopped and destroyed before the repository is dropped, so no
        // screen is still alive when its data goes away.
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
        store.dropRepository();
    }

    /**
     * Polls for up to 120 rounds of 50 ms (about six seconds) and returns as soon as done holds.
     */
    private static void settle(BooleanSupplier done) throws Exception {
        settle(done, 120);
    }

    /** Lets the pages, thumbnails and the repository's work run a while. */
    private static void settle() throws Exception {
        // The condition never holds, so this always spends all 40 rounds (about two seconds). It
        // is used where there is no single state to wait for, such as thumbnails binding.
        settle(() -> false, 40);
    }

    private static void settle(BooleanSupplier done, int tries) throws Exception {
        // Each round runs everything queued on the main looper and then sleeps, so background
        // threads can finish and post back. The loop ends without failing when tries run out; the
        // caller's assertion then reports the problem.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle runs whatever was posted during the final sleep, or after done first
        // became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView findGrid(View view) {
        // Depth-first search for the media grid. It counts only once the grid's adapter holds at
        // least three items, so a grid still showing two photos, or none, is passed over and
        // findGrid returns null.
        if (view instanceof RecyclerView && view.getId() == app.resource3.ViewIds.media_item_recycler_view
                && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() >= 3) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the home grid's photo at the given adapter position and opens the detail it starts. */
    private static Activity openFromHome(int position) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibCameraHomeActivity.class);
        Activity home = start(LibCameraHomeActivity.class, intent);
        View root = home.getWindow().getDecorView();
        // The home screen loads its photos asynchronously; this waits until the grid exists with
        // its items.
        settle(() -> findGrid(root) != null);
        RecyclerView grid = findGrid(root);
        // Extra time lets the rows bind, so the view holder at the requested position exists when
        // it is looked up.
        settle();
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(app.resource3.ViewIds.iv_image).performClick();
        // The home screen starts the detail for a result. Robolectric only records that start, so
        // the recorded intent is checked and then launched by hand.
        Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LibMediaDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity activity = start(LibMediaDetailActivity.class, detail);
        // Lets the detail's pager and first page settle before the caller reads the current item.
        settle();
        return activity;
    }

    private static GalleryRepository repository() {
        try {
            // Reads the repository's private static "instance" field by reflection. A renamed
            // field fails the test with AssertionError, and the result is null if no repository
            // has been created yet.
            java.lang.reflect.Field f = GalleryRepository.class.getDeclaredField("instance");
            f.setAccessible(true);
            return (GalleryRepository) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static MediaItem stored(MediaItem item) {
        MediaItem[] row = new MediaItem[1];
        // The DAO lookup runs on its own thread and is joined before returning; the one-element
        // array carries the result out of the lambda.
        Thread query = new Thread(() -> row[0] = repository().getDatabase().mediaDao().getImageById(item.getId()));
        query.start();
        try { query.join(); } catch (InterruptedException e) { throw new AssertionError(e); }
        // Null when the database has no row for the id, which the delete test accepts as a removed
        // photo.
        return row[0];
    }

    private static BaseGalleryDetailFragment fragment(Activity activity) {
        // Valid only for a LibMediaDetailActivity; any other activity fails this cast.
        return (BaseGalleryDetailFragment) ((LibMediaDetailActivity) activity).detailFragment;
    }

    @Test
    public void tapOpensTheDetailAtThePhotoAndASwipeShowsTheNext() throws Exception {
        Activity activity = openFromHome(1);
        ViewPager2 pager = activity.findViewById(ViewIds.detail_pager);
        MediaItem shown = fragment(activity).getCurrentItem();
        assertNotNull(shown);
        // The toolbar title must be the shown item's display name right after opening.
        assertEquals(shown.getDisplayName(), ((Toolbar) activity.findViewById(ViewIds.detail_content_layout)).getTitle().toString());
        int at = pager.getCurrentItem();
        // Picks a neighbouring page that exists. At page 1 of 3 it moves to 2; at the last page, 2
        // of 3, it moves back to 1.
        int next = at + 1 < pager.getAdapter().getItemCount() ? at + 1 : at - 1;
        // Moves without smooth scrolling, so the settle that follows only has to wait for the page
        // change, not an animation.
        pager.setCurrentItem(next, false);
        settle();
        MediaItem swiped = fragment(activity).getCurrentItem();
        assertFalse(shown.isSameItem(swiped));
        // After the swipe, the path text in the drag panel must follow the new item.
        assertEquals(swiped.getPath(), ((TextView) activity.findViewById(ViewIds.detail_drag_item_path)).getText().toString());
    }

    @Test
    public void slideshowFromTheMenuTurnsThePages() throws Exception {
        Activity activity = openFromHome(1);
        ViewPager2 pager = activity.findViewById(ViewIds.detail_pager);
        int at = pager.getCurrentItem();
        Toolbar toolbar = activity.findViewById(ViewIds.detail_content_layout);
        // The menu action only opens a dialog; the slideshow starts once its positive button is
        // pressed.
        assertTrue(toolbar.getMenu().performIdentifierAction(ViewIds.cgallery_detail_action_slideShow, 0));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances the main looper's clock by 3.1 seconds. The assertion that follows expects
        // exactly one page turn within that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        assertEquals(at + 1, pager.getCurrentItem());
    }

    @Test
    public void copyToAlbumPicksTheAlbumAndCopiesThePhotoThere() throws Exception {
        Activity activity = openFromHome(1);
        MediaItem item = fragment(activity).getCurrentItem();
        Toolbar toolbar = activity.findViewById(ViewIds.detail_content_layout);
        assertTrue(toolbar.getMenu().performIdentifierAction(ViewIds.cgallery_detail_action_copy2Album, 0));
        // Copy to album starts the album picker for a result; the picker is then opened from the
        // recorded intent, as the home screen's detail is.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The album picker opens on its album grid (which the picked album below stands for).
        Activity picker = start(com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity.class, pick.intent);
        settle();
        assertNotNull(picker.findViewById(ViewIds.album_list));
        // The target album is a Pictures folder on external storage, created so the copy has
        // somewhere to land.
        File pictures = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        com.fenvaro.photos.gallery.data.bean.AlbumItem album = new com.fenvaro.photos.gallery.data.bean.AlbumItem(0, "Pictures",
                pictures.getPath(), new java.util.concurrent.atomic.AtomicInteger(), new java.util.concurrent.atomic.AtomicInteger());
        // Delivers the picked album back to the detail under "key-result-pick-album", as the
        // picker would on a tap.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("key-result-pick-album", album));
        File copy = new File(pictures, item.getDisplayName());
        // The copy is written in the background; polling stops once the file named after the item
        // appears in Pictures.
        settle(copy::exists);
        assertTrue(copy.exists());
        // A copy keeps the original file, unlike the move test further down.
        assertTrue(new File(item.getPath()).exists());
    }

    /** The picker lists the albums in the public media folders (the folders a copy may go to on Android 11 and later). */
    @Test
    public void albumPickerFromTheDetailListsThePublicAlbums() throws Exception {
        File pictures = new File(app.gallery.utils.CommonUtils.INSTANCE.getPicturesDirectory());
        // A fourth row, id 4, with a real file in the pictures directory, so a "Pictures" album
        // exists for the picker to list.
        pictures.mkdirs();
        File shot = new File(pictures, "shot.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) { out.write(new byte[]{1, 2, 3}); }
        PickerTest.images.add(new Object[]{4L, shot.getName(), shot.getPath(), "image/jpeg", System.currentTimeMillis(), 8L, "Pictures", 3L, 10L, 10L});
        Activity activity = openFromHome(1);
        Toolbar toolbar = activity.findViewById(ViewIds.detail_content_layout);
        assertTrue(toolbar.getMenu().performIdentifierAction(ViewIds.cgallery_detail_action_copy2Album, 0));
        Activity picker = start(com.fenvaro.photos.gallery.common.lib.ui.picker.GalleryPickerActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent);
        RecyclerView albums = picker.findViewById(ViewIds.album_list);
        View[] tile = new View[1];
        // Scans the album list's visible children on each round for a tile titled "Pictures" and
        // keeps it; polling stops once it is found.
        settle(() -> {
            for (int i = 0; i < albums.getChildCount(); i++)
                if ("Pictures".contentEquals(((TextView) albums.getChildAt(i).findViewById(ViewIds.album_item_title)).getText())) tile[0] = albums.getChildAt(i);
            return tile[0] != null;
        });
        tile[0].performClick();
        // A tap on the tile sets the picker's result intent, carrying the album under the same key
        // that the copy test delivers by hand.
        com.fenvaro.photos.gallery.data.bean.AlbumItem picked = shadowOf(picker).getResultIntent().getParcelableExtra("key-result-pick-album");
        assertEquals(pictures.getPath(), picked.getPath());
    }

    @Test
    public void addLabelStoresTheTypedLabel() throws Exception {
        Activity activity = openFromHome(1);
        BaseGalleryDetailFragment fragment = fragment(activity);
        MediaItem item = fragment.getCurrentItem();
        activity.findViewById(ViewIds.detail_drag_add_label).performClick();
        settle();
        // The label dialog is a child fragment of the detail fragment, tagged with
        // AddLabelFragment's simple class name.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) fragment.getChildFragmentManager()
                .findFragmentByTag(com.fenvaro.photos.gallery.common.lib.ui.detail.AddLabelFragment.class.getSimpleName());
        ((TextView) dialog.requireView().findViewById(ViewIds.detail_add_label_input)).setText("beach");
        dialog.requireView().findViewById(ViewIds.detail_add_label_confirm).performClick();
        // The label is saved to the database in the background, so the stored row is polled rather
        // than the UI.
        settle(() -> "beach".equals(stored(item).getLabel()));
        assertEquals("beach", stored(item).getLabel());
    }

    @Test
    public void deleteAsksThenMovesThePhotoToTheRecycleBin() throws Exception {
        Activity activity = openFromHome(1);
        BaseGalleryDetailFragment fragment = fragment(activity);
        MediaItem item = fragment.getCurrentItem();
        // Confirms the photo starts out of the recycle bin, so the final check proves a change.
        assertFalse(stored(item).isRecycled());
        activity.findViewById(ViewIds.bottom_control_delete).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming only sends the trash request; the provider's call answers it with a
        // PendingIntent that starts nothing.
        dialog.findViewById(app.resource3.ViewIds.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The system asked to trash it; it answers yes.
        fragment.onActivityResult(4, Activity.RESULT_OK, null);
        // Either outcome counts: the row may be gone from the database or only flagged as
        // recycled.
        settle(() -> stored(item) == null || stored(item).isRecycled());
        assertTrue(stored(item) == null || stored(item).isRecycled());
        // The open detail drops the deleted photo and shows another.
        ViewPager2 pager = activity.findViewById(ViewIds.detail_pager);
        // The three seeded photos drop to two pages once the deleted one leaves the open pager.
        settle(() -> pager.getAdapter().getItemCount() == 2);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertFalse(item.isSameItem(fragment.getCurrentItem()));
    }

    /** The detail's favourite is stored, and the albums tab's favourites album lists the picture. */
    @Test
    public void favouriteIsStoredAndListedInTheFavouritesAlbum() throws Exception {
        Activity activity = openFromHome(1);
        MediaItem item = fragment(activity).getCurrentItem();
        activity.findViewById(ViewIds.bottom_control_favorite).performClick();
        // The favourite flag is written in the background, so the stored row is polled before the
        // albums tab is checked.
        settle(() -> stored(item).isFavorite());
        assertTrue(stored(item).isFavorite());
        androidx.appcompat.app.AppCompatActivity home = start(LibCameraHomeActivity.class, new Intent());
        // Opens the Favorites album through the home screen's albums tab, using GalleryHomeTest's
        // row lookup.
        com.fenvaro.photos.gallery.home.GalleryHomeTest.albumRow(home, "Favorites").performClick();
        settle();
        com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment favourites = (com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment)
                home.getSupportFragmentManager().findFragmentById(app.gallery.res.IdRes.child_fragment_container);
        // Exactly one favourite is expected, since only this test's photo was marked.
        assertEquals(1, favourites.getMediaItems().size());
        assertEquals(item.getId(), favourites.getMediaItems().get(0).getId());
    }

    @Test
    public void recoverBringsARecycledPhotoBack() throws Exception {
        Activity opened = openFromHome(1);
        // A copy is marked trashed, so the item still held by the open detail keeps its own state.
        MediaItem item = fragment(opened).getCurrentItem().copy();
        item.setTrashed(true);
        // The recycle bin hands its list to the gallery detail as the grid does.
        shared.Analytics.INSTANCE.getMediaList().setValue(java.util.Collections.singletonList(item));
        // Position 0 points at the single bin item in the list above.
        shared.Analytics.INSTANCE.getPosition().setValue(0);
        Intent intent = new Intent(opened, com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity.class)
                .putExtra("args-items", item);
        Activity activity = start(com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity.class, intent);
        settle();
        View recover = activity.findViewById(ViewIds.bottom_control_recover);
        // A trashed item shows recover and hides share, which tells the bin's detail apart from
        // the normal one.
        assertEquals(View.VISIBLE, recover.getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.bottom_control_share).getVisibility());
        recover.performClick();
        // Recovery goes through the provider's update. The recorded text must pair the item's
        // content uri with is_trashed=0, which is ContentValues' key=value form.
        settle(() -> RequestingMediaStore.updates.toString().contains("is_trashed=0"));
        assertTrue(RequestingMediaStore.updates.toString().contains(item.getContentUri() + " is_trashed=0"));
    }

    /** The gallery detail's move to private asks for a PIN (none is set), keeps it through its host and then moves the photo. */
    @Test
    public void moveToPrivateFromTheGalleryDetailSetsThePinThenMovesThePhoto() throws Exception {
        Activity opened = openFromHome(1);
        MediaItem item = fragment(opened).getCurrentItem();
        Intent intent = new Intent(opened, com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity.class)
                .putExtra("args-items", item);
        Activity activity = start(com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity.class, intent);
        settle();
        Toolbar toolbar = activity.findViewById(ViewIds.detail_content_layout);
        // With no PIN saved yet, the action shows the PIN panel inside the detail instead of
        // moving at once.
        assertTrue(toolbar.getMenu().performIdentifierAction(ViewIds.cgallery_detail_action_move2Private, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pin = activity.findViewById(ViewIds.detail_private_container);
        assertEquals(View.VISIBLE, pin.getVisibility());
        ((EditText) ((ViewGroup) pin.getChildAt(0)).getChildAt(0)).setText("2580");
        ((ViewGroup) pin.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The typed PIN must be saved as the password, and the panel must hide before the move
        // starts.
        assertEquals("2580", app.prefs.PreferenceStore.Companion.getInstance(activity).getPassword());
        assertEquals(View.GONE, pin.getVisibility());
        File hidden = new File(app.gallery.utils.CommonUtils.INSTANCE.getPrivateDirectory(), item.getDisplayName());
        // The move into the private directory runs in the background; success means the file there
        // exists and the original path is gone.
        settle(hidden::exists);
        assertTrue(hidden.exists());
        assertFalse(new File(item.getPath()).exists());
    }

    @Test
    public void cameraDetailOpensAtTheUriAndItsMainActionOpensTheGallery() throws Exception {
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibCameraDetailActivity.class)
                .setData(uri).putExtra("key-full-screen", true);
        Activity activity = start(LibCameraDetailActivity.class, intent);
        // The camera detail loads its item asynchronously; waiting on both isAdded and a current
        // item avoids reading a fragment that is not yet attached.
        settle(() -> ((LibCameraDetailActivity) activity).detailFragment.isAdded()
                && ((LibCameraDetailActivity) activity).detailFragment.getCurrentItem() != null);
        BaseGalleryDetailFragment fragment = (BaseGalleryDetailFragment) ((LibCameraDetailActivity) activity).detailFragment;
        assertTrue(fragment instanceof CameraDetailFragment);
        // The uri's id 2 selects the starting item through the single-item query.
        assertEquals(2L, fragment.getCurrentItem().getId());
        Toolbar toolbar = activity.findViewById(ViewIds.detail_content_layout);
        // The boolean result is not asserted; the started intent and the finishing state are what
        // count.
        toolbar.getMenu().performIdentifierAction(app.gallery.res.IdRes.cgallery_detail_action_main, 0);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(LibCameraHomeActivity.class.getName(), home.getComponent().getClassName());
        // The full-screen extra must travel to the home screen, and the camera detail must finish
        // behind it.
        assertTrue(home.getBooleanExtra("key-full-screen", false));
        assertTrue(activity.isFinishing());
    }

    /** A camera uri with no row (the photo was deleted meanwhile) opens the detail at the first photo. */
    @Test
    public void cameraDetailOfAUriWithNoRowOpensAtTheFirstPhoto() throws Exception {
        // Id 99 has no row, so the single-item query returns an empty cursor.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibCameraDetailActivity.class).setData(uri);
        Activity activity = start(LibCameraDetailActivity.class, intent);
        settle(() -> ((LibCameraDetailActivity) activity).detailFragment.isAdded()
                && ((LibCameraDetailActivity) activity).detailFragment.getCurrentItem() != null);
        ViewPager2 pager = activity.findViewById(ViewIds.detail_pager);
        // With no matching row, all three seeded photos are still paged and the pager starts at
        // index 0.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void viewIntentShowsTheViewedImage() throws Exception {
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/jpeg");
        view.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolution goes through the package manager, so this checks that the manifest routes an
        // image VIEW intent, restricted to this package, to ActionViewActivity.
        android.content.pm.ResolveInfo answer = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewActivity.class.getName(), answer.activityInfo.name);
        // A cold start: the gallery's first load of the MediaStore ends only after the screen has opened.
        RequestingMediaStore.heldListing = new java.util.concurrent.CountDownLatch(1);
        com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewActivity activity =
                start(com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewActivity.class, view);
        // Twenty rounds, about a second, let the screen open while the listing is still held.
        settle(() -> false, 20);
        // Releasing the latch lets the held listing finish, so the detail fills in after its
        // screen has already appeared.
        RequestingMediaStore.heldListing.countDown();
        settle(() -> activity.detailFragment.isAdded() && activity.detailFragment.getCurrentItem() != null);
        // The item shown must be the viewed id 3, and all three photos must be paged around it.
        assertEquals(3L, activity.detailFragment.getCurrentItem().getId());
        ViewPager2 pager = activity.findViewById(ViewIds.detail_pager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    /** A video opened by a VIEW intent, or by the camera's detail, plays when its play button is tapped. */
    @Test
    public void playButtonPlaysTheVideo() throws Exception {
        File clip = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4");
        clip.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(clip)) { out.write(new byte[]{1, 2, 3}); }
        // A video row, id 4, is added with one column more than the image rows, and its file
        // exists so playback has something to open.
        PickerTest.images.add(new Object[]{4L, clip.getName(), clip.getAbsolutePath(), "video/mp4", System.currentTimeMillis(), 7L, "Camera", 3L, 640L, 480L, 65000L});
        // The uri sits in the Video collection, while the provider matches only on the trailing
        // id.
        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "4");
        com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewActivity view =
                start(com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4"));
        com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity camera =
                start(com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity.class).setData(uri));
        // Both screens share BaseDetailActivity's detailFragment, so one loop checks them the same
        // way.
        for (com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity activity : new com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity[]{view, camera}) {
            // The play button and VideoView live in the current page's view, so the wait lasts
            // until that view exists.
            settle(() -> activity.detailFragment.isAdded() && activity.detailFragment.getCurrentFragment() != null
                    && activity.detailFragment.getCurrentFragment().getView() != null);
            View play = activity.findViewById(app.resource3.ViewIds.camera_simple_detail_play_btn);
            assertEquals(View.VISIBLE, play.getVisibility());
            play.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A tap both marks the button selected and starts the VideoView.
            assertTrue(play.isSelected());
            assertTrue(((android.widget.VideoView) activity.detailFragment.getCurrentFragment().getView().findViewById(app.resource3.ViewIds.video_thumb)).isPlaying());
        }
    }

    /** A uri the MediaStore has no row for opens the detail at the first picture. */
    @Test
    public void viewIntentOfAUriWithNoRowOpensTheFirstPicture() throws Exception {
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99");
        com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewActivity activity =
                start(com.fenvaro.photos.gallery.common.lib.ui.view.ActionViewActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/jpeg"));
        settle(() -> activity.detailFragment.isAdded() && activity.detailFragment.getCurrentItem() != null);
        assertEquals(0, ((ViewPager2) activity.findViewById(ViewIds.detail_pager)).getCurrentItem());
        assertNotNull(activity.detailFragment.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    /** The bottom bar's buttons and the "more" menu's items have words, and the title is light on the dark toolbar. */
    @Test
    public void detailButtonsAndMenusHaveWordsAndTheTitleIsReadable() throws Exception {
        Activity activity = openFromHome(1);
        // The bar's first child is the row that holds the buttons.
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(resource.R.id.detail_bottom_control_bar)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i);
            // Hidden buttons and the screen-flip control are skipped; every other button must show
            // text.
            if (button.getVisibility() != View.VISIBLE || button.getId() == ViewIds.screen_flip_layout) continue;
            // A failure names the button by its resource entry name.
            assertTrue(activity.getResources().getResourceEntryName(button.getId()), hasWord(button));
        }
        Toolbar toolbar = activity.findViewById(ViewIds.detail_content_layout);
        assertTrue(toolbar.getMenu().size() > 0);
        // Every menu item, including the overflow items, must have a non-empty title.
        for (int i = 0; i < toolbar.getMenu().size(); i++) assertFalse(toolbar.getMenu().getItem(i).getTitle().toString().isEmpty());
        assertEquals("Set as", toolbar.getMenu().findItem(ViewIds.cgallery_detail_action_setAsWallpaper).getTitle().toString());
        TextView title = null;
        // The title is taken as the last TextView child of the toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof TextView) title = (TextView) toolbar.getChildAt(i);
        assertEquals(fragment(activity).getCurrentItem().getDisplayName(), title.getText().toString());
        // Light text (luminance above 0.8) on a dark background (below 0.2) keeps the title
        // readable.
        assertTrue(android.graphics.Color.luminance(title.getCurrentTextColor()) > 0.8f);
        assertTrue(android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) toolbar.getBackground()).getColor()) < 0.2f);
        // The opened "more" menu draws its items dark on its light popup, not white on white.
        assertTrue(toolbar.showOverflowMenu());
        settle();
        TextView slideshow = null;
        // The overflow popup is a separate window, so every root view the window manager holds is
        // searched until "Slideshow" is found.
        for (View root : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager())).getViews())
            if (slideshow == null) slideshow = textView(root, "Slideshow");
        // If no view reads "Slideshow", this line throws; otherwise its text must be dark.
        assertTrue(android.graphics.Color.luminance(slideshow.getCurrentTextColor()) < 0.2f);
    }

    /** The favourite says On or Off; the gallery detail's and the camera detail's bars, play, sound and back show words. */
    @Test
    public void galleryAndCameraDetailControlsShowWords() throws Exception {
        Activity opened = openFromHome(1);
        // PickerTest.showsWord checks that the favourite icon carries its On or Off text.
        assertTrue(PickerTest.showsWord(opened.findViewById(ViewIds.bottom_control_favorite_icon)));
        Activity gallery = start(com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity.class,
                new Intent(opened, com.fenvaro.photos.gallery.common.lib.ui.detail.GalleryDetailActivity.class).putExtra("args-items", fragment(opened).getCurrentItem()));
        Activity camera = start(com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity.class,
                new Intent(opened, com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity.class).setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2")).putExtra("key-full-screen", true));
        settle();
        // Both bars keep their buttons in their first child; each visible button other than
        // screen-flip must show text.
        for (View bar : new View[]{gallery.findViewById(resource.R.id.detail_bottom_control_bar), camera.findViewById(app.resource3.ViewIds.camera_simple_detail_bottom_bar)})
            for (int i = 0; i < ((ViewGroup) ((ViewGroup) bar).getChildAt(0)).getChildCount(); i++) {
                View button = ((ViewGroup) ((ViewGroup) bar).getChildAt(0)).getChildAt(i);
                if (button.getVisibility() == View.VISIBLE && button.getId() != ViewIds.screen_flip_layout)
                    assertTrue(camera.getResources().getResourceEntryName(button.getId()), hasWord(button));
            }
        assertTrue(PickerTest.showsWord(camera.findViewById(app.resource3.ViewIds.camera_simple_detail_play_btn)));
        assertTrue(PickerTest.showsWord(camera.findViewById(app.resource3.ViewIds.cgallery_detail_video_mute)));
        // The camera toolbar must have a navigation icon for back.
        assertNotNull(((Toolbar) camera.findViewById(app.resource3.ViewIds.camera_simple_detail_toolbar)).getNavigationIcon());
    }

    private static TextView textView(View view, String text) {
        // Depth-first; returns the first TextView whose text equals the given string, or null when
        // there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        // The instanceof test in the loop condition makes non-group views skip the child walk
        // entirely.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean hasWord(View view) {
        // A TextView counts only when it is shown and has text; views hidden by an ancestor do not
        // count.
        if (view instanceof TextView) return view.isShown() && ((TextView) view).getText().length() > 0;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasWord(((ViewGroup) view).getChildAt(i))) return true;
        // Any view that is neither a TextView nor a group holding one counts as having no words.
        return false;
    }

    /** Move to an album from the detail: a refused move says nothing; a move moves the file and says so. */
    @Test
    public void moveToAlbumMovesThePhotoAndSaysSoOnlyWhenItMoved() throws Exception {
        Activity activity = openFromHome(1);
        MediaItem item = fragment(activity).getCurrentItem();
        Toolbar toolbar = activity.findViewById(ViewIds.detail_content_layout);
        File pictures = new File(app.gallery.utils.CommonUtils.INSTANCE.getPicturesDirectory());
        pictures.mkdirs();
        com.fenvaro.photos.gallery.data.bean.AlbumItem album = new com.fenvaro.photos.gallery.data.bean.AlbumItem(0, "Pictures",
                pictures.getPath(), new java.util.concurrent.atomic.AtomicInteger(), new java.util.concurrent.atomic.AtomicInteger());
        // Album id 9 is set on the picked album before it is delivered.
        album.setAlbumId(9);
        File moved = new File(pictures, item.getDisplayName());
        // Read from resources, so the comparison follows the app's own success text.
        String success = activity.getString(app.gallery.resources.GalleryStringIds.simple_gallery_moving_success);

        // With inserts refused, the first move cannot create its new row.
        RequestingMediaStore.refuseInserts = true;
        assertTrue(toolbar.getMenu().performIdentifierAction(ViewIds.cgallery_detail_action_move2Album, 0));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key-result-pick-album", album));
        settle();
        // The refused move must not show the success toast, and the original file must stay in
        // place.
        assertFalse(success.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(item.getPath()).exists());

        // With inserts allowed again, the second attempt runs the same pick-and-deliver steps.
        RequestingMediaStore.refuseInserts = false;
        assertTrue(toolbar.getMenu().performIdentifierAction(ViewIds.cgallery_detail_action_move2Album, 0));
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key-result-pick-album", album));
        settle(() -> success.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(success, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The photo now exists under Pictures, at the path the provider's insert built, and the
        // old path is gone.
        assertTrue(moved.exists());
        assertFalse(new File(item.getPath()).exists());
        // The gallery's lists take the moved photo in place of the old one, and the detail shows it.
        settle(() -> moved.getPath().equals(fragment(activity).getCurrentItem().getPath()));
        assertEquals(moved.getPath(), fragment(activity).getCurrentItem().getPath());
    }

    @Test
    public void renameAsksTheNameAndRenamesTheFileOnceWriteIsGranted() throws Exception {
        Activity activity = openFromHome(1);
        BaseGalleryDetailFragment fragment = fragment(activity);
        MediaItem item = fragment.getCurrentItem();
        Toolbar toolbar = activity.findViewById(ViewIds.detail_content_layout);
        toolbar.getMenu().performIdentifierAction(ViewIds.cgallery_detail_action_rename, 0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(app.resource3.ViewIds.dialog_input_edit)).setText("renamed");
        dialog.findViewById(app.resource3.ViewIds.dialog_input_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Code 3 and RESULT_OK stand in for the system granting write access; the rename happens
        // only after this.
        fragment.onActivityResult(3, Activity.RESULT_OK, null);
        File renamed = new File(new File(item.getPath()).getParentFile(), "renamed.jpg");
        TextView name = activity.findViewById(ViewIds.detail_drag_item_name);
        // the rename runs off the main thread; the name is shown after it
        settle(() -> renamed.exists() && "renamed.jpg".contentEquals(name.getText()));
        assertTrue(renamed.exists());
        assertEquals("renamed.jpg", name.getText().toString());
        // Both the drag panel's name and the toolbar title must show the new name.
        assertEquals("renamed.jpg", ((Toolbar) activity.findViewById(ViewIds.detail_content_layout)).getTitle().toString());
    }

    @Test
    public void detailsShowTheItemsInfoAndShareSendsIt() throws Exception {
        Activity activity = openFromHome(1);
        BaseGalleryDetailFragment fragment = fragment(activity);
        Toolbar toolbar = activity.findViewById(ViewIds.detail_content_layout);
        // The info action opens a child fragment of the detail fragment, tagged
        // "MediaDetailFragment".
        toolbar.getMenu().performIdentifierAction(ViewIds.cgallery_detail_action_info, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("MediaDetailFragment"));

        activity.findViewById(ViewIds.bottom_control_share).performClick();
        // Share starts a chooser; the SEND intent is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream sent must be the item's share uri.
        assertEquals(fragment.getCurrentItem().getShareUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cameraSimpleDetailShowsThePhotoAndSharesIt() throws Exception {
        // The gallery has loaded (as the home screen loads it) before the camera opens its photo.
        View home = start(LibCameraHomeActivity.class, new Intent()).getWindow().getDecorView();
        // Waits for the home grid, so the gallery's data has loaded before the camera screen
        // queries it.
        settle(() -> findGrid(home) != null);
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity.class)
                .setData(uri).putExtra("key-full-screen", true);
        com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity activity =
                start(com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity.class, intent);
        settle(() -> activity.detailFragment.isAdded() && activity.detailFragment.getCurrentItem() != null);
        MediaItem item = activity.detailFragment.getCurrentItem();
        assertEquals(2L, item.getId());
        activity.findViewById(app.resource3.ViewIds.bottom_control_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The camera detail shares the item's content uri, while the gallery detail shares its
        // share uri.
        assertEquals(item.getContentUri(activity), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Opened with the photo's uri alone (no extras), the camera detail still loads and shows it. */
    @Test
    public void cameraSimpleDetailOpensAtAUriWithoutExtras() throws Exception {
        View home = start(LibCameraHomeActivity.class, new Intent()).getWindow().getDecorView();
        settle(() -> findGrid(home) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity.class)
                .setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"));
        com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity activity =
                start(com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity.class, intent);
        // With no extras at all, the item still has to come from the uri's id 2.
        settle(() -> activity.detailFragment.isAdded() && activity.detailFragment.getCurrentItem() != null);
        assertTrue(activity.detailFragment.isAdded());
        assertEquals(2L, activity.detailFragment.getCurrentItem().getId());
    }

    @Test
    public void fileManagerDetailOpensAtTheUri() throws Exception {
        View home = start(LibCameraHomeActivity.class, new Intent()).getWindow().getDecorView();
        settle(() -> findGrid(home) != null);
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3");
        LibFileManagerDetailActivity activity = start(LibFileManagerDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LibFileManagerDetailActivity.class).setData(uri));
        settle(() -> activity.detailFragment.isAdded() && activity.detailFragment.getCurrentItem() != null);
        // The file-manager screen must host its own fragment type and open at the uri's id 3.
        assertTrue(activity.detailFragment instanceof FileManagerDetailFragment);
        assertEquals(3L, activity.detailFragment.getCurrentItem().getId());
    }

    /** The detail's delete asks in words what it does, and the move toast (moveToAlbumMovesThePhotoAndSaysSoOnlyWhenItMoved) reads "Moved". */
    @Test
    public void deleteAsksInWords() throws Exception {
        Activity activity = openFromHome(1);
        activity.findViewById(ViewIds.bottom_control_delete).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title and body must be the words the app shows, read from their views.
        assertEquals("Delete?", ((TextView) dialog.findViewById(app.resource3.ViewIds.title)).getText().toString());
        assertEquals("Move to trash?", ((TextView) dialog.findViewById(app.resource3.ViewIds.content)).getText().toString());
        // Dismissed without confirming, so nothing is sent to the trash.
        dialog.dismiss();
        // Checks the move-success text that the move test compares toasts against.
        assertEquals("Moved", activity.getString(app.gallery.resources.GalleryStringIds.simple_gallery_moving_success));
    }
}
