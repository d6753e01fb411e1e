package imageedit;

import android.os.Handler;
import android.os.Looper;

import com.fenvaro.photos.imageprocs.PipeType;

import effect.SaveListener;
import effects.EffectProcessor;

/**
 * A unit of the Extend pipe that loads one picture for an element (a sticker's drawable, a
 * placeholder): run() loads it on the calling worker thread and hands it to its target on the
 * main thread, then reports the work done. A subclass says how the picture is loaded.
 */
public class AsyncLoadTask<T> implements EffectProcessor, Runnable {
    public Listener<T> target;
    public SaveListener saveListener;

    /** Nothing to load by default. */
    public T loadDrawable() {
        return null;
    }

    public void setTarget(Listener<T> target) {
        this.target = target;
    }

    /** The element the picture is for; it receives the result as the target. */
    public void setSourceElement(Listener<T> element) {
        setTarget(element);
    }

    @Override
    public void run() {
        final T result = loadDrawable();
        final Listener<T> receiver = target;
        if (receiver != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result != null) {
                    receiver.onSuccess(result);
                } else {
                    receiver.onFailure();
                }
            });
        }
        if (saveListener != null) {
            saveListener.onProgress(this, 100);
        }
    }

    @Override
    public PipeType getPipeType() {
        return PipeType.Extend;
    }

    @Override
    public void setSaveListener(SaveListener listener) {
        this.saveListener = listener;
    }
}
