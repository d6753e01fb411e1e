/*
 * Robolectric tests of the timeline adapter, which lays out month title rows and media cells in
 * one list for a grid. Helpers build media items tagged with a month key and month groups with a
 * title. A stub GalleryItemCallback fixes the grid at three columns and answers every other
 * question with a fixed value. Each test submits items and waits on the main looper for the list
 * to arrive. It then creates and binds holders by view type to check spans, group lookup, title
 * text, the cell for a plain group and a cell's selection state.
 */
package app.gallery.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.gallery.holder.MediaViewHolder;
import app.gallery.listener.GalleryItemCallback;
import app.gallery.resources.ViewIds;
import app.listener.TimeLineListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem2;
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photos grid grouped by time: a full-width title row per month, media cells under it. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineAdapterTest {
    /**
     * Each image gets its id, a path built from that id, and the month key that ties it to a title
     * row.
     */
    private static ImageItem image(long id, String month) {
        ImageItem item = new ImageItem();
        item.setId(id);
        item.setPath("/sdcard/DCIM/" + id + ".jpg");
        item.setMediaTimelineMonth(month);
        return item;
    }

    /**
     * The key is what images refer to, and the title is the text the title row shows; the second
     * constructor argument is 0 throughout.
     */
    private static TimeLineGroupItem month(String key, String title) {
        TimeLineGroupItem group = new TimeLineGroupItem(key, 0);
        group.setMonthTitle(title);
        return group;
    }

    /**
     * A grid of 3 columns with selection off, no item checked, every item selectable and no-op tap
     * and click handlers. getImageRequest gives a Glide drawable request for the application
     * context.
     */
    private static class Grid implements GalleryItemCallback {
        @Override public int getSpanCount() { return 3; }
        @Override public boolean isItemEnabled() { return false; }
        @Override public boolean isMultiSelect() { return false; }
        @Override public int getSelectionCount() { return 0; }
        @Override public Drawable getPlaceholder() { return null; }
        @Override public boolean isLoading() { return false; }
        @Override public RequestBuilder<Drawable> getImageRequest() {
            return Glide.with(RuntimeEnvironment.getApplication()).asDrawable();
        }
        @Override public boolean isItemChecked(int position) { return false; }
        @Override public boolean isSelectable(int position) { return true; }
        @Override public int getItemPosition(MediaItem item) { return -1; }
        @Override public void onItemTap(View v, int position) { }
        @Override public void onItemLongPress(View v, int position) { }
        @Override public void onItemClick(View view, int position) { }
        @Override public void onItemLongClick(int position) { }
    }

    @Test
    public void monthTitlesSpanTheRowAndMediaFindTheirMonth() throws Exception {
        // A no-op listener, since the tests never check or select a whole month.
        TimeLineListener days = new TimeLineListener() {
            @Override public void onTimeLineGroupChecked(int start, int end, boolean checked) { }
            @Override public boolean onTimeLineGroupSelected(TimeLineGroupItem item) { return false; }
        };
        TimeLineAdapter adapter = new TimeLineAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()), days,
                (previous, current) -> { }, new Grid(), null);
        ImageItem december = image(3, "2024-12");
        List<MediaItem2> items = Arrays.asList(month("2025-03", "March 2025"), image(1, "2025-03"), image(2, "2025-03"),
                month("2024-12", "December 2024"), december);
        // Submitting does not fill the list at once. The loop below idles the main looper every 20
        // ms until rows appear, up to 50 times, or about one second.
        adapter.submitItems(items);
        for (int i = 0; i < 50 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Five rows, one for each of the two titles and three images.
        assertEquals(5, adapter.getItemCount());
        // December's image finds its month at 3, the row of the December 2024 title, not its own
        // row 4.
        assertEquals(3, adapter.findGroupPosition(december));

        GridLayoutManager grid = new GridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        GridLayoutManager.SpanSizeLookup spans = adapter.createSpanSizeLookup(grid);
        // A title spans all 3 columns, and an image cell spans one.
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The holder is made from row 3's view type and bound to row 3, so it is a title row
        // showing December's title.
        RecyclerView.ViewHolder title = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3));
        adapter.onBindViewHolder(title, 3);
        assertEquals("December 2024", ((TextView) title.itemView.findViewById(ViewIds.title)).getText().toString());
    }

    /** An entry that is neither a title nor media (a plain group) gets an empty cell of its own. */
    @Test
    public void aGroupThatIsNoTitleGetsAnEmptyCell() throws Exception {
        TimeLineListener days = new TimeLineListener() {
            @Override public void onTimeLineGroupChecked(int start, int end, boolean checked) { }
            @Override public boolean onTimeLineGroupSelected(TimeLineGroupItem item) { return false; }
        };
        TimeLineAdapter adapter = new TimeLineAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()), days,
                (previous, current) -> { }, new Grid(), null);
        // A plain GroupItem is neither a TimeLineGroupItem title nor media; it sits at row 0,
        // ahead of one image.
        adapter.submitItems(Arrays.asList(new com.fenvaro.photos.gallery.data.bean.GroupItem(), image(1, "2025-03")));
        for (int i = 0; i < 50 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(0));
        adapter.onBindViewHolder(cell, 0);
        // Its holder is some other kind than the media cell holder.
        assertFalse(cell instanceof MediaViewHolder);
    }

    @Test
    public void withSelectBoxesShownAnUncheckedCellIsNeitherCheckedNorTinted() throws Exception {
        TimeLineListener days = new TimeLineListener() {
            @Override public void onTimeLineGroupChecked(int start, int end, boolean checked) { }
            @Override public boolean onTimeLineGroupSelected(TimeLineGroupItem item) { return false; }
        };
        // The same grid, but isItemEnabled returns true, which per the test name shows the select
        // boxes; isItemChecked still returns false.
        Grid selecting = new Grid() { @Override public boolean isItemEnabled() { return true; } };
        TimeLineAdapter adapter = new TimeLineAdapter(LayoutInflater.from(RuntimeEnvironment.getApplication()), days,
                (previous, current) -> { }, selecting, null);
        adapter.submitItems(Arrays.asList(image(1, "2025-03")));
        for (int i = 0; i < 50 && adapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MediaViewHolder cell = (MediaViewHolder) adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(0));
        adapter.onBindViewHolder(cell, 0);
        // For the unchecked item, the box is not selected and the select overlay is GONE.
        assertFalse(cell.getSelectCheckBox().isSelected());
        assertEquals(View.GONE, cell.getSelectOverlay().getVisibility());
    }
}
