package app.editor;

import android.text.Layout;

import model.TextStyle;

/**
 * Takes text style settings one setter at a time, plus refresh, commit, done and reset events.
 */
public interface TextStyleListener {
    void onRefresh();

    void onStyleCommit();

    void onStyleDone();

    void onStyleReset();

    void setAlpha(int alpha);

    void setBackgroundColor(int color);

    void setBold(boolean bold);

    void setCapitalization(int capitalization);

    void setCurve(float curve);

    void setFontFamily(String fontFamily);

    void setFontSize(int size);

    void setFontStyle(int style);

    void setHeight(int height);

    void setLineHeight(float lineHeight);

    void setLineSpacing(int spacing);

    void setOpacity(int opacity);

    void setOutlineColor(int color);

    void setOutlineWidth(int width);

    void setPadding(int padding);

    void setRadius(int radius);

    void setShadow(int first, int second, int third);

    /**
     * Alignment is passed as android.text.Layout.Alignment, not as an int constant like the other
     * settings.
     */
    void setTextAlignment(Layout.Alignment alignment);

    void setTextColor(int color);

    void setTextStyle(TextStyle textStyle);

    void setWidth(int width);
}
