package app.editor;

import app.editor.config.ItemList;
import collage.CollageItem;

/**
 * Brush choices are CollageItem entries; onBrushSelected passes both the item and its index.
 */
public interface BrushListener {
    ItemList<CollageItem> getBrushes();

    void onBrushSelected(CollageItem collageItem, int index);
}
