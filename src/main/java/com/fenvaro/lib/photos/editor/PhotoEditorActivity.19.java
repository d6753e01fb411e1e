package com.fenvaro.lib.photos.editor;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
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
import androidx.fragment.app.b0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l_2;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.AdjustPanelFragment;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.CategorySplicingCoverFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.EditorPanel;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.RosyWhitenFragment;
import com.fenvaro.lib.photos.editor.view.SmoothWhiteFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.PipeType;
import com.fenvaro.photos.imageprocs.ProcessingService;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import app.layers.BrushLayer;
import app.layers.CollageLayer;
import app.layers.FreeEffectSplicingLayer;
import app.layers.PosterLayer;
import app.layers.SingleImageLayer;
import app.layers.SplicingLayer;
import app.layers.TextEditor;
import app.layers.TextLayer;
import app.editor.AspectRatioListener2;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import listener.ThemeProvider;
import model.ImageSize;
import imageedit.ElementEffect;
import imageedit.FilterItem;
import imageedit.LayerPipeline;
import pipeline.MediaProvider;
import process.ProcessListener;
import process.ProcessTask;
import seekbar.OnSeekChangeListener;
import app.editor.config.BitmapUtils;

/**
 * Activity hosting the photo editor for the Single, Collage, Free, Poster and Splicing editor
 * types. imageUris, editorController and mediaProvider must be assigned before initViews runs,
 * because it reads or attaches all three.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, BackgroundLoader.LoadListener,
        OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener,
        AspectRatioListener2, LayerSelectionListener, BrushLayer.Callback, OnSeekChangeListener,
        Toolbar.g_2 {
    public FrameLayout toastContainer;
    public LottieAnimationView loadingAnimation;
    public FrameLayout progressBarCasing;
    public LayoutsFragment layoutsFragment;
    public FrameLayout bottomBarContainer;
    public FrameLayout bottomContainer;
    public FrameLayout bottomContainer2;
    public CategorySplicingCoverFragment splicingCoverFragment;
    public FrameLayout bottomContainer3;
    public FrameLayout dialogContainer;
    public TextElement pendingLayer;
    /**
     * Uri of selected images
     */
    public ArrayList<Uri> imageUris;
    public Fragment currentFragment2;
    public ConstraintLayout mainLayout;
    public String currentTitle;
    public FrameLayout fadeContainer;
    public Toolbar toolbar;
    public String defaultSaveName;
    public FrameLayout categoryPanel;
    public AppCompatImageView titleText;
    public FragmentManager fragmentManager;
    public String downloadTipTitle;
    public String collageType;
    public String collageName;
    public EditorView editorView;
    public String sourceName;
    public RecyclerView historyList;
    public ProgressBar progressBar;
    public FrameLayout editorContainer;
    public FrameLayout saveContentLayout;
    public EditorGestureFrameLayout gestureLayout;
    public Editor editorController;
    public ShapeView shapeView;
    public MediaProvider mediaProvider;
    public FreeEffectSplicingLayer adjustManager;
    public LayerHistoryAdapter historyAdapter;
    public String initSelectPath;
    /**
     * History operation buttons: expand, undo and redo.
     */
    public ImageButton historyExpandBtn;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public PosterLayer lightTool;
    public AppCompatImageView originButton;
    public TextEditor canvasController;
    public SplicingLayer splicingController;
    public EditorCurvesView curvesView;
    public CropControllerView cropView;
    public int cutoutMode;
    public ImageView touchPoint;
    public CollageLayer collageController;
    public int categoryIndex;
    public ImageView cancelText;
    public SingleImageLayer adjustmentState;
    public ImageView confirmText;
    public ProcessingService processingService;
    public AppCompatTextView charCount;
    public String imagePath;
    public IndicatorSeekBar indicatorSeekBar;
    public EditorPanel editorPanel;
    public ThemeProvider themeProvider;
    public AppCompatTextView textSize;
    public int heightOffset;
    public LinearLayout bottomBar;
    /**
     * Text input: Text input box
     */
    public EditText textInput;
    public EditorScrollView scrollView;
    public AppCompatImageView actionImage;
    public ConstraintLayout rootLayout;
    /**
     * Text input: Text input box layout
     */
    public LinearLayout textInputContainer;
    public AdjustPanelFragment adjustPanel;
    /**
     * Text input
     */
    public ConstraintLayout textInputLayout;
    public CategoryNewTextFragment textFragment;
    public InputMethodManager inputMethodManager;
    public Fragment currentFragment = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editMode = "single";
    public String editorTag = "photoEditor";
    /**
     * Passed unchanged to BitmapUtils.canProceed in showTextInput.
     */
    public int selectedIndex = -1;
    public boolean hasPendingChange = false;
    /**
     * Whether to display immersive status bar
     */
    public boolean immersiveStatusBar = false;
    public boolean fragmentTransitioning = false;
    public boolean isLocked = false;
    public int historyStep = 0;
    public boolean isSaving = false;
    public int layoutSelectPosition = 0;
    public boolean isLocked2 = false;
    public boolean isTextEditing = false;
    public boolean exportPending = false;
    public boolean isCropMode = false;
    public boolean hasWatermark = false;
    /**
     * Forwarded to the splicing cover fragment under "deviceLevel".
     */
    public int deviceLevel = 3;
    public boolean isAutoFit = false;
    /**
     * Remains true until the first splicing cover fragment is shown.
     */
    public boolean layoutInitLoad = true;
    public boolean settingsEnabled = true;
    /**
     * the width and height of the original image
     */
    public int imageWidth = 0;
    /**
     * Zero marks a side as unknown; readImageDimensions falls back only while either side is zero.
     */
    public int imageHeight = 0;
    /**
     * Passed to processingService.setMaxSize before each submission in setSourceItems.
     */
    public int maxDimension = 1080;
    public boolean isPreviewEnabled = true;
    public boolean skipBackgroundLoad = false;
    public boolean isBottomBarHidden = false;
    public boolean isAnimating = false;

    public final void initViews() {
        mainLayout = findViewById(R.id.editor_main_constrain);
        fadeContainer = findViewById(R.id.editor_categoryFloatFragment);
        categoryPanel = findViewById(R.id.editor_categoryPanel);
        toolbar = findViewById(R.id.editor_toolbar);
        titleText = findViewById(R.id.editor_toolbar_title);
        titleText.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        toolbar.setTitleTextAppearance(this, R.style.EditorTheme_Toolbar_Title);
        toolbar.x(R.menu.editor_toolbar_menu);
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
        editorContainer = findViewById(R.id.editor_container);
        saveContentLayout = findViewById(R.id.editor_save_content);
        editorView = findViewById(R.id.editor_editorView);
        curvesView = findViewById(R.id.editor_curveView);
        cropView = findViewById(R.id.editor_cropView);
        touchPoint = findViewById(R.id.editor_touch_point);
        historyExpandBtn = findViewById(R.id.editor_historyExpandBtn);
        undoButton = findViewById(R.id.editor_historyUndoBtn);
        // Undo and redo start disabled because no history exists yet.
        undoButton.setEnabled(false);
        redoButton = findViewById(R.id.editor_historyRedoBtn);
        redoButton.setEnabled(false);
        originButton = findViewById(R.id.editor_original_comparsion);
        bottomBarContainer = findViewById(R.id.editor_categoryFragment);
        bottomContainer = findViewById(R.id.editor_category_content);
        bottomContainer2 = findViewById(R.id.editor_sticker_fragment_layout);
        bottomContainer3 = findViewById(R.id.editor_free_fragment_layout);

        indicatorSeekBar = findViewById(R.id.editor_fx_seekBar);
        indicatorSeekBar.setOnSeekChangeListener(this);
        textSize = findViewById(R.id.editor_fx_text);
        bottomBar = findViewById(R.id.editor_fx_linear);
        loadingAnimation = findViewById(R.id.editor_lottie);

        dialogContainer = findViewById(R.id.editor_fragment_layouts);
        cancelText = findViewById(R.id.iv_text_clear);
        confirmText = findViewById(R.id.iv_text_keyboard_ok);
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
        // editor; editorController must already exist.
        editorController.attachView(editorView);
        editorView.setEditor(editorController);
        editorView.setLayerOverEditor(cropView);

        historyList = findViewById(R.id.editor_historyList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.F2(LinearLayoutManager.VERTICAL);
        linearLayoutManager.G2(true);
        historyList.setLayoutManager(linearLayoutManager);
        // The adapter receives mediaProvider at construction, so it must be assigned before this
        // point.
        historyAdapter = new LayerHistoryAdapter(this, mediaProvider);
        historyList.setAdapter(historyAdapter);
        fragmentManager = N1();
        fragmentManager.k1(fragmentCallbacks, true);
        textInputLayout = findViewById(R.id.editor_text_input);
        textInputLayout.setOnClickListener(this);
        textInputContainer = findViewById(R.id.editor_text_tab);
        textInput = findViewById(R.id.editor_text_input_edit);
        actionImage = findViewById(R.id.iv_text_keyboard_cancel);
        actionImage.setOnClickListener(this);
        // The input method service is taken from the application context.
        inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);

        toastContainer = findViewById(R.id.editor_bannerAd);
        progressBarCasing = findViewById(R.id.editor_bannerAdBottom);
        progressBar = findViewById(R.id.editor_loading);
        rootLayout = findViewById(R.id.editor_main);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoEditorActivity.clearSelection(PhotoEditorActivity.this);
            }
        });


        new l_2(new l_2.e_2() {
            @Override
            public void B(RecyclerView.b0_2 viewHolder, int direction) {
                if (viewHolder instanceof LayerHistoryAdapter.HistoryViewHolder) {
                    ((LayerHistoryAdapter.HistoryViewHolder) viewHolder).onSwiped(direction);
                }
            }

            @Override
            public boolean y(RecyclerView recyclerView, RecyclerView.b0_2 source, RecyclerView.b0_2 target) {
                int sourcePos = source.s();
                int targetPos = target.s();
                // The adapter positions of the dragged holder and the target holder go to
                // moveLayer, and its result is returned unchanged.
                return getMediaProvider(PhotoEditorActivity.this).moveLayer(sourcePos, targetPos);
            }

            @Override
            public void A(RecyclerView.b0_2 viewHolder, int actionState) {
                // onMoveFinished is called only when the reported state is 0.
                if (actionState == 0) {
                    MediaProvider mediaProvider = getMediaProvider(PhotoEditorActivity.this);
                    mediaProvider.onMoveFinished();
                }
            }

            @Override
            public int k(RecyclerView recyclerView, RecyclerView.b0_2 holder) {
                // drag up/down, swipe start/end
                return l_2.e_2.t(3, 48);
            }

            @Override
            public void u(Canvas c, RecyclerView recyclerView, RecyclerView.b0_2 holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // nothing is drawn while swiping
                if (actionState != 1) {
                    super.u(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        }).m(historyList);

        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoEditorActivity.clearSelection(PhotoEditorActivity.this);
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
        // isLocked2 is not cleared here; updateBottomControls reads it in compare mode.
        isLocked2 = true;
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
            fragment.K3(bundle);
        }
        setMenuController(fragment);
        showFragment(fragment);
    }

    /**
     * Shows the splicing cover panel in the floating category container.
     */
    public final void showSplicingCoverFragment() {
        if (fragmentManager != null) {
            AdjustPanelFragment panel = adjustPanel;
            if (panel != null) {
                panel.selectItem(0);
                b0_2 transaction = fragmentManager.o();
                showFloatPanel(true);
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
                splicingCoverFragment.K3(bundle);
                transaction.t(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
                transaction.r(R.id.editor_categoryFloatFragment, splicingCoverFragment);
                transaction.j();
            }
        }
        // initSelectPath is cleared even when the fragment manager or adjust panel is missing, so
        // a path is offered to at most one cover fragment.
        initSelectPath = null;
    }

    /**
     * Sets up the toolbar title and scroll/gesture behaviour for the current editor type.
     */
    public final void initEditor() {
        if (!skipBackgroundLoad) {
            new BackgroundLoader(this, this).load();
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
            initSplicing();
        }
        // This runs after the type branch so the empty title replaces any title set above.
        if (isPreviewEnabled) {
            toolbar.setTitle("");
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    public final void showTextInput() {
        // When canProceed is false, the method returns before anything changes, including
        // hasPendingChange.
        if (!BitmapUtils.canProceed(
                this, editorTag, currentTitle, defaultSaveName, downloadTipTitle,
                collageType, imageUris, sourceName, selectedIndex, editorType.toString(), collageName,
                hasWatermark
        )) {
            return;
        }
        if (splicingCoverFragment != null) {
            splicingCoverFragment.hidePanel(200, true);
        }
        hasPendingChange = true;

        ElementEffect layer = mediaProvider.getCurrentLayer();
        if (layer instanceof TextLayer) {
            TextLayer text = (TextLayer) layer;
            TextElement editable = text.getEditingElement();
            if (editable != null) {
                // Flag 16 is set before update(); onTextEdit does the same to the selected
                // element.
                editable.setFlag(16);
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
        addTextLayer(text);

        // Scroll editor view if required
        if (editorType == IController.TypeOfEditor.Splicing) {
            // This centres the editor in the scroll view. For example, an editor height of 3000
            // and a scroll height of 1200 give a scroll offset of 900.
            final int targetY = editorView.getEditorHeight() / 2 - scrollView.getHeight() / 2;
            scrollView.setScrollY(targetY);
        }
    }


    @Override
    public void onTextEdit() {
        ElementEffect elementEffect = mediaProvider.getCurrentLayer();
        // The instanceof check also rejects null, so the null test adds nothing.
        if (elementEffect != null && elementEffect instanceof TextLayer) {
            TextLayer textLayer = (TextLayer) elementEffect;
            TextElement editable = textLayer.getSelectedElement();
            if (editable != null) {
                editable.setFlag(16);
                Editable ed = (Editable) editable.getText();
                editable.update();
                addTextElement(ed, editable.getTextInfo());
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
                layerPipeline.setProcessListener(new ProcessListener() {
                    @Override
                    public void onProgress(ProcessTask task, int progress) {
                    }
                });
                layerPipeline.setItems(list);
                processingService.submit(layerPipeline);
            } else {
                processingService.submit(list.get(0));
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
            imagePath = BitmapUtils.getPath(context, imageUri);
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
            ImageSize imageSize = BitmapUtils.getImageSize(this, imageUri);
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
            updateButtons(false);
        }
        if (splicingCoverFragment != null) {
            splicingCoverFragment.hidePanel(200, true);
        }
        // This early return comes after the buttons are updated and the cover panel is hidden, so
        // those two steps run even when no editor opens. The text editor opens only while
        // fragmentTransitioning is true and no text edit is active.
        if (isTextEditing || !fragmentTransitioning) {
            return;
        }
        // pendingLayer is stored before closeEditorFragment runs. element must be non-null because
        // its text info is read after the fragment is shown.
        pendingLayer = element;
        closeEditorFragment(true);
        textFragment = new CategoryNewTextFragment();
        setThemeProvider(textFragment);
        // isTextEditing is set before showFragment, so a repeated call during that step returns at
        // the check above.
        isTextEditing = true;
        currentFragment = textFragment;
        showFragment(currentFragment);
        textFragment.setTextInfo(element.getTextInfo());
        updateLayerSize();
    }

    /**
     * Updates the bottom controls once the current layout is applied.
     */
    public final void updateBottomControls() {
        boolean processing = false;
        if (editorType == TypeOfEditor.Poster && lightTool != null) {
            processing = lightTool.isProcessing();
        }
        // collage
        if (editorType == TypeOfEditor.Collage && collageController != null) {
            processing = collageController.isProcessing();
        }
        // Free collage
        if (editorType == TypeOfEditor.Free && adjustManager != null) {
            processing = adjustManager.isProcessing();
        }
        // Splicing pictures
        if (editorType == TypeOfEditor.Splicing && splicingController != null) {
            processing = splicingController.isProcessing();
        }

        // This block runs once per animation, since isAnimating is cleared here. Nothing happens
        // while the active layer of the current editor type is still processing. Only the branch
        // matching editorType can set processing; every other type leaves it false.
        if (isPreviewEnabled && layoutsFragment != null && isAnimating && !processing) {
            isAnimating = false;
            LayoutsFragment.ModeType.Values modes = LayoutsFragment.ModeType.modes;
            // History mode leaves isBottomBarHidden unchanged, so updateButtons below receives
            // whatever value it held before.
            if (layoutsFragment.getMode() == modes.getHistoryMode()) {
                redoButton.setVisibility(View.GONE);
                undoButton.setVisibility(View.GONE);
                updateUndoVisibility();
            } else if (layoutsFragment.getMode() == modes.getCompareMode()) {
                isBottomBarHidden = true;
                redoButton.setVisibility(View.GONE);
                undoButton.setVisibility(View.GONE);
                // isLocked2 is only set by showSmoothWhiteFragment; only after that does compare
                // mode keep the origin button visible.
                if (isLocked2) {
                    originButton.setVisibility(View.VISIBLE);
                } else {
                    originButton.setVisibility(View.GONE);
                }
            } else {
                isBottomBarHidden = true;
                updateHistoryVisibility();
            }
            updateButtons(isBottomBarHidden);
        }
    }

    /**
     * Shows the tune panel.
     */
    public final void showTuneFragment() {
        final CategoryTuneFragment fragment = new CategoryTuneFragment();
        this.currentFragment = fragment;
        if (this.editorType == TypeOfEditor.Poster) {
            // In Poster mode the tune fragment is also kept in currentFragment2.
            this.currentFragment2 = fragment;
        }
        this.showFragment(this.currentFragment);
        hideImageOverlay();
    }
}
