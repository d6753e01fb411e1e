/*
 * Reports a layer number change, or a HistoryItem selected or deselected.
 */
package app.editor;

import history.HistoryItem;

public interface LayerSelectionListener {
    void onLayerChanged(int layer);

    void onLayerSelected(HistoryItem historyItem, boolean selected);
}
