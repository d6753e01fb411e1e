/*
 * Lists the callbacks the category bar calls on its host: three methods for the click and busy
 * state, then one method for each tool the bar opens.
 */
package app.editor;

/**
 * Taps on the editor's category bar (CategoryMainFragment) handed to the host activity.
 */
public interface CategoryActionListener {
    void setCategoryClicked(boolean clicked);
    boolean isBusy();
    void setClickHandled(boolean handled);
    void onGoBeauty();
    void onLayout();
    void onAspectRatio();
    void onBorder();
    void onAddPhoto();
    void onSticker();
    void onCrop();
    void onDraw();
    void onText();
    void onAdjust();
    void onCurves();
    void onFilters();
    void onWhiteBalance();
    void onBackground();
    void onFocus();
    void onBlur();
    void onSmoother();
    void onSkinWhitenRosy();
    void onDualExposure();
    void onFreeLayout();
    void onFreeBackground();
    /**
     * onPosterTheme, onSplicingTheme and onMultipleLayout are the only tool callbacks that take a
     * boolean.
     */
    void onPosterTheme(boolean fromUser);
    void onSplicingTheme(boolean fromUser);
    void onCutout();
    void onMosaic();
    void onMultipleLayout(boolean fromUser);
    void onMultipleFilters();
    void onMultipleAdjust();
    void onMultipleStickers();
}
