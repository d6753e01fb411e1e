/*
 * Runs the photo editor's filter panel. A row of filter categories opens a detail row of items,
 * and picking an item or moving the strength slider updates a list of filter parameters. The mask
 * manager turns that list into preview elements, which go to the controller. The controller comes
 * from the hosting activity in onCreate. Categories are built from the art tables and the last
 * FILTERS history step when the view is created, and the two adapters and the editor's overlay
 * panel then call back into this class. Ok stores a history record only when currentState differs
 * from savedState; Cancel, or leaving the view without Ok or Cancel, passes the mask manager's
 * elements back through addLayers.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import editor.adapter.CategoryFxAdapter;
import editor.adapter.FxDetailAdapter;
import app.editor.config.BitmapUtils;
import app.editor.ElementListProvider;
import app.editor.FlagListener;
import app.editor.OpacityListener;
import app.editor.effects.FilterTables;
import app.filter.FilterParams;
import history.FilterHistoryItem;
import history.HistoryItem;
import history.HistoryRecord;
import app.editor.model.FilterCategory;
import app.editor.model.FilterItem;
import app.editor.model.FlipState;
import res.ArtTables;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorDrawable;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends Fragment implements View.OnClickListener, CategoryFxAdapter.OnFxSelectedListener,
        FxDetailAdapter.FxDetailListener, OpacityListener {
    /**
     * Item keys that applyArtFilter switches on: ART_1 applies a sketch with colorSketch true,
     * ART_2 a sketch with colorSketch false, and ART_3 the fogged effect.
     */
    public final String art1Key = "ART_1";
    public final String art2Key = "ART_2";
    public final String art3Key = "ART_3";
    public final String art4Key = "ART_4";

    public final String art5Key = "ART_5";

    /**
     * Set by Ok and Cancel so that onDestroyView does not call exitEditor a second time after the
     * click handler has already finished the panel.
     */
    public boolean closed = false;

    /**
     * Set by applySketchFilter and passed as the last argument of the overlay panel's selection
     * and state callbacks.
     */
    public boolean artApplied;

    /**
     * Category whose detail row is open; -1 until onFxSelected(int) opens a non-zero category.
     * onFxSelected(int, FilterItem) copies it into savedCategory.
     */
    public int currentCategory = -1;
    /**
     * Category that owns the selected item. It is restored from history, written to history as the
     * record's index, and reselected by the detail back button.
     */
    public int savedCategory = 0;
    /**
     * Index into the open category's item list, which starts with the placeholder entry; -1 means
     * no item is chosen. It is stored in history through the strength field.
     */
    public int selectedFilterIndex = -1;
    public int categoryPosition = 0;

    public boolean animating;
    /**
     * Filter strength from 0 to 1, set as progress / 100 by the opacity callbacks. For example, a
     * slider progress of 40 gives 0.4. Opening the origin art category sets it to 0.5, and
     * choosing category 0 sets it to 1.
     */
    public float intensity = 1;
    /**
     * When true, the next onOpacityCommitted skips the panel's selection callback and then clears
     * the flag.
     */
    public boolean suppressUpdate = false;
    /** The flag the editor last told this panel of (onFlagChanged). */
    public int flag;

    public IController controller;
    public HistorySteps historySteps;
    public FlagListener editorPanel;
    public FxDetailAdapter filterAdapter;
    public CategoryFxAdapter categoryAdapter;

    public IController.TypeStyle style = IController.TypeStyle.DEFAULT;

    public int accentColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;

    public FilterItem selectedFilter;

    public ConstraintLayout rootLayout;
    public ImageButton cancelButton;
    public ImageButton okButton;
    public RelativeLayout detailLayout;
    public ImageView detailBack;
    public RecyclerView filterRecycler;
    public RecyclerView categoryRecycler;
    public TextView titleText;

    /**
     * Filled by loadCategories. Each category's item list starts with a placeholder entry, so
     * adapter index 1 is the first table item.
     */
    public List<FilterCategory> categories = new ArrayList<>();
    /**
     * Items of the category last opened through onFxSelected(int). While it is null, item
     * selections only update the indices and the panel and apply no filter.
     */
    public List<FilterItem> filterItems;

    public boolean originalArt = false;
    /**
     * Filter parameters sent to getFilteredElements. They are seeded from the current history step
     * and updated per filter id by updateFilterState and resetFilters.
     */
    public List<FilterParams> filterStates = new ArrayList<>();
    /**
     * Parameters of the effect being edited. If updateFilterState appends this object to
     * filterStates, later edits to it change that stored entry as well.
     */
    public FilterParams currentState = new FilterParams();

    /**
     * Baseline copied from the FILTERS history record. hasFilterChanged compares currentState
     * against it.
     */
    public FilterParams savedState = new FilterParams();
    public FlipState filterParams = new FlipState();
    /**
     * Filter ids that loadOriginalFilters sends for the origin art preview, each with otherwise
     * default parameters.
     */
    public ImageProcess.FilterIds[] defaultFilters = {ImageProcess.FilterIds.SKETCH, ImageProcess.FilterIds.FOGGED};
    public IController.TypeOfEditor editorType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_fx, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are looked up before loadCategories and applyStyleColors run, because
        // applyStyleColors recolours them and the adapters need the recyclers.
        rootLayout = view.findViewById(EditorResourceIds.editor_fx_main);
        cancelButton = view.findViewById(EditorResourceIds.editor_fxCancel);
        okButton = view.findViewById(EditorResourceIds.editor_fxOk);
        filterRecycler = view.findViewById(EditorResourceIds.editor_fxRecyclerView);
        titleText = view.findViewById(EditorResourceIds.editor_fxTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(layoutManager);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        categoryRecycler = view.findViewById(EditorResourceIds.editor_fxRecyclerView_cover);
        detailLayout = view.findViewById(EditorResourceIds.editor_rl_detail);
        detailBack = view.findViewById(EditorResourceIds.editor_detail_back);
        detailBack.setOnClickListener(this);
        // Must run before the adapters are built. It fills categories, and categories.get(0)
        // supplies the initial items of the detail adapter. It also restores categoryPosition and
        // selectedFilterIndex from history.
        loadCategories();
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryAdapter = new CategoryFxAdapter(getContext(), categories);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setListener(FilterFragment.this);

        filterAdapter = new FxDetailAdapter(getActivity(), categories.get(0).getItems());
        filterAdapter.setTypeStyle(style, accentColor, backgroundColor);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setListener(FilterFragment.this);
        if (controller != null) {
            // The overlay manager receives this panel's selection, progress and visibility
            // callbacks.
            editorPanel = controller.getOverlayManager();
        }
        if (editorPanel != null) {
            // The first argument reports whether history restored an item selection.
            editorPanel.onSelectionChanged(selectedFilterIndex != -1, false, artApplied);
            // The next onOpacityCommitted will skip its setSelected call and only clear this
            // flag.
            suppressUpdate = true;
            editorPanel.onProgress(true, 100);
        }
        // Highlights the category restored from history, or category 0 when there is none.
        categoryAdapter.selectPosition(categoryPosition);
        applyStyleColors();
    }

    public void updateFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity attach = getActivity();
        // The controller is taken only from an activity that implements IController. Otherwise it
        // stays null, and every controller-dependent path in this class is skipped or guarded.
        if (attach instanceof IController) {
            controller = (IController) attach;
        }
        if (controller != null) {
            // These values are read here, before onViewCreated, so that loadCategories can filter
            // by editorType and applyStyleColors can use the style colours.
            style = controller.getTypeStyle();
            editorType = controller.getEditorType();
            historySteps = controller.getHistorySteps();
        }
        // Only the WHITE style replaces the default black accent and white background.
        if (style == IController.TypeStyle.WHITE) {
            accentColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (editorPanel != null) {
            editorPanel = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the overlay panel's controls whenever the view goes away.
        if (editorPanel != null) {
            editorPanel.onVisibility(false);
        }
        // closed is false only when the view is torn down without Ok or Cancel, so exitEditor runs
        // exactly once in either case.
        if (!closed) {
            exitEditor();
        }
    }

    /**
     * Passes the mask manager's current elements to controller.addLayers, then reports this
     * fragment through setFragment. Cancel, category 0 and view teardown take this path.
     */
    public final void exitEditor() {
        if (controller != null) {
            ElementListProvider elManager = controller.getMaskManager();
            if (elManager != null) {
                List<HistoryItem> elements = elManager.getElements();
                controller.addLayers(elements, true);
            }
            controller.setFragment(FilterFragment.this);
        }
    }

    /**
     * Builds one parameter set per id in defaultFilters, with only the filter id set. It converts
     * them through the mask manager using the shared filterParams and passes both the elements and
     * the parameters to setCollageData.
     */
    public final void loadOriginalFilters() {
        List<FilterParams> result = new ArrayList<>();
        for (ImageProcess.FilterIds id : defaultFilters) {
            FilterParams filter = new FilterParams();
            filter.setFilterId(id);
            result.add(filter);
        }
        List<imageedit.FilterItem> filters = controller.getMaskManager().getFilteredElements(result, filterParams);
        controller.setCollageData(filters, result);
    }

    /**
     * Sketch path. It marks art as applied, fills currentState with a SKETCH entry at the current
     * intensity, and zeroes the LUT and FOGGED entries so that only the sketch carries weight. The
     * ordered steps are then: write the entry, set flags, build elements. One resulting element
     * goes to setListener; several go to setSourceItems; none changes nothing.
     */
    public final void applySketchFilter(boolean color, boolean createItem) {
        artApplied = true;
        if (editorPanel != null) {
            editorPanel.onSelectionChanged(createItem, false, true);
        }
        if (controller != null) {
            ElementListProvider elManager = controller.getMaskManager();
            if (elManager != null) {
                currentState.setIntensity(intensity);
                currentState.setUseSketch(true);
                currentState.setFilterId(ImageProcess.FilterIds.SKETCH);
                currentState.setColorSketch(color);
                // Passing true marks the zeroed LUT and FOGGED entries with useSketch true as
                // well.
                resetFilters(ImageProcess.FilterIds.LUT, ImageProcess.FilterIds.FOGGED, true);
                updateFilterState(ImageProcess.FilterIds.SKETCH, currentState);
                filterParams.setFlags(false, true, false);
                List<imageedit.FilterItem> filters = elManager.getFilteredElements(filterStates, filterParams);
                if (filters.size() == 1) {
                    controller.setListener(filters.get(0));
                } else if (filters.size() > 1) {
                    controller.setSourceItems(filters);
                }
            }
        }
    }

    /**
     * Re-renders the chosen LUT item at the current intensity. It is used by the opacity callbacks
     * and returns early when no item or controller is present. In the Single editor, the FOGGED
     * and SKETCH entries are zeroed first and the flags differ from the other editor types.
     */
    public final void applyFilter() {
        if (controller == null || selectedFilterIndex == -1 || selectedFilter == null) {
            return;
        }
        ElementListProvider elManager = controller.getMaskManager();
        if (elManager != null) {
            currentState.setLutIndex(selectedFilter.getLutRes());
            currentState.setIntensity(intensity);
            currentState.setUseSketch(false);
            currentState.setFilterId(ImageProcess.FilterIds.LUT);
            // Only the Single editor clears the art entries, so in other editors a LUT can stack
            // with an earlier fogged or sketch entry.
            if (editorType == IController.TypeOfEditor.Single) {
                resetFilters(ImageProcess.FilterIds.FOGGED, ImageProcess.FilterIds.SKETCH, false);
                filterParams.setFlags(false, true, false);
            } else {
                filterParams.setFlags(false, false, false);
            }
            updateFilterState(ImageProcess.FilterIds.LUT, currentState);
            List<imageedit.FilterItem> filters = elManager.getFilteredElements(filterStates, filterParams);
            if (filters.size() == 1) {
                controller.setListener(filters.get(0));
            } else if (filters.size() > 1) {
                controller.setSourceItems(filters);
            }
        }

    }

    /**
     * Reports true when any of intensity, filter id, LUT index, colorSketch or useSketch differs.
     * For example, a saved intensity of 1.0 and a current intensity of 0.5 returns true, and Ok
     * then saves history. It returns false if either state is null.
     */
    public final boolean hasFilterChanged() {
        if (savedState != null && currentState != null) {
            if (savedState.getIntensity() != currentState.getIntensity()
                    || savedState.getFilterId() != currentState.getFilterId()
                    || savedState.getLutIndex() != currentState.getLutIndex()
                    || savedState.getColorSketch() != currentState.getColorSketch()
                    || savedState.getUseSketch() != currentState.getUseSketch()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one FilterCategory per table category from parallel arrays, all indexed by the same
     * category position i and item position k. It then restores the previous selection from the
     * FILTERS history step. If there is no such record, it previews a plain LUT filter instead.
     */
    public final void loadCategories() {
        ArtTables.Table artTable = ArtTables.table;
        int[] categoryIds = artTable.getCategoryIds();
        int[][] itemIds = artTable.getItemLutIds();
        int[] nameRes = FilterTables.Companion.getFilterNameRes();
        int[] iconRes = artTable.getCategoryIconRes();
        String[] config = artTable.getItemPrefixes();
        String[][] itemKeys = artTable.getItemKeys();
        int[][] itemPositions = artTable.getItemPositions();
        for (int i = 0; i < categoryIds.length; i++) {
            FilterCategory category = new FilterCategory();
            category.setIdRes(categoryIds[i]);
            category.setNameRes(nameRes[i]);
            category.setIconRes(iconRes[i]);
            List<FilterItem> items = new ArrayList<>();
            for (int k = 0; k < itemIds[i].length; k++) {
                FilterItem item = new FilterItem();
                int itemId = itemIds[i][k];
                item.setLutRes(itemId);
                // Item names are the category prefix followed by a three-digit number starting at 101
                if (k < 9) {
                    String name = config[i] + "10" + (k + 1);
                    item.setTitle(name);
                } else {
                    String name = config[i] + "1" + (k + 1);
                    item.setTitle(name);
                }
                item.setKey(itemKeys[i][k]);
                item.setPosition(itemPositions[i][k]);
                item.setIconRes(iconRes[i]);
                item.setEnabled(true);
                items.add(item);
            }
            // Inserted after the loop so that the placeholder sits at index 0 and every table item
            // moves up by one. Selected indices from the detail adapter count this entry.
            items.add(0, new FilterItem(EditorDrawable.fx_default, " ", iconRes[i], true, 0));
            category.setItems(items);
            category.setItemIds(itemIds[i]);
            // The origin art category is kept only for the Single editor. In other editors, the
            // positions of the later categories shift down by one.
            if (nameRes[i] == EditorStringIds.filter_origin_art) {
                if (editorType == IController.TypeOfEditor.Single) {
                    categories.add(category);
                }
            } else {
                categories.add(category);
            }
        }
        if (controller != null) {
            HistorySteps steps = controller.getHistorySteps();
            if (steps != null) {
                HistoryRecord current = steps.getCurrentStep();
                // Seeds filterStates with the process list of the current history step, so edits
                // start from what was last applied.
                filterStates.addAll(current.getProcessList());
                HistoryRecord record = steps.findStep(HistorySteps.HistoryIds.FILTERS);
                if (record != null && record.getFilterItem() != null) {
                    FilterHistoryItem filterItem = record.getFilterItem();
                    // categoryPosition and selectedFilterIndex come from the record's index and
                    // strength fields, which saveHistory writes from savedCategory and
                    // selectedFilterIndex.
                    categoryPosition = filterItem.getIndex();
                    savedCategory = categoryPosition;
                    selectedFilterIndex = filterItem.getStrength();
                    FilterParams params = record.getGpuParameter();
                    if (params != null) {
                        savedState.setIntensity(params.getIntensity());
                        savedState.setFilterId(params.getFilterId());
                        savedState.setUseSketch(params.getUseSketch());
                        savedState.setColorSketch(params.getColorSketch());
                        savedState.setLutIndex(params.getLutIndex());
                    }
                    // Both indices are range-checked, so a record that no longer matches the
                    // category list leaves selectedFilter null instead of failing.
                    if (categoryPosition >= 0 && categoryPosition < categories.size()) {
                        FilterCategory categoryItem = categories.get(categoryPosition);
                        if (categoryItem != null) {
                            List<FilterItem> filterItems = categoryItem.getItems();
                            if (filterItems != null && selectedFilterIndex >= 0 && selectedFilterIndex < filterItems.size()) {
                                selectedFilter = filterItems.get(selectedFilterIndex);
                            }
                        }
                    }
                } else {
                    // With no earlier filter step, a single plain LUT parameter set is converted
                    // and handed to setCollageData.
                    List<FilterParams> filters = new ArrayList<>();
                    FilterParams plainFilter = new FilterParams();
                    plainFilter.setFilterId(ImageProcess.FilterIds.LUT);
                    filters.add(plainFilter);
                    List<imageedit.FilterItem> items = controller.getMaskManager().getFilteredElements(filters, filterParams);
                    controller.setCollageData(items, filters);
                }
            }
        }

    }

    /**
     * Matching entries stay in the list with intensity 0 rather than being removed, so a later
     * updateFilterState for that id finds and reuses them.
     */
    public final void resetFilters(ImageProcess.FilterIds factorId1, ImageProcess.FilterIds factorId2, boolean useSketch) {
        for (FilterParams filterParam : filterStates) {
            if (filterParam.getFilterId() == factorId1 || filterParam.getFilterId() == factorId2) {
                filterParam.setIntensity(0);
                filterParam.setUseSketch(useSketch);
            }
        }
    }

    /**
     * Fogged path. Like applySketchFilter, but it zeroes the LUT and SKETCH entries with useSketch
     * false, and it notifies the panel through onStateChange without setting artApplied.
     */
    public final void applyFoggedFilter(boolean createItem) {
        if (editorPanel != null) {
            editorPanel.onStateChange(createItem, artApplied);
        }
        if (controller != null) {
            ElementListProvider elManager = controller.getMaskManager();
            if (elManager != null) {
                currentState.setIntensity(intensity);
                currentState.setUseSketch(false);
                currentState.setFilterId(ImageProcess.FilterIds.FOGGED);
                resetFilters(ImageProcess.FilterIds.LUT, ImageProcess.FilterIds.SKETCH, false);
                updateFilterState(ImageProcess.FilterIds.FOGGED, currentState);
                filterParams.setFlags(false, true, false);
                List<imageedit.FilterItem> items = elManager.getFilteredElements(filterStates, filterParams);
                if (items.size() == 1) {
                    controller.setListener(items.get(0));
                } else if (items.size() > 1) {
                    controller.setSourceItems(items);
                }
            }
        }
    }

    /**
     * Records a FILTERS step. The filter id, savedCategory, selectedFilterIndex and currentState
     * go into the filter item, and currentState and filterStates go into the record.
     * applyOperation on the controller then receives the step.
     */
    public final void saveHistory() {
        if (controller != null) {
            HistoryRecord record = new HistoryRecord();
            record.setHistoryId(HistorySteps.HistoryIds.FILTERS);
            FilterHistoryItem filterItem = new FilterHistoryItem();
            filterItem.setFilterId(currentState.getFilterId());
            filterItem.setIndex(savedCategory);
            filterItem.setStrength(selectedFilterIndex);
            filterItem.setGpuParameter(currentState);
            record.setFilterItem(filterItem);
            record.setGpuParameter(currentState);
            record.setProcessList(filterStates);
            controller.applyOperation(record);
        }
    }

    /**
     * Called for non-art item picks. An item keyed "ORIGIN" only passes the mask manager's
     * elements back through addLayers and applies no LUT. Any other item becomes a LUT entry at
     * the current intensity, built the same way as in applyFilter.
     */
    public final void applyNormalFilter(FilterItem data) {
        if (controller != null && data != null) {
            selectedFilter = data;
            String key = data.getKey();
            if (key != null && key.equals("ORIGIN")) {
                ElementListProvider elManager = controller.getMaskManager();
                if (elManager != null) {
                    List<HistoryItem> elements = elManager.getElements();
                    controller.addLayers(elements, true);
                }
                return;
            }
            ElementListProvider elManager = controller.getMaskManager();
            if (elManager != null) {
                currentState.setLutIndex(data.getLutRes());
                currentState.setIntensity(intensity);
                currentState.setUseSketch(false);
                currentState.setFilterId(ImageProcess.FilterIds.LUT);
                if (editorType == IController.TypeOfEditor.Single) {
                    resetFilters(ImageProcess.FilterIds.FOGGED, ImageProcess.FilterIds.SKETCH, false);
                    filterParams.setFlags(false, true, false);
                } else {
                    filterParams.setFlags(false, false, false);
                }
                updateFilterState(ImageProcess.FilterIds.LUT, currentState);
                List<imageedit.FilterItem> items = elManager.getFilteredElements(filterStates, filterParams);
                if (items.size() == 1) {
                    controller.setListener(items.get(0));
                } else if (items.size() > 1) {
                    controller.setSourceItems(items);
                }
            }
        }
    }

    // Copies the params into the stored entry for this filter id, or appends them if none exists
    public final void updateFilterState(ImageProcess.FilterIds id, FilterParams params) {
        // The loop copies each field and stops at the first entry with this id. Only the append
        // branch stores the params object itself.
        if (BitmapUtils.containsFilter(id, filterStates)) {
            for (FilterParams state : filterStates) {
                if (state.getFilterId() == id) {
                    state.setFilterId(id);
                    state.setLutIndex(params.getLutIndex());
                    state.setUseSketch(params.getUseSketch());
                    state.setColorSketch(params.getColorSketch());
                    state.setIntensity(params.getIntensity());
                    break;
                }
            }
        } else {
            filterStates.add(params);
        }
        if (controller != null) {
            // Only editors other than Single push the updated list into the history steps as
            // layers.
            if (historySteps != null && controller.getEditorType() != IController.TypeOfEditor.Single) {
                historySteps.setLayers(filterStates);
            }
        }
    }

    public final void applyStyleColors() {
        // The DEFAULT style keeps the layout's own colours and back icon.
        if (style != IController.TypeStyle.DEFAULT) {
            rootLayout.setBackgroundColor(backgroundColor);
            cancelButton.setColorFilter(accentColor);
            okButton.setColorFilter(accentColor);
            titleText.setTextColor(accentColor);
            detailBack.setImageResource(EditorDrawable.ic_style_default_filter_back_white);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel discards the pending filter by going through exitEditor.
        if (id == EditorResourceIds.editor_fxCancel) {
            closed = true;
            if (controller != null) {
                exitEditor();
            }
        } else if (id == EditorResourceIds.editor_fxOk) {
            closed = true;
            if (controller != null) {
                ElementListProvider elManager = controller.getMaskManager();
                if (elManager != null) {
                    // Only a changed state creates a history step and goes through updateItems. An
                    // unchanged state takes the same addLayers path as Cancel.
                    if (hasFilterChanged()) {
                        saveHistory();
                        List<HistoryItem> elements = elManager.getElements();
                        controller.updateItems(elements);
                    } else {
                        List<HistoryItem> elements = elManager.getElements();
                        controller.addLayers(elements, true);
                    }
                }
                controller.setFragment(FilterFragment.this);
            }
        } else if (id == EditorResourceIds.editor_detail_back) {
            if (categoryAdapter != null) {
                // Reselects the category that owns the committed item, in case another category
                // was opened.
                if (categoryAdapter.getSelection() != savedCategory) {
                    categoryAdapter.selectPosition(savedCategory);
                }
            }
            titleText.setText(getResources().getString(EditorStringIds.fenvaro_filters));
            // If category 0 holds no chosen item, the preview from the category just browsed is
            // dropped by passing the elements back through addLayers.
            if (savedCategory == 0 && selectedFilterIndex == -1) {
                if (controller != null) {
                    ElementListProvider elManager = controller.getMaskManager();
                    if (elManager != null) {
                        List<HistoryItem> elements = elManager.getElements();
                        controller.addLayers(elements, true);
                    }
                }
            }
            animateDetail(250, false, true);
        }
    }

    @Override
    public void onFxSelected(final int index, FilterItem data) {
        selectedFilterIndex = index;
        selectedFilter = data;
        if (editorPanel != null) {
            if (originalArt) {
                editorPanel.onProgress(true, 50);
            } else {
                editorPanel.onProgress(true, 100);
            }
            editorPanel.onSelectionChanged(selectedFilterIndex != -1, false, artApplied);
        }
        if (filterItems != null) {
            savedCategory = currentCategory;
            if (originalArt) {
                applyArtFilter(data);
            } else {
                applyNormalFilter(data);
            }
        }
    }


    @Override
    public void onFxSelected(int position) {
        categoryPosition = position;
        if (position == 0) {
            // This branch calls controller without a null check, so it relies on onCreate having
            // found an IController activity.
            ElementListProvider elManager = controller.getMaskManager();
            if (elManager != null) {
                List<HistoryItem> elements = elManager.getElements();
                controller.addLayers(elements, true);
            }
            if (editorPanel != null) {
                selectedFilterIndex = -1;
                // Set before onProgress so that the opacity commit it may trigger does not repeat
                // the onSelectionChanged call on the next line.
                suppressUpdate = true;
                intensity = 1;
                editorPanel.onSelectionChanged(false, false, artApplied);
                editorPanel.onProgress(true, 100);
                filterAdapter.setSelectedIndex(-1);
            }
        } else {
            categoryRecycler.setVisibility(View.INVISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
            filterRecycler.scrollToPosition(0);
            animateDetail(250, true, true);
            if (categories != null) {
                filterItems = categories.get(position).getItems();
                filterAdapter.setItems(filterItems);
            }
            if (filterAdapter != null) {
                if (position == savedCategory) {
                    filterAdapter.setSelectedIndex(selectedFilterIndex);
                } else {
                    filterAdapter.setSelectedIndex(-1);
                }
            }
            currentCategory = position;
            String title = getResources().getString(categories.get(position).getNameRes());
            // A category whose title is "BW" gets the black-and-white string as its title.
            if ("BW".equals(title)) {
                titleText.setText(getResources().getString(EditorStringIds.editor_fx_black_white));
            } else {
                titleText.setText(title);
            }
            String titleOf = getResources().getString(EditorStringIds.filter_origin_art);
            // Titles are compared as resolved strings. Opening the origin art category switches
            // item picks to applyArtFilter and previews the default art filters at half strength.
            if (!TextUtils.isEmpty(titleOf) && titleOf.equals(title)) {
                originalArt = true;
                intensity = 0.5f;
                loadOriginalFilters();
            } else {
                originalArt = false;
            }
        }
    }

    /**
     * Any key other than ART_1, ART_2 or ART_3 applies nothing, but the item is still stored as
     * selectedFilter.
     */
    public final void applyArtFilter(FilterItem data) {
        selectedFilter = data;
        if (data != null) {
            String keyString = data.getKey();
            switch (keyString) {
                case art1Key:
                    applySketchFilter(true, true);
                    break;
                case art2Key:
                    applySketchFilter(false, true);
                    break;
                case art3Key:
                    applyFoggedFilter(true);
                    break;
            }
        }
    }

    @Override
    public void onOpacityChanged(int progress) {
        intensity = progress / 100f;
        if (originalArt) {
            applyArtFilter(selectedFilter);
        } else {
            // Non-Single editors re-render on every progress step, while the Single editor waits
            // for onOpacityCommitted; art filters always render live.
            if (controller.getEditorType() != IController.TypeOfEditor.Single) {
                applyFilter();
            }
        }
    }

    @Override
    public void onOpacityCommitted(int progress) {
        // Final slider value. The Single editor applies the LUT only at this point. Unless
        // suppressed, the panel then gets a selection update with its second argument true.
        intensity = progress / 100f;
        if (!originalArt) {
            if (controller.getEditorType() == IController.TypeOfEditor.Single) {
                applyFilter();
            }
        }
        if (editorPanel != null && !suppressUpdate) {
            editorPanel.onSelectionChanged(selectedFilterIndex != -1, true, artApplied);
        }
        // Cleared unconditionally, so a suppression covers exactly one commit.
        suppressUpdate = false;
    }

    /**
     * Plays the detail row's show or hide animation: a fade combined with a horizontal scale about
     * the centre. Show scales the width from 30% to full; hide scales it to zero. The panel's
     * visibility is updated even when the animation is skipped.
     */
    public final void animateDetail(int duration, final boolean show, boolean isEnable) {
        if (editorPanel != null) {
            editorPanel.onVisibility(isEnable);
        }
        // animating is set only by the hide animation's listener, so while a hide is running,
        // further calls skip the animation and leave the views as they are.
        if (!animating) {
            AnimationSet set = new AnimationSet(true);
            if (show) {
                AlphaAnimation alpha = new AlphaAnimation(0, 1);
                alpha.setDuration(duration);
                set.addAnimation(alpha);
                ScaleAnimation animation = new ScaleAnimation(0.3f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(duration);
                set.addAnimation(animation);
                detailLayout.startAnimation(set);
            } else {
                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                alpha.setDuration(duration);
                set.addAnimation(alpha);
                ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(duration);
                set.addAnimation(animation);
                // The listener on the scale step marks the hide as running. At its end, it shows
                // the category row again and removes the detail layout from the layout.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    public void onAnimationEnd(Animation animation) {
                        categoryRecycler.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                        animating = false;
                    }

                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                detailLayout.startAnimation(set);
            }
        }
    }

}
