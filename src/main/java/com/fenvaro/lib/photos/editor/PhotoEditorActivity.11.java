package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.lib.photos.editor.view.VignetteFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import collage.CollageItem;
import design.DesignTrigger;
import free.BackgroundItem;
import free.LayoutPreviewItem;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.ElementEffect;
import imageedit.LayerManager;
import app.layers.BaseOverlayLayer;
import app.layers.BrushLayer;
import app.layers.CollageLayer;
import app.layers.FreeBackgroundLayer;
import app.layers.FreeEffectSplicingLayer;
import app.layers.PosterLayer;
import app.layers.SingleImageLayer;
import app.layers.SplicingLayer;
import app.layers.StickerLayer;
import app.layers.TextLayer;
import listener.AspectRatioListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import model.LayoutViewModel;
import poster.PosterShape;
import splicing.SplicingShape;

/**
 * 图片编辑核心页面
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, BackgroundLoader.LoadListener,
        OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener,
        LayerSelectionListener, AspectRatioListener, BrushLayer.Callback, DesignTrigger,
        Toolbar.OnMenuItemClickListener {
    public RatioFragment ratioFragment;
    public BorderPageFragment borderFragment;
    public LayoutPageFragment layoutPageFragment;
    public int bottomHeight;
    public FrameLayout fadeContainer;
    public FrameLayout bottomBarContainer;
    public FrameLayout bottomContainer;
    public FrameLayout editorContainer;
    public ArrayList<Uri> imageUris;
    public Fragment currentFragment2;
    public FrameLayout adContainer;
    public FragmentManager fragmentManager;
    public EditorView editorView;
    public FrameLayout bottomPanel;
    public EditorGestureFrameLayout gestureLayout;
    public EditorConfig editorConfig;
    public EditorHelper editorHelper;
    public ShapeView shapeView;
    public LayerManager layerManager2;
    public BaseElement elementSelection;
    public ImageButton redoButton;
    public ImageButton undoButton;
    public AppCompatImageView previewImage;
    public String exportName;
    public SplicingLayer splicingController;
    public EditorCurvesView curvesView;
    public CropControllerView cropView;
    public int layoutWidth;
    public ImageView shuffleButton;
    public int layoutHeight;
    public SingleImageLayer adjustmentState;
    public ImageView imageCountButton;
    public AppCompatTextView titleText;
    public VignetteFragment vignetteFragment;
    public AppCompatTextView counterText;
    public Handler handler;
    public LinearLayout bottomBar2;
    public EditorScrollView scrollView;
    public CropFragment cropFragment;
    public HistorySteps historySteps;
    public OperateFragment operateFragment;
    public CategoryMainFragment categoryFragment;
    public InputMethodManager inputMethodManager;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public boolean isExporting = false;
    public boolean editingEnabled = false;
    public boolean isLocked2 = false;
    public boolean isSaving2 = false;
    public long clickTimestamp = 0L;
    public boolean isElementCommitted = false;
    public boolean imageLoaded = false;
    public boolean toolbarVisible = true;
    public int deviceLevel = 3;
    public boolean hideNavigation = false;
    public int maxExportHeight = 1080;
    public boolean historyBusy = false;
    public boolean isCropping = false;
    public boolean fullScreenMode = false;
    public List<ElementEffect> effectList = new ArrayList<>();

    /**
     * Dispatches on editor type and image count, and does nothing while imageUris is null. Poster
     * and Splicing are tested before the count, so they take any number of images. Any other type
     * with one URI takes the single-image path, Collage and Free need more than one, and other
     * types with zero URIs add no layer.
     */
    public final void loadEditorContent() {
        if (this.imageUris != null) {
            initEditor();
            if (this.editorType == IController.TypeOfEditor.Poster) {
                LayoutViewModel pv = new ViewModelProvider(this).get(LayoutViewModel.class);
                pv.loadPosterShapes(imageUris.size(), isCropping).observe(this, shapes -> {
                    if (shapes != null && shapes.size() > 0) {
                        PosterShape posterShape;
                        setTextCache(this, shapes);
                        posterShape = shapes.getItem(0);
                        int w = posterShape.getWidth();
                        int h = posterShape.getHeight();
                        if (getEditorView(this) != null) {
                            // Multiplying by 1.0f forces float division. A 1080 x 1920 shape gives
                            // 0.5625, while integer division would give 0.
                            getEditorView(this).setRadio((w * 1.0f) / h);
                        }
                        // The poster layer is created and added only once. Later emissions reuse
                        // it and only reapply the ratio and sticker.
                        if (getTextController(this) == null) {
                            setTextController(this, new PosterLayer(this, getEditorConfig(this)));
                            if (getHistorySteps(this) != null) {
                                // The new layer takes the filters of the last history record only
                                // while isToolbarVisible2 holds.
                                if (isToolbarVisible2(this)) {
                                    HistoryRecord h1 = getHistorySteps(this).getLastRecord();
                                    getTextController(this).setFilters(h1.getFilters());
                                }
                            }
                            getTextController(this).setPosterShape(posterShape);
                            getTextController(this).restoreImages(getImageUris(this));
                            getTextController(this).setActionListener(getEffectHelper(this));
                            getMediaProvider(this).addLayer(getTextController(this));
                        }

                        int sourceCount = getImageUris(this).size();
                        // The asset path is keyed by image count. With 3 images it ends in
                        // posterCollage3/highRes/poster_3_1.webp.
                        String layerPath = "file:///android_asset/editor_posters/posterCollage" + sourceCount + "/highRes/poster_" + sourceCount + "_1.webp";
                        applySticker(this, layerPath, w, h, posterShape);

                        if (TextUtils.isEmpty(getShareExtraText(this))) {
                            setStickerTag(this, layerPath);
                        }
                        if (!isToolbarVisible2(this)) {
                            resetEditor(this);
                        } else if (getUiHandler(this) != null) {
                            getUiHandler(this).sendEmptyMessage(9);
                        }
                        // The loading bar is hidden only after a non-empty shape list arrives. A
                        // null or empty list leaves it shown.
                        getLoadingBar(this).setVisibility(View.GONE);
                    }
                });
            } else if (this.editorType == IController.TypeOfEditor.Splicing) {
                LayoutViewModel pv = new ViewModelProvider(this).get(LayoutViewModel.class);
                pv.loadSplicingShapes(imageUris.size()).observe(this, shapes -> {
                    if (shapes != null && shapes.size() > 0) {
                        setStickerCache(this, shapes);
                        SplicingShape splicingShape = shapes.getItem(0);
                        setCropParams(this, splicingShape);
                        int w = splicingShape.getWidth();
                        int h = splicingShape.getHeight();
                        if (getEditorView(this) != null) {
                            getEditorView(this).setRadio((w * 1.0f) / h);
                        }
                        if (getPresetManager(this) == null) {
                            setPresetManager(this, new SplicingLayer(this, getEditorConfig(this)));
                            if (getHistorySteps(this) != null) {
                                if (isToolbarVisible2(this)) {
                                    HistoryRecord h1 = getHistorySteps(this).getLastRecord();
                                    getPresetManager(this).setFilters(h1.getFilters());
                                }
                            }
                            getPresetManager(this).setShape(splicingShape, false);
                            getPresetManager(this).setImages(getImageUris(this));
                            getPresetManager(this).setListener(getCanvasHelper(this));
                            getMediaProvider(this).addLayer(getPresetManager(this));
                        }
                        int count = getImageUris(this).size();
                        // The asset path is keyed by image count. With 2 images it ends in
                        // splicingCollage2/highRes/splicing_2_1.webp.
                        String layerPath = "file:///android_asset/editor_splicings/splicingCollage" + count + "/highRes/splicing_" + count + "_1.webp";
                        loadLayer(this, layerPath, w, h, splicingShape);
                        // The exporter takes its padding and corner radius from the first splicing
                        // shape.
                        if (getExporter(this) != null) {
                            getExporter(this).setPadding(splicingShape.getPadding());
                            getExporter(this).setRadius(splicingShape.getRadius());
                        }
                        // Three outcomes are possible: reset the adjustments, post message 9, or
                        // refresh the layouts fragment when auto-save is off.
                        if (!isToolbarVisible2(this)) {
                            resetAdjustments(this);
                        } else if (isAutoSaveEnabled(this)) {
                            if (getUiHandler(this) != null) {
                                getUiHandler(this).sendEmptyMessage(9);
                            }
                        } else {
                            if (getLayoutsFragment(this) != null) {
                                getLayoutsFragment(this).updateLayouts();
                            }
                        }
                        getLoadingBar(this).setVisibility(View.GONE);
                    }
                });
            } else if (this.imageUris.size() == 1) {
                Uri entity = this.imageUris.get(0);
                detectImageFormat();
                if (historySteps != null) {
                    // History is bounded by maxExportHeight, which defaults to 1080.
                    historySteps.setMaxSize(maxExportHeight);
                    historySteps.setUri(entity);
                }
                adjustmentState = new SingleImageLayer(this, this.editorConfig);
                // A deviceLevel of 0 or less caps decoding at 3000 x 3000. Otherwise the editor
                // view's own maximum applies, and deviceLevel starts at 3.
                if (deviceLevel <= 0) {
                    adjustmentState.setMaxSize(3000, 3000);
                } else {
                    adjustmentState.setMaxSize(this.editorView.getMaxWidth(), this.editorView.getMaxHeight());
                }
                adjustmentState.setImageUri(entity);
                adjustmentState.setEditListener(this);
                layerManager2.addLayer(adjustmentState);
                if (cropView != null) {
                    cropView.setOnCropParamsChangeListener(adjustmentState);
                }
                adjustmentState.setCallbacks(curvesView);
                if (this.cropView != null) {
                    cropView.setOnCropParamsChangeListener(adjustmentState);
                }
                if (exportName != null) {
                    applyExportName(exportName);
                }
            } else if (imageUris.size() > 1) {
                if (editorType == IController.TypeOfEditor.Collage) {
                    LayoutViewModel pv = new ViewModelProvider(this).get(LayoutViewModel.class);
                    pv.loadCollageItems(imageUris.size()).observe(this, values -> {
                        if (values != null && values.size() > 0) {
                            setEffectCache(this, values);
                            CollageItem collageItem = values.getItem(0);
                            // Unlike the poster and splicing paths, a new CollageLayer is built
                            // and added on every non-empty emission.
                            setExportHelper(this, new CollageLayer(this, getEditorConfig(this)));
                            if (getHistorySteps(this) != null) {
                                if (isToolbarVisible2(this)) {
                                    HistoryRecord h1 = getHistorySteps(this).getLastRecord();
                                    getExportHelper(this).setFilters(h1.getFilters());
                                }
                            }
                            getExportHelper(this).updateShape(collageItem);
                            getExportHelper(this).loadImages(getImageUris(this));
                            getExportHelper(this).setCallback(getTemplateHelper(this));
                            getMediaProvider(this).addLayer(getExportHelper(this));
                            getLoadingBar(this).setVisibility(View.GONE);
                            if (getUiHandler(this) != null) {
                                if (isToolbarVisible2(this)) {
                                    getUiHandler(this).sendEmptyMessage(9);
                                }
                            }
                        }
                    });
                } else if (editorType == IController.TypeOfEditor.Free) {
                    LayoutViewModel pv = new ViewModelProvider(this).get(LayoutViewModel.class);
                    pv.loadFreeLayouts(imageUris.size()).observe(this, value -> {
                        if (value != null && value.size() > 0) {
                            BackgroundItem backgroundItem;
                            LayoutPreviewItem layoutPreviewItem = value.getItem(0);
                            setAdjustCache(this, value);
                            setAdjustManager(this, new FreeEffectSplicingLayer(getApplicationContext(), getEditorConfig(this)));
                            if (getHistorySteps(this) != null) {
                                if (isToolbarVisible2(this)) {
                                    HistoryRecord h1 = getHistorySteps(this).getLastRecord();
                                    getAdjustManager(this).setEffects(h1.getFilters());
                                }
                            }
                            getAdjustManager(this).setBadgeController(getBadgeController(this));
                            getAdjustManager(this).setImageUris(getImageUris(this));
                            getAdjustManager(this).applyLayout(layoutPreviewItem);
                            getMediaProvider(this).addLayer(getAdjustManager(this));
                            // This is the default background path when no share extra text
                            // applies.
                            String path = "file:///android_asset/editor_frees/freeCollage1/highRes/free_1.png";
                            // The bundled free_1.png background is replaced by the share extra
                            // text once. Clearing the toolbar flag stops later emissions from
                            // reusing it.
                            if (isToolbarVisible(this) && !TextUtils.isEmpty(getShareExtraText(this))) {
                                setToolbarVisible(this, false);
                                path = getShareExtraText(this);
                            }
                            if (getLayerManager(this) != null) {
                                getLayerManager(this).setShowColor(false);
                                getLayerManager(this).setCustomImage(false);
                                getLayerManager(this).setUri(path);
                                getLayerManager(this).setMode(1);
                                backgroundItem = getLayerManager(this).createLayerFromPath(path);
                            } else {
                                setLayerManager(this, new FreeBackgroundLayer(this, getEditorConfig(this)));
                                getLayerManager(this).setShowColor(false);
                                getLayerManager(this).setCustomImage(false);
                                getLayerManager(this).setUri(path);
                                getLayerManager(this).setMode(1);
                                backgroundItem = getLayerManager(this).createLayerFromPath(path);
                                // The layer order is updated only when addLayer reports the
                                // background layer as added.
                                if (getMediaProvider(this).addLayer(getLayerManager(this))) {
                                    getMediaProvider(this).updateLayerOrder(1);
                                }
                            }
                            if (backgroundItem != null) {
                                setListener(backgroundItem);
                            }
                            if (getUiHandler(this) != null) {
                                if (isToolbarVisible2(this)) {
                                    getUiHandler(this).sendEmptyMessage(9);
                                }
                            }
                        }
                        // Outside the emptiness check, so this path hides the loading bar even for
                        // a null or empty result.
                        getLoadingBar(this).setVisibility(View.GONE);
                    });
                }
            }
        }
    }

    /**
     * Only sticker, text and brush layers are affected. True hides them with INVISIBLE, which
     * keeps their layout space, and false shows them.
     */
    public final void setLayersDisplayed(boolean value) {
        ListIterator<ElementEffect> iter = layerManager2.listIterator();
        while (iter.hasNext()) {
            ElementEffect layer = iter.next();
            if (layer instanceof StickerLayer || layer instanceof TextLayer || layer instanceof BrushLayer) {
                layer.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
                layer.invalidate();
            }
        }
    }

    /**
     * Starting a load clears any gesture selection and blocks further operations. It also hides a
     * visible preview, which is shown again when loading ends.
     */
    @Override
    public void setLoading(boolean value) {
        if (editorView != null) {
            editorView.setWBalanceMode(value);
        }

        if (value) {
            if (gestureLayout.hasSelection()) {
                gestureLayout.clearSelection();
                gestureLayout.setCanOperate(false);
            }
        }

        // The preview is hidden only if it was visible. isExporting records that, so a later call
        // with false restores it, and this method never resets the flag.
        if (value && previewImage.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.GONE);
            isExporting = true;
        } else if (isExporting) {
            previewImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the given fragment into the sticker slot, then slides the bottom bar away and the top
     * container in. Undo, redo and preview stay hidden meanwhile.
     */
    public final void showStickerFragment(Fragment fragment) {
        editorView.setCanScale(false);
        // In the single-image editor the current gesture selection is dropped before the panel
        // opens.
        if (editorType == IController.TypeOfEditor.Single) {
            gestureLayout.setCanOperate(false);
            gestureLayout.clearSelection();
        }

        currentFragment2 = fragment;
        // Made visible but fully transparent before the fragment is attached.
        editorContainer.setAlpha(0f);
        editorContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.o();
        transaction.b(R.id.editor_sticker_fragment_layout, fragment);
        transaction.j();

        animateToolbar(false);

        // Slide the bottom bar out first, then slide the sticker panel in
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, bottomContainer.getHeight() * 1.0f);
        // The duration in milliseconds equals the panel height in pixels, so the slide runs at
        // about one pixel per millisecond. For example, a 300 px container slides out in 300 ms.
        valueAnimator.setDuration(bottomContainer.getHeight());
        valueAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            getBottomContainer2(this).setTranslationY(value);
            // The second animator starts only when the value exactly reaches the full height,
            // which a ValueAnimator delivers as its final frame. With a zero height the duration
            // is 0 and the first frame already matches.
            if (value == getBottomContainer2(this).getHeight() * 1.0f) {
                getTopContainer(this).setAlpha(1f);
                // The top container is parked one full height below its place, made opaque, then
                // slid back to 0 over a fixed 400 ms.
                getTopContainer(this).setTranslationY(getTopContainer(this).getHeight());
                ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(getTopContainer(this).getHeight() * 1.0f, 0.0f);
                valueAnimator2.setDuration(400L);
                valueAnimator2.addUpdateListener(animation1 -> getTopContainer(this).setTranslationY((float) animation1.getAnimatedValue()));
                valueAnimator2.start();
            }
        });
        valueAnimator.start();
        undoButton.setVisibility(View.GONE);
        redoButton.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
    }

    /**
     * Sets the status of every sticker, text and brush element: 8 when value is true, 16
     * otherwise. Layers without an element are skipped.
     */
    public final void setLayersEditable(boolean value) {
        ListIterator<ElementEffect> iterator = layerManager2.listIterator();
        while (iterator.hasNext()) {
            ElementEffect layer = iterator.next();
            if (layer instanceof StickerLayer || layer instanceof TextLayer || layer instanceof BrushLayer) {
                EditorElement element = ((BaseOverlayLayer) layer).getElement();
                if (element != null) {
                    // The stored selection is dropped as soon as any overlay element changes
                    // status.
                    elementSelection = null;
                    element.setStatus(value ? 8 : 16);
                }
            }
        }
    }

    @Override
    public void onHistoryChanged(HistoryItem historyItem, boolean b) {
        // The flag is stored first, and message 8 is then posted 10 ms later.
        this.fullScreenMode = b;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(8, 10);
        }
    }
}
