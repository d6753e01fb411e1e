/*
 * Runs the crop tool of a photo editor. onCreate takes the host activity as the controller, loads
 * a shared CropParameter from its history, and reads the theme and arguments. onViewCreated binds
 * the views, and initCropView records the starting mirror, straighten and stretch values. Each
 * user edit writes into that one CropParameter and then calls the crop listener's onParamsChanged.
 * Confirming records a CROP history step and replaces the controller's source items. Cancelling,
 * or destroying the view without confirming, puts back the recorded starting values. The
 * straighten, preset and stretch panels show one at a time; opening one hides the others.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DimenRes;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.editor.controller.IController.TypeStyle;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;
import com.fenvaro.photos.imageprocs.AspectRatio;
import com.fenvaro.photos.imageprocs.crop.CropRatio;
import com.fenvaro.photos.imageprocs.history.HistorySteps;
import com.fenvaro.photos.imageprocs.history.HistorySteps.HistoryIds;
import com.fenvaro.photos.imageprocs.model.Mirror;

import java.util.ArrayList;
import java.util.List;

import editor.model.CropParameter;
import imageedit.FilterItem;
import history.HistoryItem;
import history.HistoryRecord;
import app.filter.FilterParams;
import app.editor.CropListener;
import app.editor.ElementListProvider;
import ratio.RatioItem;
import app.editor.config.BitmapUtils;

/**
 * Receives clicks from every crop button and the straighten seek bar's callbacks, while each
 * stretch bar gets its own anonymous listener in initStretchSeekBars.
 */
public class CropFragment extends Fragment implements View.OnClickListener,
        TextProgressView.SeekBarProgressClickListener {
    /**
     * Straight, preset and stretch act as panel toggles using their selected state; the two mirror
     * buttons only change cropParams and keep no selected state.
     */
    public AppCompatRadioButton straightButton, mirrorVerticalButton, mirrorHorizontalButton,
            presetButton;
    public ImageButton cancelButton, okButton;
    /**
     * Set in onCreate only when the hosting activity implements IController; while it is null most
     * handlers return before changing anything.
     */
    public IController controller;
    /**
     * The single parameter object that every control edits and passes to the crop listener;
     * onCreate makes sure it is non-null before the view exists.
     */
    public CropParameter cropParams;
    /**
     * Written by initCropView, resetAll and setCropRatio; the ratio restored on cancel comes from
     * currentRatio instead.
     */
    public CropRatio cropRatio = CropRatio.Free;
    public HistorySteps historySteps;
    public List<FilterParams> layers = new ArrayList<>();
    /**
     * Holds only the steps saveCropStep adds while this fragment is open; on confirm they are
     * merged into filter items by the mask manager.
     */
    public List<HistoryRecord> pendingSteps = new ArrayList<>();
    public LinearLayout cropTopLayout;
    public TextView cropSeekValue;
    public TextProgressView cropSeekBar;
    /**
     * Captured once in initCropView and restored by cancelCrop and onDestroyView.
     */
    public Mirror originalMirror;
    public int actionBarHeight = 0;
    /**
     * currentProgress is the straighten value as a float and is truncated to int for the bar and
     * label; originalProgress is the value restored on cancel.
     */
    public float currentProgress = 0, originalProgress = 0;
    /**
     * applying ignores a second OK tap; cancelled stops onDestroyView from restoring the starting
     * values; hasCrop comes from the arguments; changedByUser becomes true on edits and false on
     * stretch and all resets.
     */
    public boolean applying = false, cancelled = false, hasCrop = false,
            changedByUser = false;
    public ImageButton cropResetButton;
    /**
     * Current stretch values run from 0 to 50, the bars' maximum; the initial pair is captured in
     * initCropView and restored on cancel.
     */
    public int xStretch, yStretch, initialXStretch, initialYStretch;
    public ConstraintLayout cropMainLayout;

    // 裁剪区域RectF
    public RectF cropRect = new RectF(), previewRect = new RectF();
    /**
     * The ratio active when crop mode started, as set through setCropRatio or forced to Free when
     * hasCrop is false.
     */
    public CropRatio currentRatio;
    /**
     * ratioIndex indexes the two ratio arrays, and only resetAll sets it, always to 0. The image
     * size comes from the arguments and is 0 when they are missing.
     */
    public int ratioIndex = 0, imageWidth, imageHeight;
    /**
     * onCreate replaces this with the controller's style; any style other than DEFAULT turns on
     * the custom tinting in applyTheme, applyIconTint and the ratio items.
     */
    public TypeStyle style = TypeStyle.DEFAULT;
    public int iconColor = Color.BLACK, backgroundColor = Color.WHITE;
    public AppCompatTextView xStretchValue, yStretchValue;

    public RecyclerView ratioRecycler;
    public RatioAdapter ratioAdapter;
    public List<RatioItem> ratioItems = new ArrayList<>();
    public LinearLayout cropCenterLayout;
    public AppCompatImageButton xStretchResetButton;
    public AppCompatImageButton yStretchResetButton;

    /**
     * Parallel to cropRatios, so entry i here must describe the same ratio as entry i there.
     * buildRatioItems pairs them by index, so this array must never be longer than cropRatios or
     * the loop goes out of bounds.
     */
    public final AspectRatio[] aspectRatios = new AspectRatio[]{
            AspectRatio.Free,
            AspectRatio.Origin,
            AspectRatio.OneToOne,
            AspectRatio.OneToTwo,
            AspectRatio.TwoToOne,
            AspectRatio.TwoToThree,
            AspectRatio.ThreeToTwo,
            AspectRatio.ThreeToFour,
            AspectRatio.FourToThree,
            AspectRatio.NineToSixteen,
            AspectRatio.SixteenToNine
    };
    /**
     * The crop-engine ratios handed to onCropRatioChanged; keep the order equal to aspectRatios.
     */
    public final CropRatio[] cropRatios = new CropRatio[]{
            CropRatio.Free,
            CropRatio.Origin,
            CropRatio.Ratio11,
            CropRatio.Ratio12,
            CropRatio.Ratio21,
            CropRatio.Ratio23,
            CropRatio.Ratio32,
            CropRatio.Ratio34,
            CropRatio.Ratio43,
            CropRatio.Ratio916,
            CropRatio.Ratio169
    };
    public LinearLayout stretchLayout, allResetLayout;
    public ImageButton allResetButton;
    public LinearLayout stretchContainer;
    public TextProgressView xStretchProgress, yStretchProgress;
    public AppCompatTextView allResetText;
    public AppCompatRadioButton stretchButton;

    /**
     * The view is not attached here (false), because the fragment manager adds the returned view
     * to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_crop, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(EditorResourceIds.editor_cropCancel);
        okButton = view.findViewById(EditorResourceIds.editor_cropOk);
        straightButton = view.findViewById(EditorResourceIds.editor_cropStraight);
        mirrorVerticalButton = view.findViewById(EditorResourceIds.editor_cropMirrorV);
        mirrorHorizontalButton = view.findViewById(EditorResourceIds.editor_cropMirrorH);
        presetButton = view.findViewById(EditorResourceIds.editor_cropPreset);
        allResetButton = view.findViewById(EditorResourceIds.editor_cropAllReset);
        stretchButton = view.findViewById(EditorResourceIds.editor_cropStretch);
        stretchLayout = view.findViewById(EditorResourceIds.editor_llStretch);
        xStretchResetButton = view.findViewById(EditorResourceIds.editor_xStretchReset);
        yStretchResetButton = view.findViewById(EditorResourceIds.editor_yStretchReset);
        allResetLayout = view.findViewById(EditorResourceIds.ll_cropAllReset);
        allResetText = view.findViewById(EditorResourceIds.editor_all_reset_text);
        cropMainLayout = view.findViewById(EditorResourceIds.editor_crop_main);
        stretchContainer = view.findViewById(EditorResourceIds.ll_stretch);
        xStretchProgress = view.findViewById(EditorResourceIds.editor_xStretch_progress);
        yStretchProgress = view.findViewById(EditorResourceIds.editor_yStretch_progress);
        xStretchValue = view.findViewById(EditorResourceIds.editor_xStretchValue);
        yStretchValue = view.findViewById(EditorResourceIds.editor_yStretchValue);
        cropSeekBar = view.findViewById(EditorResourceIds.editor_cropSeekBar);
        cropTopLayout = view.findViewById(EditorResourceIds.editor_cropTop);
        cropResetButton = view.findViewById(EditorResourceIds.editor_cropReset);
        cropSeekValue = view.findViewById(EditorResourceIds.editor_cropSeekValue);
        cropCenterLayout = view.findViewById(EditorResourceIds.ll_cropCenter);
        ratioRecycler = view.findViewById(EditorResourceIds.editor_crop_recycler);
        // Every clickable view shares the single onClick below, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        straightButton.setOnClickListener(this);
        mirrorVerticalButton.setOnClickListener(this);
        mirrorHorizontalButton.setOnClickListener(this);
        presetButton.setOnClickListener(this);
        allResetButton.setOnClickListener(this);
        stretchButton.setOnClickListener(this);
        xStretchResetButton.setOnClickListener(this);
        yStretchResetButton.setOnClickListener(this);
        allResetLayout.setOnClickListener(this);
        cropSeekBar.setSeekBarProgressClickListener(this);
        cropResetButton.setOnClickListener(this);
        // This must run after all lookups above, because initCropView reads and writes most of
        // these views. It also relies on cropParams, controller and hasCrop already being set by
        // onCreate and readArguments.
        initCropView();
    }

    @Override
    public void onClick(View v) {
        // Compares against resource ids in an if chain.
        int id = v.getId();
        if (id == EditorResourceIds.editor_cropCancel) {
            cancelCrop();
        } else if (id == EditorResourceIds.editor_cropOk) {
            // applying blocks a repeated OK tap while a confirm is already running.
            if (controller == null || applying) {
                return;
            }
            applying = true;
            // Setting cancelled keeps onDestroyView from restoring the original mirror, straighten and
            // stretch after the crop is confirmed.
            cancelled = true;
            CropListener cropManager = controller.getCropManager();
            // The progress indicator is shown and the controller reset before the new bounds are
            // computed; the branch that changes nothing turns the progress indicator off again.
            controller.setShowProgress(true);
            controller.reset();
            if (cropManager != null) {
                // The rotated bounds of the image are moved to the origin, keeping only their
                // size. For example, bounds of (-50,20)-(350,220) give an origin box of
                // (0,0)-(400,200).
                RectF rectF = cropParams.computeRotatedBounds(imageWidth,
                        imageHeight);
                RectF originBounds = new RectF(0, 0, rectF.width(),
                        rectF.height());
                cropParams.setOriginBounds(originBounds);
                // A copy with mirror and straighten set to neutral goes to onCropRestore, so
                // cropParams keeps its own mirror and straighten. The copy's view and crop rects
                // are then written back into cropParams.
                CropParameter copyParams = copyCropParams(cropParams);
                copyParams.setMirror(Mirror.NONE);
                copyParams.setStraighten(0);
                cropManager.onCropRestore(copyParams);
                cropParams.copyRects(copyParams.getView(), copyParams.getCrop());
                // For a modified crop, the step is recorded, all steps from this session are
                // merged into the controller's source items, crop mode ends and the history list
                // is refreshed. With nothing modified, cancelCrop puts back the starting values
                // instead.
                if (cropParams.isModified()) {
                    saveCropStep();
                    List<FilterItem> items = controller.getMaskManager()
                            .getMergedElements(pendingSteps, true, false);
                    controller.setSourceItems(items);
                    cropManager.setCropState(false);
                    syncHistoryItems();
                } else {
                    controller.setShowProgress(false);
                    cancelCrop();
                }
            }
        } else if (id == EditorResourceIds.editor_cropStraight) {
            // The other two panels close first, so only the straighten panel can be open.
            deselectPreset();
            deselectStretch();
            if (straightButton.isSelected()) {
                straightButton.setSelected(false);
                straightButton.setTextColor(requireActivity().getResources().getColor(ColorIds.editor_crop_text_color));
                applyIconTint(straightButton, false, false);
                setViewVisible(cropTopLayout, false);
            } else {
                straightButton.setSelected(true);
                straightButton.setTextColor(requireActivity().getResources().getColor(ColorIds.editor_theme_color));
                applyIconTint(straightButton, true, false);
                setViewVisible(cropTopLayout, true);
            }
        } else if (id == EditorResourceIds.editor_cropMirrorV) {
            // This button flips the HORIZONTAL part of the mirror value: NONE becomes HORIZONTAL,
            // HORIZONTAL becomes NONE, VERTICAL becomes BOTH and BOTH becomes VERTICAL.
            changedByUser = true;
            if (controller != null) {
                CropListener cropManager = controller.getCropManager();
                if (cropManager != null) {
                    // 更新cropParams
                    if (cropParams.getMirror() == Mirror.VERTICAL) {
                        cropParams.setMirror(Mirror.BOTH);
                    } else if (cropParams.getMirror() == Mirror.HORIZONTAL) {
                        cropParams.setMirror(Mirror.NONE);
                    } else if (cropParams.getMirror() == Mirror.BOTH) {
                        cropParams.setMirror(Mirror.VERTICAL);

                    } else {
                        cropParams.setMirror(Mirror.HORIZONTAL);
                    }
                    cropManager.onParamsChanged(cropParams);
                }
            }
        } else if (id == EditorResourceIds.editor_cropMirrorH) {
            // This button flips the VERTICAL part instead: NONE becomes VERTICAL and BOTH becomes
            // HORIZONTAL, the reverse of the button above.
            changedByUser = true;
            if (controller != null) {
                CropListener cropManager = controller.getCropManager();
                if (cropManager != null) {
                    // 更新cropParams
                    if (cropParams.getMirror() == Mirror.HORIZONTAL) {
                        cropParams.setMirror(Mirror.BOTH);
                    } else if (cropParams.getMirror() == Mirror.VERTICAL) {
                        cropParams.setMirror(Mirror.NONE);
                    } else if (cropParams.getMirror() == Mirror.BOTH) {
                        cropParams.setMirror(Mirror.HORIZONTAL);
                    } else {
                        cropParams.setMirror(Mirror.VERTICAL);
                    }
                    cropManager.onParamsChanged(cropParams);
                }
            }
        } else if (id == EditorResourceIds.editor_cropPreset) {
            // Opening the preset panel shows the ratio list, after the straighten and stretch
            // panels are closed.
            deselectStraight();
            deselectStretch();
            if (presetButton.isSelected()) {
                presetButton.setSelected(false);
                presetButton.setTextColor(requireActivity().getResources().getColor(ColorIds.editor_crop_text_color));
                applyIconTint(presetButton, false, false);
                setViewVisible(ratioRecycler, false);
            } else {
                presetButton.setSelected(true);
                presetButton.setTextColor(requireActivity().getResources().getColor(ColorIds.editor_theme_color));
                applyIconTint(presetButton, true, false);
                setViewVisible(ratioRecycler, true);
            }
        } else if (id == EditorResourceIds.editor_cropReset) {
            if (cropParams == null || controller == null)
                return;
            // reset() runs first, and straighten is then set to 0 explicitly before the listener
            // is told. The bar and label return to 0 to match.
            cropParams.reset();
            cropResetButton.setEnabled(false);
            CropListener cropManager = controller.getCropManager();
            if (cropManager == null)
                return;
            cropParams.setStraighten(0);
            cropManager.onParamsChanged(cropParams);
            cropSeekValue.setText(String.valueOf(0));
            cropSeekBar.setProgress(0);
        } else if (id == EditorResourceIds.editor_cropStretch) {
            toggleStretch();
        } else if (id == EditorResourceIds.editor_xStretchReset) {
            // The field is cleared before the controller check, so it reads 0 even when the
            // listener is never told.
            xStretch = 0;
            if (controller == null)
                return;

            changedByUser = false;
            CropListener cropManager = controller.getCropManager();
            if (cropManager == null) {
                return;
            }
            cropParams.setStretchX(xStretch);
            cropManager.onParamsChanged(cropParams);
            // After a reset to 0 this disables the button, so a second reset tap is not possible
            // until the bar moves.
            xStretchResetButton.setEnabled(xStretch != 0);
            xStretchProgress.setProgress(xStretch);
            xStretchValue.setText("" + xStretch);
        } else if (id == EditorResourceIds.editor_yStretchReset) {
            yStretch = 0;
            if (controller == null)
                return;
            changedByUser = false;
            CropListener cropManager = controller.getCropManager();
            if (cropManager == null) {
                return;
            }
            cropParams.setStretchY(yStretch);
            cropManager.onParamsChanged(cropParams);
            yStretchResetButton.setEnabled(yStretch != 0);
            yStretchProgress.setProgress(yStretch);
            yStretchValue.setText("" + yStretch);
        } else if (id == EditorResourceIds.editor_cropAllReset || id == EditorResourceIds.ll_cropAllReset) {
            resetAll();
        }
    }

    /**
     * Works like the straight and preset toggles: it closes the other two panels, then opens or
     * closes the stretch panel and recolours its button.
     */
    public final void toggleStretch() {
        deselectStraight();
        deselectPreset();
        if (stretchButton.isSelected()) {
            stretchButton.setSelected(false);
            stretchButton.setTextColor(requireActivity().getResources().getColor(ColorIds.editor_crop_text_color));
            applyIconTint(stretchButton, false, false);
            setViewVisible(stretchLayout, false);
        } else {
            stretchButton.setSelected(true);
            stretchButton.setTextColor(requireActivity().getResources().getColor(ColorIds.editor_theme_color));
            applyIconTint(stretchButton, true, false);
            setViewVisible(stretchLayout, true);
        }
    }

    /**
     * Returns ratio, mirror, straighten and both stretches to neutral. The ratio change reaches
     * the listener before a single onParamsChanged that carries the rest. ratioAdapter must
     * already exist, which initCropView guarantees.
     */
    public final void resetAll() {
        xStretch = 0;
        yStretch = 0;
        currentProgress = 0;
        ratioIndex = 0;
        if (controller == null)
            return;
        changedByUser = false;

        CropListener cropManager = controller.getCropManager();
        if (cropManager == null)
            return;
        cropRatio = CropRatio.Free;
        // Index 0 is Free in both ratio arrays, so the list highlight matches the ratio sent just
        // below.
        ratioAdapter.setSelectedIndex(ratioIndex);
        cropManager.onCropRatioChanged(cropRatio);
        cropParams.setMirror(Mirror.NONE);
        cropParams.setStraighten(currentProgress);
        cropResetButton.setEnabled(currentProgress != 0);
        cropSeekValue.setText("" + (int) currentProgress);
        cropParams.setStretchX(xStretch);
        cropParams.setStretchY(yStretch);
        cropManager.onParamsChanged(cropParams);
        yStretchResetButton.setEnabled(yStretch != 0);
        yStretchProgress.setProgress(yStretch);
        yStretchValue.setText("" + yStretch);
        xStretchResetButton.setEnabled(xStretch != 0);
        xStretchProgress.setProgress(xStretch);
        xStretchValue.setText("" + xStretch);
        cropSeekBar.setProgress((int) currentProgress);
    }

    /**
     * The three deselect helpers do nothing when their button is not selected, so callers can call
     * all of them without checking first.
     */
    public final void deselectPreset() {
        if (presetButton.isSelected()) {
            presetButton.setSelected(false);
            applyIconTint(presetButton, false, false);
            presetButton.setTextColor(requireActivity().getResources().getColor(ColorIds.editor_crop_text_color));
            setViewVisible(ratioRecycler, false);
        }
    }

    public final void deselectStraight() {
        if (straightButton.isSelected()) {
            straightButton.setSelected(false);
            straightButton.setTextColor(requireActivity().getResources().getColor(ColorIds.editor_crop_text_color));
            applyIconTint(straightButton, false, false);
            setViewVisible(cropTopLayout, false);
        }
    }

    public final void deselectStretch() {
        if (stretchButton.isSelected()) {
            stretchButton.setSelected(false);
            applyIconTint(stretchButton, false, false);
            stretchButton.setTextColor(requireActivity().getResources().getColor(ColorIds.editor_crop_text_color));
            setViewVisible(stretchLayout, false);
        }
    }

    /**
     * This puts back the values captured in initCropView and the ratio that was active on entry,
     * then leaves crop mode. cancelled is set first so onDestroyView will not restore a second time.
     */
    public final void cancelCrop() {
        // Setting cancelled before the null check means onDestroyView skips its restore even when
        // this method returns early.
        cancelled = true;
        if (controller == null || cropParams == null) {
            return;
        }
        // 还原参数
        cropParams.setMirror(originalMirror);
        cropParams.setStraighten(originalProgress);
        cropParams.setStretchX(initialXStretch);
        cropParams.setStretchY(initialYStretch);
        CropListener cropManager = cropParams != null ? controller
                .getCropManager() : null;
        if (cropManager != null) {
            cropManager.onParamsChanged(cropParams);
            if (currentRatio != null) {
                // This ratio goes out after the params, the reverse of the order used in
                // onDestroyView.
                cropManager.onCropRatioChanged(currentRatio);
            }
            cropManager.setCropState(false);
        }
        controller.setFragment(this);
    }

    /**
     * Records a step only when a controller, a modification and a history all exist. It is called
     * from the confirm path after the rects are copied back.
     */
    public final void saveCropStep() {
        if (controller == null) {
            return;
        }
        if (!cropParams.isModified()) {
            return;
        }
        if (historySteps == null) {
            return;
        }
        HistoryRecord step = new HistoryRecord();
        // A fresh CropParameter is stored, so later setter calls on cropParams do not reach the
        // recorded step.
        CropParameter cachedParams = copyCropParams(cropParams);
        cachedParams.setOriginBounds(cropParams.getOriginBounds());
        step.setHistoryId(HistoryIds.CROP);
        step.setMaskItem(cachedParams);
        // The full process list is the layers list filled from the current step in onCreate; this
        // step adds no new processes of its own.
        step.setFullProcessList(layers);
        step.setProcessList(new ArrayList<>());
        // The step goes both to this session's pending list, which is merged on confirm, and to
        // the shared history.
        pendingSteps.add(step);
        historySteps.addStep(step);
    }

    /**
     * Pushes the mask manager's current elements to the controller so its history view matches the
     * step just added.
     */
    public final void syncHistoryItems() {
        if (controller == null) {
            return;
        }
        ElementListProvider maskManager = controller.getMaskManager();
        if (maskManager != null) {
            List<HistoryItem> listItems = maskManager.getElements();
            controller.updateItems(listItems);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != controller) {
            CropListener cropManager = controller.getCropManager();
            if (cropManager != null) {
                cropManager.onCropEnd();
            }
        }
        if (cancelled) {
            return;
        }
        if (null == controller || null == cropParams)
            return;
        if (controller != null && cropParams != null) {
            // Restores the same four values as cancelCrop. Here the ratio is sent to the listener
            // before the params.
            cropParams.setMirror(originalMirror);
            cropParams.setStraighten(originalProgress);
            cropParams.setStretchX(initialXStretch);
            cropParams.setStretchY(initialYStretch);
            CropListener cropManager = controller.getCropManager();
            if (cropManager == null) {
                return;
            }
            if (currentRatio != null) {
                cropManager.onCropRatioChanged(currentRatio);
            }
            cropManager.onParamsChanged(cropParams);
            cropManager.setCropState(false);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The action bar height in pixels is read here because a Context is first available at
        // this point.
        actionBarHeight = context.getResources().getDimensionPixelSize(DimenRes.editor_heightActionBar);
    }

    /**
     * This must run after cropParams has been loaded. The original straighten, mirror and stretch
     * values captured here are what cancelCrop and onDestroyView restore.
     */
    public final void initCropView() {
        // The straighten reset button is enabled only for a non-zero straighten; with no params it
        // stays disabled.
        if (cropParams != null) {
            if (cropParams.getStraighten() != 0) {
                cropResetButton.setEnabled(true);
            } else {
                cropResetButton.setEnabled(false);
            }
        } else {
            cropResetButton.setEnabled(false);
        }

        CropListener cropManager = controller != null ? controller
                .getCropManager() : null;
        if (cropManager != null) {
            // Without an earlier crop, the frame starts at the Free ratio. With one, the frame is
            // shown and previewRect is passed on; previewRect is whatever setBaseRect copied in,
            // or an empty RectF.
            if (!hasCrop) {
                cropRatio = CropRatio.Free;
                currentRatio = CropRatio.Free;
                cropManager.onCropRatioChanged(currentRatio);
                cropManager.onCropShow(true);
            } else {
                cropManager.onCropShow(true);
                cropManager.setCropRectF(previewRect, false);
            }
        }
        if (cropParams != null) {
            // The values captured here are the only source for the restore in cancelCrop and
            // onDestroyView, so this must run after cropParams is final.
            currentProgress = cropParams.getStraighten();
            initialXStretch = cropParams.getStretchX();
            initialYStretch = cropParams.getStretchY();
            originalProgress = currentProgress;
            originalMirror = cropParams.getMirror();
        }
        // Straighten runs from 0 to 45. A float value is truncated for display, so 12.7 shows as
        // 12.
        cropSeekBar.setMax(45);
        cropSeekBar.setProgress((int) currentProgress);
        cropSeekValue.setText(String.valueOf((int) currentProgress));
        buildRatioItems();
        LinearLayoutManager ratioLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        // The ratio list scrolls horizontally and shares ratioItems with its adapter, so the list
        // must be built before the adapter is created.
        ratioRecycler.setLayoutManager(ratioLayoutManager);
        ratioAdapter = new RatioAdapter(getContext(), ratioItems);
        ratioRecycler.setAdapter(ratioAdapter);
        initStretchSeekBars();
        applyTheme();
        // On API 23 and below, cropCenterLayout gets margins of 0 top and 5dp bottom; newer
        // versions get 10dp and 15dp. setMargins needs LinearLayout parameters on that view.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            setMargins(cropCenterLayout, 0, (int) BitmapUtils.dpToPx(requireContext(), 5));
        } else {
            setMargins(cropCenterLayout, (int) BitmapUtils.dpToPx(requireContext(), 10), (int) BitmapUtils.dpToPx(requireContext(), 15));
        }
    }

    /**
     * Starts the bars from cropParams. A bar's reset button is enabled only for a non-zero value;
     * for example, a stretch of 0 leaves it disabled.
     */
    public final void initStretchSeekBars() {
        if (cropParams != null) {
            xStretch = cropParams.getStretchX();
            yStretch = cropParams.getStretchY();
        }
        xStretchProgress.setMax(50);
        xStretchProgress.setProgress(xStretch);
        yStretchProgress.setMax(50);
        yStretchProgress.setProgress(yStretch);
        xStretchValue.setText("" + xStretch);
        yStretchValue.setText("" + yStretch);

        if (xStretch == 0) {
            xStretchResetButton.setEnabled(false);
        } else {
            xStretchResetButton.setEnabled(true);
        }
        if (yStretch == 0) {
            yStretchResetButton.setEnabled(false);
        } else {
            yStretchResetButton.setEnabled(true);
        }
        xStretchProgress.setSeekBarProgressClickListener(new TextProgressView.SeekBarProgressClickListener() {
            @Override
            public void onStartTrackingTouch(TextProgressView seekBar, int progress) {
            }

            @Override
            public void onProgressChanged(TextProgressView seekBar, int progress) {
                // The label follows the bar before the controller check, so it still updates when
                // no listener exists.
                xStretch = progress;
                xStretchValue.setText("" + xStretch);
                if (controller != null) {
                    changedByUser = true;
                    CropListener cropManager = controller.getCropManager();
                    if (cropManager != null) {
                        cropParams.setStretchX(xStretch);
                        cropManager.onParamsChanged(cropParams);
                        xStretchResetButton.setEnabled(xStretch != 0);
                        xStretchValue.setText("" + xStretch);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(TextProgressView seekBar, int progress) {
            }
        });
        yStretchProgress.setSeekBarProgressClickListener(new TextProgressView.SeekBarProgressClickListener() {
            @Override
            public void onStartTrackingTouch(TextProgressView seekBar, int progress) {
            }

            @Override
            public void onProgressChanged(TextProgressView seekBar, int progress) {
                // Unlike the X bar, this label changes only after the params reach a listener.
                yStretch = progress;
                if (controller != null) {
                    changedByUser = true;
                    CropListener cropManager = controller.getCropManager();
                    if (cropManager != null) {
                        cropParams.setStretchY(yStretch);
                        cropManager.onParamsChanged(cropParams);
                        yStretchResetButton.setEnabled(yStretch != 0);
                        yStretchValue.setText("" + yStretch);
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(TextProgressView seekBar, int progress) {
            }
        });
    }

    /**
     * The default style keeps the layout's own colours. Other styles use iconColor and
     * backgroundColor, which onCreate changes from black and white only for WHITE.
     */
    public final void applyTheme() {
        // Only non-default styles recolour anything. The tracks use one fixed background colour,
        // and the progress and thumb use the theme colour.
        if (style != TypeStyle.DEFAULT) {
            int bgColor = getResources().getColor(ColorIds.editor_black_ten);
            cancelButton.setColorFilter(iconColor);
            okButton.setColorFilter(iconColor);
            cropTopLayout.setBackgroundColor(backgroundColor);
            cropResetButton.setColorFilter(iconColor);

            // All five radio icons start in the unselected tint, whatever selection they had
            // before.
            applyIconTint(straightButton, false, false);
            applyIconTint(mirrorVerticalButton, false, false);
            applyIconTint(mirrorHorizontalButton, false, false);
            applyIconTint(presetButton, false, false);
            applyIconTint(stretchButton, false, false);
            straightButton.setTextColor(iconColor);
            mirrorVerticalButton.setTextColor(iconColor);
            mirrorHorizontalButton.setTextColor(iconColor);
            presetButton.setTextColor(iconColor);
            stretchButton.setTextColor(iconColor);

            allResetButton.setColorFilter(iconColor);
            xStretchResetButton.setColorFilter(iconColor);
            yStretchResetButton.setColorFilter(iconColor);
            allResetText.setTextColor(iconColor);
            yStretchValue.setTextColor(iconColor);
            xStretchValue.setTextColor(iconColor);
            cropMainLayout.setBackgroundColor(backgroundColor);
            stretchLayout.setBackgroundColor(backgroundColor);
            stretchContainer.setBackgroundColor(backgroundColor);
            xStretchProgress.setProgressColor(getResources().getColor(ColorIds.editor_theme_color));
            xStretchProgress.setBgColor(bgColor);
            yStretchProgress.setProgressColor(getResources().getColor(ColorIds.editor_theme_color));
            yStretchProgress.setBgColor(bgColor);
            cropSeekBar.setProgressColor(getResources().getColor(ColorIds.editor_theme_color));
            cropSeekBar.setBgColor(bgColor);
            cropSeekBar.setThumbColor(getResources().getColor(ColorIds.editor_theme_color));
            cropSeekValue.setTextColor(iconColor);
        }
    }

    /**
     * Tints the top compound drawable (index 1 of left, top, right, bottom), so the button must
     * have one. selected takes priority over clear. SRC_ATOP colours only the drawable's opaque
     * pixels.
     */
    public final void applyIconTint(AppCompatRadioButton button, boolean selected, boolean clear) {
        if (style == TypeStyle.DEFAULT) {
            return;
        }
        Drawable drawable = button.getCompoundDrawables()[1];

        if (selected) {
            drawable.setColorFilter(getResources().getColor(ColorIds.editor_text_top_icon_select_color),
                    PorterDuff.Mode.SRC_ATOP);
        } else if (clear) {
            drawable.clearColorFilter();
        } else {
            drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Clearing first lets the list be rebuilt without duplicate entries; item i pairs
     * aspectRatios[i] with cropRatios[i] and records i as its index.
     */
    public final void buildRatioItems() {
        ratioItems.clear();
        for (int i = 0; i < aspectRatios.length; i++) {
            RatioItem ratioItem = new RatioItem();
            ratioItem.setAspectRatio(aspectRatios[i]);
            ratioItem.setIndex(i);
            ratioItem.setCropRatio(cropRatios[i]);
            ratioItems.add(ratioItem);
        }
    }

    /**
     * Shares the fragment's ratioItems list and keeps track of which position shows the selected
     * icon.
     */
    public class RatioAdapter extends RecyclerView.Adapter<RatioViewHolder> {
        public List<RatioItem> items = new ArrayList<>();
        public final LayoutInflater inflater;
        /**
         * -1 means nothing is selected. previousIndex remembers the last position drawn as
         * selected, so the next selection can redraw it.
         */
        public int selectedIndex = -1, previousIndex = -1;

        public RatioAdapter(Context c, List<RatioItem> src) {
            this.inflater = LayoutInflater.from(c);
            this.items = src;
        }

        @Override
        public void onBindViewHolder(@NonNull RatioViewHolder holder,
                                     int position) {
            AspectRatio ratio = items.get(position).getAspectRatio();
            // For example, with 2 selected and a tap on 5: onRatioSelected sets selectedIndex to 5
            // and redraws 5 and 2. While drawing 5, previousIndex becomes 5, and 2 gets its normal
            // icon.
            if (selectedIndex == position) {
                previousIndex = selectedIndex;
                holder.iconView.setImageResource(ratio.resSelectIconId);
            } else {
                holder.iconView.setImageResource(ratio.resIconId);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty instead of failing.
            return items != null ? items.size() : 0;
        }

        @NonNull
        @Override
        public RatioViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                  int viewType) {
            View v = inflater.inflate(EditorLayoutIds.editor_ratio_list_item, parent, false);
            return new RatioViewHolder(v);
        }

        public void onRatioSelected(int position) {
            changedByUser = true;
            // This sends the ratio change, then onCropStart, then onParamsChanged, and then
            // redraws the new and old positions. The list highlight updates even when there is no
            // listener.
            CropRatio newRatio = items.get(position).getCropRatio();
            selectedIndex = position;
            if (controller != null) {
                CropListener cropManager = controller.getCropManager();
                if (cropManager != null) {
                    cropManager.onCropRatioChanged(newRatio);
                    cropManager.onCropStart(cropParams);
                    cropManager.onParamsChanged(cropParams);
                }
            }
            notifyItemChanged(this.selectedIndex);
            notifyItemChanged(this.previousIndex);
        }

        /**
         * Redraws every item, because the previously drawn selection is unknown to the caller.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    public class RatioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView iconView;

        public RatioViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(EditorResourceIds.editor_ratio_icon);
            iconView.setOnClickListener(this);
            // Under non-default styles each ratio icon gets the white ripple background.
            if (style != TypeStyle.DEFAULT) {
                iconView.setBackgroundResource(DrawableRes.editor_radio_ripple_bg_white);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives -1 (NO_POSITION) when the holder has no current position,
            // and such taps are ignored.
            int position = getAdapterPosition();
            if (position == -1)
                return;
            if (ratioAdapter != null) {
                ratioAdapter.onRatioSelected(position);
            }
        }
    }

    /**
     * Both fields get the same value. currentRatio is what cancelCrop and onDestroyView restore.
     */
    public void setCropRatio(CropRatio cropRatio) {
        this.cropRatio = cropRatio;
        this.currentRatio = cropRatio;
    }

    @Override
    public void onProgressChanged(TextProgressView seekBar, int progress) {
        if (controller != null) {
            changedByUser = true;
            CropListener cropManager = controller.getCropManager();
            if (cropManager != null) {
                cropParams.setStraighten(progress);
                cropManager.onParamsChanged(cropParams);
                cropResetButton.setEnabled(progress != 0);
                cropSeekValue.setText(String.valueOf(progress));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(TextProgressView seekBar, int progress) {
        if (controller != null) {
            controller.setEditable(true);
        }
        if (cropParams != null) {
            currentProgress = cropParams.getStraighten();
        }
    }

    @Override
    public void onStopTrackingTouch(TextProgressView seekBar, int progress) {
        if (controller != null) {
            controller.setEditable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cropSeekValue != null) {
            if (cropParams != null) {
                currentProgress = cropParams.getStraighten();
                cropSeekValue.setText(String.valueOf((int) currentProgress));
            }
        }
    }

    /**
     * Returns null for null input. Only the fields listed are carried into the new object.
     */
    public final CropParameter copyCropParams(CropParameter src) {
        if (src != null) {
            CropParameter target = new CropParameter();
            target.setCrop(src.getCrop());
            target.setView(src.getView());

            target.setMirror(src.getMirror());
            target.setRotation(src.getRotation());
            target.setSkewX(src.getSkewX());
            target.setSkewY(src.getSkewY());
            target.setScale(src.getScale());
            target.setStraighten(src.getStraighten());
            target.setStretchX(src.getStretchX());
            target.setStretchY(src.getStretchY());
            target.setOriginBounds(src.getOriginBounds());
            return target;
        } else {
            return null;
        }
    }

    /**
     * set() copies the values into the existing RectF objects. previewRect is used only if this is
     * called before initCropView runs with hasCrop true.
     */
    public void setBaseRect(RectF baseRect) {
        if (baseRect != null && cropRect != null) {
            cropRect.set(baseRect);
            previewRect.set(baseRect);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        if (controller != null) {
            historySteps = controller.getHistorySteps();
            if (historySteps != null) {
                HistoryRecord step = historySteps.getCurrentStep();
                layers.addAll(step.getProcessList());
                CropParameter maskItem = step.getMaskItem();
                if (null != maskItem) {
                    cropParams = new CropParameter();
                    cropParams.resetWith(maskItem.getCrop(), maskItem.getView());
                } else {
                    CropParameter base = historySteps.findStep(HistoryIds.CROP)
                            .getMaskItem();
                    if (base != null) {
                        cropParams = new CropParameter();
                        cropParams.resetWith(base.getCrop(), base.getView());
                    }
                }
            }
        }
        // This ensures cropParams is non-null after onCreate, even without a controller or history.
        if (cropParams == null) {
            cropParams = new CropParameter();
            // This fallback gives a usable object and straighten value even without a controller
            // or history.
            currentProgress = cropParams.getStraighten();
        }
        if (controller != null) {
            style = controller.getTypeStyle();
        }
        // Only WHITE changes the colours. Other non-default styles keep black icons on a white
        // background.
        if (style == TypeStyle.WHITE) {
            iconColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
        }
        // Runs last, so imageWidth, imageHeight and hasCrop are set before onViewCreated reaches
        // initCropView.
        readArguments();
    }

    public final void setMargins(View v, int top, int bottom) {
        // This cast needs the view's parent to be a LinearLayout; any other parent causes a
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v
                .getLayoutParams();
        params.topMargin = top;
        params.bottomMargin = bottom;
        v.setLayoutParams(params);
    }

    public final void readArguments() {
        // Bundle.getInt and getBoolean give 0 and false for missing keys. With no crop flag,
        // initCropView starts at the Free ratio.
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageWidth = bundle.getInt("key_image_width");
            imageHeight = bundle.getInt("key_image_height");
            hasCrop = bundle.getBoolean("key_has_crop");
        }
    }

    public final void setViewVisible(View view, boolean show) {
        // GONE also removes the view from layout, so the panels around it close up.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
