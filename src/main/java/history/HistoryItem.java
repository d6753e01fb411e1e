package history;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.filter.FilterParams;

/**
 * One image of the editor as the history keeps it: where it comes from, its current bitmap and
 * the filters applied to it.
 */
public class HistoryItem implements ImageProvider {
    private Uri uri;
    private Bitmap bitmap;
    private List<FilterParams> filterParams = new ArrayList<>();

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<FilterParams> getFilterParams() {
        return filterParams;
    }

    public void setFilterParams(List<FilterParams> filterParams) {
        this.filterParams = filterParams;
    }

    private boolean boundsUpdate;
    /** The processor that made this step. */
    private effects.EffectProcessor processor;

    public effects.EffectProcessor getProcessor() {
        return processor;
    }

    public void setProcessor(effects.EffectProcessor processor) {
        this.processor = processor;
    }

    /** Set when the layer must lay its bounds out again although the size did not change. */
    public boolean needsBoundsUpdate() {
        return boundsUpdate;
    }

    public void setBoundsUpdate(boolean boundsUpdate) {
        this.boundsUpdate = boundsUpdate;
    }

    /** Set when the bitmap was cropped by a crop step of the history: the layer shows the crop. */
    public void setCropped(boolean cropped) {
        this.boundsUpdate = cropped;
    }

    /** Back to empty: no bitmap, no filters, not cropped. */
    public void reset() {
        bitmap = null;
        filterParams = new ArrayList<>();
        boundsUpdate = false;
    }
}
