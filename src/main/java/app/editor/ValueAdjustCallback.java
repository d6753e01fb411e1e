package app.editor;

/**
 * Same methods as ValueAdjustListener; an implementation of one does not satisfy the other.
 */
public interface ValueAdjustCallback {
    void onAdjustApply();

    void onAdjustCancel();

    void onAdjustChanged();

    void onAdjustReset();

    void onAdjustStart();

    void onAdjustStop();

    float getValue();

    float getMaxValue();
}
