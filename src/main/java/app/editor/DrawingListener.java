package app.editor;

import android.graphics.Path;

import editor.model.BrushSettings;

/**
 * Drawing interface that combines getters for the current brush state with setters and with undo,
 * redo and clear events.
 */
public interface DrawingListener {
    int getBrushColor();

    BrushSettings getBrushSettings();

    int getBrushSize();

    void onClear();

    void onDrawingStart();

    void onPathAdded(Path path, int index, String name);

    void onRedo();

    void onUndo();

    void setBrushAlpha(int alpha, boolean flag);

    void setBrushColor(int color, boolean flag);

    void setBrushOffset(int x, int y);

    void setBrushPosition(int x, int y);

    void setBrushSize(int size);

    void setBrushType(int type);

    void setEraser(boolean eraser);

    void setVisible(boolean visible);

    // What the cutout panel (CategoryCutoutFragment) asks of its drawing: input on/off, tool and
    // shape, undo/redo (returning the history state), backdrop, brush size/offset, and the end of
    // the cutout.
    void setInteractive(boolean interactive);

    void setCutoutMode(int mode, int tool);

    void setToolMode(int tool);

    void selectShape(String pathData, int index, int iconRes);

    int undo();

    int redo();

    void pickCustomColor();

    void setBackground(int categoryIndex, int backgroundIndex);

    void setBlurStrength(int strength);

    void setTransparent(boolean transparent);

    void resetCutout();

    void setPaintSize(int size, boolean dragging);

    void setOffset(int offset, boolean dragging);

    void confirmCutout();

    void finishCutout();

    void discardChanges();
}
