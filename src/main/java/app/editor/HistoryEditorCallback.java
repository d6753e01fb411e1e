package app.editor;

import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.SinglePathData;

import app.filter.FilterParams;

import java.util.List;

/**
 * Combines history step queries, filter apply, commit and cancel events, and path drawing controls
 * in one interface.
 */
public interface HistoryEditorCallback {
    int getCurrentStep();

    int getMaxSteps();

    int getStepCount(boolean flag);

    List<SinglePathData> getPathData();

    void onFilterApplied(FilterParams filterParams, int index);

    void onFilterCancel();

    void onFilterChanged(FilterParams filterParams);

    void onFilterCommit(FilterParams filterParams);

    void onFilterReset();

    /**
     * The argument order differs from HistoryListener.onHistoryStep: here the ids come before the
     * flag.
     */
    void onHistoryStep(int step, HistorySteps.HistoryIds historyIds, boolean flag);

    void onPathClear();

    void setFilterEnabled(boolean enabled);

    void setPathVisible(boolean visible);

    void setPathWidth(float width);
}
