package imageedit;

import com.fenvaro.photos.imageprocs.PipeType;

import java.util.ArrayList;

import effect.SaveListener;
import effects.EffectProcessor;
import java.util.List;

/** The items one layer runs through for a preview or a final render, in order. */
public class LayerPipeline<T> implements EffectProcessor {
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
    }

    public SaveListener getSaveListener() {
        return saveListener;
    }

    public void add(T item) {
        items.add(item);
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void setItems(List<T> items) {
        this.items.clear();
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
