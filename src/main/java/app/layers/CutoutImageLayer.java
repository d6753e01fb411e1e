/*
 * Keeps a list of cutout sticker elements over the editor and reports user actions through an
 * optional Callback. addElement configures an element for a path and adds it. While layoutDone is
 * true, as the constructor leaves it, addElement returns a CutoutImageTask to load the element;
 * otherwise it returns null and the first updateBounds reports pending work. On touch, group mode
 * is switched by element count and forwarded events reach only elements in state 8, the state
 * selectOnlyElement gives the chosen element. Bulk setters apply one style, flag or transform to
 * every element.
 */
package app.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.CutoutStickerElement;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import app.room.entity.CutoutStencil;
import imageedit.BaseEditorView;
import app.editor.model.StrokeItem;
import effects.EffectProcessor;
import saveName.ScaleInfo;
import tasks.CutoutImageTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CutoutImageLayer extends BaseOverlayLayer<CutoutStickerElement, List<CutoutImageTask>> implements CutoutStickerElement.ColorPickListener {
    /**
     * When false, each new element gets a fixed offset of (offsetX, offsetY) instead of adjusting
     * itself.
     */
    public boolean autoAdjust;
    public Callback callback;
    public CutoutParameter cutoutParameter;
    /**
     * Gets every non-empty path passed to addElement, in order and with duplicates; nothing shown
     * removes entries.
     */
    public final List<String> elementNames;
    public final String layerName;
    public float offsetX;
    public float offsetY;
    public CutoutStickerElement pendingElement;
    public boolean layoutDone;
    public int sampleSize;
    public CutoutStickerElement selectedElement;
    public boolean needsRefresh = true;
    /**
     * Cleared only when addElement returns null, so after a call that returns a task the flag
     * stays set for later elements.
     */
    public boolean useCutoutParameter = false;
    public boolean firstTouch = true;

    @Override
    public void drawContent(Canvas canvas) {
    }

    @Override
    public void serialize(JsonWriter jsonWriter) {
    }

    public interface Callback {
        void onAvailable();

        void onElementSelected(CutoutStickerElement element);

        void onPrepareEdit();

        void onProgress(int progress);

        void onRequestRefresh();

        void onVisibilityChanged(boolean scrollable);
    }

    public CutoutImageLayer(Context context, EditorView2 parent) {
        super(context, parent);
        this.layerName = "CutoutImageLayer";
        this.elementNames = new ArrayList();
        this.layoutDone = true;
        // Passed to each CutoutImageTask built afterwards; setSampleSize changes it only for tasks
        // created later.
        this.sampleSize = 1440;
        this.autoAdjust = true;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        setTouchEnabled(true);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setPendingElement(CutoutStickerElement element) {
        this.pendingElement = element;
    }

    public void setAutoAdjust(boolean enable) {
        this.autoAdjust = enable;
    }

    @Override
    public void notifyChanged() {
        // Without a parent nothing is notified; otherwise the parent's listener is told directly.
        if (this.parent != null) {
            this.parent.notifyListener();
        }
    }

    // Reports true once, on the first layout, when the added elements still need loading.
    @Override
    public boolean updateBounds(boolean canvasChanged, float left, float top, float right, float bottom, Matrix matrix, boolean force) {
        super.updateBounds(canvasChanged, left, top, right, bottom, matrix, force);
        if (!this.layoutDone) {
            this.layoutDone = true;
            return this.needsRefresh && this.elements.size() > 0;
        }
        return false;
    }

    @Override
    public void available() {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onAvailable();
        }
    }

    public CutoutImageTask addElement(String elementPath, boolean select) {
        // A null or empty path adds nothing, clears useCutoutParameter and returns null.
        if (!TextUtils.isEmpty(elementPath)) {
            this.elementNames.add(elementPath);
            CutoutStickerElement element = new CutoutStickerElement(this, elementPath);
            if (!this.autoAdjust) {
                element.setOffsetEnabled(true);
                element.setOffset(this.offsetX, this.offsetY);
            }
            element.setSelectable(false);
            element.setAutoPlace(select);
            // A selected element becomes selectedElement, takes pendingElement as its source (null
            // if setPendingElement was never called) and never auto-adjusts, whatever autoAdjust
            // says.
            if (select) {
                this.selectedElement = element;
                element.setSourceElement(this.pendingElement);
                element.setAutoAdjust(false);
            } else {
                element.setAutoAdjust(this.autoAdjust);
            }
            if (this.useCutoutParameter && this.cutoutParameter != null) {
                element.setCutoutParameter(this.cutoutParameter);
            }
            addElement(element);
            element.setListener(this);
            // The count is checked after the element is added, so the first element lays out alone
            // and the second and later ones lay out in group mode.
            if (this.elements != null && this.elements.size() > 1) {
                element.setGroupMode(true);
                element.applyLayout();
            } else {
                element.setGroupMode(false);
                element.applyLayout();
            }
            // Without a finished layout no task is returned, so the caller must load the element
            // later.
            if (this.layoutDone) {
                CutoutImageTask task = new CutoutImageTask(getContext(), elementPath, this.sampleSize);
                task.setSourceElement(element);
                return task;
            }
        }
        this.useCutoutParameter = false;
        return null;
    }

    public int getElementCount() {
        // Returns 0 when the element list is null.
        return this.elements != null ? this.elements.size() : 0;
    }

    public void resetElementStates() {
        Iterator<CutoutStickerElement> it = this.elements.iterator();
        while (it.hasNext()) {
            BaseElement element = it.next();
            if (element != null) {
                // Every non-null element is put in state 16, the state selectOnlyElement gives to
                // elements that were not chosen.
                element.setState(16);
            }
        }
    }

    public void onEditFinished() {
        for (CutoutStickerElement element : this.elements) {
            element.recycleBitmaps();
        }
    }

    public void refreshElements() {
        for (CutoutStickerElement element : this.elements) {
            element.exitAbsorbMode();
        }
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void selectOnlyElement(CutoutStickerElement element) {
        for (CutoutStickerElement other : this.elements) {
            // Matches by random seed, not by reference, so any other element that shares the seed
            // also gets state 8.
            if (element.getRandomSeed() == other.getRandomSeed()) {
                other.setState(8);
            } else {
                other.setState(16);
            }
        }
    }

    @Override
    public void forwardEvent(MotionEvent e) {
        if (this.elements != null) {
            for (EditorElement element : this.elements) {
                if (element instanceof BaseElement) {
                    BaseElement base = (BaseElement) element;
                    // Only elements in state 8 see the event; all others ignore it.
                    if (base.getState() == 8) {
                        base.handleTouch(e);
                    }
                }
            }
            // After forwarding, the callback hears that scrolling is available, but only while
            // scrolling is enabled.
            if (this.callback != null && isScrollEnabled()) {
                this.callback.onVisibilityChanged(true);
            }
        }
    }

    public CutoutStickerElement getSelectedElement() {
        return this.selectedElement;
    }

    public void setSelectionMode(boolean selectable) {
        // Selection mode turns touch off and scroll on; leaving it does the opposite.
        if (selectable) {
            setTouchEnabled(false);
        } else {
            setTouchEnabled(true);
        }
        setScrollEnabled(selectable);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A single element leaves group mode and several elements join it, so handles match the
        // current count on every touch.
        if (this.elements != null && this.elements.size() == 1) {
            for (BaseElement element : this.elements) {
                element.setGroupMode(false);
            }
        } else {
            for (BaseElement element2 : this.elements) {
                element2.setGroupMode(true);
            }
        }
        // Runs only on the first down with exactly one element, because firstTouch is never set
        // back to true; a state-8 element touched outside its area moves to state 32.
        if (this.elements != null && this.elements.size() == 1 && this.firstTouch) {
            this.firstTouch = false;
            for (BaseElement element3 : this.elements) {
                if (element3.getState() == 8 && !element3.containsPoint(e.getX(), e.getY())) {
                    element3.setState(32);
                }
            }
        }
        if (this.callback != null) {
            this.callback.onPrepareEdit();
        }
        return super.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // super runs first so that getSelected reflects the element this tap picked.
        boolean result = super.onSingleTapUp(e);
        BaseElement element = getSelected();
        if (element != null) {
            bringToFront(element);
            if (this.callback != null) {
                this.callback.onElementSelected((CutoutStickerElement) element);
            }
        }
        return result;
    }

    @Override
    public void onColorPicked(int color) {
        if (this.callback != null) {
            // The picked color value reaches the callback through onProgress unchanged.
            this.callback.onProgress(color);
        }
    }

    public void applyStyle(StrokeItem item, int paletteIndex) {
        // Every element gets the same palette index and stroke item.
        for (CutoutStickerElement element : this.elements) {
            element.setOrderIndex(paletteIndex);
            element.setStickerParams(item);
        }
    }

    public void setElementsFlag(boolean isCustom) {
        for (CutoutStickerElement element : this.elements) {
            element.setFlag(isCustom);
        }
    }

    @Override
    public void onTap() {
        if (this.callback != null) {
            this.callback.onRequestRefresh();
        }
    }

    public void applyTransform(CutoutStencil stencil, int maskWidth, int maskHeight) {
        for (CutoutStickerElement element : this.elements) {
            // Every element gets the same mask size and the stencil's cutout size, with the
            // transform enabled.
            element.setTransform(true, maskWidth, maskHeight, stencil.getCutoutWidth(), stencil.getCutoutHeight());
        }
    }

    @Override
    public void onTouchRelease() {
        if (this.callback != null) {
            this.callback.onVisibilityChanged(true);
        }
    }

    @Override
    public boolean updateBounds(RectF child, RectF src, RectF canvas, boolean screenSizeChanged) {
        super.updateBounds(child, src, canvas, screenSizeChanged);
        // This shares layoutDone with updateBounds, so whichever runs first takes the one-time true
        // result.
        if (!this.layoutDone) {
            this.layoutDone = true;
            return this.needsRefresh && this.elements.size() > 0;
        }
        return false;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public EffectProcessor getEffectProcessor() {
        return null;
    }

    @Override
    public boolean onRotate(ScaleInfo scaleInfo) {
        return false;
    }

    @Override
    public BaseEditorView getHost() {
        return this.parent;
    }

    @Override
    public boolean onUp(MotionEvent e) {
        return false;
    }

    @Override
    public void drawOverlays(Canvas canvas) {
        super.drawOverlays(canvas);
    }
}
