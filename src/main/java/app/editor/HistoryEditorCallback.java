package app.editor;

import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.SinglePathData;

import app.filter.FilterParams;

import java.util.List;

/**
 * The focus (blur) panel's hold on the image layer in mask mode: filter choice and strength, brush
 * size, the hand-painted paths with their undo/redo, and the end of the edit.
 */
public interface HistoryEditorCallback {
    void onFilterAmountChanged(FilterParams data);

    void onFilterSelected(FilterParams data);

    void onFilterModeChanged(FilterParams data, int index);

    void onMaskToggled();

    void onRestoreState(int tag, HistorySteps.HistoryIds id, boolean clearRedo);

    List<SinglePathData> getPathData();

    int getRedoCount();

    int getUndoCount();

    void onHistoryChanged(boolean saveHistory);

    void onPaintSizeChanged(float size);

    void onBusyChanged(boolean isBusy);

    void onFinished();

    void onReset();

    int getHistoryIndex(boolean createNew);
}
