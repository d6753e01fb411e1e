package com.fenvaro.photos.gallery.common.lib.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment;
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity;
import com.fenvaro.photos.gallery.simple.PickerTest;
import com.fenvaro.pinview.fragment.PinFragment;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The private album sits behind its password: with none set, "add to private" asks for a PIN and moves nothing. */
@RunWith(RobolectricTestRunner.class)
public class PrivateAlbumGateTest {
    private final PickerTest store = new PickerTest();

    @Before
    public void putImages() throws Exception {
        store.putImages();
    }

    @After
    public void dropRepository() throws Exception {
        store.dropRepository();
    }

    private static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PhotosFragment photos(LibFileManagerHomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof PhotosFragment) return (PhotosFragment) c;
        return null;
    }

    @Test
    public void addToPrivateAsksForAPinFirst() throws Exception {
        LibFileManagerHomeActivity home = Robolectric.buildActivity(LibFileManagerHomeActivity.class).setup().get();
        settle(() -> photos(home) != null && photos(home).getView() != null);
        PhotosFragment page = photos(home);
        RecyclerView grid = page.requireView().findViewById(app.resource3.ViewIds.media_item_recycler_view);
        settle(() -> page.getAdapter().getCurrentItems().size() >= 3 && grid.getChildCount() >= 3);
        page.selectAll();
        page.setInSelectMode(true);
        int selected = page.getSelectedItems().size();
        assertTrue(selected >= 3);

        // The bottom bar's "more" menu (of a home that offers the private album) hands its click to this listener.
        Field listener = BaseControlMediaFragment.class.getDeclaredField("menuItemClickListener");
        listener.setAccessible(true);
        PopupMenu more = new PopupMenu(home, grid);
        more.inflate(app.gallery.resources.MenuIds.menu_select_bottom_more);
        MenuItem add2private = more.getMenu().findItem(app.gallery.resources.ViewIds.action_add2private);
        ((PopupMenu.OnMenuItemClickListener) listener.get(page)).onMenuItemClick(add2private);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(PinFragment.class.getSimpleName()));
        assertTrue(page.getShowSetPinFragment());
        assertEquals(selected, page.getSelectedItems().size());
        assertTrue(page.isSelectModeActive());
    }
}
