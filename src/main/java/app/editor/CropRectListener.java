/*
 * Crop session callbacks: start and end carry a CropParameter, and rect changes pass two RectF
 * values and two flags.
 */
package app.editor;

import android.graphics.RectF;

import editor.model.CropParameter;

public interface CropRectListener {
    void onCropEnd(CropParameter cropParameter);

    void onCropRectChanged(RectF rect, RectF otherRect, CropParameter cropParameter, boolean flag, boolean otherFlag);

    void onCropStart(CropParameter cropParameter);

    void onCropVisible(boolean visible);
}
