package app.editor;

/**
 * A third interface with the same methods as ValueAdjustListener; the compiler keeps all three
 * distinct.
 */
public interface ValueAdjustCallback2 {
    void onAdjustApply();

    void onAdjustCancel();

    void onAdjustChanged();

    void onAdjustReset();

    void onAdjustStart();

    void onAdjustStop();

    float getValue();

    float getMaxValue();
}
