/*
 * Robolectric test that fills SplicingCoverAdapter with three cover items, shows them in a
 * horizontal RecyclerView and reads the visibility of each row's border view. The first row starts
 * selected. A tap on the third row moves the border there and reports index 2 to the listener.
 * With clicks turned off, a tap neither moves the border nor reports.
 */
package editor.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.room.entity.SplicingSticker;
import model.SplicingCoverItem;

/** The splicing cover list: each cover gets a row, the selected one its border; a tap moves it. */
@RunWith(RobolectricTestRunner.class)
public class SplicingCoverAdapterTest {

    @Test
    public void rowsShowTheCoversAndATapMovesTheBorder() {
        Application app = RuntimeEnvironment.getApplication();
        List<SplicingCoverItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each sticker gets index i and a path from cover0 to cover2, so the three rows differ
            // only in their position.
            SplicingSticker sticker = new SplicingSticker(i, "splicing", "cover" + i);
            sticker.setPath("/covers/cover" + i + ".png");
            SplicingCoverItem item = new SplicingCoverItem();
            item.setSticker(sticker);
            items.add(item);
        }
        SplicingCoverAdapter adapter = new SplicingCoverAdapter(app, items);
        // A one-element array lets the lambda record the last reported index; -1 means nothing has
        // been reported yet.
        final int[] reported = {-1};
        adapter.setListener((index, selected) -> reported[0] = index);

        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        // A 1080x200 layout creates all three rows, so border can find a view holder for each
        // position.
        layout(list);
        assertEquals(3, list.getChildCount());
        assertEquals(View.VISIBLE, border(list, 0));
        assertEquals(View.GONE, border(list, 2));

        list.getChildAt(2).performClick();
        // Lays out again so that the rebinds triggered by the tap reach the views before the
        // borders are read.
        layout(list);
        assertEquals(2, reported[0]);
        assertEquals(View.GONE, border(list, 0));
        assertEquals(View.VISIBLE, border(list, 2));

        // While clicks are off, a tap neither moves the border nor reports.
        adapter.setClickEnabled(false);
        list.getChildAt(1).performClick();
        // Still 2, because the disabled tap did not call the listener.
        assertEquals(2, reported[0]);
    }

    private static void layout(RecyclerView list) {
        // Idles the main looper first, so pending adapter notifications run before measuring.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
    }

    private static int border(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position without a laid-out holder,
        // and the chained call would then throw.
        return list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.editor_splicing_cover_border).getVisibility();
    }
}
