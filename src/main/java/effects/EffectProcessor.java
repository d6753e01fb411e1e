package effects;

import com.fenvaro.photos.imageprocs.PipeType;

import effect.SaveListener;

/**
 * A unit of work for ProcessingService: it belongs to a pipe (icon, preview, final, extend) and
 * reports its progress to a save listener.
 */
public interface EffectProcessor {
    PipeType getPipeType();

    void setSaveListener(SaveListener listener);

    /** Who gets the rendered picture; none unless the processor keeps one. */
    default imageedit.Listener<history.HistoryItem> getListener() {
        return null;
    }

    /** Reports the work done to the save listener; nothing to report unless the processor keeps one. */
    default void finish() {
    }
}
