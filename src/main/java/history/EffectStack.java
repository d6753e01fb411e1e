package history;

import android.net.Uri;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import effects.EffectProcessor;

/**
 * The effects kept for one image: its current entry is the processor that renders the image's
 * edits, written out with the editor's state.
 */
public class EffectStack {
    public static class Entry {
        public final EffectProcessor processor;
        public final Uri uri;

        public Entry(EffectProcessor processor, Uri uri) {
            this.processor = processor;
            this.uri = uri;
        }
    }

    public Entry entry;
    /** The image's effects, oldest first. */
    public final List<HistoryItem> items = new ArrayList<>();
    /** The element that shows the image now (it moves when images are swapped). */
    public imageedit.Listener<HistoryItem> element;

    public List<HistoryItem> getItems() {
        return items;
    }

    public void attach(imageedit.Listener<HistoryItem> element) {
        this.element = element;
    }

    public imageedit.Listener<HistoryItem> getElement() {
        return element;
    }

    /** Drops the newest effect; the element shows the one before it again. */
    public void undo() {
        if (items.isEmpty()) {
            return;
        }
        items.remove(items.size() - 1);
        if (element != null && !items.isEmpty()) {
            element.onSuccess(items.get(items.size() - 1));
        }
    }

    /** The result item of the processor's picture: it carries the uri and the processor. */
    public HistoryItem create(EffectProcessor processor, Uri uri) {
        HistoryItem item = new HistoryItem();
        item.setUri(uri);
        item.setProcessor(processor);
        return item;
    }

    public Entry createEntry(EffectProcessor processor, Uri uri) {
        return new Entry(processor, uri);
    }

    public void setEntry(Entry entry) {
        this.entry = entry;
    }

    public Entry getEntry() {
        return entry;
    }

    /** The image's current processors, as the layers' parsePresets read them back (PRESETS). */
    public void serialize(JsonWriter writer) throws IOException {
        writer.name("PRESETS");
        writer.beginArray();
        if (entry != null) {
            Iterable<?> items = entry.processor instanceof imageedit.LayerPipeline
                    ? (Iterable<?>) entry.processor : java.util.Collections.singletonList(entry.processor);
            for (Object item : items) {
                if (item instanceof imageedit.FilterItem) {
                    ((imageedit.FilterItem) item).serialize(writer);
                }
            }
        }
        writer.endArray();
    }
}
