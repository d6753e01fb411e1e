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
 * Holds an ordered list of elements. List order is draw order, and hit tests walk from the end, so
 * the element drawn on top gets a touch first.
 */
public abstract class BaseOverlayLayer<T extends BaseElement, Req> extends AbstractLayer<T, Req> {
    public final String tag = "BaseOverlayLayer";

    public RectF rect;

    public RectF innerRect;

    public RectF outerRect;
    public List<T> elements;
    public ElementActionListener listener;
    public T selected;
    public boolean ready;
    public boolean locked;
    public boolean touchInside;
    public boolean listenerDisabled;
    public boolean scrollEnabled;
    public float lastRotation;
    public boolean visible;

    public BaseOverlayLayer(Context context, BaseEditorView paramEditorView) {
        super(context, paramEditorView);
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

    public abstract void drawContent(Canvas paramCanvas);

    /**
     * Only the first listener is kept. Later calls are ignored while a listener is set.
     */
    public void attachListener(ElementActionListener paramElementActionListener) {
        ElementActionListener elementActionListener = this.listener;
        if (elementActionListener == null)
            this.listener = paramElementActionListener;
    }

    /**
     * Matches by identity, not equals, and does nothing if the element is not in the list. Moving
     * it to the end makes it drawn last and hit-tested first.
     */
    public void bringToFront(EditorElement paramEditorElement) {
        List<T> elements = this.elements;
        if (elements != null && elements.size() > 0) {
            int i = 0;
            BaseElement baseElement = null;
            while (i < this.elements.size()) {
                if (paramEditorElement == this.elements.get(i)) {
                    baseElement = this.elements.get(i);
                    break;
                }
                i++;
            }
            if (baseElement != null) {
                this.elements.remove(i);
                this.elements.add((T) baseElement);
            }
        }
    }

    /**
     * Assumes selected is non-null. Every layer in the host stack that is in mode 8 is reset to 0
     * before this layer takes 8, so at most one layer holds 8. setMode is ignored while this layer
     * is hidden, so a hidden layer leaves none in mode 8.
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

    @Override
    public boolean updateBounds(boolean needsUpdate, float left, float top, float right, float bottom, Matrix paramMatrix, boolean paramBoolean) {
        // After the first layout, later calls are ignored unless needsUpdate is set. Always
        // returns false.
        if (this.ready && !needsUpdate)
            return false;
        this.ready = true;
        this.rect.set(left, top, right, bottom);
        for (T element : this.elements)
            element.updateBounds(needsUpdate, left, top, right, bottom, paramMatrix, paramBoolean);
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
        // Mode 4 suppresses all drawing, even while visible.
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
     * The new element becomes the selection with state 8, and the previous selection drops to 32.
     * It only gets the layer rects if layout has already happened; otherwise the next updateBounds
     * delivers them.
     */
    public void addElement(T paramT) {
        this.elements.add(paramT);
        if (this.ready)
            paramT.updateBounds(this.rect, this.innerRect, this.outerRect, false);
        paramT.setState(8);
        if (this.selected != null)
            this.selected.setState(32);
        this.selected = paramT;
    }

    @Override
    public boolean onRotateBegin(ScaleInfo paramScaleInfo) {
        if (this.selected != null) {
            // The gesture reports rotation from its start, so onRotate applies only the change.
            // For example, readings of 10 then 25 rotate by 10 and then by 15.
            this.lastRotation = 0.0F;
            return true;
        }
        return false;
    }

    @Override
    public boolean onRotate(ScaleInfo paramScaleInfo) {
        if (this.selected != null) {
            float f = paramScaleInfo.getRotation();
            this.selected.rotateBy(f - this.lastRotation);
            this.lastRotation = f;
            return true;
        }
        return false;
    }

    @Override
    public void forwardEvent(MotionEvent paramMotionEvent) {
        if (this.selected != null)
            this.selected.forwardEvent(paramMotionEvent);
    }

    @Override
    public boolean onDown(MotionEvent paramMotionEvent) {
        // A locked layer consumes the down without changing the selection.
        if (this.locked)
            return true;
        if (this.selected != null) {
            updateSelectionState();
            // Whether the drag that starts here starts on the selection (onScroll). With null
            // bounds, touchInside keeps its previous value.
            RectF rectF = this.selected.getBounds();
            if (rectF != null)
                this.touchInside = rectF.contains(paramMotionEvent.getX(), paramMotionEvent.getY());
            return this.selected.onDown(paramMotionEvent);
        }
        // Only reached with no selection. The walk goes top-down: the first element that accepts
        // the down is selected with state 8, and every other element gets 32.
        // Whether one did: a down beside every element goes on to the layers below.
        for (int i = this.elements.size() - 1; i >= 0; i--) {
            BaseElement baseElement = this.elements.get(i);
            if (this.selected == null && baseElement.onDown(paramMotionEvent)) {
                this.selected = (T) baseElement;
                baseElement.setState(8);
                continue;
            }
            baseElement.setState(32);
        }
        return this.selected != null;
    }

    @Override
    public void onLongPress(MotionEvent paramMotionEvent) {
        if (this.selected != null)
            this.selected.onLongPress(paramMotionEvent);
    }

    @Override
    public boolean onScale(ScaleGestureDetector paramScaleGestureDetector) {
        if (this.selected != null) {
            // onLayerCleared fires when the selected element is not in state 8. The scale is
            // applied either way.
            if (this.selected.getState() != 8 && this.listener != null)
                this.listener.onLayerCleared();
            float f = paramScaleGestureDetector.getScaleFactor();
            this.selected.scaleBy(f, f);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        // Scrolls are handled only in mode 8 or when scrolling is enabled; otherwise false lets
        // other layers take them.
        if (getMode() == 8 || this.scrollEnabled) {
            if (this.selected != null) {
                if (this.listener != null)
                    this.listener.onElementTouch(paramMotionEvent2, this.selected, this.touchInside);
                // The selection follows a drag that started on it (onDown); a scrollable element
                // follows any drag.
                if (this.touchInside || this.selected.isScrollable())
                    this.selected.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent paramMotionEvent) {}

    @Override
    public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
        if (this.locked)
            return true;
        float f1 = paramMotionEvent.getX();
        float f2 = paramMotionEvent.getY();
        boolean bool = false;
        if (this.selected != null)
            bool = this.selected.onSingleTapUp(paramMotionEvent);
        // If the selection does not handle the tap, elements are hit-tested top-down. The first
        // containing one gets 8 and becomes selected, and the rest get 32. If none contains the
        // point, selected keeps its old reference although its state is now 32.
        if (!bool) {
            for (int j = this.elements.size() - 1; j >= 0; j--) {
                BaseElement baseElement = this.elements.get(j);
                if (!bool) {
                    bool = baseElement.containsPoint(f1, f2);
                    int k = 32;
                    if (bool)
                        k = 8;
                    baseElement.setState(k);
                    if (bool)
                        this.selected = (T) baseElement;
                    continue;
                }
                baseElement.setState(32);
            }
        }
        // listenerDisabled silences only onElementFocused. onElementTouch is still reported.
        if (this.listener != null && !this.listenerDisabled)
            this.listener.onElementFocused(bool, this.selected);
        if (this.listener != null) {
            if (this.selected != null) {
                RectF rectF = this.selected.getBounds();
                if (rectF != null)
                    this.touchInside = rectF.contains(paramMotionEvent.getX(), paramMotionEvent.getY());
            }
            this.listener.onElementTouch(paramMotionEvent, this.selected, this.touchInside);
        }
        return bool;
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        if (this.selected != null) {
            if (this.listener != null) {
                if (this.selected != null) {
                    RectF rectF = this.selected.getBounds();
                    if (rectF != null)
                        this.touchInside = rectF.contains(paramMotionEvent.getX(), paramMotionEvent.getY());
                }
                this.listener.onElementTouch(paramMotionEvent, this.selected, this.touchInside);
            }
            updateSelectionState();
            this.selected.onTouchEvent(paramMotionEvent);
        }
        return (this.selected != null);
    }

    @Override
    public void serialize(JsonWriter paramJsonWriter) throws IOException {
        for (T element : this.elements)
            element.serialize(paramJsonWriter);
    }

    @Override
    public boolean updateBounds(RectF paramRectF1, RectF paramRectF2, RectF paramRectF3, boolean paramBoolean) {
        // Skipped when already laid out and the outer rects are unchanged. A change to the inner
        // rect alone is not propagated.
        if (this.ready && this.rect.equals(paramRectF1) && this.outerRect.equals(paramRectF3))
            return false;
        this.rect.set(paramRectF1);
        this.innerRect.set(paramRectF2);
        this.outerRect.set(paramRectF3);
        for (T element : this.elements)
            element.updateBounds(paramRectF1, paramRectF2, paramRectF3, paramBoolean);
        this.ready = true;
        return false;
    }

    @Override
    public void setMode(int paramInt) {
        // Mode changes are dropped while hidden, so a hidden layer keeps its last mode.
        if (this.visible)
            super.setMode(paramInt);
    }

    /** Each element over all layers' content: its picture, then its handles while selected. */
    @Override
    public void drawOverlays(Canvas paramCanvas) {
        if (this.visible)
            for (EditorElement editorElement : this.elements)
                editorElement.draw(paramCanvas);
    }

    public void removeElement(T paramT) {
        // Nothing happens if the element was not present. Removing the last element clears the
        // selection and removes this layer from the host, which must be non-null here. The
        // listener's remove runs after any successful removal.
        if (this.elements.remove(paramT)) {
            if (this.selected == paramT)
                this.selected = null;
            if (this.elements.isEmpty()) {
                this.selected = null;
                this.parent.removeLayer(this);
            }
            if (this.listener != null)
                this.listener.remove();
        }
    }

    public void setScrollEnabled(boolean paramBoolean) {
        this.scrollEnabled = paramBoolean;
    }

    @Override
    public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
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

    public void setLocked(boolean paramBoolean) {
        this.locked = paramBoolean;
    }

    public void setListenerDisabled(boolean paramBoolean) {
        this.listenerDisabled = paramBoolean;
    }

    public void setReady(boolean paramBoolean) {
        this.ready = paramBoolean;
    }

    public void setSelected(T paramT) {
        this.selected = paramT;
    }

    public BaseEditorView getHost() {
        return this.parent;
    }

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
        T selected = getSelected();
        if (selected != null)
            return selected.isSelectedVisible();
        return false;
    }
}
