/*
 * Holds one dual-exposure choice as plain fields. Each setter stores what it is given, by
 * reference for the bitmaps and the transfer mode, and each getter hands back that same object, so
 * nothing here is copied, checked or worked out.
 */
package app.editor.model;

import android.graphics.Bitmap;
import android.graphics.Xfermode;

/**
 * One blend choice of the dual-exposure tool: the two images, how the upper one is blended onto
 * the lower (its transfer mode and exposure, 0-255), and the blended result.
 */
public class DualExposureItem {
    private Bitmap sourceBitmap;
    private Bitmap blendBitmap;
    private Bitmap resultBitmap;
    private String name;
    /**
     * Starts at 0 until set, and setExposure takes any int, so keeping it inside the 0-255 range
     * is left to the caller.
     */
    private int exposure;
    private String path;
    /**
     * Null until set, as are the three bitmaps, the name and the path; the item does no blending
     * itself.
     */
    private Xfermode xfermode;
    /**
     * Starts at 0 and is not checked against any list.
     */
    private int index;

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public Bitmap getBlendBitmap() {
        return blendBitmap;
    }

    public void setBlendBitmap(Bitmap blendBitmap) {
        this.blendBitmap = blendBitmap;
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public void setResultBitmap(Bitmap resultBitmap) {
        this.resultBitmap = resultBitmap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExposure() {
        return exposure;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Xfermode getXfermode() {
        return xfermode;
    }

    public void setXfermode(Xfermode xfermode) {
        this.xfermode = xfermode;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
