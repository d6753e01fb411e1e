/*
 * Holds BrushElement elements for a dual exposure effect. Each element carries a caller-supplied
 * bitmap, is never selectable, hides its bounds and gets a Glide loading task. tapEnabled switches
 * between two states: when set, touch is off, scroll is on, single taps are consumed and touches
 * do not pass through; when cleared, all of this is reversed. Serialization uses the same "LAYER"
 * value and "DualExposureElement" key as DualExposureLayer. getEffectProcessor builds one task per
 * element, sized to the layer, in an Extend PipeGroup and clears updatable.
 */
package app.layers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.BrushElement;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.photos.imageprocs.PipeType;
import imageedit.BaseEditorView;
import imageedit.PipeGroup;
import effects.EffectProcessor;
import saveName.ScaleInfo;
import sticker.GlideDrawableTask;
import sticker.StickerItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DualExposureStickerLayer extends BaseOverlayLayer<BrushElement, List<GlideDrawableTask>> {
    public final AssetManager assets;
    public Matrix matrix;
    public boolean layoutDone;
    public final List<StickerItem> sources;
    /**
     * Starts false, so until setTapEnabled(true) taps pass on and touches pass through.
     */
    public boolean tapEnabled;
    public boolean updatable;

    @Override
    public void drawContent(Canvas canvas) {
    }

    @Override
    public int getType() {
        return EditorStringIds.editor_dual_exposure;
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
            for (BrushElement element : this.elements) {
                element.serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.endObject();
        }
    }

    public String getLayerName() {
        // Returns the same name as DualExposureLayer, so saved JSON from either layer carries the
        // same LAYER value.
        return "DualExposureLayer";
    }

    public DualExposureStickerLayer(Context context, BaseEditorView parent) {
        super(context, parent);
        this.sources = new ArrayList();
        this.layoutDone = false;
        this.updatable = true;
        this.matrix = new Matrix();
        this.tapEnabled = false;
        this.assets = context.getAssets();
        setTouchEnabled(true);
    }

    @Override
    public EffectProcessor getEffectProcessor() {
        // Clearing this stops a later first layout from reporting the same elements again, since
        // this group already loads them.
        this.updatable = false;
        PipeGroup group = new PipeGroup<>(PipeType.Extend, null);
        for (BrushElement element : this.elements) {
            GlideDrawableTask task = new GlideDrawableTask(getContext(), element.getModel());
            // The layer rect is truncated to whole pixels: a height of 720.9 becomes 720.
            task.setSize((int) this.rect.width(), (int) this.rect.height());
            task.setSourceElement(element);
            group.addItem(task);
        }
        return group;
    }

    public GlideDrawableTask addElement(StickerItem item, Bitmap source, Matrix matrix, int canvaWidth, int canvaHeight) {
        this.sources.add(item);
        BrushElement element = new BrushElement(this, item);
        element.setCanvasSize(canvaWidth, canvaHeight);
        element.setAutoAdjust(true);
        element.setSelectable(false);
        // The element shows the given bitmap; the task returned below loads the item separately.
        element.setBitmap(source);
        element.setShowBounds(false);
        addElement(element);
        // Before the first layout the element is stored without a task and null is returned.
        if (this.layoutDone) {
            GlideDrawableTask task = new GlideDrawableTask(getContext(), item);
            task.setSourceElement(element);
            return task;
        }
        return null;
    }

    public void setTapEnabled(boolean enabled) {
        this.tapEnabled = enabled;
        if (enabled) {
            setTouchEnabled(false);
        } else {
            setTouchEnabled(true);
        }
        setScrollEnabled(enabled);
    }

    // Reports true once, on the first layout, when the added elements still need loading.
    @Override
    public boolean updateBounds(boolean canvasChanged, float left, float top, float right, float bottom, Matrix matrix, boolean force) {
        super.updateBounds(canvasChanged, left, top, right, bottom, matrix, force);
        if (!this.layoutDone) {
            this.layoutDone = true;
            // Returns true only when getEffectProcessor has not run and at least one element
            // exists.
            return this.updatable && this.elements.size() > 0;
        }
        return false;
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

    @Override
    public boolean onRotate(ScaleInfo scaleInfo) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are consumed only while tapEnabled is set.
        return this.tapEnabled;
    }

    /** While its brush is armed (touch off for the gestures) the layer takes the strokes itself. */
    @Override
    public boolean isTouchPassThrough() {
        return !this.tapEnabled;
    }

    @Override
    public boolean handleTouch(MotionEvent e) {
        // The layer reports every touch as handled.
        return true;
    }
}
