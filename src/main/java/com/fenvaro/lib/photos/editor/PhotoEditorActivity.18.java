package com.fenvaro.lib.photos.editor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.ImageLayer;
import com.fenvaro.lib.photos.editor.layers.elements.LayerElement;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment;
import com.fenvaro.lib.photos.editor.view.CategoryPosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.SplicingOperateFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.PhotoParameter;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import compat.ContextColorHelper;
import app.editor.config.BitmapUtils;
import device.DeviceUtils;
import history.HistoryRecord;
import java.util.ArrayList;
import app.layers.BrushLayer;
import app.layers.CollageLayer;
import app.layers.CollageSizeController;
import app.layers.FreeEffectSplicingLayer;
import app.layers.PosterLayer;
import app.layers.SingleImageLayer;
import app.layers.SplicingLayer;
import app.editor.AspectRatioListener2;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.model.CustomColorItem;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;
import tools.ToolCallback;
import util.Pair2;

/**
 * 照片编辑主活动，负责编辑模式切换与图层管理。
 * Main photo editor activity responsible for edit mode switching and layer management.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, BackgroundLoader.LoadListener, OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2, LayerSelectionListener, BrushLayer.Callback, ToolCallback, Toolbar.OnMenuItemClickListener {

    public OperateFragment backgroundFragment;
    public LottieAnimationView loadingAnimation;
    public LayoutsFragment layoutsFragment;
    public FreeOperateFragment stickerFragment;
    public CategoryPosterCoverFragment posterCoverFragment;
    public ImagePicker bottomBarController;
    public PosterOperateFragment containerView;
    public SplicingOperateFragment drawFragment;
    public ArrayList<Uri> imageUris;
    public int defaultFreeImageSize;
    public SharedPreferences preferences;
    public ConstraintLayout rootLayout;
    public FrameLayout fadeContainer;
    public CollageSizeController brushTool;
    public FragmentManager fragmentManager;
    public EditorView editorView;
    public EditorGestureFrameLayout gestureLayout;
    public GestureHandler gestureHandler;
    public ShapeView shapeView;
    public FreeEffectSplicingLayer adjustManager;
    public String currentPath;
    public ImageLayer currentElement;
    public PosterLayer lightTool;
    public String exportName;
    public SplicingLayer splicingController;
    public CropControllerView cropView;
    public CollageLayer collageController;
    public ImageView imageView;
    public SingleImageLayer adjustmentState;
    public ProcessingService processingService;
    public AppCompatTextView titleView;
    public AppCompatTextView messageView;
    public Handler handler;
    public int lastPosition;
    public EditorScrollView scrollView;
    public CategoryMainFragment toolsFragment;
    public boolean isProcessing = false;
    public Fragment currentFragment = null;
    public TypeOfEditor editorType = TypeOfEditor.None;
    public String editMode = "single";
    public TypeStyle editorStyle = TypeStyle.DEFAULT;
    public boolean immersiveStatusBar = false;
    public boolean isLocked = false;
    public float brightnessOffset = 0.0f;
    public int historyStep = 0;
    public boolean touchConsumed = false;
    public int imageIndex = 0;
    public int zoomLevel = 0;
    public boolean isEditingEnabled = true;
    public boolean batchMode = false;
    public int selectedLayerIndex = -1;
    public int deviceLevel = 3;
    public boolean isAutoFit = false;
    public boolean autoSize = true;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public int maxDimension = 1080;
    public boolean goBeauty = false;
    public boolean isBackEnabled = true;
    public boolean isCropping = false;
    public boolean isBottomBarHidden = false;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch, handled or not, sets isAutoFit.
        isAutoFit = true;
        // In the single-image editor, gestures are allowed only while the image is idle. A locked
        // layer cancels any running gesture and blocks new ones.
        if (gestureHandler != null && editorType == TypeOfEditor.Single) {
            if (adjustmentState != null && !adjustmentState.isChanged() && !adjustmentState.isLoading() && !adjustmentState.isEditing()) {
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


            shapeView.handleTouch(event, touchConsumed);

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
                        lightTool.updateSelectionStates();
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
                refreshSelection();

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
            window.setNavigationBarColor(selectedLayerIndex);
            window.setStatusBarColor(selectedLayerIndex);

        }
    }

    public final void showLayoutsFragment() {
        fadeContainer.setVisibility(View.VISIBLE);
        updateUndoVisibility();
        CategoryMainFragment fragment = toolsFragment;
        fragment.selectItemWithFlag(0, true);
        // The bottom bar is marked hidden before the float panel opens.
        isBottomBarHidden = true;

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        LayoutsFragment fragment1 = new LayoutsFragment();
        // Both currentFragment and layoutsFragment point at the new panel. animateLayoutsPanel
        // acts only through layoutsFragment.
        currentFragment = layoutsFragment = fragment1;
        fadeContainer.setBackgroundColor(Color.TRANSPARENT);
        Bundle bundle = new Bundle();
        bundle.putInt("imageSize", imageUris.size());
        bundle.putBoolean("isNewMultiple", isBackEnabled);
        bundle.putString("key_select_path", currentPath);
        bundle.putInt("layoutSelectPosition", imageIndex);
        bundle.putBoolean("key_is_domestic", isCropping);
        bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar);
        fragment1.K3(bundle);
        // Custom animations apply only to operations added after this call, so it must come before
        // the fragment is placed.
        fragmentTransaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
        fragmentTransaction.r(R.id.editor_categoryFloatFragment, fragment1);
        fragmentTransaction.j();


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
            historyRecord.setOutputHeight(imageWidth);
            historyRecord.setMaxSide(imageHeight);
            historyRecord.setOutputWidth(maxDimension);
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
            fragment.K3(bundle);
            fragment.setCropRect(adjustmentState.getCropRect());
        }
        showFragment(fragment);
        setMenuController(fragment);

    }


    @Override
    public void onElementSelected(LayerElement layer) {
        // batchMode is set before the editor opens so the editor sees it.
        batchMode = true;
        openElementEditor(layer);
    }


    public final void initEditor() {

        // The processing service is bound first. Code that touches processingService checks it for
        // null until the connection arrives.
        Intent sv = new Intent(this.getApplicationContext(), ProcessingService.class);
        bindService(sv, serviceConnection, BIND_AUTO_CREATE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CategoryMainFragment fragment = new CategoryMainFragment();
        toolsFragment = fragment;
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
        fragment.K3(bundle);
        transaction.r(R.id.editor_categoryFragment, fragment);
        transaction.j();
        defaultFreeImageSize = getResources().getDimensionPixelSize(R.dimen.editor_defaultFreeImageSize);
        historyStep = getResources().getDimensionPixelSize(R.dimen.editor_scroll_value);
        handler = new ActivityHandler(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        deviceLevel = DeviceUtils.getDeviceLevel(this);
        PickerProvider picker = PickerRegistry.getProvider();
        if (picker != null) {
            bottomBarController = picker.getPicker();
        }
        // lastPosition holds the status bar height. In immersive mode it becomes the top margin of
        // the loading animation and the root layout, so neither is drawn under the status bar.
        lastPosition = BitmapUtils.getStatusBarHeight(this);
        initListeners();
        applyToolbarColors();
        if (immersiveStatusBar) {
            setTopMargin(loadingAnimation, lastPosition);
            setTopMargin(rootLayout, lastPosition);
        }
        // configureEditor runs last, after listeners, colours and margins are set.
        configureEditor(editMode, true);


    }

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
        // Tool ids are not contiguous. Any id without a case is ignored.
        switch (toolId) {
            case 5:
                showStickerFragment(exportName);
                break;
            case 6:
                showCollageImageTool();
                break;
            case 7:
                showCollageBackgroundTool();
                break;
            case 9:
                showTextTool();
                break;
            case 10:
                showLightEffectTool();
                break;
            case 11:
                showCutoutTool();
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

            setBottomControlsVisible(true);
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
            bundle.putBoolean("key_is_domestic", isCropping);
            autoSize = false;
            fragment.K3(bundle);
            transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
            transaction.r(R.id.editor_categoryFloatFragment, fragment);
            transaction.j();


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
            Pair2<Integer, Integer> size = PhotoParameter.PhotoSize.P1920.convert(ratio);
            if (brushTool != null) {
                // The larger of the two axis factors is used so the output size covers the editor
                // on both axes. If the converted size were 1920×1920 on a 960×800 editor, the
                // factors are 2.0 and 2.4, and 2.4 is used. A zero editor width or height makes
                // the float division yield Infinity or NaN.
                float scaleFactor = Math.max(size.a * 1.0f / editorView.getEditorWidth(), size.b * 1.0f / editorView.getEditorHeight());
                brushTool.setScale(scaleFactor);
                brushTool.setZoomLevel(zoomLevel);
            }
        }


    }
}
