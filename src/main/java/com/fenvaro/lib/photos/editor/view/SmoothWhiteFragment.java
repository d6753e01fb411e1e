/*
 * Provides a skin-smoothing tool with two modes: an automatic mode that previews a SKIN_SMOOTH
 * filter over the whole image at a 0–100 slider value, and a brush mode that hands the filter to
 * the host's drawing panel so it is applied only where painted. The host activity is reached only
 * through IController. onCreate pulls the draw panel, the colour style and any earlier SMOOTH or
 * SMOOTH_HAND history step, and onViewCreated then binds the views and calls initSeekBars, which
 * relies on that restored state. Previews go through applyFilter, which merges into smoothFilters
 * and sends filtered elements from the mask manager to controller.setSourceItems. OK records a
 * HistoryRecord and pushes the merged result. Cancel, or leaving the view without OK, puts the
 * original elements back as layers, and the shared finished flag keeps that restore from running
 * twice.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DimenRes;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.PointSeekBar;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.editor.config.BitmapUtils;
import app.editor.ElementListProvider;
import app.editor.IndexListener;
import app.editor.PathToolController;
import app.filter.FilterParams;
import history.HistoryRecord;
import history.HistoryItem;
import history.PaintHistoryItem;
import imageedit.FilterItem;
import app.editor.model.FlipState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * onClick serves the six buttons, onPaintSizeChanged comes from the brush-size PointSeekBar, and
 * onIndexChanged comes from IndexListener and drives the previous/next buttons.
 */
public class SmoothWhiteFragment extends Fragment implements View.OnClickListener, PointSeekBar.PointSeekBarListener, IndexListener {
    public final String tag = "CategorySkinFragment";
    public ConstraintLayout rootLayout;
    public AppCompatTextView skinTitleText;
    public AppCompatTextView smoothTitleText;
    public AppCompatSeekBar whitenSeekBar;
    public AppCompatTextView whitenValueText;
    public LinearLayout handSwitchLayout;
    public AppCompatImageView autoButton;
    public AppCompatImageView manualButton;
    public PointSeekBar paintSizeSeekBar;
    public AppCompatImageButton lastButton;
    public AppCompatImageButton nextButton;
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton okButton;
    public IController controller;
    public UiHandler uiHandler;
    public boolean finished = false;
    /**
     * Starts at 25, but initSeekBars replaces it with the default paint-size dimension in pixels,
     * and the size seek bar replaces it again with progress * 2.5.
     */
    public float paintSize = 25f;
    /**
     * Filter intensity in the range 0–1, taken from the whitening seek bar as progress / 100, so
     * progress 80 gives 0.8.
     */
    public float smoothValue = 0.8f;
    /**
     * Read by updateNavButtons: 1, 2 and 3 select particular enabled states, and any other value
     * enables both buttons.
     */
    public int pageState;
    /**
     * 720 x 1080 are kept only when no arguments Bundle is set; otherwise both values come from
     * the arguments.
     */
    public int imageWidth = 720;
    public int imageHeight = 1080;
    public IController.TypeStyle style = IController.TypeStyle.DEFAULT;
    public int accentColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;
    public PathToolController smoothPanel;
    // 0 = automatic smoothing, 1 = manual brush smoothing
    public int mode = 0;
    /**
     * Filter list built up in this session; mergeFilter updates it in place, and commitSmoothStep
     * stores it in the history record.
     */
    public List<FilterParams> smoothFilters = new ArrayList<>();
    public FilterParams smoothFilter = new FilterParams();
    /**
     * Paint item of the restored history step, or a fresh one. commitSmoothStep compares against
     * it to decide whether anything changed.
     */
    public PaintHistoryItem smoothStep = new PaintHistoryItem();
    /**
     * Records committed by OK in this session, passed to getMergedElements to build the final
     * image.
     */
    public List<HistoryRecord> pendingSteps = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_smooth_white, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(EditorResourceIds.editor_skin_main);
        skinTitleText = view.findViewById(EditorResourceIds.editor_skin_text);
        smoothTitleText = view.findViewById(EditorResourceIds.editor_smooth_text);
        whitenSeekBar = view.findViewById(EditorResourceIds.editor_smooth_white_filter_seekBar);
        whitenValueText = view.findViewById(EditorResourceIds.editor_smooth_whiten_filter);
        handSwitchLayout = view.findViewById(EditorResourceIds.ll_skin_auto_hand_switch);
        autoButton = view.findViewById(EditorResourceIds.editor_smooth_white_auto);
        autoButton.setOnClickListener(this);
        manualButton = view.findViewById(EditorResourceIds.editor_smooth_white_manual);
        manualButton.setOnClickListener(this);
        paintSizeSeekBar = view.findViewById(EditorResourceIds.editor_smooth_paint_size);
        paintSizeSeekBar.setPointSeekBar(this);
        lastButton = view.findViewById(EditorResourceIds.editor_smooth_last);
        lastButton.setOnClickListener(this);
        nextButton = view.findViewById(EditorResourceIds.editor_smooth_next);
        nextButton.setOnClickListener(this);
        cancelButton = view.findViewById(EditorResourceIds.editor_smoothCancel);
        okButton = view.findViewById(EditorResourceIds.editor_smoothOk);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        readImageSize();
        initSeekBars();
    }

    public final void readImageSize() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            // Bundle.getInt returns 0 for a missing key, so arguments without these keys leave the
            // size at 0 x 0 rather than at the defaults.
            imageWidth = arguments.getInt("key_image_width");
            imageHeight = arguments.getInt("key_image_height");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        if (null != controller) {
            smoothPanel = controller.getDrawManager();
            style = controller.getTypeStyle();
            HistorySteps historySteps = controller.getHistorySteps();
            if (historySteps != null) {
                // Restores a previous smoothing of either kind. The filter list comes from the
                // current step, while intensity, paint data and mode come from the step that was
                // found.
                HistoryRecord step = historySteps.findStepOfEither(HistorySteps.HistoryIds.SMOOTH, HistorySteps.HistoryIds.SMOOTH_HAND);
                if (step != null) {
                    HistoryRecord currentStep = historySteps.getCurrentStep();
                    smoothFilters.addAll(currentStep.getProcessList());
                    smoothFilter = step.getGpuParameter();
                    smoothStep = step.getSmoothItem();
                    mode = smoothStep.getBrushType();
                }
            }
        }
        // Only WHITE replaces the colours; the black-on-white defaults are otherwise kept, and
        // applyStyle ignores them for DEFAULT anyway.
        if (style == IController.TypeStyle.WHITE) {
            accentColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
            thumbColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_thumb_color);
            progressColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_bg_color);
        }
    }

    public final void initSeekBars() {
        // The handler is created here rather than in onCreate, so it only exists once the view has
        // been built.
        uiHandler = new UiHandler(this);
        paintSizeSeekBar.setSelectPosition(2);
        FragmentActivity activity = getActivity();
        // Needs the fragment to be attached to an activity; the pixel value overrides the default
        // of 25 before it reaches the panel.
        paintSize = activity.getResources().getDimensionPixelSize(DimenRes.editor_default_paint_size);
        if (smoothPanel != null) {
            smoothPanel.setScale(paintSize);
        }
        applyStyle();
        whitenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so the setProgress call below also lands here and, in
                // auto mode, previews the restored intensity. For example, a restored intensity of
                // 0.8 sets progress 80, which sets smoothValue to 0.8 and applies the filter.
                whitenValueText.setText("" + progress);
                smoothValue = progress / 100.0f;
                if (mode == 0)
                {
                    smoothFilter.setFilterId(ImageProcess.FilterIds.SKIN_SMOOTH);
                    smoothFilter.setIntensity(smoothValue);
                    applyFilter(smoothFilters, smoothFilter);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // In brush mode there is no live preview while dragging; the final intensity is
                // written once, on release, and the filter is passed to the panel.
                if (mode != 0) {
                    if (null != smoothPanel) {
                        smoothFilter.setIntensity(smoothValue);
                        smoothFilter.setFilterId(ImageProcess.FilterIds.SKIN_SMOOTH);
                        smoothPanel.removeItem(smoothFilter);
                    }
                }
            }
        });
        // A restored step whose filter is null falls back to 0.8 and previews it directly, without
        // moving the seek bar.
        if (smoothFilter != null) {
            whitenSeekBar.setProgress((int)(smoothFilter.getIntensity()*100));
        } else {
            smoothValue = 0.8f;
            smoothFilter = new FilterParams();
            smoothFilter.setFilterId(ImageProcess.FilterIds.SKIN_SMOOTH);
            smoothFilter.setIntensity(smoothValue);
            applyFilter(smoothFilters, smoothFilter);
        }
        // The screen always opens in the auto layout, whatever mode was restored.
        paintSizeSeekBar.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.GONE);
        lastButton.setVisibility(View.GONE);
        autoButton.setSelected(true);
        manualButton.setSelected(false);
    }

    @Override
    public void onIndexChanged(int index) {
        pageState = index;
        updateNavButtons();
    }

    @Override
    public void onPaintSizeChanged(int progress) {
        // For example, slider position 4 gives a brush scale of 10.
        paintSize = progress * 2.5f;
        if (null != smoothPanel) {
            smoothPanel.setScale(paintSize);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == EditorResourceIds.editor_smoothCancel) {
            // Setting finished stops onDestroyView from restoring the layers a second time after this branch
            // has restored them.
            finished = true;
            if (null != controller) {
                if (smoothPanel != null) {
                    // Brush strokes are cleared before the untouched elements are handed back as
                    // layers.
                    smoothPanel.clear();
                }
                ElementListProvider maskModel = controller.getMaskManager();
                if (maskModel != null) {
                    List<HistoryItem> previews = maskModel.getElements();
                    controller.addLayers(previews, true);
                }
                controller.setFragment(this);
            }
        } else if (viewId == EditorResourceIds.editor_smoothOk) {
            // Setting finished makes onDestroyView skip restoring the original layers. This branch has
            // already pushed the merged result.
            finished = true;
            if (smoothPanel != null) {
                // Runs before commitSmoothStep, which reads the panel's paths into the history
                // item.
                smoothPanel.finish();
            }
            commitSmoothStep();
            ElementListProvider maskModel = controller.getMaskManager();
            if (null != maskModel) {
                // The merged elements include every record in pendingSteps, so they carry the step
                // just committed.
                List<FilterItem> filterItems = maskModel.getMergedElements(pendingSteps, true, false);
                controller.setSourceItems(filterItems);
            }
            if (smoothPanel != null) {
                // The panel is locked after an automatic commit and left unlocked after a brush
                // commit.
                smoothPanel.setLocked(mode == 0);
            }
            reloadHistory();
        } else if (viewId == EditorResourceIds.editor_smooth_white_auto) {
            mode = 0;
            switchMode(0);
            // Re-applies the stored intensity, because brush mode replaces the whole-image preview
            // with an intensity of 0.
            applyFilter(smoothFilters, smoothFilter);
            if (smoothPanel != null) {
                smoothPanel.setVisible(false);
            }
        } else if (viewId == EditorResourceIds.editor_smooth_white_manual) {
            mode = 1;
            switchMode(1);
            if (null != smoothPanel) {
                smoothPanel.setVisible(true);
                smoothFilter.setIntensity(smoothValue);
                smoothFilter.setFilterId(ImageProcess.FilterIds.SKIN_SMOOTH);
                // The panel receives the real intensity for painting.
                smoothPanel.addItem(smoothFilter, 5);
                // Previews the whole image at intensity 0, so smoothing shows only where the brush
                // paints.
                FilterParams nullFilter = new FilterParams();
                nullFilter.setIntensity(0.0f);
                nullFilter.setFilterId(ImageProcess.FilterIds.SKIN_SMOOTH);
                applyFilter(smoothFilters, nullFilter);
            }
        } else if (viewId == EditorResourceIds.editor_smooth_last) {
            if (null != smoothPanel) {
                // The panel's current index and count are used as the page state; updateNavButtons
                // then decides what is enabled.
                pageState = smoothPanel.getCurrentIndex();
            }
            updateNavButtons();
        } else if (viewId == EditorResourceIds.editor_smooth_next) {
            if (null != smoothPanel) {
                pageState = smoothPanel.getCount();
            }
            updateNavButtons();
        }
    }

    /**
     * The parameter shadows the field; callers set the field first. Values other than 0 and 1
     * change nothing.
     */
    public final void switchMode(int mode) {
        switch (mode) {
            case 0:
                paintSizeSeekBar.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.GONE);
                lastButton.setVisibility(View.GONE);
                autoButton.setSelected(true);
                manualButton.setSelected(false);
                tintImage(autoButton, true);
                tintImage(manualButton, false);
                break;
            case 1:
                paintSizeSeekBar.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                lastButton.setVisibility(View.VISIBLE);
                autoButton.setSelected(false);
                manualButton.setSelected(true);
                tintImage(autoButton, false);
                tintImage(manualButton, true);

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onDestroyView, which hides the panel. It is shown again only in brush mode.
        if (null != smoothPanel && mode == 1) {
            smoothPanel.setVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ElementListProvider maskModel = null;
        if (smoothPanel != null) {
            // The panel is hidden on every exit from the view, whether or not the work was
            // finished; onResume shows it again in brush mode.
            smoothPanel.setVisible(false);
        }
        // if not finished, returns all items to the canvas.
        if (!finished && controller != null) {
            maskModel = controller.getMaskManager();
            if (maskModel != null) {
                List<HistoryItem> previews = maskModel.getElements();
                controller.addLayers(previews, true);
            }
            controller.setFragment(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != uiHandler) {
            // Drops queued messages, so a pending message cannot call reloadHistory on a destroyed
            // fragment.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    public final void commitSmoothStep() {
        // Despite its name, count is a flag: a record is written only if the intensity or the mode
        // differs from the restored step. For example, restored 0.8 in auto mode with the slider
        // left at 80 in auto mode writes nothing.
        boolean count = smoothValue != smoothStep.getBrushSize() || (mode != smoothStep.getBrushType());
        if (null != controller && count && null != smoothPanel) {
            HistoryRecord record = new HistoryRecord();
            if (mode == 0) {
                record.setHistoryId(HistorySteps.HistoryIds.SMOOTH);
                // An auto step stores the filters as its process list. A brush step stores an
                // empty process list and keeps the filters only as the full list, so they are
                // applied through the painted paths.
                record.setProcessList(smoothFilters);
            } else {
                record.setHistoryId(HistorySteps.HistoryIds.SMOOTH_HAND);
                record.setProcessList(new ArrayList<>());
                record.setFullProcessList(smoothFilters);
            }
            record.setGpuParameter(smoothFilter);

            PaintHistoryItem item = new PaintHistoryItem();
            item.setBrushType(mode);
            // brushSize holds the 0–1 intensity, not a brush width. The image width and height are
            // stored in the imageWidth and imageHeight fields.
            item.setBrushSize(smoothValue);
            // Erase is true only for automatic smoothing.
            item.setErase(mode == 0);
            item.setImageWidth(imageWidth);
            item.setImageHeight(imageHeight);
            if (mode == 0) {
                item.setHistoryId(HistorySteps.HistoryIds.SMOOTH);
            } else {
                item.setHistoryId(HistorySteps.HistoryIds.SMOOTH_HAND);
            }
            item.replacePaths(smoothPanel.getPaths());
            // The offset is 10 dp converted to pixels for the current activity.
            item.setOffsetX(BitmapUtils.dpToPx(getActivity(), 10.0f));
            record.setSmoothItem(item);
            // Kept locally for the merge on OK as well as passed on to the controller.
            pendingSteps.add(record);
            controller.applyOperation(record);
        }
    }

    public final void reloadHistory() {
        if (controller != null) {
            ElementListProvider maskModel = controller.getMaskManager();
            if (maskModel != null) {
                List<HistoryItem> previews = maskModel.getElements();
                // updateItems is used here instead of addLayers, which the cancel path calls.
                controller.updateItems(previews);
            }
            controller.setFragment(this);
        }
    }

    public final void updateNavButtons() {
        // 1 enables only next, 2 enables only previous, 3 disables both, and any other value
        // enables both.
        if (pageState == 1) {
            nextButton.setEnabled(true);
            lastButton.setEnabled(false);
            tintButton(nextButton, true);
            tintButton(lastButton, false);
        } else if (pageState == 2) {
            nextButton.setEnabled(false);
            lastButton.setEnabled(true);
            tintButton(nextButton, false);
            tintButton(lastButton, true);
        } else if (pageState == 3) {
            lastButton.setEnabled(false);
            nextButton.setEnabled(false);
            tintButton(lastButton, false);
            tintButton(nextButton, false);
        } else {
            lastButton.setEnabled(true);
            nextButton.setEnabled(true);
            tintButton(lastButton, true);
            tintButton(nextButton, true);
        }
    }

    public final void applyStyle() {
        // DEFAULT leaves the layout's own colours; any other style paints background, texts,
        // buttons and seek bars with the loaded colours.
        if (style != IController.TypeStyle.DEFAULT) {
            rootLayout.setBackgroundColor(backgroundColor);
            tintSeekBar(whitenSeekBar);
            smoothTitleText.setTextColor(accentColor);
            whitenValueText.setTextColor(accentColor);
            cancelButton.setColorFilter(accentColor);
            okButton.setColorFilter(accentColor);
            skinTitleText.setTextColor(accentColor);
            paintSizeSeekBar.setSelectColor(accentColor);
            handSwitchLayout.setBackgroundResource(DrawableRes.editor_skin_auto_hand_bg_white);
            tintImage(autoButton, true);
            tintImage(manualButton, false);
        }
    }

    public final void tintButton(AppCompatImageButton button, boolean enabled) {
        // Tints only for non-DEFAULT styles; disabled buttons take the point colour of the point
        // seek bar.
        if (style != IController.TypeStyle.DEFAULT) {
            if (enabled) {
                button.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                button.setColorFilter(getResources().getColor(ColorIds.editor_point_seek_bar_point_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public final void tintImage(AppCompatImageView imageView, boolean enabled) {
        // Same rule as tintButton, applied to the mode icons, which show the active mode in the
        // accent colour.
        if (style != IController.TypeStyle.DEFAULT) {
            if (enabled) {
                imageView.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                imageView.setColorFilter(getResources().getColor(ColorIds.editor_point_seek_bar_point_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Thumb and track are tinted separately; a seek bar with no drawable for either part keeps it
     * untinted.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progress = seekBar.getProgressDrawable();
        if (progress != null) {
            progress.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public final void applyFilter(List<FilterParams> previews, FilterParams filter) {
        if (null != controller && null != filter) {
            // A copy is merged, so a new list entry is not the same object as smoothFilter, which
            // the slider keeps changing.
            FilterParams params = new FilterParams();
            params.setFilterId(filter.getFilterId());
            params.setIntensity(filter.getIntensity());
            mergeFilter(previews, params);
            ElementListProvider maskModel = controller.getMaskManager();
            if (null != maskModel) {
                // The preview is rendered from this single filter with no flips, not from the
                // whole list.
                List<FilterItem> filterItems = maskModel.getFilteredElements(Collections.singletonList(params), new FlipState(false, false, false));
                controller.setSourceItems(filterItems);
            }
        }
    }

    public final void mergeFilter(List<FilterParams> previews, FilterParams filter) {
        ImageProcess.FilterIds filterId = filter.getFilterId();
        // Updates the first entry with the same id, or appends when none exists. For example,
        // [SKIN_SMOOTH 0.8] merged with 0.5 becomes [SKIN_SMOOTH 0.5], not two entries.
        if (BitmapUtils.containsFilter(filterId, previews)) {
            for (FilterParams processItem : previews) {
                if (processItem.getFilterId() == filterId) {
                    processItem.setFilterId(filterId);
                    processItem.setIntensity(filter.getIntensity());
                    break;
                }
            }
        } else {
            previews.add(filter);
        }
    }

    /**
     * Runs on the main looper and holds the fragment weakly, so a queued message neither keeps the
     * fragment alive nor touches it once it has been collected.
     */
    public static class UiHandler extends Handler {
        public final WeakReference<SmoothWhiteFragment> fragmentRef;

        public UiHandler(SmoothWhiteFragment fragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SmoothWhiteFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Only message code 1 has an effect, which is to reload history; other codes are
                // ignored.
                switch (msg.what) {
                    case 1:
                        fragment.reloadHistory();
                        break;
                }
            }
        }
    }
}
