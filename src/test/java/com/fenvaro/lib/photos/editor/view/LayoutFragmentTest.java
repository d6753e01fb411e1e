/*
 * Exercises two layout pickers, LayoutFragment for free layouts and LayoutPageFragment for collage
 * pages, in a PanelHost that answers the list queries from the static PanelHost.answers map. Each
 * test puts three items into the map and opens the fragment with layoutSelectPosition 1. It lays
 * out the RecyclerView by hand so that view holders exist, then taps an item or resets the
 * selection. A tap must reach the listener with the tapped item and its adapter position. A reset
 * must hide the border of the item shown as selected.
 */
package com.fenvaro.lib.photos.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.EditorResourceIds;

import app.editor.config.ItemList;
import editor.adapter.LayoutPageAdapter2;
import collage.CollageItem;
import com.fenvaro.lib.photos.editor.geom.ShapeType;
import layout.LayoutPreviewItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The layout pickers: a tapped layout (free layouts) or collage page goes to the editor with its
 * position, after the one the editor asked for was shown selected.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutFragmentTest {

    /**
     * answers is static and shared across tests, so it is cleared after each one; a leftover entry
     * would feed the next test's host.
     */
    @After
    public void reset() {
        PanelHost.answers.clear();
    }

    /**
     * Passes position 1 as the selection the editor asked for and adds the fragment synchronously.
     * It then measures and lays out the list at 1080x200, so that findViewHolderForAdapterPosition
     * returns bound holders.
     */
    private RecyclerView open(androidx.fragment.app.Fragment fragment, PanelHost host) {
        Bundle args = new Bundle();
        args.putInt("layoutSelectPosition", 1);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(EditorResourceIds.editor_layoutsRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        return list;
    }

    @Test
    public void pickedLayoutGoesToTheEditor() {
        ItemList<LayoutPreviewItem> layouts = new ItemList<>();
        for (int i = 0; i < 3; i++) {
            LayoutPreviewItem item = new LayoutPreviewItem();
            item.previewPath = "file:///android_asset/layouts/layout_" + (i + 1) + ".png";
            layouts.add(item);
        }
        // The entry goes into the map before the host is built and the fragment added, so the list
        // is created with these three items.
        PanelHost.answers.put("OverlayListener.getItems", layouts);
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        LayoutFragment fragment = new LayoutFragment();
        RecyclerView list = open(fragment, host);
        // The requested position 1 shows up as the adapter's selected position.
        assertEquals(1, fragment.layoutAdapter.selectedPosition);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Object[] picked = host.last("OverlayListener.onOverlaySelected");
        assertSame(layouts.get(2), picked[0]);
        // picked holds the item and then its position: the third item, at position 2.
        assertEquals(2, picked[1]);
    }

    @Test
    public void resetSelectionUnmarksTheShownLayout() {
        ItemList<LayoutPreviewItem> layouts = new ItemList<>();
        for (int i = 0; i < 3; i++) {
            LayoutPreviewItem item = new LayoutPreviewItem();
            item.previewPath = "file:///android_asset/layouts/layout_" + (i + 1) + ".png";
            layouts.add(item);
        }
        PanelHost.answers.put("OverlayListener.getItems", layouts);
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        LayoutFragment fragment = new LayoutFragment();
        RecyclerView list = open(fragment, host);
        LayoutPageAdapter2.LayoutPageViewHolder marked =
                (LayoutPageAdapter2.LayoutPageViewHolder) list.findViewHolderForAdapterPosition(1);
        // The selected item shows its border.
        assertEquals(View.VISIBLE, marked.borderView.getVisibility());

        fragment.resetSelection();
        // After resetSelection, the list is measured and laid out again so the holder at position
        // 1 is rebound with the new state before it is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        marked = (LayoutPageAdapter2.LayoutPageViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.GONE, marked.borderView.getVisibility());
    }

    @Test
    public void pickedCollagePageGoesToTheEditor() {
        ItemList<CollageItem> pages = new ItemList<>();
        for (int i = 0; i < 3; i++) {
            // Each page gets its loop index as its first argument and a quadrangle shape.
            CollageItem page = new CollageItem(i, ShapeType.QUADRANGLE);
            page.thumbnailUri = Uri.parse("file:///android_asset/layouts/layout_" + (i + 1) + ".png");
            pages.add(page);
        }
        PanelHost.answers.put("BrushListener.getPages", pages);
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        LayoutPageFragment fragment = new LayoutPageFragment();
        RecyclerView list = open(fragment, host);
        assertEquals(1, fragment.layoutAdapter.selectedPosition);

        // Tapping position 0 rather than the selected 1 shows that a tap on another page is
        // reported with its own position.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Object[] picked = host.last("BrushListener.onPageSelected");
        assertSame(pages.get(0), picked[0]);
        assertEquals(0, picked[1]);
    }
}
