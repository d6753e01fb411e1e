package com.fenvaro.lib.photos.editor;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.CategoryPosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.CategorySplicingCoverFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment2;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import java.util.ArrayList;
import java.util.List;
import app.editor.AspectRatioListener2;
import editing.MenuAdapter;
import app.editor.LayerSelectionListener;
import app.editor.LayerActionListener;
import editing.PreviewController;

import app.layers.SplicingLayer;
import app.layers.TextEditor;

/**
 * The activity is itself the target of every editor, layer, picker and toolbar callback it
 * implements. The anonymous callbacks below read and write its state through static accessors that
 * take the activity as the first argument.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, editor.background.BackgroundLoader.LoadListener, editor.background.OnBackgroundPickListener,
        View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2, LayerSelectionListener, app.layers.BrushLayer.Callback, selection.SelectionListener, Toolbar.OnMenuItemClickListener {
    public LayoutPageFragment layoutPageFragment;
    public boolean isTextInputShown;
    public CropFragment cropFragment;
    public boolean isKeyboardVisible;
    public com.fenvaro.lib.photos.editor.layers.elements.ShapeElement shapeElement;
    public com.fenvaro.lib.photos.editor.view.FreeOperateFragment freeOperateFragment;
    public com.fenvaro.lib.photos.editor.view.BrushFragment brushFragment;
    public PosterOperateFragment posterOperateFragment;
    public int screenWidth;
    public PosterOperateFragment2 posterOperateFragment2;
    public FrameLayout adContainer;
    public LottieAnimationView lottieView;
    public FrameLayout loadingContainer;
    public LayoutsFragment layoutsFragment;
    public FreeBackgroundFragment freeBackgroundFragment;
    public FrameLayout bottomContainer;
    public CategoryPosterCoverFragment posterCoverFragment;
    public FrameLayout bottomBarContainer;
    public picker.ImagePicker imagePicker;
    public com.fenvaro.lib.photos.editor.view.LayoutFragment layoutFragment;
    public FrameLayout topContainer;
    public editing.LayerAdapter layerAdapter;
    public CategorySplicingCoverFragment splicingCoverFragment;
    public FrameLayout menuContainer;
    public material.MaterialPicker materialPicker;
    public SaveFragment saveFragment;
    public FrameLayout cornerContainer;
    public splicing.TextPanel textPanel;
    public int screenHeight;
    public com.fenvaro.lib.photos.editor.layers.elements.TextElement textElement;
    public ArrayList<Uri> imageUris;
    public Fragment overlayFragment;
    public int imageCount;
    public SharedPreferences preferences;
    public app.layers.DualExposureStickerLayer dualExposureStickerLayer;
    public ConstraintLayout rootLayout;
    public String imagePath;
    public FrameLayout previewContainer;
    public app.layers.DualExposureLayer dualExposureLayer;
    public Toolbar toolbar;
    public String category;
    public app.layers.CollageLayer collageLayer;
    public FrameLayout textContainer;
    public AppCompatImageView backImage;
    public String collageType;
    public String savePath;
    public FragmentManager fragmentManager;
    public String sourceName;
    public String fontPath;
    public EditorView editorView;
    public String exportName;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public FrameLayout mainContainer;
    public app.editor.config.ItemList<collage.CollageItem> collageItems;
    public com.fenvaro.lib.photos.editor.layers.elements.StickerElement stickerElement;
    public FrameLayout editorContainer;
    public app.editor.config.ItemList<layout.LayoutPreviewItem> layoutPreviewItems;
    public com.fenvaro.lib.photos.editor.layers.elements.ImageElement imageElement;
    public EditorGestureFrameLayout gestureLayout;
    public app.editor.config.ItemList<material.EffectItem> effectItems;
    public com.fenvaro.lib.photos.editor.layers.elements.FrameElement frameElement;
    public com.fenvaro.lib.photos.editor.LayerHistoryAdapter layerHistoryAdapter;
    public app.editor.config.ItemList<splicing.SplicingShape> splicingShapes;
    public float scale;
    public EditorSaveHelper saveHelper;
    public splicing.SplicingShape splicingShape;
    public ShapeView shapeView;
    public imageedit.ImageLoader imageLoader;
    public app.layers.FreeEffectSplicingLayer freeEffectSplicingLayer;
    public com.fenvaro.lib.photos.editor.EditorConfig editorConfig;
    public app.layers.FreeBackgroundLayer freeBackgroundLayer;
    public String downloadTipTitle;
    public ImageButton undoButton;
    public com.fenvaro.lib.photos.editor.layers.elements.BackgroundElement backgroundElement;
    public com.fenvaro.lib.photos.editor.layers.elements.DoodleElement doodleElement;
    public ImageButton redoButton;
    public app.layers.PosterLayer posterLayer;
    public ImageButton compareButton;
    public layer.RotateEngine rotateEngine;
    public AppCompatImageView saveImage;
    public SplicingLayer splicingLayer;
    public String price;
    public TextEditor textEditor;
    public EditorCurvesView curvesView;
    public app.layers.SplicingBackgroundLayer splicingBackgroundLayer;
    public history.HistoryManager historyManager;
    public CropControllerView cropControllerView;
    public int spacing;
    public ImageView previewImage;
    public app.layers.CollageSizeController collageSizeController;
    public int lastIndex;
    public ImageView maskImage;
    public app.layers.SingleImageLayer singleImageLayer;
    public save.SaveTask saveTask;
    public ImageView foregroundImage;
    public ProcessingService processingService;
    public editing.TextAdapter textAdapter;
    public int historyStep;
    public AppCompatTextView titleText;
    public MenuAdapter menuAdapter;
    public editing.LayerController layerController;
    public String currentTitle;
    public IndicatorSeekBar seekBar;
    public CategoryMainFragment categoryMainFragment;
    public PreviewController previewController;
    public AppCompatTextView progressText;
    public Handler handler;
    public int layoutIndex;
    public LinearLayout bottomLayout;
    public EditText editText;
    public EditorScrollView scrollView;
    public AppCompatImageView colorImage;
    public ConstraintLayout toolbarLayout;
    public LinearLayout textLayout;
    public String outputDir;
    public com.fenvaro.lib.photos.editor.view.OperateFragment operateFragment;
    public ConstraintLayout textInputLayout;
    public HistorySteps historySteps;
    public RatioFragment ratioFragment;
    public CategoryNewTextFragment newTextFragment;
    public com.fenvaro.lib.photos.editor.view.BorderPageFragment borderPageFragment;
    public InputMethodManager inputMethodManager;
    public CutoutFragment cutoutFragment;
    /**
     * Fields with defaults start in a neutral state before any intent or preference values are
     * applied: no fragment shown, no editor type, single edit mode and the default style.
     */
    public boolean isCurvesShown = false;
    public Fragment currentFragment = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editMode = "single";
    public IController.TypeStyle editorStyle = IController.TypeStyle.DEFAULT;
    public String defaultStyle = "default";
    public String editorTag = "photoEditor";
    /**
     * Position and index fields start at -1, which no list position can be, until something is
     * selected.
     */
    public int selectedPosition = -1;
    public boolean isSaving = false;
    public boolean isImageShown = false;
    public boolean isEditing = false;
    public boolean isFullScreen = false;
    /**
     * The last touch time starts at -1 rather than 0, so the first touch compares against a value
     * no real timestamp takes.
     */
    public long lastTouchTime = -1L;
    public boolean isRestored = false;
    public int tabIndex = 0;
    public boolean isCollage = false;
    public boolean isSplicing = false;
    public boolean isPoster = false;
    /**
     * These are the starting save settings: a 1920 size cap, the JPEG format name and quality 100.
     */
    public int maxSaveSize = 1920;
    public String outputFormat = "JPEG";
    public int saveQuality = 100;
    public boolean isFreeMode = false;
    public boolean isCropMode = false;
    public float brightnessOffset = 0.0F;
    public int rotation = 0;
    public boolean isMirrored = false;
    public boolean isFlipped = false;
    public int bottomMargin = 0;
    public boolean isRotated = false;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int toolbarHeight = 0;
    public int navigationHeight = 0;
    public boolean showWatermark = true;
    public boolean isWatermarkRemoved = false;
    public boolean isShareMode = false;
    public boolean isBatchMode = false;
    public boolean isLayoutChanged = false;
    public long lastClickTime = 0L;
    public boolean isDrawing = false;
    public int clickCount = 1;
    public boolean isErasing = false;
    public boolean isMagnifierShown = false;
    public boolean isBlurEnabled = false;
    public boolean isMosaicEnabled = false;
    public boolean isAutoSave = true;
    public boolean isSaved = false;
    public boolean isDirty = false;
    public boolean isBackgroundChanged = false;
    public int backgroundColor = -16777216;
    public int textColor = -1;
    public int borderWidth = 0;
    public boolean showAd = true;
    public boolean isAdLoaded = false;
    public int cornerRadius = 0;
    public boolean isCutoutMode = false;
    public boolean isStickerSelected = false;
    public boolean isTextSelected = false;
    public int gridColumns = 3;
    public boolean isPortraitMode = false;
    public boolean isFirstLaunch = true;
    public boolean backEnabled = true;
    public boolean isHistoryBusy = false;
    public int selectedLayerIndex = 0;
    public int addCount = 0;
    public int defaultSize = 1080;
    public boolean isSaveVisible = true;
    public boolean isUndoEnabled = true;
    public boolean isRedoEnabled = true;
    public boolean isDarkMode = false;
    public boolean isProcessing = false;
    public boolean isFragmentTransitioning = false;
    public boolean isToolbarVisible = true;
    public boolean isExporting = false;
    public boolean isCanceled = false;
    public boolean isLayerLocked = false;
    public boolean isTransitionRunning = false;
    public boolean isServiceBound = false;
    public int selectedIndex = -1;
    public boolean isGestureEnabled = false;
    public boolean isMaskMode = false;
    public boolean isColorPickerShown = false;
    public boolean isMenuShown = false;
    public boolean isBrushMode = false;
    public boolean keepScreenOn = true;
    public boolean isBeautyMode = false;
    public boolean isHideNavigation = false;
    /**
     * This list starts empty rather than null, so it can be iterated or appended to before any
     * effect is added.
     */
    public List<imageedit.ElementEffect> elementEffects = new ArrayList<>();
    /**
     * Android delivers both connection callbacks on the main thread, so these field writes do not
     * race with UI code that reads them.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ProcessingService.LocalBinder localBinder = (ProcessingService.LocalBinder) binder;
            PhotoEditorActivity.setProcessingService(PhotoEditorActivity.this, localBinder.getService());
            // message 1 is posted to the handler when the image is not ready yet
            if (!PhotoEditorActivity.isImageReady(PhotoEditorActivity.this)) {
                // The service is stored before this message is posted. That way, whatever handles
                // message 1 can already reach it through the accessor. The message is queued on
                // the handler rather than run inline, so that work happens after this callback
                // returns.
                PhotoEditorActivity.getHandler(PhotoEditorActivity.this).obtainMessage(1).sendToTarget();
            }
            // This re-reads the field instead of trusting the binder. The history steps can only
            // be taken from a service that is actually present, and the value returned by
            // getService is stored unchecked.
            if (PhotoEditorActivity.getProcessingService(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                // The history steps always come from the bound service. They are refreshed on
                // every connection, so a rebind replaces any earlier reference.
                PhotoEditorActivity.setHistorySteps(activity, PhotoEditorActivity.getProcessingService(activity).getHistorySteps());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The field is cleared so that later code checking for a null service skips service
            // work while unbound. The history steps taken at connection time are left as they
            // were.
            PhotoEditorActivity.setProcessingService(PhotoEditorActivity.this, null);
        }
    };
    /**
     * This keeps the activity's fragment fields in step with the fragment manager. When a tracked
     * fragment reaches this callback, the matching field is dropped so no stale fragment is reused
     * later.
     */
    public FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void d(FragmentManager manager, Fragment fragment) {
            // The base implementation runs first, before any of the activity's fields are touched.
            super.d(manager, fragment);
            // The new-text fragment is removed through the activity's own helper and only then set
            // to null. Reversing the two steps would hand a null reference to removeFragment.
            if (fragment instanceof CategoryNewTextFragment) {
                if (PhotoEditorActivity.getNewTextFragment(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.removeFragment(activity, PhotoEditorActivity.getNewTextFragment(activity));
                    PhotoEditorActivity.setNewTextFragment(PhotoEditorActivity.this, null);
                }
            } else if (!(fragment instanceof RatioFragment) && !(fragment instanceof com.fenvaro.lib.photos.editor.view.BorderPageFragment)) {
                if (fragment instanceof CropFragment) {
                    // The null check makes this idempotent. If the crop fragment field was already
                    // cleared, nothing is removed twice.
                    if (PhotoEditorActivity.getCropFragment(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.removeFragment(activity, PhotoEditorActivity.getCropFragment(activity));
                        PhotoEditorActivity.setCropFragment(PhotoEditorActivity.this, null);
                    }
                } else if (fragment instanceof com.fenvaro.lib.photos.editor.view.BrushFragment) {
                    // The brush fragment is only forgotten here, with no call to removeFragment.
                    // The save task is cleared together with it.
                    PhotoEditorActivity.setBrushFragment(PhotoEditorActivity.this, null);
                    PhotoEditorActivity.setSaveTask(PhotoEditorActivity.this, null);
                } else {
                    boolean isLayoutPage = fragment instanceof LayoutPageFragment;
                }
            }
            // These checks run for every fragment type and compare by identity. A field that
            // already points at another fragment instance is left untouched.
            if (PhotoEditorActivity.getShownFragment(PhotoEditorActivity.this) == fragment) {
                PhotoEditorActivity.setShownFragment(PhotoEditorActivity.this, null);
            }
            if (PhotoEditorActivity.getPopupFragment(PhotoEditorActivity.this) == fragment) {
                PhotoEditorActivity.setPopupFragment(PhotoEditorActivity.this, null);
            }
            if (PhotoEditorActivity.getHistoryManager(PhotoEditorActivity.this) == fragment) {
                PhotoEditorActivity.setHistoryManager(PhotoEditorActivity.this, null);
            }
        }
    };
}
