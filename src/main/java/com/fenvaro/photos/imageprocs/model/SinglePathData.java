package com.fenvaro.photos.imageprocs.model;

import editor.model.DrawPath;

/**
 * One brush stroke as drawn: its path on the view and on the image, width, draw mode, whether it
 * erases, the view scale it was drawn at and its soft edge (blur) width.
 */
public class SinglePathData {
    private DrawPath linePath;
    private DrawPath lineImagePath;
    private float size;
    private int drawMode;
    private boolean eraser;
    private float viewScale = 1f;
    private float gradientWidth;

    public DrawPath getLinePath() {
        return linePath;
    }

    public void setLinePath(DrawPath linePath) {
        this.linePath = linePath;
    }

    public DrawPath getLineImagePath() {
        return lineImagePath;
    }

    public void setLineImagePath(DrawPath lineImagePath) {
        this.lineImagePath = lineImagePath;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getViewScale() {
        return viewScale;
    }

    public void setViewScale(float viewScale) {
        this.viewScale = viewScale;
    }

    public float getGradientWidth() {
        return gradientWidth;
    }

    public void setGradientWidth(float gradientWidth) {
        this.gradientWidth = gradientWidth;
    }
}
