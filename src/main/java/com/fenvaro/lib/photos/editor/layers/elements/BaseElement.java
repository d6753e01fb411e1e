/*
 * Keeps an overlay element as an unmoved rectangle (displayBounds) plus a transform matrix, and
 * works out its canvas bounds, corners, scale, rotation and hit tests from those two. Gestures,
 * offsets and layout changes post new operations onto the matrix. Drawing concatenates the matrix
 * so subclasses paint in element space through drawExtra and drawSticker, while handles are drawn
 * afterwards at the mapped corners. serialize and readJson save and restore the nine matrix
 * values, and refresh passes every change notice to the owning layer's listener.
 */
package com.fenvaro.lib.photos.editor.layers.elements;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.photos.imageprocs.PipeType;

import java.io.IOException;

import imageedit.PipeGroup;

import app.layers.BaseOverlayLayer;

/**
 * One element on an overlay layer: its own rectangle (display bounds) placed on the canvas by a
 * transform matrix (move, scale, rotate). States follow the layer: 8 selected, 32 not selected,
 * 4 hidden.
 */
public abstract class BaseElement implements EditorElement<Void> {
    /**
     * May be null; then resources is null and refresh does nothing.
     */
    public final BaseOverlayLayer overlayLayer;
    public final Resources resources;
    /** The canvas (view) rectangle and the image rectangle the layer was laid out in. */
    public final RectF canvasRect = new RectF();
    public final RectF layerRect = new RectF();
    public final RectF displayBounds = new RectF();
    /**
     * Maps element space (displayBounds) to canvas space. It starts as the identity, so the mapped
     * bounds equal displayBounds until the element is moved.
     */
    public final Matrix transformMatrix = new Matrix();
    /** How much the layer rectangle grew since the element was placed. */
    public float layerScaleX = 1f, layerScaleY = 1f;
    /**
     * draw skips the element while state is 4, and handles show and react only while it is 8.
     */
    public int state;
    public int zOrder;
    public int touchMode;
    public int controlMode;
    public boolean movable = true;
    /**
     * Only rotateBy checks this; applyTransform rotates whatever the flag says.
     */
    public boolean rotatable = true;
    public boolean pinned;
    /**
     * scaleBy, rotateBy and translate set this, and the end of draw clears it. A hidden element
     * keeps it set because draw returns early.
     */
    public boolean dirty;
    public boolean parsed;
    public boolean editable = true;
    public boolean showing = true;
    /**
     * onScroll sets this, and onTouchUp clears it on up or cancel.
     */
    public boolean transforming;
    public boolean scrollable;
    public boolean selectable = true;
    /**
     * Together with state 8 and showing, this decides whether the overlay is drawn and whether a
     * handle tap is taken.
     */
    public boolean showBounds = true;
    public boolean autoAdjust;
    /** Moved by the owning layer's offset when the layer is disabled. */
    public boolean offsetEnabled, layered = true;
    /**
     * The last offset given to setOffset. It is stored even while offsetEnabled is false, so
     * offsets set during that time never reach the matrix; only changes made after enabling move
     * the element.
     */
    public float offsetX, offsetY;
    /** Handles drawn on the selected element's corners: flip (top left) and plus (top right). */
    public Drawable flipIcon, plusIcon;
    /** Several elements share the layer and are edited together. */
    public boolean groupMode;

    public BaseElement(BaseOverlayLayer overlayLayer) {
        this.overlayLayer = overlayLayer;
        // With a null layer, resources stays null, so subclasses must not assume they can read
        // resources.
        this.resources = overlayLayer != null ? overlayLayer.getContext().getResources() : null;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    public int getLayerType() {
        return 0;
    }

    // ---- bounds and transform ----

    @Override
    public void updateBounds(RectF deltaBounds, RectF srcBounds, RectF targetBounds, boolean consume) {
        // displayBounds is taken from targetBounds only while it is empty, so later layouts change
        // the canvas and layer rectangles but keep the element's own rectangle.
        canvasRect.set(deltaBounds);
        layerRect.set(targetBounds);
        if (displayBounds.isEmpty()) {
            displayBounds.set(targetBounds);
        }
    }

    /** Maps the element with the layer when the editor's bounds move (matrix may be null). */
    public void updateBounds(boolean changed, float left, float top, float right, float bottom, Matrix matrix, boolean refresh) {
        canvasRect.set(left, top, right, bottom);
        if (matrix != null) {
            // postConcat applies the given matrix after the current transform, in canvas
            // coordinates, so the whole element follows the editor's move.
            transformMatrix.postConcat(matrix);
        }
    }

    /** Re-reads the layer rectangle after the display bounds changed. */
    public void updateBounds() {
        refresh();
    }

    public RectF getDisplayBounds() {
        return displayBounds;
    }

    public RectF getLayerBounds() {
        return layerRect;
    }

    public RectF getMappedBounds() {
        // Returns a new RectF on each call. Under rotation it is the upright box around the turned
        // rectangle: a 100×50 element turned 90° gives a 50×100 box.
        RectF mapped = new RectF();
        transformMatrix.mapRect(mapped, displayBounds);
        return mapped;
    }

    public float[] getMappedPoints() {
        // Corners as x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
        // Indices 0–1 hold the flip handle's corner and 2–3 the plus handle's corner.
        float[] points = {displayBounds.left, displayBounds.top, displayBounds.right, displayBounds.top,
                displayBounds.right, displayBounds.bottom, displayBounds.left, displayBounds.bottom};
        transformMatrix.mapPoints(points);
        return points;
    }

    @Override
    public RectF getBounds() {
        return getMappedBounds();
    }

    public float getScale() {
        float[] values = new float[9];
        transformMatrix.getValues(values);
        // This is the length of the mapped x-axis, so rotation does not change it: scale 2 turned
        // 90° gives MSCALE_X 0 and MSKEW_Y 2, so hypot = 2. Vertical scale is not taken into
        // account.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** The element's move, read from its transform. */
    public float getTranslateX() {
        float[] values = new float[9];
        transformMatrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    public float getTranslateY() {
        float[] values = new float[9];
        transformMatrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    public float getRotation() {
        float[] values = new float[9];
        transformMatrix.getValues(values);
        // atan2 of skew-y over scale-x, in degrees from -180 to 180; for example, a 90° turn gives
        // atan2(s, 0) = 90.
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    public void setScale(float scaleX, float scaleY, boolean refresh) {
        RectF mapped = getMappedBounds();
        float current = getScale();
        // Divides by the current x-scale so the result is an absolute scale: at a current scale of
        // 2, asking for 3 posts a factor of 1.5. A current scale of 0 cannot be divided by, so the
        // matrix is left as it is.
        if (current != 0f) {
            transformMatrix.postScale(scaleX / current, scaleY / current, mapped.centerX(), mapped.centerY());
        }
        if (refresh) {
            refresh();
        }
    }

    public void scaleBy(float scaleX, float scaleY) {
        RectF mapped = getMappedBounds();
        transformMatrix.postScale(scaleX, scaleY, mapped.centerX(), mapped.centerY());
        dirty = true;
    }

    public void rotateBy(float degrees) {
        if (!rotatable) {
            return;
        }
        // Turns the element about the centre of its mapped box, so it spins in place instead of
        // around the canvas origin.
        RectF mapped = getMappedBounds();
        transformMatrix.postRotate(degrees, mapped.centerX(), mapped.centerY());
        dirty = true;
    }

    /** Scales (about the centre), rotates and moves the element in one go. */
    public void applyTransform(float scaleX, float scaleY, float degrees, float dx, float dy) {
        // Scaling about the centre keeps the centre where it was, so the same centre point is
        // still right for the rotation. Unlike scaleBy, this calls refresh and does not set dirty.
        RectF mapped = getMappedBounds();
        transformMatrix.postScale(scaleX, scaleY, mapped.centerX(), mapped.centerY());
        transformMatrix.postRotate(degrees, mapped.centerX(), mapped.centerY());
        transformMatrix.postTranslate(dx, dy);
        refresh();
    }

    public void moveCenterTo(int x, int y) {
        RectF mapped = getMappedBounds();
        // Moves the element by the gap between the target point and its current box centre.
        transformMatrix.postTranslate(x - mapped.centerX(), y - mapped.centerY());
    }

    public boolean containsPoint(float x, float y) {
        // Maps the touch back into element space, so a rotated element is hit-tested against its
        // real shape and not its bounding box. A matrix that cannot be inverted, such as one
        // scaled to 0, never reports a hit.
        Matrix inverse = new Matrix();
        if (!transformMatrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return displayBounds.contains(point[0], point[1]);
    }

    // ---- drawing ----

    @Override
    public void draw(Canvas canvas) {
        // A hidden element skips the rest, including the reset of dirty.
        if (state == 4 || !showing) {
            return;
        }
        // Saving and restoring to this count undoes any canvas state a subclass leaves behind.
        int count = canvas.save();
        drawContent(canvas);
        if (isSelectedVisible()) {
            // The overlay is drawn outside the matrix at the mapped corners, so handles keep their
            // size whatever the element's scale.
            drawOverlay(canvas);
        }
        canvas.restoreToCount(count);
        dirty = false;
    }

    /** The element's picture in canvas space: what comes before it, then the picture itself. */
    @Override
    public void drawContent(Canvas canvas) {
        int count = canvas.save();
        // After this concat, subclasses draw in displayBounds coordinates; drawExtra paints first,
        // so drawSticker paints over it.
        canvas.concat(transformMatrix);
        drawExtra(canvas);
        drawSticker(canvas);
        canvas.restoreToCount(count);
    }

    public void drawExtra(Canvas canvas) {
    }

    public void drawSticker(Canvas canvas) {
    }

    @Override
    public void drawForeground(Canvas canvas) {
        // Unlike draw, this draws the overlay without checking isSelectedVisible.
        drawOverlay(canvas);
    }

    /** Selection frame and handles: the corner handles that are set. */
    public void drawOverlay(Canvas canvas) {
        float[] corners = getMappedPoints();
        drawHandle(canvas, flipIcon, corners[0], corners[1]);
        drawHandle(canvas, plusIcon, corners[2], corners[3]);
    }

    public void drawHandle(Canvas canvas, Drawable icon, float x, float y) {
        if (icon != null) {
            // Handles are squares as wide as the icon: a width of 48 gives half = 24 and a 48×48
            // box around the corner. An icon that reports -1 for its width gets half 0 and so an
            // empty box.
            int half = Math.max(icon.getIntrinsicWidth(), 1) / 2;
            icon.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
            icon.draw(canvas);
        }
    }

    /** Whether the point hits a handle drawn at (x, y). */
    public boolean hitsHandle(Drawable icon, float cx, float cy, float x, float y) {
        // Handles take taps only under the same condition that draw uses to show them.
        if (icon == null || !isSelectedVisible()) {
            return false;
        }
        // Float division, so an icon 1 pixel wide still gets a 0.5 hit zone around its corner.
        float half = Math.max(icon.getIntrinsicWidth(), 1) / 2f;
        return Math.abs(x - cx) <= half && Math.abs(y - cy) <= half;
    }

    public void setFlipIcon(Drawable flipIcon) {
        this.flipIcon = flipIcon;
    }

    public void setPlusIcon(Drawable plusIcon) {
        this.plusIcon = plusIcon;
    }

    /** The flip handle was tapped. */
    public void onFlip() {
    }

    /** The plus handle was tapped. */
    public void onClicked() {
    }

    /** Drops what the element drew; nothing by default. */
    public void clear() {
    }

    /** The rectangle the element's picture fills. */
    public RectF getContentRect() {
        return displayBounds;
    }

    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    /** Lays the element out again after its mode changed. */
    public void applyLayout() {
        refresh();
    }

    public void translate(float dx, float dy) {
        transformMatrix.postTranslate(dx, dy);
        dirty = true;
    }

    /**
     * The only route to the layer's listener. invalidate, notifyChanged, applyLayout and
     * updateBounds() all end here.
     */
    public void refresh() {
        if (overlayLayer != null) {
            overlayLayer.notifyListener();
        }
    }

    public void invalidate() {
        refresh();
    }

    public void notifyChanged() {
        refresh();
    }

    public void release() {
    }

    // ---- touch ----

    public boolean onDown(MotionEvent event) {
        // The element claims the gesture only when it is selectable and the touch lands inside its
        // transformed shape.
        return selectable && containsPoint(event.getX(), event.getY());
    }

    public boolean onSingleTapUp(MotionEvent event) {
        float[] corners = getMappedPoints();
        // The flip handle is checked first, so it wins wherever the two handles overlap.
        if (hitsHandle(flipIcon, corners[0], corners[1], event.getX(), event.getY())) {
            onFlip();
            return true;
        }
        if (hitsHandle(plusIcon, corners[2], corners[3], event.getX(), event.getY())) {
            onClicked();
            return true;
        }
        // A tap on the body is the layer's: its hit test selects (8) the element under it.
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A pinned or fixed element lets the scroll pass, which leaves transforming unchanged.
        if (!movable || pinned) {
            return false;
        }
        // A scroll distance is the previous position minus the current one, so it is negated to
        // follow the finger: a move 10 px to the right gives distanceX -10 and a translation of
        // +10.
        transformMatrix.postTranslate(-distanceX, -distanceY);
        transforming = true;
        return true;
    }

    public void onLongPress(MotionEvent event) {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    public boolean handleTouch(MotionEvent event) {
        // Only up and cancel are handled here; every other action returns false.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            return onTouchUp(event);
        }
        return false;
    }

    public boolean onTouchUp(MotionEvent event) {
        transforming = false;
        return false;
    }

    public void forwardEvent(MotionEvent event) {
        // Goes through onTouchEvent so that a subclass's override also sees forwarded events.
        onTouchEvent(event);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The detector's factor is relative to the previous scale event, so applying it on every
        // call adds the steps up into the total pinch.
        scaleBy(detector.getScaleFactor(), detector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    // ---- state flags ----

    public boolean isSelectedVisible() {
        // All three must hold for the overlay to show and the handles to take taps.
        return state == 8 && showing && showBounds;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setShowBounds(boolean showBounds) {
        this.showBounds = showBounds;
    }

    /** The element fits itself to the canvas when its picture arrives. */
    public void setAutoAdjust(boolean autoAdjust) {
        this.autoAdjust = autoAdjust;
    }

    public boolean isAutoAdjust() {
        return autoAdjust;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isTransforming() {
        return transforming;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setOffsetEnabled(boolean offsetEnabled) {
        this.offsetEnabled = offsetEnabled;
    }

    /** The offset moves the element itself, so its bounds (touches), drawing and save agree. */
    public void setOffset(float x, float y) {
        if (offsetEnabled) {
            // Moves only by the change in offset: going from 0 to 5 to 8 moves the element 5 and
            // then 3.
            transformMatrix.postTranslate(x - offsetX, y - offsetY);
        }
        offsetX = x;
        offsetY = y;
    }

    public void setLayered(boolean layered) {
        this.layered = layered;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setParsed(boolean parsed) {
        this.parsed = parsed;
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }

    public void updateControlMode(int controlMode) {
        setControlMode(controlMode);
        refresh();
    }

    // ---- JSON ----

    /** Writes the element's transform, then what the subclass adds, into the open object. */
    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // Writes into an object the caller has already opened and will close. The type is 0 unless
        // a subclass overrides getLayerType.
        writer.name("type").value(getLayerType());
        float[] values = new float[9];
        transformMatrix.getValues(values);
        // The nine values in the order Matrix.getValues returns them, which is the order readJson
        // expects.
        writer.name("matrix").beginArray();
        for (float v : values) {
            writer.value(v);
        }
        writer.endArray();
        onSerializeExtra(writer);
    }

    /** Reads back the transform written by serialize. */
    public PipeGroup readJson(JSONObject json, PipeType type) {
        // A null object, or a matrix array of any length other than 9, leaves the transform as it
        // is.
        JSONArray values = json != null ? json.getJSONArray("matrix") : null;
        if (values != null && values.size() == 9) {
            float[] v = new float[9];
            for (int i = 0; i < 9; i++) {
                v[i] = values.getFloatValue(i);
            }
            transformMatrix.setValues(v);
        }
        // This base version only restores the matrix and returns null.
        return null;
    }

    public PipeGroup createPipeGroup(JSONObject json, PipeType type) {
        return readJson(json, type);
    }

    public void onSerializeExtra(JsonWriter writer) {
    }
}
