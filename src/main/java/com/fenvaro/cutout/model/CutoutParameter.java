/*
 * Holds state with no logic of its own: each field has a plain getter and setter, and no value is
 * checked, copied or derived. The two lists start empty, but their setters store the caller's list
 * object, so the holder and the caller share that list from then on. Fields other than the lists
 * start at Java's defaults: 0, 0f, false or null. Any relation between fields, such as an index
 * that must fit a list or a flag that must match another field, is up to the code that fills and
 * reads the holder.
 */
package com.fenvaro.cutout.model;

import android.graphics.Path;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * What a cutout session leaves behind so it can be restored: its steps, the bounds and offset in
 * view pixels, the operate mode and last history action, and the image it was cut from; the
 * editor's cutout view also keeps its step index, state and settings here.
 */
public class CutoutParameter {
    /**
     * Non-null until a setter stores null, so a fresh holder can be iterated right away.
     */
    private List<CutoutData> historyList = new ArrayList<>();
    /**
     * The same rule as historyList applies: the list given to the setter is kept by reference, not
     * copied.
     */
    private List<CutoutData> cutoutList = new ArrayList<>();
    /**
     * Stored as given; nothing here makes left no greater than right or top no greater than
     * bottom.
     */
    private float left, top, right, bottom, offset;
    private int operateMode;
    private int lastAction;
    /**
     * path, uri and isUri are three separate fields. setPath and setUri do not touch isUri, so the
     * caller must set the flag to match whichever source it filled.
     */
    private String path;
    private Uri uri;
    private boolean isUri;
    /**
     * Not bounded against either list's size here, so a reader must range-check it before
     * indexing.
     */
    private int currentIndex;
    private int state;
    private int saveType;
    private boolean useAi;
    private boolean enabled;
    private boolean finished;
    private boolean showPoint;
    private boolean noSelectionHint;
    private boolean keepPath;
    private int themeColor;
    private float paintSize;
    private int shapePosition;
    private int shapeTitlePosition;
    /**
     * Kept by reference, so later changes to this Path object by its owner also show up when it is
     * restored.
     */
    private Path shapePath;
    /**
     * Null until setInfo is called, so readers must allow for a session without a shape cut-out.
     */
    private CutoutInfo info;
    private boolean flag;
    private boolean whiteBackground;
    private boolean changed;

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
    public boolean isUri() { return isUri; }
    /**
     * The setter is named setIsUri while the getter is isUri, which matters when searching for
     * uses.
     */
    public void setIsUri(boolean isUri) { this.isUri = isUri; }
    public int getCurrentIndex() { return currentIndex; }
    public void setCurrentIndex(int currentIndex) { this.currentIndex = currentIndex; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getSaveType() { return saveType; }
    public void setSaveType(int saveType) { this.saveType = saveType; }
    /**
     * The getter is named getUseAi rather than isUseAi; the same holds for getNoSelectionHint.
     */
    public boolean getUseAi() { return useAi; }
    public void setUseAi(boolean useAi) { this.useAi = useAi; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isFinished() { return finished; }
    public void setFinished(boolean finished) { this.finished = finished; }
    public boolean isShowPoint() { return showPoint; }
    public void setShowPoint(boolean showPoint) { this.showPoint = showPoint; }
    public boolean getNoSelectionHint() { return noSelectionHint; }
    public void setNoSelectionHint(boolean noSelectionHint) { this.noSelectionHint = noSelectionHint; }
    public boolean isKeepPath() { return keepPath; }
    public void setKeepPath(boolean keepPath) { this.keepPath = keepPath; }
    public int getThemeColor() { return themeColor; }
    public void setThemeColor(int themeColor) { this.themeColor = themeColor; }
    public float getPaintSize() { return paintSize; }
    public void setPaintSize(float paintSize) { this.paintSize = paintSize; }
    public int getShapePosition() { return shapePosition; }
    public void setShapePosition(int shapePosition) { this.shapePosition = shapePosition; }
    public int getShapeTitlePosition() { return shapeTitlePosition; }
    public void setShapeTitlePosition(int shapeTitlePosition) { this.shapeTitlePosition = shapeTitlePosition; }
    public Path getShapePath() { return shapePath; }
    public void setShapePath(Path shapePath) { this.shapePath = shapePath; }
    public CutoutInfo getInfo() { return info; }
    public void setInfo(CutoutInfo info) { this.info = info; }
    public boolean isFlag() { return flag; }
    public void setFlag(boolean flag) { this.flag = flag; }
    public boolean isWhiteBackground() { return whiteBackground; }
    public void setWhiteBackground(boolean whiteBackground) { this.whiteBackground = whiteBackground; }
    public boolean isChanged() { return changed; }
    public void setChanged(boolean changed) { this.changed = changed; }
}
