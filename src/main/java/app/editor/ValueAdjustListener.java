package app.editor;

/**
 * The per-text-layer operate strip: swap colours, pick an image, mirror, turn and zoom.
 */
public interface ValueAdjustListener {
    void onZoomIn();

    void onMirrorVertical();

    void onMirrorHorizontal();

    void onZoomOut();

    float getValue();

    void onPickImage();

    float getMaxValue();

    void onSwapColor();
}
