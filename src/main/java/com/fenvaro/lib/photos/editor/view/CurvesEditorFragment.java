/*
 * Runs the curves adjustment panel, whose controls drive a curves view owned by the hosting
 * activity rather than one of its own. onCreate takes the controller, the curves view, the
 * starting channel and the current history step from an activity that implements IController.
 * onViewCreated binds the buttons and calls refreshCurves, which loads the history's curves into
 * the view and paints the channel and tint state. OK commits the curves to history and passes the
 * mask items to updateItems, while cancel passes them to addLayers; both set closed. If the view
 * is torn down without either, onDestroyView repeats the cancel path.
 */
package com.fenvaro.lib.photos.editor.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.editor.ElementListProvider;
import app.filter.CurvesItem;
import app.filter.FilterParams;

import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;
import com.fenvaro.media.matrix.proc.base.CurvesHelper;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import history.CurvesHistoryItem;
import history.HistoryItem;
import history.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

public class CurvesEditorFragment extends Fragment implements View.OnClickListener, EditorCurvesView.OnCurveUpdateListener {
    /**
     * Taken from the controller, not inflated here, so state written to it, such as the curve
     * type, is still there after this fragment ends. Every use is null-checked because the
     * controller may not supply one.
     */
    public EditorCurvesView curvesView;
    /**
     * Null when the host activity does not implement IController. The panel then still binds its
     * views, but no curves are loaded, committed or restored.
     */
    public IController controller;
    /**
     * Set by OK and cancel before they hand control back, so the restore branch in onDestroyView is skipped
     * afterwards.
     */
    public boolean closed = false;

    public ConstraintLayout rootLayout;
    public ImageButton cancelButton, okButton;
    public AppCompatImageView resetButton, deleteButton, curvePreview;
    public AppCompatTextView titleText;

    public LinearLayoutCompat rgbButton, redButton, greenButton, blueButton, channelSelector;
    public AppCompatImageView rgbIcon, redIcon, greenIcon, blueIcon;
    public AppCompatImageView rgbIndicator, redIndicator, greenIndicator, blueIndicator;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public int tintColor = Color.BLACK, backgroundColor = Color.WHITE;


    /**
     * Process list of the current history step, appended once in onCreate.
     */
    public ArrayList<FilterParams> curves = new ArrayList<>();
    /**
     * Replaced in onCreate by the step's GPU parameter, which may be null.
     */
    public FilterParams curveState = new FilterParams();
    public CurvesHistoryItem curveData;

    /**
     * Index of the channel being edited: 0 RGB, 1 red, 2 green, 3 blue, matching the cases of
     * updateChannelViews and the channel click branches.
     */
    public int selectedChannel = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(EditorLayoutIds.editor_fragment_curve, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Not closed through OK or cancel: restore the layers and detach
        if (!closed && controller != null) {
            ElementListProvider maskManager = controller.getMaskManager();
            if (maskManager != null) {
                List<HistoryItem> maskItems = maskManager.getElements();
                controller.addLayers(maskItems, true);
            }
            controller.setFragment(this);
            // Writes the channel back to the shared view, which onCreate reads through getCurvesType the
            // next time it runs.
            if (curvesView != null)
                curvesView.setCurvesType(selectedChannel);
        }
    }

    /**
     * onPause hides the curve overlay and onResume shows it again. Both do nothing without a curves view.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (curvesView != null)
            curvesView.setCurvesVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (curvesView != null)
            curvesView.setCurvesVisible(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootLayout = view.findViewById(EditorResourceIds.editor_curve_main);
        cancelButton = view.findViewById(EditorResourceIds.editor_curveCancel);
        okButton = view.findViewById(EditorResourceIds.editor_curveOk);
        titleText = view.findViewById(EditorResourceIds.editor_curveTitle);
        resetButton = view.findViewById(EditorResourceIds.editor_curve_reset);
        deleteButton = view.findViewById(EditorResourceIds.editor_curve_delete);
        curvePreview = view.findViewById(EditorResourceIds.editor_curve_preview);

        rgbButton = view.findViewById(EditorResourceIds.editor_curveRGB);
        rgbIcon = view.findViewById(EditorResourceIds.iv_curve_rgb);
        rgbIndicator = view.findViewById(EditorResourceIds.iv_curve_rgb_indicator);

        redButton = view.findViewById(EditorResourceIds.editor_curveR);
        redIcon = view.findViewById(EditorResourceIds.iv_curve_red);
        redIndicator = view.findViewById(EditorResourceIds.iv_curve_red_indicator);

        greenButton = view.findViewById(EditorResourceIds.editor_curveG);
        greenIcon = view.findViewById(EditorResourceIds.iv_green_green);
        greenIndicator = view.findViewById(EditorResourceIds.iv_curve_green_indicator);

        blueButton = view.findViewById(EditorResourceIds.editor_curveB);
        blueIcon = view.findViewById(EditorResourceIds.iv_green_blue);
        blueIndicator = view.findViewById(EditorResourceIds.iv_curve_blue_indicator);

        channelSelector = view.findViewById(EditorResourceIds.editor_curveSelector);

        rgbButton.setOnClickListener(this);
        redButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Pressing the preview turns curve smoothing on until the finger lifts or the gesture is
        // cancelled. Returning true consumes the down event, and that is what makes the later up
        // or cancel event arrive here.
        curvePreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (curvesView != null)
                            curvesView.setCurveSmoothing(true);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (curvesView != null)
                            curvesView.setCurveSmoothing(false);
                        break;
                    }
                }
                return true;
            }
        });
        // Called only after every view above is bound, because it goes on to updateChannelViews
        // and applyTintColors, which touch them.
        refreshCurves();
    }

    /**
     * Marks one channel icon selected and shows only its indicator. INVISIBLE rather than GONE
     * keeps the row's layout fixed. A value outside 0 to 3 leaves every view unchanged.
     */
    public final void updateChannelViews(int type) {
        switch (type) {
            case 0:
                rgbIcon.setSelected(true);
                redIcon.setSelected(false);
                greenIcon.setSelected(false);
                blueIcon.setSelected(false);

                rgbIndicator.setVisibility(View.VISIBLE);
                redIndicator.setVisibility(View.INVISIBLE);
                greenIndicator.setVisibility(View.INVISIBLE);
                blueIndicator.setVisibility(View.INVISIBLE);
                break;
            case 1:
                rgbIcon.setSelected(false);
                redIcon.setSelected(true);
                greenIcon.setSelected(false);
                blueIcon.setSelected(false);

                rgbIndicator.setVisibility(View.INVISIBLE);
                redIndicator.setVisibility(View.VISIBLE);
                greenIndicator.setVisibility(View.INVISIBLE);
                blueIndicator.setVisibility(View.INVISIBLE);
                break;
            case 2:
                rgbIcon.setSelected(false);
                redIcon.setSelected(false);
                greenIcon.setSelected(true);
                blueIcon.setSelected(false);

                rgbIndicator.setVisibility(View.INVISIBLE);
                redIndicator.setVisibility(View.INVISIBLE);
                greenIndicator.setVisibility(View.VISIBLE);
                blueIndicator.setVisibility(View.INVISIBLE);
                break;
            case 3:
                rgbIcon.setSelected(false);
                redIcon.setSelected(false);
                greenIcon.setSelected(false);
                blueIcon.setSelected(true);

                rgbIndicator.setVisibility(View.INVISIBLE);
                redIndicator.setVisibility(View.INVISIBLE);
                greenIndicator.setVisibility(View.INVISIBLE);
                blueIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Loads the history curves into the shared view, then syncs the channel buttons and colors.
     * For example, a step with a GPU parameter passes that parameter's gray, red, green and blue
     * curve colors along with the process list and history item. Without a controller or a view,
     * only the channel and tint visuals are updated.
     */
    public final void refreshCurves() {
        if (controller != null && curvesView != null) {
            // curveState is null when the history step had no GPU parameter, curveData when no
            // current history step was found. The view then gets an empty parameter set.
            if (curveState == null || curveData == null)
                curvesView.setCurves(curves, new FilterParams());
            else {
                CurvesItem curvesItem = curveState.getCurvesItem();
                curvesView.setCurves(curvesItem.getGrayColor(), curvesItem.getRedColor(), curvesItem.getGreenColor(), curvesItem.getBlueColor(), curves, curveData);
            }
        }
        updateChannelViews(selectedChannel);
        applyTintColors();
    }

    public final void applyTintColors() {
        // Any non-DEFAULT style repaints, but only WHITE replaces the black and white defaults in
        // onCreate.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            rootLayout.setBackgroundColor(backgroundColor);

            cancelButton.setColorFilter(tintColor);
            okButton.setColorFilter(tintColor);
            titleText.setTextColor(tintColor);
            resetButton.setColorFilter(tintColor);
            deleteButton.setColorFilter(tintColor);
            curvePreview.setColorFilter(tintColor);

            rgbIndicator.setColorFilter(tintColor);
            redIndicator.setColorFilter(tintColor);
            greenIndicator.setColorFilter(tintColor);
            blueIndicator.setColorFilter(tintColor);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == EditorResourceIds.editor_curveCancel) {
            // Set first so onDestroyView does not restore the layers a second time.
            closed = true;
            // Same restore steps as onDestroyView. The channel is written back so the next panel
            // opens on it.
            if (controller != null) {
                ElementListProvider maskManager = controller.getMaskManager();
                if (maskManager != null) {
                    List<HistoryItem> maskItems = maskManager.getElements();
                    controller.addLayers(maskItems, true);
                }
                controller.setFragment(this);
                if (curvesView != null)
                    curvesView.setCurvesType(selectedChannel);
            }
        } else if (id == EditorResourceIds.editor_curveOk) {
            // Unlike cancel, OK first has the view commit its curves to history, then sends the
            // mask items through updateItems instead of addLayers.
            closed = true;
            if (controller != null) {
                if (curvesView != null) {
                    curvesView.setCurvesType(selectedChannel);
                    curvesView.commitCurvesHistory();
                }
                ElementListProvider maskManager = controller.getMaskManager();
                if (maskManager != null) {
                    List<HistoryItem> maskItems = maskManager.getElements();
                    controller.updateItems(maskItems);
                }
                controller.setFragment(this);
            }
        } else if (id == EditorResourceIds.editor_curve_reset) {
            // Reset also switches to the RGB channel so the buttons match the view's curve type.
            if (curvesView != null) {
                curvesView.reset();
                curvesView.setCurveType(CurvesHelper.CurveType.RGB);
                selectedChannel = 0;
                updateChannelViews(0);
            }
        } else if (id == EditorResourceIds.editor_curve_delete) {
            // Delegates to the view's refreshCurves and leaves the channel selection as it is.
            if (curvesView != null)
                curvesView.refreshCurves();
        } else if (id == EditorResourceIds.editor_curveRGB) {
            // Each channel branch sets the view's curve type, selectedChannel and the icons
            // together. With no curves view the click is ignored and the selection does not move.
            if (curvesView != null) {
                curvesView.setCurveType(CurvesHelper.CurveType.RGB);
                selectedChannel = 0;
                updateChannelViews(0);
            }

        } else if (id == EditorResourceIds.editor_curveR) {
            if (curvesView != null) {
                curvesView.setCurveType(CurvesHelper.CurveType.RED);
                selectedChannel = 1;
                updateChannelViews(1);
            }

        } else if (id == EditorResourceIds.editor_curveG) {
            if (curvesView != null) {
                curvesView.setCurveType(CurvesHelper.CurveType.GREEN);
                selectedChannel = 2;
                updateChannelViews(2);
            }

        } else if (id == EditorResourceIds.editor_curveB) {
            if (curvesView != null) {
                curvesView.setCurveType(CurvesHelper.CurveType.BLUE);
                selectedChannel = 3;
                updateChannelViews(3);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity may return null or a host without IController. In that case controller stays
        // null and every field keeps its default.
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
            curvesView = controller.getCurvesView();
            if (curvesView != null) {
                // Resumes the channel the view was last left on, which cancel, OK and
                // onDestroyView write back.
                selectedChannel = curvesView.getCurvesType();
                curvesView.setOnCurveUpdateListener(this);
            }
            HistorySteps historySteps = controller.getHistorySteps();
            if (historySteps != null) {
                HistoryRecord currentStep = historySteps.getCurrentStep();
                if (currentStep != null) {
                    // addAll copies the entries into this fragment's own list, so adding to or
                    // removing from curves leaves the step's list unchanged.
                    curves.addAll(currentStep.getProcessList());
                    // Overwrites the empty default, possibly with null.
                    curveState = currentStep.getGpuParameter();
                    curveData = currentStep.getCurvesHistoryItem();
                }
            }
        }

        if (controller != null)
            typeStyle = controller.getTypeStyle();

        // Colors are chosen here, before the views exist; applyTintColors paints them once
        // onViewCreated has bound the views.
        if (typeStyle == IController.TypeStyle.WHITE) {
            tintColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the shared view stops calling back into this
        // fragment once it is destroyed.
        if (curvesView != null)
            curvesView.setOnCurveUpdateListener(null);
        super.onDestroy();
    }

    @Override
    public void onCurvesChanged(int[] rValues, int[] gValues, int[] bValues, int curveType) {
    }
}
