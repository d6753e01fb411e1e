package app.editor;

import android.graphics.drawable.Drawable;

/**
 * Callbacks from an image processing step, plus getCount and getSelectedIndex queries that
 * implementers must answer.
 */
public interface ImageProcessorListener {
    void onAmountChanged(float amount, boolean flag);

    void onBounds(int left, int top, int right, int bottom, Drawable[] drawables);

    void onEnabledChanged(boolean enabled);

    void onLoadingChanged(boolean loading);

    void onProcessEnd();

    void onProcessStart();

    void onReset();

    void onSizeChanged(int first, int second, int third);

    void onStyleApplied(String name, int first, int second, int third);

    void onValueChanged(int index, float value);

    int getCount();

    int getSelectedIndex();
}
