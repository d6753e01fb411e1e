package app.editor;

/**
 * The poster element operate strip: replace, swap, flip, turn and the element size.
 */
public interface ValueAdjustCallback {
    void increaseScale();

    void flipHorizontal();

    void flipVertical();

    void decreaseScale();

    float getElementWidth();

    void replaceImage();

    float getElementHeight();

    void startSwap();
}
