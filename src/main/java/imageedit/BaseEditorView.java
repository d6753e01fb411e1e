/*
 * Abstract base for an image editor surface that keeps a stack of layers in an ImageLoader and
 * routes touch input to them. handleTouchEvent decides where each event goes. On a press it may
 * pick a new layer from the stack. It then either passes the event to the selected layer or feeds
 * three detectors: rotate (a ScaleInfo), scale, and tap/scroll. Their listeners forward to the top
 * layer and ask the EditorCallback to redraw. The scale and rotate listeners set scaleInProgress
 * and rotateInProgress, which keep the tap/scroll detector out of a multi-touch gesture.
 * Subclasses supply layout, bounds updates and drawing.
 */
package imageedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import gesture.ScaleDetectorCompat;
import saveName.ScaleInfo;
import utils.Attachable;

public abstract class BaseEditorView implements ImageLoader.Listener, Attachable<LayerPipeline> {
    public final Context context;
    public final ImageLoader layers;
    public EditorCallback callback;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public ScaleInfo rotateDetector;
    /**
     * selectedLayer is re-read from the top of the stack at the start of every handleTouchEvent
     * call, and previousLayer keeps the value it held before that.
     */
    public ElementEffect selectedLayer;
    public ElementEffect previousLayer;
    public boolean touchEnabled = true;
    public boolean scaleInProgress;
    /**
     * Recomputed by checkActiveLayer on every touch event. When it is false and noLayer and
     * spaceNotRegistered are both true, handleTouchEvent consumes the event without passing it on.
     */
    public boolean hasActiveLayer = false;
    public boolean rotateInProgress;
    public boolean editMode;

    public BaseEditorView(Context context) {
        this.context = context;
        this.layers = new ImageLoader();
        this.layers.setEditor(this);
        // The three listener fields are set by field initializers, which Java runs before this
        // constructor body. The detectors therefore get non-null listeners even though those
        // fields are declared further down.
        this.gestureDetector = new GestureDetector(context, gestureListener);
        this.scaleDetector = new ScaleDetectorCompat(context, scaleListener);
        this.rotateDetector = new ScaleInfo(context, rotateListener);
    }

    /**
     * Returns true when topLayer is non-null and any layer in the stack has state 8, which is the
     * value of View.GONE. topLayer is only tested for null and never compared with the stack
     * entries.
     */
    public boolean checkActiveLayer(ElementEffect topLayer) {
        if (topLayer == null) {
            return false;
        }

        for (ElementEffect layer : layers) {
            if (layer.getState() == 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the event was consumed. noLayer and spaceNotRegistered only take effect
     * together with a false hasActiveLayer; when all three line up, the event is swallowed instead
     * of reaching a layer or the tap detector.
     */
    public boolean handleTouchEvent(MotionEvent event, boolean noLayer, boolean spaceNotRegistered) {
        this.previousLayer = this.selectedLayer;
        this.selectedLayer = this.layers.getTop();

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hasActiveLayer = false;
            // Outside edit mode, a press searches for a new layer in three cases: there is no top
            // layer, the top layer is not in the View.GONE state, or it rejects the press.
            if (!this.editMode && (this.selectedLayer == null ||
                    (this.selectedLayer != null && this.selectedLayer.getState() != 8) ||
                    !this.selectedLayer.onDown(event))) {

                int count = this.layers.size();
                ElementEffect layer;
                if (touchEnabled) {
                    // Walks from the last index down, so the topmost layer that accepts the press
                    // wins and the loop stops at that first hit.
                    for (int i = count - 1; i >= 0; i--) {
                        layer = this.layers.getAt(i);
                        if (layer.onDown(event)) {
                            if (selectedLayer != null) {
                                // The previously selected layer is made visible again. The hit
                                // layer is then taken out of the stack, and the new top is marked
                                // View.GONE.
                                selectedLayer.setState(View.VISIBLE);
                            }
                            previousLayer = selectedLayer;
                            selectedLayer = layer;

                            this.layers.removeAt(i);
                            selectedLayer = layers.getTop();
                            selectedLayer.setState(View.GONE);
                            break;
                        }
                    }
                }
            }
        }

        hasActiveLayer = checkActiveLayer(selectedLayer);

        if (editMode) {
            layers.removeAt(1);
            selectedLayer = layers.getTop();
        }

        if (selectedLayer != null && event.getAction() == MotionEvent.ACTION_UP && !editMode) {
            selectedLayer.onUp(event);
        }

        // With no selected layer, or one that lets touches through, both multi-touch detectors see
        // every event first so their in-progress flags stay current. The tap/scroll detector only
        // runs when neither gesture is under way and edit mode is off.
        if (selectedLayer == null || selectedLayer.isTouchPassThrough()) {
            rotateDetector.onTouchEvent(event);
            scaleDetector.onTouchEvent(event);
            if (!scaleInProgress && !rotateInProgress && !editMode) {
                return gestureDetector.onTouchEvent(event);
            } else {
                if (!hasActiveLayer && noLayer && spaceNotRegistered) {
                    return true;
                }

                if (editMode && selectedLayer != null) {
                    return selectedLayer.onEditTouchEvent(event);
                }
                return true;
            }
        } else {
            if (!hasActiveLayer) {
                if (noLayer) {
                    if (spaceNotRegistered) {
                        return true;
                    }
                }
            }
        }

        // Reached only with a selected layer that does not pass touches through. In edit mode it
        // receives the event via onEditTouchEvent instead of onTouchEvent.
        if (editMode) {
            return selectedLayer.onEditTouchEvent(event);
        } else {
            return selectedLayer.onTouchEvent(event);
        }
    }

    public void notifyListener() {
        if (callback != null) callback.invalidate();
    }

    public abstract void onLayout(boolean changed, final float left, final float top,
                                  final float right, final float bottom, boolean forced);

    public final void removeLayer(ElementEffect layer) {
        layers.remove(layer);
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * Walks from the last index down to 1, so the layer at index 0 keeps its state. The others
     * become INVISIBLE while editing and VISIBLE otherwise, and leaving edit mode also removes the
     * last layer.
     */
    public void setEditMode(boolean enabled) {
        this.editMode = enabled;
        int lastIndex = layers.size() - 1;
        for (int i = lastIndex; i > 0; i--) {
            ElementEffect layer = layers.getAt(i);
            if (enabled) layer.setState(View.INVISIBLE);
            else layer.setState(View.VISIBLE);
        }
        if (!enabled) layers.removeAt(lastIndex);
    }

    public void setCallback(EditorCallback callback) {
        this.callback = callback;
    }

    public Context getContext() {
        return this.context;
    }

    public EditorCallback getCallback() {
        return this.callback;
    }

    public final ImageLoader getLayerStack() {
        return this.layers;
    }

    /** Whether the soft keyboard is taking text. */
    public boolean isSoftInputVisible() {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.isAcceptingText();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public abstract void updateBounds(RectF currentBounds, RectF targetBounds, RectF visibleBounds, boolean animate);

    /**
     * 手势监听器。
     */
    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        // Returns true in every case, so the detector treats the press as handled. A selected
        // layer that accepts the press also gets it through onTouchEvent.
        @Override
        public boolean onDown(MotionEvent e) {
            if (getSelectedLayer(BaseEditorView.this) != null && getSelectedLayer(BaseEditorView.this).onDown(e)) {
                getSelectedLayer(BaseEditorView.this).onTouchEvent(e);
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        // Runs only when nothing is selected or the selection is not editing. Selectable layers
        // are tried from the top down, skipping state 4 (View.INVISIBLE). The first layer to
        // accept the tap is set GONE and removed; layers tried before it, and all selectable
        // layers below it, become VISIBLE. Removing index i while counting down leaves lower
        // indices intact. Example: with stack A, B, C, if C declines and B accepts, C turns
        // VISIBLE, B is removed and A turns VISIBLE.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean screenTapped = false;
            if (getSelectedLayer(BaseEditorView.this) == null || !getSelectedLayer(BaseEditorView.this).isEditing()) {
                ElementEffect layer;
                int count = getLayers(BaseEditorView.this).size();
                for (int i = count - 1; i >= 0; i--) {
                    layer = getLayers(BaseEditorView.this).getAt(i);
                    if (layer.isSelectable()) {
                        if (!screenTapped && layer.getState() != 4) {
                            screenTapped = layer.onSingleTapUp(e);
                            layer.setState(screenTapped ? View.GONE : View.VISIBLE);
                            if (screenTapped) {
                                getLayers(BaseEditorView.this).removeAt(i);
                            }
                            setSelectedLayer(BaseEditorView.this, getLayers(BaseEditorView.this).getTop());
                        } else {
                            if (screenTapped) {
                                layer.setState(View.VISIBLE);
                            }
                        }
                    }
                }
                if (screenTapped) {
                    notifyListener();
                }
            }
            return screenTapped;
        }

        // Scrolls move the top layer rather than the selected one and trigger a redraw. With an
        // empty stack the scroll is reported as unhandled.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            ElementEffect topLayer = getLayers(BaseEditorView.this).getTop();
            if (topLayer != null) {
                topLayer.onScroll(e1, e2, distanceX, distanceY);
                notifyListener();
                return true;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            ElementEffect topLayer = getLayers(BaseEditorView.this).getTop();
            if (topLayer != null) {
                topLayer.onLongPress(e);
            }
        }
    };
    public ScaleGestureDetector.OnScaleGestureListener scaleListener =
            new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    ElementEffect topLayer = getLayers(BaseEditorView.this).getTop();
                    if (topLayer != null) {
                        topLayer.onScale(detector);
                        notifyListener();
                    }
                    // Handled: the next scale factor is measured from this event's span, as the
                    // layers apply each factor on top of the last.
                    return true;
                }

                // Setting scaleInProgress keeps handleTouchEvent from feeding the tap/scroll
                // detector until onScaleEnd clears the flag.
                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    setScaleInProgress(BaseEditorView.this, true);
                    ElementEffect topLayer = getLayers(BaseEditorView.this).getTop();
                    if (topLayer != null) {
                        topLayer.onScaleBegin(detector);
                    }
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    setScaleInProgress(BaseEditorView.this, false);
                    ElementEffect topLayer = getLayers(BaseEditorView.this).getTop();
                    if (topLayer != null) {
                        topLayer.onScaleEnd(detector);
                    }
                }
            };
    /**
     * Mirrors the scale listener for the ScaleInfo detector. Begin and end toggle rotateInProgress
     * and forward to the top layer, and each onScale forwards to it and asks for a redraw.
     */
    public ScaleInfo.Listener rotateListener = new ScaleInfo.Listener() {
        @Override
        public void onScaleEnd(ScaleInfo detector) {
            setRotateInProgress(BaseEditorView.this, false);
            ElementEffect topLayer = getLayers(BaseEditorView.this).getTop();
            if (topLayer != null) {
                topLayer.onScaleEnd(detector);
            }
        }

        @Override
        public boolean onScaleBegin(ScaleInfo detector) {
            setRotateInProgress(BaseEditorView.this, true);
            ElementEffect topLayer = getLayers(BaseEditorView.this).getTop();
            if (topLayer != null) {
                topLayer.onScaleBegin(detector);
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleInfo detector) {
            ScaleInfo.Listener topLayer = getLayers(BaseEditorView.this).getTop();
            if (topLayer != null) {
                topLayer.onScale(detector);
                notifyListener();
            }
            return false;
        }
    };

    /**
     * These static accessors let the anonymous listeners read and write this view's state; each
     * setter returns the value it assigned.
     */
    public static ElementEffect getSelectedLayer(BaseEditorView view) {
        return view.selectedLayer;
    }

    public static ElementEffect setSelectedLayer(BaseEditorView view, ElementEffect layer) {
        return view.selectedLayer = layer;
    }

    public static ImageLoader getLayers(BaseEditorView view) {
        return view.layers;
    }

    public static boolean setScaleInProgress(BaseEditorView view, boolean inProgress) {
        return view.scaleInProgress = inProgress;
    }

    public static boolean setRotateInProgress(BaseEditorView view, boolean inProgress) {
        return view.rotateInProgress = inProgress;
    }

    public abstract void drawContent(Canvas canvas);
}
