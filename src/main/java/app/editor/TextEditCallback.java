package app.editor;

import app.editor.config.ItemList;
import text.TextItem;

/**
 * Reports text changes and editing state, and exposes the TextItem list being edited.
 */
public interface TextEditCallback {
    void onTextChanged(TextItem textItem, String str, int index);

    void onTextEditEnd();

    void setTextEditing(boolean editing);

    ItemList<TextItem> getItems();
}
