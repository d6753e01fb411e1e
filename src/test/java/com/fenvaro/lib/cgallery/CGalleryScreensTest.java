/*
 * Robolectric tests that run the gallery's activities against a fake MediaStore provider, which
 * holds three photo rows and one video row and is registered again before each test. The static
 * fields root, IMAGES and VIDEOS are filled by putMedia and read by both the provider and the
 * tests, so putMedia must run before any activity is built. Most tests do the same three things:
 * they build an activity, use await with click to step through albums and cells, and then check
 * the intent that was started, the result extras or the files on disk. The await helper lays the
 * window out and idles the main looper until its condition holds. The click helper finds a cell by
 * its description or text, trying the innermost shown grid first.
 */
package com.fenvaro.lib.cgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cgallery.lib.core.viewmodel.MediaViewModel;
import com.fenvaro.lib.cgallery.activitys.CGalleryActivity;
import com.fenvaro.lib.cgallery.activitys.CGalleryDetailActivity;
import com.fenvaro.lib.cgallery.activitys.CGalleryGridEditorPickerActivity;
import com.fenvaro.lib.cgallery.activitys.CGalleryPickerActivity;
import com.fenvaro.lib.cgallery.activitys.CGalleryVideoEditPickerActivity;
import com.fenvaro.lib.cgallery.activitys.PermissionActivity;
import com.fenvaro.lib.cgallery.widget.pager3.ViewPager3;
import com.fenvaro.lib.cgallery.fragments.AlbumChildrenFragment;
import com.fenvaro.lib.grid.simple.SimpleGridEditActivity;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

/** The old gallery's screens on photos and videos the test puts into the MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class CGalleryScreensTest {
    /**
     * Column order matches every row in IMAGES and VIDEOS: id, date taken, display name, mime
     * type, file path, bucket id, bucket name. MatrixCursor.addRow needs each row to have exactly
     * this many values.
     */
    static final String[] COLUMNS = {"_id", "datetaken", "_display_name", "mime_type", "_data", "bucket_id",
            "bucket_display_name"};
    /**
     * External storage path, set in putMedia for each test; row paths and the expected album path
     * and picker paths are all built from it.
     */
    static String root;
    static Object[][] IMAGES;
    static Object[][] VIDEOS;

    /** The MediaStore: images and videos tables, and single rows by their uri. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection, arguments and sort order, so rows always come back in
         * array order with every column. A uri containing "/video/" reads VIDEOS and any other uri
         * reads IMAGES. A last segment of "media" returns the whole table, and an id returns that
         * row: video(4) ends in "4" and gives run.mp4. Any other segment gives an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            Object[][] rows = uri.toString().contains("/video/") ? VIDEOS : IMAGES;
            String last = uri.getLastPathSegment();
            for (Object[] row : rows) {
                if ("media".equals(last) || String.valueOf(row[0]).equals(last)) cursor.addRow(row);
            }
            return cursor;
        }
        /**
         * Writes are no-ops: insert returns null and nothing written ever shows up in a later
         * query.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Storage permissions are granted so permission checks pass without a prompt, and the provider
     * is registered under the MediaStore authority so the resolver's queries reach it. By date
     * taken the newest-first order is sea 3000, run 2500, hill 2000, cat 1000. Bucket 7 (Camera)
     * holds sea, hill and run; bucket 8 (Pictures) holds cat.
     */
    @Before
    public void putMedia() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory().getAbsolutePath();
        IMAGES = new Object[][]{
                {1L, 3000L, "sea.jpg", "image/jpeg", root + "/DCIM/Camera/sea.jpg", 7L, "Camera"},
                {2L, 2000L, "hill.jpg", "image/jpeg", root + "/DCIM/Camera/hill.jpg", 7L, "Camera"},
                {3L, 1000L, "cat.png", "image/png", root + "/Pictures/cat.png", 8L, "Pictures"}};
        // The video shares bucket 7 with two photos, so the Camera album has three items and the
        // whole gallery has four.
        VIDEOS = new Object[][]{{4L, 2500L, "run.mp4", "video/mp4", root + "/DCIM/Camera/run.mp4", 7L, "Camera"}};
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider());
    }

    /**
     * Builds the images-table uri ending in the id, the same form the provider matches on and the
     * form the tests compare results with.
     */
    static Uri image(long id) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    static Uri video(long id) {
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** Lays the screen out and runs the main looper until the condition holds. */
    static void await(Activity activity, BooleanSupplier done) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 200; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("screen did not get there");
    }

    /** The shown grids (RecyclerViews with cells), innermost screen last. */
    static List<RecyclerView> grids(Activity activity) {
        List<RecyclerView> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lists);
        return lists;
    }

    /**
     * Only shown RecyclerViews are added, but the walk goes into every ViewGroup, including
     * RecyclerViews, so nested grids are found as well.
     */
    static void collect(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView && view.isShown()) lists.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    /** Clicks the cell of the topmost shown grid that has one whose text or description is the name. */
    static boolean click(Activity activity, String name) {
        List<RecyclerView> grids = grids(activity);
        java.util.Collections.reverse(grids);
        for (RecyclerView grid : grids) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                if (name.equals(String.valueOf(cell.getContentDescription())) || textOf(cell).startsWith(name)) {
                    cell.performClick();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first non-empty TextView text found depth first, or an empty string when the
     * view holds none.
     */
    static String textOf(View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) return text;
            }
        }
        return "";
    }

    /** Job: the grid editor's picker: open an album, pick two photos, Next hands them to the grid editor. */
    @Test
    public void gridEditorPickerSendsPickedPhotosToTheGridEditor() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(CGalleryGridEditorPickerActivity.class).setup().get();
        await(activity, () -> click(activity, "Camera"));
        await(activity, () -> click(activity, "sea.jpg"));
        await(activity, () -> click(activity, "run.mp4"));
        await(activity, () -> activity.findViewById(com.cgallery.lib.core.R.id.cgallery_multi_next).isEnabled());
        activity.findViewById(com.cgallery.lib.core.R.id.cgallery_multi_next).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleGridEditActivity.class.getName(), next.getComponent().getClassName());
        // The uris arrive in pick order, and a picker intent for the editor's later use travels
        // inside the editor's intent.
        assertEquals(Arrays.asList(image(1), video(4)), next.getParcelableArrayListExtra("result_multi_pick"));
        Intent picker = next.getParcelableExtra("intent-picker");
        assertEquals(CGalleryPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Job: the grid editor's replace-image picker returns the uri of the photo picked in an album. */
    @Test
    public void pickerReturnsThePickedPhoto() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CGalleryPickerActivity.class);
        Activity activity = Robolectric.buildActivity(CGalleryPickerActivity.class, intent).setup().get();
        // Pictures holds only cat.png, id 3, so the result uri is image(3).
        await(activity, () -> click(activity, "Pictures"));
        await(activity, () -> click(activity, "cat.png"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(image(3), shadowOf(activity).getResultIntent().getData());
    }

    /** With ALBUM-PICK the clicked album is the result; with MEDIA-PICK the picked item itself. */
    @Test
    public void pickerActionsReturnTheAlbumOrTheItem() throws InterruptedException {
        // The album result carries the folder of cat.png's file path, which is root + "/Pictures".
        Intent albumPick = new Intent("cgallery.intent.action.ALBUM-PICK");
        albumPick.setClass(RuntimeEnvironment.getApplication(), CGalleryPickerActivity.class);
        Activity albums = Robolectric.buildActivity(CGalleryPickerActivity.class, albumPick).setup().get();
        await(albums, () -> click(albums, "Pictures"));
        AlbumItem album = shadowOf(albums).getResultIntent().getParcelableExtra("key-result-pick-album");
        assertEquals(root + "/Pictures", album.getPath());

        Intent mediaPick = new Intent("cgallery.intent.action.MEDIA-PICK");
        mediaPick.setClass(RuntimeEnvironment.getApplication(), CGalleryPickerActivity.class);
        Activity media = Robolectric.buildActivity(CGalleryPickerActivity.class, mediaPick).setup().get();
        // MEDIA-PICK returns the picked item as a MediaItem, whose uri points into the video
        // table.
        await(media, () -> click(media, "Camera"));
        await(media, () -> click(media, "run.mp4"));
        MediaItem item = shadowOf(media).getResultIntent().getParcelableExtra("key-result-pick-media");
        assertEquals(video(4), item.getUri());
    }

    /** Job: the video editor's picker returns paths, uris and types of a photo and a video, in pick order. */
    @Test
    public void videoEditPickerReturnsPathsUrisAndTypes() throws InterruptedException {
        // This picker lists media without an album step, so run.mp4 and cat.png are clicked
        // directly.
        Activity activity = Robolectric.buildActivity(CGalleryVideoEditPickerActivity.class).setup().get();
        await(activity, () -> click(activity, "run.mp4"));
        await(activity, () -> click(activity, "cat.png"));
        // Waiting until the picked list holds two entries makes sure both picks are registered
        // before Next; the results come back in pick order, video first.
        await(activity, () -> activity.findViewById(com.cgallery.lib.core.R.id.cgallery_multi_next).isEnabled()
                && ((RecyclerView) activity.findViewById(com.cgallery.lib.core.R.id.cgallery_grid_picker_list))
                .getAdapter().getItemCount() == 2);
        activity.findViewById(com.cgallery.lib.core.R.id.cgallery_multi_next).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(root + "/DCIM/Camera/run.mp4", root + "/Pictures/cat.png"),
                result.getStringArrayListExtra("key-video-edit-picker-paths"));
        assertEquals(Arrays.asList(video(4), image(3)), result.getParcelableArrayListExtra("key-video-edit-picker-uris"));
        assertEquals(Arrays.asList("video/mp4", "image/png"), result.getStringArrayListExtra("key-video-edit-picker-types"));
    }

    /** The video editor's picker, recreated (as on rotation), still empties its picks with the delete button. */
    @Test
    public void recreatedVideoEditPickerDeletesItsPicks() throws InterruptedException {
        // The activity is taken from the controller after recreate, so the views looked up belong
        // to the new instance.
        ActivityController<CGalleryVideoEditPickerActivity> controller =
                Robolectric.buildActivity(CGalleryVideoEditPickerActivity.class).setup();
        controller.recreate();
        Activity activity = controller.get();
        RecyclerView picked = activity.findViewById(com.cgallery.lib.core.R.id.cgallery_grid_picker_list);
        View delete = activity.findViewById(com.fenvaro.lib.cgallery.R.id.cgallery_grid_delete_btn);
        await(activity, () -> click(activity, "cat.png"));
        // The delete button is enabled only once a pick exists; after pressing it the picked list
        // is empty.
        await(activity, () -> delete.isEnabled() && picked.getAdapter().getItemCount() == 1);
        delete.performClick();
        assertEquals(0, picked.getAdapter().getItemCount());
    }

    /** The gallery started without an action opens a photo of its first page in the detail screen. */
    @Test
    public void galleryWithoutActionOpensAPhotoDetail() throws InterruptedException {
        CGalleryActivity gallery = Robolectric.buildActivity(CGalleryActivity.class).setup().get();
        // The first grid holds all four rows, photos and video, before a cell is clicked.
        await(gallery, () -> grids(gallery).size() >= 1 && grids(gallery).get(0).getAdapter().getItemCount() == 4);
        await(gallery, () -> click(gallery, "sea.jpg"));
        await(gallery, () -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CGalleryDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /**
     * Job: the gallery entry (action APP) opens the gallery home; its albums page opens an album, and
     * a photo there opens the detail screen, which shows it and hands it back on Back.
     */
    @Test
    public void galleryHomeOpensAnAlbumAndThePhotoDetail() throws InterruptedException {
        Intent entry = new Intent("cgallery.intent.action.APP");
        entry.setClass(RuntimeEnvironment.getApplication(), PermissionActivity.class);
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, entry).setup().get();
        // The permission screen hands on to the gallery home and keeps the APP action.
        Intent home = shadowOf(permission).getNextStartedActivity();
        assertEquals(CGalleryActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("cgallery.intent.action.APP", home.getAction());

        Activity gallery = Robolectric.buildActivity(CGalleryActivity.class, home).setup().get();
        // Page 0 holds all four items; the albums page beside it lists Camera and Pictures.
        await(gallery, () -> grids(gallery).size() >= 1 && grids(gallery).get(0).getAdapter().getItemCount() == 4);
        // Switches to the albums page, from which the Camera album is opened.
        gallery.findViewById(com.cgallery.lib.core.R.id.cgallery_action_album).performClick();
        await(gallery, () -> click(gallery, "Camera"));
        await(gallery, () -> click(gallery, "hill.jpg"));
        await(gallery, () -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CGalleryDetailActivity.class.getName(), detail.getComponent().getClassName());

        ActivityController<CGalleryDetailActivity> controller = Robolectric.buildActivity(CGalleryDetailActivity.class, detail).setup();
        CGalleryDetailActivity activity = controller.get();
        ViewPager3 pager = activity.findViewById(com.cgallery.lib.core.R.id.cgallery_detail_pager2);
        // The Camera album holds sea, run and hill, newest first: hill is page 3 of 3.
        await(activity, () -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 3 && pager.getCurrentItem() == 2);
        // The page text is the 1-based current page over the page count: index 2 of 3 gives "3 /
        // 3".
        assertEquals("3 / 3", ((android.widget.TextView) activity.findViewById(
                com.cgallery.lib.core.R.id.cgallery_detail_page_text)).getText().toString());
        // Back returns the item on screen as a result instead of only closing.
        activity.onBackPressed();
        MediaItem shown = shadowOf(activity).getResultIntent().getParcelableExtra("key-result-shared");
        assertNotNull(shown);
        assertEquals("hill.jpg", shown.getDisplayName());
    }

    /** A viewed content Uri opens the detail pages of all media on that item. */
    @Test
    public void viewingAVideoUriOpensTheDetailOnIt() throws InterruptedException {
        // The pager spans all four items. run.mp4 is the second newest (sea 3000, run 2500), so it
        // sits at index 1 and the text reads "2 / 4".
        Intent view = new Intent(Intent.ACTION_VIEW, video(4));
        view.setClass(RuntimeEnvironment.getApplication(), CGalleryDetailActivity.class);
        CGalleryDetailActivity activity = Robolectric.buildActivity(CGalleryDetailActivity.class, view).setup().get();
        await(activity, () -> {
            ViewPager3 pager = activity.findViewById(com.cgallery.lib.core.R.id.cgallery_detail_pager2);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getItemCount() == 4;
        });
        assertEquals("2 / 4", ((android.widget.TextView) activity.findViewById(
                com.cgallery.lib.core.R.id.cgallery_detail_page_text)).getText().toString());
    }

    /** The detail pager's media asked for in a non-default order come oldest first. */
    @Test
    public void allMediaInAnotherOrderComeOldestFirst() throws InterruptedException {
        List<List<MediaItem>> lists = new ArrayList<>();
        // The load runs off the main thread, so the loop sleeps and idles the main looper until
        // the first list is emitted, up to 200 rounds.
        new MediaViewModel(RuntimeEnvironment.getApplication()).loadAllItems(0, 1).subscribe(lists::add);
        for (int i = 0; i < 200 && lists.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Ascending date taken: cat 1000, hill 2000, run 2500, sea 3000. The provider ignores the
        // requested order, so this ordering comes from the view model.
        assertEquals(Arrays.asList("cat.png", "hill.jpg", "run.mp4", "sea.jpg"), names(lists.get(0)));
    }

    /**
     * Creates a real file under root, with its relative path as contents and any missing parent
     * folders, so copies and moves have bytes to work on.
     */
    static File file(String path) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(path.getBytes());
        }
        return file;
    }

    /**
     * In an album a long press starts select mode, clicks add to the selection, Back only leaves
     * select mode; the picked album then receives copies (request 3) or the moved files (request 4).
     */
    @Test
    public void albumSelectionIsCopiedOrMovedIntoThePickedAlbum() throws Exception {
        // Every row's path is made real on disk, because copying and moving read the actual files.
        File sea = file("DCIM/Camera/sea.jpg");
        File hill = file("DCIM/Camera/hill.jpg");
        File run = file("DCIM/Camera/run.mp4");
        file("Pictures/cat.png");
        CGalleryActivity gallery = Robolectric.buildActivity(CGalleryActivity.class).setup().get();
        await(gallery, () -> grids(gallery).size() >= 1 && grids(gallery).get(0).getAdapter().getItemCount() == 4);
        gallery.findViewById(com.cgallery.lib.core.R.id.cgallery_action_album).performClick();
        await(gallery, () -> click(gallery, "Camera"));
        // Waits until the innermost grid, the Camera album, shows its three cells: sea, run, hill,
        // newest first.
        await(gallery, () -> grids(gallery).get(grids(gallery).size() - 1).getChildCount() == 3);
        AlbumChildrenFragment album = (AlbumChildrenFragment) gallery.getSupportFragmentManager()
                .findFragmentById(com.cgallery.lib.core.R.id.cgallery_main_fragment_container);
        View selectBar = gallery.findViewById(com.cgallery.lib.core.R.id.cgallery_album_children_select_bar);

        RecyclerView grid = grids(gallery).get(grids(gallery).size() - 1);
        // A long press on cell 0 (sea) starts select mode with sea selected; the click on hill
        // adds it, and the selection keeps click order.
        grid.getChildAt(0).performLongClick();
        await(gallery, () -> click(gallery, "hill.jpg"));
        assertTrue(selectBar.isShown());
        assertEquals(Arrays.asList("sea.jpg", "hill.jpg"), names(album.selectionManager.getSelectedItems()));
        // Back only leaves select mode: the bar is gone and the same album fragment is still
        // shown.
        gallery.onBackPressed();
        assertEquals(View.GONE, selectBar.getVisibility());
        assertEquals(album, gallery.getSupportFragmentManager().findFragmentById(com.cgallery.lib.core.R.id.cgallery_main_fragment_container));

        // Stands in for the album picker's result, a Pictures album whose path is the target
        // folder.
        AlbumItem pictures = new AlbumItem(0, "Pictures", root + "/Pictures", new java.util.concurrent.atomic.AtomicInteger(), new java.util.concurrent.atomic.AtomicInteger());
        Intent picked = new Intent().putExtra("key-result-pick-album", pictures);
        // Select mode is started again with only sea, so request 3 copies sea; the original stays
        // and select mode ends.
        grid.getChildAt(0).performLongClick();
        album.onActivityResult(3, Activity.RESULT_OK, picked);
        await(gallery, () -> new File(root, "Pictures/sea.jpg").exists());
        assertTrue(sea.exists());
        assertEquals(View.GONE, selectBar.getVisibility());

        // Cell 1 is run.mp4, and the selection holds only it, so the earlier selection did not
        // carry over.
        grid.getChildAt(1).performLongClick();
        assertEquals(Arrays.asList("run.mp4"), names(album.selectionManager.getSelectedItems()));
        // Request 4 moves the selected run.mp4: the source is gone, while the unselected hill.jpg
        // is untouched.
        album.onActivityResult(4, Activity.RESULT_OK, picked);
        await(gallery, () -> new File(root, "Pictures/run.mp4").exists());
        assertTrue(!run.exists() && hill.exists());
    }

    /**
     * Display names in list order, so assertions also check ordering.
     */
    static List<String> names(List<MediaItem> items) {
        List<String> names = new ArrayList<>();
        for (MediaItem item : items) names.add(item.getDisplayName());
        return names;
    }
}
