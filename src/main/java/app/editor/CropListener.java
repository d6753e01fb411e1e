package app.editor;

import android.graphics.RectF;

import com.fenvaro.photos.imageprocs.crop.CropRatio;

import editor.model.CropParameter;

/**
 * Crop callbacks, named as the editor's crop overlay (CropControllerView) implements them: the crop
 * panel applies, fits and confirms its CropParameter, sets the ratio, and shows or ends the crop.
 */
public interface CropListener {
    void onParamsChanged(CropParameter cropParameter);

    void onCropRatioChanged(CropRatio cropRatio);

    void onCropStart(CropParameter cropParameter);

    void onCropEnd();

    void onCropRestore(CropParameter cropParameter);

    void onCropShow(boolean drawCoverJust);

    void setCropRectF(RectF rectF, boolean flag);

    void setCropState(boolean state);
}
