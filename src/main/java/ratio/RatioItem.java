package ratio;

import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.crop.CropRatio;

/**
 * One entry of the crop panel's ratio list: the ratio shown (icon and title) and the crop ratio
 * it applies, at its position in the list.
 */
public class RatioItem {
    private AspectRatio aspectRatio;
    private CropRatio cropRatio;
    private int index;

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public CropRatio getCropRatio() {
        return cropRatio;
    }

    public void setCropRatio(CropRatio cropRatio) {
        this.cropRatio = cropRatio;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
