package com.fenvaro.lib.photos.editor;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.ElementLayer;
import com.fenvaro.lib.photos.editor.layers.elements.ImageLayer;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.CategoryPosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.CategorySplicingCoverFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.LayoutFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import java.util.Objects;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import collage.CollageItem;
import app.editor.config.ItemList;
import export.ExportListener;
import history.HistoryManager;
import app.layers.BrushLayer;
import app.layers.CollageLayer;
import app.layers.CollageSizeController;
import app.layers.DualExposureLayer;
import app.layers.DualExposureStickerLayer;
import app.layers.FreeBackgroundLayer;
import layer.PanelLayer;
import app.layers.PosterLayer;
import app.layers.SplicingLayer;
import app.layers.TextEditor;
import layout.LayoutPreviewItem;
import app.editor.AspectRatioListener2;
import app.editor.IndexListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.ProgressListener;
import app.editor.ValueAdjustListener;
import app.editor.VisibilityListener;
import picker.ImagePicker;
import save.SaveTask;
import splicing.SplicingShape;
import sticker.MaterialPicker;
import sticker.StickerData;
import text.TextStyle;
import thumbnail.ImageProcessor;

/**
 * Central editor screen. It implements the controller interface plus the background, layer, brush,
 * export and toolbar callbacks, so one instance is registered as the listener for all of these.
 * Most state sits in public fields with no synchronisation, so reads and writes are expected on
 * the main thread.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, BackgroundLoader.LoadListener, OnBackgroundPickListener,
        View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2, LayerSelectionListener, BrushLayer.Callback, ExportListener, Toolbar.OnMenuItemClickListener {
    public LayoutPageFragment layoutPageFragment;
    public RatioFragment ratioFragment;
    public PosterOperateFragment posterOperateFragment;
    public LottieAnimationView loadingAnimation;
    public FrameLayout topContainer;
    public CategoryPosterCoverFragment posterCoverFragment;
    public FrameLayout bottomContainer;
    public ImagePicker imagePicker;
    public BorderPageFragment borderPageFragment;
    public CategorySplicingCoverFragment splicingCoverFragment;
    public MaterialPicker materialPicker;
    public int imageIndex;
    public ElementLayer pendingLayer;
    public DualExposureStickerLayer dualExposureStickerLayer;
    public String imagePath;
    public FrameLayout fadeContainer;
    public DualExposureLayer dualExposureLayer;
    public String imageFormat;
    public CollageLayer collageLayer;
    public FragmentManager fragmentManager;
    public ProgressBar progressBar;
    public FrameLayout contentContainer;
    public ItemList<CollageItem> collageItems;
    public ItemList<LayoutPreviewItem> layoutPreviewItems;
    public ItemList<StickerData> stickerItems;
    public EditorConfig editorConfig;
    public ItemList<SplicingShape> splicingShapes;
    public ImageProcessor imageProcessor;
    public FreeBackgroundLayer freeBackgroundLayer;
    public String currentTitle;
    public ImageLayer currentElement;
    public BaseElement baseElement;
    public PosterLayer posterLayer;
    public SplicingLayer splicingLayer;
    public AppCompatImageView previewImage;
    public TextEditor textEditor;
    public String exportName;
    public HistoryManager historyManager;
    public int imageWidth;
    public CollageSizeController collageSizeController;
    public int imageHeight;
    public SaveTask saveTask;
    public IndexListener indexListener;
    public int canvasSize;
    public AppCompatTextView titleText;
    public ValueAdjustListener valueAdjustListener;
    public ProgressListener progressListener;
    public String defaultSaveName;
    public IndicatorSeekBar indicatorSeekBar;
    public VisibilityListener visibilityListener;
    public AppCompatTextView counterText;
    public Handler handler;
    public int brushTool;
    public LinearLayout bottomBar;
    public EditText textInput;
    public AppCompatImageView textEditIcon;
    public String currentPath;
    public ConstraintLayout textEditorLayout;
    public HistorySteps historySteps;
    public LayoutFragment layoutFragment;
    public FreeBackgroundFragment freeBackgroundFragment;
    public InputMethodManager inputMethodManager;
    public CutoutFragment cutoutFragment;
    /**
     * Null until a fragment is recorded through setCurrentFragment, so readers of this field must
     * handle null.
     */
    public Fragment currentFragment = null;
    /**
     * Starts in the DEFAULT style; the style is read back through getEditorStyle.
     */
    public IController.TypeStyle editorStyle = IController.TypeStyle.DEFAULT;
    public String editorTag = "photoEditor";
    public boolean immersiveStatusBar = false;
    /**
     * Holds -1 until a touch time is stored, so -1 can be told apart from any recorded time.
     */
    public long lastTouchTime = -1L;
    public boolean dirty = false;
    public boolean busy = false;
    /**
     * Default output format; setOutputFormat overwrites it with whatever string it is given.
     */
    public String outputFormat = "JPEG";
    /**
     * Default quality of 100; setSaveImageQuality stores a new value without clamping it to any
     * range.
     */
    public int saveImageQuality = 100;
    public boolean saving = false;
    public int zoomLevel = 0;
    public boolean editingEnabled = false;
    public int currentIndex = 0;
    public int lastIndex = 0;
    public int bottomMargin = 0;
    public boolean toolbarShown = true;
    public boolean mirrored = false;
    public boolean locked = false;
    public boolean exportPending = false;
    public boolean cropMode = false;
    public boolean cropEnabled = false;
    public boolean imageLoaded = false;
    public boolean batchMode = false;
    public boolean dispatchEnabled = true;
    public boolean hasAdjustments = false;
    public int selectedIndex = 0;
    public boolean keyboardShown = false;
    public int currentPanelIndex = 0;
    public boolean loadingFinished = false;
    public boolean fullScreenMode = false;
    public boolean flipped = false;
    public int deviceLevel = 3;
    public boolean historyBusy = false;
    public boolean autoSaveEnabled = true;
    public boolean transparentBackground = true;
    public boolean previewing = false;
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    public int maxDimension = 1080;
    public boolean historyEnabled = true;
    public boolean autoSize = true;
    public boolean counterVisible = true;
    public boolean hasWatermark = false;
    public boolean autoFit = false;
    public boolean hideNavigation = false;
    public boolean textEditing = false;
    public boolean disableCache = false;
    /**
     * Starts at -1 until an action is stored; it is read back through getPendingAction.
     */
    public int pendingAction = -1;
    public boolean toolbarVisible = true;
    public boolean resumePending = false;
    /**
     * This anonymous listener overrides nothing, so it adds no behaviour of its own. It compiles
     * only because the listener type has no abstract methods left to implement. It exists so
     * getDualExposureListener never returns null.
     */
    public DualExposureLayer.Listener dualExposureListener = new DualExposureLayer.Listener() {};

    // Static accessors to the activity's state, used by its helper classes.

    public static ImageLayer getCurrentElement(PhotoEditorActivity activity) {
        // Returns null until an element is stored through setCurrentElement or by direct
        // assignment.
        return activity.currentElement;
    }

    /**
     * Forwards to the instance method with no extra checks. Every call* method below follows this
     * shape, so a null activity throws NullPointerException here.
     */
    public static void callApplyChanges(PhotoEditorActivity activity) {
        activity.applyChanges();
    }

    public static void callLoadImage(PhotoEditorActivity activity, Context context, Uri uri) {
        activity.loadImage(context, uri);
    }

    /**
     * Every static setter stores the argument and returns that same argument. This lets the call
     * stand in for an assignment expression, such as a = setX(activity, v). Keep that return value
     * if a setter is changed.
     */
    public static HistoryManager setHistoryManager(PhotoEditorActivity activity, HistoryManager historyManager) {
        activity.historyManager = historyManager;
        return historyManager;
    }

    public static void callShowTextEditor(PhotoEditorActivity activity) {
        activity.showTextEditor();
    }

    /**
     * The element is stored as given, and null is accepted, which clears the current element.
     */
    public static ImageLayer setCurrentElement(PhotoEditorActivity activity,
            ImageLayer element) {
        activity.currentElement = element;
        return element;
    }

    public static boolean getToolbarVisible(PhotoEditorActivity activity) {
        return activity.toolbarVisible;
    }

    /**
     * The size is stored unchecked; zero and negative values go through as they are.
     */
    public static int setCanvasSize(PhotoEditorActivity activity, int canvasSize) {
        activity.canvasSize = canvasSize;
        return canvasSize;
    }

    public static FragmentManager getFragmentManager(PhotoEditorActivity activity) {
        return activity.fragmentManager;
    }

    public static void callUpdateCounter(PhotoEditorActivity activity) {
        activity.updateCounter();
    }

    public static boolean getCropMode(PhotoEditorActivity activity) {
        return activity.cropMode;
    }

    /**
     * Passes the path and flag through unchanged; what the flag means is decided by loadImagePath.
     */
    public static void callLoadImagePath(PhotoEditorActivity activity, String path, boolean flag) {
        activity.loadImagePath(path, flag);
    }

    public static boolean getImageLoaded(PhotoEditorActivity activity) {
        return activity.imageLoaded;
    }

    public static int getCurrentPanelIndex(PhotoEditorActivity activity) {
        return activity.currentPanelIndex;
    }

    public static void callUpdateSaveState(PhotoEditorActivity activity, boolean flag) {
        activity.updateSaveState(flag);
    }

    public static void callHideLoading(PhotoEditorActivity activity) {
        activity.hideLoading();
    }

    /**
     * Only the flag changes here. Toolbar views are not shown or hidden by this call;
     * callToggleToolbar is the one that reaches toggleToolbar.
     */
    public static boolean setToolbarVisible(PhotoEditorActivity activity, boolean visible) {
        activity.toolbarVisible = visible;
        return visible;
    }

    /**
     * No range check is done, so a value outside what the encoder accepts is stored as it is.
     */
    public static int setSaveImageQuality(PhotoEditorActivity activity, int quality) {
        activity.saveImageQuality = quality;
        return quality;
    }

    public static LayoutPageFragment getLayoutPageFragment(PhotoEditorActivity activity) {
        return activity.layoutPageFragment;
    }

    public static void callHideTextEditor(PhotoEditorActivity activity) {
        activity.hideTextEditor();
    }

    public static boolean getDisableCache(PhotoEditorActivity activity) {
        return activity.disableCache;
    }

    public static ImageProcessor getImageProcessor(PhotoEditorActivity activity) {
        return activity.imageProcessor;
    }

    public static boolean setImageLoaded(PhotoEditorActivity activity, boolean loaded) {
        activity.imageLoaded = loaded;
        return loaded;
    }

    public static LayoutPageFragment setLayoutPageFragment(PhotoEditorActivity activity, LayoutPageFragment fragment) {
        activity.layoutPageFragment = fragment;
        return fragment;
    }

    public static RatioFragment getRatioFragment(PhotoEditorActivity activity) {
        return activity.ratioFragment;
    }

    public static boolean getPreviewing(PhotoEditorActivity activity) {
        return activity.previewing;
    }

    public static boolean setCropEnabled(PhotoEditorActivity activity, boolean enabled) {
        activity.cropEnabled = enabled;
        return enabled;
    }

    /**
     * Any string is accepted, including null, and it replaces the default "JPEG".
     */
    public static String setOutputFormat(PhotoEditorActivity activity, String format) {
        activity.outputFormat = format;
        return format;
    }

    public static int getZoomLevel(PhotoEditorActivity activity) {
        return activity.zoomLevel;
    }

    public static RatioFragment setRatioFragment(PhotoEditorActivity activity, RatioFragment fragment) {
        activity.ratioFragment = fragment;
        return fragment;
    }

    public static boolean setPreviewing(PhotoEditorActivity activity, boolean previewing) {
        activity.previewing = previewing;
        return previewing;
    }

    public static void callUpdateText(PhotoEditorActivity activity, Editable editable, TextStyle textStyle) {
        activity.updateText(editable, textStyle);
    }

    public static void callSaveImage(PhotoEditorActivity activity) {
        activity.saveImage();
    }

    public static int setZoomLevel(PhotoEditorActivity activity, int zoomLevel) {
        activity.zoomLevel = zoomLevel;
        return zoomLevel;
    }

    public static PosterOperateFragment getPosterOperateFragment(PhotoEditorActivity activity) {
        return activity.posterOperateFragment;
    }

    public static void callHandleTouch(PhotoEditorActivity activity, MotionEvent event) {
        activity.handleTouch(event);
    }

    public static int getLastIndex(PhotoEditorActivity activity) {
        return activity.lastIndex;
    }

    public static FrameLayout getContentContainer(PhotoEditorActivity activity) {
        return activity.contentContainer;
    }

    public static void callRemoveFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.removeFragment(fragment);
    }

    public static PosterOperateFragment setPosterOperateFragment(PhotoEditorActivity activity, PosterOperateFragment fragment) {
        activity.posterOperateFragment = fragment;
        return fragment;
    }

    /**
     * Declared as the raw ItemList type even though the field holds CollageItem items. Callers get
     * no compile-time element type and must cast what they read.
     */
    public static ItemList getCollageItems(PhotoEditorActivity activity) {
        return activity.collageItems;
    }

    public static EditorConfig getEditorConfig(PhotoEditorActivity activity) {
        return activity.editorConfig;
    }

    /**
     * Checks only that the activity is non-null and throws NullPointerException otherwise. It
     * always returns null, so every caller must handle a null crop fragment.
     */
    public static CropFragment getCropFragment(PhotoEditorActivity activity) {
        Objects.requireNonNull(activity);
        return null;
    }

    public static LayoutFragment getLayoutFragment(PhotoEditorActivity activity) {
        return activity.layoutFragment;
    }

    public static FreeBackgroundLayer getFreeBackgroundLayer(PhotoEditorActivity activity) {
        return activity.freeBackgroundLayer;
    }

    /**
     * Takes a raw ItemList, so the compiler does not check that the items are CollageItem. The
     * list is stored by reference, not copied.
     */
    public static ItemList setCollageItems(PhotoEditorActivity activity, ItemList items) {
        activity.collageItems = items;
        return items;
    }

    public static boolean getDispatchEnabled(PhotoEditorActivity activity) {
        return activity.dispatchEnabled;
    }

    public static boolean setBusy(PhotoEditorActivity activity, boolean busy) {
        activity.busy = busy;
        return busy;
    }

    public static LayoutFragment setLayoutFragment(PhotoEditorActivity activity, LayoutFragment fragment) {
        activity.layoutFragment = fragment;
        return fragment;
    }

    public static FreeBackgroundLayer setFreeBackgroundLayer(PhotoEditorActivity activity, FreeBackgroundLayer layer) {
        activity.freeBackgroundLayer = layer;
        return layer;
    }

    /**
     * Raw type as with getCollageItems; the field's declared element type is LayoutPreviewItem.
     */
    public static ItemList getLayoutPreviewItems(PhotoEditorActivity activity) {
        return activity.layoutPreviewItems;
    }

    public static boolean setDispatchEnabled(PhotoEditorActivity activity, boolean enabled) {
        activity.dispatchEnabled = enabled;
        return enabled;
    }

    public static boolean setExportPending(PhotoEditorActivity activity, boolean exportPending) {
        activity.exportPending = exportPending;
        return exportPending;
    }

    public static int getCurrentIndex(PhotoEditorActivity activity) {
        return activity.currentIndex;
    }

    public static boolean getImmersiveStatusBar(PhotoEditorActivity activity) {
        return activity.immersiveStatusBar;
    }

    /**
     * The list is stored by reference with no element type check; the field's declared element
     * type is LayoutPreviewItem.
     */
    public static ItemList setLayoutPreviewItems(PhotoEditorActivity activity, ItemList items) {
        activity.layoutPreviewItems = items;
        return items;
    }

    public static void callToggleToolbar(PhotoEditorActivity activity, boolean flag) {
        activity.toggleToolbar(flag);
    }

    public static int getImageIndex(PhotoEditorActivity activity) {
        return activity.imageIndex;
    }

    public static FreeBackgroundFragment getFreeBackgroundFragment(PhotoEditorActivity activity) {
        return activity.freeBackgroundFragment;
    }

    public static void callReplaceFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.replaceFragment(fragment);
    }

    public static boolean getResumePending(PhotoEditorActivity activity) {
        return activity.resumePending;
    }

    public static IndicatorSeekBar getIndicatorSeekBar(PhotoEditorActivity activity) {
        return activity.indicatorSeekBar;
    }

    public static int setImageIndex(PhotoEditorActivity activity, int index) {
        activity.imageIndex = index;
        return index;
    }

    public static FreeBackgroundFragment setFreeBackgroundFragment(PhotoEditorActivity activity,
            FreeBackgroundFragment fragment) {
        activity.freeBackgroundFragment = fragment;
        return fragment;
    }

    public static CategoryPosterCoverFragment getPosterCoverFragment(PhotoEditorActivity activity) {
        return activity.posterCoverFragment;
    }

    public static boolean setResumePending(PhotoEditorActivity activity, boolean pending) {
        activity.resumePending = pending;
        return pending;
    }

    public static AppCompatTextView getCounterText(PhotoEditorActivity activity) {
        return activity.counterText;
    }

    /**
     * Returns whatever isReadyToSave reports; no other state is consulted here.
     */
    public static boolean callIsReadyToSave(PhotoEditorActivity activity) {
        return activity.isReadyToSave();
    }

    public static CollageSizeController getCollageSizeController(PhotoEditorActivity activity) {
        return activity.collageSizeController;
    }

    public static CategoryPosterCoverFragment setPosterCoverFragment(PhotoEditorActivity activity, CategoryPosterCoverFragment fragment) {
        activity.posterCoverFragment = fragment;
        return fragment;
    }

    /**
     * Raw type; the field's declared element type is StickerData.
     */
    public static ItemList getStickerItems(PhotoEditorActivity activity) {
        return activity.stickerItems;
    }

    public static void callUpdateHistory(PhotoEditorActivity activity) {
        activity.updateHistory();
    }

    public static int setSelectedIndex(PhotoEditorActivity activity, int index) {
        activity.selectedIndex = index;
        return index;
    }

    public static CollageSizeController setCollageSizeController(PhotoEditorActivity activity, CollageSizeController controller) {
        activity.collageSizeController = controller;
        return controller;
    }

    public static FrameLayout getFadeContainer(PhotoEditorActivity activity) {
        return activity.fadeContainer;
    }

    /**
     * The list is stored by reference with no element type check; the field's declared element
     * type is StickerData.
     */
    public static ItemList setStickerItems(PhotoEditorActivity activity, ItemList items) {
        activity.stickerItems = items;
        return items;
    }

    public static LinearLayout getBottomBar(PhotoEditorActivity activity) {
        return activity.bottomBar;
    }

    /**
     * Returns -1 when no touch time has been stored yet.
     */
    public static long getLastTouchTime(PhotoEditorActivity activity) {
        return activity.lastTouchTime;
    }

    public static boolean getBatchMode(PhotoEditorActivity activity) {
        return activity.batchMode;
    }

    public static String getCurrentTitle(PhotoEditorActivity activity) {
        return activity.currentTitle;
    }

    /**
     * Width, height and sticker data are passed through unchecked; addSticker decides how zero or
     * null values are handled.
     */
    public static void callAddSticker(PhotoEditorActivity activity, String path, int width, int height, StickerData sticker) {
        activity.addSticker(path, width, height, sticker);
    }

    public static IController.TypeStyle getEditorStyle(PhotoEditorActivity activity) {
        return activity.editorStyle;
    }

    public static Handler getHandler(PhotoEditorActivity activity) {
        return activity.handler;
    }

    public static boolean setBatchMode(PhotoEditorActivity activity, boolean batchMode) {
        activity.batchMode = batchMode;
        return batchMode;
    }

    public static String setCurrentTitle(PhotoEditorActivity activity, String currentTitle) {
        activity.currentTitle = currentTitle;
        return currentTitle;
    }

    public static void callResetEditor(PhotoEditorActivity activity) {
        activity.resetEditor();
    }

    public static MaterialPicker getMaterialPicker(PhotoEditorActivity activity) {
        return activity.materialPicker;
    }

    public static boolean getFullScreenMode(PhotoEditorActivity activity) {
        return activity.fullScreenMode;
    }

    public static void callShowExitDialog(PhotoEditorActivity activity) {
        activity.showExitDialog();
    }

    public static AppCompatImageView getPreviewImage(PhotoEditorActivity activity) {
        return activity.previewImage;
    }

    public static boolean getHideNavigation(PhotoEditorActivity activity) {
        return activity.hideNavigation;
    }

    public static void callOpenImage(PhotoEditorActivity activity, Uri uri) {
        activity.openImage(uri);
    }

    public static MaterialPicker setMaterialPicker(PhotoEditorActivity activity, MaterialPicker picker) {
        activity.materialPicker = picker;
        return picker;
    }

    public static boolean setFullScreenMode(PhotoEditorActivity activity, boolean fullScreenMode) {
        activity.fullScreenMode = fullScreenMode;
        return fullScreenMode;
    }

    public static PosterLayer getPosterLayer(PhotoEditorActivity activity) {
        return activity.posterLayer;
    }

    public static CollageLayer getCollageLayer(PhotoEditorActivity activity) {
        return activity.collageLayer;
    }

    public static ProgressBar getProgressBar(PhotoEditorActivity activity) {
        return activity.progressBar;
    }

    /**
     * May be null, because the field starts as null and setCurrentFragment accepts null.
     */
    public static Fragment getCurrentFragment(PhotoEditorActivity activity) {
        return activity.currentFragment;
    }

    public static AppCompatTextView getTitleText(PhotoEditorActivity activity) {
        return activity.titleText;
    }

    public static DualExposureLayer getDualExposureLayer(PhotoEditorActivity activity) {
        return activity.dualExposureLayer;
    }

    public static TextEditor getTextEditor(PhotoEditorActivity activity) {
        return activity.textEditor;
    }

    public static CollageLayer setCollageLayer(PhotoEditorActivity activity, CollageLayer layer) {
        activity.collageLayer = layer;
        return layer;
    }

    public static boolean getAutoSaveEnabled(PhotoEditorActivity activity) {
        return activity.autoSaveEnabled;
    }

    public static int getBrushTool(PhotoEditorActivity activity) {
        return activity.brushTool;
    }

    public static EditText getTextInput(PhotoEditorActivity activity) {
        return activity.textInput;
    }

    public static DualExposureLayer setDualExposureLayer(PhotoEditorActivity activity, DualExposureLayer layer) {
        activity.dualExposureLayer = layer;
        return layer;
    }

    public static boolean getSaving(PhotoEditorActivity activity) {
        return activity.saving;
    }

    public static void callSetProgressListener(PhotoEditorActivity activity, ProgressListener listener) {
        activity.setProgressListener(listener);
    }

    public static boolean setAutoSaveEnabled(PhotoEditorActivity activity, boolean autoSaveEnabled) {
        activity.autoSaveEnabled = autoSaveEnabled;
        return autoSaveEnabled;
    }

    /**
     * Stores the reference only. No fragment transaction runs here, so the value can differ from
     * what the fragment manager shows until addFragment or replaceFragment is called.
     */
    public static Fragment setCurrentFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.currentFragment = fragment;
        return fragment;
    }

    /**
     * Returns -1 while no action is pending, which is the initial value.
     */
    public static int getPendingAction(PhotoEditorActivity activity) {
        return activity.pendingAction;
    }

    /**
     * Never null unless reassigned, because the field is initialised with an empty listener.
     */
    public static DualExposureLayer.Listener getDualExposureListener(PhotoEditorActivity activity) {
        return activity.dualExposureListener;
    }

    /**
     * Stores the flag only; no save is started or stopped by this call.
     */
    public static boolean setSaving(PhotoEditorActivity activity, boolean saving) {
        activity.saving = saving;
        return saving;
    }

    /**
     * Marks the edit state as given; nothing is saved or discarded here.
     */
    public static boolean setDirty(PhotoEditorActivity activity, boolean dirty) {
        activity.dirty = dirty;
        return dirty;
    }

    public static CategorySplicingCoverFragment getSplicingCoverFragment(PhotoEditorActivity activity) {
        return activity.splicingCoverFragment;
    }

    public static BorderPageFragment getBorderPageFragment(PhotoEditorActivity activity) {
        return activity.borderPageFragment;
    }

    public static ConstraintLayout getTextEditorLayout(PhotoEditorActivity activity) {
        return activity.textEditorLayout;
    }

    public static PanelLayer getPanelLayer(PhotoEditorActivity activity) {
        return activity.panelLayer;
    }

    public static FrameLayout getTopContainer(PhotoEditorActivity activity) {
        return activity.topContainer;
    }

    public static void callAddFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.addFragment(fragment);
    }

    public static CategorySplicingCoverFragment setSplicingCoverFragment(PhotoEditorActivity activity, CategorySplicingCoverFragment fragment) {
        activity.splicingCoverFragment = fragment;
        return fragment;
    }

    public static BorderPageFragment setBorderPageFragment(PhotoEditorActivity activity,
            BorderPageFragment fragment) {
        activity.borderPageFragment = fragment;
        return fragment;
    }

    public static AppCompatImageView getTextEditIcon(PhotoEditorActivity activity) {
        return activity.textEditIcon;
    }

    public static DualExposureStickerLayer getDualExposureStickerLayer(PhotoEditorActivity activity) {
        return activity.dualExposureStickerLayer;
    }

    public static FrameLayout getBottomContainer(PhotoEditorActivity activity) {
        return activity.bottomContainer;
    }

    public static ImagePicker getImagePicker(PhotoEditorActivity activity) {
        return activity.imagePicker;
    }

    public static boolean setHistoryBusy(PhotoEditorActivity activity, boolean historyBusy) {
        activity.historyBusy = historyBusy;
        return historyBusy;
    }

    public static boolean getEditingEnabled(PhotoEditorActivity activity) {
        return activity.editingEnabled;
    }

    public static InputMethodManager getInputMethodManager(PhotoEditorActivity activity) {
        return activity.inputMethodManager;
    }

    public static DualExposureStickerLayer setDualExposureStickerLayer(PhotoEditorActivity activity, DualExposureStickerLayer layer) {
        activity.dualExposureStickerLayer = layer;
        return layer;
    }

    public static ElementLayer getPendingLayer(PhotoEditorActivity activity) {
        return activity.pendingLayer;
    }

    public static String getEditorTag(PhotoEditorActivity activity) {
        return activity.editorTag;
    }

    public static LottieAnimationView getLoadingAnimation(PhotoEditorActivity activity) {
        return activity.loadingAnimation;
    }

    public static boolean setEditingEnabled(PhotoEditorActivity activity, boolean editingEnabled) {
        activity.editingEnabled = editingEnabled;
        return editingEnabled;
    }

    /**
     * Raw type; the field's declared element type is SplicingShape.
     */
    public static ItemList getSplicingShapes(PhotoEditorActivity activity) {
        return activity.splicingShapes;
    }

    public static ValueAdjustListener getValueAdjustListener(PhotoEditorActivity activity) {
        return activity.valueAdjustListener;
    }

    public static ElementLayer setPendingLayer(PhotoEditorActivity activity,
            ElementLayer layer) {
        activity.pendingLayer = layer;
        return layer;
    }

    public static String getImagePath(PhotoEditorActivity activity) {
        return activity.imagePath;
    }

    public static boolean getTextEditing(PhotoEditorActivity activity) {
        return activity.textEditing;
    }

    public static SplicingLayer getSplicingLayer(PhotoEditorActivity activity) {
        return activity.splicingLayer;
    }

    /**
     * The list is stored by reference with no element type check; the field's declared element
     * type is SplicingShape.
     */
    public static ItemList setSplicingShapes(PhotoEditorActivity activity, ItemList shapes) {
        activity.splicingShapes = shapes;
        return shapes;
    }

    public static boolean getHistoryEnabled(PhotoEditorActivity activity) {
        return activity.historyEnabled;
    }

    public static boolean getHasAdjustments(PhotoEditorActivity activity) {
        return activity.hasAdjustments;
    }

    public static String getImageFormat(PhotoEditorActivity activity) {
        return activity.imageFormat;
    }

    public static boolean setTextEditing(PhotoEditorActivity activity, boolean textEditing) {
        activity.textEditing = textEditing;
        return textEditing;
    }

    public static SplicingLayer setSplicingLayer(PhotoEditorActivity activity, SplicingLayer layer) {
        activity.splicingLayer = layer;
        return layer;
    }

    /**
     * All four arguments go to applySplicingShape unchanged, including a null path or a negative
     * index.
     */
    public static void callApplySplicingShape(PhotoEditorActivity activity, SplicingShape shape, String path, int index, boolean flag) {
        activity.applySplicingShape(shape, path, index, flag);
    }
}
