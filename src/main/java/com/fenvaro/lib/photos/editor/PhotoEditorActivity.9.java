package com.fenvaro.lib.photos.editor;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.BrushElement;
import com.fenvaro.lib.photos.editor.layers.elements.ImageLayer;
import com.fenvaro.lib.photos.editor.layers.elements.ImageStickerElement;
import com.fenvaro.lib.photos.editor.view.CategoryFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.model.Mirror;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import app.editor.config.ItemList;
import app.room.entity.Sticker;
import imageedit.FilterItem;
import app.layers.BrushLayer;
import app.layers.CollageLayer;
import app.layers.DualExposureLayer;
import app.layers.DualExposureStickerLayer;
import layer.EditLayer;
import app.layers.FreeBackgroundLayer;
import app.layers.FreeEffectSplicingLayer;
import app.layers.SingleImageLayer;
import app.layers.SplicingBackgroundLayer;
import app.layers.SplicingLayer;
import layer.TextLayer;
import layout.LayoutPreviewItem;
import listener.AspectRatioListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.ScaleListener;
import app.editor.ViewCallback;
import editor.model.MaskParameter;
import app.editor.model.DualExposureItem;
import panel.PanelListener;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;
import imageedit.ElementEffect;
import render.LayerManager;
import sticker.StickerElement;
import sticker.StickerItem;

/**
 * Hosts the editor and implements its many listener interfaces itself. The anonymous listeners
 * below reach state through static helpers that take the activity, such as
 * getSingleImageLayer(PhotoEditorActivity.this).
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController,
        BackgroundLoader.LoadListener,
        OnBackgroundPickListener,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        LayerActionListener,
        AspectRatioListener,
        LayerSelectionListener,
        EditLayer.Callback,
        PanelListener,
        Toolbar.OnMenuItemClickListener
{
    public OperateFragment operateFragment;
    public SharedPreferences preferences;
    public ConstraintLayout rootLayout;
    public Toolbar toolbar;
    public FrameLayout bottomContainer;
    public ItemList<LayoutPreviewItem> layoutPreviewItems;
    public ItemList<FilterItem> filterItems;
    public EditorState editorState;
    public LayerManager layerManager;
    public TextLayer textLayer;
    public EditorHelper editorHelper;
    public SplicingLayer splicingLayer;
    public ImageLayer imageLayer;
    public ImageButton undoButton;
    public CollageLayer collageLayer;
    public FreeEffectSplicingLayer freeEffectSplicingLayer;
    public SplicingBackgroundLayer splicingBackgroundLayer;
    public BrushLayer brushLayer;
    public FreeBackgroundLayer freeBackgroundLayer;
    public DualExposureLayer dualExposureLayer;
    public ProcessingService processingService;
    public EditorScrollView scrollView;
    public CategoryFragment categoryFragment;
    public InputMethodManager inputMethodManager;

    public TypeOfEditor editorType = TypeOfEditor.None;
    public String defaultStyle = "default";
    public boolean hasPendingChange = false;
    public boolean isSaving = false;
    public boolean batchMode = false;
    public boolean hasAdjustments = false;
    public boolean historyEnabled = true;

    /**
     * Callbacks from the dual-exposure panel. Each layer lookup is guarded because either layer
     * may be missing.
     */
    public ViewCallback editorListener = new ViewCallback() {

        @Override
        public void onConfirm(boolean changed) {
            // The changed flag is only ever raised here, never cleared.
            if (getEditorState(PhotoEditorActivity.this) != null && changed) {
                getEditorState(PhotoEditorActivity.this).setChanged(true);
            }
            // Each pending element is committed before its layer refreshes, so the redraw follows
            // the commit.
            if (getSingleImageLayer(PhotoEditorActivity.this) != null) {
                ImageStickerElement sticker = getSingleImageLayer(PhotoEditorActivity.this).getElement();
                if (sticker != null) {
                    getSingleImageLayer(PhotoEditorActivity.this).commitElement(sticker);
                    getSingleImageLayer(PhotoEditorActivity.this).refresh();
                }
            }
            if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getElement();
                if (brush != null) {
                    getDualExposureStickerLayer(PhotoEditorActivity.this).commitElement(brush);
                    getDualExposureStickerLayer(PhotoEditorActivity.this).refresh();
                }
            }
        }

        @Override
        public void onExposureItemSelected(DualExposureItem item) {
            // The image layer is made current first so the type check below finds it. If it is
            // absent, the check runs on whichever layer was already current.
            if (getSingleImageLayer(PhotoEditorActivity.this) != null) {
                getLayerManager(PhotoEditorActivity.this).setCurrentLayer(getSingleImageLayer(PhotoEditorActivity.this));
            }
            ElementEffect selectedElement = getLayerManager(PhotoEditorActivity.this).getCurrentLayer();
            if (selectedElement instanceof SingleImageLayer) {
                SingleImageLayer manager = (SingleImageLayer) selectedElement;
                manager.setEditing(false);
                ImageStickerElement st = manager.getElement();
                if (st != null) {
                    st.setEditable(false);
                    st.setExposureType(item.getType());
                }
            }
        }

        @Override
        public void onApplyMask(MaskParameter maskInfo) {
            // A null argument is swapped for a fresh MaskParameter so the setters below always
            // have a target. Otherwise the caller's object is filled in place.
            if (maskInfo == null) {
                maskInfo = new MaskParameter();
            }
            // The mask and changed flags and the progress bar are set before any layer check, so
            // they happen even when neither layer exists. The progress bar is not hidden anywhere
            // in this method.
            setMaskChanged(PhotoEditorActivity.this, true);
            if (getEditorState(PhotoEditorActivity.this) != null) {
                getEditorState(PhotoEditorActivity.this).setChanged(true);
            }
            getProgressBar(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            if (getSingleImageLayer(PhotoEditorActivity.this) != null) {
                ImageStickerElement sticker = getSingleImageLayer(PhotoEditorActivity.this).getElement();
                // Editing is switched on even when the layer has no sticker element.
                getSingleImageLayer(PhotoEditorActivity.this).setEditing(true);
                if (sticker != null && getEditorView(PhotoEditorActivity.this) != null) {
                    Bitmap bitmap = sticker.getBitmap();
                    // Geometry is copied only when the sticker has a bitmap and the editor view
                    // exists. In any other case the sticker is not committed and those mask fields
                    // keep their earlier values.
                    if (bitmap != null) {
                        maskInfo.setBitmapWidth(bitmap.getWidth());
                        maskInfo.setBitmapHeight(bitmap.getHeight());
                        maskInfo.setViewWidth(getEditorView(PhotoEditorActivity.this).getWidth());
                        maskInfo.setViewHeight(getEditorView(PhotoEditorActivity.this).getHeight());
                        maskInfo.setTranslateX(sticker.getTranslateX());
                        maskInfo.setTranslateY(sticker.getTranslateY());
                        maskInfo.setScale(sticker.getScale());
                        maskInfo.setRotation(sticker.getRotation());
                        // Base offsets and the image matrix are filled only when a dual-exposure
                        // layer exists. Without one, the mask carries only the sticker's own
                        // transform.
                        if (getDualExposureLayer(PhotoEditorActivity.this) != null) {
                            maskInfo.setBaseOffsetX(getDualExposureLayer(PhotoEditorActivity.this).getOffsetX());
                            maskInfo.setBaseOffsetY(getDualExposureLayer(PhotoEditorActivity.this).getOffsetY());
                            maskInfo.setImageMatrix(sticker.getImageMatrix());
                        }
                        getSingleImageLayer(PhotoEditorActivity.this).commitElement(sticker);
                    }
                }
            }
            if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getElement();
                if (brush != null) {
                    // The mask data is read from the brush before the brush is committed.
                    maskInfo.setMaskData(brush.getMaskData());
                    getDualExposureStickerLayer(PhotoEditorActivity.this).commitElement(brush);
                }
            }
        }

        // This makes the dual-exposure sticker layer current and arms its brush with the given
        // mode. It does nothing when that layer is absent.
        @Override
        public void onBrushModeChanged(int mode) {
            if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                getLayerManager(PhotoEditorActivity.this).setCurrentLayer(getDualExposureStickerLayer(PhotoEditorActivity.this));
                getDualExposureStickerLayer(PhotoEditorActivity.this).setState(8);
                getDualExposureStickerLayer(PhotoEditorActivity.this).setTapEnabled(true);
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getElement();
                if (brush != null) {
                    brush.setFlags(16);
                    brush.setDrawingEnabled(true);
                    brush.setDrawMode(mode);
                }

            }
        }

        @Override
        public void onToolChanged(int tool, int mode) {
            // The editing flag is raised for every tool, before branching.
            setDualExposureEditing(PhotoEditorActivity.this, true);
            // Tool 0 routes to the single image layer. Any other value routes to the brush on the
            // dual-exposure sticker layer.
            if (tool == 0) {
                getLayerManager(PhotoEditorActivity.this).setCurrentLayer(getSingleImageLayer(PhotoEditorActivity.this));
                if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                    getDualExposureStickerLayer(PhotoEditorActivity.this).setTapEnabled(false);
                    getDualExposureStickerLayer(PhotoEditorActivity.this).setState(0);
                }
                ElementEffect selectedElement = getLayerManager(PhotoEditorActivity.this).getCurrentLayer();
                if (selectedElement instanceof SingleImageLayer) {
                    SingleImageLayer manager = (SingleImageLayer) selectedElement;
                    manager.setState(8);
                    manager.setEditing(false);
                    ImageStickerElement st = manager.getElement();
                    if (st != null) {
                        st.setFlags(8);
                        st.setEditable(false);
                    }
                }
            } else if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                getLayerManager(PhotoEditorActivity.this).setCurrentLayer(getDualExposureStickerLayer(PhotoEditorActivity.this));
                getDualExposureStickerLayer(PhotoEditorActivity.this).setState(8);
                getDualExposureStickerLayer(PhotoEditorActivity.this).setTapEnabled(true);
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getElement();
                // Here the brush also takes the dual-exposure layer's matrix. Without that layer
                // the brush is left unarmed, unlike in onBrushModeChanged and onBrushStart.
                if (brush != null && getDualExposureLayer(PhotoEditorActivity.this) != null) {
                    brush.setMatrix(getDualExposureLayer(PhotoEditorActivity.this).getMatrix());
                    brush.setFlags(16);
                    brush.setDrawingEnabled(true);
                    brush.setDrawMode(mode);
                }
            }
        }

        @Override
        public void onOpacityChanged(int alpha) {
            // This acts on whatever layer is current and never changes it. If that layer is not a
            // SingleImageLayer, the alpha is dropped.
            ElementEffect selectedElement = getLayerManager(PhotoEditorActivity.this).getCurrentLayer();
            if (selectedElement instanceof SingleImageLayer) {
                SingleImageLayer manager = (SingleImageLayer) selectedElement;
                manager.setEditing(false);
                ImageStickerElement st = manager.getElement();
                if (st != null) {
                    st.setEditable(false);
                    st.setOpacity(alpha);
                }
            }
        }

        @Override
        public void onBrushWidthChanged(int newWidth) {
            // The width change re-arms state and taps but leaves the current layer and the draw
            // mode unchanged.
            if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                getDualExposureStickerLayer(PhotoEditorActivity.this).setState(8);
                getDualExposureStickerLayer(PhotoEditorActivity.this).setTapEnabled(true);
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getElement();
                if (brush != null) {
                    brush.setBrushWidth(newWidth);
                }

            }
        }

        @Override
        public void onBrushStart(int mode) {
            // Gestures are cleared and disabled before the brush layer is checked, so they stay
            // off even when no brush layer exists.
            getGestureLayout(PhotoEditorActivity.this).clearGesture();
            getGestureLayout(PhotoEditorActivity.this).setCanOperate(false);
            if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                getLayerManager(PhotoEditorActivity.this).setCurrentLayer(getDualExposureStickerLayer(PhotoEditorActivity.this));
                getDualExposureStickerLayer(PhotoEditorActivity.this).setState(8);
                getDualExposureStickerLayer(PhotoEditorActivity.this).setTapEnabled(true);
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getElement();
                if (brush != null) {
                    brush.setFlags(16);
                    brush.setDrawingEnabled(true);
                    brush.setDrawMode(mode);
                }
            }
        }

        @Override
        public void onBrushReset() {
            if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                getDualExposureStickerLayer(PhotoEditorActivity.this).setState(8);
                getDualExposureStickerLayer(PhotoEditorActivity.this).setTapEnabled(true);
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getElement();
                if (brush != null) {
                    brush.setFlags(16);
                    brush.setDrawingEnabled(true);
                    // Drawing is re-enabled before reset, so the brush can be used straight after
                    // the stroke data is cleared.
                    brush.reset();
                }
            }
        }

        @Override
        public void onStickerSelected(Sticker sticker) {
            // One StickerItem feeds both layers, so the image layer and the dual-exposure sticker
            // layer are built from the same sticker.
            StickerItem bean = new StickerItem(sticker);
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            // Each selection builds a new SingleImageLayer and stores it in place of the previous
            // reference.
            setSingleImageLayer(activity, new SingleImageLayer(activity, getEditorState(activity)));
            getSingleImageLayer(PhotoEditorActivity.this).setListener(getSingleImageListener(PhotoEditorActivity.this));
            StickerElement task = getSingleImageLayer(PhotoEditorActivity.this)
                    .addSticker(bean, getFreeBackgroundLayer(PhotoEditorActivity.this) != null,
                    getEditorView(PhotoEditorActivity.this).getEditorWidth(),
                    getEditorView(PhotoEditorActivity.this).getEditorHeight());
            getLayerManager(PhotoEditorActivity.this).addLayer(getSingleImageLayer(PhotoEditorActivity.this));
            getSingleImageLayer(PhotoEditorActivity.this).setStyle(getLayerStyle(PhotoEditorActivity.this));
            getSingleImageLayer(PhotoEditorActivity.this).setStateListener(getLayerStateListener(PhotoEditorActivity.this));
            setDualExposureLoaded(PhotoEditorActivity.this, true);
            // addSticker may return null. The layer stays added to the manager, but no element is
            // registered.
            if (task != null) {
                PhotoEditorActivity.this.addLayerElement(task);
            }
            getPlaceholderView(PhotoEditorActivity.this).setVisibility(View.GONE);
            // The dual-exposure sticker layer is created only when a dual-exposure layer exists,
            // and it takes that layer's blend mode and matrix.
            if (getDualExposureLayer(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity activity1 = PhotoEditorActivity.this;
                setDualExposureStickerLayer(activity1, new DualExposureStickerLayer(activity1, getEditorState(activity1)));
                StickerElement task2 = getDualExposureStickerLayer(PhotoEditorActivity.this)
                        .addSticker(bean,
                                getDualExposureLayer(PhotoEditorActivity.this).getBlendMode(),
                                getDualExposureLayer(PhotoEditorActivity.this).getMatrix(),
                                getEditorView(PhotoEditorActivity.this).getEditorWidth(),
                                getEditorView(PhotoEditorActivity.this).getEditorHeight());

                getLayerManager(PhotoEditorActivity.this).addLayer(getDualExposureStickerLayer(PhotoEditorActivity.this));
                if (task2 != null) {
                    PhotoEditorActivity.this.addLayerElement(task2);
                }
            }
            // The single-image layer is made current last, after the dual-exposure sticker layer
            // was added, so a selection always ends with the image layer active rather than the
            // brush layer.
            getSingleImageLayer(PhotoEditorActivity.this).setState(8);
            getLayerManager(PhotoEditorActivity.this).setCurrentLayer(getSingleImageLayer(PhotoEditorActivity.this));
        }

        @Override
        public void onEditingChanged(boolean editing) {
            setDualExposureEditing(PhotoEditorActivity.this, editing);
        }
    };

    public SingleImageLayer.Listener defaultCallback = new SingleImageLayer.Listener() {

    };

    /**
     * Transform buttons for the image layer. Every handler is a no-op when no image layer exists.
     */
    public ScaleListener transformListener2 = new ScaleListener() {

        @Override
        public void onRotateClockwise() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                // Each tap rotates by 5.0F. The counter-clockwise handler uses -5.0F, so one tap
                // of each returns to the starting angle.
                getImageLayer(PhotoEditorActivity.this).rotate(5.0F);
                getImageLayer(PhotoEditorActivity.this).refresh();
            }
        }

        // Toggles the horizontal part of the current mirror state.
        @Override
        public void onFlipHorizontal() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                Mirror current = getImageLayer(PhotoEditorActivity.this).getMirror();
                // Mapping: NONE→HORIZONTAL, HORIZONTAL→NONE, VERTICAL→BOTH, BOTH→VERTICAL. Two
                // taps restore the start, and a null mirror is left as it is.
                if (current == Mirror.VERTICAL) {
                    getImageLayer(PhotoEditorActivity.this).setMirror(Mirror.BOTH);
                } else if (current == Mirror.HORIZONTAL) {
                    getImageLayer(PhotoEditorActivity.this).setMirror(Mirror.NONE);
                } else if (current == Mirror.BOTH) {
                    getImageLayer(PhotoEditorActivity.this).setMirror(Mirror.VERTICAL);
                } else if (current == Mirror.NONE) {
                    getImageLayer(PhotoEditorActivity.this).setMirror(Mirror.HORIZONTAL);
                }
            }
        }

        // Toggles the vertical part of the current mirror state.
        @Override
        public void onFlipVertical() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                Mirror current = getImageLayer(PhotoEditorActivity.this).getMirror();
                // Mapping: NONE→VERTICAL, VERTICAL→NONE, HORIZONTAL→BOTH, BOTH→HORIZONTAL. Two
                // taps restore the start.
                if (current == Mirror.HORIZONTAL) {
                    getImageLayer(PhotoEditorActivity.this).setMirror(Mirror.BOTH);
                } else if (current == Mirror.VERTICAL) {
                    getImageLayer(PhotoEditorActivity.this).setMirror(Mirror.NONE);
                } else if (current == Mirror.BOTH) {
                    getImageLayer(PhotoEditorActivity.this).setMirror(Mirror.HORIZONTAL);
                } else if (current == Mirror.NONE) {
                    getImageLayer(PhotoEditorActivity.this).setMirror(Mirror.VERTICAL);
                }
            }
        }

        @Override
        public void onRotateCounterClockwise() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                getImageLayer(PhotoEditorActivity.this).rotate(-5.0F);
                getImageLayer(PhotoEditorActivity.this).refresh();
            }
        }

        @Override
        public float onZoomOut() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                // The scale factor is reset to 1 before each step, and each tap multiplies by
                // 0.98. For example, 1.0 becomes 0.98, then 0.9604.
                getImageLayer(PhotoEditorActivity.this).setScaleFactor(1.0F);
                getImageLayer(PhotoEditorActivity.this).scale(0.98F, 0.98F, false);
                getImageLayer(PhotoEditorActivity.this).refresh();
                return getImageLayer(PhotoEditorActivity.this).getScale();
            } else {
                // Returns 0.0F when there is no image layer.
                return 0.0F;
            }
        }

        @Override
        public void onReplaceImage() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                // Both the provider and its picker may be absent; in that case the tap does
                // nothing.
                PickerProvider lib = PickerRegistry.getProvider();
                if (lib != null) {
                    ImagePicker picker = lib.getPicker();
                    if (picker != null) {
                        picker.pickImage(PhotoEditorActivity.this, null,
                                8,
                                1);
                    }
                }
            }
        }

        @Override
        public float onZoomIn() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                // Each tap multiplies by 1.02. A zoom-out followed by a zoom-in gives 0.98 × 1.02
                // = 0.9996, not exactly the starting scale.
                getImageLayer(PhotoEditorActivity.this).setScaleFactor(1.0F);
                getImageLayer(PhotoEditorActivity.this).scale(1.02F, 1.02F, false);
                getImageLayer(PhotoEditorActivity.this).refresh();
                return getImageLayer(PhotoEditorActivity.this).getScale();
            } else {
                return 0.0F;
            }
        }

    };
}
