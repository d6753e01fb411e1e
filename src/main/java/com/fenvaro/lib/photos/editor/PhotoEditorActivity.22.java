package com.fenvaro.lib.photos.editor;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.layers.elements.LayerElement;
import com.fenvaro.lib.photos.editor.view.AdjustFragment;
import com.fenvaro.lib.photos.editor.view.CategorySplicingCoverFragment;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.FrameFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.MosaicFragment;
import com.fenvaro.lib.photos.editor.view.StickerFragment;
import com.fenvaro.lib.photos.editor.view.TextFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import effects.EffectItem;
import events.EditorTouchListener;
import history.HistoryManager;
import imageedit.FilterItem;
import imageedit.ImageLoader;
import imageedit.Listener;
import app.layers.BrushLayer;
import layers.ElementLayer;
import layers.ImageLayer;
import layers.LayerContainer;
import layers.TextLayer;
import layers.TransformLayer;
import layers.UndoManager;
import listeners.AdjustListener;
import app.editor.AspectRatioListener2;
import listeners.BackgroundListener;
import listeners.BlurListener;
import app.editor.BrushListener;
import listeners.CollageListener;
import listeners.ColorListener;
import listeners.CropController;
import listeners.CurvesListener;
import listeners.DoodleListener;
import listeners.EraserListener;
import listeners.FilterListener;
import listeners.FrameListener;
import listeners.FreeStyleListener;
import listeners.HighlightListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import listeners.MirrorListener;
import listeners.MosaicListener;
import app.editor.OverlayListener;
import listeners.PosterListener;
import listeners.RatioListener;
import listeners.RotateListener;
import listeners.SaveStateListener;
import listeners.ShapeListener;
import listeners.SplicingListener;
import app.editor.StickerListener;
import listeners.TemplateListener;
import listeners.TextListener;
import listeners.TransformListener;
import listeners.UndoListener;
import listeners.VignetteListener;
import listeners.WatermarkListener;
import material.MaterialPicker;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;
import saver.EffectProcessor;
import saver.SaveListener;
import tasks.SaveTask;
import app.editor.config.BitmapUtils;
import app.editor.config.DeviceInfo;

/**
 * Hub for the editor's tools: it implements IController and hands each tool its listener. Some
 * getters return one object under several interfaces: editorView for aspect ratio, transformLayer
 * for transforms, cropControllerView for cropping, and undoManager for both undo roles.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, BackgroundLoader.LoadListener, OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener,
        LayerActionListener, AspectRatioListener2, LayerSelectionListener, BrushLayer.Callback, EditorTouchListener, Toolbar.OnMenuItemClickListener {
    public FilterFragment filterFragment;
    public AdjustFragment adjustFragment;
    public FrameFragment frameFragment;
    public LayoutsFragment layoutsFragment;
    public MosaicFragment mosaicFragment;
    public CategorySplicingCoverFragment splicingCoverFragment;
    public MaterialPicker materialPicker;
    public TextFragment textFragment;
    public SharedPreferences preferences;
    public ConstraintLayout rootLayout;
    public String imagePath;
    public LayerContainer layerContainer;
    public String downloadTipTitle;
    public EditorView editorView;
    public String outputPath;
    public ProgressBar progressBar;
    public LayerElement layerElement;
    public EditorView2 editorConfig;
    public EditorSettings editorSettings;
    public ShapeView shapeView;
    public ImageLoader imageLoader;
    public ImageLayer imageLayer;
    public EditorCurvesView curvesView;
    public TextLayer textLayer;
    public HistoryManager historyManager;
    public CropControllerView cropControllerView;
    public UndoManager undoManager;
    public TransformLayer transformLayer;
    public SaveTask saveTask;
    public ProcessingService processingService;
    public WatermarkListener watermarkListener;
    public SaveStateListener saveStateListener;
    public MirrorListener mirrorListener;
    public IndicatorSeekBar indicatorSeekBar;
    public StickerFragment stickerFragment;
    public OverlayListener overlayListener;
    public EditorScrollView scrollView;
    public ConstraintLayout contentLayout;
    public boolean editing = false;
    public Fragment currentFragment = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editorTypeName = "single";
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int selectedIndex = -1;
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
    public void onSeekBarStopped(IndicatorSeekBar bar) {}

    @Override
    public void onLayoutRequested() {
        // Recomputes the layout with the current full-screen state rather than forcing either
        // mode.
        updateEditorLayout(fullScreen);
    }

    @Override
    public FilterListener getFilterListener() {
        return filterListener;
    }

    @Override
    public EraserListener getEraserListener() {
        return eraserListener;
    }

    @Override
    public ShapeListener getShapeListener() {
        return shapeListener;
    }

    @Override
    public RotateListener getRotateListener() {
        return rotateListener;
    }

    @Override
    public LayerContainer getLayerContainer() {
        return layerContainer;
    }

    @Override
    public void onLayoutReset() {
        updateEditorLayout(fullScreen);
    }

    @Override
    public void onMenuDismissed() {
        menuShowing = false;
    }

    @Override
    public CollageListener getCollageListener() {
        return collageListener;
    }

    @Override
    public CropController getCropController() {
        return cropControllerView;
    }

    @Override
    public SplicingListener getSplicingListener() {
        return splicingListener;
    }

    @Override
    public IController.TypeStyle getTypeStyle() {
        return typeStyle;
    }

    @Override
    public PosterListener getPosterListener() {
        return posterListener;
    }

    @Override
    public IController.TypeOfEditor getTypeOfEditor() {
        return editorType;
    }

    public final void setMirrorListener(MirrorListener mirrorListener) {
        this.mirrorListener = mirrorListener;
    }

    @Override
    public CurvesListener getCurvesListener() {
        return curvesListener;
    }

    @Override
    public FreeStyleListener getFreeStyleListener() {
        return freeStyleListener;
    }

    public final void setSaveTask(SaveTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public MosaicListener getMosaicListener() {
        return mosaicListener;
    }

    @Override
    public AspectRatioListener2 getAspectRatioListener() {
        return editorView;
    }

    @Override
    public TextListener getTextListener() {
        return textListener;
    }

    public final void setWatermarkListener(WatermarkListener watermarkListener) {
        this.watermarkListener = watermarkListener;
    }

    @Override
    public DoodleListener getDoodleListener() {
        return doodleListener;
    }

    public final void setSaveStateListener(SaveStateListener saveStateListener) {
        this.saveStateListener = saveStateListener;
    }

    @Override
    public EditorCurvesView getCurvesView() {
        return curvesView;
    }

    @Override
    public HighlightListener getHighlightListener() {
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
    public VignetteListener getVignetteListener() {
        return vignetteListener;
    }

    @Override
    public AdjustListener getAdjustListener() {
        return adjustListener;
    }

    @Override
    public BackgroundListener getBackgroundListener() {
        return backgroundListener;
    }

    @Override
    public TransformListener getTransformListener() {
        return transformLayer;
    }

    @Override
    public UndoManager getUndoManager() {
        return undoManager;
    }

    @Override
    public UndoListener getUndoListener() {
        return undoManager;
    }

    @Override
    public ColorListener getColorListener() {
        return colorListener;
    }

    @Override
    public TemplateListener getTemplateListener() {
        return templateListener;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public FrameListener getFrameListener() {
        return frameListener;
    }

    @Override
    public void startProcessing(List<FilterItem> filters, List<EffectItem> effects) {
        // Hands the filter and effect lists to the processing service unchanged.
        processingService.submit(filters, effects);
    }

    @Override
    public BlurListener getBlurListener() {
        return blurListener;
    }

    @Override
    public void showProgress(boolean show) {
        // GONE rather than INVISIBLE, so a hidden bar also gives up its layout space.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSizeChanged() {
        // Only records the change; nothing is relaid out here.
        sizeChanged = true;
    }

    @Override
    public void onPanelVisibilityChanged(boolean visible) {}

    @Override
    public RatioListener getRatioListener() {
        return ratioListener;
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
        public void onSaveComplete(Uri result) {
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
                    builder.build().launch();
                } else if (isPendingPick(PhotoEditorActivity.this)) {
                    // The flag is cleared before delivery, so one save answers at most one pick. A
                    // null result is never passed to the picker.
                    setPendingPick(PhotoEditorActivity.this, false);
                    PickerProvider picker = PickerRegistry.getProvider();
                    if (picker != null) {
                        ImagePicker imagePickerProvider = picker.getPicker();
                        if (imagePickerProvider != null && result != null) {
                            imagePickerProvider.onImageSaved(PhotoEditorActivity.this, result);
                        }
                    }
                }
            }
        }

        @Override
        public void onSaveProgress(EffectProcessor effectProcessor, int progress) {
            // Progress is dropped when no listener is set or once the activity is destroyed.
            if (getSaveStateListener(PhotoEditorActivity.this) != null && !PhotoEditorActivity.this.isDestroyed()) {
                getSaveStateListener(PhotoEditorActivity.this).onSaveProgress(progress);
            }
        }

        @Override
        public void onSaveFailed() {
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
                                >= 180000L - getElapsedOffset(activity)) {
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
                        // A fragment is shown only when one is stored and the pending flag is set.
                        // The flag is cleared first, so a repeated message does not show it twice.
                        if (getPendingFragment(activity) != null && isFragmentPending(activity)) {
                            setFragmentPending(activity, false);
                            activity.showFragment(getPendingFragment(activity));
                        }
                        if (hasPendingIndex(activity)) {
                            // Applied after any pending fragment, so the index switch acts on the
                            // fragment now shown.
                            switchToIndex(activity, getPendingIndex(activity));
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
            if (getSharedPrefs(activity) != null) {
                setBackgroundLoaded(activity, getSharedPrefs(activity).getBoolean("prefs_background_loaded_key", false));
                setLauncherActive(activity, PhotoEditorLauncher.isActive());
                // The launcher is switched off only for editors other than Single and Poster that
                // were given more than one image.
                if (isLauncherActive(activity) && getEditorType(activity) != IController.TypeOfEditor.Single
                        && getEditorType(activity) != IController.TypeOfEditor.Poster
                        && getImageUris(activity).size() > 1) {
                    PhotoEditorLauncher.setActive(false);
                }
                int deviceLevel = DeviceInfo.getDeviceLevel(activity);
                // Preview size must be computed first, because the sample size below is derived
                // from it.
                setPreviewSize(activity, BitmapUtils.calculatePreviewSize(getPreviewSize(activity), getScreenWidth(activity),
                        getScreenHeight(activity), getImageMode(activity), deviceLevel));
                // Falls back to the current save path when none is stored.
                setSavePath(activity, getSharedPrefs(activity).getString("save_path", getSavePath(activity)));
                if (getEditorType(activity) == IController.TypeOfEditor.Splicing) {
                    // Splicing defaults to 1080 px.
                    setSaveImageSize(activity, getSharedPrefs(activity).getInt("save_image_size", 1080));
                } else if (getEditorType(activity) == IController.TypeOfEditor.Single) {
                    BitmapUtils.prepare(activity);
                    // Single mode reads the first URI, so the URI list must not be empty here.
                    loadImageInfo(activity, activity, (Uri) getImageUris(activity).get(0));
                    // Image mode 0 uses the shared "save_image_size" key with a default of 1080.
                    // Any other mode uses "save_single_image_size" with a default of 1920.
                    if (getImageMode(activity) == 0) {
                        setSaveImageSize(activity, getSharedPrefs(activity).getInt("save_image_size", 1080));
                    } else {
                        setSaveImageSize(activity, getSharedPrefs(activity).getInt("save_single_image_size", 1920));
                    }
                    setSampleSize(activity, BitmapUtils.calculateSampleSize(getScreenWidth(activity), getScreenHeight(activity),
                            getImageMode(activity), isKeepOriginalSize(activity), isStayAfterSave(activity), getPreviewSize(activity)));
                } else {
                    // All other editor types default to 1920 px.
                    setSaveImageSize(activity, getSharedPrefs(activity).getInt("save_image_size", 1920));
                }

                // Quality defaults to 100 and format to "JPEG" when nothing is stored.
                setSaveImageQuality(activity, getSharedPrefs(activity).getInt("save_image_quality", 100));
                setSaveImageFormat(activity, getSharedPrefs(activity).getString("save_image_format", "JPEG"));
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
                setSaveImageSize(activity, getSharedPrefs(activity).getInt("save_image_size", 1080));
            } else {
                setSaveImageSize(activity, getSharedPrefs(activity).getInt("save_image_size", 1920));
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
}
