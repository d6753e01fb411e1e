package com.fenvaro.cutout.model;

import android.graphics.Path;

/**
 * One recorded cutout step: mode (0 rectangle, 1 brush, 2 shape, 3 eraser), stroke width and path
 * in bitmap pixels, the bounds of all strokes so far in view pixels, and for shapes the translate,
 * scale and rotation applied when drawing.
 */
public class CutoutData {
    private int mode;
    private float paintSize;
    private Path path;
    private float left, top, right, bottom;
    private float translateX, translateY;
    private float scaleX = 1f, scaleY = 1f;
    private float rotation;

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public float getPaintSize() { return paintSize; }
    public void setPaintSize(float paintSize) { this.paintSize = paintSize; }
    public Path getPath() { return path; }
    public void setPath(Path path) { this.path = path; }
    public float getLeft() { return left; }
    public void setLeft(float left) { this.left = left; }
    public float getTop() { return top; }
    public void setTop(float top) { this.top = top; }
    public float getRight() { return right; }
    public void setRight(float right) { this.right = right; }
    public float getBottom() { return bottom; }
    public void setBottom(float bottom) { this.bottom = bottom; }
    public float getTranslateX() { return translateX; }
    public void setTranslateX(float translateX) { this.translateX = translateX; }
    public float getTranslateY() { return translateY; }
    public void setTranslateY(float translateY) { this.translateY = translateY; }
    public float getScaleX() { return scaleX; }
    public void setScaleX(float scaleX) { this.scaleX = scaleX; }
    public float getScaleY() { return scaleY; }
    public void setScaleY(float scaleY) { this.scaleY = scaleY; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }

    /** The editor's cutout view also keeps the view-space width, the edge blur, the view-space path and whether the step erases. */
    private float baseWidth, blurRadius;
    private Path fillPath;
    private boolean eraser;
    public float getBaseWidth() { return baseWidth; }
    public void setBaseWidth(float baseWidth) { this.baseWidth = baseWidth; }
    public float getBlurRadius() { return blurRadius; }
    public void setBlurRadius(float blurRadius) { this.blurRadius = blurRadius; }
    public Path getFillPath() { return fillPath; }
    public void setFillPath(Path fillPath) { this.fillPath = fillPath; }
    public boolean isEraser() { return eraser; }
    public void setEraser(boolean eraser) { this.eraser = eraser; }
}
