/*
 * Shows a full-screen dialog where the user marks the part of a photo to cut out, by smearing,
 * erasing or stamping a shape, and hands the result to a host listener. When the view is created,
 * the image URI or path is read from the arguments, then views are bound and wired. initViews sets
 * up two linked horizontal lists (shape groups and shapes) and starts LoadData. LoadData builds
 * the shape catalog and decodes the photo off the main thread, then passes both to the adapters
 * and the CutoutView. Taps change operateMode and the CutoutView's draw or preview state. OK
 * starts a save, and CutoutView's callbacks forward the results to the host only while isSaving is
 * set.
 */
package com.fenvaro.cutout;

import app.res.ColorRes;
import app.res.CutoutShapeResources;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.cutout.view.CutoutBgView;
import com.fenvaro.cutout.view.CutoutGestureFrameLayout;
import com.fenvaro.cutout.view.CutoutView;
import com.fenvaro.cutout.view.DetailView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvaro.cutout.model.CutoutGroup;
import com.fenvaro.cutout.model.CutoutShapeItem;
import com.fenvaro.lib.photos.editor.view.ExitConfirmDialog;
import util.DisplayUtils;
import com.bumptech.glide.load.MultiTransformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * One instance handles view clicks, CutoutView callbacks, both seek bars, shape taps and title
 * taps, telling the sources apart by view id where one method serves several views.
 */
public class CutoutDialogNewFragment extends DialogFragment implements View.OnClickListener,
        DetailView.CutoutListener, SeekBar.OnSeekBarChangeListener, ShapeAdapter.OnItemClickListener,
        CutoutAdapter.OnTitleClickListener{
    public final String TAG = "AiCutoutDialogFragment";

    public ConstraintLayout mainLayout;
    public CutoutView cutoutView;
    public CutoutGestureFrameLayout gestureLayout;

    public AppCompatImageButton cancelButton;
    public AppCompatRadioButton smearRadio;
    public AppCompatRadioButton shapeRadio;
    public AppCompatRadioButton rubberRadio;
    public AppCompatRadioButton smearShutRadio;

    public AppCompatImageView helpIcon;
    public AppCompatImageButton okButton;

    public CutoutBgView bgView;
    public AppCompatSeekBar paintSeekBar;
    public LinearLayout adjustLayout;
    public LinearLayout shapeLayout;
    public AppCompatImageView lastButton;
    public AppCompatImageView nextButton;
    public AppCompatImageView previewButton;
    public AppCompatImageView resetIcon;
    public LinearLayout offsetLayout;
    public AppCompatSeekBar offsetSeekBar;
    public AppCompatTextView offsetSizeLabel;
    public AppCompatTextView offsetSizeText;
    public AppCompatTextView paintSizeText;

    public RecyclerView shapeRecycler;
    public RecyclerView titleRecycler;
    public LinearLayout radioGroupLayout;
    public LinearLayout operateLayout;
    public LinearLayout previewTipLayout;
    public LottieAnimationView lottieView;
    public View coverView;


    /**
     * Gets help taps and save results; every call site checks for null, so with no listener the
     * results are dropped.
     */
    public CutoutListener listener;
    public ShapeAdapter shapeAdapter;
    public CutoutAdapter titleAdapter;

    /**
     * Filled by LoadData.doInBackground, one entry per row of shapeIds; each entry's start index
     * is read by the shape list's scroll listener and by onTitleClick.
     */
    public List<CutoutGroup> titles = new ArrayList<>();
    /**
     * Every shape from every group in group order, rebuilt in doInBackground, so an adapter
     * position in the shape list is also an index into this list.
     */
    public List<CutoutShapeItem> shapePaths = new ArrayList<>();

    // --- Shape & Title data ---
    public int[][] shapeIds = {
            {DrawableIds.ic_shape_base_01, DrawableIds.ic_shape_base_02, DrawableIds.ic_shape_base_03, DrawableIds.ic_shape_base_04, DrawableIds.ic_shape_base_05, DrawableIds.ic_shape_base_06, DrawableIds.ic_shape_base_07, DrawableIds.ic_shape_base_08, DrawableIds.ic_shape_base_09, DrawableIds.ic_shape_base_10, DrawableIds.ic_shape_base_11, DrawableIds.ic_shape_base_12, DrawableIds.ic_shape_base_13, DrawableIds.ic_shape_base_14, DrawableIds.ic_shape_base_15, DrawableIds.ic_shape_base_16},
            {DrawableIds.ic_shape_animal_01, DrawableIds.ic_shape_animal_02, DrawableIds.ic_shape_animal_03, DrawableIds.ic_shape_animal_04, DrawableIds.ic_shape_animal_05, DrawableIds.ic_shape_animal_06, DrawableIds.ic_shape_animal_07, DrawableIds.ic_shape_animal_08},
            {DrawableIds.ic_shape_plant_01, DrawableIds.ic_shape_plant_02, DrawableIds.ic_shape_plant_03, DrawableIds.ic_shape_plant_04, DrawableIds.ic_shape_plant_05, DrawableIds.ic_shape_plant_06, DrawableIds.ic_shape_plant_07, DrawableIds.ic_shape_plant_08, DrawableIds.ic_shape_plant_09, DrawableIds.ic_shape_plant_10},
            {DrawableIds.ic_shape_letter_01, DrawableIds.ic_shape_letter_02, DrawableIds.ic_shape_letter_03, DrawableIds.ic_shape_letter_04, DrawableIds.ic_shape_letter_05, DrawableIds.ic_shape_letter_06, DrawableIds.ic_shape_letter_07, DrawableIds.ic_shape_letter_08, DrawableIds.ic_shape_letter_09, DrawableIds.ic_shape_letter_10, DrawableIds.ic_shape_letter_11, DrawableIds.ic_shape_letter_12, DrawableIds.ic_shape_letter_13, DrawableIds.ic_shape_letter_14, DrawableIds.ic_shape_letter_15, DrawableIds.ic_shape_letter_16, DrawableIds.ic_shape_letter_17, DrawableIds.ic_shape_letter_18, DrawableIds.ic_shape_letter_19, DrawableIds.ic_shape_letter_20, DrawableIds.ic_shape_letter_21, DrawableIds.ic_shape_letter_22, DrawableIds.ic_shape_letter_23, DrawableIds.ic_shape_letter_24, DrawableIds.ic_shape_letter_25, DrawableIds.ic_shape_letter_26, DrawableIds.ic_shape_letter_27, DrawableIds.ic_shape_letter_28, DrawableIds.ic_shape_letter_29, DrawableIds.ic_shape_letter_30, DrawableIds.ic_shape_letter_31, DrawableIds.ic_shape_letter_32, DrawableIds.ic_shape_letter_33, DrawableIds.ic_shape_letter_34, DrawableIds.ic_shape_letter_35, DrawableIds.ic_shape_letter_36},
            {DrawableIds.ic_shape_vehicle_01, DrawableIds.ic_shape_vehicle_02, DrawableIds.ic_shape_vehicle_03, DrawableIds.ic_shape_vehicle_04, DrawableIds.ic_shape_vehicle_05, DrawableIds.ic_shape_vehicle_06, DrawableIds.ic_shape_vehicle_07, DrawableIds.ic_shape_vehicle_08, DrawableIds.ic_shape_vehicle_09},
            {DrawableIds.ic_shape_fruit_01, DrawableIds.ic_shape_fruit_02, DrawableIds.ic_shape_fruit_03, DrawableIds.ic_shape_fruit_04, DrawableIds.ic_shape_fruit_05, DrawableIds.ic_shape_fruit_06, DrawableIds.ic_shape_fruit_07, DrawableIds.ic_shape_fruit_08, DrawableIds.ic_shape_fruit_09, DrawableIds.ic_shape_fruit_10}
    };

    /**
     * One title string per row of shapeIds, matched by index in doInBackground.
     */
    public int[] titleIds = {
            StringIds.cutout_shape_title_base,
            StringIds.cutout_shape_title_animal,
            StringIds.cutout_shape_title_plant,
            StringIds.cutout_shape_title_letter,
            StringIds.cutout_shape_title_vehicle,
            StringIds.cutout_shape_title_fruit
    };
    /**
     * Set on every scroll step by onScrolled: true when the step moved toward later shapes (dx >
     * 0), false for zero or negative steps. It picks the branch in the scroll-state handler.
     */
    public boolean isTitleScrolling = true;
    public Uri imageUri;
    /**
     * Read from the "SaveType" argument and passed to cutoutView in initViews.
     */
    public int saveType = 0;
    public String styleType = "default";
    public String saveName;
    public boolean isUri;
    public String imagePath;
    /**
     * Mapped to the undo and redo buttons by updateStepButtons. Its value comes from
     * onHistoryChanged or from the CutoutView's previous and next step calls. The start value 3
     * disables both buttons.
     */
    public int currentStep = 3;
    public int imageWidth;
    public int imageHeight;
    /**
     * Always the paint seek bar's progress plus 10, so progress 0 gives 10 and progress 20 gives
     * 30.
     */
    public int paintSize = 10;
    public Bitmap sourceBitmap;
    public boolean isSaving = false;
    public int defaultPaintSize = 30;
    /**
     * Replaced in initViews with the measured status bar height before LoadData passes it to
     * calculateSampleSize.
     */
    public int statusBarHeight = 3;
    /**
     * False while LoadData runs and from an OK tap until onLoadingFinished; cancel and OK taps are
     * ignored while it is false.
     */
    public boolean canOperate = true;

    /**
     * Read from shared preferences in initViews, which leaves it false in every case, so a later
     * preview tap always hides the first-use tip.
     */
    public boolean isFirstLoad = false;
    /**
     * Read only by updateModeViews. At 0, the call in initViews selects the smear-shut button and
     * overrides the earlier smearRadio.setSelected(true).
     */
    public int selectedMode = 0;
    /**
     * Mode code handed to cutoutView.setOperateMode and updateBottomTextColors: 0 smear-shut, 1
     * smear, 2 shape, 3 rubber.
     */
    public int operateMode = 0;
    public int selectedShape = 0;
    /**
     * Index into titles. Set to -1 when shape mode is entered, which makes the next onTitleClick
     * treat any tapped title as lying ahead.
     */
    public int selectedTitle = 0;
    /**
     * Measured in initViews before LoadData starts, because doInBackground reads screenWidth when
     * sizing the decoded image.
     */
    public int screenWidth;
    public int screenHeight;
    public ProgressBar loadingBar;
    /**
     * Handed to the CutoutView at the end of onPostExecute, after the loaded bitmap has been set.
     */
    public CutoutParameter cutoutParameter;
    /**
     * Kept so that showExitDialog can tell whether a confirm dialog is already on screen.
     */
    public ExitConfirmDialog exitDialog;
    public LinearLayoutManager manager;
    public SharedPreferences sharedPreferences;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * inputs come in through the arguments bundle instead.
     */
    public CutoutDialogNewFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates without attaching to the container; lookups and wiring happen later in
     * onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.dialog_fragment_new_cutout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs once the dialog exists, so its window can be resized. The window is made to fill the
     * screen, with a white background, anchored to the bottom and using the input-method slide
     * animation.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Clears the decor view's padding so that MATCH_PARENT reaches the screen edges
            // instead of stopping at the default dialog insets.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.BOTTOM; // 底部对齐
            wlp.windowAnimations = android.R.style.Animation_InputMethod; // 动画
            window.setAttributes(wlp);
        }
    }

    /**
     * Must run before initViews, which reads nearly every field set here. A view id missing from
     * the layout leaves its field null and fails at the first listener call on it.
     */
    public final void bindViews(View view) {
        mainLayout = view.findViewById(ViewIds.main_constrain);
        cutoutView = view.findViewById(ViewIds.cutout);
        gestureLayout = view.findViewById(ViewIds.cutout_gesture);
        cancelButton = view.findViewById(ViewIds.ai_cutout_cancel);
        smearRadio = view.findViewById(ViewIds.cutout_smear);
        shapeRadio = view.findViewById(ViewIds.cutout_shape);
        rubberRadio = view.findViewById(ViewIds.cutout_rubber);
        helpIcon = view.findViewById(ViewIds.ai_cutout_help);
        okButton = view.findViewById(ViewIds.ai_cutout_ok);
        bgView = view.findViewById(ViewIds.cutout_bg);
        paintSeekBar = view.findViewById(ViewIds.cutout_seekBar);
        lastButton = view.findViewById(ViewIds.cutout_last);
        nextButton = view.findViewById(ViewIds.cutout_next);
        previewButton = view.findViewById(ViewIds.cutout_preview);
        shapeLayout = view.findViewById(ViewIds.rl_cutout_shape);
        shapeRecycler = view.findViewById(ViewIds.cutout_recycler);
        adjustLayout = view.findViewById(ViewIds.ll_cutout_adjust);
        loadingBar = view.findViewById(ViewIds.cutout_loading);
        smearShutRadio = view.findViewById(ViewIds.cutout_smear_shut);
        resetIcon = view.findViewById(ViewIds.cutout_reset);
        offsetLayout = view.findViewById(ViewIds.ll_cutout_offset);
        offsetSizeLabel = view.findViewById(ViewIds.editor_cutout_offset_size);
        offsetSeekBar = view.findViewById(ViewIds.cutout_offset_seekBar);
        titleRecycler = view.findViewById(ViewIds.cutout_recycler_title);
        offsetSizeText = view.findViewById(ViewIds.tv_offset_size);
        paintSizeText = view.findViewById(ViewIds.tv_paint_size);
        radioGroupLayout = view.findViewById(ViewIds.cutout_radio_group);
        operateLayout = view.findViewById(ViewIds.ll_cutout_ai_operate);
        previewTipLayout = view.findViewById(ViewIds.cutout_preview_tip);
        lottieView = view.findViewById(ViewIds.cutout_lottie);
        coverView = view.findViewById(ViewIds.cutout_cover_view);

        cancelButton.setOnClickListener(this);
        smearShutRadio.setOnClickListener(this);
        smearRadio.setOnClickListener(this);
        shapeRadio.setOnClickListener(this);
        rubberRadio.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cutoutView.setCutoutViewListener(this);
        paintSeekBar.setOnSeekBarChangeListener(this);
        offsetSeekBar.setOnSeekBarChangeListener(this);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        resetIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        coverView.setOnClickListener(this);

        // Decoded once per view creation and handed to bgView, which draws it behind the photo.
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.img_cutout_bg_white);
        bgView.setCutoutBackgroundBitmap(bgBitmap);

        setFullSizeLayout(gestureLayout);
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the gesture layout's parent has to be a
     * RelativeLayout or this throws ClassCastException; -1 is the MATCH_PARENT value for both
     * sizes.
     */
    public final void setFullSizeLayout(View gestureLayout) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gestureLayout.getLayoutParams();
        lp.width = -1;
        lp.height = -1;
        gestureLayout.setLayoutParams(lp);
    }

    /**
     * readArguments comes first because initViews passes saveType and saveName to cutoutView, and
     * bindViews must fill the view fields before initViews uses them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        bindViews(view);
        initViews();
        // Returning true for the back key consumes it, so the dialog stays open and the exit
        // confirmation decides. The listener fires on key down and on key up; on the second call,
        // the isShowing check in showExitDialog stops a duplicate dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showExitDialog();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Fills saveType, styleType, saveName, imageUri, isUri and imagePath from the arguments
     * bundle, keeping the field defaults for any missing key. imageUri and imagePath change only
     * when the bundle holds a non-empty string for them.
     */
    public final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            saveType = bundle.getInt("SaveType", 0);
            styleType = bundle.getString("key_style_type", "default");
            saveName = bundle.getString("SaveName", "");
            String uriPath = bundle.getString("imageUri", "");
            isUri = bundle.getBoolean("isUri", false);
            if (!TextUtils.isEmpty(uriPath)) {
                imageUri = Uri.parse(uriPath);
            }
            String path = bundle.getString("imagePath");
            if (!TextUtils.isEmpty(path)) {
                imagePath = path;
            }
        }
        // dismiss() does not stop onViewCreated, so bindViews and initViews still run; LoadData
        // then finds no path and returns a null bitmap.
        if (imageUri == null && TextUtils.isEmpty(imagePath)) {
            dismiss();
        }
    }

    /**
     * Sets up the first-use tip, both lists and their syncing, and the initial brush, mode and
     * step state. It then measures the screen and starts LoadData.
     */
    public final void initViews() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        isFirstLoad = sharedPreferences.getBoolean("key_is_first_load", true);
        // The tip shows only on the first run: the preference is written false right away, so
        // later openings skip this block.
        if (isFirstLoad) {
            previewTipLayout.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if(edit != null) {
                edit.putBoolean("key_is_first_load", false);
                edit.apply();
            }
            isFirstLoad = false;
        }

        statusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        // Shape thumbnails are center-cropped and then given rounded corners with a 20 pixel
        // radius; the shape adapter reuses this one request builder for every item.
        RequestOptions teamImageOption = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)));
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).asDrawable().apply(teamImageOption);
        shapeAdapter = new ShapeAdapter(getActivity(), requestBuilder);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        shapeRecycler.setLayoutManager(manager);
        shapeRecycler.setAdapter(shapeAdapter);
        shapeAdapter.setOnItemClickListener(this);
        // Keeps the highlighted title in step with the shapes in view once a scroll changes state.
        shapeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Highlight the title of the group whose shapes are currently in view
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager && titles != null) {
                    int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int size = titles.size();
                    // Group start indices follow the row sizes of shapeIds (16, 8, 10, 36, 9, 10),
                    // so they are 0, 16, 24, 34, 70 and 79. The loop starts at 1 and stops at the
                    // first group whose start is after the first visible position, then
                    // selects the group before it. For example, a first visible position of 20
                    // passes 16, stops at 24 and selects title 1. A position equal to a start,
                    // such as 16, selects that group.
                    for (int i = 1; i < size; i++) {
                        int startIndex = titles.get(i).getStartIndex();
                        // For the six groups, both branches end on the same title when the first
                        // visible position is past every start. The right-scrolling branch sets it
                        // once, at the last group (i == 5). The other branch sets each group it
                        // passes, so the last one it passes wins. For example, position 80 ends on
                        // title 5 either way.
                        if (isTitleScrolling) {
                            if (firstPosition < startIndex) {
                                selectedTitle = i - 1;
                                titleAdapter.setSelectedPosition(selectedTitle);
                                break;
                            } else if (firstPosition >= startIndex && i == 5) {
                                selectedTitle = i;
                                titleAdapter.setSelectedPosition(selectedTitle);
                            }
                        } else {
                            if (firstPosition < startIndex) {
                                selectedTitle = i - 1;
                                titleAdapter.setSelectedPosition(selectedTitle);
                                break;
                            } else {
                                selectedTitle = i;
                                titleAdapter.setSelectedPosition(selectedTitle);
                            }
                        }
                    }
                }
            }

            // Records only the direction of the latest scroll step; onScrollStateChanged reads it
            // when the scroll stops or changes state.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    isTitleScrolling = true;
                } else {
                    isTitleScrolling = false;
                }
            }
        });
        titleAdapter = new CutoutAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        titleRecycler.setLayoutManager(layoutManager);
        titleRecycler.setAdapter(titleAdapter);
        titleAdapter.setOnTitleClickListener(this);

        cutoutView.setSaveType(saveType);
        // Non-null here only if a bitmap was already set before this view was built, for example
        // by an earlier LoadData run on this instance. The image is then shown at once. The ratio
        // is width over height, so 1200 by 1600 gives 0.75.
        if (sourceBitmap != null) {
            float radio = sourceBitmap.getWidth() * 1.0f / sourceBitmap.getHeight();
            cutoutView.setBitmapRadio(radio);
            cutoutView.setBitmap(sourceBitmap);
            bgView.setBitmapRadio(radio);
            bgView.setBitmap(sourceBitmap);
        }
        cutoutView.setSaveName(saveName);

        // Same progress-plus-10 rule as onProgressChanged, so the label and brush match the seek
        // bar's starting position.
        paintSize = paintSeekBar.getProgress() + 10;
        paintSizeText.setText("" + paintSize);
        cutoutView.setPaintSize(paintSize);
        smearRadio.setSelected(true);

        // Pan and zoom start off so that touches draw on the mask; togglePreview turns them on,
        // and resetGesture turns them off again.
        gestureLayout.setCanOperate(false);
        gestureLayout.stopGesture();
        cutoutView.setDrawMode(true);
        cutoutView.setCutoutPreview(false);
        updateModeViews();
        updateStepButtons();
        updateBottomTextColors(operateMode);
        // Stays visible until onPostExecute gets a non-null bitmap. While it shows, OK taps are
        // ignored.
        loadingBar.setVisibility(View.VISIBLE);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Started on the main thread; doInBackground reads the screen size, statusBarHeight and
        // the image fields set above.
        new LoadData().execute();



    }

    /**
     * Sets radio selection and panel visibility for selectedMode with the same layout per mode as
     * the mode branches of onClick. Mode 2 leaves the paint seek bar's enabled state as it was,
     * and values outside 0 to 3 change nothing.
     */
    public final void updateModeViews() {
        if (selectedMode == 0) {
            paintSeekBar.setEnabled(false);
            smearShutRadio.setSelected(true);
            smearRadio.setSelected(false);
            shapeRadio.setSelected(false);
            rubberRadio.setSelected(false);
            operateLayout.setVisibility(View.VISIBLE);
            shapeLayout.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.VISIBLE);
        } else if (selectedMode == 1) {
            paintSeekBar.setEnabled(true);
            smearShutRadio.setSelected(false);
            smearRadio.setSelected(true);
            shapeRadio.setSelected(false);
            rubberRadio.setSelected(false);
            operateLayout.setVisibility(View.VISIBLE);
            shapeLayout.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
        } else if (selectedMode == 2) {
            smearShutRadio.setSelected(false);
            smearRadio.setSelected(false);
            shapeRadio.setSelected(true);
            rubberRadio.setSelected(false);
            operateLayout.setVisibility(View.GONE);
            shapeLayout.setVisibility(View.VISIBLE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.GONE);
        } else if (selectedMode == 3) {
            paintSeekBar.setEnabled(true);
            smearShutRadio.setSelected(false);
            smearRadio.setSelected(false);
            shapeRadio.setSelected(false);
            rubberRadio.setSelected(true);
            operateLayout.setVisibility(View.VISIBLE);
            shapeLayout.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns off pan and zoom only if a gesture is active, so calling it outside preview does
     * nothing.
     */
    public final void resetGesture() {
        if (gestureLayout.isGestureActive()) {
            gestureLayout.setCanOperate(false);
            gestureLayout.stopGesture();
        }
    }

    /**
     * Dispatches by view id. Each mode, step and preview button needs the CutoutView to report
     * itself ready. Reset and the cover view don't check readiness.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.ai_cutout_cancel) {
            if (!canOperate) {
                return;
            }
            showExitDialog();
        } else if (id== ViewIds.ai_cutout_ok) {
            // A save needs a ready cutout, no save or load in progress, and the loading bar
            // hidden, since that bar also marks the initial image load.
            if (!cutoutView.isCutoutReady() || !canOperate || loadingBar.getVisibility() == View.VISIBLE) {
                return;
            }
            // The save starts only when DisplayUtils.isFastClick(500) returns true; otherwise the
            // tap is ignored.
            if (DisplayUtils.isFastClick(500)) {
                // isSaving gates the saved, exported and merged callbacks, so results from preview
                // processing are not forwarded to the listener. canOperate stays false until
                // onLoadingFinished, and until then cancel and save taps are ignored.
                isSaving = true;
                loadingBar.setVisibility(View.VISIBLE);
                // The save flag is set on the view before process(true) runs, so the process call
                // works in save mode.
                cutoutView.setSave(true);
                cutoutView.process(true);
                canOperate = false;
            }
        } else if (id== ViewIds.ai_cutout_help) {
            if (listener != null) {
                listener.onHelpClick();
            }
        } else if (id== ViewIds.cutout_smear_shut) {
            if (!cutoutView.isCutoutReady()) {
                return;
            }
            operateLayout.setVisibility(View.VISIBLE);
            shapeLayout.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.VISIBLE);
            operateMode = 0;
            paintSeekBar.setEnabled(false);
            smearShutRadio.setSelected(true);
            rubberRadio.setSelected(false);
            smearRadio.setSelected(false);
            shapeRadio.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewButton.setSelected(false);
            cutoutView.setOperateMode(operateMode);
            resetGesture();
            updateBottomTextColors(operateMode);
        } else if (id== ViewIds.cutout_smear) {
            if (!cutoutView.isCutoutReady()) {
                return;
            }
            operateLayout.setVisibility(View.VISIBLE);
            operateMode = 1;
            shapeLayout.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
            paintSeekBar.setEnabled(true);
            smearShutRadio.setSelected(false);
            rubberRadio.setSelected(false);
            smearRadio.setSelected(true);
            shapeRadio.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewButton.setSelected(false);
            cutoutView.setOperateMode(operateMode);
            resetGesture();
            updateBottomTextColors(operateMode);

        } else if (id== ViewIds.cutout_shape) {
            if (!cutoutView.isCutoutReady()) {
                return;
            }
            operateLayout.setVisibility(View.GONE);
            operateMode = 2;
            shapeLayout.setVisibility(View.VISIBLE);
            adjustLayout.setVisibility(View.GONE);
            offsetLayout.setVisibility(View.GONE);
            smearShutRadio.setSelected(false);
            rubberRadio.setSelected(false);
            smearRadio.setSelected(false);
            shapeRadio.setSelected(true);
            previewButton.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            cutoutView.setOperateMode(operateMode);
            resetGesture();
            updateBottomTextColors(operateMode);
            selectedShape = -1;
            selectedTitle = -1;
            shapeAdapter.setSelectedPosition(-1);

        } else if (id== ViewIds.cutout_rubber) {
            if (!cutoutView.isCutoutReady()) {
                return;
            }
            operateLayout.setVisibility(View.VISIBLE);
            operateMode = 3;
            shapeLayout.setVisibility(View.INVISIBLE);
            adjustLayout.setVisibility(View.VISIBLE);
            offsetLayout.setVisibility(View.VISIBLE);
            paintSeekBar.setEnabled(true);
            smearShutRadio.setSelected(false);
            smearRadio.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewButton.setSelected(false);
            shapeRadio.setSelected(false);
            rubberRadio.setSelected(true);
            cutoutView.setOperateMode(operateMode);
            resetGesture();
            updateBottomTextColors(operateMode);

        } else if (id== ViewIds.cutout_last) {
            if (!cutoutView.isCutoutReady()) {
                return;
            }
            currentStep = cutoutView.getPreviousStep();
            updateStepButtons();
            previewButton.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            resetGesture();

        } else if (id== ViewIds.cutout_next) {
            if (!cutoutView.isCutoutReady()) {
                return;
            }
            currentStep = cutoutView.getNextStep();
            updateStepButtons();
            previewButton.setSelected(false);
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            resetGesture();

        } else if (id== ViewIds.cutout_preview) {
            if (!cutoutView.isCutoutReady()) {
                return;
            }
            if (!isFirstLoad) {
                previewTipLayout.setVisibility(View.GONE);
                lottieView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }
            togglePreview();

        } else if (id== ViewIds.cutout_reset) {
            resetIcon.setSelected(false);
            lastButton.setEnabled(false);
            nextButton.setEnabled(false);
            cutoutView.reset();

        } else if (id== ViewIds.cutout_cover_view) {
            previewTipLayout.setVisibility(View.GONE);
            lottieView.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the active mode's button the theme color and the other three the default bottom text
     * color; a mode outside 0 to 3 leaves all colors as they are.
     */
    public final void updateBottomTextColors(int mode) {
        switch (mode) {
            case 0:
                smearShutRadio.setTextColor(getResources().getColor(ColorRes.cutout_theme_color));
                smearRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                shapeRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                rubberRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                break;
            case 1:
                smearShutRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                smearRadio.setTextColor(getResources().getColor(ColorRes.cutout_theme_color));
                shapeRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                rubberRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                break;
            case 2:
                smearShutRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                smearRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                shapeRadio.setTextColor(getResources().getColor(ColorRes.cutout_theme_color));
                rubberRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                break;
            case 3:
                smearShutRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                smearRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                shapeRadio.setTextColor(getResources().getColor(ColorRes.cutout_bottom_text_color));
                rubberRadio.setTextColor(getResources().getColor(ColorRes.cutout_theme_color));
                break;
        }

    }

    /**
     * Returns early only when a dialog already exists and either the activity is gone or that
     * dialog is still showing. When no dialog has been made yet, a new one is always built.
     */
    public final void showExitDialog() {
        if(exitDialog != null && (getActivity() == null || exitDialog.isShowing())) {
            return;
        }
        exitDialog = new ExitConfirmDialog(getActivity(), null);
        // Discard closes this fragment first and then the confirm dialog itself.
        exitDialog.setOnDiscardListener(new ExitConfirmDialog.OnDiscardListener() {
            @Override
            public void onDiscard() {
                CutoutDialogNewFragment.this.dismiss();
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Turning preview on enables pan and zoom, shows the loading bar and calls process(false).
     * Turning it off returns to draw mode and disables gestures again.
     */
    public final void togglePreview() {
        if (previewButton.isSelected()) {
            previewButton.setSelected(false);
            cutoutView.setCutoutPreview(false);
            cutoutView.setDrawMode(true);
            resetGesture();
        } else {
            previewButton.setSelected(true);
            gestureLayout.setCanOperate(true);
            loadingBar.setVisibility(View.VISIBLE);
            cutoutView.process(false);
        }
    }

    /**
     * Step codes: 2 enables only undo, 1 enables only redo, 3 disables both, and any other value
     * enables both.
     */
    public final void updateStepButtons() {
        if (currentStep == 2) {
            nextButton.setEnabled(false);
            lastButton.setEnabled(true);
        } else if (currentStep == 1) {
            nextButton.setEnabled(true);
            lastButton.setEnabled(false);
        } else if (currentStep == 3) {
            lastButton.setEnabled(false);
            nextButton.setEnabled(false);
        } else {
            lastButton.setEnabled(true);
            nextButton.setEnabled(true);
        }
    }

    /**
     * A shape tap during preview first returns to draw mode, so the shape is applied to the mask.
     * index is an adapter position in the flat shapePaths list, so a position outside it throws.
     */
    @Override
    public void onItemClick(int index) {
        if (!cutoutView.isCutoutReady()) {
            return;
        }
        if (cutoutView.isPreview()) {
            gestureLayout.setCanOperate(false);
            gestureLayout.stopGesture();
            cutoutView.setDrawMode(true);
            cutoutView.setCutoutPreview(false);
            previewButton.setSelected(false);
        }
        selectedShape = index;
        if(shapePaths != null) {
            cutoutView.setShapePath(shapePaths.get(index).getPath());
        }
    }

    /**
     * Moving to an earlier title scrolls to the group's first shape. Otherwise the target is five
     * items past it, because a forward smooth scroll stops once the target appears at the trailing
     * edge. For example, going from title 0 to title 3 (start 34) scrolls to position 39. A
     * selectedTitle of -1 makes every tap count as forward.
     */
    @Override
    public void onTitleClick(int position) {
        int groupIndex = position < selectedTitle ? 0 : 1;
        selectedTitle = position;
        selectedShape = 0;
        if(shapePaths != null) {
            int shapeIndex = titles.get(position).getStartIndex();
            if (groupIndex != 0) {
                shapeRecycler.smoothScrollToPosition(shapeIndex + 5);
            } else {
                shapeRecycler.smoothScrollToPosition(shapeIndex);
            }
        }
    }

    /**
     * The three result callbacks pass data on only during a save started from OK. Each adds a
     * parameter object built from the image path, URI and isUri flag.
     */
    @Override
    public void onCutoutSaved(Bitmap original, String savedPath) {
        if (isSaving && listener != null) {
            listener.onCutoutSaved(original, savedPath, cutoutView.buildParameter(imagePath, imageUri, isUri));
        }
    }

    @Override
    public void onCutoutExported(Bitmap bitmap, String path) {
        if (isSaving && listener != null) {
            listener.onCutoutExported(bitmap, path, cutoutView.buildParameter(imagePath, imageUri, isUri));
        }
    }

    /**
     * Always hides the loader and allows taps again. On failure, the save flags are cleared so OK
     * can start a new save. On success the fragment closes, allowing state loss, since the
     * callback may arrive after the activity has saved its state.
     */
    @Override
    public void onLoadingFinished(boolean success) {
        loadingBar.setVisibility(View.GONE);
        canOperate = true;
        if (!success) {
            isSaving = false;
            cutoutView.setSave(false);
        }
        if (success && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * The view's masked foreground and background pair goes to the host as onCutoutMerged.
     */
    @Override
    public void onCutoutMasked(Bitmap foreground, Bitmap background) {
        if (isSaving && listener != null) {
            listener.onCutoutMerged(foreground, background, cutoutView.buildParameter(imagePath, imageUri, isUri));
        }
    }

    /**
     * undoCount becomes the step code. For example, 2 leaves redo disabled and undo enabled. The
     * reset icon is highlighted again after each history change.
     */
    @Override
    public void onHistoryChanged(int undoCount, int redoCount, int totalSteps) {
        currentStep = undoCount;
        resetIcon.setSelected(true);
        updateStepButtons();
    }

    /**
     * Clears the highlighted shape; resetMode is not read.
     */
    @Override
    public void clearShapeSelection(int resetMode) {
        if (shapeAdapter != null) {
            shapeAdapter.setSelectedPosition(-1);
        }
    }

    /**
     * The brush size is progress plus 10. The offset is the negated progress in dp, converted by
     * DisplayUtils.dp2px, so progress 20 moves the point by -20 dp. The label still shows 20. Both
     * show the touch point while dragging.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == ViewIds.cutout_seekBar) {
            cutoutView.setShowPoint(true);
            paintSize = progress + 10;
            cutoutView.setPaintSize(paintSize);
            cutoutView.updatePaint();
            paintSizeText.setText("" + paintSize);
        } else if (seekBar.getId() == ViewIds.cutout_offset_seekBar) {
            cutoutView.setShowPoint(true);
            int progress1 = -seekBar.getProgress();
            cutoutView.setOffset(DisplayUtils.dp2px(getActivity(), progress1));
            offsetSizeText.setText("" + seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * On release, the touch point is hidden and the final value applied again. The offset branch
     * needs a live activity because dp2px takes it.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == ViewIds.cutout_offset_seekBar && getActivity() != null) {
            cutoutView.setShowPoint(false);
            int progress = -seekBar.getProgress();
            cutoutView.setOffset(DisplayUtils.dp2px(getActivity(), progress));
            offsetSizeText.setText("" + seekBar.getProgress());
        } else if (seekBar.getId() == ViewIds.cutout_seekBar) {
            cutoutView.setShowPoint(false);
            cutoutView.updatePaint();
        }
    }

    @Override
    public void onCutoutScaleChanged(float scale) {
    }

    /**
     * doInBackground runs on a worker thread and fills titles, shapePaths and sourceBitmap.
     * onPostExecute then runs on the main thread and hands them to the adapters and views.
     */
    public class LoadData extends AsyncTask<String, String, Bitmap> {

        @Override
        public Bitmap doInBackground(String... params) {
            canOperate = false;
            // One name array per shape group, indexed in step with shapeIds and titleIds.
            String[][] shapesName = {
                    getResources().getStringArray(CutoutShapeResources.cutout_shape_base),
                    getResources().getStringArray(CutoutShapeResources.cutout_shape_animal),
                    getResources().getStringArray(CutoutShapeResources.cutout_shape_plant),
                    getResources().getStringArray(CutoutShapeResources.cutout_shape_letter),
                    getResources().getStringArray(CutoutShapeResources.cutout_shape_vehicle),
                    getResources().getStringArray(CutoutShapeResources.cutout_shape_fruit)
            };
            titles.clear();
            int startIndex = 0;
            // startIndex grows by each row's length, giving group starts 0, 16, 24, 34, 70 and 79.
            // Every item in a group gets its group's start as its index; each animal shape gets
            // 16, for example.
            for (int i = 0; i < shapeIds.length; i++) {
                int[] shapes = shapeIds[i];
                CutoutGroup cutoutTitle = new CutoutGroup();
                cutoutTitle.setTitleId(titleIds[i]);
                // This local list shadows the field of the same name; the field is rebuilt from
                // the finished groups below.
                List<CutoutShapeItem> shapePaths = new ArrayList<>();
                String[] shapePathNames = shapesName[i];
                for (int j = 0; j < shapes.length; j++) {
                    CutoutShapeItem cutoutShapePath = new CutoutShapeItem();
                    cutoutShapePath.setName(shapePathNames[j]);
                    cutoutShapePath.setResId(shapes[j]);
                    cutoutShapePath.setIndex(startIndex);
                    shapePaths.add(cutoutShapePath);
                }
                cutoutTitle.setStartIndex(startIndex);
                startIndex += shapes.length;
                cutoutTitle.setItems(shapePaths);
                titles.add(cutoutTitle);
            }
            // Concatenating the groups in order keeps group i's shapes at positions from its start
            // index up to the next group's start.
            shapePaths.clear();
            for (int i = 0; i < titles.size(); i++) {
                CutoutGroup cutoutTitle = titles.get(i);
                shapePaths.addAll(cutoutTitle.getItems());
            }

            // Skips decoding when a bitmap is already held.
            if (sourceBitmap == null) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return null;
                }
                // If both are set, imagePath replaces the path derived from the URI.
                String pathName = null;
                if (imageUri != null) {
                    pathName = DisplayUtils.getPath(activity, imageUri);
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    pathName = imagePath;
                }
                if (!TextUtils.isEmpty(pathName)) {
                    try {
                        ExifInterface exifInterface = new ExifInterface(pathName);
                        // If reading EXIF fails or a size tag is missing, the sizes not read keep
                        // their earlier values (0 on first load) and go into calculateSampleSize
                        // as they are.
                        imageWidth = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                        imageHeight = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                    } catch (IOException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The computed size is passed to Glide as both target width and height, with
                    // center cropping.
                    int sampleSize = DisplayUtils.calculateSampleSize(imageWidth, imageHeight, statusBarHeight, screenWidth, false, 1920);
                    RequestOptions options = new RequestOptions();
                    RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(activity).asBitmap().apply(options);
                    RequestOptions options1 = new RequestOptions().override(sampleSize, sampleSize).centerCrop();
                    // submit() returns a future, and get() blocks this worker thread until Glide
                    // finishes. Any failure is swallowed, so sourceBitmap stays null and the
                    // loader keeps showing.
                    Future<Bitmap> bitmapFutureTarget = bitmapRequestBuilder.load(pathName).apply(options1).submit();
                    try {
                        sourceBitmap = bitmapFutureTarget.get();
                    } catch (Exception e) {
                    }
                }
            }
            return sourceBitmap;
        }

        /**
         * Adapters get data and taps are allowed again even when no bitmap loaded. The loading bar
         * is hidden and the image shown only for a non-null bitmap.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if(shapePaths != null) {
                shapeAdapter.setData(shapePaths);
            }
            titleAdapter.setData(titles);
            canOperate = true;
            if (bitmap != null) {
                sourceBitmap = bitmap;
                float radio = sourceBitmap.getWidth() * 1.0f / sourceBitmap.getHeight();
                cutoutView.setBitmapRadio(radio);
                cutoutView.setBitmap(sourceBitmap);
                bgView.setBitmapRadio(radio);
                bgView.setBitmap(sourceBitmap);
                loadingBar.setVisibility(View.GONE);
            }
            cutoutView.setCutoutParameter(cutoutParameter);
        }
    }

    /**
     * Implemented by the host. The three result methods are called only while a save started from
     * OK is running.
     */
    public interface CutoutListener {
        void onHelpClick();
        void onCutoutSaved(Bitmap original, String savedPath, CutoutParameter cutoutParameter);
        void onCutoutExported(Bitmap bitmap, String path, CutoutParameter parameter);
        void onCutoutMerged(Bitmap foreground, Bitmap background, CutoutParameter parameter);
    }

}
