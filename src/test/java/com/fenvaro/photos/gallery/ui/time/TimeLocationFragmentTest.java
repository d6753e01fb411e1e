/*
 * Checks under Robolectric that the memory fragment, added to the home activity's child container,
 * lists one year row for the images the picker store puts in. It also checks that clicking that
 * row adds a TimeBaseFragment holding three media items. The store is filled before each test and
 * its repository dropped after. settle pumps the main looper while the fragment's background
 * loading finishes.
 */
package com.fenvaro.photos.gallery.ui.time;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeBaseFragment;
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity;
import com.fenvaro.photos.gallery.simple.PickerTest;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The memory page lists the images' year and opens the year's media when tapped. */
@RunWith(RobolectricTestRunner.class)
public class TimeLocationFragmentTest {
    /**
     * Shared by setup and teardown, so every test starts from the same set of stored images.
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
     * Polls at most 80 rounds, each idling the main looper and sleeping 50 ms, so about 4 s in
     * all. The final idle runs tasks posted after the last check, even when done was true at once.
     */
    private static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yearOpensItsMedia() throws Exception {
        LibFileManagerHomeActivity home = Robolectric.buildActivity(LibFileManagerHomeActivity.class).setup().get();
        TimeLocationFragment memory = TimeLocationFragment.Companion.newInstance();
        home.getSupportFragmentManager().beginTransaction()
                .add(app.gallery.res.IdRes.child_fragment_container, memory).commitNow();
        RecyclerView years = memory.requireView().findViewById(app.photo.gallery.base.res.R.id.rv_time);
        // At most 20 settle rounds. When a round ends with no rows, a MemoryUpdateEvent makes the
        // fragment load again, so a load that ran before the images were visible gets another
        // chance.
        for (int i = 0; i < 20 && years.getChildCount() == 0; i++) {
            settle(() -> years.getChildCount() > 0);
            if (years.getChildCount() == 0) memory.onMemoryUpdatedEvent(new app.event.MemoryUpdateEvent());
        }
        // One row means all the stored images fall in a single year.
        assertEquals(1, years.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, memory.requireView().findViewById(app.photo.gallery.base.res.R.id.tv_title_time_layout).getVisibility());

        years.getChildAt(0).performClick();
        // The year's media fragment is found by a tag equal to its class name.
        String tag = TimeBaseFragment.class.getName();
        // Waits for both conditions, since the fragment can be attached before its media list has
        // loaded.
        settle(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((TimeBaseFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getMediaItems().size() == 3);
        assertEquals(3, ((TimeBaseFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getMediaItems().size());
    }
}
