package app.editor;

import app.editor.config.ItemList;
import splicing.SplicingShape;

/**
 * The splicing cover panel's events, under the names the editor implements them: the panel closed
 * (slid away), the drag handle toggling it, a splicing template applied with its file path, index
 * and whether the margins are corrected, and the splicing templates the editor already holds.
 */
public interface FontListener {
    ItemList<SplicingShape> getFontList();

    void onFontChanged(SplicingShape splicingShape, String path, int index, boolean correctMargin);

    void onFontScroll();

    void onFontPanelClosed(boolean showEditPanel);
}
