package editor;

import com.fenvaro.photos.imageprocs.history.HistorySteps;

/**
 * Lets a tool panel tell the editor host which state it is in (its bottom bar, whether it is
 * busy) for the history step it edits.
 */
public interface PanelController {
    void setPanelState(int state, boolean busy, HistorySteps.HistoryIds historyId);
}
