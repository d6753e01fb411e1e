package com.fenvaro.cutout.model;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * One preset shape: its SVG path data (name), icon and index in the flat shape list.
 */
public class CutoutShapeItem {
    private String name;
    private int resId;
    private int index;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }

    public Path getPath() {
        return PathParser.createPathFromPathData(name);
    }
}
