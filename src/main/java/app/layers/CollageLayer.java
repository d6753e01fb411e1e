/*
 * Manages a photo collage as one LayerElement per image, with element i bound to cell i of the
 * current CollageItem shape and imageUris holding the matching URI. Images enter through
 * loadImages or deserialize, and changeShape rebinds the elements when the layout changes. The
 * layout passes applyBounds and layoutBounds push the border widths into every element, and after
 * a deserialize they first rescale the saved borders to the current size. Tap, scroll, pinch and
 * rotate gestures act on activeElement, while selectTouched and swapPaired pair a second element
 * so two images can trade places. replaceImage, addLayerSteps and onStepApplied work as a chain:
 * replaceImage queues the old image's filter steps for the new URI, and onStepApplied counts their
 * completions before reporting the new URI to the callback.
 */
package app.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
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
import com.fenvaro.lib.photos.editor.DimenRes;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.geom.ShapeType;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.layers.elements.LayerElement;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.Mirror;

import app.editor.EditorTouchListener;
import app.editor.ElementListProvider;
import app.editor.ShapeEditCallback;
import app.editor.model.FlipState;
import app.filter.FilterParams;
import collage.CollageItem;
import app.layers.collage.ShapeCell;
import app.layers.collage.ShapeLink;
import app.layers.collage.ShapeNode;

import history.EffectStack;
import history.HistoryItem;
import history.HistoryRecord;
import history.PipeContext;

import imageedit.FilterItem;
import imageedit.LayerPipeline;
import imageedit.PipeGroup;

import effects.EffectProcessor;

import saveName.ScaleInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reports layer type 2 and serializes under "COLLAGE". It is its own ElementListProvider, the
 * ShapeEditCallback that resizes cells when shape nodes are dragged, and the listener whose focus
 * and end events from an element switch the other elements' states.
 */
public class CollageLayer extends BaseLayer<LayerPipeline, List<PipeGroup>> implements LayerElement.ElementListener, ShapeEditCallback , ElementListProvider {

    /**
     * Kept in the same order as the shape's cells: loadImages and changeShape create element i
     * from cell i, and selectAt treats later entries as lying on top.
     */
    public List<LayerElement> elements = new ArrayList();
    /**
     * replaceImage and swapPaired find a slot here by equals() on the element's current URI.
     */
    public List<Uri> imageUris = new ArrayList<>();
    /**
     * The element that scroll, scale, rotate, mirror and image replacement act on. It is cleared
     * by setState with any mode other than 8 and by a second tap on the same element.
     */
    public LayerElement activeElement;
    /**
     * The partner for swapPaired. selectAt stores the previously active element here, and
     * selectTouched stores the touched element when it is not the active one.
     */
    public LayerElement pairedElement;
    public CollageItem<ShapeCell> shape;
    public boolean isRectangular;
    public boolean inTransform;
    /**
     * Width of the outer border in pixels. A PATH shape forces it to 0 while previousOuterBorder
     * keeps the value to restore later.
     */
    public int outerBorder;
    public int previousOuterBorder;
    public int innerBorder;
    public int filletBorder;
    public int state;
    /**
     * The active element's rotation captured in onDown. onRotate adds the gesture angle to it, so
     * each rotation gesture starts from where the element was.
     */
    public float rotationBase = 0;
    /**
     * The size the border widths were last valid for. deserialize loads the saved size, and the
     * layout passes scale the borders by the ratio of the current size to this one before storing
     * the current size.
     */
    public float layerWidth;
    public float layerHeight;
    /**
     * Set by deserialize and cleared by whichever of applyBounds(init) or layoutBounds runs first,
     * so the saved borders are rescaled only once.
     */
    public boolean needsRescale = false;
    public Context context;
    public boolean pairSelected = false;
    public EditorTouchListener callback;
    /**
     * Returned by the layout passes. deserialize and createPreviewPipe set it to false, and only
     * layoutBounds resets it to true afterwards.
     */
    public boolean layoutConsumed = true;
    /**
     * addLayerSteps sets lastStepCount to the number of steps queued, and onStepApplied raises
     * stepCounter once for each step that finishes on the active image.
     */
    public int lastStepCount = 0;
    public int stepCounter = 0;
    public boolean pendingUpdate = false;
    /**
     * Time in milliseconds of the last tap handled by onSingleTapUp, used to detect a double tap.
     */
    public long lastTapTime;
    public boolean isDoubleTap = false;
    /**
     * Filter parameters that createPreviewPipe attaches to every element's item. setFilters copies
     * values into this list rather than replacing it.
     */
    public List<FilterParams> filters = new ArrayList<>();

    public CollageLayer(Context context, EditorView2 editorView) {
        super(context, editorView);

        this.state = 0;
        this.inTransform = false;
        this.isRectangular = true;
        this.context = context;
        this.setTouchEnabled(true);
        // Border defaults come from dimension resources. previousOuterBorder starts equal to the
        // outer width, so switching away from a path shape restores this value.
        this.outerBorder = context.getResources().getDimensionPixelSize(DimenRes.editor_outer_border_size);
        this.previousOuterBorder = this.outerBorder;
        this.innerBorder = context.getResources().getDimensionPixelSize(DimenRes.editor_inner_border_size);
        IController controller = editorView.getController();
        // When the editor controller already reports changes, the fillet starts at 0; otherwise it
        // takes the resource size.
        if (controller != null && controller.hasChanges()){
            this.filletBorder = 0;
        }else {
            this.filletBorder = context.getResources().getDimensionPixelSize(DimenRes.editor_fillet_border_size);
        }
    }

    /**
     * Builds one FilterItem per element carrying the step's layer parameters and a FlipState with
     * every flag false, then hands the list to the controller. A null step or provider does
     * nothing.
     */
    public void applyHistory(IController controller, HistorySteps step, ElementListProvider provider) {
        if (step != null && provider != null) {
            List<FilterParams> records = step.getLayers();
            List<FilterItem> result = provider.getFilteredElements(records, new FlipState(false, false, false));
            controller.applyFilters(result);
        }
    }

    /**
     * Like applyHistory but with an empty parameter list and only the middle FlipState flag set.
     * step must not be null, because getCurrentStep is called before the provider check.
     */
    public void applyPipe(IController controller, HistorySteps step, ElementListProvider provider) {
        if (step.getCurrentStep() != null && provider != null) {
            List<FilterItem> result = provider.getFilteredElements(new ArrayList<>(), new FlipState(false, true, false));
            controller.applyFilters(result);
        }
    }

    /**
     * Copies the filter steps of an existing effect stack onto a URI. It walks the stack from the
     * last item to the first and turns each FilterItem processor into a restored preview
     * FilterItem with the same process type and parameters, horizontal flip set, and activeElement
     * as listener.
     */
    public final void addLayerSteps(Uri uri, EffectStack stack, int step) {

        LayerPipeline pipe = new LayerPipeline(PipeType.Preview);
        List<HistoryItem> elements = stack.getItems();
        // This counts only the items added to the pipe below; entries that are not FilterItems and
        // type 1 items are skipped. onStepApplied counts up to this value.
        lastStepCount = 0;
        // For example, a stack whose FilterItems have types 1, 4 and 5 yields a pipe of two items
        // and lastStepCount 2. An empty stack sends nothing to the callback and leaves the count
        // at 0.
        if (elements.size() > 0) {
            HistoryItem item;
            EffectProcessor op;
            for (int i = elements.size() - 1; i >= 0; i--) {
                item = elements.get(i);
                op = item.getProcessor();
                if (op instanceof FilterItem) {
                    FilterItem fi = (FilterItem) op;
                    int type = fi.getProcessType();
                    FilterItem localItem = new FilterItem(PipeType.Preview, fi.getProcessType());
                    localItem.setUri(uri);
                    localItem.setFilterParams(fi.getFilterParams());
                    localItem.setFlipHorizontal(true);
                    localItem.setListener(activeElement);
                    localItem.setRestored(true);
                    // type 1 items are not replayed onto the new image
                    if (type != 1) {
                        pipe.add(localItem);
                        lastStepCount++;
                    }
                }
            }
            if (callback != null) {
                callback.onItemSelected(pipe);
            }
        }
    }

    /**
     * Replaces the URIs and rebuilds one element per cell, resetting each cell first. Without a
     * shape, only the URIs are stored and changeShape builds the elements later.
     */
    public void loadImages(List<Uri> images) {
        imageUris.clear();
        imageUris.addAll(images);
        elements.clear();
        if (shape != null) {
            List<ShapeCell> cells = shape.getCells();
            int count = imageUris.size();
            // The URI and element lists have already been replaced or cleared by the time this
            // mismatch throws.
            if (cells.size() != count)
                throw new InflateException("deSerialize CollageLayer failed:[Shape.size != element.Size]");
            for (int i = 0; i < count; i++) {
                ShapeCell cell = cells.get(i);
                cell.reset();
                LayerElement ele = new LayerElement(this, cell);
                ele.setImageUri(imageUris.get(i));
                elements.add(ele);
            }
        }
    }

    /**
     * Swaps the active element's image for uri while keeping its edits. The new URI's stack is
     * emptied and the callback first receives a type 1 item for the new image. addLayerSteps then
     * queues the old image's steps, and pendingUpdate lets onStepApplied report when they are
     * done.
     */
    public void replaceImage(Uri uri, PipeContext pipeContext, int index) {
        if (activeElement != null) {
            pendingUpdate = true;
            activeElement.setDirty(true);
            int count = imageUris.size();
            for (int i = 0; i < count; i++) {
                if (activeElement.getImageUri().equals(imageUris.get(i))) {
                    imageUris.set(i, uri);
                    // This reads the old image's stack before setImageUri below changes the
                    // element's URI; read afterwards, it would return the new, emptied stack.
                    EffectStack prev = pipeContext.getStack(activeElement.getImageUri());
                    EffectStack next = pipeContext.getStack(uri);
                    if (next.getItems().size() > 0) {
                        next.getItems().clear();
                    }
                    FilterItem localItem = new FilterItem(PipeType.Preview, 1);
                    localItem.setUri(uri);
                    localItem.setListener(activeElement);
                    if (callback != null) {
                        callback.onItemSelected(localItem);
                    }
                    this.addLayerSteps(uri, prev, index);
                    activeElement.setImageUri(uri);
                    // Puts the active element at the index of the slot whose URI was replaced,
                    // keeping elements and imageUris aligned.
                    elements.set(i, activeElement);
                    break;
                }
            }
            // The pairing is dropped even when no URI matched, but pendingUpdate stays set in that
            // case.
            pairedElement = null;
        }
    }

    public void updateShape(CollageItem<ShapeCell> sh) {
        // A shape with the same id as the current one is skipped, so reselecting a layout does not
        // reset its cells. sh must not be null.
        if (shape != null && shape.getId() == sh.getId())
            return;
        changeShape(sh, false);
    }

    /**
     * Expects an optional PARAMS object with the saved size and border widths, a required Layout
     * object holding either a Quadrangle or a PathShape key, and a ShapeElement array with one
     * entry per cell. It returns one PipeGroup per element in cell order. Elements and URIs are
     * appended to the existing lists.
     */
    public List<PipeGroup> deserialize(JSONObject obj, PipeType type) {

        // These flags make the next layout pass rescale the saved borders and report the layout as
        // not consumed.
        layoutConsumed = false;
        needsRescale = true;
        JSONObject params = obj.getJSONObject("PARAMS");
        if (params != null) {
            layerWidth = params.getFloatValue("LayerWidth");
            layerHeight = params.getFloatValue("LayerHeight");
            innerBorder = params.getIntValue("InnerBorderWidth");
            outerBorder = params.getIntValue("OuterBorderWidth");
            filletBorder = params.getIntValue("FilletBorderWidth");
        }
        JSONObject layout = obj.getJSONObject("Layout");
        if (layout == null)
            throw new InflateException("deSerialize CollageLayer failed by no layout.");
        // When Layout holds neither key, the previous shape stays, and the check below throws if
        // there was none.
        if (layout.containsKey("Quadrangle")) {
            int id = layout.getIntValue("Id");
            CollageItem<ShapeCell> sh = new CollageItem<>(id, ShapeType.QUADRANGLE);
            sh.deserialize(layout, type);
            this.shape = sh;
        } else if (layout.containsKey("PathShape")) {
            int id = layout.getIntValue("Id");
            CollageItem<ShapeCell> sh = new CollageItem<>(id, ShapeType.PATH);
            sh.deserialize(layout, type);
            this.shape = sh;
        }

        JSONArray data = obj.getJSONArray("ShapeElement");
        if (shape == null || data == null)
            throw new InflateException("deSerialize CollageLayer failed!");
        List<ShapeCell> cells = shape.getCells();
        int count = data.size();
        if (cells.size() != count)
            throw new InflateException("deSerialize CollageLayer failed:[Shape.size != element.Size]");
        List<PipeGroup> filters = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JSONObject elementObj = data.getJSONObject(i);
            ShapeCell cell = cells.get(i);
            LayerElement ele = new LayerElement(this, cell);
            ele.setDirty(true);
            filters.add(ele.deserialize(elementObj, type));
            imageUris.add(ele.getImageUri());
            elements.add(ele);
        }
        return filters;
    }

    @Override
    public void serialize(JsonWriter jw) throws IOException {
        jw.beginObject();
        jw.name("LAYER");
        jw.value(this.getLayerType());
        jw.name("PARAMS");
        jw.beginObject();
        jw.name("LayerWidth");
        jw.value(layerWidth);
        jw.name("LayerHeight");
        jw.value(layerHeight);
        jw.name("InnerBorderWidth");
        jw.value(this.innerBorder);
        jw.name("OuterBorderWidth");
        jw.value(this.outerBorder);
        jw.name("FilletBorderWidth");
        jw.value(this.filletBorder);
        jw.endObject();
        shape.serialize(jw);
        jw.name("ShapeElement");
        jw.beginArray();

        int count = elements.size();
        for (int i = 0; i < count; i++) {
            LayerElement ele = elements.get(i);
            ele.serialize(jw);
        }
        jw.endArray();
        jw.endObject();
    }

    @Override
    public void setOuterBorder(int border) {
        // This also records the width as the value to restore after a path shape.
        this.outerBorder = border;
        this.previousOuterBorder = border;
        for (LayerElement ele : elements) {
            ele.setOuterBorder(border);
        }
        this.invalidateView();
    }

    @Override
    public void setFilletBorder(int border) {
        this.filletBorder = border;
        for (LayerElement ele : elements) {
            ele.setFilletBorder(border);
        }
        this.invalidateView();
    }

    @Override
    public void setInnerBorder(int border) {
        this.innerBorder = border;
        for (LayerElement ele : elements) {
            ele.setInnerBorder(border);
        }
        this.invalidateView();
    }

    /**
     * Sets outer and inner widths in one redraw. The fillet width is left unchanged.
     */
    public void setBorders(int outer, int inner) {
        this.outerBorder = outer;
        this.previousOuterBorder = outer;
        this.innerBorder = inner;
        for (LayerElement ele : elements) {
            ele.setOuterBorder(outerBorder);
            ele.setInnerBorder(innerBorder);
        }
        this.invalidateView();
    }

    public boolean isRectangular() {
        return isRectangular;
    }

    public int getFilletBorder() {
        return filletBorder;
    }

    public void setFilters(List<FilterParams> value) {
        if (filters != null) {
            filters.clear();
            filters.addAll(value);
        }
    }


    public int getOuterBorder() {
        return outerBorder;
    }

    public int getInnerBorder() {
        return innerBorder;
    }

    /**
     * Returns false as soon as any element's width (when isHor is true) or height is 50 px or
     * less. For example, an element 40 px wide fails a horizontal check. An empty list passes.
     */
    public final boolean checkMinSize(boolean isHor) {
        if (elements != null) {
            for (LayerElement ele : elements) {
                RectF box = ele.getBounds();
                if (isHor) {
                    if (box.right - box.left <= 50)
                        return false;
                } else {
                    if (box.bottom - box.top <= 50)
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Works only after selectTouched has set pairSelected. Both elements are marked dirty. If
     * swapWith succeeds, each effect stack is fetched by the element's URI after the swap and
     * attached to that element, and the two URI slots are exchanged to match.
     */
    public boolean swapPaired(PipeContext pipeContext) {

        if (pairSelected) {
            if (pairedElement != null && activeElement != null) {
                activeElement.setDirty(true);
                pairedElement.setDirty(true);
                if (activeElement.swapWith(pairedElement)) {
                    EffectStack activeStack = pipeContext.getStack(activeElement.getImageUri());
                    EffectStack pairedStack = pipeContext.getStack(pairedElement.getImageUri());

                    activeStack.attach(activeElement);
                    pairedStack.attach(pairedElement);
                    int activeIndex = 0;
                    int pairedIndex = 0;
                    // If the active element held A and the paired one C in [A, B, C], and after
                    // the swap they hold C and A, this search finds 2 and 0. The swap then gives
                    // [C, B, A], so index 0 again names the image that element 0 shows. A URI that
                    // is not found leaves its index at 0.
                    for (int i = 0; i < imageUris.size(); i++) {
                        if (activeElement.getImageUri().equals(imageUris.get(i))) {
                            activeIndex = i;
                        }
                        if (pairedElement.getImageUri().equals(imageUris.get(i))) {
                            pairedIndex = i;
                        }
                    }
                    Collections.swap(imageUris, activeIndex, pairedIndex);
                }
                // The paired element's border colour is reset and the pairing cleared whether or
                // not the swap succeeded, and the method still returns true.
                int color = this.context.getResources().getColor(ColorIds.editor_color_bolder);
                pairedElement.setBorderColor(color);
                pairedElement = null;
                pairSelected = false;
                return true;
            } else {
                // Without both elements, the user is shown a no-selection message and the method
                // returns false.
                Toast.makeText(context, context.getText(EditorStringIds.editor_no_select), Toast.LENGTH_SHORT).show();
                pairSelected = false;
            }
        }
        return false;
    }

    public void changeShape(CollageItem<ShapeCell> value, boolean force) {
        // Path shapes force the outer border to 0. previousOuterBorder is saved only when coming
        // from a non-path shape, so going from path to path does not overwrite it. For example,
        // outer 12 becomes 0 for a path, and returns to 12 for the next quadrangle.
        boolean wasPath = shape != null && shape.getShapeType() == ShapeType.PATH;
        this.shape = value;
        this.isRectangular = value.isRectangular();
        // path shapes have no outer border; the previous one is restored for other shapes
        if (shape.getShapeType() == ShapeType.PATH) {
            if (!wasPath) previousOuterBorder = outerBorder;
            outerBorder = 0;
        } else {
            outerBorder = previousOuterBorder;
        }
        // With no images loaded, only the shape and border fields change.
        if (imageUris.size() > 0) {
            List<ShapeCell> cells = this.shape.getCells();
            int count = imageUris.size();
            // The new shape must have exactly one cell per image. Otherwise this throws after
            // shape and outerBorder have already changed.
            if (cells.size() != count)
                throw new InflateException("deSerialize CollageLayer failed:[Shape.size != element.Size]");
            // A laid-out layer with matching counts reuses its elements: each cell is reset and
            // given the current borders, and force chooses replaceCell over applyCell. Otherwise
            // fresh elements are built, and the next layout pass gives them their borders.
            if (isLaidOut() && (elements.size() == cells.size())) {
                for (int i = 0; i < count; i++) {
                    LayerElement ele = elements.get(i);
                    ShapeCell sc = cells.get(i);
                    sc.reset();
                    sc.setOuterBorder(outerBorder);
                    sc.setInnerBorder(innerBorder);
                    sc.setFilletBorder(filletBorder);
                    if (force) {
                        ele.replaceCell(cells.get(i), value.isRectangular());
                    } else {
                        ele.applyCell(cells.get(i), value.isRectangular());
                    }
                }
                this.invalidateView();
            } else {
                elements.clear();

                for (int i = 0; i < count; i++) {
                    ShapeCell sc = cells.get(i);
                    sc.reset();
                    LayerElement ele = new LayerElement(this, sc);
                    ele.setImageUri(imageUris.get(i));
                    elements.add(ele);
                }
            }
        }
    }

    public void clearHighlights() {
        if (elements != null) {
            for (LayerElement ele : elements) {
                ele.setHighlighted(false);
            }
        }

    }

    /**
     * Any element in state 8 becomes 32 and has the change applied. activeElement is cleared only
     * when such an element is found.
     */
    public void resetSelection() {
        if (elements != null) {
            for (LayerElement ele : elements) {
                if (ele.getState() == 8) {
                    ele.setState(32);
                    ele.applyState();
                    activeElement = null;
                }
            }
        }
        this.pairSelected = false;
    }

    public boolean isPairSelected() {
        return pairSelected;
    }

    public void setPairSelected(boolean value) {
        pairSelected = value;
    }

    public void refreshElements() {
        for (LayerElement ele : elements) {
            ele.refresh();
        }
    }

    /**
     * Only the active element gets applyState. The others receive the new state without it.
     */
    public void updateSelectionStates() {
        for (LayerElement ele : elements) {
            if (ele == activeElement) {
                activeElement.setState(8);
                activeElement.setPairHighlighted(false);
                activeElement.applyState();
            } else {
                ele.setState(32);
                ele.setPairHighlighted(false);
            }
        }
    }

    @Override
    public ShapeType getShapeType() {
        return shape != null ? shape.getShapeType() : null;
    }

    // state 8 marks the selected element, 32 the others
    public final boolean selectAt(float x, float y) {
        // The scan runs from the last element to the first, so where cells overlap, the one drawn
        // last is hit. Only the first hit acts; every other element is set to 32. A double tap on
        // a hit clears that element's selection and returns at once, but only when a callback is
        // set. A single tap on a new element makes it active and the previous active one the pair,
        // and a tap on the active element deselects it. The result says whether any element was
        // hit.
        boolean pick = false;
        int count = elements.size();
        for (int i = count - 1; i >= 0; i--) {
            LayerElement ele = elements.get(i);
            if (!pick) {
                pick = ele.contains(x, y);
                if (pick) {
                    // Returning here leaves the elements below the hit unvisited, so their states
                    // stay unchanged.
                    if (isDoubleTap) {
                        if (callback != null) {
                            ele.clearSelection();
                            callback.onElementToggled(ele, false);
                            if (activeElement != null) {
                                activeElement.setState(32);
                                activeElement = null;
                            }
                        }
                        return pick;
                    } else {
                        if (activeElement != ele) {
                            if (pairedElement != activeElement) {
                                pairedElement = activeElement;
                            }
                            activeElement = ele;
                            ele.setState(8);
                            if (activeElement != null) {
                                if (callback != null) {
                                    callback.onElementToggled(activeElement, true);
                                }
                            }
                        } else {
                            if (activeElement != null) {
                                if (callback != null) {
                                    callback.onElementToggled(activeElement, false);
                                }
                            }
                            activeElement = null;
                            pairSelected = false;
                            ele.setState(32);
                        }
                    }
                } else {
                    ele.setState(32);
                }
            } else {
                ele.setState(32);
            }
        }
        return pick;
    }

    public void mirrorSelected(Mirror mirrorType) {
        if (activeElement != null) {
            activeElement.applyMirror(mirrorType);
            this.invalidateView();
        }
    }

    /**
     * Looks for an element whose own state is 8, not at activeElement, so the two can differ after
     * selectTouched.
     */
    public boolean hasActiveElement() {
        if (elements != null) {
            for (LayerElement ele : elements) {
                if (ele.getState() == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasMovableElement() {
        if (elements != null) {
            for (LayerElement ele : elements) {
                if (ele.isMovable()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void dragNodeVertical(ShapeNode node, float dY) {
        // Steps larger than 60 px in one event are ignored as jumps.
        if (Math.abs(dY) > 60.0F) {
            return;
        }
        boolean blocked = false;

        // an element at its minimum height blocks a move that would shrink it further
        for (LayerElement ele : elements) {
            RectF elementBox = ele.getBounds();
            float h = elementBox.bottom - elementBox.top;
            PointF orgBox = node.getPosition();
            if (h <= 60.0F) {
                if ((orgBox.y == elementBox.top && dY > 0) || (orgBox.y == elementBox.bottom && dY < 0)) {
                    blocked = true;
                    break;
                }
            }
        }
        if (blocked) return;
        ShapeNode target;
        ShapeLink join = node.getLink();
        if (join != null && shape != null) {
            int other = join.getTargetId();
            target = shape.findElement(other, ShapeNode.class);
            if (target != null) {
                // When the link direction is 1, every node linked to the target moves. Otherwise
                // only this node and its target move, each by the same dY.
                if (join.getDirection() == 1) {
                    for (Integer id : target.getLinkedIds()) {
                        ShapeNode n = (ShapeNode) shape.getElementMap(ShapeNode.class).get(id);
                        if (n != null) {
                            n.offsetY(dY, true);
                        }
                    }
                } else {
                    node.offsetY(dY, true);
                    target.offsetY(dY, true);
                }
            }
        }
    }

    @Override
    public void dragNodeHorizontal(ShapeNode node, float dX) {
        // This mirrors dragNodeVertical on the x axis with the same 60 px limits. The shape must
        // not be null once a link is found.
        if (Math.abs(dX) > 60.0F) {
            return;
        }
        boolean blocked = false;

        // an element at its minimum width blocks a move that would shrink it further
        for (LayerElement ele : elements) {
            RectF elementBox = ele.getBounds();
            float w = elementBox.right - elementBox.left;
            PointF orgBox = node.getPosition();
            if (w <= 60.0F) {
                if ((orgBox.x == elementBox.left && dX > 0) || (orgBox.x == elementBox.right && dX < 0)) {
                    blocked = true;
                    break;
                }
            }
        }
        if (blocked) return;
        ShapeNode target;
        ShapeLink join = node.getLink();
        if (join != null) {
            int other = join.getTargetId();
            target = shape.findElement(other, ShapeNode.class);
            if (target != null) {
                if (join.getDirection() == 1) {
                    for (Integer id : target.getLinkedIds()) {
                        ShapeNode n = (ShapeNode) shape.getElementMap(ShapeNode.class).get(id);
                        if (n != null) {
                            n.offsetX(dX, true);
                        }
                    }
                } else {
                    node.offsetX(dX, true);
                    target.offsetX(dX, true);
                }
            }
        }
    }

    /**
     * dy is subtracted from the event's y before hit testing. Every element under the point is set
     * to 8. A hit other than the active element becomes pairedElement and sets pairSelected, and
     * the last such hit wins. The active element is never reset to 32 here.
     */
    public boolean selectTouched(MotionEvent e, float dy) {
        float pointX = e.getX();
        float pointY = e.getY() - dy;
        pairSelected = false;
        for (LayerElement ele : elements) {
            if (ele.contains(pointX, pointY)) {
                ele.setState(8);
                if (ele == activeElement) {
                    ele.setPairHighlighted(false);
                } else {
                    pairSelected = true;
                    ele.setPairHighlighted(true);
                    if (pairedElement != ele) {
                        pairedElement = ele;
                    }
                }
            } else {
                if (ele != activeElement) {
                    ele.setState(32);
                    ele.setPairHighlighted(false);
                }
            }
        }
        return pairSelected;
    }

    @Override
    public void onStepApplied(Uri uri) {
        // Only completions on the active element's image count, and only while a replacement is
        // pending. For example, with lastStepCount 2 the second call reports the URI through
        // onImageUri and resets the counters and the flag.
        if (activeElement != null && uri.equals(activeElement.getImageUri()) && pendingUpdate) {
            stepCounter++;
            if (stepCounter == lastStepCount) {
                if (callback != null && lastStepCount > 0) {
                    callback.onImageUri(uri);
                    stepCounter = 0;
                    lastStepCount = 0;
                    pendingUpdate = false;
                }
            }
        }
    }

    /**
     * While one element is being transformed, the others are set to state 16 and the layer stops
     * taking touch. onElementEnd puts them back to 32 and turns touch on again.
     */
    @Override
    public void onElementFocused(LayerElement element) {
        inTransform = true;
        int size = this.elements.size();
        for (int i = size - 1; i >= 0; i--) {
            LayerElement element2 = this.elements.get(i);
            if (element2 != element) {
                element2.setState(16);
            }
        }
        this.setTouchEnabled(false);
    }

    @Override
    public void onElementEnd(LayerElement element) {
        inTransform = false;
        int size = this.elements.size();
        for (int i = size - 1; i >= 0; i--) {
            LayerElement element2 = this.elements.get(i);
            if (element2 != element) {
                element2.setState(32);
            }
        }
        this.setTouchEnabled(true);
    }

    @Override
    public int getTitleId() {
        return EditorStringIds.editor_collage;
    }

    public String getLayerType() {
        return "COLLAGE";
    }

    @Override
    public boolean checkSize(boolean isHor) {
        return checkMinSize(isHor);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void setState(int mode) {
        this.state = mode;
        if (mode != 8) {
            activeElement = null;
        }
    }

    @Override
    public int getMode() {
        return state;
    }

    @Override
    public void draw(Canvas canvas) {
        // All elements are drawn before any foreground, so no element's content covers another's
        // foreground. Restoring to the saved count undoes any canvas saves the elements leave
        // open.
        int cp = canvas.getSaveCount();
        for (EditorElement ele : elements) {
            ele.draw(canvas);
        }
        for (EditorElement ele : elements) {
            ele.drawForeground(canvas);
        }
        canvas.restoreToCount(cp);
    }

    @Override
    public void drawOverlays(Canvas canvas) {
        for (EditorElement ele : elements) {
            ele.drawContent(canvas);
        }
    }

    @Override
    public boolean applyBounds(boolean init, float dx, float dy, float dz, float deltaDegrees, Matrix matrix, boolean unused) {
        super.applyBounds(init, dx, dy, dz, deltaDegrees, matrix, unused);
        if (init) {
            if (needsRescale) {
                needsRescale = false;
                if (outerBorder > 0 || innerBorder > 0) {
                    float offW = getWidth() / layerWidth;
                    float offH = getHeight() / layerHeight;
                    float max = Math.max(offW, offH);
                    outerBorder = (int) (outerBorder * max);
                    innerBorder = (int) (innerBorder * max);
                    filletBorder = (int) (filletBorder * max);
                }
            }
            for (LayerElement ele : elements) {
                ele.setDirty(true);
                ele.setOuterBorder(outerBorder);
                ele.setInnerBorder(innerBorder);
                ele.setFilletBorder(filletBorder);
                ele.layout(true, dx, dy, dz, deltaDegrees, matrix, unused);
            }
            layerWidth = getWidth();
            layerHeight = getHeight();
        }
        // layoutConsumed is returned here without being reset.
        return layoutConsumed;
    }

    @Override
    public boolean layoutBounds(RectF viewBounds, RectF contentBounds, RectF visibleBounds, boolean flipY) {
        super.layoutBounds(viewBounds, contentBounds, visibleBounds, flipY);
        if (needsRescale) {
            needsRescale = false;
            if (outerBorder > 0 || innerBorder > 0) {
                float offW = getWidth() / layerWidth;
                float offH = getHeight() / layerHeight;
                float max = Math.max(offW, offH);
                outerBorder = (int) (outerBorder * max);
                innerBorder = (int) (innerBorder * max);
                filletBorder = (int) (filletBorder * max);
            }
        }
        for (LayerElement ele : elements) {
            ele.setDirty(true);
            ele.setOuterBorder(outerBorder);
            ele.setInnerBorder(innerBorder);
            ele.setFilletBorder(filletBorder);
            ele.layoutBounds(viewBounds, contentBounds, visibleBounds, flipY);
        }
        layerWidth = getWidth();
        layerHeight = getHeight();
        boolean consumed = layoutConsumed;
        layoutConsumed = true;
        return consumed;
    }


    @Override
    public boolean onDown(MotionEvent e2) {
        // Captures the rotation that onRotate adds to, turns touch back on, and forwards the event
        // to the active element. It always returns false.
        if (activeElement != null) {
            rotationBase = activeElement.getRotation();
            setTouchEnabled(true);
            activeElement.onTouchEvent(e2);
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // a tap within 300 ms of the previous one counts as a double tap
        if (System.currentTimeMillis() - lastTapTime > 300) {
            isDoubleTap = false;
        } else {
            isDoubleTap = true;
        }
        // lastTapTime is stamped after selectAt runs, so the gap is measured from the end of the
        // previous tap's handling. For example, taps 250 ms apart count as a double tap, and taps
        // 400 ms apart do not.
        boolean selected = selectAt(e.getX(), e.getY());
        lastTapTime = System.currentTimeMillis();
        return selected;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Android reports scroll distances as the previous position minus the current one, so they
        // are negated to move the element with the finger. The move happens only while the pointer
        // is inside the active element.
        if (activeElement != null) {
            if (activeElement.contains(e2.getX(), e2.getY())) {
                activeElement.postTranslate(-distanceX, -distanceY);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (activeElement != null) {
            // Each event's factor is applied on top of the element's current scale, so a pinch
            // compounds across events.
            float scale = detector.getScaleFactor();
            activeElement.postScale(scale, scale);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        float pointX = e.getX();
        float pointY = e.getY();
        if (callback != null) {
            if (activeElement != null) {
                if (activeElement.contains(pointX, pointY)) {
                    callback.onTouch(e);
                } else {
                    selectAt(pointX, pointY);
                    callback.onTouch(e);
                }
            }
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onRotate(ScaleInfo rotationGesture) {
        if (activeElement != null) {
            // The angle is added to the rotation captured in onDown rather than to the current
            // rotation, so repeated events do not accumulate.
            float degrees = rotationBase + rotationGesture.getAngle();
            activeElement.setRotation(degrees);
            return true;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Forwards the event to the active element when there is one, and reports the event as
        // handled in every case.
        if (activeElement != null) {
            activeElement.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public List<FilterItem> getMergedElements(List<HistoryRecord> list, boolean horizontal, boolean vertical) {
        return null;
    }

    @Override
    public List<FilterItem> getFilteredElements(List<FilterParams> parent, FlipState values) {
        List<FilterItem> result = new ArrayList<>();
        for (LayerElement ele : elements) {
            FilterItem fi = new FilterItem(PipeType.Preview, 2);
            fi.setUri(ele.getImageUri());
            fi.setFlipVertical(values.getVertical());
            fi.setFilterParams(parent);
            fi.setFlipHorizontal(values.getHorizontal());
            fi.setListener(ele);
            result.add(fi);
        }
        return result;
    }

    /** The collage's touch flag is on while taps, drags and pinches go through the editor's gestures (off while a divider is dragged). */
    @Override
    public boolean isTouchPassThrough() {
        return isTouchEnabled();
    }

    public void setCallback(EditorTouchListener cb) {
        this.callback = cb;
    }

    /** The editor area the layout is loaded for, the layout's name, and whether it is being edited. */
    public int viewWidth, viewHeight;
    public String layoutName;
    public boolean editing;

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public void onGestureMotion(MotionEvent event) {

    }

    @Override
    public List<HistoryItem> getElements() {
        List<HistoryItem> result = new ArrayList<>();
        for (LayerElement ele : elements) {
            HistoryItem op = ele.getHistoryItem();
            if (op != null) {
                result.add(op);
            }
        }
        return result;
    }

    @Override
    public LayerPipeline createPreviewPipe() {
        LayerPipeline pipeline = new LayerPipeline(PipeType.Preview);
        int total = elements.size();
        for (int offset = 0; offset < total; offset++) {
            LayerElement ele = elements.get(offset);
            ele.setDirty(true);
            FilterItem filterItem = new FilterItem(PipeType.Preview, 1);
            filterItem.setUri(ele.getImageUri());
            filterItem.setTag("collage");
            filterItem.setListener(ele);
            filterItem.setFilterParams(filters);
            pipeline.add(filterItem);
        }
        layoutConsumed = false;
        return pipeline;
    }
}
