/*
 * Opens the gallery's home activities against the seeded MediaStore and checks what each shows.
 * assertTabs compares the tab count and each custom tab's text with the expected string resources.
 * The GalleryHomeActivity tests also check that the app bar settles after a layout and that search
 * appears only on the albums page. The SimpleModeActivity tests switch to the albums tab, run the
 * media sync directly and poll until albums appear. They then open one album, or the "more" tile,
 * and check which fragment lands in the child container.
 */
package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.fenvaro.photos.gallery.ui.simple.SimpleModeActivity;
import com.google.android.material.appbar.MaterialToolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.photos.gallery.common.lib.ui.child.AlbumChildFragment;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.simple.PickerTest;
import com.fenvaro.photos.gallery.ui.libhome.LibHomeActivity;
import com.fenvaro.photos.gallery.widget.TabItem;
import com.google.android.material.tabs.TabLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The gallery home screens open with a tab for each page of their home pager. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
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
     * The tab count must equal the number of titles, and each tab's TabItem text must equal
     * home.getString of the title at the same index.
     */
    private static void assertTabs(Activity home, TabLayout tabs, int... titles) {
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(home.getString(titles[i]), ((TabItem) tabs.getTabAt(i).getCustomView()).getText().toString());
    }

    @Test
    public void galleryHomeOpensWithItsTabs() {
        ActivityController<GalleryHomeActivity> controller = Robolectric.buildActivity(GalleryHomeActivity.class).setup();
        GalleryHomeActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTabs(home, home.findViewById(app.media.gallery.shared.res.R.id.tab_layout),
                app.media.gallery.shared.res.R.string.meme_photo, app.media.gallery.shared.res.R.string.albums);
        // A layout of the app bar reports its offset; the tab margin it sets must not start layout after layout.
        com.google.android.material.appbar.AppBarLayout bar = home.findViewById(app.media.gallery.shared.res.R.id.app_bar);
        // A one-element array, because the listener lambda cannot reassign a captured local.
        int[] offsets = {0};
        bar.addOnOffsetChangedListener((com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener) (b, o) -> {
            // More than 20 offset callbacks within the 200 ms below means each layout triggers
            // another, so the test fails there.
            if (++offsets[0] > 20) throw new AssertionError("the app bar lays out again and again");
        });
        bar.requestLayout();
        // Advances the looper clock by 200 ms and runs all that is due, so any chain of relayouts
        // has time to show itself.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // At least one callback must have come, or the listener would prove nothing.
        assertTrue(offsets[0] > 0);
    }

    /** Search is hidden on the expanded photos page and shown on the albums page. */
    @Test
    public void galleryHomeShowsSearchOnTheAlbumsPage() {
        GalleryHomeActivity home = Robolectric.buildActivity(GalleryHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View search = home.findViewById(app.media.gallery.shared.res.R.id.btn_search);
        // Tab 0, the photos page, is showing at first, so search starts gone; selecting tab 1 must
        // make it visible.
        assertEquals(View.GONE, search.getVisibility());
        TabLayout tabs = home.findViewById(app.media.gallery.shared.res.R.id.tab_layout);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.getVisibility());
    }

    @Test
    public void libHomeOpensWithItsTabs() {
        LibHomeActivity home = Robolectric.buildActivity(LibHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTabs(home, home.findViewById(com.fenvaro.photos.gallery.res.R.id.lib_home_table),
                com.fenvaro.photos.gallery.res.R.string.meme_photo, com.fenvaro.photos.gallery.res.R.string.albums);
    }

    @Test
    public void simpleModeAlbumsTabShowsTheMediaStoreAlbumsAndATapOpensOne() throws Exception {
        SimpleModeActivity home = Robolectric.buildActivity(SimpleModeActivity.class).setup().get();
        MaterialToolbar toolbar = home.findViewById(lib.photo.gallery.core.R.id.toolbar);
        // Runs the toolbar's album action as a tap would, which brings up the albums tab.
        toolbar.getMenu().performIdentifierAction(lib.photo.gallery.core.R.id.cgallery_action_album, 0);
        // The media sync the screen posts for three seconds after it opens.
        home.getHomeViewModel().syncData();
        RecyclerView list = null;
        // Up to 60 rounds of 50 ms. The list is looked up again each round because it may not
        // exist until the albums tab has been built.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = home.findViewById(lib.photo.gallery.core.R.id.cgallery_album_list);
            if (list != null && list.getChildCount() > 0) break;
            Thread.sleep(50);
        }
        View camera = null;
        // Every row is scanned and the last one titled Camera is kept, so with several such rows
        // the last one is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(app.resource3.ViewIds.album_item_title);
            if ("Camera".contentEquals(title.getText())) camera = list.getChildAt(i);
        }
        camera.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped album opens an AlbumChildFragment in the child container, and its
        // key-album-item argument must name Camera.
        Fragment opened = home.getSupportFragmentManager().findFragmentById(lib.photo.gallery.core.R.id.child_fragment_container);
        assertTrue(opened instanceof AlbumChildFragment);
        assertEquals("Camera", ((AlbumItem) opened.requireArguments().getParcelable("key-album-item")).getAlbumName());
    }

    /** With more folders than the albums tab shows, its "more" tile opens the rest in MoreAlbumFragment. */
    @Test
    public void simpleModeMoreAlbumsTileOpensTheOtherAlbums() throws Exception {
        // Seven folders, Pictures/F1 to F7, each get one three-byte file so that there are more
        // folders than the tab shows.
        for (int i = 1; i <= 7; i++) {
            java.io.File f = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Pictures/F" + i + "/p" + i + ".jpg");
            f.getParentFile().mkdirs();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) { out.write(new byte[]{1, 2, 3}); }
            // Each row goes straight into the static list with ids 11 to 17, times i seconds back
            // from now, and a distinct value per folder at index 5 next to the folder name at
            // index 6.
            PickerTest.images.add(new Object[]{10L + i, f.getName(), f.getAbsolutePath(), "image/jpeg", System.currentTimeMillis() - i * 1000L, 100L + i, "F" + i, 3L, 10L, 10L});
        }
        SimpleModeActivity home = Robolectric.buildActivity(SimpleModeActivity.class).setup().get();
        MaterialToolbar toolbar = home.findViewById(lib.photo.gallery.core.R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(lib.photo.gallery.core.R.id.cgallery_action_album, 0);
        home.getHomeViewModel().syncData();
        java.util.List<AlbumItem> albums = null;
        int more = -1;
        // Polls for up to four seconds until the adapter's album list holds the tile of type 5.
        // The adapter and its list are private, so they are read by reflection, and a round with
        // no adapter yet is skipped.
        for (int i = 0; i < 80 && more < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Fragment tab = home.getSupportFragmentManager().findFragmentById(lib.photo.gallery.core.R.id.container);
            // The fragment in the container is read as a HomeAlbumFragment; get() throws if it is
            // of another class.
            java.lang.reflect.Field adapter = com.fenvaro.photos.gallery.ui.album.HomeAlbumFragment.class.getDeclaredField("albumAdapter");
            adapter.setAccessible(true);
            Object a = adapter.get(tab);
            if (a == null) continue;
            java.lang.reflect.Field list = a.getClass().getDeclaredField("albums");
            list.setAccessible(true);
            albums = (java.util.List<AlbumItem>) list.get(a);
            // more ends as the last index whose type is 5; it stays -1 if no such tile appears.
            for (int j = 0; j < albums.size(); j++) if (albums.get(j).getAlbumType() == 5) more = j;
        }
        RecyclerView grid = home.findViewById(lib.photo.gallery.core.R.id.cgallery_album_list);
        // The adapter position of that tile is the one clicked in the grid.
        grid.findViewHolderForAdapterPosition(more).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment opened = home.getSupportFragmentManager().findFragmentById(lib.photo.gallery.core.R.id.child_fragment_container);
        assertTrue(opened instanceof com.fenvaro.photos.gallery.common.lib.ui.album.MoreAlbumFragment);
        RecyclerView others = opened.requireView().findViewById(app.gallery.resources.ViewIds.album_list);
        // The other albums are loaded after the fragment opens, so the list is polled for up to
        // three seconds until it shows at least two.
        for (int i = 0; i < 60 && others.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(others.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void albumActivityHostsTheAlbumsTab() {
        CGalleryAlbumActivity home = Robolectric.buildActivity(CGalleryAlbumActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The albums tab fragment must be the one placed in the activity's album container.
        assertTrue(home.getSupportFragmentManager().findFragmentById(com.fenvaro.photos.gallery.main.R.id.cgallery_album_container)
                instanceof com.fenvaro.photos.gallery.ui.album.HomeAlbumFragment);
    }
}
