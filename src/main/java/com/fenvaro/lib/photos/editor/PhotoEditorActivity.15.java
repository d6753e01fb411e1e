package com.fenvaro.lib.photos.editor;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.ImageElement;
import com.fenvaro.lib.photos.editor.layers.elements.StickerElement;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.BackgroundFragment;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryDualExposureFragment;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.CategorySplicingCoverFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.CurvesEditorFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.EditorCutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.EditorFocusFragment;
import com.fenvaro.lib.photos.editor.view.PosterFragment;
import com.fenvaro.lib.photos.editor.view.StickerFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import compat.PermissionCompat;
import element.BrushElement;
import app.editor.HistoryListener;
import launch.FunctionLauncher;
import layer.BackgroundLayer;
import app.layers.BrushLayer;
import app.layers.CollageLayer;
import layer.FrameLayer;
import app.layers.PosterLayer;
import app.layers.SingleImageLayer;
import app.layers.SplicingLayer;
import app.layers.TextLayer;
import listener.AspectRatioListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import editor.background.BackgroundDrawableLoader;
import imageedit.ImageLoader;
import editor.background.OnBackgroundPickListener;
import panel.AdjustPanel;
import history.HistoryItem;
import history.HistoryRecord;
import stage.LayerManager;
import stage.StageLayer;
import task.ImageTask;

/**
 * Hosts the photo editor. It reads the launch extras, keeps the layer stack and the undo and redo
 * buttons in step, and swaps the bottom tool panels with slide animations.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, ImageLoader.LoadListener, OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener, LayerSelectionListener, BrushLayer.Callback, HistoryListener, Toolbar.OnMenuItemClickListener {

    public boolean containEraser;
    public CropFragment bottomMenuFragment;
    public boolean showStyle;
    public TextElement selectedLayer;
    public BackgroundFragment backgroundFragment;
    public BrushFragment colorPanel;
    public FrameLayout adContainer;
    public FrameLayout bottomContainer;
    public FrameLayout bottomContainer2;
    public FunctionLauncher bottomBarController;
    public PosterFragment containerView;
    public CategorySplicingCoverFragment splicingCoverFragment;
    public FrameLayout toolContainer;
    public ArrayList<Uri> imageUris;
    public Fragment currentFragment2;
    public String currentTitle;
    public Toolbar toolbar;
    public String defaultSaveName;
    public BackgroundLayer brushTool;
    public String downloadTipTitle;
    public String savePath;
    public String collageType;
    public String collageName;
    public EditorView editorView;
    public String sourceName;
    public FrameLayout editorContainer;
    public StickerElement stickerElement;
    public EditorGestureFrameLayout gestureLayout;
    public BaseEditor editorConfig;
    public AdjustPanel adjustPanel;
    public LayerManager layerManager2;
    public EditorAssistant editorAssistant;
    public String currentPath;
    public ImageElement imageElement;
    public ImageButton undoButton;
    public FrameLayer frameLayer;
    public ImageButton redoButton;
    public PosterLayer lightTool;
    public AppCompatImageView previewImage;
    public String exportName;
    public SplicingLayer splicingController;
    public EditorCurvesView curvesView;
    public CropControllerView cropView;
    public int screenWidth;
    public CollageLayer collageController;
    public int screenHeight;
    public SingleImageLayer adjustmentState;
    public ProcessingService processingService;
    public int canvasSize;
    public StickerFragment stickerFragment;
    public int lastPosition;
    public EditorScrollView scrollView;
    public String imageFormat;
    public HistorySteps historySteps;
    public CategoryNewTextFragment textFragment;
    public CutoutFragment cutoutFragment;
    public Fragment currentFragment = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editMode = "single";
    public String defaultStyle = "default";
    public String editorTag = "photoEditor";
    public int selectedIndex = -1;
    public boolean adDisplayed = false;
    public boolean followSystem = false;
    public boolean immersiveStatusBar = false;
    public boolean fragmentTransitioning = false;
    public boolean isImageHidden = false;
    public int historyStep = 0;
    public boolean stateChanged = false;
    public int imageIndex = 0;
    public int currentIndex2 = 0;
    public int currentIndex3 = 0;
    public boolean isEditingEnabled = true;
    public boolean isMirrored = false;
    public boolean isLocked2 = false;
    public boolean isTextEditing = false;
    public boolean imageLoaded = false;
    public boolean isBackEnabled = true;
    public boolean adsEnabled = true;
    public boolean hasAdjustments = false;
    public boolean inScreenTimeoutQuery = false;
    public boolean hasWatermark = false;
    public int deviceLevel = 3;
    public boolean autoSize = true;
    public boolean historyEnabled = true;
    public int pageIndex = 0;
    public int maxDimension = 1080;
    public boolean transparentBackground = true;
    public boolean isCounterVisible = true;
    public boolean goBeauty = false;
    public boolean isNewMultiple = true;
    public boolean isCropping = false;
    public int pendingAction = -1;
    public boolean isRedoing = false;

    /**
     * Scrolls the editor while a drag comes near its top or bottom edge.
     */
    public final void scrollOnDrag(MotionEvent event) {
        float eventY = event.getRawY();
        int y1 = scrollView.getScrollY();
        // Scrolls up only while the pointer is within 300 px below lastPosition and the view is
        // not already at the top. Each event moves by historyStep pixels in either direction.
        if (eventY < (lastPosition + 300) && y1 > 0) {
            scrollView.setScrollY(y1 - historyStep);
        }
        // Any raw Y below the container's bottom edge scrolls down, with no upper bound on the
        // scroll.
        if (eventY > (editorContainer.getBottom())) {
            scrollView.setScrollY(y1 + historyStep);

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
            bottomBarController.launch(this, null, 5, 1);
        }
    }

    /** Reads and resolves intent extras into state fields. */
    public final void readIntentExtras() {
        // The editor host and layer manager are created before the intent is checked, so they
        // exist even when there is no intent.
        MasterEditor host = new MasterEditor(this, this);
        editorConfig = host;
        layerManager2 = host.getLayers();
        Intent intent = getIntent();
        if (intent != null) {
            imageUris = intent.getParcelableArrayListExtra("extra-image-uris");
            savePath = intent.getStringExtra("key-save-path");
            editorTag = intent.getStringExtra("key_function_type");
            currentTitle = intent.getStringExtra("key_intent_uri");
            defaultSaveName = intent.getStringExtra("key_intent_from");
            downloadTipTitle = intent.getStringExtra("key_download_tip_title");
            collageType = intent.getStringExtra("key_down_load_tip_content");
            sourceName = intent.getStringExtra("key_jump_app_tip_title");
            selectedIndex = intent.getIntExtra("key_jump_app_icon", -1);
            collageName = intent.getStringExtra("key_intent_action");
            adsEnabled = intent.getBooleanExtra("key_load_ads", true);
            hasAdjustments = intent.getBooleanExtra("key_keep_exif", false);
            hasWatermark = intent.getBooleanExtra("key_private_directory", false);
            imageIndex = intent.getIntExtra("key_select_position", 0);
            currentPath = intent.getStringExtra("key_select_path");
            historyEnabled = intent.getBooleanExtra("key_show_setting", true);
            transparentBackground = intent.getBooleanExtra("isTransparentBackground", true);
            followSystem = intent.getBooleanExtra("key_follow_system", false);
            immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false);
            imageFormat = intent.getStringExtra("key_image_format");
            // These defaults are the current field values, so a missing extra keeps the field's
            // initial value.
            goBeauty = intent.getBooleanExtra("key_go_beauty",goBeauty);
            isCropping = intent.getBooleanExtra("key_is_domestic",isCropping);
            pendingAction = intent.getIntExtra("keyCategoryFunctionType",-1);
            isRedoing = intent.getBooleanExtra("key_use_cutout_lib_cutout",isRedoing);
            // autoSize is always true after reading, whatever the intent holds.
            autoSize = true;
            if (TextUtils.isEmpty(collageType)) {
                collageType = getResources().getString(EditorStringIds.editor_go_shop_tip);
            }
            adDisplayed = intent.getBooleanExtra("key_remove_promotion", false);
            isNewMultiple = intent.getBooleanExtra("key_is_new_multiple", false);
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
            if (TextUtils.isEmpty(editorTag)) {
                editorTag = "photoEditor";
            }
            if (TextUtils.isEmpty(currentTitle)) {
                currentTitle = PhotoEditorLauncher.appPackage;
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
            // currentIndex3 gives each brush element its own index. It is incremented only after
            // the layer is added.
            BrushElement layerHolder = new BrushElement(brushLayer, currentIndex3);
            layerHolder.setSelected(true);
            layerHolder.setOnZoomListener(zoomListener);
            SingleImageLayer layer = adjustmentState;
            if (layer != null) {
                layerHolder.setBitmap(layer.getCropBitmap(), layer.isCropBitmapReady());
            }

            brushLayer.addBrushElement(layerHolder);
            brushLayer.setState(0);
            layerManager2.addLayer(brushLayer);
            // The new layer was appended, so the last index, size - 1, selects it.
            int index = layerManager2.size();
            layerManager2.setSelectedIndex(index - 1);
            currentIndex3++;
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
            bottomMenuFragment.K3(bundle);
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
        for (StageLayer element : layerManager2.getAllLayers()) {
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
            cutoutFragment.setBitmapAndOwnership(baseBitmap, baseLayer.isCropBitmapReady());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("SaveType", 3);
        cutoutFragment.K3(bundle);
        cutoutFragment.q4(N1(), "CutoutFragment");
        cutoutFragment.setListener(new CutoutFragment.CutoutListener() {

            @Override
            public void onCutoutExported(Bitmap bitmap, String imagePath, CutoutParameter parameter) {
                // Exporting and saving with a parameter both go through applyCutout in the same
                // way.
                PhotoEditorActivity.applyCutout(PhotoEditorActivity.this, imagePath, parameter);
            }

            @Override
            public void onCutoutSavedWithParameter(Bitmap bitmap, String imagePath, CutoutParameter parameter) {
                PhotoEditorActivity.applyCutout(PhotoEditorActivity.this, imagePath, parameter);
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
                isLocked2 = true;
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
            int permissionState = PermissionCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionState2 = PermissionCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            writePermission = (permissionState == PackageManager.PERMISSION_GRANTED) || (permissionState2 == PackageManager.PERMISSION_GRANTED);
            if (!writePermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }

        } else {
            int permissionState = PermissionCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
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
        editorCutoutBackgroundFragment.K3(bundle);
        editorCutoutBackgroundFragment.q4(N1(), "EditorCutoutBackgroundFragment");
        editorCutoutBackgroundFragment.setListener(new EditorCutoutBackgroundFragment.CutoutListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onResult(Uri resultUri, float ratio, int width, int height) {
                PhotoEditorActivity.loadImageUri(PhotoEditorActivity.this, resultUri, width, height);
            }
        });
    }

    @Override
    public void processTask(ImageTask task) {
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
            for (StageLayer e : editorConfig.getLayers()) {
                if (8 == e.getLayerType()) {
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
                    selectedLayer = null;
                    if (editorType == TypeOfEditor.Splicing) {
                        scrollView.setCanScroll(true);
                    }
                }
            }
        }
    }

    public final void showFocusFragment() {
        // While the focus panel is open, back is disabled and isLocked2 is set.
        isBackEnabled = false;
        isLocked2 = true;
        EditorFocusFragment focusFragment = new EditorFocusFragment();
        currentFragment = focusFragment;
        setMenuController(focusFragment);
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
            focusFragment.K3(bundle);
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
        currentFragment2 = null;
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
                getTopContainer2(PhotoEditorActivity.this).setTranslationY(animatedValue);
                // The fragment is removed and the bar slides back in only once the animated value
                // equals the container's full height. ValueAnimator ends exactly on its end value,
                // so this happens on the last frame.
                if (animatedValue == getTopContainer2(PhotoEditorActivity.this).getHeight() * 1.0f) {
                    FragmentTransaction transaction = getHostFragmentManager(PhotoEditorActivity.this).o();
                    transaction.q(f);
                    transaction.j();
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
                                    if (hasPendingChanges(PhotoEditorActivity.this)) {
                                        setPendingChanges(PhotoEditorActivity.this,false);
                                        getLayoutsFragment(PhotoEditorActivity.this).animateShow(200, true);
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
}
