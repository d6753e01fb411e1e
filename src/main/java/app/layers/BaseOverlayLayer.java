/*
 * Keeps an ordered list of overlay elements for an editor layer and routes gestures to one
 * selected element. List order is stacking order: drawOverlays paints from the first element up,
 * while downs with no selection and unhandled taps test from the last element down, and
 * bringToFront moves an element to the end. The selected element carries state 8 and the others
 * get 32. addElement, onDown and onSingleTapUp change the selection, and updateSelectionState
 * hands this layer mode 8 in the host's stack while its selection is in state 8. Bounds arrive
 * through either updateBounds overload, are kept in rect, innerRect and outerRect, and are pushed
 * to every element, while subclasses paint their own content in drawContent.
 */
package app.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;

import geometry.DefaultRects;
import saveName.ScaleInfo;
import imageedit.BaseEditorView;
import imageedit.ElementEffect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the element type kept in the list; Req is only passed on to AbstractLayer.
 */
public abstract class BaseOverlayLayer<T extends BaseElement, Req> extends AbstractLayer<T, Req> {
    public final String tag = "BaseOverlayLayer";

    /**
     * View rectangle from the latest updateBounds; getWidth and getHeight read it, and the
     * rectangle overload compares it to skip repeated calls.
     */
    public RectF rect;

    /**
     * Content rectangle, set only by the rectangle overload of updateBounds and handed to elements
     * added once the layer is ready.
     */
    public RectF innerRect;

    /**
     * Image rectangle; together with rect it decides whether the rectangle overload of
     * updateBounds returns early.
     */
    public RectF outerRect;
    public List<T> elements;
    public ElementActionListener listener;
    /**
     * Element that receives gestures, or null; addElement, onDown, onSingleTapUp, removeElement
     * and setSelected change it.
     */
    public T selected;
    /**
     * False until the first updateBounds, and while false addElement gives a new element no
     * bounds; setReady(false) makes the next updateBounds run in full.
     */
    public boolean ready;
    /**
     * While true, onDown and onSingleTapUp return true at once, so the gesture is consumed and the
     * selection stays as it is.
     */
    public boolean locked;
    /**
     * Whether the last checked point fell inside the selected element's bounds; it starts true and
     * keeps its value whenever the bounds are null.
     */
    public boolean touchInside;
    /**
     * Silences only onElementFocused in onSingleTapUp; onElementTouch is still sent.
     */
    public boolean listenerDisabled;
    public boolean scrollEnabled;
    /**
     * Rotation reported by the previous onRotate, so each call applies only the change since then.
     */
    public float lastRotation;
    /**
     * Gates draw, drawOverlays and setMode; setVisible also notifies the change.
     */
    public boolean visible;

    public BaseOverlayLayer(Context context, BaseEditorView editorView) {
        super(context, editorView);
        // Each rectangle is its own copy of DEFAULT_RECT, so the set calls in updateBounds never
        // change the shared constant.
        this.rect = new RectF(DefaultRects.DEFAULT_RECT);
        this.innerRect = new RectF(DefaultRects.DEFAULT_RECT);
        this.outerRect = new RectF(DefaultRects.DEFAULT_RECT);
        this.lastRotation = 0.0F;
        this.locked = false;
        this.elements = new ArrayList();
        this.touchInside = true;
        this.listenerDisabled = false;
        this.scrollEnabled = false;
        this.visible = true;
    }

    public abstract void drawContent(Canvas canvas);

    /**
     * The first listener is kept; later calls are ignored while one is attached, and nothing here
     * clears it.
     */
    public void attachListener(ElementActionListener listener) {
        if (this.listener == null)
            this.listener = listener;
    }

    /**
     * Finds the element by identity and moves it to the end, so it is painted last and hit-tested
     * first. An element not in the list, or an empty list, leaves the order unchanged.
     */
    public void bringToFront(EditorElement element) {
        List<T> elements = this.elements;
        if (elements != null && elements.size() > 0) {
            int i = 0;
            BaseElement baseElement = null;
            while (i < this.elements.size()) {
                if (element == this.elements.get(i)) {
                    baseElement = this.elements.get(i);
                    break;
                }
                i++;
            }
            if (baseElement != null) {
                // remove(int) drops by position, so the found slot is removed before the same
                // object is appended.
                this.elements.remove(i);
                this.elements.add((T) baseElement);
            }
        }
    }

    /**
     * Needs a non-null selection, which every caller checks first. With the selection in state 8
     * and a parent present, every layer in the parent's stack holding mode 8 is reset to 0 before
     * this one takes 8 (setMode is ignored while hidden); otherwise this layer drops to mode 0.
     */
    public final void updateSelectionState() {
        if (this.selected.getState() == 8 && this.parent != null) {
            for (ElementEffect elementEffect : this.parent.getLayerStack()) {
                if (elementEffect.getMode() == 8)
                    elementEffect.setMode(0);
            }
            setMode(8);
        } else {
            setMode(0);
        }
    }

    /**
     * Returns early only when already ready and needsUpdate is false. It changes rect alone,
     * leaving innerRect and outerRect as they were, and returns false on both paths.
     */
    @Override
    public boolean updateBounds(boolean needsUpdate, float left, float top, float right, float bottom, Matrix matrix, boolean refresh) {
        if (this.ready && !needsUpdate)
            return false;
        this.ready = true;
        this.rect.set(left, top, right, bottom);
        for (T element : this.elements)
            element.updateBounds(needsUpdate, left, top, right, bottom, matrix, refresh);
        return false;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyChanged();
    }

    @Override
    public void draw(Canvas canvas) {
        // Mode 4 suppresses drawing even while visible.
        if (getMode() == 4)
            return;

        if (this.visible) {
            // Restoring to the saved count undoes any save that drawContent leaves open. The
            // elements are drawn once, by drawOverlays (drawn here too, their alpha was doubled).
            int i = canvas.getSaveCount();
            drawContent(canvas);
            canvas.restoreToCount(i);
        }
    }

    /**
     * The new element goes on top of the stack and becomes the selection in state 8, while the
     * previous selection drops to 32. Bounds are applied now only if the layer is ready; otherwise
     * the next updateBounds covers it.
     */
    public void addElement(T element) {
        this.elements.add(element);
        if (this.ready)
            element.updateBounds(this.rect, this.innerRect, this.outerRect, false);
        element.setState(8);
        if (this.selected != null)
            this.selected.setState(32);
        this.selected = element;
    }

    /**
     * Resets lastRotation so the first onRotate of a gesture applies the whole angle reported so
     * far.
     */
    @Override
    public boolean onRotateBegin(ScaleInfo scaleInfo) {
        if (this.selected != null) {
            this.lastRotation = 0.0F;
            return true;
        }
        return false;
    }

    @Override
    public boolean onRotate(ScaleInfo scaleInfo) {
        if (this.selected != null) {
            // The reported rotation is treated as a running total: readings of 10 then 25 rotate
            // the element by 10 and then by 15.
            float rotation = scaleInfo.getRotation();
            this.selected.rotateBy(rotation - this.lastRotation);
            this.lastRotation = rotation;
            return true;
        }
        return false;
    }

    /**
     * Only the selected element sees forwarded events; with no selection they are dropped.
     */
    @Override
    public void forwardEvent(MotionEvent event) {
        if (this.selected != null)
            this.selected.forwardEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // A locked layer consumes the down without touching the selection.
        if (this.locked)
            return true;
        if (this.selected != null) {
            // Brings this layer's mode in line with the selection before the down is passed on.
            updateSelectionState();
            // Whether the drag that starts here starts on the selection (onScroll). With null
            // bounds, touchInside keeps its previous value.
            RectF rectF = this.selected.getBounds();
            if (rectF != null)
                this.touchInside = rectF.contains(event.getX(), event.getY());
            return this.selected.onDown(event);
        }
        // Only reached with no selection. The walk goes top-down: the first element that accepts
        // the down is selected with state 8, and every other element gets 32.
        // Whether one did: a down beside every element goes on to the layers below.
        for (int i = this.elements.size() - 1; i >= 0; i--) {
            BaseElement baseElement = this.elements.get(i);
            if (this.selected == null && baseElement.onDown(event)) {
                this.selected = (T) baseElement;
                baseElement.setState(8);
                continue;
            }
            baseElement.setState(32);
        }
        return this.selected != null;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (this.selected != null)
            this.selected.onLongPress(event);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (this.selected != null) {
            // A selection not in state 8 makes the listener hear onLayerCleared before the scale
            // is applied.
            if (this.selected.getState() != 8 && this.listener != null)
                this.listener.onLayerCleared();
            // The same factor goes to x and y and is relative to the previous event, so factors of
            // 1.1 on two events compound to 1.21.
            float scale = detector.getScaleFactor();
            this.selected.scaleBy(scale, scale);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolls act only in mode 8 or with scrolling enabled, and in that case the scroll is
        // consumed even when nothing is selected.
        if (getMode() == 8 || this.scrollEnabled) {
            if (this.selected != null) {
                // The listener hears of the drag before the element moves, with the touchInside
                // value set at the down.
                if (this.listener != null)
                    this.listener.onElementTouch(e2, this.selected, this.touchInside);
                // The selection follows a drag that started on it (onDown); a scrollable element
                // follows any drag.
                if (this.touchInside || this.selected.isScrollable())
                    this.selected.onScroll(e1, e2, distanceX, distanceY);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {}

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (this.locked)
            return true;
        float x = event.getX();
        float y = event.getY();
        boolean handled = false;
        // The selected element gets the first chance; the stack is searched only when it does not
        // handle the tap.
        if (this.selected != null)
            handled = this.selected.onSingleTapUp(event);
        if (!handled) {
            // Top-down hit test: the first element containing the point becomes the selection in
            // state 8 and every other element gets 32. With [A, B, C] and the point inside A and
            // C, C is selected and A and B get 32. If no element contains the point, all get 32
            // but the previous selection is kept.
            for (int j = this.elements.size() - 1; j >= 0; j--) {
                BaseElement baseElement = this.elements.get(j);
                if (!handled) {
                    handled = baseElement.containsPoint(x, y);
                    int state = 32;
                    if (handled)
                        state = 8;
                    baseElement.setState(state);
                    if (handled)
                        this.selected = (T) baseElement;
                    continue;
                }
                baseElement.setState(32);
            }
        }
        // On a miss, onElementFocused receives false together with the previous selection.
        if (this.listener != null && !this.listenerDisabled)
            this.listener.onElementFocused(handled, this.selected);
        // touchInside is recomputed for the tapped point before onElementTouch, which is sent even
        // with listenerDisabled set or no selection.
        if (this.listener != null) {
            if (this.selected != null) {
                RectF rectF = this.selected.getBounds();
                if (rectF != null)
                    this.touchInside = rectF.contains(event.getX(), event.getY());
            }
            this.listener.onElementTouch(event, this.selected, this.touchInside);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw events reach the listener first, then updateSelectionState, then the selected
        // element; the result only reports whether a selection exists.
        if (this.selected != null) {
            if (this.listener != null) {
                if (this.selected != null) {
                    RectF rectF = this.selected.getBounds();
                    if (rectF != null)
                        this.touchInside = rectF.contains(event.getX(), event.getY());
                }
                this.listener.onElementTouch(event, this.selected, this.touchInside);
            }
            updateSelectionState();
            this.selected.onTouchEvent(event);
        }
        return (this.selected != null);
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // Each element writes itself in list order, with no enclosing object from this layer.
        for (T element : this.elements)
            element.serialize(writer);
    }

    /**
     * Skips the work only when already ready and both the view and image rectangles are unchanged,
     * so a call differing only in contentRect also returns early. ready is set after the elements
     * are updated, and the result is false on both paths.
     */
    @Override
    public boolean updateBounds(RectF viewRect, RectF contentRect, RectF imageRect, boolean refresh) {
        if (this.ready && this.rect.equals(viewRect) && this.outerRect.equals(imageRect))
            return false;
        this.rect.set(viewRect);
        this.innerRect.set(contentRect);
        this.outerRect.set(imageRect);
        for (T element : this.elements)
            element.updateBounds(viewRect, contentRect, imageRect, refresh);
        this.ready = true;
        return false;
    }

    @Override
    public void setMode(int mode) {
        // While hidden, mode changes are dropped, so the layer keeps the mode it had when it was
        // hidden.
        if (this.visible)
            super.setMode(mode);
    }

    /** Each element over all layers' content: its picture, then its handles while selected. */
    @Override
    public void drawOverlays(Canvas canvas) {
        if (this.visible)
            for (EditorElement editorElement : this.elements)
                editorElement.draw(canvas);
    }

    /**
     * Does nothing for an element not in the list. Removing the selection clears selected;
     * emptying the list also detaches the layer from its parent, which must then be non-null. The
     * listener hears remove after each removal.
     */
    public void removeElement(T element) {
        if (this.elements.remove(element)) {
            if (this.selected == element)
                this.selected = null;
            if (this.elements.isEmpty()) {
                this.selected = null;
                this.parent.removeLayer(this);
            }
            if (this.listener != null)
                this.listener.remove();
        }
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are never consumed by this layer.
        return false;
    }

    @Override
    public float getHeight() {
        return this.rect.height();
    }

    @Override
    public float getWidth() {
        return this.rect.width();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setListenerDisabled(boolean listenerDisabled) {
        this.listenerDisabled = listenerDisabled;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Only the reference changes; element states are left as they were.
     */
    public void setSelected(T selected) {
        this.selected = selected;
    }

    public BaseEditorView getHost() {
        return this.parent;
    }

    /**
     * Returns the live list, so changes made by callers alter drawing, hit testing and
     * serialization.
     */
    public List<T> getElementList() {
        return this.elements;
    }

    public T getSelected() {
        return this.selected;
    }

    public boolean isScrollEnabled() {
        return this.scrollEnabled;
    }

    @Override
    public boolean isSelectedVisible() {
        // False when nothing is selected.
        T selected = getSelected();
        if (selected != null)
            return selected.isSelectedVisible();
        return false;
    }
}
