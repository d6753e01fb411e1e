/*
 * Supplies the LayoutPreviewItem list and reports which item was picked, with its index.
 */
package app.editor;

import app.editor.config.ItemList;
import layout.LayoutPreviewItem;

public interface OverlayListener {
    ItemList<LayoutPreviewItem> getItems();

    void onOverlaySelected(LayoutPreviewItem layoutPreviewItem, int index);
}
