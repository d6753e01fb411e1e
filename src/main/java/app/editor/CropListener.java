package app.editor;

import android.graphics.RectF;

import com.fenvaro.photos.imageprocs.crop.CropRatio;

import editor.model.CropParameter;

/**
 * Crop callbacks; start, move and end each carry the CropParameter for that phase of the gesture.
 */
public interface CropListener {
    void onCropEnabled(boolean enabled);

    void onCropEnd(CropParameter cropParameter);

    void onCropMove(CropParameter cropParameter);

    void onCropReset();

    void onCropStart(CropParameter cropParameter);

    void onRatioSelected(CropRatio cropRatio);

    void setCropRectF(RectF rectF, boolean flag);

    void setCropState(boolean state);
}
