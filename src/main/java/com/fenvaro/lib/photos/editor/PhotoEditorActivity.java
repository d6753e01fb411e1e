package com.fenvaro.lib.photos.editor;

import adcallback.ActionCallback;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.JsonWriter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.editor.AspectRatioCallback;
import app.editor.AspectRatioListener2;
import app.editor.BorderController;
import app.editor.BrushListener;
import app.editor.CategoryActionListener;
import app.editor.CropListener;
import app.editor.ShapeEditCallback;
import app.editor.CollageFragmentCallback;
import app.editor.DataManager;
import app.editor.EditorCallback;
import app.editor.EditorTouchListener;
import app.editor.ElementGestureListener;
import app.editor.ElementListProvider;
import app.editor.ElementTouchListener;
import app.editor.FlagListener;
import app.editor.FontListener;
import app.editor.HistoryEditorCallback;
import app.editor.ImageProcessorListener;
import app.editor.ImageSourceListener;
import app.editor.IndexListener;
import app.editor.LayerSelectionListener;
import app.editor.OpacityListener;
import app.editor.OverlayListener;
import app.editor.PathEditController;
import app.editor.PathToolController;
import app.editor.ProgressListener;
import app.editor.ScaleListener;
import app.editor.SimpleActionListener;
import app.editor.StickerListener;
import app.editor.TextEditCallback;
import app.editor.TextStyleListener;
import app.editor.ValueAdjustCallback;
import app.editor.ValueAdjustCallback2;
import app.editor.ValueAdjustListener;
import app.editor.ViewCallback;
import app.editor.VisibilityListener;
import app.editor.config.BitmapUtils;
import device.DeviceUtils;
import app.editor.config.ItemList;
import app.editor.model.CustomColorItem;
import app.editor.model.DualExposureItem;
import app.editor.model.FlipState;
import app.editor.model.ImageSource;
import app.filter.FilterParams;
import app.layers.BaseOverlayLayer;
import app.layers.BrushLayer;
import app.layers.CollageLayer;
import app.layers.CollageSizeController;
import app.layers.DualExposureLayer;
import app.layers.DualExposureStickerLayer;
import app.layers.FreeBackgroundLayer;
import app.layers.FreeEffectSplicingLayer;
import app.layers.PosterLayer;
import app.layers.SingleImageLayer;
import app.layers.SplicingBackgroundLayer;
import app.layers.SplicingLayer;
import app.layers.StickerLayer;
import app.layers.TextEditor;
import app.layers.TextLayer;
import app.room.entity.Sticker;
import editor.background.Background;
import collage.CollageItem;
import collage.CollageLoadTask;
import collage.CollageTemplate;
import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import seekbar.OnSeekChangeListener;
import seekbar.SeekParams;
import com.fenvaro.lib.photos.editor.layers.elements.BaseElement;
import com.fenvaro.lib.photos.editor.layers.elements.BrushElement;
import com.fenvaro.lib.photos.editor.layers.elements.EditorElement;
import com.fenvaro.lib.photos.editor.layers.elements.ImageLayer;
import com.fenvaro.lib.photos.editor.layers.elements.ImageStickerElement;
import com.fenvaro.lib.photos.editor.layers.elements.LayerElement;
import com.fenvaro.lib.photos.editor.layers.elements.PictureElement;
import com.fenvaro.lib.photos.editor.layers.elements.PosterElement;
import com.fenvaro.lib.photos.editor.layers.elements.ShapeElement;
import com.fenvaro.lib.photos.editor.layers.elements.StickerElement;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.BackgroundFragment;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryDualExposureFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.CategoryPosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.CategorySplicingCoverFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.CurvesEditorFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.EditorCutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.EditorFocusFragment;
import com.fenvaro.lib.photos.editor.view.ExitConfirmDialog;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.LayerPopup;
import com.fenvaro.lib.photos.editor.view.LayoutFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.MultipleCollageEditFragment;
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment;
import com.fenvaro.lib.photos.editor.view.MultipleFreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment2;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.lib.photos.editor.view.RosyWhitenFragment;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.lib.photos.editor.view.SmoothWhiteFragment;
import com.fenvaro.lib.photos.editor.view.TypeSwitchDialog;
import com.fenvaro.lib.photos.editor.view.VignetteFragment;
import com.fenvaro.lib.photos.editor.view.WhiteBalanceFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.lib.photos.stickershop.fragment.StickerFragment;
import com.fenvaro.lib.photos.stickershop.fragment.StickerShopFragment;
import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.PhotoParameter;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.Mirror;
import com.fenvaro.photos.imageprocs.model.SinglePathData;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import color.ContextColorHelper;
import editing.ElementEditListener;
import editor.PanelController;
import editor.background.BackgroundDrawableLoader;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import editor.model.MaskParameter;
import background.BackgroundElement;
import flag.FlagModel;
import app.editor.EditorHelper;
import history.EffectStack;
import history.HistoryItem;
import controller.HistoryManager;
import history.HistoryRecord;
import history.PipeContext;
import history.UndoListener;
import imageedit.ElementEffect;
import imageedit.FilterItem;
import imageedit.ImageLoader;
import imageedit.TaskItem;
import imageedit.LayerPipeline;
import imageedit.Listener;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.regex.Pattern;
import layer.PanelLayer;
import layers.ElementLayer;
import layers.ImageBackgroundLayer;
import layers.MainLayer;
import layers.PictureLayer;
import layers.TextPanelLayer;
import layers.UndoManager;
import layout.LayoutPreviewItem;
import listeners.MirrorListener;
import listeners.SaveStateListener;
import listeners.WatermarkListener;
import model.FreeParams;
import material.MaterialPicker;
import android.util.Size;
import model.LayoutViewModel;
import model.TextStyle;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;
import shape.PosterShape;
import effects.EffectProcessor;
import effect.SaveListener;
import serialization.JsonSerializable;
import splicing.SplicingLoadTask;
import splicing.SplicingShape;
import splicing.SplicingStyle;
import splicing.SplicingTemplate;
import sticker.StickerDrawableTask;
import sticker.StickerItem;
import task.SaveTask;
import thumbnail.ImageProcessor;
import utils.SizeUtils;
import viewmodel.CollageViewModel;

/**
 * The activity is itself the target of every editor, layer, picker and toolbar callback it
 * implements. The anonymous callbacks below read and write its state through static accessors that
 * take the activity as the first argument.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController,
        BackgroundLoader.LoadListener,
        OnBackgroundPickListener,
        View.OnClickListener,
        View.OnLayoutChangeListener,
        AspectRatioListener2,
        BrushLayer.Callback,
        Toolbar.OnMenuItemClickListener,
        LayerSelectionListener,
        OnSeekChangeListener,
        TextElement.Callback,
        controller.BaseController {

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


    public CategorySplicingCoverFragment splicingCoverFragment;

    public FrameLayout menuContainer;

    public material.MaterialPicker materialPicker;

    public SaveFragment saveFragment;

    public FrameLayout cornerContainer;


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


    public FrameLayout textContainer;

    public AppCompatImageView backImage;

    public String downloadTipContent;

    public String savePath;

    public FragmentManager fragmentManager;

    public String jumpAppTitle;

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


    public EditorGestureFrameLayout gestureLayout;



    public com.fenvaro.lib.photos.editor.LayerHistoryAdapter layerHistoryAdapter;

    public app.editor.config.ItemList<splicing.SplicingShape> splicingShapes;

    public float scale;

    public EditorSaveHelper saveHelper;

    public splicing.SplicingShape splicingShape;

    public ShapeView shapeView;

    public imageedit.ImageLoader imageLoader;

    public app.layers.FreeEffectSplicingLayer freeEffectSplicingLayer;

    public MasterEditor editorConfig;

    public app.layers.FreeBackgroundLayer freeBackgroundLayer;

    public String downloadTipTitle;

    public ImageButton undoButton;

    public BackgroundElement backgroundElement;


    public ImageButton redoButton;

    public app.layers.PosterLayer posterLayer;

    public ImageButton compareButton;


    public AppCompatImageView saveImage;

    public SplicingLayer splicingLayer;

    public String price;

    public TextEditor textEditor;

    public EditorCurvesView curvesView;

    public app.layers.SplicingBackgroundLayer splicingBackgroundLayer;

    public HistoryManager historyManager;

    public CropControllerView cropControllerView;

    public int spacing;

    public ImageView previewImage;

    public app.layers.CollageSizeController collageSizeController;

    public int toolbarSlideDistance;

    public ImageView maskImage;

    public app.layers.DualExposureLayer singleImageLayer;

    public task.SaveTask saveTask;

    public ImageView foregroundImage;

    public ProcessingService processingService;


    public int scrollStep;

    public AppCompatTextView titleText;


    public editing.LayerController layerController;

    public String intentUri;

    public IndicatorSeekBar seekBar;

    public CategoryMainFragment categoryMainFragment;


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

    public String functionType = "photoEditor";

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

    public int themeBackgroundColor = 0;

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

    public int jumpAppIcon = -1;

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
            ProcessingService.ServiceBinder localBinder = (ProcessingService.ServiceBinder) binder;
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
                PhotoEditorActivity.setHistorySteps(activity, PhotoEditorActivity.getProcessingService(activity).getHistory());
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
        public void onFragmentDestroyed(FragmentManager manager, Fragment fragment) {
            // The base implementation runs first, before any of the activity's fields are touched.
            super.onFragmentDestroyed(manager, fragment);
            // A panel that is gone ends its colour pick.
            if (fragment == colorPickPanel) {
                colorPickPanel = null;
            }
            // The text panel is removed through the activity's own helper and only then set
            // to null. Reversing the two steps would hand a null reference to removeFragment. With
            // the panel gone no text is being edited, so a tap on the selected text opens it again.
            if (fragment instanceof CategoryNewTextFragment) {
                if (PhotoEditorActivity.getTextFragment(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.removeFragment(activity, PhotoEditorActivity.getTextFragment(activity));
                    PhotoEditorActivity.setTextFragment(PhotoEditorActivity.this, null);
                    isTextEditing = false;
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

    public ImagePicker canvasHolder;

    public AppCompatImageView backButton;

    public CropControllerView cropView;

    public ImageView loadingImageView;


    public int statusBarHeight;

    public LinearLayout bottomBarHolder;

    public EditorScrollView editorScrollView;

    public SaveCallback uriCallback = new SaveCallback();


    /**
     * The action listener for each category of the editor.
     */
    public CategoryActionListener panelListener = new CategoryActionListener() {
        @Override
        public void setClickHandled(boolean cropping) {
            // The loading view is hidden (8 is View.GONE) whether cropping starts or stops.
            PhotoEditorActivity.setCropping(PhotoEditorActivity.this, cropping);
            PhotoEditorActivity.getLoadingView(PhotoEditorActivity.this).setVisibility(View.GONE);
        }

        @Override
        public void onGoBeauty() {
            // In replace mode the picker is opened with the replace request (the result works
            // on the current layer). Otherwise a new image is added. If either the canvas holder or the collage
            // view is null, replace mode does nothing at all.
            if (PhotoEditorActivity.isReplaceMode(PhotoEditorActivity.this)) {
                if (PhotoEditorActivity.getCanvasHolder(PhotoEditorActivity.this) != null
                        && PhotoEditorActivity.getCollageView(PhotoEditorActivity.this) != null) {
                    ImagePicker picker = PhotoEditorActivity.getCanvasHolder(PhotoEditorActivity.this);
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    picker.pickSingleImage(activity, null,
                            PhotoEditorActivity.getReplaceRequest(PhotoEditorActivity.this), 1);
                }
            } else {
                PhotoEditorActivity.startAddImage(PhotoEditorActivity.this);
            }
        }

        @Override
        public void onLayout() {
            // This is a toggle. If the panel exists it is removed and its field cleared; otherwise
            // a new one is created. On removal the enter animation is 0, so only the exit
            // animation plays.
            FragmentTransaction transaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
            if (PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this) != null) {
                transaction.setCustomAnimations(0, R.anim.editor_anim_category_float_exit);
                transaction.remove(PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this));
                PhotoEditorActivity.setCollageLayoutFragment(PhotoEditorActivity.this, null);
            } else {
                PhotoEditorActivity.setCollageLayoutFragment(PhotoEditorActivity.this, new LayoutPageFragment());
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getCollageLayoutFragment(activity));
                // Arguments are attached before the fragment is placed in the transaction. The
                // fragment gets them when it is created, so they must already be there.
                Bundle bundle = new Bundle();
                bundle.putInt("layoutSelectPosition", PhotoEditorActivity.getLayoutSelectPosition(PhotoEditorActivity.this));
                PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this).setArguments(bundle);
                transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
                transaction.replace(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this),
                        "CollageLayoutPageFragment");
            }
            transaction.commitAllowingStateLoss();
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            // This runs on both branches with whatever the current fragment holds at this point.
            // After a removal, that is the fragment stored before the removal.
            PhotoEditorActivity.setActiveFragment(activity, PhotoEditorActivity.getCurrentFragment(activity));
        }

        @Override
        public void onMultipleLayout(boolean fromUser) {
            // The layout-click flag is cleared on every tab press, even when the layouts fragment
            // is absent.
            PhotoEditorActivity.setLayoutClick(PhotoEditorActivity.this, false);
            if (PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getRedoButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                PhotoEditorActivity.getUndoButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                // Pressing the tab of the page already shown toggles selection mode. Pressing
                // another tab always ends in selection mode on that page. The same pattern repeats
                // for the fx, tune and sticker tabs.
                int currentState = PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).getCurrentMode();
                LayoutsFragment.ModeType.ModeValues modes = LayoutsFragment.ModeType.INSTANCE.getModes();
                if (currentState == modes.layout()) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.setSelectionMode(activity, !PhotoEditorActivity.isSelectionMode(activity));
                    // Leaving selection mode collapses the panel in 200 and hides the back button.
                    // Entering refreshes first and then expands the panel in 500.
                    if (!PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setLayoutClick(PhotoEditorActivity.this, false);
                        PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                        PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).toggleLayoutsPanel(200, false);
                    } else {
                        PhotoEditorActivity.refreshEditor(PhotoEditorActivity.this);
                        PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).toggleLayoutsPanel(500, true);
                    }
                } else {
                    PhotoEditorActivity.refreshEditor(PhotoEditorActivity.this);
                    if (!PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setSelectionMode(PhotoEditorActivity.this, true);
                        PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).toggleLayoutsPanel(500, true);
                    }
                    if (PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).switchPage(modes.layout());
                    }
                }
                // Tab index 0 is the layout tab. The fx tab uses 1, tune uses 2 and sticker uses
                // 3. Each tab reports its selected state to the history panel.
                PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this).selectItemWithFlag(0, PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this));
            } else if (PhotoEditorActivity.this.getSupportFragmentManager() != null
                    && PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this) != null) {
                // With no layouts fragment, this only deselects, and only when both the fragment
                // manager and the history panel exist.
                PhotoEditorActivity.deselectAll(PhotoEditorActivity.this);
            }
        }

        @Override
        public void onSplicingTheme(boolean show) {
            // While busy, retry the request shortly instead of opening the panel
            if (PhotoEditorActivity.isDoneEnabled(PhotoEditorActivity.this)
                    && PhotoEditorActivity.getHandler(PhotoEditorActivity.this) != null) {
                // Removing message 5 first means repeated taps leave at most one pending message
                // 5, always 500 ms after the last tap.
                PhotoEditorActivity.getHandler(PhotoEditorActivity.this).removeMessages(5);
                PhotoEditorActivity.getHandler(PhotoEditorActivity.this).sendEmptyMessageDelayed(5, 500L);
                return;
            }
            FragmentTransaction transaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
            // An existing cover fragment is only shown or hidden and never replaced. On show, the
            // dirty state is set after the panel starts showing. On hide, it is cleared before the
            // panel hides.
            if (PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this) != null) {
                if (show) {
                    PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this).showWithAnimation();
                    PhotoEditorActivity.applyDirtyState(PhotoEditorActivity.this, true);
                } else {
                    PhotoEditorActivity.applyDirtyState(PhotoEditorActivity.this, false);
                    PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this).hideWithAnimation(200, true);
                }
            } else {
                // The dirty state is set before the new fragment exists, so it is already true
                // when the fragment first reads it.
                PhotoEditorActivity.applyDirtyState(PhotoEditorActivity.this, true);
                PhotoEditorActivity.setSplicingCoverFragment(PhotoEditorActivity.this, new CategorySplicingCoverFragment());
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getSplicingCoverFragment(activity));
                // Colour 0 is fully transparent, so the layer container shows nothing behind the
                // cover page.
                PhotoEditorActivity.getLayerContainer(PhotoEditorActivity.this).setBackgroundColor(0);
                Bundle bundle = new Bundle();
                bundle.putInt("layoutSelectPosition", PhotoEditorActivity.getLayoutSelectPosition(PhotoEditorActivity.this));
                // splicingImageSize is only put when the URI list is non-null. In that case the
                // fragment sees the key as absent, not as zero.
                if (PhotoEditorActivity.getImageUris(PhotoEditorActivity.this) != null) {
                    bundle.putInt("splicingImageSize", PhotoEditorActivity.getImageUris(PhotoEditorActivity.this).size());
                }
                bundle.putBoolean("isImmersiveStatusBar", PhotoEditorActivity.isImmersiveStatusBar(PhotoEditorActivity.this));
                PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this).setArguments(bundle);
                transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
                transaction.replace(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this));
            }
            transaction.commitAllowingStateLoss();
        }

        @Override
        public void onMultipleFilters() {
            // The fx tab does nothing while the layouts fragment is null.
            if (PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this) != null) {
                int currentState = PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).getCurrentMode();
                LayoutsFragment.ModeType.ModeValues modes = LayoutsFragment.ModeType.INSTANCE.getModes();
                if (currentState == modes.fx()) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.setSelectionMode(activity, !PhotoEditorActivity.isSelectionMode(activity));
                    PhotoEditorActivity editorActivity = PhotoEditorActivity.this;
                    // Visibility follows the new selection mode. Leaving also hides undo, redo and
                    // back.
                    PhotoEditorActivity.updateVisibility(editorActivity, PhotoEditorActivity.isSelectionMode(editorActivity));
                    if (!PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setLayoutClick(PhotoEditorActivity.this, false);
                        PhotoEditorActivity.getRedoButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                        PhotoEditorActivity.getUndoButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                        PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                    } else {
                        PhotoEditorActivity.refreshLayers(PhotoEditorActivity.this);
                    }
                } else {
                    PhotoEditorActivity.refreshLayers(PhotoEditorActivity.this);
                    // Message 10 is sent after 200 ms with no earlier removeMessages, so quick
                    // repeated switches can queue several. The handler is used here without a null
                    // check, so it must already be set.
                    PhotoEditorActivity.getHandler(PhotoEditorActivity.this).sendEmptyMessageDelayed(10, 200L);
                    if (!PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setSelectionMode(PhotoEditorActivity.this, true);
                        PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).toggleLayoutsPanel(500, true);
                    }
                }
                PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this).selectItemWithFlag(1, PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this));
                // The page switch happens on every press, after the tab state is reported.
                PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).switchPage(modes.fx());
            }
        }

        @Override
        public void onAddPhoto() {
            if (PhotoEditorActivity.getCanvasHolder(PhotoEditorActivity.this) != null) {
                // Does nothing if the canvas holder is null.
                PhotoEditorActivity.getCanvasHolder(PhotoEditorActivity.this).pickSingleImage(PhotoEditorActivity.this, null, 1, 1);
            }
        }

        @Override
        public void onSticker() {
            // The category bar's Stickers tab opens the sticker panel, as function type 5 does.
            PhotoEditorActivity.this.openTool(5);
        }

        /** The first commit's save handler of this listener; the category bar has no save tab. */
        public void onSave() {
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            // The editor finishes only when handleResult returns true. On false it stays open and
            // finishEditing is skipped. getSource(...) must be non-null here, because toString()
            // is called on it directly.
            if (!BitmapUtils.handleResult(activity, PhotoEditorActivity.getHeaderText(activity), PhotoEditorActivity.getImageName(PhotoEditorActivity.this),
                    PhotoEditorActivity.getShowPath(PhotoEditorActivity.this), PhotoEditorActivity.getExportResultPath(PhotoEditorActivity.this),
                    PhotoEditorActivity.getImageUri(PhotoEditorActivity.this), PhotoEditorActivity.getImageUris(PhotoEditorActivity.this),
                    PhotoEditorActivity.getSelectType(PhotoEditorActivity.this), PhotoEditorActivity.getResultPath(PhotoEditorActivity.this),
                    PhotoEditorActivity.getSource(PhotoEditorActivity.this).toString(),
                    PhotoEditorActivity.getEditMode(PhotoEditorActivity.this), PhotoEditorActivity.isExport(PhotoEditorActivity.this))) {
                return;
            }
            PhotoEditorActivity.finishEditing(PhotoEditorActivity.this, null);
        }

        @Override
        public void onFreeBackground() {
            // This is not a toggle. Every press creates a new fragment and makes it the current
            // one.
            PhotoEditorActivity.setFreeBackgroundFragment(PhotoEditorActivity.this, new FreeBackgroundFragment());
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getFreeBackgroundFragment(activity));
            // Without saved free-background state, the fragment gets no arguments at all,
            // including layoutSelectPosition and isImmersiveStatusBar.
            if (PhotoEditorActivity.getFreeBackgroundLayer(PhotoEditorActivity.this) != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("freeBgPosition", PhotoEditorActivity.getFreeBackgroundLayer(PhotoEditorActivity.this).getMode());
                bundle.putInt("freeColorPosition", PhotoEditorActivity.getFreeBackgroundLayer(PhotoEditorActivity.this).getBackgroundWidth());
                bundle.putString("freePath", PhotoEditorActivity.getFreeBackgroundLayer(PhotoEditorActivity.this).getUri());
                bundle.putBoolean("isShowColor", PhotoEditorActivity.getFreeBackgroundLayer(PhotoEditorActivity.this).isShowColor());
                bundle.putBoolean("isCustomImage", PhotoEditorActivity.getFreeBackgroundLayer(PhotoEditorActivity.this).isCustomImage());
                bundle.putInt("layoutSelectPosition", PhotoEditorActivity.getLayoutSelectPosition(PhotoEditorActivity.this));
                bundle.putInt("freeRadius", PhotoEditorActivity.getFreeBackgroundLayer(PhotoEditorActivity.this).getRadius());
                bundle.putBoolean("isCustomColor", PhotoEditorActivity.getFreeBackgroundLayer(PhotoEditorActivity.this).isDirty());
                bundle.putBoolean("isImmersiveStatusBar", PhotoEditorActivity.isImmersiveStatusBar(PhotoEditorActivity.this));
                CustomColorItem customColor = PhotoEditorActivity.getFreeBackgroundLayer(PhotoEditorActivity.this).getListener();
                // moveX, moveY and hue are only present when a custom colour was saved.
                if (customColor != null) {
                    bundle.putFloat("moveX", customColor.getMoveX());
                    bundle.putFloat("moveY", customColor.getMoveY());
                    bundle.putFloat("hue", customColor.getHue());
                }
                PhotoEditorActivity.getFreeBackgroundFragment(PhotoEditorActivity.this).setArguments(bundle);
            }
            PhotoEditorActivity editorActivity = PhotoEditorActivity.this;
            // The panel is registered as the effect panel before it is attached.
            PhotoEditorActivity.setEffectPanel(editorActivity, PhotoEditorActivity.getFreeBackgroundFragment(editorActivity));
            PhotoEditorActivity hostActivity = PhotoEditorActivity.this;
            PhotoEditorActivity.attachEffectFragment(hostActivity, PhotoEditorActivity.getFreeBackgroundFragment(hostActivity));
        }

        @Override
        public void onMultipleStickers() {
            // Undo and redo are hidden on every sticker tab press, before the page state is
            // checked.
            if (PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getRedoButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                PhotoEditorActivity.getUndoButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                int currentState = PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).getCurrentMode();
                LayoutsFragment.ModeType.ModeValues modes = LayoutsFragment.ModeType.INSTANCE.getModes();
                if (currentState == modes.sticker()) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.setSelectionMode(activity, !PhotoEditorActivity.isSelectionMode(activity));
                    PhotoEditorActivity editorActivity = PhotoEditorActivity.this;
                    // When selection mode is left here, the back, undo and redo buttons are not
                    // touched. This differs from the fx and tune tabs.
                    PhotoEditorActivity.updateVisibility(editorActivity, PhotoEditorActivity.isSelectionMode(editorActivity));
                    if (!PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setLayoutClick(PhotoEditorActivity.this, false);
                    } else {
                        PhotoEditorActivity.refreshEditor(PhotoEditorActivity.this);
                    }
                } else {
                    // On another page, the panel is opened before the refresh. The sticker tab
                    // sends no message 10 and calls refreshEditor, not refreshLayers.
                    if (!PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setSelectionMode(PhotoEditorActivity.this, true);
                        PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).toggleLayoutsPanel(500, true);
                    }
                    PhotoEditorActivity.refreshEditor(PhotoEditorActivity.this);
                }
                PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this).selectItemWithFlag(3, PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this));
                PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).switchPage(modes.sticker());
            }
        }

        @Override
        public void onBlur() {
            // A new vignette fragment is created on every press. It is kept only as the current
            // fragment.
            VignetteFragment vignetteFragment = new VignetteFragment();
            PhotoEditorActivity.setCurrentFragment(PhotoEditorActivity.this, vignetteFragment);
            PhotoEditorActivity.attachFragment(PhotoEditorActivity.this, vignetteFragment);
        }

        @Override
        public void onCrop() {
            // The exporting flag is set before the bars are hidden.
            PhotoEditorActivity.setExporting(PhotoEditorActivity.this, true);
            PhotoEditorActivity.setBarsVisible(PhotoEditorActivity.this, false);
            // the tool strip's crop entry opens the crop tool, as the launcher's function type 6 does
            showCropFragment();
        }

        @Override
        public void onBorder() {
            FragmentTransaction transaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
            // This is the same toggle as the collage layout panel, under the tag
            // "BorderPageFragment".
            if (PhotoEditorActivity.getBorderFragment(PhotoEditorActivity.this) != null) {
                transaction.setCustomAnimations(0, R.anim.editor_anim_category_float_exit);
                transaction.remove(PhotoEditorActivity.getBorderFragment(PhotoEditorActivity.this));
                PhotoEditorActivity.setBorderFragment(PhotoEditorActivity.this, null);
            } else {
                PhotoEditorActivity.setBorderFragment(PhotoEditorActivity.this, new BorderPageFragment());
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getBorderFragment(activity));
                // Border widths and isRegular are only passed when border state exists. Otherwise
                // the fragment starts without arguments.
                if (PhotoEditorActivity.getBorderState(PhotoEditorActivity.this) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("outerBorderWidth", PhotoEditorActivity.getBorderState(PhotoEditorActivity.this).getOuterBorder());
                    bundle.putInt("innerBorderWidth", PhotoEditorActivity.getBorderState(PhotoEditorActivity.this).getInnerBorder());
                    bundle.putInt("filletBorderWidth", PhotoEditorActivity.getBorderState(PhotoEditorActivity.this).getFilletBorder());
                    bundle.putBoolean("isRegular", PhotoEditorActivity.getBorderState(PhotoEditorActivity.this).isRectangular());
                    PhotoEditorActivity.getBorderFragment(PhotoEditorActivity.this).setArguments(bundle);
                }
                transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
                transaction.replace(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getBorderFragment(PhotoEditorActivity.this),
                        "BorderPageFragment");
            }
            transaction.commitAllowingStateLoss();
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.setActiveFragment(activity, PhotoEditorActivity.getCurrentFragment(activity));
        }

        @Override
        public void onFreeLayout() {
            // This toggle adds no tag and does not call setActiveFragment afterwards, unlike the
            // border, ratio and collage layout toggles.
            FragmentTransaction transaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
            if (PhotoEditorActivity.getLayoutFragment(PhotoEditorActivity.this) != null) {
                transaction.setCustomAnimations(0, R.anim.editor_anim_category_float_exit);
                transaction.remove(PhotoEditorActivity.getLayoutFragment(PhotoEditorActivity.this));
                PhotoEditorActivity.setLayoutFragment(PhotoEditorActivity.this, null);
            } else {
                PhotoEditorActivity.setLayoutFragment(PhotoEditorActivity.this, new LayoutFragment());
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getLayoutFragment(activity));
                Bundle bundle = new Bundle();
                bundle.putInt("layoutSelectPosition", PhotoEditorActivity.getLayoutSelectPosition(PhotoEditorActivity.this));
                PhotoEditorActivity.getLayoutFragment(PhotoEditorActivity.this).setArguments(bundle);
                transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
                transaction.replace(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getLayoutFragment(PhotoEditorActivity.this));
            }
            transaction.commitAllowingStateLoss();
        }

        @Override
        public void onAspectRatio() {
            FragmentTransaction transaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
            // Removal here also clears the current and active fragments. The setActiveFragment call
            // below then always receives null after a removal.
            if (PhotoEditorActivity.getRatioFragment(PhotoEditorActivity.this) != null) {
                transaction.setCustomAnimations(0, R.anim.editor_anim_category_float_exit);
                transaction.remove(PhotoEditorActivity.getRatioFragment(PhotoEditorActivity.this));
                PhotoEditorActivity.setRatioFragment(PhotoEditorActivity.this, null);
                PhotoEditorActivity.setCurrentFragment(PhotoEditorActivity.this, null);
                PhotoEditorActivity.setActiveFragment(PhotoEditorActivity.this, null);
            } else {
                PhotoEditorActivity.setRatioFragment(PhotoEditorActivity.this, new RatioFragment());
                Bundle bundle = new Bundle();
                // The argument key is "radioSelectPosition", while the fragment class is the ratio
                // fragment.
                bundle.putInt("radioSelectPosition", PhotoEditorActivity.getRatioSelectPosition(PhotoEditorActivity.this));
                PhotoEditorActivity.getRatioFragment(PhotoEditorActivity.this).setArguments(bundle);
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getRatioFragment(activity));
                transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
                // The tag "CategoryRatioFragment" differs from the class name.
                transaction.replace(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getRatioFragment(PhotoEditorActivity.this),
                        "CategoryRatioFragment");
            }
            transaction.commitAllowingStateLoss();
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.setActiveFragment(activity, PhotoEditorActivity.getCurrentFragment(activity));
        }

        @Override
        public void onBackground() {
            // The collage layout fragment is removed from the screen, but its field is left set. A
            // later onCollageLayoutClick therefore takes its removal branch.
            if (PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this) != null) {
                FragmentTransaction transaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
                transaction.remove(PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this));
                transaction.commitAllowingStateLoss();
            }
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            // Any border panel is dismissed before the background panel opens.
            PhotoEditorActivity.dismissFragment(activity, PhotoEditorActivity.getBorderFragment(activity));
            PhotoEditorActivity editorActivity = PhotoEditorActivity.this;
            // Visibility 0 is View.VISIBLE. The check must run before the back button is hidden at
            // the end of this method; run after that, it would always record false.
            PhotoEditorActivity.setBackWasVisible(editorActivity, PhotoEditorActivity.getBackButton(editorActivity).getVisibility() == View.VISIBLE);
            BackgroundFragment backgroundFragment = new BackgroundFragment();
            // Saved background state carries position, colour and blur fields over to the new
            // fragment. With no state, the fragment gets no arguments.
            if (PhotoEditorActivity.getCollageSizeController(PhotoEditorActivity.this) != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("blurRadius", PhotoEditorActivity.getCollageSizeController(PhotoEditorActivity.this).getBlurRadius());
                bundle.putBoolean("isCustomImage", PhotoEditorActivity.getCollageSizeController(PhotoEditorActivity.this).isCustomImage());
                bundle.putInt("selectPosition", PhotoEditorActivity.getCollageSizeController(PhotoEditorActivity.this).getSelectPosition());
                bundle.putBoolean("isShowColor", PhotoEditorActivity.getCollageSizeController(PhotoEditorActivity.this).isShowColor());
                bundle.putInt("pageSelectPosition", PhotoEditorActivity.getCollageSizeController(PhotoEditorActivity.this).getPageSelectPosition());
                bundle.putInt("colorPosition", PhotoEditorActivity.getCollageSizeController(PhotoEditorActivity.this).getColorPosition());
                bundle.putInt("selectColor", PhotoEditorActivity.getCollageSizeController(PhotoEditorActivity.this).getSelectColor());
                bundle.putBoolean("isCustomColor", PhotoEditorActivity.getCollageSizeController(PhotoEditorActivity.this).isCustomColor());
                // The custom colour keys are only added when a custom colour exists.
                if (PhotoEditorActivity.getCollageSizeController(PhotoEditorActivity.this).getCustomColor() != null) {
                    CustomColorItem customColor = PhotoEditorActivity.getCollageSizeController(PhotoEditorActivity.this).getCustomColor();
                    bundle.putFloat("moveX", customColor.getMoveX());
                    bundle.putFloat("moveY", customColor.getMoveY());
                    bundle.putFloat("hue", customColor.getHue());
                }
                backgroundFragment.setArguments(bundle);
            }
            // The fragment becomes the effect panel and the current fragment before it is
            // attached.
            PhotoEditorActivity.setEffectPanel(PhotoEditorActivity.this, backgroundFragment);
            PhotoEditorActivity.setCurrentFragment(PhotoEditorActivity.this, backgroundFragment);
            PhotoEditorActivity.attachFragment(PhotoEditorActivity.this, backgroundFragment);
            PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.GONE);
        }

        @Override
        public void onPosterTheme(boolean show) {
            // While busy, retry the request shortly instead of opening the panel
            if (PhotoEditorActivity.isDoneEnabled(PhotoEditorActivity.this)
                    && PhotoEditorActivity.getHandler(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getHandler(PhotoEditorActivity.this).removeMessages(5);
                PhotoEditorActivity.getHandler(PhotoEditorActivity.this).sendEmptyMessageDelayed(5, 500L);
                return;
            }
            FragmentTransaction transaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
            // This mirrors the splicing cover: an existing poster fragment is only shown or
            // hidden, with the same order of dirty state and panel calls.
            if (PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this) != null) {
                if (show) {
                    PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this).showPanel();
                    PhotoEditorActivity.applyDirtyState(PhotoEditorActivity.this, true);
                } else {
                    PhotoEditorActivity.applyDirtyState(PhotoEditorActivity.this, false);
                    PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this).hidePanel(200, true);
                }
            } else {
                PhotoEditorActivity.applyDirtyState(PhotoEditorActivity.this, true);
                PhotoEditorActivity.setPosterCoverFragment(PhotoEditorActivity.this, new CategoryPosterCoverFragment());
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getPosterCoverFragment(activity));
                PhotoEditorActivity.getLayerContainer(PhotoEditorActivity.this).setBackgroundColor(0);
                Bundle bundle = new Bundle();
                // key_select_path is put even if the path is null.
                bundle.putString("key_select_path", PhotoEditorActivity.getSelectPath(PhotoEditorActivity.this));
                bundle.putInt("layoutSelectPosition", PhotoEditorActivity.getLayoutSelectPosition(PhotoEditorActivity.this));
                // posterImageSize is missing, not zero, when there is no URI list.
                if (PhotoEditorActivity.getImageUris(PhotoEditorActivity.this) != null) {
                    bundle.putInt("posterImageSize", PhotoEditorActivity.getImageUris(PhotoEditorActivity.this).size());
                }
                bundle.putBoolean("key_is_domestic", PhotoEditorActivity.isDomestic(PhotoEditorActivity.this));
                // The current layoutInitLoad value is passed, then cleared. Only the first poster
                // fragment created after it was set sees true.
                bundle.putBoolean("layoutInitLoad", PhotoEditorActivity.isLayoutInitLoad(PhotoEditorActivity.this));
                bundle.putBoolean("isImmersiveStatusBar", PhotoEditorActivity.isImmersiveStatusBar(PhotoEditorActivity.this));
                PhotoEditorActivity.setLayoutInitLoad(PhotoEditorActivity.this, false);
                PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this).setArguments(bundle);
                transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
                transaction.replace(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this));
            }
            transaction.commitAllowingStateLoss();
        }

        @Override
        public void onMultipleAdjust() {
            // Same flow as the fx tab, reported as tab index 2. Message 10 is sent 200 ms after
            // switching to the tune page from another page.
            if (PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this) != null) {
                int currentState = PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).getCurrentMode();
                LayoutsFragment.ModeType.ModeValues modes = LayoutsFragment.ModeType.INSTANCE.getModes();
                if (currentState == modes.tune()) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.setSelectionMode(activity, !PhotoEditorActivity.isSelectionMode(activity));
                    PhotoEditorActivity editorActivity = PhotoEditorActivity.this;
                    PhotoEditorActivity.updateVisibility(editorActivity, PhotoEditorActivity.isSelectionMode(editorActivity));
                    if (!PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setLayoutClick(PhotoEditorActivity.this, false);
                        PhotoEditorActivity.getRedoButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                        PhotoEditorActivity.getUndoButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                        PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                    } else {
                        PhotoEditorActivity.refreshLayers(PhotoEditorActivity.this);
                    }
                } else {
                    PhotoEditorActivity.refreshLayers(PhotoEditorActivity.this);
                    PhotoEditorActivity.getHandler(PhotoEditorActivity.this).sendEmptyMessageDelayed(10, 200L);
                    if (!PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setSelectionMode(PhotoEditorActivity.this, true);
                        PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).toggleLayoutsPanel(500, true);
                    }
                }
                PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this).selectItemWithFlag(2, PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this));
                PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).switchPage(modes.tune());
            }
        }

        @Override
        public void setCategoryClicked(boolean shown) {
            PhotoEditorActivity.setDialogShown(PhotoEditorActivity.this, shown);
        }

        @Override
        public void onDraw() {
            // the doodle panel over a new brush layer (the method's name is the join's)
            showSplicingFragment();
        }

        @Override
        public void onText() {
            showTextInput();
        }

        @Override
        public void onAdjust() {
            showTuneFragment();
        }

        @Override
        public void onCurves() {
            showPlaceholderFragment();
        }

        @Override
        public void onFilters() {
            addCoverFragment();
        }

        @Override
        public void onWhiteBalance() {
            showFragment(whiteBalanceFragment = new WhiteBalanceFragment());
        }

        @Override
        public void onFocus() {
            showFocusFragment();
        }

        @Override
        public boolean isBusy() {
            return PhotoEditorActivity.isDoneEnabled(PhotoEditorActivity.this);
        }

        @Override
        public void onSmoother() {
            showSmoothWhiteFragment();
        }

        @Override
        public void onSkinWhitenRosy() {
            showRosyWhitenFragment();
        }

        @Override
        public void onDualExposure() {
            showDualExposureFragment();
        }

        @Override
        public void onCutout() {
            showCutoutFragment();
        }

        @Override
        public void onMosaic() {
            showMosaicFragment();
        }
    };

    public LottieAnimationView loadingAnimation;

    public FrameLayout rightPanel;

    public MasterEditor masterEditor;

    public ImageView backgroundImage;

    public int canvasSize;

    public int canvasOffset;

    public ProgressListener progressListener;

    public AppCompatTextView counterText;

    public LinearLayout bottomBar;

    public ConstraintLayout editorLayout;

    public String imageFormat;

    public boolean isLocked = false;

    public boolean editingEnabled = false;

    public int appliedNightMode = 0;

    public boolean isEditingEnabled = true;

    public boolean layoutLocked = false;

    public boolean exportPending = false;

    public boolean imageLoaded = false;

    public boolean adsEnabled = true;

    public boolean isPreviewing = false;

    public boolean goBeauty = false;

    public boolean autoSize = true;

    public boolean historyEnabled = true;

    public boolean isCounterVisible = true;

    public boolean isBackEnabled = true;

    public boolean isKeyboardShown = false;

    public boolean dispatchEnabled = true;

    public boolean isEditDirty = false;

    public boolean isDragging = false;

    public boolean fullScreenMode = false;

    public boolean isCollapsed = false;

    public int pendingAction = -1;

    public boolean textModeActive = false;

    public StickerListener stickerListener = new StickerListener() {
        @Override
        public void onStickerSelected(String path, int mode) {
            BackgroundElement effectLoader;
            // Settings go to the layer manager before the loader is built from the path. The
            // listener is only replaced when a loader comes back, and with no manager nothing
            // happens.
            if (PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setShowColor(false);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setCustomImage(false);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setUri(path);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setMode(mode);
                effectLoader = PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).createLayerFromPath(path);
            } else {
                effectLoader = null;
            }
            if (effectLoader != null) {
                PhotoEditorActivity.this.setListener(effectLoader);
            }
        }

        @Override
        public void onStickerBack() {
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            // Back and dismiss behave the same: they return to the effect panel and flag pending
            // changes.
            PhotoEditorActivity.showFragment(activity, PhotoEditorActivity.getEffectPanel(activity));
            PhotoEditorActivity.setPendingChanges(PhotoEditorActivity.this, true);
        }

        @Override
        public void onCustomColorPicked(int i, int i2, CustomColorItem customColorItem) {
            if (PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this) != null) {
                // A custom colour pick marks the manager dirty and attaches the colour item. A
                // plain colour change below clears dirty and attaches nothing.
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setShowColor(true);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setColor(i);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setDirty(true);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setBackgroundWidth(i2);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setListener(customColorItem);
            }
        }

        @Override
        public void onColorChanged(int i, int i2) {
            if (PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setShowColor(true);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setColor(i);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setDirty(false);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setBackgroundWidth(i2);
            }
        }

        @Override
        public void onStickerDismissed() {
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.showFragment(activity, PhotoEditorActivity.getEffectPanel(activity));
            PhotoEditorActivity.setPendingChanges(PhotoEditorActivity.this, true);
        }

        @Override
        public void onStickerRestored(FreeParams backgroundState) {
            // Does nothing when the layer manager or the saved state is absent. Every saved
            // setting is applied before a loader is chosen.
            if (PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this) != null && backgroundState != null) {
                String tag = backgroundState.getPath();
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setShowColor(backgroundState.isShowColor());
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setCustomImage(backgroundState.isCustomImage());
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setRadius(backgroundState.getRadius());
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setUri(tag);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setBackgroundWidth(backgroundState.getColorPosition());
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setMode(backgroundState.getPosition());
                BackgroundElement effectLoader = null;
                if (backgroundState.isCustomImage()) {
                    if (TextUtils.isEmpty(tag)) {
                        // A custom image with an empty path falls back to the first picked image
                        // uri, so that list must hold at least one entry here.
                        effectLoader = PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this)
                                .createLayerFromUri((Uri) PhotoEditorActivity.getImageUris(PhotoEditorActivity.this).get(0));
                    } else {
                        effectLoader = PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).createLayerFromPath(tag);
                    }
                } else if (backgroundState.isShowColor()) {
                    PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setColor(backgroundState.getColor());
                } else {
                    PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setMode(backgroundState.getPosition());
                    effectLoader = PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).createLayerFromPath(tag);
                }
                if (effectLoader != null) {
                    PhotoEditorActivity.this.setListener(effectLoader);
                }
            }
        }

        @Override
        public void onStickerOpacity(int i) {
            if (PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this) != null) {
                String path = PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).getPath();
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setShowColor(false);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setCustomImage(true);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setRadius(i);
                // Opacity changes force custom-image mode. An empty stored path falls back to the
                // first picked image uri, which must exist.
                BackgroundElement createLayerFromUri = TextUtils.isEmpty(path) ? PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).createLayerFromUri((Uri) PhotoEditorActivity.getImageUris(PhotoEditorActivity.this).get(0)) : PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).createLayerFromPath(PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).getPath());
                if (createLayerFromUri != null) {
                    PhotoEditorActivity.this.setListener(createLayerFromUri);
                }
            }
        }

        @Override
        public void onPickImage() {
            PickerProvider provider = PickerRegistry.getProvider();
            // Opening the picker is skipped when no provider is registered or the provider has no
            // picker.
            if (provider != null) {
                ImagePicker picker = provider.getImagePicker();
                if (picker != null) {
                    picker.pickSingleImage(PhotoEditorActivity.this, null, 7, 1);
                }
            }
        }

        @Override
        public void onStickerClear() {
        }
    };

    public TextEditCallback textEditListener = new TextEditCallback() {
        @Override
        public void onTextEditClosed(boolean z) {
            // A transaction is begun on every close but only committed when a cover fragment
            // exists. The reference is cleared before commit, so a second close finds null and
            // does nothing. The enter animation is 0, so only the exit is animated.
            FragmentTransaction beginTransaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
            if (beginTransaction != null && PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this) != null) {
                beginTransaction.setCustomAnimations(0, AnimResources.editor_anim_category_float_exit);
                beginTransaction.remove(PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this));
                PhotoEditorActivity.setPosterCoverFragment(PhotoEditorActivity.this, null);
                beginTransaction.commit();
            }
        }

        @Override
        public void onTextScroll() {
            // The cover is only scrolled forward while done is not enabled.
            if (PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this) != null
                    && !PhotoEditorActivity.getDoneEnabled(PhotoEditorActivity.this)) {
                PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this).togglePanel(500);
            }
        }

        @Override
        public void onItemApplied(PosterShape materialItem, String str, int i) {
            if (PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this) != null) {
                // The index and tag are stored before the item is applied, and only when a text
                // controller exists. Otherwise the whole call is ignored.
                PhotoEditorActivity.setTextCountIndex(PhotoEditorActivity.this, i);
                PhotoEditorActivity.setStickerTag(PhotoEditorActivity.this, str);
                int width = materialItem.getWidth();
                int height = materialItem.getHeight();
                if (PhotoEditorActivity.getEditorView(PhotoEditorActivity.this) != null) {
                    // Float division gives the aspect ratio, e.g. 300 x 200 gives 1.5. A height of
                    // 0 yields Infinity, or NaN when both are 0, rather than an exception.
                    PhotoEditorActivity.getEditorView(PhotoEditorActivity.this).setRadio(width * 1.0F / height);
                }
                PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).setPosterShape(materialItem);
                PhotoEditorActivity.applySticker(PhotoEditorActivity.this, str, width, height, materialItem);
            }
        }

        @Override
        public ItemList<PosterShape> getItemList() {
            return PhotoEditorActivity.getTextCache(PhotoEditorActivity.this);
        }
    };

    public TextPanelLayer.Listener textInputListener = new TextPanelLayer.Listener() {
        @Override
        public void onTextInputOpen(MaterialPicker materialPicker) {
            // The cover fragment is shown and its reference cleared in the same step, so it is
            // handled at most once per assignment.
            if (PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                PhotoEditorActivity.showFragment(activity, PhotoEditorActivity.getPosterCoverFragment(activity));
                PhotoEditorActivity.setPosterCoverFragment(PhotoEditorActivity.this, null);
                PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this).refreshSelection();
            }
            PhotoEditorActivity.setMaskEditor(PhotoEditorActivity.this, materialPicker);
            int limit = materialPicker.getLimit();
            String text = materialPicker.getText();
            StringBuilder sb = new StringBuilder();
            // The counter label is "0/" followed by the limit, e.g. "0/20".
            sb.append("0/");
            sb.append(limit);
            PhotoEditorActivity.getInfoText(PhotoEditorActivity.this).setText(sb.toString());
            // The filter is installed before setText so the prefilled text is held to the same
            // limit as typed input.
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this)
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
            PhotoEditorActivity.getRootLayout(PhotoEditorActivity.this).setAlpha(1.0f);
            PhotoEditorActivity.getRootLayout(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            PhotoEditorActivity.getInfoText(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            PhotoEditorActivity.getPreviewImage(PhotoEditorActivity.this).setVisibility(View.GONE);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("");
            sb2.append(text);
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setText(sb2.toString());
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setHint(text);
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setMaxLines(1);
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setSingleLine(true);
            try {
                // setText runs through the LengthFilter, so preset text longer than the limit is
                // cut to limit characters. A cursor at text.length() would then be past the end.
                // Example: limit 10 with a 14-character preset puts the cursor at 10. Any
                // exception from setSelection is swallowed and setup goes on.
                if (text.length() <= limit) {
                    PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setSelection(text.length());
                } else {
                    PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setSelection(limit);
                }
            } catch (Exception unused) {
            }
            int inputType = materialPicker.getInputType();
            // Only picker input types 2 and 3 get their own mapping. Every other value, including
            // unknown ones, falls back to 1.
            if (inputType == 2) {
                PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setInputType(4);
            } else if (inputType != 3) {
                PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setInputType(1);
            } else {
                PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setInputType(16);
            }
            // The field is made focusable and focused first, and only then is the soft keyboard
            // requested for it.
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setFocusable(true);
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setFocusableInTouchMode(true);
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).requestFocus();
            PhotoEditorActivity.getInputMethodManager(PhotoEditorActivity.this)
                    .showSoftInput(PhotoEditorActivity.getTextInput(PhotoEditorActivity.this), 0);
            // A pending container view is consumed once: it is shown, the text controller's text
            // is cleared, and the reference is dropped so the next open skips this block.
            if (PhotoEditorActivity.getContainerView(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                activity.setFragment(PhotoEditorActivity.getContainerView(activity));
                if (PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).clearText();
                }
                PhotoEditorActivity.setContainerView(PhotoEditorActivity.this, null);
            }
        }

        @Override
        public void onTextInputCancel() {
            PhotoEditorActivity.getContainerView(PhotoEditorActivity.this);
        }
    };

    public FontListener categoryListener = new FontListener() {
        @Override
        public void onFontPanelClosed(boolean z) {
            // Same close pattern as the text cover: the fragment is removed with the exit
            // animation and its reference cleared before commit.
            FragmentTransaction beginTransaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
            if (beginTransaction != null && PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this) != null) {
                beginTransaction.setCustomAnimations(0, AnimResources.editor_anim_category_float_exit);
                beginTransaction.remove(PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this));
                PhotoEditorActivity.setSplicingCoverFragment(PhotoEditorActivity.this, null);
                beginTransaction.commit();
            }
        }

        @Override
        public void onFontScroll() {
            // While done is enabled, scrolls are debounced. Earlier message 5 requests are removed
            // before a new one is queued 500 ms out, so a burst of scrolls yields one message 500
            // ms after the last. The return keeps the cover fragment from scrolling in this state.
            if (PhotoEditorActivity.getDoneEnabled(PhotoEditorActivity.this)
                    && PhotoEditorActivity.getHandler(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getHandler(PhotoEditorActivity.this).removeMessages(5);
                PhotoEditorActivity.getHandler(PhotoEditorActivity.this).sendEmptyMessageDelayed(5, 500L);
                return;
            }
            if (PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this) != null
                    && !PhotoEditorActivity.getDoneEnabled(PhotoEditorActivity.this)) {
                PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this).toggleVisibility(500);
            }
        }

        @Override
        public void onFontChanged(SplicingShape splicingShape, String str, int i, boolean z) {
            // Font changes are dropped while the preset manager is missing or busy.
            if (PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this) != null
                    && !PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this).hasActiveElement()) {
                PhotoEditorActivity.applyStickerState(PhotoEditorActivity.this, splicingShape, str, i, z);
            }
        }

        @Override
        public ItemList<SplicingShape> getFontList() {
            return PhotoEditorActivity.getStickerCache(PhotoEditorActivity.this);
        }
    };

    public EditorTouchListener touchListener = new EditorTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            float rawX = motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            PhotoEditorActivity.setDirty(PhotoEditorActivity.this, true);
            // A ShapeView is only built while none is set and no save is running, so repeated
            // touches do not stack overlays. The dirty flag above is still set on every touch,
            // even when nothing is built.
            if (PhotoEditorActivity.getTextLayer(PhotoEditorActivity.this) != null
                    && PhotoEditorActivity.getShapeView(PhotoEditorActivity.this) == null
                    && !PhotoEditorActivity.getSaving(PhotoEditorActivity.this)) {
                RectF bounds = PhotoEditorActivity.getTextLayer(PhotoEditorActivity.this).getBounds();
                if (PhotoEditorActivity.getEditorView(PhotoEditorActivity.this) != null) {
                    float f = bounds.bottom - motionEvent.getY();
                    // The lift depends on where the touch sits inside the layer. f is the distance
                    // from the touch point down to the layer's bottom edge, and in the upper half,
                    // half the height is taken off. Example: bounds 100 to 300 (height 200). A
                    // touch at y 150 gives f 150, which is over 100, so 50 is added to top plus
                    // last position. A touch at 250 gives f 50, and 50 is added unchanged. For
                    // touches inside the bounds the added offset stays between 0 and half the
                    // height.
                    if (f > bounds.height() / 2.0f) {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.setZoomLevel(activity,
                                PhotoEditorActivity.getEditorView(activity).getTop()
                                + PhotoEditorActivity.getStatusBarHeight(PhotoEditorActivity.this) + f - bounds.height() / 2.0f);
                    } else {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.setZoomLevel(activity,
                                PhotoEditorActivity.getEditorView(activity).getTop()
                                + PhotoEditorActivity.getStatusBarHeight(PhotoEditorActivity.this) + f);
                    }
                    // Screen position of the centre of the touched layer
                    float centerY = rawY - motionEvent.getY() + bounds.top + bounds.height() / 2.0f;
                    // rawX minus getX is the touched view's screen edge, and bounds.left plus half
                    // the width moves to the layer's centre. Example: rawX 500, getX 200, left 50,
                    // width 100 gives 300 + 50 + 50 = 400.
                    float centerX = rawX - motionEvent.getX() + bounds.left + bounds.width() / 2.0f;
                    PhotoEditorActivity activity;
                    PhotoEditorActivity.setShapeView(PhotoEditorActivity.this,
                            new ShapeView(activity = PhotoEditorActivity.this, bounds, centerX, centerY,
                            PhotoEditorActivity.getStatusBarHeight(activity), 1.0f));
                    // The layer's bitmap is handed over before refresh and commitShape are called
                    // on the new view.
                    PhotoEditorActivity.getShapeView(PhotoEditorActivity.this)
                            .setBitmap(PhotoEditorActivity.getTextLayer(PhotoEditorActivity.this).getBitmap());
                    PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).refresh();
                    PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).commitShape();
                }
            }
        }

        @Override
        public void onImageUri(Uri uri) {
            // The effect stack for this uri is undone once per counted selection. A count of 0
            // leaves it untouched.
            EffectStack undoStack = PhotoEditorActivity.this.processingService.getEngine().getStack(uri);
            for (int i = 0; i < PhotoEditorActivity.getSelectionCount(PhotoEditorActivity.this); i++) {
                undoStack.undo();
            }
        }

        @Override
        public void onElementToggled(LayerElement layerElement, boolean z) {
            // The frame layer is cleared and this element becomes the text layer before any branch
            // runs, so every path below works on the new element.
            PhotoEditorActivity.setFrameLayer(PhotoEditorActivity.this, null);
            PhotoEditorActivity.setTextLayer(PhotoEditorActivity.this, layerElement);
            PhotoEditorActivity.getLoadingAnimation(PhotoEditorActivity.this).setVisibility(View.GONE);
            layerElement.setBorderColor(PhotoEditorActivity.this.getResources().getColor(ColorIds.editor_color_bolder));
            PhotoEditorActivity.setScaleFactor(PhotoEditorActivity.this, layerElement.getScale());
            // While rotating or with an export pending, a false flag tears down the tool panel and
            // resets the export helper. A true flag only resets the helper when an export is
            // pending.
            if (PhotoEditorActivity.isRotating(PhotoEditorActivity.this) || PhotoEditorActivity.isExportPending(PhotoEditorActivity.this)) {
                if (!z && PhotoEditorActivity.getToolPanel(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    activity.setFragment(PhotoEditorActivity.getToolPanel(activity));
                    if (PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this).reset();
                    }
                    PhotoEditorActivity.setToolPanel(PhotoEditorActivity.this, null);
                }
                if (PhotoEditorActivity.isExportPending(PhotoEditorActivity.this) && z
                        && PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this).reset();
                }
            } else {
                // With a true flag, an existing tool panel is reused rather than recreated. A new
                // OperateFragment is only attached when none is set.
                if (z) {
                    if (PhotoEditorActivity.getSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setAnimatingLayout(PhotoEditorActivity.this, true);
                        PhotoEditorActivity.toggleLayerVisibility(PhotoEditorActivity.this, false);
                    }
                    if (PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this).refreshSelection();
                    }
                    PhotoEditorActivity.refreshToolbar2(PhotoEditorActivity.this);
                    if (PhotoEditorActivity.getToolPanel(PhotoEditorActivity.this) == null) {
                        PhotoEditorActivity.setToolPanel(PhotoEditorActivity.this, new OperateFragment());
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.attachFragment(activity, PhotoEditorActivity.getToolPanel(activity));
                    } else {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getToolPanel(activity));
                    }
                    // The back button is shown only when all four hold: the export helper exists
                    // and is enabled, a processing service exists, and the helper has a layer with
                    // that service's id. Any missing part hides it.
                    if (!(PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this) == null
                            || !PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this).isPairSelected()
                            || PhotoEditorActivity.getProcessingService(PhotoEditorActivity.this) == null
                            || !PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this)
                            .swapPaired(PhotoEditorActivity.getProcessingService(PhotoEditorActivity.this).getEngine()))) {
                        PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
                    } else {
                        PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                    }
                } else {
                    // With a false flag, layer visibility is restored and the tool panel is
                    // detached, and its reference is dropped so the next selection builds a fresh
                    // one.
                    if (PhotoEditorActivity.getSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setAnimatingLayout(PhotoEditorActivity.this, false);
                        PhotoEditorActivity.toggleLayerVisibility(PhotoEditorActivity.this, true);
                    }
                    if (PhotoEditorActivity.getToolPanel(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        activity.setFragment(PhotoEditorActivity.getToolPanel(activity));
                        if (PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this).reset();
                        }
                        PhotoEditorActivity.setToolPanel(PhotoEditorActivity.this, null);
                    }
                }
            }
        }

        @Override
        public void onItemSelected(EffectProcessor effectProcessor) {
            // The processor becomes the active listener directly, without the null check the
            // loader paths use.
            PhotoEditorActivity.this.setListener(effectProcessor);
        }
    };

    public ImagePicker bottomBarController;

    public ProgressListener dismissListener;

    public DualExposureStickerLayer effectManager;

    public FrameLayout bottomContainer4;

    public OpacityListener optionsListener;

    public InputMethodManager imm;

    public int adjustExtraY = 0;

    public boolean isReplacing = false;

    public boolean isProcessingEvent = false;

    public boolean isShapeViewVisible = false;

    public boolean autoSaveEnabled = true;

    public boolean cropEnabled = false;

    public boolean inScreenTimeoutQuery = false;

    public boolean isBottomBarHidden = false;

    public boolean isFirstLoad = true;

    public boolean compareShown = false;

    public boolean isDirty2 = false;


    /**
     * Touch listener for text element selection and tool panel
     */
    public ElementTouchListener elementListener = new ElementTouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            // Store touch coordinates
            float touchX = event.getRawX();
            float touchY = event.getRawY();

            // The dirty flag is set before the early return, so any touch on a text element counts
            // as an edit even when no overlay is shown.
            PhotoEditorActivity.setDirty(PhotoEditorActivity.this, true);

            // Skip if no element is selected, a shape view is already shown, or saving is in progress
            if (PhotoEditorActivity.getImageLayer(PhotoEditorActivity.this) == null
                    || PhotoEditorActivity.getShapeView(PhotoEditorActivity.this) != null
                    || PhotoEditorActivity.isSaving(PhotoEditorActivity.this)) {
                return;
            }

            // Calculate element bounds and update shape view
            RectF bounds = PhotoEditorActivity.getImageLayer(PhotoEditorActivity.this).getBounds();
            if (PhotoEditorActivity.getEditorView(PhotoEditorActivity.this) != null) {
                // Distance from the touch point up from the element's bottom edge. Touches in the
                // upper half lose half the element height. Example: editor top 40, last position
                // 10, height 300; offset 200 gives 40+10+200-150 = 100, offset 100 gives 40+10+100
                // = 150.
                float verticalOffset = bounds.bottom - event.getY();

                // Adjust zoom level based on position
                if (verticalOffset > bounds.height() / 2) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.setZoomLevel(activity,
                            PhotoEditorActivity.getEditorView(activity).getTop()
                            + PhotoEditorActivity.getStatusBarHeight(PhotoEditorActivity.this)
                            + verticalOffset - bounds.height() / 2);
                } else {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.setZoomLevel(activity,
                            PhotoEditorActivity.getEditorView(activity).getTop()
                            + PhotoEditorActivity.getStatusBarHeight(PhotoEditorActivity.this)
                            + verticalOffset);
                }

                // Calculate center coordinates for the shape view
                float centerY = touchY - event.getY() + bounds.top + bounds.height() / 2;
                float centerX = touchX - event.getX() + bounds.left + bounds.width() / 2;

                // Create and show the shape view overlay
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                // The overlay stays referenced in the shape-view slot, so the guard above ignores
                // further touches until that slot is set back to null. The snapshot bitmap is
                // assigned before prepare() and show().
                PhotoEditorActivity.setShapeView(PhotoEditorActivity.this,
                        new ShapeView(activity, bounds, centerX, centerY,
                        PhotoEditorActivity.getStatusBarHeight(activity), 1.0f));
                PhotoEditorActivity.getShapeView(PhotoEditorActivity.this)
                        .setBitmap(PhotoEditorActivity.getImageLayer(PhotoEditorActivity.this).getHistoryItem().getBitmap());
                PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).prepare();
                PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).show();
            }
        }

        @Override
        public void onTouchUp() {
            if (PhotoEditorActivity.getContainerView(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                activity.setFragment(PhotoEditorActivity.getContainerView(activity));
                if (PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).resetSelection();
                }
                PhotoEditorActivity.setContainerView(PhotoEditorActivity.this, null);
            }
        }

        @Override
        public void onElementSelected(PosterElement textElement, boolean isSelected) {
            // Every text selection or deselection clears the frame layer.
            PhotoEditorActivity.setFrameLayer(PhotoEditorActivity.this, null);

            // Handle transition from cover fragment
            if (PhotoEditorActivity.getCoverFragment(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.applyDirtyState(PhotoEditorActivity.this, false);
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                PhotoEditorActivity.showFragment(activity, PhotoEditorActivity.getCoverFragment(activity));
                PhotoEditorActivity.setCoverFragment(PhotoEditorActivity.this, null);
            }

            // Update UI and store the selected text element
            PhotoEditorActivity.getLoadingAnimation(PhotoEditorActivity.this).setVisibility(View.GONE);
            PhotoEditorActivity.setImageLayer(PhotoEditorActivity.this, textElement);
            textElement.setBorderColor(PhotoEditorActivity.this.getResources().getColor(ColorIds.editor_color_bolder));
            PhotoEditorActivity.setScaleFactor(PhotoEditorActivity.this, textElement.getScale());

            // Only update the tool panel while not rotating and not in domestic mode
            if (!PhotoEditorActivity.isRotating(PhotoEditorActivity.this)
                    && !PhotoEditorActivity.isDomesticMode(PhotoEditorActivity.this)) {
                if (PhotoEditorActivity.getCategoryMainFragment(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getCategoryMainFragment(PhotoEditorActivity.this).refreshSelection();
                }

                // Handle element selection/deselection UI behavior
                if (isSelected) {
                    if (PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setAnimatingLayout(PhotoEditorActivity.this, true);
                        PhotoEditorActivity.updateVisibility(PhotoEditorActivity.this, false);
                    }

                    // Remove previous fragment if filter or tune is shown
                    if (PhotoEditorActivity.getCurrentFragment(PhotoEditorActivity.this) instanceof FilterFragment
                            || PhotoEditorActivity.getCurrentFragment(PhotoEditorActivity.this) instanceof CategoryTuneFragment) {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.showFragment(activity, PhotoEditorActivity.getCurrentFragment(activity));
                        PhotoEditorActivity.setCurrentFragment(PhotoEditorActivity.this, null);
                    }

                    // Initialize or update the tool panel fragment
                    if (PhotoEditorActivity.getContainerView(PhotoEditorActivity.this) == null) {
                        PhotoEditorActivity.setContainerView(PhotoEditorActivity.this, new PosterOperateFragment());
                        if (PhotoEditorActivity.getImageUris(PhotoEditorActivity.this) != null) {
                            Bundle args = new Bundle();
                            args.putInt("layoutSize", PhotoEditorActivity.getImageUris(PhotoEditorActivity.this).size());
                            PhotoEditorActivity.getContainerView(PhotoEditorActivity.this).setArguments(args);
                        }
                        // Animation is switched off before the panel is attached.
                        PhotoEditorActivity.setAnimating(PhotoEditorActivity.this, false);
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.attachFragment(activity, PhotoEditorActivity.getContainerView(activity));
                    } else {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getContainerView(activity));
                    }

                    // Handle text overlay swap option
                    if (PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this) != null
                            && PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).isSwapPending()
                            && PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).swapSelected(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
                    }

                    PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                } else {
                    if (PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setAnimatingLayout(PhotoEditorActivity.this, false);
                        PhotoEditorActivity.updateVisibility(PhotoEditorActivity.this, true);
                    }

                    // Remove tool fragment when element is deselected
                    if (PhotoEditorActivity.getContainerView(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        activity.setFragment(PhotoEditorActivity.getContainerView(activity));
                        if (PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).resetSelection();
                        }

                        PhotoEditorActivity.setContainerView(PhotoEditorActivity.this, null);
                    }
                }
            } else {
                if (!isSelected && PhotoEditorActivity.getContainerView(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    activity.setFragment(PhotoEditorActivity.getContainerView(activity));
                    if (PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).resetSelection();
                    }
                    PhotoEditorActivity.setContainerView(PhotoEditorActivity.this, null);
                }
                if (isSelected && PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).resetSelection();
                }
            }
        }

        /** A tap that leaves no photo selected ends the element editing as a touch-up does. */
        @Override
        public void onDismiss() {
            onTouchUp();
        }

        /** A long press picks the photo up for dragging, as onTouch does. */
        @Override
        public void onElementLongPress(MotionEvent motionEvent) {
            onTouch(motionEvent);
        }
    };


    /**
     * Touch listener for shape element selection and tool panel
     */
    public ElementGestureListener scrollListener = new ElementGestureListener() {
        @Override
        public void onTouch(MotionEvent event) {
            // Get raw touch coordinates
            float touchX = event.getRawX();
            float touchY = event.getRawY();

            // Mark as edited
            PhotoEditorActivity.setDirty(PhotoEditorActivity.this, true);

            // Scrolling is turned off at the start of every touch, before the guards. It is turned
            // back on only by overlay dismissal, onClear, deselection or the rotating branch, so a
            // guard return leaves it off until one of those runs.
            PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(false);

            // Early return if in invalid state
            if (PhotoEditorActivity.getStickerLayer(PhotoEditorActivity.this) == null
                    || PhotoEditorActivity.getShapeView(PhotoEditorActivity.this) != null
                    || PhotoEditorActivity.isSaving(PhotoEditorActivity.this)) {
                return;
            }

            // Get element bounds
            RectF bounds = PhotoEditorActivity.getStickerLayer(PhotoEditorActivity.this).getBounds();

            // Ensure editor view is available
            if (PhotoEditorActivity.getEditorView(PhotoEditorActivity.this) == null) {
                return;
            }

            // Scale the bounds down to 50% unless the element is full size
            if (PhotoEditorActivity.getStickerLayer(PhotoEditorActivity.this) == null
                    || !PhotoEditorActivity.getStickerLayer(PhotoEditorActivity.this).isFullSize()) {
                RectF scaledRect = new RectF();
                Matrix matrix = new Matrix();
                matrix.setScale(0.5f, 0.5f, bounds.centerX(), bounds.centerY());
                matrix.mapRect(scaledRect, bounds);
                bounds = scaledRect;
            }

            // Create shape view overlay
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            // Unlike the text overlay, this one is anchored at the raw touch point rather than the
            // element center.
            PhotoEditorActivity.setShapeView(PhotoEditorActivity.this,
                    new ShapeView(activity, bounds, touchX, touchY,
                    PhotoEditorActivity.getStatusBarHeight(activity), 1.0f));
            PhotoEditorActivity.getShapeView(PhotoEditorActivity.this)
                    .setBitmap(PhotoEditorActivity.getStickerLayer(PhotoEditorActivity.this).getHistoryItem().getBitmap());
            // Dismissal restores scrolling and hides the overlay only if it is still set and
            // shown.
            PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).setShapeViewListener(new ShapeView.ShapeViewListener() {
                @Override
                public void onDismiss() {
                    // Restore scroll capability and hide shape view
                    PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(true);
                    if (PhotoEditorActivity.getShapeView(PhotoEditorActivity.this) != null
                            && PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).isShown()) {
                        PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).hide();
                    }
                }
            });
            PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).prepare();
            PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).show();
        }

        @Override
        public void onTouchUp() {
            // Same teardown as deselection: scrolling back on, panel removed, preset manager
            // reset, slot cleared for a fresh PosterOperateFragment2 next time.
            if (PhotoEditorActivity.getToolFragment(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(true);

                PhotoEditorActivity activity = PhotoEditorActivity.this;
                activity.setFragment(PhotoEditorActivity.getToolFragment(activity));
                if (PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this).reset();
                }

                PhotoEditorActivity.setToolFragment(PhotoEditorActivity.this, null);
            }
        }

        @Override
        public void onElementSelected(ShapeElement shapeElement, boolean isSelected) {
            // Reset UI state
            PhotoEditorActivity.getLoadingAnimation(PhotoEditorActivity.this).setVisibility(View.GONE);
            PhotoEditorActivity.setFrameLayer(PhotoEditorActivity.this, null);

            // A pending splicing cover fragment is closed once, mirroring the cover fragment
            // handling for text.
            if (PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.applyDirtyState(PhotoEditorActivity.this, false);
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                PhotoEditorActivity.showFragment(activity, PhotoEditorActivity.getSplicingCoverFragment(activity));
                PhotoEditorActivity.setSplicingCoverFragment(PhotoEditorActivity.this, null);
            }

            // Store the selected shape element
            PhotoEditorActivity.setStickerLayer(PhotoEditorActivity.this, shapeElement);
            shapeElement.setBorderColor(PhotoEditorActivity.this.getResources().getColor(ColorIds.editor_color_bolder));
            PhotoEditorActivity.setScaleFactor(PhotoEditorActivity.this, shapeElement.getScale());

            // Only rotation gates the panel here; clipping does not, unlike text selection.
            if (!PhotoEditorActivity.isRotating(PhotoEditorActivity.this)) {
                if (PhotoEditorActivity.getCategoryMainFragment(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getCategoryMainFragment(PhotoEditorActivity.this).refreshSelection();
                }

                // The animating-layout flag follows isSelected directly, whatever the selection
                // mode, while text selection changes it only in selection mode.
                PhotoEditorActivity.setAnimatingLayout(PhotoEditorActivity.this, isSelected);

                if (isSelected) {
                    if (PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.updateVisibility(PhotoEditorActivity.this, false);
                    }

                    // Shape selection closes four kinds of panels (filter, tune, sticker, new
                    // text), where text selection closes only filter and tune.
                    if (PhotoEditorActivity.getCurrentFragment(PhotoEditorActivity.this) instanceof FilterFragment
                            || PhotoEditorActivity.getCurrentFragment(PhotoEditorActivity.this) instanceof CategoryTuneFragment
                            || PhotoEditorActivity.getCurrentFragment(PhotoEditorActivity.this) instanceof StickerFragment
                            || PhotoEditorActivity.getCurrentFragment(PhotoEditorActivity.this) instanceof CategoryNewTextFragment) {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.showFragment(activity, PhotoEditorActivity.getCurrentFragment(activity));
                        PhotoEditorActivity.setCurrentFragment(PhotoEditorActivity.this, null);
                    }
                    // Options add isUseTemplates from the crop params. Crop params are read only
                    // when the image URI list is non-null.
                    if (PhotoEditorActivity.getToolFragment(PhotoEditorActivity.this) == null) {
                        PhotoEditorActivity.setToolFragment(PhotoEditorActivity.this, new PosterOperateFragment2());
                        if (PhotoEditorActivity.getImageUris(PhotoEditorActivity.this) != null) {
                            Bundle options = new Bundle();
                            options.putInt("layoutSize", PhotoEditorActivity.getImageUris(PhotoEditorActivity.this).size());
                            options.putBoolean("isUseTemplates", PhotoEditorActivity.getCropParams(PhotoEditorActivity.this).isUseTemplates());
                            PhotoEditorActivity.getToolFragment(PhotoEditorActivity.this).setArguments(options);
                        }

                        PhotoEditorActivity.setAnimating(PhotoEditorActivity.this, false);
                        // A full-size element keeps scrolling off while its panel is open; others
                        // leave it as the touch left it.
                        if (shapeElement.isFullSize()) {
                            PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(false);
                        }
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.attachFragment(activity, PhotoEditorActivity.getToolFragment(activity));
                    } else {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getToolFragment(activity));
                    }

                    if (PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this) != null) {
                        if (PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this).isSwapEnabled()
                                && PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this).swapSelected(PhotoEditorActivity.this)) {
                            PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
                        }
                    }

                    PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                } else {
                    if (PhotoEditorActivity.getToolFragment(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(true);
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        activity.setFragment(PhotoEditorActivity.getToolFragment(activity));
                        if (PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this).reset();
                        }

                        PhotoEditorActivity.setToolFragment(PhotoEditorActivity.this, null);
                    }

                    // After deselection, visibility is set to the current selection-mode value
                    // itself.
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.updateVisibility(activity, PhotoEditorActivity.isSelectionMode(activity));
                }
            } else {
                // While rotating, scrolling is re-enabled at once. The panel is removed only on
                // deselection, and selection only resets the preset manager.
                PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(true);
                if (!isSelected && PhotoEditorActivity.getToolFragment(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    activity.setFragment(PhotoEditorActivity.getToolFragment(activity));
                    if (PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this).reset();
                    }
                    PhotoEditorActivity.setToolFragment(PhotoEditorActivity.this, null);
                }
                if (isSelected && PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this).reset();
                }
            }
        }

        @Override
        public void onLayoutChanged(float progress, float scaleFactor, List<ShapeElement> elements) {
            // The callback may arrive on any thread. runOnUiThread runs the layout immediately on
            // the main thread or posts it there, so layoutElements always touches views on the UI
            // thread.
            PhotoEditorActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PhotoEditorActivity.layoutElements(PhotoEditorActivity.this, progress, scaleFactor, elements);
                }
            });
        }

        @Override
        public void onShapesSelected(float x, float y, List<ShapeElement> list) {
        }

        /** A tap on no picture ends the element editing as a touch-up does. */
        @Override
        public void onEmptyTap() {
            onTouchUp();
        }

        /** A long press picks the picture up for dragging, as onTouch does. */
        @Override
        public void onElementLongPress(MotionEvent motionEvent) {
            onTouch(motionEvent);
        }
    };


    public CropFragment bottomMenuFragment;

    public EditorHelper editorHelper;

    public FrameLayout fadeContainer;

    public SingleImageLayer imageLayer;

    public AppCompatImageView actionImage;


    public DualExposureLayer filterManager;


    public ImageView previewImage2;

    public IndicatorSeekBar indicatorSeekBar;

    public CategoryMainFragment menuFragment;

    public LinearLayout bottomBar2;


    public int pendingRequest = 0;


    public EditorCallback collageListener = new EditorCallback() {

        // The selection index is recorded only when the manager exists, so the stored index and
        // the applied layout change together or not at all.
        @Override
        public void onApply(LayoutPreviewItem item, int selectedIndex) {
            if (getAdjustManager(PhotoEditorActivity.this) != null) {
                setUndoCount(PhotoEditorActivity.this, selectedIndex);
                getAdjustManager(PhotoEditorActivity.this).updateLayout(item);
            }
        }


        @Override
        public void showMessage(String message) {
            // Order matters: the mode is stored first, because the option applied two steps later
            // reads it back through getEditorMode.
            setEditorMode(PhotoEditorActivity.this, message);
            clearLayerSelection(PhotoEditorActivity.this);
            applyStringOption(PhotoEditorActivity.this, getEditorMode(PhotoEditorActivity.this), false);
            clearEditState(PhotoEditorActivity.this);
        }

        @Override
        public void setBusy(boolean busy) {
            // The layer container is hidden here and shown again only by onReset.
            getLayerContainer(PhotoEditorActivity.this).setVisibility(View.GONE);
        }

        @Override
        public int getSelectedIndex() {
            // Returns the index last stored by onApply or setFilter through setUndoCount.
            return getUndoCount(PhotoEditorActivity.this);
        }

        @Override
        public void onUpdate(SplicingShape shape, String tag, int currentPosition, boolean needCorrectMargin) {
            applyStickerState(PhotoEditorActivity.this, shape, tag, currentPosition, needCorrectMargin);
        }

        @Override
        public void onReset() {
          getLayerContainer(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
        }


        @Override
        public void onClose() {
            // The layouts fragment is hidden before another fragment is attached, so the two
            // panels never show at once.
            if (getLayoutsFragment(PhotoEditorActivity.this) != null) {
                updateVisibility(PhotoEditorActivity.this, false);
            }
            // The fragment is always attached. Without a layer manager it gets no arguments and
            // must fall back to its own defaults.
            Fragment fragment = new MultipleFreeBackgroundFragment();
            // Hand the current free-background state over to the new fragment
            if (getLayerManager(PhotoEditorActivity.this) != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("freeBgPosition", getLayerManager(PhotoEditorActivity.this).getMode());
                bundle.putInt("freeColorPosition", getLayerManager(PhotoEditorActivity.this).getBackgroundWidth());
                bundle.putString("freePath", getLayerManager(PhotoEditorActivity.this).getUri());
                bundle.putBoolean("isShowColor", getLayerManager(PhotoEditorActivity.this).isShowColor());
                bundle.putBoolean("isCustomImage", getLayerManager(PhotoEditorActivity.this).isCustomImage());
                bundle.putInt("layoutSelectPosition", getUndoCount(PhotoEditorActivity.this));
                bundle.putInt("freeRadius", getLayerManager(PhotoEditorActivity.this).getRadius());
                bundle.putBoolean("isCustomColor", getLayerManager(PhotoEditorActivity.this).isDirty());
                bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
                // moveX, moveY and hue are put only when a custom colour item exists, so the
                // receiver cannot rely on those keys being present.
                CustomColorItem listener = getLayerManager(PhotoEditorActivity.this).getListener();
                if (listener != null) {
                    bundle.putFloat("moveX", listener.getMoveX());
                    bundle.putFloat("moveY", listener.getMoveY());
                    bundle.putFloat("hue", listener.getHue());
                }
                fragment.setArguments(bundle);
            }
            attachFragment(PhotoEditorActivity.this, fragment);
        }

    };

    public CollageFragmentCallback freeBackgroundListener = new CollageFragmentCallback() {
        @Override
        public void setAspectRatio(int index, AspectRatio ratio) {
            PhotoEditorActivity.this.onAspectRatioChanged(index, ratio);
        }

        @Override
        public void setCanvasSize(int width, int height) {
            if (getCollageLayer(PhotoEditorActivity.this) != null) {
                getCollageLayer(PhotoEditorActivity.this).setBorders(width, height);
            }
        }

        // needCorrectMargin picks the path: changeShape with margin correction, or a plain
        // updateShape.
        @Override
        public void setFilter(CollageItem<?> collageBean, int selectedIndex, boolean needCorrectMargin) {
            if (getCollageLayer(PhotoEditorActivity.this) != null) {
                setUndoCount(PhotoEditorActivity.this, selectedIndex);
                if (needCorrectMargin) {
                    getCollageLayer(PhotoEditorActivity.this).changeShape((CollageItem<app.layers.collage.ShapeCell>) collageBean, true);
                } else {
                    getCollageLayer(PhotoEditorActivity.this).updateShape((CollageItem<app.layers.collage.ShapeCell>) collageBean);
                }
            }
        }

        @Override
        public void attachFragment(MultipleCollageFragment collageFragment) {
            if (getLayoutsFragment(PhotoEditorActivity.this) != null) {
                updateVisibility(PhotoEditorActivity.this, false);
            }
            MultipleCollageEditFragment multipleCollageEditFragment = new MultipleCollageEditFragment();
            multipleCollageEditFragment.setStateListener(collageFragment);
            // The new fragment is recorded as current before it is attached.
            setCurrentFragment(PhotoEditorActivity.this, multipleCollageEditFragment);
            PhotoEditorActivity.attachFragment(PhotoEditorActivity.this, multipleCollageEditFragment);
        }

    };


    public AspectRatioCallback adjustListener = new AspectRatioCallback() {

        @Override
        public void updateRatio(int position, AspectRatio ratio) {
            PhotoEditorActivity.this.onAspectRatioChanged(position, ratio);
        }

        @Override
        public void setProgress(int progress) {
            if (getCollageLayer(PhotoEditorActivity.this) != null) {
                getCollageLayer(PhotoEditorActivity.this).setOuterBorder(progress);
            }
        }

        @Override
        public void setRotation(int rotation) {
            if (getCollageLayer(PhotoEditorActivity.this) != null) {
                getCollageLayer(PhotoEditorActivity.this).setFilletBorder(rotation);
            }
        }

        @Override
        public void setSelectedIndex(int selectedIndex) {
            if (getCollageLayer(PhotoEditorActivity.this) != null) {
                getCollageLayer(PhotoEditorActivity.this).setInnerBorder(selectedIndex);

            }
        }

        @Override
        public void setEditable(boolean editable) {
            // The flags are raised only while a layouts fragment exists.
            if (getLayoutsFragment(PhotoEditorActivity.this) != null) {
                setSelectionMode(PhotoEditorActivity.this, true);
                setPendingChanges(PhotoEditorActivity.this, true);
            }
        }

        @Override
        public void setListener(BackgroundFragment backgroundFragment) {
            applyLayerStyle(PhotoEditorActivity.this,backgroundFragment);
        }

    };

    public SimpleActionListener historyListener = new SimpleActionListener() {
        @Override
        public void onCancel() {
            // The save view's edit button: the save view is removed and its reference cleared, so
            // back works in the editor again. A second tap then does nothing.
            if (getMenuFragment(PhotoEditorActivity.this) != null && PhotoEditorActivity.this.getSupportFragmentManager() != null) {
                FragmentTransaction fragmentTransaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
                if (fragmentTransaction != null) {
                    fragmentTransaction.remove(getMenuFragment(PhotoEditorActivity.this));
                    fragmentTransaction.commit();
                    setMenuFragment(PhotoEditorActivity.this,null);
                }
            }
        }

        @Override
        public void onConfirm() {
            // Does nothing when no history exists.
            if (getHistorySteps(PhotoEditorActivity.this) != null) {
                getHistorySteps(PhotoEditorActivity.this).reset();
            }
        }

    };


    public BorderController cutoutListener = new BorderController() {

        @Override
        public void onStickerSelected() {
            // Every cutout callback hides the panel first, then performs its own action.
            updateVisibility(PhotoEditorActivity.this, false);
            refreshCanvas(PhotoEditorActivity.this);
        }

        @Override
        public void onTextSelected() {
            updateVisibility(PhotoEditorActivity.this, false);
            resetPreview(PhotoEditorActivity.this);
        }

        @Override
        public void onDrawSelected() {
            updateVisibility(PhotoEditorActivity.this, false);
            applyTag(PhotoEditorActivity.this, null);
        }

    };


    public boolean followSystem;

    public boolean immersiveStatusBar;

    public FrameLayout bottomContainer2;

    public FrameLayout bottomContainer3;

    public FrameLayout compareContainer;

    public OpacityListener opacityListener;

    public FrameLayout dialogContainer;


    public int lastFrameHeight;

    public FrameLayout bottomPanel;

    public MasterEditor layerManager;

    public SplicingLayer splicingController;

    public EditText textInput;


    public boolean showStyle = false;


    /**
     * Starts at the first tab index, 0.
     */
    public int pendingTabIndex = 0;


    public boolean containEraser = false;


    /**
     * Every callback looks up the current layer again on each call, so a change always goes to
     * whichever text is selected at that moment. When the current layer is not a TextLayer, or it
     * has no selected text, the call does nothing.
     */
    public TextStyleListener layerEditListener = new TextStyleListener() {
        @Override
        public void setTextColor(int color) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setTextColor(color);
                }
            }
        }

        // The text panel's colour pick ends here: the layer takes touches again and keeps its text
        // selected for the panel, then updateAll. Cancelling clears the layer's editing flag (and
        // the selection with it), then refreshAll.
        @Override
        public void onEditingStopped() {
            colorPickPanel = null;
            ElementEffect layer = PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer;
            if (layer instanceof TextLayer) {
                TextLayer text = (TextLayer) layer;
                text.setTouchEnabled(true);
                text.updateAll();
            }
        }

        // Clears the editing flag on the layer itself; no selected text is needed.
        @Override
        public void onEditingCancelled() {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextLayer text = (TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer;
                text.setEditing(false);
                text.refreshAll();
            }
        }

        // The slider value is passed through unchanged; any scaling to a real size happens inside
        // the element.
        @Override
        public void setShadowX(int progress) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setShadowX(progress);
                }
            }
        }

        @Override
        public void setShadowY(int progress) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setShadowY(progress);
                }
            }
        }

        @Override
        public void setFontName(String name) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setFontName(name);
                }
            }
        }

        // Runs the same steps as onEditDismissed; keep the two in step when changing either one.
        @Override
        public void onEditFinished() {
            PhotoEditorActivity.setAnimating(PhotoEditorActivity.this, false);
            PhotoEditorActivity.setSelectedLayer(PhotoEditorActivity.this, null);
            // Scrolling is turned back on only in the Splicing editor, and only when the scroll
            // view is not locked; any other editor type leaves scrolling as it is.
            if (PhotoEditorActivity.getEditorType(PhotoEditorActivity.this) == IController.TypeOfEditor.Splicing
                    && !PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).isScrollLocked()) {
                PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(true);
            }
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setState(16);
                }
                // The layer lets its text go, so a tap selects it again (state 8) and a drag then moves it.
                ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer).setSelected(null);
            }
            // The visibility update comes last, after the animation flag, the selected layer and
            // the text state have been reset.
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.updateVisibility(activity, PhotoEditorActivity.getSelectionMode(activity));
        }

        @Override
        public void setShadow(int dx, int dy, int color) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setShadow(dx, dy, color);
                }
            }
        }

        @Override
        public void setShadowAlpha(int progress) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setShadowAlpha(progress);
                }
            }
        }

        // The layer enters editing mode even when no text is selected. The cursor color and the
        // editable flag are set only on a selected element.
        @Override
        public void onCursorColorStart(int color) {
            // The text panel's colour pick: while it is on, a touch on the canvas picks (pickColor).
            colorPickPanel = textFragment;
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextLayer layer = (TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer;
                layer.setEditing(true);
                TextElement text = layer.getSelectedText();
                if (text != null) {
                    text.setEditable(true);
                    text.setCursorColor(color);
                }
            }
        }

        // Passes the panel's centred spacing value to the element unchanged.
        @Override
        public void setSpacing(int progress) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setSpacing(progress);
                }
            }
        }

        @Override
        public void setCharSpacing(int spacing) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setCharSpacing(spacing);
                }
            }
        }

        @Override
        public void onKeyboardRequested(boolean shown) {
            // The compare button counts as shown while the keyboard is requested, and not when shown is
            // false.
            PhotoEditorActivity.setCompareShown(PhotoEditorActivity.this, shown);
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    // Copies the selected element's text into the hidden input, so typing
                    // continues from the existing content.
                    String text = currentText.getText().toString();
                    PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setText(text);
                    // setSelection throws IndexOutOfBoundsException if the length is past the end
                    // of the input's content. The exception is only logged, so focus and the
                    // keyboard request below still run.
                    try {
                        PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setSelection(text.length());
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("PhotoEditorActivity", "onKeyBordClick e=" + e.getMessage());
                    }
                }
            }
            // These steps run even when no text is selected, so the input still takes focus and
            // asks for the soft keyboard.
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setFocusable(true);
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setFocusableInTouchMode(true);
            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).requestFocus();
            PhotoEditorActivity.getInputMethodManager(PhotoEditorActivity.this)
                    .showSoftInput(PhotoEditorActivity.getTextInput(PhotoEditorActivity.this), 0);
        }

        // Only acts when a text element is selected; otherwise the committed TextStyle is dropped.
        @Override
        public void onTextCommitted(TextStyle text) {
            ElementEffect layer = PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer;
            if (layer instanceof TextLayer) {
                TextElement textElement = ((TextLayer) layer).getSelectedText();
                if (textElement != null) {
                    // Uses the same state value that onEditFinished and onEditDismissed set on the
                    // selected text.
                    textElement.setState(16);
                    // The element's text (a String) is wrapped in an Editable for the text update.
                    Editable e = Editable.Factory.getInstance().newEditable(textElement.getText());
                    // The text reference is taken before endEditing is called, and that same
                    // reference is then passed on together with the committed data.
                    textElement.endEditing();
                    PhotoEditorActivity.callUpdateText(PhotoEditorActivity.this, e, text);
                }
            }
        }

        // Unlike the int-based setters, this one takes a float and forwards it unchanged.
        @Override
        public void setLineSpacing(float add) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setLineSpacing(add);
                }
            }
        }

        @Override
        public void setBackgroundColor(int color) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setBackgroundColor(color);
                }
            }
        }

        @Override
        public void setOutlineColor(int color) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setOutlineColor(color);
                }
            }
        }

        @Override
        public void setOutlineWidth(float width) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setOutlineWidth(width);
                }
            }
        }

        @Override
        public void setTextAlignment(Layout.Alignment alignment) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setTextAlignment(alignment);
                }
            }
        }

        @Override
        public void setOpacity(int opacity) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setOpacity(opacity);
                }
            }
        }

        @Override
        public void setOrientation(int orientation) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setOrientation(orientation);
                }
            }
        }

        // Identical to onEditFinished: stops the animation, clears the selected layer, may turn
        // scrolling back on and updates visibility.
        @Override
        public void onEditDismissed() {
            PhotoEditorActivity.setAnimating(PhotoEditorActivity.this, false);
            PhotoEditorActivity.setSelectedLayer(PhotoEditorActivity.this, null);
            if (PhotoEditorActivity.getEditorType(PhotoEditorActivity.this) == IController.TypeOfEditor.Splicing
                    && !PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).isScrollLocked()) {
                PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(true);
            }
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setState(16);
                }
                ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer).setSelected(null);
            }
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.updateVisibility(activity, PhotoEditorActivity.getSelectionMode(activity));
        }

        @Override
        public void setShadowColor(int color) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setShadowColor(color);
                }
            }
        }

        @Override
        public void setBgIndex(int index) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setBgIndex(index);
                }
            }
        }

        @Override
        public void setBgAlpha(int alpha) {
            if (PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof TextLayer) {
                TextElement currentText = ((TextLayer) PhotoEditorActivity.getMediaProvider(PhotoEditorActivity.this)
                        .selectedLayer).getSelectedText();
                if (currentText != null) {
                    currentText.setBgAlpha(alpha);
                }
            }
        }
    };

    public boolean isBusy = false;

    public int maxSize = 1920;


    public int saveImageQuality = 100;

    public com.fenvaro.lib.photos.editor.view.CategoryMainFragment adjustPanel;

    public com.fenvaro.lib.photos.editor.view.LayoutFragment bottomMenuFragment2;

    public Fragment shownPanel;

    public CollageSizeController brushTool;

    public ConstraintLayout rootLayout2;

    public com.fenvaro.lib.photos.editor.view.SaveFragment adjustFragment2;

    public boolean isDomestic = false;

    public float scaleFactor;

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
            if (getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof BrushLayer) {
                BrushLayer layer = (BrushLayer) getMediaProvider(PhotoEditorActivity.this).selectedLayer;
                layer.setState(8);
                layer.setShowLayer(false);
                layer.setSelected(null);
                layer.setAutoFit(true);

                // The layer is invalidated only when an export helper exists. The element reset
                // below runs either way.
                if (getCollageLayer(PhotoEditorActivity.this) != null) {
                    getMediaProvider(PhotoEditorActivity.this).getCallback().invalidate();
                }

                layer.refreshElements();
                // Each element is committed and left unselected and not drawing, so none stays in
                // preview or edit state after cancel.
                for (brush.BrushElement b : layer.getBrushElements()) {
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
            if (getMediaProvider(PhotoEditorActivity.this).getLayerStack().size() > 2) {
                getBackButton(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            }
        }

        // Commits the brush layer and all its elements. In splicing mode it then re-centres the
        // scroll view on the editor.
        @Override
        public void onBrushApply() {
            if (getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof BrushLayer) {
                BrushLayer layer = (BrushLayer) getMediaProvider(PhotoEditorActivity.this).selectedLayer;

                layer.setState(8);
                layer.setShowLayer(false);
                layer.setSelected(null);
                layer.setAutoFit(true);
                if (getCollageLayer(PhotoEditorActivity.this) != null) {
                    getMediaProvider(PhotoEditorActivity.this).getCallback().invalidate();
                }
                for (brush.BrushElement b : layer.getBrushElements()) {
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
            if (getMediaProvider(PhotoEditorActivity.this).getLayerStack().size() > 2) {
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
            ElementEffect currentLayer = getMediaProvider(PhotoEditorActivity.this).selectedLayer;
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                brush.BrushElement element = brushLayer.getSelectedElement();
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
            // The draw panel's colour pick: while it is on, a touch on the canvas picks (pickColor).
            colorPickPanel = lock ? saveTask : null;
            ElementEffect currentLayer = getMediaProvider(PhotoEditorActivity.this).selectedLayer;
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                brush.BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setLocked(lock);
                }
            }
        }

        // Updates the selected element in place, or creates and adds a new one when nothing is
        // selected.
        @Override
        public void onBrushAdded(int index, int tintColor, int brushMode, int brushSize, Drawable[] brushSrc) {
            ElementEffect currentLayer = getMediaProvider(PhotoEditorActivity.this).selectedLayer;
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                brush.BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                    element.setColor(tintColor);
                    element.setBrushMode(brushMode);
                    element.setBrushDrawables(brushSrc);
                    element.setEraseMode(false);
                    element.setBrushSize(brushSize);
                } else {
                    brush.BrushElement brush = brushLayer.createElement(tintColor, brushLayer, getScrollStep(PhotoEditorActivity.this));
                    brush.setColor(tintColor);
                    brush.setBrushMode(brushMode);
                    brush.setBrushDrawables(brushSrc);
                    brush.setEraseMode(false);
                    brush.setBrushSize(brushSize);
                    brushLayer.addElement(brush);
                }
                // Runs after the add, so the new element also leaves preview mode along with the
                // rest.
                for (brush.BrushElement b : brushLayer.getBrushElements()) {
                    b.setPreview(false);
                }
            }
        }

        // The panel's Clear: the selected element's strokes go at once.
        @Override
        public void onBrushStarted() {
            ElementEffect currentLayer = getMediaProvider(PhotoEditorActivity.this).selectedLayer;
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                brush.BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                    element.clear();
                }
            }
        }

        @Override
        public int getBrushWidth() {
            ElementEffect currentLayer = getMediaProvider(PhotoEditorActivity.this).selectedLayer;
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                brush.BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                    return element.undo();
                }
            }
            return -1;
        }

        @Override
        public void onBrushChanged(int color, int brushMode, int size) {
            ElementEffect currentLayer = getMediaProvider(PhotoEditorActivity.this).selectedLayer;
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                brush.BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                }

                for (brush.BrushElement b : brushLayer.getBrushElements()) {
                    b.setPreview(false);
                }
                if (element != null) {
                    element.setColor(color);
                    element.setBrushSize(size);
                    element.setEraseMode(false);
                    element.setDrawing(true);
                    element.setBrushMode(brushMode);
                } else {
                    brush.BrushElement brush = brushLayer.createElement(color, brushLayer, getScrollStep(PhotoEditorActivity.this));
                    if (brush != null) {
                        brush.setColor(color);
                        brush.setBrushSize(size);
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
                if (getHandler(PhotoEditorActivity.this) != null) {
                    getHandler(PhotoEditorActivity.this).sendEmptyMessageDelayed(4, 100);
                }
            }
        }

        @Override
        public int getBrushOpacity() {
            ElementEffect currentLayer = getMediaProvider(PhotoEditorActivity.this).selectedLayer;
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                brush.BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                    return element.redo();
                }
            }
            return -1;
        }


        @Override
        public void onBrushTextChanged(String texts, int color, int brushMode, int size) {
            ElementEffect currentLayer = getMediaProvider(PhotoEditorActivity.this).selectedLayer;
            if (currentLayer instanceof BrushLayer) {
                BrushLayer brushLayer = (BrushLayer) currentLayer;
                brush.BrushElement element = brushLayer.getSelectedElement();
                if (element != null) {
                    element.setState(16);
                }

                for (brush.BrushElement b : brushLayer.getBrushElements()) {
                    b.setPreview(false);
                }
                if (element != null) {
                    element.setColor(color);
                    element.setBrushSize(size);
                    element.setEraseMode(false);
                    element.setBrushMode(brushMode);
                    element.setText(texts);
                } else {
                    brush.BrushElement brush = brushLayer.createElement(color, brushLayer, getScrollStep(PhotoEditorActivity.this));
                    if (brush != null) {
                        brush.setColor(color);
                        brush.setBrushSize(size);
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
            if (getMediaProvider(PhotoEditorActivity.this).selectedLayer instanceof BrushLayer) {
                BrushLayer layer = (BrushLayer) getMediaProvider(PhotoEditorActivity.this).selectedLayer;
                for (brush.BrushElement brush : layer.getBrushElements()) {
                    brush.setPreview(true);
                    brush.setEraseMode(true);
                    brush.setBrushMode(color);
                    brush.setBrushSize((int) rotation);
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
                getTextLayer(PhotoEditorActivity.this).postScale((getScaleFactor(PhotoEditorActivity.this)) / getTextLayer(PhotoEditorActivity.this).getScale(), (getScaleFactor(PhotoEditorActivity.this)) / getTextLayer(PhotoEditorActivity.this).getScale());
                getTextLayer(PhotoEditorActivity.this).refresh();
            }
        }

        @Override
        public void onMirrorVertical() {
            if (getTextLayer(PhotoEditorActivity.this) != null) {
                if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                    getCollageLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.BOTH);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                    getCollageLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.NONE);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                    getCollageLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.HORIZONTAL);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                    getCollageLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.VERTICAL);
                }
            }
        }

        @Override
        public void onMirrorHorizontal() {
            if (getTextLayer(PhotoEditorActivity.this) != null) {
                if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                    getCollageLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.BOTH);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                    getCollageLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.NONE);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                    getCollageLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.VERTICAL);
                } else if (getTextLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                    getCollageLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.HORIZONTAL);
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
                getTextLayer(PhotoEditorActivity.this).postScale((getScaleFactor(PhotoEditorActivity.this)) / getTextLayer(PhotoEditorActivity.this).getScale(), (getScaleFactor(PhotoEditorActivity.this)) / getTextLayer(PhotoEditorActivity.this).getScale());
                getTextLayer(PhotoEditorActivity.this).refresh();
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
                    picker.pickSingleImage(PhotoEditorActivity.this, null, 4, 1);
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
                if (getCollageLayer(PhotoEditorActivity.this) != null) {
                    getCollageLayer(PhotoEditorActivity.this).setPairSelected(true);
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
        public void onCancel() {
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
            getHistoryPanel(PhotoEditorActivity.this).refreshSelection();

        }

        @Override
        public void onConfirm() {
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
                    if (getMediaProvider(PhotoEditorActivity.this).getLayerStack().add(getBrushTool(PhotoEditorActivity.this))) {
                        getMediaProvider(PhotoEditorActivity.this).getCallback().invalidate();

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

    public CategoryNewTextFragment textFragment;


    public ConstraintLayout rootLayout3;



    public FreeOperateFragment stickerFragment;


    public ImageLayer currentElement;


    public ItemList<CollageItem> bitmapList;

    public String intentFrom;

    public SingleImageLayer backgroundManager;

    public boolean hasPendingChange = false;

    public boolean isSaving2 = false;

    public boolean usePath = false;


    public boolean disableAd = false;


    public PathToolController wBalanceListener = new PathToolController() {

        @Override
        public void finish() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setNeedsReset(true);
            }
        }

        @Override
        public void setScale(float scale) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setPaintSize(scale);
            }
        }

        @Override
        public void clear() {
            setSnapEnabled(PhotoEditorActivity.this, true);
            updateBusyState(PhotoEditorActivity.this, false);
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).resetPaths(true);
                getBackgroundManager(PhotoEditorActivity.this).resetFilterBitmaps();
            }
        }

        @Override
        public List<SinglePathData> getPaths() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).getVisiblePaths();
            }
            return null;
        }


        @Override
        public void setLocked(boolean locked) {
            setSnapEnabled(PhotoEditorActivity.this, true);
            updateBusyState(PhotoEditorActivity.this, false);
        }

        @Override
        public int getCount() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).redo();
            }
            return 0;
        }

        @Override
        public int getCurrentIndex() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).undo();
            }
            return 0;
        }

        @Override
        public void addItem(FilterParams data, int index) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).applyFilterWithMode(data, index);
                getGestureLayout(PhotoEditorActivity.this).cancelGestures();
                getGestureLayout(PhotoEditorActivity.this).setCanOperate(false);

            }
        }

        @Override
        public void removeItem(FilterParams data) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).applyFilter(data);
            }
        }

        @Override
        public void setVisible(boolean visible) {
            if (getEditorView(PhotoEditorActivity.this) != null) {
                getEditorView(PhotoEditorActivity.this).setWBalanceMode(visible);
            }


            if (visible) {
                getGestureLayout(PhotoEditorActivity.this).cancelGestures();
                getGestureLayout(PhotoEditorActivity.this).setCanOperate(false);
                setSnapEnabled(PhotoEditorActivity.this, false);
            } else {
                getGestureLayout(PhotoEditorActivity.this).setCanOperate(true);
                setSnapEnabled(PhotoEditorActivity.this, true);
            }
        }
    };


    public PathEditController zoomListener2 = new PathEditController() {

        @Override
        public void reset() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setEraseMode(false);
            }
        }

        @Override
        public void commit() {
            setSnapEnabled(PhotoEditorActivity.this, true);
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setGradientWidth(10.0f);
            }
            updateBusyState(PhotoEditorActivity.this, false);
            getUndoButton(PhotoEditorActivity.this).setEnabled(true);
            if (getSelectionCount(PhotoEditorActivity.this) != 0) {
                getRedoButton(PhotoEditorActivity.this).setEnabled(false);
            }
            setPendingSave(PhotoEditorActivity.this, true);
            getBackButton(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            setFragmentPending(PhotoEditorActivity.this, true);
            setSnapEnabled(PhotoEditorActivity.this, true);
            getLoadingBar(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
        }

        @Override
        public void setTolerance(float tolerance) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setGradientWidth(tolerance);
            }
        }


        @Override
        public void setDrawMode(boolean drawMode) {
            if (getEditorView(PhotoEditorActivity.this) != null) {
                getEditorView(PhotoEditorActivity.this).setWBalanceMode(drawMode);
            }
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                // Same mode value as the 6 passed to loadEditMode in addPath.
                getBackgroundManager(PhotoEditorActivity.this).setEditMode(0x06);
            }
            getGestureLayout(PhotoEditorActivity.this).cancelGestures();
            getGestureLayout(PhotoEditorActivity.this).setCanOperate(false);

            setSnapEnabled(PhotoEditorActivity.this, false);

            // These three buttons stay hidden until something shows them again. commit only
            // restores the back button.
            getBackButton(PhotoEditorActivity.this).setVisibility(View.GONE);
            getRedoButton(PhotoEditorActivity.this).setVisibility(View.GONE);
            getUndoButton(PhotoEditorActivity.this).setVisibility(View.GONE);
        }

        @Override
        public float getTolerance() {
            // The view scale is queried, but the default is always returned.
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).getViewScale();
            }
            return 1.0f;
        }

        @Override
        public float getStrokeWidth() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).getMaxScale();
            }
            return 1.0f;
        }

        @Override
        public void setStrokeWidthAnimated(float width, boolean animate) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setPaintSize(width);
                getBackgroundManager(PhotoEditorActivity.this).setShowOverlay(!animate);
            }
        }


        @Override
        public void addPath(ImageSource path, boolean draw) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).loadEditMode(6, path, draw);
            }
        }

        @Override
        public List<SinglePathData> getPaths() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).getVisiblePaths();
            }
            return new ArrayList<>();
        }

        @Override
        public int getIndex() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).undo();
            }
            return 0;
        }

        @Override
        public void clearPaths() {
            if (getEditorView(PhotoEditorActivity.this) != null) {
                getEditorView(PhotoEditorActivity.this).setWBalanceMode(false);
            }
        }

        @Override
        public void setEraseMode(boolean eraseMode) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setReadOnly(eraseMode);
            }
        }

        @Override
        public float getOpacity() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).getBaseScale();
            }
            return 1.0f;
        }

        @Override
        public int getPathCount() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).redo();
            }
            return 0;
        }

        @Override
        public void setLocked(boolean locked) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setNeedsReset(true);
            }
        }

        @Override
        public void redo() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setEraseMode(true);
            }
        }

        @Override
        public void undo() {
            setSnapEnabled(PhotoEditorActivity.this, true);
            updateBusyState(PhotoEditorActivity.this, false);
            if (getEditorView(PhotoEditorActivity.this) != null) {
                getEditorView(PhotoEditorActivity.this).setWBalanceMode(false);
            }

            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setGradientWidth(10.0f);
                getBackgroundManager(PhotoEditorActivity.this).resetPaths(true);
                getBackgroundManager(PhotoEditorActivity.this).resetFilterBitmaps();
            }
        }
    };


    public HistoryEditorCallback historyListener2 = new HistoryEditorCallback() {


        @Override
        public void onFilterAmountChanged(FilterParams data) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setFilterAmounts(data);
            }
        }

        @Override
        public void onFilterSelected(FilterParams data) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).applyFilter(data);
            }
        }

        @Override
        public void onFilterModeChanged(FilterParams data, int index) {
            // Same order as addItem: apply the mode first, then stop and block gestures.
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).applyFilterWithMode(data, index);
                getGestureLayout(PhotoEditorActivity.this).cancelGestures();
                getGestureLayout(PhotoEditorActivity.this).setCanOperate(false);
            }
        }

        @Override
        public void onMaskToggled() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).toggleMask();
            }
        }

        @Override
        public void onRestoreState(int tag, HistorySteps.HistoryIds id, boolean clearRedo) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).onHistoryStep(tag, clearRedo, id);
            }
        }

        @Override
        public List<SinglePathData> getPathData() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).getVisiblePaths();
            }
            return null;
        }

        @Override
        public int getRedoCount() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).redo();
            }
            return 0;
        }

        @Override
        public int getUndoCount() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).undo();
            }
            return 0;
        }

        @Override
        public void onHistoryChanged(boolean saveHistory) {
            setSnapEnabled(PhotoEditorActivity.this, true);
            updateBusyState(PhotoEditorActivity.this, false);
        }

        @Override
        public void onPaintSizeChanged(float size) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setPaintSize(size);
            }
        }

        @Override
        public void onBusyChanged(boolean isBusy) {
            if (getEditorView(PhotoEditorActivity.this) != null) {
                getEditorView(PhotoEditorActivity.this).setWBalanceMode(isBusy);
            }

            if (isBusy) {
                setSnapEnabled(PhotoEditorActivity.this, false);
            } else {
                setSnapEnabled(PhotoEditorActivity.this, true);
            }
        }

        @Override
        public void onFinished() {
            setSnapEnabled(PhotoEditorActivity.this, true);
            updateBusyState(PhotoEditorActivity.this, false);
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).resetPaths(true);
                getBackgroundManager(PhotoEditorActivity.this).resetFilterBitmaps();
            }
        }

        @Override
        public void onReset() {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                getBackgroundManager(PhotoEditorActivity.this).setNeedsReset(true);
            }
        }

        @Override
        public int getHistoryIndex(boolean createNew) {
            if (getBackgroundManager(PhotoEditorActivity.this) != null) {
                return getBackgroundManager(PhotoEditorActivity.this).clearHistory();
            }
            return 0;
        }
    };

    public StickerLayer.StickerLayerListener layerSelectionListener = new StickerLayer.StickerLayerListener() {
        @Override
        public void notifyChanged() {
            if (getMediaProvider(PhotoEditorActivity.this) != null) {
                ElementEffect effect = getMediaProvider(PhotoEditorActivity.this).selectedLayer;
                if (effect instanceof StickerLayer) {
                    StickerElement layer = ((StickerLayer) effect).getSelected();
                    if (layer != null) {
                        // The sticker's history manager is bound only while no save helper exists.
                        if (getSaveHelper(PhotoEditorActivity.this) == null) {
                            setHistoryManager(PhotoEditorActivity.this, layer.getHistoryManager());
                        }
                        StickerItem item = layer.getItem();
                        // Re-adds the selected sticker's item at the layer's own index.
                        addSticker(item, layer.getIndex());
                    }
                }
            }
        }
    };

    public ItemList<FilterItem> filterItems;

    public MasterEditor editorState;

    public TextLayer textLayer;

    public BrushLayer brushLayer;


    public boolean batchMode = false;

    public boolean keepExif = false;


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
                ImageStickerElement sticker = getSingleImageLayer(PhotoEditorActivity.this).getSelected();
                if (sticker != null) {
                    getSingleImageLayer(PhotoEditorActivity.this).removeElement(sticker);
                    getSingleImageLayer(PhotoEditorActivity.this).notifyListener();
                }
            }
            if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getSelected();
                if (brush != null) {
                    getDualExposureStickerLayer(PhotoEditorActivity.this).removeElement(brush);
                    getDualExposureStickerLayer(PhotoEditorActivity.this).notifyListener();
                }
            }
        }

        @Override
        public void onExposureItemSelected(DualExposureItem item) {
            // The image layer is made current first so the type check below finds it. If it is
            // absent, the check runs on whichever layer was already current.
            if (getSingleImageLayer(PhotoEditorActivity.this) != null) {
                getEditorConfig(PhotoEditorActivity.this).selectedLayer = getSingleImageLayer(PhotoEditorActivity.this);
            }
            ElementEffect selectedElement = getEditorConfig(PhotoEditorActivity.this).selectedLayer;
            if (selectedElement instanceof DualExposureLayer) {
                DualExposureLayer manager = (DualExposureLayer) selectedElement;
                manager.setEditable(false);
                ImageStickerElement st = manager.getSelected();
                if (st != null) {
                    st.setEditable(false);
                    st.setBlendMode(item.getIndex());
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
                ImageStickerElement sticker = getSingleImageLayer(PhotoEditorActivity.this).getSelected();
                // Editing is switched on even when the layer has no sticker element.
                getSingleImageLayer(PhotoEditorActivity.this).setEditable(true);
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
                            maskInfo.setBitmapMatrix(sticker.getMatrix());
                        }
                        getSingleImageLayer(PhotoEditorActivity.this).removeElement(sticker);
                    }
                }
            }
            if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getSelected();
                if (brush != null) {
                    // The mask data is read from the brush before the brush is committed.
                    maskInfo.setPathList(brush.getPaths());
                    getDualExposureStickerLayer(PhotoEditorActivity.this).removeElement(brush);
                }
            }
        }

        // This makes the dual-exposure sticker layer current and arms its brush with the given
        // mode. It does nothing when that layer is absent.
        @Override
        public void onBrushModeChanged(int mode) {
            if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                getEditorConfig(PhotoEditorActivity.this).selectedLayer = getDualExposureStickerLayer(PhotoEditorActivity.this);
                getDualExposureStickerLayer(PhotoEditorActivity.this).setState(8);
                getDualExposureStickerLayer(PhotoEditorActivity.this).setTapEnabled(true);
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getSelected();
                if (brush != null) {
                    brush.setState(16);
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
                getEditorConfig(PhotoEditorActivity.this).selectedLayer = getSingleImageLayer(PhotoEditorActivity.this);
                if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                    getDualExposureStickerLayer(PhotoEditorActivity.this).setTapEnabled(false);
                    getDualExposureStickerLayer(PhotoEditorActivity.this).setState(0);
                }
                ElementEffect selectedElement = getEditorConfig(PhotoEditorActivity.this).selectedLayer;
                if (selectedElement instanceof DualExposureLayer) {
                    DualExposureLayer manager = (DualExposureLayer) selectedElement;
                    manager.setState(8);
                    manager.setEditable(false);
                    ImageStickerElement st = manager.getSelected();
                    if (st != null) {
                        st.setState(8);
                        st.setEditable(false);
                    }
                }
            } else if (getDualExposureStickerLayer(PhotoEditorActivity.this) != null) {
                getEditorConfig(PhotoEditorActivity.this).selectedLayer = getDualExposureStickerLayer(PhotoEditorActivity.this);
                getDualExposureStickerLayer(PhotoEditorActivity.this).setState(8);
                getDualExposureStickerLayer(PhotoEditorActivity.this).setTapEnabled(true);
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getSelected();
                // Here the brush also takes the dual-exposure layer's matrix. Without that layer
                // the brush is left unarmed, unlike in onBrushModeChanged and onBrushStart.
                if (brush != null && getDualExposureLayer(PhotoEditorActivity.this) != null) {
                    brush.setMatrix(getDualExposureLayer(PhotoEditorActivity.this).getSelected().getMatrix());
                    brush.setState(16);
                    brush.setDrawingEnabled(true);
                    brush.setDrawMode(mode);
                }
            }
        }

        @Override
        public void onOpacityChanged(int alpha) {
            // This acts on whatever layer is current and never changes it. If that layer is not a
            // DualExposureLayer, the alpha is dropped.
            ElementEffect selectedElement = getEditorConfig(PhotoEditorActivity.this).selectedLayer;
            if (selectedElement instanceof DualExposureLayer) {
                DualExposureLayer manager = (DualExposureLayer) selectedElement;
                manager.setEditable(false);
                ImageStickerElement st = manager.getSelected();
                if (st != null) {
                    st.setEditable(false);
                    st.setAlpha(alpha);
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
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getSelected();
                if (brush != null) {
                    brush.setBrushSize(newWidth);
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
                getEditorConfig(PhotoEditorActivity.this).selectedLayer = getDualExposureStickerLayer(PhotoEditorActivity.this);
                getDualExposureStickerLayer(PhotoEditorActivity.this).setState(8);
                getDualExposureStickerLayer(PhotoEditorActivity.this).setTapEnabled(true);
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getSelected();
                if (brush != null) {
                    brush.setState(16);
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
                BrushElement brush = getDualExposureStickerLayer(PhotoEditorActivity.this).getSelected();
                if (brush != null) {
                    brush.setState(16);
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
            // Each selection builds a new DualExposureLayer and stores it in place of the previous
            // reference.
            setDualExposureLayer(activity, setSingleImageLayer(activity, new DualExposureLayer(activity, getEditorState(activity))));
            getSingleImageLayer(PhotoEditorActivity.this).setListener(getDualExposureListener(PhotoEditorActivity.this));
            sticker.GlideDrawableTask task = getSingleImageLayer(PhotoEditorActivity.this)
                    .addElement(bean, getFreeBackgroundLayer(PhotoEditorActivity.this) != null,
                    getEditorView(PhotoEditorActivity.this).getEditorWidth(),
                    getEditorView(PhotoEditorActivity.this).getEditorHeight());
            getEditorConfig(PhotoEditorActivity.this).getLayerStack().add(getSingleImageLayer(PhotoEditorActivity.this));
            getSingleImageLayer(PhotoEditorActivity.this).applyFilter(getLayerStyle(PhotoEditorActivity.this));
            getSingleImageLayer(PhotoEditorActivity.this).attachListener(getLayerStateListener(PhotoEditorActivity.this));
            setDualExposureLoaded(PhotoEditorActivity.this, true);
            // addSticker may return null. The layer stays added to the manager, but no element is
            // registered.
            if (task != null) {
                PhotoEditorActivity.this.addLayerElement(task);
            }
            getPlaceholderView(PhotoEditorActivity.this).setVisibility(View.GONE);
            // The dual-exposure sticker layer is created only when a dual-exposure layer exists.
            // Its brush shows the editor's own picture, at the canvas's size, where the eraser
            // passed (the second picture is not loaded yet here).
            if (getDualExposureLayer(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity activity1 = PhotoEditorActivity.this;
                setDualExposureStickerLayer(activity1, new DualExposureStickerLayer(activity1, getEditorState(activity1)));
                sticker.GlideDrawableTask task2 = getDualExposureStickerLayer(PhotoEditorActivity.this)
                        .addElement(bean,
                                Bitmap.createScaledBitmap(getBackgroundManager(PhotoEditorActivity.this).getSourceBitmap(),
                                        getEditorView(PhotoEditorActivity.this).getEditorWidth(), getEditorView(PhotoEditorActivity.this).getEditorHeight(), true),
                                getDualExposureLayer(PhotoEditorActivity.this).getSelected().getMatrix(),
                                getEditorView(PhotoEditorActivity.this).getEditorWidth(),
                                getEditorView(PhotoEditorActivity.this).getEditorHeight());

                getEditorConfig(PhotoEditorActivity.this).getLayerStack().add(getDualExposureStickerLayer(PhotoEditorActivity.this));
                if (task2 != null) {
                    PhotoEditorActivity.this.addLayerElement(task2);
                }
            }
            // The single-image layer is made current last, after the dual-exposure sticker layer
            // was added, so a selection always ends with the image layer active rather than the
            // brush layer.
            getSingleImageLayer(PhotoEditorActivity.this).setState(8);
            getEditorConfig(PhotoEditorActivity.this).selectedLayer = getSingleImageLayer(PhotoEditorActivity.this);
        }

        @Override
        public void onEditingChanged(boolean editing) {
            setDualExposureEditing(PhotoEditorActivity.this, editing);
        }
    };




    /**
     * Transform buttons for the poster's picture, or, when there is none, the tapped free picture.
     * Every handler is a no-op when neither exists.
     */
    public ScaleListener transformListener2 = new ScaleListener() {

        @Override
        public void onRotateClockwise() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                // Each tap rotates by 5.0F. The counter-clockwise handler uses -5.0F, so one tap
                // of each returns to the starting angle.
                getImageLayer(PhotoEditorActivity.this).setRotation(getImageLayer(PhotoEditorActivity.this).getRotation() + (5.0F));
                getImageLayer(PhotoEditorActivity.this).refresh();
            } else if (currentElement != null) {
                currentElement.applyTransform(1.0F, 1.0F, 5.0F, 0, 0);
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
            } else if (currentElement != null) {
                Mirror current = currentElement.getMirror();
                currentElement.applyMirror(current == Mirror.VERTICAL ? Mirror.BOTH : current == Mirror.HORIZONTAL ? Mirror.NONE : current == Mirror.BOTH ? Mirror.VERTICAL : Mirror.HORIZONTAL);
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
            } else if (currentElement != null) {
                Mirror current = currentElement.getMirror();
                currentElement.applyMirror(current == Mirror.HORIZONTAL ? Mirror.BOTH : current == Mirror.VERTICAL ? Mirror.NONE : current == Mirror.BOTH ? Mirror.HORIZONTAL : Mirror.VERTICAL);
            }
        }

        @Override
        public void onRotateCounterClockwise() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                getImageLayer(PhotoEditorActivity.this).setRotation(getImageLayer(PhotoEditorActivity.this).getRotation() + (-5.0F));
                getImageLayer(PhotoEditorActivity.this).refresh();
            } else if (currentElement != null) {
                currentElement.applyTransform(1.0F, 1.0F, -5.0F, 0, 0);
            }
        }

        @Override
        public float onZoomOut() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                // The scale factor is reset to 1 before each step, and each tap multiplies by
                // 0.98. For example, 1.0 becomes 0.98, then 0.9604.
                getImageLayer(PhotoEditorActivity.this).setScaleFactor(1.0F);
                getImageLayer(PhotoEditorActivity.this).postScale(0.98F, 0.98F);
                getImageLayer(PhotoEditorActivity.this).refresh();
                return getImageLayer(PhotoEditorActivity.this).getScale();
            } else if (currentElement != null) {
                currentElement.applyTransform(0.98F, 0.98F, 0, 0, 0);
                return currentElement.getScale();
            } else {
                // Returns 0.0F when there is no picture to act on.
                return 0.0F;
            }
        }

        @Override
        public void onReplaceImage() {
            if (currentElement != null) {
                // Both the provider and its picker may be absent; in that case the tap does
                // nothing.
                PickerProvider lib = PickerRegistry.getProvider();
                if (lib != null) {
                    ImagePicker picker = lib.getPicker();
                    if (picker != null) {
                        picker.pickSingleImage(PhotoEditorActivity.this, null,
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
                getImageLayer(PhotoEditorActivity.this).postScale(1.02F, 1.02F);
                getImageLayer(PhotoEditorActivity.this).refresh();
                return getImageLayer(PhotoEditorActivity.this).getScale();
            } else if (currentElement != null) {
                currentElement.applyTransform(1.02F, 1.02F, 0, 0, 0);
                return currentElement.getScale();
            } else {
                return 0.0F;
            }
        }

    };

    public LayoutPageFragment adjustFragment;

    public OperateFragment backgroundFragment;

    public FilterFragment coverFragment;

 // 默认输出格式
    public boolean transparentBackground = true;

    public int imageIndex = 0;

    public SplicingShape cropParams;

    public SplicingBackgroundLayer cropper;

    public boolean cropInfoSaved = false;


    /**
     * Request codes tell the two replaceImage paths apart when the picker result comes back: 10
     * for the primary listener, 11 for the secondary one.
     */
    private static final int REQ_EXTRA_IMAGE = 10;

    private static final int REQ_EXTRA_IMAGE2 = 11;


    public ValueAdjustCallback primaryToolListener = new ValueAdjustCallback() {
        @Override
        public void increaseScale() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                // Resyncs the shared scale factor from the layer whenever the layer's value is
                // non-zero. Only a layer value of 0 keeps the previous factor. Example: a layer at
                // 20 sets the factor to 20, then 25 is written back.
                if (getImageLayer(PhotoEditorActivity.this).getScale() / 5.0f != 0.0f) {
                    setScaleFactor(PhotoEditorActivity.this, getImageLayer(PhotoEditorActivity.this).getScale());
                }
                setScaleFactor(PhotoEditorActivity.this, getScaleFactor(PhotoEditorActivity.this) + 5.0f);
                getImageLayer(PhotoEditorActivity.this).postScale((getScaleFactor(PhotoEditorActivity.this)) / getImageLayer(PhotoEditorActivity.this).getScale(), (getScaleFactor(PhotoEditorActivity.this)) / getImageLayer(PhotoEditorActivity.this).getScale());
                getImageLayer(PhotoEditorActivity.this).refresh();
            }
        }
        // The state is read from the image layer and written through getTextController. Only the
        // horizontal part toggles: NONE and HORIZONTAL swap, and VERTICAL and BOTH swap.
        @Override
        public void flipHorizontal() {
            // 在当前镜像状态上切换水平翻转
            if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                getPosterLayer(PhotoEditorActivity.this).applyMirror(Mirror.BOTH);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                getPosterLayer(PhotoEditorActivity.this).applyMirror(Mirror.NONE);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                getPosterLayer(PhotoEditorActivity.this).applyMirror(Mirror.VERTICAL);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                getPosterLayer(PhotoEditorActivity.this).applyMirror(Mirror.HORIZONTAL);
            }
        }
        // Only the vertical part toggles: NONE and VERTICAL swap, and HORIZONTAL and BOTH swap.
        // Any other Mirror value leaves the state unchanged.
        @Override
        public void flipVertical() {
            // 在当前镜像状态上切换垂直翻转
            if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                getPosterLayer(PhotoEditorActivity.this).applyMirror(Mirror.BOTH);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                getPosterLayer(PhotoEditorActivity.this).applyMirror(Mirror.NONE);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                getPosterLayer(PhotoEditorActivity.this).applyMirror(Mirror.HORIZONTAL);
            } else if (getImageLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                getPosterLayer(PhotoEditorActivity.this).applyMirror(Mirror.VERTICAL);
            }
        }
        @Override
        public void decreaseScale() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                // Same resync as increaseScale, then a step down by 5, so a layer at 20 ends at
                // 15. No lower bound is enforced, so repeated taps can go negative.
                if (getImageLayer(PhotoEditorActivity.this).getScale() / 5.0f != 0.0f) {
                    setScaleFactor(PhotoEditorActivity.this, getImageLayer(PhotoEditorActivity.this).getScale());
                }
                setScaleFactor(PhotoEditorActivity.this, getScaleFactor(PhotoEditorActivity.this) - 5.0f);
                getImageLayer(PhotoEditorActivity.this).postScale((getScaleFactor(PhotoEditorActivity.this)) / getImageLayer(PhotoEditorActivity.this).getScale(), (getScaleFactor(PhotoEditorActivity.this)) / getImageLayer(PhotoEditorActivity.this).getScale());
                getImageLayer(PhotoEditorActivity.this).refresh();
            }
        }
        @Override
        public float getElementWidth() {
            // Returns 0 when there is no image layer, so callers always get a number.
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                return getImageLayer(PhotoEditorActivity.this).getBounds().width();
            } else {
                return 0;
            }
        }
        @Override
        public void replaceImage() {
            // The flag is set before the picker lookup. It stays true even when no provider or
            // picker is registered and nothing opens.
            setRebootFlag(PhotoEditorActivity.this, true);
            PickerProvider provider = PickerRegistry.getProvider();
            if (provider != null) {
                final ImagePicker picker = provider.getPicker();
                if (picker != null) {
                    picker.pickSingleImage(PhotoEditorActivity.this, null, REQ_EXTRA_IMAGE, 1);
                }
            }
        }
        @Override
        public float getElementHeight() {
            if (getImageLayer(PhotoEditorActivity.this) != null) {
                return getImageLayer(PhotoEditorActivity.this).getBounds().height();
            } else {
                return 0;
            }
        }
        @Override
        public void startSwap() {
            if (null != getImageLayer(PhotoEditorActivity.this)) {
                // The swap border colour is always applied. Swap mode is enabled only when
                // getTextController returns a controller.
                final int color = getResources().getColor(R.color.editor_color_bolder_swap);
                getImageLayer(PhotoEditorActivity.this).setBorderColor(color);
                if (getPosterLayer(PhotoEditorActivity.this) != null) {
                    getPosterLayer(PhotoEditorActivity.this).setSwapPending(true);
                }
            }
        }
    };


    public ValueAdjustCallback2 secondaryToolListener = new ValueAdjustCallback2() {
        @Override
        public void increaseScale() {
            if (getStickerLayer(PhotoEditorActivity.this) != null) {
                // getScaleFactor and setScaleFactor hold one value for both listeners. The resync
                // keeps a stale value from carrying across layers, unless this layer reads 0.
                if (getStickerLayer(PhotoEditorActivity.this).getScale() / 5.0f != 0.0f) {
                    setScaleFactor(PhotoEditorActivity.this, getStickerLayer(PhotoEditorActivity.this).getScale());
                }
                setScaleFactor(PhotoEditorActivity.this, getScaleFactor(PhotoEditorActivity.this) + 5.0f);
                getStickerLayer(PhotoEditorActivity.this).postScale((getScaleFactor(PhotoEditorActivity.this)) / getStickerLayer(PhotoEditorActivity.this).getScale(), (getScaleFactor(PhotoEditorActivity.this)) / getStickerLayer(PhotoEditorActivity.this).getScale());
                getStickerLayer(PhotoEditorActivity.this).refresh();
            }
        }
        // Uses the same toggle table as the primary listener, read from the sticker layer and
        // written through getPresetManager.
        @Override
        public void flipHorizontal() {
            // 在当前镜像状态上切换水平翻转
            if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                getSplicingLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.BOTH);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                getSplicingLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.NONE);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                getSplicingLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.VERTICAL);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                getSplicingLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.HORIZONTAL);
            }
        }
        @Override
        public void flipVertical() {
            // 在当前镜像状态上切换垂直翻转
            if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.HORIZONTAL) {
                getSplicingLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.BOTH);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.VERTICAL) {
                getSplicingLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.NONE);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.BOTH) {
                getSplicingLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.HORIZONTAL);
            } else if (getStickerLayer(PhotoEditorActivity.this).getMirror() == Mirror.NONE) {
                getSplicingLayer(PhotoEditorActivity.this).mirrorSelected(Mirror.VERTICAL);
            }
        }
        @Override
        public void decreaseScale() {
            if (getStickerLayer(PhotoEditorActivity.this) != null) {
                if (getStickerLayer(PhotoEditorActivity.this).getScale() / 5.0f != 0.0f) {
                    setScaleFactor(PhotoEditorActivity.this, getStickerLayer(PhotoEditorActivity.this).getScale());
                }
                setScaleFactor(PhotoEditorActivity.this, getScaleFactor(PhotoEditorActivity.this) - 5.0f);
                getStickerLayer(PhotoEditorActivity.this).postScale((getScaleFactor(PhotoEditorActivity.this)) / getStickerLayer(PhotoEditorActivity.this).getScale(), (getScaleFactor(PhotoEditorActivity.this)) / getStickerLayer(PhotoEditorActivity.this).getScale());
                getStickerLayer(PhotoEditorActivity.this).refresh();
            }
        }
        @Override
        public float getElementWidth() {
            if (null != getStickerLayer(PhotoEditorActivity.this)) {
                return getStickerLayer(PhotoEditorActivity.this).getBounds().width();
            } else {
                return 0;
            }
        }
        @Override
        public void replaceImage() {
            setRebootFlag(PhotoEditorActivity.this, true);
            PickerProvider provider = PickerRegistry.getProvider();
            if (provider != null) {
                final ImagePicker picker = provider.getPicker();
                if (picker != null) {
                    picker.pickSingleImage(PhotoEditorActivity.this, null, REQ_EXTRA_IMAGE2, 1);
                }
            }
        }
        @Override
        public float getElementHeight() {
            if (null != getStickerLayer(PhotoEditorActivity.this)) {
                return getStickerLayer(PhotoEditorActivity.this).getBounds().height();
            } else {
                return 0;
            }
        }
        @Override
        public void startSwap() {
            if (null != getStickerLayer(PhotoEditorActivity.this)) {
                final int color = getResources().getColor(R.color.editor_color_bolder_swap);
                getStickerLayer(PhotoEditorActivity.this).setBorderColor(color);
                if (getSplicingLayer(PhotoEditorActivity.this) != null) {
                    getSplicingLayer(PhotoEditorActivity.this).setSwapEnabled(true);
                }
            }
        }
    };


    /**
     * Per-image undo history is cleared before clearPipelines, while the engine still holds those
     * stacks. imageUris must be non-null whenever processingService is set, or the loop throws.
     */
    private void clearEditorState() {
        undoButton.setVisibility(View.GONE);
        redoButton.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
        if (null != historySteps) {
            historySteps.reset();
        }
        if (null != processingService) {
            PipeContext engine = processingService.getEngine();
            for (Uri uri : imageUris) {
                EffectStack stack = engine.getStack(uri);
                if (stack != null) {
                    if (stack.getItems() != null) {
                        stack.getItems().clear(); // 清空历史记录
                    }
                }
            }
            processingService.clearPipelines();
        }
    }

    public void onFlagChanged(FlagModel flagModel) {
        // coverFragment may be unset and is then skipped. flagModel itself must be non-null.
        if (null != coverFragment) {
            coverFragment.updateFlag(flagModel.flag);
        }
    }


    //隐藏列表界面
    public final void hideFragment(Fragment fra) {
        // With a null fragment or manager no transaction runs, but the selection refresh below
        // still does. An enter animation of 0 means only the exit is animated.
        if (null != fra && fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(0, R.anim.editor_anim_category_float_exit);
            ft.remove(fra);
            ft.commitAllowingStateLoss();
        }
        if (adjustPanel != null) {
            adjustPanel.refreshSelection();
        }
    }


    public final void detectImageFormat() {
        if (!TextUtils.isEmpty(imagePath)) {
            // 读取图片真实格式
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Header-only decode: it fills outMimeType without allocating pixels. outMimeType
            // stays null for a file that cannot be read, which falls through to the jpeg branch.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            String mime = options.outMimeType;
            // Only PNG keeps transparency; every other path sets it to false. The field's initial
            // true lasts only until this runs. These format strings are lowercase, unlike the
            // initial "JPEG".
            if ("image/png".equals(mime)) {
                outputFormat = "png";
                transparentBackground = true;
            } else if ("image/webp".equals(mime)) {
                outputFormat = "webp";
                transparentBackground = false;
            } else if ("image/jpeg".equals(mime)) {
                outputFormat = "jpeg";
                transparentBackground = false;
            } else {
                // 其他格式默认按照jpeg处理
                outputFormat = "jpeg";
                transparentBackground = false;
            }
        } else {
            // 默认按照jpeg处理
            outputFormat = "jpeg";
            transparentBackground = false;
        }
    }


    //显示列表界面
    public final void showFragment(Fragment fragment) {
        editorView.setCanScale(false);
        // Scaling on editorView is disabled for every editor type. Only single-image editing also
        // locks and resets the gesture layer.
        if (editorType == TypeOfEditor.Single) {
            gestureLayout.setCanOperate(false);
            gestureLayout.reset();
        }

        shownPanel = fragment;
        // The fragment is added and animated only when both checks are false. Otherwise only
        // shownPanel changes, and scaling stays disabled.
        if (!fragment.isAdded() && !fragment.isRemoving()) {
            bottomContainer2.setAlpha(0.0f);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.editor_category_content, fragment);
            ft.commitNowAllowingStateLoss();
            animateToolbar(false);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, bottomContainer.getHeight() * 1.0f);
            // The duration is tied to the menu height in milliseconds: a 500 px container animates
            // for 400 ms.
            animator.setDuration((int) (bottomContainer.getHeight() * 0.8f));
            animator.addUpdateListener(new FragmentSlideListener(this, fragment));
            animator.start();
        }
    }


    public final void loadEditImage(SplicingShape params, String path, int index, boolean autoFixResult) {
        // isSaving is raised at the start of loading and is not cleared anywhere in this method.
        isSaving = true;
        if (autoFixResult) {
            scrollView.setScrollY(0);
        }
        imageIndex = index;
        // 缓存参数
        cropParams = params; // 保存模板数据
        // params must be non-null. The ratio is float width over height: 1080 by 1920 gives
        // 0.5625. A zero height yields Infinity or NaN rather than an exception. The ratio is
        // applied only for templates.
        int width = cropParams.getWidth();
        int height = cropParams.getHeight();
        if (editorView != null && cropParams.isTemplate()) {
            editorView.setRadio((width * 1.0f) / height);
        }
        // The shape is applied before the cropper block, which reads spacing and padding from
        // splicingController afterwards.
        splicingController.setShape(cropParams, true);

        if (null != cropper) {
            String shapePath = params.getShapePath();
            cropper.setUseTemplates(cropParams.isTemplate());
            cropper.setPaddingTop(splicingController.getScaledSpacing());
            cropper.setBottomHeight(splicingController.getScaledPadding());
            // A non-empty shape path selects the image background from getBackgroundPath.
            // Otherwise the solid colour from getColorString is used.
            if (!TextUtils.isEmpty(shapePath)) {
                cropper.setShowColor(false);
                cropper.setBackgroundPath(params.getBackgroundPath());
            } else {
                cropper.setShowColor(true);
                cropper.setColorString(params.getColorString());
            }
        }
        loadSplicing(path, width, height, params);
    }


    public final void showFreeFragment(Fragment fragment) {
        editorView.setCanScale(false);
        shownPanel = fragment;
        // The container stays transparent while the bottom menu slides away. It becomes opaque
        // only once it has been moved off-screen below.
        bottomContainer3.setAlpha(0.0f);
        bottomContainer3.setVisibility(View.VISIBLE);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.editor_free_fragment_layout, fragment);
        ft.commitAllowingStateLoss();
        animateToolbar(false);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, bottomContainer.getHeight() * 1.0f);
        // One millisecond per pixel of menu height: a 300 px menu takes 300 ms, and the fly-in
        // then adds 400 ms.
        animator.setDuration(bottomContainer.getHeight());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fly-in starts only on a frame whose value equals the full height exactly.
                // The final frame delivers that end value, so the exact float match is reached. A
                // zero-height menu triggers it on the first frame.
                float floatValue = (Float) animation.getAnimatedValue();
                getBottomContainer(PhotoEditorActivity.this).setTranslationY(floatValue);
                // 底部菜单完全收起后，再从底部滑入自由编辑界面
                if (floatValue == getBottomContainer(PhotoEditorActivity.this).getHeight() * 1.0f) {
                    getBottomContainer3(PhotoEditorActivity.this).setAlpha(1.0f);
                    getBottomContainer3(PhotoEditorActivity.this)
                            .setTranslationY(getBottomContainer3(PhotoEditorActivity.this).getHeight());
                    ValueAnimator flyInAnimator = ValueAnimator.ofFloat(getBottomContainer3(PhotoEditorActivity.this)
                            .getHeight() * 1.0f, 0.0f);
                    flyInAnimator.setDuration(400L);
                    flyInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator flyInAnimation) {
                            getBottomContainer3(PhotoEditorActivity.this)
                                    .setTranslationY((Float) flyInAnimation.getAnimatedValue());
                        }
                    });
                    flyInAnimator.start();
                }
            }
        });
        animator.start();
        // Undo, redo and preview stay hidden while the free editing panel is open.
        undoButton.setVisibility(View.GONE);
        redoButton.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
    }


    public final void exitEditor() {
        // Sets up the system bars when the editor starts: transparent with immersiveStatusBar,
        // otherwise coloured for the editor style.
        if (immersiveStatusBar) {
            BitmapUtils.setTransparentBars(this);
        } else {
            initSystemBars();
        }

    }

    public BorderPageFragment borderFragment;

    public int bottomHeight;

    public ImageLoader layerManager2;

    public BaseElement elementSelection;

    public int layoutWidth;

    public ImageView shuffleButton;

    public int layoutHeight;

    public SingleImageLayer adjustmentState;

    public ImageView imageCountButton;

    public VignetteFragment vignetteFragment;

    public long clickTimestamp = 0L;

    public boolean isElementCommitted = false;

    public boolean toolbarVisible = true;

    public int deviceLevel = 3;

    public boolean hideNavigation = false;

    public int maxExportHeight = 1080;

    public boolean historyBusy = false;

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
                pv.loadPosterShapes(imageUris.size(), isDomestic).observe(this, shapes -> {
                    if (shapes != null && shapes.size() > 0) {
                        PosterShape posterShape;
                        setTextCache(this, shapes);
                        posterShape = shapes.get(0);
                        int w = posterShape.getWidth();
                        int h = posterShape.getHeight();
                        if (getEditorView(this) != null) {
                            // Multiplying by 1.0f forces float division. A 1080 x 1920 shape gives
                            // 0.5625, while integer division would give 0.
                            getEditorView(this).setRadio((w * 1.0f) / h);
                        }
                        // The poster layer is created and added only once. Later emissions reuse
                        // it and only reapply the ratio and sticker.
                        if (getPosterLayer(this) == null) {
                            setTextController(this, new PosterLayer(this, getEditorConfig(this)));
                            if (getHistorySteps(this) != null) {
                                // The new layer takes the filters of the last history record only
                                // while isToolbarVisible2 holds.
                                if (isToolbarVisible2(this)) {
                                    HistoryRecord currentStep = getHistorySteps(this).getCurrentStep();
                                    getPosterLayer(this).setFilters(currentStep.getProcessList());
                                }
                            }
                            getPosterLayer(this).setPosterShape(posterShape);
                            getPosterLayer(this).restoreImages(getImageUris(this));
                            getPosterLayer(this).setActionListener(getEffectHelper(this));
                            getMediaProvider(this).getLayerStack().add(getPosterLayer(this));
                            // The new-multiple poster opens on its layouts panel, whose cover page applies the picked cover.
                            if (isBackEnabled) showLayoutsFragment();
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
                        } else if (getHandler(this) != null) {
                            getHandler(this).sendEmptyMessage(9);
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
                        SplicingShape splicingShape = shapes.get(0);
                        setCropParams(this, splicingShape);
                        int w = splicingShape.getWidth();
                        int h = splicingShape.getHeight();
                        if (getEditorView(this) != null) {
                            getEditorView(this).setRadio((w * 1.0f) / h);
                        }
                        if (getSplicingLayer(this) == null) {
                            setPresetManager(this, new SplicingLayer(this, getEditorConfig(this)));
                            if (getHistorySteps(this) != null) {
                                if (isToolbarVisible2(this)) {
                                    HistoryRecord currentStep = getHistorySteps(this).getCurrentStep();
                                    getSplicingLayer(this).setFilters(currentStep.getProcessList());
                                }
                            }
                            getSplicingLayer(this).setShape(splicingShape, false);
                            getSplicingLayer(this).setImages(getImageUris(this));
                            getSplicingLayer(this).setListener(getCanvasHelper(this));
                            getMediaProvider(this).getLayerStack().add(getSplicingLayer(this));
                        }
                        int count = getImageUris(this).size();
                        // The asset path is keyed by image count. With 2 images it ends in
                        // splicingCollage2/highRes/splicing_2_1.webp.
                        String layerPath = "file:///android_asset/editor_splicings/splicingCollage" + count + "/highRes/splicing_" + count + "_1.webp";
                        loadLayer(this, layerPath, w, h, splicingShape);
                        // The exporter takes its top padding and bottom strip from the splicing
                        // layer's scaled spacing and padding.
                        if (getExporter(this) != null) {
                            getExporter(this).setPaddingTop(getSplicingLayer(this).getScaledSpacing());
                            getExporter(this).setBottomHeight(getSplicingLayer(this).getScaledPadding());
                        }
                        // Three outcomes are possible: reset the adjustments, post message 9, or
                        // refresh the layouts fragment when auto-save is off.
                        if (!isToolbarVisible2(this)) {
                            resetAdjustments(this);
                        } else if (isAutoSaveEnabled(this)) {
                            if (getHandler(this) != null) {
                                getHandler(this).sendEmptyMessage(9);
                            }
                        } else {
                            if (getLayoutsFragment(this) != null) {
                                getLayoutsFragment(this).reapplySplicing();
                            }
                        }
                        getLoadingBar(this).setVisibility(View.GONE);
                    }
                });
            } else if (this.imageUris.size() == 1) {
                Uri entity = this.imageUris.get(0);
                detectImageFormat();
                // The format chosen in the settings wins; the picture's own stands when none was
                // chosen.
                outputFormat = getPreferences(this).getString("save_image_format", outputFormat);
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
                layerManager2.add(adjustmentState);
                if (cropView != null) {
                    cropView.setOnCropParamsChangeListener(adjustmentState);
                }
                adjustmentState.setCallbacks(curvesView);
                if (this.cropView != null) {
                    cropView.setOnCropParamsChangeListener(adjustmentState);
                }
                if (exportName != null) {
                    // The shop's group opens the sticker panel as the launcher's tool 5 does, once
                    // the picture is shown: opened here, before the first layout, the panel hid the
                    // toolbar at height 0, and its close never brought the toolbar back.
                    pendingAction = 5;
                }
                // As the other editors do on load: the picture as opened is the first history step.
                if (!isToolbarVisible2(this)) {
                    resetEditor(this);
                }
            } else if (imageUris.size() > 1) {
                if (editorType == IController.TypeOfEditor.Collage) {
                    LayoutViewModel pv = new ViewModelProvider(this).get(LayoutViewModel.class);
                    pv.loadCollageItems(imageUris.size()).observe(this, values -> {
                        if (values != null && values.size() > 0) {
                            setEffectCache(this, values);
                            CollageItem collageItem = values.get(0);
                            if (getEditorView(this) != null) {
                                // The canvas takes its save's shape (the Ratio panel's pick, or 1:1), not the
                                // poster's or splicing's it was handed before.
                                AspectRatio ratio = getEditorView(this).getRatio();
                                getEditorView(this).setRadio((ratio == null ? AspectRatio.OneToOne : ratio).ratio());
                            }
                            // Unlike the poster and splicing paths, a new CollageLayer is built
                            // and added on every non-empty emission.
                            setExportHelper(this, new CollageLayer(this, getEditorConfig(this)));
                            if (getHistorySteps(this) != null) {
                                if (isToolbarVisible2(this)) {
                                    HistoryRecord currentStep = getHistorySteps(this).getCurrentStep();
                                    getCollageLayer(this).setFilters(currentStep.getProcessList());
                                }
                            }
                            getCollageLayer(this).updateShape(collageItem);
                            getCollageLayer(this).loadImages(getImageUris(this));
                            getCollageLayer(this).setCallback(getTemplateHelper(this));
                            getMediaProvider(this).getLayerStack().add(getCollageLayer(this));
                            // The new-multiple collage opens on its layouts panel, which its four tabs act through.
                            if (isBackEnabled) showLayoutsFragment();
                            getLoadingBar(this).setVisibility(View.GONE);
                            if (getHandler(this) != null) {
                                if (isToolbarVisible2(this)) {
                                    getHandler(this).sendEmptyMessage(9);
                                }
                            }
                        }
                    });
                } else if (editorType == IController.TypeOfEditor.Free) {
                    LayoutViewModel pv = new ViewModelProvider(this).get(LayoutViewModel.class);
                    pv.loadFreeLayouts(imageUris.size()).observe(this, value -> {
                        if (value != null && value.size() > 0) {
                            BackgroundElement backgroundItem;
                            LayoutPreviewItem layoutPreviewItem = value.get(0);
                            setAdjustCache(this, value);
                            setAdjustManager(this, new FreeEffectSplicingLayer(getApplicationContext(), getEditorConfig(this)));
                            if (getHistorySteps(this) != null) {
                                if (isToolbarVisible2(this)) {
                                    HistoryRecord currentStep = getHistorySteps(this).getCurrentStep();
                                    getAdjustManager(this).setEffects(currentStep.getProcessList());
                                }
                            }
                            getAdjustManager(this).attachListener(layerListener);
                            getAdjustManager(this).setImageUris(getImageUris(this));
                            getAdjustManager(this).applyLayout(layoutPreviewItem);
                            getMediaProvider(this).getLayerStack().add(getAdjustManager(this));
                            // The new-multiple free editor opens on its layouts panel, which its four tabs act through.
                            if (isBackEnabled) showLayoutsFragment();
                            // This is the default background path when no select path was
                            // handed in.
                            String path = "file:///android_asset/editor_frees/freeCollage1/highRes/free_1.png";
                            // The bundled free_1.png background is replaced by the handed-in
                            // select path once. Clearing the toolbar flag stops later emissions from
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
                                if (getMediaProvider(this).getLayerStack().add(getLayerManager(this))) {
                                    getMediaProvider(this).selectLayer(1);
                                }
                            }
                            if (backgroundItem != null) {
                                setListener(backgroundItem);
                            }
                            if (getHandler(this) != null) {
                                if (isToolbarVisible2(this)) {
                                    getHandler(this).sendEmptyMessage(9);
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
                layer.setState(value ? View.INVISIBLE : View.VISIBLE);
                layer.notifyListener();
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

        shownPanel = fragment;
        // Made visible but fully transparent before the fragment is attached.
        editorContainer.setAlpha(0f);
        editorContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.editor_sticker_fragment_layout, fragment);
        transaction.commitAllowingStateLoss();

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
                EditorElement element = ((BaseOverlayLayer) layer).getSelected();
                if (element != null) {
                    // The stored selection is dropped as soon as any overlay element changes
                    // status.
                    elementSelection = null;
                    element.setState(value ? 8 : 16);
                }
            }
        }
    }


    @Override
    public void onLayerSelected(HistoryItem historyItem, boolean b) {
        // The flag is stored first, and message 8 is then posted 10 ms later.
        this.fullScreenMode = b;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(8, 10);
        }
    }

    public FreeOperateFragment freeEditFragment;

    public int imageSize;

    public FrameLayout saveContainer;

    public MasterEditor layerGroup;

    public ImageBackgroundLayer imageBackgroundLayer;

    public CollageLayer collageController;

    public TextEditor canvasController;

    public StickerFragment stickerPanel;

    public int outputSizeType;

    public SingleImageLayer selectedLayer;

    public LinearLayout bottomBar3;

    public String style = "default";



    public boolean posterEnabled = false;

    public boolean allowBatchChooseFormat = false;

    public boolean hasChanges = false;

    public boolean isShouldOperateCanvas = false;

    /**
     * -16777216 is the ARGB value 0xFF000000, opaque black. The accent color -1 is 0xFFFFFFFF,
     * opaque white.
     */
    public int collageColor = -16777216;

    public int accentColor = -1;

    public boolean keepOriginal = false;

    public int sizeLevel = 3;

    public boolean firstShow = true;

    public int outputHeight = 0;

    public int outputMaxSide = 0;

    public int outputWidth = 1080;

    public boolean showSaveFragment = true;

    public boolean keepTransparent = true;

 // should to keep cutout image transparent
    public boolean allowSaveToSd = false;

    public int saveOption = -1;

    public boolean mergeMode = false;

    public SaveCallback saveCallback = new SaveCallback();


    public final void showStickerFragment(String category) {
        StickerFragment fragment = StickerFragment.newInstance(category, immersiveStatusBar, true);
        fragment.setStyle(style, collageColor, accentColor);
        currentFragment = fragment;
        // The panel is stored before the loop so that every existing sticker layer receives the
        // new one.
        stickerPanel = fragment;
        showFragment(fragment);
        int size = editorConfig.getLayerStack().size();
        for (int i = 0; i < size; i++) {
            ElementEffect layer = editorConfig.getLayerStack().get(i);
            if (layer instanceof StickerLayer) {
                ((StickerLayer) layer).applyStyle(stickerPanel);
            }
        }
        // In the splicing editor, the fragment is only shown and not added through addFragment.
        if (editorType != IController.TypeOfEditor.Splicing) {
            addFragment(fragment, true);
        }
    }


    public final void removeEditingFragments(boolean force) {
        FreeOperateFragment editFragment = freeEditFragment;
        if (editFragment != null) {
            closeFragment(editFragment);
            FreeEffectSplicingLayer layer = this.adjustManager;
            if (layer != null) {
                layer.updateFinishedElements();
            }
            freeEditFragment = null;
        }
        // With force, the current fragment is removed whatever it is. Without force, it is removed
        // only while an element is selected.
        if (force) {
            Fragment fragment = currentFragment;
            if (fragment != null) {
                removeFragment(fragment);
                currentFragment = null;
                layoutPageFragment = null;
                operateFragment = null;
                cropFragment = null;
                borderPageFragment = null;
                LayoutFragment layout = layoutFragment;
                if (layout != null) {
                    layout.resetSelection();
                }
            }
        } else if (currentElement != null) {
            // text and sticker panels stay open while an element is selected
            Fragment fragment = currentFragment;
            if (fragment != null && !(fragment instanceof CategoryNewTextFragment)
                    && !(fragment instanceof StickerFragment)) {
                removeFragment(fragment);
                currentFragment = null;
                layoutPageFragment = null;
                operateFragment = null;
                cropFragment = null;
                borderPageFragment = null;
                LayoutFragment layout = layoutFragment;
                if (layout != null) {
                    layout.resetSelection();
                }
            }
        }
    }


    public final void updateCompareButton() {
        HistorySteps steps = this.historySteps;
        if (steps != null) {
            // A history with only one step counts as unchanged. The compare preview is hidden and
            // hasChanges is cleared.
            if (steps.getStepCount() > 1) {
                hasChanges = true;
                previewImage.setVisibility(View.VISIBLE);
            } else {
                hasChanges = false;
                previewImage.setVisibility(View.GONE);
            }
        }
    }


    // Slides the toolbar out of view (or back in) while shrinking or restoring its height.
    public final void animateToolbar(boolean open) {
        // The toolbar height is captured only on the first close. After a close the height is
        // animated to 0, so reading it again would store 0. An open before any close animates from
        // 0 to 0.
        if (!open && toolbarSlideDistance == 0) {
            toolbarSlideDistance = toolbar.getHeight();
        }
        // The two animators run together for 400 ms. With a 168 px toolbar, closing moves
        // translationY from 0 to -168 and height from 168 to 0. Opening reverses both.
        ValueAnimator animator1 = ValueAnimator.ofFloat(open ? toolbarSlideDistance * -1.0F : 0.0F, !open ? toolbarSlideDistance * -1.0F : 0.0F);
        animator1.setDuration(400L);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentY = (float) animation.getAnimatedValue();
                PhotoEditorActivity.getToolbar(PhotoEditorActivity.this).setTranslationY(currentY);
            }
        });
        ValueAnimator animator2 = ValueAnimator.ofInt(open ? 0 : toolbarSlideDistance, open ? toolbarSlideDistance : 0);
        animator2.setDuration(400L);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newHeight = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = PhotoEditorActivity.getToolbar(PhotoEditorActivity.this).getLayoutParams();
                params.height = newHeight;
                PhotoEditorActivity.getToolbar(PhotoEditorActivity.this).setLayoutParams(params);
            }
        });
        animator1.start();
        animator2.start();
    }


    public final void putBooleanPreference(String key, boolean value) {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            // apply() writes the preference in the background and does not report failure.
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putBoolean(key, value);
                editor.apply();
            }
        }
    }


    public final void restoreEditor(HistoryRecord albumPhoto, ElementListProvider provider, List<HistoryRecord> photos) {
        List<Uri> uris = albumPhoto.getUris();
        outputWidth = albumPhoto.getOutputWidth();
        outputHeight = albumPhoto.getOutputHeight();
        outputMaxSide = albumPhoto.getMaxSide();
        imageUris.clear();
        imageUris.addAll(uris);
        // The photo must carry at least one URI. The first one becomes the single layer's image.
        adjustmentState.setImageUri(uris.get(0));
        List<FilterItem> mergedElements = provider.getMergedElements(photos, true, true);
        setSourceItems(mergedElements);
    }


    @Override
    public void setCanvasSize(int width, int height) {
        if (editorConfig != null) {
            CollageSizeController controller = brushTool;
            if (controller != null) {
                // The background panels pass the picked colour and its place in the colour list.
                controller.setUseColor(true);
                brushTool.setAutoFit(false);
                brushTool.setSelectColor(width);
                brushTool.setColorPosition(height);
            } else {
                createCutoutFragment();
            }
        }
    }


    public final void updateEditorRatio(float width, float height, List<ShapeElement> cells) {
        EditorView view = editorView;
        if (view != null) {
            // A height of 0 gives an infinite ratio. Callers pass a non-zero height.
            view.setRadio(width * 1.0F / height);
        }
        SplicingBackgroundLayer background = cropper;
        if (background != null) {
            SplicingLayer splicing = splicingController;
            if (splicing != null) {
                background.setBottomHeight(splicing.getScaledPadding());
            }
        }
        TextEditor editor = canvasController;
        if (editor != null) {
            editor.setCells(cells);
        }
    }


    public void onElementAdded(TextElement element) {
        // The flag is set before selecting, so the selection already sees canvas operation as
        // enabled.
        isShouldOperateCanvas = true;
        onElementSelected(element);
    }


    public final void removeAllFragments() {
        removeFragment(shownPanel);
        removeFragment(cropFragment);
        removeFragment(operateFragment);
        removeFragment(layoutPageFragment);
        removeFragment(freeBackgroundFragment);
        removeFragment(ratioFragment);
        shownPanel = null;
        cropFragment = null;
        operateFragment = null;
        layoutPageFragment = null;
        freeBackgroundFragment = null;
        ratioFragment = null;
    }


    @Override
    public HistorySteps getHistorySteps() {
        ProcessingService service = this.processingService;
        if (service != null) {
            return service.getHistory();
        }
        return null;
    }


    public final void removeFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager manager = fragmentManager;
            // Fragment removal is skipped entirely while freeEditFragment is set. That is why
            // removeEditingFragments closes it and clears the field before removing anything else.
            if (manager != null && freeEditFragment == null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }


    /** Panels that report to the strength bar; none is set while no filter panel is open. */
    public FlagListener highlightListener;

    /** The white balance panel's state (4 picks on the picture, 0 ends; OK saves the WB step) goes to the picture's layer. */
    public PanelController vignetteListener = (state, busy, id) -> historyListener2.onRestoreState(state, id, busy);

    public ShapeEditCallback shapeEditCallback;

    /** The collage layout pages LayoutPageFragment lists; a picked page is applied as a tapped collage layout is. */
    public BrushListener brushListener = new BrushListener() {
        @Override
        public ItemList<CollageItem> getPages() {
            return getCollageItems(PhotoEditorActivity.this);
        }

        @Override
        public void onPageSelected(CollageItem collageItem, int index) {
            freeBackgroundListener.setFilter(collageItem, index, false);
        }
    };

    @Override
    public boolean hasChanges() {
        return hasChanges;
    }

    @Override
    public ElementListProvider getElementListProvider() {
        return getMaskManager();
    }

    @Override
    public void refreshElements(List<HistoryItem> items, boolean refresh) {
        addLayers(items, refresh);
    }

    @Override
    public void updateElements(List<HistoryItem> items) {
        updateItems(items);
    }

    @Override
    public void setCollageData(List<FilterItem> items, List<FilterParams> params) {
        setSourceItems(items);
    }

    @Override
    public void applyFilters(List<FilterItem> items) {
        setSourceItems(items);
    }

    @Override
    public void closeFragment(Fragment fragment) {
        setFragment(fragment);
    }

    @Override
    public void setShowProgress(boolean show) {
        showProgress(show);
    }

    @Override
    public TextStyleListener getAdjustManager() {
        return layerEditListener;
    }

    @Override
    public ShapeEditCallback getSelectionManager() {
        return collageController;
    }

    @Override
    public void onSeeking(SeekParams params) {
        onSeek(params.progress);
    }

    // Static accessors the listeners above reach the activity's state through.

    public static Fragment getShownFragment(PhotoEditorActivity activity) {
        return activity.overlayFragment;
    }

    public static Fragment setShownFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.overlayFragment = fragment;
        return fragment;
    }

    public static Fragment getPopupFragment(PhotoEditorActivity activity) {
        return activity.secondaryFragment;
    }

    public static Fragment setPopupFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.secondaryFragment = fragment;
        return fragment;
    }

    public static Fragment getEffectPanel(PhotoEditorActivity activity) {
        return activity.previousFragment;
    }

    public static Fragment setEffectPanel(PhotoEditorActivity activity, Fragment fragment) {
        activity.previousFragment = fragment;
        return fragment;
    }

    public static Fragment setActiveFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.activeFragmentHolder = fragment;
        return fragment;
    }

    public static View getLoadingView(PhotoEditorActivity activity) {
        return activity.loadingContainer;
    }

    public static boolean isReplaceMode(PhotoEditorActivity activity) {
        return activity.isReplacing;
    }

    public static CollageLayer getCollageView(PhotoEditorActivity activity) {
        return activity.collageController;
    }

    public static int getReplaceRequest(PhotoEditorActivity activity) {
        return activity.pendingRequest;
    }

    public static boolean isSelectionMode(PhotoEditorActivity activity) {
        return activity.menuShowing;
    }

    public static boolean getSelectionMode(PhotoEditorActivity activity) {
        return activity.menuShowing;
    }

    public static boolean setSelectionMode(PhotoEditorActivity activity, boolean value) {
        activity.menuShowing = value;
        return value;
    }

    public static boolean setLayoutClick(PhotoEditorActivity activity, boolean value) {
        activity.pendingLayout = value;
        return value;
    }

    public static boolean applyDirtyState(PhotoEditorActivity activity, boolean value) {
        activity.dirty = value;
        return value;
    }

    public static boolean setPendingChanges(PhotoEditorActivity activity, boolean value) {
        activity.hasPendingChange = value;
        return value;
    }

    public static boolean setExporting(PhotoEditorActivity activity, boolean value) {
        activity.isExporting = value;
        return value;
    }

    public static boolean isExport(PhotoEditorActivity activity) {
        return activity.isExporting;
    }

    public static CategoryMainFragment getHistoryPanel(PhotoEditorActivity activity) {
        return activity.categoryMainFragment;
    }

    public static void deselectAll(PhotoEditorActivity activity) {
        if (activity.categoryMainFragment != null) {
            activity.categoryMainFragment.refreshSelection();
        }
    }

    public static void refreshEditor(PhotoEditorActivity activity) {
        if (activity.editorView != null) {
            activity.editorView.invalidate();
        }
    }

    public static void updateVisibility(PhotoEditorActivity activity, boolean visible) {
        activity.setLayersDisplayed(visible);
    }

    public static void showFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.showFragment(fragment);
    }

    public static void attachFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.showFragment(fragment);
    }

    public static void attachEffectFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.showFreeFragment(fragment);
    }

    public static void dismissFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.removeFragment(fragment);
    }

    public static void setBarsVisible(PhotoEditorActivity activity, boolean visible) {
        activity.setBottomControlsHidden(!visible);
    }






    /** The multiple editor's sticker entry opens the sticker panel, as the category bar's does. */
    public static void refreshCanvas(PhotoEditorActivity activity) {
        activity.openTool(5);
    }






    /** The multiple editor's text entry opens the text tool, as the category bar's does. */
    public static void resetPreview(PhotoEditorActivity activity) {
        activity.showTextInput();
    }

    public static void startAddImage(PhotoEditorActivity activity) {
        if (activity.canvasHolder != null) {
            activity.canvasHolder.pickSingleImage(activity, null, 1, 1);
        }
    }

    /** Ends the editor with the given result (none when null). */
    public static void finishEditing(PhotoEditorActivity activity, Intent result) {
        if (result != null) {
            activity.setResult(RESULT_OK, result);
        }
        activity.finish();
    }

    public static String getHeaderText(PhotoEditorActivity activity) {
        return activity.intentUri;
    }

    public static String getImageName(PhotoEditorActivity activity) {
        return activity.jumpAppTitle;
    }

    public static String getShowPath(PhotoEditorActivity activity) {
        return activity.imagePath;
    }

    public static String getExportResultPath(PhotoEditorActivity activity) {
        return activity.outputPath;
    }

    public static String getResultPath(PhotoEditorActivity activity) {
        return activity.savedPath;
    }

    public static String getSelectType(PhotoEditorActivity activity) {
        return activity.editorTypeName;
    }

    public static String getSource(PhotoEditorActivity activity) {
        return activity.functionType;
    }

    public static Uri getImageUri(PhotoEditorActivity activity) {
        return activity.imageUris == null || activity.imageUris.isEmpty() ? null : activity.imageUris.get(0);
    }

    public static int getRatioSelectPosition(PhotoEditorActivity activity) {
        return activity.selectedPosition;
    }

    public static EditorTouchListener getTemplateHelper(PhotoEditorActivity activity) {
        return activity.touchListener;
    }

    public static ElementGestureListener getCanvasHelper(PhotoEditorActivity activity) {
        return activity.scrollListener;
    }

    public static ElementTouchListener getEffectHelper(PhotoEditorActivity activity) {
        return activity.elementListener;
    }

    public static PosterLayer setTextController(PhotoEditorActivity activity, PosterLayer layer) {
        activity.lightTool = layer;
        return layer;
    }

    public static SplicingLayer setPresetManager(PhotoEditorActivity activity, SplicingLayer layer) {
        activity.splicingController = layer;
        return layer;
    }

    public static CollageLayer setExportHelper(PhotoEditorActivity activity, CollageLayer layer) {
        activity.collageController = layer;
        return layer;
    }

    public static ShapeElement getStickerLayer(PhotoEditorActivity activity) {
        return activity.shapeElement;
    }

    public static PosterOperateFragment2 getToolFragment(PhotoEditorActivity activity) {
        return activity.posterOperateFragment2;
    }

    public static PosterOperateFragment2 setToolFragment(PhotoEditorActivity activity, PosterOperateFragment2 fragment) {
        activity.posterOperateFragment2 = fragment;
        return fragment;
    }

    public static OperateFragment getToolPanel(PhotoEditorActivity activity) {
        return activity.operateFragment;
    }

    public static OperateFragment setToolPanel(PhotoEditorActivity activity, OperateFragment fragment) {
        activity.operateFragment = fragment;
        return fragment;
    }

    public static FrameLayout getTopContainer2(PhotoEditorActivity activity) {
        return activity.topContainer;
    }

    public static boolean isRotating(PhotoEditorActivity activity) {
        return activity.isTransitionRunning;
    }

    public static boolean setRotating(PhotoEditorActivity activity, boolean value) {
        activity.isTransitionRunning = value;
        return value;
    }

    /** True while a picked image is being put into the splicing layout. */
    public boolean loadingImage;

    public static boolean isLoadingImage(PhotoEditorActivity activity) {
        return activity.loadingImage;
    }

    public static boolean setLoadingImage2(PhotoEditorActivity activity, boolean value) {
        activity.loadingImage = value;
        return value;
    }

    public static com.fenvaro.lib.photos.editor.layers.elements.EditorElement getSelectedLayer(PhotoEditorActivity activity) {
        return activity.selectedElement;
    }

    public static LayoutPageFragment getCollageLayoutFragment(PhotoEditorActivity activity) {
        return activity.layoutPageFragment;
    }

    public static LayoutPageFragment setCollageLayoutFragment(PhotoEditorActivity activity, LayoutPageFragment fragment) {
        activity.layoutPageFragment = fragment;
        return fragment;
    }

    public static boolean isImageReady(PhotoEditorActivity activity) {
        return activity.imageLoaded;
    }

    public static void refreshLayers(PhotoEditorActivity activity) {
        refreshEditor(activity);
    }

    public static boolean setBackWasVisible(PhotoEditorActivity activity, boolean value) {
        activity.backEnabled = value;
        return value;
    }

    public static CollageLayer getBorderState(PhotoEditorActivity activity) {
        return activity.collageController;
    }

    public static int setTextCountIndex(PhotoEditorActivity activity, int index) {
        activity.imageIndex = index;
        return index;
    }

    public static String setStickerTag(PhotoEditorActivity activity, String tag) {
        activity.currentPath = tag;
        return tag;
    }

    public static AppCompatTextView getInfoText(PhotoEditorActivity activity) {
        return activity.charCount;
    }

    public static boolean setAnimatingLayout(PhotoEditorActivity activity, boolean value) {
        activity.isAnimating = value;
        return value;
    }

    public static boolean setAnimating(PhotoEditorActivity activity, boolean value) {
        activity.isFragmentTransitioning = value;
        return value;
    }

    public static void toggleLayerVisibility(PhotoEditorActivity activity, boolean visible) {
        activity.setLayersDisplayed(visible);
    }

    public static void refreshToolbar2(PhotoEditorActivity activity) {
        activity.applyToolbarColors();
    }

    public static boolean isDomesticMode(PhotoEditorActivity activity) {
        return activity.isDomestic;
    }

    public static app.editor.config.ItemList<splicing.SplicingShape> getStickerCache(PhotoEditorActivity activity) {
        return activity.splicingShapes;
    }

    public static app.editor.config.ItemList<splicing.SplicingShape> setStickerCache(PhotoEditorActivity activity, app.editor.config.ItemList<splicing.SplicingShape> items) {
        activity.splicingShapes = items;
        return items;
    }

    public static app.editor.config.ItemList<collage.CollageItem> setEffectCache(PhotoEditorActivity activity, app.editor.config.ItemList<collage.CollageItem> items) {
        activity.collageItems = items;
        return items;
    }

    public static app.editor.config.ItemList<layout.LayoutPreviewItem> setAdjustCache(PhotoEditorActivity activity, app.editor.config.ItemList<layout.LayoutPreviewItem> items) {
        activity.layoutPreviewItems = items;
        return items;
    }

    public static void applyStickerState(PhotoEditorActivity activity, splicing.SplicingShape shape, String path, int index, boolean autoFix) {
        activity.loadEditImage(shape, path, index, autoFix);
    }

    /** The poster picture the poster's touch handlers work on. */
    public PosterElement posterElement;

    public static ShapeElement setStickerLayer(PhotoEditorActivity activity, ShapeElement element) {
        activity.shapeElement = element;
        return element;
    }

    public static void layoutElements(PhotoEditorActivity activity, float width, float height, List<ShapeElement> elements) {
        activity.updateEditorRatio(width, height, elements);
    }

    public static int getUndoCount(PhotoEditorActivity activity) {
        return activity.layoutSelectPosition;
    }

    public static int setUndoCount(PhotoEditorActivity activity, int position) {
        activity.layoutSelectPosition = position;
        return position;
    }

    /** True while the editor is being restored from its saved history. */
    public static boolean isToolbarVisible2(PhotoEditorActivity activity) {
        return activity.restored;
    }

    public static void resetEditor(PhotoEditorActivity activity) {
        activity.recordOriginHistory();
    }

    public static void resetAdjustments(PhotoEditorActivity activity) {
        activity.recordOriginHistory();
    }

    public static String getShareExtraText(PhotoEditorActivity activity) {
        return activity.currentPath;
    }

    public static boolean setCompareShown(PhotoEditorActivity activity, boolean shown) {
        activity.compareShown = shown;
        return shown;
    }

    public static SplicingBackgroundLayer getExporter(PhotoEditorActivity activity) {
        return activity.cropper;
    }

    public static void loadLayer(PhotoEditorActivity activity, String path, int width, int height, splicing.SplicingShape shape) {
        addDecorationLayer(activity, path, width, height, shape);
    }

    public final boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /** Hands a task to the processing service (nothing runs while it is not bound). */
    public final void runTask(EffectProcessor task) {
        setListener(task);
    }

    public static MaterialPicker setMaskEditor(PhotoEditorActivity activity, MaterialPicker picker) {
        activity.materialPicker = picker;
        return picker;
    }

    public static boolean setSnapEnabled(PhotoEditorActivity activity, boolean value) {
        activity.isGestureEnabled = value;
        return value;
    }

    public static boolean updateBusyState(PhotoEditorActivity activity, boolean value) {
        activity.busy = value;
        return value;
    }

    public static boolean setLoadingImage(PhotoEditorActivity activity, boolean value) {
        activity.loadingImage = value;
        return value;
    }

    public static boolean setRebootFlag(PhotoEditorActivity activity, boolean value) {
        activity.needsReload = value;
        return value;
    }

    public static boolean setMaskChanged(PhotoEditorActivity activity, boolean value) {
        activity.isEditDirty = value;
        return value;
    }

    public static boolean setDualExposureLoaded(PhotoEditorActivity activity, boolean value) {
        activity.isImageShown = value;
        return value;
    }

    public static boolean setDualExposureEditing(PhotoEditorActivity activity, boolean value) {
        activity.isEditing = value;
        return value;
    }

    public static ImageView getPreviewView(PhotoEditorActivity activity) {
        return activity.previewImage;
    }

    /** The poster layouts offered for the picked images' count. */
    public ItemList<PosterShape> posterShapes;

    public static ItemList<PosterShape> getTextCache(PhotoEditorActivity activity) {
        return activity.posterShapes;
    }

    public static ItemList<PosterShape> setTextCache(PhotoEditorActivity activity, ItemList<PosterShape> items) {
        activity.posterShapes = items;
        return items;
    }

    public static int getScrollStep(PhotoEditorActivity activity) {
        return activity.scrollStep;
    }

    public static int getSelectionCount(PhotoEditorActivity activity) {
        return activity.addCount;
    }

    public static void applyStringOption(PhotoEditorActivity activity, String value, boolean force) {
        activity.setupEditor(value, force);
    }

    public static void clearEditState(PhotoEditorActivity activity) {
        activity.resetEditorState();
    }

    /** The multiple editor's draw entry opens the draw tool, as the category bar's does. */
    public static String applyTag(PhotoEditorActivity activity, String tag) {
        activity.showDrawTool();
        return tag;
    }


    @Override
    public void loadImage(Uri uri) {
        // History is cleared even when the uri is null. In that case the activity finishes without
        // setting a new result.
        clearEditSteps();
        if (uri != null) {
            if (bottomBarController != null) {
                bottomBarController.backToHome(this, uri, true);
            }

            Intent intent = new Intent();
            intent.putExtra("key_go_home", true);
            intent.putExtra("key_go_home_type", "saveBack");
            intent.setData(uri);
            setResult(RESULT_OK, intent);
        }
        finish();

    }


    public final void saveImage(boolean showSaveFragment) {
        // a save shown in the editor's save view stays there: the saved uri goes to that view
        this.stayAfterSave = showSaveFragment;
        isSaved = true;
        if (showSaveFragment) {
            // isSaved and stayAfterSave are already set when this returns early. In that case
            // no save task is started.
            if (!isActivityAlive()) {
                return;
            }
            loadingAnimation.setVisibility(View.GONE);
            saveContainer.setVisibility(View.VISIBLE);
            attachSaveView(this.saveFragment = adjustFragment4 = SaveFragment.newInstance(0, allowSaveToSd, editMode, saveOption));
            FragmentManager manager = fragmentManager;
            if (manager != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.editor_save_content, this.saveFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        PhotoParameter parameter = new PhotoParameter(savePath);
        IController.TypeOfEditor type = editorType;
        IController.TypeOfEditor single = IController.TypeOfEditor.Single;
        // Every non-single editor starts at 1:1. The branches below may replace that with the
        // view's ratio, 2:3 for Free, or an aspect-derived size.
        if (type != single) {
            applyRatioToParameter(parameter, AspectRatio.OneToOne);
        }
        parameter.setSingleMode(editorType == single);
        if (mergeMode) {
            parameter.setTag("merge");
        }
        updateCutoutScale();
        hideEditingViews();
        try {
            parameter.setQuality(saveImageQuality);
            // A single-image save with a transparent background (a PNG picture) is always written
            // as PNG, whatever the configured format is.
            if (transparentBackground && editorType == single) {
                parameter.setFormat(parameter.setFormatByName("PNG"));
            } else {
                parameter.setFormat(parameter.setFormatByName(outputFormat));
            }
            if (editorType == single) {
                ArrayList<Uri> uris = imageUris;
                if (uris != null && uris.get(0) != null) {
                    parameter.setUri(imageUris.get(0));
                    parameter.setKeepOriginal(keepOriginal);
                    parameter.setShowResult(showSaveFragment);
                }
            }
            EditorView view = editorView;
            if (view != null) {
                AspectRatio ratio = view.getRatio();
                IController.TypeOfEditor currentType = editorType;
                if (currentType == IController.TypeOfEditor.Free) {
                    applyRatioToParameter(parameter, AspectRatio.TwoToThree);
                } else if (currentType != IController.TypeOfEditor.Poster && currentType != IController.TypeOfEditor.Splicing) {
                    if (currentType == single) {
                        // The base size from computeOutputSize becomes the longer side. For a
                        // 1080x1440 editor (aspect 0.75) and a base of 1920, the output is
                        // 1440x1920. For a 1600x900 editor (aspect about 1.78), it is 1920x1080.
                        float aspect = editorView.getEditorWidth() * 1.0F / editorView.getEditorHeight();
                        int width = SizeUtils.computeOutputSize(outputHeight, outputMaxSide, sizeLevel, autoSize,
                                showSaveFragment, outputSizeType);
                        int height;
                        if (aspect >= 1.0F) {
                            height = (int) (width / aspect);
                        } else {
                            height = width;
                            width = (int) (width * aspect);
                        }
                        SingleImageLayer layer = this.selectedLayer;
                        if (layer != null) {
                            layer.setSingleSize(width, height);
                        }
                        parameter.setCustomSize(width, height);
                    } else {
                        applyRatioToParameter(parameter, ratio == null ? AspectRatio.OneToOne : ratio);
                    }
                } else {
                    // Poster and splicing fix the shorter side at maxSize. With maxSize 1920, a
                    // landscape editor of aspect 2 saves at 3840x1920, and a portrait one of
                    // aspect 0.5 saves at 1920x3840.
                    float aspect = editorView.getEditorWidth() * 1.0F / editorView.getEditorHeight();
                    if (aspect >= 1.0F) {
                        int size = maxSize;
                        parameter.setCustomSize((int) (size * aspect), size);
                    } else {
                        if (editorType == IController.TypeOfEditor.Splicing) {
                            // a tall splicing result is limited to the editor's maximum area
                            float maxArea = editorView.getMaxWidth() * editorView.getMaxHeight();
                            int size = maxSize;
                            // The check compares maxSize² divided by the aspect with the editor's
                            // maximum area. At 1920 and aspect 0.25 that is 14,745,600 pixels.
                            // When it is too large, maxSize is reduced in the field itself, so the
                            // smaller size also applies to every later save in this activity.
                            if (size * size / aspect > maxArea) {
                                maxSize = parameter.chooseTargetSize(size, maxArea, aspect);
                                Toast.makeText(this, getResources().getString(R.string.editor_over_max_size_tip),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        int size = maxSize;
                        parameter.setCustomSize(size, (int) (size / aspect));
                    }
                }
            }
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            JsonSerializable serializable = editorConfig;
            if (serializable != null) {
                serializable.serialize(jsonWriter);
            }
            jsonWriter.close();
            String json = stringWriter.toString();
            stringWriter.close();
            Log.d("PhotoEditorActivity", "Save : " + json);
            // Each save creates a fresh MasterEditor. Any earlier one in this field is replaced,
            // not reused.
            layerManager = new MasterEditor(getApplication(), this);
            FinalBitmapProvider config = new FinalBitmapProvider(parameter);
            config.setSize(editorView.getMaxWidth(), editorView.getMaxHeight());
            config.setEditorView(layerManager);
            TaskItem task = new TaskItem(json, parameter, saveCallback, layerManager, config);
            task.setSaveListener(saveCallback);
            runTask(task);
        } catch (IOException e) {
        }
    }


    public final void updateCutoutScale() {
        EditorView view = editorView;
        if (view != null && view.getRatio() == null && brushTool != null && freeBackgroundLayer != null) {
            Pair<Integer, Integer> size = PhotoParameter.PhotoSize.P1920.convert(AspectRatio.OneToOne);
            // This uses the larger of the two ratios, so the 1:1 P1920 size is covered in both
            // width and height. It runs only when the view has no ratio and both the cutout layer
            // and the free background exist.
            float scale = Math.max(size.first * 1.0F / editorView.getEditorWidth(),
                    size.second * 1.0F / editorView.getEditorHeight());
            brushTool.setScale(scale);
        }
    }


    public void setClipEnabled(boolean clip) {
        editorContainer.setClipToPadding(!clip);
        editorContainer.setClipChildren(!clip);
    }


    public final void addImageElement(Uri uri) {
        // A picture is added to the selected PictureLayer when there is one. Otherwise a new layer
        // is added to the group first. Each element starts as an imageSize square.
        ElementEffect selected = editorConfig.selectedLayer;
        if (selected instanceof PictureLayer) {
            ElementLayer layer = (PictureLayer) selected;
            PictureElement element = new PictureElement(imageSize, imageSize, layer);
            layer.addElement(element);
            element.setUri(uri);
            // Elements switch to free mode whenever a free background layer exists.
            element.setFreeMode(freeBackgroundLayer != null);
            layer.attachListener(layerListener);
        } else {
            ElementLayer<PictureElement, Void> layer = new PictureLayer(this, editorConfig);
            layer.attachListener(layerListener);
            editorConfig.getLayerStack().add(layer);
            PictureElement element = new PictureElement(imageSize, imageSize, layer);
            layer.addElement(element);
            element.setUri(uri);
            element.setFreeMode(freeBackgroundLayer != null);
        }
    }


    public final void createCutoutFragment() {
        MasterEditor config = editorConfig;
        if (config != null && editorConfig != null && brushTool == null) {
            CollageSizeController controller = new CollageSizeController(this, config);
            brushTool = controller;
            if (editorStyle == IController.TypeStyle.DEFAULT) {
                controller.setBackgroundResource(R.color.editor_cutout_bg_black);
            } else {
                controller.setBackgroundResource(R.drawable.editor_cutout_bg);
            }
            if (keepTransparent) {
                // Transparent mode turns custom size off, and opaque mode turns it on. Both start
                // with canvas width -1.
                brushTool.setCustomSize(false);
                brushTool.setCanvasWidth(-1);
                brushTool.setTransparent(keepTransparent);
            } else {
                brushTool.setTransparent(false);
                brushTool.setCustomSize(true);
                brushTool.setCanvasWidth(-1);
            }
            // Index 0 is selected only when the group accepted the new layer. The brushTool ==
            // null check above means this runs at most once.
            if (editorConfig.getLayerStack().add(brushTool)) {
                editorConfig.getLayerStack().select(0);
            }
        }
    }


    public void onTextSizeChanged(float size) {
        CategoryNewTextFragment fragment = this.textFragment;
        if (fragment != null) {
            fragment.resetTransparency((int) size);
        }
    }


    public final void loadCollage(String layoutName, int width, int height, CollageItem<app.layers.collage.ShapeCell> template) {
        CollageLayer layer = collageController;
        EffectProcessor task;
        if (layer != null) {
            FrameLayout container = editorContainer;
            if (container != null) {
                layer.setViewSize(container.getWidth(), editorContainer.getHeight());
            }
            collageController.setEditing(false);
            collageController.setLayoutName(layoutName);
            collageController.setMode(1);
            collageController.updateShape(template);
            task = collageController.createPreviewPipe();
        } else {
            // The callback is set and the layer added to the group only on first creation. Later
            // loads reconfigure the same layer, so the group never holds two collage layers.
            CollageLayer newLayer = collageController = new CollageLayer(this, editorConfig);
            FrameLayout container = editorContainer;
            if (container != null) {
                newLayer.setViewSize(container.getWidth(), editorContainer.getHeight());
            }
            collageController.setEditing(false);
            collageController.setLayoutName(layoutName);
            collageController.setMode(1);
            collageController.updateShape(template);
            collageController.setCallback(touchListener);
            task = collageController.createPreviewPipe();
            editorConfig.getLayerStack().add(collageController);
        }
        if (task != null) {
            runTask(task);
        }
    }


    public void createImageBackgroundLayer() {
        MasterEditor config = editorConfig;
        if (config != null && editorConfig != null && imageBackgroundLayer == null) {
            (imageBackgroundLayer = new ImageBackgroundLayer(this, config)).setActive(true);
            imageBackgroundLayer.setBackgroundColor(-1);
            ArrayList<Uri> uris = imageUris;
            // imageUris must be non-empty here. get(0) on an empty list throws.
            if (uris != null && uris.get(0) != null) {
                imageBackgroundLayer.setImagePath(imageUris.get(0).toString());
            }
            // The layer is selected at index 1 only if the group accepted it.
            if (editorConfig.getLayerStack().add(imageBackgroundLayer)) {
                editorConfig.getLayerStack().select(1);
            }
        }
    }


    public final void loadSplicing(String layoutName, int width, int height, splicing.SplicingShape template) {
        TextEditor editor = canvasController;
        EffectProcessor task;
        if (editor != null) {
            FrameLayout container = editorContainer;
            if (container != null) {
                editor.setViewSize(container.getWidth(), editorContainer.getHeight());
            }
            canvasController.setEditing(false);
            canvasController.setLayoutName(layoutName);
            canvasController.setMode(1);
            canvasController.setTemplate(template);
            task = canvasController.createTask(layoutName);
        } else {
            // The maximum size, position callback and group membership are set only when the
            // splicing layer is first created. Later loads reuse it.
            TextEditor newEditor = canvasController = new TextEditor(this, editorConfig);
            FrameLayout container = editorContainer;
            if (container != null) {
                newEditor.setViewSize(container.getWidth(), editorContainer.getHeight());
            }
            canvasController.setMaxSize(editorView.getMaxWidth(), editorView.getMaxHeight());
            canvasController.setEditing(false);
            canvasController.setLayoutName(layoutName);
            canvasController.setMode(1);
            canvasController.setTemplate(template);
            canvasController.setPositionCallback(touchListener);
            task = canvasController.createTask(layoutName);
            editorConfig.getLayerStack().add(canvasController);
        }
        if (task != null) {
            runTask(task);
        }
    }


    public void createSplicingBackgroundLayer() {
        MasterEditor config = editorConfig;
        if (config != null && editorConfig != null && cropper == null) {
            (cropper = new SplicingBackgroundLayer(this, config)).setShowColor(true);
            cropper.setColor(-1);
            ArrayList<Uri> uris = imageUris;
            if (uris != null) {
                cropper.setImageSize(uris.size());
            }
            if (editorConfig.getLayerStack().add(cropper)) {
                editorConfig.getLayerStack().select(1);
            }
        }
    }


    @Override
    public void onStickerClick(Sticker sticker, int position) {
        addSticker(new StickerItem(sticker), position);
    }

    /** A new sticker layer holding the item at the given position. */
    public final void addSticker(StickerItem item, int position) {
        StickerLayer layer = new StickerLayer(this, editorConfig);
        if (editorType == IController.TypeOfEditor.Splicing) {
            // place the sticker inside the currently visible part of the splicing
            float x = editorView.getEditorWidth() / 3;
            float y = scrollView.getScrollY() + x;
            layer.setLayered(false);
            layer.setOffset(x, y);
        }
        // The returned task is null when there is nothing to load. Only a non-null task is run.
        StickerDrawableTask task = layer.addSticker(item, freeBackgroundLayer != null, position);
        editorConfig.getLayerStack().add(layer);
        layer.applyStyle(stickerPanel);
        layer.setListener(layerSelectionListener);
        layer.attachListener(layerListener);
        hasChanges = true;
        if (task != null) {
            runTask(task);
        }
        previewImage.setVisibility(View.GONE);
        // A zoomed editor is reset to normal scale, and gestures are disabled after a sticker is
        // added.
        if (gestureLayout.isScaled()) {
            gestureLayout.resetScale();
            gestureLayout.setCanOperate(false);
        }
    }


    public final void addTextElement(Editable editable) {
        // Empty text returns before any layer is created, so no empty text layer is left in the
        // group.
        if (TextUtils.isEmpty(editable)) {
            return;
        }
        TextLayer layer = new TextLayer(this, editorConfig);
        layer.attachListener(layerListener);
        editorConfig.getLayerStack().add(layer);
        editorConfig.selectedLayer = layer;
        TextElement element = new TextElement(layer);
        element.setFreeMode(freeBackgroundLayer != null);
        element.setCallback(this);
        if (!TextUtils.isEmpty(editable)) {
            element.append(editable);
            layer.setEditing(true);
            layer.addText(element);
            previewImage.setVisibility(View.VISIBLE);
        }
    }


    public final void updateBottomMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomBar3.getLayoutParams();
        int margin = bottomMargin;
        // Zero or negative margins are stored as 0.
        if (margin <= 0) {
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = margin;
        }
        bottomBar3.setLayoutParams(layoutParams);
        // The root layout is revealed only when it was GONE and a positive margin exists. It is
        // also made fully opaque at that point.
        if (rootLayout3.getVisibility() == View.GONE && bottomMargin > 0) {
            rootLayout3.setAlpha(1.0F);
            rootLayout3.setVisibility(View.VISIBLE);
        }
    }

    public RecyclerView historyList;

    public FreeEffectSplicingLayer adjustManager;

    public String currentPath;

    public MainLayer mainPanel;

    public PosterLayer lightTool;

    public Fragment activeFragmentHolder;

    public IndexListener adjustmentController;

    public AppCompatImageView previewImage3;

    public boolean adDisplayed = false;

    public boolean fragmentTransitioning = false;

    public int themeForegroundColor = -16777216;

    public boolean isAutoFit = false;


    /**
     * Copying the current params keeps any other fields, and only gravity and size are replaced.
     * resetEditorState undoes this with centered wrap-content.
     */
    public final void fillEditorLayout() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(editorView.getLayoutParams());
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        editorView.setLayoutParams(lp);
    }


    // Leaves the editor, asking for confirmation first when required, and shows an ad on the way out
    public final void exitWithAd() {
        // When isAutoFit is set, leaving waits for a confirmation dialog.
        if (isAutoFit) {
            ExitConfirmDialog dialog = new ExitConfirmDialog(this, "");
            dialog.setOnDiscardListener(new ExitConfirmDialog.OnDiscardListener() {
                @Override
                public void onDiscard() {
                    // If this returns false, the result is set and the activity finishes right
                    // here. Otherwise onAdDismissedFullScreenContent does it once the ad closes.
                    if (!AdsHelper.getInstance(getApplication()).showFullScreenAd(PhotoEditorActivity.this, "", true, new adcallback.ActionCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Intent intent = new Intent();
                            intent.putExtra("key_go_home", false);
                            intent.putExtra("key_go_home_type", "onBackPressed");
                            setResult(RESULT_OK, intent);
                            // The ad can close after the activity has already begun finishing or
                            // been destroyed, and then the dialog is left alone.
                            if (!isFinishing() && !isDestroyed()) {
                                dialog.dismiss();
                                finish();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                        }
                    })) {
                        Intent intent = new Intent();
                        intent.putExtra("key_go_home", false);
                        intent.putExtra("key_go_home_type", "onBackPressed");
                        setResult(RESULT_OK, intent);
                        if (!isFinishing() && !isDestroyed()) {
                            dialog.dismiss();
                            finish();
                        }
                    }
                }
            });
            dialog.show();
        } else {
            // This uses the same result as the dialog path but has no dialog to dismiss and no
            // finishing check.
            if (!AdsHelper.getInstance(getApplication()).showFullScreenAd(this, "", true, new adcallback.ActionCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Intent intent = new Intent();
                    intent.putExtra("key_go_home", false);
                    intent.putExtra("key_go_home_type", "onBackPressed");
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {

                }
            })) {
                Intent intent = new Intent();
                intent.putExtra("key_go_home", false);
                intent.putExtra("key_go_home_type", "onBackPressed");
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    /**
     * Undo and redo appear only with more than one history step. The compare button follows
     * compareShown, which this method reads but does not recompute.
     */
    public final void updateHistoryButtons() {
        boolean enabled = (historySteps != null) && (historySteps.getStepCount() > 1);
        if (enabled) {
            redoButton.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
        } else {
            redoButton.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
        }

        if (compareShown) {
            previewImage.setVisibility(View.VISIBLE);
        } else {
            previewImage.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackgroundPicked(Background background) {
        // Nothing happens until editorConfig exists, because a new CollageSizeController is built
        // from it.
        if (editorConfig == null) return;
        BackgroundDrawableLoader listener;
        if (brushTool != null) {
            brushTool.setEditing(false);
            listener = brushTool.applyBackground(background);
        } else {
            // The controller is created on the first pick, or again after resetEditorState has
            // nulled it.
            brushTool = new CollageSizeController(this, editorConfig);
            brushTool.setEditing(false);
            listener = brushTool.applyBackground(background);
            // The current index moves to 1 only when the layer was actually added.
            if (layerManager2.add(brushTool)) {
                editorConfig.selectLayer(1);
            }
        }

        // A null effect from applyBackground leaves the current listener unchanged.
        if (listener != null) {
            setListener(listener);
        }
    }


    /**
     * This recomputes compareShown from the step count and then sets the undo, redo and compare
     * buttons to match.
     */
    public final void updateHistoryVisibility() {
        this.compareShown = (historySteps != null && historySteps.getStepCount() > 1);
        if (compareShown) {
            redoButton.setVisibility(View.VISIBLE);
            undoButton.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
        } else {
            redoButton.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
        }
    }


    /**
     * The photo size is read before the size is overwritten, so the ratio is applied to the
     * previous size. With no photo size, the parameter stays at maxSize by maxSize, for example
     * 1920 by 1920.
     */
    public final void applyRatioToParameter(PhotoParameter parameter, AspectRatio ratio) {
        PhotoParameter.PhotoSize photoSize = parameter.selectPhotoSize(maxSize);
        parameter.setCustomSize(maxSize, maxSize);
        if (photoSize != null) {
            Pair<Integer, Integer> size = photoSize.convert(ratio);
            parameter.setCustomSize(size.first, size.second);
        }
    }


    /**
     * Only these panels change the editor's panel-showing state, and all other fragments leave it
     * untouched.
     */
    public void updateEditorScale(Fragment fragment, boolean isShow) {
        if (fragment instanceof CategoryDualExposureFragment
                || fragment instanceof BrushFragment
                || fragment instanceof CategoryNewTextFragment
                || fragment instanceof StickerShopFragment
                || fragment instanceof CategoryMosaicFragment
        ) {
            editorView.setPanelShowing(isShow);
        }

    }


    @Override
    public void addLayers(List<HistoryItem> layers, boolean saveHistory) {
        // A null or empty list, or no processing service, makes this call do nothing.
        if (layers != null && layers.size() > 0 && processingService != null) {
            if (curvesView != null && curvesView.getVisibility() == View.VISIBLE) {
                curvesView.setVisibility(View.GONE);
            }
            if (historySteps != null && saveHistory) {
                HistoryRecord stack = historySteps.getCurrentStep();
                if (stack != null) {
                    List<FilterParams> currentList = historySteps.getLayers();
                    ElementListProvider maskManager = getMaskManager();
                    if (maskManager != null) {
                        setSourceItems(maskManager.getFilteredElements(currentList, new FlipState(false, true, false)));
                    }
                }
            }
            // This method only ever sets compareShown to true, while updateHistoryVisibility
            // recomputes it both ways.
            if (this.historySteps.getStepCount() > 1) {
                this.compareShown = true;
            }
            previewImage.setVisibility(compareShown ? View.VISIBLE : View.GONE);
        }
    }


    public final void applyThemeMode(String value, boolean force) {
        // Only the night-mode bits of uiMode are kept. They are compared with appliedNightMode, which
        // holds the bits last applied, so an unchanged mode is skipped unless forced.
        int current = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (!force && current == appliedNightMode) return;
        // An empty value changes nothing and leaves appliedNightMode as it was, so the next call
        // retries.
        if (!TextUtils.isEmpty(value)) {
            // When following the system, night mode selects the dark style
            if (followSystem) {
                if (current == Configuration.UI_MODE_NIGHT_YES) {
                    value = "default";
                } else {
                    value = "white";
                }
            }
            PhotoEditorLauncher.setEditorStyle(value);
            if ("white".equals(value)) {
                editorStyle = IController.TypeStyle.WHITE;
                themeForegroundColor = getResources().getColor(ColorIds.editor_white_mode_color);
                themeBackgroundColor = getResources().getColor(ColorIds.editor_white);
            } else {
                editorStyle = IController.TypeStyle.DEFAULT;
                themeForegroundColor = getResources().getColor(ColorIds.editor_colorBackground);
                themeBackgroundColor = getResources().getColor(ColorIds.editor_colorPrimary);
            }

            // On a forced call the colors are only computed, and the caller must apply them with
            // applyToolbarColors.
            if (!force) {
                applyToolbarColors();
            }
            appliedNightMode = current;
        }
    }


    public final void updateCanvasScale() {
        // Scaling is applied only when the editor has no fixed ratio and both brushTool and
        // adjustmentState exist.
        if (editorView != null && editorView.getRatio() == null) {
            if (brushTool != null) {
                if (adjustmentState != null) {
                    float longSide = Math.max(editorView.getEditorWidth(), editorView.getEditorHeight());
                    // The scale is canvasSize over the editor's longer side, so a 1920 canvas on a
                    // 960 by 640 editor gives 2.0. longSide is a float, so the division does not
                    // truncate.
                    brushTool.setScale(canvasSize / longSide);
                }
            }
        }
    }


    @Override
    public void onStopTrackingTouch(IndicatorSeekBar progress) {
        if (coverFragment != null) {
            coverFragment.onOpacityChanged(progress.getProgress());
        }
    }


    /**
     * In splicing mode the editor keeps its layout params, and all other modes go back to centered
     * wrap-content.
     */
    public final void resetEditorState() {
        if (!"splicing".equals(editMode)) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(editorView.getLayoutParams());
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            editorView.setLayoutParams(layoutParams);
        }
        currentPath = null;
        autoSize = true;
        // After the manager is cleared every layer reference is nulled, so the next use rebuilds
        // them from scratch.
        layerManager2.clear();
        lightTool = null;
        posterBackgroundLayer = null;
        freeBackgroundLayer = null;
        mainPanel = null;
        brushTool = null;
        adjustManager = null;
        collageController = null;
        cropper = null;
        splicingController = null;
        canvasController = null;
    }


    /**
     * Only each step's history is cleared and the steps themselves remain. imageUris must be
     * non-null whenever a processing service is present.
     */
    public final void clearEditSteps() {
        if (processingService != null) {
            PipeContext pipeContext = processingService.getEngine();
            for (Uri uri : imageUris) {
                EffectStack step = pipeContext.getStack(uri);
                if (step != null) {
                    if (step.getItems() != null) {
                        step.getItems().clear();
                    }
                }
            }
        }
    }


    /**
     * In the non-default style, themeForegroundColor tints foreground text and icons while
     * themeBackgroundColor fills backgrounds.
     */
    public final void applyToolbarColors() {
        if (IController.TypeStyle.DEFAULT != editorStyle) {
            int color = getResources().getColor(ColorIds.editor_black_five);
            toolbar.setTitleTextColor(themeForegroundColor);
            actionImage.setColorFilter(themeForegroundColor);
            rootLayout.setBackgroundColor(themeBackgroundColor);
            toolbar.setBackgroundColor(themeBackgroundColor);
            editorContainer.setBackgroundColor(color);
            fadeContainer.setBackgroundColor(themeBackgroundColor);
            compareContainer.setBackgroundColor(color);
            bottomContainer2.setBackgroundColor(themeBackgroundColor);
            bottomContainer.setBackgroundColor(themeBackgroundColor);
            titleText.setTextColor(themeForegroundColor);
            bottomBarContainer.setBackgroundColor(themeBackgroundColor);
            rootLayout2.setBackgroundColor(themeBackgroundColor);
            bottomBar3.setBackgroundColor(themeBackgroundColor);
            previewImage3.setColorFilter(themeForegroundColor);
            backgroundImage.setColorFilter(themeForegroundColor);
            textInput.setHintTextColor(getResources().getColor(ColorIds.editor_black_ten));
            textInput.setTextColor(themeForegroundColor);

            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(themeForegroundColor, PorterDuff.Mode.SRC_ATOP);
            }
            if (toolbar.getMenu() != null) {
                for (int i = 0; i < toolbar.getMenu().size(); i++) {
                    // The menu is fetched again on each pass, and missing items or icons are
                    // skipped.
                    Menu menu = toolbar.getMenu();
                    if (menu != null && menu.getItem(i) != null) {
                        Drawable drawable = menu.getItem(i).getIcon();
                        if (drawable != null) {
                            drawable.setColorFilter(themeForegroundColor, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            }
            previewImage.setImageResource(EditorDrawable.ic_contrast_white);
            redoButton.setImageResource(DrawableRes.editor_btn_redo_white);
            undoButton.setImageResource(DrawableRes.editor_btn_undo_white);
        } else {
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.clearColorFilter();
            }
            if (toolbar.getMenu() != null) {
                for (int i = 0; i < toolbar.getMenu().size(); i++) {
                    Menu menu = toolbar.getMenu();
                    if (menu != null && menu.getItem(i) != null) {
                        Drawable drawable = menu.getItem(i).getIcon();
                        if (drawable != null) {
                            drawable.clearColorFilter();
                        }
                    }
                }
            }
        }

    }


    @Override
    public void onLayerChanged(int index) {
        if (adjustmentController != null) {
            adjustmentController.onIndexChanged(index);
        }
    }


    public void onFragmentDetached(Fragment fragment) {

        // Scaling is always re-enabled. In single-image mode, gestures stay off while a locked
        // layer exists.
        editorView.setCanScale(true);
        if (editorType == IController.TypeOfEditor.Single) {
            if (hasLockedLayer()) {
                gestureLayout.setCanOperate(false);
            } else {
                gestureLayout.setCanOperate(true);
            }
        }

        if (compareShown) {
            previewImage.setVisibility(View.VISIBLE);
        }

        // All three references to the active panel are cleared together.
        shownPanel = null;
        currentFragment = null;
        activeFragmentHolder = null;


        animateToolbar(true);

        // This flag is cleared at once, before the slide-out and fragment removal have finished.
        fragmentTransitioning = false;

        // Slide the panel out, remove the fragment, then slide the bottom bar back in
        ValueAnimator animator = ValueAnimator.ofFloat(0f, bottomPanel.getHeight() * 1f);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                getTopContainer(PhotoEditorActivity.this).setTranslationY(value);

                if (value == getTopContainer(PhotoEditorActivity.this).getHeight() * 1f) {

                    final FragmentTransaction fragmentTransaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commitAllowingStateLoss();

                    ValueAnimator animator = ValueAnimator.ofFloat(getBottomContainer2(PhotoEditorActivity.this).getHeight() * 1f, 0f);
                    // The duration in milliseconds equals the bar's height in pixels, so a 150 px
                    // bar slides back in 150 ms.
                    animator.setDuration(getBottomContainer2(PhotoEditorActivity.this).getHeight());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            getBottomContainer2(PhotoEditorActivity.this).setTranslationY(value);
                            if (value == 0f) {

                                // Processing is switched back on only once the bottom bar is fully
                                // back in place, at translation 0.
                                setProcessing(PhotoEditorActivity.this, true);

                            }
                        }
                    });
                    animator.start();
                }
            }
        });
        animator.start();

        // The history buttons update immediately rather than after the animations.
        updateHistoryButtons();


    }

    public com.fenvaro.lib.photos.editor.layers.elements.EditorElement editingElement;

    public FrameLayout bannerLayout;

    public app.editor.config.ItemList<splicing.SplicingShape> elementList;

    public PosterLayer templateLayer;

    public FreeEffectSplicingLayer freeLayer;

    public ImageView overlayImage;

    public ImageView bottomImageView;

    public ElementEditListener elementEditListener;

    public boolean isEdited = false;

    public boolean textAdded = false;

    public boolean isTextEditing = false;

    public boolean collageTextDismissed = false;

    public int maxDimension = 1080;

    public boolean keepTransparency = true;


    @SuppressLint("ClickableViewAccessibility")
    public final void initListeners() {
        if (!adDisplayed) {
            AdsHelper.getInstance(getApplication()).loadBannerAd(this, adContainer, "", -1, false, new adcallback.AdListener() {
                @Override
                public void onAdLoaded(admodel.AdItem adItem) {
                    // Runs only when no ad has been shown yet. The tool container's params are
                    // changed to reference the banner and then set again, because changing them in
                    // place does not re-lay out the view. The top margin is then recomputed.
                    PhotoEditorActivity.getBannerLayout(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) PhotoEditorActivity.getToolContainer(PhotoEditorActivity.this)
                            .getLayoutParams();
                    layoutParams.topToBottom = EditorResourceIds.editor_bannerAd;
                    PhotoEditorActivity.getToolContainer(PhotoEditorActivity.this).setLayoutParams(layoutParams);
                    PhotoEditorActivity.adjustTopMargin(PhotoEditorActivity.this);
                }

                @Override
                public void onAdFailedToLoad(String message) {
                    Log.e("PhotoEditorActivity", "clickListener =" + message);
                }
            });
        }
        // Pressing shows the original image, releasing restores the edited one
        previewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int actionMasked = event.getActionMasked();
                // Only ACTION_DOWN (0) and ACTION_UP (1) are acted on. Moves fall through, and
                // returning true keeps this view receiving the rest of the gesture so the release
                // arrives.
                if (actionMasked != 0) {
                    if (actionMasked == 1) {
                        if (PhotoEditorActivity.getAdjustmentState(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.setPreviewing(PhotoEditorActivity.this, false);
                            PhotoEditorActivity.getAdjustmentState(PhotoEditorActivity.this).loadImageFromSource();
                        }
                        if (PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this) != null) {
                            app.layers.CollageLayer collage = PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this);
                            PhotoEditorActivity activity = PhotoEditorActivity.this;
                            // The mask manager is passed to each layer's restore so masks are
                            // redrawn along with the edits.
                            collage.applyHistory(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                        }
                        if (PhotoEditorActivity.getFreeLayer(PhotoEditorActivity.this) != null) {
                            FreeEffectSplicingLayer free = PhotoEditorActivity.getFreeLayer(PhotoEditorActivity.this);
                            PhotoEditorActivity activity = PhotoEditorActivity.this;
                            free.restoreSteps(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                        }
                        if (PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this) != null) {
                            SplicingLayer grid = PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this);
                            PhotoEditorActivity activity = PhotoEditorActivity.this;
                            grid.redoStep(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                        }
                        if (PhotoEditorActivity.getTemplateLayer(PhotoEditorActivity.this) != null) {
                            PosterLayer template = PhotoEditorActivity.getTemplateLayer(PhotoEditorActivity.this);
                            PhotoEditorActivity activity = PhotoEditorActivity.this;
                            template.applyHistoryStep(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                        }
                        // The flags set on press are cleared here, and the busy state is kept only
                        // when snapping is off.
                        PhotoEditorActivity.setSaving(PhotoEditorActivity.this, false);
                        if (!PhotoEditorActivity.isSnapEnabled(PhotoEditorActivity.this)) {
                            PhotoEditorActivity.setBusy(PhotoEditorActivity.this, true);
                        } else {
                            PhotoEditorActivity.setBusy(PhotoEditorActivity.this, false);
                        }
                        PhotoEditorActivity.setShowingSplash(PhotoEditorActivity.this, false);
                        PhotoEditorActivity.setPendingLayer(PhotoEditorActivity.this, null);
                    }
                } else {
                    if (PhotoEditorActivity.getFreeLayer(PhotoEditorActivity.this) != null) {
                        FreeEffectSplicingLayer free = PhotoEditorActivity.getFreeLayer(PhotoEditorActivity.this);
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        free.clearSteps(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                    }
                    if (PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this) != null) {
                        SplicingLayer grid = PhotoEditorActivity.getSplicingLayer(PhotoEditorActivity.this);
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        grid.undoStep(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                    }
                    if (PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this) != null) {
                        app.layers.CollageLayer collage = PhotoEditorActivity.getCollageLayer(PhotoEditorActivity.this);
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        collage.applyPipe(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                    }
                    if (PhotoEditorActivity.getTemplateLayer(PhotoEditorActivity.this) != null) {
                        PosterLayer template = PhotoEditorActivity.getTemplateLayer(PhotoEditorActivity.this);
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        template.applyEmptyHistory(activity, PhotoEditorActivity.getHistorySteps(activity), PhotoEditorActivity.this.getMaskManager());
                    }
                    if (PhotoEditorActivity.getAdjustmentState(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.setPreviewing(PhotoEditorActivity.this, true);
                        PhotoEditorActivity.getAdjustmentState(PhotoEditorActivity.this).restoreImage();
                    }
                    // The comparing and splash flags stay set until the finger is lifted.
                    PhotoEditorActivity.setSaving(PhotoEditorActivity.this, true);
                    PhotoEditorActivity.setBusy(PhotoEditorActivity.this, true);
                    PhotoEditorActivity.setShowingSplash(PhotoEditorActivity.this, true);
                }
                return true;
            }
        });
        // Track the visible window height to follow the soft keyboard
        textInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                PhotoEditorActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                // The first layout pass only records a baseline height. Unchanged heights return
                // early. While the colour panel exists the stored height is not updated, so the
                // next change is measured from the height seen before the panel opened.
                if (PhotoEditorActivity.getLastVisibleHeight(PhotoEditorActivity.this) == 0) {
                    PhotoEditorActivity.setLastVisibleHeight(PhotoEditorActivity.this, height);
                    return;
                }
                if (PhotoEditorActivity.getLastVisibleHeight(PhotoEditorActivity.this) == height) {
                    return;
                }
                if (PhotoEditorActivity.getColorPanel(PhotoEditorActivity.this) != null) {
                    return;
                }
                // A positive difference means the visible area shrank, as when the keyboard opens.
                // Example with a baseline of 2000: a frame of 1200 gives 800, used as is only
                // while the input panel is open and 0 otherwise. Closing the keyboard (1200 back
                // to 2000) gives -800. Without a navigation bar and with the panel open, the
                // offset is a fixed 50 either way.
                int heightDiff = PhotoEditorActivity.getLastVisibleHeight(PhotoEditorActivity.this) - height;
                PhotoEditorActivity.setLastVisibleHeight(PhotoEditorActivity.this, height);
                boolean panelOpen = PhotoEditorActivity.isInputPanelOpen(PhotoEditorActivity.this);
                int offset = heightDiff > 0 && !panelOpen ? 0 : heightDiff;
                // Passing the offset to updateInputPanel is what moves the text input above the
                // keyboard.
                int inputOffset = !app.editor.config.EditorConfig.DeviceUtils.INSTANCE.hasNavigationBar(PhotoEditorActivity.this) && panelOpen ? 50 : offset;
                PhotoEditorActivity.setInputOffset(PhotoEditorActivity.this, inputOffset);
                PhotoEditorActivity.updateInputPanel(PhotoEditorActivity.this);
            }
        });
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Update character count display
                if (PhotoEditorActivity.getCountText(PhotoEditorActivity.this) != null && editable != null) {
                    // With input type 3 only letters and digits are kept
                    if (PhotoEditorActivity.getMaskEditor(PhotoEditorActivity.this) != null
                            && PhotoEditorActivity.getMaskEditor(PhotoEditorActivity.this).getInputType() == 3) {
                        String originalText = PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).getText().toString();
                        String cleanedText = Pattern.compile("[^a-zA-Z0-9]").matcher(originalText).replaceAll("").trim();
                        // setText re-enters this watcher. On that pass the text is already clean,
                        // so the equality check is what stops the recursion. The caret is moved to
                        // the end because setText resets the selection.
                        if (!originalText.equals(cleanedText)) {
                            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setText(cleanedText);
                            PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setSelection(cleanedText.length());
                        }
                    }
                    // Stays 0 when neither a poster layer nor a splicing controller exists. A
                    // poster layer takes priority over the splicing controller.
                    int maxLength = 0;
                    if (PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this) != null) {
                        maxLength = PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).getMaxTextLength();
                    } else if (PhotoEditorActivity.getSplicingController(PhotoEditorActivity.this) != null) {
                        maxLength = PhotoEditorActivity.getSplicingController(PhotoEditorActivity.this).getMaxTextLength();
                    }
                    PhotoEditorActivity.getCountText(PhotoEditorActivity.this).setText(editable.length() + "/" + maxLength);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
        textInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is the IME "done" action
                if (actionId == 6) {
                    // The input panel is hidden and the keyboard dismissed before the text goes to
                    // the layer. Clearing the field afterwards runs the text watcher again with
                    // empty text. Editor types other than Poster and Splicing are left untouched.
                    if (PhotoEditorActivity.getEditorType(PhotoEditorActivity.this) == IController.TypeOfEditor.Poster) {
                        PhotoEditorActivity.getInputLayout(PhotoEditorActivity.this).setAlpha(0.0F);
                        PhotoEditorActivity.getInputLayout(PhotoEditorActivity.this).setVisibility(View.GONE);
                        PhotoEditorActivity.getInputMethodManager(PhotoEditorActivity.this)
                                .hideSoftInputFromWindow(PhotoEditorActivity.getTextInput(PhotoEditorActivity.this)
                                .getWindowToken(), 0);
                        Editable editable = PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).getText();
                        if (PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.getPosterLayer(PhotoEditorActivity.this).setText(editable.toString());
                        }
                        PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setText("");
                    } else if (PhotoEditorActivity.getEditorType(PhotoEditorActivity.this) == IController.TypeOfEditor.Splicing) {
                        PhotoEditorActivity.getInputLayout(PhotoEditorActivity.this).setAlpha(0.0F);
                        PhotoEditorActivity.getInputLayout(PhotoEditorActivity.this).setVisibility(View.GONE);
                        PhotoEditorActivity.getInputMethodManager(PhotoEditorActivity.this)
                                .hideSoftInputFromWindow(PhotoEditorActivity.getTextInput(PhotoEditorActivity.this)
                                .getWindowToken(), 0);
                        Editable editable = PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).getText();
                        if (PhotoEditorActivity.getSplicingController(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.getSplicingController(PhotoEditorActivity.this).setText(editable.toString());
                        }
                        PhotoEditorActivity.getTextInput(PhotoEditorActivity.this).setText("");
                    }
                }
                // Returning false leaves the IME action to the default handling as well.
                return false;
            }
        });
        scrollView.setOnScrollChangedListener(new EditorScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Held true for the whole scroll and cleared only in onScrollEnded.
                PhotoEditorActivity.setDialogShown(PhotoEditorActivity.this, true);
                if (PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this) != null
                        && PhotoEditorActivity.getEditorType(PhotoEditorActivity.this) == IController.TypeOfEditor.Splicing
                        && !PhotoEditorActivity.isCoverScrollLocked(PhotoEditorActivity.this)) {
                    PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this).hideWithAnimation(500, false);
                }
                // The lock is cleared after every scroll change, so setting it spares the cover
                // from only the next scroll callback.
                PhotoEditorActivity.setCoverScrollLocked(PhotoEditorActivity.this, false);
            }

            @Override
            public void onScrollEnded() {
                PhotoEditorActivity.setDialogShown(PhotoEditorActivity.this, false);
            }
        });
    }


    public final void updateLayerSize() {
        // No effect unless the current layer is a text layer. Editing is ended, and the element is
        // sized to the adjustment layer's content only when both exist.
        if (editorConfig.selectedLayer instanceof app.layers.TextLayer) {
            app.layers.TextLayer textLayer = (app.layers.TextLayer) editorConfig.selectedLayer;
            textLayer.setEditing(false);
            com.fenvaro.lib.photos.editor.layers.elements.TextElement textElement = textLayer.getSelectedText();
            app.layers.SingleImageLayer adjustmentState = this.adjustmentState;
            if (adjustmentState != null && textElement != null) {
                textElement.setContentSize(adjustmentState.getImageWidth(), this.adjustmentState.getImageHeight());
            }
        }
    }


    @Override
    public void onBackgroundsLoaded(List<editor.background.BackgroundGroup> backgroundGroups) {
        // The loaded flag is written before the database inserts. Groups go in before their items,
        // and an empty list still sets the flag.
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putBoolean("prefs_background_loaded_key", true);
            editor.apply();
        }
        backgrounddata.BackgroundDao dao = new androidx.lifecycle.ViewModelProvider(this).get(backgrounddata.BackgroundViewModel.class).getBackgroundDao();
        dao.insertGroups(backgroundGroups);
        for (editor.background.BackgroundGroup group : backgroundGroups) {
            dao.insertItems(group.getBackgrounds());
        }
    }


    public final void finishElementEdit(com.fenvaro.lib.photos.editor.layers.elements.EditorElement element, boolean isFinished) {
        long interval = System.currentTimeMillis() - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        // Calls more than 50 ms apart start a new tap sequence: text elements count from 1, others
        // from 0, and the committed flag is cleared. Faster calls on a text element add to the
        // count. An interval of exactly 50 ms leaves both the count and the flag as they were.
        if (interval > 50L) {
            if (element instanceof com.fenvaro.lib.photos.editor.layers.elements.TextElement) {
                clickCount = 1;
            } else {
                clickCount = 0;
            }
            isElementCommitted = false;
        } else if (interval < 50L && element instanceof com.fenvaro.lib.photos.editor.layers.elements.TextElement) {
            clickCount++;
        }
        if (isFinished) {
            isElementCommitted = true;
        }
        // Reset on every call, so it is true only right after this call closed the text panel in
        // Collage mode.
        collageTextDismissed = false;
        // Close the text panel when a non-text element is finished or every text element was tapped in a row
        if (isFinished && textFragment != null && element != null && !(element instanceof com.fenvaro.lib.photos.editor.layers.elements.TextElement)
                || textFragment != null && !isElementCommitted && clickCount == countTextLayers() && templateLayer == null) {
            isTextEditing = false;
            removeFragment(textFragment);
            textFragment = null;
            editingElement = null;
            clickCount = 0;
            isElementCommitted = false;
            if (editorType == IController.TypeOfEditor.Collage) {
                collageTextDismissed = true;
            }
        }
        boolean isText = element instanceof com.fenvaro.lib.photos.editor.layers.elements.TextElement;
        // The edited element is released when a non-text element finishes, or when an unfinished,
        // uncommitted text element is the one currently being edited.
        if (!isText && isFinished || !isFinished && isText && !isElementCommitted && element == editingElement) {
            editingElement = null;
        }
    }


    public final void updateSelectedText(Editable editable) {
        imageedit.ElementEffect currentLayer = editorConfig.selectedLayer;
        if (currentLayer instanceof app.layers.TextLayer) {
            app.layers.TextLayer textLayer = (app.layers.TextLayer) currentLayer;
            com.fenvaro.lib.photos.editor.layers.elements.TextElement textElement = textLayer.getSelectedText();
            textLayer.attachListener(layerListener);
            // Content is replaced only when the element's state equals 8. Otherwise the editable
            // is ignored. Clearing first means empty input leaves the element blank.
            if (textElement != null && textElement.getState() == 8) {
                textElement.setFreeMode(adjustManager != null);
                textElement.setText("");
                if (!TextUtils.isEmpty(editable)) {
                    textElement.setText(editable.toString());
                }
            }
        }
    }


    public void onEditDone() {
        // Editing on the current text layer is ended before the listener is told.
        if (editorConfig.selectedLayer instanceof app.layers.TextLayer) {
            ((app.layers.TextLayer) editorConfig.selectedLayer).setEditing(false);
        }
        ElementEditListener elementEditListener = this.elementEditListener;
        if (elementEditListener != null) {
            elementEditListener.onEditDone();
        }
    }


    @Override
    public void setViewSize(int width, int height) {
        app.layers.CollageSizeController controller = collageSizeController;
        // Without a size controller the new size is dropped.
        if (controller != null) {
            controller.setCanvasWidth(width);
            collageSizeController.setCanvasHeight(height);
        }
    }


    public final void addTextElement(Editable editable, TextStyle style) {
        app.layers.TextLayer textLayer = new app.layers.TextLayer(this, editorConfig);
        // The listener is attached to both new and existing text layers before any content
        // changes.
        textLayer.attachListener(layerListener);
        layerManager2.add(textLayer);
        com.fenvaro.lib.photos.editor.layers.elements.TextElement textLayerItem = new com.fenvaro.lib.photos.editor.layers.elements.TextElement(textLayer);
        textLayerItem.setFreeMode(adjustManager != null);
        textLayerItem.setCallback(this);
        // The text layer is added even when the text is empty, but an element is only attached and
        // edited when there is text.
        if (!TextUtils.isEmpty(editable)) {
            textLayerItem.setText(editable.toString());
            textLayerItem.setTextStyle(style);
            if (editorType == IController.TypeOfEditor.Splicing) {
                // In Splicing mode the text is placed relative to the scrolled position. With an
                // editor width of 1080, x is 270 and y is the scroll offset plus 675.
                float xPos = editorView.getEditorWidth() / 4;
                float yPos = scrollView.getScrollY() + 2.5F * xPos;
                textLayer.setEnabled(false);
                textLayer.setOffset(xPos, yPos);
            }
            textLayer.addText(textLayerItem);
            previewImage.setVisibility(View.VISIBLE);
            textAdded = true;
            textLayer.setEditing(true);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With dispatch disabled every touch is consumed here and never reaches any view.
        if (!dispatchEnabled) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            lastTouchTime = System.currentTimeMillis();
            // Only the first release after the dirty flag is set schedules message 3. Removing
            // pending copies first means repeated releases restart the one-second delay instead of
            // queuing several messages.
            if (isDirty && handler != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 1000L);
                isDirty = false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public history.EffectStack loadBitmap(Uri imageUri) {
        ProcessingService processingService = this.processingService;
        if (processingService != null) {
            return processingService.getEngine().getStack(imageUri);
        }
        return null;
    }


    public final void loadCutoutImage(Uri imageUri, int imageWidth, int imageHeight) {
        // The longer side becomes the size limit, for example 800x1200 gives 1200. PNG output is
        // chosen so transparency is kept.
        maxDimension = Math.max(imageWidth, imageHeight);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        outputFormat = "png";
        keepTransparency = true;
        Fragment cutoutFragment = this.cutoutFragment;
        if (cutoutFragment != null && cutoutFragment.isAdded()) {
            this.cutoutFragment.dismiss();
        }
        picker.ImagePicker imagePicker = this.imagePicker;
        if (imagePicker != null) {
            imagePicker.release();
        }
        history.HistoryRecord historyRecord = new history.HistoryRecord();
        historyRecord.setHistoryId(HistorySteps.HistoryIds.CUTOUT);
        historyRecord.setProcessList(new ArrayList<>());
        historyRecord.setOutputWidth(imageWidth);
        historyRecord.setMaxSide(maxDimension);
        historyRecord.setOutputHeight(imageHeight);
        historyRecord.setFilterItem(null);
        historySteps.setParameter(new editor.model.CropParameter());
        // The URI list is emptied so the cutout record refers to exactly this one image.
        imageUris.clear();
        imageUris.add(imageUri);
        historyRecord.setUris(imageUris);
        applyOperation(historyRecord);
        // A fresh record leaves nothing to redo, while the record just applied can be undone.
        redoButton.setEnabled(false);
        undoButton.setEnabled(true);
        redoButton.setVisibility(View.VISIBLE);
        undoButton.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.VISIBLE);
        setSingleImage(imageUri);
        // Crop state is reset on the layer as well as in the history steps, so both start from an
        // empty CropParameter.
        app.layers.SingleImageLayer adjustmentState = this.adjustmentState;
        if (adjustmentState != null) {
            adjustmentState.resetCropRect();
            this.adjustmentState.setNeedsRefit(true);
            this.adjustmentState.onCropStart(new editor.model.CropParameter());
        }
        editorView.requestLayout();
    }


    public final void setTopMargin(View view, int topMargin) {
        // The cast requires the view to sit in a ConstraintLayout. Any other parent's params throw
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }

    public BrushFragment colorPanel;

    public PosterOperateFragment containerView;

    public FrameLayout toolContainer;

    public String intentAction;


    public ElementEffect frameLayer;

    public boolean isImageHidden = false;

    public boolean stateChanged = false;

    public int currentIndex2 = 0;

    public int nextBrushIndex = 0;

    public boolean privateDirectory = false;

    public int pageIndex = 0;

    public boolean isNewMultiple = true;

    public boolean useCutout = false;


    /**
     * Scrolls the editor while a drag comes near its top or bottom edge.
     */
    public final void scrollOnDrag(MotionEvent event) {
        float eventY = event.getRawY();
        int y1 = scrollView.getScrollY();
        // Scrolls up only while the pointer is within 300 px below statusBarHeight and the view is
        // not already at the top. Each event moves by scrollStep pixels in either direction.
        if (eventY < (statusBarHeight + 300) && y1 > 0) {
            scrollView.setScrollY(y1 - scrollStep);
        }
        // Any raw Y below the container's bottom edge scrolls down, with no upper bound on the
        // scroll.
        if (eventY > (editorContainer.getBottom())) {
            scrollView.setScrollY(y1 + scrollStep);

        }
    }


    /**
     * Stretches a view to fill its parent.
     */
    public final void matchParentLayout(View view) {
        // The view's parent must be a FrameLayout, otherwise this cast throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }


    @Override
    public void notifyChanged() {
        if (bottomBarController != null) {
            bottomBarController.pickSingleImage(this, null, 5, 1);
        }
    }


    /** Reads and resolves intent extras into state fields. */
    public final void readIntentExtras() {
        // The editor host and layer manager are created before the intent is checked, so they
        // exist even when there is no intent.
        MasterEditor host = new MasterEditor(this, this);
        editorConfig = host;
        layerManager2 = host.getLayerStack();
        Intent intent = getIntent();
        if (intent != null) {
            imageUris = intent.getParcelableArrayListExtra("extra-image-uris");
            savePath = intent.getStringExtra("key-save-path");
            functionType = intent.getStringExtra("key_function_type");
            intentUri = intent.getStringExtra("key_intent_uri");
            intentFrom = intent.getStringExtra("key_intent_from");
            downloadTipTitle = intent.getStringExtra("key_download_tip_title");
            downloadTipContent = intent.getStringExtra("key_down_load_tip_content");
            jumpAppTitle = intent.getStringExtra("key_jump_app_tip_title");
            jumpAppIcon = intent.getIntExtra("key_jump_app_icon", -1);
            intentAction = intent.getStringExtra("key_intent_action");
            adsEnabled = intent.getBooleanExtra("key_load_ads", true);
            keepExif = intent.getBooleanExtra("key_keep_exif", false);
            privateDirectory = intent.getBooleanExtra("key_private_directory", false);
            imageIndex = intent.getIntExtra("key_select_position", 0);
            currentPath = intent.getStringExtra("key_select_path");
            settingsEnabled = intent.getBooleanExtra("key_show_setting", true);
            transparentBackground = intent.getBooleanExtra("isTransparentBackground", true);
            followSystem = intent.getBooleanExtra("key_follow_system", false);
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            imageFormat = intent.getStringExtra("key_image_format");
            // These defaults are the current field values, so a missing extra keeps the field's
            // initial value.
            goBeauty = intent.getBooleanExtra("key_go_beauty",goBeauty);
            isDomestic = intent.getBooleanExtra("key_is_domestic",isDomestic);
            pendingAction = intent.getIntExtra("keyCategoryFunctionType",-1);
            useCutout = intent.getBooleanExtra("key_use_cutout_lib_cutout",useCutout);
            // autoSize is always true after reading, whatever the intent holds.
            autoSize = true;
            if (TextUtils.isEmpty(downloadTipContent)) {
                downloadTipContent = getResources().getString(EditorStringIds.editor_go_shop_tip);
            }
            adDisplayed = intent.getBooleanExtra("key_remove_promotion", false);
            isBackEnabled = intent.getBooleanExtra("key_is_new_multiple", false);
            // Without a URI list, the intent data becomes the only entry. After this, imageUris is
            // never null when an intent exists, but it may be empty.
            if (imageUris == null) {
                imageUris = new ArrayList<>();
                Uri data = intent.getData();
                if (data != null) {
                    imageUris.add(data);
                }
            }
            // getStringExtra returns null for a missing key, which overwrites the initializer.
            // Empty or missing values are set back to the defaults here.
            if (TextUtils.isEmpty(functionType)) {
                functionType = "photoEditor";
            }
            if (TextUtils.isEmpty(intentUri)) {
                intentUri = PhotoEditorLauncher.appPackage;
            }

            containEraser = intent.getBooleanExtra("key-contain-eraser", false);
            showStyle = intent.getBooleanExtra("key_is_show_style", false);
            defaultStyle = intent.getStringExtra("key_editor_style");
            // The style is defaulted before applyThemeMode, so the theme never receives an empty
            // style.
            if (TextUtils.isEmpty(defaultStyle)) {
                defaultStyle = "default";
            }
            applyThemeMode(defaultStyle, true);
            // No fallback is applied to the next two values, so editMode and exportName stay null
            // when their extras are absent.
            editMode = intent.getStringExtra("key_editor_type");
            exportName = intent.getStringExtra("key_sticker_group_name");
        }
    }


    public final void showSplicingFragment() {
        // A ConcurrentModificationException skips every step after the point where it is thrown,
        // with no error shown.
        try {
            if (editorType == TypeOfEditor.Splicing) {
                scrollView.setCanScroll(false);
            }
            BrushLayer brushLayer = new BrushLayer(this, editorConfig);
            brushLayer.setCallback(this);
            brushLayer.setAutoFit(false);
            brushLayer.setShowLayer(true);
            brushLayer.attachListener(layerListener);
            // Mirroring is on exactly when a collage controller exists.
            brushLayer.setMirrored(collageController != null);
            // nextBrushIndex gives each brush element its own index. It is incremented only after
            // the layer is added.
            brush.BrushElement layerHolder = new brush.BrushElement(brushLayer, nextBrushIndex);
            layerHolder.setSelected(true);
            layerHolder.setOnZoomListener(zoomListener2);
            SingleImageLayer layer = adjustmentState;
            if (layer != null) {
                layerHolder.setBitmap(layer.getCropBitmap(), layer.cropBitmapReady);
            }

            brushLayer.addBrushElement(layerHolder);
            brushLayer.setState(0);
            layerManager2.add(brushLayer);
            editorConfig.selectedLayer = brushLayer;
            // The new layer was appended, so the last index, size - 1, selects it.
            int index = layerManager2.size();
            editorConfig.selectLayer(index - 1);
            nextBrushIndex++;
            colorPanel = BrushFragment.newInstance(containEraser);
            setSaveTask(colorPanel);
            showFragment(currentFragment = colorPanel);
            if (previewImage.getVisibility() == View.VISIBLE) {
                previewImage.setVisibility(View.GONE);
            }
        }catch (ConcurrentModificationException e){
        }

    }


    public final void computeScreenSize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The limit starts as the shorter screen side. Splicing raises it by device level, and the
        // cast truncates: with a 1080 px side, level 2 gives 1620 and level 1 gives 1296. Level 3,
        // the default, keeps 1080.
        maxDimension = Math.min(screenWidth, screenHeight);
        if (editorType == TypeOfEditor.Splicing) {
            if (deviceLevel == 2) {
                maxDimension = (int) (maxDimension * 1.5f);
            } else if (deviceLevel == 1) {
                maxDimension = (int) (maxDimension * 1.2f);
            }
        }
    }


    public final void showCropFragment() {
        if (bottomMenuFragment == null) {
            bottomMenuFragment = new CropFragment();
        }
        if (cropView != null) {
            // A last crop rect of width 1 or less counts as no earlier crop, so the fragment
            // starts from the current crop rect.
            if (cropView.getLastCropRect().width() <= 1) {
                bottomMenuFragment.setBaseRect(cropView.getCropRectF());
            } else {
                bottomMenuFragment.setBaseRect(cropView.getLastCropRect());
            }
            cropView.setSaveImageSize(canvasSize);
        }
        bottomMenuFragment.setCropRatio(cropView.getCropRatio());
        if (adjustmentState != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_image_width", adjustmentState.getImageWidth());
            bundle.putInt("key_image_height", adjustmentState.getImageHeight());
            // This flag tells the crop panel whether a crop step is already in the history.
            bundle.putBoolean("key_has_crop", historySteps.containsStep(HistorySteps.HistoryIds.CROP));
            bottomMenuFragment.setArguments(bundle);
        }

        showFragment(currentFragment = bottomMenuFragment);
        if (previewImage.getVisibility() == View.VISIBLE) {
            // This records that showCropFragment hid the preview, so setFragment restores it only
            // when the crop panel closes.
            isImageHidden = true;
            previewImage.setVisibility(View.GONE);
        }
        setLayersDisplayed(true);
    }


    @Override
    public void selectTab(int tab) {
        if (null != brushTool) {
            String key = brushTool.getBackgroundPath();
            brushTool.setInitialized(false);
            brushTool.setSelectedIndex(tab);
            brushTool.setModified(true);
            BackgroundDrawableLoader loader;
            if (TextUtils.isEmpty(key)) {
                // With no stored background path, the first image URI is used. imageUris must then
                // be non-empty, or get(0) throws IndexOutOfBoundsException.
                Uri uri = imageUris.get(0);
                loader = brushTool.loadFromUri(uri);
            } else {
                loader = brushTool.loadFromPath(key);
            }
            // A null loader means nothing is dispatched.
            if (loader != null) {
                processTask(loader);
            }
        }
    }


    public final int readScreenTimeout() {
        // The flag is true only while the setting is read. The method returns 0 when the setting
        // cannot be read.
        inScreenTimeoutQuery = true;
        int value = 0;
        try {
            value = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception ignored) {
        }
        inScreenTimeoutQuery = false;
        return value;
    }


    public final void showPlaceholderFragment() {
        CurvesEditorFragment f = new CurvesEditorFragment();
        currentFragment = f;
        showFragment(f);
    }


    public final int countTextLayers() {
        int textCount = 0;
        // Only TextLayer instances are counted. Other layer types are ignored.
        for (ElementEffect element : layerManager2) {
            if (element instanceof TextLayer) {
                textCount++;
            }
        }
        return textCount;
    }


    public final void showCutoutFragment() {
        cutoutFragment = new CutoutFragment();
        SingleImageLayer baseLayer = adjustmentState;
        if (baseLayer != null) {
            Bitmap baseBitmap;
            baseBitmap = baseLayer.getCropBitmap();
            // The ready flag is passed together with the crop bitmap.
            cutoutFragment.setBitmap(baseBitmap, baseLayer.cropBitmapReady);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("SaveType", 3);
        cutoutFragment.setArguments(bundle);
        cutoutFragment.show(getSupportFragmentManager(), "CutoutFragment");
        cutoutFragment.setListener(new CutoutFragment.CutoutListener() {

            @Override
            public void onCutoutExported(Bitmap bitmap, String imagePath, CutoutParameter parameter) {
                // Exporting and saving with a parameter both go through
                // showCutoutBackgroundFragment in the same way.
                PhotoEditorActivity.showCutoutBackgroundFragment(PhotoEditorActivity.this, imagePath, parameter);
            }

            @Override
            public void onCutoutSavedWithParameter(Bitmap bitmap, String imagePath, CutoutParameter parameter) {
                PhotoEditorActivity.showCutoutBackgroundFragment(PhotoEditorActivity.this, imagePath, parameter);
            }

            @Override
            public void onCutoutCleared() {

            }
        });
    }


    @Override
    public void updateItems(List<HistoryItem> items) {
        // A null list is ignored, and an empty list changes nothing.
        if (items == null) {
            return;
        }
        if (items.size() > 0) {
            if (null != curvesView && curvesView.getVisibility() == View.VISIBLE) {
                curvesView.setVisibility(View.GONE);
            }
            undoButton.setEnabled(true);
            // Redo is disabled only when currentIndex2 is nonzero. Otherwise it keeps its current
            // state.
            if (currentIndex2 != 0) {
                redoButton.setEnabled(false);
            }
            if (isCounterVisible) {
                compareShown = true;
                previewImage.setVisibility(View.VISIBLE);
            }
        }

    }


    public final boolean checkStoragePermission() {
        boolean writePermission = true;
        // Below API 33, either the read or the write grant is enough, and both are requested
        // together. From API 33, only READ_MEDIA_IMAGES is checked. Both request with code 1, and
        // false means a request was started and the caller must wait for its result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            int writeState = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readState = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            writePermission = (writeState == PackageManager.PERMISSION_GRANTED) || (readState == PackageManager.PERMISSION_GRANTED);
            if (!writePermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }

        } else {
            int permissionState = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            writePermission = (permissionState == PackageManager.PERMISSION_GRANTED);
            if (!writePermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
                return false;
            }
        }
        return true;
    }


    public final void showCutoutBackgroundFragment(String imagePath, CutoutParameter parameter) {
        EditorCutoutBackgroundFragment editorCutoutBackgroundFragment = new EditorCutoutBackgroundFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", imagePath);
        // adjustmentState must be non-null here, as its sizes are read without a check.
        bundle.putInt("key_image_width", adjustmentState.getImageWidth());
        bundle.putInt("key_image_height", adjustmentState.getImageHeight());
        editorCutoutBackgroundFragment.setArguments(bundle);
        editorCutoutBackgroundFragment.show(getSupportFragmentManager(), "EditorCutoutBackgroundFragment");
        editorCutoutBackgroundFragment.setListener(new EditorCutoutBackgroundFragment.CutoutListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(Uri resultUri, float ratio, int width, int height) {
                PhotoEditorActivity.loadCutoutImage(PhotoEditorActivity.this, resultUri, width, height);
            }
        });
    }


    public void processTask(EffectProcessor task) {
        if (processingService != null) {
            // The size limit is set before every dispatch, so each task uses the current
            // maxDimension.
            processingService.setMaxSize(maxDimension);
            processingService.dispatch(task);
        }
        // isEditingEnabled and isMirrored are one-shot flags. Both are cleared below, so setting
        // either one suppresses the preview for the next call only. The first call after launch
        // never shows it.
        if (!isEditingEnabled) {
            if (previewImage != null) {
                if (!isMirrored) {
                    if (imageLoaded) {
                        previewImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        isEditingEnabled = false;
        isMirrored = false;
    }


    public final boolean hasLockedLayer() {
        if (null != editorConfig) {
            for (ElementEffect e : editorConfig.getLayerStack()) {
                if (8 == e.getType()) {
                    return true;
                }
            }
        }
        return false;
    }


    public final void showDualExposureFragment() {
        if (null != editorConfig) {
            // Touch stays off while the dual exposure panel is open. setFragment turns it back on
            // when that panel is removed.
            editorConfig.setTouchEnabled(false);
        }
        if (adjustmentState != null) {
            android.graphics.Bitmap bitmap1 = adjustmentState.getSourceBitmap();
            // Without a source bitmap, no panel opens.
            if (bitmap1 == null) {
                return;
            }
            CategoryDualExposureFragment f = new CategoryDualExposureFragment();
            if (adjustmentState != null) {
                f.setSourceBitmap(bitmap1);
            }
            currentFragment = f;
            showFragment(f);
        }
    }


    /**
     * Closes the open panel when a touch lands outside the image area.
     */
    public final void handleOutsideTouch(MotionEvent event) {
        if (adContainer == null || editorView == null) {
            return;
        }
        float eventY = event.getRawY();
        // Raw screen Y is compared against editor view bounds shifted down by the ad container's
        // height. A touch counts as outside when it is above the editor, or below it but still
        // above the bottom bar.
        int y1 = adContainer.getHeight();
        int i = getWindow().getDecorView().getHeight();
        if ((eventY > (editorView.getBottom() + y1) && eventY < i - bottomContainer2.getHeight())
                || eventY < editorView.getTop() + y1) {
            if (editorType == TypeOfEditor.Poster) {
                if (null != containerView) {
                    setFragment(containerView);
                    // Each panel field is nulled after removal, so a second outside touch does not
                    // remove the same fragment again.
                    containerView = null;
                }
                if (null != lightTool) {
                    lightTool.resetSelection();
                }
            } else {
                if (null != backgroundFragment) {
                    setFragment(backgroundFragment);
                    backgroundFragment = null;
                }
                if (null != collageController) {
                    collageController.resetSelection();
                }
                setLayersEditable(false);
                // A text panel closes only while text editing is active. Closing it clears the
                // selection and, for splicing, re-enables scrolling.
                if (null != textFragment && isTextEditing) {
                    setFragment(this.textFragment);
                    this.textFragment = null;
                    this.isTextEditing = false;
                    selectedTextElement = null;
                    if (editorType == TypeOfEditor.Splicing) {
                        scrollView.setCanScroll(true);
                    }
                }
            }
        }
    }


    public final void showFocusFragment() {
        // While the focus panel is open, back is disabled and compareShown is set.
        isBackEnabled = false;
        compareShown = true;
        EditorFocusFragment focusFragment = new EditorFocusFragment();
        currentFragment = focusFragment;
        shownPanel = focusFragment;
        adjustmentController = focusFragment;
        if (adjustmentState != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("focusProgress", adjustmentState.getFocusProgress());
            android.graphics.Bitmap sourceBmp = adjustmentState.getSourceBitmap();
            // Image dimensions are added only when a source bitmap exists, so the bundle may hold
            // only the focus progress.
            if (sourceBmp != null) {
                bundle.putInt("key_image_width", sourceBmp.getWidth());
                bundle.putInt("key_image_height", sourceBmp.getHeight());
            }
            focusFragment.setArguments(bundle);
        }
        showFragment(focusFragment);
    }


    /**
     * Slides the panel out, removes the given fragment and slides the bottom bar back in.
     */
    @Override
    public void setFragment(Fragment f) {
        editorView.setCanScale(true);
        // Only the single-image editor allows gestures, and only while no layer of type 8 is
        // present. Every other editor type blocks gestures and resets them.
        if (editorType == TypeOfEditor.Single) {
            if(hasLockedLayer()) {
                gestureLayout.setCanOperate(false);
            }else {
                gestureLayout.setCanOperate(true);
            }
        }else {
            gestureLayout.setCanOperate(false);
            gestureLayout.reset();
        }
        // The preview comes back only if showCropFragment hid it. isImageHidden records that, and
        // it is cleared here so a later crop starts clean.
        if (f instanceof CropFragment && isImageHidden) {
            isImageHidden = false;
            previewImage.setVisibility(View.VISIBLE);
        }
        fragmentTransitioning = false;
        shownPanel = null;
        animateToolbar(true);
        // The first slide's end value is the height of bottomContainer2, and its duration in
        // milliseconds is the height of bottomContainer in pixels, so a 300 px container slides
        // for 300 ms. Taller panels therefore animate for longer.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, (bottomContainer2.getHeight() * 1.0f));
        valueAnimator.setDuration(bottomContainer.getHeight());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                getBottomContainer2(PhotoEditorActivity.this).setTranslationY(animatedValue);
                // The fragment is removed and the bar slides back in only once the animated value
                // equals the container's full height. ValueAnimator ends exactly on its end value,
                // so this happens on the last frame.
                if (animatedValue == getBottomContainer2(PhotoEditorActivity.this).getHeight() * 1.0f) {
                    FragmentTransaction transaction = PhotoEditorActivity.this.getSupportFragmentManager().beginTransaction();
                    transaction.remove(f);
                    transaction.commitAllowingStateLoss();
                    ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(getBottomContainer2(PhotoEditorActivity.this).getHeight() * 1.0f, 0);
                    valueAnimator2.setDuration(getBottomContainer2(PhotoEditorActivity.this).getHeight());
                    valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float animatedValue = (Float) animation.getAnimatedValue();
                            getBottomContainer2(PhotoEditorActivity.this).setTranslationY(animatedValue);
                            // Processing is switched on only when the bar is fully back at zero
                            // offset, not while it is still moving.
                            if (animatedValue == 0.0f) {
                                setProcessing(PhotoEditorActivity.this, true);
                            }
                        }
                    });
                    valueAnimator2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (getLayoutsFragment(PhotoEditorActivity.this) != null) {
                                if (getSelectionMode(PhotoEditorActivity.this)) {
                                    if (PhotoEditorActivity.this.hasPendingChange) {
                                        PhotoEditorActivity.this.hasPendingChange = false;
                                        getLayoutsFragment(PhotoEditorActivity.this).toggleLayoutsPanel(200, true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    valueAnimator2.start();
                }
            }
        });
        valueAnimator.start();
        // The history buttons update at once, before either animation has finished.
        updateHistoryButtons();
        // Leaving crop or dual exposure hides the layers again. This undoes
        // setLayersDisplayed(true) in showCropFragment.
        if (f instanceof CropFragment) {
            setLayersDisplayed(false);
        }
        if (f instanceof CategoryDualExposureFragment) {
            setLayersDisplayed(false);
            if (null != editorConfig) {
                editorConfig.setTouchEnabled(true);
            }
        }
    }


    @Override
    public void applyOperation(HistoryRecord record) {
        if (historySteps == null) {
            return;
        }
        if (record == null){
            return;
        }
        // The record gets its own copy of the current URIs, so later changes to imageUris do not
        // alter stored steps.
        List<Uri>uris = new ArrayList<>();
        uris.addAll(imageUris);
        record.setUris(uris);
        historySteps.addStep(record);
        // Adding a step disables redo and enables undo.
        redoButton.setEnabled(false);
        undoButton.setEnabled(true);
    }


    public final void updateBottomButtons(Fragment f) {
        // Any open fragment hides undo and redo. Passing null restores them from the history
        // state.
        if (f != null) {
            redoButton.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
        } else {
            updateHistoryButtons();
        }

    }

    public BorderPageFragment editorViewHolder;

    public RatioFragment adjustFragment3;

    public PosterOperateFragment2 drawFragment;

    public TextElement pendingLayer;

    public SaveFragment adjustFragment4;

    public boolean doneEnabled = false;


    /**
     * Poster mode also records the filter as shownPanel, so a back press closes it through
     * the shownPanel branch. In other modes it is shown without being tracked there.
     */
    public final void addCoverFragment(){
        FilterFragment filterFragment = new FilterFragment();
        this.coverFragment = filterFragment;
        this.currentFragment = filterFragment;
        if(editorType == TypeOfEditor.Poster){
            shownPanel = filterFragment;
        }
        showFragment(filterFragment);
    }


    public void onSeek(int progress) {
        if(this.dismissListener != null) {
            this.dismissListener.onProgress(progress);
        }

    }


    @Override
    public ElementListProvider getMaskManager() {
        if(editorType == TypeOfEditor.Single){
            return this.adjustmentState;
        }else if(editorType == TypeOfEditor.Collage){
            return this.collageController;
        }else if(editorType == TypeOfEditor.Free){
            return this.adjustManager;
        }else if(editorType == TypeOfEditor.Poster){
            return lightTool;
        }else if(editorType == TypeOfEditor.Splicing){
            return splicingController;
        }
        return null;
    }


    public void onElementSelected(TextElement element) {
        if (element != null) {
            if (element == selectedTextElement && !isTextEditing && !editingEnabled) {
                if (splicingCoverFragment != null) {
                    splicingCoverFragment.hideWithAnimation(200, true);
                }
                // Selecting the already selected element again opens the text editor for it
                pendingLayer = element;
                batchMode = true;
                removeEditingFragments(true);
                textFragment = new CategoryNewTextFragment();
                setThemeProvider(textFragment);
                // With isTextEditing set, further taps on the same element take the else branch
                // and do not stack another text fragment.
                isTextEditing = true;
                currentFragment =  textFragment;
                showFragment( textFragment);
                textFragment.bindTextStyle(element.getTextStyle());
                updateLayerSize();
            }else{
                removeEditingFragments(false);
                if(textFragment != null){
                    currentFragment = textFragment;
                    textFragment.bindTextStyle(element.getTextStyle());
                }
            }
        }
        // This is assigned after the comparison above, so the comparison sees the previous
        // selection. A null element also clears it, so the next tap on any element counts as a
        // first tap.
        selectedTextElement = element;
    }


    public final void hideImageOverlay() {
        // Acts only in collage mode and only while the preview is visible, so isImageHidden is set
        // only when this call hid it.
        if (collageController != null && previewImage != null && previewImage.getVisibility() == View.VISIBLE) {
            isImageHidden = true;
            previewImage.setVisibility(View.GONE);
        }
    }


    /**
     * Showing the controls again defers to updateHistoryButtons, which decides per state what
     * reappears. Nothing is forced visible here.
     */
    public final void setBottomControlsHidden(boolean hidden) {
        if (hidden) {
            redoButton.setVisibility(View.GONE);
            undoButton.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
        } else {
            updateHistoryButtons();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are acted on only when they are RESULT_OK and carry data. Any other combination
        // is ignored, apart from the cancel case at the end.
        if (resultCode == RESULT_OK && data != null) {
            // Only the first selected image is kept. imageUris is replaced by a one-element list
            // before message 1 is posted, so the handler sees the new list.
            if(requestCode == 1){
                ArrayList<Uri> imageUris = data.getParcelableArrayListExtra("key-select-uris"); // Get selected image URIs
                if (imageUris != null) { // Check if any images were selected
                    if (!imageUris.isEmpty()) {
                       Uri uri = imageUris.get(0);
                       this.imageUris = new ArrayList<Uri>();
                       this.imageUris.add(uri);
                       handler.obtainMessage(1).sendToTarget();
                    }
                }
            } else if(requestCode == 2){
                // The field itself is overwritten with the whole returned list, even when it holds
                // one image or fewer. A collage layer is built only for two or more images, using
                // the first collage item the view model offers for that count.
                imageUris = data.getParcelableArrayListExtra("result_multi_pick");
                if (imageUris != null) { // Check if any images were selected
                    if (imageUris.size()>1) {
                        CollageViewModel viewModel = (new ViewModelProvider(this)).get(CollageViewModel.class);
                        viewModel.getCollageItems(imageUris.size()).observe(this, new Observer<ItemList<CollageItem>>() {
                            @Override
                            public void onChanged(ItemList<CollageItem> bitmapItems) {
                                if ((bitmapItems != null) && (bitmapItems.size() > 0)) {
                                    CollageItem bitmapItem = bitmapItems.get(0);
                                    CollageLayer collageLayerController = new CollageLayer(PhotoEditorActivity.this, getEditorConfig(PhotoEditorActivity.this));
                                    collageLayerController.updateShape(bitmapItem);
                                    getMediaProvider(PhotoEditorActivity.this).getLayerStack().add(collageLayerController);
                                }
                            }
                        });
                    }
                }
            }else if (requestCode == 3) {
                // Nothing to do for this request
            } else if (requestCode == 4) {
                // cropEnabled is reset on any successful result for this request, even when no
                // image ends up being replaced.
                cropEnabled = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null) {
                    if (uris.size() > 0) {
                        Uri uri = uris.get(0);
                        if (collageController != null && layerElement != null && processingService != null) {
                            // A pick that is already in imageUris is rejected with a message, so
                            // the same image never fills two slots. This assumes imageUris was
                            // filled by an earlier pick.
                            if (!imageUris.contains(uri)) {
                                for (int i = 0; i < imageUris.size(); i++) {
                                    // Matching is by path, not full Uri equality, and without a
                                    // break every entry with that path is replaced. Request 8
                                    // below stops at the first match.
                                    if (layerElement.getImageUri().getPath().equals(imageUris.get(i).getPath())) {
                                        imageUris.set(i, uri);
                                    }
                                }
                                // The replacement goes into the slot given by currentIndex2, not
                                // the index found in the loop.
                                collageController.replaceImage(uri, processingService.getEngine(), currentIndex2);
                            } else {
                                Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }else if (requestCode == 5) {
            List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null) {
            if (uris.size() > 0) {
                    Uri uri = uris.get(0);
                    if (editorView != null) {
                        if (brushTool != null) {
                            // Colour mode is switched off before the image loads. Re-setting the
                            // current index applies that index again under image mode.
                            brushTool.setUseColor(false);
                            brushTool.setIndex(brushTool.getIndex());
                            BackgroundDrawableLoader task = brushTool.loadFromUri(uri);
                            if(bottomBar != null){
                                bottomBar.setVisibility(View.VISIBLE);
                            }
                            // A listener is attached only when loading returned a task. The bottom
                            // bar is shown either way.
                            if (task != null) {
                                setListener(task);
                            }
                        } else {
                            brushTool = new CollageSizeController(this, editorConfig);
                            brushTool.setUseColor(false);
                            brushTool.setIndex(0);
                            BackgroundDrawableLoader task = brushTool.loadFromUri(uri);
                            // The new controller starts at index 0, and the manager state moves to
                            // 1 only when addLayer accepts the layer.
                            if (layerManager2.add(brushTool)) {
                                editorConfig.selectLayer(1);
                            }
                            if(bottomBar != null){
                                bottomBar.setVisibility(View.VISIBLE);
                            }
                            if (task != null) {
                                setListener(task);
                            }
                        }
                    }
                    // This records that the background is now an image rather than a colour.
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        if (editor != null) {
                            editor.putBoolean("is_background_color", false);
                            editor.apply();
                        }
                    }
                }
            }
        }
            else if (requestCode == 6) {
                // Save settings change only when the result reports a change. The fallback values
                // match the field defaults: JPEG, quality 100, size 1920.
                boolean isSave  = data.getBooleanExtra("isChange", false);
                if(isSave){
                    savePath = data.getStringExtra("save_path");
                    outputFormat = data.getStringExtra("save_image_format");
                    saveImageQuality = data.getIntExtra("save_image_quality", 100);
                    maxSize = data.getIntExtra("save_image_size", 1920);
                }
            } else if (requestCode == 7) {
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
            if (uris != null) {
                if (uris.size() > 0) {
                    Uri uri = uris.get(0);
                    if (editorView != null) {
                        BackgroundElement model = null;
                        if (freeBackgroundLayer != null) {
                            freeBackgroundLayer.setShowColor(false);
                            freeBackgroundLayer.setCustomImage(true);
                            freeBackgroundLayer.setPath(uri.toString());
                            // The colour flag and custom image path are set before the layer is
                            // created from the URI. A newly made controller is added to the
                            // manager only once.
                            model = freeBackgroundLayer.createLayerFromUri(uri);

                        } else {
                            freeBackgroundLayer = new FreeBackgroundLayer(this, editorConfig);
                            freeBackgroundLayer.setShowColor(false);
                            freeBackgroundLayer.setCustomImage(true);
                            freeBackgroundLayer.setPath(uri.toString());
                            model = freeBackgroundLayer.createLayerFromUri(uri);
                            if (layerManager2.add(freeBackgroundLayer)) {
                                editorConfig.selectLayer(1);
                            }
                        }
                        if(bottomBar != null){
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                        if(cropFragment != null){
                            // The selection in the background fragment is cleared, so no preset
                            // stays marked while a custom image is in use.
                            cropFragment.deselectPreset();
                        }
                        if (model != null) {
                            setListener(model);
                        }
                    }
                }
            }
        }else if (requestCode == 8) {
                if (adjustManager != null) {
                    List<Uri> uri = data.getParcelableArrayListExtra("key-select-uris");
                    if (uri != null) {
                        if (uri.size() > 0) {
                            Uri uri1 = uri.get(0);
                            // A null currentElement also leads to the same-image message. Only the
                            // first entry with a matching path is replaced.
                            if(!imageUris.contains(uri1) && currentElement != null){
                                for (int i =0;i<imageUris.size();i++){
                                    if(currentElement.getImageUri().getPath().equals(imageUris.get(i).getPath())){
                                        imageUris.set(i,uri1);
                                       break;
                                    }
                                }
                                adjustManager.replaceImage(uri1, this);
                            }else{
                                Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }else if (requestCode == 10) {
                cropEnabled = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null) {
                    if (uris.size() > 0) {
                        Uri uri = uris.get(0);
                        if (lightTool != null && posterElement != null) {
                            // As with request 4, every entry whose path matches is replaced, and
                            // the slot is currentIndex2.
                            if (!imageUris.contains(uri)) {
                                for (int i = 0; i < imageUris.size(); i++) {
                                    if (posterElement.getUri().getPath().equals(imageUris.get(i).getPath())) {
                                        imageUris.set(i, uri);
                                    }
                                }
                                lightTool.replaceImage(uri, this, currentIndex2);
                            } else {
                                Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (requestCode == 11) {
                cropEnabled = false;
                List<Uri> uris = data.getParcelableArrayListExtra("key-select-uris");
                if (uris != null) {
                    if (uris.size() > 0) {
                        Uri uri = uris.get(0);
                        if (splicingController != null && shapeElement != null) {
                            if (!imageUris.contains(uri)) {
                                for (int i = 0; i < imageUris.size(); i++) {
                                    if (shapeElement.getImageUri().getPath().equals(imageUris.get(i).getPath())) {
                                        imageUris.set(i,uri);
                                    }
                                }
                                splicingController.replaceImage(uri, this, currentIndex2);
                            } else {
                                Toast.makeText(getApplication(), getResources().getString(R.string.editor_not_select_same_image), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplication(), "gms error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if(requestCode == 12){
                Uri imageUri = data.getData();
                if (imageUri != null) {
                    // A 720 by 1280 cutout size is assumed when the result carries no size extras.
                    int cutoutWidth = data.getIntExtra("cutoutWidth", 720);
                    int cutoutHeight = data.getIntExtra("cutoutHeight", 1280);
                    loadCutoutImage(imageUri, cutoutWidth, cutoutHeight);
                }
            }
        } else if(resultCode == RESULT_CANCELED && data == null){
            if(requestCode==7 || requestCode ==5){
                if(bottomBar != null){
                    bottomBar.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        if(adjustFragment4 == null){
            if(rootLayout3.getVisibility() == View.VISIBLE){
                // Alpha is zeroed as well as visibility, so the overlay starts transparent the
                // next time it is shown.
                rootLayout3.setAlpha(0);
                rootLayout3.setVisibility(View.GONE);
                if(inputMethodManager!=null){
                    // When an input method manager is present, this assumes textInput is set.
                    inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                }
                if(isCropMode){
                    // The style is read from the existing text fragment before a new one might be
                    // created. When there was no fragment, the new one keeps its own default
                    // style.
                    TextStyle textStyle = null;
                    if (textFragment != null &&  isCropMode) {
                       textStyle =  textFragment.createTextStyle();
                    }
                    if(textFragment == null){
                        textFragment = new CategoryNewTextFragment();
                        setThemeProvider(textFragment);
                        showFragment(textFragment);
                        updateLayerSize();
                    }
                    if(textStyle!=null){
                        textFragment.bindTextStyle(textStyle);
                    }
                    isTextEditing = true;
                    isCropMode = false;
                }else{
                    // Outside crop mode, backing out of the text overlay removes the selected
                    // element from the current text layer, discarding it.
                    if(layerManager2 !=null){
                        ElementEffect elementEffect = editorConfig.selectedLayer;
                        if(elementEffect instanceof TextLayer){
                            TextLayer textLayer = (TextLayer) elementEffect;
                            textLayer.removeElement(textLayer.getSelectedText());
                            textLayer.refreshAll();
                        }
                    }
                    setBottomControlsHidden(false);
                }
                // Both flags are cleared on every exit from the text overlay, whichever branch
                // ran.
                hasPendingChange = false;
                doneEnabled = false;
            }else{
                // Only one operate fragment is closed per press. Its reference and the element it
                // was editing are cleared, so the next press falls through to the next branch.
                if(stickerFragment != null){
                    setFragment(stickerFragment);
                    if(adjustManager != null){
                        adjustManager.updateFinishedElements();
                    }
                    currentLayer = null;
                    stickerFragment = null;
                }else if(containerView != null){
                    setFragment(containerView);
                    if(lightTool != null){
                        lightTool.resetSelection();
                    }
                    containerView = null;
                    imageLayer = null;
                }else if(drawFragment != null){
                    setFragment(drawFragment);
                    if(splicingController != null){
                        splicingController.removeSelected();
                    }
                    drawFragment = null;
                    shapeElement = null;
                    // Scrolling is enabled again once the splicing operate fragment is closed.
                    scrollView.setCanScroll(true);
                }else {
                    // The main category fragment is treated as the root, so it is never dismissed
                    // here.
                    if (shownPanel != null && !(shownPanel instanceof CategoryMainFragment)) {
                        isTextEditing = false;
                        // The sticker fragment is dismissed, while other fragments go through
                        // setFragment. In both cases undo and redo are hidden before setBottomControlsHidden
                        // applies the bottom bar state.
                        if (shownPanel instanceof StickerFragment) {
                            removeFragment(shownPanel);
                            if (isBackEnabled) {
                                redoButton.setVisibility(View.GONE);
                                undoButton.setVisibility(View.GONE);
                                setBottomControlsHidden(isBottomBarHidden);
                            }
                        }else if(shownPanel instanceof CategoryTuneFragment){
                            ((CategoryTuneFragment) shownPanel).handleCancel();
                        }else if(shownPanel instanceof MultipleCollageEditFragment){
                            setFragment(shownPanel);
                            if (isBackEnabled) {
                                redoButton.setVisibility(View.GONE);
                                undoButton.setVisibility(View.GONE);
                                setBottomControlsHidden(isBottomBarHidden);
                            }
                        }else{
                            setFragment(shownPanel);
                            // The collage selection is reset only while a background fragment is
                            // open, and that reference is cleared with it.
                            if(collageController != null && backgroundFragment != null){
                                collageController.resetSelection();
                                backgroundFragment = null;
                            }
                        }
                    }else{
                        // The activity is left only when none of the six panel fragments and no
                        // background fragment is open.
                        if(adjustFragment == null && editorViewHolder == null && adjustFragment3 == null && bottomMenuFragment2 == null && posterCoverFragment==null && splicingCoverFragment==null){
                            if(backgroundFragment != null){
                                setFragment(backgroundFragment);
                                if(collageController != null){
                                    collageController.resetSelection();
                                }
                                backgroundFragment = null;
                            }else {
                                exitWithAd();
                            }
                        }else{
                            // All open panels are closed by a single press, not one per press.
                            if(adjustFragment!=null){
                                hideFragment(adjustFragment);
                                adjustFragment = null;
                            }
                            if(editorViewHolder!=null){
                                hideFragment(editorViewHolder);
                                editorViewHolder = null;
                            }
                            if(adjustFragment3 != null){
                                hideFragment(adjustFragment3);
                                adjustFragment3 = null;
                            }
                            if(bottomMenuFragment2 != null){
                                hideFragment(bottomMenuFragment2);
                                bottomMenuFragment2 = null;
                            }
                            if(posterCoverFragment!=null){
                                // Undo and redo are restored before the cover fragment is hidden,
                                // because opening it hid them.
                                setBottomControlsHidden(false);
                                hideFragment(posterCoverFragment);
                                posterCoverFragment = null;
                            }

                            if(splicingCoverFragment!=null){
                                setBottomControlsHidden(false);
                                hideFragment(splicingCoverFragment);
                                splicingCoverFragment = null;
                            }
                        }
                    }
                }
            }
        }else{
            // While a save fragment exists, back loads the saved image instead of navigating.
            loadImage(adjustFragment4.getSavedUri());
        }
    }

    public Fragment previousFragment;

    public SharedPreferences sharedPreferences;

    public ImageButton historyExpandBtn;

    public ImageSourceListener imageSourceListener;


    public boolean noAds = false;

    public boolean isImageLoaded = false;

    public boolean isLayoutReady = false;

    public int screenOffTimeout = 0;

    public boolean popupShowAsDropDown = true;


    @Override
    public void onClick(View view) {
        // A selected expand button means the history list is collapsed, so selecting hides the
        // list and deselecting shows it.
        if (view.getId() == R.id.editor_historyExpandBtn) {
            if (historyExpandBtn.isSelected()) {
                historyExpandBtn.setSelected(false);
                historyList.setVisibility(View.VISIBLE);
            } else {
                historyExpandBtn.setSelected(true);
                historyList.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.editor_historyUndoBtn) {
            // Clicks closer than 500 ms, and clicks while a save is running, are dropped so
            // history is not stepped mid-save.
            if (!BitmapUtils.isClickAllowed(500) || isSaving2) {
                return;
            }

            ElementListProvider xListProvider = getMaskManager();
            if (historySteps == null || historyBusy) return;
            progressBar.setVisibility(View.VISIBLE);
            // In Single mode this flag and the progress bar stay set until the layer has shown the
            // step (handler message 8). Only the other modes clear them right here.
            historyBusy = true;
            // Read before undo() so the branch below depends on the step being undone, not on the
            // step that becomes current.
            HistoryRecord undoneRecord = historySteps.getCurrentStep();
            historySteps.undo();
            int maxStep = historySteps.getStepCount();
            int curStep = historySteps.getCurrentPosition();
            HistoryRecord historyRecord = historySteps.getCurrentStep();
            if (historyRecord != null) {
                if (editorType == TypeOfEditor.Single) {
                    // Undoing a cutout first restores the crop state, then rebuilds from the
                    // cutout record and the full record list.
                    if (undoneRecord.getHistoryId() == HistorySteps.HistoryIds.CUTOUT) {
                        HistoryRecord cutoutRecord = historySteps.findBaseStep();
                        List<HistoryRecord> records = historySteps.getChangedSteps();
                        adjustmentState.restoreCropState(historySteps, false);
                        restoreEditor(cutoutRecord, xListProvider, records);
                    } else {
                        // Any other undo rebuilds the merged elements of every remaining record. A
                        // crop undo also restores the crop state first.
                        if (undoneRecord.getHistoryId() == HistorySteps.HistoryIds.CROP) {
                            adjustmentState.restoreCropState(historySteps, false);
                        }
                        setSourceItems(xListProvider.getMergedElements(historySteps.getHistoryList(), true, true));
                    }
                } else {
                    setSourceItems(xListProvider.getFilteredElements(historyRecord.getProcessList(),
                            new FlipState(false, true, false)));
                    historyBusy = false;
                    progressBar.setVisibility(View.GONE);
                }
            }
            // Moves up by one only while below maxStep - 1, then caps at maxStep. With maxStep 5,
            // an index of 3 becomes 4 and stays 4 on later undos.
            if (currentIndex2 < maxStep - 1) currentIndex2++;
            if (currentIndex2 > maxStep) currentIndex2 = maxStep;
            redoButton.setEnabled(true);
            // curStep is read after undo(), so undo is disabled once the history is at step 1 or
            // before it.
            if (curStep <= 1) {
                undoButton.setEnabled(false);
            }
        } else if (view.getId() == R.id.editor_historyRedoBtn) {
            if (!BitmapUtils.isClickAllowed(500) || isSaving2) {
                return;
            }
            ElementListProvider xListProvider = getMaskManager();
            if (historySteps == null || historyBusy) return;
            historyBusy = true;
            historySteps.redo();
            int maxStep = historySteps.getStepCount();
            int curStep = historySteps.getCurrentPosition();
            HistoryRecord historyRecord = historySteps.getCurrentStep();
            // After redo() the now-current record is the one re-applied, so its id picks the
            // rebuild path.
            if (historyRecord.getHistoryId() != null) {
                if (editorType == TypeOfEditor.Single) {
                    // A redone cutout resets the crop rect before restoring, while a redone crop
                    // restores the crop state and merges only that record.
                    if (historyRecord.getHistoryId() == HistorySteps.HistoryIds.CUTOUT) {
                        adjustmentState.resetCropRect();
                        restoreEditor(historyRecord, xListProvider, historySteps.getChangedSteps());
                    } else if (historyRecord.getHistoryId() == HistorySteps.HistoryIds.CROP) {
                        adjustmentState.restoreCropState(historySteps, false);
                        setSourceItems(xListProvider.getMergedElements(Collections.singletonList(historyRecord), true, false));
                    } else if (historySteps.isMaskTool(historyRecord.getHistoryId())) {
                        setSourceItems(xListProvider.getMergedElements(Collections.singletonList(historyRecord), true, false));
                    } else {
                        // Records whose id is not mergeable rebuild from their own items. Single
                        // mode passes a different FlipState from the other modes.
                        setSourceItems(xListProvider.getFilteredElements(historyRecord.getProcessList(),
                                new FlipState(false, true, false)));
                    }
                } else {
                    setSourceItems(xListProvider.getFilteredElements(historyRecord.getProcessList(),
                            new FlipState(false, false, false)));
                    historyBusy = false;
                    progressBar.setVisibility(View.GONE);
                }
                // Mirror of the undo counter: moves down by one and never goes below 0.
                currentIndex2 = currentIndex2 - 1;
                if (currentIndex2 < 0) currentIndex2 = 0;
                // Redo stays enabled until the current step reaches the step count. Any successful
                // redo re-enables undo.
                if (curStep == maxStep) {
                    redoButton.setEnabled(false);
                }
                undoButton.setEnabled(true);
            }
        } else if (view.getId() == R.id.iv_text_clear) {
            textInput.setText("");
        } else if (view.getId() == R.id.iv_text_keyboard_ok) {
            // The input overlay is hidden by both alpha and visibility, and the keyboard is closed
            // before the text is used.
            rootLayout3.setAlpha(0.0F);
            rootLayout3.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            Editable editable = textInput.getText();

            // Poster and Splicing add the typed text straight to their controller when nothing is
            // pending and crop mode is off. The input is then cleared so the next opening starts
            // empty.
            if (editorType == TypeOfEditor.Poster
                    && !hasPendingChange
                    && !isCropMode) {
                if (mainPanel != null)
                    mainPanel.addText(editable.toString());
                textInput.setText("");
            } else if (editorType == TypeOfEditor.Splicing
                    && !hasPendingChange
                    && !isCropMode) {
                if (canvasController != null)
                    canvasController.addText(editable.toString());
                textInput.setText("");
            } else {
                // The hint showTextInput added gives way to the typed text, as Cancel removes it.
                if (hasPendingChange && editorConfig.selectedLayer instanceof TextLayer && ((TextLayer) editorConfig.selectedLayer).getSelectedText() != null)
                    ((TextLayer) editorConfig.selectedLayer).removeElement(((TextLayer) editorConfig.selectedLayer).getSelectedText());
                compareShown = true;
                previewImage.setVisibility(View.VISIBLE);
                TextStyle textStyle = null;
                CategoryNewTextFragment fragment = this.textFragment;
                // The current text style is captured only in crop mode, before the fragment may be
                // created below, so it can be put back afterwards.
                if (fragment != null && isCropMode) {
                    textStyle = fragment.createTextStyle();
                }

                currentFragment = this.textFragment;
                isTextEditing = true;
                if (this.textFragment == null) {
                    this.textFragment = new CategoryNewTextFragment();
                    setThemeProvider(this.textFragment);
                    showFragment(this.textFragment);
                }
                // Empty or whitespace-only input is replaced by the placeholder string resource,
                // so a text element never starts blank.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    addTextElement(editable);
                } else
                    addTextElement(new SpannableStringBuilder(getResources().getString(R.string.fenvaro_type_something)));
                // The typing is over: the new text's layer takes the editor's gestures while the panel is open.
                updateLayerSize();

                // The captured style is applied after the text, so it is the last thing set on the
                // fragment.
                if (textStyle != null)
                    this.textFragment.bindTextStyle(textStyle);
                isTextEditing = true;
                isCropMode = false;
            }
            // Cleared on every path of the OK button, so the next opening of the overlay starts
            // with no pending change.
            hasPendingChange = false;
        } else if (view.getId() == R.id.iv_text_keyboard_cancel) {
            hasPendingChange = false;
            rootLayout3.setAlpha(0.0F);
            rootLayout3.setVisibility(View.GONE);
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            // Cancelling in crop mode returns to the text fragment with its style kept. Otherwise
            // the adjust panel is shown again and the text element of the selected text layer is
            // removed.
            if (isCropMode) {
                TextStyle textStyle = null;
                if (textFragment != null && isCropMode) {
                    textStyle = textFragment.createTextStyle();
                }

                if (textFragment == null) {
                    textFragment = new CategoryNewTextFragment();
                    showFragment(textFragment);
                    updateLayerSize();
                }
                if (textStyle != null)
                    textFragment.bindTextStyle(textStyle);
                isTextEditing = true;
                isCropMode = false;
            } else {
                if (adjustPanel != null)
                    showFragment(adjustPanel);
                previousFragment = null;
                if (null != layerManager2) {
                    ElementEffect layer = editorConfig.selectedLayer;
                    if (layer instanceof TextLayer) {
                        TextLayer textLayer = (TextLayer) layer;
                        if (textLayer != null) {
                            TextElement textElementRaw = textLayer.getSelectedText();
                            if (textElementRaw != null) {
                                textLayer.removeElement(textElementRaw);
                                textLayer.refreshAll();
                            }
                        }
                    }
                }

            }
            setBottomControlsHidden(isBottomBarHidden);
        } else if (view.getId() == R.id.editor_toolbar_title || view.getId() == R.id.editor_toolbar) {
            // While isBackEnabled is true the title and toolbar do not open the type switch
            // dialog.
            if (isBackEnabled) return;
            isAutoFit = true;
            loadingAnimation.setVisibility(View.GONE);
            // Written as false every time the switch dialog is opened.
            putBooleanPreference("keyIsFirstCollage", false);
            TypeSwitchDialog mSwitchDialog = new TypeSwitchDialog(this, imageUris, editorType, actionImage,
                    editorStyle, functionType, intentUri, intentFrom,
                    downloadTipTitle, downloadTipContent, jumpAppTitle, jumpAppIcon, intentAction, privateDirectory, adDisplayed);
            mSwitchDialog.show();
            // Editor state is cleared only when the dialog reports a switch, not when it is merely
            // shown.
            mSwitchDialog.setSwitchListener(() -> {
                clearEditorState();
            });
            actionImage.setRotation(180);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Drop saved fragment state so fragments are not restored automatically
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        // The saved fragment key must be removed before this call, because super.onCreate is where
        // the fragment manager reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_activity_photo);
        readIntentExtras();
        exitEditor();
        initViews();
        prepareEditor();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adjustmentState) {
            adjustmentState.release();
            adjustmentState.releaseBitmaps();
            adjustmentState = null;
        }
        scrollView.release();
        // unbindService throws IllegalArgumentException for a connection that is not bound, so
        // this relies on serviceConnection having been bound earlier.
        unbindService(serviceConnection);
        // The ad is released while adContainer is still set, since the container is cleared and
        // nulled just after.
        AdsHelper.getInstance(getApplication()).destroyBannerAd(adContainer);
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (textFragment != null) {
            removeFragment(textFragment);
            textFragment = null;
        }
        if (colorPanel != null) {
            removeFragment(colorPanel);
            colorPanel = null;
        }
        if (bottomMenuFragment != null) {
            removeFragment(bottomMenuFragment);
            bottomMenuFragment = null;
        }
        if (containerView != null) {
            removeFragment(containerView);
            containerView = null;
        }
        if (imageSourceListener != null) {
            imageSourceListener = null;
        }
        if (fragmentManager != null) {
            // The callbacks are unregistered so the fragment manager holds no reference to this
            // activity after destruction.
            fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
        }
        if (preferences != null)
            preferences = null;
        if (activeFragmentHolder != null) {
            activeFragmentHolder = null;
        }
        if (layerController != null)
            layerController = null;
        if (layerManager != null) {
            layerManager.detachController();
            layerManager = null;
        }
        if (editorViewHolder != null) {
            removeFragment(editorViewHolder);
            editorViewHolder = null;
        }
        if (uriCallback != null)
            uriCallback = null;
        if (historyListener2 != null)
            historyListener2 = null;
        if (layerListener != null)
            layerListener = null;
        if (adjustManager != null) {
            adjustManager.releaseElements();
            adjustManager = null;
        }
        if (lightTool != null) {
            lightTool.release();
            lightTool = null;
        }
        if (splicingController != null) {
            splicingController.release();
            splicingController = null;
        }
        if (collageController != null) {
            collageController.release();
            collageController = null;
        }
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v.getId() == R.id.editor_container) {
            // A negative top puts the container back at its old bounds and re-centres the editor
            // view inside it. Example: oldTop 0, oldBottom 1000 and an editor view 600 high give
            // top 200 and bottom 800.
            if (top < 0) {
                editorContainer.setTop(oldTop);
                editorContainer.setBottom(oldBottom);
                int imageViewTop2 = (oldBottom - oldTop) / 2 -
                        editorView.getHeight() / 2;
                int imageViewBottom2 = imageViewTop2 + editorView.getHeight();
                editorView.setTop(imageViewTop2);
                editorView.setBottom(imageViewBottom2);

                // After the reset the container is oldBottom - oldTop high, so the curves view
                // sits 10 px above its bottom. Example: container 1000 and curves 150 give top 840
                // and bottom 990.
                int imageViewTop = editorContainer.getHeight() - curvesView.getHeight() - 10;
                int imageViewBottom = imageViewTop + curvesView.getHeight();
                curvesView.setTop(imageViewTop);
                curvesView.setBottom(imageViewBottom);
            }
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Set for every menu item, including the ones that return false.
        isAutoFit = true;
        int itemId = item.getItemId();
        if (itemId == R.id.editor_toolbarMenuSave) {
            if (!BitmapUtils.isClickAllowed(500))
                return true;
            // With ads off the image is saved at once. Otherwise the interstitial is requested,
            // and a false return from that call saves directly.
            if (noAds || !adsEnabled) {
                saveImage(true);
            } else {
                boolean b = AdsHelper.getInstance(getApplication()).showFullScreenAd(
                        PhotoEditorActivity.this, "", true, new adcallback.ActionCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                setToolbarVisible(PhotoEditorActivity.this, true);
                            }
                        });
                if (!b) {
                    saveImage(true);
                }
            }
            // Only the save item reports the click as handled, while detail and setting fall
            // through to false.
            return true;
        } else if (itemId == R.id.editor_toolbar_detail) {
            // The layer popup exists only in Single mode with a loaded adjustment state, and it
            // uses the first image Uri, so imageUris must not be empty here.
            if (editorType == TypeOfEditor.Single
                    && adjustmentState != null) {
                LayerPopup fragment = new LayerPopup(PhotoEditorActivity.this,
                        imageUris.get(0),
                        layerManager2,
                        adjustmentState.getSourceBitmap());
                fragment.setMergeListener(new LayerPopup.MergeListener() {
                    @Override
                    public void onMerge() {
                        fragment.dismiss();
                        setCollapsed(PhotoEditorActivity.this, true);
                        setToolbarVisible(PhotoEditorActivity.this, false);
                    }
                });
                // The popup is offset by the ad container height plus 10 px so it opens below the
                // ad area.
                int height = adContainer.getHeight();
                fragment.showAt(findViewById(itemId), height + 10, popupShowAsDropDown);
            }

        } else if (itemId == R.id.editor_toolbar_setting) {
            Intent intent = new Intent(this, EditorSettingActivity.class);
            intent.putExtra("save_path", savePath);
            intent.putExtra("save_image_format", outputFormat);
            intent.putExtra("save_image_size", maxSize);
            intent.putExtra("save_image_quality", saveImageQuality);
            intent.putExtra("key_style_type", defaultStyle);
            intent.putExtra("key_show_style", showStyle);
            intent.putExtra("key_device_level", deviceLevel);
            intent.putExtra("key_is_single_editor", editorType == TypeOfEditor.Single);
            intent.putExtra("key_follow_system", followSystem);
            intent.putExtra("isTransparentBackground", transparentBackground);
            // The result of the settings screen comes back in onActivityResult with request code
            // 6.
            startActivityForResult(intent, 6);
        }
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
        // A busy state at pause reloads the image from source and hides the layers. isBusy is
        // cleared only when an adjustment state exists.
        if (isBusy) {
            if (adjustmentState != null) {
                isBusy = false;
                adjustmentState.loadImageFromSource();
            }
            setLayersDisplayed(false);
        }

        if (inputMethodManager != null && textInput != null)
            inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // screenOffTimeout receives the value read by readScreenTimeout. The screen is held on only
        // when that value is under 180000 and a handler exists.
        if (!inScreenTimeoutQuery
                && (screenOffTimeout = readScreenTimeout()) < 180000L
                && handler != null) {
            lastTouchTime = System.currentTimeMillis();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Removing pending messages first keeps a single message 3 queued, one second out.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 1000L);
        }

        if (this.bottomBar3.getVisibility() == View.VISIBLE) {
            // Move the bottom bar by the change in the visible window height
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int height = frame.height();
            // lastFrameHeight holds the last visible frame height, and 0 means none has been
            // recorded yet.
            if (lastFrameHeight == 0) {
                lastFrameHeight = height;
                // These returns leave onResume, so applyThemeMode below is skipped on them.
                return;
            } else {
                if (lastFrameHeight == height) {
                    return;
                }
                // The margin equals the drop in visible height, clamped at 0. Example: 2000 to
                // 1200 gives a margin of 800, and 1200 back to 2000 gives 0.
                int value = lastFrameHeight - height;
                if (value < 0) value = 0;
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) this.bottomBar3.getLayoutParams();
                lastFrameHeight = height;
                params.bottomMargin = value;
                this.bottomBar3.setLayoutParams(params);
            }
        }
        applyThemeMode(defaultStyle, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // A save that was still flagged when the activity stopped is unwound here. The image is
        // reloaded, collage history restored and layers hidden, then both flags are cleared.
        if (isSaving2) {
            if (adjustmentState != null) {
                isBusy = false;
                adjustmentState.loadImageFromSource();
            }
            if (collageController != null)
                collageController.applyHistory(this, historySteps, getMaskManager());
            setLayersDisplayed(false);
            isSaving2 = false;
            isProcessing = false;
        }
    }

    public int defaultFreeImageSize;

    public GestureHandler gestureHandler;

    public ImageView imageView;

    public AppCompatTextView titleView;

    public AppCompatTextView messageView;

    public CategoryMainFragment toolsFragment;

    public boolean touchConsumed = false;

    public int zoomLevel = 0;



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch, handled or not, sets isAutoFit.
        isAutoFit = true;
        // In the single-image editor, gestures are allowed only while the image is idle. A locked
        // layer cancels any running gesture and blocks new ones.
        if (gestureHandler != null && editorType == TypeOfEditor.Single) {
            if (adjustmentState != null && !adjustmentState.isChanged() && adjustmentState.idle && !adjustmentState.isEditing()) {
                if (hasLockedLayer()) {
                    gestureLayout.cancelGesture();
                    gestureLayout.setCanOperate(false);
                } else {
                    gestureLayout.setCanOperate(true);
                }
            }


        }
        // While a splicing element is held, scrolling stops for touches inside it, so dragging the
        // element does not also scroll the strip.
        if (splicingController != null && isLocked) {

            if (splicingController.isTouchInside()) {
                scrollView.setCanScroll(false);
            } else {
                scrollView.setCanScroll(true);
            }
        }


        // Selection routing runs only while a shape is active, the view is locked and no
        // processing is under way. shapeView then gets whether the touch was taken.
        if (shapeView != null && isLocked && !isProcessing) {
            if (editorType == TypeOfEditor.Collage) {
                if (backgroundFragment != null) {
                    backgroundFragment.setClickDisabled(true);
                }

                if (collageController != null && editorView != null) {
                    touchConsumed = collageController.selectTouched(event, brightnessOffset);
                }


            } else if (editorType == TypeOfEditor.Poster) {


                if (lightTool != null && editorView != null) {
                    if (containerView != null) {
                        containerView.setLocked(true);
                    }

                    touchConsumed = lightTool.selectElementsAt(event, brightnessOffset);


                }


            } else if (editorType == TypeOfEditor.Splicing) {
                if (splicingController != null && editorView != null) {
                    if (drawFragment != null) {
                        drawFragment.setLocked(true);
                    }
                    // Splicing content sits inside a scroll view, so the touch Y is moved into
                    // content coordinates by adding the scroll offset. For example, a scrollY of
                    // 300 and a touch at y 120 give 420.
                    float newY = scrollView.getScrollY() + event.getY();

                    touchConsumed = splicingController.selectTouched(event.getX(), newY);


                    scrollOnDrag(event);

                }

            }


            shapeView.onTouchEvent(event);

        }


        // Release is where locks set during the drag are undone and the paired or selected
        // elements are swapped.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (isLocked && !isProcessing) {
                if (editorType == TypeOfEditor.Collage) {
                    if (backgroundFragment != null) {
                        backgroundFragment.setClickDisabled(false);
                    }


                    if (collageController != null && processingService != null) {
                        collageController.updateSelectionStates();
                        collageController.swapPaired(processingService.getEngine());
                    }


                } else if (editorType == TypeOfEditor.Poster) {
                    if (containerView != null) {
                        containerView.setLocked(false);
                    }

                    if (lightTool != null) {
                        lightTool.resetHighlights();
                        lightTool.swapSelected(PhotoEditorActivity.this);
                    }


                } else if (editorType == TypeOfEditor.Splicing) {
                    if (drawFragment != null) {
                        drawFragment.setLocked(false);
                    }
                    if (splicingController != null) {
                        splicingController.focusSelected();
                        splicingController.swapSelected(PhotoEditorActivity.this);
                    }
                }
                // Ending the lock and dropping shapeView on release means the next gesture has to
                // set both up again before any selection routing runs.
                isLocked = false;
                shapeView = null;

            } else {

                // A release without a lock counts as a touch outside the current selection.
                handleOutsideTouch(event);
                deselectAll(this);

            }


            // When nothing is consumed and no element can still be moved, the background panel is
            // shown again. The field is then cleared, so this happens once per opened panel.
            if (backgroundFragment != null && collageController != null && !isLocked && !isProcessing && !touchConsumed && collageController.hasActiveElement()) {
                if (!collageController.hasMovableElement()) {
                    collageController.clearHighlights();
                    setFragment(backgroundFragment);
                    backgroundFragment = null;
                }

            }

            // Same rule as the collage branch: the poster panel is restored once and then
            // released.
            if (containerView != null && lightTool != null && !isLocked && !isProcessing && !touchConsumed && lightTool.hasSelectedElement()) {
                if (!lightTool.hasActiveElement()) {
                    lightTool.resetHighlights();
                    setFragment(containerView);
                    containerView = null;
                }


            }


            // Same rule for splicing. Scrolling is turned back on here because dragging an element
            // inside the scroll view had turned it off.
            if (drawFragment != null && splicingController != null && !isLocked && !isProcessing && !touchConsumed && splicingController.hasActiveElement()) {
                if (!splicingController.hasEditingElement()) {

                    splicingController.clearSelection();
                    scrollView.setCanScroll(true);
                    setFragment(drawFragment);
                    drawFragment = null;
                }


            }


            // Reset on every release so a consumed touch never carries over into the next
            // gesture's dismiss checks.
            touchConsumed = false;


            if (stickerFragment != null && currentElement != null) {
                if (adjustManager != null) {
                    if (adjustManager.hasBusyElement()) {
                        adjustManager.setState(8);

                    }
                }
            }


        }


        // The result of the parent class is always returned, whatever was handled above.
        return super.onTouchEvent(event);

    }


    @Override
    public void applyEffect(int maxSize, int maxHeight, CustomColorItem overlayColor) {
        // With no brushTool yet, the cutout fragment is created instead, and the size and colour
        // arguments are not used in that branch.
        if (brushTool != null) {
            brushTool.setActive(true);
            brushTool.setApplyEffect(true);
            brushTool.setMaxSize(maxSize);
            brushTool.setMaxHeight(maxHeight);
            brushTool.setOverlayColor(overlayColor);
        } else {
            createCutoutFragment();
        }
    }


    public final void initSystemBars() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = this.getWindow().getDecorView();
        // LAYOUT_STABLE is ORed into the existing flags so the flags already present are kept.
        int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        //添加Flag把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (editorStyle == TypeStyle.DEFAULT) {
            window.setNavigationBarColor(ContextColorHelper.getColor(this, R.color.editor_colorPrimary));
            window.setStatusBarColor(ContextColorHelper.getColor(this, R.color.editor_colorPrimary));
        } else {
            // This call replaces every visibility flag, so the LAYOUT_STABLE set above is not kept
            // for non-default styles.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            window.setNavigationBarColor(themeBackgroundColor);
            window.setStatusBarColor(themeBackgroundColor);

        }
    }


    public final void showLayoutsFragment() {
        fadeContainer.setVisibility(View.VISIBLE);
        updateHistoryVisibility();
        CategoryMainFragment fragment = toolsFragment;
        fragment.selectItemWithFlag(0, true);
        // The bottom bar is marked hidden before the float panel opens.
        isBottomBarHidden = true;

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        LayoutsFragment layoutsPanel = new LayoutsFragment();
        // Both currentFragment and layoutsFragment point at the new panel. animateLayoutsPanel
        // acts only through layoutsFragment.
        currentFragment = layoutsFragment = layoutsPanel;
        fadeContainer.setBackgroundColor(Color.TRANSPARENT);
        Bundle bundle = new Bundle();
        bundle.putInt("imageSize", imageUris.size());
        bundle.putBoolean("isNewMultiple", isBackEnabled);
        bundle.putString("key_select_path", currentPath);
        bundle.putInt("layoutSelectPosition", imageIndex);
        bundle.putBoolean("key_is_domestic", isDomestic);
        bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        layoutsPanel.setArguments(bundle);
        // Custom animations apply only to operations added after this call, so it must come before
        // the fragment is placed.
        fragmentTransaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
        fragmentTransaction.replace(R.id.editor_categoryFloatFragment, layoutsPanel);
        fragmentTransaction.commitAllowingStateLoss();


    }



    public final void recordOriginHistory() {
        // && binds tighter than ||. The origin step is recorded for the single editor always, and
        // for other editors only when back and editing are both enabled.
        if (editorType == TypeOfEditor.Single || isBackEnabled && isEditingEnabled) {
            HistoryRecord historyRecord = new HistoryRecord();
            historyRecord.setHistoryId(HistorySteps.HistoryIds.ORIGIN);
            // The origin step starts with an empty process list, so it holds only the source
            // images and output sizes.
            historyRecord.setProcessList(new ArrayList<>());
            historyRecord.setUris(imageUris);
            historyRecord.setOutputHeight(imageHeight);
            historyRecord.setMaxSide(maxDimension);
            historyRecord.setOutputWidth(imageWidth);
            applyOperation(historyRecord);
        }
    }


    public final void showMosaicFragment() {
        CategoryMosaicFragment fragment = new CategoryMosaicFragment();
        currentFragment = fragment;
        setLayersDisplayed(true);
        // Without adjustmentState the fragment opens with no arguments and no crop rect.
        if (adjustmentState != null) {
            Bundle bundle = new Bundle();
            Bitmap contentBitmap = adjustmentState.getSourceBitmap();
            // Image size keys are present only when a source bitmap exists. View size keys are
            // always written.
            if (contentBitmap != null) {
                bundle.putInt("key_image_width", contentBitmap.getWidth());
                bundle.putInt("key_image_height", contentBitmap.getHeight());
            }
            float cropWidth = adjustmentState.getViewWidth();
            float cropHeight = adjustmentState.getViewHeight();
            bundle.putFloat("key_view_width", cropWidth);
            bundle.putFloat("key_view_height", cropHeight);
            fragment.setArguments(bundle);
            fragment.setCropRect(adjustmentState.getCropRect());
        }
        showFragment(fragment);
        shownPanel = fragment;

    }



    public void onElementSelected(LayerElement layer) {
        // batchMode is set before the editor opens so the editor sees it.
        batchMode = true;
        openElementEditor(layer);
    }


    /**
     * Sets up the toolbar title and scroll/gesture behaviour for the current editor type.
     */
    public final void initEditor() {
        if (!skipBackgroundLoad) {
            new BackgroundLoader(this, this).startLoad();
        }
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.editor_heightActionBar);
        // The editor height is the screen height minus heightOffset minus three action-bar
        // heights. For example, 2340 - 80 - 3 × 168 = 1756.
        editorView.setScreenHeight(BitmapUtils.getScreenHeight(this) - heightOffset - dimensionPixelOffset * 3);
        IController.TypeOfEditor type = editorType;
        if (type == IController.TypeOfEditor.Collage) {
            loadLayers();
            toolbar.setTitle(R.string.editor_collage);
            gestureLayout.setCanOperate(false);
            scrollView.setCanScroll(false);
            bindTouchView(gestureLayout);
            bindTouchView(scrollView);
        } else if (type == IController.TypeOfEditor.Free) {
            loadFreeLayers();
            toolbar.setTitle(R.string.editor_free_collage);
            scrollView.setCanScroll(false);
            gestureLayout.setCanOperate(false);
            bindTouchView(gestureLayout);
            bindTouchView(scrollView);
        } else if (type == IController.TypeOfEditor.Single) {
            loadLayers();
            toolbar.setTitle(R.string.fenvaro_whichEdit);
            toolbar.setClickable(false);
            titleText.setVisibility(View.GONE);
            bindTouchView(gestureLayout);
            bindTouchView(scrollView);
            gestureLayout.setCanOperate(true);
            scrollView.setCanScroll(false);
        } else if (type == IController.TypeOfEditor.Poster) {
            isAutoFit = true;
            gestureLayout.setCanOperate(false);
            toolbar.setTitle(R.string.editor_poster);
            ArrayList<Uri> list = imageUris;
            if (list != null && list.size() == 1) {
                titleText.setVisibility(View.GONE);
                toolbar.setClickable(false);
            }
            scrollView.setCanScroll(false);
            bindTouchView(scrollView);
            bindTouchView(gestureLayout);
        } else if (type == IController.TypeOfEditor.Splicing) {
            isAutoFit = true;
            // Splicing is the only type whose scroll view can scroll; showTextInput relies on this
            // when it centres the view.
            scrollView.setCanScroll(true);
            gestureLayout.setCanOperate(false);
            loadSplicingLayers();
            toolbar.setTitle(R.string.intl_function_name_filmstrip);
            bindTouchView(scrollView);
            createSplicingBackgroundLayer();
        }
        // This runs after the type branch so the empty title replaces any title set above.
        if (isPreviewEnabled) {
            toolbar.setTitle("");
            loadingAnimation.setVisibility(View.GONE);
        }
    }


    /**
     * The layers of each editor type are built by loadEditorContent once the type's templates are
     * read (it runs initEditor first); these loaders have nothing to prepare before that.
     */
    public final void loadLayers() {}

    public final void loadFreeLayers() {}

    public final void loadSplicingLayers() {}

    /** The collage cell the user picked opens its tool panel, as a toggled-on cell does. */
    public final void openElementEditor(LayerElement layer) {
        touchListener.onElementToggled(layer, true);
    }

    /** Fills the screen with the editor when full, else lays it out again as it is. */
    public final void updateEditorLayout(boolean full) {
        if (full) {
            fillEditorLayout();
        } else {
            editorView.requestLayout();
        }
    }

    // openTool's panels open through the tool menu's listener, as the menu's own buttons do.
    public final void showCollageBackgroundTool() { panelListener.onBackground(); }

    public final void showLightEffectTool() { panelListener.onDualExposure(); }

    public final void showDrawTool() { panelListener.onDraw(); }

    public final void showBackgroundTool() { panelListener.onFreeBackground(); }

    public final void showAdjustTool() { panelListener.onAdjust(); }

    public final void showEffectTool() { panelListener.onBlur(); }

    public final void showBeautyTool() { panelListener.onGoBeauty(); }


    public final void animateLayoutsPanel(boolean isShow) {
        // Does nothing unless the layouts panel exists and back is enabled. Showing and hiding
        // pass different values, 500 and 200.
        if (layoutsFragment != null && isBackEnabled) {
            if (isShow) {
                layoutsFragment.toggleLayoutsPanel(500, true);
            } else {
                layoutsFragment.toggleLayoutsPanel(200, false);
            }
        }

    }



    /**
     * Opens the editing tool that belongs to the given tool id.
     */
    public final void openTool(int toolId) {
        // Tool ids are not contiguous. Any id without a case is ignored. The launcher sends 6 (crop), 9
        // (adjust), 11 (filter) and 24 (mosaic) as keyCategoryFunctionType.
        switch (toolId) {
            case 5:
                showStickerFragment(exportName);
                break;
            case 6:
                showCropFragment();
                break;
            case 7:
                showCollageBackgroundTool();
                break;
            case 9:
                showTuneFragment();
                break;
            case 10:
                showLightEffectTool();
                break;
            case 11:
                addCoverFragment();
                break;
            case 12:
                showDrawTool();
                break;
            case 15:
                showBackgroundTool();
                break;
            case 16:
                showAdjustTool();
                break;
            case 17:
                showEffectTool();
                break;
            case 18:
                showBeautyTool();
                break;
            case 24:
                showMosaicFragment();
                break;
            default:
                break;
        }
    }


    public final void showPosterCoverFragment() {
        if (fragmentManager != null && toolsFragment != null) {
            toolsFragment.selectItem(0);
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            setBottomControlsHidden(false);
            CategoryPosterCoverFragment fragment = new CategoryPosterCoverFragment();
            currentFragment = posterCoverFragment = fragment;
            fadeContainer.setBackgroundColor(Color.TRANSPARENT);


            Bundle bundle = new Bundle();
            bundle.putInt("layoutSelectPosition", imageIndex);
            // posterImageSize is left out when there are no image URIs, so the fragment must cope
            // with the key being absent.
            if (imageUris != null) {
                bundle.putInt("posterImageSize", imageUris.size());
            }

            bundle.putString("key_select_path", currentPath);
            // autoSize is passed as layoutInitLoad and then cleared, so only the first poster
            // cover panel gets true.
            bundle.putBoolean("layoutInitLoad", autoSize);
            bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
            bundle.putBoolean("key_is_domestic", isDomestic);
            autoSize = false;
            fragment.setArguments(bundle);
            transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
            transaction.replace(R.id.editor_categoryFloatFragment, fragment);
            transaction.commitAllowingStateLoss();


        }

    }



    @Override
    public void onAspectRatioChanged(int zoomLevel, AspectRatio aspectRatio) {
        this.zoomLevel = zoomLevel;
        if (editorView != null) {
            // The ratio comes from editorView, and a null ratio falls back to 1:1.
            AspectRatio ratio = editorView.getRatio();
            if (ratio == null) {
                ratio = AspectRatio.OneToOne;
            }
            Pair<Integer, Integer> size = PhotoParameter.PhotoSize.P1920.convert(ratio);
            if (brushTool != null) {
                // The larger of the two axis factors is used so the output size covers the editor
                // on both axes. If the converted size were 1920×1920 on a 960×800 editor, the
                // factors are 2.0 and 2.4, and 2.4 is used. A zero editor width or height makes
                // the float division yield Infinity or NaN.
                float scaleFactor = Math.max(size.first * 1.0f / editorView.getEditorWidth(), size.second * 1.0f / editorView.getEditorHeight());
                brushTool.setScale(scaleFactor);
                brushTool.setRatioPosition(zoomLevel);
            }
        }


    }

    public FrameLayout toastContainer;

    public FrameLayout progressBarCasing;

    public ConstraintLayout mainLayout;

    public FrameLayout categoryPanel;

    public FrameLayout saveContentLayout;

    public MasterEditor mediaProvider;

    public LayerHistoryAdapter historyAdapter;

    public String initSelectPath;

    public AppCompatImageView originButton;

    public int cutoutMode;

    public ImageView touchPoint;

    public int categoryIndex;

    public ImageView cancelText;

    public ImageView confirmText;

    public AppCompatTextView charCount;



    public AppCompatTextView textSize;

    public int heightOffset;

    /**
     * Text input: Text input box layout
     */
    public LinearLayout textInputContainer;

    public int layoutSelectPosition = 0;

    /**
     * Remains true until the first splicing cover fragment is shown.
     */
    public boolean layoutInitLoad = true;

    public boolean settingsEnabled = true;

    public boolean isPreviewEnabled = true;

    public boolean skipBackgroundLoad = false;

    public boolean isAnimating = false;


    public final void initViews() {
        mainLayout = findViewById(R.id.editor_main_constrain);
        fadeContainer = layerContainer = findViewById(R.id.editor_categoryFloatFragment);
        categoryPanel = findViewById(R.id.editor_categoryPanel);
        toolbar = findViewById(R.id.editor_toolbar);
        titleText = findViewById(R.id.editor_toolbar_title);
        titleText.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        toolbar.setTitleTextAppearance(this, R.style.EditorTheme_Toolbar_Title);
        toolbar.inflateMenu(R.menu.editor_toolbar_menu);
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.editor_toolbar_detail);
            if (menuItem != null) {
                if (TextUtils.equals(editMode, "single")) {
                    menuItem.setIcon(R.drawable.editor_ic_layer_step);
                    menuItem.setVisible(true);
                } else {
                    menuItem.setVisible(false);
                }
            }
            MenuItem settingItem = menu.findItem(R.id.editor_toolbar_setting);
            if (settingItem != null) {
                if (!settingsEnabled) {
                    settingItem.setVisible(false);
                }
            }

            // 移除标题栏上的文字
            if (isPreviewEnabled) {
                titleText.setVisibility(View.GONE);
            }
        }

        gestureLayout = findViewById(R.id.editor_gesture);
        // The styled colours tint this canvas container (also named compareContainer there).
        editorContainer = compareContainer = findViewById(R.id.editor_container);
        // The save panel goes into this layout (saveImage shows it as saveContainer).
        saveContentLayout = saveContainer = findViewById(R.id.editor_save_content);
        editorView = findViewById(R.id.editor_editorView);
        editorView.setOnTouchListener((v, event) -> pickColor(event));
        curvesView = findViewById(R.id.editor_curveView);
        cropView = findViewById(R.id.editor_cropView);
        touchPoint = findViewById(R.id.editor_touch_point);
        historyExpandBtn = findViewById(R.id.editor_historyExpandBtn);
        undoButton = findViewById(R.id.editor_historyUndoBtn);
        // Undo and redo start disabled because no history exists yet.
        undoButton.setEnabled(false);
        redoButton = findViewById(R.id.editor_historyRedoBtn);
        redoButton.setEnabled(false);
        // The compare button is also the one the tool listeners call the back button.
        previewImage = originButton = backButton = findViewById(R.id.editor_original_comparsion);
        bottomBarContainer = findViewById(R.id.editor_categoryFragment);
        // The tool panels go into this container, which slides in as the top container.
        bottomContainer = topContainer = findViewById(R.id.editor_category_content);
        bottomContainer2 = findViewById(R.id.editor_sticker_fragment_layout);
        bottomContainer3 = findViewById(R.id.editor_free_fragment_layout);

        indicatorSeekBar = findViewById(R.id.editor_fx_seekBar);
        indicatorSeekBar.setOnSeekChangeListener(this);
        textSize = findViewById(R.id.editor_fx_text);
        bottomBar = findViewById(R.id.editor_fx_linear);
        loadingAnimation = findViewById(R.id.editor_lottie);

        dialogContainer = findViewById(R.id.editor_fragment_layouts);
        // The text bar's icons, which the styled colours tint as previewImage3/backgroundImage.
        cancelText = previewImage3 = findViewById(R.id.iv_text_clear);
        confirmText = backgroundImage = findViewById(R.id.iv_text_keyboard_ok);
        charCount = findViewById(R.id.tv_text_size);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        editorContainer.addOnLayoutChangeListener(this);
        scrollView = findViewById(R.id.editor_scrollView);

        // With more than one image the original-comparison button stays hidden; imageUris must be
        // non-null here.
        if (imageUris.size() > 1) {
            originButton.setVisibility(View.GONE);
        }
        historyExpandBtn.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);

        curvesView.setController(this);
        // Editor and view are attached in both directions, and the crop view is layered over the
        // editor; editorConfig must already exist.
        editorConfig.setCallback(editorView);
        editorView.setEditor(editorConfig);
        editorView.setLayerOverEditor(cropView);

        historyList = findViewById(R.id.editor_historyList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(true);
        historyList.setLayoutManager(linearLayoutManager);
        // The adapter receives the editor's layer stack at construction, so editorConfig must be
        // assigned before this point (readIntentExtras does it).
        historyAdapter = new LayerHistoryAdapter(this, editorConfig.getLayerStack());
        historyList.setAdapter(historyAdapter);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
        rootLayout3 = rootLayout2 = textInputLayout = findViewById(R.id.editor_text_input);
        textInputLayout.setOnClickListener(this);
        bottomBar3 = textInputContainer = findViewById(R.id.editor_text_tab);
        textInput = findViewById(R.id.editor_text_input_edit);
        actionImage = findViewById(R.id.iv_text_keyboard_cancel);
        actionImage.setOnClickListener(this);
        // The input method service is taken from the application context.
        inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);

        adContainer = toastContainer = findViewById(R.id.editor_bannerAd);
        // the bottom frame is also the loading frame getLoadingView hands the category bar (nothing else assigned it)
        loadingContainer = progressBarCasing = findViewById(R.id.editor_bannerAdBottom);
        progressBar = findViewById(R.id.editor_loading);
        rootLayout = findViewById(R.id.editor_main);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoEditorActivity.this.onBackPressed();
            }
        });


        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                if (viewHolder instanceof LayerHistoryAdapter.LayerHistoryViewHolder) {
                    ((LayerHistoryAdapter.LayerHistoryViewHolder) viewHolder).onSwiped(direction);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int sourcePos = source.getAdapterPosition();
                int targetPos = target.getAdapterPosition();
                // The adapter positions of the dragged holder and the target holder go to
                // moveLayer, and its result is returned unchanged.
                return getMediaProvider(PhotoEditorActivity.this).moveLayer(sourcePos, targetPos);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // onMoveFinished is called only when the reported state is 0.
                if (actionState == 0) {
                    MasterEditor mediaProvider = getMediaProvider(PhotoEditorActivity.this);
                    mediaProvider.onMoveFinished();
                }
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                // drag up/down, swipe start/end
                return ItemTouchHelper.Callback.makeMovementFlags(3, 48);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // nothing is drawn while swiping
                if (actionState != 1) {
                    super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        }).attachToRecyclerView(historyList);

        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoEditorActivity.this.onBackPressed();
            }
        });
    }


    public final void showRosyWhitenFragment() {
        RosyWhitenFragment fragment = new RosyWhitenFragment();
        currentFragment = fragment;
        showFragment(currentFragment);
    }


    public final boolean isKeyboardVisible() {
        Rect r = new Rect();
        int screenHeight = getWindow().getDecorView().getHeight();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom;
        // The keyboard counts as visible when the visible frame ends above two thirds of the decor
        // height. For example, a decor height of 2400 gives a threshold of 1600, and a visible
        // bottom of 1500 returns true.
        int keyboardHeight = screenHeight * 2 / 3;
        return keyboardHeight > visibleHeight;
    }


    public final void showSmoothWhiteFragment() {
        SmoothWhiteFragment fragment = new SmoothWhiteFragment();
        currentFragment = fragment;
        // compareShown is not cleared here; updateBottomControls reads it in compare mode.
        compareShown = true;
        originButton.setVisibility(View.VISIBLE);
        if (adjustmentState != null) {
            Bundle bundle = new Bundle();
            Bitmap bitmap = adjustmentState.getSourceBitmap();
            if (bitmap != null) {
                bundle.putInt("key_image_width", bitmap.getWidth());
                bundle.putInt("key_image_height", bitmap.getHeight());
            }
            // The bundle is attached only when adjustmentState exists. When the source bitmap is
            // null it carries no size keys, so the fragment must cope with them missing.
            fragment.setArguments(bundle);
        }
        shownPanel = fragment;
        adjustmentController = fragment;
        showFragment(fragment);
    }


    /**
     * Shows the splicing cover panel in the floating category container.
     */
    public final void showSplicingCoverFragment() {
        if (fragmentManager != null) {
            CategoryMainFragment panel = adjustPanel;
            if (panel != null) {
                panel.selectItem(0);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                fadeContainer.setVisibility(View.VISIBLE);
                currentFragment = splicingCoverFragment = new CategorySplicingCoverFragment();
                // A color of 0 makes the float container fully transparent behind the cover panel.
                fadeContainer.setBackgroundColor(0);
                Bundle bundle = new Bundle();
                bundle.putInt("layoutSelectPosition", layoutSelectPosition);
                ArrayList<Uri> list = imageUris;
                if (list != null) {
                    bundle.putInt("splicingImageSize", list.size());
                }
                bundle.putBoolean("layoutInitLoad", layoutInitLoad);
                bundle.putString("initSelectPath", initSelectPath);
                bundle.putInt("deviceLevel", deviceLevel);
                bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
                // layoutInitLoad is copied into the bundle and then cleared, so only the first
                // cover fragment receives true.
                layoutInitLoad = false;
                splicingCoverFragment.setArguments(bundle);
                transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
                transaction.replace(R.id.editor_categoryFloatFragment, splicingCoverFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        // initSelectPath is cleared even when the fragment manager or adjust panel is missing, so
        // a path is offered to at most one cover fragment.
        initSelectPath = null;
    }


    public final void showTextInput() {
        // When checkSwitch is false, the method returns before anything changes, including
        // hasPendingChange.
        if (!BitmapUtils.checkSwitch(
                this, functionType, intentUri, intentFrom, downloadTipTitle,
                downloadTipContent, imageUris, jumpAppTitle, jumpAppIcon, editorType.toString(), intentAction,
                privateDirectory
        )) {
            return;
        }
        if (splicingCoverFragment != null) {
            splicingCoverFragment.hideWithAnimation(200, true);
        }
        hasPendingChange = true;

        ElementEffect layer = editorConfig.selectedLayer;
        if (layer instanceof TextLayer) {
            TextLayer text = (TextLayer) layer;
            TextElement editable = text.getSelectedText();
            if (editable != null) {
                // Flag 16 is set before update(); onTextEdit does the same to the selected
                // element.
                editable.setState(16);
                editable.update();
            }
        }

        charCount.setVisibility(View.GONE);
        actionImage.setVisibility(View.VISIBLE);

        // Set input limits (max characters)
        final int MAX_CHARS = 999;
        // Input is capped at 999 characters; longer pasted text is cut by the filter.
        textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CHARS)});

        // Reset the input field
        textInput.setText("");
        textInput.setFocusable(true);
        textInput.setFocusableInTouchMode(true);
        textInput.requestFocus();

        // Bring up the keyboard
        inputMethodManager.showSoftInput(textInput, 0);

        // Add a new text layer with the hint text
        SpannableStringBuilder text = new SpannableStringBuilder(
                getResources().getString(R.string.fenvaro_type_something)
        );
        textInput.setHint(text);
        addTextElement(text);

        // Scroll editor view if required
        if (editorType == IController.TypeOfEditor.Splicing) {
            // This centres the editor in the scroll view. For example, an editor height of 3000
            // and a scroll height of 1200 give a scroll offset of 900.
            final int targetY = editorView.getEditorHeight() / 2 - scrollView.getHeight() / 2;
            scrollView.setScrollY(targetY);
        }
    }



    public void onTextEdit() {
        ElementEffect elementEffect = editorConfig.selectedLayer;
        // The instanceof check also rejects null, so the null test adds nothing.
        if (elementEffect != null && elementEffect instanceof TextLayer) {
            TextLayer textLayer = (TextLayer) elementEffect;
            TextElement editable = textLayer.getSelectedText();
            if (editable != null) {
                editable.setState(16);
                Editable ed = new SpannableStringBuilder(editable.getText());
                editable.update();
                addTextElement(ed, editable.getTextStyle());
            }
        }
    }


    /**
     * Submits the preview items for processing.
     */
    @Override
    public void setSourceItems(List<FilterItem> list) {
        if (list != null && list.size() > 0) {
            // The max size is applied before every submission. More than one item goes as a single
            // Preview pipeline, while one item is submitted on its own. A null or empty list
            // submits nothing and leaves the origin button unchanged.
            processingService.setMaxSize(maxDimension);
            if (list.size() > 1) {
                LayerPipeline layerPipeline = new LayerPipeline(PipeType.Preview);
                layerPipeline.setSaveListener(new SaveListener() {
                    @Override
                    public void onProgress(EffectProcessor task, int progress) {
                    }
                });
                layerPipeline.setItems(list);
                processingService.dispatch(layerPipeline);
            } else {
                processingService.dispatch(list.get(0));
            }

            if (originButton != null) {
                originButton.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Read the image dimensions of the current image.
     */
    public final void readImageDimensions(Context context, Uri imageUri) {
        try {
            imagePath = BitmapUtils.getPathFromUri(context, imageUri);
            ExifInterface exif;
            // A non-empty path is always read through the path constructor. The input stream is
            // opened only when the path is empty and the device is above API N.
            if (!TextUtils.isEmpty(imagePath) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                exif = new ExifInterface(imagePath);
            } else {
                InputStream inputStream = getContentResolver().openInputStream(imageUri);
                exif = new ExifInterface(inputStream);
            }

            // A missing tag makes Integer.valueOf throw, and the catch below only logs it. The
            // fields are not reset first, so after a failure they keep earlier values, and only
            // the zero checks below decide whether a fallback runs.
            imageWidth = Integer.valueOf(exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
            imageHeight = Integer.valueOf(exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imageWidth == 0 || imageHeight == 0) {
            model.ImageSize imageSize = BitmapUtils.getImageSize(this, imageUri);
            if (imageSize != null) {
                imageWidth = imageSize.getWidth();
                imageHeight = imageSize.getHeight();
            }
            if (imageWidth == 0 || imageHeight == 0) {
                // If both the EXIF tags and BitmapUtils.getImageSize leave a side at zero, both
                // sides take the smaller of cutoutMode and categoryIndex, so the fallback size is
                // always square.
                imageWidth = imageHeight = Math.min(cutoutMode, categoryIndex);
            }
        }
    }


    /**
     * Open an text input editor.
     */
    public final void openTextEditor(TextElement element) {
        if (isBottomBarHidden) {
            setBottomControlsHidden(false);
        }
        if (splicingCoverFragment != null) {
            splicingCoverFragment.hideWithAnimation(200, true);
        }
        // This early return comes after the buttons are updated and the cover panel is hidden, so
        // those two steps run even when no editor opens. The text editor opens only while
        // fragmentTransitioning is true and no text edit is active.
        if (isTextEditing || !fragmentTransitioning) {
            return;
        }
        // pendingLayer is stored before removeEditingFragments runs. element must be non-null because
        // its text info is read after the fragment is shown.
        pendingLayer = element;
        removeEditingFragments(true);
        textFragment = new CategoryNewTextFragment();
        setThemeProvider(textFragment);
        // isTextEditing is set before showFragment, so a repeated call during that step returns at
        // the check above.
        isTextEditing = true;
        currentFragment = textFragment;
        showFragment(currentFragment);
        textFragment.bindTextStyle(element.getTextStyle());
        updateLayerSize();
    }


    /**
     * Updates the bottom controls once the current layout is applied.
     */
    public final void updateBottomControls() {
        boolean processing = false;
        if (editorType == TypeOfEditor.Poster && lightTool != null) {
            processing = lightTool.hasSelectedElement();
        }
        // collage
        if (editorType == TypeOfEditor.Collage && collageController != null) {
            processing = collageController.hasActiveElement();
        }
        // Free collage
        if (editorType == TypeOfEditor.Free && adjustManager != null) {
            processing = adjustManager.hasBusyElement();
        }
        // Splicing pictures
        if (editorType == TypeOfEditor.Splicing && splicingController != null) {
            processing = splicingController.hasActiveElement();
        }

        // This block runs once per animation, since isAnimating is cleared here. Nothing happens
        // while the active layer of the current editor type is still processing. Only the branch
        // matching editorType can set processing; every other type leaves it false.
        if (isPreviewEnabled && layoutsFragment != null && isAnimating && !processing) {
            isAnimating = false;
            LayoutsFragment.ModeType.ModeValues modes = LayoutsFragment.ModeType.INSTANCE.getModes();
            // Layout mode leaves isBottomBarHidden unchanged, so setBottomControlsHidden below receives
            // whatever value it held before.
            if (layoutsFragment.getCurrentMode() == modes.layout()) {
                redoButton.setVisibility(View.GONE);
                undoButton.setVisibility(View.GONE);
                updateHistoryVisibility();
            } else if (layoutsFragment.getCurrentMode() == modes.fx()) {
                isBottomBarHidden = true;
                redoButton.setVisibility(View.GONE);
                undoButton.setVisibility(View.GONE);
                // The origin (compare) button, the same view as previewImage, stays visible here
                // only while compareShown is set.
                if (compareShown) {
                    originButton.setVisibility(View.VISIBLE);
                } else {
                    originButton.setVisibility(View.GONE);
                }
            } else {
                isBottomBarHidden = true;
                updateHistoryVisibility();
            }
            setBottomControlsHidden(isBottomBarHidden);
        }
    }


    /**
     * Shows the tune panel.
     */
    public final void showTuneFragment() {
        final CategoryTuneFragment fragment = new CategoryTuneFragment();
        this.currentFragment = fragment;
        if (this.editorType == TypeOfEditor.Poster) {
            // In Poster mode the tune fragment is also kept in shownPanel.
            this.shownPanel = fragment;
        }
        this.showFragment(this.currentFragment);
        hideImageOverlay();
    }

    public EditorElement selectedElement;


    public ScaleListener scaleListener;


    public WhiteBalanceFragment whiteBalanceFragment;

    public SplicingStyle splicingStyle;

    public Fragment secondaryFragment;

    public String currentTag;

    public String outputPath;

    public LayerElement layerElement;

    public BaseElement baseElement;

    public String savedPath;

    /**
     * setupEditor writes this only for the Single, Free and Collage outcomes. Poster and splicing
     * keep whatever value was here before.
     */
    public String editorMode = "single";

    public int layerIndex = 0;

    public boolean hasStoragePermission = false;

    public boolean needsPermissionRequest = false;

    /**
     * Starts true and setupEditor only ever sets it to false. A later call that picks Single does
     * not restore it.
     */
    public boolean isSingleImage = true;

    /**
     * Starts true, so setupEditor skips computeScreenSize unless something has set this to false.
     */
    public boolean screenSizeReady = true;

    public int historyMenuIndex = -1;

    public boolean needsReload = false;

    public boolean pendingSave = false;

    public boolean isRestoring = false;

    /**
     * Starts as an empty list rather than null.
     */
    public List<ElementEffect> effects = new ArrayList<>();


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
        activity.setBottomControlsHidden(!visible);
    }


    /**
     * Because the value passed in is returned, a call can sit inside a condition or an assignment
     * chain.
     */
    public static boolean setEditDirty(PhotoEditorActivity activity, boolean dirty) {
        activity.isEditDirty = dirty;
        return dirty;
    }


    public static String getDownloadTip(PhotoEditorActivity activity) {
        return activity.downloadTipContent;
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


    /**
     * Returns -1 while no action is pending, which is the initial value.
     */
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


    public static boolean getDomestic(PhotoEditorActivity activity) {
        return activity.isDomestic;
    }


    public static FrameLayout getCompareContainer(PhotoEditorActivity activity) {
        return activity.compareContainer;
    }


    public static IController.TypeOfEditor getEditorType(PhotoEditorActivity activity) {
        return activity.editorType;
    }


    public static void updateUndoVisibility(PhotoEditorActivity activity) {
        activity.updateHistoryVisibility();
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
        activity.mergeMode = collapsed;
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
        activity.showTuneFragment();
    }


    public static boolean isPrivateDirectory(PhotoEditorActivity activity) {
        return activity.privateDirectory;
    }


    public static CropFragment getCropFragment(PhotoEditorActivity activity) {
        return activity.cropFragment;
    }


    public static DualExposureLayer getSingleImageLayer(PhotoEditorActivity activity) {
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
        activity.setBottomControlsHidden(visible);
    }


    public static DualExposureLayer setSingleImageLayer(PhotoEditorActivity activity, DualExposureLayer layer) {
        activity.singleImageLayer = layer;
        return layer;
    }


    public static void selectMenuItem(PhotoEditorActivity activity, int index) {
        activity.selectTab(index);
    }


    public static String getCurrentTag(PhotoEditorActivity activity) {
        return activity.currentTag;
    }


    public static void addDecorationLayer(PhotoEditorActivity activity, String name, int width, int height,
            SplicingShape shape) {
        activity.loadSplicing(name, width, height, shape);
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
        return activity.splicingController;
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
        activity.showTextInput();
    }


    public static void showBackgroundPanel(PhotoEditorActivity activity) {
        activity.panelListener.onBackground();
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
        activity.showMosaicFragment();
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


    public static boolean getUseCutout(PhotoEditorActivity activity) {
        return activity.useCutout;
    }


    public static EditorView getEditorView(PhotoEditorActivity activity) {
        return activity.editorView;
    }


    public static boolean setHistoryBusy(PhotoEditorActivity activity, boolean historyBusy) {
        activity.historyBusy = historyBusy;
        return historyBusy;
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


    public static boolean setUseCutout(PhotoEditorActivity activity, boolean useCutout) {
        activity.useCutout = useCutout;
        return useCutout;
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
        return activity.appliedNightMode;
    }


    public static FreeOperateFragment setFreeOperateFragment(PhotoEditorActivity activity,
            FreeOperateFragment fragment) {
        activity.freeOperateFragment = fragment;
        return fragment;
    }


    public static void showFramePanel(PhotoEditorActivity activity) {
        activity.panelListener.onBorder();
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
        activity.addCoverFragment();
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


    public static IController.TypeStyle getEditorStyle(PhotoEditorActivity activity) {
        return activity.editorStyle;
    }

    public FrameLayout contentContainer;

    public ItemList<PosterShape> stickerItems;

    public ImageProcessor imageProcessor;

    public IndexListener indexListener;

    public ValueAdjustListener valueAdjustListener;

    public VisibilityListener visibilityListener;

    public AppCompatImageView textEditIcon;

    public ConstraintLayout textEditorLayout;

    public boolean dirty = false;

    public boolean busy = false;

    public boolean saving = false;

    public boolean toolbarShown = true;

    public boolean mirrored = false;

    public boolean locked = false;

    public boolean cropMode = false;

    public boolean keyboardShown = false;

    public boolean loadingFinished = false;

    public boolean flipped = false;

    public boolean previewing = false;

    public int canvasWidth = 0;

    public int canvasHeight = 0;

    public boolean counterVisible = true;

    public boolean autoFit = false;

    public boolean textEditing = false;

    public boolean disableCache = false;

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
        activity.updateBottomControls();
    }


    public static void callLoadImage(PhotoEditorActivity activity, Context context, Uri uri) {
        activity.readImageDimensions(context, uri);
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
        activity.showTextInput();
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
        activity.updateHistoryButtons();
    }


    public static boolean getCropMode(PhotoEditorActivity activity) {
        return activity.cropMode;
    }


    /**
     * Passes the path and flag through unchanged; what the flag means is decided by loadImagePath.
     */
    public static void callLoadImagePath(PhotoEditorActivity activity, String path, boolean flag) {
        activity.bottomBarController.backToHome(activity, Uri.parse(path), flag);
    }


    public static boolean getImageLoaded(PhotoEditorActivity activity) {
        return activity.imageLoaded;
    }


    public static int getLastFrameHeight(PhotoEditorActivity activity) {
        return activity.lastFrameHeight;
    }


    public static void callUpdateSaveState(PhotoEditorActivity activity, boolean flag) {
        setSavingImage(activity, flag);
    }


    public static void callHideLoading(PhotoEditorActivity activity) {
        activity.showProgress(false);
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
        activity.updateLayerSize();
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


    public static boolean getPreviewing(PhotoEditorActivity activity) {
        return activity.previewing;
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


    public static boolean setPreviewing(PhotoEditorActivity activity, boolean previewing) {
        activity.previewing = previewing;
        return previewing;
    }


    public static void callUpdateText(PhotoEditorActivity activity, Editable editable, TextStyle textStyle) {
        activity.addTextElement(editable, textStyle);
    }


    public static void callSaveImage(PhotoEditorActivity activity) {
        activity.saveImage(true);
    }


    public static int setZoomLevel(PhotoEditorActivity activity, float zoomLevel) {
        activity.zoomLevel = (int) zoomLevel;
        return activity.zoomLevel;
    }


    public static void callHandleTouch(PhotoEditorActivity activity, MotionEvent event) {
        activity.handleOutsideTouch(event);
    }


    public static int getToolbarSlideDistance(PhotoEditorActivity activity) {
        return activity.toolbarSlideDistance;
    }


    public static FrameLayout getContentContainer(PhotoEditorActivity activity) {
        return activity.contentContainer;
    }


    public static void callRemoveFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.removeFragment(fragment);
    }


    /**
     * Declared as the raw ItemList type even though the field holds CollageItem items. Callers get
     * no compile-time element type and must cast what they read.
     */
    public static ItemList getCollageItems(PhotoEditorActivity activity) {
        return activity.collageItems;
    }


    public static MasterEditor getEditorConfig(PhotoEditorActivity activity) {
        return activity.editorConfig;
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
        activity.animateToolbar(flag);
    }


    public static int getImageIndex(PhotoEditorActivity activity) {
        return activity.imageIndex;
    }


    public static FreeBackgroundFragment getFreeBackgroundFragment(PhotoEditorActivity activity) {
        return activity.freeBackgroundFragment;
    }


    public static void callReplaceFragment(PhotoEditorActivity activity, Fragment fragment) {
        activity.showFragment(fragment);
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
     * Ready to save once storage access is granted (checkStoragePermission asks for it otherwise).
     */
    public static boolean callIsReadyToSave(PhotoEditorActivity activity) {
        return activity.checkStoragePermission();
    }


    public static CollageSizeController getCollageSizeController(PhotoEditorActivity activity) {
        return activity.collageSizeController;
    }


    public static CategoryPosterCoverFragment setPosterCoverFragment(PhotoEditorActivity activity, CategoryPosterCoverFragment fragment) {
        activity.posterCoverFragment = fragment;
        return fragment;
    }


    /**
     * Raw type; the field's declared element type is PosterShape.
     */
    public static ItemList getStickerItems(PhotoEditorActivity activity) {
        return activity.stickerItems;
    }


    public static void callUpdateHistory(PhotoEditorActivity activity) {
        activity.updateHistoryButtons();
    }


    public static int setJumpAppIcon(PhotoEditorActivity activity, int index) {
        activity.jumpAppIcon = index;
        return index;
    }


    public static CollageSizeController setCollageSizeController(PhotoEditorActivity activity, CollageSizeController controller) {
        activity.collageSizeController = controller;
        return controller;
    }


    /**
     * The list is stored by reference with no element type check; the field's declared element
     * type is PosterShape.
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
        return activity.intentUri;
    }


    /**
     * Width, height and sticker data are passed through unchecked; addSticker decides how zero or
     * null values are handled.
     */
    public static void applySticker(PhotoEditorActivity activity, String path, int width, int height, PosterShape sticker) {
        activity.addSticker(path, width, height, sticker);
    }

    /** The poster's cover picture, over the poster layer (saved as POSTER_BACKGROUND). */
    public app.layers.PosterBackgroundLayer posterBackgroundLayer;

    /**
     * The poster layer, whose shape the caller has set, loads the pictures into its cells; the
     * cover picture at path is loaded into the poster's cover layer, made on the first cover. The
     * cover is also mainPanel, the layer the text tool's OK writes the poster's text to.
     */
    public final void addSticker(String path, int width, int height, PosterShape sticker) {
        if (getPosterLayer(this) != null) {
            runTask(getPosterLayer(this).createPreviewPipe());
        }
        if (posterBackgroundLayer == null) {
            mainPanel = posterBackgroundLayer = new app.layers.PosterBackgroundLayer(this, editorConfig);
            editorConfig.getLayerStack().add(posterBackgroundLayer);
        }
        runTask(posterBackgroundLayer.createTask(path));
    }

    /** The sticker panel is the history manager each dual-exposure image takes. */
    public static HistoryManager getLayerStyle(PhotoEditorActivity activity) {
        return activity.stickerPanel;
    }

    public static app.layers.ElementActionListener getLayerStateListener(PhotoEditorActivity activity) {
        return activity.layerListener;
    }

    /** The compare button, hidden once a picture is added. */
    public static View getPlaceholderView(PhotoEditorActivity activity) {
        return activity.previewImage;
    }

    public final void addLayerElement(EffectProcessor task) {
        runTask(task);
    }

    /** Nothing stays selected: no layer is the editor's current one. */
    public static void clearLayerSelection(PhotoEditorActivity activity) {
        activity.editorConfig.selectedLayer = null;
        activity.editorConfig.notifyListener();
    }

    /** The collage's background panel is kept as the effect panel, as the activity's own one is. */
    public static void applyLayerStyle(PhotoEditorActivity activity, BackgroundFragment fragment) {
        setEffectPanel(activity, fragment);
    }

    /** The save view hears the save's progress and the saved picture's uri. */
    public final void attachSaveView(final SaveFragment fragment) {
        imageSourceListener = fragment;
        setSaveStateListener(new SaveStateListener() {
            @Override
            public void onImageSaved(Uri uri) {
                fragment.onSourceUri(uri);
            }

            @Override
            public void onSaveProgress(int progress) {
                fragment.onSourceIndex(progress);
            }
        });
    }

    /** While saving, the undo, redo and compare buttons are hidden. */
    public final void hideEditingViews() {
        setBottomControlsHidden(true);
    }

    /** Adds the panel to the tool slot unless it is there already; now commits at once. */
    public final void addFragment(Fragment fragment, boolean now) {
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.editor_category_content, fragment);
            if (now) {
                ft.commitNowAllowingStateLoss();
            } else {
                ft.commitAllowingStateLoss();
            }
        }
    }


    public static Handler getHandler(PhotoEditorActivity activity) {
        return activity.handler;
    }


    public static boolean setBatchMode(PhotoEditorActivity activity, boolean batchMode) {
        activity.batchMode = batchMode;
        return batchMode;
    }


    public static String setIntentUri(PhotoEditorActivity activity, String intentUri) {
        activity.intentUri = intentUri;
        return intentUri;
    }


    public static void callResetEditor(PhotoEditorActivity activity) {
        activity.resetEditorState();
    }


    public static MaterialPicker getMaterialPicker(PhotoEditorActivity activity) {
        return activity.materialPicker;
    }


    public static boolean getFullScreenMode(PhotoEditorActivity activity) {
        return activity.fullScreenMode;
    }


    public static void callShowExitDialog(PhotoEditorActivity activity) {
        activity.exitWithAd();
    }


    public static boolean getHideNavigation(PhotoEditorActivity activity) {
        return activity.hideNavigation;
    }


    public static void callOpenImage(PhotoEditorActivity activity, Uri uri) {
        activity.loadImage(uri);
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
        return activity.lightTool;
    }


    public static CollageLayer getCollageLayer(PhotoEditorActivity activity) {
        return activity.collageController;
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


    public static TextEditor getTextEditor(PhotoEditorActivity activity) {
        return activity.textEditor;
    }


    public static CollageLayer setCollageLayer(PhotoEditorActivity activity, CollageLayer layer) {
        activity.collageController = layer;
        return layer;
    }


    public static boolean getAutoSaveEnabled(PhotoEditorActivity activity) {
        return activity.autoSaveEnabled;
    }


    public static CollageSizeController getBrushTool(PhotoEditorActivity activity) {
        return activity.brushTool;
    }


    public static EditText getTextInput(PhotoEditorActivity activity) {
        return activity.textInput;
    }


    public static boolean getSaving(PhotoEditorActivity activity) {
        return activity.saving;
    }


    public static void callSetProgressListener(PhotoEditorActivity activity, ProgressListener listener) {
        activity.progressListener = listener;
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
        activity.showFragment(fragment);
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


    public static TextElement getPendingLayer(PhotoEditorActivity activity) {
        return activity.pendingLayer;
    }


    public static String getEditorTag(PhotoEditorActivity activity) {
        return activity.functionType;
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


    public static TextElement setPendingLayer(PhotoEditorActivity activity,
            TextElement layer) {
        activity.pendingLayer = layer;
        return layer;
    }


    public static String getImagePath(PhotoEditorActivity activity) {
        return activity.imagePath;
    }


    public static boolean getTextEditing(PhotoEditorActivity activity) {
        return activity.textEditing;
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


    public static boolean getKeepExif(PhotoEditorActivity activity) {
        return activity.keepExif;
    }


    public static boolean setTextEditing(PhotoEditorActivity activity, boolean textEditing) {
        activity.textEditing = textEditing;
        return textEditing;
    }


    public static SplicingLayer setSplicingLayer(PhotoEditorActivity activity, SplicingLayer layer) {
        activity.splicingController = layer;
        return layer;
    }


    /**
     * All four arguments go to applySplicingShape unchanged, including a null path or a negative
     * index.
     */
    public static void callApplySplicingShape(PhotoEditorActivity activity, SplicingShape shape, String path, int index, boolean flag) {
        activity.loadEditImage(shape, path, index, flag);
    }

    public FilterFragment filterFragment;



    public FrameLayout layerContainer;


    public UndoManager undoManager;


    public WatermarkListener watermarkListener;

    public SaveStateListener saveStateListener;

    public MirrorListener mirrorListener;

    /** The free layouts LayoutFragment lists; a picked layout is applied as collageListener.onApply does. */
    public OverlayListener overlayListener = new OverlayListener() {
        @Override
        public ItemList<LayoutPreviewItem> getItems() {
            return getLayoutPreviewItems(PhotoEditorActivity.this);
        }

        @Override
        public void onOverlaySelected(LayoutPreviewItem layoutPreviewItem, int index) {
            collageListener.onApply(layoutPreviewItem, index);
        }
    };

    public ConstraintLayout contentLayout;

    public boolean editing = false;

    public String editorTypeName = "single";

    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;

    public boolean modified = false;

    public boolean savingImage = false;

    public boolean pendingLayout = false;

    public boolean menuShowing = false;

    public boolean restored = false;

    /**
     * Starts true so that no save counts as in progress before the first one runs.
     */
    public boolean saveCompleted = true;

    public boolean firstLoad = true;

    public boolean editable = true;

    public boolean sizeChanged = false;

    public boolean cropping = false;

    public boolean fullScreen = false;

    /**
     * Empty implementation, so a layer callback can be passed around without null checks.
     */
    public ElementLayer.Callback layerCallback = new ElementLayer.Callback() {};


    /**
     * Returns the value it stores, so a caller can set the flag and test it in one expression.
     */
    public static boolean setSaveCompleted(PhotoEditorActivity activity, boolean saveCompleted) {
        activity.saveCompleted = saveCompleted;
        return saveCompleted;
    }


    public static boolean setPendingLayout(PhotoEditorActivity activity, boolean pendingLayout) {
        activity.pendingLayout = pendingLayout;
        return pendingLayout;
    }


    public static String getDownloadTipTitle(PhotoEditorActivity activity) {
        return activity.downloadTipTitle;
    }


    public static boolean setSavingImage(PhotoEditorActivity activity, boolean savingImage) {
        activity.savingImage = savingImage;
        return savingImage;
    }


    @Override
    public void onStartTrackingTouch(IndicatorSeekBar bar) {}


    public void onLayoutRequested() {
        // Recomputes the layout with the current full-screen state rather than forcing either
        // mode.
        updateEditorLayout(fullScreen);
    }


    @Override
    public SimpleActionListener getFilterManager() {
        return historyListener;
    }


    @Override
    public ValueAdjustCallback getMosaicManager() {
        return primaryToolListener;
    }


    @Override
    public CategoryActionListener getShapeManager() {
        return panelListener;
    }


    @Override
    public ScaleListener getPathManager() {
        return transformListener2;
    }


    public FrameLayout getLayerContainer() {
        return layerContainer;
    }


    public void onLayoutReset() {
        updateEditorLayout(fullScreen);
    }


    public void onMenuDismissed() {
        menuShowing = false;
    }


    @Override
    public EditorCallback getBackgroundManager() {
        return collageListener;
    }


    @Override
    public CropListener getCropManager() {
        return cropView;
    }


    @Override
    public FontListener getSplicingListener() {
        return categoryListener;
    }


    @Override
    public IController.TypeStyle getTypeStyle() {
        return editorStyle;
    }


    @Override
    public StickerListener getStickerManager() {
        return stickerListener;
    }


    @Override
    public IController.TypeOfEditor getEditorType() {
        return editorType;
    }


    public final void setMirrorListener(MirrorListener mirrorListener) {
        this.mirrorListener = mirrorListener;
    }


    @Override
    public ImageProcessorListener getStyleManager() {
        return panelListener2;
    }


    @Override
    public DataManager getDataManager() {
        return toolbarListener;
    }


    public final void setSaveTask(SaveTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void onUndoRedoStateChanged(int state) {
        if (getSaveTask(this) != null) {
            getSaveTask(this).onUndoRedoStateChanged(state);
        }
    }


    @Override
    public PathEditController getMosaicListener() {
        return zoomListener2;
    }


    @Override
    public AspectRatioListener2 getEffectManager() {
        return editorView;
    }


    @Override
    public TextEditCallback getOperationManager() {
        return textEditListener;
    }


    public final void setWatermarkListener(WatermarkListener watermarkListener) {
        this.watermarkListener = watermarkListener;
    }


    @Override
    public PathToolController getDrawManager() {
        return wBalanceListener;
    }


    public final void setSaveStateListener(SaveStateListener saveStateListener) {
        this.saveStateListener = saveStateListener;
    }


    @Override
    public EditorCurvesView getCurvesView() {
        return curvesView;
    }


    @Override
    public FlagListener getOverlayManager() {
        return highlightListener;
    }


    public final void setHistoryManager(HistoryManager historyManager) {
        this.historyManager = historyManager;
    }


    @Override
    public BrushListener getBrushListener() {
        return brushListener;
    }


    public final void setOverlayListener(OverlayListener overlayListener) {
        this.overlayListener = overlayListener;
    }


    @Override
    public PanelController getExportManager() {
        return vignetteListener;
    }


    public AspectRatioCallback getAdjustListener() {
        return adjustListener;
    }

    @Override
    public CollageFragmentCallback getBlurManager() {
        return freeBackgroundListener;
    }

    @Override
    public AspectRatioCallback getCanvasManager() {
        return adjustListener;
    }

    @Override
    public CollageSizeController getTextureManager() {
        return brushTool;
    }

    @Override
    public CollageLayer getRenderer() {
        return collageController;
    }


    @Override
    public ViewCallback getViewCallback() {
        return editorListener;
    }


    @Override
    public ValueAdjustListener getPaintManager() {
        return transformListener;
    }


    public UndoManager getUndoManager() {
        return undoManager;
    }


    public UndoListener getUndoListener() {
        return undoManager;
    }


    @Override
    public BorderController getColorManager() {
        return cutoutListener;
    }


    @Override
    public HistoryEditorCallback getLayerManager() {
        return historyListener2;
    }


    public boolean isEditable() {
        return editable;
    }


    @Override
    public OverlayListener getGridManager() {
        return overlayListener;
    }


    public void startProcessing(List<FilterItem> filters, List<FilterParams> effects) {
        // Hands the filter and effect lists to the processing service unchanged.
        processingService.applyToPipelines(filters, effects);
    }


    @Override
    public ValueAdjustCallback2 getSaveManager() {
        return secondaryToolListener;
    }


    public void showProgress(boolean show) {
        // GONE rather than INVISIBLE, so a hidden bar also gives up its layout space.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    public void onSizeChanged() {
        // Only records the change; nothing is relaid out here.
        sizeChanged = true;
    }


    public void onPanelVisibilityChanged(boolean visible) {}


    @Override
    public AspectRatioListener2 getRatioListener() {
        return this;
    }


    @Override
    public StickerListener getStickerListener() {
        return stickerListener;
    }


    /**
     * Receives save results. The branch taken depends on the stay-after-save, relaunch and
     * pending-pick options, in that order.
     */
    public class SaveCallback implements SaveListener, Listener<Uri> {
        public SaveCallback() {}

        @Override
        public void onSuccess(Uri result) {
            // When staying on the editor, saveCompleted is not set here. The listener hears of the
            // result only while the activity is still alive.
            if (isStayAfterSave(PhotoEditorActivity.this)) {
                if (getSaveStateListener(PhotoEditorActivity.this) != null && !PhotoEditorActivity.this.isDestroyed()) {
                    getSaveStateListener(PhotoEditorActivity.this).onImageSaved(result);
                }
            } else {
                setSaveCompleted(PhotoEditorActivity.this, true);
                if (isRelaunchAfterSave(PhotoEditorActivity.this)) {
                    // Reopen the editor on the saved image with the current launch options
                    PhotoEditorActivity.this.finish();
                    // The launch options are read back from this activity, so the new editor opens
                    // on the saved image with the same settings. Request code 17 is fixed.
                    ArrayList<Uri> list = new ArrayList<>();
                    list.add(result);
                    PhotoEditorLauncher.Builder builder = new PhotoEditorLauncher.Builder(PhotoEditorActivity.this);
                    builder.setImageUris(list);
                    builder.setEditorStyle(PhotoEditorLauncher.getEditorStyle());
                    builder.setRequestCode(17);
                    builder.setShowStyle(isShowStyle(PhotoEditorActivity.this));
                    builder.setFunctionType(getFunctionType(PhotoEditorActivity.this));
                    builder.setIntentUri(getIntentUri(PhotoEditorActivity.this));
                    builder.setIntentFrom(getIntentFrom(PhotoEditorActivity.this));
                    builder.setDownloadTipContent(getDownloadTipContent(PhotoEditorActivity.this));
                    builder.setDownloadTipTitle(getDownloadTipTitle(PhotoEditorActivity.this));
                    builder.setJumpAppTitle(getJumpAppTitle(PhotoEditorActivity.this));
                    builder.setJumpAppIcon(getJumpAppIcon(PhotoEditorActivity.this));
                    builder.setTransparentBackground(isTransparentBackground(PhotoEditorActivity.this));
                    builder.setDomestic(isDomestic(PhotoEditorActivity.this));
                    builder.setUseCutout(isUseCutout(PhotoEditorActivity.this));
                    builder.setFollowSystem(isFollowSystem(PhotoEditorActivity.this));
                    builder.setGoBeauty(isGoBeauty(PhotoEditorActivity.this));
                    builder.setShowSetting(isShowSetting(PhotoEditorActivity.this));
                    builder.setEditorType(getEditorTypeName(PhotoEditorActivity.this));
                    builder.setImageFormat(getImageFormat(PhotoEditorActivity.this));
                    builder.setSelectPath(getSelectPath(PhotoEditorActivity.this));
                    builder.setSavePath(getSavePath(PhotoEditorActivity.this));
                    builder.build().start();
                } else if (isPendingPick(PhotoEditorActivity.this)) {
                    // The flag is cleared before delivery, so one save answers at most one pick. A
                    // null result is never passed to the picker.
                    setPendingPick(PhotoEditorActivity.this, false);
                    PickerProvider picker = PickerRegistry.getProvider();
                    if (picker != null) {
                        ImagePicker imagePickerProvider = picker.getImagePicker();
                        if (imagePickerProvider != null && result != null) {
                            imagePickerProvider.openImage(PhotoEditorActivity.this, result);
                        }
                    }
                }
            }
        }

        @Override
        public void onProgress(EffectProcessor effectProcessor, int progress) {
            // Progress is dropped when no listener is set or once the activity is destroyed.
            if (getSaveStateListener(PhotoEditorActivity.this) != null && !PhotoEditorActivity.this.isDestroyed()) {
                getSaveStateListener(PhotoEditorActivity.this).onSaveProgress(progress);
            }
        }

        @Override
        public void onFailure() {
            // Uses the application context, so the toast can still show while the activity is
            // finishing.
            Toast.makeText(PhotoEditorActivity.this.getApplication(), "Saved Image failed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs on the main looper, so every message is handled on the UI thread. The activity is held
     * weakly, so queued messages do not keep it alive.
     */
    public static class ActivityHandler extends Handler {
        public final WeakReference<PhotoEditorActivity> mActivity;

        public ActivityHandler(PhotoEditorActivity activity) {
            super(Looper.getMainLooper());
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PhotoEditorActivity activity = mActivity.get();
            // Messages that arrive after the activity has been collected are ignored.
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        try {
                            bindProcessingService(activity);
                        } catch (Exception e) {
                            // A failure to bind the service is only logged. The editor carries on
                            // without it.
                            Log.e("PhotoEditorActivity", "handleMessage service conn e=" + e.getMessage());
                        }
                        break;
                    case 2:
                        onImageLoaded(activity, (Uri) msg.obj);
                        break;
                    case 3:
                        // Release the keep-screen-on flag once the time limit has passed, otherwise check again later
                        if (System.currentTimeMillis() - getStartTime(activity)
                                >= 180000L - getScreenOffTimeout(activity)) {
                            // Example: with an offset of 0, the flag clears once 180000 ms (3
                            // minutes) have passed since the start time. Because checks come every
                            // 2000 ms, clearing can lag by up to about 2 s.
                            setTimeLimitReached(activity, true);
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            break;
                        }
                        // Drops any queued check before scheduling the next one, so at most one
                        // poll is pending at a time.
                        removeMessages(3);
                        sendEmptyMessageDelayed(3, 2000L);
                        break;
                    case 4:
                        getPreviewImageView(activity).setVisibility(View.GONE);
                        break;
                    case 5:
                        setBusy(activity, false);
                        break;
                    case 7:
                        setDialogShowing(activity, false);
                        break;
                    case 8:
                        getLoadingBar(activity).setVisibility(View.GONE);
                        setLayoutLoading(activity, false);
                        // The single editor's undo/redo step is shown: history may step again.
                        setHistoryBusy(activity, false);
                        // A fragment is shown only when one is stored and the pending flag is set.
                        // The flag is cleared first, so a repeated message does not show it twice.
                        if (getPendingFragment(activity) != null && isFragmentPending(activity)) {
                            setFragmentPending(activity, false);
                            activity.showFragment(getPendingFragment(activity));
                        }
                        if (hasPendingIndex(activity)) {
                            // The launcher's tool opens once the picture is shown, after any
                            // pending fragment.
                            activity.openTool(getPendingIndex(activity));
                        }
                        break;
                    case 9:
                        if (isAutoSave(activity)) {
                            // Cleared before saving, so a second message 9 arriving during the
                            // save does not start another one.
                            setAutoSave(activity, false);
                            performAutoSave(activity);
                        }
                        break;
                    case 10:
                        setTipShowing(activity, false);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Reads saved settings and sizes on a worker thread. onPostExecute then finishes setup on the
     * UI thread.
     */
    public class LoadDataAsync extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... strings) {
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            // Without preferences nothing is read, and the current values stay as they are.
            // onDataLoaded still runs afterwards.
            if (getPreferences(activity) != null) {
                setBackgroundLoaded(activity, getPreferences(activity).getBoolean("prefs_background_loaded_key", false));
                setLauncherActive(activity, PhotoEditorLauncher.isActive());
                // The launcher is switched off only for editors other than Single and Poster that
                // were given more than one image.
                if (isLauncherActive(activity) && getEditorType(activity) != IController.TypeOfEditor.Single
                        && getEditorType(activity) != IController.TypeOfEditor.Poster
                        && getImageUris(activity).size() > 1) {
                    PhotoEditorLauncher.setActive(false);
                }
                int deviceLevel = DeviceUtils.getDeviceLevel(activity);
                // Preview size must be computed first, because the sample size below is derived
                // from it.
                setPreviewSize(activity, BitmapUtils.calculatePreviewSize(getPreviewSize(activity), getScreenWidth(activity),
                        getScreenHeight(activity), getImageMode(activity), deviceLevel));
                // Falls back to the current save path when none is stored.
                setSavePath(activity, getPreferences(activity).getString("save_path", getSavePath(activity)));
                if (getEditorType(activity) == IController.TypeOfEditor.Splicing) {
                    // Splicing defaults to 1080 px.
                    setSaveImageSize(activity, getPreferences(activity).getInt("save_image_size", 1080));
                } else if (getEditorType(activity) == IController.TypeOfEditor.Single) {
                    BitmapUtils.prepare(activity);
                    // Single mode reads the first URI, so the URI list must not be empty here.
                    activity.readImageDimensions(activity, (Uri) getImageUris(activity).get(0));
                    // Image mode 0 uses the shared "save_image_size" key with a default of 1080.
                    // Any other mode uses "save_single_image_size" with a default of 1920.
                    if (getImageMode(activity) == 0) {
                        setSaveImageSize(activity, getPreferences(activity).getInt("save_image_size", 1080));
                    } else {
                        setSaveImageSize(activity, getPreferences(activity).getInt("save_single_image_size", 1920));
                    }
                    setSampleSize(activity, BitmapUtils.calculateSampleSize(getScreenWidth(activity), getScreenHeight(activity),
                            getImageMode(activity), isKeepOriginalSize(activity), isStayAfterSave(activity), getPreviewSize(activity)));
                } else {
                    // All other editor types default to 1920 px.
                    setSaveImageSize(activity, getPreferences(activity).getInt("save_image_size", 1920));
                }

                // Quality defaults to 100 and format to "JPEG" when nothing is stored.
                setSaveImageQuality(activity, getPreferences(activity).getInt("save_image_quality", 100));
                setOutputFormat(activity, getPreferences(activity).getString("save_image_format", "JPEG"));
            }

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // While the launcher is active, the loading animation is left visible.
            if (!isLauncherActive(PhotoEditorActivity.this)) {
                getLoadingAnimation(PhotoEditorActivity.this).setVisibility(View.GONE);
            }

            onDataLoaded(PhotoEditorActivity.this);
        }
    }


    /**
     * Multi-image variant: it reads only the save size, with the same defaults as above (1080 for
     * Splicing, 1920 otherwise). Quality, format and save path are not read here.
     */
    public class MultipleLoadDataAsync extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... strings) {
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            if (getEditorType(activity) == IController.TypeOfEditor.Splicing) {
                setSaveImageSize(activity, getPreferences(activity).getInt("save_image_size", 1080));
            } else {
                setSaveImageSize(activity, getPreferences(activity).getInt("save_image_size", 1920));
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Same completion step as the single-image loader: the animation stays visible while
            // the launcher is active.
            if (!isLauncherActive(PhotoEditorActivity.this)) {
                getLoadingAnimation(PhotoEditorActivity.this).setVisibility(View.GONE);
            }
            onDataLoaded(PhotoEditorActivity.this);
        }
    }

    public static FreeEffectSplicingLayer getAdjustManager(PhotoEditorActivity activity) {
        return activity.adjustManager;
    }

    public static SingleImageLayer getAdjustmentState(PhotoEditorActivity activity) {
        return activity.adjustmentState;
    }

    public static AppCompatImageView getBackButton(PhotoEditorActivity activity) {
        return activity.backButton;
    }

    /** The single picture's layer the drawing panels (mosaic, white balance, focus...) work on. */
    public static SingleImageLayer getBackgroundManager(PhotoEditorActivity activity) {
        return activity.adjustmentState;
    }

    public static FrameLayout getBannerLayout(PhotoEditorActivity activity) {
        return activity.bannerLayout;
    }

    public static BorderPageFragment getBorderFragment(PhotoEditorActivity activity) {
        return activity.borderFragment;
    }

    public static FrameLayout getBottomContainer2(PhotoEditorActivity activity) {
        return activity.bottomContainer2;
    }

    public static FrameLayout getBottomContainer3(PhotoEditorActivity activity) {
        return activity.bottomContainer3;
    }

    public static ImagePicker getCanvasHolder(PhotoEditorActivity activity) {
        return activity.canvasHolder;
    }

    public static CategoryMainFragment getCategoryMainFragment(PhotoEditorActivity activity) {
        return activity.categoryMainFragment;
    }

    public static BrushFragment getColorPanel(PhotoEditorActivity activity) {
        return activity.colorPanel;
    }

    public static PosterOperateFragment getContainerView(PhotoEditorActivity activity) {
        return activity.containerView;
    }

    public static FilterFragment getCoverFragment(PhotoEditorActivity activity) {
        return activity.coverFragment;
    }

    public static SplicingShape getCropParams(PhotoEditorActivity activity) {
        return activity.cropParams;
    }

    public static boolean getDoneEnabled(PhotoEditorActivity activity) {
        return activity.doneEnabled;
    }

    public static String getEditMode(PhotoEditorActivity activity) {
        return activity.editMode;
    }

    public static MasterEditor getEditorState(PhotoEditorActivity activity) {
        return activity.editorConfig;
    }

    public static String getEditorTypeName(PhotoEditorActivity activity) {
        return activity.editorTypeName;
    }

    public static FreeEffectSplicingLayer getFreeLayer(PhotoEditorActivity activity) {
        return activity.adjustManager;
    }

    public static PosterElement getImageLayer(PhotoEditorActivity activity) {
        return activity.posterElement;
    }

    public static int getStatusBarHeight(PhotoEditorActivity activity) {
        return activity.statusBarHeight;
    }

    public static FrameLayout getLayerContainer(PhotoEditorActivity activity) {
        return activity.layerContainer;
    }

    public static FreeBackgroundLayer getLayerManager(PhotoEditorActivity activity) {
        return activity.freeBackgroundLayer;
    }

    public static int getLayoutSelectPosition(PhotoEditorActivity activity) {
        return activity.layoutSelectPosition;
    }

    public static MasterEditor getMediaProvider(PhotoEditorActivity activity) {
        return activity.editorConfig;
    }

    public static SaveFragment getMenuFragment(PhotoEditorActivity activity) {
        return activity.adjustFragment4;
    }

    public static CategoryNewTextFragment getNewTextFragment(PhotoEditorActivity activity) {
        return activity.newTextFragment;
    }

    public static ConstraintLayout getRootLayout(PhotoEditorActivity activity) {
        return activity.rootLayout;
    }

    public static EditorSaveHelper getSaveHelper(PhotoEditorActivity activity) {
        return activity.saveHelper;
    }

    public static String getSavePath(PhotoEditorActivity activity) {
        return activity.savePath;
    }

    public static SaveStateListener getSaveStateListener(PhotoEditorActivity activity) {
        return activity.saveStateListener;
    }

    public static int getScreenHeight(PhotoEditorActivity activity) {
        return activity.screenHeight;
    }

    public static int getScreenWidth(PhotoEditorActivity activity) {
        return activity.screenWidth;
    }

    public static SplicingLayer getSplicingController(PhotoEditorActivity activity) {
        return activity.splicingController;
    }

    public static PosterLayer getTemplateLayer(PhotoEditorActivity activity) {
        return activity.lightTool;
    }

    public static LayerElement getTextLayer(PhotoEditorActivity activity) {
        return activity.layerElement;
    }

    public static FrameLayout getToolContainer(PhotoEditorActivity activity) {
        return activity.toolContainer;
    }

    public static boolean isAutoSaveEnabled(PhotoEditorActivity activity) {
        return activity.autoSaveEnabled;
    }

    public static boolean isDoneEnabled(PhotoEditorActivity activity) {
        return activity.doneEnabled;
    }

    public static boolean isFollowSystem(PhotoEditorActivity activity) {
        return activity.followSystem;
    }

    public static boolean isGoBeauty(PhotoEditorActivity activity) {
        return activity.goBeauty;
    }

    public static boolean isImmersiveStatusBar(PhotoEditorActivity activity) {
        return activity.immersiveStatusBar;
    }

    public static boolean isLayoutInitLoad(PhotoEditorActivity activity) {
        return activity.layoutInitLoad;
    }

    public static boolean isSaving(PhotoEditorActivity activity) {
        return activity.saving;
    }

    public static boolean isShowStyle(PhotoEditorActivity activity) {
        return activity.showStyle;
    }

    public static boolean isToolbarVisible(PhotoEditorActivity activity) {
        return activity.toolbarVisible;
    }

    public static boolean isTransparentBackground(PhotoEditorActivity activity) {
        return activity.transparentBackground;
    }

    public static FreeEffectSplicingLayer setAdjustManager(PhotoEditorActivity activity, FreeEffectSplicingLayer value) {
        activity.adjustManager = value;
        return value;
    }

    public static BorderPageFragment setBorderFragment(PhotoEditorActivity activity, BorderPageFragment value) {
        activity.borderFragment = value;
        return value;
    }

    public static com.fenvaro.lib.photos.editor.view.BrushFragment setBrushFragment(PhotoEditorActivity activity, com.fenvaro.lib.photos.editor.view.BrushFragment value) {
        activity.brushFragment = value;
        return value;
    }

    public static CollageSizeController setBrushTool(PhotoEditorActivity activity, CollageSizeController value) {
        activity.brushTool = value;
        return value;
    }

    public static PosterOperateFragment setContainerView(PhotoEditorActivity activity, PosterOperateFragment value) {
        activity.containerView = value;
        return value;
    }

    public static FilterFragment setCoverFragment(PhotoEditorActivity activity, FilterFragment value) {
        activity.coverFragment = value;
        return value;
    }

    public static CropFragment setCropFragment(PhotoEditorActivity activity, CropFragment value) {
        activity.cropFragment = value;
        return value;
    }

    public static SplicingShape setCropParams(PhotoEditorActivity activity, SplicingShape value) {
        activity.cropParams = value;
        return value;
    }

    public static boolean setCropping(PhotoEditorActivity activity, boolean value) {
        activity.cropping = value;
        return value;
    }

    public static ElementEffect setFrameLayer(PhotoEditorActivity activity, ElementEffect value) {
        activity.frameLayer = value;
        return value;
    }

    public static PosterElement setImageLayer(PhotoEditorActivity activity, PosterElement value) {
        activity.posterElement = value;
        return value;
    }

    public static FreeBackgroundLayer setLayerManager(PhotoEditorActivity activity, FreeBackgroundLayer value) {
        activity.freeBackgroundLayer = value;
        return value;
    }

    public static boolean setLayoutInitLoad(PhotoEditorActivity activity, boolean value) {
        activity.layoutInitLoad = value;
        return value;
    }

    public static SaveFragment setMenuFragment(PhotoEditorActivity activity, SaveFragment value) {
        activity.adjustFragment4 = value;
        return value;
    }

    public static CategoryNewTextFragment setNewTextFragment(PhotoEditorActivity activity, CategoryNewTextFragment value) {
        activity.newTextFragment = value;
        return value;
    }

    public static String setSavePath(PhotoEditorActivity activity, String value) {
        activity.savePath = value;
        return value;
    }

    public static SingleImageLayer setSelectedLayer(PhotoEditorActivity activity, SingleImageLayer value) {
        activity.selectedLayer = value;
        return value;
    }

    public static LayerElement setTextLayer(PhotoEditorActivity activity, LayerElement value) {
        activity.layerElement = value;
        return value;
    }

    // Static accessors for the inner classes and listeners of the second half of this class.

    public boolean snapEnabled = false;

    public boolean showingSplash = false;

    public int lastVisibleHeight = 0;

    public boolean dialogShown = false;

    public boolean coverScrollLocked = false;

    public boolean stayAfterSave = false;

    public boolean relaunchAfterSave = false;

    public boolean pendingPick = false;

    public boolean timeLimitReached = false;

    public boolean dialogShowing = false;

    public boolean layoutLoading = false;

    public Fragment pendingFragment;

    public boolean fragmentPending = false;

    public int pendingIndex = -1;

    public boolean autoSavePending = false;

    public boolean tipShowing = false;

    public boolean launcherActive = false;

    public int previewSize;

    public int sampleSize = 1;

    public int imageMode = 0;

    public static void adjustTopMargin(PhotoEditorActivity activity) {
        activity.setTopMargin(activity.toolContainer, 0);
    }

    public static boolean isSnapEnabled(PhotoEditorActivity activity) {
        return activity.snapEnabled;
    }

    public static boolean setShowingSplash(PhotoEditorActivity activity, boolean value) {
        activity.showingSplash = value;
        return value;
    }

    public static int getLastVisibleHeight(PhotoEditorActivity activity) {
        return activity.lastVisibleHeight;
    }

    public static int setLastVisibleHeight(PhotoEditorActivity activity, int value) {
        activity.lastVisibleHeight = value;
        return value;
    }

    public static boolean isInputPanelOpen(PhotoEditorActivity activity) {
        return activity.isTextInputShown;
    }

    public static int setInputOffset(PhotoEditorActivity activity, int value) {
        activity.adjustExtraY = value;
        return value;
    }

    /** Moves the text input by the last change of the visible window height. */
    public static void updateInputPanel(PhotoEditorActivity activity) {
        activity.textInputContainer.setTranslationY(activity.textInputContainer.getTranslationY() - activity.adjustExtraY);
    }

    public static AppCompatTextView getCountText(PhotoEditorActivity activity) {
        return activity.charCount;
    }

    public static MaterialPicker getMaskEditor(PhotoEditorActivity activity) {
        return activity.materialPicker;
    }

    public static ConstraintLayout getInputLayout(PhotoEditorActivity activity) {
        return activity.textInputLayout;
    }

    public static boolean setDialogShown(PhotoEditorActivity activity, boolean value) {
        activity.dialogShown = value;
        return value;
    }

    public static boolean isCoverScrollLocked(PhotoEditorActivity activity) {
        return activity.coverScrollLocked;
    }

    public static boolean setCoverScrollLocked(PhotoEditorActivity activity, boolean value) {
        activity.coverScrollLocked = value;
        return value;
    }

    public static boolean isStayAfterSave(PhotoEditorActivity activity) {
        return activity.stayAfterSave;
    }

    public static boolean isRelaunchAfterSave(PhotoEditorActivity activity) {
        return activity.relaunchAfterSave;
    }

    public static boolean isPendingPick(PhotoEditorActivity activity) {
        return activity.pendingPick;
    }

    public static boolean setPendingPick(PhotoEditorActivity activity, boolean value) {
        activity.pendingPick = value;
        return value;
    }

    public static String getFunctionType(PhotoEditorActivity activity) {
        return activity.functionType;
    }

    public static String getIntentUri(PhotoEditorActivity activity) {
        return activity.intentUri;
    }

    public static String getIntentFrom(PhotoEditorActivity activity) {
        return activity.intentFrom;
    }

    public static String getDownloadTipContent(PhotoEditorActivity activity) {
        return activity.downloadTipContent;
    }

    public static String getJumpAppTitle(PhotoEditorActivity activity) {
        return activity.jumpAppTitle;
    }

    public static int getJumpAppIcon(PhotoEditorActivity activity) {
        return activity.jumpAppIcon;
    }

    public static boolean isDomestic(PhotoEditorActivity activity) {
        return activity.isDomestic;
    }

    public static boolean isUseCutout(PhotoEditorActivity activity) {
        return activity.useCutout;
    }

    public static boolean isShowSetting(PhotoEditorActivity activity) {
        return activity.settingsEnabled;
    }

    public static String getSelectPath(PhotoEditorActivity activity) {
        return activity.currentPath;
    }

    public static void bindProcessingService(PhotoEditorActivity activity) {
        activity.bindService(new Intent(activity, ProcessingService.class), activity.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void onImageLoaded(PhotoEditorActivity activity, Uri uri) {
        activity.setSingleImage(uri);
    }

    public static long getStartTime(PhotoEditorActivity activity) {
        return activity.lastTouchTime;
    }

    public static int getScreenOffTimeout(PhotoEditorActivity activity) {
        return activity.screenOffTimeout;
    }

    public static boolean setTimeLimitReached(PhotoEditorActivity activity, boolean value) {
        activity.timeLimitReached = value;
        return value;
    }

    public static ImageView getPreviewImageView(PhotoEditorActivity activity) {
        return activity.previewImage;
    }

    public static boolean setDialogShowing(PhotoEditorActivity activity, boolean value) {
        activity.dialogShowing = value;
        return value;
    }

    public static ProgressBar getLoadingBar(PhotoEditorActivity activity) {
        return activity.progressBar;
    }

    public static boolean setLayoutLoading(PhotoEditorActivity activity, boolean value) {
        activity.layoutLoading = value;
        return value;
    }

    public static Fragment getPendingFragment(PhotoEditorActivity activity) {
        return activity.pendingFragment;
    }

    public static boolean isFragmentPending(PhotoEditorActivity activity) {
        return activity.fragmentPending;
    }

    public static boolean setFragmentPending(PhotoEditorActivity activity, boolean value) {
        activity.fragmentPending = value;
        return value;
    }

    public static boolean hasPendingIndex(PhotoEditorActivity activity) {
        return activity.pendingAction >= 0;
    }

    /** The tool the launcher asked for (keyCategoryFunctionType); it is taken once. */
    public static int getPendingIndex(PhotoEditorActivity activity) {
        int tool = activity.pendingAction;
        activity.pendingAction = -1;
        return tool;
    }

    public static boolean isAutoSave(PhotoEditorActivity activity) {
        return activity.autoSavePending;
    }

    public static boolean setAutoSave(PhotoEditorActivity activity, boolean value) {
        activity.autoSavePending = value;
        return value;
    }

    public static void performAutoSave(PhotoEditorActivity activity) {
        activity.saveImage(true);
    }

    public static boolean setTipShowing(PhotoEditorActivity activity, boolean value) {
        activity.tipShowing = value;
        return value;
    }

    public static boolean setBackgroundLoaded(PhotoEditorActivity activity, boolean value) {
        activity.skipBackgroundLoad = value;
        return value;
    }

    public static boolean isLauncherActive(PhotoEditorActivity activity) {
        return activity.launcherActive;
    }

    public static boolean setLauncherActive(PhotoEditorActivity activity, boolean value) {
        activity.launcherActive = value;
        return value;
    }

    public static int getPreviewSize(PhotoEditorActivity activity) {
        return activity.previewSize;
    }

    public static int setPreviewSize(PhotoEditorActivity activity, int value) {
        activity.previewSize = value;
        return value;
    }

    public static int setSampleSize(PhotoEditorActivity activity, int value) {
        activity.sampleSize = value;
        return value;
    }

    public static int getImageMode(PhotoEditorActivity activity) {
        return activity.imageMode;
    }

    public static boolean isKeepOriginalSize(PhotoEditorActivity activity) {
        return activity.keepOriginal;
    }

    public static int setSaveImageSize(PhotoEditorActivity activity, int value) {
        activity.maxSize = value;
        return value;
    }

    public static void onDataLoaded(PhotoEditorActivity activity) {
        activity.loadEditorContent();
    }

    // IController members the panels reach the editor through.

    /** A tap on a free picture makes it the current one and opens its operate strip. */
    public app.layers.ElementActionListener layerListener = new app.layers.ElementActionListener() {
        @Override public void remove() {}
        @Override public void onLayerCleared() {}
        /** A tap on a text selects it; a tap on the selected text opens its panel (onElementSelected). */
        @Override
        public void onElementFocused(boolean focused, EditorElement element) {
            // A miss clears the selection only on the layer of the selected text (an upper text
            // layer that missed may still hold its old text).
            if (element instanceof TextElement && (focused || element == selectedTextElement)) {
                onElementSelected(focused ? (TextElement) element : null);
            }
        }

        @Override public void onElementTouch(MotionEvent event, EditorElement element, boolean inside) {}

        @Override
        public void onTapUp(boolean isSuccess, EditorElement element) {
            if (isSuccess && element instanceof ImageLayer) {
                currentElement = (ImageLayer) element;
                if (stickerFragment == null) {
                    stickerFragment = new FreeOperateFragment();
                    attachFragment(PhotoEditorActivity.this, stickerFragment);
                } else {
                    setCurrentFragment(PhotoEditorActivity.this, stickerFragment);
                }
            }
        }
    };

    /** A layer's effect processor goes to the processing service, which renders it. */
    @Override
    public void setListener(EffectProcessor item) {
        if (processingService != null) {
            processingService.dispatch(item);
        }
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * The crop panel's OK runs this before it reads the crop rects: the canvas zoom goes back to
     * its fitted scale (the layers stay; resetEditorState would drop them).
     */
    @Override
    public void reset() {
        gestureLayout.reset();
    }

    /** The text panel takes the editor's style before it is shown. */
    public final void setThemeProvider(CategoryNewTextFragment fragment) {
        fragment.typeStyle = editorStyle;
    }

    /** Touches on the editor's containers reach the activity's touch handling. */
    public final void bindTouchView(View view) {
        view.setOnTouchListener((v, event) -> {
            onTouchEvent(event);
            return false;
        });
    }

    /** The panel whose colour pick from the picture is on (the draw panel's SaveTask, the text panel), or null. */
    public Object colorPickPanel;

    /**
     * While a panel's colour pick is on, a touch on the canvas draws and moves nothing: it reads the
     * picture's colour under the finger (the editor type's picture layer alone, as shown) and hands
     * it to the panel; the release ends the pick. Without a pick the touch goes on to the editor.
     */
    public final boolean pickColor(MotionEvent event) {
        if (colorPickPanel == null) {
            return false;
        }
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pixel);
        canvas.translate(-event.getX(), -event.getY());
        ((ElementEffect) getMaskManager()).draw(canvas);
        int color = pixel.getPixel(0, 0);
        boolean done = event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL;
        if (colorPickPanel instanceof SaveTask) {
            ((SaveTask) colorPickPanel).onAbsorbedColorChanged(color);
            if (done) {
                ((SaveTask) colorPickPanel).resetAbsorbMode();
            }
        } else {
            ((ProgressListener) colorPickPanel).onProgress(color);
            if (done) {
                ((ProgressListener) colorPickPanel).onProgressDone();
            }
        }
        return true;
    }

    /** The text element tapped last; a second tap on it opens the text panel. */
    public TextElement selectedTextElement;

    /**
     * Sets up the activity once its views exist: binds the processing service, shows the main
     * category panel, creates the handler and preferences, installs the listeners and colours, then
     * configures the editor for its mode (which starts loading the images). The joined class kept
     * only the other method named initEditor (the per-type setup that loadEditorContent runs); this
     * is the one onCreate runs.
     */
    public final void prepareEditor() {

        // The processing service is bound first. Code that touches processingService checks it for
        // null until the connection arrives.
        Intent sv = new Intent(this.getApplicationContext(), ProcessingService.class);
        bindService(sv, serviceConnection, BIND_AUTO_CREATE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CategoryMainFragment fragment = new CategoryMainFragment();
        toolsFragment = categoryMainFragment = adjustPanel = fragment;
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_go_beauty", goBeauty);
        // Single mode forces isBackEnabled to false, so later checks on it, such as the layout
        // panel and origin history, follow single-image rules.
        if ("single".equals(editMode)) {
            isBackEnabled = false;
            bundle.putBoolean("key_new_multiple", false);
        } else {
            bundle.putBoolean("key_new_multiple", isBackEnabled);
        }
        fragment.setArguments(bundle);
        transaction.replace(R.id.editor_categoryFragment, fragment);
        transaction.commitAllowingStateLoss();
        defaultFreeImageSize = getResources().getDimensionPixelSize(R.dimen.editor_defaultFreeImageSize);
        scrollStep = getResources().getDimensionPixelSize(R.dimen.editor_scroll_value);
        handler = new ActivityHandler(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        deviceLevel = device.DeviceUtils.getDeviceLevel(this);
        PickerProvider picker = PickerRegistry.getProvider();
        if (picker != null) {
            canvasHolder = bottomBarController = picker.getPicker();
        }
        // In immersive mode the status bar height becomes the top margin of
        // the loading animation and the root layout, so neither is drawn under the status bar.
        statusBarHeight = BitmapUtils.getStatusBarHeight(this);
        initListeners();
        applyToolbarColors();
        if (immersiveStatusBar) {
            setTopMargin(loadingAnimation, statusBarHeight);
            setTopMargin(rootLayout, statusBarHeight);
        }
        // setupEditor runs last, after listeners, colours and margins are set.
        setupEditor(editMode, true);


    }

    /**
     * Shows the given image in the single editor: the single image layer takes the uri and its preview
     * pipe is the one source item. (The pieces had two methods named loadImage(Uri); the join kept
     * the IController one that returns the saved image, this is the other.)
     */
    public final void setSingleImage(Uri uri) {
        adjustmentState.setImageUri(uri);
        // The single editor has exactly one source item, taken from the single image layer.
        setSourceItems(Collections.singletonList(adjustmentState.createPreviewPipe()));
        progressBar.setVisibility(View.GONE);
    }

    public PanelLayer panelLayer;
}
