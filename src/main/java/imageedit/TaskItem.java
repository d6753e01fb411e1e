package imageedit;

import android.net.Uri;

import com.fenvaro.photos.imageprocs.PhotoParameter;

/**
 * A final render-and-save job of the editor: the editor's state as JSON, the output settings,
 * who gets the saved image, and the progress so far.
 */
public class TaskItem {
    private final String configJson;
    private final PhotoParameter photoParameter;
    private final Listener<Uri> resultListener;
    private int progress;

    public TaskItem(String configJson, PhotoParameter photoParameter, Listener<Uri> resultListener) {
        this.configJson = configJson;
        this.photoParameter = photoParameter;
        this.resultListener = resultListener;
    }

    public String getConfigJson() {
        return configJson;
    }

    public PhotoParameter getPhotoParameter() {
        return photoParameter;
    }

    public Listener<Uri> getResultListener() {
        return resultListener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
