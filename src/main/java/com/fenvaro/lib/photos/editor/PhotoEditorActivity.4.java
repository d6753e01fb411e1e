package com.fenvaro.lib.photos.editor;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.layers.elements.ShapeElement;
import com.fenvaro.lib.photos.editor.layers.elements.TextElement;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.CategoryNewTextFragment;
import com.fenvaro.lib.photos.editor.view.CategoryTuneFragment;
import com.fenvaro.lib.photos.editor.view.FilterFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment;
import com.fenvaro.lib.photos.editor.view.PosterOperateFragment2;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.fenvaro.lib.photos.stickershop.fragment.StickerFragment;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import app.layers.BrushLayer;
import app.layers.DualExposureStickerLayer;
import app.editor.AspectRatioListener2;
import app.editor.ElementGestureListener;
import app.editor.ElementTouchListener;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.OpacityListener;
import app.editor.ProgressListener;
import picker.ImagePicker;
import tools.ToolListener;
import java.util.List;

/**
 * Acts as controller and listener for many editor interfaces at once. The two anonymous listeners
 * below route text and shape element events through static accessors that take this activity as
 * their first argument.
 */
public class PhotoEditorActivity extends AppCompatActivity
        implements IController, BackgroundLoader.LoadListener, OnBackgroundPickListener,
        View.OnClickListener, View.OnLayoutChangeListener,
        LayerActionListener, AspectRatioListener2, LayerSelectionListener,
        BrushLayer.Callback, ToolListener, Toolbar.OnMenuItemClickListener {

    // -------------------------------------------------------------------------
    // UI Components - Main Layout
    // -------------------------------------------------------------------------
    public LottieAnimationView loadingAnimation;
    public ImagePicker bottomBarController;
    public ProgressListener dismissListener;
    public DualExposureStickerLayer effectManager;
    public FrameLayout editorContainer;
    public FrameLayout bottomContainer4;
    public EditorView2 editorConfig;
    public ImageButton redoButton;
    public CropControllerView cropView;
    public OpacityListener optionsListener;
    public AppCompatTextView counterText;
    public BorderPageFragment borderPageFragment;
    public InputMethodManager imm;

    // -------------------------------------------------------------------------
    // State variables
    // -------------------------------------------------------------------------
    public boolean isLocked = false;
    public int lastIndex = 0;
    public int adjustExtraY = 0;
    public boolean adsEnabled = true;
    public boolean isEditingEnabled = false;
    public boolean isReplacing = false;
    public boolean isProcessingEvent = false;
    public boolean isShapeViewVisible = false;
    public int selectedLayerIndex = -1;
    public int bottomMargin = 0;
    public boolean autoSize = true;
    public boolean isCropMode = false;
    public boolean autoSaveEnabled = true;
    public boolean cropEnabled = false;
    public boolean imageLoaded = false;
    public boolean inScreenTimeoutQuery = false;
    public boolean isFlipped = false;
    public int pendingAction = -1;
    public boolean isEditDirty = false;
    public boolean isBottomBarHidden = false;
    public boolean isFirstLoad = true;
    public boolean isLocked2 = false;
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
                            + PhotoEditorActivity.getLastPosition(PhotoEditorActivity.this)
                            + verticalOffset - bounds.height() / 2);
                } else {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    PhotoEditorActivity.setZoomLevel(activity,
                            PhotoEditorActivity.getEditorView(activity).getTop()
                            + PhotoEditorActivity.getLastPosition(PhotoEditorActivity.this)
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
                        PhotoEditorActivity.getLastPosition(activity), 1.0f));
                PhotoEditorActivity.getShapeView(PhotoEditorActivity.this)
                        .setBitmap(PhotoEditorActivity.getImageLayer(PhotoEditorActivity.this).getSnapshot().getBitmap());
                PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).prepare();
                PhotoEditorActivity.getShapeView(PhotoEditorActivity.this).show();
            }
        }

        @Override
        public void onClear() {
            if (PhotoEditorActivity.getContainerView(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity activity = PhotoEditorActivity.this;
                activity.setFragment(PhotoEditorActivity.getContainerView(activity));
                if (PhotoEditorActivity.getTextController(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getTextController(PhotoEditorActivity.this).resetSelection();
                }
                PhotoEditorActivity.setContainerView(PhotoEditorActivity.this, null);
            }
        }

        @Override
        public void onElementSelected(TextElement textElement, boolean isSelected) {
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

            // Only update the tool panel when neither rotating nor clipping
            if (!PhotoEditorActivity.isRotating(PhotoEditorActivity.this)
                    && !PhotoEditorActivity.isClipping(PhotoEditorActivity.this)) {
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
                            PhotoEditorActivity.getContainerView(PhotoEditorActivity.this).applyOptions(args);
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
                    if (PhotoEditorActivity.getTextController(PhotoEditorActivity.this) != null
                            && PhotoEditorActivity.getTextController(PhotoEditorActivity.this).isSwapPending()
                            && PhotoEditorActivity.getTextController(PhotoEditorActivity.this).swapSelected(PhotoEditorActivity.this)) {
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
                        if (PhotoEditorActivity.getTextController(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.getTextController(PhotoEditorActivity.this).resetSelection();
                        }

                        PhotoEditorActivity.setContainerView(PhotoEditorActivity.this, null);
                    }
                }
            } else {
                if (!isSelected && PhotoEditorActivity.getContainerView(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity activity = PhotoEditorActivity.this;
                    activity.setFragment(PhotoEditorActivity.getContainerView(activity));
                    if (PhotoEditorActivity.getTextController(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.getTextController(PhotoEditorActivity.this).resetSelection();
                    }
                    PhotoEditorActivity.setContainerView(PhotoEditorActivity.this, null);
                }
                if (isSelected && PhotoEditorActivity.getTextController(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getTextController(PhotoEditorActivity.this).resetSelection();
                }
            }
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
                    PhotoEditorActivity.getLastPosition(activity), 1.0f));
            PhotoEditorActivity.getShapeView(PhotoEditorActivity.this)
                    .setBitmap(PhotoEditorActivity.getStickerLayer(PhotoEditorActivity.this).getSnapshot().getBitmap());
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
        public void onClear() {
            // Same teardown as deselection: scrolling back on, panel removed, preset manager
            // reset, slot cleared for a fresh PosterOperateFragment2 next time.
            if (PhotoEditorActivity.getToolFragment(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(true);

                PhotoEditorActivity activity = PhotoEditorActivity.this;
                activity.setFragment(PhotoEditorActivity.getToolFragment(activity));
                if (PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this).reset();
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
                            PhotoEditorActivity.getToolFragment(PhotoEditorActivity.this).applyOptions(options);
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
                        PhotoEditorActivity.setCurrentFragment(activity, PhotoEditorActivity.getContainerView(activity));
                    }

                    if (PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this) != null) {
                        if (PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this).isAvailable()
                                && PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this).isVisibleFor(PhotoEditorActivity.this)) {
                            PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
                        }
                    }

                    PhotoEditorActivity.getBackButton(PhotoEditorActivity.this).setVisibility(View.GONE);
                } else {
                    if (PhotoEditorActivity.getToolFragment(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.getScrollView(PhotoEditorActivity.this).setCanScroll(true);
                        PhotoEditorActivity activity = PhotoEditorActivity.this;
                        activity.setFragment(PhotoEditorActivity.getToolFragment(activity));
                        if (PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this) != null) {
                            PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this).reset();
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
                    if (PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this) != null) {
                        PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this).reset();
                    }
                    PhotoEditorActivity.setToolFragment(PhotoEditorActivity.this, null);
                }
                if (isSelected && PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this) != null) {
                    PhotoEditorActivity.getPresetManager(PhotoEditorActivity.this).reset();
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
    };
}
