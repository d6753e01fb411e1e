package app.layers;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.EditorView2;
import com.fenvaro.lib.photos.editor.controller.IController;

import effects.EffectProcessor;
import imageedit.ElementEffect;
import saveName.ScaleInfo;

/**
 * Base of the layers that draw a whole picture (single image, collage, splicing, poster,
 * backgrounds). It takes the stack's calls and hands them to the hooks its subclasses name:
 * bounds to onBoundsChanged/applyBounds, rotation start to onInterceptTouch, forwarded touches to
 * onGestureMotion, the processor to createPreviewPipe, state changes to onStateChanged.
 */
public abstract class BaseLayer<P extends EffectProcessor, Req> implements ElementEffect<P, Req> {
    public final Context context;
    public final EditorView2 editorView;
    public int state;
    /** On (the default), the layer takes the editor's gestures; off, the raw events (ElementEffect.isTouchPassThrough). */
    public boolean touchEnabled = true;
    /** Set once the editor has given the layer its bounds. */
    public boolean laidOut;

    public BaseLayer(Context context, EditorView2 editorView) {
        this.context = context;
        this.editorView = editorView;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
        onStateChanged(state);
    }

    public void onStateChanged(int state) {
    }

    @Override
    public void notifyListener() {
        if (editorView != null) {
            editorView.notifyListener();
        }
    }

    public void invalidateView() {
        notifyListener();
    }

    @Override
    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean isLaidOut() {
        return laidOut;
    }

    @Override
    public int getPointerCount() {
        return 2;
    }

    @Override
    public boolean updateBounds(RectF viewRect, RectF contentRect, RectF imageRect, boolean refresh) {
        laidOut = true;
        return onBoundsChanged(viewRect, contentRect, imageRect, refresh);
    }

    public boolean onBoundsChanged(RectF viewRect, RectF contentRect, RectF imageRect, boolean refresh) {
        return false;
    }

    @Override
    public boolean updateBounds(boolean changed, float left, float top, float right, float bottom, Matrix matrix, boolean refresh) {
        laidOut = true;
        return applyBounds(changed, left, top, right, bottom, matrix, refresh);
    }

    public boolean applyBounds(boolean changed, float left, float top, float right, float bottom, Matrix matrix, boolean refresh) {
        return false;
    }

    @Override
    public P getProcessor() {
        return createPreviewPipe();
    }

    public P createPreviewPipe() {
        return null;
    }

    @Override
    public boolean onRotateBegin(ScaleInfo detector) {
        return onInterceptTouch(detector);
    }

    public boolean onInterceptTouch(ScaleInfo detector) {
        return false;
    }

    @Override
    public void forwardEvent(MotionEvent event) {
        onGestureMotion(event);
    }

    public void onGestureMotion(MotionEvent event) {
    }

    public void release() {
        onDestroyed();
    }

    public void onDestroyed() {
    }

    /** Back to the layer's empty state. */
    public void reset() {
    }

    public IController getController() {
        return editorView != null ? editorView.getController() : null;
    }

    /** The string id of the layer's title. */
    public int getTitleId() {
        return 0;
    }

    public int getDefaultMode() {
        return 0;
    }

    public int getMimeType() {
        return 0;
    }

    @Override
    public float getWidth() {
        return editorView != null ? editorView.getRectWidth() : 0f;
    }

    @Override
    public float getHeight() {
        return editorView != null ? editorView.getRectHeight() : 0f;
    }
}
