package com.fenvaro.lib.photos.editor;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.AdjustFragment;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.BottomMenuFragment;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.ColorFragment;
import com.fenvaro.lib.photos.editor.view.ContainerFragment;
import com.fenvaro.lib.photos.editor.view.LayerPopup;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.TextMenuFragment;
import com.fenvaro.lib.photos.editor.view.TypeSwitchDialog;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import ads.ActionCallback;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import app.editor.config.BitmapUtils;
import app.editor.AspectRatioListener2;
import app.editor.ElementListProvider;
import app.editor.ImageSourceListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import history.HistoryRecord;
import imageedit.ElementEffect;
import imageedit.ImageLoader;
import layers.AdjustManager;
import app.layers.BrushLayer;
import layers.CanvasController;
import layers.CollageController;
import layers.LayerController;
import layers.LightTool;
import layers.MainPanel;
import app.layers.SingleImageLayer;
import layers.SplicingController;
import app.layers.TextLayer;
import app.editor.model.FlipState;
import model.TextStyle;
import prefs.EditorPreferences;
import state.FragmentHolder;
import theme.ThemeProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Editor screen whose behaviour branches on editorType (Single, Poster, Splicing and others). It
 * drives undo and redo over historySteps, the text input overlay, saving behind an optional
 * interstitial, and the settings screen.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController,
        BackgroundLoader.LoadListener, OnBackgroundPickListener, View.OnClickListener,
        View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2,
        LayerSelectionListener, BrushLayer.Callback, ThemeProvider, Toolbar.OnMenuItemClickListener {
    public LayoutPageFragment layoutFragment;
    public BottomMenuFragment bottomMenuFragment;
    public boolean showStyle;
    public ColorFragment colorPanel;
    public FrameLayout adContainer;
    public LottieAnimationView loadingAnimation;
    public ContainerFragment containerView;
    public int currentPanelIndex;
    public ArrayList<Uri> imageUris;
    public Fragment previousFragment;
    public SharedPreferences sharedPreferences;
    public ConstraintLayout rootLayout;
    public String currentTitle;
    public String defaultSaveName;
    public AppCompatImageView actionImage;
    public String downloadTipTitle;
    public String savePath;
    public FragmentManager fragmentManager;
    public String collageType;
    public String collageName;
    public EditorView editorView;
    public String sourceName;
    public RecyclerView historyList;
    public ProgressBar progressBar;
    public FrameLayout editorContainer;
    public LayerManager layerManager;
    public ImageLoader layerManager2;
    public AdjustManager adjustManager;
    public LayerController layerController;
    public ImageButton historyExpandBtn;
    public ImageButton undoButton;
    public MainPanel mainPanel;
    public ImageButton redoButton;
    public LightTool lightTool;
    public AppCompatImageView previewImage;
    public CanvasController canvasController;
    public SplicingController splicingController;
    public EditorCurvesView curvesView;
    public FragmentHolder activeFragmentHolder;
    public ImageView previewImage2;
    public CollageController collageController;
    public SingleImageLayer adjustmentState;
    public EditorPreferences preferences;
    public ImageSourceListener imageSourceListener;
    public TextMenuFragment textMenuFragment;
    public Handler handler;
    public LinearLayout bottomBar2;
    public EditText textInput;
    public EditorScrollView scrollView;
    public LinearLayout bottomBar3;
    public AdjustFragment adjustPanel;
    public ConstraintLayout rootLayout3;
    public HistorySteps historySteps;
    public CategoryNewTextFragment textFragment;
    public BorderPageFragment editorViewHolder;
    public InputMethodManager inputMethodManager;
    public boolean isProcessing = false;
    public Fragment currentFragment = null;
    public IController.TypeOfEditor editorType = IController.TypeOfEditor.None;
    public IController.TypeStyle editorStyle = IController.TypeStyle.DEFAULT;
    public String defaultStyle = "default";
    public String editorTag = "photoEditor";
    public int selectedIndex = -1;
    public boolean noAds = false;
    public boolean hasPendingChange = false;
    public boolean followSystem = false;
    public boolean adDisplayed = false;
    public long lastTouchTime = -1L;
    public boolean isBusy = false;
    public int maxSize = 1920;
    public String outputFormat = "JPEG";
    public int saveImageQuality = 100;
    public int imageCount = 0;
    public boolean isImageLoaded = false;
    public boolean isLayoutReady = false;
    public int currentIndex2 = 0;
    public boolean isLocked2 = false;
    public boolean isSaving2 = false;
    public boolean isTextEditing = false;
    public boolean isCropMode = false;
    public boolean adsEnabled = true;
    public int selectedIndex2 = 0;
    public boolean inScreenTimeoutQuery = false;
    public boolean hasWatermark = false;
    public int deviceLevel = 3;
    public boolean isAutoFit = false;
    public boolean popupShowAsDropDown = true;
    public boolean transparentBackground = true;
    /**
     * Set while an undo or redo rebuilds the source items. Further history clicks are ignored
     * until it is cleared again.
     */
    public boolean historyBusy = false;
    public boolean isBackEnabled = true;
    public boolean isBottomBarHidden = false;
    public SaveCallback uriCallback = new SaveCallback();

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
            // In Single mode this flag and the progress bar stay set when this method returns.
            // Only the other modes clear them right here.
            historyBusy = true;
            // Read before undo() so the branch below depends on the step being undone, not on the
            // step that becomes current.
            HistoryRecord undoneRecord = historySteps.getCurrent();
            historySteps.undo();
            int maxStep = historySteps.getStepCount();
            int curStep = historySteps.getCurrentStep();
            HistoryRecord historyRecord = historySteps.getCurrent();
            if (historyRecord != null) {
                if (editorType == TypeOfEditor.Single) {
                    // Undoing a cutout first restores the crop state, then rebuilds from the
                    // cutout record and the full record list.
                    if (undoneRecord.getId() == HistorySteps.HistoryIds.CUTOUT) {
                        HistoryRecord cutoutRecord = historySteps.getCutoutRecord();
                        List<HistoryRecord> records = historySteps.getRecords();
                        adjustmentState.restoreCropState(historySteps, false);
                        restoreState(cutoutRecord, xListProvider, records);
                    } else {
                        // Any other undo rebuilds the merged elements of every remaining record. A
                        // crop undo also restores the crop state first.
                        if (undoneRecord.getId() == HistorySteps.HistoryIds.CROP) {
                            adjustmentState.restoreCropState(historySteps, false);
                        }
                        setSourceItems(xListProvider.getMergedElements(historySteps.getRecords(), true, true));
                    }
                } else {
                    setSourceItems(xListProvider.getFilteredElements(historyRecord.getItems(),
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
            int curStep = historySteps.getCurrentStep();
            HistoryRecord historyRecord = historySteps.getCurrent();
            // After redo() the now-current record is the one re-applied, so its id picks the
            // rebuild path.
            if (historyRecord.getId() != null) {
                if (editorType == TypeOfEditor.Single) {
                    // A redone cutout resets the crop rect before restoring, while a redone crop
                    // restores the crop state and merges only that record.
                    if (historyRecord.getId() == HistorySteps.HistoryIds.CUTOUT) {
                        adjustmentState.resetCropRect();
                        restoreState(historyRecord, xListProvider, historySteps.getRecords());
                    } else if (historyRecord.getId() == HistorySteps.HistoryIds.CROP) {
                        adjustmentState.restoreCropState(historySteps, false);
                        setSourceItems(xListProvider.getMergedElements(Collections.singletonList(historyRecord), true, false));
                    } else if (historySteps.isMergeable(historyRecord.getId())) {
                        setSourceItems(xListProvider.getMergedElements(Collections.singletonList(historyRecord), true, false));
                    } else {
                        // Records whose id is not mergeable rebuild from their own items. Single
                        // mode passes a different FlipState from the other modes.
                        setSourceItems(xListProvider.getFilteredElements(historyRecord.getItems(),
                                new FlipState(false, true, false)));
                    }
                } else {
                    setSourceItems(xListProvider.getFilteredElements(historyRecord.getItems(),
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
                isLocked2 = true;
                previewImage.setVisibility(View.VISIBLE);
                TextStyle textStyle = null;
                CategoryNewTextFragment fragment = this.textFragment;
                // The current text style is captured only in crop mode, before the fragment may be
                // created below, so it can be put back afterwards.
                if (fragment != null && isCropMode) {
                    textStyle = fragment.getTextStyle();
                }

                currentFragment = this.textFragment;
                isTextEditing = true;
                if (this.textFragment == null) {
                    this.textFragment = new CategoryNewTextFragment();
                    setThemeProvider(this.textFragment);
                    showFragment(this.textFragment);
                    updateLayerSize();
                }
                // Empty or whitespace-only input is replaced by the placeholder string resource,
                // so a text element never starts blank.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    applyTextInput(editable);
                } else
                    applyTextInput(new SpannableStringBuilder(getResources().getString(R.string.fenvaro_type_something)));

                // The captured style is applied after the text, so it is the last thing set on the
                // fragment.
                if (textStyle != null)
                    this.textFragment.setTextStyle(textStyle);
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
                    textStyle = textFragment.getTextStyle();
                }

                if (textFragment == null) {
                    textFragment = new CategoryNewTextFragment();
                    showFragment(textFragment);
                    updateLayerSize();
                }
                if (textStyle != null)
                    textFragment.setTextStyle(textStyle);
                isTextEditing = true;
                isCropMode = false;
            } else {
                if (adjustPanel != null)
                    showFragment(adjustPanel);
                previousFragment = null;
                if (null != layerManager2) {
                    ElementEffect layer = layerManager2.getSelectedLayer();
                    if (layer instanceof TextLayer) {
                        TextLayer textLayer = (TextLayer) layer;
                        if (textLayer != null) {
                            TextElement textElementRaw = textLayer.getTextElement();
                            if (textElementRaw != null) {
                                textLayer.removeElement(textElementRaw);
                                textLayer.refresh();
                            }
                        }
                    }
                }

            }
            updateButtons(isBottomBarHidden);
        } else if (view.getId() == R.id.editor_toolbar_title || view.getId() == R.id.editor_toolbar) {
            // While isBackEnabled is true the title and toolbar do not open the type switch
            // dialog.
            if (isBackEnabled) return;
            isAutoFit = true;
            loadingAnimation.setVisibility(View.GONE);
            // Written as false every time the switch dialog is opened.
            putBooleanPreference("keyIsFirstCollage", false);
            TypeSwitchDialog mSwitchDialog = new TypeSwitchDialog(this, imageUris, editorType, actionImage,
                    editorStyle, editorTag, currentTitle, defaultSaveName,
                    downloadTipTitle, collageType, sourceName, selectedIndex, collageName, hasWatermark, adDisplayed);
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
        initListeners();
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
        AdsHelper.getInstance(getApplication()).releaseAd(adContainer);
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
        if (layerTracker != null)
            layerTracker = null;
        if (layerHelper != null)
            layerHelper = null;
        if (layerManager != null) {
            layerManager.release();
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
            adjustManager.release();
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
                boolean b = AdsHelper.getInstance(getApplication()).showInterstitialAd(
                        PhotoEditorActivity.this, "", true, new ActionCallback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onSaved() {
                                setBarsVisible(PhotoEditorActivity.this, true);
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
                        setBarsVisible(PhotoEditorActivity.this, false);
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
        // selectedIndex2 receives the value read by readScreenTimeout. The screen is held on only
        // when that value is under 180000 and a handler exists.
        if (!inScreenTimeoutQuery
                && (selectedIndex2 = readScreenTimeout()) < 180000L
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
            // currentPanelIndex holds the last visible frame height, and 0 means none has been
            // recorded yet.
            if (currentPanelIndex == 0) {
                currentPanelIndex = height;
                // These returns leave onResume, so applyThemeMode below is skipped on them.
                return;
            } else {
                if (currentPanelIndex == height) {
                    return;
                }
                // The margin equals the drop in visible height, clamped at 0. Example: 2000 to
                // 1200 gives a margin of 800, and 1200 back to 2000 gives 0.
                int value = currentPanelIndex - height;
                if (value < 0) value = 0;
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) this.bottomBar3.getLayoutParams();
                currentPanelIndex = height;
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
                collageController.restoreHistory(this, historySteps, getMaskManager());
            setLayersDisplayed(false);
            isSaving2 = false;
            isProcessing = false;
        }
    }

}
