/*
 * Hosts the controls of a cutout editing panel and turns taps and slider moves into calls on two
 * collaborators: a DrawingListener for the brush, shape, eraser, offset and undo/redo work, and
 * the hosting IController for the background chosen behind the cutout. onCreate takes the
 * controller and theme colors from the activity. onViewCreated then binds views, reads arguments
 * and builds the adapters, which starts the LiveData observers for background categories and an
 * AsyncTask that parses shape outlines. The background choices (color list, custom color,
 * transparent, blur, category images) are mutually exclusive and share selectedCategoryIndex,
 * bgColorIndex, lastColorValue, lastStyleIndex and the per-category selections kept in
 * cutoutItems. Undo/redo button state follows the integer code held in historyState.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.AttrResources;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.controller.IController;

import java.util.ArrayList;
import java.util.List;

import editor.adapter.BrushColorAdapter;
import editor.adapter.CollageBackgroundAdapter;
import editor.adapter.CollageBackgroundAdapter2;
import editor.adapter.ColorListenerDispatcher;
import editor.adapter.CutoutShapeAdapter;
import editor.background.Background;
import editor.background.BackgroundGroup;
import editor.background.OnBackgroundPickListener;
import app.editor.config.BitmapUtils;
import app.editor.DrawingListener;
import app.editor.ElementListProvider;
import app.editor.VisibilityListener;
import app.room.entity.FreeSticker;
import history.HistoryItem;
import app.editor.model.CustomColorItem;
import model.PageItem;
import app.editor.model.CutoutShapeItem;
import task.SaveTask;
import util.DisplayUtils;
import viewmodel.BackgroundViewModel;

/**
 * Each implemented listener interface leads back into this fragment, so one instance handles view
 * clicks, seek bars, adapter selections and visibility changes. The fields below are public and
 * are read and written across those handlers.
 */
public class CategoryCutoutFragment extends Fragment implements
        View.OnClickListener,
        SaveTask,
        SeekBar.OnSeekBarChangeListener,
        CutoutShapeAdapter.OnShapeSelectListener,
        BrushColorAdapter.OnColorSelectListener,
        CollageBackgroundAdapter.OnBackgroundSelectedListener,
        CollageBackgroundAdapter2.ItemClickListener,
        VisibilityListener {

    public final String TAG = CategoryCutoutFragment.class.getSimpleName();

    public RecyclerView cutoutRecycler;
    public AppCompatTextView sizeText, bgValueText, offsetSizeText;
    public AppCompatSeekBar sizeSeekBar, bgSeekBar, offsetSeekBar;
    public AppCompatImageButton cancelButton, okButton;
    public AppCompatImageView smearShutView, smearView, shapeView, rubberView, previewView, resetView, colorView,
            customView, transparentView, blurView;
    public AppCompatImageView lastView, nextView;
    public LinearLayout adjustLayout, editLayout, bgLayout, blurLayout, offsetLayout, colorLayout;
    public AppCompatTextView bgTitleText, bgText, customColorBorderText;
    public AppCompatImageView customColorView, customColorSelectView;
    public RelativeLayout operateLayout;
    public ConstraintLayout constraintLayout;

    public RecyclerView backgroundRecycler, colorRecycler, headRecycler;
    public CollageBackgroundAdapter backgroundAdapter;
    public CollageBackgroundAdapter2 headAdapter;

    /**
     * Read by index alongside the editor_cutout_shape string array in LoadData: path i gets icon
     * i. The array therefore needs at least as many entries as that string array has items.
     */
    public int[] shapeIcons = new int[]{
            DrawableRes.ic_cutout_shape1, DrawableRes.ic_cutout_shape2, DrawableRes.ic_cutout_shape3,
            DrawableRes.ic_cutout_shape4, DrawableRes.ic_cutout_shape5, DrawableRes.ic_cutout_shape6,
            DrawableRes.ic_cutout_shape7, DrawableRes.ic_cutout_shape8, DrawableRes.ic_cutout_shape9,
            DrawableRes.ic_cutout_shape10, DrawableRes.ic_cutout_shape11, DrawableRes.ic_cutout_shape12
    };
    /**
     * Holds the same 0 to 3 value as editMode for the four tool buttons and is passed to
     * setCutoutMode or setToolMode on the drawing listener.
     */
    public int toolMode = 1;
    /**
     * Brush size in the units sent to setPaintSize. The size seek bar shows it minus 10, so the
     * default 30 appears as progress 20.
     */
    public int cutoutPaintSize = 30;

    public IController controller;
    /**
     * Replaced in onCreate by the controller's style. Any style other than DEFAULT switches the
     * icon and text tinting below on.
     */
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;

    /**
     * Only the WHITE style overwrites these four colors in onCreate. Any other non-default style
     * tints with these black and white defaults.
     */
    public int themeColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;

    public List<FreeSticker> colorItems = new ArrayList<>();
    public BrushColorAdapter colorAdapter;

    public List<BackgroundGroup> categories;
    public int defaultIndex = -1;
    public int defaultValue = 0;

    /**
     * -1 means no shape is chosen. The shape button resets it to -1.
     */
    public int selectedShapeIndex = -1;
    /**
     * Index into categories for the image background tab. Set to -1 when a plain color, blur or
     * transparent background is chosen, and that -1 is passed to the controller and the head
     * adapter to mean no tab.
     */
    public int selectedCategoryIndex = 0;
    /**
     * Position inside the current category's background list, or -1 when none is picked. It is
     * passed with the category index to setViewSize and setBackground.
     */
    public int bgColorIndex = -1;

    /**
     * Last color and list position from the color list. A custom picker color sets the position to
     * -1. The color button reapplies this pair through setCanvasSize.
     */
    public int lastStyleIndex = 1;
    public int lastColorValue = Color.WHITE;
    /**
     * Set only when the blur button is handled. Every other background choice clears it.
     */
    public boolean pendingRefresh = false;
    /**
     * True while the plain color panel is the chosen background. Its initial true value makes
     * setupAdapters open the color panel.
     */
    public boolean defaultSelected = true;

    public String selectedCategoryName;
    public List<CutoutShapeItem> shapeItems = new ArrayList<>();
    /**
     * One entry per category whose backgrounds have loaded, remembering which item in it is
     * selected. onItemClick restores the adapter from here.
     */
    public List<PageItem> cutoutItems = new ArrayList<>();

    public CutoutShapeAdapter cutoutAdapter;
    public com.bumptech.glide.RequestBuilder glideRequests;
    public BackgroundViewModel viewModel;
    public CustomColorItem customColor;

    /**
     * Undo/redo code read by updateUndoRedo: 1 enables only redo, 2 only undo, 3 neither, and any
     * other value both.
     */
    public int historyState;

    public DrawingListener cutoutCallback;
    public int blurStrength = 5;
    public boolean colorPicked = false;

    /**
     * With 0 the OK button only leaves preview. Any other value makes OK confirm the cutout and
     * push the mask layers to the controller.
     */
    public int applyMode = 0;

    /**
     * The editor's other SaveTask callbacks do nothing in this panel.
     */
    @Override
    public void setControlsEnabled(boolean enabled) {

    }

    @Override
    public void onFocusChanged(boolean focus) {

    }

    @Override
    public void onAbsorbedColorChanged(int color) {

    }


    @Override
    public void resetAbsorbMode() {

    }

    /**
     * updateModeViews handles only 0 to 3. The background buttons store 4, 5 and 7, which leave
     * the tool icons as they are.
     */
    public int editMode = 0; // 0=涂抹关闭 1=涂抹 2=形状 3=橡皮擦 4=自定义/模糊 5=颜色 7=透明
    /**
     * Toggled by the preview button. Every tool switch, undo, redo and reset turns it off again
     * through clearPreview or directly.
     */
    public boolean previewActive = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drawing input is turned off here and turned back on in onResume.
        if (cutoutCallback != null) cutoutCallback.setInteractive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cutoutCallback != null) cutoutCallback.setInteractive(true);
    }

    /**
     * In the DEFAULT style only the view's selected state changes. Other styles show the active
     * state with the editor theme color and the inactive state with themeColor, applied as an
     * SRC_ATOP tint.
     */
    public final void setIconSelected(AppCompatImageView view, boolean active) {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            if (active) {
                view.setColorFilter(getResources().getColor(ColorIds.editor_theme_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                view.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            view.setSelected(active);
        }
    }

    /**
     * Used for the undo and redo icons. In non-default styles an available action is tinted
     * themeColor and an unavailable one is tinted the seek bar point color. The DEFAULT style
     * leaves the tint alone and relies on setEnabled alone.
     */
    public final void setIconUnselected(AppCompatImageView view, boolean active) {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            if (active) {
                view.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                view.setColorFilter(getResources().getColor(ColorIds.editor_point_seek_bar_point_color), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Thumb and progress drawables can be absent, so each is tinted only when present.
     */
    public final void tintSeekBar(SeekBar bar) {
        Drawable thumb = bar.getThumb();
        if (thumb != null) thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        Drawable progress = bar.getProgressDrawable();
        if (progress != null) progress.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Maps historyState to the two buttons. For example, a state of 2 after an undo leaves undo
     * enabled and disables redo. Enabled state and tint are set together so both styles stay in
     * step.
     */
    public final void updateUndoRedo() {
        if (historyState == 2) {
            nextView.setEnabled(false);
            lastView.setEnabled(true);
            setIconUnselected(nextView, false);
            setIconUnselected(lastView, true);
        } else if (historyState == 1) {
            nextView.setEnabled(true);
            lastView.setEnabled(false);
            setIconUnselected(nextView, true);
            setIconUnselected(lastView, false);
        } else if (historyState == 3) {
            lastView.setEnabled(false);
            nextView.setEnabled(false);
            setIconUnselected(lastView, false);
            setIconUnselected(nextView, false);
        } else {
            lastView.setEnabled(true);
            nextView.setEnabled(true);
            setIconUnselected(lastView, true);
            setIconUnselected(nextView, true);
        }
    }

    public final void applyTheme() {
        // The default style keeps the layout's own colors. Every other style tints the controls
        // with the fields set in onCreate.
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            cancelButton.setColorFilter(themeColor);
            okButton.setColorFilter(themeColor);
            constraintLayout.setBackgroundColor(backgroundColor);
            setIconSelected(previewView, false);
            setIconSelected(resetView, false);
            sizeText.setTextColor(themeColor);
            offsetSizeText.setTextColor(themeColor);
            tintSeekBar(offsetSeekBar);
            tintSeekBar(sizeSeekBar);
            tintSeekBar(bgSeekBar);
            customView.setColorFilter(themeColor);
            transparentView.setColorFilter(themeColor);
            blurView.setColorFilter(themeColor);
            bgTitleText.setTextColor(themeColor);
            bgText.setTextColor(themeColor);
            bgValueText.setTextColor(themeColor);
            colorView.setColorFilter(themeColor);
        }
    }

    /**
     * The cast requires the view to sit directly in a ConstraintLayout, or a ClassCastException
     * follows. The margin is given in dp and converted to pixels for the current activity.
     */
    public final void setBottomMargin(View view, float dp) {
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = DisplayUtils.dp2px(getActivity(), dp);
        view.setLayoutParams(params);
    }

    /**
     * isPicked true swaps the plain custom swatch for its selected version with a border. false
     * restores the plain swatch.
     */
    public final void setCustomColorVisible(boolean isPicked) {
        if (isPicked) {
            customColorView.setVisibility(View.GONE);
            customColorSelectView.setVisibility(View.VISIBLE);
            customColorBorderText.setVisibility(View.VISIBLE);
        } else {
            customColorView.setVisibility(View.VISIBLE);
            customColorSelectView.setVisibility(View.GONE);
            customColorBorderText.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only entries whose category equals selectedCategoryName. When that name is still
     * null, equals never matches and nothing changes. Callers pass -1 to drop the highlighted
     * image when a non-image background is chosen.
     */
    public final void applyAlphaToCategory(int index) {
        for (PageItem item : cutoutItems) {
            if (item.getCategory().equals(selectedCategoryName)) {
                item.setSelectedPosition(index);
            }
        }
    }

    /**
     * Turns preview off in both the flag and the icon, so tool and history actions always start
     * outside preview.
     */
    public final void clearPreview() {
        previewActive = false;
        previewView.setSelected(false);
        setIconSelected(previewView, false);
    }

    /**
     * Without arguments, or without the key, the brush size stays at 30.
     */
    public final void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            cutoutPaintSize = args.getInt("cutoutPaintSize", 30);
        }
    }

    /**
     * Must run after bindViews, because every recycler and view field used here is assigned there.
     * Shape thumbnails load center-cropped with 20 px rounded corners, while both background
     * adapters share an untransformed request builder.
     */
    public final void setupAdapters() {
        // The ViewModel is scoped to this fragment, so the ViewModelProviders.of(this) lookup
        // below returns this same instance.
        viewModel = new ViewModelProvider(this).get(BackgroundViewModel.class);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(20)));
        com.bumptech.glide.RequestBuilder<Drawable> thumbRequest = com.bumptech.glide.Glide
                .with(this)
                .asDrawable()
                .apply(options);
        glideRequests = com.bumptech.glide.Glide
                .with(getActivity())
                .asDrawable()
                .apply(com.bumptech.glide.request.RequestOptions.noTransformation());

        cutoutAdapter = new CutoutShapeAdapter(getActivity(), thumbRequest);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        cutoutRecycler.setLayoutManager(layoutManager);
        cutoutRecycler.setAdapter(cutoutAdapter);
        cutoutAdapter.setListener(this);

        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        colorRecycler.setLayoutManager(colorLayoutManager);
        colorAdapter = new BrushColorAdapter(getActivity());
        colorAdapter.setColorListener(this);
        colorRecycler.setAdapter(colorAdapter);

        LinearLayoutManager headLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        headRecycler.setLayoutManager(headLayoutManager);
        headAdapter = new CollageBackgroundAdapter2(getActivity(), glideRequests);
        headRecycler.setAdapter(headAdapter);
        headAdapter.setListener(this);

        LinearLayoutManager bgLayoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        backgroundAdapter = new CollageBackgroundAdapter(getActivity(), glideRequests);
        backgroundRecycler.setLayoutManager(bgLayoutManager);
        backgroundRecycler.setAdapter(backgroundAdapter);
        backgroundAdapter.setListener(this);
        // The pick callback is wired only when the activity implements OnBackgroundPickListener.
        if (getActivity() instanceof OnBackgroundPickListener) {
            backgroundAdapter.setCallback((OnBackgroundPickListener) getActivity());
        }

        updateModeViews();
        // bindViews has already attached this fragment as the listener. If this changes the
        // progress, onProgressChanged runs and forwards the size to the drawing listener with the
        // live flag set.
        sizeSeekBar.setProgress(cutoutPaintSize - 10);
        nextView.setEnabled(false);
        lastView.setEnabled(false);
        // For the same reason, a changed progress here rewrites blurStrength and the label, and
        // the next line sets the label text again.
        bgSeekBar.setProgress(blurStrength);
        bgValueText.setText(blurStrength + "");
        headAdapter.setSelectedPosition(-1);
        // Drawing stays off until onResume turns it back on. Mode 1 with tool 0 matches the
        // initial editMode 0 that updateModeViews shows.
        if (cutoutCallback != null) {
            cutoutCallback.setInteractive(false);
            cutoutCallback.setCutoutMode(1, 0);
        }

        ViewModelProviders.of(this)
                .get(BackgroundViewModel.class)
                .getGroups()
                .observe(getViewLifecycleOwner(), new Observer<List<BackgroundGroup>>() {
                    @Override
                    public void onChanged(List<BackgroundGroup> groups) {
                        // Null or empty lists are ignored, so the tabs keep their last contents.
                        // Each non-empty update replaces categories and starts a background query
                        // per category.
                        if (groups != null && groups.size() > 0) {
                            categories = groups;
                            headAdapter.setItems(groups);
                            loadCategoryItems(groups);
                        }
                    }
                });
        // Shape outlines are parsed off the main thread. The adapter receives them in
        // onPostExecute.
        new LoadData().execute(new String[0]);
        applyTheme();

        // The panel opens with the plain color list as the chosen background, which matches
        // headAdapter having no tab selected above.
        if (defaultSelected) {
            colorView.setSelected(true);
            setIconSelected(colorView, true);
            colorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the icons and sub-panels for the current editMode. Only mode 0 moves the offset row,
     * to a 17.5 dp bottom margin.
     */
    public final void updateModeViews() {
        if (editMode == 0) {
            setBottomMargin(offsetLayout, 17.5f);
            setIconSelected(smearShutView, true);
            setIconSelected(smearView, false);
            setIconSelected(shapeView, false);
            setIconSelected(rubberView, false);
            cutoutRecycler.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.GONE);
        } else if (editMode == 1) {
            setIconSelected(smearShutView, false);
            setIconSelected(smearView, true);
            setIconSelected(shapeView, false);
            setIconSelected(rubberView, false);
            cutoutRecycler.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.VISIBLE);
        } else if (editMode == 2) {
            setIconSelected(smearShutView, false);
            setIconSelected(smearView, false);
            setIconSelected(shapeView, true);
            setIconSelected(rubberView, false);
            cutoutRecycler.setVisibility(View.VISIBLE);
            adjustLayout.setVisibility(View.GONE);
        } else if (editMode == 3) {
            setIconSelected(smearShutView, false);
            setIconSelected(smearView, false);
            setIconSelected(shapeView, false);
            setIconSelected(rubberView, true);
            cutoutRecycler.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every clickable view is routed to onClick and all three seek bars to the seek bar callbacks,
     * which then branch on the view id.
     */
    public final void bindViews(View root) {
        cutoutRecycler = root.findViewById(EditorResourceIds.editor_cutout_recycler);
        sizeText = root.findViewById(EditorResourceIds.editor_cutout_size);
        sizeSeekBar = root.findViewById(EditorResourceIds.editor_cutout_seekBar);
        cancelButton = root.findViewById(EditorResourceIds.editor_cutoutCancel);
        smearShutView = root.findViewById(EditorResourceIds.cutout_smear_shut);
        smearView = root.findViewById(EditorResourceIds.editor_cutout_smear);
        shapeView = root.findViewById(EditorResourceIds.editor_cutout_shape);
        rubberView = root.findViewById(EditorResourceIds.editor_cutout_rubber);
        okButton = root.findViewById(EditorResourceIds.editor_cutoutOk);
        adjustLayout = root.findViewById(EditorResourceIds.ll_cutout_adjust);
        bgTitleText = root.findViewById(EditorResourceIds.editor_cutout_bg_title);
        operateLayout = root.findViewById(EditorResourceIds.rl_cutout_operate);
        resetView = root.findViewById(EditorResourceIds.editor_cutout_reset);
        constraintLayout = root.findViewById(EditorResourceIds.editor_cutout_constraint);
        lastView = root.findViewById(EditorResourceIds.editor_cutout_last);
        nextView = root.findViewById(EditorResourceIds.editor_cutout_next);
        previewView = root.findViewById(EditorResourceIds.editor_cutout_preview);
        transparentView = root.findViewById(EditorResourceIds.editor_cutout_transparent);
        editLayout = root.findViewById(EditorResourceIds.ll_cutout_edit);
        colorRecycler = root.findViewById(EditorResourceIds.editor_cutout_color_recycler);
        headRecycler = root.findViewById(EditorResourceIds.editor_cutout_head_recycler);
        bgLayout = root.findViewById(EditorResourceIds.ll_cutout_bg);
        blurLayout = root.findViewById(EditorResourceIds.ll_cutout_blur);
        bgText = root.findViewById(EditorResourceIds.editor_cutout_bg_text);
        bgSeekBar = root.findViewById(EditorResourceIds.editor_cutout_bg_seekBar);
        bgValueText = root.findViewById(EditorResourceIds.editor_cutout_bg_value);
        colorView = root.findViewById(EditorResourceIds.editor_cutout_color);
        customView = root.findViewById(EditorResourceIds.editor_cutout_custom);
        blurView = root.findViewById(EditorResourceIds.editor_cutout_blur);
        backgroundRecycler = root.findViewById(EditorResourceIds.editor_cutout_background_recycler);
        offsetLayout = root.findViewById(EditorResourceIds.ll_cutout_offset);
        offsetSeekBar = root.findViewById(EditorResourceIds.cutout_offset_seekBar);
        offsetSizeText = root.findViewById(EditorResourceIds.editor_cutout_offset_size);
        colorLayout = root.findViewById(EditorResourceIds.editor_cutout_color_layout);
        customColorView = root.findViewById(EditorResourceIds.editor_cutout_custom_color);
        customColorSelectView = root.findViewById(EditorResourceIds.editor_cutout_custom_color_select);
        customColorBorderText = root.findViewById(EditorResourceIds.editor_cutout_custom_color_select_border);

        smearShutView.setOnClickListener(this);
        rubberView.setOnClickListener(this);
        shapeView.setOnClickListener(this);
        smearView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        lastView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        previewView.setOnClickListener(this);
        transparentView.setOnClickListener(this);
        resetView.setOnClickListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        colorView.setOnClickListener(this);
        customView.setOnClickListener(this);
        blurView.setOnClickListener(this);
        bgSeekBar.setOnSeekBarChangeListener(this);
        offsetSeekBar.setOnSeekBarChangeListener(this);
        customColorView.setOnClickListener(this);
        customColorBorderText.setOnClickListener(this);
    }

    /**
     * The selected name is resolved before the queries start, so each callback can tell whether
     * its category is the current one. This expects selectedCategoryIndex to be below
     * groups.size(). At -1 the previous name is kept.
     */
    public final void loadCategoryItems(List<BackgroundGroup> groups) {
        if (selectedCategoryIndex >= 0 && groups.get(selectedCategoryIndex) != null) {
            selectedCategoryName = groups.get(selectedCategoryIndex).getName();
        }

        for (int i = 0; i < groups.size(); i++) {
            // Captured per iteration, so each callback labels its PageItem with its own category,
            // whatever order the results arrive in.
            String categoryName = groups.get(i).getName();
            viewModel.getRepository().getBackgroundsByCategory(categoryName).observe(getViewLifecycleOwner(), new Observer<List<Background>>() {
                @Override
                public void onChanged(List<Background> backgrounds) {
                    if (backgrounds != null && backgrounds.size() > 0) {
                        PageItem item = new PageItem();
                        // Records the tab index current when the data arrives, not the loop index
                        // i.
                        item.setTabPosition(selectedCategoryIndex);
                        item.setBackgrounds(backgrounds);
                        item.setCategory(categoryName);
                        // Only the current category fills the visible background list, with
                        // bgColorIndex highlighted. The others start with no selection.
                        if (!TextUtils.isEmpty(categoryName) && categoryName.equals(selectedCategoryName)) {
                            item.setSelectedPosition(bgColorIndex);
                            backgroundAdapter.setData(backgrounds, bgColorIndex);
                        } else {
                            item.setSelectedPosition(-1);
                        }
                        cutoutItems.add(item);
                    }
                }
            });
        }
    }

    /**
     * When told the panel is visible, it switches the background controls to the blur panel
     * without calling the controller or the drawing listener.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            setIconSelected(transparentView, false);
            blurLayout.setVisibility(View.VISIBLE);
            blurView.setSelected(true);
            setIconSelected(blurView, true);
            colorLayout.setVisibility(View.GONE);
            colorView.setSelected(false);
            setIconSelected(colorView, false);
            backgroundRecycler.setVisibility(View.GONE);
            headAdapter.setSelectedPosition(-1);
        }
    }

    /**
     * Each path string becomes a Path, and the raw string is kept as well, because onShapeSelected
     * hands the string to the drawing listener.
     */
    public class LoadData extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... args) {
            String[] shapePaths = getActivity().getResources().getStringArray(AttrResources.editor_cutout_shape);
            // Cleared first so that a second run does not append duplicate shapes.
            shapeItems.clear();
            for (int i = 0; i < shapePaths.length; i++) {
                Path path = androidx.core.graphics.PathParser.createPathFromPathData(shapePaths[i]);
                CutoutShapeItem item = new CutoutShapeItem();
                item.setPathData(shapePaths[i]);
                item.setPath(path);
                item.setIconRes(shapeIcons[i]);
                shapeItems.add(item);
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            cutoutAdapter.setShapes(shapeItems);
        }
    }

    /**
     * The index is always stored, but a negative index is not forwarded to the drawing listener.
     */
    @Override
    public void onShapeSelected(int index) {
        selectedShapeIndex = index;
        if (shapeItems != null && index >= 0) {
            CutoutShapeItem item = shapeItems.get(index);
            if (cutoutCallback != null) {
                cutoutCallback.selectShape(item.getPathData(), index, item.getIconRes());
            }
        }
    }

    /**
     * Records the color and list position so the color button can reapply them. The current
     * category's image, the transparent choice and the custom swatch highlight are cleared,
     * keeping the background choice exclusive.
     */
    @Override
    public void onColorChanging(int color, int index) {
        lastStyleIndex = index;
        lastColorValue = color;
        pendingRefresh = false;
        if (controller != null) {
            controller.setCanvasSize(color, index);
        }
        applyAlphaToCategory(-1);
        if (transparentView.isSelected()) {
            transparentView.setSelected(false);
            setIconSelected(transparentView, false);
        }
        setCustomColorVisible(false);
    }

    @Override
    public void onColorSelected(int color, int index, String hex) {
        // Uses the listener's default handling
        ColorListenerDispatcher.dispatchColorSelected(this, color, index, hex);
    }

    /**
     * A tab tap leaves the color panel for the image list. The list is filled from the first
     * cutoutItems entry of that category, with its remembered selection. categoryIndex has to be
     * valid for categories.
     */
    @Override
    public void onItemClick(int categoryIndex) {
        pendingRefresh = false;
        defaultSelected = false;
        selectedCategoryIndex = categoryIndex;
        showColorPanel(false);

        if (headAdapter != null) {
            headAdapter.setSelectedPosition(categoryIndex);
        }
        if (controller != null) {
            controller.setViewSize(selectedCategoryIndex, bgColorIndex);
        }

        if (categories != null && categories.size() > 0) {
            selectedCategoryName = categories.get(categoryIndex).getName();
            for (PageItem item : cutoutItems) {
                if (item.getCategory().equals(selectedCategoryName)) {
                    backgroundAdapter.setData(item.getBackgrounds(), item.getSelectedPosition());
                    break;
                }
            }
        }
    }

    /**
     * Only the current category keeps this selection and all others are reset to -1, so at most
     * one category shows a highlighted image when tabs are switched.
     */
    @Override
    public void onBackgroundSelected(int colorIndex) {
        if (transparentView.isSelected()) {
            transparentView.setSelected(false);
            setIconSelected(transparentView, false);
        }

        defaultSelected = false;
        pendingRefresh = false;
        bgColorIndex = colorIndex;
        if (controller != null) {
            controller.setViewSize(selectedCategoryIndex, colorIndex);
        }

        for (PageItem item : cutoutItems) {
            if (item.getCategory().equals(selectedCategoryName)) {
                item.setSelectedPosition(colorIndex);
            } else {
                item.setSelectedPosition(-1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(EditorLayoutIds.editor_fragment_cutout, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // The order matters: setupAdapters reads view fields set by bindViews and the brush size
        // set by readArguments.
        bindViews(root);
        readArguments();
        setupAdapters();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == EditorResourceIds.editor_cutoutOk) {
            // With applyMode 0 the OK button only leaves preview. Otherwise the order is confirm
            // on the drawing listener, hand the mask elements to the controller, then finish.
            if (applyMode == 0) {
                if (previewActive) {
                    clearPreview();
                }
            } else {
                if (cutoutCallback != null) {
                    cutoutCallback.confirmCutout();
                }
                if (controller != null) {
                    ElementListProvider provider = controller.getMaskManager();
                    if (provider != null) {
                        List<HistoryItem> history = provider.getElements();
                        HistoryItem first = history.get(0);
                        controller.updateItems(history);
                    }
                }
                if (cutoutCallback != null) {
                    cutoutCallback.finishCutout();
                }
            }
        } else if (id == EditorResourceIds.editor_cutoutCancel) {
            // Cancel discards drawing changes and returns the mask layers to the controller
            // through exitEditor.
            exitEditor();
        } else if (id == EditorResourceIds.cutout_smear_shut) {
            // Tool 0 turns smearing off. The offset row gets a larger bottom margin than with the
            // brush or eraser, where it is 0.
            setBottomMargin(offsetLayout, 17.5f);
            clearPreview();
            offsetLayout.setVisibility(View.VISIBLE);
            toolMode = 0;
            editMode = 0;
            setIconSelected(smearShutView, true);
            setIconSelected(smearView, false);
            setIconSelected(shapeView, false);
            setIconSelected(rubberView, false);
            cutoutRecycler.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.GONE);
            if (cutoutCallback != null) {
                cutoutCallback.setCutoutMode(1, toolMode);
            }
        } else if (id == EditorResourceIds.editor_cutout_smear) {
            setBottomMargin(offsetLayout, 0f);
            clearPreview();
            offsetLayout.setVisibility(View.VISIBLE);
            toolMode = 1;
            editMode = 1;
            setIconSelected(smearShutView, false);
            setIconSelected(smearView, true);
            setIconSelected(shapeView, false);
            setIconSelected(rubberView, false);
            cutoutRecycler.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.VISIBLE);
            if (cutoutCallback != null) {
                cutoutCallback.setCutoutMode(1, toolMode);
            }
        } else if (id == EditorResourceIds.editor_cutout_shape) {
            // The shape tool hides the offset row and clears any chosen shape, so a shape must be
            // tapped again before one is sent to the drawing listener.
            clearPreview();
            offsetLayout.setVisibility(View.GONE);
            toolMode = 2;
            editMode = 2;
            setIconSelected(smearShutView, false);
            setIconSelected(smearView, false);
            setIconSelected(shapeView, true);
            setIconSelected(rubberView, false);
            cutoutRecycler.setVisibility(View.VISIBLE);
            adjustLayout.setVisibility(View.GONE);
            if (cutoutCallback != null) {
                cutoutCallback.setToolMode(toolMode);
            }
            selectedShapeIndex = -1;
            cutoutAdapter.selectPosition(-1);
        } else if (id == EditorResourceIds.editor_cutout_rubber) {
            setBottomMargin(offsetLayout, 0f);
            clearPreview();
            offsetLayout.setVisibility(View.VISIBLE);
            toolMode = 3;
            editMode = 3;
            setIconSelected(smearShutView, false);
            setIconSelected(smearView, false);
            setIconSelected(shapeView, false);
            setIconSelected(rubberView, true);
            cutoutRecycler.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.VISIBLE);
            if (cutoutCallback != null) {
                cutoutCallback.setToolMode(toolMode);
            }
        } else if (id == EditorResourceIds.editor_cutout_last) {
            clearPreview();
            if (previewActive) return;
            if (cutoutCallback != null) {
                // The drawing listener returns the new undo/redo code. Without it, the previous
                // historyState is shown again.
                historyState = cutoutCallback.undo();
            }
            updateUndoRedo();
        } else if (id == EditorResourceIds.editor_cutout_next) {
            clearPreview();
            if (previewActive) return;
            if (cutoutCallback != null) {
                historyState = cutoutCallback.redo();
            }
            updateUndoRedo();
        } else if (id == EditorResourceIds.editor_cutout_preview) {
            // Toggles preview. The flag, selected state and tint always change together.
            if (previewView.isSelected()) {
                previewActive = false;
                previewView.setSelected(false);
                setIconSelected(previewView, false);
            } else {
                previewActive = true;
                previewView.setSelected(true);
                setIconSelected(previewView, true);
            }
        } else if (id == EditorResourceIds.editor_cutout_color) {
            // Returns to the plain color background. selectedCategoryIndex -1 tells the controller
            // and the tabs that no image category applies, and the last color and list position
            // are reapplied.
            clearPreview();
            setIconSelected(transparentView, false);
            defaultSelected = true;
            editMode = 5;
            pendingRefresh = false;
            showColorPanel(true);
            selectedCategoryIndex = -1;

            if (controller != null) {
                controller.setViewSize(-1, bgColorIndex);
            }
            headAdapter.setSelectedPosition(selectedCategoryIndex);
            if (controller != null) {
                controller.setCanvasSize(lastColorValue, lastStyleIndex);
            }
            applyAlphaToCategory(-1);
        } else if (id == EditorResourceIds.editor_cutout_custom) {
            // The custom button shares editMode 4 with blur and leaves the color choice to the
            // drawing listener.
            editMode = 4;
            if (cutoutCallback != null) {
                cutoutCallback.pickCustomColor();
            }
        } else if (id == EditorResourceIds.editor_cutout_blur) {
            // Blur clears the transparent and category choices. The blur panel is toggled, while
            // the drawing listener always receives the background indices and the current blur
            // strength.
            transparentView.setSelected(false);
            setIconSelected(transparentView, false);
            editMode = 4;
            defaultSelected = false;
            selectedCategoryIndex = -1;

            if (blurView.isSelected()) {
                blurView.setSelected(false);
                blurLayout.setVisibility(View.GONE);
                setIconSelected(blurView, false);
            } else {
                blurView.setSelected(true);
                blurLayout.setVisibility(View.VISIBLE);
                backgroundRecycler.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                setIconSelected(blurView, true);
            }

            colorView.setSelected(false);
            setIconSelected(colorView, false);

            if (cutoutCallback != null) {
                cutoutCallback.setBackground(selectedCategoryIndex, bgColorIndex);
                cutoutCallback.setBlurStrength(blurStrength);
            }
            headAdapter.setSelectedPosition(selectedCategoryIndex);
            pendingRefresh = true;
            applyAlphaToCategory(-1);
        } else if (id == EditorResourceIds.editor_cutout_transparent) {
            // Transparent clears every other background choice in the panel and the current
            // category's image before telling the drawing listener.
            transparentView.setSelected(true);
            setIconSelected(transparentView, true);
            defaultSelected = false;
            editMode = 7;
            pendingRefresh = false;
            colorView.setSelected(false);
            setIconSelected(colorView, false);
            selectedCategoryIndex = -1;
            applyAlphaToCategory(-1);
            blurView.setSelected(false);
            setIconSelected(blurView, false);
            blurLayout.setVisibility(View.GONE);
            backgroundRecycler.setVisibility(View.GONE);
            colorLayout.setVisibility(View.GONE);
            headAdapter.setSelectedPosition(selectedCategoryIndex);
            if (cutoutCallback != null) {
                cutoutCallback.setTransparent(true);
            }
        } else if (id == EditorResourceIds.editor_cutout_reset) {
            // After a reset, code 3 disables both undo and redo until the drawing listener reports
            // a new state.
            if (cutoutCallback != null) {
                cutoutCallback.resetCutout();
            }
            previewActive = false;
            previewView.setSelected(false);
            setIconSelected(previewView, false);
            historyState = 3;
            updateUndoRedo();
        } else if (id == EditorResourceIds.editor_cutout_custom_color
                || id == EditorResourceIds.editor_cutout_custom_color_select_border) {
            // The popup opens with the last custom color item. Each change marks the style index
            // as -1 (custom), applies the color and clears the color list's selection.
            ColorPickerPopup picker = new ColorPickerPopup(getActivity(), customColor, typeStyle);
            picker.setColorListener(new ColorPickerPopup.ColorListener() {
                @Override
                public void onColorChanged(int color, CustomColorItem item) {
                    customColor = item;
                    lastStyleIndex = -1;
                    lastColorValue = color;
                    pendingRefresh = false;
                    colorPicked = true;
                    if (controller != null) {
                        controller.setCanvasSize(color, lastStyleIndex);
                    }
                    applyAlphaToCategory(-1);
                    if (transparentView.isSelected()) {
                        transparentView.setSelected(false);
                        setIconSelected(transparentView, false);
                    }
                    setCustomColorVisible(true);
                    colorAdapter.setSelectedIndex(-1);
                }

                @Override
                public void onColorConfirmed(int color) {
                }
            });
            picker.show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == EditorResourceIds.editor_cutout_seekBar) {
            cutoutPaintSize = progress + 10;
            if (cutoutCallback != null) {
                cutoutCallback.setPaintSize(cutoutPaintSize, true);
            }
        } else if (id == EditorResourceIds.editor_cutout_bg_seekBar) {
            blurStrength = progress;
            // Blur strength only updates the label while dragging. The drawing listener receives
            // it when the drag ends.
            bgValueText.setText(blurStrength + " ");
        } else if (id == EditorResourceIds.cutout_offset_seekBar) {
            if (cutoutCallback != null) {
                int value = -seekBar.getProgress();
                cutoutCallback.setOffset(BitmapUtils.dpToPixels(getActivity(), value), true);
            }
        }
    }

    /**
     * Sends the final slider value once the drag ends. Blur strength reaches the drawing listener
     * only here and from the blur button.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == EditorResourceIds.editor_cutout_seekBar) {
            if (cutoutCallback != null) {
                cutoutCallback.setPaintSize(cutoutPaintSize, false);
            }
        } else if (id == EditorResourceIds.editor_cutout_bg_seekBar) {
            if (cutoutCallback != null) {
                cutoutCallback.setBlurStrength(blurStrength);
            }
        } else if (id == EditorResourceIds.cutout_offset_seekBar) {
            if (cutoutCallback != null) {
                int value = -seekBar.getProgress();
                cutoutCallback.setOffset(BitmapUtils.dpToPixels(getActivity(), value), false);
            }
        }
    }

    /**
     * Does nothing without a controller. Otherwise drawing changes are discarded before the mask
     * layers are handed back, and setFragment follows.
     */
    public void exitEditor() {
        if (controller != null) {
            if (cutoutCallback != null) {
                cutoutCallback.discardChanges();
            }
            applyMaskFromController();
            controller.setFragment(this);
        }
    }

    /**
     * Passes the mask manager's element list to addLayers with true. This is skipped when either
     * the controller or the mask manager is absent.
     */
    public void applyMaskFromController() {
        if (controller != null) {
            ElementListProvider provider = controller.getMaskManager();
            if (provider != null) {
                List<HistoryItem> history = provider.getElements();
                controller.addLayers(history, true);
            }
        }
    }

    @Override
    public void onUndoRedoStateChanged(int state) {
        // Lets the drawing listener push an undo/redo code, decoded the same way as the codes
        // returned by undo and redo.
        historyState = state;
        updateUndoRedo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, so the controller, style and colors are ready for
        // applyTheme in setupAdapters.
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        if (controller != null) {
            typeStyle = controller.getTypeStyle();
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            themeColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
            thumbColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_thumb_color);
            progressColor = getResources().getColor(ColorIds.editor_white_mode_seekbar_bg_color);
        }
    }

    /**
     * The blur panel is always closed first. true shows the color list and reselects
     * lastStyleIndex. false shows the image background list in its place.
     */
    public final void showColorPanel(boolean show) {
        blurLayout.setVisibility(View.GONE);
        blurView.setSelected(false);
        if (show) {
            backgroundRecycler.setVisibility(View.GONE);
            colorLayout.setVisibility(View.VISIBLE);
            colorView.setSelected(true);
            setIconSelected(colorView, true);
            colorAdapter.setSelectedIndex(lastStyleIndex);
        } else {
            colorLayout.setVisibility(View.GONE);
            backgroundRecycler.setVisibility(View.VISIBLE);
            colorView.setSelected(false);
            setIconSelected(colorView, false);
        }
    }
}
