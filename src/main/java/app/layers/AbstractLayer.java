/*
 * Base for editor layers that passes change notifications up to the parent BaseEditorView and
 * stores the int state in index. Touch handling is switched by the touchEnabled flag, which
 * isTouchEnabled reads and no subclass can override. LayerDefaults decides whether a scale gesture
 * starts and handles the end of rotate and scale gestures.
 */
package app.layers;

import android.content.Context;
import android.view.ScaleGestureDetector;

import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;

import effects.EffectProcessor;
import imageedit.BaseEditorView;
import imageedit.ElementEffect;
import imageedit.LayerDefaults;
import saveName.ScaleInfo;

public abstract class AbstractLayer <T extends EditorElement, Req> implements ElementEffect<EffectProcessor, Req> {
    public final BaseEditorView parent;
    public final Context context;
    public int index = 0;
    public boolean touchEnabled = false;

    public AbstractLayer(Context context, BaseEditorView parent) {
        this.context = context;
        this.parent = parent;
    }

    @Override
    public void notifyListener() {
        // A layer created without a parent drops the notification.
        if (parent != null)
            parent.notifyListener();
    }

    @Override
    public int getState() {
        return index;
    }

    @Override
    public void setState(int state) {
        this.index = state;
    }

    @Override
    public final boolean isTouchEnabled() {
        return touchEnabled;
    }

    public final void setTouchEnabled(boolean tag) {
        this.touchEnabled = tag;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public void onRotateEnd(ScaleInfo scaling) {
        LayerDefaults.onRotateEnd(this, scaling);
    }

    @Override
    public final int getPointerCount() {
        // Final, so every subclass reports three pointers.
        return 3;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return LayerDefaults.shouldScale(this, detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        LayerDefaults.onScaleEnd(this, detector);
    }
}
