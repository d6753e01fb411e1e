/*
 * Keeps one shape element per image URI, each bound to one path of a SplicingShape template, and
 * sends taps, scrolls, scale and rotate gestures to the currently selected element. setImages,
 * setShape and deserializeElements build or rebind those elements in path order, and each requires
 * the shape's path count to equal the number of URIs or JSON entries. The selection fields, the
 * element states 8 and 32, and the swap flags are shared by the gesture handlers, selectTouched,
 * swapSelected, replaceImage and removeSelected. Layout widths come from element sizes scaled by
 * the layer bounds' width over the shape width, and are reported through the listener once image
 * loads complete.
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
import android.view.ScaleGestureDetector;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.layers.elements.ShapeElement;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.Mirror;
import app.editor.ElementGestureListener;
import app.editor.ElementListProvider;
import app.editor.model.FlipState;
import app.filter.FilterParams;
import history.EffectStack;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.FilterItem;
import imageedit.LayerPipeline;
import imageedit.PipeGroup;
import geometry.DefaultRects;
import saveName.ScaleInfo;
import effects.EffectProcessor;
import splicing.ShapePath;
import splicing.SplicingImage;
import splicing.SplicingImageFactory;
import splicing.SplicingShape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SplicingLayer extends BaseLayer<LayerPipeline, List<PipeGroup>> implements ElementListProvider, ShapeElement.ShapeListener {

    /**
     * Window in milliseconds: onSingleTapUp treats a tap that lands within 300 ms of the previous
     * tap as a double tap, which selectAt then handles differently.
     */
    private static final int DOUBLE_TAP_TIME = 300;
    public long lastTapTime;
    public ElementGestureListener listener;
    public boolean isDoubleTap = false;
    /**
     * Starts true, and swapSelected and isSwapEnabled read it; swapSelected, removeSelected and
     * selectTouched clear it, and selectTouched sets it again only when a different element is
     * touched.
     */
    public boolean swapPending = true;
    /**
     * Set by replaceImage; while it is true, onImageLoaded reports the layout on every load
     * instead of waiting for all URIs.
     */
    public boolean replacing = false;
    /**
     * Returned by applyBounds and updateBounds; deserializeElements and createPreviewPipe clear
     * it.
     */
    public boolean needsRedraw = true;
    public boolean useTemplates = false;
    public boolean parsed = false;
    public boolean previewAllowed = true;
    public boolean touchInside = true;
    public boolean swapped = false;
    /**
     * Holds the previously selected element, or the element touched in swap mode; swapSelected
     * exchanges it with selectedElement.
     */
    public ShapeElement secondaryElement;
    public ShapeElement selectedElement;
    public List<ShapeElement> elements;
    public SplicingShape shape;
    /**
     * Counts image loads since the last layout report; setShape and onImageLoaded reset it to
     * zero.
     */
    public int pendingCount = 0;

    /**
     * Kept in shape units while elements are built: the last image's spacing and the shape
     * padding, which getScaledSpacing and getScaledPadding convert to view units.
     */
    public float lastSpacing = 0;
    public float lastPadding = 0;
    /**
     * Element angle captured in onDown; onRotate adds the gesture angle to it.
     */
    public float touchOffset = 0;

    /**
     * Starts as a copy of the default bounds and is replaced in updateBounds; its width divided by
     * the shape width is the scale ratio used by the layout maths.
     */
    public final RectF bounds = new RectF(DefaultRects.DEFAULT_BOUNDS);
    public List<Uri> imageUris = new ArrayList<>();
    public List<FilterParams> filters = new ArrayList<>();

    public int type = 0;
    public Context context;

    public SplicingLayer(Context context, EditorView2 view) {
        super(context, view);
        this.context = context;
        elements = new ArrayList<>();
        // Touch stays off until selectAt leaves an element selected.
        setTouchEnabled(false);
    }

    public void setListener(ElementGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the URI list. If a shape is set, it rebuilds one element per URI from the shape's
     * paths, pairing path i, image i and URI i. If the path count differs from the URI count, it
     * throws InflateException after the URI list has already been replaced. With no shape, only
     * the URIs are stored.
     */
    public void setImages(List<Uri> uriList) {
        imageUris.clear();
        imageUris.addAll(uriList);
        if (shape != null) {
            List<ShapePath> paths = shape.getPaths();
            List<SplicingImage> images = shape.getImages();
            int c = imageUris.size();
            if (paths.size() != c) {
                throw new InflateException("deSerialize SplicingHelper failed:[Shape.size != element.Size]");
            }
            elements.clear();
            for (int i = 0; i < c; i++) {
                ShapePath path = paths.get(i);
                path.reset();
                ShapeElement element = new ShapeElement(this, path);
                // Per-image spacing and borders apply only in non-template mode when the shape has
                // images. images.get(i) then needs at least as many images as URIs; otherwise the
                // List contract throws IndexOutOfBoundsException.
                if (images != null && !useTemplates && images.size() > 0) {
                    SplicingImage image = images.get(i);
                    element.setImage(image);
                    float spacing = image.getSpacing();
                    element.setImageSpacing(spacing);
                    element.setShapeSpacing(shape.getSpacing());
                    element.setBorderWidth(shape.getWidth());
                    // Only the last image's values are kept. For example, with three images
                    // lastSpacing ends up as images.get(2).getSpacing().
                    if (i == images.size() - 1) {
                        lastSpacing = spacing;
                        lastPadding = shape.getPadding();
                    }
                } else {
                    // An element without image data is made non-interactive.
                    element.setInteractive(false);
                }
                element.setUri(imageUris.get(i));
                element.setTemplateMode(useTemplates);
                element.setIndex(i);
                elements.add(element);
            }
        }
    }

    /**
     * Does nothing beyond zeroing pendingCount when a shape with the same id is already set. The
     * new shape must be non-null, because getId is called on it. Elements are rebuilt only when
     * URIs already exist; otherwise setImages builds them later.
     */
    public void setShape(SplicingShape shape, boolean ready) {
        this.pendingCount = 0;
        if (this.shape == null || this.shape.getId() != shape.getId()) {
            this.shape = shape;
            useTemplates = shape.isTemplate();
            if (imageUris.size() > 0) {
                List<ShapePath> paths = this.shape.getPaths();
                List<SplicingImage> images = this.shape.getImages();
                int c = imageUris.size();
                if (paths.size() != c) {
                    throw new InflateException("deSerialize SplicingHelper failed:[Shape.size != element.Size]");
                }
                // When the layer is laid out and the element count already matches, the existing
                // elements and their URIs are kept and rebound to the new paths; otherwise the
                // elements are recreated from the URI list.
                if (isLaidOut() && elements.size() == paths.size()) {
                    for (int i = 0; i < c; i++) {
                        ShapeElement element = elements.get(i);
                        ShapePath path = paths.get(i);
                        if (images != null && !useTemplates && images.size() > 0) {
                            SplicingImage image = images.get(i);
                            element.setImage(image);
                            float spacing = image.getSpacing();
                            element.setImageSpacing(spacing);
                            element.setShapeSpacing(this.shape.getSpacing());
                            element.setBorderWidth(this.shape.getWidth());
                            if (i == images.size() - 1) {
                                lastSpacing = spacing;
                                lastPadding = this.shape.getPadding();
                            }
                        } else {
                            element.setInteractive(false);
                        }
                        path.reset();
                        element.refreshLayout();
                        element.setIndex(i);
                        element.setTemplateMode(useTemplates);
                        element.setReady(true);
                        element.setPath(paths.get(i));
                    }
                } else {
                    elements.clear();
                    for (int i = 0; i < c; i++) {
                        ShapePath path = paths.get(i);
                        path.reset();
                        ShapeElement element = new ShapeElement(this, path);
                        element.setUri(imageUris.get(i));
                        if (images != null && !useTemplates && images.size() > 0) {
                            SplicingImage image = images.get(i);
                            element.setImage(image);
                            float spacing = image.getSpacing();
                            element.setImageSpacing(spacing);
                            element.setShapeSpacing(this.shape.getSpacing());
                            element.setBorderWidth(this.shape.getWidth());
                            if (i == images.size() - 1) {
                                lastSpacing = spacing;
                                lastPadding = this.shape.getPadding();
                            }
                        } else {
                            element.setInteractive(false);
                        }
                        element.setIndex(i);
                        element.refreshLayout();
                        element.setReady(true);
                        element.setTemplateMode(useTemplates);
                        this.elements.add(element);
                    }
                }
                // With ready false, or in template mode, the layout is not reported here;
                // onImageLoaded reports it after the loads finish. The reported width is the layer
                // width together with the padded total from calcTotalWidth.
                if (listener != null && !useTemplates && ready) {
                    float width = bounds.width();
                    float scaledWidth = calcTotalWidth(imageUris.size(), true);
                    listener.onLayoutChanged(width, scaledWidth, elements);
                }
                refreshElements();
            }
        }
    }

    @Override
    public List<FilterItem> getMergedElements(List<HistoryRecord> historyId, boolean isBasicPipe, boolean isLast) {
        return null;
    }

    @Override
    public List<HistoryItem> getElements() {
        List<HistoryItem> historyItems = new ArrayList<>();
        for (ShapeElement element : elements) {
            HistoryItem item = element.getHistoryItem();
            if (item != null) {
                historyItems.add(item);
            }
        }
        return historyItems;
    }

    /**
     * Copies the given parameters; createPreviewPipe attaches this list to every preview item.
     */
    public void setFilters(List<FilterParams> filterParams) {
        if (filters != null) {
            filters.clear();
            filters.addAll(filterParams);
        }
    }

    // Element state 8 marks the selected element, 32 an unselected one.
    public final boolean selectAt(float x, float y) {
        // Scans from the last element to the first, so the element drawn on top wins a hit.
        // Elements checked before the hit, and those below it, are set to 32. A double tap on a
        // hit starts editing, reports it with false and drops the selection only when a listener
        // is set, and leaves lower elements unchanged. A single tap on a new element makes the old
        // selection secondary and selects the new one; tapping the selected element deselects it.
        boolean hit = false;
        for (int i = elements.size() - 1; i >= 0; i--) {
            ShapeElement element = elements.get(i);
            if (!hit) {
                hit = element.hitTest(x, y);
                if (hit) {
                    if (isDoubleTap) {
                        if (listener != null) {
                            element.startEditing();
                            listener.onElementSelected(element, false);
                            if (selectedElement != null) {
                                selectedElement.setState(32);
                                selectedElement = null;
                            }
                        }
                        break;
                    } else {
                        if (selectedElement != element) {
                            if (secondaryElement != selectedElement) {
                                secondaryElement = selectedElement;
                            }
                            selectedElement = element;
                            element.setState(8);
                            if (selectedElement != null && listener != null) {
                                listener.onElementSelected(selectedElement, true);
                            }
                        } else {
                            if (selectedElement != null && listener != null) {
                                listener.onElementSelected(selectedElement, false);
                            }
                            selectedElement = null;
                            element.setState(32);
                        }
                    }
                } else {
                    element.setState(32);
                }
            } else {
                element.setState(32);
            }
        }
        // Touch is enabled once anything is selected; this method never disables it again.
        if (selectedElement != null) {
            setTouchEnabled(true);
        }
        return hit;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (selectedElement != null) {
            if (selectedElement.isMovable()) {
                touchInside = selectedElement.hitTest(e.getX(), e.getY());
            }
            touchOffset = selectedElement.getAngle();
            selectedElement.onTouchEvent(e);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (selectedElement != null) {
            if ((touchInside = selectedElement.hitTest(e2.getX(), e2.getY())) && useTemplates) {
                selectedElement.translate(-distanceX, -distanceY);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        if (elements != null && elements.size() <= 1 && listener != null) {
            listener.onEmptyTap();
        } else {
            if (listener != null) {
                touchInside = true;
                if (selectedElement != null && selectedElement.hitTest(x, y)) {
                    listener.onElementLongPress(e);
                } else {
                    selectAt(x, y);
                    listener.onElementLongPress(e);
                    if (selectedElement != null) {
                        selectedElement.setState(8);
                    }
                }
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (System.currentTimeMillis() - lastTapTime <= DOUBLE_TAP_TIME) {
            isDoubleTap = true;
        } else {
            isDoubleTap = false;
        }
        final boolean touched = selectAt(e.getX(), e.getY());
        lastTapTime = System.currentTimeMillis();
        if (selectedElement == null || !touched) {
            if (listener != null) {
                listener.onEmptyTap();
            }
        }
        if (selectedElement != null) {
            touchInside = true;
        }
        return touched;
    }

    @Override
    public boolean onUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (selectedElement != null) {
            selectedElement.onTouchEvent(e);
        }
        return false;
    }

    @Override
    public int getDefaultMode() {
        return 0;
    }

    public String getLayerName() {
        return "SplicingLayer";
    }

    @Override
    public int getState() {
        return type;
    }

    @Override
    public void setState(int type) {
        this.type = type;
        if (type != 8) {
            selectedElement = null;
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void draw(Canvas canvas) {
        int restoreCount = canvas.getSaveCount();
        for (EditorElement element : elements) {
            element.draw(canvas);
        }
        for (EditorElement element : elements) {
            element.drawForeground(canvas);
        }
        canvas.restoreToCount(restoreCount);
    }

    @Override
    public boolean applyBounds(boolean changed, float l, float t, float r, float b, Matrix matrix, boolean hasMatrix) {
        super.applyBounds(changed, l, t, r, b, matrix, hasMatrix);
        if (changed) {
            for (ShapeElement element : elements) {
                element.transform(true, l, t, r, b, matrix, hasMatrix);
            }
        }
        return needsRedraw;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        if (selectedElement != null && useTemplates) {
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            selectedElement.scale(scaleFactor, scaleFactor);
            return true;
        }
        return false;
    }

    @Override
    public boolean onRotate(ScaleInfo info) {
        if (selectedElement != null && useTemplates) {
            float angle = info.getAngle() + touchOffset;
            selectedElement.rotate(angle);
            return true;
        }
        return false;
    }

    @Override
    public void onImageLoaded(Uri uri, int index, float ratio) {
        // The uri, index and ratio arguments are not used. After a report, previewAllowed stays
        // false, and isPreviewAllowed returns that.
        pendingCount++;
        // && binds tighter than ||, so while replacing is set every load fires the layout
        // callback when a listener is set. Otherwise it fires only when the load count reaches the
        // number of URIs, in non-template mode with a listener set. The count then restarts at zero.
        if ((imageUris != null && pendingCount == imageUris.size() && !useTemplates || replacing) && listener != null) {
            float scaledWidth = calcTotalWidth(imageUris.size(), true);
            listener.onLayoutChanged(bounds.width(), scaledWidth, this.elements);
            pendingCount = 0;
            previewAllowed = false;
        }
    }

    /**
     * Acts only in swap mode with both a selected and a secondary element. When swapWith succeeds,
     * each element gets the effect stack loaded for its URI, and the two URIs change places in
     * imageUris. For example, [a, b, c] with selected a and secondary c becomes [c, b, a]. A URI
     * missing from the list leaves its index at 0. Whether or not the swap succeeds, the secondary
     * border colour is reset, swap mode ends and history is reapplied.
     */
    public boolean swapSelected(IController activity) {
        if (swapPending && secondaryElement != null && selectedElement != null) {
            swapped = true;
            if (selectedElement.swapWith(secondaryElement)) {
                EffectStack stack = activity.loadBitmap(selectedElement.getUri());
                EffectStack stack2 = activity.loadBitmap(secondaryElement.getUri());
                stack.attach(selectedElement);
                stack2.attach(secondaryElement);
                int leftIndex = 0;
                int rightIndex = 0;
                for (int i = 0; i < imageUris.size(); i++) {
                    if (selectedElement.getUri().equals(imageUris.get(i))) {
                        leftIndex = i;
                    }
                    if (secondaryElement.getUri().equals(imageUris.get(i))) {
                        rightIndex = i;
                    }
                }
                Collections.swap(imageUris, leftIndex, rightIndex);
            }
            int color = context.getResources().getColor(ColorIds.editor_color_bolder);
            secondaryElement.setStrokeColor(color);
            secondaryElement = null;
            swapPending = false;
            refreshElements();
            return true;
        }
        swapPending = false;
        return false;
    }

    /**
     * Every touched element gets state 8. Touching the current selection only clears its highlight
     * and leaves swap mode off. Touching another element highlights it, makes it the secondary
     * element and turns swap mode on; with overlapping hits, the last one in the list becomes
     * secondary. Untouched elements other than the selection are reset.
     */
    public boolean selectTouched(float x, float y) {
        swapPending = false;
        for (ShapeElement element : elements) {
            if (element.hitTest(x, y)) {
                element.setState(8);
                if (element == selectedElement) {
                    element.setSelected(false);
                } else {
                    swapPending = true;
                    element.setSelected(true);
                    if (secondaryElement != element) {
                        secondaryElement = element;
                    }
                }
            } else {
                if (element != selectedElement) {
                    element.setState(32);
                    element.setSelected(false);
                }
            }
        }
        return swapPending;
    }

    @Override
    public boolean updateBounds(RectF current, RectF previous, RectF imageBounds, boolean insideCycle) {
        super.updateBounds(current, previous, imageBounds, insideCycle);
        for (ShapeElement element : elements) {
            element.updateBounds(current, previous, imageBounds, insideCycle);
        }
        bounds.set(current);
        return needsRedraw;
    }

    /**
     * Recycles every element in state 8 and sets it back to 32. secondaryElement is left as it is.
     */
    public void removeSelected() {
        if (elements != null) {
            for (ShapeElement element : elements) {
                if (element.getState() == 8) {
                    element.setState(32);
                    element.recycle();
                    selectedElement = null;
                }
            }
        }
        swapPending = false;
    }

    /**
     * Resets every element's state, editing flag and highlight. secondaryElement is not cleared.
     */
    public void clearSelection() {
        if (elements != null) {
            for (ShapeElement element : elements) {
                element.setState(32);
                element.setEditing(false);
                element.setSelected(false);
            }
            if (selectedElement != null) {
                selectedElement = null;
            }
        }
    }

    /**
     * Reads the splicing template of saved JSON or of a bundled template: Width, Height,
     * isUseTemplates and "Layout" (required), with its "PathShape" and "Image" arrays.
     */
    public static SplicingShape readShape(JSONObject object) {
        // getIntValue and getBooleanValue return 0 and false for absent keys, so only Layout is
        // enforced as required.
        int width = object.getIntValue("Width");
        int height = object.getIntValue("Height");
        boolean useTemplates = object.getBooleanValue("isUseTemplates");
        JSONObject shapeObject = object.getJSONObject("Layout");
        if (shapeObject == null) {
            throw new InflateException("deSerialize SplicingLayer failed by no layout.");
        }

        int id = shapeObject.getIntValue("Id");
        String iconPath = shapeObject.getString("Icon");
        JSONArray pathShape = shapeObject.getJSONArray("PathShape");
        // The shape takes the template width and height from the top level and its id and icon
        // from Layout.
        SplicingShape shape = new SplicingShape(id);
        shape.setWidth(width);
        shape.setHeight(height);
        shape.setIcon(iconPath);
        shape.setTemplateUse(useTemplates);

        if (pathShape != null) {
            // The count is stored as text; for example, four paths give "4".
            shape.setPathCount("" + pathShape.size());
            for (int j = 0; j < pathShape.size(); j++) {
                JSONObject pathObject = pathShape.getJSONObject(j);
                int pathId = pathObject.getIntValue("Id");
                String pathString = pathObject.getString("Path");
                // Each path is parsed against the template width and height. Array order is kept
                // in the list, which the element builders pair with URI index i, and each path is
                // also stored by its id.
                ShapePath path = new ShapePath(pathId, pathString, width, height);
                shape.addPath(path);
                shape.putPath(pathId, path);
            }
        }

        JSONArray imageArray = shapeObject.getJSONArray("Image");
        if (imageArray != null) {
            for (int j = 0; j < imageArray.size(); j++) {
                JSONObject imageObject = imageArray.getJSONObject(j);
                // Images are built in array order, so image j belongs with path j when elements
                // are created.
                SplicingImage image = SplicingImageFactory.create(imageObject);
                shape.addImage(image);
                shape.putPath(image.getId(), image);
            }
        }

        return shape;
    }

    /**
     * Clears needsRedraw and sets parsed even when object is null, in which case it returns null.
     * Each JSON entry is paired with the path at the same index and, in non-template mode, with
     * the image at that index. The entry's own deserialize gives one PipeGroup per element,
     * returned in order. URIs and elements are appended to the existing lists without clearing
     * them.
     */
    public List<PipeGroup> deserializeElements(JSONObject object, PipeType type) {
        needsRedraw = false;
        parsed = true;
        if (object != null) {
            this.shape = readShape(object);
            useTemplates = this.shape.isTemplate();

            JSONArray jsonArray = object.getJSONArray("SplicingElement");
            // readShape either returns a shape or throws, so this fails when the SplicingElement
            // array is absent.
            if (this.shape == null || jsonArray == null) {
                throw new InflateException("deSerialize SplicingLayer failed!");
            } else {
                List<ShapePath> paths = this.shape.getPaths();
                int c = jsonArray.size();
                if (paths.size() != c) {
                    throw new InflateException("deSerialize SplicingLayer failed:[Shape.size != element.Size]");
                }

                List<PipeGroup> pipeGroups = new ArrayList<>();
                for (int i = 0; i < c; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ShapePath path = paths.get(i);
                    ShapeElement element = new ShapeElement(this, path);
                    element.setReady(true);
                    if (this.shape.getImages() != null && !useTemplates) {
                        element.setImage((SplicingImage) this.shape.getImages().get(i));
                    }
                    pipeGroups.add(element.deserialize(jsonObject, type));
                    imageUris.add(element.getUri());
                    elements.add(element);
                }
                return pipeGroups;
            }
        }
        return null;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER");
        writer.value(getLayerName());
        writer.name("Width");
        writer.value(shape.getWidth());
        writer.name("Height");
        writer.value(shape.getHeight());
        writer.name("isUseTemplates");
        writer.value(useTemplates);
        shape.serialize(writer);
        writer.name("SplicingElement");
        writer.beginArray();
        for (ShapeElement element : elements) {
            element.serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }

    @Override
    public LayerPipeline createPreviewPipe() {
        needsRedraw = false;
        LayerPipeline pipe = new LayerPipeline(PipeType.Preview);
        for (ShapeElement element : elements) {
            FilterItem item = new FilterItem(PipeType.Preview, 1);
            item.setUri(element.getUri());
            element.setReady(true);
            item.setListener(element);
            item.setFilterParams(filters);
            item.setTag("splicing");
            pipe.add(item);
        }
        return pipe;
    }

    @Override
    public List<FilterItem> getFilteredElements(List<FilterParams> filters, FlipState flipState) {
        List<FilterItem> filterItems = new ArrayList<>();
        for (ShapeElement element : elements) {
            FilterItem item = new FilterItem(PipeType.Preview, 2);
            item.setUri(element.getUri());
            item.setFilterParams(filters);
            item.setFlipVertical(flipState.getVertical());
            item.setFlipHorizontal(flipState.getHorizontal());
            item.setListener(element);
            filterItems.add(item);
        }
        return filterItems;
    }

    /**
     * For example, bounds width 500, shape width 1000 and padding 40 give 20. Without a shape the
     * unscaled value is returned.
     */
    public float getScaledPadding() {
        if (bounds != null && shape != null) {
            float ratio = bounds.width() / shape.getWidth();
            return lastPadding * ratio;
        }
        return lastPadding;
    }

    public float getScaledSpacing() {
        if (bounds != null && shape != null) {
            float ratio = bounds.width() / shape.getWidth();
            return lastSpacing * ratio;
        }
        return lastSpacing;
    }

    public void mirrorSelected(Mirror mirror) {
        if (selectedElement != null) {
            selectedElement.mirror(mirror);
            notifyListener();
        }
    }

    /**
     * Keeps the selection in state 8 but removes its highlight and recycles it; every other
     * element is reset to 32.
     */
    public void focusSelected() {
        for (ShapeElement element : elements) {
            if (element == selectedElement) {
                selectedElement.setState(8);
                selectedElement.setSelected(false);
                selectedElement.recycle();
            } else {
                element.setState(32);
                element.setSelected(false);
            }
        }
    }

    /**
     * Holds the sum computed by the most recent calcTotalWidth or calcScaledWidth call.
     */
    public float totalSpacing = 0;

    /**
     * The ratio and item height come from the first element whose scaled height is nonzero. Each
     * element with index below count adds its left plus its getRatio times the ratio. With
     * padding, the scaled shape padding is added and the scaled last spacing subtracted. For
     * example, ratio 0.5, height 800 giving 400, lefts 10 and 20, getRatio 40 each adding 20 each,
     * padding 60 giving 30, and lastSpacing 40 giving 20 make 70 + 400 + 30 - 20 = 480.
     */
    public float calcTotalWidth(int count, boolean padding) {
        totalSpacing = 0;
        float ratio = 1f;
        float itemHeight = 0f;
        float extraPadding = 0f;
        for (ShapeElement element : elements) {
            if (itemHeight == 0f) {
                ratio = bounds.width() / shape.getWidth();
                itemHeight = element.getHeight() * ratio;
                extraPadding = shape.getPadding() * ratio;
            }
            if (element.getIndex() < count) {
                float left = element.getLeft();
                float spacing = element.getRatio() * ratio;
                totalSpacing += left;
                totalSpacing += spacing;
            }
        }
        if (padding) {
            return totalSpacing + itemHeight + extraPadding - getScaledSpacing();
        }
        return totalSpacing + itemHeight;
    }

    /**
     * Like calcTotalWidth, except each counted element adds its size times scale over its density
     * instead of its left, and no last spacing is subtracted. For example, scale 2, density 4 and
     * size 100 add 50.
     */
    public float calcScaledWidth(float scale, int count, boolean padding) {
        totalSpacing = 0;
        float ratio = 1f;
        float itemHeight = 0f;
        float extraPadding = 0f;
        for (ShapeElement element : elements) {
            if (itemHeight == 0f) {
                ratio = bounds.width() / shape.getWidth();
                itemHeight = element.getHeight() * ratio;
                extraPadding = shape.getPadding() * ratio;
            }
            if (element.getIndex() < count) {
                float density = scale / element.getDensity();
                float actualSpacing = element.getRatio() * ratio;
                float size = element.getSize();
                totalSpacing += size * density;
                totalSpacing += actualSpacing;
            }
        }
        if (padding) {
            return totalSpacing + itemHeight + extraPadding;
        }
        return totalSpacing + itemHeight;
    }

    public void setSwapEnabled(boolean enable) {
        this.swapPending = enable;
    }

    public boolean isSwapEnabled() {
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

    public void setText(String text) {
        this.text = text;
        notifyListener();
    }

    /**
     * Runs only when there is a current step. It reapplies the provider's items with an empty
     * filter list and FlipState(false, true, false).
     */
    public void undoStep(IController activity, HistorySteps steps, ElementListProvider provider) {
        if (steps.getCurrentStep() != null && provider != null) {
            activity.applyFilters(provider.getFilteredElements(new ArrayList<FilterParams>(), new FlipState(false, true, false)));
        }
    }

    /**
     * Reapplies the provider's items using the steps' layers as filter parameters and all flip
     * flags false.
     */
    public void redoStep(IController activity, HistorySteps steps, ElementListProvider provider) {
        if (steps != null && provider != null) {
            activity.applyFilters(provider.getFilteredElements(steps.getLayers(), new FlipState(false, false, false)));
        }
    }

    // Reapplies each element's history item to it; template layouts are left as they are.
    public void refreshElements() {
        // Also clears the swapped flag set by swapSelected, but only in non-template mode.
        if (!useTemplates) {
            swapped = false;
            for (ShapeElement element : elements) {
                HistoryItem item = element.getHistoryItem();
                element.setReady(true);
                element.applyHistoryItem(item);
            }
        }
    }

    public void resetElements() {
        for (ShapeElement element : elements) {
            element.reset();
        }
    }

    /**
     * Finds the selected element's URI in imageUris and puts the new URI in its place. The old
     * stack is loaded before setUri, so it still holds the old image's history. The new stack's
     * items are cleared so it starts empty, and a preview item is registered for the new URI. If
     * the URI is not in the list, only replacing and ready are set. elements.set relies on the
     * element list and the URI list sharing the same order.
     */
    public void replaceImage(Uri uri, IController activity, int slot) {
        if (selectedElement != null) {
            replacing = true;
            selectedElement.setReady(true);
            for (int i = 0; i < imageUris.size(); i++) {
                if (selectedElement.getUri().equals(imageUris.get(i))) {
                    imageUris.set(i, uri);
                    EffectStack oldStack = activity.loadBitmap(selectedElement.getUri());
                    EffectStack newStack = activity.loadBitmap(uri);
                    if (newStack.getItems().size() > 0) {
                        newStack.getItems().clear();
                    }
                    FilterItem item = new FilterItem(PipeType.Preview, 1);
                    item.setUri(uri);
                    item.setListener(selectedElement);
                    activity.setListener(item);
                    rebuildPipeline(uri, oldStack, activity, slot);
                    selectedElement.setUri(uri);
                    elements.set(i, selectedElement);
                    break;
                }
            }
            secondaryElement = null;
        }
    }

    // Copies the old image's filter history onto the new image; items of category 1 are not carried over.
    public final void rebuildPipeline(Uri uri, EffectStack history, IController activity, int slot) {
        // Walks the history from last to first, so the new pipeline runs in reverse history order.
        // Every copy is marked restored, flipped horizontally and bound to the selected element.
        // The pipeline is sent only when the history is non-empty, even if every item was of
        // category 1 and the pipeline is empty.
        LayerPipeline pipeline = new LayerPipeline(PipeType.Preview);
        List<HistoryItem> items = history.getItems();
        if (items.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                EffectProcessor processor = items.get(i).getProcessor();
                if (processor instanceof FilterItem) {
                    FilterItem item = (FilterItem) processor;
                    final int category = item.getProcessType();
                    FilterItem newItem = new FilterItem(PipeType.Preview, item.getProcessType());
                    newItem.setUri(uri);
                    newItem.setFilterParams(item.getFilterParams());
                    newItem.setFlipHorizontal(true);
                    newItem.setListener(selectedElement);
                    newItem.setRestored(true);
                    if (category != 1) {
                        pipeline.add(newItem);
                    }
                }
            }
            activity.setListener(pipeline);
        }
    }

    public boolean isTouchInside() {
        return touchInside;
    }

    public boolean isPreviewAllowed() {
        return previewAllowed;
    }

    @Override
    public void onGestureMotion(MotionEvent e) {
        if (selectedElement != null) {
            selectedElement.onTouchMove(e);
        }
    }

    /**
     * True when any element is in the selected state 8, which can differ from selectedElement
     * being set.
     */
    public boolean hasActiveElement() {
        if (elements != null) {
            for (ShapeElement element : elements) {
                if (element.getState() == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasEditingElement() {
        if (elements != null) {
            for (ShapeElement element : elements) {
                if (element.isEditing()) {
                    return true;
                }
            }
        }
        return false;
    }
}
