package com.fenvaro.photos.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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

    private static void assertTabs(Activity home, TabLayout tabs, int... titles) {
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(home.getString(titles[i]), ((TabItem) tabs.getTabAt(i).getCustomView()).getText().toString());
    }

    @Test
    public void galleryHomeOpensWithItsTabs() {
        GalleryHomeActivity home = Robolectric.buildActivity(GalleryHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTabs(home, home.findViewById(app.media.gallery.shared.res.R.id.tab_layout),
                app.media.gallery.shared.res.R.string.meme_photo, app.media.gallery.shared.res.R.string.albums);
    }

    @Test
    public void libHomeOpensWithItsTabs() {
        LibHomeActivity home = Robolectric.buildActivity(LibHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTabs(home, home.findViewById(com.fenvaro.photos.gallery.res.R.id.lib_home_table),
                com.fenvaro.photos.gallery.res.R.string.meme_photo, com.fenvaro.photos.gallery.res.R.string.albums);
    }
}
