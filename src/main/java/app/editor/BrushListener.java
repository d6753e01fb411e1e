package app.editor;

import app.editor.config.ItemList;
import collage.CollageItem;

/**
 * The collage layout pages (CollageItem entries); onPageSelected passes both the item and its index.
 */
public interface BrushListener {
    ItemList<CollageItem> getPages();

    void onPageSelected(CollageItem collageItem, int index);
}
