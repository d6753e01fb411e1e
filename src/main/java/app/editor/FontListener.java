package app.editor;

import app.editor.config.ItemList;
import splicing.SplicingShape;

/**
 * Exposes an ItemList of SplicingShape items and reports selection, refresh and enabled state.
 */
public interface FontListener {
    ItemList<SplicingShape> getItems();

    void onItemSelected(SplicingShape splicingShape, String str, int index, boolean flag);

    void onRefresh();

    void setEnabled(boolean enabled);
}
