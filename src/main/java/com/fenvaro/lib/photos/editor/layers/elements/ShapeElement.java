package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import com.fenvaro.photos.imageprocs.model.Mirror;

import history.HistoryItem;
import imageedit.ElementEffect;
import splicing.ShapePath;
import splicing.SplicingImage;

/**
 * One image of a splicing: it fills its slot of the template (the slots lie in a row or a column,
 * or where a designed template puts them). In a designed template the user moves, scales and
 * rotates the picture inside its slot.
 */
public class ShapeElement extends ShapeImageElement {

    /** What the splicing layer learns from its elements. */
    public interface ShapeListener {
        /** The picture of element index arrived; ratio is its width over its height. */
        void onImageLoaded(Uri uri, int index, float ratio);
    }

    public final ShapeListener listener;
    public ShapePath path;
    public SplicingImage image;
    public final RectF frame = new RectF();
    public int index;
    public float imageSpacing;
    public float shapeSpacing;
    public int borderWidth;
    public boolean interactive = true;
    public boolean templateMode;
    public boolean editing;
    public boolean selected;

    /** The splicing layer both holds the element and listens to it. */
    public <L extends ElementEffect & ShapeListener> ShapeElement(L splicing, ShapePath path) {
        super(splicing);
        this.listener = splicing;
        this.path = path;
    }

    @Override
    public void buildOutline(Path out) {
        if (path != null && !frame.isEmpty()) {
            out.set(path.getPath(frame));
        }
    }

    @Override
    public void onPictureChanged() {
        if (listener != null && bitmap != null && bitmap.getHeight() > 0) {
            listener.onImageLoaded(uri, index, bitmap.getWidth() / (float) bitmap.getHeight());
        }
    }

    public Uri getImageUri() {
        return getUri();
    }

    public void applyHistoryItem(HistoryItem item) {
        if (item != null) {
            onSuccess(item);
        }
    }

    // ---- the slot ----

    public void setPath(ShapePath path) {
        this.path = path;
        dirty = true;
    }

    public void setImage(SplicingImage image) {
        this.image = image;
    }

    public void setImageSpacing(float spacing) {
        imageSpacing = spacing;
    }

    public void setShapeSpacing(float spacing) {
        shapeSpacing = spacing;
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** The slot's left edge in template pixels. */
    public float getLeft() {
        return path != null ? path.getTemplateBounds().left : 0f;
    }

    /** The slot's height in template pixels. */
    public float getHeight() {
        return path != null ? path.getTemplateBounds().height() : 0f;
    }

    /** The slot's width in template pixels. */
    public float getSize() {
        return path != null ? path.getTemplateBounds().width() : 0f;
    }

    /** The spacing after this image, in template pixels. */
    public float getRatio() {
        return imageSpacing;
    }

    /** Picture pixels per template pixel of the slot's height (1 before the picture arrives). */
    public float getDensity() {
        float h = getHeight();
        return bitmap != null && h > 0 ? bitmap.getHeight() / h : 1f;
    }

    /** Places the template in the layer's bounds. */
    public void transform(boolean changed, float left, float top, float right, float bottom, Matrix matrix, boolean hasMatrix) {
        frame.set(left, top, right, bottom);
        dirty = true;
    }

    @Override
    public void updateBounds(RectF viewBounds, RectF contentBounds, RectF imageBounds, boolean refresh) {
        frame.set(viewBounds);
        dirty = true;
    }

    public void refreshLayout() {
        dirty = true;
    }

    public void setReady(boolean ready) {
        dirty = dirty || ready;
    }

    // ---- user transform (designed templates) ----

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        movable = interactive;
    }

    public void setTemplateMode(boolean templateMode) {
        this.templateMode = templateMode;
    }

    public float getAngle() {
        return getRotation();
    }

    public void scale(float sx, float sy) {
        postScale(sx, sy);
    }

    public void translate(float dx, float dy) {
        postTranslate(dx, dy);
    }

    public void mirror(Mirror m) {
        // The editor's flip buttons hand over the state to show (worked out from the current one).
        mirror = m;
        invalidate();
    }

    public void reset() {
        resetTransform();
        invalidate();
    }

    public boolean hitTest(float x, float y) {
        return contains(x, y);
    }

    // ---- selection ----

    public void setSelected(boolean selected) {
        this.selected = selected;
        setHighlighted(selected);
    }

    public void setStrokeColor(int color) {
        setBorderColor(color);
    }

    /** Draws the element again in its current state. */
    public void recycle() {
        invalidate();
    }

    public void startEditing() {
        editing = true;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean swapWith(ShapeElement other) {
        return swapPicture(other);
    }

    public void onTouchMove(MotionEvent event) {
    }
}
