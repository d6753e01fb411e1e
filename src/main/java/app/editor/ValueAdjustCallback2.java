package app.editor;

/**
 * The second poster operate strip: replace, swap, flip, turn and the element size.
 */
public interface ValueAdjustCallback2 {
    void increaseScale();

    void flipHorizontal();

    void flipVertical();

    void decreaseScale();

    float getElementWidth();

    void replaceImage();

    float getElementHeight();

    void startSwap();
}
