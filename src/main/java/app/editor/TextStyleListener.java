package app.editor;

import android.text.Layout;

import model.TextStyle;

/**
 * The text panel's calls on the selected text, named as the editor implements them
 * (PhotoEditorActivity.layerEditListener) where the two agree; the shadow, spacing, background and
 * orientation settings the editor's copy has no counterpart for keep the panel's names.
 */
public interface TextStyleListener {
    void setTextColor(int color);

    void onEditingStopped();

    void onEditingCancelled();

    void setFontName(String name);

    void onEditFinished();

    void setShadow(int dx, int dy, int color);

    void onCursorColorStart(int color);

    void setCharSpacing(int spacing);

    void onKeyboardRequested(boolean shown);

    void onTextCommitted(TextStyle text);

    void setLineSpacing(float add);

    void setBackgroundColor(int color);

    void setOutlineColor(int color);

    void setOutlineWidth(float width);

    void setTextAlignment(Layout.Alignment alignment);

    void setOpacity(int opacity);

    void onEditDismissed();

    void setShadowX(int shadowX);

    void setShadowY(int shadowY);

    void setShadowAlpha(int alpha);

    void setShadowColor(int color);

    void setSpacing(int spacing);

    void setBgAlpha(int alpha);

    void setOrientation(int orientation);

    void setBgIndex(int index);
}
