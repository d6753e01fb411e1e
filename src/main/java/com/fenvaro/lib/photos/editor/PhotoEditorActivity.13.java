package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.view.BrushFragment;
import com.fenvaro.lib.photos.editor.view.CategoryDualExposureFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMosaicFragment;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.ExitConfirmDialog;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorGestureFrameLayout;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.stickershop.fragment.StickerShopFragment;
import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.PhotoParameter;
import com.fenvaro.photos.imageprocs.ProcessingService;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import java.util.ArrayList;
import java.util.List;

import ads.ActionCallback;
import background.BackgroundEffect;
import background.BackgroundInfo;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import callbacks.EditorCallback;
import collage.CollageItem;
import imageedit.ImageLoader;
import elements.EditElement;
import app.editor.config.ItemList;
import layers.AdjustLayer;
import app.layers.BrushLayer;
import app.layers.CollageLayer;
import app.layers.CollageSizeController;
import app.layers.FreeEffectSplicingLayer;
import layers.MainLayer;
import app.layers.PosterLayer;
import app.layers.SingleImageLayer;
import app.layers.SplicingBackgroundLayer;
import app.layers.SplicingLayer;
import app.layers.TextEditor;
import app.editor.AspectRatioListener2;
import app.editor.ElementListProvider;
import app.editor.IndexListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.OpacityListener;
import media.ImagePicker;
import app.editor.model.FlipState;
import panel.ActivePanel;
import steps.EditStep;
import history.EffectStack;
import history.PipeContext;
import steps.ProcessLayer;
import util.Pair2;

public class PhotoEditorActivity extends AppCompatActivity implements
        IController, BackgroundLoader.LoadListener, OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener,
        LayerActionListener, AspectRatioListener2, LayerSelectionListener,
        BrushLayer.Callback, EditorCallback, Toolbar.OnMenuItemClickListener {

    public int currentIndex;
    public LottieAnimationView loadingAnimation;
    public FrameLayout bottomBarContainer;
    public FrameLayout bottomContainer;
    public FrameLayout bottomContainer2;
    public ImagePicker bottomBarController;
    public FrameLayout bottomPanel;
    public OpacityListener coverFragment;
    public ArrayList<Uri> imageUris;
    public Fragment currentFragment2;
    public ConstraintLayout rootLayout;
    public FrameLayout fadeContainer;
    public Toolbar toolbar;
    public CollageSizeController brushTool;
    public FrameLayout compareContainer;
    public AppCompatImageView actionImage;
    public String collageType;
    public EditorView editorView;
    public RecyclerView historyList;
    public FrameLayout editorContainer;
    public ItemList<CollageItem> bitmapList;
    public FrameLayout topContainer;
    public EditorGestureFrameLayout gestureLayout;
    public EditorView2 editorConfig;
    public ImageLoader layerManager2;
    public SplicingLayer adjustManager;
    public AdjustLayer adjustController;
    public String currentPath;
    public ImageButton undoButton;
    public MainLayer mainPanel;
    public ImageButton redoButton;
    public PosterLayer lightTool;
    public AppCompatImageView previewImage;
    public TextEditor canvasController;
    public FreeEffectSplicingLayer splicingController;
    public EditorCurvesView curvesView;
    public SplicingBackgroundLayer cropper;
    public ActivePanel activeFragmentHolder;
    public ImageView previewImage2;
    public CollageLayer collageController;
    public SingleImageLayer adjustmentState;
    public ImageView backgroundImage;
    public ProcessingService processingService;
    public IndexListener adjustmentController;
    public int canvasSize;
    public AppCompatTextView titleText;
    public EditText textInput;
    public AppCompatImageView previewImage3;
    public ConstraintLayout rootLayout2;
    public LinearLayout bottomBar3;
    public CategoryMainFragment adjustPanel;
    public HistorySteps historySteps;
    public Fragment currentFragment = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public String editMode = "single";
    public IController.TypeStyle editorStyle = IController.TypeStyle.DEFAULT;
    public boolean adDisplayed = false;
    public boolean followSystem = false;
    public boolean fragmentTransitioning = false;
    /**
     * This is the default long-side size used by applyRatioToParameter.
     */
    public int maxSize = 1920;
    public boolean isLocked = false;
    public boolean isSaving = false;
    public boolean isLocked2 = false;
    public int defaultBackgroundColor = -16777216;
    public int selectedLayerIndex = -1;
    public boolean isAutoFit = false;
    public boolean autoSize = true;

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
                    // here. Otherwise onAdClosed does it once the ad closes.
                    if (!AdsHelper.getInstance(getApplication()).showInterstitialAd(PhotoEditorActivity.this, "", true, new ActionCallback() {
                        @Override
                        public void onAdClosed() {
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
                        public void onAdShown() {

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
            if (!AdsHelper.getInstance(getApplication()).showInterstitialAd(this, "", true, new ActionCallback() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent();
                    intent.putExtra("key_go_home", false);
                    intent.putExtra("key_go_home_type", "onBackPressed");
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onAdShown() {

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
     * isLocked2, which this method reads but does not recompute.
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

        if (isLocked2) {
            previewImage.setVisibility(View.VISIBLE);
        } else {
            previewImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackgroundPicked(BackgroundInfo background) {
        // Nothing happens until editorConfig exists, because a new CollageSizeController is built
        // from it.
        if (editorConfig == null) return;
        BackgroundEffect listener;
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
                layerManager2.setCurrentIndex(1);
            }
        }

        // A null effect from applyBackground leaves the current listener unchanged.
        if (listener != null) {
            setListener(listener);
        }
    }

    /**
     * This recomputes isLocked2 from the step count and then sets the undo, redo and compare
     * buttons to match.
     */
    public final void updateHistoryVisibility() {
        this.isLocked2 = (historySteps != null && historySteps.getStepCount() > 1);
        if (isLocked2) {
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
        PhotoParameter.PhotoSize photoSize = parameter.getPhotoSize(maxSize);
        parameter.setSize(maxSize, maxSize);
        if (photoSize != null) {
            Pair2 size = photoSize.convert(ratio);
            parameter.setSize((Integer) size.a, (Integer) size.b);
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
    public void addLayers(List<ProcessLayer> layers, boolean saveHistory) {
        // A null or empty list, or no processing service, makes this call do nothing.
        if (layers != null && layers.size() > 0 && processingService != null) {
            if (curvesView != null && curvesView.getVisibility() == View.VISIBLE) {
                curvesView.setVisibility(View.GONE);
            }
            if (historySteps != null && saveHistory) {
                EffectStack stack = historySteps.getCurrentStack();
                if (stack != null) {
                    List<EditElement> currentList = stack.getElements();
                    ElementListProvider maskManager = getMaskManager();
                    if (maskManager != null) {
                        setSourceItems(maskManager.buildLayers(currentList, new FlipState(false, true, false)));
                    }
                }
            }
            // This method only ever sets isLocked2 to true, while updateHistoryVisibility
            // recomputes it both ways.
            if (this.historySteps.getStepCount() > 1) {
                this.isLocked2 = true;
            }
            previewImage.setVisibility(isLocked2 ? View.VISIBLE : View.GONE);
        }
    }

    public final void applyThemeMode(String value, boolean force) {
        // Only the night-mode bits of uiMode are kept. They are compared with currentIndex, which
        // holds the bits last applied, so an unchanged mode is skipped unless forced.
        int current = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (!force && current == currentIndex) return;
        // An empty value changes nothing and leaves currentIndex as it was, so the next call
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
                defaultBackgroundColor = getResources().getColor(ColorIds.editor_white_mode_color);
                // selectedLayerIndex holds a resolved color here, and applyToolbarColors uses it
                // as the background color.
                selectedLayerIndex = getResources().getColor(ColorIds.editor_white);
            } else {
                editorStyle = IController.TypeStyle.DEFAULT;
                defaultBackgroundColor = getResources().getColor(ColorIds.editor_colorBackground);
                selectedLayerIndex = getResources().getColor(ColorIds.editor_colorPrimary);
            }

            // On a forced call the colors are only computed, and the caller must apply them with
            // applyToolbarColors.
            if (!force) {
                applyToolbarColors();
            }
            currentIndex = current;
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
    public void onProgressChanged(IndicatorSeekBar progress) {
        if (coverFragment != null) {
            coverFragment.setProgress(progress.getProgress());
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
        adjustController = null;
        mainPanel = null;
        brushTool = null;
        adjustManager = null;
        collageController = null;
        cropper = null;
        splicingController = null;
        canvasController = null;
    }

    @Override
    public void loadImage(Uri uri) {
        // History is cleared even when the uri is null. In that case the activity finishes without
        // setting a new result.
        clearEditSteps();
        if (uri != null) {
            if (bottomBarController != null) {
                bottomBarController.onImageSaved(this, uri, true);
            }

            Intent intent = new Intent();
            intent.putExtra("key_go_home", true);
            intent.putExtra("key_go_home_type", "saveBack");
            intent.setData(uri);
            setResult(RESULT_OK, intent);
        }
        finish();

    }

    /**
     * Only each step's history is cleared and the steps themselves remain. imageUris must be
     * non-null whenever a processing service is present.
     */
    public final void clearEditSteps() {
        if (processingService != null) {
            PipeContext pipeContext = processingService.getPipeContext();
            for (Uri uri : imageUris) {
                EditStep step = pipeContext.getStep(uri);
                if (step != null) {
                    if (step.getHistory() != null) {
                        step.getHistory().clear();
                    }
                }
            }
        }
    }

    /**
     * In the non-default style, defaultBackgroundColor tints foreground text and icons while
     * selectedLayerIndex fills backgrounds.
     */
    public final void applyToolbarColors() {
        if (IController.TypeStyle.DEFAULT != editorStyle) {
            int color = getResources().getColor(ColorIds.editor_black_five);
            toolbar.setTitleTextColor(defaultBackgroundColor);
            actionImage.setColorFilter(defaultBackgroundColor);
            rootLayout.setBackgroundColor(selectedLayerIndex);
            toolbar.setBackgroundColor(selectedLayerIndex);
            editorContainer.setBackgroundColor(color);
            fadeContainer.setBackgroundColor(selectedLayerIndex);
            compareContainer.setBackgroundColor(color);
            bottomContainer2.setBackgroundColor(selectedLayerIndex);
            bottomContainer.setBackgroundColor(selectedLayerIndex);
            titleText.setTextColor(defaultBackgroundColor);
            bottomBarContainer.setBackgroundColor(selectedLayerIndex);
            rootLayout2.setBackgroundColor(selectedLayerIndex);
            bottomBar3.setBackgroundColor(selectedLayerIndex);
            previewImage3.setColorFilter(defaultBackgroundColor);
            backgroundImage.setColorFilter(defaultBackgroundColor);
            textInput.setHintTextColor(getResources().getColor(ColorIds.editor_black_ten));
            textInput.setTextColor(defaultBackgroundColor);

            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(defaultBackgroundColor, PorterDuff.Mode.SRC_ATOP);
            }
            if (toolbar.getMenu() != null) {
                for (int i = 0; i < toolbar.getMenu().size(); i++) {
                    // The menu is fetched again on each pass, and missing items or icons are
                    // skipped.
                    Menu menu = toolbar.getMenu();
                    if (menu != null && menu.getItem(i) != null) {
                        Drawable drawable = menu.getItem(i).getIcon();
                        if (drawable != null) {
                            drawable.setColorFilter(defaultBackgroundColor, PorterDuff.Mode.SRC_ATOP);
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
    public void onIndexChanged(int index) {
        if (adjustmentController != null) {
            adjustmentController.setIndex(index);
        }
    }

    @Override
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

        if (isLocked2) {
            previewImage.setVisibility(View.VISIBLE);
        }

        // All three references to the active panel are cleared together.
        currentFragment2 = null;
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

                    final FragmentTransaction fragmentTransaction = getHostFragmentManager(PhotoEditorActivity.this).o();
                    fragmentTransaction.q(fragment);
                    fragmentTransaction.j();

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

}
