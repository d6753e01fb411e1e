package com.fenvaro.lib.photos.editor;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.ImageLayer;
import com.fenvaro.lib.photos.editor.layers.elements.StickerElement;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.CategoryPosterCoverFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.FreeOperateFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.model.SinglePathData;
import java.util.ArrayList;
import java.util.List;

import app.editor.AspectRatioListener2;
import app.editor.FlagListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.PathEditController;
import app.editor.PathToolController;
import app.editor.HistoryEditorCallback;

import app.layers.BrushLayer;
import app.layers.FreeBackgroundLayer;
import app.layers.SingleImageLayer;
import app.layers.StickerLayer;
import app.filter.FilterParams;
import app.editor.config.ItemList;
import app.editor.model.ImageSource;
import collage.CollageItem;
import ui.EditorListener;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import imageedit.ElementEffect;
import sticker.StickerItem;

/**
 * Hosts the editor screen and acts as its own controller and listener for many UI and layer
 * callbacks. The listener fields below forward to the background manager, and each call re-fetches
 * it and does nothing, or returns a default, when it is null.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, BackgroundLoader.LoadListener, OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2, LayerSelectionListener, BrushLayer.Callback, EditorListener, Toolbar.OnMenuItemClickListener {

    public FrameLayout bottomContainer;
    public EditorScrollView scrollView;

    public LinearLayout bottomBar;

    public AppCompatImageView actionImage;

    public CategoryPosterCoverFragment posterCoverFragment;
    public CategoryNewTextFragment textFragment;
    public CutoutFragment cutoutFragment;

    public ImageView backgroundImage;
    public LottieAnimationView loadingAnimation;

    public ConstraintLayout rootLayout3;
    public ConstraintLayout rootLayout2;
    public FreeBackgroundLayer adjustController;
    public String currentTitle;

    public FreeOperateFragment stickerFragment;
    public LayoutsFragment layoutsFragment;

    public ImageLayer currentElement;

    public ItemList<CollageItem> bitmapList;
    public String defaultSaveName;
    public InputMethodManager inputMethodManager;

    public Fragment currentFragment = null;
    public SingleImageLayer backgroundManager;
    public boolean hasPendingChange = false;
    public boolean followSystem = false;

    public long lastTouchTime = -1;
    public boolean isLocked = false;

    public boolean isSaving = false;
    public boolean isSaving2 = false;
    public boolean usePath = false;

    public boolean disableAd = false;
    public String downloadTipTitle;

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
                getBackgroundManager(PhotoEditorActivity.this).restoreLayerState(tag, clearRedo, id);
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

    public FlagListener progressListener = new FlagListener() {
        // Callbacks can arrive after the activity starts finishing, so view updates stop at that
        // point.
        @Override
        public void onVisibility(boolean visible) {
            if (isDestroyed() || isFinishing()) {
                return;
            }

            // The back button is only ever made visible here, never hidden.
            if (getBackButton(PhotoEditorActivity.this).getVisibility() == View.GONE && visible) {
                getBackButton(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            }

            getIntensitySeekBar(PhotoEditorActivity.this).setVisibility(visible ? View.VISIBLE : View.GONE);
            getTitleText(PhotoEditorActivity.this).setVisibility(visible ? View.VISIBLE : View.GONE);
            // The bottom bar is raised when visible, but a false value leaves it as it is. Only
            // its background colour changes in that case.
            if (visible) {
                getBottomBarLayout(PhotoEditorActivity.this).setVisibility(View.VISIBLE);

            }
            // Only non-default styles get the dark bar background. The default style, or a hidden
            // state, leaves it transparent.
            if (visible && getTypeStyle(PhotoEditorActivity.this) != TypeStyle.DEFAULT) {
                getBottomBarLayout(PhotoEditorActivity.this).setBackgroundColor(getResources().getColor(ColorIds.editor_black_five));
            } else {
                getBottomBarLayout(PhotoEditorActivity.this).setBackgroundColor(Color.TRANSPARENT);

            }
        }

        @Override
        public void onStateChange(boolean visible, boolean previewing) {
            setPreviewing(PhotoEditorActivity.this, previewing);
            getBottomBarLayout(PhotoEditorActivity.this).setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onProgress(boolean enabled, int value) {
            // Progress updates are dropped while the seek bar is disabled or after the activity is
            // destroyed.
            if (enabled && !isDestroyed()) {
                getIntensitySeekBar(PhotoEditorActivity.this).setProgress(value);
            }
        }

        @Override
        public void onSelectionChanged(boolean enabled, boolean isEmpty, boolean state) {
            // The preview state is recorded before the lifecycle check, so it is updated even
            // while the activity is finishing.
            setPreviewing(PhotoEditorActivity.this, state);
            if (isDestroyed() || isFinishing()) {
                return;
            }
            getIntensitySeekBar(PhotoEditorActivity.this).setEnabled(enabled);


            // A selection change always brings the bottom bar back if it was gone.
            if (getBottomBarLayout(PhotoEditorActivity.this).getVisibility() == View.GONE) {
                getBottomBarLayout(PhotoEditorActivity.this).setVisibility(View.VISIBLE);

            }
            if (!enabled && isEmpty) {
                // The application context is used so the toast does not keep a reference to this
                // activity.
                Toast.makeText(getApplication(), "no selected", Toast.LENGTH_SHORT).show();
            }
        }
    };
    public StickerLayer.StickerLayerListener layerSelectionListener = new StickerLayer.StickerLayerListener() {
        @Override
        public void onStickerChanged() {
            if (getMediaProvider(PhotoEditorActivity.this) != null) {
                ElementEffect effect = getMediaProvider(PhotoEditorActivity.this).getEffect();
                if (effect instanceof StickerLayer) {
                    StickerElement layer = ((StickerLayer) effect).getSelected();
                    if (layer != null) {
                        // The sticker's history manager is bound only while no save helper exists.
                        if (getSaveHelper(PhotoEditorActivity.this) == null) {
                            setBitmapState(PhotoEditorActivity.this, layer.getHistoryManager());
                        }
                        StickerItem item = layer.getStickerItem();
                        // Re-adds the selected sticker's item at the layer's own index.
                        addSticker(item, layer.getIndex());
                    }
                }
            }
        }
    };
}
