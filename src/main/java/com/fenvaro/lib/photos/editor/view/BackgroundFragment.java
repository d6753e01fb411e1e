/*
 * A background picker fragment for the photo editor with three modes: a category background chosen
 * from a tab strip and a list, a preset or custom solid color, or a blurred custom image with an
 * adjustable radius. onCreate takes the controller, pick callback and theme colors from the host
 * activity, and onViewCreated then restores the state passed in the arguments before setupViews
 * builds the three adapters and shows the matching panel. Category groups arrive from the view
 * model as LiveData; each group's backgrounds are observed and cached as one PageItem per
 * category, so a tab click can swap the list without reloading. Every selection is forwarded to
 * the IController, cancel and confirm go to its DataManager, and onDestroyView cancels only when
 * neither button was pressed and the controller reports no changes.
 */
package com.fenvaro.lib.photos.editor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.EditorDrawable;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import editor.adapter.BrushColorAdapter;
import editor.adapter.CollageBackgroundAdapter;
import editor.adapter.CollageBackgroundAdapter2;
import editor.adapter.ColorListenerDispatcher;
import editor.background.Background;
import editor.background.BackgroundGroup;
import editor.background.OnBackgroundPickListener;
import app.editor.DataManager;
import app.editor.VisibilityListener;
import app.editor.model.CustomColorItem;
import model.PageItem;
import app.editor.config.BitmapUtils;
import viewmodel.BackgroundViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the listener for its own buttons, its seek bar, the tab adapter, the background
 * adapter, the color adapter and visibility changes, so onClick has to tell its buttons apart by
 * view id.
 */
public class BackgroundFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CollageBackgroundAdapter2.ItemClickListener,
        CollageBackgroundAdapter.OnBackgroundSelectedListener, VisibilityListener, BrushColorAdapter.OnColorSelectListener {
    private final String fragmentTag = "CategoryBackgroundFragment";
    /**
     * Index into tabItems, or -1 when no category tab is highlighted (color or blur mode). It
     * starts at 0, but restoreState reads -1 when the arguments lack the key.
     */
    private int selectedPosition = 0;//the selected category
    private ImageView cancelButton, confirmButton;
    private AppCompatImageView colorButton, blurButton, customImageView;//color, blur, custom image
    private RecyclerView tabRecyclerView, backgroundRecyclerView, colorRecyclerView;
    private LinearLayout colorLayout, blurLayout;
    private AppCompatImageView customColorButton, customColorSelectIcon;
    private AppCompatTextView customColorBorder;
    private RelativeLayout bottomTabLayout;
    private RelativeLayout mainLayout;
    private AppCompatTextView titleText, textLabel, valueText;
    private AppCompatSeekBar seekBar;
    private RequestBuilder glideRequestManager;
    private int defaultPosition = 0;//default position
    /**
     * Set by cancel and confirm so that onDestroyView does not send a second onCancel to the
     * DataManager.
     */
    private boolean closing = false;
    private BackgroundViewModel viewModel;
    private IController controller;
    /**
     * True in blur mode. It decides the initial panel in setupViews and the blur icon tint in
     * applyThemeColors.
     */
    private boolean customImageSelected = false;//the user has selected a custom image
    /**
     * Kept equal to the seek bar progress and the value label, and passed to controller.selectTab.
     */
    private int blurRadius = 5;//the default blur radius
    private BrushColorAdapter colorAdapter;
    private boolean visibleByDefault = true;
    /**
     * True while the color panel is the active mode; restored from the arguments and cleared by
     * tab, background and blur selections.
     */
    private boolean showColor = false;//color panel hidden by default
    private OnBackgroundPickListener callback;
    /**
     * At most one entry per category name, because each emission removes the earlier entries for
     * its group before adding the new one. Each entry holds the group's backgrounds and its
     * highlighted index.
     */
    private List<PageItem> pageItems = new ArrayList<>();
    private CollageBackgroundAdapter2 tabAdapter;
    private CollageBackgroundAdapter backgroundAdapter;
    private List<BackgroundGroup> tabItems;
    private boolean pendingFlag = false;
    /**
     * Index of the highlighted background inside the selected category, or -1 for none.
     */
    private int pageSelectPosition = -1;//the selected background
    //color select
    private int colorPosition = 1;// -1 indicates the customized color
    /**
     * Sent with colorPosition to controller.setCanvasSize when the color button is pressed.
     */
    private int selectedColor = Color.WHITE;
    /**
     * Name of the selected group, used as the key when matching PageItem categories.
     */
    private String selectedCategory;
    /**
     * Only WHITE changes iconColor and backgroundColor in onCreate; with DEFAULT, applyIconTint
     * and applyThemeColors return at once and tint nothing.
     */
    private IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    private int iconColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;
    /**
     * True when the current color came from the picker popup; it switches the custom color
     * indicator on in place of the plain button.
     */
    private boolean customColor = false;
    /**
     * Hue and move values given to ColorPickerPopup and replaced by the popup's item on every
     * change. It is only built when an arguments bundle exists.
     */
    private CustomColorItem colorSettings;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(EditorLayoutIds.editor_fragment_background, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cancelButton = view.findViewById(EditorResourceIds.editor_bg_cancel);
        confirmButton = view.findViewById(EditorResourceIds.editor_bg_confirm);
        colorButton = view.findViewById(EditorResourceIds.editor_background_color);
        tabRecyclerView = view.findViewById(EditorResourceIds.editor_backgroundTab);
        backgroundRecyclerView = view.findViewById(EditorResourceIds.editor_background_recycler);
        colorRecyclerView = view.findViewById(EditorResourceIds.editor_background_color_recycler);
        customImageView = view.findViewById(EditorResourceIds.editor_background_custom);
        mainLayout = view.findViewById(EditorResourceIds.editor_collage_background_main);
        titleText = view.findViewById(EditorResourceIds.editor_collage_background_title);
        seekBar = view.findViewById(EditorResourceIds.editor_background_seekBar);
        valueText = view.findViewById(EditorResourceIds.editor_background_value);
        blurLayout = view.findViewById(EditorResourceIds.ll_background_blur);
        textLabel = view.findViewById(EditorResourceIds.editor_background_text);
        blurButton = view.findViewById(EditorResourceIds.editor_background_blur);
        //color layout
        colorLayout = view.findViewById(EditorResourceIds.editor_background_color_layout);
        customColorButton = view.findViewById(EditorResourceIds.editor_background_custom_color);
        customColorSelectIcon = view.findViewById(EditorResourceIds.editor_background_custom_color_select);
        customColorBorder = view.findViewById(EditorResourceIds.editor_background_custom_color_select_border);
        bottomTabLayout = view.findViewById(EditorResourceIds.editor_bg_bottom_tab);
        // Every button, including the custom color button and its selected border, routes to
        // onClick.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        customImageView.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        blurButton.setOnClickListener(this);
        customColorButton.setOnClickListener(this);
        customColorBorder.setOnClickListener(this);
        // restoreState has to run before setupViews, which reads the restored flags and positions
        // to decide which panel is shown first.
        restoreState();
        setupViews();
    }

    private void restoreState() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key has its own default. Without an arguments bundle the field values stay, so
            // selectedPosition stays 0 there but becomes -1 when the bundle lacks
            // "selectPosition".
            blurRadius = bundle.getInt("blurRadius", 5);
            customImageSelected = bundle.getBoolean("isCustomImage");
            selectedPosition = bundle.getInt("selectPosition", -1);
            showColor = bundle.getBoolean("isShowColor");
            pageSelectPosition = bundle.getInt("pageSelectPosition", -1);
            colorPosition = bundle.getInt("colorPosition", 1);
            selectedColor = bundle.getInt("selectColor", Color.WHITE);
            customColor = bundle.getBoolean("isCustomColor", false);
            // Defaults for the custom color picker's starting values, used when the bundle lacks
            // those keys.
            float moveX = bundle.getFloat("moveX", 0f);
            float moveY = bundle.getFloat("moveY", 1f);
            float hue = bundle.getFloat("hue", 360f);
            colorSettings = new CustomColorItem();
            colorSettings.setHue(hue);
            colorSettings.setMoveY(moveY);
            colorSettings.setMoveX(moveX);
        }

    }

    private void setupViews() {
        // When the controller reports changes, the bottom tab strip is collapsed to height 0 and
        // the main layout is fixed at 106dp, converted to pixels. The instanceof checks keep the
        // casts from failing if the parent layout type differs.
        if (controller != null && controller.hasChanges()) {
            if (bottomTabLayout != null && mainLayout != null) {
                ViewGroup.LayoutParams params = bottomTabLayout.getLayoutParams();
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    layoutParams.height = 0;
                    bottomTabLayout.setLayoutParams(layoutParams);
                }
                ViewGroup.LayoutParams mainParams = mainLayout.getLayoutParams();
                if (mainParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams paramsLayout = (RelativeLayout.LayoutParams) mainParams;
                    paramsLayout.height = (int) BitmapUtils.dpToPx(requireContext(), 106);
                    mainLayout.setLayoutParams(paramsLayout);
                }
            }
        }

        // viewModel must be set here because loadTabPhotos reads its repository when the groups
        // emit.
        viewModel = ViewModelProviders.of(this).get(BackgroundViewModel.class);
        // setProgress can call onProgressChanged, which writes the same radius and label again.
        seekBar.setProgress(blurRadius);
        valueText.setText("" + blurRadius);
        // One Glide request builder with no transformation is shared by the tab adapter and the
        // background adapter.
        glideRequestManager = Glide.with(getActivity()).asDrawable().apply(com.bumptech.glide.request.RequestOptions.noTransformation());
        //color adapter
        colorAdapter = new BrushColorAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(linearLayoutManager);
        ((androidx.recyclerview.widget.SimpleItemAnimator) colorRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        colorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.setColorListener(this);

        //background adapter
        LinearLayoutManager backgroundLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        backgroundAdapter = new CollageBackgroundAdapter(getActivity(), glideRequestManager);
        backgroundRecyclerView.setLayoutManager(backgroundLayoutManager);
        backgroundRecyclerView.setAdapter(backgroundAdapter);
        backgroundAdapter.setListener(this);

        //tabAdapter
        LinearLayoutManager tabLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        tabAdapter = new CollageBackgroundAdapter2(getActivity(), glideRequestManager);
        tabRecyclerView.setLayoutManager(tabLayoutManager);
        tabRecyclerView.setAdapter(tabAdapter);
        tabAdapter.setListener(this);
        // The groups are observed with the view's lifecycle owner, so the observer is removed when
        // the view is destroyed; setTabItems runs on each emission, including a value that is
        // already held.
        new ViewModelProvider(this)
                .get(BackgroundViewModel.class)
                .getGroups()
                .observe(getViewLifecycleOwner(), this::setTabItems);
        //get the photo callback
        FragmentActivity activity = getActivity();
        // The background adapter receives the activity as its pick callback only when the activity
        // implements the interface.
        if (activity instanceof OnBackgroundPickListener) {
            backgroundAdapter.setCallback((OnBackgroundPickListener) activity);
        }
        //custom Image selected
        if (customImageSelected) {
            backgroundRecyclerView.setVisibility(View.GONE);
            blurLayout.setVisibility(View.VISIBLE);
            blurButton.setSelected(true);
            tabAdapter.setSelectedPosition(selectedPosition);
            backgroundAdapter.selectItem(pageSelectPosition);
            colorLayout.setVisibility(View.GONE);
        } else {
            tabAdapter.setSelectedPosition(selectedPosition);
            backgroundRecyclerView.setVisibility(View.VISIBLE);
            blurLayout.setVisibility(View.GONE);
            blurButton.setSelected(false);
        }
        // Runs after the mode is decided because it tints the blur icon from customImageSelected.
        applyThemeColors();
        // toggleVisibility flips the color panel from its inflated visibility. For a custom color,
        // colorPosition is forced to -1 so the adapter highlights no preset while the custom
        // indicator shows.
        if (showColor) {
            toggleVisibility(colorLayout);
            backgroundRecyclerView.setVisibility(View.GONE);
            colorButton.setSelected(true);
            colorButton.setVisibility(View.VISIBLE);
            applyIconTint(colorButton, true);
            if (customColor) {
                colorPosition = -1;
            }
            colorAdapter.setSelectedIndex(colorPosition);
            updateCustomColorVisibility(customColor);
        }
    }

    /**
     * Receives the background groups shown as tabs.
     *
     * @param items the background groups
     */
    private void setTabItems(List<BackgroundGroup> items) {
        // A null emission is ignored; an empty list still replaces the tab data but starts no
        // background loading.
        if (items != null) {
            this.tabItems = items;
            tabAdapter.setItems(items);
            int size = items.size();
            if (size > 0) {
                loadTabPhotos(items);
            }
        }
    }

    /**
     * Loads the backgrounds of every group.
     *
     * @param items the background groups
     */
    private void loadTabPhotos(List<BackgroundGroup> items) {
        // Remembers the name of the restored category, then subscribes to each group's
        // backgrounds. Every non-empty emission replaces that group's PageItem, so onItemClick
        // finds the current entry for its category.
        if (selectedPosition >= 0) {
            // Only a negative index is skipped here. selectedCategory tells the callbacks below
            // which group receives the restored pageSelectPosition.
            if (items.get(selectedPosition) != null) {
                selectedCategory = items.get(selectedPosition).getName();
            }
        }
        // One observer per group; groupName is captured so each callback knows which category it
        // fills.
        for (int i = 0; i < items.size(); i++) {
            String groupName = items.get(i).getName();
            viewModel.getRepository()
                    .getBackgrounds(groupName)
                    .observe(getViewLifecycleOwner(), new Observer<List<Background>>() {
                        @Override
                        public void onChanged(List<Background> list) {
                            if (list != null && list.size() > 0) {
                                // Walks backwards so remove(j) does not skip the element that
                                // shifts into index j.
                                for (int j = pageItems.size() - 1; j >= 0; j--) {
                                    if (TextUtils.equals(groupName, pageItems.get(j).getCategory())) {
                                        pageItems.remove(j);
                                    }
                                }
                                PageItem pageItem = new PageItem();
                                pageItem.setTabPosition(selectedPosition);
                                pageItem.setBackgrounds(list);
                                pageItem.setCategory(groupName);
                                // Only the restored category keeps pageSelectPosition and pushes
                                // its list to the background adapter; every other group starts at
                                // -1. Example: selectedPosition 2, group 2 named "X",
                                // pageSelectPosition 4, so X's emission shows its list with item 4
                                // highlighted.
                                if (!TextUtils.isEmpty(groupName) && groupName.equals(selectedCategory)) {
                                    pageItem.setSelectedPosition(pageSelectPosition);
                                    backgroundAdapter.setData(list, pageSelectPosition);
                                } else {
                                    pageItem.setSelectedPosition(-1);
                                }
                                pageItems.add(pageItem);
                            }
                        }
                    });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before onViewCreated, so controller, callback and the theme colors are ready when
        // setupViews uses them.
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        if (activity instanceof OnBackgroundPickListener) {
            callback = (OnBackgroundPickListener) activity;
        }
        if (controller != null) {
            typeStyle = controller.getTypeStyle();
        }
        // Style other than WHITE keeps the black icon and white background defaults.
        if (typeStyle == IController.TypeStyle.WHITE) {
            iconColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == EditorResourceIds.editor_bg_cancel) {
            // Cancel and confirm both mark closing and call controller.setFragment(this) before
            // the DataManager call; with no controller or DataManager nothing further happens.
            closing = true;
            if (controller != null) {
                controller.setFragment(this);
                DataManager dataManager = controller.getDataManager();
                if (dataManager != null) {
                    dataManager.onCancel();
                }
            }

        } else if (id == EditorResourceIds.editor_bg_confirm) {
            closing = true;
            if (controller != null) {
                controller.setFragment(this);
                DataManager dataManager = controller.getDataManager();
                if (dataManager != null) {
                    dataManager.onConfirm();
                }
            }

        } else if (id == EditorResourceIds.editor_background_color) {//background color
            // Enters color mode, or hides the panel when it is already open, since setColorMode
            // toggles it. A previous custom color (colorPosition -1) turns the custom indicator
            // back on.
            showColor = true;
            customImageSelected = false;
            if (colorPosition == -1) {
                customColor = true;
            }
            setColorMode(true);
            // Setting -1 clears the tab highlight and is sent to the controller before the current
            // color is applied with setCanvasSize.
            selectedPosition = -1;
            if (controller != null) {
                controller.setViewSize(selectedPosition, pageSelectPosition);
            }
            tabAdapter.setSelectedPosition(selectedPosition);
            if (controller != null) {
                controller.setCanvasSize(selectedColor, colorPosition);
            }
            // selectedCategory is unchanged here, so this clears the highlight kept for the last
            // category.
            updatePageSelection(-1);
        } else if (id == EditorResourceIds.editor_background_custom) { //custom Image selected
            // Hides the background list and the color panel, clears the color highlight and marks
            // the blur icon selected; the flags and the blur panel are left as they are.
            if (controller != null) {
                controller.notifyChanged();
            }
            backgroundRecyclerView.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            clearColorSelection(false);
            blurButton.setSelected(true);
            applyIconTint(blurButton, true);
            colorButton.setSelected(false);
            applyIconTint(colorButton, false);
            if (controller != null) {
                controller.setViewSize(selectedPosition, pageSelectPosition);
            }
        } else if (id == EditorResourceIds.editor_background_blur) {//blur selected
            // Each press toggles the blur panel. In both branches the tab highlight and the
            // category's background highlight are cleared, customImageSelected becomes true, and
            // the controller receives setViewSize(-1, pageSelectPosition) and
            // selectTab(blurRadius).
            showColor = false;
            selectedPosition = -1;
            if (blurButton.isSelected()) {
                blurButton.setSelected(false);
                blurLayout.setVisibility(View.GONE);
                applyIconTint(blurButton, false);
            } else {
                blurButton.setSelected(true);
                blurLayout.setVisibility(View.VISIBLE);
                backgroundRecyclerView.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                colorButton.setSelected(false);
                applyIconTint(colorButton, false);
                applyIconTint(blurButton, true);
            }
            if (controller != null) {
                controller.setViewSize(selectedPosition, pageSelectPosition);
                controller.selectTab(blurRadius);
            }
            tabAdapter.setSelectedPosition(selectedPosition);
            customImageSelected = true;
            updatePageSelection(-1);
        } else if (id == EditorResourceIds.editor_background_custom_color || id == EditorResourceIds.editor_background_custom_color_select_border) {//choose color
            // The popup opens with the last custom settings and theme style; the custom button and
            // its selected border both open it.
            ColorPickerPopup popup = new ColorPickerPopup(getActivity(), colorSettings, typeStyle);
            popup.setColorListener(new ColorPickerPopup.ColorListener() {
                @Override
                public void onColorChanged(int color, CustomColorItem item) {
                    // Each live change is kept only when a controller exists: it stores the picker
                    // item, marks the color as custom (-1), forwards it through applyEffect,
                    // clears the background and preset highlights and shows the custom indicator.
                    if (controller != null) {
                        colorSettings = item;
                        colorPosition = -1;//custom color
                        selectedColor = color;
                        customImageSelected = false;
                        controller.applyEffect(color, colorPosition, item);
                        updatePageSelection(-1);
                        colorAdapter.setSelectedIndex(colorPosition);
                        customColor = true;
                        updateCustomColorVisibility(true);
                    }

                }

                @Override
                public void onColorConfirmed(int color) {

                }
            });
            popup.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries the path list is used; a missing or empty list
        // returns at once.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("key-select-paths");
            if (paths == null || paths.isEmpty()) {
                return;
            }
            // Only the first path is used, passed as both the second and the last constructor
            // argument and then handed to the activity callback.
            String imagePath = paths.get(0);
            Background background = new Background(0,
                    imagePath,
                    null,
                    null,
                    null,
                    "photo",
                    imagePath);
            if (callback != null) {
                callback.onBackgroundPicked(background);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value follows every progress change, including those set in code, while the
        // controller is only told when the drag ends, so one drag gives one selectTab call.
        this.blurRadius = progress;
        String value = progress + "";
        valueText.setText(value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controller != null) {
            controller.selectTab(blurRadius);
        }
    }

    @Override
    public void onItemClick(int position) {
        // A tab click leaves color and blur mode and shows the cached backgrounds of that category
        // with their stored highlight. If that group has not emitted yet, no PageItem matches and
        // the list keeps its previous data.
        customImageSelected = false;
        showColor = false;
        this.selectedPosition = position;
        if (tabAdapter != null) {
            tabAdapter.setSelectedPosition(position);
        }
        setColorMode(false);
        if (controller != null) {
            controller.setViewSize(selectedPosition, pageSelectPosition);
        }
        if (tabItems != null && tabItems.size() > 0) {
            // position indexes tabItems directly, matching the tab adapter's item order.
            selectedCategory = tabItems.get(position).getName();
            PageItem pageItem = null;
            List<Background> backgrounds;
            for (PageItem item : pageItems) {
                if (item.getCategory().equals(selectedCategory)) {
                    pageItem = item;
                    break;
                }
            }
            if (pageItem != null) {
                backgrounds = pageItem.getBackgrounds();
                backgroundAdapter.setData(backgrounds, pageItem.getSelectedPosition());
            }

        }
    }

    @Override
    public void onBackgroundSelected(int position) {
        // Only the selected category's PageItem keeps the new index and all others are reset to
        // -1, so across categories at most one background stays highlighted.
        showColor = false;
        customImageSelected = false;
        customColor = false;
        this.pageSelectPosition = position;
        if (controller != null) {
            controller.setViewSize(selectedPosition, pageSelectPosition);
        }
        for (PageItem item : pageItems) {
            if (item.getCategory().equals(selectedCategory)) {
                item.setSelectedPosition(position);
            } else {
                item.setSelectedPosition(-1);
            }
        }
    }


    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Becoming visible forces blur mode; becoming hidden keeps the previous flag.
        if (isVisible) {
            customImageSelected = true;
        } else {//hide
            if (!customImageSelected) {
                customImageSelected = false;
            }
        }
        // Blur mode clears the tab highlight and the category's background highlight; otherwise
        // the color panel or the background list is shown again from the saved positions.
        if (customImageSelected) {
            showColor = false;
            blurLayout.setVisibility(View.VISIBLE);
            blurButton.setSelected(true);
            applyIconTint(blurButton, true);
            selectedPosition = -1;
            if (tabAdapter != null) {
                tabAdapter.setSelectedPosition(selectedPosition);
            }
            updatePageSelection(-1);

        } else {
            if (showColor) {
                // This flips the panel rather than showing it, so an already visible panel would
                // be hidden.
                toggleVisibility(colorLayout);
                backgroundRecyclerView.setVisibility(View.GONE);
                colorButton.setSelected(true);
                applyIconTint(colorButton, true);
                colorAdapter.setSelectedIndex(colorPosition);

            } else {
                backgroundAdapter.selectItem(pageSelectPosition);
                backgroundRecyclerView.setVisibility(View.VISIBLE);
                tabAdapter.setSelectedPosition(selectedPosition);

            }
            blurLayout.setVisibility(View.GONE);
            blurButton.setSelected(false);
            applyIconTint(blurButton, false);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view goes away without cancel or confirm and the controller reports no changes,
        // it is treated as a cancel; with changes nothing is sent.
        if (!closing && controller != null && !controller.hasChanges()) {
            controller.setFragment(this);
            DataManager dataManager = controller.getDataManager();
            if (dataManager != null) {
                dataManager.onCancel();
            }
        }
    }

    @Override
    public void onColorChanging(int color, int position) {
        // A preset pick leaves blur mode, applies the color and index through setCanvasSize,
        // clears the category's background highlight and hides the custom indicator.
        colorPosition = position;
        selectedColor = color;
        customImageSelected = false;
        // modifying the canvas color
        if (controller != null) {
            controller.setCanvasSize(color, position);
        }
        updatePageSelection(-1);
        updateCustomColorVisibility(false);
    }

    /**
     * Sets the highlighted background position of the selected category.
     *
     * @param position the background position, -1 for none
     */
    private void updatePageSelection(int position) {
        // Matches by category name; when selectedCategory is null, equals finds no match and
        // nothing changes.
        for (PageItem item : pageItems) {
            if (item.getCategory().equals(selectedCategory)) {
                item.setSelectedPosition(position);
            }
        }
    }

    /**
     * Clears the color highlight unless the color panel is shown.
     *
     * @param isShow whether the color panel is shown
     */
    private void clearColorSelection(boolean isShow) {
        // Passing true leaves the highlight as it is.
        if (colorAdapter != null) {
            if (!isShow) {
                colorAdapter.setSelectedIndex(-1);
            }
        }
    }

    /**
     * binding color selection
     *
     * @param color    color
     * @param position color position
     */
    @Override
    public void onColorSelected(int color, int position, String rawValue) {
        // Every adapter selection is handed to the dispatcher together with this fragment.
        ColorListenerDispatcher.dispatchColorSelected(this, color, position, rawValue);
    }

    private void setColorMode(boolean showColor) {
        // The blur panel is always closed first. true toggles the color panel and highlights
        // colorPosition; false hides the panel outright and shows the background list again.
        blurLayout.setVisibility(View.GONE);
        blurButton.setSelected(false);
        applyIconTint(blurButton, false);
        if (showColor) {
            if (customColor) {
                updateCustomColorVisibility(true);
            } else {
                updateCustomColorVisibility(false);
            }
            toggleVisibility(colorLayout);
            backgroundRecyclerView.setVisibility(View.GONE);
            colorButton.setSelected(true);
            applyIconTint(colorButton, true);
            colorAdapter.setSelectedIndex(colorPosition);
        } else {
            colorLayout.setVisibility(View.GONE);
            backgroundRecyclerView.setVisibility(View.VISIBLE);
            applyIconTint(colorButton, false);
            colorButton.setSelected(false);
            updateCustomColorVisibility(false);
        }
    }

    private void toggleVisibility(final View v) {
        // Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE.
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Apply tinting to the icon ImageView based on the theme mode.
     *
     * @param iconView   The ImageView to tint
     * @param isSelected Whether this icon represents the "selected" state
     */
    private void applyIconTint(AppCompatImageView iconView, boolean isSelected) {
        // Only apply custom tint in a non-default theme mode
        if (typeStyle == IController.TypeStyle.DEFAULT) {
            return;
        }

        // SRC_ATOP colors only the icon's opaque pixels, so its shape stays and its color is
        // replaced.
        if (isSelected) {
            // Selected state: use theme color
            iconView.setColorFilter(getResources().getColor(ColorIds.editor_theme_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            // Normal state: use icon color
            iconView.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Apply tinting to a SeekBar's thumb and track based on the theme mode.
     *
     * @param seekBar The SeekBar to tint
     */
    private void tintSeekBar(SeekBar seekBar) {
        // Both parts are checked for null because a seek bar may lack a thumb or a progress
        // drawable. It is only called from applyThemeColors, so the DEFAULT style never reaches
        // it.
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (seekBar.getThumb() != null) {
            seekBar.getThumb().setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Apply theme colors to all UI elements based on the current theme mode.
     */
    private void applyThemeColors() {
        // Only apply custom colors in a non-default theme mode
        if (typeStyle == IController.TypeStyle.DEFAULT) {
            return;
        }

        // Backgrounds get backgroundColor and text and icons get iconColor; the blur icon follows
        // customImageSelected so a restored blur mode shows as selected.
        mainLayout.setBackgroundColor(backgroundColor);
        cancelButton.setColorFilter(iconColor);
        confirmButton.setColorFilter(iconColor);
        titleText.setTextColor(iconColor);
        colorLayout.setBackgroundColor(backgroundColor);
        textLabel.setTextColor(iconColor);
        valueText.setTextColor(iconColor);
        colorButton.setColorFilter(iconColor);
        tintSeekBar(seekBar);

        // Update selected state colors for icons based on current selection
        applyIconTint(blurButton, customImageSelected);

        // Apply tint to custom image icon
        Drawable originDrawable = getResources().getDrawable(EditorDrawable.ic_origin);
        // The origin icon is tinted and then set on the custom image button, replacing the image
        // the layout gave it.
        if (originDrawable != null) {
            originDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            customImageView.setImageDrawable(originDrawable);
        }
    }

    /**
     * Update the custom color selection view based on whether a custom color is set.
     */
    private void updateCustomColorVisibility(boolean isCustomColor) {
        // A custom color shows the select icon with its border in place of the plain button; both
        // open the picker through onClick.
        if (isCustomColor) {
            customColorButton.setVisibility(View.GONE);
            customColorSelectIcon.setVisibility(View.VISIBLE);
            customColorBorder.setVisibility(View.VISIBLE);
        } else {
            customColorButton.setVisibility(View.VISIBLE);
            customColorSelectIcon.setVisibility(View.GONE);
            customColorBorder.setVisibility(View.GONE);
        }
    }
}
