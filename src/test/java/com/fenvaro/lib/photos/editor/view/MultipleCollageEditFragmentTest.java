/*
 * Puts the collage edit panel in a PanelHost and taps its third tab to show the ratio list. It
 * then taps the fourth ratio icon and checks what the AspectRatioCallback received. Both lists are
 * measured and laid out by hand at 1080x200 so their view holders exist for the taps.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.photos.imageprocs.AspectRatio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The collage edit panel: its ratio tab lists the ratios, and a tapped ratio goes to the editor. */
@RunWith(RobolectricTestRunner.class)
public class MultipleCollageEditFragmentTest {

    /**
     * Gives the list an exact size and lays it out, so it creates and binds holders for the items
     * that fit.
     */
    private static void lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
    }

    @Test
    public void tappedRatioGoesToTheEditor() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        MultipleCollageEditFragment fragment = new MultipleCollageEditFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView tabs = fragment.requireView().findViewById(EditorResourceIds.editor_collage_edit_recycler);
        lay(tabs);
        // The tab at position 2 is the ratio tab, and tapping it makes the ratio list visible.
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        RecyclerView ratios = fragment.requireView().findViewById(EditorResourceIds.editor_collage_edit_radio_recycler);
        assertEquals(View.VISIBLE, ratios.getVisibility());
        lay(ratios);
        // Nine ratios are listed; the ratio list is laid out only after it has become visible.
        assertEquals(9, ratios.getAdapter().getItemCount());

        ((editor.adapter.LayoutEditRadioAdapter.LayoutEditRadioHolder) ratios.findViewHolderForAdapterPosition(3)).getIconView().performClick();
        Object[] picked = host.last("AspectRatioCallback.updateRatio");
        assertEquals(3, picked[0]);
        // The callback gets both the index 3 and the ratio at that index, ThreeToFour.
        assertSame(AspectRatio.ThreeToFour, picked[1]);
    }
}
