package com.fenvaro.cutout.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * What a cutout session leaves behind so it can be restored: its steps, the bounds and offset in
 * view pixels, the operate mode and last history action, and the image it was cut from.
 */
public class CutoutParameter {
    private List<CutoutData> historyList = new ArrayList<>();
    private List<CutoutData> cutoutList = new ArrayList<>();
    private float left, top, right, bottom, offset;
    private int operateMode;
    private int lastAction;
    private String path;
    private Uri uri;

    public List<CutoutData> getHistoryList() { return historyList; }
    public void setHistoryList(List<CutoutData> historyList) { this.historyList = historyList; }
    public List<CutoutData> getCutoutList() { return cutoutList; }
    public void setCutoutList(List<CutoutData> cutoutList) { this.cutoutList = cutoutList; }
    public float getLeft() { return left; }
    public void setLeft(float left) { this.left = left; }
    public float getTop() { return top; }
    public void setTop(float top) { this.top = top; }
    public float getRight() { return right; }
    public void setRight(float right) { this.right = right; }
    public float getBottom() { return bottom; }
    public void setBottom(float bottom) { this.bottom = bottom; }
    public float getOffset() { return offset; }
    public void setOffset(float offset) { this.offset = offset; }
    public int getOperateMode() { return operateMode; }
    public void setOperateMode(int operateMode) { this.operateMode = operateMode; }
    public int getLastAction() { return lastAction; }
    public void setLastAction(int lastAction) { this.lastAction = lastAction; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
}
