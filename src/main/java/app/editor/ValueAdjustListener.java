package app.editor;

/**
 * Has the same methods as ValueAdjustCallback and ValueAdjustCallback2, but Java treats the three
 * as unrelated types.
 */
public interface ValueAdjustListener {
    void onAdjustApply();

    void onAdjustCancel();

    void onAdjustChanged();

    void onAdjustReset();

    void onAdjustStart();

    void onAdjustStop();

    float getValue();

    float getMaxValue();
}
