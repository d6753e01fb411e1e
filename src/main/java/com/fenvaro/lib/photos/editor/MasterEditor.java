/*
 * Draws, lays out, reorders and saves the stack of editor layers held by the parent view, and
 * rebuilds that stack from JSON. Drawing makes two passes over the stack, content first and
 * overlays second. Bounds and rect changes go to each layer, and a layer whose update returns true
 * has its effect processor handed to the controller as listener. The last bounds live in four
 * fields that serialize writes and deSerialize restores; deSerialize also sets boundsPending so
 * the next bounds change maps layers from the saved bounds to the live ones. deSerialize builds a
 * LayerPipeline too: a primary pipe from the last primary-kind entry and a secondary Extend group
 * fed by several other layer kinds.
 */
package com.fenvaro.lib.photos.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.IOException;
import java.util.List;

import imageedit.EditorCallback;
import imageedit.ElementEffect;
import imageedit.ImageLoader;
import imageedit.LayerPipeline;
import imageedit.PipeGroup;

import effects.EffectProcessor;

import app.layers.BrushLayer;
import app.layers.CollageLayer;
import app.layers.CollageSizeController;
import app.layers.DualExposureLayer;
import app.layers.FreeBackgroundLayer;
import app.layers.FreeEffectSplicingLayer;
import app.layers.PosterBackgroundLayer;
import app.layers.PosterLayer;
import app.layers.SingleImageLayer;
import app.layers.SplicingBackgroundLayer;
import app.layers.SplicingLayer;
import app.layers.StickerLayer;
import app.layers.TextEditor;
import app.layers.TextLayer;

import sticker.GlideDrawableTask;
import sticker.StickerDrawableTask;

import background.BackgroundElement;
import serialization.JsonSerializable;

/**
 * Layer order is the iteration order of getLayerStack(); drawing, bounds updates and serialize all
 * walk it in that order, so the first entry is drawn first and written first.
 */
public class MasterEditor extends EditorView2 implements JsonSerializable<LayerPipeline> {

    public final String tag = "MasterEditor";

    /**
     * Last bounds this view applied or loaded; onBoundsChanged reads them as the old rectangle, so
     * they must keep the previous values until its loop has run, and serialize saves them.
     */
    public float left, right, top, bottom;
    /**
     * Set by deSerialize so the next real bounds change builds a mapping from the loaded bounds
     * even when isChanged() is false; cleared only when that matrix is built, so a squeezed size
     * that returns early leaves it set.
     */
    public boolean boundsPending = false;

    public MasterEditor(Context context, IController controller) {
        super((context), controller);
    }

    /**
     * Every layer draws its content before any draws its overlay, so an overlay of an early layer
     * still lands above the content of every later one; a single pass would let later content
     * cover it.
     */
    @Override
    public void drawContent(Canvas canvas) {
        ImageLoader layerStack = getLayerStack();
        for (ElementEffect sticker : layerStack) {
            sticker.draw(canvas);
        }
        for (ElementEffect elementEffect : layerStack) {
            elementEffect.onDrawOverLay(canvas);
        }
    }

    @Override
    public void onBoundsChanged(float left, float top, float right, float bottom, boolean animate) {
        // A view squeezed to nothing leaves the layers as they are: scaled by the new over the old
        // size they would collapse (and come back as NaN); the next real size maps them from the
        // last one.
        if (right <= left || bottom <= top) {
            return;
        }
        ImageLoader layerStack = getLayerStack();
        Matrix matrix = null;
        // Without a change or a pending load, matrix stays null and each layer gets only the new
        // bounds.
        if (isChanged() || boundsPending) {
            boundsPending = false;
            // map the previous bounds onto the new ones
            float prevWidth = this.right - this.left;
            float prevHeight = this.bottom - this.top;
            // Each axis has its own ratio: going from 100 by 100 to 200 by 100 scales x by 2 and y
            // by 1, so layers stretch instead of keeping their aspect.
            float width = right - left;
            float height = bottom - top;
            matrix = new Matrix();
            // Scale about the old center, then shift by the move of the center. Example: old 0..100
            // wide, new 0..200. Scaling by 2 about 50 maps 0..100 to -50..150, and shifting by
            // 100 - 50 = 50 gives 0..200.
            matrix.setScale(width / prevWidth, height / prevHeight, (this.right + this.left) / 2.0F, (this.bottom + this.top) / 2.0F);
            // The shift is unrounded: a panel's slide resizes the view step by step, and rounded
            // shifts would add up to a drift of the elements. A moved left or top moves the center.
            matrix.postTranslate((right + left) / 2.0F - (this.right + this.left) / 2.0F, (bottom + top) / 2.0F - (this.bottom + this.top) / 2.0F);
        }
        for (ElementEffect stackItem : layerStack) {
            // For each layer whose updateBounds returns true its processor becomes the
            // controller's listener, so when several return true the last one in the stack wins.
            if (stackItem.updateBounds(true, left, top, right, bottom, matrix, animate)) {
                EffectProcessor processor = stackItem.getEffectProcessor();
                IController controller = getController();
                if (controller != null) {
                    controller.setListener(processor);
                }
            }
        }
        // Stored only after the loop because the matrix above reads these fields as the old
        // bounds; the next call measures its change from these values.
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Same listener rule as onBoundsChanged, but with the three rects and no matrix; it neither
     * touches the stored bounds nor clears boundsPending.
     */
    @Override
    public void onRectsChanged(RectF content, RectF layoutRect2, RectF viewport, boolean animate) {
        ImageLoader layerStack = getLayerStack();
        for (ElementEffect elementEffect : layerStack) {
            if (elementEffect.layoutBounds(content, layoutRect2, viewport, animate)) {
                EffectProcessor processor = elementEffect.getEffectProcessor();
                IController controller = getController();
                if (controller != null) {
                    controller.setListener(processor);
                }
            }
        }
    }

    /**
     * action and position are unused: any resize just notifies listeners, as refresh does.
     */
    @Override
    public void onResize(int action, int position) {
        notifyListener();
    }

    @Override
    public void refresh() {
        notifyListener();
    }

    /**
     * Always false in this class; selectLayer checks it first, so a subclass that returns true
     * here turns layer selection into a no-op.
     */
    public boolean isInteractionBlocked() {
        return false;
    }

    @Override
    public void selectLayer(int depth) {
        if (isInteractionBlocked()) {
            return;
        }
        // Nothing happens, not even a redraw, unless isChanged() is true; then only the layer at
        // depth is laid out again, without animation, from this view's stored rects.
        if (isChanged()) {
            ImageLoader layerStack = getLayerStack();
            ElementEffect element = layerStack.get(depth);
            if (element.layoutBounds(viewRect, contentRect, imageRect, false)) {
                EffectProcessor processor = element.getEffectProcessor();
                IController controller = getController();
                if (controller != null) {
                    controller.setListener(processor);
                }
            }
            // The callback is invalidated whether or not layoutBounds returned true; only the
            // listener hand-off depends on that result.
            EditorCallback callback = getCallback();
            if (callback != null) {
                callback.invalidate();
            }
        }
    }

    /** A drag in the layer list moves the layer at from to to; false when either is off the stack. */
    public boolean moveLayer(int from, int to) {
        ImageLoader layerStack = getLayerStack();
        // from is checked by getAt returning null, to against size(): with 5 layers, to = 5 is
        // refused and to = 4 passes.
        ElementEffect layer = layerStack.getAt(from);
        if (layer == null || to < 0 || to >= layerStack.size()) {
            return false;
        }
        // Listeners are not notified here; onMoveFinished does that once the drag ends.
        layerStack.moveEffect(layer, to, from);
        return true;
    }

    /** The drag is over: the layers are drawn in their new order. */
    public void onMoveFinished() {
        notifyListener();
    }

    @Override
    public void onScrollChanged(int left, int top) {

    }

    @Override
    public void onSizeChanged(int w, int h) {
        // ignore
    }

    @Override
    public LayerPipeline deSerialize(JSONObject jsonObject, PipeType type) {
        // Set first so the first real bounds change after loading maps the layers from the saved
        // Bounds below to the live view.
        boundsPending = true;
        // The object needs a Bounds entry with these four keys, as serialize writes them.
        JSONObject bound = jsonObject.getJSONObject("Bounds");
        left = bound.getFloatValue("Left");
        right = bound.getFloatValue("Right");
        top = bound.getFloatValue("Top");
        bottom = bound.getFloatValue("Bottom");

        JSONArray stickerList = jsonObject.getJSONArray("Layers");
        LayerPipeline layerPipeline = new LayerPipeline(type);
        // Without a Layers array the pipeline gets neither setPrimary nor setSecondary, yet the
        // Bounds above are still taken.
        if (stickerList != null) {
            ImageLoader layerStack = getLayerStack();
            layerStack.setLayerBatching(true);
            // one extended group collects the items of all overlay layers
            PipeGroup extendPipeGroup = null;
            for (int i = 0, size = stickerList.size(); i < size; i++) {
                JSONObject jl = stickerList.getJSONObject(i);
                // LAYER picks the layer class by exact, case-sensitive match; an unknown value
                // adds nothing to the stack or pipeline and the loop moves on.
                String layerType = jl.getString("LAYER");
                // SHOW_STATE is read for every entry but applied only to sticker, text and brush
                // layers.
                int state = jl.getIntValue("SHOW_STATE");
                if ("BACKGROUND".equals(layerType)) {
                    CollageSizeController chb = new CollageSizeController(getContext(), this);
                    chb.parseLayer(jl, type);
                    layerStack.add(chb);
                } else if ("COLLAGE".equals(layerType)) {
                    CollageLayer collage = new CollageLayer(getContext(), this);
                    var elementPipe = collage.deserialize(jl, type);
                    // Each primary kind (collage, poster, splicing, free-effect splicing, single
                    // image) calls setPrimary, so if the array holds two of them the later one
                    // replaces the earlier.
                    layerPipeline.setPrimary(pipeOf(elementPipe, type));
                    layerStack.add(collage);
                } else if ("PosterLayer".equals(layerType)) {
                    PosterLayer posterLayer = new PosterLayer(getContext(), this);
                    var posterPipeline = posterLayer.deserializeLayers(jl, type);
                    layerPipeline.setPrimary(pipeOf(posterPipeline, type));
                    layerStack.add(posterLayer);
                } else if ("POSTER_BACKGROUND".equals(layerType)) {
                    var posterBackgroundLayer = new PosterBackgroundLayer(context, this);
                    List<BackgroundElement> posterBgPipeList = posterBackgroundLayer.deserializeItems(jl, type);
                    // The Extend group is made on first need and shared: poster, splicing and free
                    // backgrounds, the splicing cover, stickers and dual exposure all pass their
                    // items to this one group through setItems.
                    if (extendPipeGroup == null) {
                        extendPipeGroup = new PipeGroup<>(PipeType.Extend, null);
                    }
                    extendPipeGroup.setItems(posterBgPipeList);
                    layerStack.add(posterBackgroundLayer);
                } else if ("SplicingLayer".equals(layerType)) {
                    SplicingLayer splicingLayer = new SplicingLayer(getContext(), this);
                    var splicingPipe = splicingLayer.deserializeElements(jl, type);
                    layerPipeline.setPrimary(pipeOf(splicingPipe, type));
                    layerStack.add(splicingLayer);
                } else if ("SPLICING_COVER".equals(layerType)) {
                    var splicingEditor = new TextEditor(context, this);
                    List<BackgroundElement> splicingList = splicingEditor.deserializeItems(jl, type);
                    if (extendPipeGroup == null) {
                        extendPipeGroup = new PipeGroup<>(PipeType.Extend, null);
                    }
                    extendPipeGroup.setItems(splicingList);
                    layerStack.add(splicingEditor);
                } else if ("SPLICING_BACKGROUND".equals(layerType)) {
                    var splicingBgLayer = new SplicingBackgroundLayer(context, this);
                    List<BackgroundElement> splicingBgPipeList = splicingBgLayer.parseParams(jl, type);
                    if (extendPipeGroup == null) {
                        extendPipeGroup = new PipeGroup<>(PipeType.Extend, null);
                    }
                    extendPipeGroup.setItems(splicingBgPipeList);
                    layerStack.add(splicingBgLayer);
                } else if ("FreeEffectSplicingLayer".equals(layerType)) {
                    FreeEffectSplicingLayer freeEffectSplicingLayer = new FreeEffectSplicingLayer(getContext(), this);
                    var freeEffectPipeline = freeEffectSplicingLayer.deserializeElements(jl, type);
                    layerPipeline.setPrimary(pipeOf(freeEffectPipeline, type));
                    layerStack.add(freeEffectSplicingLayer);
                } else if ("FREE_BACKGROUND".equals(layerType)) {
                    var freeBackground = new FreeBackgroundLayer(context, this);
                    List<BackgroundElement> freeBackgroundList = freeBackground.deserializeParams(jl, type);
                    if (null == extendPipeGroup) {
                        extendPipeGroup = new PipeGroup<>(PipeType.Extend, null);
                    }
                    extendPipeGroup.setItems(freeBackgroundList);
                    layerStack.add(freeBackground);
                } else if ("StickerLayer".equals(layerType)) {
                    StickerLayer stickers = new StickerLayer(context, this);
                    stickers.setState(state);
                    List<StickerDrawableTask> lists = stickers.parseStickers(jl, type);
                    if (null == extendPipeGroup) {
                        extendPipeGroup = new PipeGroup<>(PipeType.Extend, null);
                    }
                    extendPipeGroup.setItems(lists);
                    layerStack.add(stickers);
                } else if ("Text".equals(layerType)) {
                    // Text and brush layers, like BACKGROUND, go on the stack only and add nothing
                    // to the pipeline.
                    TextLayer texts = new TextLayer(context, this);
                    texts.setState(state);
                    texts.parseTexts(jl, type);
                    layerStack.add(texts);
                } else if ("BrushNewLayer".equals(layerType)) {
                    BrushLayer brush = new BrushLayer(context, this);
                    brush.setState(state);
                    brush.parseJson(jl,type);
                    layerStack.add(brush);
                } else if ("DualExposureLayer".equals(layerType)) {
                    DualExposureLayer dualExposureLayer = new DualExposureLayer(context, this);
                    List<GlideDrawableTask> dualExposureTasks = dualExposureLayer.parseElements(jl, type);
                    if (null == extendPipeGroup) {
                        extendPipeGroup = new PipeGroup<>(PipeType.Extend, null);
                    }
                    extendPipeGroup.setItems(dualExposureTasks);
                    layerStack.add(dualExposureLayer);
                } else if ("SingeImage".equals(layerType)) {
                    SingleImageLayer singleImageLayer = new SingleImageLayer(getContext(), this);
                    var elementPipe = singleImageLayer.parsePresets(jl, type);
                    // The single-image parser already returns a pipe, so it is set directly
                    // instead of being wrapped by pipeOf.
                    layerPipeline.setPrimary(elementPipe);
                    layerStack.add(singleImageLayer);
                }
            }
            // Secondary is set only when at least one Extend-kind entry appeared.
            if (extendPipeGroup != null) {
                layerPipeline.setSecondary(extendPipeGroup);
            }
        }
        return layerPipeline;
    }


    /** The main layer's groups (one a picture) as one pipe that is done when each group is. */
    private static LayerPipeline<PipeGroup> pipeOf(List<PipeGroup> groups, PipeType type) {
        LayerPipeline<PipeGroup> pipe = new LayerPipeline<>(type);
        pipe.setItems(groups);
        return pipe;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // Writes an object holding a Bounds object of Left, Right, Top and Bottom and a Layers
        // array, the keys deSerialize reads back.
        writer.beginObject();
        writer.name("Bounds");
        writer.beginObject();
        writer.name("Left");
        writer.value(left);
        writer.name("Right");
        writer.value(right);
        writer.name("Top");
        writer.value(top);
        writer.name("Bottom");
        writer.value(bottom);
        writer.endObject();
        writer.name("Layers");
        writer.beginArray();
        ImageLoader layerStack = getLayerStack();
        // Each layer writes its own entry in stack order, so a reload rebuilds that order; an
        // entry needs the LAYER key deSerialize dispatches on, or it is skipped on reload.
        for (ElementEffect stickerItem : layerStack) {
            stickerItem.serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }
}
