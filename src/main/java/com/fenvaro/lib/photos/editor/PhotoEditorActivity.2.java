package com.fenvaro.lib.photos.editor;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.view.BackgroundFragment;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.CategoryPosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.CategorySplicingCoverFragment;
import com.fenvaro.lib.photos.editor.view.CollageLayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.FreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.LayoutFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.RatioFragment;
import com.fenvaro.lib.photos.editor.view.VignetteFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import app.editor.config.BitmapUtils;
import app.editor.AspectRatioListener2;
import app.editor.CategoryActionListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import editor.LayoutHelper;
import app.layers.BrushLayer;
import app.editor.model.CustomColorItem;
import picker.ImagePicker;
import selection.ItemSelectListener;

/**
 * Editor screen that handles its own listener callbacks: background loading and picking, clicks,
 * layout changes, layer actions and selection, aspect ratio, brush layers, item selection and
 * toolbar menu items. The category callbacks are forwarded through panelListener below.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController,
        BackgroundLoader.LoadListener, OnBackgroundPickListener,
        View.OnClickListener, View.OnLayoutChangeListener,
        LayerActionListener, AspectRatioListener2,
        LayerSelectionListener, BrushLayer.Callback, ItemSelectListener, Toolbar.OnMenuItemClickListener {
    public ImagePicker canvasHolder;
    public CategorySplicingCoverFragment splicingCoverFragment;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public AppCompatImageView backButton;
    public EditorCurvesView curvesView;
    public CropControllerView cropView;
    public ImageView loadingImageView;
    public AppCompatTextView progressText;
    public LayoutHelper layoutHelper;
    public IndicatorSeekBar seekBar;
    public int lastPosition;
    public LinearLayout bottomBarHolder;
    public EditorScrollView editorScrollView;
    public ConstraintLayout rootLayout;
    public InputMethodManager inputMethodManager;
    /**
     * Starts false, and the history step starts at zero, for a fresh editor.
     */
    public boolean isEditing = false;
    public int historyStep = 0;
    public SaveCallback uriCallback = new SaveCallback(null);

    /**
     * The action listener for each category of the editor.
     */
    public CategoryActionListener panelListener = new CategoryActionListener() {
        @Override
        public void onCropStateChanged(boolean cropping) {
            // The loading view is hidden (8 is View.GONE) whether cropping starts or stops.
            PhotoEditorActivity.setCropping(PhotoEditorActivity.this, cropping);
            PhotoEditorActivity.getLoadingView(PhotoEditorActivity.this).setVisibility(8);
        }

        @Override
        public void onReplaceImage() {
            // In replace mode the selected collage item is handed to the picker with the replace
            // request. Otherwise a new image is added. If either the canvas holder or the collage
            // view is null, replace mode does nothing at all.
            if (PhotoEditorActivity.isReplaceMode(PhotoEditorActivity.this)) {
                if (PhotoEditorActivity.getCanvasHolder(PhotoEditorActivity.this) != null
                        && PhotoEditorActivity.getCollageView(PhotoEditorActivity.this) != null) {
                    ImagePicker picker = PhotoEditorActivity.getCanvasHolder(PhotoEditorActivity.this);
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    picker.pickReplacement(activity, PhotoEditorActivity.getCollageView(activity).getSelectedItem(),
                            PhotoEditorActivity.getReplaceRequest(PhotoEditorActivity.this));
                }
            } else {
                PhotoEditorActivity.startAddImage(PhotoEditorActivity.this);
            }
        }

        @Override
        public void onCollageLayoutClick() {
            // This is a toggle. If the panel exists it is removed and its field cleared; otherwise
            // a new one is created. On removal the enter animation is 0, so only the exit
            // animation plays.
            FragmentTransaction transaction = PhotoEditorActivity.getHostFragmentManager(PhotoEditorActivity.this).beginTransaction();
            if (PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this) != null) {
                transaction.setCustomAnimations(0, R.anim.editor_anim_category_float_exit);
                transaction.remove(PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this));
                PhotoEditorActivity.setCollageLayoutFragment(PhotoEditorActivity.this, null);
            } else {
                PhotoEditorActivity.setCollageLayoutFragment(PhotoEditorActivity.this, new CollageLayoutPageFragment());
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getCollageLayoutFragment(activity));
                // Arguments are attached before the fragment is placed in the transaction. The
                // fragment gets them when it is created, so they must already be there.
                Bundle bundle = new Bundle();
                bundle.putInt("layoutSelectPosition", PhotoEditorActivity.getLayoutSelectPosition(PhotoEditorActivity.this));
                PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this).setArguments(bundle);
                transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
                transaction.s(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this),
                        "CollageLayoutPageFragment");
            }
            transaction.j();
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            // This runs on both branches with whatever the current fragment holds at this point.
            // After a removal, that is the fragment stored before the removal.
            PhotoEditorActivity.showFragment(activity, PhotoEditorActivity.getCurrentFragment(activity));
        }

        @Override
        public void onLayoutTabClick(boolean fromUser) {
            // The layout-click flag is cleared on every tab press, even when the layouts fragment
            // is absent.
            PhotoEditorActivity.setLayoutClick(PhotoEditorActivity.this, false);
            if (PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getRedoButton(PhotoEditorActivity.this).setVisibility(8);
                PhotoEditorActivity.getUndoButton(PhotoEditorActivity.this).setVisibility(8);
                // Pressing the tab of the page already shown toggles selection mode. Pressing
                // another tab always ends in selection mode on that page. The same pattern repeats
                // for the fx, tune and sticker tabs.
                int currentState = PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).getCurrentState();
                LayoutsFragment.ModeType.Modes modes = LayoutsFragment.ModeType.modes;
                if (currentState == modes.layout()) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.setSelectionMode(activity, !PhotoEditorActivity.isSelectionMode(activity));
                    // Leaving selection mode collapses the panel in 200 and hides the back button.
                    // Entering refreshes first and then expands the panel in 500.
                    if (!PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setLayoutClick(PhotoEditorActivity.this, false);
                        PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(8);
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
                PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this).setTabState(0, PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this));
            } else if (PhotoEditorActivity.getHostFragmentManager(PhotoEditorActivity.this) != null
                    && PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this) != null) {
                // With no layouts fragment, this only deselects, and only when both the fragment
                // manager and the history panel exist.
                PhotoEditorActivity.deselectAll(PhotoEditorActivity.this);
            }
        }

        @Override
        public void onSplicingClick(boolean show) {
            // While busy, retry the request shortly instead of opening the panel
            if (PhotoEditorActivity.isDoneEnabled(PhotoEditorActivity.this)
                    && PhotoEditorActivity.getHandler(PhotoEditorActivity.this) != null) {
                // Removing message 5 first means repeated taps leave at most one pending message
                // 5, always 500 ms after the last tap.
                PhotoEditorActivity.getHandler(PhotoEditorActivity.this).removeMessages(5);
                PhotoEditorActivity.getHandler(PhotoEditorActivity.this).sendEmptyMessageDelayed(5, 500L);
                return;
            }
            FragmentTransaction transaction = PhotoEditorActivity.getHostFragmentManager(PhotoEditorActivity.this).beginTransaction();
            // An existing cover fragment is only shown or hidden and never replaced. On show, the
            // dirty state is set after the panel starts showing. On hide, it is cleared before the
            // panel hides.
            if (PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this) != null) {
                if (show) {
                    PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this).showPanel(200);
                    PhotoEditorActivity.applyDirtyState(PhotoEditorActivity.this, true);
                } else {
                    PhotoEditorActivity.applyDirtyState(PhotoEditorActivity.this, false);
                    PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this).hidePanel(200, true);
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
                transaction.r(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getSplicingCoverFragment(PhotoEditorActivity.this));
            }
            transaction.j();
        }

        @Override
        public void onFxTabClick() {
            // The fx tab does nothing while the layouts fragment is null.
            if (PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this) != null) {
                int currentState = PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).getCurrentState();
                LayoutsFragment.ModeType.Modes modes = LayoutsFragment.ModeType.modes;
                if (currentState == modes.fx()) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.setSelectionMode(activity, !PhotoEditorActivity.isSelectionMode(activity));
                    PhotoEditorActivity editorActivity = PhotoEditorActivity.this;
                    // Visibility follows the new selection mode. Leaving also hides undo, redo and
                    // back.
                    PhotoEditorActivity.updateVisibility(editorActivity, PhotoEditorActivity.isSelectionMode(editorActivity));
                    if (!PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setLayoutClick(PhotoEditorActivity.this, false);
                        PhotoEditorActivity.getRedoButton(PhotoEditorActivity.this).setVisibility(8);
                        PhotoEditorActivity.getUndoButton(PhotoEditorActivity.this).setVisibility(8);
                        PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(8);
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
                PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this).setTabState(1, PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this));
                // The page switch happens on every press, after the tab state is reported.
                PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).switchPage(modes.fx());
            }
        }

        @Override
        public void onAddImage() {
            if (PhotoEditorActivity.getCanvasHolder(PhotoEditorActivity.this) != null) {
                // Does nothing if the canvas holder is null.
                PhotoEditorActivity.getCanvasHolder(PhotoEditorActivity.this).pick(PhotoEditorActivity.this, null, 1, 1);
            }
        }

        @Override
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
        public void onFreeBackgroundClick() {
            // This is not a toggle. Every press creates a new fragment and makes it the current
            // one.
            PhotoEditorActivity.setFreeBackgroundFragment(PhotoEditorActivity.this, new FreeBackgroundFragment());
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getFreeBackgroundFragment(activity));
            // Without saved free-background state, the fragment gets no arguments at all,
            // including layoutSelectPosition and isImmersiveStatusBar.
            if (PhotoEditorActivity.getFreeBackgroundState(PhotoEditorActivity.this) != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("freeBgPosition", PhotoEditorActivity.getFreeBackgroundState(PhotoEditorActivity.this).getBgPosition());
                bundle.putInt("freeColorPosition", PhotoEditorActivity.getFreeBackgroundState(PhotoEditorActivity.this).getColorPosition());
                bundle.putString("freePath", PhotoEditorActivity.getFreeBackgroundState(PhotoEditorActivity.this).getPath());
                bundle.putBoolean("isShowColor", PhotoEditorActivity.getFreeBackgroundState(PhotoEditorActivity.this).isShowColor());
                bundle.putBoolean("isCustomImage", PhotoEditorActivity.getFreeBackgroundState(PhotoEditorActivity.this).isCustomImage());
                bundle.putInt("layoutSelectPosition", PhotoEditorActivity.getLayoutSelectPosition(PhotoEditorActivity.this));
                bundle.putInt("freeRadius", PhotoEditorActivity.getFreeBackgroundState(PhotoEditorActivity.this).getRadius());
                bundle.putBoolean("isCustomColor", PhotoEditorActivity.getFreeBackgroundState(PhotoEditorActivity.this).isCustomColor());
                bundle.putBoolean("isImmersiveStatusBar", PhotoEditorActivity.isImmersiveStatusBar(PhotoEditorActivity.this));
                CustomColorItem customColor = PhotoEditorActivity.getFreeBackgroundState(PhotoEditorActivity.this).getCustomColor();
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
        public void onStickerTabClick() {
            // Undo and redo are hidden on every sticker tab press, before the page state is
            // checked.
            if (PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getRedoButton(PhotoEditorActivity.this).setVisibility(8);
                PhotoEditorActivity.getUndoButton(PhotoEditorActivity.this).setVisibility(8);
                int currentState = PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).getCurrentState();
                LayoutsFragment.ModeType.Modes modes = LayoutsFragment.ModeType.modes;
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
                PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this).setTabState(3, PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this));
                PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).switchPage(modes.sticker());
            }
        }

        @Override
        public void onVignetteClick() {
            // A new vignette fragment is created on every press. It is kept only as the current
            // fragment.
            VignetteFragment vignetteFragment = new VignetteFragment();
            PhotoEditorActivity.setCurrentFragment(PhotoEditorActivity.this, vignetteFragment);
            PhotoEditorActivity.attachFragment(PhotoEditorActivity.this, vignetteFragment);
        }

        @Override
        public void onExportStart() {
            // The exporting flag is set before the bars are hidden.
            PhotoEditorActivity.setExporting(PhotoEditorActivity.this, true);
            PhotoEditorActivity.setBarsVisible(PhotoEditorActivity.this, false);
        }

        @Override
        public void onBorderClick() {
            FragmentTransaction transaction = PhotoEditorActivity.getHostFragmentManager(PhotoEditorActivity.this).beginTransaction();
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
                    bundle.putInt("outerBorderWidth", PhotoEditorActivity.getBorderState(PhotoEditorActivity.this).getOuterBorderWidth());
                    bundle.putInt("innerBorderWidth", PhotoEditorActivity.getBorderState(PhotoEditorActivity.this).getInnerBorderWidth());
                    bundle.putInt("filletBorderWidth", PhotoEditorActivity.getBorderState(PhotoEditorActivity.this).getFilletBorderWidth());
                    bundle.putBoolean("isRegular", PhotoEditorActivity.getBorderState(PhotoEditorActivity.this).isRegular());
                    PhotoEditorActivity.getBorderFragment(PhotoEditorActivity.this).setArguments(bundle);
                }
                transaction.setCustomAnimations(R.anim.editor_anim_category_float_enter, R.anim.editor_anim_category_float_exit);
                transaction.s(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getBorderFragment(PhotoEditorActivity.this),
                        "BorderPageFragment");
            }
            transaction.j();
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.showFragment(activity, PhotoEditorActivity.getCurrentFragment(activity));
        }

        @Override
        public void onLayoutClick() {
            // This toggle adds no tag and does not call showFragment afterwards, unlike the
            // border, ratio and collage layout toggles.
            FragmentTransaction transaction = PhotoEditorActivity.getHostFragmentManager(PhotoEditorActivity.this).beginTransaction();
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
                transaction.r(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getLayoutFragment(PhotoEditorActivity.this));
            }
            transaction.j();
        }

        @Override
        public void onRatioClick() {
            FragmentTransaction transaction = PhotoEditorActivity.getHostFragmentManager(PhotoEditorActivity.this).beginTransaction();
            // Removal here also clears the current and active fragments. The showFragment call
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
                transaction.s(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getRatioFragment(PhotoEditorActivity.this),
                        "CategoryRatioFragment");
            }
            transaction.j();
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            PhotoEditorActivity.showFragment(activity, PhotoEditorActivity.getCurrentFragment(activity));
        }

        @Override
        public void onBackgroundClick() {
            // The collage layout fragment is removed from the screen, but its field is left set. A
            // later onCollageLayoutClick therefore takes its removal branch.
            if (PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this) != null) {
                FragmentTransaction transaction = PhotoEditorActivity.getHostFragmentManager(PhotoEditorActivity.this).beginTransaction();
                transaction.remove(PhotoEditorActivity.getCollageLayoutFragment(PhotoEditorActivity.this));
                transaction.j();
            }
            PhotoEditorActivity activity = PhotoEditorActivity.this;
            // Any border panel is dismissed before the background panel opens.
            PhotoEditorActivity.dismissFragment(activity, PhotoEditorActivity.getBorderFragment(activity));
            PhotoEditorActivity editorActivity = PhotoEditorActivity.this;
            // Visibility 0 is View.VISIBLE. The check must run before the back button is hidden at
            // the end of this method; run after that, it would always record false.
            PhotoEditorActivity.setBackWasVisible(editorActivity, PhotoEditorActivity.getBackButton(editorActivity).getVisibility() == 0);
            BackgroundFragment backgroundFragment = new BackgroundFragment();
            // Saved background state carries position, colour and blur fields over to the new
            // fragment. With no state, the fragment gets no arguments.
            if (PhotoEditorActivity.getBackgroundState(PhotoEditorActivity.this) != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("blurRadius", PhotoEditorActivity.getBackgroundState(PhotoEditorActivity.this).getBlurRadius());
                bundle.putBoolean("isCustomImage", PhotoEditorActivity.getBackgroundState(PhotoEditorActivity.this).isCustomImage());
                bundle.putInt("selectPosition", PhotoEditorActivity.getBackgroundState(PhotoEditorActivity.this).getSelectPosition());
                bundle.putBoolean("isShowColor", PhotoEditorActivity.getBackgroundState(PhotoEditorActivity.this).isShowColor());
                bundle.putInt("pageSelectPosition", PhotoEditorActivity.getBackgroundState(PhotoEditorActivity.this).getPageSelectPosition());
                bundle.putInt("colorPosition", PhotoEditorActivity.getBackgroundState(PhotoEditorActivity.this).getColorPosition());
                bundle.putInt("selectColor", PhotoEditorActivity.getBackgroundState(PhotoEditorActivity.this).getSelectColor());
                bundle.putBoolean("isCustomColor", PhotoEditorActivity.getBackgroundState(PhotoEditorActivity.this).isCustomColor());
                // The custom colour keys are only added when a custom colour exists.
                if (PhotoEditorActivity.getBackgroundState(PhotoEditorActivity.this).getCustomColor() != null) {
                    CustomColorItem customColor = PhotoEditorActivity.getBackgroundState(PhotoEditorActivity.this).getCustomColor();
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
            PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(8);
        }

        @Override
        public void onPosterClick(boolean show) {
            // While busy, retry the request shortly instead of opening the panel
            if (PhotoEditorActivity.isDoneEnabled(PhotoEditorActivity.this)
                    && PhotoEditorActivity.getHandler(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getHandler(PhotoEditorActivity.this).removeMessages(5);
                PhotoEditorActivity.getHandler(PhotoEditorActivity.this).sendEmptyMessageDelayed(5, 500L);
                return;
            }
            FragmentTransaction transaction = PhotoEditorActivity.getHostFragmentManager(PhotoEditorActivity.this).beginTransaction();
            // This mirrors the splicing cover: an existing poster fragment is only shown or
            // hidden, with the same order of dirty state and panel calls.
            if (PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this) != null) {
                if (show) {
                    PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this).showPanel(200);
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
                transaction.r(R.id.editor_categoryFloatFragment, PhotoEditorActivity.getPosterCoverFragment(PhotoEditorActivity.this));
            }
            transaction.j();
        }

        @Override
        public void onTuneTabClick() {
            // Same flow as the fx tab, reported as tab index 2. Message 10 is sent 200 ms after
            // switching to the tune page from another page.
            if (PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this) != null) {
                int currentState = PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).getCurrentState();
                LayoutsFragment.ModeType.Modes modes = LayoutsFragment.ModeType.modes;
                if (currentState == modes.tune()) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.setSelectionMode(activity, !PhotoEditorActivity.isSelectionMode(activity));
                    PhotoEditorActivity editorActivity = PhotoEditorActivity.this;
                    PhotoEditorActivity.updateVisibility(editorActivity, PhotoEditorActivity.isSelectionMode(editorActivity));
                    if (!PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this)) {
                        PhotoEditorActivity.setLayoutClick(PhotoEditorActivity.this, false);
                        PhotoEditorActivity.getRedoButton(PhotoEditorActivity.this).setVisibility(8);
                        PhotoEditorActivity.getUndoButton(PhotoEditorActivity.this).setVisibility(8);
                        PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(8);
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
                PhotoEditorActivity.getHistoryPanel(PhotoEditorActivity.this).setTabState(2, PhotoEditorActivity.isSelectionMode(PhotoEditorActivity.this));
                PhotoEditorActivity.getLayoutsFragment(PhotoEditorActivity.this).switchPage(modes.tune());
            }
        }

        @Override
        public void onDialogShown(boolean shown) {
            PhotoEditorActivity.setDialogShown(PhotoEditorActivity.this, shown);
        }

        @Override
        public void onRefreshToolbar() {
            PhotoEditorActivity.refreshToolbar(PhotoEditorActivity.this);
        }

        @Override
        public void onFinishSetup() {
            PhotoEditorActivity.finishSetup(PhotoEditorActivity.this);
        }

        @Override
        public void onMenusUpdate() {
            PhotoEditorActivity.updateMenus(PhotoEditorActivity.this);
        }

        @Override
        public void onResetLayout() {
            PhotoEditorActivity.resetLayout(PhotoEditorActivity.this);
        }

        @Override
        public void onResetPreview() {
            PhotoEditorActivity.resetPreview(PhotoEditorActivity.this);
        }

        @Override
        public void onShowDefault() {
            PhotoEditorActivity.showDefaultFragment(PhotoEditorActivity.this);
        }

        @Override
        public void onUpdateLayout() {
            PhotoEditorActivity.updateLayout(PhotoEditorActivity.this);
        }

        @Override
        public boolean isDoneEnabled() {
            return PhotoEditorActivity.isDoneEnabled(PhotoEditorActivity.this);
        }

        @Override
        public void onRefreshCanvas() {
            PhotoEditorActivity.refreshCanvas(PhotoEditorActivity.this);
        }

        @Override
        public void onFinishLoading() {
            PhotoEditorActivity.finishLoading(PhotoEditorActivity.this);
        }

        @Override
        public void onHideOverlays() {
            PhotoEditorActivity.hideOverlays(PhotoEditorActivity.this);
        }

        @Override
        public void onRefreshLayout() {
            PhotoEditorActivity.refreshLayout(PhotoEditorActivity.this);
        }

        @Override
        public void onHideProgress() {
            PhotoEditorActivity.hideProgressPanel(PhotoEditorActivity.this);
        }
    };
}
