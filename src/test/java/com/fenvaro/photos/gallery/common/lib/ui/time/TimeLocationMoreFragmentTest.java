/*
 * Adds the time grid to the file-manager home, waits for its list to hold groups, and checks that
 * there is exactly one, titled with the current year. The repository may still be reading the
 * MediaStore, so the test keeps calling the fragment's memory-update handler to make it re-read.
 * Tapping the year row must open a TimeBaseFragment, found by tag, that lists the three seeded
 * images, with the year as its title and a subtitle formatted with the image count.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity;
import com.fenvaro.photos.gallery.simple.PickerTest;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The time grid groups the MediaStore's images by year; tapping a year opens its media page. */
@RunWith(RobolectricTestRunner.class)
public class TimeLocationMoreFragmentTest {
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
     * Polls up to 80 rounds of looper idle and a 50 ms sleep, about 4 s in all, then idles once
     * more; a timeout only shows in the next assertion.
     */
    private static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yearGroupOpensItsMedia() throws Exception {
        LibFileManagerHomeActivity home = Robolectric.buildActivity(LibFileManagerHomeActivity.class).setup().get();
        // Built with a null first argument and 0; commitNow makes its view available at once.
        TimeLocationMoreFragment more = TimeLocationMoreFragment.Companion.newInstance(null, 0);
        home.getSupportFragmentManager().beginTransaction()
                .add(app.gallery.res.IdRes.child_fragment_container, more).commitNow();
        RecyclerView list = more.requireView().findViewById(gallery.R.id.more_list);
        // Both adapter items and bound child views are needed, since the test clicks the first
        // child below.
        settle(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // Re-asked until the repository's first sync has read the MediaStore.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 0; i++) {
            // The event handler is called directly with a new event, with no event bus involved,
            // to trigger a re-read.
            more.onMemoryUpdatedEvent(new app.event.MemoryUpdateEvent());
            settle(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        View year = list.getChildAt(0);
        // The expected title is the current calendar year, taken at run time, so the single group
        // must hold images dated this year.
        String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals(thisYear, ((TextView) year.findViewById(app.gallery.resources.ViewIds.tv_title)).getText().toString());

        year.performClick();
        // Waits for the fragment to appear and to list all three items.
        settle(() -> home.getSupportFragmentManager().findFragmentByTag("TimeBaseFragment") != null
                && ((TimeBaseFragment) home.getSupportFragmentManager().findFragmentByTag("TimeBaseFragment")).getMediaItems().size() == 3);
        TimeBaseFragment page = (TimeBaseFragment) home.getSupportFragmentManager().findFragmentByTag("TimeBaseFragment");
        assertEquals(3, page.getMediaItems().size());
        assertEquals(thisYear, page.mTitle.getText().toString());
        TextView subtitle = page.requireView().findViewById(app.gallery.resources.ViewIds.tv_subtitle);
        // The subtitle must equal the string resource cgallery_album_tips_images formatted with 3.
        assertEquals(page.getString(app.gallery.resources.GalleryStringIds.cgallery_album_tips_images, 3), subtitle.getText().toString());
    }
}
