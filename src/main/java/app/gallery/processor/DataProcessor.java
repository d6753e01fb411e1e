package app.gallery.processor;

/**
 * A step that derives its data from the synced media list. The media-store sync turns its steps
 * off while the list is being rebuilt, so none of them works on a half-written list.
 */
public abstract class DataProcessor<T> {
    private volatile boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
