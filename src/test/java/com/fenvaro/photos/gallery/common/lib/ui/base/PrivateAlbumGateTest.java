/*
 * Walks the camera home's photos page through "add to private". It waits for the nested
 * PhotosFragment and its grid, selects every photo, and invokes the bottom bar's more-menu
 * listener, read by reflection, with a real add-to-private menu item. It then checks that a PIN
 * screen opened while the selection was kept, types and confirms a PIN, and follows the first
 * selected file into the private directory. Finally it hands the fragment a successful result and
 * polls the Room row of every moved item for the private flag. The private helpers poll the main
 * looper, find the fragment, query off the main thread and search the view tree.
 */
package com.fenvaro.photos.gallery.common.lib.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import app.gallery.utils.CommonUtils;
import app.media.dao.MediaDataSource;
import app.prefs.PreferenceStore;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import android.view.MenuItem;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment;
import com.fenvaro.photos.gallery.common.lib.ui.child.PrivateFragmentTest;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.detail.DetailScreensTest;
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity;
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

/**
 * The private album sits behind its password: with none set, "add to private" asks for a PIN and moves nothing until
 * a PIN is set; then the photos move into the private folder.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateAlbumGateTest {
    /**
     * Test fixture that seeds the images before each test and drops the gallery repository after
     * it; JUnit makes a new instance, and so a new fixture, for each test method.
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
     * Polls done up to 80 times, idling the main looper and sleeping 50 ms per round, so it waits
     * at most about 80 × 50 ms = 4 s. It never fails by itself, so a timeout shows up in the
     * caller's next assertion.
     */
    private static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives worker threads time to finish, since idling the looper only runs
            // work posted to the main thread.
            Thread.sleep(50);
        }
        // One more idle runs whatever the last worker posted back, whether the loop stopped on
        // done or on the round limit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The photos page sits two levels deep, as a child of one of the activity's fragments. It
     * returns null until that page is attached, which is why the test polls for it.
     */
    private static PhotosFragment photos(LibCameraHomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof PhotosFragment) return (PhotosFragment) c;
        return null;
    }

    @Test
    public void addToPrivateAsksForAPinFirstThenMovesThePhotos() throws Exception {
        // The system's delete consent for the originals is asked through the MediaStore.
        Robolectric.setupContentProvider(DetailScreensTest.RequestingMediaStore.class, android.provider.MediaStore.AUTHORITY);
        LibCameraHomeActivity home = Robolectric.buildActivity(LibCameraHomeActivity.class).setup().get();
        // Both the fragment and its view must exist, since requireView below throws on a missing
        // view.
        settle(() -> photos(home) != null && photos(home).getView() != null);
        PhotosFragment page = photos(home);
        RecyclerView grid = page.requireView().findViewById(app.resource3.ViewIds.media_item_recycler_view);
        // Selection only covers loaded items, so the adapter items and the bound grid cells must
        // both reach three first.
        settle(() -> page.getAdapter().getCurrentItems().size() >= 3 && grid.getChildCount() >= 3);
        page.selectAll();
        page.setInSelectMode(true);
        int selected = page.getSelectedItems().size();
        // Only a lower bound is checked here; the exact count kept in selected is compared after
        // the PIN screen opens.
        assertTrue(selected >= 3);

        // The bottom bar's "more" menu (of a home that offers the private album) hands its click to this listener.
        Field listener = BaseControlMediaFragment.class.getDeclaredField("menuItemClickListener");
        // The field is declared on BaseControlMediaFragment, so it is looked up there, and
        // setAccessible lifts the access check before the field is read from the page.
        listener.setAccessible(true);
        // The popup is never shown; it only inflates the menu resource so a genuine MenuItem with
        // the add-to-private id can be passed to the listener.
        PopupMenu more = new PopupMenu(home, grid);
        more.inflate(app.gallery.resources.MenuIds.menu_select_bottom_more);
        MenuItem add2private = more.getMenu().findItem(app.gallery.resources.ViewIds.action_add2private);
        ((PopupMenu.OnMenuItemClickListener) listener.get(page)).onMenuItemClick(add2private);
        // Runs the fragment transaction the click posted, so the PIN fragment can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();

        PinFragment pin = (PinFragment) home.getSupportFragmentManager().findFragmentByTag(PinFragment.class.getSimpleName());
        assertNotNull(pin);
        // Nothing has moved yet: the page reports that it is showing the set-PIN screen and keeps
        // both its selection and select mode.
        assertTrue(page.getShowSetPinFragment());
        assertEquals(selected, page.getSelectedItems().size());
        assertTrue(page.isSelectModeActive());
        // A snapshot of the selection, so later checks use the items as they were when the PIN was
        // asked for.
        List<MediaItem> moving = new ArrayList<>(page.getSelectedItems());

        // A PIN is typed and confirmed: it is stored, the PIN screen closes and the photos go to the private folder.
        ((EditText) find(pin.requireView(), EditText.class)).setText("2580");
        // find returns the first Button in depth-first order, which the test takes as the confirm
        // button.
        find(pin.requireView(), Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2580", PreferenceStore.Companion.getInstance(home).getPassword());
        assertNull(home.getSupportFragmentManager().findFragmentByTag(PinFragment.class.getSimpleName()));
        File hidden = new File(CommonUtils.INSTANCE.getPrivateDirectory(), new File(moving.get(0).getPath()).getName());
        // The file is moved off the main thread, so its arrival in the private directory is
        // polled.
        settle(hidden::exists);
        assertTrue(hidden.exists());
        assertFalse(new File(moving.get(0).getPath()).exists());
        // The system agrees to drop the originals; their rows are marked private.
        page.onActivityResult(5, Activity.RESULT_OK, null);
        MediaDataSource dao = PrivateFragmentTest.syncedRepository().getDatabase().mediaDao();
        // Waits on the first item only; the loop that follows then requires every snapshot item to
        // be marked private.
        settle(() -> privateRow(dao, moving.get(0)));
        for (MediaItem item : moving) assertTrue(privateRow(dao, item));
    }

    /**
     * Reads the row on a worker thread through io. Any exception is rethrown as AssertionError, so
     * the method fits inside a BooleanSupplier lambda, which cannot throw checked exceptions.
     */
    private static boolean privateRow(MediaDataSource dao, MediaItem item) {
        try {
            return PrivateFragmentTest.io(() -> dao.getImageById(item.getId()).isPrivate());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first, pre-order search: it returns the view itself if it is a T, otherwise the first
     * match among the children in index order, or null when the subtree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}
