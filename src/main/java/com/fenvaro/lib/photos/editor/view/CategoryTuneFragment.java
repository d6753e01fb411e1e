/*
 * Shows an adjustment panel for choosing one of a fixed set of image tunes and setting its level
 * with one seek bar, or grain amount and size with two seek bars, and renders each change through
 * the hosting controller. onCreate reads the controller, the style and the current history step's
 * parameter list into tuneValues. onViewCreated binds the views and starts TuneLoadData, which
 * builds the filters list off the main thread and then selects the saved item. Seek bar callbacks
 * go through applyTuneValue or applyGrainChange, which update the selected filters entry, merge a
 * FilterParams into tuneValues through updateTuneValues and ask the mask manager for re-rendered
 * items. OK, cancel or view destruction hand the layers back to the controller, and the applied
 * flag keeps onDestroyView from doing so after OK or cancel.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.editor.effects.FilterTables;
import app.editor.ElementListProvider;
import app.filter.FilterParams;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.FilterItem;
import app.editor.model.FilterAdjustment;
import app.editor.model.FlipState;
import app.editor.config.BitmapUtils;

/**
 * Listens to its own buttons, all three seek bars and the adapter's item selection, so every user
 * action on the panel arrives through the callbacks below.
 */
public class CategoryTuneFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, TuneAdapter.OnTuneItemSelectedListener {
    /**
     * Used as the log tag when applyGrainChange or applyTuneValue catch an exception.
     */
    public final String tag = "CategoryTuneFragment";
    public RecyclerView menuRecyclerView;
    public LinearLayout tuneContainer;
    public TuneAdapter adapter;
    public SeekBar tuneSeekBar;
    /**
     * One FilterAdjustment per tune, in FilterTables order; the adapter is given this same list,
     * and selectedIndex points into it.
     */
    public List<FilterAdjustment> filters;

    public LinearLayout tuneLayout;
    public TextView titleText;
    public TextView tuneSeekValue;
    public ImageButton tuneResetButton;
    public ImageButton cancelButton;
    public ImageButton okButton;

    /**
     * Last FilterParams built for the selected tune; after updateTuneValues appends it, it is the
     * same object as that tuneValues entry.
     */
    public FilterParams tuneValue;
    /**
     * At most one FilterParams per filter id, merged by updateTuneValues; it seeds the item levels
     * in loadTuneFilters and is stored with the history record.
     */
    public List<FilterParams> tuneValues;

    public IController controller;
    public HistorySteps historySteps;
    /**
     * The tune whose panel is showing; it is null until the first selection, and the reset buttons
     * and seek callbacks do nothing to it while it is null.
     */
    public FilterAdjustment currentTune;

    /**
     * Set once OK or cancel commits; onDestroyView then skips restoring layers.
     */
    public boolean applied = false;
    /**
     * Set on any seek bar release; it decides whether cancel asks for confirmation, whether OK
     * records a history step, and it is passed to addLayers.
     */
    public boolean changed = false;
    public int selectedIndex;

    public int primaryColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;

    public AppCompatSeekBar grainFilmSeekBar;
    public AppCompatSeekBar grainRoughnessSeekBar;
    public AppCompatTextView grainFilmTitle;
    public AppCompatTextView grainRoughnessTitle;
    public AppCompatTextView grainFilmValue;
    public AppCompatTextView grainRoughnessValue;
    public AppCompatImageButton grainResetButton;
    public LinearLayout bottomLayout;
    public LinearLayoutCompat grainLayout;

    /**
     * Taken from controller.hasChanges() in onCreate; when set, OK and cancel are hidden and
     * neither saveTunes nor onDestroyView hands layers back.
     */
    public boolean readOnly = false;
    public int thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;

    /**
     * One-shot flag: the next applyTuneValue that would render skips the render and clears the
     * flag.
     */
    public boolean skipNextUpdate = false;

    /**
     * Creates the lists before onCreate, which may add the history step's parameters to
     * tuneValues.
     */
    public CategoryTuneFragment() {
        filters = new ArrayList<>();
        tuneValues = new ArrayList<>();
        tuneValue = new FilterParams();
        selectedIndex = 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(EditorLayoutIds.editor_fragment_tunes2, container, false);
    }

    /**
     * Runs when the discard dialog's listener fires, committing the layers before closing it.
     */
    private void closeDialog(CancelOperateDialog dialog) {
        commitTune();
        dialog.dismiss();
    }

    /**
     * Binds all views before starting TuneLoadData, because its onPostExecute reaches into them
     * through onItemSelected and applyStyleColors.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tuneContainer = view.findViewById(EditorResourceIds.editor_tuneContainer);

        menuRecyclerView = (RecyclerView) view.findViewById(EditorResourceIds.editor_tuneMenuRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        menuRecyclerView.setLayoutManager(manager);
        // The adapter gets the filters list while it is still empty; TuneLoadData fills it in the
        // background and then calls replaceItems.
        adapter = new TuneAdapter(getContext(), filters);
        adapter.setStyle(typeStyle, primaryColor);
        adapter.setListener(this);
        menuRecyclerView.setAdapter(adapter);

        tuneLayout = view.findViewById(EditorResourceIds.ll_tune);
        titleText = view.findViewById(EditorResourceIds.editor_tuneTitle);
        tuneSeekValue = view.findViewById(EditorResourceIds.editor_tuneSeekValue);

        tuneResetButton = view.findViewById(EditorResourceIds.editor_tuneReset);
        tuneSeekBar = view.findViewById(EditorResourceIds.editor_tuneSeekBar);
        tuneSeekBar.setOnSeekBarChangeListener(this);
        tuneResetButton.setOnClickListener(this);

        grainLayout = (LinearLayoutCompat) view.findViewById(EditorResourceIds.ll_tune_grain);
        grainResetButton = (AppCompatImageButton) view.findViewById(EditorResourceIds.btn_grain_reset);
        grainFilmTitle = (AppCompatTextView) view.findViewById(EditorResourceIds.tv_tune_grain_film_title);
        grainFilmValue = (AppCompatTextView) view.findViewById(EditorResourceIds.tv_tune_grain_film_value);
        grainFilmSeekBar = view.findViewById(EditorResourceIds.tune_grain_film_progress);

        grainRoughnessTitle = (AppCompatTextView) view.findViewById(EditorResourceIds.tv_tune_grain_roughness_title);
        grainRoughnessValue = (AppCompatTextView) view.findViewById(EditorResourceIds.tv_tune_grain_roughness_value);
        grainRoughnessSeekBar = view.findViewById(EditorResourceIds.tune_grain_roughness_progress);
        bottomLayout = (LinearLayout) view.findViewById(EditorResourceIds.editor_tune_bottom);

        grainResetButton.setOnClickListener(this);
        grainFilmSeekBar.setOnSeekBarChangeListener(this);
        grainRoughnessSeekBar.setOnSeekBarChangeListener(this);

        cancelButton = view.findViewById(EditorResourceIds.editor_tuneMenuCancel);
        cancelButton.setOnClickListener(this);

        okButton = view.findViewById(EditorResourceIds.editor_tuneMenuOk);
        okButton.setOnClickListener(this);

        // Hiding the bottom bar removes OK and cancel, so a read-only session never reaches
        // saveTunes or commitTune through them.
        if (readOnly) {
            bottomLayout.setVisibility(View.GONE);
        }

        // Started last, so the views it touches after loading are already bound.
        new TuneLoadData().execute();
    }

    /**
     * Records a TUNE history step holding the selected item index, the last single FilterParams
     * and the whole tuneValues list; without a controller nothing is recorded.
     */
    public final void pushHistoryStep() {
        if (controller != null) {
            HistoryRecord record = new HistoryRecord();
            record.setHistoryId(HistorySteps.HistoryIds.TUNE);
            record.setAdjustValue(selectedIndex);
            record.setGpuParameter(tuneValue);
            record.setProcessList(tuneValues);
            controller.applyOperation(record);
        }
    }

    /**
     * Marks the session applied so onDestroyView leaves the layers alone, then hands the current layers to
     * the controller with the changed flag.
     */
    public final void commitTune() {
        applied = true;
        if (controller != null) {
            ElementListProvider provider = controller.getMaskManager();
            if (provider != null) {
                List<HistoryItem> list = provider.getElements();
                controller.addLayers(list, changed);
            }
            controller.setFragment(this);
        }
    }

    /**
     * Swaps the single-bar panel for the grain panel and shows the tune's stored fractions as
     * whole numbers, for example a radius of 0.35 as 35, truncating any further decimals.
     */
    public final void showGrainPanel(FilterAdjustment filterAdjustment) {
        if (filterAdjustment != null) {
            currentTune = filterAdjustment;
            tuneLayout.setVisibility(View.GONE);
            grainLayout.setVisibility(View.VISIBLE);
            int radius = (int) (filterAdjustment.getRadius() * 100);
            int strength = (int) (filterAdjustment.getStrength() * 100);
            grainFilmValue.setText(strength + "");
            grainRoughnessValue.setText(radius + "");
            grainFilmSeekBar.setProgress(strength);
            grainRoughnessSeekBar.setProgress(radius);
        }
    }

    /**
     * With unsaved seek changes the user must confirm in a dialog before the commit; with none,
     * the layers are committed at once.
     */
    public void handleCancel() {
        if (changed) {
            CancelOperateDialog dialog = new CancelOperateDialog(getActivity(), typeStyle);
            dialog.setListener(() -> {
                closeDialog(dialog);
            });
            dialog.show();
        } else {
            commitTune();
        }
    }

    /**
     * OK sets applied before saving so onDestroyView will not hand the layers back again; both
     * reset buttons reset whichever tune is current.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == EditorResourceIds.editor_tuneMenuCancel) {
            handleCancel();
        } else if (i == EditorResourceIds.editor_tuneMenuOk) {
            applied = true;
            if (controller != null) {
                saveTunes();
                controller.setFragment(this);
            }

        } else if (i == EditorResourceIds.editor_tuneReset) {
            if (currentTune != null) {
                resetCurrentTune();
            }
        } else if (i == EditorResourceIds.btn_grain_reset) {
            if (currentTune != null) {
                resetCurrentTune();
            }
        }
    }

    /**
     * Called from the adapter and from TuneLoadData; it records the position and lays out either
     * the grain panel or the single seek bar for the chosen tune.
     */
    @Override
    public void onItemSelected(int position, FilterAdjustment filterAdjustment) {
        selectedIndex = position;
        if (filterAdjustment != null) {
            if (filterAdjustment.getFilterId() == ImageProcess.FilterIds.GRAIN) {
                showGrainPanel(filterAdjustment);
            } else {
                tuneLayout.setVisibility(View.VISIBLE);
                grainLayout.setVisibility(View.GONE);
                // Levels are kept ×100 here; with a minimum of -1 the range starts at -100, and
                // with 0 (sharpen, blur) it starts at 0.
                int intensity = (int) filterAdjustment.getIntensity();
                int max = (int) (filterAdjustment.getMaxValue() * 100);
                int min = (int) (filterAdjustment.getMinValue() * 100);

                // One seek bar step covers four units of the value range
                tuneSeekBar.setMax((max - min) / 4);
                tuneSeekBar.setProgress((intensity - min) / 4);
                tuneSeekValue.setText(intensity + "");
                boolean enable = intensity != 0;
                if (tuneResetButton.isEnabled() != enable) {
                    tuneResetButton.setEnabled(enable);
                }
                currentTune = filterAdjustment;

                // A new progress drawable has no bounds yet; the old bounds are copied onto it so
                // it draws over the same area straight away.
                if (tuneSeekBar.getProgressDrawable() != null) {
                    Rect bounds = tuneSeekBar.getProgressDrawable().getBounds();
                    Context context = getContext();
                    if (null != bounds && null != context) {
                        if (ImageProcess.FilterIds.HUE == filterAdjustment.getFilterId()) {
                            tuneSeekBar.setProgressDrawable(androidx.core.content.ContextCompat.getDrawable(context, DrawableRes.editor_tone_gradient_seek_bar_selector));
                        } else if (ImageProcess.FilterIds.TEMPERATURE == filterAdjustment.getFilterId()) {
                            tuneSeekBar.setProgressDrawable(androidx.core.content.ContextCompat.getDrawable(context, DrawableRes.editor_temperature_gradient_seek_bar_selector));
                        } else {
                            if (typeStyle != IController.TypeStyle.DEFAULT) {
                                tuneSeekBar.setProgressDrawable(androidx.core.content.ContextCompat.getDrawable(context, DrawableRes.editor_white_seek_bar_selector));
                            } else {
                                tuneSeekBar.setProgressDrawable(androidx.core.content.ContextCompat.getDrawable(context, DrawableRes.editor_default_seek_bar_selector));
                            }
                        }
                        tuneSeekBar.getProgressDrawable().setBounds(bounds);
                    }
                }

                // Re-applies the stepped level with saveState on, which renders the selected tune;
                // 30 × 4 = 120 becomes 120 - 100 = 20 inside applyTuneValue. In a read-only
                // session the first render from TuneLoadData is skipped through skipNextUpdate.
                applyTuneValue(tuneSeekBar.getProgress() * 4, false, true);
            }
            titleText.setText(filterAdjustment.getLevel());
        }
    }

    /**
     * Only user drags are handled, because programmatic setProgress calls would otherwise feed
     * back into rendering. A Single editor renders on every step; other editors only update the
     * labels and item here and render on release in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == EditorResourceIds.editor_tuneSeekBar) {
            if (fromUser && controller != null) {
                if (controller.getEditorType() == IController.TypeOfEditor.Single) {
                    applyTuneValue(progress * 4, false, true);
                } else {
                    applyTuneValue(progress * 4, false, false);
                }
            }
        } else if (seekBar.getId() == EditorResourceIds.tune_grain_film_progress) {
            if (fromUser && controller != null) {
                if (currentTune != null) {
                    // Bar progress is taken as a percentage, so 40 stores 0.4.
                    currentTune.setStrength(progress / 100f);
                    if (controller.getEditorType() == IController.TypeOfEditor.Single) {
                        applyGrainChange(true);
                    } else {
                        applyGrainChange(false);
                    }
                }
            }
        } else if (seekBar.getId() == EditorResourceIds.tune_grain_roughness_progress) {
            if (fromUser && controller != null) {
                if (currentTune != null) {
                    currentTune.setRadius(progress / 100f);
                    if (controller.getEditorType() == IController.TypeOfEditor.Single) {
                        applyGrainChange(true);
                    } else {
                        applyGrainChange(false);
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Any release marks the session changed. The main bar always renders and pushes on release;
     * the grain bars push here only for non-Single editors, since a Single editor already rendered
     * during the drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        changed = true;
        if (seekBar.getId() == EditorResourceIds.editor_tuneSeekBar) {
            applyTuneValue(seekBar.getProgress() * 4, true, true);
        } else if (seekBar.getId() == EditorResourceIds.tune_grain_film_progress) {
            if (controller != null && controller.getEditorType() != IController.TypeOfEditor.Single) {
                if (currentTune != null) {
                    currentTune.setStrength(seekBar.getProgress() / 100f);
                    applyGrainChange(true);
                }
            }
        } else if (seekBar.getId() == EditorResourceIds.tune_grain_roughness_progress) {
            if (controller != null && controller.getEditorType() != IController.TypeOfEditor.Single) {
                if (currentTune != null) {
                    currentTune.setRadius(seekBar.getProgress() / 100f);
                    applyGrainChange(true);
                }
            }
        }

    }

    /**
     * Shows the grain values and writes them into the selected filters entry; with pushEvent set
     * it also merges a grain FilterParams into tuneValues and renders only that FilterParams
     * through the mask manager. Reset is enabled while either value is nonzero.
     */
    public final void applyGrainChange(boolean pushEvent) {
        // Any exception, such as selectedIndex outside filters or a null mask manager, is
        // caught and logged, which can leave labels and items updated without a render.
        try {
            if (currentTune != null) {
                float radius = currentTune.getRadius();
                float strength = currentTune.getStrength();

                grainResetButton.setEnabled(radius != 0f || strength != 0f);
                grainFilmValue.setText((int) (strength * 100) + "");
                grainRoughnessValue.setText((int) (radius * 100) + "");

                if (filters != null) {
                    // Assumes selectedIndex is inside filters; currentTune may or may not be this
                    // same object, so both are kept in step.
                    FilterAdjustment filterAdjustment = filters.get(selectedIndex);
                    filterAdjustment.setStrength(strength);
                    filterAdjustment.setRadius(radius);
                }
                if (controller != null && pushEvent) {
                    ElementListProvider provider = controller.getMaskManager();
                    tuneValue = new FilterParams();
                    tuneValue.setGrainSize(radius);
                    tuneValue.setAmountSize(strength);
                    tuneValue.setFilterId(currentTune.getFilterId());
                    updateTuneValues(currentTune.getFilterId(), tuneValue);
                    if (tuneValues.size() > 0) {
                        List<FilterItem> list = provider.getFilteredElements(Collections.singletonList(tuneValue), new FlipState(false, false, false));
                        controller.setSourceItems(list);
                    } else {
                        List<HistoryItem> list = provider.getElements();
                        controller.addLayers(list, changed);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(tag, "applyGrainChange failed", e);
        }
    }

    /**
     * The intensity argument is an offset from the tune's minimum on the ×100 scale, as produced
     * by progress × 4; the minimum is added back to get the signed level. The reset button is only
     * refreshed when pushEvent is set, and saveState decides whether a render happens at all.
     */
    public final void applyTuneValue(int intensity, boolean pushEvent, boolean saveState) {
        // Exceptions are caught and logged here too, so a failed render leaves the label and item
        // already changed.
        try {
            if (currentTune != null) {
                // With a minimum of -1: 120 + (-100) = 20; with a minimum of 0 the offset is used
                // as it is.
                intensity += ((int) (currentTune.getMinValue() * 100));
                boolean enable = intensity != 0;
                if (pushEvent && tuneResetButton.isEnabled() != enable) {
                    tuneResetButton.setEnabled(enable);
                }
                tuneSeekValue.setText(String.valueOf(intensity));
                if (adapter != null && filters != null && selectedIndex >= 0) {
                    filters.get(selectedIndex).setIntensity(intensity);
                    adapter.updateItems(filters);
                }

                if (controller != null && saveState) {
                    ElementListProvider provider = controller.getMaskManager();
                    tuneValue = new FilterParams();
                    // FilterParams holds the level as a fraction, so 20 becomes 0.2, the inverse
                    // of the ×100 used in loadTuneFilters.
                    tuneValue.setIntensity(((float) intensity) / 100);
                    tuneValue.setFilterId(currentTune.getFilterId());
                    updateTuneValues(currentTune.getFilterId(), tuneValue);
                    if (tuneValues.size() > 0) {
                        if (!skipNextUpdate) {
                            // Only the selected tune's FilterParams is passed to the renderer, and
                            // the third FlipState flag carries pushEvent, which separates a final
                            // release from a live drag.
                            List<FilterItem> list = provider.getFilteredElements(Collections.singletonList(tuneValue), new FlipState(false, false, pushEvent));
                            controller.setSourceItems(list);
                        }
                        // Cleared whether or not the render was skipped, so the flag suppresses
                        // exactly one render.
                        skipNextUpdate = false;
                    } else {
                        List<HistoryItem> list = provider.getElements();
                        controller.addLayers(list, changed);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(tag, "applyTuneValue failed", e);
        }
    }

    /**
     * Linear search by filter id; when there is no entry it returns a fresh default FilterParams
     * that is not added to tuneValues.
     */
    public final FilterParams findTuneValue(ImageProcess.FilterIds filterId) {
        for (FilterParams filterParams : tuneValues) {
            if (filterId == filterParams.getFilterId()) {
                return filterParams;
            }
        }
        return new FilterParams();
    }

    /**
     * Builds one FilterAdjustment per ordered filter id, reading the name and icon arrays at the
     * same index, so all three arrays must have the same length. It appends to filters without
     * clearing it, so a second call would add duplicates.
     */
    public final void loadTuneFilters() {
        ImageProcess.FilterIds[] filterIds = FilterTables.Companion.getOrderedFilterIds();
        int iconRes[] = FilterTables.Companion.getFilterIconRes();
        int adjustNameRes[] = FilterTables.Companion.getAdjustNameRes();
        for (int idx = 0; idx < filterIds.length; idx++) {
            ImageProcess.FilterIds filterId = filterIds[idx];
            FilterAdjustment filterAdjustment = new FilterAdjustment();
            filterAdjustment.setFilterId(filterId);
            filterAdjustment.setLevel(adjustNameRes[idx]);
            filterAdjustment.setOffset(iconRes[idx]);
            FilterParams filterParams = findTuneValue(filterId);
            // Saved levels are fractions, so a stored 0.2 shows as 20 on the item.
            filterAdjustment.setIntensity(filterParams.getIntensity() * 100);
            // Sharpen and blur start at 0, so their bar runs one way only; every other tune starts
            // at -1 and has its zero point mid-range.
            if (filterId == ImageProcess.FilterIds.SHARPEN || filterId == ImageProcess.FilterIds.BLUR) {
                filterAdjustment.setMinValue(0f);
            } else {
                filterAdjustment.setMinValue(-1f);
            }
            filterAdjustment.setRadius(filterParams.getGrainSize());
            filterAdjustment.setStrength(filterParams.getAmountSize());
            filters.add(filterAdjustment);
        }
    }

    /**
     * Returns the current tune to zero. Grain zeroes both values on the list entry and on
     * currentTune before pushing; other tunes move the bar to the offset that maps back to a level
     * of 0.
     */
    public final void resetCurrentTune() {
        if (currentTune != null) {
            if (currentTune.getFilterId() == ImageProcess.FilterIds.GRAIN) {
                if (filters != null) {
                    FilterAdjustment filterAdjustment = filters.get(selectedIndex);
                    filterAdjustment.setRadius(0);
                    filterAdjustment.setStrength(0);
                }
                currentTune.setStrength(0);
                currentTune.setRadius(0);
                // Programmatic setProgress reports fromUser as false, so onProgressChanged ignores
                // it and applyGrainChange below does the render.
                grainFilmSeekBar.setProgress(0);
                grainRoughnessSeekBar.setProgress(0);
                applyGrainChange(true);
            } else {
                // Offset of zero from the minimum: a minimum of -1 gives 100, so the bar goes to
                // 25 and applyTuneValue turns 100 back into a level of 0; a minimum of 0 gives 0.
                int defaultProgress = 0 - (int) (currentTune.getMinValue() * 100);
                tuneSeekBar.setProgress(defaultProgress / 4);
                applyTuneValue(defaultProgress, true, true);

                if (adapter != null && filters != null) {
                    filters.get(selectedIndex).setIntensity(0);
                    adapter.updateItems(filters);
                }
            }
        }
    }

    /**
     * Loading runs in doInBackground, which fills filters and may overwrite selectedIndex and
     * tuneValue; onPostExecute then updates the adapter and selects the item on the main thread.
     */
    public class TuneLoadData extends AsyncTask<String, String, List<FilterAdjustment>> {

        @Override
        public List<FilterAdjustment> doInBackground(String... strings) {
            loadTuneFilters();
            if (controller != null) {
                HistorySteps steps = controller.getHistorySteps();
                if (steps != null) {
                    // The TUNE step's record is used directly, so findStep is expected to return
                    // one whenever history steps exist.
                    HistoryRecord record = steps.findStep(HistorySteps.HistoryIds.TUNE);
                    selectedIndex = record.getAdjustValue();
                    tuneValue = record.getGpuParameter();
                }
            }
            // Returns the filters list itself, so onPostExecute's list and filters are the same
            // object.
            return filters;
        }

        @Override
        public void onPostExecute(List<FilterAdjustment> list) {
            super.onPostExecute(list);
            if (filters != null) {
                adapter.replaceItems(filters);
                adapter.setSelectedPosition(selectedIndex);
                // selectedIndex from history must fall inside the list, since list.get below uses
                // it unchecked.
                if (list.size() > 0) {
                    if (readOnly) {
                        // Makes the first render of the restored item a no-op in a read-only
                        // session; the labels and bar are still set up.
                        skipNextUpdate = true;
                    }
                    onItemSelected(selectedIndex, list.get(selectedIndex));
                }
            }

            // Run after selection so that currentTune is known when deciding whether the main bar
            // may be tinted.
            applyStyleColors();
        }
    }

    /**
     * Called from OK with a controller present; a history step is recorded only if a seek bar was
     * released, and the layers are pushed to the controller only outside read-only mode.
     */
    public void saveTunes() {
        if (changed) {
            pushHistoryStep();
        }
        if (!readOnly) {
            ElementListProvider provider = controller.getMaskManager();
            if (provider != null) {
                List<HistoryItem> list = provider.getElements();
                controller.updateItems(list);
            }
        }
    }

    /**
     * When the view goes away without OK or cancel, the layers are still handed back with the
     * changed flag, much like commitTune but without setFragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!applied && !readOnly) {
            if (controller != null) {
                ElementListProvider provider = controller.getMaskManager();
                if (provider != null) {
                    List<HistoryItem> list = provider.getElements();
                    controller.addLayers(list, changed);
                }
            }
        }
    }

    /**
     * Merges by filter id: an existing entry gets the new values copied into it, so the caller's
     * object is not stored, while a new id stores the caller's object itself. Non-Single editors
     * also mirror the whole list into historySteps after each merge.
     */
    public final void updateTuneValues(ImageProcess.FilterIds filterId, FilterParams filterParams) {
        if (BitmapUtils.containsFilter(filterId, tuneValues)) {
            for (FilterParams item : tuneValues) {
                if (item.getFilterId() == filterId) {
                    item.setFilterId(filterId);
                    item.setIntensity(filterParams.getIntensity());
                    item.setGrainSize(filterParams.getGrainSize());
                    item.setAmountSize(filterParams.getAmountSize());
                    break;
                }
            }
        } else {
            tuneValues.add(filterParams);
        }
        if (historySteps != null && controller != null &&
                controller.getEditorType() != IController.TypeOfEditor.Single) {
            historySteps.setLayers(tuneValues);
        }
    }

    /**
     * Runs before the view exists, so the style, readOnly and tuneValues are ready when
     * onViewCreated and TuneLoadData use them. Only an activity that implements IController
     * supplies a controller.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        if (controller != null) {
            typeStyle = controller.getTypeStyle();
            historySteps = controller.getHistorySteps();
            readOnly = controller.hasChanges();
            if (historySteps != null) {
                HistoryRecord record = historySteps.getCurrentStep();
                if (record != null) {
                    tuneValues.addAll(record.getProcessList());
                }
            }
        }

        // Only WHITE loads its own colors; other non-default styles keep the black and white field
        // defaults.
        if (typeStyle == IController.TypeStyle.WHITE) {
            primaryColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
            thumbColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_thumb_color);
            progressColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_bg_color);
        }
    }

    /**
     * SRC_ATOP keeps each drawable's shape and covers its visible pixels with one color, so thumb
     * and progress become flat single-color shapes.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable bg = seekBar.getProgressDrawable();
        if (bg != null) {
            bg.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The default style leaves the colors from the layout; any other style recolors the panel,
     * buttons, text and seek bars.
     */
    public final void applyStyleColors() {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            tuneContainer.setBackgroundColor(backgroundColor);
            tuneResetButton.setColorFilter(primaryColor);
            grainResetButton.setColorFilter(primaryColor);
            tuneSeekValue.setTextColor(primaryColor);
            cancelButton.setColorFilter(primaryColor);
            okButton.setColorFilter(primaryColor);
            titleText.setTextColor(primaryColor);

            // Gradient seek bars of hue and temperature keep their own colors
            if (currentTune != null && (currentTune.getFilterId() != ImageProcess.FilterIds.HUE && ImageProcess.FilterIds.TEMPERATURE != currentTune.getFilterId())) {
                tintSeekBar(tuneSeekBar);
            }

            tintSeekBar(grainFilmSeekBar);
            grainFilmTitle.setTextColor(primaryColor);
            grainFilmValue.setTextColor(primaryColor);

            tintSeekBar(grainRoughnessSeekBar);
            grainRoughnessTitle.setTextColor(primaryColor);
            grainRoughnessValue.setTextColor(primaryColor);
        }
    }
}
