/*
 * applyLayout pairs the URIs from setImageUris with a layout's cells and builds a layer for each
 * pair through addElement; updateLayout later fits the existing layers to a new layout's cells.
 * The first updateBounds call returns true if layers exist and the layer is still editable.
 * getProcessor supplies one preview FilterItem per layer carrying the shared effects. After that,
 * replaceImage swaps the selected picture and replays its filter history, and a tap brings the
 * tapped layer to the top. serialize writes the layout and each layer under FreeElement, which
 * deserializeElements reads back.
 */
package app.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.InflateException;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.layers.elements.ImageLayer;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.editor.ElementListProvider;
import app.editor.model.FlipState;
import effects.EffectProcessor;
import app.filter.FilterParams;
import layout.LayoutCell;
import layout.LayoutPreviewItem;
import history.EffectStack;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.BaseEditorView;
import imageedit.FilterItem;
import imageedit.Listener;
import imageedit.LayerPipeline;
import imageedit.PipeGroup;
import sticker.PlaceholderDrawableTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Splices several images, one ImageLayer per layout cell. imageLayers and imageUris are
 * index-aligned: entry i of imageUris is the URI of entry i of imageLayers, and replaceImage and
 * moveElementToTop rely on that.
 */
public class FreeEffectSplicingLayer extends BaseOverlayLayer<ImageLayer, List<PipeGroup>> implements ElementListProvider {
    public List<Uri> imageUris = new ArrayList<Uri>();
    /**
     * Set by the first updateBounds call of either overload; after that, addElement also returns a
     * FilterItem for each new layer.
     */
    public boolean initialized = false;
    /**
     * Cleared by getProcessor and deserializeElements; once cleared, the first updateBounds
     * returns false.
     */
    public boolean editable = true;
    public List<ImageLayer> imageLayers = new ArrayList<ImageLayer>();;
    /**
     * Copied onto every layer that addElement(Uri, boolean, LayoutCell) creates.
     */
    public boolean pendingSplice = false;
    public Context context2;
    /**
     * Filter parameters that getProcessor attaches to each layer's item; setEffects replaces the
     * contents in place.
     */
    public List<FilterParams> effects = new ArrayList<FilterParams>();

    /**
     * Last layout passed to applyLayout or updateLayout, kept even when they return early;
     * serialize writes it.
     */
    public LayoutPreviewItem layoutItem;

    public FreeEffectSplicingLayer(Context context, BaseEditorView parent) {
        super(context, parent);

        context2 = context;
        setTouchEnabled(true);
    }

    @Override
    public List<HistoryItem> getElements() {
        // Collects each layer's source history item in imageLayers order, skipping layers that
        // have none.
        List<HistoryItem> historyItems = new ArrayList<HistoryItem>();
        for (ImageLayer item : imageLayers) {
            HistoryItem layout = item.getSource();

            if (layout != null)
                historyItems.add(layout);
        }

        return historyItems;
    }

    @Override
    public List<FilterItem> getFilteredElements(List<FilterParams> filters, FlipState state) {
        List<FilterItem> list = new ArrayList<FilterItem>();
        for (ImageLayer e : imageLayers) {
            // Uses processing type 2 here, where getProcessor and addElement use type 1. The layer
            // is the listener, so results come back to it.
            FilterItem filterItem = new FilterItem(PipeType.Preview, 2);
            filterItem.setImageUri(e.getImageUri());
            filterItem.setFlipVertical(state.getVertical());
            filterItem.setFilterParams(filters);
            filterItem.setFlipHorizontal(state.getHorizontal());
            filterItem.setListener(e);
            list.add(filterItem);
        }

        return list;
    }

    @Override
    public EffectProcessor getProcessor() {
        // Once a processor has been built, the first updateBounds can no longer return true.
        editable = false;
        LayerPipeline pipeline = new LayerPipeline(PipeType.Preview);

        for (ImageLayer item : imageLayers) {
            FilterItem filterItem = new FilterItem(PipeType.Preview, 1);
            filterItem.setImageUri(item.getImageUri());
            // Each layer is marked as needing init before its item is queued.
            item.setNeedsInit(true);
            filterItem.setTag("free");
            filterItem.setFilterParams(effects);
            filterItem.setListener(item);

            pipeline.addItem(filterItem);
        }
        return pipeline;
    }

    @Override
    public boolean updateBounds(boolean isTextEdit, float x, float y, float width, float height, Matrix matrix, boolean reset) {
        super.updateBounds(isTextEdit, x, y, width, height, matrix, reset);
        // Both overloads share one flag, so only the very first bounds update, through either
        // overload, can return true; every later call returns false.
        if (!initialized) {
            initialized = true;
            if (editable && imageLayers.size() > 0)
                return true;
        }

        return false;
    }

    @Override
    public boolean updateBounds(RectF screen, RectF crop, RectF img, boolean reset) {
        super.updateBounds(screen, crop, img, reset);
        if (!initialized) {
            initialized = true;
            if (editable && imageLayers.size() > 0)
                return true;
        }

        return false;
    }

    public FilterItem addElement(Uri imageUri, boolean animate, LayoutCell layoutCell) {
        ImageLayer layer = new ImageLayer(this, layoutCell);
        layer.setImageUri(imageUri);
        // The cell's position becomes the layer's index, which is why applyLayout numbers the
        // cells before calling this.
        layer.setIndex(layoutCell.getPosition());
        layer.setAnimating(false);
        // animate only sets whether the new layer can be selected; animating itself is always
        // turned off.
        layer.setSelectable(animate);
        layer.setNeedsInit(true);
        layer.setPendingSplice(pendingSplice);

        // The layer is registered with the overlay's element list first, then given state 16 and
        // appended to imageLayers. imageUris is not touched here.
        addElement(layer);
        layer.setState(16);
        imageLayers.add(layer);

        // Before the first updateBounds the result is null, and getProcessor covers those layers
        // instead.
        if (initialized) {
            FilterItem filterItem = new FilterItem(PipeType.Preview, 1);
            filterItem.setImageUri(layer.getImageUri());
            filterItem.setFlipHorizontal(true);
            filterItem.setListener(layer);
            return filterItem;
        }

        return null;
    }

    public void updateFinishedElements() {
        if (elements != null) {
            for (ImageLayer img : elements) {
                // Elements in state 8 move to state 32 and are refreshed; elements in other states
                // are left alone.
                if (img.getState() == 8) {
                    img.setState(32);
                    img.refresh();
                }
            }
        }
    }

    /**
     * Needs a "FreeElement" array or throws InflateException; each entry needs "IMAGE". Each layer
     * is appended to imageUris, imageLayers and elements in the same order, keeping them aligned.
     * Clears editable as getProcessor does.
     */
    public List<PipeGroup> deserializeElements(JSONObject root, PipeType type) {
        editable = false;
        JSONArray array = root.getJSONArray("FreeElement");
        if (array == null) {
            throw new InflateException("deSerialize CollageLayer failed!");
        }

        int len = array.size();
        List<PipeGroup> pipeGroups = new ArrayList<>();
        for (int a = 0; a < len; a++) {
            JSONObject obj = array.getJSONObject(a);

            LayoutCell layoutItem = ImageLayer.fromJson(obj);

            String imageUri = obj.getString("IMAGE");

            Uri uri = Uri.parse(imageUri);

            ImageLayer layer = new ImageLayer(this, layoutItem);
            layer.setImageUri(uri);
            layer.setNeedsInit(true);

            // The raw entry is passed on so the layer can build its pipeline group from it; groups
            // are returned in array order.
            pipeGroups.add(layer.createPipeGroup(obj, type));

            this.imageUris.add(uri);

            this.imageLayers.add(layer);
            // elements belongs to the base class and must already exist here.
            this.elements.add(layer);
        }

        return pipeGroups;
    }

    public boolean hasBusyElement() {
        if (elements != null) {
            for (EditorElement fg : elements) {
                // True as soon as any element is in state 8, the state that updateFinishedElements
                // advances.
                if (fg.getState() == 8) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Re-applies the layers in steps as filters on every image, with all flips off. A null steps
     * or provider makes it do nothing; otherwise listener must be non-null.
     */
    public void restoreSteps(IController listener, HistorySteps steps, ElementListProvider provider) {
        if (steps != null) {
            if (provider != null) {
                listener.applyFilters(provider.getFilteredElements(steps.getLayers(),
                        new FlipState(false, false, false)));
            }
        }
    }

    public void releaseElements() {
        // Frees each layer's scratch bitmap; the lists keep their entries.
        for (ImageLayer element : imageLayers) {
            element.recycleScratchBitmap();
        }
    }

    /**
     * Needs a selected layer. Bounds are cleared and needsInit is set first. Then it finds the
     * first imageUris slot holding the layer's current URI, points the layer at the new URI and
     * empties the history stored for that URI. Next it requests a fresh preview and replays the
     * old URI's filters through rebuildEffects. If the old URI is not found, the lists stay as
     * they are. Returns null.
     */
    public PlaceholderDrawableTask replaceImage(Uri uri, IController listener) {
        ImageLayer element = getSelected();
        element.clearBounds();
        Uri originUri = element.getImageUri();
        element.setNeedsInit(true);
        for (int a = 0; a < imageUris.size(); a++) {
            if (originUri.equals(imageUris.get(a))) {
                // The old URI's stack is fetched before the URI changes, because it holds the
                // history to replay.
                EffectStack stack = listener.loadBitmap(element.getImageUri());

                element.setImageUri(uri);
                element.setResetMirror(true);

                imageUris.set(a, uri);
                imageLayers.set(a, element);
                // Reset history
                EffectStack stack2 = listener.loadBitmap(uri);
                // History already stored under the new URI is emptied, so only the replayed steps
                // apply.
                if (stack2.getItems().size() > 0)
                    stack2.getItems().clear();

                FilterItem item = new FilterItem(PipeType.Preview, 1);
                item.setImageUri(uri);
                item.setListener(element);
                listener.setListener(item);

                rebuildEffects(uri, stack, listener);
                break;
            }
        }

        return null;
    }

    /**
     * Walks the stack from its last item to its first and copies each FilterItem's type and
     * parameters onto a new item for imageUri, skipping type 1. For a stack [A type 1, B type 2, C
     * type 3] the pipeline gets C, then B. An empty stack sends nothing; a non-empty one sends the
     * pipeline even when every item was skipped.
     */
    public final void rebuildEffects(Uri imageUri, EffectStack stack, IController listener) {
        LayerPipeline pipeline = new LayerPipeline(PipeType.Preview);
        List<HistoryItem> copies = stack.getItems();
        if (copies.size() > 0) {
            for (int a = copies.size() - 1; a >= 0; a--) {
                EffectProcessor processor = copies.get(a).getProcessor();

                if (processor instanceof FilterItem) {
                    FilterItem existItem = (FilterItem) processor;
                    final int state = existItem.getProcessType();
                    FilterItem filter = new FilterItem(PipeType.Preview, existItem.getProcessType());
                    filter.setImageUri(imageUri);
                    filter.setFilterParams(existItem.getFilterParams());
                    filter.setFlipHorizontal(true);
                    // Results go to the currently selected layer, which replaceImage has just
                    // pointed at the new URI.
                    filter.setListener((Listener) getSelected());
                    filter.setRestored(true);

                    if (state != 1) {
                        pipeline.addItem(filter);
                    }
                }
            }
            listener.setListener(pipeline);
        }
    }

    @Override
    public List<FilterItem> getMergedElements(List<HistoryRecord> records,
                                              boolean filterMode, boolean forExport) {
        return null;
    }

    public void setImageUris(List<Uri> imageUris) {
        // Contents are copied into the existing list instead of replacing the reference.
        this.imageUris.clear();
        this.imageUris.addAll(imageUris);
    }

    public void applyLayout(LayoutPreviewItem layoutPreviewItem) {
        layoutItem = layoutPreviewItem;
        // layoutItem is stored before these checks, so serialize sees it even when no layers are
        // built.
        if (imageUris == null || imageUris.size() <= 0 || layoutPreviewItem == null) {
            return;
        }

        List<LayoutCell> src = layoutPreviewItem.getCells();
        if (src == null) {
            return;
        }

        // Layers are built only when the URI and cell counts match exactly, so 3 URIs with 4 cells
        // add nothing. Cells are renumbered 0 to n-1 in list order.
        if (imageUris.size() == src.size()) {
            for (int a = 0; a < imageUris.size(); a++) {
                LayoutCell cell = src.get(a);
                cell.setPosition(a);
                addElement(imageUris.get(a), false, cell);
            }
        }
    }


    @Override
    public void onTouch(MotionEvent touch) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return super.onDown(e);
    }

    public void setEffects(List<FilterParams> params) {
        // params must be non-null; the same list object is kept and refilled.
        if (effects != null) {
            effects.clear();

            effects.addAll(params);
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    /** The free layer's touch flag is on while taps, drags and pinches go through the editor's gestures. */
    @Override
    public boolean isTouchPassThrough() {
        return isTouchEnabled();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The listener is disabled before the base tap handling runs.
        setListenerDisabled(true);
        boolean result = super.onSingleTapUp(e);

        ImageLayer selected = getSelected();
        if(listener != null) {
            // The tap result and the selected layer, which may be null, are reported even when
            // nothing was hit.
            listener.onTapUp(result, selected);
        }
        if(selected != null) {
            bringToFront(selected);
        }

        return result;
    }

    /**
     * Matched by identity and moved to the end of imageLayers; imageUris is rebuilt afterwards to
     * stay aligned. An unknown layer leaves the order alone.
     */
    public void moveElementToTop(ImageLayer moved) {
        // If nothing matches, index stays 0 but temp stays null, so nothing is removed; imageUris
        // is still rebuilt.
        if (imageLayers != null && imageLayers.size() > 0) {
            ImageLayer temp = null;
            int index = 0;
            for (int a = 0; a < imageLayers.size(); a++) {
                if (moved == imageLayers.get(a)) {
                    temp = imageLayers.get(a);
                    index = a;
                    break;
                }
            }
            if (temp != null) {
                imageLayers.remove(index);
                imageLayers.add(temp);
            }

            if (imageUris != null) {
                imageUris.clear();
                for (ImageLayer e : imageLayers) {
                    imageUris.add(e.getImageUri());
                }
            }
        }
    }

    public void clearSteps(IController listener, HistorySteps steps, ElementListProvider provider) {
        // Unlike restoreSteps, steps must be non-null here. Applies an empty filter list to every
        // image with only the second flip flag set.
        if (steps.getCurrentStep() != null) {
            if (provider != null) {
                List<FilterParams> clear = new ArrayList<FilterParams>();
                listener.applyFilters(provider.getFilteredElements(clear,
                        new FlipState(false, true, false)));
            }
        }
    }


    //更新切图
    public void updateLayout(LayoutPreviewItem layoutPreviewItem) {
        layoutItem = layoutPreviewItem;
        if (layoutPreviewItem == null || imageLayers == null) {
            return;
        }

        // Cells must be non-null and at least as many as imageLayers, else the loop throws; extra
        // cells are ignored.
        List<LayoutCell> src = layoutPreviewItem.getCells();

        // Layers are updated in place, so their order and their alignment with imageUris stay the
        // same.
        for (int a = 0; a < imageLayers.size(); a++) {
            LayoutCell cell = src.get(a);
            cell.setPosition(a);
            ImageLayer layer = imageLayers.get(a);
            layer.updateLayer(cell);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {

    }

    //获取元素类型值
    @Override
    public int getType() {
        return EditorStringIds.fenvaro_stickers;
    }

    public String getLayerType() {
        return "FreeEffectSplicingLayer";
    }

    /**
     * layoutItem must be set by applyLayout or updateLayout first. Elements are written in
     * imageLayers order under "FreeElement", the key deserializeElements reads.
     */
    @Override
    public void serialize(JsonWriter out) throws IOException {
        out.beginObject();
        out.name("LAYER");
        out.value(getLayerType());

        // The layout writes its own entries into this same object, ahead of the FreeElement array.
        layoutItem.serialize(out);

        out.name("FreeElement");
        out.beginArray();

        for (ImageLayer img : imageLayers) {
            img.serialize(out);
        }

        out.endArray();
        out.endObject();
    }
}
