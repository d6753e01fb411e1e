package imageedit;

import android.net.Uri;

import com.fenvaro.photos.imageprocs.PhotoParameter;
import com.fenvaro.photos.imageprocs.PipeType;

import effect.SaveListener;
import effects.EffectProcessor;

/**
 * A final render-and-save job of the editor: the editor's state as JSON, the output settings,
 * who gets the saved image, and the progress so far. ProcessingService renders it with the editor
 * that wrote the JSON and saves what the editor's callback draws.
 */
public class TaskItem implements EffectProcessor {
    private final String configJson;
    private final PhotoParameter photoParameter;
    private final Listener<Uri> resultListener;
    private int progress;
    private BaseEditorView editor;
    private EditorCallback editorCallback;
    private SaveListener saveListener;

    public TaskItem(String configJson, PhotoParameter photoParameter, Listener<Uri> resultListener) {
        this.configJson = configJson;
        this.photoParameter = photoParameter;
        this.resultListener = resultListener;
    }

    public TaskItem(String configJson, PhotoParameter photoParameter, Listener<Uri> resultListener,
                    BaseEditorView editor, EditorCallback editorCallback) {
        this(configJson, photoParameter, resultListener);
        this.editor = editor;
        this.editorCallback = editorCallback;
    }

    public BaseEditorView getEditor() {
        return editor;
    }

    public EditorCallback getEditorCallback() {
        return editorCallback;
    }

    @Override
    public PipeType getPipeType() {
        return PipeType.Final;
    }

    @Override
    public void setSaveListener(SaveListener listener) {
        this.saveListener = listener;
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

    /** The save's progress so far, reported to the save listener (the editor's save view). */
    public void setProgress(int progress) {
        this.progress = progress;
        if (saveListener != null) {
            saveListener.onProgress(this, progress);
        }
    }
}
