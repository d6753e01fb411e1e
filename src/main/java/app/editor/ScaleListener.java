package app.editor;

/**
 * The free-mode image operate strip: replace, flip, turn and zoom (zoom returns the new scale).
 */
public interface ScaleListener {
    void onRotateClockwise();

    void onFlipHorizontal();

    void onFlipVertical();

    void onRotateCounterClockwise();

    float onZoomOut();

    void onReplaceImage();

    float onZoomIn();
}
