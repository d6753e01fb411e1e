/*
 * Checks the picker that takes one photo per video time. Setup marks the first seeded row as a
 * GIF. open() loads the MediaStore through the home screen, starts the picker with two times and
 * waits until its nested list fragment has a view. page() then polls and reloads that list until
 * it holds three items. The tests check three things: the slot count, which items can be picked,
 * the grid's columns and cell scale type, and what a tap on a photo and on the GIF does to the
 * selection.
 */
package com.fenvaro.photos.gallery.simple.ui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem2;
import com.fenvaro.photos.gallery.simple.PickerTest;
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectWithTimeListFragment;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picker with video times: one slot per time, and GIFs cannot be picked into a slot. */
@RunWith(RobolectricTestRunner.class)
public class CGallerySelectWithTimeActivityTest {
    private final PickerTest store = new PickerTest();

    @Before
    @SuppressWarnings("unchecked")
    public void putImages() throws Exception {
        store.putImages();
        java.lang.reflect.Field rows = PickerTest.class.getDeclaredField("images");
        // Setting index 3 of the first row to image/gif leaves exactly one GIF among the items,
        // which the first test counts.
        rows.setAccessible(true);
        ((List<Object[]>) rows.get(null)).get(0)[3] = "image/gif";
    }

    @After
    public void dropRepository() throws Exception {
        store.dropRepository();
    }

    private static void settle(BooleanSupplier done) throws Exception {
        // Polls up to 80 times with 50 ms sleeps and never fails on its own; a final idle always
        // runs afterwards.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SelectWithTimeListFragment list(CGallerySelectWithTimeActivity activity) {
        // The list fragment sits one level down, in a child fragment manager of a top-level
        // fragment; null comes back until it has been added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof SelectWithTimeListFragment) return (SelectWithTimeListFragment) c;
        return null;
    }

    /** The picker by time for two slots, opened once the gallery has loaded the MediaStore. */
    private static CGallerySelectWithTimeActivity open() throws Exception {
        // The gallery has loaded the MediaStore (its screens ask for that when they open).
        Robolectric.buildActivity(com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity.class).setup();
        // Two times in the long array give two slots, the count the first test asserts.
        Intent intent = new Intent().putExtra("key-select-video-times", new long[]{3000L, 5000L})
                .putExtra("args-media-type", 1);
        CGallerySelectWithTimeActivity activity =
                Robolectric.buildActivity(CGallerySelectWithTimeActivity.class, intent).setup().get();
        // Both the fragment and its view are awaited, because the tests read views from it
        // straight away.
        settle(() -> list(activity) != null && list(activity).getView() != null);
        return activity;
    }

    /** The picker's list once it shows at least three items. */
    private static SelectWithTimeListFragment page(CGallerySelectWithTimeActivity activity) throws Exception {
        SelectWithTimeListFragment page = list(activity);
        // Up to 20 rounds: each waits for three items and reloads the list if they have not come,
        // since the repository's first read of the MediaStore may still be running.
        for (int i = 0; i < 20 && page.getAdapter().getCurrentItems().size() < 3; i++) {
            settle(() -> page.getAdapter().getCurrentItems().size() >= 3);
            if (page.getAdapter().getCurrentItems().size() < 3) page.reloadAll();
        }
        return page;
    }

    @Test
    public void oneSlotPerTimeAndNoGifs() throws Exception {
        CGallerySelectWithTimeActivity activity = open();
        RecyclerView slots = activity.findViewById(app.resource3.ViewIds.cgallery_select_picked_list);
        assertEquals(2, slots.getAdapter().getItemCount());
        // The first slot's delete icon must satisfy PickerTest.showsWord.
        assertTrue(PickerTest.showsWord(slots.getChildAt(0).findViewById(app.resource3.ViewIds.delete_icon)));

        SelectWithTimeListFragment page = page(activity);
        List<MediaItem2> items = page.getAdapter().getCurrentItems();
        int gifs = 0;
        for (int i = 0; i < items.size(); i++) {
            // Entries that are MediaItem2 but not MediaItem are skipped, so only media entries are
            // counted and checked.
            if (!(items.get(i) instanceof MediaItem)) continue;
            boolean gif = "image/gif".equals(((MediaItem) items.get(i)).getMimeType());
            if (gif) gifs++;
            // Each media entry is selectable exactly when it is not a GIF.
            assertEquals(!gif, page.isItemSelectable(i));
        }
        assertEquals(1, gifs);
    }

    /** The cells fill the grid's columns (centre-cropped): the two slots are no column count. */
    @Test
    public void cellsFillTheGridColumnsWhateverTheSlotCount() throws Exception {
        SelectWithTimeListFragment page = page(open());
        RecyclerView grid = page.getRecyclerView();
        // The first cell's view holder exists only after the grid has laid it out, so the test
        // waits for it before reading the cell.
        settle(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // The span stays three while the picker has two slots, so the slot count does not set the
        // column count.
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        android.widget.ImageView image = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(app.resource3.ViewIds.iv_image);
        assertEquals(android.widget.ImageView.ScaleType.CENTER_CROP, image.getScaleType());
    }

    /** A tap picks a photo, but a tap on the GIF leaves it unpicked. */
    @Test
    public void aTapPicksAPhotoButNotTheGif() throws Exception {
        CGallerySelectWithTimeActivity activity = open();
        SelectWithTimeListFragment page = page(activity);
        List<MediaItem2> items = page.getAdapter().getCurrentItems();
        int gif = -1, photo = -1;
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i) instanceof MediaItem)) continue;
            // gif ends as the last GIF's index, photo as the first non-GIF media entry's index.
            if ("image/gif".equals(((MediaItem) items.get(i)).getMimeType())) gif = i; else if (photo < 0) photo = i;
        }
        // The photo is tapped first, then the GIF. Each holder is awaited before its image is
        // clicked, and an idle after each click lets the selection update run.
        for (int position : new int[]{photo, gif}) {
            settle(() -> page.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
            page.getRecyclerView().findViewHolderForAdapterPosition(position).itemView
                    .findViewById(app.resource3.ViewIds.iv_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The photo's tap picked it, while the GIF's tap left it out of the selection.
        assertTrue(page.getSelectedItems().contains((MediaItem) items.get(photo)));
        assertFalse(page.getSelectedItems().contains((MediaItem) items.get(gif)));
    }
}
