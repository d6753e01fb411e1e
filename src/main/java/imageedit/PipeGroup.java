package imageedit;

import android.net.Uri;

import com.fenvaro.photos.imageprocs.PipeType;

/** The items of one pipe that all work on the same image. */
public class PipeGroup<T> extends LayerPipeline<T> {
    private final Uri uri;
    private Listener<history.HistoryItem> listener;

    public PipeGroup(PipeType type, Uri uri) {
        super(type);
        this.uri = uri;
    }

    /** Who gets the rendered image of the group. */
    public void setListener(Listener<history.HistoryItem> listener) {
        this.listener = listener;
    }

    public Listener<history.HistoryItem> getListener() {
        return listener;
    }

    public Uri getUri() {
        return uri;
    }
}
