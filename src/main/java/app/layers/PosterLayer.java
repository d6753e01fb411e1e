/*
 * Keeps a poster made of image cells, each an element clipped to one path of a template, and draws
 * them over a filled background. Cells are built from saved JSON (deserializeLayers), from a URI
 * list (restoreImages) or when the template changes (setPosterShape), and serialize writes the
 * same layout back. Taps go through selectAtPoint, while drag, scale and rotate go to
 * selectedElement. A long press, or selectElementsAt, fills swapTarget and swapPending so that
 * swapSelected can exchange two cells. Image edits reach the IController as FilterItem pipelines
 * whose listener is the element that receives the result.
 */
package app.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.layers.elements.PosterElement;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.Mirror;
import app.editor.ElementListProvider;
import app.editor.ElementTouchListener;
import app.filter.FilterParams;
import saveName.ScaleInfo;
import history.EffectStack;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.FilterItem;
import imageedit.LayerPipeline;
import imageedit.PipeGroup;
import app.editor.model.FlipState;
import effects.EffectProcessor;
import shape.ImageShape;
import shape.ImageShapeParser;
import shape.PathShape;
import shape.PosterShape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Poster layer: each PosterElement fills one PathShape of posterShape, and elements, the path shapes
 * and imageUris are kept index-aligned. Element state 8 means selected and 32 means not selected.
 */
public class PosterLayer extends BaseLayer<LayerPipeline, List<PipeGroup>> implements ElementListProvider, PosterElement.ElementListener {
    /**
     * Fill paint that covers the whole layer in defaultColor before the elements are drawn, so the
     * background shows wherever no cell path covers it.
     */
    public Paint paint;
    public boolean changed;
    /**
     * List order is the stacking order: draw paints index 0 first, and selectAtPoint tests the
     * last index first, so the element drawn on top wins a tap.
     */
    public List<PosterElement> elements;
    public List<Uri> imageUris;
    /**
     * The only element that gets drag, scale, rotate, mirror and raw touch events. It is cleared
     * by setState with any value but 8, by tapping it again, by a double tap or by resetSelection.
     */
    public PosterElement selectedElement;
    /**
     * The other half of a swap. selectAtPoint sets it to the element that was selected before, and
     * selectElementsAt sets it to the unselected element under the finger. swapSelected and
     * replaceImage reset it to null.
     */
    public PosterElement swapTarget;

    public ElementTouchListener actionListener;

    /**
     * Time of the last onSingleTapUp. It starts at 0, so the first tap is never treated as a
     * double tap.
     */
    public long lastTapTime;
    public boolean doubleTap;
    /**
     * The selected element's rotation at onDown; onRotate adds the gesture angle to this instead
     * of to the current rotation.
     */
    public float baseAngle;

    public boolean modified;
    /**
     * Set by applyStepsToUri to the size of the history it replays, counting non-filter items as
     * well.
     */
    public int stepCount;
    public int itemCount;

    /**
     * True while a second cell has been picked for swapping; selectElementsAt sets it, and
     * swapSelected and resetSelection clear it.
     */
    public boolean swapPending;
    public PosterShape posterShape;
    public Context context;

    public int defaultColor;

    /**
     * Returned by applyBounds and onBoundsChanged. It starts true and becomes false once
     * deserializeLayers or createPreviewPipe has run.
     */
    public boolean redrawNeeded;
    /**
     * Filter parameters attached to every preview item that createPreviewPipe builds; setFilters
     * changes this list in place, so the instance stays the same.
     */
    public List<FilterParams> filters;
    public int state;
    public PosterLayer(Context host, EditorView2 component) {
        super(host, component);
        imageUris = new ArrayList<>();
        changed = false;
        redrawNeeded = true;
        elements = new ArrayList<>();
        doubleTap = false;
        baseAngle = 0;
        modified = false;
        stepCount = 0;
        itemCount = 0;
        context = host;
        swapPending = false;
        defaultColor = -1;
        filters = new ArrayList<>();
        state = 0;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(defaultColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0F);
        // Touch starts disabled; selectAtPoint enables it once an element is selected.
        setTouchEnabled(false);
    }

    @Override
    public void setState(int state) {
        // Only the layer's own selection is dropped here; the elements keep whatever states they
        // had.
        this.state = state;
        if (this.state != 8) {
            selectedElement = null;
        }

    }

    @Override
    public int getState() {
        return state;
    }

    public String getLayerName() {
        return "PosterLayer";
    }

    @Override
    public int getDefaultMode() {
        return 1;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public List<HistoryItem> getElements() {
        // Elements whose toHistoryItem returns null are skipped, so the result can be shorter than
        // elements and is then not index-aligned with it.
        List<HistoryItem> items = new ArrayList<>();
        for (PosterElement element : elements) {
            HistoryItem item = element.toHistoryItem();
            if (null != item) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public List<FilterItem> getFilteredElements(List<FilterParams> filterParams, FlipState flipState) {
        // Builds one preview item of process type 2 per element, all sharing the same filterParams
        // list and flip flags; each item's listener is its element, so each result goes back to
        // the cell it came from.
        List<FilterItem> items = new ArrayList<>();
        for (PosterElement element : elements) {
            FilterItem item = new FilterItem(PipeType.Preview, 2);
            item.setUri(element.getUri());
            item.setFlipVertical(flipState.getVertical());
            item.setFilterParams(filterParams);
            item.setFlipHorizontal(flipState.getHorizontal());
            item.setListener(element);
            items.add(item);
        }
        return items;
    }

    @Override
    public List<FilterItem> getMergedElements(List<HistoryRecord> items, boolean isSave, boolean horizontal) {
        // Returns null rather than an empty list.
        return null;
    }

    public final boolean selectAtPoint(float x, float y) {
        boolean found = false;
        // Topmost element first; state 8 marks the selected element, 32 the others.
        for (int i = elements.size() - 1; i >= 0; i--) {
            PosterElement sticker = elements.get(i);
            if (found) {
                sticker.setState(32);
                continue;
            }
            found = sticker.contains(x, y);
            if (found) {
                if (doubleTap) {
                    if (null != actionListener) {
                        sticker.onDoubleTap();
                        actionListener.onElementSelected(sticker, false);
                        if (null != selectedElement) {
                            selectedElement.setState(32);
                            selectedElement = null;
                        }
                    }
                    break;
                } else {
                    // The first tap on an element selects it and turns the element selected before
                    // into swapTarget; a second single tap on the same element deselects it and
                    // notifies the listener with false.
                    if (selectedElement != sticker) {
                        if (swapTarget != selectedElement) {
                            swapTarget = selectedElement;
                        }
                        selectedElement = sticker;
                        sticker.setState(8);
                        if (null != selectedElement && null != actionListener) {
                            actionListener.onElementSelected(selectedElement, true);
                        }
                    } else {
                        if (null != selectedElement && null != actionListener) {
                            actionListener.onElementSelected(selectedElement, false);
                        }
                        selectedElement = null;
                        sticker.setState(32);
                    }
                }
            } else {
                sticker.setState(32);
            }
        }
        // Touch is only switched on here; a deselecting tap does not switch it off again.
        if (null != selectedElement){
            setTouchEnabled(true);
        }
        return found;
    }

    /**
     * Demotes and refreshes every element still in state 8 and cancels a pending swap; swapTarget
     * is left as it is.
     */
    public void resetSelection() {
        if (null != elements) {
            for (PosterElement sticker : elements) {
                if (sticker.getState() == 8) {
                    sticker.setState(32);
                    sticker.refresh();
                    selectedElement = null;
                }
            }
        }
        swapPending = false;
    }

    @Override
    public void draw(Canvas canvas) {
        // The save count taken here lets restoreToCount undo any canvas saves that elements leave
        // unbalanced.
        int saveCount = canvas.getSaveCount();
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        for (EditorElement element : elements) {
            element.draw(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * Reads the poster template of saved JSON or of a bundled template: Width, Height and
     * "Layout", which is required, with its "PathShape" and "Image" arrays.
     */
    public static PosterShape readShape(JSONObject obj) {
        // A missing Width or Height gives 0, since fastjson's getIntValue returns 0 for an absent
        // key. The "PathShape" and "Image" arrays must both be present, because size() is called
        // on them without a null check.
        int w = obj.getIntValue("Width");
        int h = obj.getIntValue("Height");
        JSONObject layoutObj = obj.getJSONObject("Layout");
        if (null == layoutObj) {
            throw new InflateException("deSerialize PosterLayer failed by no layout.");
        }
        int layoutId = layoutObj.getIntValue("Id");
        String icon = layoutObj.getString("Icon");
        JSONArray pathShapeArray = layoutObj.getJSONArray("PathShape");
        PosterShape shape = new PosterShape(layoutId);
        shape.setWidth(w);
        shape.setHeight(h);
        shape.setIcon(icon);
        // The label is the number of path cells as text; for example, four PathShape entries give
        // "4".
        shape.setCountLabel("" + pathShapeArray.size());
        int pathId;
        String path;
        for (int i = 0; i < pathShapeArray.size(); i++) {
            JSONObject pathObj = pathShapeArray.getJSONObject(i);
            pathId = pathObj.getIntValue("Id");
            path = pathObj.getString("Path");
            // Each path is built against the template width and height, and both path and image
            // shapes are also registered by id through putShape.
            PathShape pathShape = new PathShape(pathId, path, w, h);
            shape.addPathShape(pathShape);
            shape.putShape(pathId, pathShape);
        }
        JSONArray imageShapeArray = layoutObj.getJSONArray("Image");
        for (int i = 0; i < imageShapeArray.size(); i++) {
            JSONObject imageObj = imageShapeArray.getJSONObject(i);
            ImageShape imageShape = ImageShapeParser.parse(imageObj);
            shape.addImageShape(imageShape);
            shape.putShape(imageShape.getId(), imageShape);
        }
        return shape;
    }

    /**
     * Builds the poster from saved JSON: its template (readShape), and the "PosterElement" array,
     * which must be present. Element i is bound to path shape i, so the two counts must match or
     * InflateException is thrown. Results are appended to elements and imageUris; neither list is
     * cleared first.
     */
    public List<PipeGroup> deserializeLayers(JSONObject obj, PipeType pipeType) {
        redrawNeeded = false;
        posterShape = readShape(obj);
        JSONArray elementArray = obj.getJSONArray("PosterElement");
        List<PipeGroup> list = null;
        // readShape throws instead of returning null, so in practice only a missing
        // "PosterElement" array reaches this throw.
        if (null == posterShape || null == elementArray) {
            throw new InflateException("deSerialize PosterLayer failed!");
        }
        List<PathShape> shapes = posterShape.getPathShapes();
        int size = elementArray.size();
        if (shapes.size() != size) {
            throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
        }
        list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONObject elementObj = elementArray.getJSONObject(i);
            PathShape cellShape = shapes.get(i);
            PosterElement element = new PosterElement(this, cellShape);
            element.setDirty(true);
            // Each element turns its own JSON into a PipeGroup, so the returned list follows
            // element order.
            list.add(element.deserialize(elementObj, pipeType));
            imageUris.add(element.getUri());
            elements.add(element);
        }
        return list;
    }

    /**
     * Reapplies the selection states from selectedElement and clears the swap mark on every
     * element; only the selected element is refreshed.
     */
    public void selectBitmap() {
        for (PosterElement element : elements) {
            if (element == selectedElement) {
                selectedElement.setState(8);
                selectedElement.setSwapMarked(false);
                selectedElement.refresh();
            } else {
                element.setState(32);
                element.setSwapMarked(false);
            }
        }
    }

    /**
     * The offset is taken off y so that event coordinates match the layer's. Every element under
     * the point goes to state 8; one that is not the selected element is swap-marked and becomes
     * swapTarget, and with overlapping cells the last one in list order wins. Example: A is
     * selected and the finger is over B, so B is marked, swapTarget becomes B and true is
     * returned.
     */
    public boolean selectElementsAt(MotionEvent event, float offset) {
        float x = event.getX();
        float y = event.getY() - offset;
        swapPending = false;
        for (PosterElement sticker : elements) {
            boolean selected = sticker.contains(x, y);
            if (selected) {
                sticker.setState(8);
                if (sticker == selectedElement) {
                    sticker.setSwapMarked(false);
                } else {
                    swapPending = true;
                    sticker.setSwapMarked(true);
                    if (swapTarget != sticker) {
                        swapTarget = sticker;
                    }
                }
            } else {
                if (sticker != selectedElement) {
                    sticker.setState(32);
                    sticker.setSwapMarked(false);
                }
            }
        }
        return swapPending;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (null != selectedElement) {
            // Records the starting rotation that onRotate builds on.
            baseAngle = selectedElement.getRotation();
            selectedElement.onTouchEvent(e);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public void onLongPress(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        // With zero or one element there is nothing to swap, so a listener gets onDismiss and the
        // press stops here; without a listener it falls through and does nothing more.
        if (null != elements && elements.size() <= 1) {
            if (null != actionListener) {
                actionListener.onDismiss();
                return;
            }
        }
        if (null != actionListener) {
            if (null != selectedElement && selectedElement.contains(x, y)){
                actionListener.onElementLongPress(e);
            } else {
                // Selects the element under the finger the way a tap would before notifying, then
                // forces the resulting selection back to state 8.
                selectAtPoint(x, y);
                actionListener.onElementLongPress(e);
                if (null != selectedElement) {
                    selectedElement.setState(8);
                }
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (null != selectedElement) {
            // A drag moves the selected element only while the finger is inside it. The distances
            // are negated because GestureDetector reports them as the previous position minus the
            // current one.
            if (selectedElement.contains(e2.getX(), e2.getY())) {
                selectedElement.postTranslate(-distanceX, -distanceY);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A second tap within 300 ms counts as a double tap.
        if (System.currentTimeMillis() - lastTapTime > 300) {
            doubleTap = false;
        } else {
            doubleTap = true;
        }
        boolean hit = selectAtPoint(e.getX(), e.getY());
        lastTapTime = System.currentTimeMillis();
        // Dismisses when the tap missed every element or left nothing selected, for example after
        // a second tap that deselects.
        if (null == selectedElement || !hit) {
            if (null != actionListener) {
                actionListener.onDismiss();
            }
        }
        return hit;
    }

    @Override
    public boolean applyBounds(boolean absolute, float scaleX, float scaleY, float rotate, float moveX, Matrix matrix, boolean bypassImage) {
        super.applyBounds(absolute, scaleX, scaleY, rotate, moveX, matrix, bypassImage);
        // The elements follow only absolute transforms; relative ones go to the base layer alone.
        if (absolute) {
            for (PosterElement sticker : elements) {
                sticker.transform(true, scaleX, scaleY, rotate, moveX, matrix, bypassImage);
            }
        }
        return redrawNeeded;
    }

    /**
     * Checks element states rather than selectedElement, so it also counts a swap target that
     * selectElementsAt set to 8.
     */
    public boolean hasSelectedElement() {
        if (elements != null) {
            for (PosterElement element : elements) {
                if (element.getState() == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasActiveElement() {
        if (elements != null) {
            for (PosterElement element : elements) {
                if (element.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (null != selectedElement) {
            selectedElement.onTouchEvent(e);
        }
        return false;
    }

    @Override
    public void onGestureMotion(MotionEvent ev) {
        if (null != selectedElement) {
            selectedElement.dispatchTouch(ev);
        }
    }

    public void replaceImage(Uri uri, IController activity, int color) {
        // Finds the selected element's URI in imageUris and replaces only the first match;
        // elements.set at the same index depends on the two lists staying index-aligned. The old
        // stack is loaded before setUri runs, so it still holds the old image's edits; the new
        // image's stack is emptied before those edits are replayed onto it.
        if (null != selectedElement) {
            modified = true;
            selectedElement.setDirty(true);
            for (int i = 0; i < imageUris.size(); i++) {
                if (selectedElement.getUri().equals(imageUris.get(i))) {
                    imageUris.set(i, uri);
                    EffectStack from = activity.loadBitmap(selectedElement.getUri());
                    EffectStack to = activity.loadBitmap(uri);
                    if (to.getItems().size() > 0) {
                        to.getItems().clear();
                    }
                    FilterItem filterItem = new FilterItem(PipeType.Preview, 1);
                    filterItem.setUri(uri);
                    filterItem.setListener(selectedElement);
                    activity.setListener(filterItem);
                    applyStepsToUri(uri, from, activity, color);
                    selectedElement.setUri(uri);
                    elements.set(i, selectedElement);
                    break;
                }
            }
            swapTarget = null;
        }
    }

    /**
     * Walks the history from newest to oldest and copies each FilterItem's parameters onto the new
     * URI, flipped horizontally, marked restored and reporting to the selected element. Items of
     * process type 1, the type used for plain preview items, are left out. The listener is set
     * only when the history is not empty.
     */
    public final void applyStepsToUri(Uri uri, EffectStack from, IController editorActivity, int value) {
        FilterItem copy;
        LayerPipeline<FilterItem> filterLayer = new LayerPipeline<>(PipeType.Preview);
        List<HistoryItem> items = from.getItems();
        stepCount = items.size();
        if (items.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                HistoryItem item = items.get(i);
                EffectProcessor pipeline = item.getProcessor();
                if (pipeline instanceof FilterItem) {
                    FilterItem filterItem = (FilterItem)pipeline;
                    int itemType = filterItem.getProcessType();
                    copy = new FilterItem(PipeType.Preview, filterItem.getProcessType());
                    copy.setUri(uri);
                    copy.setFilterParams(filterItem.getFilterParams());
                    copy.setFlipHorizontal(true);
                    copy.setListener(selectedElement);
                    copy.setRestored(true);
                    if (itemType != 1) {
                        filterLayer.addItem(copy);
                    }
                }
            }
            editorActivity.setListener(filterLayer);
        }
    }

    @Override
    public LayerPipeline<FilterItem> createPreviewPipe() {
        redrawNeeded = false;
        FilterItem mCollageItem;
        LayerPipeline<FilterItem> step = new LayerPipeline<>(PipeType.Preview);
        for (PosterElement sticker : elements) {
            mCollageItem = new FilterItem(PipeType.Preview, 1);
            mCollageItem.setUri(sticker.getUri());
            mCollageItem.setListener(sticker);
            sticker.setDirty(true);
            mCollageItem.setTag("poster");
            mCollageItem.setFilterParams(filters);
            step.addItem(mCollageItem);
        }
        return step;
    }

    /**
     * Replays a history step by asking the provider for filtered items built from the step's
     * layers, with no flips; a null step or provider does nothing.
     */
    public void applyHistoryStep(IController controller, HistorySteps steps, ElementListProvider provider) {
        if (null == steps) {
            return;
        }
        if (null != provider) {
            controller.applyFilters(provider.getFilteredElements(steps.getLayers(), new FlipState(false, false, false)));
        }
    }

    @Override
    public boolean onBoundsChanged(RectF bounds, RectF viewBounds, RectF drawBounds, boolean update) {
        super.onBoundsChanged(bounds, viewBounds, drawBounds, update);
        for (PosterElement element : elements) {
            element.onBoundsChanged(bounds, viewBounds, drawBounds, update);
        }
        return redrawNeeded;
    }

    @Override
    public void drawOverlays(Canvas canvas) {
        super.drawOverlays(canvas);
        for (EditorElement element : elements) {
            element.drawForeground(canvas);
        }
    }

    @Override
    public boolean onRotate(ScaleInfo detector) {
        if (null != selectedElement) {
            // The angle is absolute from the gesture's start: with baseAngle 30 and a gesture
            // angle of 15, the rotation is set to 45 on each event instead of adding 15 again.
            float angle = baseAngle + detector.getAngle();
            selectedElement.setRotation(angle);
            return true;
        }
        return false;
    }

    public void releaseElements() {
        for (PosterElement element : elements) {
            element.release();
        }
    }

    /**
     * Mirrors only the selected element and notifies listeners; with nothing selected the call
     * does nothing.
     */
    public void applyMirror(Mirror mirror) {
        if (null != selectedElement) {
            selectedElement.setMirror(mirror);
            notifyListener();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (null != selectedElement) {
            // ScaleGestureDetector reports the factor since the previous event, so postScale
            // builds it up: two events at 1.1 give about 1.21 in total.
            float scale = detector.getScaleFactor();
            selectedElement.postScale(scale, scale);
            return true;
        }
        return false;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER");
        writer.value(getLayerName());
        writer.name("Width");
        writer.value(posterShape.getWidth());
        writer.name("Height");
        writer.value(posterShape.getHeight());
        posterShape.serialize(writer);
        writer.name("PosterElement");
        writer.beginArray();
        for (PosterElement sticker : elements) {
            sticker.serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }

    /**
     * Replaces the URIs but adds elements without clearing the list, so it suits an empty layer. A
     * count mismatch throws after imageUris has already been replaced. With no template yet, only
     * the URIs are stored, and setPosterShape builds the elements later.
     */
    public void restoreImages(List<Uri> images) {
        imageUris.clear();
        imageUris.addAll(images);
        if (posterShape != null) {
            List<PathShape> shapes = posterShape.getPathShapes();
            int size = imageUris.size();
            if (shapes.size() != size) {
                throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
            }
            for (int i = 0; i < size; i++) {
                PathShape shape0 = shapes.get(i);
                shape0.reset();
                PosterElement element = new PosterElement(this, shape0);
                element.setUri(imageUris.get(i));
                element.setDirty(true);
                elements.add(element);
            }
        }
    }

    public void setPosterShape(PosterShape shape) {
        // A template with the same id as the current one is ignored, even if it is a different
        // object.
        if (posterShape != null && posterShape.getId() == shape.getId()) {
            return;
        }
        posterShape = shape;
        if (imageUris.size() > 0) {
            List<PathShape> shapes = posterShape.getPathShapes();
            int length = imageUris.size();
            if (shapes.size() != length) {
                throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
            }
            // When laid out with one element per cell, the existing elements are rebound in place,
            // keeping their URIs and resetting their transforms. Otherwise all elements are
            // rebuilt from imageUris. With no URIs, only the template is stored.
            if (isLaidOut() && elements.size() == shapes.size()) {
                for (int i = 0; i < length; i++) {
                    PosterElement element = elements.get(i);
                    PathShape shape0 = shapes.get(i);
                    shape0.reset();
                    element.resetTransform();
                    element.setDirty(true);
                    element.setShape(shapes.get(i));
                }
                notifyListener();
            } else {
                elements.clear();
                for (int i = 0; i < length; i++) {
                    PathShape shape0 = shapes.get(i);
                    shape0.reset();
                    PosterElement element = new PosterElement(this, shape0);
                    element.setUri(imageUris.get(i));
                    element.setDirty(true);
                    element.resetTransform();
                    elements.add(element);
                }
            }
        }
    }

    public void setActionListener(ElementTouchListener listener) {
        this.actionListener = listener;
    }

    public void setSwapPending(boolean swapPending) {
        this.swapPending = swapPending;
    }

    /**
     * Needs a pending swap with both ends set; otherwise a toast is shown, the flag is cleared and
     * false is returned. If swapWith fails, the border is still reset and true is still returned.
     */
    public boolean swapSelected(IController controller) {
        if (swapPending) {
            if (null != swapTarget && null != selectedElement) {
                if (selectedElement.swapWith(swapTarget)) {
                    EffectStack from = controller.loadBitmap(selectedElement.getUri());
                    EffectStack to = controller.loadBitmap(swapTarget.getUri());
                    from.attach(selectedElement);
                    to.attach(swapTarget);
                    int selectedIndex = 0;
                    int targetIndex = 0;
                    // A URI that is not found leaves its index at 0.
                    for (int i = 0; i < imageUris.size(); i++) {
                        if (selectedElement.getUri().equals(imageUris.get(i))) {
                            selectedIndex = i;
                        }
                        if (swapTarget.getUri().equals(imageUris.get(i))) {
                            targetIndex = i;
                        }
                    }
                    // Example: with [a, b, c], selected URI b at index 1 and target URI c at index
                    // 2, the list becomes [a, c, b].
                    Collections.swap(imageUris, selectedIndex, targetIndex);
                }
                int defaultColor = context.getResources().getColor(ColorIds.editor_color_bolder);
                swapTarget.setBorderColor(defaultColor);
                swapTarget = null;
                swapPending = false;
                return true;
            }
            Toast.makeText(context, context.getText(EditorStringIds.editor_no_select), Toast.LENGTH_SHORT).show();
            swapPending = false;
        }
        return false;
    }

    public boolean isSwapPending() {
        return swapPending;
    }

    /**
     * The text typed into the editor's text panel for this layer (the panel's IME "done"), and
     * the length the panel's counter shows as its maximum.
     */
    public String text;
    public int maxTextLength;

    public int getMaxTextLength() {
        return maxTextLength;
    }

    /**
     * Stores the text and notifies listeners; null clears it.
     */
    public void setText(String text) {
        this.text = text;
        notifyListener();
    }

    public void clearText() {
        setText(null);
    }

    public void resetHighlights() {
        if (null != elements){
            for (PosterElement element : elements){
                element.setHighlighted(false);
            }
        }
    }

    public void applyEmptyHistory(IController activity, HistorySteps simpleSteps, ElementListProvider provider) {
        if (null != simpleSteps.getCurrentStep() && null != provider) {
            // Runs only when a current step exists; it applies an empty parameter list with a
            // different flip state from applyHistoryStep's all-false one.
            activity.applyFilters(provider.getFilteredElements(new ArrayList<FilterParams>(),new FlipState(false,true,false)));
        }
    }

    public void setFilters(List<FilterParams> filters) {
        // Copies into the existing list so that the instance shared with createPreviewPipe stays
        // the same; the argument itself is not kept.
        if (null != this.filters) {
            this.filters.clear();
            this.filters.addAll(filters);
        }
    }
}
