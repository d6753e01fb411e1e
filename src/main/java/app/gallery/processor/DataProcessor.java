package app.gallery.processor;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.List;

/**
 * A step that derives its data from the synced media list: here one time-group key (year, month
 * or day) of each item. The media-store sync turns its steps off while the list is being rebuilt,
 * so none of them keeps keys from a half-written list; the next process() works them out again.
 */
public abstract class DataProcessor<T extends MediaItem> {
    private volatile boolean enabled = true;
    private volatile boolean forceUpdate;

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public synchronized void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * Gives each item without a key its key; every item after the step was turned off or a forced
     * update was asked for.
     */
    public void process(List<? extends T> items) {
        boolean all;
        synchronized (this) {
            all = !enabled || forceUpdate;
            forceUpdate = false;
            enabled = true;
        }
        for (T item : items) {
            if (all || keyOf(item) == null) {
                setKey(item, item.timestamp());
            }
        }
    }

    protected String keyOf(T item) {
        return null;
    }

    protected void setKey(T item, long time) {
    }
}
