/*
 * Holds image sticker elements built from StickerItems for a dual exposure effect and turns them
 * into Glide loading tasks. Tasks come from addElement once layoutDone is set, from parseElements
 * when restoring JSON, and from getEffectProcessor, which wraps one task per element, sized to the
 * layer, in an Extend PipeGroup. updatable starts true; getEffectProcessor and parseElements clear
 * it, after which the first layout no longer reports elements as needing loading. serialize writes
 * the elements under the key "DualExposureElement", which parseElements reads back.
 */
package app.layers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.layers.elements.ImageStickerElement;
import com.fenvaro.photos.imageprocs.PipeType;
import controller.HistoryManager;
import imageedit.BaseEditorView;
import imageedit.PipeGroup;
import effects.EffectProcessor;
import saveName.ScaleInfo;
import sticker.GlideDrawableTask;
import sticker.StickerItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DualExposureLayer extends BaseOverlayLayer<ImageStickerElement, List<GlideDrawableTask>> {
    public final AssetManager assets;
    public Listener exposureListener;
    /**
     * Gets each item passed to addElement, in order; parseElements does not add to it.
     */
    public final List<StickerItem> sources;
    /**
     * Starts false, so addElement returns no task before the first layout; the first updateBounds
     * then returns true if updatable is set and elements exist.
     */
    public boolean layoutDone = false;
    public boolean updatable = true;

    @Override
    public void drawContent(Canvas canvas) {
    }

    @Override
    public int getType() {
        return EditorStringIds.editor_dual_exposure;
    }

    public interface Listener {
    }

    public DualExposureLayer(Context context, BaseEditorView parent) {
        super(context, parent);
        this.sources = new ArrayList();
        this.assets = context.getAssets();
        setTouchEnabled(true);
    }

    @Override
    public EffectProcessor getEffectProcessor() {
        // Clearing this stops a later first layout from reporting the same elements again, since
        // this group already loads them.
        this.updatable = false;
        PipeGroup group = new PipeGroup<>(PipeType.Extend, null);
        for (ImageStickerElement element : this.elements) {
            GlideDrawableTask task = new GlideDrawableTask(getContext(), element.getModel());
            // The layer rect is truncated to whole pixels: a width of 1079.6 becomes 1079.
            task.setSize((int) this.rect.width(), (int) this.rect.height());
            task.setSourceElement(element);
            group.addItem(task);
        }
        return group;
    }

    // Reports true once, on the first layout, when the added elements still need loading.
    @Override
    public boolean updateBounds(boolean canvasChanged, float left, float top, float right, float bottom, Matrix matrix, boolean force) {
        super.updateBounds(canvasChanged, left, top, right, bottom, matrix, force);
        if (!this.layoutDone) {
            this.layoutDone = true;
            return this.updatable && this.elements.size() > 0;
        }
        return false;
    }

    public GlideDrawableTask addElement(StickerItem item, boolean canSelect, int canvaWidth, int canvaHeight) {
        this.sources.add(item);
        ImageStickerElement element = new ImageStickerElement(this, item);
        element.setCanvasSize(canvaWidth, canvaHeight);
        element.setAutoAdjust(true);
        element.setSelectable(canSelect);
        addElement(element);
        // Before the first layout the element is stored without a task and null is returned.
        if (this.layoutDone) {
            GlideDrawableTask task = new GlideDrawableTask(getContext(), item);
            task.setSourceElement(element);
            return task;
        }
        return null;
    }

    public void setEditable(boolean editable) {
        // Editable turns touch off and scroll on; not editable does the opposite.
        if (editable) {
            setTouchEnabled(false);
        } else {
            setTouchEnabled(true);
        }
        setScrollEnabled(editable);
    }

    public void applyFilter(HistoryManager listener) {
        for (ImageStickerElement element : this.elements) {
            // Every element gets the same HistoryManager as its listener.
            element.setListener(listener);
        }
    }

    @Override
    public void forwardEvent(MotionEvent e) {
        if (this.elements != null) {
            for (EditorElement element : this.elements) {
                // Every element receives the event, whatever its state.
                if (element instanceof BaseElement) {
                    ((BaseElement) element).handleTouch(e);
                }
            }
        }
    }

    @Override
    public void serialize(JsonWriter jsonWriter) throws IOException {
        // With no elements nothing is written, not even an empty object.
        if (this.elements.size() > 0) {
            jsonWriter.beginObject();
            jsonWriter.name("LAYER");
            jsonWriter.value(getLayerName());
            jsonWriter.name("DualExposureElement");
            jsonWriter.beginArray();
            for (ImageStickerElement element : this.elements) {
                element.serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.endObject();
        }
    }

    @Override
    public boolean updateBounds(RectF child, RectF src, RectF canvas, boolean screenSizeChanged) {
        super.updateBounds(child, src, canvas, screenSizeChanged);
        // This shares layoutDone with updateBounds, so whichever runs first takes the one-time true
        // result.
        if (!this.layoutDone) {
            this.layoutDone = true;
            return this.updatable && this.elements.size() > 0;
        }
        return false;
    }

    public String getLayerName() {
        return "DualExposureLayer";
    }

    /** Where the layer's area (the picture under the sticker) starts in the editor view. */
    public float getOffsetX() {
        return this.rect.left;
    }

    public float getOffsetY() {
        return this.rect.top;
    }

    public void setListener(Listener listener) {
        this.exposureListener = listener;
    }

    public List<GlideDrawableTask> parseElements(JSONObject jsonObject, PipeType pipeType) {
        // Cleared before parsing, so the first layout will not report the restored elements as
        // needing loading.
        this.updatable = false;
        JSONArray element = jsonObject.getJSONArray("DualExposureElement");
        // A missing "DualExposureElement" array gives null, not an empty list.
        if (element != null) {
            List<GlideDrawableTask> elements = new ArrayList<>();
            for (int i = 0; i < element.size(); i++) {
                JSONObject join = element.getJSONObject(i);
                ImageStickerElement image = ImageStickerElement.fromJson(this, join);
                // Restored elements go straight into the list without addElement, so they get no
                // canvas size or flags here and sources is not updated.
                this.elements.add(image);
                GlideDrawableTask task = new GlideDrawableTask(getContext(), image.getModel());
                task.setSourceElement(image);
                elements.add(task);
            }
            return elements;
        }
        return null;
    }

    @Override
    public boolean onRotate(ScaleInfo scaleInfo) {
        return false;
    }

    @Override
    public boolean handleTouch(MotionEvent e) {
        // The layer itself never consumes a touch.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Every single tap is consumed.
        return true;
    }
}
