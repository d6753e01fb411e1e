package app.editor;

/**
 * Like ValueAdjustListener, but it has no changed callback between start and stop.
 */
public interface ScaleListener {
    void onScaleApply();

    void onScaleCancel();

    void onScaleReset();

    void onScaleStart();

    void onScaleStop();

    float getValue();

    float getMaxValue();
}
