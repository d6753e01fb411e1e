package app.editor;

import app.editor.config.ItemList;
import shape.PosterShape;

/**
 * The poster cover panel's events, under the names the editor implements them: the panel closed
 * (slid away), the drag handle toggling it, a poster template applied with its file path and
 * index, and the poster templates the editor already holds.
 */
public interface TextEditCallback {
    void onTextEditClosed(boolean showEditPanel);

    void onTextScroll();

    void onItemApplied(PosterShape posterShape, String path, int index);

    ItemList<PosterShape> getItemList();
}
