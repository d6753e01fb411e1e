package imageedit;

import com.fenvaro.photos.imageprocs.PipeType;

import java.util.ArrayList;
import java.util.List;

/** The items one layer runs through for a preview or a final render, in order. */
public class LayerPipeline<T> {
    private final PipeType type;
    private final List<T> items = new ArrayList<>();

    public LayerPipeline(PipeType type) {
        this.type = type;
    }

    public PipeType getType() {
        return type;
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
}
