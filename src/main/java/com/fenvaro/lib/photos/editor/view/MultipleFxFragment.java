/*
 * Shows the editor's filter categories and their items, lets the user pick a colour lookup (LUT),
 * sketch or fogged effect and set its strength, previews it through the hosting controller, and
 * then either records a history step or restores the original layers. onCreate must run first
 * because it takes the controller, style colours, editor type and history; onViewCreated then
 * calls loadFilterData, which builds filterGroups from resource tables and restores the last
 * filter step. A category tap opens the detail panel, and an item tap writes currentParams. That
 * value is merged into filterList by updateFilterList, turned into elements by the mask manager
 * with the current flipState, and handed to the controller. The seek bar drives strength, and OK
 * compares currentParams with savedParams to decide whether a history step is written.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.gpuimagefilter.ImageProcess;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorDrawable;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.EditorStringIds;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import editor.adapter.CategoryFxAdapter;
import editor.adapter.FxDetailAdapter;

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
import res.FxResources;
import app.editor.config.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中的所有滤镜效果
 */
public class MultipleFxFragment extends Fragment implements View.OnClickListener,
        CategoryFxAdapter.OnFxSelectedListener, FxDetailAdapter.FxDetailListener,
        OpacityListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The controller's style replaces this in onCreate. Any value other than DEFAULT makes
     * applyStyleColors recolor the screen.
     */
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    public ConstraintLayout mainLayout;
    public ImageButton cancelButton;
    public ImageButton okButton;
    public TextView titleText;
    public boolean isConfirmed = false;
    public IController editorController;
    public RecyclerView recyclerView;
    public RecyclerView coverRecyclerView;
    public CategoryFxAdapter groupAdapter;//组过滤适配器
    public ImageView detailBackView;
    public RelativeLayout detailLayout;
    public FxDetailAdapter filterAdapter;//滤镜Item适配器
    /**
     * The controller's overlay manager. The seek-bar updates below run only while this is
     * non-null, so without it the bar keeps its layout state.
     */
    public FlagListener filterData;
    /**
     * Items of the group open in the detail panel. An item tap applies a filter only once this is
     * set, which happens the first time a group other than 0 is opened.
     */
    public List<FilterItem> currentItems;
    /**
     * Filled by loadFilterData. Index 0 acts as a reset in onFxSelected(int), and onViewCreated
     * reads get(0), so the resource tables must yield at least one group.
     */
    public List<FilterCategory> filterGroups = new ArrayList<>();
    /**
     * Group currently open in the detail panel, or -1 before any group has been opened.
     */
    public int selectedGroupIndex = -1;
    /**
     * Group whose item was last applied or restored from history. Reopening that group highlights
     * selectedItemIndex again, and the back button re-selects it in the category list.
     */
    public int savedGroupIndex = 0;
    /**
     * Adapter position inside the group, where -1 means no item. It enables the seek bar and gates
     * applyFilterPreview. Position 0 is the default item that loadFilterData inserts.
     */
    public int selectedItemIndex = -1;
    /**
     * Last category tapped, or the one restored from history. saveHistoryStep stores it as the
     * step's index.
     */
    public int groupPosition = 0;
    /**
     * Strength in the range 0 to 1, derived from seek-bar progress divided by 100 and copied into
     * the params by each apply method.
     */
    public float strength = 1.0f;
    /**
     * Set only while the hide animation runs. animateDetailPanel does nothing while it is true.
     */
    public boolean isAnimating;
    /**
     * Set before a programmatic setProgress so that the onOpacityChanged call it causes skips the
     * seek-bar enable step. onOpacityChanged clears it again.
     */
    public boolean ignoreProgress = false;
    public FilterItem selectedItem;
    public IController.TypeOfEditor editorType;
    public int tintColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public AppCompatSeekBar seekBar;
    public AppCompatTextView valueText;
    public LinearLayoutCompat adjustLayout;
    /**
     * The key constants are used as case labels in applyArtStyle. Java allows that because final
     * String fields initialised with literals are constant expressions.
     */
    public final String art1Key = "ART_1";
    public final String art2Key = "ART_2";
    public final String art3Key = "ART_3";
    public final String art4Key = "ART_4";
    public final String art5Key = "ART_5";
    /**
     * True while the opened group is the origin-art group. Item taps then go to applyArtStyle, and
     * rendering waits for the seek bar to be released.
     */
    public boolean isOriginArt = false;
    public boolean sketchApplied = false;
    /**
     * The effect pipeline passed to getFilteredElements. It is seeded from the current history
     * step in loadFilterData and edited in place by updateFilterList and the two clearing methods.
     */
    public List<FilterParams> filterList = new ArrayList<>();
    /**
     * Parameters of the effect being edited. hasFilterChanged compares them with savedParams, and
     * saveHistoryStep records them.
     */
    public FilterParams currentParams = new FilterParams();
    /**
     * Snapshot of the last filter history step. It keeps default FilterParams values when no such
     * step exists.
     */
    public FilterParams savedParams = new FilterParams();
    /**
     * Flags passed to getFilteredElements. Each apply path sets them right before that call.
     */
    public FlipState flipState = new FlipState();
    /**
     * Filter ids for which applyOriginalPreview builds fresh default params.
     */
    public ImageProcess.FilterIds[] defaultFilterIds = {
            ImageProcess.FilterIds.SKETCH,
            ImageProcess.FilterIds.FOGGED,
    };
    /**
     * Taken from the controller in onCreate. updateFilterList pushes filterList into it for
     * editors other than Single.
     */
    public HistorySteps historySteps;

    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the
     * fragment.
     */
    public MultipleFxFragment() {
    }


    /**
     * Inflates without attaching to the container. The views are looked up in onViewCreated.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_multiple_fx, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mainLayout = view.findViewById(EditorResourceIds.editor_fx_main);
        cancelButton = view.findViewById(EditorResourceIds.editor_fxCancel);
        okButton = view.findViewById(EditorResourceIds.editor_fxOk);
        recyclerView = view.findViewById(EditorResourceIds.editor_fxRecyclerView);
        titleText = view.findViewById(EditorResourceIds.editor_fxTitle);
        // Horizontal list for the items of the open group. coverRecyclerView below holds the
        // categories.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        coverRecyclerView = view.findViewById(EditorResourceIds.editor_fxRecyclerView_cover);
        detailLayout = view.findViewById(EditorResourceIds.editor_rl_detail);
        detailBackView = view.findViewById(EditorResourceIds.editor_detail_back);
        detailBackView.setOnClickListener(this);
        seekBar = view.findViewById(EditorResourceIds.editor_multiple_fx_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        valueText = view.findViewById(EditorResourceIds.editor_multiple_fx_value);
        adjustLayout = view.findViewById(EditorResourceIds.ll_layout_adjust);

        // Must run before either adapter is built, because both read filterGroups. It may also
        // restore groupPosition and selectedItemIndex from history.
        loadFilterData();

        LinearLayoutManager coverLayoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        coverRecyclerView.setLayoutManager(coverLayoutManager);
        groupAdapter = new CategoryFxAdapter(this.getContext(), filterGroups);
        coverRecyclerView.setAdapter(groupAdapter);
        groupAdapter.setListener(this);

        // The detail list starts with group 0's items, and onFxSelected(int) swaps in the chosen
        // group's items.
        filterAdapter = new FxDetailAdapter(this.getActivity(), filterGroups.get(0).getItems());
        filterAdapter.setTypeStyle(typeStyle, tintColor, backgroundColor);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setListener(this);

        if (editorController != null) {
            filterData = editorController.getOverlayManager();
        }

        // The seek bar is enabled only when an item was restored from history. It shows 100
        // whatever intensity was restored, and ignoreProgress keeps the listener call from
        // re-running the enable step.
        if (filterData != null) {
            seekBar.setEnabled(selectedItemIndex != -1);
            ignoreProgress = true;
            seekBar.setProgress(100);
            valueText.setText("100");
        }

        // Highlights the group restored by loadFilterData, which is 0 when history holds no filter
        // step.
        groupAdapter.selectPosition(groupPosition);

        // Runs last because it recolours views found above.
        applyStyleColors();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == EditorResourceIds.editor_fxCancel) {
            // Cancel puts back the mask manager's original elements through cancelEdit.
            isConfirmed = true;
            if (editorController != null) {
                cancelEdit();
            }
        } else if (id == EditorResourceIds.editor_fxOk) {
            isConfirmed = true;
            if (editorController != null) {
                // Passing false means a changed filter also pushes the current elements through
                // updateItems. setFragment then hands control back to the controller.
                commitFilters(false);
                editorController.setFragment(this);
            }
        } else if (id == EditorResourceIds.editor_detail_back) {
            // Leaving the detail panel re-highlights the category whose item was last applied, not
            // the one that was just browsed.
            if (groupAdapter != null && groupAdapter.getSelection() != savedGroupIndex) {
                groupAdapter.selectPosition(savedGroupIndex);
            }

            titleText.setText(getResources().getString(EditorStringIds.fenvaro_filters));

            // When nothing has been applied and the saved group is the reset group, re-adding the
            // original elements drops any preview shown while browsing.
            if (savedGroupIndex == 0 && selectedItemIndex == -1) {
                if (editorController != null) {
                    ElementListProvider maskManager = editorController.getMaskManager();
                    if (maskManager != null) {
                        List<HistoryItem> originalElements = maskManager.getElements();
                        editorController.addLayers(originalElements, true);
                    }
                }
            }

            // The 250 ms hide animation swaps the category list back in when it ends.
            animateDetailPanel(250, false, true);
        }
    }

    /**
     * Restores the mask manager's elements with addLayers(..., true), so previews are discarded,
     * then returns control to the controller.
     */
    public final void cancelEdit() {
        if (editorController != null) {
            ElementListProvider maskManager = editorController.getMaskManager();
            if (maskManager != null) {
                List<HistoryItem> originalElements = maskManager.getElements();
                editorController.addLayers(originalElements, true);
            }
            editorController.setFragment(this);
        }
    }

    /**
     * Category tap. Group 0 acts as a reset: it zeroes LUT, fog and sketch intensities, re-renders
     * and clears the selection while staying on the category list. Any other group opens the
     * detail panel with that group's items. This path requires editorController and its mask
     * manager to be non-null.
     */
    @Override
    public void onFxSelected(int groupIndex) {
        groupPosition = groupIndex;
        if (groupIndex == 0) {
            ElementListProvider maskManager = editorController.getMaskManager();
            resetFilterStrengths();
            flipState.setFlags(false, true, false);
            // Exactly one element goes to setListener and several go to setSourceItems. An empty
            // result leaves the display as it is. The apply methods below follow the same pattern.
            List<imageedit.FilterItem> elements = maskManager.getFilteredElements(filterList, flipState);
            if (elements.size() == 1) {
                editorController.setListener(elements.get(0));
            } else if (elements.size() > 1) {
                editorController.setSourceItems(elements);
            }
            // Resets strength to 1.0 and the bar to 100, so the next filter starts at full
            // strength.
            if (filterData != null) {
                selectedItemIndex = -1;
                ignoreProgress = true;
                strength = 1.0f;
                seekBar.setProgress(100);
                valueText.setText("100");
                seekBar.setEnabled(selectedItemIndex != -1);
                filterAdapter.setSelectedIndex(-1);
            }
            return;
        }

        coverRecyclerView.setVisibility(View.INVISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        recyclerView.scrollToPosition(0);

        animateDetailPanel(250, true, true);
        if (filterGroups != null) {
            currentItems = filterGroups.get(groupIndex).getItems();
            filterAdapter.setItems(currentItems);
        }

        if (filterAdapter != null) {
            // Only the group that was last applied shows its item highlighted. Other groups open
            // with no selection.
            if (groupIndex == savedGroupIndex) {
                filterAdapter.setSelectedIndex(selectedItemIndex);
            } else {
                filterAdapter.setSelectedIndex(-1);
            }
        }
        selectedGroupIndex = groupIndex;

        // The localized category title is compared with the literal "BW". When they match, the
        // title shown is the black-and-white string instead.
        String category = getResources().getString(filterGroups.get(groupIndex).getNameRes());
        if ("BW".equals(category)) {
            titleText.setText(getResources().getString(EditorStringIds.editor_fx_black_white));
        } else {
            titleText.setText(category);
        }

        String originArtLabel = getResources().getString(EditorStringIds.filter_origin_art);
        // The origin-art group is recognised by comparing localized titles, so both must resolve
        // to the same text. It starts at half strength, which matches the 50 that onFxSelected
        // puts on the seek bar.
        if (!TextUtils.isEmpty(originArtLabel) && originArtLabel.equals(category)) {
            isOriginArt = true;
            strength = 0.5f;
            // Opening the origin-art group renders sketch and fog with default params as a
            // preview, before any item is chosen.
            applyOriginalPreview();
        } else {
            isOriginArt = false;
        }
    }


    /**
     * Show fades in from 0 to 1 and scales the width from 0.3 to 1 around the centre. Hide fades
     * out and scales the width from 1 to 0, then restores the category list and removes the panel.
     * The whole call is ignored while isAnimating is true.
     */
    public final void animateDetailPanel(int duration, boolean show, boolean animate) {
        if (!isAnimating) {
            // Passing true makes both animations share the set's interpolator.
            AnimationSet animationSet = new AnimationSet(true);

            if (show) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(duration);
                animationSet.addAnimation(alphaAnimation);

                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        0.3f, 1.0f, 1.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(duration);
                animationSet.addAnimation(scaleAnimation);

                detailLayout.startAnimation(animationSet);
            } else {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(duration);
                animationSet.addAnimation(alphaAnimation);

                ScaleAnimation scaleAnimation = new ScaleAnimation(
                        1.0f, 0.0f, 1.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(duration);
                animationSet.addAnimation(scaleAnimation);

                // The listener sits on the scale animation only. Both animations have the same
                // duration, so they end together.
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        coverRecyclerView.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                detailLayout.startAnimation(animationSet);
            }
        }
    }

    /**
     * The tint and background colours were resolved in onCreate for WHITE. Any other non-default
     * style keeps the black-on-white defaults but still gets the recolouring and the white back
     * icon.
     */
    public final void applyStyleColors() {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
            cancelButton.setColorFilter(tintColor);
            okButton.setColorFilter(tintColor);
            titleText.setTextColor(tintColor);

            detailBackView.setImageResource(EditorDrawable.ic_style_default_filter_back_white);
        }
    }

    /**
     * Item tap. selectedItemIndex and selectedItem are set first because the setProgress calls
     * below can reach onOpacityChanged, which reads them. The bar resets to 50 for origin art and
     * to 100 otherwise.
     */
    @Override
    public void onFxSelected(int position, FilterItem filterItem) {
        selectedItemIndex = position;
        selectedItem = filterItem;
        if (filterData != null) {
            if (isOriginArt) {
                seekBar.setProgress(50);
                valueText.setText("50");
            } else {
                seekBar.setProgress(100);
                valueText.setText("100");
            }
            seekBar.setEnabled(selectedItemIndex != -1);
        }

        if (currentItems != null) {
            // The group is recorded as saved only when an item is actually applied, so browsing
            // other groups leaves the back-button target unchanged.
            savedGroupIndex = selectedGroupIndex;

            if (isOriginArt) {
                applyArtStyle(filterItem);
            } else {
                applyFilterItem(filterItem);
            }
        }
    }

    /**
     * getKey must not return null here, since a switch on a null String throws
     * NullPointerException. Names other than ART_1 to ART_3 do nothing.
     */
    public final void applyArtStyle(FilterItem item) {
        selectedItem = item;
        if (item == null) {
            return;
        }
        switch (item.getKey()) {
            case art1Key:
                applySketchPreview(true, true);
                break;
            case art2Key:
                applySketchPreview(false, true);
                break;
            case art3Key:
                applyFoggedPreview(true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one default FilterParams for each entry of defaultFilterIds and passes the elements
     * and that list to setCollageData. Neither filterList nor currentParams is changed, and
     * flipState is used as last set.
     */
    public final void applyOriginalPreview() {
        List<FilterParams> paramsList = new ArrayList<>();
        for (ImageProcess.FilterIds id : defaultFilterIds) {
            FilterParams params = new FilterParams();
            params.setFilterId(id);
            paramsList.add(params);
        }
        ElementListProvider maskManager = editorController.getMaskManager();
        List<imageedit.FilterItem> elements = maskManager.getFilteredElements(paramsList, flipState);
        editorController.setCollageData(elements, paramsList);
    }

    /**
     * 应用雾化效果
     */
    public final void applyFoggedPreview(boolean updateData) {
        // Sets currentParams to FOGGED at the current strength, zeroes the LUT and sketch entries
        // with useSketch false, merges the result into filterList and renders.
        if (editorController == null) return;
        ElementListProvider maskManager = editorController.getMaskManager();
        if (maskManager == null) return;

        currentParams.setIntensity(strength);
        currentParams.setUseSketch(false);
        currentParams.setFilterId(ImageProcess.FilterIds.FOGGED);

        clearFilterEffects(ImageProcess.FilterIds.LUT, ImageProcess.FilterIds.SKETCH, false);

        updateFilterList(ImageProcess.FilterIds.FOGGED, currentParams);

        flipState.setFlags(false, true, false);
        List<imageedit.FilterItem> elements = maskManager.getFilteredElements(filterList, flipState);

        if (elements.size() == 1) {
            editorController.setListener(elements.get(0));
        } else if (elements.size() > 1) {
            editorController.setSourceItems(elements);
        }
    }

    /**
     * 应用铅笔画效果
     */
    public final void applySketchPreview(boolean isColor, boolean enableSeekBar) {
        // The ART_1 key asks for a coloured sketch and ART_2 for a plain one. The enableSeekBar
        // flag is applied only while filterData is present.
        sketchApplied = true;
        if (filterData != null) {
            seekBar.setEnabled(enableSeekBar);
        }

        if (editorController == null) return;
        ElementListProvider maskManager = editorController.getMaskManager();
        if (maskManager == null) return;

        currentParams.setIntensity(strength);
        currentParams.setUseSketch(true);
        currentParams.setFilterId(ImageProcess.FilterIds.SKETCH);
        currentParams.setColorSketch(isColor);

        // Passing true as the reset value means the zeroed LUT and fog entries keep useSketch set
        // to true while the sketch is active.
        clearFilterEffects(ImageProcess.FilterIds.LUT, ImageProcess.FilterIds.FOGGED, true);

        updateFilterList(ImageProcess.FilterIds.SKETCH, currentParams);

        flipState.setFlags(false, true, false);
        List<imageedit.FilterItem> elements = maskManager.getFilteredElements(filterList, flipState);

        if (elements.size() == 1) {
            editorController.setListener(elements.get(0));
        } else if (elements.size() > 1) {
            editorController.setSourceItems(elements);
        }
    }


    /**
     * Re-renders the selected LUT item at the current strength. It needs an editor controller, a
     * selected index and a selected item. The Single editor also zeroes fog and sketch and uses
     * the flags (false, true, false). Other editors use (false, false, false) and leave fog and
     * sketch as they are.
     */
    public final void applyFilterPreview() {
        if (editorController == null || selectedItemIndex == -1 || selectedItem == null)
            return;
        ElementListProvider maskManager = editorController.getMaskManager();
        if (maskManager == null) return;

        currentParams.setLutIndex(selectedItem.getLutRes());
        currentParams.setIntensity(strength);
        currentParams.setUseSketch(false);
        currentParams.setFilterId(ImageProcess.FilterIds.LUT);

        // Uses editorType as cached in onCreate, while onOpacityChanged queries the controller
        // directly.
        if (editorType == IController.TypeOfEditor.Single) {
            clearFilterEffects(ImageProcess.FilterIds.FOGGED, ImageProcess.FilterIds.SKETCH, false);
            flipState.setFlags(false, true, false);
        } else {
            flipState.setFlags(false, false, false);
        }

        updateFilterList(ImageProcess.FilterIds.LUT, currentParams);

        List<imageedit.FilterItem> elements = maskManager.getFilteredElements(filterList, flipState);

        if (elements.size() == 1) {
            editorController.setListener(elements.get(0));
        } else if (elements.size() > 1) {
            editorController.setSourceItems(elements);
        }
    }

    /**
     * The ORIGIN key restores the original elements and returns without touching currentParams or
     * filterList. Any other key loads the item's LUT resource at the current strength and renders
     * it the same way applyFilterPreview does.
     */
    public final void applyFilterItem(FilterItem item) {
        if (editorController == null || item == null)
            return;
        selectedItem = item;
        String altName = item.getKey();
        if (altName != null && altName.equals("ORIGIN")) {
            ElementListProvider maskManager = editorController.getMaskManager();
            if (maskManager != null) {
                List<HistoryItem> elements = maskManager.getElements();
                editorController.addLayers(elements, true);
            }
            return;
        }
        ElementListProvider maskManager = editorController.getMaskManager();
        if (maskManager == null) return;

        currentParams.setLutIndex(item.getLutRes());
        currentParams.setIntensity(strength);
        currentParams.setFilterId(ImageProcess.FilterIds.LUT);

        if (editorType == IController.TypeOfEditor.Single) {
            clearFilterEffects(ImageProcess.FilterIds.FOGGED, ImageProcess.FilterIds.SKETCH, false);
            flipState.setFlags(false, true, false);
        } else {
            flipState.setFlags(false, false, false);
        }

        updateFilterList(ImageProcess.FilterIds.LUT, currentParams);

        List<imageedit.FilterItem> elements = maskManager.getFilteredElements(filterList, flipState);

        if (elements.size() == 1) {
            editorController.setListener(elements.get(0));
        } else if (elements.size() > 1) {
            editorController.setSourceItems(elements);
        }
    }

    /**
     * Runs on every progress change; a progress of 30 gives strength 0.3. The Single editor
     * re-renders live, while origin art and other editor types wait for onOpacityCommitted.
     * Requires editorController to be set.
     */
    @Override
    public void onOpacityChanged(int progress) {
        // A progress of 75, for example, becomes a strength of 0.75 before any re-render reads it.
        strength = progress / 100f;

        // Asks the controller for the editor type on every change instead of using the cached
        // editorType.
        if (!isOriginArt && editorController.getEditorType() == IController.TypeOfEditor.Single) {
            applyFilterPreview();
        }

        if (filterData != null && !ignoreProgress) {
            seekBar.setEnabled(selectedItemIndex != -1);
        }

        // The label shows the raw progress from 0 to 100, not the fractional strength.
        valueText.setText(progress + "");
        // The flag covers only a single change, so later user drags go through the enable step
        // again.
        ignoreProgress = false;
    }

    /**
     * The controller is taken only when the activity implements IController. Otherwise style,
     * editor type and history stay at their defaults. Colours are resolved here so that
     * onViewCreated and the adapter can use them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        if (activity instanceof IController) {
            editorController = (IController) activity;
        }
        if (editorController != null) {
            typeStyle = editorController.getTypeStyle();
            editorType = editorController.getEditorType();
            historySteps = editorController.getHistorySteps();
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            tintColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the overlay manager reference, so the seek-bar guards that test filterData are
        // skipped afterwards.
        super.onDestroy();

        if (filterData != null) {
            filterData = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 提交滤镜修改
     */
    public void commitFilters(boolean fromActionControl) {
        // Requires editorController. A changed filter records a history step, and unless the
        // caller is the action control, the current elements are also pushed through updateItems.
        // An unchanged filter re-adds the original elements instead, discarding previews.
        ElementListProvider maskManager = editorController.getMaskManager();
        if (maskManager != null) {
            if (hasFilterChanged()) {
                saveHistoryStep();
                if (!fromActionControl) {
                    List<HistoryItem> elements = maskManager.getElements();
                    editorController.updateItems(elements);
                }
            } else {
                List<HistoryItem> elements = maskManager.getElements();
                editorController.addLayers(elements, true);
            }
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

    /**
     * Checks intensity, filter id, LUT index, colour-sketch and use-sketch one by one, and returns
     * true when any of them differs. Intensities are compared exactly as floats, so a saved 1.0
     * against a current 0.99, from a release at 99, counts as a change.
     */
    public final boolean hasFilterChanged() {
        return savedParams != null && currentParams != null &&
                (savedParams.getIntensity() != currentParams.getIntensity() ||
                        savedParams.getFilterId() != currentParams.getFilterId() ||
                        savedParams.getLutIndex() != currentParams.getLutIndex() ||
                        savedParams.getColorSketch() != currentParams.getColorSketch() ||
                        savedParams.getUseSketch() != currentParams.getUseSketch());
    }


    /**
     * Builds a FILTERS record holding the filter id, the group index as index and the item
     * position through setStrength, which loadFilterData reads back with getStrength. It adds the
     * params and filterList as the process list, then hands the record to the controller.
     */
    public final void saveHistoryStep() {
        if (editorController != null) {
            HistoryRecord history = new HistoryRecord();
            history.setHistoryId(HistorySteps.HistoryIds.FILTERS);

            FilterHistoryItem filterHistoryItem = new FilterHistoryItem();
            filterHistoryItem.setFilterId(currentParams.getFilterId());
            filterHistoryItem.setIndex(groupPosition);
            filterHistoryItem.setStrength(selectedItemIndex);
            filterHistoryItem.setGpuParameter(currentParams);

            history.setFilterItem(filterHistoryItem);
            history.setGpuParameter(currentParams);
            history.setProcessList(filterList);

            editorController.applyOperation(history);
        }
    }

    public final void loadFilterData() {
        // The resource tables are parallel arrays. Entry i of each table must describe the same
        // category, and every table must be at least as long as filterNameIds.
        FxResources.Companion resources = FxResources.Companion;

        int[] filterNameIds = resources.getFilterNameIds();
        int[][] filterTypes = resources.getFilterTypes();
        int[] filterItemNameIds = FilterTables.Companion.getFilterNameRes();
        int[] colorIds = resources.getColorIds();
        String[] filterPrefixes = resources.getFilterPrefixes();
        String[][] filterItemNames = resources.getFilterItemNames();
        int[][] filterItemIds = resources.getFilterItemIds();

        for (int i = 0; i < filterNameIds.length; i++) {
            FilterCategory category = new FilterCategory();
            category.setIdRes(filterNameIds[i]);
            category.setNameRes(filterItemNameIds[i]);
            category.setColorRes(colorIds[i]);

            List<FilterItem> filterItems = new ArrayList<>();
            for (int j = 0; j < filterTypes[i].length; j++) {
                FilterItem filterItem = new FilterItem();
                filterItem.setFilterType(filterTypes[i][j]);

                String altName;
                // The key is the category prefix plus a suffix built from j. For j = 0 the suffix
                // is "101", for j = 8 it is "109" and for j = 9 it is "1" plus "10", giving "110",
                // so the suffix keeps counting as 101, 102 and so on.
                if (j < 9) {
                    altName = filterPrefixes[i] + "10" + (j + 1);
                } else {
                    altName = filterPrefixes[i] + "1" + (j + 1);
                }

                filterItem.setKey(altName);
                filterItem.setTitle(filterItemNames[i][j]);
                filterItem.setLutRes(filterItemIds[i][j]);
                filterItem.setColorRes(colorIds[i]);
                filterItem.setEnabled(true);

                filterItems.add(filterItem);
            }

            // Inserting the default item at position 0 moves table entry j to adapter position j +
            // 1.
            FilterItem defaultItem = new FilterItem(EditorDrawable.fx_default, " ", colorIds[i], true, 0);
            filterItems.add(0, defaultItem);
            category.setItems(filterItems);
            category.setFilterTypes(filterTypes[i]);

            // The origin-art category is kept only for the Single editor, which needs editorType
            // from onCreate. Leaving it out shifts later group indices, so stored history indices
            // refer to this filtered list.
            if (filterItemNameIds[i] == EditorStringIds.filter_origin_art) {
                if (editorType == IController.TypeOfEditor.Single) {
                    filterGroups.add(category);
                }
            } else {
                filterGroups.add(category);
            }
        }

        // Seeds filterList from the current history step's process list. Without a filter step, a
        // single default LUT params is rendered. Otherwise the stored group and item indices and
        // params are restored.
        if (editorController != null) {
            HistorySteps historySteps = editorController.getHistorySteps();
            if (historySteps != null) {
                HistoryRecord record = historySteps.getCurrentStep();
                filterList.addAll(record.getProcessList());

                HistoryRecord filterStep = historySteps.findStep(HistorySteps.HistoryIds.FILTERS);
                if (filterStep == null || filterStep.getFilterItem() == null) {
                    List<FilterParams> initialParams = new ArrayList<>();
                    FilterParams defaultParams = new FilterParams();
                    defaultParams.setFilterId(ImageProcess.FilterIds.LUT);
                    initialParams.add(defaultParams);

                    ElementListProvider maskManager = editorController.getMaskManager();
                    List<imageedit.FilterItem> elements = maskManager.getFilteredElements(initialParams, flipState);
                    editorController.setCollageData(elements, initialParams);
                } else {
                    FilterHistoryItem filterItem = filterStep.getFilterItem();
                    groupPosition = filterItem.getIndex();
                    savedGroupIndex = groupPosition;
                    selectedItemIndex = filterItem.getStrength();

                    FilterParams historyParams = filterStep.getGpuParameter();
                    if (historyParams != null) {
                        // Copied field by field into two separate objects, so hasFilterChanged
                        // starts out false and later edits to currentParams change neither
                        // savedParams nor the history record.
                        savedParams.setIntensity(historyParams.getIntensity());
                        savedParams.setFilterId(historyParams.getFilterId());
                        savedParams.setUseSketch(historyParams.getUseSketch());
                        savedParams.setColorSketch(historyParams.getColorSketch());
                        savedParams.setLutIndex(historyParams.getLutIndex());
                        currentParams.setIntensity(historyParams.getIntensity());
                        currentParams.setFilterId(historyParams.getFilterId());
                        currentParams.setUseSketch(historyParams.getUseSketch());
                        currentParams.setColorSketch(historyParams.getColorSketch());
                        currentParams.setLutIndex(historyParams.getLutIndex());
                    }

                    // The restored item is resolved only when both indices are non-negative. They
                    // must also fall inside the rebuilt groups and items.
                    if (groupPosition >= 0 && selectedItemIndex >= 0) {
                        selectedItem = filterGroups.get(groupPosition).getItems().get(selectedItemIndex);
                    }
                }
            }
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs on every progress change, including programmatic setProgress calls.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        onOpacityChanged(progress);
    }

    /**
     * Releasing the bar commits its final progress once.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onOpacityCommitted(seekBar.getProgress());
    }

    /**
     * A progress of 40 commits a strength of 0.4. Origin art re-applies the selected art style at
     * that strength. Editors other than Single render the LUT here, because they skip the live
     * render during the drag.
     */
    @Override
    public void onOpacityCommitted(int progress) {
        strength = progress / 100f;
        if (isOriginArt) {
            applyArtStyle(selectedItem);
        } else if (editorController.getEditorType() != IController.TypeOfEditor.Single) {
            applyFilterPreview();
        }
    }

    /**
     * If containsFilter reports the id, the first entry with that id has its fields overwritten
     * from params. Otherwise the params object itself is appended, so after a call with
     * currentParams that list entry and currentParams are the same object. Editors other than
     * Single then push filterList to historySteps.
     */
    public final void updateFilterList(ImageProcess.FilterIds filterId, FilterParams params) {
        if (BitmapUtils.containsFilter(filterId, filterList)) {
            for (FilterParams existing : filterList) {
                if (existing.getFilterId() == filterId) {
                    existing.setFilterId(filterId);
                    existing.setLutIndex(params.getLutIndex());
                    existing.setUseSketch(params.getUseSketch());
                    existing.setColorSketch(params.getColorSketch());
                    existing.setIntensity(params.getIntensity());
                    break;
                }
            }
        } else {
            filterList.add(params);
        }

        if (this.editorController != null && historySteps != null && editorController.getEditorType() != IController.TypeOfEditor.Single) {
            historySteps.setLayers(filterList);
        }
    }

    /**
     * Sets the intensity of the LUT, fog and sketch entries to 0 but keeps them in filterList.
     */
    public final void resetFilterStrengths() {
        for (FilterParams item : filterList) {
            if (item.getFilterId() == ImageProcess.FilterIds.LUT ||
                    item.getFilterId() == ImageProcess.FilterIds.FOGGED ||
                    item.getFilterId() == ImageProcess.FilterIds.SKETCH) {
                item.setIntensity(0);
            }
        }
    }

    /**
     * Sets the intensity to 0 and useSketch to the given value on every entry whose id matches
     * either argument. Other entries are left as they are.
     */
    public final void clearFilterEffects(ImageProcess.FilterIds id1, ImageProcess.FilterIds id2, boolean sketchResetValue) {
        for (FilterParams item : filterList) {
            if (item.getFilterId() == id1 || item.getFilterId() == id2) {
                item.setIntensity(0);
                item.setUseSketch(sketchResetValue);
            }
        }
    }
}
