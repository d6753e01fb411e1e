package com.fenvaro.lib.photos.editor;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.LayerElement;
import com.fenvaro.lib.photos.editor.layers.elements.ShapeElement;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.LayoutFragment;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.model.Mirror;
import app.editor.ImageProcessorListener;
import app.editor.AspectRatioListener2;
import app.editor.LayerSelectionListener;
import app.editor.LayerActionListener;
import app.editor.ValueAdjustListener;
import app.editor.DataManager;
import app.layers.SplicingLayer;
import app.layers.BrushLayer;
import app.layers.CollageSizeController;
import brush.BrushElement;
import canvas.Layer;
import editor.background.BackgroundDrawableLoader;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import callback.EditorCallback;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;

public class PhotoEditorActivity extends AppCompatActivity implements IController, BackgroundLoader.LoadListener,
        OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2, LayerSelectionListener, BrushLayer.Callback, EditorCallback, Toolbar.OnMenuItemClickListener {

    public InputMethodManager inputMethodManager;
    public boolean followSystem = false;
    public boolean isBusy = false;
    public int maxSize = 1920;
    public EditorConfig editorConfig;
    public EditorController editorController;
    public String savePath;
    public String outputFormat = "JPEG";
    public int saveImageQuality = 100;
    public boolean isExporting = false;
    public com.fenvaro.lib.photos.editor.widget.EditorView editorView;
    public com.fenvaro.lib.photos.editor.widget.EditorCurvesView curvesView;
    public SplicingLayer splicingController;
    public com.fenvaro.lib.photos.editor.view.CategoryMainFragment adjustPanel;
    public com.fenvaro.lib.photos.editor.view.LayoutFragment bottomMenuFragment2;
    public Fragment currentFragment2;
    public boolean isLocked = false;

    public float brightnessOffset = 0;
    public int historyStep = 0;
    public boolean isSaving = false;
    public CollageSizeController brushTool;
    public int bottomMargin = 0;
    public ConstraintLayout rootLayout2;
    public com.fenvaro.lib.photos.editor.view.SaveFragment adjustFragment2;
    public boolean historyEnabled = true;
    public ImageButton undoButton, redoButton;
    public FrameLayout bottomContainer4;
    public boolean goBeauty = false;
    public boolean isCropping = false;
    public com.fenvaro.lib.photos.editor.widget.CropControllerView cropView;
    public int currentPanelIndex;
    public FrameLayout bottomContainer;
    public boolean isFlipped = false;
    public float scaleFactor;
    public AppCompatImageView previewImage;
    public TextElement imageLayer;
    public ShapeElement shapeElement;
    public LayerElement currentLayer;

    /**
     * Forwards brush-panel events to the current layer. Every handler is a no-op on the layer
     * unless the current layer is a BrushLayer.
     */
    public ImageProcessorListener panelListener2 = new ImageProcessorListener() {
        @Override
        public void onBrushCancel() {
            // Cancel and apply run the same reset steps. Only cancel calls refreshElements before
            // the elements are committed.
            if (getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof BrushLayer) {
                BrushLayer layer = (BrushLayer) getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
                layer.setState(8);
                layer.setShowLayer(false);
                layer.setSelected(null);
                layer.setAutoFit(true);

                // The layer is invalidated only when an export helper exists. The element reset
                // below runs either way.
                if (getExportHelper(PhotoEditorActivity.this) != null) {
                    getMediaProvider(PhotoEditorActivity.this).invalidate(1);
                }

                layer.refreshElements();
                // Each element is committed and left unselected and not drawing, so none stays in
                // preview or edit state after cancel.
                for (BrushElement b : layer.getElements2()) {
                    b.setState(8);
                    b.setCompleted(true);
                    b.commit();
                    b.setPreview(false);
                    b.setLayer(layer);
                    b.setSelected(false);
                    b.setDrawing(false);
                    b.invalidate();

                }
            }
            // The back button is shown only when more than two layers exist. With two or fewer,
            // its visibility is left unchanged.
            if (getMediaProvider(PhotoEditorActivity.this).getLayers().size() > 2) {
                getBackButton(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            }
        }

        // Commits the brush layer and all its elements. In splicing mode it then re-centres the
        // scroll view on the editor.
        @Override
        public void onBrushApply() {
            if (getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof BrushLayer) {
                BrushLayer layer = (BrushLayer) getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();

                layer.setState(8);
                layer.setShowLayer(false);
                layer.setSelected(null);
                layer.setAutoFit(true);
                if (getExportHelper(PhotoEditorActivity.this) != null) {
                    getMediaProvider(PhotoEditorActivity.this).invalidate(1);
                }
                for (BrushElement b : layer.getElements2()) {
                    b.setState(8);
                    b.setCompleted(true);
                    b.commit();
                    b.setPreview(false);
                    b.setDrawing(false);
                    b.setLayer(layer);
                    b.setSelected(false);
                    b.invalidate();
                }
            }
            if (getMediaProvider(PhotoEditorActivity.this).getLayers().size() > 2) {
                getBackButton(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            }
            if (getEditorType(PhotoEditorActivity.this) == TypeOfEditor.Splicing) {
                if (getScrollView(PhotoEditorActivity.this) != null) {
                    // center the scroll position on the editor content
                    int sy = getEditorView(PhotoEditorActivity.this).getEditorHeight() / 2 - getScrollView(PhotoEditorActivity.this).getHeight() / 2;
                    getScrollView(PhotoEditorActivity.this).setScrollY(sy);
                }
            }
            // Runs last so visibility reflects the committed layer state, even when the current
            // layer is not a brush layer.
            updateVisibility(PhotoEditorActivity.this, getSelectionMode(PhotoEditorActivity.this));
        }

        // Acts only on the selected element. With nothing selected, focus is not shown or hidden.
        @Override
        public void onFocusChanged(boolean enable) {
            Layer currentLayer = getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                    if (enable) {
                        element.showFocus();
                    } else {
                        element.hideFocus();
                    }
                }
            }
        }

        @Override
        public void onLockChanged(boolean lock) {
            Layer currentLayer = getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setLocked(lock);
                }
            }
        }

        // Updates the selected element in place, or creates and adds a new one when nothing is
        // selected.
        @Override
        public void onBrushAdded(int brushSize, int opacity, int tintColor, int brushMode, Drawable[] brushSrc) {
            Layer currentLayer = getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                    element.setColor(tintColor);
                    element.setBrushMode(brushMode);
                    element.setBrushDrawables(brushSrc);
                    element.setEraseMode(false);
                    element.setBrushSize(brushSize);
                    element.setOpacity(opacity);
                } else {
                    BrushElement brush = brushLayer.createElement(tintColor, brushLayer, getStepIndex(PhotoEditorActivity.this));
                    brush.setColor(tintColor);
                    brush.setBrushMode(brushMode);
                    brush.setBrushDrawables(brushSrc);
                    brush.setEraseMode(false);
                    brush.setOpacity(opacity);
                    brush.setBrushSize(brushSize);
                    brushLayer.addElement(brush);
                }
                // Runs after the add, so the new element also leaves preview mode along with the
                // rest.
                for (BrushElement b : brushLayer.getElements2()) {
                    b.setPreview(false);
                }
            }
        }

        // Only the selected element switches to erase mode. Brush additions and changes switch it
        // back off.
        @Override
        public void onBrushStarted() {
            Layer currentLayer = getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                    element.setEraseMode(true);
                }
            }
        }

        @Override
        public int getBrushWidth() {
            Layer currentLayer = getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                    return element.getBrushSize();
                }
            }
            return -1;
        }

        @Override
        public void onBrushChanged(int opacity, int size, int brushMode) {
            Layer currentLayer = getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                }

                for (BrushElement b : brushLayer.getElements2()) {
                    b.setPreview(false);
                }
                if (element != null) {
                    element.setColor(size);
                    element.setOpacity(opacity);
                    element.setEraseMode(false);
                    element.setDrawing(true);
                    element.setBrushMode(brushMode);
                } else {
                    BrushElement brush = brushLayer.createElement(size, brushLayer, getStepIndex(PhotoEditorActivity.this));
                    if (brush != null) {
                        brush.setColor(size);
                        brush.setOpacity(opacity);
                        brush.setEraseMode(false);
                        brush.setDrawing(true);
                        brush.setBrushMode(brushMode);
                        brushLayer.addElement(brush);
                    }
                }
            }

            // The delayed message 4 is posted 100 ms later, only while the preview view is visible
            // and a UI handler exists.
            if (getPreviewView(PhotoEditorActivity.this).getVisibility() == View.VISIBLE) {
                if (getUiHandler(PhotoEditorActivity.this) != null) {
                    getUiHandler(PhotoEditorActivity.this).sendEmptyMessageDelayed(4, 100);
                }
            }
        }

        @Override
        public int getBrushOpacity() {
            Layer currentLayer = getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                    return element.getOpacity();
                }
            }
            return -1;
        }


        @Override
        public void onBrushTextChanged(String texts, int opacity, int size, int brushMode) {
            Layer currentLayer = getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                }

                for (BrushElement b : brushLayer.getElements2()) {
                    b.setPreview(false);
                }
                if (element != null) {
                    element.setColor(size);
                    element.setOpacity(opacity);
                    element.setEraseMode(false);
                    element.setBrushMode(brushMode);
                    element.setText(texts);
                } else {
                    BrushElement brush = brushLayer.createElement(size, brushLayer, getStepIndex(PhotoEditorActivity.this));
                    if (brush != null) {
                        brush.setColor(size);
                        brush.setOpacity(opacity);
                        brush.setEraseMode(false);
                        brush.setBrushMode(brushMode);
                        brush.setText(texts);
                        brushLayer.addElement(brush);
                    }
                }
            }
        }

        @Override
        public void onBrushPreview(int color, float rotation) {
            if (getMediaProvider(PhotoEditorActivity.this).getCurrentLayer() instanceof BrushLayer) {
                BrushLayer layer = (BrushLayer) getMediaProvider(PhotoEditorActivity.this).getCurrentLayer();
                for (BrushElement brush : layer.getElements2()) {
                    brush.setPreview(true);
                    brush.setEraseMode(false);
                    brush.setColor(color);
                    brush.setRotation(rotation);
                    brush.setState(32);
                }
            }
        }

        @Override
        public void onPreviewScale(float scale, boolean endPreview) {
            if (!endPreview) {
                getPreviewView(PhotoEditorActivity.this).setScaleX(scale);
                getPreviewView(PhotoEditorActivity.this).setScaleY(scale);
            } else {
                getPreviewView(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
                getPreviewView(PhotoEditorActivity.this).setTranslationX(0);
                getPreviewView(PhotoEditorActivity.this).setTranslationY(0);
            }

        }

    };


    /**
     * Handles zoom, mirror, picking and border colour for the text layer. Every handler except
     * onPickImage is a no-op when there is no text layer.
     */
    public ValueAdjustListener transformListener = new ValueAdjustListener() {

        @Override
        public void onZoomIn() {
            if (getTextLayer(PhotoEditorActivity.this) != null) {
                // True for any non-zero scale, so the stored factor is re-synced from the layer
                // first. A zero scale keeps the previous factor.
                if (getTextLayer(PhotoEditorActivity.this).getScale() / 5.0F != 0.0F) {
                    setScaleFactor(PhotoEditorActivity.this, getTextLayer(PhotoEditorActivity.this).getScale());
                }
                // Each step adds 5, so a layer at scale 20 goes to 25.
                setScaleFactor(PhotoEditorActivity.this, getScaleFactor(PhotoEditorActivity.this) + 5.0F);
                getTextLayer(PhotoEditorActivity.this).setScale(getScaleFactor(PhotoEditorActivity.this));
                getTextLayer(PhotoEditorActivity.this).update();
            }
        }

        @Override
        public void onMirrorVertical() {
            if (getTextLayer(PhotoEditorActivity.this) != null) {
                if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                    getExportHelper(PhotoEditorActivity.this).setMirror(Mirror.BOTH);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                    getExportHelper(PhotoEditorActivity.this).setMirror(Mirror.NONE);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                    getExportHelper(PhotoEditorActivity.this).setMirror(Mirror.VERTICAL);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                    getExportHelper(PhotoEditorActivity.this).setMirror(Mirror.HORIZONTAL);
                }
            }
        }

        @Override
        public void onMirrorHorizontal() {
            if (getTextLayer(PhotoEditorActivity.this) != null) {
                if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                    getExportHelper(PhotoEditorActivity.this).setMirror(Mirror.BOTH);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                    getExportHelper(PhotoEditorActivity.this).setMirror(Mirror.NONE);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                    getExportHelper(PhotoEditorActivity.this).setMirror(Mirror.HORIZONTAL);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                    getExportHelper(PhotoEditorActivity.this).setMirror(Mirror.VERTICAL);
                }
            }
        }

        @Override
        public void onZoomOut() {
            if (getTextLayer(PhotoEditorActivity.this) != null) {
                // Same re-sync as onZoomIn. The step subtracts 5, so 20 goes to 15.
                if (getTextLayer(PhotoEditorActivity.this).getScale() / 5.0F != 0.0F) {
                    setScaleFactor(PhotoEditorActivity.this, getTextLayer(PhotoEditorActivity.this).getScale());
                }
                setScaleFactor(PhotoEditorActivity.this, getScaleFactor(PhotoEditorActivity.this) - 5.0F);
                getTextLayer(PhotoEditorActivity.this).setScale(getScaleFactor(PhotoEditorActivity.this));
                getTextLayer(PhotoEditorActivity.this).update();
            }
        }

        @Override
        public float getValue() {
            if (getTextLayer(PhotoEditorActivity.this) != null) {
                return getTextLayer(PhotoEditorActivity.this).getValue();
            }
            return 0;
        }

        @Override
        public void onPickImage() {
            setCropEnabled(PhotoEditorActivity.this, true);
            PickerProvider provider = PickerRegistry.getProvider();
            if (provider != null) {
                ImagePicker picker = provider.getPicker();
                if (picker != null) {
                    picker.pick(PhotoEditorActivity.this, null, 4, 1);
                }
            }
        }

        @Override
        public float getMaxValue() {
            if (getTextLayer(PhotoEditorActivity.this) != null) {
                return getTextLayer(PhotoEditorActivity.this).getMaxValue();
            }
            return 0;
        }

        @Override
        public void onSwapColor() {
            if (getTextLayer(PhotoEditorActivity.this) != null) {
                int defaultColor = PhotoEditorActivity.this.getResources().getColor(R.color.editor_color_bolder_swap);
                getTextLayer(PhotoEditorActivity.this).setBorderColor(defaultColor);
                if (getExportHelper(PhotoEditorActivity.this) != null) {
                    getExportHelper(PhotoEditorActivity.this).setBorderEnabled(true);
                }
            }
        }

    };


    /**
     * Reacts to data reset and availability by refreshing the brush tool, background loader, back
     * button and history panel.
     */
    public DataManager toolbarListener = new DataManager() {

        @Override
        public void onDataReset() {
            if (getBrushTool(PhotoEditorActivity.this) != null) {
                getBrushTool(PhotoEditorActivity.this).notifyChanged();
            }
            // The back button is hidden only when no image is loading. During a load it keeps its
            // current visibility.
            if (!isLoadingImage(PhotoEditorActivity.this)) {
                getBackButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                setLoadingImage(PhotoEditorActivity.this, false);
            }

            // Always refreshed, so the history panel reflects the reset even while an image is
            // loading.
            getHistoryPanel(PhotoEditorActivity.this).refresh();

        }

        @Override
        public void onDataAvailable() {
            if (getEditorView(PhotoEditorActivity.this) != null) {
                BackgroundDrawableLoader loader;
                // The brush tool is created once and reused. Later calls only re-read its loader.
                if (getBrushTool(PhotoEditorActivity.this) != null) {
                    loader = getBrushTool(PhotoEditorActivity.this).getLoader();
                } else {

                    setBrushTool(PhotoEditorActivity.this, new CollageSizeController(PhotoEditorActivity.this, getEditorConfig(PhotoEditorActivity.this)));
                    loader = getBrushTool(PhotoEditorActivity.this).getLoader();
                    getBrushTool(PhotoEditorActivity.this).setState(4);
                    // A layer update is requested only when addLayer reports the layer was added.
                    // A rejected add leaves the tool created but not shown.
                    if (getMediaProvider(PhotoEditorActivity.this).addLayer(getBrushTool(PhotoEditorActivity.this))) {
                        getMediaProvider(PhotoEditorActivity.this).update(1);

                    }

                }
                // The activity registers as the loader's listener only when a loader exists.
                if (loader != null) {
                    PhotoEditorActivity.this.setListener(loader);
                }
            }

            if (!isLoadingImage(PhotoEditorActivity.this)) {

                getBackButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                setLoadingImage(PhotoEditorActivity.this, false);
            }

        }
    };


}
