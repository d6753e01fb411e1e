/*
 * Callback that receives a changed rectangle as four separate edge coordinates.
 */
package com.fenvaro.lib.photos.editor;

public interface RectChangeListener {
    void onRectChanged(float left, float top, float right, float bottom);
}
