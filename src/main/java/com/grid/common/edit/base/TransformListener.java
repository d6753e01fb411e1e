package com.grid.common.edit.base;

import android.view.View;

/**
 * A grid cell that takes the pan, zoom and rotate gestures of its grid.
 */
public interface TransformListener {
    void scale(View view, float ratio);

    void translate(View view, float dx, float dy);

    void rotate(View view, float degrees);

    float getScaleTimes();
}
