/*
 * Checks that the file-manager home activity opens with two tabs, and that their custom TabItem
 * views read the photos and albums strings. PickerTest supplies the fixture: putImages fills its
 * fake MediaStore with three images before each test, and dropRepository nulls the repository
 * singletons after each test.
 */
package com.fenvaro.photos.gallery.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.fenvaro.photos.gallery.simple.PickerTest;
import com.google.android.material.tabs.TabLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The file-manager home opens with its Photos and Albums tabs over the home pager. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerHomeTest {
    /**
     * A plain PickerTest instance, used here only for its setup and teardown methods.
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

    @Test
    public void opensWithItsTabs() {
        LibFileManagerHomeActivity home = Robolectric.buildActivity(LibFileManagerHomeActivity.class).setup().get();
        // Runs the main looper's pending work so the tabs exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = home.findViewById(app.gallery.res.IdRes.home_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals(home.getString(app.gallery.res.StringRes.fenvaro_tab_photos),
                ((com.fenvaro.photos.gallery.widget.TabItem) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals(home.getString(app.gallery.res.StringRes.fenvaro_albums),
                ((com.fenvaro.photos.gallery.widget.TabItem) tabs.getTabAt(1).getCustomView()).getText().toString());
    }
}
