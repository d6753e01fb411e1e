/*
 * Robolectric tests of CGallerySelectActivity, the media picker that SimpleGallery launches, plus
 * the fixture the home tests share. Before each test, putImages grants the media permissions and
 * nulls the EventBus and view-model-factory singletons. It then installs FakeMediaStore under the
 * MediaStore authority, writes three small JPEGs under DCIM/Camera and records their rows in the
 * static images list, which FakeMediaStore reads on every query. Tests may append rows to images
 * before building an activity, to add a picture or a video. After each test, and once mid-test,
 * dropRepository nulls the repository singletons so the next activity loads anew. Most tests build
 * the picker, wait with settle, then tap grid cells and check the selection, the result and the
 * shown words.
 */
package com.fenvaro.photos.gallery.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The picker as the home screen opens it: SimpleGallery starts it, it shows the MediaStore's images, and the pick comes back. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Rows served by FakeMediaStore, one Object[] per item in the order of its names array: id,
     * display name, path, MIME type, date taken, bucket id, bucket name, size, width, height and,
     * for videos only, duration. Static and shared by every test class that uses this fixture;
     * putImages clears it.
     */
    public static final List<Object[]> images = new ArrayList<>();

    /** The MediaStore: answers image and video queries with the test's rows of that kind, in the columns asked for. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Selection, selection args and sort order are ignored, so rows come back in list order.
         * Each requested column is matched by name against names and copied from the row at that
         * index; a column the row lacks stays null, as DURATION does for the ten-value image rows.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] names = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.BUCKET_ID,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.WIDTH,
                    MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION};
            // A null projection means all eleven columns.
            String[] cols = projection != null ? projection : names;
            MatrixCursor c = new MatrixCursor(cols);
            // Video queries are told apart by "video" in the URI. A URI naming neither video nor
            // images gets an empty cursor with the requested columns.
            boolean video = uri.toString().contains("video");
            if (!video && !uri.toString().contains("images")) return c;
            for (Object[] row : images) {
                // Keeps the rows whose MIME type matches the query's kind: video/ rows for video
                // URIs, the rest for image URIs.
                if (video != ((String) row[3]).startsWith("video/")) continue;
                Object[] out = new Object[cols.length];
                // For example, a projection of _ID and DATA takes row[0] and row[2]; a column name
                // not in names leaves null in that slot.
                for (int i = 0; i < cols.length; i++)
                    for (int j = 0; j < row.length; j++) if (names[j].equals(cols[i])) out[i] = row[j];
                c.addRow(out);
            }
            return c;
        }
        /**
         * The other operations do nothing: no type, no inserted URI, zero rows changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void putImages() throws Exception {
        // Grants the storage permissions together with the per-type media permissions and the
        // user-selected one, so the screens' permission checks for any of these pass.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        // The gallery's events reach the screens through the process's EventBus, whose main-thread poster sends
        // one message and waits for it. An earlier test's background work that posts just before that test ends
        // loses the message to the main looper's reset, and the poster delivers nothing again: each test gets a bus.
        clear(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        // The library's view-model factory keeps the first test's Application for every later view model, whose
        // repository then reads that test's database (other dates, so the detail missed its uri): each test its own.
        clear(androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        // Registers the fake under MediaStore.AUTHORITY, so queries on that authority reach
        // FakeMediaStore.query.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        // Drops any rows a previous test appended, such as the Trips image or the video.
        images.clear();
        long now = System.currentTimeMillis();
        // For i = 1 to 3: id i, name img<i>.jpg, taken i minutes before now (img1 is the newest),
        // bucket id 7 named Camera, size 3, 10 by 10 pixels.
        for (int i = 1; i <= 3; i++) {
            File f = new File(dir, "img" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[]{1, 2, 3}); }
            images.add(new Object[]{(long) i, f.getName(), f.getAbsolutePath(), "image/jpeg", now - i * 60000L, 7L, "Camera", 3L, 10L, 10L});
        }
    }

    /**
     * Nulls a static field through reflection, private or not; passing null as the receiver works
     * only for static fields.
     */
    private static void clear(Class<?> type, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The repository and its data source live once per process; each test's app gets its own. */
    @org.junit.After
    public void dropRepository() throws Exception {
        // Each class must hold its singleton in a static field named instance; once it is nulled,
        // the next access builds a new one in the current test.
        for (Class<?> c : new Class<?>[]{com.fenvaro.photos.gallery.simple.data.GalleryRepository.class,
                com.fenvaro.photos.gallery.simple.data.SyncDataHolder.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A control shows a word: its text, or art other than the shared grey placeholders. */
    public static boolean showsWord(android.view.View view) {
        // A TextView counts only when its text is non-empty.
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().length() > 0;
        // Other views are judged by their image, or, when they are not ImageViews, by their
        // background.
        android.graphics.drawable.Drawable art = view instanceof android.widget.ImageView ? ((android.widget.ImageView) view).getDrawable() : view.getBackground();
        // Robolectric's drawable shadow records the resource id a drawable was loaded from.
        // Without art the id is set to 0, and the art != null check below fails the view anyway.
        int id = art == null ? 0 : shadowOf(art).getCreatedFromResId();
        return art != null && id != R.drawable.placeholder_button && id != R.drawable.placeholder_icon;
    }

    /**
     * Polls up to 40 rounds of idle plus a 50 ms sleep until done holds, then idles once more so
     * work posted during the last sleep runs. With () -> false it always waits all 40 rounds,
     * about two seconds.
     */
    private static void settle(Activity activity, java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchOpensThePickerWithTheCallersOptions() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Per the asserts below, 12 is the request code, 3 the max select count and 2 the media
        // type.
        SimpleGallery.Companion.launchActivity(home, 12, 2, 1, 3, false, true, null, false, false, false, false);
        // The launch goes through startActivityForResult, which Robolectric records along with its
        // request code.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CGallerySelectActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(12, started.requestCode);
        assertEquals(3, started.intent.getIntExtra("args-max-select-count", 0));
        assertEquals(2, started.intent.getIntExtra("args-media-type", 0));
    }

    @Test
    public void pickerShowsTheImagesAndReturnsThePick() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleGallery.Companion.launchActivity(home, 12, 2, 1, 3, false, true, null, false, false, false, false);
        // The picker is built from the very intent SimpleGallery produced, so it sees the caller's
        // options.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<CGallerySelectActivity> picker = Robolectric.buildActivity(CGallerySelectActivity.class, intent).setup();
        CGallerySelectActivity activity = picker.get();
        RecyclerView grid = activity.findViewById(app.resource3.ViewIds.media_item_recycler_view);
        // Waits until position 2, the third image, has a view holder, so all three images are laid
        // out.
        settle(activity, () -> grid.findViewHolderForAdapterPosition(2) != null);
        assertTrue(grid.getAdapter().getItemCount() >= 3);
        // The tip says, in words, how many images to pick.
        assertEquals("Select 1 to 3 images", ((android.widget.TextView) activity.findViewById(app.resource3.ViewIds.cgallery_select_multi_tips)).getText().toString());
        // With nothing selected yet, Next must be disabled.
        android.view.View next = activity.findViewById(app.resource3.ViewIds.cgallery_select_multi_next);
        assertFalse(next.isEnabled());
        assertTrue(showsWord(next) && showsWord(activity.findViewById(app.resource3.ViewIds.select_close)));
        // The grid takes taps once the thumbnails have loaded (or failed to).
        settle(activity, () -> false);
        // Taps the images of the first two cells; idling after each tap lets the selection update
        // before the next one.
        for (int i = 0; i < 2; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(app.resource3.ViewIds.iv_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two picks satisfy this launch, so Next becomes enabled.
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getSelectedUris reads the picked URIs back from the result intent, one per tapped image.
        ArrayList<Uri> uris = SimpleGallery.getSelectedUris(shadowOf(activity).getResultIntent());
        assertEquals(2, uris.size());
    }

    @Test
    public void zoomIconPreviewsTheImage() throws Exception {
        // Built by hand with only two extras, bypassing SimpleGallery; every other option takes
        // the picker's default.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CGallerySelectActivity.class)
                .putExtra("args-max-select-count", 3).putExtra("args-media-type", 1);
        CGallerySelectActivity activity = Robolectric.buildActivity(CGallerySelectActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(app.resource3.ViewIds.media_item_recycler_view);
        settle(activity, () -> grid.findViewHolderForAdapterPosition(2) != null);
        settle(activity, () -> false);
        // The zoom icon on the second cell must open a preview instead of selecting the image.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(app.resource3.ViewIds.cgallery_zoom_icon).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity.class.getName(), preview.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity.class, preview).setup().get();
        // Waits the full 40 rounds, then checks that the preview has not closed itself.
        settle(detail, () -> false);
        assertFalse(detail.isFinishing());
        androidx.viewpager2.widget.ViewPager2 pager = detail.findViewById(app.resource3.ViewIds.detail_pager);
        // The preview pager holds all three images and opens at position 1, the cell whose icon
        // was tapped.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        // Each control must show text or non-placeholder art; its entry name is the failure
        // message.
        for (int id : new int[]{app.resource3.ViewIds.select_detail_back, app.resource3.ViewIds.select_detail_check,
                app.resource3.ViewIds.detail_play_btn, app.resource3.ViewIds.cgallery_detail_video_mute})
            assertTrue(detail.getResources().getResourceEntryName(id), showsWord(detail.findViewById(id)));
        // Ticking the previewed image picks it in the picker behind.
        detail.findViewById(app.resource3.ViewIds.select_detail_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview's title counts the pick, and the picker behind it shows 1 as well, so both
        // screens see the same selection.
        assertEquals("1 selected", ((android.widget.TextView) detail.findViewById(app.resource3.ViewIds.select_detail_title)).getText().toString());
        assertEquals("1", ((android.widget.TextView) activity.findViewById(app.resource3.ViewIds.select_multi_count)).getText().toString());
    }

    @Test
    public void singlePickReturnsAtOnceAndTwoOfAtLeastThreeAreRefused() throws Exception {
        // Max and min of 1, with args-finish-activity set: a single tap must finish the picker at
        // once, returning that pick.
        Intent single = new Intent(RuntimeEnvironment.getApplication(), CGallerySelectActivity.class)
                .putExtra("args-max-select-count", 1).putExtra("args-min-select-count", 1).putExtra("args-media-type", 1)
                .putExtra("args-finish-activity", true);
        CGallerySelectActivity activity = Robolectric.buildActivity(CGallerySelectActivity.class, single).setup().get();
        RecyclerView grid = activity.findViewById(app.resource3.ViewIds.media_item_recycler_view);
        settle(activity, () -> grid.findViewHolderForAdapterPosition(2) != null);
        settle(activity, () -> false);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(app.resource3.ViewIds.iv_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, SimpleGallery.getSelectedUris(shadowOf(activity).getResultIntent()).size());
        // Resets the repository singletons mid-test, so the second picker below loads afresh.
        dropRepository();

        // Keeps every extra of the single-pick intent but raises the max to 9 and the min to 3.
        Intent atLeastThree = new Intent(single).putExtra("args-max-select-count", 9).putExtra("args-min-select-count", 3);
        CGallerySelectActivity multi = Robolectric.buildActivity(CGallerySelectActivity.class, atLeastThree).setup().get();
        RecyclerView grid2 = multi.findViewById(app.resource3.ViewIds.media_item_recycler_view);
        settle(multi, () -> grid2.findViewHolderForAdapterPosition(2) != null);
        settle(multi, () -> false);
        for (int i = 0; i < 2; i++) {
            grid2.findViewHolderForAdapterPosition(i).itemView.findViewById(app.resource3.ViewIds.iv_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both taps register and the count reads 2, but two is below the minimum of three, so Next
        // stays disabled and the picker stays open.
        assertEquals("2", ((android.widget.TextView) multi.findViewById(app.resource3.ViewIds.select_multi_count)).getText().toString());
        assertFalse(multi.findViewById(app.resource3.ViewIds.cgallery_select_multi_next).isEnabled());
        assertFalse(multi.isFinishing());
    }

    /** In home's Editor picker, the camera cell refused its permission says in words where to allow it. */
    @Test
    public void cameraCellAsksForTheCameraInWordsWhenRefused() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // In this launch, position 0 of the grid is a cell that asks for the camera permission
        // when tapped, as the next lines show.
        SimpleGallery.Companion.launchActivityWithOptions(home, 3, 2, 1, 1, false, true, null, false, true, false, true, false);
        CGallerySelectActivity activity = Robolectric.buildActivity(CGallerySelectActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = activity.findViewById(app.resource3.ViewIds.media_item_recycler_view);
        settle(activity, () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The permissions the tap requested are passed back to the result callback below, so the
        // denial answers exactly what was asked.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The user refuses for good.
        activity.getSupportFragmentManager().findFragmentByTag("SelectFragment").getChildFragmentManager().getFragments().get(0)
                .onRequestPermissionsResult(21, asked, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // After the denial, the latest dialog must point the user to Settings.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Allow camera access in Settings to take a photo",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** An interrupted camera request opens no camera; a photo taken while the picker was recreated is scanned. */
    @Test
    public void cameraCellOpensTheCameraOnlyWhenAllowedAndItsPhotoOutlivesARecreation() throws Exception {
        // Replaces FakeMediaStore with DetailScreensTest's RequestingMediaStore under the same
        // authority, for this test only.
        Robolectric.setupContentProvider(com.fenvaro.photos.gallery.detail.DetailScreensTest.RequestingMediaStore.class, MediaStore.AUTHORITY);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleGallery.Companion.launchActivityWithOptions(home, 3, 2, 1, 1, false, true, null, false, true, false, true, false);
        ActivityController<CGallerySelectActivity> picker = Robolectric.buildActivity(CGallerySelectActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup();
        RecyclerView grid = picker.get().findViewById(app.resource3.ViewIds.media_item_recycler_view);
        settle(picker.get(), () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(picker.get()).getNextStartedActivityForResult(); // the permission request
        // The permission dialog is interrupted: both result arrays come back empty.
        picker.get().getSupportFragmentManager().findFragmentByTag("SelectFragment").getChildFragmentManager().getFragments().get(0)
                .onRequestPermissionsResult(21, new String[0], new int[0]);
        // Empty result arrays must not count as a grant: nothing is started after the interrupted
        // request.
        assertEquals(null, shadowOf(picker.get()).getNextStartedActivityForResult());

        // With CAMERA granted, the next tap must go straight to the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker.get()).getNextStartedActivityForResult().intent.getAction());
        // The camera writes the photo while the picker is recreated from its saved state.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + images.get(images.size() - 1)[1]);
        // Writes the file the camera would have produced, named after the display name of the last
        // row in images, under DCIM/Camera.
        try (FileOutputStream out = new FileOutputStream(photo)) { out.write(new byte[]{1, 2, 3}); }
        // Destroys and rebuilds the picker as a configuration change would. The capture result
        // then goes to the new fragment, which must still know the photo's path from its saved
        // state.
        picker.recreate();
        picker.get().getSupportFragmentManager().findFragmentByTag("SelectFragment").getChildFragmentManager().getFragments().get(0)
                .onActivityResult(22, Activity.RESULT_OK, null);
        // Robolectric's media scanner shadow records each path it is asked to scan, so the photo's
        // path must be among them.
        assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
    }

    /** The album card's first album is named "All", and picking it keeps every picture in the grid. */
    @Test
    public void albumCardsAllAlbumKeepsEveryPicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CGallerySelectActivity.class)
                .putExtra("args-max-select-count", 3).putExtra("args-media-type", 1);
        CGallerySelectActivity activity = Robolectric.buildActivity(CGallerySelectActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(app.resource3.ViewIds.media_item_recycler_view);
        settle(activity, () -> grid.findViewHolderForAdapterPosition(2) != null);
        // Opens the picker's album chooser.
        activity.findViewById(app.resource3.ViewIds.select_up_down_layout).performClick();
        RecyclerView albums = activity.findViewById(app.resource3.ViewIds.album_recycler_view);
        // Waits until the album list has at least one row.
        settle(activity, () -> albums.getChildCount() > 0);
        android.view.View all = albums.getChildAt(0);
        assertEquals("All", ((android.widget.TextView) all.findViewById(app.resource3.ViewIds.album_item_title)).getText().toString());
        // Choosing All must leave all three images in the grid and set the header text to All.
        all.performClick();
        settle(activity, () -> false);
        assertEquals("All", ((android.widget.TextView) activity.findViewById(app.resource3.ViewIds.select_popup_txt_single)).getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void pickerGridShowsAVideoWithItsDuration() throws Exception {
        // A clip in the same Camera folder, written so the file exists.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[]{1, 2, 3}); }
        // An eleven-value row: id 4, video/mp4, taken now, 3840 by 2160 pixels, duration 65000 ms.
        // 65000 ms is 1 minute 5 seconds, which the cell must show as 01:05.
        images.add(new Object[]{4L, f.getName(), f.getAbsolutePath(), "video/mp4", System.currentTimeMillis(), 7L, "Camera", 3L, 3840L, 2160L, 65000L});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CGallerySelectActivity.class)
                .putExtra("args-max-select-count", 3).putExtra("args-media-type", 1);
        CGallerySelectActivity activity = Robolectric.buildActivity(CGallerySelectActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(app.resource3.ViewIds.media_item_recycler_view);
        // Waits for position 3, so all four items, three images and the clip, are laid out.
        settle(activity, () -> grid.findViewHolderForAdapterPosition(3) != null);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        // The clip is expected at position 0, bound by VideoHolder.
        assertTrue(first instanceof viewholder.VideoHolder);
        assertEquals("01:05", ((android.widget.TextView) first.itemView.findViewById(app.resource3.ViewIds.cgallery_video_duration)).getText().toString());
        // The 4K clip is refused in words.
        first.itemView.findViewById(app.resource3.ViewIds.iv_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the clip must refuse it with this toast rather than select it.
        assertEquals("4K videos can't be imported", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
