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
}
