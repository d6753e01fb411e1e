package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.fenvaro.photos.imageprocs.model.Mirror;

import history.HistoryItem;
import imageedit.ElementEffect;
import shape.PathShape;

/**
 * One photo of a poster, shown in its slot (path shape) of the poster template; the user moves,
 * scales, rotates and mirrors it inside the slot and can swap it with another slot's photo.
 */
public class PosterElement extends ShapeImageElement {

    /** What the poster layer does for its elements. */
    public interface ElementListener {
    }

    public final ElementListener listener;
    public PathShape shape;
    public final RectF frame = new RectF();
    public boolean swapMarked;
    public boolean active;

    /** The poster layer both holds the element and listens to it. */
    public <L extends ElementEffect & ElementListener> PosterElement(L poster, PathShape shape) {
        super(poster);
        this.listener = poster;
        this.shape = shape;
    }

    @Override
    public void buildOutline(Path out) {
        if (shape != null && !frame.isEmpty()) {
            out.set(shape.getPath(frame));
        }
    }

    public void setShape(PathShape shape) {
        this.shape = shape;
        dirty = true;
    }

    public HistoryItem toHistoryItem() {
        return getHistoryItem();
    }

    /** Places the poster in the layer's bounds. */
    public void transform(boolean changed, float left, float top, float right, float bottom, Matrix matrix, boolean refresh) {
        frame.set(left, top, right, bottom);
        dirty = true;
    }

    public void onBoundsChanged(RectF viewBounds, RectF contentBounds, RectF imageBounds, boolean refresh) {
        frame.set(viewBounds);
        dirty = true;
    }

    public void setMirror(Mirror m) {
        // The editor's flip buttons hand over the state to show (worked out from the current one).
        mirror = m;
        invalidate();
    }

    /** A slot marked as the other side of a swap is framed. */
    public void setSwapMarked(boolean swapMarked) {
        this.swapMarked = swapMarked;
        setHighlighted(swapMarked);
    }

    /** Whether the user is changing this photo right now. */
    public boolean isActive() {
        return active;
    }

    public void dispatchTouch(MotionEvent event) {
        onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        active = state == 8 && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return false;
    }

    /** A double tap frames the photo as picked for the listener. */
    public void onDoubleTap() {
        setHighlighted(true);
    }

    public boolean swapWith(PosterElement other) {
        return swapPicture(other);
    }
}
