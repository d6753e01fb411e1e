package com.fenvaro.lib.photos.editor;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;
import com.fenvaro.lib.photos.editor.view.BackgroundFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.MenuFragment;
import com.fenvaro.lib.photos.editor.view.MultipleCollageEditFragment;
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment;
import com.fenvaro.lib.photos.editor.view.MultipleFreeBackgroundFragment;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.photos.imageprocs.AspectRatio;
import editor.background.BackgroundLoader;
import editor.background.OnBackgroundPickListener;
import bean.CollageBean;
import collage.CollageItem;
import app.editor.model.CustomColorItem;
import helper.EditorHelper;
import history.UndoListener;
import app.layers.BrushLayer;
import app.layers.DualExposureLayer;
import app.layers.SingleImageLayer;
import app.layers.TextEditor;
import app.editor.AspectRatioCallback;
import app.editor.AspectRatioListener2;
import app.editor.BorderController;
import app.editor.CollageFragmentCallback;
import app.editor.EditorCallback;
import app.editor.LayerActionListener;
import app.editor.LayerSelectionListener;
import app.editor.SimpleActionListener;
import model.SplicingShape;
import model.TextSetting;
import model.TextState;
import panel.ToolPanelListener;

/**
 * Host activity for the photo editor. Each listener field below is an anonymous adapter that
 * forwards to static helpers taking this activity, so callbacks act on the current activity's
 * state.
 */
public class PhotoEditorActivity extends AppCompatActivity implements IController, BackgroundLoader.LoadListener, OnBackgroundPickListener, View.OnClickListener, View.OnLayoutChangeListener, LayerActionListener, AspectRatioListener2, LayerSelectionListener, BrushLayer.Callback, ToolPanelListener, Toolbar.OnMenuItemClickListener {

    public CropFragment bottomMenuFragment;
    public EditorHelper editorHelper;
    public int imageWidth;
    public FrameLayout fadeContainer;
    public SingleImageLayer imageLayer;
    public AppCompatImageView actionImage;
    public EditSettings editSettings;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public AppCompatImageView previewImage;
    public EditorCurvesView curvesView;
    public CropControllerView cropView;
    public ImageView backgroundImage;
    public DualExposureLayer filterManager;
    public UndoListener undoListener;
    public ImageView previewImage2;
    public AppCompatTextView titleText;
    public String imagePath;
    public IndicatorSeekBar indicatorSeekBar;
    public MenuFragment menuFragment;
    public AppCompatTextView counterText;
    public LinearLayout bottomBar2;
    public String imageFormat;
    public InputMethodManager inputMethodManager;
    public CutoutFragment cutoutFragment;

    public boolean isSaving = false;
    public boolean editingEnabled = false;

    public long lastClickTime = 0L;

    public boolean isCropMode = false;
    public boolean cropEnabled = false;
    public boolean imageLoaded = false;

    /**
     * Starts at -1, before any layer index has been stored.
     */
    public int selectedLayerIndex = -1;

    public boolean historyEnabled = true;

    public int pendingRequest = 0;

    public boolean dispatchEnabled = true;

    public boolean isCounterVisible = true;

    public boolean isKeyboardShown = false;

    public EditorCallback collageListener = new EditorCallback() {

        // The selection index is recorded only when the manager exists, so the stored index and
        // the applied layout change together or not at all.
        @Override
        public void onApply(CollageItem item, int selectedIndex) {
            if (getAdjustManager(PhotoEditorActivity.this) != null) {
                setUndoCount(PhotoEditorActivity.this, selectedIndex);
                getAdjustManager(PhotoEditorActivity.this).updateLayout(item);
            }
        }


        @Override
        public void showMessage(String message) {
            // Order matters: the mode is stored first, because the option applied two steps later
            // reads it back through getEditorMode.
            setEditorMode(PhotoEditorActivity.this, message);
            clearLayerSelection(PhotoEditorActivity.this);
            applyStringOption(PhotoEditorActivity.this, getEditorMode(PhotoEditorActivity.this), false);
            clearEditState(PhotoEditorActivity.this);
        }

        @Override
        public void setBusy(boolean busy) {
            // The layer container is hidden here and shown again only by onReset.
            getLayerContainer(PhotoEditorActivity.this).setVisibility(View.GONE);
        }

        @Override
        public int getSelectedIndex() {
            // Returns the index last stored by onApply or setFilter through setUndoCount.
            return getUndoCount(PhotoEditorActivity.this);
        }

        @Override
        public void onUpdate(SplicingShape shape, String tag, int currentPosition, boolean needCorrectMargin) {
            applyStickerState(PhotoEditorActivity.this, shape, tag, currentPosition, needCorrectMargin);
        }

        @Override
        public void onReset() {
          getLayerContainer(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
        }


        @Override
        public void onClose() {
            // The layouts fragment is hidden before another fragment is attached, so the two
            // panels never show at once.
            if (getLayoutsFragment(PhotoEditorActivity.this) != null) {
                updateVisibility(PhotoEditorActivity.this, false);
            }
            // The fragment is always attached. Without a layer manager it gets no arguments and
            // must fall back to its own defaults.
            Fragment fragment = new MultipleFreeBackgroundFragment();
            // Hand the current free-background state over to the new fragment
            if (getLayerManager(PhotoEditorActivity.this) != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("freeBgPosition", getLayerManager(PhotoEditorActivity.this).getMode());
                bundle.putInt("freeColorPosition", getLayerManager(PhotoEditorActivity.this).getWidth());
                bundle.putString("freePath", getLayerManager(PhotoEditorActivity.this).getUri());
                bundle.putBoolean("isShowColor", getLayerManager(PhotoEditorActivity.this).isShowColor());
                bundle.putBoolean("isCustomImage", getLayerManager(PhotoEditorActivity.this).isCustomImage());
                bundle.putInt("layoutSelectPosition", getUndoCount(PhotoEditorActivity.this));
                bundle.putInt("freeRadius", getLayerManager(PhotoEditorActivity.this).getRadius());
                bundle.putBoolean("isCustomColor", getLayerManager(PhotoEditorActivity.this).isDirty());
                bundle.putBoolean("isImmersiveStatusBar", isEditingText(PhotoEditorActivity.this));
                // moveX, moveY and hue are put only when a custom colour item exists, so the
                // receiver cannot rely on those keys being present.
                CustomColorItem listener = getLayerManager(PhotoEditorActivity.this).getListener();
                if (listener != null) {
                    bundle.putFloat("moveX", listener.getMoveX());
                    bundle.putFloat("moveY", listener.getMoveY());
                    bundle.putFloat("hue", listener.getHue());
                }
                fragment.setArguments(bundle);
            }
            attachFragment(PhotoEditorActivity.this, fragment);
        }

    };
    public CollageFragmentCallback freeBackgroundListener = new CollageFragmentCallback() {
        @Override
        public void setAspectRatio(int index, AspectRatio ratio) {
            PhotoEditorActivity.this.setAspectRatio(index, ratio);
        }

        @Override
        public void setCanvasSize(int width, int height) {
            if (getExportHelper(PhotoEditorActivity.this) != null) {
                getExportHelper(PhotoEditorActivity.this).setBorders(width, height);
            }
        }

        // needCorrectMargin picks the path: changeShape with margin correction, or a plain
        // updateShape.
        @Override
        public void setFilter(CollageBean<?> collageBean, int selectedIndex, boolean needCorrectMargin) {
            if (getExportHelper(PhotoEditorActivity.this) != null) {
                setUndoCount(PhotoEditorActivity.this, selectedIndex);
                if (needCorrectMargin) {
                    getExportHelper(PhotoEditorActivity.this).changeShape(collageBean, true);
                } else {
                    getExportHelper(PhotoEditorActivity.this).updateShape(collageBean);
                }
            }
        }

        @Override
        public void attachFragment(MultipleCollageFragment collageFragment) {
            if (getLayoutsFragment(PhotoEditorActivity.this) != null) {
                updateVisibility(PhotoEditorActivity.this, false);
            }
            MultipleCollageEditFragment multipleCollageEditFragment = new MultipleCollageEditFragment();
            multipleCollageEditFragment.setStateListener(collageFragment);
            // The new fragment is recorded as current before it is attached.
            setCurrentFragment(PhotoEditorActivity.this, multipleCollageEditFragment);
            PhotoEditorActivity.attachFragment(PhotoEditorActivity.this, multipleCollageEditFragment);
        }

    };

    public AspectRatioCallback adjustListener = new AspectRatioCallback() {

        @Override
        public void updateRatio(int position, AspectRatio ratio) {
            PhotoEditorActivity.this.setAspectRatio(position, ratio);
        }

        @Override
        public void setProgress(int progress) {
            if (getExportHelper(PhotoEditorActivity.this) != null) {
                getExportHelper(PhotoEditorActivity.this).setOuterBorder(progress);
            }
        }

        @Override
        public void setRotation(int rotation) {
            if (getExportHelper(PhotoEditorActivity.this) != null) {
                getExportHelper(PhotoEditorActivity.this).setFilletBorder(rotation);
            }
        }

        @Override
        public void setSelectedIndex(int selectedIndex) {
            if (getExportHelper(PhotoEditorActivity.this) != null) {
                getExportHelper(PhotoEditorActivity.this).setInnerBorder(selectedIndex);

            }
        }

        @Override
        public void setEditable(boolean editable) {
            // The flags are raised only while a layouts fragment exists.
            if (getLayoutsFragment(PhotoEditorActivity.this) != null) {
                setSelectionMode(PhotoEditorActivity.this, true);
                setPendingChanges(PhotoEditorActivity.this, true);
            }
        }

        @Override
        public void setListener(BackgroundFragment backgroundFragment) {
            applyLayerStyle(PhotoEditorActivity.this,backgroundFragment);
        }

    };
    public SimpleActionListener historyListener = new SimpleActionListener() {
        @Override
        public void closeMenu() {
            // The menu fragment is removed and its reference cleared only after a transaction was
            // obtained. A second closeMenu then does nothing.
            if (getMenuFragment(PhotoEditorActivity.this) != null && getHostFragmentManager(PhotoEditorActivity.this) != null) {
                FragmentTransaction fragmentTransaction = getHostFragmentManager(PhotoEditorActivity.this).beginTransaction();
                if (fragmentTransaction != null) {
                    fragmentTransaction.remove(getMenuFragment(PhotoEditorActivity.this));
                    fragmentTransaction.commit();
                    setMenuFragment(PhotoEditorActivity.this,null);
                }
            }
        }

        @Override
        public void releaseHistory() {
            // Does nothing when no history exists.
            if (getHistorySteps(PhotoEditorActivity.this) != null) {
                getHistorySteps(PhotoEditorActivity.this).release();
            }
        }

    };

    public BorderController cutoutListener = new BorderController() {

        @Override
        public void onDone() {
            // Every cutout callback hides the panel first, then performs its own action.
            updateVisibility(PhotoEditorActivity.this, false);
            refreshCanvas(PhotoEditorActivity.this);
        }

        @Override
        public void onPreviewReset() {
            updateVisibility(PhotoEditorActivity.this, false);
            resetPreview(PhotoEditorActivity.this);
        }

        @Override
        public void onTagCleared() {
            updateVisibility(PhotoEditorActivity.this, false);
            applyTag(PhotoEditorActivity.this, null);
        }

    };

    public TextEditor.InputListener textInputListener = new TextEditor.InputListener() {
        @Override
        public void onPresetChanged() {
            // Acts only in selection mode, with a preset manager present and while interactive.
            // The animating flag and visibility both follow the same isPresetApplied value.
            if (getSelectionMode(PhotoEditorActivity.this) && getPresetManager(PhotoEditorActivity.this) != null && getInteractive(PhotoEditorActivity.this)) {
                setAnimatingLayout(PhotoEditorActivity.this,getPresetManager(PhotoEditorActivity.this).isPresetApplied());
                updateVisibility(PhotoEditorActivity.this,getPresetManager(PhotoEditorActivity.this).isPresetApplied());
            }
        }

        @Override
        public void onEditTextState(TextState textState) {
            // The splicing cover fragment is shown once, then its reference is cleared so the next
            // text edit skips this block.
            if (getSplicingCoverFragment(PhotoEditorActivity.this) != null) {
                showFragment(PhotoEditorActivity.this,getSplicingCoverFragment(PhotoEditorActivity.this));
                setSplicingCoverFragment(PhotoEditorActivity.this,null);
                getHistoryPanel(PhotoEditorActivity.this).refreshSelection();
            }
            setTextEditor(PhotoEditorActivity.this,textState);
            // A maximum of 20 caps input at 20 characters. The counter starts at "0/20" whatever
            // text is prefilled.
            int maxLength = textState.getMaxLength();
            String text = textState.getText();
            getInfoText(PhotoEditorActivity.this).setText( "0/" + maxLength);
            // The length filter is installed before setText, so prefilled text longer than
            // maxLength is cut to it.
            getTextInput(PhotoEditorActivity.this).setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            getRootLayout(PhotoEditorActivity.this).setAlpha(1.0f);
            getRootLayout(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            getInfoText(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            getPreviewImage(PhotoEditorActivity.this).setVisibility(View.GONE);
            getTextInput(PhotoEditorActivity.this).setText("" + text);
            getTextInput(PhotoEditorActivity.this).setHint(text);
            getTextInput(PhotoEditorActivity.this).setMaxLines(1);
            getTextInput(PhotoEditorActivity.this).setSingleLine(true);
            // The cursor goes to the end of the text, clamped to maxLength because the filter may
            // have shortened the text. For example, 25 characters with a maximum of 20 puts the
            // cursor at 20. Any exception from placing it is swallowed, and editing continues.
            try {
                int size = text.length();
                if (size <= maxLength) {
                    getTextInput(PhotoEditorActivity.this).setSelection(size);
                } else {
                    getTextInput(PhotoEditorActivity.this).setSelection(maxLength);
                }
            } catch (Exception e) {

            }

            // Codes 2 and 3 from the text state map to raw input types 4 and 16. Any other code,
            // including unknown ones, falls back to 1.
            int inputType = textState.getInputType();
            if (inputType == 2) {
                getTextInput(PhotoEditorActivity.this).setInputType(4);
            } else if (inputType == 3) {
                getTextInput(PhotoEditorActivity.this).setInputType(16);
            } else {
                getTextInput(PhotoEditorActivity.this).setInputType(1);
            }
            // The view must be focusable and hold focus before showSoftInput, otherwise the
            // keyboard request is not served for it.
            getTextInput(PhotoEditorActivity.this).setFocusable(true);
            getTextInput(PhotoEditorActivity.this).setFocusableInTouchMode(true);
            getTextInput(PhotoEditorActivity.this).requestFocus();
            getInputMethodManager(PhotoEditorActivity.this).showSoftInput(getTextInput(PhotoEditorActivity.this), 0);
            // Once the text input is open, the tool fragment is handed to setFragment, the preset
            // panel is dismissed and the reference is cleared. A repeated call therefore does not
            // redo this.
            if (getToolFragment(PhotoEditorActivity.this) != null) {
                setFragment(getToolFragment(PhotoEditorActivity.this));
                if (getPresetManager(PhotoEditorActivity.this) != null) {
                    getPresetManager(PhotoEditorActivity.this).dismiss();
                }
                setToolFragment(PhotoEditorActivity.this,null);
            }
        }

        @Override
        public void onEditTextSetting(TextSetting textSetting) {
            if (getSplicingCoverFragment(PhotoEditorActivity.this) != null) {
                PhotoEditorActivity.this.showFragment(PhotoEditorActivity.this,getSplicingCoverFragment(PhotoEditorActivity.this) );
                setSplicingCoverFragment(PhotoEditorActivity.this,null);
                getHistoryPanel(PhotoEditorActivity.this).refreshSelection();
            }
            int maxLength = textSetting.getMaxLength();
            // Leading and trailing whitespace is dropped, so the cursor clamp and hint use the
            // trimmed length.
            String text = textSetting.getText().trim();
            getInfoText(PhotoEditorActivity.this).setText("0/" + maxLength);
            getTextInput(PhotoEditorActivity.this).setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            getRootLayout(PhotoEditorActivity.this).setAlpha(1.0f);
            getRootLayout(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            getInfoText(PhotoEditorActivity.this).setVisibility(View.VISIBLE);
            getPreviewImage(PhotoEditorActivity.this).setVisibility(View.GONE);
            getTextInput(PhotoEditorActivity.this).setText("" + text);
            getTextInput(PhotoEditorActivity.this).setHint(text);
            getTextInput(PhotoEditorActivity.this).setMaxLines(1);
            getTextInput(PhotoEditorActivity.this).setSingleLine(true);
            try {
                int size = text.length();
                if (size <= maxLength) {
                    getTextInput(PhotoEditorActivity.this).setSelection(size);
                } else {
                    getTextInput(PhotoEditorActivity.this).setSelection(maxLength);
                }
            } catch (Exception e) {

            }
            getTextInput(PhotoEditorActivity.this).setFocusable(true);
            getTextInput(PhotoEditorActivity.this).setFocusableInTouchMode(true);
            getTextInput(PhotoEditorActivity.this).requestFocus();
            getInputMethodManager(PhotoEditorActivity.this).showSoftInput(getTextInput(PhotoEditorActivity.this), 0);
            if (getToolFragment(PhotoEditorActivity.this) != null) {
                setFragment(getToolFragment(PhotoEditorActivity.this));
                if (getPresetManager(PhotoEditorActivity.this) != null) {
                    getPresetManager(PhotoEditorActivity.this).dismiss();
                }
                setToolFragment(PhotoEditorActivity.this,null);
            }
        }

    };

}
