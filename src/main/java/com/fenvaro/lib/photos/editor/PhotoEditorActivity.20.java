package com.fenvaro.lib.photos.editor;

import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.layers.elements.LayerElement;
import com.fenvaro.lib.photos.editor.layers.elements.ShapeElement;
import com.fenvaro.lib.photos.editor.layers.elements.StickerElement;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.lib.photos.editor.view.WhiteBalanceFragment;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import adjust.AdjustHelper;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import app.editor.AspectRatioListener2;
import app.editor.EditorTouchListener;
import app.editor.ElementGestureListener;
import app.editor.ElementTouchListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.ScaleListener;
import history.HistoryManager;
import imageedit.ElementEffect;
import java.util.ArrayList;
import java.util.List;
import app.layers.BrushLayer;
import app.layers.DualExposureLayer;
import app.layers.DualExposureStickerLayer;
import app.layers.FreeEffectSplicingLayer;
import app.layers.SingleImageLayer;
import app.layers.SplicingBackgroundLayer;
import app.layers.SplicingLayer;
import operate.OperateListener;
import save.SaveTask;
import splicing.SplicingShape;
import splicing.SplicingStyle;
import watermark.WatermarkLoader;

/**
 * Activity that hosts the photo editor and acts as the listener for its layers, background loader,
 * toolbar menu, layout changes and operate panels. Its editor state lives in public fields, and
 * the static helpers below read or write them for a given activity instance.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, BackgroundLoader.LoadListener,
        OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener,
        AspectRatioListener2, LayerSelectionListener, BrushLayer.Callback, OperateListener,
        Toolbar.OnMenuItemClickListener {
    public OperateFragment operateFragment;
    public boolean exportPending;
    public EditorElement selectedElement;
    public RatioFragment ratioFragment;
    public FreeOperateFragment freeOperateFragment;
    public FrameLayout bottomPanel;
    public LottieAnimationView loadingAnimation;
    public LayoutsFragment layoutsFragment;
    public PosterOperateFragment posterOperateFragment;
    public WatermarkLoader watermarkLoader;
    public FrameLayout fadeContainer;
    public ScaleListener scaleListener;
    public FrameLayout compareContainer;
    public AdjustHelper adjustHelper;
    public WhiteBalanceFragment whiteBalanceFragment;
    public SplicingStyle splicingStyle;
    public StickerElement stickerElement;
    public ArrayList<Uri> imageUris;
    public Fragment secondaryFragment;
    public SharedPreferences preferences;
    public DualExposureStickerLayer dualExposureStickerLayer;
    public FrameLayout bottomContainer;
    public FreeEffectSplicingLayer freeEffectSplicingLayer;
    public Toolbar toolbar;
    public FrameLayout bottomContainer2;
    public String currentTag;
    public String collageType;
    public String outputPath;
    public EditorView editorView;
    public String imageFormat;
    public TextElement textElement;
    public LayerElement layerElement;
    public EditorGestureFrameLayout gestureLayout;
    public ShapeElement shapeElement;
    public float scaleFactor;
    public SplicingShape splicingShape;
    public ShapeView shapeView;
    public DualExposureLayer dualExposureLayer;
    public BaseElement baseElement;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public SingleImageLayer singleImageLayer;
    public SplicingLayer splicingLayer;
    public HistoryManager historyManager;
    public int currentIndex;
    public ImageView previewImage;
    public SplicingBackgroundLayer splicingBackgroundLayer;
    public SaveTask saveTask;
    public ProcessingService processingService;
    public SaveFragment saveFragment;
    public EditorScrollView scrollView;
    public String savedPath;
    public CropFragment cropFragment;
    public HistorySteps historySteps;
    public CategoryNewTextFragment textFragment;
    public boolean isProcessing = false;
    public Fragment currentFragment = null;
    /**
     * Starts as None. setupEditor can leave it None, for example when imageUris is null, or when
     * the count is 0 or above 9 in a mode other than poster or splicing.
     */
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    /**
     * setupEditor writes this only for the Single, Free and Collage outcomes. Poster and splicing
     * keep whatever value was here before.
     */
    public String editorMode = "single";
    public String editorStyle = "default";
    public int pendingAction = -1;
    public boolean isCropping = false;
    public boolean isEditDirty = false;
    /**
     * This limit and maxDimension are separate fields with different defaults. setMaxSize and
     * setMaxDimension each change only their own field.
     */
    public int maxSize = 1920;
    public boolean isDragging = false;
    public float brightnessOffset = 0.0F;
    public int layerIndex = 0;
    public boolean isLocked = false;
    public long lastClickTime = 0L;
    public boolean isTextEditing = false;
    public int clickCount = 1;
    public boolean isCropMode = false;
    public boolean fullScreenMode = false;
    public boolean isAnimating = false;
    public boolean isToolbarVisible = false;
    public boolean isBackEnabled = true;
    public boolean hasStoragePermission = false;
    public boolean needsPermissionRequest = false;
    public boolean isRedoing = false;
    /**
     * ARGB colour int for opaque black.
     */
    public int backgroundColor = 0xFF000000;
    public int selectedLayerIndex = -1;
    public int bottomMargin = 0;
    public boolean showStyle = true;
    public boolean hasWatermark = false;
    public int deviceLevel = 3;
    public boolean adsEnabled = true;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int maxDimension = 1080;
    /**
     * Starts true and setupEditor only ever sets it to false. A later call that picks Single does
     * not restore it.
     */
    public boolean isSingleImage = true;
    public boolean isCollapsed = false;
    public boolean batchMode = false;
    /**
     * Starts true, so setupEditor skips computeScreenSize unless something has set this to false.
     */
    public boolean screenSizeReady = true;
    public boolean doneEnabled = false;
    public boolean isFullScreen = false;
    public boolean historyBusy = false;
    public boolean isCutoutMode = false;
    public boolean goBeauty = false;
    public int historyMenuIndex = -1;
    public boolean needsReload = false;
    public boolean imageLoaded = false;
    public boolean cropEnabled = false;
    public boolean followSystem = false;
    public boolean hasChanges = false;
    public boolean historyEnabled = true;
    public boolean pendingSave = false;
    public boolean isRestoring = false;
    /**
     * Starts as an empty list rather than null.
     */
    public List<ElementEffect> effects = new ArrayList<>();
    /**
     * One callback instance is created with the activity and kept for its whole life.
     */
    public SaveCallback saveCallback = new SaveCallback();

    // Picks the editor type from the mode and the number of images, then starts loading them.
    public final void setupEditor(String mode, boolean singleLoad) {
        // If imageUris is null, none of the branches below run. editorType and editorMode keep
        // their current values, but the view update and the loader still run.
        if (imageUris != null) {
            // Poster and splicing are chosen from mode alone, before the image count is checked.
            // They win even for one image or an empty list.
            if ("poster".equals(mode)) {
                editorType = IController.TypeOfEditor.Poster;
                isSingleImage = false;
            } else if ("splicing".equals(mode)) {
                editorType = IController.TypeOfEditor.Splicing;
                isSingleImage = false;
            } else if (imageUris.size() == 1) {
                editorType = IController.TypeOfEditor.Single;
                editorMode = "single";
            } else if (imageUris.size() > 1 && imageUris.size() <= 9) {
                isSingleImage = false;
                // The constant comes first so a null mode does not throw. Any mode other than
                // "free", including null, gives Collage.
                if ("free".equals(mode)) {
                    editorType = IController.TypeOfEditor.Free;
                    editorMode = "free";
                } else {
                    editorType = IController.TypeOfEditor.Collage;
                    editorMode = "collage";
                }
            }
        }
        // This runs for every outcome, including an editorType left unchanged by the checks above.
        editorView.setTypeOfEditor(editorType);
        IController.TypeOfEditor type = editorType;
        if (type != IController.TypeOfEditor.Single) {
            // Poster hides the loading animation only when there is exactly one uri. Poster with
            // several uris or a null list leaves it as it was.
            if (type == IController.TypeOfEditor.Poster) {
                ArrayList<Uri> uris = imageUris;
                if (uris != null && uris.size() == 1) {
                    loadingAnimation.setVisibility(View.GONE);
                }
            }
        } else {
            // Single always hides the animation. Splicing, Free, Collage and None leave its
            // visibility untouched.
            loadingAnimation.setVisibility(View.GONE);
        }
        if (!screenSizeReady) {
            computeScreenSize();
        }
        // The loader is picked by the singleLoad flag, not by editorType, so the caller has to
        // keep the two consistent. The empty String array just satisfies execute's varargs with no
        // parameters.
        if (singleLoad) {
            new LoadDataAsync().execute(new String[0]);
        } else {
            new MultipleLoadDataAsync().execute(new String[0]);
        }
    }

    public final void showBrushFragment() {
        // The assignment is evaluated as the argument, so currentFragment already points at the
        // new fragment when showFragment runs. It keeps pointing there even if showFragment fails.
        showFragment(currentFragment = new BrushFragment());
    }

    /**
     * The static helpers from here on give outside code field access and method calls through an
     * activity reference. Each setter stores the argument and returns that same argument, not the
     * old value. For example, setEditDirty(a, true) yields true.
     */
    public static PosterOperateFragment getPosterOperateFragment(PhotoEditorActivity activity) {
        return activity.posterOperateFragment;
    }

    public static TextElement getTextElement(PhotoEditorActivity activity) {
        return activity.textElement;
    }

    /**
     * Forwards to the instance method of the same name. The other static forwarders below follow
     * this pattern.
     */
    public static void setBottomControlsVisible(PhotoEditorActivity activity, boolean visible) {
        activity.setBottomControlsVisible(visible);
    }

    /**
     * Because the value passed in is returned, a call can sit inside a condition or an assignment
     * chain.
     */
    public static boolean setEditDirty(PhotoEditorActivity activity, boolean dirty) {
        activity.isEditDirty = dirty;
        return dirty;
    }

    public static String getCollageType(PhotoEditorActivity activity) {
        return activity.collageType;
    }

    public static LayoutsFragment getLayoutsFragment(PhotoEditorActivity activity) {
        return activity.layoutsFragment;
    }

    public static PosterOperateFragment setPosterOperateFragment(PhotoEditorActivity activity,
            PosterOperateFragment fragment) {
        activity.posterOperateFragment = fragment;
        return fragment;
    }

    public static TextElement setTextElement(PhotoEditorActivity activity, TextElement element) {
        activity.textElement = element;
        return element;
    }

    public static boolean isCropEnabled(PhotoEditorActivity activity) {
        return activity.cropEnabled;
    }

    public static Toolbar getToolbar(PhotoEditorActivity activity) {
        return activity.toolbar;
    }

    public static HistorySteps getHistorySteps(PhotoEditorActivity activity) {
        return activity.historySteps;
    }

    /**
     * Returns the raw list, so a null imageUris comes back as null.
     */
    public static ArrayList getImageUris(PhotoEditorActivity activity) {
        return activity.imageUris;
    }

    public static ImageButton getRedoButton(PhotoEditorActivity activity) {
        return activity.redoButton;
    }

    public static DualExposureLayer getDualExposureLayer(PhotoEditorActivity activity) {
        return activity.dualExposureLayer;
    }

    public static float getScaleFactor(PhotoEditorActivity activity) {
        return activity.scaleFactor;
    }

    public static boolean setCropEnabled(PhotoEditorActivity activity, boolean enabled) {
        activity.cropEnabled = enabled;
        return enabled;
    }

    public static String getImageFormat(PhotoEditorActivity activity) {
        return activity.imageFormat;
    }

    public static ImageButton getUndoButton(PhotoEditorActivity activity) {
        return activity.undoButton;
    }

    public static DualExposureLayer setDualExposureLayer(PhotoEditorActivity activity, DualExposureLayer layer) {
        activity.dualExposureLayer = layer;
        return layer;
    }

    /**
     * Stores the factor unchanged, without any range check.
     */
    public static float setScaleFactor(PhotoEditorActivity activity, float scaleFactor) {
        activity.scaleFactor = scaleFactor;
        return scaleFactor;
    }

    public static boolean isExportPending(PhotoEditorActivity activity) {
        return activity.exportPending;
    }

    public static FrameLayout getFadeContainer(PhotoEditorActivity activity) {
        return activity.fadeContainer;
    }

    public static ImageView getPreviewImage(PhotoEditorActivity activity) {
        return activity.previewImage;
    }

    public static boolean hasChanges(PhotoEditorActivity activity) {
        return activity.hasChanges;
    }

    public static RatioFragment getRatioFragment(PhotoEditorActivity activity) {
        return activity.ratioFragment;
    }

    public static boolean setDragging(PhotoEditorActivity activity, boolean dragging) {
        activity.isDragging = dragging;
        return dragging;
    }

    public static boolean isSingleImage(PhotoEditorActivity activity) {
        return activity.isSingleImage;
    }

    public static HistorySteps setHistorySteps(PhotoEditorActivity activity, HistorySteps historySteps) {
        activity.historySteps = historySteps;
        return historySteps;
    }

    public static int getPendingAction(PhotoEditorActivity activity) {
        return activity.pendingAction;
    }

    public static boolean setHasChanges(PhotoEditorActivity activity, boolean changed) {
        activity.hasChanges = changed;
        return changed;
    }

    public static RatioFragment setRatioFragment(PhotoEditorActivity activity, RatioFragment fragment) {
        activity.ratioFragment = fragment;
        return fragment;
    }

    public static ShapeView getShapeView(PhotoEditorActivity activity) {
        return activity.shapeView;
    }

    public static boolean isCropping(PhotoEditorActivity activity) {
        return activity.isCropping;
    }

    public static FrameLayout getCompareContainer(PhotoEditorActivity activity) {
        return activity.compareContainer;
    }

    public static IController.TypeOfEditor getEditorType(PhotoEditorActivity activity) {
        return activity.editorType;
    }

    public static void updateUndoVisibility(PhotoEditorActivity activity) {
        activity.updateUndoVisibility();
    }

    public static WhiteBalanceFragment getWhiteBalanceFragment(PhotoEditorActivity activity) {
        return activity.whiteBalanceFragment;
    }

    public static ShapeView setShapeView(PhotoEditorActivity activity, ShapeView shapeView) {
        activity.shapeView = shapeView;
        return shapeView;
    }

    public static boolean isBatchMode(PhotoEditorActivity activity) {
        return activity.batchMode;
    }

    public static ElementTouchListener getElementListener(PhotoEditorActivity activity) {
        return activity.elementListener;
    }

    public static String getOutputPath(PhotoEditorActivity activity) {
        return activity.outputPath;
    }

    public static boolean setCollapsed(PhotoEditorActivity activity, boolean collapsed) {
        activity.isCollapsed = collapsed;
        return collapsed;
    }

    public static WhiteBalanceFragment setWhiteBalanceFragment(PhotoEditorActivity activity,
            WhiteBalanceFragment fragment) {
        activity.whiteBalanceFragment = fragment;
        return fragment;
    }

    public static boolean isProcessing(PhotoEditorActivity activity) {
        return activity.isProcessing;
    }

    public static boolean isAdsEnabled(PhotoEditorActivity activity) {
        return activity.adsEnabled;
    }

    public static void showAdjustPanel(PhotoEditorActivity activity) {
        activity.showAdjustPanel();
    }

    public static boolean hasWatermark(PhotoEditorActivity activity) {
        return activity.hasWatermark;
    }

    public static CropFragment getCropFragment(PhotoEditorActivity activity) {
        return activity.cropFragment;
    }

    public static SingleImageLayer getSingleImageLayer(PhotoEditorActivity activity) {
        return activity.singleImageLayer;
    }

    /**
     * Sets only the flag. Nothing here starts or stops any processing.
     */
    public static boolean setProcessing(PhotoEditorActivity activity, boolean processing) {
        activity.isProcessing = processing;
        return processing;
    }

    public static String getSavedPath(PhotoEditorActivity activity) {
        return activity.savedPath;
    }

    public static ElementGestureListener getScrollListener(PhotoEditorActivity activity) {
        return activity.scrollListener;
    }

    public static void showStickerFragment(PhotoEditorActivity activity, String tag) {
        activity.showStickerFragment(tag);
    }

    public static void updateButtons(PhotoEditorActivity activity, boolean visible) {
        activity.updateButtons(visible);
    }

    public static SingleImageLayer setSingleImageLayer(PhotoEditorActivity activity, SingleImageLayer layer) {
        activity.singleImageLayer = layer;
        return layer;
    }

    public static void selectMenuItem(PhotoEditorActivity activity, int index) {
        activity.selectMenuItem(index);
    }

    public static String getCurrentTag(PhotoEditorActivity activity) {
        return activity.currentTag;
    }

    public static void addDecorationLayer(PhotoEditorActivity activity, String name, int width, int height,
            SplicingShape shape) {
        activity.addDecorationLayer(name, width, height, shape);
    }

    public static void showCropFragment(PhotoEditorActivity activity) {
        activity.showCropFragment();
    }

    public static void updateHistoryVisibility(PhotoEditorActivity activity) {
        activity.updateHistoryVisibility();
    }

    public static boolean isLocked(PhotoEditorActivity activity) {
        return activity.isLocked;
    }

    public static float setBrightnessOffset(PhotoEditorActivity activity, float offset) {
        activity.brightnessOffset = offset;
        return offset;
    }

    public static String setCurrentTag(PhotoEditorActivity activity, String tag) {
        activity.currentTag = tag;
        return tag;
    }

    public static SplicingLayer getSplicingLayer(PhotoEditorActivity activity) {
        return activity.splicingLayer;
    }

    public static void showSplicingFragment(PhotoEditorActivity activity) {
        activity.showSplicingFragment();
    }

    public static void showCutoutBackgroundFragment(PhotoEditorActivity activity, String path,
            CutoutParameter parameter) {
        activity.showCutoutBackgroundFragment(path, parameter);
    }

    public static boolean setLocked(PhotoEditorActivity activity, boolean locked) {
        activity.isLocked = locked;
        return locked;
    }

    public static int getLayerIndex(PhotoEditorActivity activity) {
        return activity.layerIndex;
    }

    public static void exitWithAd(PhotoEditorActivity activity) {
        activity.exitWithAd();
    }

    public static void showTextPanel(PhotoEditorActivity activity) {
        activity.showTextPanel();
    }

    public static void showBackgroundPanel(PhotoEditorActivity activity) {
        activity.showBackgroundPanel();
    }

    public static void loadCutoutImage(PhotoEditorActivity activity, Uri uri, int width, int height) {
        activity.loadCutoutImage(uri, width, height);
    }

    public static boolean isHistoryBusy(PhotoEditorActivity activity) {
        return activity.historyBusy;
    }

    public static LayerElement getLayerElement(PhotoEditorActivity activity) {
        return activity.layerElement;
    }

    public static SharedPreferences getPreferences(PhotoEditorActivity activity) {
        return activity.preferences;
    }

    public static EditorTouchListener getTouchListener(PhotoEditorActivity activity) {
        return activity.touchListener;
    }

    public static void showMosaicPanel(PhotoEditorActivity activity) {
        activity.showMosaicPanel();
    }

    public static SaveTask getSaveTask(PhotoEditorActivity activity) {
        return activity.saveTask;
    }

    public static boolean hasStoragePermission(PhotoEditorActivity activity) {
        return activity.hasStoragePermission;
    }

    public static LayerElement setLayerElement(PhotoEditorActivity activity, LayerElement element) {
        activity.layerElement = element;
        return element;
    }

    public static ProcessingService getProcessingService(PhotoEditorActivity activity) {
        return activity.processingService;
    }

    public static CategoryNewTextFragment getTextFragment(PhotoEditorActivity activity) {
        return activity.textFragment;
    }

    public static void showPlaceholderFragment(PhotoEditorActivity activity) {
        activity.showPlaceholderFragment();
    }

    public static FrameLayout getBottomPanel(PhotoEditorActivity activity) {
        return activity.bottomPanel;
    }

    public static boolean setStoragePermission(PhotoEditorActivity activity, boolean granted) {
        activity.hasStoragePermission = granted;
        return granted;
    }

    public static ShapeElement getShapeElement(PhotoEditorActivity activity) {
        return activity.shapeElement;
    }

    public static boolean setFollowSystem(PhotoEditorActivity activity, boolean followSystem) {
        activity.followSystem = followSystem;
        return followSystem;
    }

    public static CategoryNewTextFragment setTextFragment(PhotoEditorActivity activity,
            CategoryNewTextFragment fragment) {
        activity.textFragment = fragment;
        return fragment;
    }

    public static boolean isRedoing(PhotoEditorActivity activity) {
        return activity.isRedoing;
    }

    public static EditorView getEditorView(PhotoEditorActivity activity) {
        return activity.editorView;
    }

    /**
     * Writes the flag directly, without any check of its current value.
     */
    public static boolean setHistoryBusy(PhotoEditorActivity activity, boolean busy) {
        activity.historyBusy = busy;
        return busy;
    }

    public static ShapeElement setShapeElement(PhotoEditorActivity activity, ShapeElement element) {
        activity.shapeElement = element;
        return element;
    }

    public static ProcessingService setProcessingService(PhotoEditorActivity activity, ProcessingService service) {
        activity.processingService = service;
        return service;
    }

    public static void removeFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.removeFragment(fragment);
    }

    public static void addCoverFragment(PhotoEditorActivity activity) {
        activity.addCoverFragment();
    }

    public static EditorGestureFrameLayout getGestureLayout(PhotoEditorActivity activity) {
        return activity.gestureLayout;
    }

    public static void finishElementEdit(PhotoEditorActivity activity, EditorElement element, boolean finish) {
        activity.finishElementEdit(element, finish);
    }

    public static SplicingShape getSplicingShape(PhotoEditorActivity activity) {
        return activity.splicingShape;
    }

    public static boolean needsReload(PhotoEditorActivity activity) {
        return activity.needsReload;
    }

    public static OperateFragment getOperateFragment(PhotoEditorActivity activity) {
        return activity.operateFragment;
    }

    public static boolean setRedoing(PhotoEditorActivity activity, boolean redoing) {
        activity.isRedoing = redoing;
        return redoing;
    }

    public static boolean isPendingSave(PhotoEditorActivity activity) {
        return activity.pendingSave;
    }

    public static SplicingShape setSplicingShape(PhotoEditorActivity activity, SplicingShape shape) {
        activity.splicingShape = shape;
        return shape;
    }

    public static boolean setNeedsReload(PhotoEditorActivity activity, boolean reload) {
        activity.needsReload = reload;
        return reload;
    }

    public static OperateFragment setOperateFragment(PhotoEditorActivity activity, OperateFragment fragment) {
        activity.operateFragment = fragment;
        return fragment;
    }

    public static void showBrushFragment(PhotoEditorActivity activity) {
        activity.showBrushFragment();
    }

    public static boolean setPendingSave(PhotoEditorActivity activity, boolean pending) {
        activity.pendingSave = pending;
        return pending;
    }

    /**
     * Forwards the elements list exactly as received. Its element type is not checked here.
     */
    public static void updateEditorRatio(PhotoEditorActivity activity, float width, float height, List elements) {
        activity.updateEditorRatio(width, height, elements);
    }

    /**
     * Changes only maxDimension. maxSize is set separately through setMaxSize.
     */
    public static int setMaxDimension(PhotoEditorActivity activity, int maxDimension) {
        activity.maxDimension = maxDimension;
        return maxDimension;
    }

    public static FreeOperateFragment getFreeOperateFragment(PhotoEditorActivity activity) {
        return activity.freeOperateFragment;
    }

    public static void showFocusFragment(PhotoEditorActivity activity) {
        activity.showFocusFragment();
    }

    public static boolean isScreenSizeReady(PhotoEditorActivity activity) {
        return activity.screenSizeReady;
    }

    public static SplicingStyle setSplicingStyle(PhotoEditorActivity activity, SplicingStyle style) {
        activity.splicingStyle = style;
        return style;
    }

    public static int getCurrentIndex(PhotoEditorActivity activity) {
        return activity.currentIndex;
    }

    public static FreeOperateFragment setFreeOperateFragment(PhotoEditorActivity activity,
            FreeOperateFragment fragment) {
        activity.freeOperateFragment = fragment;
        return fragment;
    }

    public static void showFramePanel(PhotoEditorActivity activity) {
        activity.showFramePanel();
    }

    public static EditorElement setSelectedElement(PhotoEditorActivity activity, EditorElement element) {
        activity.selectedElement = element;
        return element;
    }

    public static SaveFragment getSaveFragment(PhotoEditorActivity activity) {
        return activity.saveFragment;
    }

    public static int getImageWidth(PhotoEditorActivity activity) {
        return activity.imageWidth;
    }

    /**
     * Goes through the instance setter rather than writing the saveTask field directly.
     */
    public static void setSaveTask(PhotoEditorActivity activity, SaveTask saveTask) {
        activity.setSaveTask(saveTask);
    }

    public static void showFilterPanel(PhotoEditorActivity activity) {
        activity.showFilterPanel();
    }

    public static EditorScrollView getScrollView(PhotoEditorActivity activity) {
        return activity.scrollView;
    }

    public static SaveFragment setSaveFragment(PhotoEditorActivity activity, SaveFragment fragment) {
        activity.saveFragment = fragment;
        return fragment;
    }

    public static int getImageHeight(PhotoEditorActivity activity) {
        return activity.imageHeight;
    }

    public static Fragment getSecondaryFragment(PhotoEditorActivity activity) {
        return activity.secondaryFragment;
    }

    public static boolean isImageLoaded(PhotoEditorActivity activity) {
        return activity.imageLoaded;
    }

    public static BaseElement getBaseElement(PhotoEditorActivity activity) {
        return activity.baseElement;
    }

    public static String getEditorMode(PhotoEditorActivity activity) {
        return activity.editorMode;
    }

    public static int getDeviceLevel(PhotoEditorActivity activity) {
        return activity.deviceLevel;
    }

    public static Fragment setSecondaryFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.secondaryFragment = fragment;
        return fragment;
    }

    public static SplicingBackgroundLayer getSplicingBackgroundLayer(PhotoEditorActivity activity) {
        return activity.splicingBackgroundLayer;
    }

    public static BaseElement setBaseElement(PhotoEditorActivity activity, BaseElement element) {
        activity.baseElement = element;
        return element;
    }

    public static String setEditorMode(PhotoEditorActivity activity, String mode) {
        activity.editorMode = mode;
        return mode;
    }

    public static int setMaxSize(PhotoEditorActivity activity, int maxSize) {
        activity.maxSize = maxSize;
        return maxSize;
    }

    public static HistoryManager getHistoryManager(PhotoEditorActivity activity) {
        return activity.historyManager;
    }

    public static String getEditorStyle(PhotoEditorActivity activity) {
        return activity.editorStyle;
    }
}
