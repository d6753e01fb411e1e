package imageedit;

import java.util.ArrayList;

/**
 * The editor's layer stack, bottom first; the last layer is the top one, drawn last and asked
 * first. It tells its editor when a layer comes in (selectLayer lays it out), when one goes
 * (onResize) and when it is emptied (refresh).
 */
public class ImageLoader extends ArrayList<ElementEffect> {

    public interface Listener {
        void onResize(int action, int position);

        void refresh();

        void selectLayer(int depth);

        void onScrollChanged(int left, int top);

        void onSizeChanged(int w, int h);
    }

    /** A list shown of the stack (the layer history) hears each change of it. */
    public interface ListListener {
        void onItemRangeInserted(int positionStart, int itemCount);

        void onDataSetChanged();

        void onItemRemoved(int position);

        void onItemMoved(int fromPosition, int toPosition);

        void onItemRangeChanged(int positionStart, int itemCount);
    }

    public static final int ACTION_REMOVED = 1;
    public static final int ACTION_MOVED = 2;

    public Listener editor;
    public ListListener listListener;
    public boolean layerBatching;

    public void setEditor(Listener editor) {
        this.editor = editor;
    }

    public void setListener(ListListener listener) {
        this.listListener = listener;
    }

    /** Makes the layer at index the editor's current one. */
    public void select(int index) {
        if (editor != null && index >= 0 && index < size()) {
            editor.selectLayer(index);
        }
        if (listListener != null) {
            listListener.onItemRangeChanged(0, size());
        }
    }

    /** While batching, added layers are not laid out one by one. */
    public void setLayerBatching(boolean batching) {
        this.layerBatching = batching;
    }

    @Override
    public boolean add(ElementEffect layer) {
        super.add(layer);
        if (editor != null && !layerBatching) {
            editor.selectLayer(size() - 1);
        }
        if (listListener != null) {
            listListener.onItemRangeInserted(size() - 1, 1);
        }
        return true;
    }

    @Override
    public boolean remove(Object layer) {
        int position = indexOf(layer);
        if (position < 0) {
            return false;
        }
        super.remove(position);
        if (editor != null) {
            editor.onResize(ACTION_REMOVED, position);
        }
        if (listListener != null) {
            listListener.onItemRemoved(position);
        }
        return true;
    }

    @Override
    public void clear() {
        super.clear();
        if (editor != null) {
            editor.refresh();
        }
        if (listListener != null) {
            listListener.onDataSetChanged();
        }
    }

    public ElementEffect getAt(int index) {
        return index >= 0 && index < size() ? get(index) : null;
    }

    public ElementEffect getTop() {
        return isEmpty() ? null : get(size() - 1);
    }

    /** Takes the layer at index off its place and puts it on top; returns it. */
    public ElementEffect removeAt(int index) {
        if (index < 0 || index >= size()) {
            return null;
        }
        ElementEffect layer = super.remove(index);
        super.add(layer);
        if (editor != null) {
            editor.onResize(ACTION_MOVED, index);
        }
        if (listListener != null) {
            listListener.onItemMoved(index, size() - 1);
        }
        return layer;
    }

    /** Moves a layer from one place in the stack to another (a drag in the layer list). */
    public void moveEffect(ElementEffect layer, int to, int from) {
        super.remove(from);
        super.add(to, layer);
        if (editor != null) {
            editor.onResize(ACTION_MOVED, from);
        }
        if (listListener != null) {
            listListener.onItemMoved(from, to);
        }
    }
}
