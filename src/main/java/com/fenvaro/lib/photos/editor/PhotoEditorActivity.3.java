package com.fenvaro.lib.photos.editor;

import android.graphics.RectF;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.LayerElement;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.LayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.OperateFragment;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.lib.photos.editor.view.SaveFragment;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import actions.ActionCallback;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import app.editor.config.ItemList;
import effect.EffectLoader;
import history.EffectStack;
import app.layers.SingleImageLayer;
import app.layers.SplicingLayer;
import layers.TextLayer;
import layers.TextPanelLayer;
import app.editor.AspectRatioListener2;
import app.editor.EditorTouchListener;
import app.editor.FontListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.ProgressListener;
import app.editor.StickerListener;
import app.editor.TextEditCallback;
import material.MaterialItem;
import material.MaterialPicker;
import model.BackgroundState;
import app.editor.model.CustomColorItem;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;
import processor.EffectProcessor;
import splicing.SplicingShape;

/**
 * The editor screen. The listener fields below route sticker, background, text, font and touch
 * events into the layer manager and the fragment panels.
 */
public class PhotoEditorActivity extends AppCompatActivity implements
        IController, BackgroundLoader.LoadListener, OnBackgroundPickListener, View.OnClickListener,
        View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2, LayerSelectionListener,
        TextLayer.Callback, ActionCallback, Toolbar.OnMenuItemClickListener {

    public LayoutPageFragment layoutPageFragment;
    public OperateFragment operateFragment;
    public LottieAnimationView loadingAnimation;
    public ImagePicker imagePicker;
    public FrameLayout rightPanel;
    public com.fenvaro.lib.photos.editor.EditorView2 editorConfig;
    public MasterEditor masterEditor;
    public SplicingShape splicingShape;
    public ShapeView shapeView;
    public SplicingLayer splicingLayer;
    public ImageView backgroundImage;
    public int canvasSize;
    public SingleImageLayer singleImageLayer;
    public ImageView previewImage;
    public int canvasOffset;
    public String imagePath;
    public SaveFragment saveFragment;
    public ProgressListener progressListener;
    public AppCompatTextView counterText;
    public LinearLayout bottomBar;
    public EditorScrollView scrollView;
    public ConstraintLayout editorLayout;
    public String imageFormat;
    public CategoryMainFragment categoryMainFragment;
    public HistorySteps historySteps;
    public RatioFragment ratioFragment;
    public BorderPageFragment borderPageFragment;
    public InputMethodManager inputMethodManager;
    public CutoutFragment cutoutFragment;
    public boolean isLocked = false;
    public boolean isSaving = false;
    public boolean editingEnabled = false;
    public int currentIndex = 0;
    public int lastIndex = 0;
    public boolean isEditingEnabled = true;
    public boolean layoutLocked = false;
    public int clickCount = 1;
    public boolean exportPending = false;
    public boolean imageLoaded = false;
    public int selectedLayerIndex = -1;
    public boolean adsEnabled = true;
    public boolean isPreviewing = false;
    public boolean goBeauty = false;
    public boolean autoSize = true;
    public boolean historyEnabled = true;
    public int imageWidth = 0;
    public int imageHeight = 0;
    public boolean isCounterVisible = true;
    public boolean isBackEnabled = true;
    public boolean isKeyboardShown = false;
    public boolean isFlipped = false;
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
            EffectLoader effectLoader;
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
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setWidth(i2);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setListener(customColorItem);
            }
        }

        @Override
        public void onColorChanged(int i, int i2) {
            if (PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setShowColor(true);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setColor(i);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setDirty(false);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setWidth(i2);
            }
        }

        @Override
        public void onStickerDismissed() {
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.showFragment(activity, PhotoEditorActivity.getEffectPanel(activity));
            PhotoEditorActivity.setPendingChanges(PhotoEditorActivity.this, true);
        }

        @Override
        public void onStickerRestored(BackgroundState backgroundState) {
            // Does nothing when the layer manager or the saved state is absent. Every saved
            // setting is applied before a loader is chosen.
            if (PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this) != null && backgroundState != null) {
                String tag = backgroundState.getPath();
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setShowColor(backgroundState.isShowColor());
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setCustomImage(backgroundState.isCustomImage());
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setRadius(backgroundState.getRadius());
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setUri(tag);
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setWidth(backgroundState.getWidth());
                PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setMode(backgroundState.getMode());
                EffectLoader effectLoader = null;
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
                    PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).setMode(backgroundState.getMode());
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
                EffectLoader createLayerFromUri = TextUtils.isEmpty(path) ? PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).createLayerFromUri((Uri) PhotoEditorActivity.getImageUris(PhotoEditorActivity.this).get(0)) : PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).createLayerFromPath(PhotoEditorActivity.getLayerManager(PhotoEditorActivity.this).getPath());
                if (createLayerFromUri != null) {
                    PhotoEditorActivity.this.setListener(createLayerFromUri);
                }
            }
        }

        @Override
        public void onPickImage() {
            PickerProvider provider = PickerRegistry.get();
            // Opening the picker is skipped when no provider is registered or the provider has no
            // picker.
            if (provider != null) {
                ImagePicker picker = provider.getImagePicker();
                if (picker != null) {
                    picker.open(PhotoEditorActivity.this, null, 7, 1);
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
            FragmentTransaction beginTransaction = PhotoEditorActivity.getHostFragmentManager(PhotoEditorActivity.this).beginTransaction();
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
                PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this).setScrollForward(500);
            }
        }

        @Override
        public void onItemApplied(MaterialItem materialItem, String str, int i) {
            if (PhotoEditorActivity.getTextController(PhotoEditorActivity.this) != null) {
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
                PhotoEditorActivity.getTextController(PhotoEditorActivity.this).applyItem(materialItem);
                PhotoEditorActivity.applySticker(PhotoEditorActivity.this, str, width, height, materialItem);
            }
        }

        @Override
        public ItemList<MaterialItem> getItemList() {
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
                if (PhotoEditorActivity.getTextController(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getTextController(PhotoEditorActivity.this).clearText();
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
            FragmentTransaction beginTransaction = PhotoEditorActivity.getHostFragmentManager(PhotoEditorActivity.this).beginTransaction();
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
                    && PhotoEditorActivity.getUiHandler(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getUiHandler(PhotoEditorActivity.this).removeMessages(5);
                PhotoEditorActivity.getUiHandler(PhotoEditorActivity.this).sendEmptyMessageDelayed(5, 500L);
                return;
            }
            if (PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this) != null
                    && !PhotoEditorActivity.getDoneEnabled(PhotoEditorActivity.this)) {
                PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this).setScrollForward(500);
            }
        }

        @Override
        public void onFontChanged(SplicingShape splicingShape, String str, int i, boolean z) {
            // Font changes are dropped while the preset manager is missing or busy.
            if (PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this) != null
                    && !PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this).isBusy()) {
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
                                + PhotoEditorActivity.getLastPosition(PhotoEditorActivity.this) + f - bounds.height() / 2.0f);
                    } else {
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        PhotoEditorActivity.setZoomLevel(activity,
                                PhotoEditorActivity.getEditorView(activity).getTop()
                                + PhotoEditorActivity.getLastPosition(PhotoEditorActivity.this) + f);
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
                            PhotoEditorActivity.getLastPosition(activity), 1.0f));
                    // The layer's bitmap is handed over before refresh and commitShape are called
                    // on the new view.
                    PhotoEditorActivity.getShapeView(PhotoEditorActivity.this)
                            .setBitmap(PhotoEditorActivity.getTextLayer(PhotoEditorActivity.this).getSource().getBitmap());
                    PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).refresh();
                    PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).commitShape();
                }
            }
        }

        @Override
        public void onImageUri(Uri uri) {
            // The effect stack for this uri is undone once per counted selection. A count of 0
            // leaves it untouched.
            EffectStack undoStack = PhotoEditorActivity.this.getEffectStack(uri);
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
                    if (PhotoEditorActivity.getExportHelper(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.getExportHelper(PhotoEditorActivity.this).reset();
                    }
                    PhotoEditorActivity.setToolPanel(PhotoEditorActivity.this, null);
                }
                if (PhotoEditorActivity.isExportPending(PhotoEditorActivity.this) && z
                        && PhotoEditorActivity.getExportHelper(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getExportHelper(PhotoEditorActivity.this).reset();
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
                    if (!(PhotoEditorActivity.getExportHelper(PhotoEditorActivity.this) == null
                            || !PhotoEditorActivity.getExportHelper(PhotoEditorActivity.this).isEnabled()
                            || PhotoEditorActivity.getProcessingService(PhotoEditorActivity.this) == null
                            || !PhotoEditorActivity.getExportHelper(PhotoEditorActivity.this)
                            .hasLayer(PhotoEditorActivity.getProcessingService(PhotoEditorActivity.this).getId()))) {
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
                        if (PhotoEditorActivity.getExportHelper(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.getExportHelper(PhotoEditorActivity.this).reset();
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
}
