/*
 * Tracks the picked media of a grid in select mode. It keeps three things in step: each item's own
 * selected flag, the selectedItems list, and the adapter's redraw. setAdapter links the two
 * objects both ways, so the adapter's clicks reach toggle here. Each change ends in notifyCount,
 * which reports to the owner only if it implements SelectionListener. onItemsChanged is forwarded
 * only if the owner implements ItemsChangeListener.
 */
package com.cgallery.lib.core;

import com.cgallery.lib.core.adapter.GridPickerAdapter;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The select mode of a gallery grid: which items are picked, told to the owning screen.
 */
public class PrivacyManager {
    private final Object owner;
    private final List<MediaItem> selectedItems = new ArrayList<>();
    private GridPickerAdapter adapter;
    private boolean selectMode;
    private int state;

    /** The owner hears of changes when it is a SelectionListener and/or an ItemsChangeListener. */
    public PrivacyManager(Object owner) {
        this.owner = owner;
    }

    public void setAdapter(GridPickerAdapter adapter) {
        this.adapter = adapter;
        // The adapter needs this back-reference to send select-mode clicks to toggle.
        adapter.setSelection(this);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /** Leaving select mode drops the selection. */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            // Clearing also unflags each item and redraws the grid, so no tint is left after
            // select mode ends.
            clearSelection();
        }
    }

    public List<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    public void clearSelection() {
        for (MediaItem item : selectedItems) {
            item.setSelected(false);
        }
        selectedItems.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        notifyCount();
    }

    public void selectAll() {
        if (adapter == null) {
            return;
        }
        // Only items not yet flagged are added, so items picked earlier are not listed twice; the
        // source is what the adapter currently shows.
        for (MediaItem item : adapter.getCurrentList()) {
            if (!item.isSelected()) {
                item.setSelected(true);
                selectedItems.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        notifyCount();
    }

    public void toggle(MediaItem item) {
        // The flag flips first and then decides the list change: an item that is now picked is
        // added, one that is now unpicked is removed.
        item.setSelected(!item.isSelected());
        if (item.isSelected()) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        notifyCount();
    }

    /** The page's data changed: the owner shows the selection again. */
    public void onItemsChanged() {
        if (owner instanceof ItemsChangeListener) {
            ((ItemsChangeListener) owner).onItemsChanged();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    private void notifyCount() {
        if (owner instanceof SelectionListener) {
            // Without an adapter the total falls back to the selection size, so the owner sees for
            // example 3 of 3.
            int total = adapter != null ? adapter.getItemCount() : selectedItems.size();
            ((SelectionListener) owner).onSelectionCountChanged(total, selectedItems.size());
        }
    }

    public interface SelectionListener {
        void onSelectionCountChanged(int totalCount, int selectionCount);
    }

    public interface ItemsChangeListener {
        void onItemsChanged();
    }

    /** A page of the gallery with its own select state. */
    public interface Page {
        int getState();
    }
}
