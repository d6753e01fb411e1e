/*
 * Edits a vignette on the current image through two seek bars, one for radius and one for
 * strength, and previews every change on the controller's layers. onCreate finds the hosting
 * IController, the mask manager and the current history step's filters. onViewCreated then binds
 * the views, loads any stored vignette into the bars and applies the theme, so onCreate must run
 * first. Each user move rebuilds currentFilter from the integer values divided by 100 and swaps it
 * into appliedFilters before previewing. OK records a history step only when the values differ
 * from those loaded; Cancel, or leaving the view without OK or Cancel, puts the mask manager's
 * elements back on the controller.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import app.editor.ElementListProvider;
import app.editor.config.BitmapUtils;
import app.editor.model.FlipState;
import app.filter.FilterParams;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.FilterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VignetteFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public final String tag = "CategoryVignetteFragment";
    public IController controller;
    public AppCompatSeekBar radiusSeekBar;
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton okButton;
    public AppCompatImageButton resetButton;
    public AppCompatTextView radiusValueView;
    /**
     * Percent-style values shown to the user; a FilterParams holds them divided by 100. These
     * defaults stay in place when no vignette is stored.
     */
    public int radius = 0;
    public int strength = 50;

    public boolean initialized = false;
    public boolean touched = false;
    public ConstraintLayout mainLayout;
    public AppCompatTextView titleView;
    public AppCompatSeekBar strengthSeekBar;
    public AppCompatTextView strengthValueView;
    public AppCompatTextView radiusNameView;
    public AppCompatTextView strengthNameView;

    /**
     * Set by both OK and Cancel, so onDestroyView does not revert a second time.
     */
    public boolean confirmed = false;
    public IController.TypeStyle styleType = IController.TypeStyle.DEFAULT;
    public int iconColor = Color.BLACK, backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;
    /**
     * Filled in onCreate from the current history step's process list. updateFilterList keeps at most
     * one VIGNETTE entry in it.
     */
    public List<FilterParams> appliedFilters = new ArrayList<>();
    /**
     * Parameters being previewed. applyPreview replaces this object rather than editing it.
     */
    public FilterParams currentFilter = new FilterParams();
    /**
     * Holds the intensity and radius read in loadFilter and serves as the baseline for hasChanged.
     * It keeps its constructed values when nothing was stored.
     */
    public FilterParams originalFilter = new FilterParams();
    /**
     * Mask manager taken in onCreate. While it is null, applyPreview does nothing.
     */
    public ElementListProvider editDocument;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_vignette, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Covers leaving the panel by any route other than the two buttons, so an unconfirmed
        // preview does not stay on screen.
        if (!confirmed) {
            this.revertChanges();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radiusSeekBar = view.findViewById(EditorResourceIds.editor_vignette_seek_bar);
        cancelButton = view.findViewById(EditorResourceIds.editor_vignetteCancel);
        okButton = view.findViewById(EditorResourceIds.editor_vignetteOk);
        resetButton = view.findViewById(EditorResourceIds.editor_vignette_reset);
        radiusValueView = view.findViewById(EditorResourceIds.editor_vignette_value);
        mainLayout = view.findViewById(EditorResourceIds.editor_vignette_main);
        titleView = view.findViewById(EditorResourceIds.editor_vignette_title);
        strengthNameView = view.findViewById(EditorResourceIds.editor_vignette_strength_name);
        strengthSeekBar = view.findViewById(EditorResourceIds.editor_vignette_strength_seek_bar);
        strengthValueView = view.findViewById(EditorResourceIds.editor_vignette_strength_value);
        radiusNameView = view.findViewById(EditorResourceIds.editor_vignette_radius_name);

        radiusSeekBar.setOnSeekBarChangeListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        strengthSeekBar.setOnSeekBarChangeListener(this);

        // loadFilter runs after the listeners are attached. Its setProgress calls report fromUser
        // false, so they trigger no preview.
        loadFilter();
        applyTheme();
    }

    /**
     * Hands the mask manager's current elements back to the controller through addLayers, with
     * hasChanged as the flag. setFragment is called even when there is no manager.
     */
    public final void revertChanges() {
        if (controller != null) {
            ElementListProvider manager = controller.getMaskManager();
            if (manager != null) {
                List<HistoryItem> layerBitmap = manager.getElements();
                controller.addLayers(layerBitmap, hasChanged());
            }
            controller.setFragment(this);
        }
    }

    /**
     * Builds a VIGNETTE history record with currentFilter as its GPU parameter and the whole
     * appliedFilters list as its process list. Filters from the current step other than the
     * vignette are therefore carried into the new step.
     */
    public final void saveHistory() {
        if (controller != null) {
            HistoryRecord history = new HistoryRecord();
            history.setHistoryId(HistorySteps.HistoryIds.VIGNETTE);
            history.setGpuParameter(currentFilter);
            history.setProcessList(appliedFilters);
            controller.applyOperation(history);
        }
    }

    public final void applyPreview() {
        if (editDocument != null) {
            // Example: strength 60 and radius 40 give intensity 0.6 and radius 0.4. A new object
            // is built, so entries shared with the history step are never edited in place.
            currentFilter = new FilterParams();
            currentFilter.setIntensity(strength / 100f);
            currentFilter.setRadius(radius / 100f);
            currentFilter.setFilterId(ImageProcess.FilterIds.VIGNETTE);
            updateFilterList(ImageProcess.FilterIds.VIGNETTE, currentFilter);
            if (appliedFilters.size() > 0) {
                // Only currentFilter is passed, so the preview applies the vignette alone, with no
                // flip, to the document's elements.
                List<FilterItem> layerBitmap = editDocument.getFilteredElements(Collections.singletonList(currentFilter), new FlipState(false, false, false));
                controller.setSourceItems(layerBitmap);
            } else {
                List<HistoryItem> layerBitmap = editDocument.getElements();
                controller.addLayers(layerBitmap, hasChanged());
            }
        }
    }


    /**
     * Compares the floats exactly. Example: a stored radius of 0.257 loads as 25 and is rebuilt as
     * 0.25 on the next preview, so it counts as changed even if only the strength bar moved.
     */
    public final boolean hasChanged() {
        if (originalFilter != null && currentFilter != null) {
            return currentFilter.getIntensity() != originalFilter.getIntensity() || currentFilter.getRadius() != originalFilter.getRadius();
        }
        return false;
    }

    public final void loadFilter() {
        // Without a controller nothing is loaded, and currentFilter stays the object set when the
        // field was initialised.
        if (controller != null) {


            // Needs appliedFilters already filled by onCreate. A null result means no vignette is stored
            // yet.
            currentFilter = BitmapUtils.findFilterParams(ImageProcess.FilterIds.VIGNETTE, appliedFilters);

            if (currentFilter != null) {
                // Stored floats are scaled back and truncated toward zero. Example: radius 0.5
                // gives 50, and intensity 0.25 gives 25.
                radius = (int) (currentFilter.getRadius() * 100f);
                strength = (int) (currentFilter.getIntensity() * 100f);

                // Values are copied rather than the object shared. updateFilterList replaces
                // the list entry, which at this point is the same object as currentFilter.
                originalFilter.setIntensity(currentFilter.getIntensity());
                originalFilter.setRadius(currentFilter.getRadius());

                strengthValueView.setText(strength + " ");
                radiusValueView.setText(radius + "");
                // The bars hold a half and a quarter of the shown values. Example: radius 50 sets
                // progress 12, and dragging back to 12 would then show 48.
                strengthSeekBar.setProgress(strength / 2);
                radiusSeekBar.setProgress(radius / 4);
            } else {
                // With nothing stored, the bars keep their layout positions, and radius and
                // strength keep 0 and 50.
                currentFilter = new FilterParams();
            }
        }
    }

    /**
     * Replaces the first entry with a matching id by the item object, keeping its list position.
     * If no entry matches, the item object itself is appended.
     */
    public final void updateFilterList(ImageProcess.FilterIds filterId, FilterParams item) {
        if (BitmapUtils.containsFilter(filterId, appliedFilters)) {
            // break stops at the first match, so any later entries with the same id are left as
            // they were.
            for (FilterParams applied : appliedFilters) {
                if (applied.getFilterId() == filterId) {
                    appliedFilters.set(appliedFilters.indexOf(applied), item);
                    break;
                }
            }
        } else {
            appliedFilters.add(item);
        }
    }

    /**
     * SRC_ATOP keeps each drawable's shape and alpha but paints it in the single given colour.
     */
    public final void tintSeekBar(SeekBar seekbar) {
        Drawable thumb = seekbar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable = seekbar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * DEFAULT keeps the layout's own colours. Other styles use the colours chosen in onCreate, which
     * stay black on white unless the style is WHITE.
     */
    public final void applyTheme() {
        if (styleType != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
            resetButton.setColorFilter(iconColor);
            radiusValueView.setTextColor(iconColor);
            cancelButton.setColorFilter(iconColor);
            okButton.setColorFilter(iconColor);
            titleView.setTextColor(iconColor);
            strengthNameView.setTextColor(iconColor);
            strengthValueView.setTextColor(iconColor);
            radiusNameView.setTextColor(iconColor);
            tintSeekBar(radiusSeekBar);
            tintSeekBar(strengthSeekBar);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == EditorResourceIds.editor_vignetteCancel) {
            confirmed = true;
            // Cancel sets confirmed before reverting, so the later onDestroyView skips its own
            // revert.
            this.revertChanges();
        } else if (id == EditorResourceIds.editor_vignetteOk) {
            confirmed = true;
            if (controller != null) {
                ElementListProvider manager = controller.getMaskManager();
                if (manager != null) {
                    // Only a changed filter is written to history, and the elements then go to
                    // updateItems. When nothing changed, addLayers gets the same elements with
                    // hasChanged, which is false on this path.
                    if (hasChanged()) {
                        this.saveHistory();
                        List<HistoryItem> layerBitmap = manager.getElements();
                        controller.updateItems(layerBitmap);
                    } else {
                        List<HistoryItem> layerBitmap = manager.getElements();
                        controller.addLayers(layerBitmap, hasChanged());
                    }
                }
                controller.setFragment(this);
            }
        } else if (id == EditorResourceIds.editor_vignette_reset) {
            // Reset sets only strength, to 100, which puts its bar at progress 50. Radius is left
            // as it is, and the reset button disables itself.
            strength = 100;
            resetButton.setEnabled(false);
            // setProgress from code reports fromUser false, so onProgressChanged applies no
            // preview for it; the preview is applied here instead.
            strengthSeekBar.setProgress(strength / 2);
            strengthValueView.setText(strength + "");
            applyPreview();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made from code, such as those in loadFilter and the reset branch, are
        // ignored here.
        if (fromUser) {
            if (seekBar.getId() == EditorResourceIds.editor_vignette_strength_seek_bar) {
                // Example: progress 30 gives strength 60, which applyPreview stores as intensity
                // 0.6.
                strength = progress * 2;
                strengthValueView.setText(strength + "");
                applyPreview();
            } else if (seekBar.getId() == EditorResourceIds.editor_vignette_seek_bar) {
                // Example: progress 10 gives radius 40, which is stored as 0.4.
                radius = progress * 4;
                radiusValueView.setText(radius + "");
                applyPreview();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // If the host activity does not implement IController, controller stays null, and loading,
        // saving, previewing and reverting all do nothing.
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        if (controller != null) {
            styleType = controller.getTypeStyle();
            editDocument = controller.getMaskManager();
            HistorySteps history = controller.getHistorySteps();
            if (history != null) {
                HistoryRecord currentStep = history.getCurrentStep();
                if (currentStep != null) {
                    List<FilterParams> currentFilters = currentStep.getProcessList();
                    // addAll copies references, so the FilterParams objects are shared with the
                    // history step, and updateFilterList replaces entries rather than editing them.
                    appliedFilters.addAll(currentFilters);
                }
            }
        }
        if (styleType == IController.TypeStyle.WHITE) {
            iconColor = this.getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = this.getResources().getColor(ColorIds.editor_white);
            thumbColor = this.getResources().getColor(ColorIds.editor_white_mode_seekbar_thumb_color);
            progressColor = this.getResources().getColor(ColorIds.editor_white_mode_seekbar_bg_color);
        }
    }
}
