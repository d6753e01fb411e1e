/*
 * Runs the photo editor's focus-blur tool. The user picks round mode, where a lens blur's strength
 * and gradient radius are previewed live, or hand mode, where brush painting with a plain blur is
 * committed as a history step. The hosting activity, as IController, supplies the history steps,
 * the mask manager and the layer manager used as imageController. onCreate must run before
 * onViewCreated so that initDefaults can fetch imageController. Seek bars, the point seek bar and
 * the buttons all report back to this fragment, which forwards filter parameters to
 * imageController. Leaving the tool hands the mask manager's elements back to the editor
 * (addLayers on cancel or unfinished teardown, updateItems on confirm) and calls
 * setFragment(this).
 */
package com.fenvaro.lib.photos.editor.view;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.PointSeekBar;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.editor.config.BitmapUtils;
import app.editor.ElementListProvider;
import app.editor.HistoryEditorCallback;
import app.editor.IndexListener;
import app.filter.FilterParams;
import history.HistoryItem;
import history.HistoryRecord;
import history.PaintHistoryItem;
import imageedit.FilterItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EditorFocusFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, IndexListener,
        PointSeekBar.PointSeekBarListener {
    public final String tag = "CategoryFocusFragment";
    public IController editorController;
    public HistoryEditorCallback imageController;
    /**
     * Set by Cancel and OK so that onDestroyView skips its restore-and-finish path, which runs
     * only when the view is torn down without either button.
     */
    public boolean finished = false;
    public AppCompatImageButton cancelButton, okButton, lastButton, nextButton;
    public AppCompatImageView roundIcon, rectIcon, reverseButton, resetButton, handIcon;
    public AppCompatSeekBar strengthSeekBar, gradientSeekBar;
    public AppCompatTextView strengthValue, strengthLabel, gradientValue, gradientText, titleText;
    /**
     * Brush size sent through onPaintSizeChanged; initDefaults takes it from a dimension resource,
     * and later the point seek bar sets it to 2.5 times its position.
     */
    public float paintSize = 22.5f;
    public PointSeekBar paintSizeBar;
    public ConstraintLayout mainLayout;
    public boolean liveUpdate = true;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int normalColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;
    /**
     * Filled in onCreate from the current history step's process list, then stored as the full
     * process list of each hand-mode record built in commitHandStep.
     */
    public List<FilterParams> historyParams = new ArrayList<>();
    /**
     * roundParams drives the round lens-blur preview (intensity and gradient radius, each seek bar
     * progress / 100); handParams holds the plain blur used in hand mode. Both start at 0.5 in
     * initDefaults.
     */
    public FilterParams roundParams = new FilterParams(), handParams = new FilterParams();
    /**
     * Holds only records created by this fragment; commitHandStep appends to it and the OK path
     * turns it into source items through the mask manager.
     */
    public List<HistoryRecord> stepsList = new ArrayList<>();
    public LinearLayout gradientRadiusLayout;
    public RelativeLayout operateLayout;
    /**
     * Undo/redo state read by updateButtonStates; starting at 3 leaves undo, redo and reset
     * disabled until a step index arrives.
     */
    public int stepIndex = 3;
    /**
     * focusMode is 2 for round and 3 for hand; imageWidth and imageHeight keep these values only
     * if readArguments finds no arguments bundle.
     */
    public int focusMode = 2, defaultMode = 0, imageWidth = 720, imageHeight = 1080;

    /**
     * Created at the end of initDefaults; onDestroy empties its queue and drops it.
     */
    public FocusHandler focusHandler;

    /**
     * Passing null removes every pending callback and message, so nothing queued reaches the
     * handler after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (focusHandler != null) {
            focusHandler.removeCallbacksAndMessages(null);
            focusHandler = null;
        }
    }

    /**
     * Always clears the busy flag set in onResume. If the view goes away without OK or Cancel, it
     * runs the same restore, setFragment and onFinished sequence as Cancel, so the editor gets its
     * layers back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageController != null) {
            imageController.onBusyChanged(false);
        }

        if (!finished) {
            if (editorController != null) {
                restoreSteps();
                editorController.setFragment(this);
                if (imageController != null) {
                    imageController.onFinished();
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_focus, container, false);
    }

    /**
     * Binds every view, registers this fragment as listener for both seek bars, the point seek bar
     * and all buttons, then reads the image size and applies defaults; initDefaults needs the
     * views bound here and editorController from onCreate.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(EditorResourceIds.editor_focusCancel);
        okButton = view.findViewById(EditorResourceIds.editor_focusOk);
        roundIcon = view.findViewById(EditorResourceIds.editor_focus_round);
        rectIcon = view.findViewById(EditorResourceIds.editor_focus_rect);
        strengthSeekBar = view.findViewById(EditorResourceIds.editor_focus_seek_bar);
        strengthValue = view.findViewById(EditorResourceIds.editor_focus_strength);
        strengthLabel = view.findViewById(EditorResourceIds.editor_focus_strength_text);
        mainLayout = view.findViewById(EditorResourceIds.editor_focus_main);
        handIcon = view.findViewById(EditorResourceIds.editor_focus_hand);
        operateLayout = view.findViewById(EditorResourceIds.editor_focus_operate);
        lastButton = view.findViewById(EditorResourceIds.editor_focus_last);
        nextButton = view.findViewById(EditorResourceIds.editor_focus_next);
        resetButton = view.findViewById(EditorResourceIds.editor_focus_reset);
        reverseButton = view.findViewById(EditorResourceIds.editor_focus_reverse);
        paintSizeBar = view.findViewById(EditorResourceIds.editor_focus_paint_size);
        gradientSeekBar = view.findViewById(EditorResourceIds.editor_focus_gradient_seek_bar);
        gradientValue = view.findViewById(EditorResourceIds.editor_focus_gradient_value);
        gradientRadiusLayout = view.findViewById(EditorResourceIds.editor_focus_gradient_radius);
        gradientText = view.findViewById(EditorResourceIds.editor_focus_gradient_text);
        titleText = view.findViewById(EditorResourceIds.editor_focus_title);

        gradientSeekBar.setOnSeekBarChangeListener(this);
        paintSizeBar.setPointSeekBar(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        roundIcon.setOnClickListener(this);
        rectIcon.setOnClickListener(this);
        strengthSeekBar.setOnSeekBarChangeListener(this);
        handIcon.setOnClickListener(this);
        lastButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        reverseButton.setOnClickListener(this);
        readArguments();
        initDefaults();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == EditorResourceIds.editor_focus_gradient_seek_bar) {
            if (imageController != null) {
                roundParams.setGradientRadius((float) progress / 100);
                imageController.onFilterSelected(roundParams);
            }
            gradientValue.setText("" + progress);
        } else if (id == EditorResourceIds.editor_focus_seek_bar) {
            if (imageController != null) {
                float intensity = (float) progress / 100;
                if (focusMode == 2) {
                    roundParams.setIntensity(intensity);
                    imageController.onFilterSelected(roundParams);
                }

            }
            strengthValue.setText("" + progress);
        }
    }

    /**
     * Hand mode applies strength only when the finger lifts: progress 70 becomes handParams
     * intensity 0.7, passed through onFilterAmountChanged. Round mode does nothing here because
     * onProgressChanged already applied the value.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == EditorResourceIds.editor_focus_gradient_seek_bar) {

        } else if (id == EditorResourceIds.editor_focus_seek_bar) {
            if (imageController != null) {
                switch (focusMode) {
                    case 3:
                        float intensity = (float) seekBar.getProgress() / 100;
                        handParams.setIntensity(intensity);
                        imageController.onFilterAmountChanged(handParams);
                        break;
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == EditorResourceIds.editor_focusCancel) {
            // Cancel sets finished before restoring so that onDestroyView does not restore again;
            // restoreSteps re-adds the mask manager's elements as layers before the fragment is
            // handed back.
            finished = true;
            if (editorController != null) {
                restoreSteps();
                editorController.setFragment(this);
                if (imageController != null) {
                    imageController.onFinished();
                }

            }
        } else if (id == EditorResourceIds.editor_focusOk) {
            // In round mode the blur is handed back through setFocusMode with no history record;
            // in hand mode save() and commitHandStep() must run before getMergedElements, so stepsList
            // already holds the new BLUR_HAND record when it is converted to source items.
            finished = true;
            if (imageController != null) {
                // Tells onHistoryChanged whether a painted record was added: it stays false in
                // round mode and becomes true in hand mode.
                boolean existSmoothItem = false;
                if (focusMode == 2) {
                    imageController.onRestoreState(0, HistorySteps.HistoryIds.BLUR, true);
                } else {
                    existSmoothItem = true;
                    imageController.onReset();
                    commitHandStep();
                    ElementListProvider provider = editorController.getMaskManager();
                    if (provider != null) {
                        List<FilterItem> filterItems = provider.getMergedElements(stepsList, true, false);
                        editorController.setSourceItems(filterItems);
                    }
                }
                imageController.onHistoryChanged(existSmoothItem);
            }
            finishWithResult();
        } else if (id == EditorResourceIds.editor_focus_round) {
            // Round mode shows the gradient radius row, hides the brush controls and loads the
            // stored round intensity into the strength bar. For example 0.5 shows 50, and the int
            // cast truncates, so 0.355 shows 35.
            focusMode = 2;
            roundIcon.setSelected(true);
            rectIcon.setSelected(false);
            handIcon.setSelected(false);
            tintIcon(roundIcon, true);
            tintIcon(rectIcon, false);
            tintIcon(handIcon, false);
            operateLayout.setVisibility(View.GONE);
            gradientRadiusLayout.setVisibility(View.VISIBLE);
            int gradientProgress = (int) (roundParams.getIntensity() * 100);
            strengthValue.setText("" + gradientProgress);
            strengthSeekBar.setProgress(gradientProgress);
            if (imageController != null) {
                imageController.onRestoreState(focusMode, HistorySteps.HistoryIds.BLUR, false);
            }
        } else if (id == EditorResourceIds.editor_focus_rect) {
            // Rect only changes selection and tint and hides the brush controls; focusMode keeps
            // its previous value, so the strength bar still acts on whichever of round or hand was
            // chosen last.
            roundIcon.setSelected(false);
            rectIcon.setSelected(true);
            handIcon.setSelected(false);
            tintIcon(roundIcon, false);
            tintIcon(rectIcon, true);
            tintIcon(handIcon, false);
            operateLayout.setVisibility(View.GONE);
        } else if (id == EditorResourceIds.editor_focus_hand) {
            // Hand mode shows the brush controls and loads handParams into the strength bar.
            // resetPreview first sends a zero-strength lens blur, so the round blur disappears
            // before the filter mode switches to handParams.
            focusMode = 3;
            roundIcon.setSelected(false);
            rectIcon.setSelected(false);
            handIcon.setSelected(true);
            operateLayout.setVisibility(View.VISIBLE);
            gradientRadiusLayout.setVisibility(View.GONE);
            tintIcon(roundIcon, false);
            tintIcon(rectIcon, false);
            tintIcon(handIcon, true);
            int handProgress = (int) (handParams.getIntensity() * 100);
            strengthValue.setText("" + handProgress);
            strengthSeekBar.setProgress(handProgress);
            if (imageController != null) {
                resetPreview();
                imageController.onFilterModeChanged(handParams, focusMode);
            }
            liveUpdate = false;
        } else if (id == EditorResourceIds.editor_focus_last) {
            // Undo and redo store the count returned by imageController directly in stepIndex,
            // which updateButtonStates then reads with its own meaning of 1, 2 and 3.
            if (imageController != null) {
                stepIndex = imageController.getUndoCount();
            }
            updateButtonStates();
        } else if (id == EditorResourceIds.editor_focus_next) {
            if (imageController != null) {
                stepIndex = imageController.getRedoCount();
            }
            updateButtonStates();
        } else if (id == EditorResourceIds.editor_focus_reset) {
            if (imageController != null) {
                stepIndex = imageController.getHistoryIndex(false);
            }
            stepIndex = 3;
            updateButtonStates();
        } else if (id == EditorResourceIds.editor_focus_reverse) {
            // Only delegates the mask toggle to imageController; no fields or buttons in this
            // fragment change.
            if (imageController != null) {
                imageController.onMaskToggled();
            }
        }
    }

    /**
     * Builds a BLUR_HAND record with an empty process list, historyParams as the full list and
     * handParams as GPU parameter. Its paint item carries the image size, handParams intensity as
     * brush size, a 10 dp x offset in pixels and imageController's path data. The record is added
     * to both stepsList and the shared history steps. It does nothing unless both controllers and
     * the history steps exist.
     */
    public final void commitHandStep() {
        if (editorController != null && imageController != null) {
            HistorySteps historySteps = editorController.getHistorySteps();
            if (historySteps != null) {
                HistoryRecord historyRecord = new HistoryRecord();
                historyRecord.setHistoryId(HistorySteps.HistoryIds.BLUR_HAND);
                historyRecord.setProcessList(new ArrayList<>());
                historyRecord.setFullProcessList(historyParams);
                historyRecord.setGpuParameter(handParams);
                PaintHistoryItem paintHistoryItem = new PaintHistoryItem();
                paintHistoryItem.setImageWidth(imageWidth);
                paintHistoryItem.setImageHeight(imageHeight);
                paintHistoryItem.setBrushSize(handParams.getIntensity());
                paintHistoryItem.setHistoryId(HistorySteps.HistoryIds.BLUR_HAND);
                paintHistoryItem.setOffsetX(BitmapUtils.dpToPx(getActivity(), 10.0f));
                paintHistoryItem.replacePaths(imageController.getPathData());
                historyRecord.setSmoothItem(paintHistoryItem);
                stepsList.add(historyRecord);
                historySteps.addStep(historyRecord);
            }
        }
    }

    /**
     * Re-adds the mask manager's elements as editor layers with the flag set to true; cancel and
     * unfinished view teardown use it. It is silently skipped without editorController or a mask
     * manager.
     */
    public final void restoreSteps() {
        if (editorController != null) {
            ElementListProvider provider = editorController.getMaskManager();
            if (provider != null) {
                List<HistoryItem> historyItems = provider.getElements();
                editorController.addLayers(historyItems, true);
            }
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a bundle without these keys sets both sizes to
     * 0, while a missing bundle keeps 720 x 1080.
     */
    public final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageWidth = bundle.getInt("key_image_width");
            imageHeight = bundle.getInt("key_image_height");
        }
    }

    /**
     * Must run after the views are bound. It sets both filter ids and 0.5 defaults, fetches
     * imageController and restores blur state for round mode 2. It then applies the brush size,
     * marks round as selected, refreshes the history buttons with stepIndex 3, creates the handler
     * and applies white styling.
     */
    public final void initDefaults() {
        roundParams.setFilterId(ImageProcess.FilterIds.LEN_BLUR);
        roundParams.setIntensity(0.5f);
        roundParams.setGradientRadius(0.5f);
        handParams.setFilterId(ImageProcess.FilterIds.BLUR);
        handParams.setIntensity(0.5f);
        // editorController is only assigned in onCreate; when it is null, imageController stays null and
        // every filter call in this class is skipped.
        if (editorController != null) {
            imageController = editorController.getLayerManager();
        }
        if (imageController != null) {
            imageController.onRestoreState(focusMode, HistorySteps.HistoryIds.BLUR, false);
        }

        // paintSize is assigned after setSelectPosition, so the size sent to imageController is
        // the dimension resource in pixels, not 2.5 times position 2.
        paintSizeBar.setSelectPosition(2);
        paintSize = requireActivity().getResources().getDimensionPixelSize(DimenRes.editor_default_paint_size);
        if (imageController != null) {
            imageController.onPaintSizeChanged(paintSize);
        }
        roundIcon.setSelected(true);
        updateButtonStates();
        focusHandler = new FocusHandler(this);
        applyWhiteStyle();
    }

    /**
     * Sends a lens blur with intensity and radius both 0 to clear the round preview;
     * imageController must be non-null, which its only caller checks first.
     */
    public final void resetPreview() {
        FilterParams filterParams = new FilterParams();
        filterParams.setFilterId(ImageProcess.FilterIds.LEN_BLUR);
        filterParams.setIntensity(0.0f);
        filterParams.setGradientRadius(0.0f);
        imageController.onFilterSelected(filterParams);
    }

    /**
     * Maps the point seek bar position linearly: position 4 gives 10.0 and position 0 gives 0.0.
     */
    @Override
    public void onPaintSizeChanged(int position) {
        paintSize = 2.5f * position;
        if (imageController != null) {
            imageController.onPaintSizeChanged(paintSize);
        }
    }

    /**
     * Runs on the main looper and holds the fragment only weakly, so a queued message neither
     * keeps a destroyed fragment alive nor reaches it after it is collected. Message 1 finishes
     * with the current result; other codes are ignored.
     */
    public static class FocusHandler extends Handler {
        public final WeakReference<EditorFocusFragment> fragmentRef;

        public FocusHandler(EditorFocusFragment fragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            EditorFocusFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    fragment.finishWithResult();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses the activity as editorController only if it implements IController; otherwise every
     * controller call in the fragment is skipped. It copies the current step's process list into
     * historyParams and loads the white-mode colors that applyWhiteStyle and the tint helpers use
     * later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController){
            editorController = (IController) activity;
        }

        if (editorController != null) {
            typeStyle = editorController.getTypeStyle();
            HistorySteps historySteps = editorController.getHistorySteps();
            if (historySteps != null) {
                HistoryRecord historyRecord = historySteps.getCurrentStep();
                historyParams.addAll(historyRecord.getProcessList());
            }
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            normalColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
            thumbColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_thumb_color);
            progressColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_bg_color);
        }
    }

    /**
     * Marks the editor busy while this tool is visible; onDestroyView clears the flag again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (imageController != null) {
            imageController.onBusyChanged(true);
        }
    }

    /**
     * IndexListener callback: stores the new step index and refreshes the undo, redo and reset
     * buttons.
     */
    @Override
    public void onIndexChanged(int step) {
        stepIndex = step;
        updateButtonStates();
    }

    // stepIndex: 1 = nothing to undo, 2 = nothing to redo, 3 = no steps at all
    public final void updateButtonStates() {
        if (stepIndex == 2) {
            resetButton.setEnabled(true);
            nextButton.setEnabled(false);
            lastButton.setEnabled(true);
            tintButton(nextButton, false);
            tintButton(lastButton, true);
        } else {
            if (stepIndex == 1) {
                resetButton.setEnabled(true);
                nextButton.setEnabled(true);
                lastButton.setEnabled(false);
                tintButton(nextButton, true);
                tintButton(lastButton, false);
            } else {
                if (stepIndex == 3) {
                    lastButton.setEnabled(false);
                    nextButton.setEnabled(false);
                    tintButton(lastButton, false);
                    tintButton(nextButton, false);
                    resetButton.setEnabled(false);
                } else {
                    resetButton.setEnabled(true);
                    lastButton.setEnabled(true);
                    nextButton.setEnabled(true);
                    tintButton(lastButton, true);
                    tintButton(nextButton, true);
                }
            }
        }
    }

    /**
     * Acts only in WHITE style, using colors loaded in onCreate. The round icon gets the theme
     * color through tintIcon after its plain filter, because round is the selected mode at start.
     */
    public final void applyWhiteStyle() {
        if (typeStyle == IController.TypeStyle.WHITE) {
            cancelButton.setColorFilter(normalColor);
            okButton.setColorFilter(normalColor);
            mainLayout.setBackgroundColor(backgroundColor);
            strengthLabel.setTextColor(normalColor);
            strengthValue.setTextColor(normalColor);
            roundIcon.setColorFilter(normalColor);
            rectIcon.setColorFilter(normalColor);
            handIcon.setColorFilter(normalColor);
            resetButton.setColorFilter(normalColor);
            tintSeekBar(strengthSeekBar);
            tintIcon(roundIcon, true);
            paintSizeBar.setSelectColor(thumbColor);
            tintSeekBar(gradientSeekBar);
            gradientValue.setTextColor(normalColor);
            gradientText.setTextColor(normalColor);
            titleText.setTextColor(normalColor);
        }
    }


    /**
     * Pushes the mask manager's elements to the editor through updateItems, then calls
     * setFragment(this); the OK button and FocusHandler message 1 both lead here.
     */
    public final void finishWithResult() {
        if (editorController != null) {
            ElementListProvider maskManager = editorController.getMaskManager();
            if (maskManager != null) {
                List<HistoryItem> elements = maskManager.getElements();
                editorController.updateItems(elements);
            }
            editorController.setFragment(this);
        }
    }

    /**
     * No-op in DEFAULT style. Otherwise the selected icon gets the theme color and the others
     * normalColor; SRC_ATOP keeps each icon's shape and replaces only its colour.
     */
    public final void tintIcon(AppCompatImageView imageView, boolean selected){
        if (typeStyle != IController.TypeStyle.DEFAULT){
            if (selected){
                imageView.setColorFilter(getResources().getColor(ColorIds.editor_theme_color), PorterDuff.Mode.SRC_ATOP);
            }else {
                imageView.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * No-op in DEFAULT style. Otherwise enabled buttons use normalColor and disabled ones the
     * point seek bar's point color, so their state stays visible.
     */
    public final void tintButton(AppCompatImageButton button, boolean enable){
        if (typeStyle != IController.TypeStyle.DEFAULT){
            if (enable){
                button.setColorFilter(normalColor, PorterDuff.Mode.SRC_ATOP);
            }else {
                button.setColorFilter(getResources().getColor(ColorIds.editor_point_seek_bar_point_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Recolors the thumb with thumbColor and the progress drawable with progressColor; either
     * drawable may be absent, which is why each is null-checked.
     */
    public final void tintSeekBar(SeekBar seekBar){
        Drawable thumb = seekBar.getThumb();
        if (thumb != null){
            thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable pd = seekBar.getProgressDrawable();
        if (pd != null){
            pd.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
