package com.fenvaro.lib.photos.editor.layers.elements;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import app.layers.collage.ShapeCell;
import app.layers.collage.ShapeNode;
import history.HistoryItem;
import imageedit.ElementEffect;

/**
 * One image of a collage, shown in one cell of the layout. The selected element also lets the
 * user drag the cell's dividers: a touch near one of the cell's nodes moves it (and the nodes
 * linked to it) through the layer.
 */
public class LayerElement extends ShapeImageElement {

    /** What the collage layer does for its elements. */
    public interface ElementListener {
        /** A rendered picture arrived for this image. */
        void onStepApplied(Uri uri);

        /** The element started dragging a divider; the others step back. */
        void onElementFocused(LayerElement element);

        void onElementEnd(LayerElement element);

        void dragNodeVertical(ShapeNode node, float dY);

        void dragNodeHorizontal(ShapeNode node, float dX);

        /** Whether every cell is still wider (or taller) than the minimum. */
        boolean checkSize(boolean isHor);
    }

    /** How close (in pixels) a touch must come to a divider to drag it. */
    public static final float NODE_SLOP = 40f;

    public final ElementListener listener;
    public ShapeCell cell;
    public boolean rectangular = true;
    public boolean pairHighlighted;
    public final RectF frame = new RectF();
    public int cellVersion = -1;
    public ShapeNode draggedNode;
    public float lastX, lastY;

    /** The collage layer both holds the element and listens to it. */
    public <L extends ElementEffect & ElementListener> LayerElement(L collage, ShapeCell cell) {
        super(collage);
        this.listener = collage;
        this.cell = cell;
        this.rectangular = cell == null || cell.isRectangular();
    }

    @Override
    public void buildOutline(Path out) {
        if (cell != null && !frame.isEmpty()) {
            out.set(cell.getPath(frame));
            cellVersion = cell.version;
        }
    }

    @Override
    public void draw(android.graphics.Canvas canvas) {
        if (cell != null && cell.version != cellVersion) {
            dirty = true;
        }
        super.draw(canvas);
    }

    public Uri getImageUri() {
        return getUri();
    }

    public void setImageUri(Uri uri) {
        setUri(uri);
    }

    @Override
    public void onSuccess(HistoryItem item) {
        super.onSuccess(item);
        if (item != null && listener != null) {
            listener.onStepApplied(item.getUri());
        }
    }

    // ---- layout ----

    /** Places the cell in the layer's bounds (left, top, right, bottom). */
    public void layout(boolean changed, float left, float top, float right, float bottom, Matrix matrix, boolean refresh) {
        frame.set(left, top, right, bottom);
        placeNodes();
    }

    public boolean layoutBounds(RectF viewBounds, RectF contentBounds, RectF visibleBounds, boolean flip) {
        frame.set(viewBounds);
        placeNodes();
        return false;
    }

    /** The cell's nodes work in the same layer pixels as the element. */
    public void placeNodes() {
        dirty = true;
        if (cell != null) {
            for (ShapeNode node : cell.getNodes()) {
                node.setFrame(frame);
            }
        }
    }

    public RectF getFrame() {
        return frame;
    }

    public void setOuterBorder(int border) {
        if (cell != null) cell.setOuterBorder(border);
    }

    public void setInnerBorder(int border) {
        if (cell != null) cell.setInnerBorder(border);
    }

    public void setFilletBorder(int border) {
        if (cell != null) cell.setFilletBorder(border);
    }

    /** Moves the element to another layout's cell, keeping its picture's move and scale. */
    public void applyCell(ShapeCell newCell, boolean isRectangular) {
        cell = newCell;
        rectangular = isRectangular;
        dirty = true;
    }

    /** Moves the element to another layout's cell and fits its picture anew. */
    public void replaceCell(ShapeCell newCell, boolean isRectangular) {
        applyCell(newCell, isRectangular);
        resetTransform();
    }

    // ---- selection ----

    public void setPairHighlighted(boolean pairHighlighted) {
        this.pairHighlighted = pairHighlighted;
        setHighlighted(pairHighlighted);
    }

    /** Re-draws the element in its (new) state. */
    public void applyState() {
        invalidate();
    }

    public void clearSelection() {
        state = 32;
        pairHighlighted = false;
        highlighted = false;
        invalidate();
    }

    public boolean swapWith(LayerElement other) {
        return swapPicture(other);
    }

    // ---- dragging the dividers ----

    /** The node of the cell nearest the point, if it lies within NODE_SLOP. */
    public ShapeNode findNode(float x, float y) {
        if (cell == null) {
            return null;
        }
        ShapeNode best = null;
        float bestDistance = NODE_SLOP;
        for (ShapeNode node : cell.getNodes()) {
            float d = node.distanceTo(x, y);
            if (d < bestDistance) {
                bestDistance = d;
                best = node;
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedNode = state == 8 ? findNode(x, y) : null;
                if (draggedNode != null && listener != null) {
                    listener.onElementFocused(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedNode != null && listener != null) {
                    if (draggedNode.isHorizontal()) {
                        listener.dragNodeVertical(draggedNode, y - lastY);
                    } else {
                        listener.dragNodeHorizontal(draggedNode, x - lastX);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedNode != null && listener != null) {
                    listener.onElementEnd(this);
                }
                draggedNode = null;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return draggedNode != null;
    }
}
