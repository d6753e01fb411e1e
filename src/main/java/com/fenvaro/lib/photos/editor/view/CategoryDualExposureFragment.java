/*
 * Builds a dual-exposure panel that blends a picked image over a downscaled source bitmap in seven
 * Porter-Duff modes to make preview thumbnails. The user can set the blend opacity, or switch to a
 * brush tool that erases or draws on the mask. onCreate wires the controller and the ViewCallback,
 * builds the mode names, Glide request and paint, and starts LoadAsync; onViewCreated binds the
 * views. openAlbum hands back to onActivityResult, which reruns LoadAsync with the new path.
 * exposureValue, selectedIndex and exposureParams are shared state forwarded to the ViewCallback;
 * OK applies the mask and records history, then closes through ExposureHandler and finishEdit,
 * while Cancel, or leaving the view unconfirmed, restores the element list.
 */
package com.fenvaro.lib.photos.editor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.photos.imageprocs.history.HistorySteps;

import editor.adapter.DualExposureAdapter;

import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;

import app.editor.ElementListProvider;
import app.editor.ViewCallback;
import app.filter.FilterParams;
import app.room.entity.Sticker;
import app.editor.model.DualExposureItem;
import editor.model.MaskParameter;
import history.HistoryItem;
import history.HistoryRecord;
import imageedit.FilterItem;
import app.editor.config.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;

/**
 * The fragment is its own listener for clicks, the brush radio group, adapter item selection and
 * both seek bars, so every UI event lands in a method of this class and is dispatched by view id.
 */
public class CategoryDualExposureFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        DualExposureAdapter.ItemSelectListener, SeekBar.OnSeekBarChangeListener {

    public final String TAG = "CategoryDualExposureFragment";

    /**
     * Set only in onCreate, and only when the hosting activity implements IController; while null,
     * Cancel, OK, finishEdit and the restore in onDestroyView do nothing.
     */
    public IController controller;
    public RecyclerView recyclerView;
    public ConstraintLayout mainLayout;
    public AppCompatImageView exposureImage, adjustImage, replaceImage;
    public AppCompatImageButton cancelButton, okButton;
    public RadioGroup modeGroup;
    public LinearLayout operateLayout, adjustLayout;
    public AppCompatRadioButton eraserButton, drawButton, resetButton;
    public AppCompatSeekBar exposureSeekBar, sizeSeekBar;
    public AppCompatTextView strengthText, replaceTitle, strengthTitle, titleText, tipText;
    public ProgressBar progressBar;
    public View cover, replaceCover;
    public LottieAnimationView lottieView;

    /**
     * Starts empty and is replaced by LoadAsync.onPostExecute with the loaded previews;
     * onItemSelected checks its size because a selection can arrive before that load finishes.
     */
    public List<DualExposureItem> items = new ArrayList<>();
    public DualExposureItem selectedItem;

    public DualExposureAdapter adapter;

    /**
     * Written by loadItems on the background thread and read right after by doInBackground on the
     * same thread, as the hand-off of the freshly built list.
     */
    private List<DualExposureItem> loadedItems;

    /**
     * Created in onViewCreated and cleared in onDestroy. A queued message can therefore only reach
     * finishEdit while this reference is set.
     */
    public ExposureHandler handler;

    /**
     * One paint serves every preview blend; its xfermode is reset for each item in doInBackground,
     * and its alpha of 230 out of 255 leaves the top layer slightly translucent.
     */
    public Paint paint;
    /**
     * Supplied through setSourceBitmap; loadItems replaces it with the result of
     * BitmapUtils.scaleBitmap(sourceBitmap, 200), and onActivityResult reloads previews only while
     * it is non-null.
     */
    public Bitmap sourceBitmap;
    public Bitmap blendBitmap;
    /**
     * Blend opacity on a 0 to 255 scale, while the seek bar runs 0 to 100; 204 is the value for
     * progress 80, since 80 * 255 / 100 = 204.
     */
    public int exposureValue = 204;
    /**
     * Raw progress of the size seek bar, kept only to show it as text when the brush tab is
     * opened; brushSize holds the pixel width derived from it.
     */
    public int sizeValue = 50;
    /**
     * Pixel size from a dimension resource, used both as the adapter's item size and as the square
     * Glide override for the blend image.
     */
    public int itemSize;
    /**
     * Brush width in pixels, derived from size progress / 3 in dp; integer division means progress
     * 50 gives 16 dp before conversion.
     */
    public int brushSize = 10;

    public final int MODE_ERASE = 1;
    public final int MODE_DRAW = 2;
    /**
     * Sent to the ViewCallback with brush events; opening the brush tab always resets it to
     * MODE_ERASE.
     */
    public int currentMode = MODE_ERASE;

    public String[] blendModeNames;
    /**
     * Path of the picked image, null until onActivityResult; loadItems fetches a blend bitmap only
     * when it is set, and onViewCreated picks the cover and slider state from it.
     */
    public String selectedPath;
    /**
     * Bitmap request with a center-crop transform, created once in onCreate and reused for each
     * load in loadItems.
     */
    public RequestBuilder<Bitmap> glideRequest;
    /**
     * Center-crop plus rounded corners of cornerRadius, scaled to an itemSize square, so the blend
     * image already matches the thumbnail size.
     */
    public RequestOptions glideOptions;
    public ViewCallback exposureEditor;
    public HistorySteps historySteps;
    /**
     * 0 while the opacity tab is active, 1 while the brush tab is active; passed to onToolChanged
     * with currentMode.
     */
    public int adjustMode;

    /**
     * Index into the preview list; loadItems reads items.get(selectedIndex), so it has to stay
     * below the seven modes.
     */
    public int selectedIndex = 0;
    /**
     * Set by both OK and Cancel. onDestroyView then skips its own restore, so the element list is not
     * refreshed a second time.
     */
    public boolean confirmed = false;
    public int cornerRadius = 0;
    public IController.TypeStyle typeStyle = IController.TypeStyle.DEFAULT;
    /**
     * These four colors keep their defaults except under the WHITE style, where onCreate loads
     * them from resources.
     */
    public int foregroundColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int seekBarBackgroundColor = Color.BLACK;


    /**
     * Order must match blendModeNames built in onCreate, since loadItems pairs them by index and reads
     * xfermodes[i] for every name. Entry 0 is null, so the shared paint draws with its default
     * mode for "normal".
     */
    public Xfermode[] xfermodes = new Xfermode[]{
            // 正常
            null,
            // 滤色
            new PorterDuffXfermode(PorterDuff.Mode.SCREEN),
            // 变亮
            new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN),
            // 变暗
            new PorterDuffXfermode(PorterDuff.Mode.DARKEN),
            // 覆盖
            new PorterDuffXfermode(PorterDuff.Mode.OVERLAY),
            // 相加
            new PorterDuffXfermode(PorterDuff.Mode.ADD),
            // 正片叠底
            new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY),
    };

    /**
     * Collects the edit: index holds exposureValue, count holds the chosen blend index and label
     * holds the picked path. It is handed to onApplyMask and stored in the history record on OK.
     */
    public MaskParameter exposureParams;
    /**
     * Receives the record made by addHistory on OK and is passed to getMergedElements to build the
     * filter list.
     */
    public List<HistoryRecord> historyItems;
    /**
     * Copy of the process list of the history step that was current when onCreate ran; addHistory
     * stores it as the record's full process list.
     */
    public List<FilterParams> layers;
    /**
     * Turns true once an image is picked; until then the brush tab shows a toast instead of
     * opening.
     */
    public boolean hasImage;
    /**
     * Fields are initialized here rather than in onCreate, so the lists and exposureParams exist
     * even before the fragment is attached.
     */
    public CategoryDualExposureFragment() {
        exposureParams = new MaskParameter();
        historyItems = new ArrayList<>();
        layers = new ArrayList<>();
        adjustMode = 0;
        hasImage = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.editor_fragment_dual_exposure, container, false);
    }

    /**
     * Each branch ends with clearCheck, which re-enters this listener with an id that matches no
     * branch, so the group behaves like push buttons and tapping the same button again is reported
     * again. Reset only forwards onBrushReset and keeps currentMode.
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_dual_exposure_eraser) {
            currentMode = MODE_ERASE;
            // The checked look is kept by setSelected and the tint, not by the radio check, since
            // the check is cleared at the end of the branch.
            setRadioSelect(eraserButton, true);
            setRadioSelect(drawButton, false);
            setImageColor(drawButton, false, false);
            setImageColor(eraserButton, true, false);
            if (exposureEditor != null) {
                exposureEditor.onBrushStart(currentMode);
            }
            eraserButton.setChecked(true);
            modeGroup.clearCheck();
        } else if (checkedId == R.id.rb_dual_exposure_draw) {
            currentMode = MODE_DRAW;
            setRadioSelect(eraserButton, false);
            setRadioSelect(drawButton, true);
            setImageColor(drawButton, true, false);
            setImageColor(eraserButton, false, false);
            if (exposureEditor != null) {
                exposureEditor.onBrushModeChanged(currentMode);
            }
            drawButton.setChecked(true);
            modeGroup.clearCheck();
        } else if (checkedId == R.id.rb_dual_exposure_reset) {
            if (exposureEditor != null) {
                exposureEditor.onBrushReset();
            }
            modeGroup.clearCheck();
        }
    }


    /**
     * Selected text always uses the theme color. Unselected text uses foregroundColor for
     * non-default styles and backgroundColor for the default style, which is white unless onCreate
     * changed it.
     */
    public final void setRadioSelect(AppCompatRadioButton radioButton, boolean select) {
        if (radioButton != null) {
            radioButton.setSelected(select);
            if (typeStyle != IController.TypeStyle.DEFAULT) {
                if (select) {
                    radioButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.editor_theme_color));
                } else {
                    radioButton.setTextColor(foregroundColor);
                }
            } else {
                if (select) {
                    radioButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.editor_theme_color));
                } else {
                    radioButton.setTextColor(backgroundColor);
                }
            }
        }
    }

    /**
     * Tints the top compound drawable, index 1 of getCompoundDrawables, so the button is expected
     * to have one. Under the DEFAULT style nothing changes; unselected with noColor removes any
     * tint instead of applying foregroundColor.
     */
    public final void setImageColor(AppCompatRadioButton radioButton, boolean select, boolean noColor) {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            Drawable drawable = radioButton.getCompoundDrawables()[1];
            if (select) {
                drawable.setColorFilter(getResources().getColor(R.color.editor_text_top_icon_select_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                if (noColor) {
                    drawable.clearColorFilter();
                } else {
                    drawable.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped so a queued UPDATE cannot reach finishEdit after the
        // fragment is destroyed.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reached when the view goes away without OK or Cancel, for example by back navigation; it
        // then does the same restore as Cancel: refresh elements, confirm, and end editing.
        if (!confirmed) {
            if (controller != null) {
                ElementListProvider elementListProvider = controller.getElementListProvider();
                if (elementListProvider != null) {
                    List<HistoryItem> items = elementListProvider.getElements();
                    controller.refreshElements(items, true);
                }
                if (exposureEditor != null) {
                    exposureEditor.onConfirm(true);
                    exposureEditor.onEditingChanged(false);
                }
            }
        }
        if (exposureEditor != null) {
            // The callback reference is dropped on every view teardown, confirmed or not, so later
            // calls guarded by exposureEditor != null become no-ops.
            exposureEditor = null;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.editor_dual_exposure_recycler);
        exposureImage = view.findViewById(R.id.editor_dual_exposure);
        adjustImage = view.findViewById(R.id.editor_exposure_adjust);
        cancelButton = view.findViewById(R.id.editor_dualExposureCancel);
        okButton = view.findViewById(R.id.editor_dualExposureOk);
        modeGroup = view.findViewById(R.id.rg_dual_exposure);
        operateLayout = view.findViewById(R.id.editor_dual_operate);
        eraserButton = view.findViewById(R.id.rb_dual_exposure_eraser);
        drawButton = view.findViewById(R.id.rb_dual_exposure_draw);
        resetButton = view.findViewById(R.id.rb_dual_exposure_reset);
        exposureSeekBar = view.findViewById(R.id.editor_dual_exposure_seek_bar);
        sizeSeekBar = view.findViewById(R.id.editor_dual_size_seek_bar);
        strengthText = view.findViewById(R.id.editor_dual_exposure_strength);
        replaceImage = view.findViewById(R.id.editor_dual_exposure_replace);
        replaceTitle = view.findViewById(R.id.editor_dual_exposure_replace_title);
        cover = view.findViewById(R.id.editor_dual_exposure_cover);
        progressBar = view.findViewById(R.id.editor_dual_exposure_progressBar);
        lottieView = view.findViewById(R.id.editor_dual_exposure_lottie);
        tipText = view.findViewById(R.id.editor_dual_exposure_tip);
        replaceCover = view.findViewById(R.id.editor_dual_exposure_replace_cover);
        adjustLayout = view.findViewById(R.id.editor_dual_exposure_adjust);
        mainLayout = view.findViewById(R.id.editor_dual_exposure_main);
        strengthTitle = view.findViewById(R.id.editor_dual_exposure_strength_text);
        titleText = view.findViewById(R.id.editor_dual_exposure_title);
        modeGroup.setOnCheckedChangeListener(this);
        exposureImage.setOnClickListener(this);
        // The opacity tab is the one selected at start; the brush tab needs a picked image first.
        exposureImage.setSelected(true);
        adjustImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        exposureSeekBar.setOnSeekBarChangeListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        replaceImage.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // itemSize and typeStyle are set in onCreate. If onCreate has not run, they are still 0 and DEFAULT
        // here.
        adapter = new DualExposureAdapter(getActivity(), items, itemSize);
        adapter.setStyle(typeStyle, foregroundColor);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(10);
        adapter.setListener(this);
        strengthText.setText("" + exposureValue);
        // Keeps exposureParams in step with the starting opacity even if the user never moves the
        // slider.
        exposureParams.setIndex(exposureValue);
        exposureSeekBar.setProgress(80);

        // Brush width comes from the size seek bar's starting progress, so the first brush event
        // has a width before the slider is touched.
        brushSize = (int) BitmapUtils.dpToPx(getActivity(), sizeSeekBar.getProgress() / 3);
        handler = new ExposureHandler(this);
        // With no picked path the cover stays over the controls and the opacity slider is
        // disabled; onActivityResult lifts both after a pick.
        if (!TextUtils.isEmpty(selectedPath)) {
            replaceTitle.setText(getResources().getString(R.string.editor_operate_replace));
            cover.setVisibility(View.GONE);
            exposureSeekBar.setEnabled(true);
        } else {
            replaceTitle.setText(getResources().getString(R.string.albums));
            cover.setVisibility(View.VISIBLE);
            exposureSeekBar.setEnabled(false);
        }
        Locale locale = Locale.getDefault();
        // For Arabic the hint animation is mirrored horizontally to read right to left.
        if (locale.getLanguage() != null && "ar".equals(locale.getLanguage().trim())) {
            lottieView.setScaleX(-1f);
        }
        // Has to run after the adapter is created, because setUIColor calls adapter.setEnabled.
        setUIColor();
        // The brush tab icon starts in the disabled tint; onActivityResult clears it once an image
        // is picked.
        adjustImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.editor_dual_un_enable_color));
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onItemSelected(int index) {
        // Before the first load the list is empty, and the selection is then ignored entirely.
        if (items != null && items.size() > 0) {
            exposureParams.setCount(index);
            selectedIndex = index;
            selectedItem = items.get(index);
            // The first mode, "normal", re-sends the current opacity before the selection; the
            // other modes forward only the item.
            if (index == 0) {
                if (exposureEditor != null) {
                    exposureEditor.onOpacityChanged(exposureValue);
                    exposureEditor.onExposureItemSelected(selectedItem);
                }
            } else {
                if (exposureEditor != null) {
                    exposureEditor.onExposureItemSelected(selectedItem);
                }
            }
            adapter.setSelectedPosition(index);

            // With seven modes the last entry is index 6; choosing it disables the opacity slider
            // and hides the adjust row, and any other index turns both back on.
            if (index == items.size() - 1) {
                exposureSeekBar.setEnabled(false);
                adjustLayout.setVisibility(View.GONE);
            } else {
                adjustLayout.setVisibility(View.VISIBLE);
                exposureSeekBar.setEnabled(true);
            }

        }
    }

    /**
     * 生成各混合模式的预览项
     */
    public void loadItems() {
        List<DualExposureItem> items = new ArrayList<>();
        if (selectedPath != null) {
            Future<Bitmap> future = glideRequest.load(selectedPath).apply(glideOptions).submit();
            try {
                // On failure blendBitmap is cleared, so the previous picture is not shown for the
                // new path.
                blendBitmap = future.get();
            } catch (Exception e) {
                blendBitmap = null;
                e.printStackTrace();
            }
        }
        // Every item receives this same scaled source bitmap, which is why doInBackground copies
        // it before drawing into it.
        sourceBitmap = BitmapUtils.scaleBitmap(sourceBitmap, 200);
        // Name i and xfermodes[i] go into the same item, so both arrays must keep the same length
        // and order.
        for (int i = 0; i < blendModeNames.length; i++) {
            DualExposureItem item = new DualExposureItem();
            item.setSourceBitmap(sourceBitmap);
            if (blendBitmap != null) {
                item.setBlendBitmap(blendBitmap);
            }
            item.setName(blendModeNames[i]);
            item.setExposure(exposureValue);
            item.setPath(selectedPath);
            item.setXfermode(xfermodes[i]);
            item.setIndex(i);
            items.add(item);
        }
        // selectedItem is taken from the new list so callbacks in onPostExecute refer to current
        // items.
        selectedItem = items.get(selectedIndex);
        loadedItems = items;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editor_dual_exposure) {
            setImageEnableState(adjustImage, false);
            setImageEnableState(exposureImage, true);
            // Converts the stored 0 to 255 opacity back to the 0 to 100 scale shown; for example
            // 204 * 100 / 255 = 80.
            int progress = (int) (exposureValue * 100.0f / 255);
            strengthText.setText("" + progress);
            strengthTitle.setText(getResources().getText(R.string.fenvaro_strength));
            exposureImage.setSelected(true);
            adjustImage.setSelected(false);
            operateLayout.setVisibility(View.VISIBLE);
            modeGroup.setVisibility(View.GONE);
            exposureSeekBar.setVisibility(View.VISIBLE);
            sizeSeekBar.setVisibility(View.GONE);
            adjustMode = 0;
            if (exposureEditor != null) {
                exposureEditor.onToolChanged(adjustMode, currentMode);
            }
        } else if (v.getId() == R.id.editor_exposure_adjust) {
            // The brush tab opens only after a picked image has set hasImage; otherwise a toast is
            // shown.
            if (hasImage) {
                stopLottie();
                setImageEnableState(exposureImage, false);
                setImageEnableState(adjustImage, true);
                exposureSeekBar.setVisibility(View.GONE);
                sizeSeekBar.setVisibility(View.VISIBLE);
                strengthText.setText("" + sizeValue);
                strengthTitle.setText(getResources().getText(R.string.fenvaro_size));
                exposureImage.setSelected(false);
                adjustImage.setSelected(true);
                operateLayout.setVisibility(View.GONE);
                modeGroup.setVisibility(View.VISIBLE);
                // Opening the brush tab always starts in erase mode; the editor then receives
                // width, mode and tool in that order.
                currentMode = MODE_ERASE;
                adjustMode = 1;
                setRadioSelect(eraserButton, true);
                setRadioSelect(drawButton, false);
                if (exposureEditor != null) {
                    exposureEditor.onBrushWidthChanged(brushSize);
                    exposureEditor.onBrushModeChanged(currentMode);
                    exposureEditor.onToolChanged(adjustMode, currentMode);
                }
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getResources().getText(R.string.editor_dual_tip), Toast.LENGTH_SHORT).show();
                }

            }

        } else if (v.getId() == R.id.editor_dual_exposure_replace) {
            // The hint animation is stopped first; the picked image comes back through
            // onActivityResult with request code 88.
            stopLottie();
            openAlbum();
        } else if (v.getId() == R.id.editor_dualExposureCancel) {
            // Marked before closing so onDestroyView does not repeat the restore below.
            confirmed = true;
            if (controller != null) {
                ElementListProvider elementListProvider = controller.getElementListProvider();
                if (elementListProvider != null) {
                    List<HistoryItem> items = elementListProvider.getElements();
                    controller.refreshElements(items, true);
                }
                if (exposureEditor != null) {
                    exposureEditor.onConfirm(true);
                    exposureEditor.onEditingChanged(false);
                }
                controller.closeFragment(this);
            }
        } else if (v.getId() == R.id.editor_dualExposureOk) {
            // Set first, so the onDestroyView that follows the close skips its own restore.
            confirmed = true;
            progressBar.setVisibility(View.VISIBLE);
            if (controller != null) {
                if (exposureEditor != null) {
                    // The mask parameters go to the editor before addHistory stores the same
                    // exposureParams object in the record.
                    exposureEditor.onApplyMask(exposureParams);
                }
                // Must come before getMergedElements, so the new record is part of historyItems
                // passed in.
                addHistory();
                ElementListProvider elementListProvider = controller.getElementListProvider();
                if (elementListProvider != null) {
                    List<FilterItem> items = elementListProvider.getMergedElements(historyItems, true, false);
                    // The merged list, which includes the new record, is passed to the controller
                    // as filters to apply.
                    controller.applyFilters(items);
                }
                // Closing is posted through the main-looper handler instead of being called
                // directly, so finishEdit runs on a later pass of the loop after this click
                // returns.
                handler.sendEmptyMessage(ExposureHandler.UPDATE);
            }
        }
    }


    /**
     * 替换选择的图片
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 88 is the request code openAlbum passes to the picker.
            if (requestCode == 88) {
                // Only the first returned path is used, even if the list holds more.
                List<String> selectedList = data.getStringArrayListExtra("key-select-paths");
                if (selectedList != null && !selectedList.isEmpty()) {
                    selectedPath = selectedList.get(0);
                    // The picked path is wrapped as a sticker of type 2 so the editor can place it
                    // as the second layer.
                    Sticker sticker = new Sticker(0L, "sticker", selectedPath);
                    sticker.setType(2);
                    sticker.setPath(selectedPath);
                    if (exposureEditor != null) {
                        // The editor gets onConfirm(false), then the new sticker, then
                        // onEditingChanged(true), in that order.
                        exposureEditor.onConfirm(false);
                        exposureEditor.onStickerSelected(sticker);
                        exposureEditor.onEditingChanged(true);
                    }

                    if (exposureParams != null) {
                        // The label carries the picked path into exposureParams and from there
                        // into the history record on OK.
                        exposureParams.setLabel(selectedPath);
                    }
                    hasImage = true;
                    progressBar.setVisibility(View.VISIBLE);
                    if (sourceBitmap != null) {
                        // LoadAsync runs again with the new selectedPath and rebuilds every
                        // preview against the picked image.
                        new LoadAsync().execute();
                        if (selectedPath != null) {
                            // Any exception from these UI updates is swallowed, so the load
                            // already started continues either way.
                            try {
                                replaceCover.setVisibility(View.VISIBLE);
                                exposureSeekBar.setEnabled(true);
                                cover.setVisibility(View.GONE);
                                adapter.setEnabled(true);
                                adjustImage.clearColorFilter();
                                setImageEnableState(adjustImage, false);
                            } catch (Exception e) {
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity fragmentActivity = getActivity();
        // Any host that does not implement IController leaves controller null, and typeStyle stays
        // DEFAULT.
        if (fragmentActivity instanceof IController) {
            controller = (IController) fragmentActivity;
        }

        if (controller != null) {
            exposureEditor = controller.getViewCallback();
            typeStyle = controller.getTypeStyle();
            historySteps = controller.getHistorySteps();
            if (historySteps != null) {
                HistoryRecord record = historySteps.getCurrentStep();
                // The current step is expected to be non-null here; its process list is copied
                // into layers, not referenced.
                layers.addAll(record.getProcessList());
            }
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            foregroundColor = getResources().getColor(R.color.editor_white_mode_color);
            backgroundColor = getResources().getColor(R.color.editor_white);
            thumbColor = getResources().getColor(R.color.editor_white_mode_seekbar_thumb_color);
            seekBarBackgroundColor = getResources().getColor(R.color.editor_white_mode_seekbar_bg_color);
        }
        // The order has to match xfermodes, since loadItems pairs the two arrays by index.
        blendModeNames = new String[]{
                getString(R.string.editor_dual_exposure_normal),
                getString(R.string.editor_dual_exposure_screen),
                getString(R.string.editor_dual_exposure_lighten),
                getString(R.string.editor_dual_exposure_darken),
                getString(R.string.editor_dual_exposure_overlay),
                getString(R.string.editor_dual_exposure_add),
                getString(R.string.editor_dual_exposure_multiple),
        };

        itemSize = getResources().getDimensionPixelSize(R.dimen.editor_dual_exposure_size);
        RequestOptions requestOptions = RequestOptions.centerCropTransform();
        glideRequest = Glide.with(this).asBitmap().apply(requestOptions);
        // Rounded corners use a dimension resource and are applied after the center crop in
        // glideOptions.
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.editor_dual_exposure_radius);
        MultiTransformation<Bitmap> transformationTop = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadius));
        glideOptions = RequestOptions.centerCropTransform().transform(transformationTop).override(itemSize, itemSize);
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setAlpha(230);
        // The first preview load starts here; loadItems reads sourceBitmap, so setSourceBitmap has
        // to be called before the fragment is created for the previews to have a source.
        new LoadAsync().execute();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.editor_dual_exposure_seek_bar) {
            // Maps 0 to 100 progress onto 0 to 255 with truncation; progress 50 gives 127.5,
            // stored as 127.
            exposureValue = (int) (progress * 255.0f / 100);
            strengthText.setText("" + progress);
            // The new opacity goes to both exposureParams and the editor, so the preview and the
            // saved parameters stay in step.
            if (exposureParams != null) {
                exposureParams.setIndex(exposureValue);
            }
            if (exposureEditor != null) {
                exposureEditor.onOpacityChanged(exposureValue);
            }

        } else if (seekBar.getId() == R.id.editor_dual_size_seek_bar) {
            // progress / 3 is integer division in dp; progress 30 gives 10 dp, which dpToPx turns
            // into pixels.
            brushSize = (int) BitmapUtils.dpToPx(getActivity(), progress / 3);
            if (exposureEditor != null) {
                exposureEditor.onBrushWidthChanged(brushSize);
            }
            sizeValue = progress;
            strengthText.setText("" + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    /**
     * A static class holding only a weak reference, so a queued message does not keep the fragment
     * alive; it is bound to the main looper so finishEdit runs on the UI thread.
     */
    public static class ExposureHandler extends Handler {
        private static final int UPDATE = 1;
        public final WeakReference<CategoryDualExposureFragment> fragmentRef;

        public ExposureHandler(CategoryDualExposureFragment dualExposureFragment) {
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(dualExposureFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has already been collected, the message is dropped.
            CategoryDualExposureFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case UPDATE:
                        fragment.finishEdit();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Hides the progress bar shown by OK, pushes the current element list to the controller with
     * updateElements, and closes the fragment; without a controller it does nothing.
     */
    public final void finishEdit() {
        if (controller != null) {
            progressBar.setVisibility(View.GONE);
            ElementListProvider elementListProvider = controller.getElementListProvider();
            if (elementListProvider != null) {
                List<HistoryItem> items = elementListProvider.getElements();
                controller.updateElements(items);
            }
            controller.closeFragment(this);
        }
    }


    /**
     * doInBackground builds and blends the previews off the UI thread, and onPostExecute installs
     * them on the UI thread.
     */
    public class LoadAsync extends AsyncTask<String, String, List<DualExposureItem>> {
        @Override
        public List<DualExposureItem> doInBackground(String... strings) {
            loadItems();
            List<DualExposureItem> items = loadedItems;
            // When no blend image is loaded, the items keep their source bitmap and get no result
            // bitmap.
            if (blendBitmap != null) {
                for (int i = 0; i < items.size(); i++) {
                    DualExposureItem item = items.get(i);
                    Bitmap bitmapTop = item.getSourceBitmap();
                    if (bitmapTop != null && !bitmapTop.isRecycled()) {
                        // The destination rect covers the whole source, so the blend image is
                        // stretched to the source size; a 200 by 150 source makes the blend draw
                        // into 200 by 150.
                        RectF rectF = new RectF(0, 0, bitmapTop.getWidth(), bitmapTop.getHeight());
                        try {
                            // A copy gives each item its own mutable bitmap to draw on, since all
                            // items share one scaled sourceBitmap and a Canvas needs a mutable
                            // target.
                            bitmapTop = bitmapTop.copy(bitmapTop.getConfig(), true);
                        } catch (OutOfMemoryError e) {
                        }
                        Bitmap bitmapBottom = item.getBlendBitmap();
                        if (bitmapBottom != null) {
                            Canvas canvas = new Canvas(bitmapTop);
                            // Index 0 carries a null xfermode, which restores the paint's default
                            // drawing mode for "normal".
                            paint.setXfermode(item.getXfermode());
                            canvas.drawBitmap(bitmapBottom, null, rectF, paint);
                        }
                        item.setResultBitmap(bitmapTop);
                    }
                }
            }
            return items;
        }

        @Override
        public void onPostExecute(List<DualExposureItem> exposureItems) {
            super.onPostExecute(exposureItems);
            // The new list replaces items, and the selection returns to the first entry.
            items = exposureItems;
            if (adapter != null) {
                adapter.setItems(items);
                selectedIndex = 0;
                recyclerView.smoothScrollToPosition(selectedIndex);
            }
            progressBar.setVisibility(View.GONE);

            // The replace button shows the picked image as its background.
            if (blendBitmap != null && getActivity() != null) {
                Drawable drawable = new BitmapDrawable(getActivity().getResources(), blendBitmap);
                replaceImage.setBackgroundDrawable(drawable);
            }
            if (exposureEditor != null) {
                // The editor receives the current opacity and the selected item after each load,
                // as at the start.
                exposureEditor.onOpacityChanged(exposureValue);
                exposureEditor.onExposureItemSelected(selectedItem);
            }
        }
    }

    /**
     * Needs to be called before onCreate starts the first load, since loadItems reads this field.
     */
    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }


    /**
     * Only the WHITE style tints the icon, with the theme color when enabled and foregroundColor
     * otherwise; in other styles the icon is left as it is.
     */
    public final void setImageEnableState(AppCompatImageView imageView, boolean isEnable) {
        if (typeStyle == IController.TypeStyle.WHITE) {
            if (isEnable) {
                imageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.editor_theme_color));
            } else {
                imageView.setColorFilter(foregroundColor);
            }
        }
    }

    // 从相册添加
    public final void openAlbum() {
        PickerProvider pickerProvider = PickerRegistry.getProvider();
        if (pickerProvider != null) {
            ImagePicker imagePicker = pickerProvider.getImagePicker();
            if (imagePicker != null && getActivity() != null) {
                imagePicker.pickSingleImage(getActivity(), this, 88, 1);
            }
        }
    }

    /**
     * Both the thumb and the whole progress drawable are tinted with SRC_ATOP, in thumbColor and
     * seekBarBackgroundColor.
     */
    public final void setSeekBarColor(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progress = seekBar.getProgressDrawable();
        if (progress != null) {
            progress.setColorFilter(seekBarBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * 非默认主题时调整界面颜色
     */
    public final void setUIColor() {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            mainLayout.setBackgroundColor(backgroundColor);
            strengthTitle.setTextColor(foregroundColor);
            strengthText.setTextColor(foregroundColor);
            replaceImage.setColorFilter(foregroundColor);
            replaceTitle.setTextColor(foregroundColor);
            cancelButton.setColorFilter(foregroundColor);
            okButton.setColorFilter(foregroundColor);
            titleText.setTextColor(foregroundColor);
            adjustImage.setColorFilter(foregroundColor);
            cover.setVisibility(View.GONE);
            resetButton.setTextColor(foregroundColor);
            setSeekBarColor(exposureSeekBar);
            setSeekBarColor(sizeSeekBar);
            adapter.setEnabled(false);
            setImageColor(drawButton, false, false);
            setImageColor(resetButton, false, false);
        }
    }


    /**
     * The record carries the mask parameters and the layers copied in onCreate, with an empty element
     * list. It is kept in historyItems for building the filter list and also added to
     * historySteps.
     */
    public final void addHistory() {
        if (historySteps != null) {
            HistoryRecord record = new HistoryRecord();
            // The record is tagged as a double-exposure step, with exposureParams as its parameter
            // item.
            record.setHistoryId(HistorySteps.HistoryIds.DOUBLE_EXPOSURE);
            record.setBlurItem(exposureParams);
            record.setFullProcessList(layers);
            record.setProcessList(new ArrayList<>());
            historyItems.add(record);
            historySteps.addStep(record);
        }
    }

    /**
     * 停止播放动画
     */
    public final void stopLottie() {
        // Only the first call does any work; after that the view is GONE, so later calls return at
        // once. The tip text is hidden together with the animation.
        if (lottieView.getVisibility() != View.GONE) {
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
        }
    }

}
