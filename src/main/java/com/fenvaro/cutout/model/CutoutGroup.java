package com.fenvaro.cutout.model;

import android.graphics.Path;

import java.util.List;

/**
 * A preset cutout shape (path and icon) in the shape list; in the grouped list, a titled group of
 * shapes starting at startIndex in the flat list.
 */
public class CutoutGroup {
    private Path path;
    private int iconResId;
    private int titleId;
    private int startIndex;
    private List<CutoutShapeItem> items;

    public Path getPath() { return path; }
    public void setPath(Path path) { this.path = path; }
    public int getIconResId() { return iconResId; }
    public void setIconResId(int iconResId) { this.iconResId = iconResId; }
    public int getTitleId() { return titleId; }
    public void setTitleId(int titleId) { this.titleId = titleId; }
    public int getStartIndex() { return startIndex; }
    public void setStartIndex(int startIndex) { this.startIndex = startIndex; }
    public List<CutoutShapeItem> getItems() { return items; }
    public void setItems(List<CutoutShapeItem> items) { this.items = items; }
}
