/*
 * Holds the sticker elements drawn over the photo, and turns each one into a StickerDrawableTask
 * that loads its drawable onto that element. Stickers come from addSticker, or from parseStickers
 * when a saved JSON layer is restored. getEffectProcessor groups a task for every current element,
 * and serialize writes the keys parseStickers reads. The first updateBounds call can request
 * auto-selection. The offset and layered settings affect only stickers added after they are set.
 */
package app.layers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.layers.elements.StickerElement;
import com.fenvaro.photos.imageprocs.PipeType;
import effects.EffectProcessor;
import controller.HistoryManager;
import imageedit.BaseEditorView;
import imageedit.PipeGroup;
import sticker.StickerDrawableTask;
import sticker.StickerItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerLayer extends BaseOverlayLayer<StickerElement, List<StickerDrawableTask>> implements StickerElement.Listener {

    /**
     * Filled only by addSticker; parseStickers adds restored stickers to elements but not to this
     * list.
     */
    public final List<StickerItem> stickers = new ArrayList<>();
    /**
     * Set true by the first call to either updateBounds overload; it decides whether addSticker
     * returns a load task.
     */
    public boolean initialized = false;

    public final AssetManager assets;
    /**
     * Cleared by getEffectProcessor and parseStickers, so after either one the first updateBounds
     * does not request selection.
     */
    public boolean autoSelect = true;
    public boolean layered = true;
    /**
     * Copied into each sticker added while the layer is not layered; changing the offset later
     * does not move existing stickers.
     */
    public float offsetX = 0, offsetY = 0;
    public StickerLayerListener layerListener;

    public StickerLayer(Context context, BaseEditorView view) {
        super(context, view);
        assets = context.getAssets();
        setTouchEnabled(true);
    }

    @Override
    public EffectProcessor getEffectProcessor() {
        autoSelect = false;
        // One task per element, each aimed back at its own element, grouped in an Extend-type
        // pipe.
        PipeGroup pipeGroup = new PipeGroup<>(PipeType.Extend, null);
        for (StickerElement element : this.elements) {
            StickerItem sticker = element.getItem();
            StickerDrawableTask task = new StickerDrawableTask(getContext(), sticker);
            task.setTarget(element);
            pipeGroup.addItem(task);
        }
        return pipeGroup;
    }

    @Override
    public void drawContent(Canvas canvas) {

    }

    @Override
    public boolean updateBounds(boolean changed, float width, float height, float contentWidth, float contentHeight, Matrix imageViewMatrix, boolean compute) {
        super.updateBounds(changed, width, height, contentWidth, contentHeight, imageViewMatrix, compute);
        // Returns true only on the very first call, and only when autoSelect is set and stickers
        // already exist; every later call returns false.
        if (!initialized) {
            initialized = true;
            if (autoSelect && elements.size() > 0)
                return true;
        }
        return false;
    }

    @Override
    public void notifyChanged() {
        // Does nothing when no listener has been set.
        if (layerListener != null)
        layerListener.notifyChanged();
    }

    /**
     * Before the first bounds update this returns null, and the sticker's drawable is produced
     * later by getEffectProcessor. After it, the caller receives a task that must be run to load the
     * drawable. The offset is applied only when the layer is not layered.
     */
    public StickerDrawableTask addSticker(StickerItem sticker, boolean select, int index) {
        stickers.add(sticker);
        StickerElement newSticker = new StickerElement(this, sticker);
        newSticker.setLayer(this);
        newSticker.setIndex(index);
        if (!layered) {
            newSticker.setOffsetEnabled(true);
            newSticker.setOffset(offsetX, offsetY);
        }
        newSticker.setLayered(layered);

        newSticker.setSelected(select);
        addElement(newSticker);
        if (initialized) {
            StickerDrawableTask task = new StickerDrawableTask(getContext(), sticker);
            task.setTarget(newSticker);
            return task;
        } else {
            return null;
        }
    }

    /**
     * jsonObject must be non-null. If the StickerElement array is missing, the method returns
     * null. A missing isShowLayer key hides the layer, and the state is applied before any
     * elements are rebuilt.
     */
    public List<StickerDrawableTask> parseStickers(JSONObject jsonObject, PipeType pipeType) {
        autoSelect = false;
        List<StickerDrawableTask> tasks = null;
        JSONArray array = jsonObject.getJSONArray("StickerElement");
        int state = jsonObject.getIntValue("SHOW_STATE");
        visible = jsonObject.getBooleanValue("isShowLayer");
        setState(state);
        if (array != null) {
            tasks = new ArrayList<>();
            int len = array.size();
            for (int i =0; i < len; i++) {
                JSONObject object = array.getJSONObject(i);
                StickerElement element = StickerElement.parse(this, object);
                // Appended to elements directly rather than through addElement.
                elements.add(element);
                StickerItem data = element.getItem();
                StickerDrawableTask task = new StickerDrawableTask(getContext(), data);
                task.setTarget(element);
                tasks.add(task);
            }
        }
        return tasks;
    }

    public void applyStyle(HistoryManager manager) {
        for (StickerElement element : elements) {
            element.setHistoryManager(manager);
        }
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    @Override
    public void forwardEvent(MotionEvent event) {
        if (elements == null)
            return;

        // Only elements that are BaseElement instances receive the event; others are skipped.
        for (EditorElement element : elements) {
            if (element instanceof BaseElement)
            ((BaseElement) element).forwardEvent(event);
        }
    }

    @Override
    public void serialize(JsonWriter w) throws IOException {
        // An empty layer writes nothing at all, so a restored document has no entry for it.
        if (elements.size() > 0) {
            w.beginObject();
            w.name("LAYER").value(getTypeName());
            w.name("SHOW_STATE").value(getState());
            w.name("isShowLayer").value(visible);
            w.name("StickerElement").beginArray();

            for (StickerElement element : elements) {
                element.serialize(w);
            }

            w.endArray();
            w.endObject();
        }
    }

    @Override
    public boolean updateBounds(RectF viewSize, RectF contentRect, RectF textRect, boolean force) {
        super.updateBounds(viewSize, contentRect, textRect, force);
        if (!initialized) {
            initialized = true;
            if (autoSelect && elements.size() > 0)
                return true;

        }
        return false;
    }

    public int getTitleId() {
        return EditorStringIds.fenvaro_stickers;
    }

    /**
     * Returns the first element in iteration order, or null when there are none.
     */
    public StickerElement getFirstSticker() {
        for (StickerElement e : elements) {
            return e;
        }
        return null;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    public String getTypeName() {
        return "StickerLayer";
    }

    public void setLayered(boolean layered) {
        this.layered = layered;
    }

    public void setListener(StickerLayerListener listener) {
        this.layerListener = listener;
    }

    public interface StickerLayerListener {
        void notifyChanged();
    }
}
