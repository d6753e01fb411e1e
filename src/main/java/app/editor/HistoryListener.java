/*
 * Callback for a history step: its number, a flag and HistoryIds.
 */
package app.editor;

import com.fenvaro.photos.imageprocs.history.HistorySteps;

public interface HistoryListener {
    void onHistoryStep(int step, boolean flag, HistorySteps.HistoryIds historyIds);
}
