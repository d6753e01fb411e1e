package imageedit;

import com.fenvaro.photos.imageprocs.PipeType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import effect.SaveListener;
import effects.EffectProcessor;
import java.util.List;

/** The items one layer runs through for a preview or a final render, in order. */
public class LayerPipeline<T> implements EffectProcessor, Iterable<T> {
    private final PipeType type;
    private final List<T> items = new ArrayList<>();

    public LayerPipeline(PipeType type) {
        this.type = type;
    }

    private SaveListener saveListener;

    public PipeType getType() {
        return type;
    }

    @Override
    public PipeType getPipeType() {
        return type;
    }

    @Override
    public void setSaveListener(SaveListener listener) {
        this.saveListener = listener;
        if (listener == null) {
            for (T item : items) {
                if (item instanceof EffectProcessor) {
                    ((EffectProcessor) item).setSaveListener(null);
                }
            }
            return;
        }
        // The pipeline is done when each of its processors is: each reports its end to a share.
        List<EffectProcessor> processors = new ArrayList<>();
        for (T item : items) {
            if (item instanceof EffectProcessor) {
                processors.add((EffectProcessor) item);
            }
        }
        Set<EffectProcessor> done = new HashSet<>();
        SaveListener share = (processor, progress) -> {
            int count;
            synchronized (done) {
                if (progress < 100 || !done.add(processor)) {
                    return;
                }
                count = done.size();
            }
            listener.onProgress(this, count * 100 / processors.size());
        };
        for (EffectProcessor processor : processors) {
            processor.setSaveListener(share);
        }
        if (processors.isEmpty()) {
            listener.onProgress(this, 100);
        }
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    public SaveListener getSaveListener() {
        return saveListener;
    }

    @Override
    public void finish() {
        if (saveListener != null) {
            saveListener.onProgress(this, 100);
        }
    }

    public void add(T item) {
        items.add(item);
    }

    public void addItem(T item) {
        items.add(item);
    }

    /** Adds the items to the pipe's: the editor's load sets each overlay layer's items into one shared group. */
    public void setItems(List<T> items) {
        this.items.addAll(items);
    }

    public List<T> getItems() {
        return items;
    }

    private T primary, secondary;

    /** The main layer's pipe; it runs first. */
    public void setPrimary(T item) {
        primary = item;
        joinItems();
    }

    /** The overlay layers' pipe (or the single image's); it runs after the primary. */
    public void setSecondary(T item) {
        secondary = item;
        joinItems();
    }

    private void joinItems() {
        items.clear();
        if (primary != null) {
            items.add(primary);
        }
        if (secondary != null) {
            items.add(secondary);
        }
    }
}
