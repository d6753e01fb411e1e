/*
 * Robolectric tests of the camera home activity: how CGallery starts it, its photos grid, albums
 * tab, tab margins, select bars and search. Because the data loads off the main thread, the tests
 * build the activity and then poll, idling the main looper and sleeping 50 ms each round, until
 * the expected views appear. PickerTest's putImages seeds a fake MediaStore with three Camera
 * images, ids 1 to 3, before each test, and dropRepository clears the repository singletons after
 * each test. The helpers findGrid, albumRow, settle and longPressAPicture hold the shared polling
 * and view lookups, and albumRow is public and static.
 */
package com.fenvaro.photos.gallery.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.photos.gallery.CGallery;
import com.fenvaro.photos.gallery.simple.PickerTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gallery home as CGallery opens it: its photos grid shows the images PickerTest's MediaStore holds. */
@RunWith(RobolectricTestRunner.class)
public class GalleryHomeTest {
    /**
     * Shared fixture object; its static images list is the row set the fake MediaStore answers
     * with.
     */
    private final PickerTest store = new PickerTest();

    @Before
    public void putImages() throws Exception {
        store.putImages();
    }

    @After
    public void dropRepository() throws Exception {
        store.dropRepository();
    }

    /**
     * Depth-first search of the view tree for the media grid. A grid is accepted only once its
     * adapter holds at least three items, the three images putImages seeds. A grid with fewer
     * items is still searched into as a ViewGroup, and the method returns null until a full grid
     * exists, so callers can poll on it.
     */
    private static RecyclerView findGrid(View view) {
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

    @Test
    public void startHomeActivityShowsTheMediaStoreImages() throws Exception {
        // A bare caller activity, needed because startHomeActivity starts from an Activity and
        // Robolectric records what that activity starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CGallery.Companion.startHomeActivity(caller, true);
        // Robolectric records the started intent instead of launching it; the home activity is
        // then built from that same intent, so its extras reach it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(LibCameraHomeActivity.class.getName(), intent.getComponent().getClassName());
        // Passing true to startHomeActivity is expected to set key-full-screen to true; the
        // default of false makes a missing extra fail.
        assertTrue(intent.getBooleanExtra("key-full-screen", false));
        Activity home = Robolectric.buildActivity(LibCameraHomeActivity.class, intent).setup().get();
        View root = home.getWindow().getDecorView();
        // Polls at most 60 rounds of 50 ms, about three seconds, while the grid fills from
        // background loading; the assert after the loop fails if it never filled.
        for (int i = 0; i < 60 && findGrid(root) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(findGrid(root) != null);
        // A long press selects a photo, and the title counts it in words.
        findGrid(root).findViewHolderForAdapterPosition(1).itemView.findViewById(app.resource3.ViewIds.iv_image).performLongClick();
        // Idling delivers the selection update to the title before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 selected", ((android.widget.TextView) home.findViewById(app.resource3.ViewIds.select_title)).getText().toString());
    }

    /** Opens the home's albums tab and waits for the row of the album with the given title. */
    public static View albumRow(androidx.appcompat.app.AppCompatActivity home, String title) throws Exception {
        ((com.google.android.material.tabs.TabLayout) home.findViewById(app.gallery.res.IdRes.home_tab)).getTabAt(1).select();
        // Tab 1, the second tab, shows the albums page. The loop polls up to 80 rounds and looks
        // up album_list afresh each round, because the page may not be inflated yet.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            RecyclerView list = home.findViewById(app.gallery.resources.ViewIds.album_list);
            // Only rows currently attached as children are scanned, so a row scrolled off screen
            // is not found. contentEquals compares the title's characters whatever CharSequence
            // type the TextView holds.
            for (int j = 0; list != null && j < list.getChildCount(); j++) {
                android.widget.TextView name = list.getChildAt(j).findViewById(app.gallery.resources.ViewIds.album_item_title);
                if (name != null && title.contentEquals(name.getText())) return list.getChildAt(j);
            }
        }
        // Reached only when no row matched within the 80 rounds.
        throw new AssertionError("no album row " + title);
    }

    /** Each home tab has the margin of its own side only: the photos tab on its right, the albums tab on its left. */
    @Test
    public void homeTabsKeepTheirOwnMargins() throws Exception {
        // Built with no intent, unlike the CGallery-started activity above.
        Activity home = Robolectric.buildActivity(LibCameraHomeActivity.class).setup().get();
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(app.gallery.res.IdRes.home_tab);
        // Waits up to 60 rounds for both tabs to exist; if they never appear, getTabAt(1) below
        // returns null and the test fails there.
        for (int i = 0; i < 60 && tabs.getTabCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The margins are read from the custom tab views' layout params, which must be
        // MarginLayoutParams or the cast throws.
        ViewGroup.MarginLayoutParams photos = (ViewGroup.MarginLayoutParams) tabs.getTabAt(0).getCustomView().getLayoutParams();
        ViewGroup.MarginLayoutParams albums = (ViewGroup.MarginLayoutParams) tabs.getTabAt(1).getCustomView().getLayoutParams();
        assertTrue(photos.rightMargin > 0);
        assertEquals(0, photos.leftMargin);
        assertTrue(albums.leftMargin > 0);
        assertEquals(0, albums.rightMargin);
    }

    /** The home's albums tab lists the MediaStore's folders; a tap opens the album's media over the home. */
    @Test
    public void albumsTabOpensAnAlbum() throws Exception {
        androidx.appcompat.app.AppCompatActivity home = Robolectric.buildActivity(LibCameraHomeActivity.class).setup().get();
        // Camera is the bucket name of every image putImages seeds, so its row must appear.
        View camera = albumRow(home, "Camera");
        camera.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The album page is expected as the fragment in child_fragment_container, over the home,
        // carrying the tapped AlbumItem under key-album-item.
        androidx.fragment.app.Fragment opened = home.getSupportFragmentManager().findFragmentById(app.gallery.res.IdRes.child_fragment_container);
        assertTrue(opened instanceof com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment);
        assertEquals("Camera", ((com.fenvaro.photos.gallery.data.bean.AlbumItem) opened.requireArguments().getParcelable("key-album-item")).getAlbumName());
    }

    /** The built-in albums are named, each album is a row as wide as the tab, and "All" opens every picture over an opaque page. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the tab titles' real text widths
    public void albumsTabNamesTheBuiltInAlbumsAndAllOpensEveryPicture() throws Exception {
        // Under native graphics a loader thread's first drawing looks these up; loaded here first, it finds them.
        for (String n : new String[]{"Byte", "Char", "Double", "Float", "Int", "Long", "Short"}) Class.forName("java.nio." + n + "Buffer");
        // A fourth image in its own Pictures/Trips folder, so the albums list holds a folder
        // besides Camera.
        java.io.File trip = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pictures/Trips/t1.jpg");
        trip.getParentFile().mkdirs();
        // Three bytes are enough for the file to exist on disk.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(trip)) { out.write(new byte[]{1, 2, 3}); }
        // Added to PickerTest's static list after putImages has run, so the fake MediaStore
        // returns it too: id 11, bucket id 200, bucket name Trips, size 3, 10 by 10 pixels. With
        // the three Camera images, All holds four pictures.
        PickerTest.images.add(new Object[]{11L, trip.getName(), trip.getPath(), "image/jpeg", System.currentTimeMillis(), 200L, "Trips", 3L, 10L, 10L});
        androidx.appcompat.app.AppCompatActivity home = Robolectric.buildActivity(LibCameraHomeActivity.class).setup().get();
        // The All row is kept for the width, count and tap checks further down.
        View all = albumRow(home, "All");
        // Each albumRow call reselects the albums tab and polls until a row with that title is
        // attached; the test fails on the first title that never shows.
        for (String title : new String[]{"Favorites", "Recycle bin", "Trips", "Camera"}) assertTrue(albumRow(home, title) != null);
        // The tabs read plain words, and the processor's separator is no row without a name.
        com.google.android.material.tabs.TabLayout tabs = home.findViewById(app.gallery.res.IdRes.home_tab);
        assertEquals("Photos", ((com.fenvaro.photos.gallery.widget.TabItem) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Albums", ((com.fenvaro.photos.gallery.widget.TabItem) tabs.getTabAt(1).getCustomView()).getText().toString());
        // Both six-letter titles stand whole on their one line (the fixed-mode tabs cut "Albums" to "Album").
        for (int i = 0; i < 2; i++) assertEquals(6, ((com.fenvaro.photos.gallery.widget.TabItem) tabs.getTabAt(i).getCustomView()).getLayout().getLineEnd(0));
        RecyclerView list = home.findViewById(app.gallery.resources.ViewIds.album_list);
        // Every attached row must either have a non-empty title or, lacking a title view, have
        // zero height.
        for (int j = 0; j < list.getChildCount(); j++) {
            android.widget.TextView name = list.getChildAt(j).findViewById(app.gallery.resources.ViewIds.album_item_title);
            assertTrue(name == null ? list.getChildAt(j).getHeight() == 0 : name.getText().length() > 0);
        }
        // The All row must span the album list's full width.
        assertEquals(home.findViewById(app.gallery.resources.ViewIds.album_list).getWidth(), all.getWidth());
        // Four pictures: img1 to img3 from putImages plus t1.jpg added above.
        assertEquals("4", ((android.widget.TextView) all.findViewById(app.gallery.resources.ViewIds.album_item_count)).getText().toString());
        all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment opened = (com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment)
                home.getSupportFragmentManager().findFragmentById(app.gallery.res.IdRes.child_fragment_container);
        // The album's media loads in the background; polls up to 60 rounds until four items have
        // arrived.
        for (int i = 0; i < 60 && opened.getMediaItems().size() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(4, opened.getMediaItems().size());
        assertEquals("All", opened.mTitle.getText().toString());
        // The subtitle must spell out the count in words: 4 images.
        assertEquals("4 images", ((android.widget.TextView) opened.requireView().findViewById(app.gallery.resources.ViewIds.tv_subtitle)).getText().toString());
        // The page's root view needs a non-null background, so the page is opaque over the home
        // behind it.
        assertTrue(opened.requireView().getBackground() != null);
    }

    /**
     * Each round idles the main looper and then sleeps 50 ms, giving background threads time to
     * post results for the next idle to deliver.
     */
    private static void settle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** A long press on the grid's first picture starts the page's select mode. */
    private static void longPressAPicture(View page) throws Exception {
        // Waits up to 80 rounds for at least three grid children, then long-presses the first
        // child that holds an iv_image; a child without one is skipped.
        RecyclerView grid = page.findViewById(app.resource3.ViewIds.media_item_recycler_view);
        for (int i = 0; i < 80 && grid.getChildCount() < 3; i++) settle(1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View picture = grid.getChildAt(i).findViewById(app.resource3.ViewIds.iv_image);
            if (picture != null) { picture.performLongClick(); break; }
        }
        // Five more rounds let the select mode's bars and title appear before the caller reads
        // them.
        settle(5);
    }

    /** The photos page's select bar and back-to-top show words and do not overlap; the album page's select bar hides its title. */
    @Test
    public void photosAndAlbumPagesControlsShowWords() throws Exception {
        androidx.appcompat.app.AppCompatActivity home = Robolectric.buildActivity(LibCameraHomeActivity.class).setup().get();
        com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment photos = null;
        // The PhotosFragment is a child of one of the activity's fragments, so each round scans
        // every top-level fragment's child manager. The loop also waits until that fragment's view
        // exists.
        for (int i = 0; i < 80 && (photos == null || photos.getView() == null); i++) {
            settle(1);
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
                for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments())
                    if (c instanceof com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment) photos = (com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment) c;
        }
        View page = photos.requireView();
        longPressAPicture(page);
        ViewGroup bar = page.findViewById(app.gallery.resources.ViewIds.bottom_select_control_bar);
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Every action the select bar may hold; only the visible ones are checked and recorded, in
        // this array's order.
        for (int id : new int[]{app.gallery.resources.ViewIds.select_share_layout, app.gallery.resources.ViewIds.select_collage_layout,
                app.gallery.resources.ViewIds.select_favorite_layout, app.gallery.resources.ViewIds.select_rename_layout,
                app.gallery.resources.ViewIds.select_delete_layout, app.gallery.resources.ViewIds.select_more_layout,
                app.gallery.resources.ViewIds.select_recover_layout, app.gallery.resources.ViewIds.select_decrypt_layout}) {
            ViewGroup action = bar.findViewById(id);
            if (action.getVisibility() != View.VISIBLE) continue;
            // Recording entry names makes the list comparable as a string, and the same list
            // serves as the assert message.
            shown.add(home.getResources().getResourceEntryName(id));
            // The action's first child must show text, or art other than a placeholder, as
            // PickerTest.showsWord defines.
            assertTrue(shown.toString(), PickerTest.showsWord(action.getChildAt(0)));
        }
        // With a photo selected on the photos page, share, favorite, delete and more are expected
        // visible in that order; collage, rename, recover and decrypt stay hidden.
        assertEquals("[select_share_layout, select_favorite_layout, select_delete_layout, select_more_layout]", shown.toString());
        // Shows the back-to-top control directly instead of scrolling to trigger it.
        photos.showBackTop();
        settle(3);
        View top = page.findViewById(app.resource3.ViewIds.back_top);
        assertTrue(PickerTest.showsWord(top));
        // The control must end at or above the select bar's top edge, so the two do not overlap.
        assertTrue(top.getBottom() <= bar.getTop());

        // Opens the Camera album over the home, then runs the same long-press on the album page's
        // grid.
        albumRow(home, "Camera").performClick();
        settle(3);
        View album = home.getSupportFragmentManager().findFragmentById(app.gallery.res.IdRes.child_fragment_container).requireView();
        longPressAPicture(album);
        // The album page's select mode must show select_top_bar, with a background.
        View selectBar = album.findViewById(app.gallery.resources.ViewIds.select_top_bar);
        assertEquals(View.VISIBLE, selectBar.getVisibility());
        assertTrue(selectBar.getBackground() != null);
    }

    /** The home's search item opens the search bar, which finds a picture by its name. */
    @Test
    public void searchItemFindsAPictureByName() throws Exception {
        Activity home = Robolectric.buildActivity(LibCameraHomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // Waits for the full grid, so the images are loaded before the search runs.
        for (int i = 0; i < 60 && findGrid(root) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        androidx.appcompat.widget.Toolbar toolbar = home.findViewById(app.gallery.res.IdRes.home_toolbar);
        // Fires the toolbar's search item as a tap would; performIdentifierAction returns false if
        // no item with that id handled it.
        assertTrue(toolbar.getMenu().performIdentifierAction(app.gallery.res.IdRes.action_search, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) home.findViewById(app.gallery.resources.ViewIds.edt_search)).setText("IMG2");
        // The results are a ListView with the platform list id. It fills in the background after
        // the text is set, hence the polling.
        android.widget.ListView list = home.findViewById(android.R.id.list);
        for (int i = 0; i < 60 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The query IMG2 must match img2.jpg and nothing else, so the match ignores case. The one
        // result reads the file name followed by (1).
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("img2.jpg (1)", list.getAdapter().getItem(0));
        // A tap on the result opens that picture's detail, as a grid tap does.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The tap must start LibMediaDetailActivity, which is then built from the recorded intent.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(com.fenvaro.photos.gallery.detail.LibMediaDetailActivity.class.getName(), detail.getComponent().getClassName());
        com.fenvaro.photos.gallery.detail.LibMediaDetailActivity shown =
                Robolectric.buildActivity(com.fenvaro.photos.gallery.detail.LibMediaDetailActivity.class, detail).setup().get();
        // Waits up to 40 rounds for the detail fragment to have a current item.
        for (int i = 0; i < 40 && shown.detailFragment.getCurrentItem() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // 2 is the id putImages gave img2.jpg, so the detail shows the picture that was searched
        // for.
        assertEquals(2L, shown.detailFragment.getCurrentItem().getId());
    }
}
