/*
 * Runs the background picker panel of the photo editor. It offers a horizontal background list,
 * where entry 0 is a plain-colour choice that opens a colour row and later entries are stored
 * backgrounds whose path goes to the host's StickerListener. It also offers a shop activity, a
 * local image pick with a blur-radius seek bar, and a custom colour popup. The host activity
 * supplies the style and listener when it implements IController. onCreate picks the colours, and
 * onViewCreated binds views, reads arguments, builds the lists and applies the theme, in that
 * order. The fields selectedPosition, colorPosition, colorShown, customImage and freePath are the
 * shared selection state, and every handler keeps the two adapters and the colour row in step with
 * them.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.AnimResources;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.PhotoEditorLauncher;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity;

import app.editor.StickerListener;
import app.editor.VisibilityListener;
import app.editor.model.CustomColorItem;
import model.FreeParams;
import app.room.entity.FreeSticker;
import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;
import app.sticker.dao.StickerGroupViewModel;

import editor.adapter.BrushColorAdapter;
import editor.adapter.ColorListenerDispatcher;
import editor.adapter.FreeBackgroundAdapter2;

import util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click, list, colour, seek bar and visibility listener for its own views, so every
 * user action lands in one of its handlers and updates the shared selection fields.
 */
public class FreeBackgroundFragment extends Fragment implements View.OnClickListener, FreeBackgroundAdapter2.FreeBackgroundListener, BrushColorAdapter.OnColorSelectListener, SeekBar.OnSeekBarChangeListener, VisibilityListener {
    public final String tag = "FreeBackgroundFragment";
    /**
     * The white style replaces this and primaryColor with resource colours.
     */
    public int backgroundColor = Color.WHITE;
    /**
     * Colour value passed to the listener with onColorChanged. It is reset to -1 whenever the
     * selection returns to colour index 1 and no custom colour is active.
     */
    public int selectedStyle = -1;
    public AppCompatImageButton cancelButton, okButton;
    public int primaryColor = Color.BLACK;
    public boolean panelShown = true;
    public RecyclerView bgRecycler, colorRecycler;
    public LinearLayout mainLayout, topLayout, bgLayout, bottomLayout, blurLayout, colorLayout;
    public AppCompatTextView titleText, labelText, valueText, customColorBorder;
    public AppCompatImageView shopButton, customButton, blurButton, customColorButton, customColorSelect, dragHandle;
    public AppCompatSeekBar radiusSeekBar;
    public RelativeLayout coverLayout;
    public BrushColorAdapter colorAdapter;
    public FreeBackgroundAdapter2 bgAdapter;
    public StickerListener callback;
    /**
     * Index into bgList, where 0 is the colour placeholder. -1 means no background entry is
     * marked, as after turning on blur or when a path is not in the list.
     */
    public int selectedPosition = -1;
    /**
     * Rebuilt by the free-sticker observer, with a placeholder always inserted at index 0 ahead of
     * the stored entries.
     */
    public List<FreeSticker> bgList = new ArrayList<>();
    public IController controller;
    public StickerDao repository;
    public String freePath;
    public boolean colorShown;
    /**
     * Index in the colour adapter. -1 marks a custom colour from the popup, and 1 is the index
     * every reset path restores.
     */
    public int colorPosition = 1;
    /**
     * Set by the cancel button or setDismissing. While true, onDestroyView skips its own
     * removeFragment and onStickerBack calls.
     */
    public boolean dismissing = false;
    public final int shopRequestCode = 33;
    /**
     * Snapshot of the state at setup time, handed back on cancel through onStickerRestored.
     */
    public FreeParams freeParams;
    public boolean shopOpened = true;
    /**
     * Set when the shop returns a chosen background. The next onResume skips its missing-file
     * check once and clears the flag.
     */
    public boolean pickedFromShop = false;
    public boolean customImage = false;
    /**
     * Shop path not yet present in bgList. The observer selects it on its next delivery and then
     * clears it.
     */
    public String pendingPath;
    public boolean colorPicked = false;
    /**
     * Blur radius, also the seek bar progress. The default of 5 is used when the arguments carry
     * no radius.
     */
    public int radius = 5;
    public boolean customColorSelected = false;
    /**
     * Custom colour position (hue, moveX, moveY), passed to the popup so it reopens where it was
     * left.
     */
    public CustomColorItem colorParams;
    public IController.TypeStyle style = IController.TypeStyle.DEFAULT;
    public boolean immersiveStatusBar = false;
    /**
     * Kept so onDestroyView can cancel a running slide before its update listener touches a
     * detached layout.
     */
    public ValueAnimator animator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(EditorLayoutIds.editor_fragment_free_background, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void setColorLayoutVisible(boolean isVisible) {
        if (isVisible) {
            colorLayout.setVisibility(View.VISIBLE);
        } else {
            colorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the background adapter. A position outside bgList, or an empty list, changes only
     * the blur and customImage state set first.
     */
    @Override
    public void onItemSelected(int position) {
        // Picking any list entry ends custom-image mode and switches blur off, so the blur row and
        // the selected blur icon are cleared.
        customImage = false;
        selectedPosition = position;
        blurLayout.setVisibility(View.GONE);
        blurButton.setSelected(false);
        tintIcon(blurButton, false);
        if (bgList != null && bgList.size() > 0) {
            if (position < bgList.size()) {
                // Index 0 is the colour entry, so the colour row opens and the current colour is
                // re-sent instead of a path.
                if (position == 0) {
                    // A custom colour is kept by pointing colorPosition at -1, which the colour
                    // adapter then shows as no preset selected.
                    if (customColorSelected) {
                        colorPosition = -1;
                    }
                    colorShown = true;
                    setColorLayoutVisible(true);
                    // At the default index 1 neither selectedStyle nor the adapter selection is
                    // touched. Other presets re-read their colour from the adapter, but a custom
                    // colour keeps the colour held in selectedStyle.
                    if (colorPosition != 1) {
                        if (colorAdapter != null) {
                            if (!customColorSelected) {
                                selectedStyle = colorAdapter.getSelectedColor(colorPosition);
                            }
                            colorAdapter.setSelectedIndex(colorPosition);
                        }
                    }
                    if (callback != null) {
                        callback.onColorChanged(selectedStyle, colorPosition);
                    }
                } else {
                    colorShown = false;
                    setColorLayoutVisible(false);
                    if (callback != null) {
                        // freePath only follows the selection when a listener exists, so without
                        // one it keeps its old value.
                        freePath = bgList.get(position).getPath();
                        callback.onStickerSelected(freePath, position);
                    }
                }
            }
        }
    }

    /**
     * Slides the whole panel down by the height of the background row plus whichever extra row is
     * open. The colour row is checked first, so if both rows were visible only the colour row
     * height is counted. For example, a 200px background row with an 80px colour row animates
     * translationY from 0 to 280 over 500ms. Clicks on the lists, shop and custom buttons are
     * disabled while hidden. panelShown flips at once, not when the animation ends. colorAdapter
     * and bgAdapter must already exist, which setupBackgroundList ensures.
     */
    public final void hidePanel() {
        if (bgLayout != null) {
            int height = 0;
            if (colorLayout.getVisibility() == View.VISIBLE) {
                height = bgLayout.getHeight() + colorLayout.getHeight();
            } else if (blurLayout.getVisibility() == View.VISIBLE) {
                height = bgLayout.getHeight() + blurLayout.getHeight();
            } else {
                height = bgLayout.getHeight();
            }
            colorAdapter.setInteractive(false);
            bgAdapter.setClickEnabled(false);
            shopButton.setClickable(false);
            customButton.setClickable(false);
            animator = ValueAnimator.ofFloat(0, 1.0f * height);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mainLayout.setTranslationY(value);
                }
            });
            animator.start();
            panelShown = false;
        }
    }

    /**
     * Reverse of hidePanel. It measures the same height, re-enables all clicks and animates
     * translationY from that height back to 0.
     */
    public final void showPanel() {
        if (bgLayout != null) {
            int height = 0;
            if (colorLayout.getVisibility() == View.VISIBLE) {
                height = bgLayout.getHeight() + colorLayout.getHeight();
            } else if (blurLayout.getVisibility() == View.VISIBLE) {
                height = bgLayout.getHeight() + blurLayout.getHeight();
            } else {
                height = bgLayout.getHeight();
            }
            colorAdapter.setInteractive(true);
            bgAdapter.setClickEnabled(true);
            shopButton.setClickable(true);
            customButton.setClickable(true);
            animator = ValueAnimator.ofFloat( 1.0f * height, 0);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mainLayout.setTranslationY(value);
                }
            });
            animator.start();
            panelShown = true;
        }
    }

    /**
     * Handles only an OK result for shopRequestCode. Position -1 with an empty path means the shop
     * sent nothing to apply, so the panel falls back to the colour entry at colour index 1 and
     * re-sends that colour.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == shopRequestCode) {
            freePath = data.getStringExtra("freePath");
            int position = data.getIntExtra("freePosition", 0);
            if (position == -1 && TextUtils.isEmpty(freePath)) {//Return to view, restore to default state
                pickedFromShop = false;
                selectedPosition = 0;
                bgAdapter.setSelectedIndex(selectedPosition);
                colorPosition = 1;
                if (!customColorSelected) {
                    selectedStyle = -1;
                }
                colorAdapter.setSelectedIndex(colorPosition);
                colorShown = true;
                setColorLayoutVisible(true);
                if (callback != null) {
                    callback.onColorChanged(selectedStyle, colorPosition);
                }
            } else {
                // A shop pick ends blur mode. pickedFromShop stops the following onResume from
                // resetting this selection.
                blurButton.setSelected(false);
                blurLayout.setVisibility(View.GONE);
                customImage = false;
                pickedFromShop = true;
                selectedPosition = indexOfPath(freePath);
                // A path that is not found, or that only matches index 0, has not reached bgList
                // yet. It is parked in pendingPath, and 0 is used until the observer can resolve
                // it.
                if (selectedPosition <= 0) {
                    pendingPath = freePath;
                    selectedPosition = 0;
                }
                // The bounds check covers an empty list, where even index 0 is not a valid adapter
                // position.
                if (bgAdapter != null && selectedPosition < bgList.size()) {
                    bgAdapter.setSelectedIndex(selectedPosition);
                    bgRecycler.smoothScrollToPosition(selectedPosition);
                }
                colorShown = false;
                // While the path is pending, the colour selection is quietly reset to index 1 but
                // the row stays hidden. Keeping colorShown false with selectedPosition 0 is
                // exactly the condition the observer checks to apply pendingPath.
                if (selectedPosition == 0) {
                    colorPosition = 1;
                    if (!customColorSelected) {
                        selectedStyle = -1;
                    }
                    if (colorAdapter != null) {
                        colorAdapter.setSelectedIndex(colorPosition);
                    }
                }
                setColorLayoutVisible(colorShown);
                if (callback != null) {
                    // The listener receives the shop path even while it is pending, in which case
                    // the position sent is 0.
                    callback.onStickerSelected(freePath, selectedPosition);
                }
            }
        }
    }

    /**
     * Runs before the view exists. The white style swaps in resource colours here so that
     * setupBackgroundList and applyTheme already see them. Any other non-default style keeps the
     * black and white defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object object = getActivity();
        if (object instanceof IController) {
            controller = (IController) object;
        }
        if (controller != null) {
            style = controller.getTypeStyle();
        }
        boolean isWhite = style == IController.TypeStyle.WHITE;
        if (isWhite) {
            primaryColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
        }
    }

    /**
     * Any view teardown not marked as dismissing, such as one started by the host or by the OK
     * button, still removes this fragment and sends onStickerBack.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        if (!dismissing) {
            if (controller != null) {
                controller.removeFragment(this);
            }
            if (callback != null) {
                callback.onStickerBack();
            }
        }
    }

    /**
     * Checks only when a stored background, not the colour entry, is selected and the last shop
     * visit did not pick one. Otherwise it just clears pickedFromShop so later resumes check
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // If shop selected item is deleted, the default blank option is applied after quitting the shop
        // Unless the background selected by custom image
        if (bgList != null && selectedPosition < bgList.size() && !pickedFromShop) {
            if (selectedPosition > 0) {
                boolean isSelectedDeleted = false;
                for (int i = 0; i < bgList.size(); i++) {
                    FreeSticker sticker = bgList.get(i);
                    String path = sticker.getPath();
                    // An entry with status 2 and a path whose file is gone is written back through
                    // the DAO on a new thread each time, keeping Room work off the main thread.
                    // The selection is flagged only if the missing file belongs to the selected
                    // index.
                    if (!TextUtils.isEmpty(path) && sticker.getStatus() == 2) {
                        File file = new File(path);
                        if (!file.exists()) {
                            isSelectedDeleted = isSelectedDeleted || i == selectedPosition;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (repository != null) {
                                        repository.updateFreeSticker(sticker);
                                    }
                                }
                            }).start();
                        }
                    }
                }
                // A custom image overrides the reset. The whole reset, including the adapter
                // updates, runs only when a listener is attached.
                if (isSelectedDeleted && !customImage) {
                    selectedPosition = 0;
                    if (callback != null) {
                        if (!customColorSelected) {
                            selectedStyle = -1;
                        }
                        colorPosition = 1;
                        shopOpened = false;
                        callback.onColorChanged(selectedStyle, colorPosition);
                        if (colorAdapter != null) {
                            colorAdapter.setSelectedIndex(colorPosition);
                        }
                        colorShown = true;
                        if (colorRecycler != null) {
                            setColorLayoutVisible(true);
                        }
                        if (bgAdapter != null) {
                            bgAdapter.setSelectedIndex(selectedPosition);
                        }
                    }
                }
            }
        } else {
            pickedFromShop = false;
        }
    }

    /**
     * Wires both horizontal lists, fetches the listener from the controller and starts observing
     * stored free stickers. The observer is tied to the view lifecycle, so it stops when the view
     * is destroyed. Each delivery first repairs entries whose files are missing, then rebuilds
     * bgList and re-selects an entry from the current state.
     */
    public final void setupBackgroundList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        bgRecycler.setLayoutManager(linearLayoutManager);
        bgAdapter = new FreeBackgroundAdapter2(getActivity(), bgList);
        bgAdapter.setTypeStyle(style, primaryColor);
        bgRecycler.setAdapter(bgAdapter);
        bgAdapter.setListener(this);
        if (controller != null) {
            callback = controller.getStickerListener();
        }
        ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(StickerGroupViewModel.class).getFreeStickers().observe(getViewLifecycleOwner(), new Observer<List<FreeSticker>>() {
            @Override
            public void onChanged(final List<FreeSticker> categories) {
                if (categories != null) {
                    for (int i = 0; i < categories.size(); i++) {
                        FreeSticker sticker = categories.get(i);
                        // Status 2 entries whose file no longer exists are set back to status 1
                        // with zeroed progress and download state, and saved on a background
                        // thread. Because the list below keeps only status 0 and 2, these entries
                        // drop out of the panel.
                        if (sticker.getStatus() == 2 && !TextUtils.isEmpty(sticker.getPath())) {
                            File file = new File(sticker.getPath());
                            if (!file.exists()) {
                                sticker.setStatus(1);
                                sticker.setProgress(0);
                                sticker.setDownloadState(0);
                                categories.set(i, sticker);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (repository != null) {
                                            repository.updateFreeSticker(sticker);
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                    bgList.clear();
                    bgList.add(0, new FreeSticker(-1, "free_background", ""));
                    for (FreeSticker c : categories) {
                        if (c.getStatus() == 0 || c.getStatus() == 2) {
                            bgList.add(c);
                        }
                    }
                    bgAdapter.setItems(bgList);
                    // Applies a shop pick parked by onActivityResult, now that the refreshed list
                    // may contain it. If the path is still absent, indexOfPath gives -1 and no
                    // entry is marked.
                    if (selectedPosition == 0 && !colorShown && !TextUtils.isEmpty(pendingPath)) {
                        // Select the shop background that was not yet in the list
                        selectedPosition = indexOfPath(pendingPath);
                        bgAdapter.setSelectedIndex(selectedPosition);
                        pendingPath = null;
                    } else if (!customImage) {
                        if (colorShown) {
                            selectedPosition = 0;
                        } else {
                            selectedPosition = indexOfPath(freePath);
                        }
                        bgAdapter.setSelectedIndex(selectedPosition);
                        setColorLayoutVisible(colorShown);
                    }
                    // Scrolls only to a real position, since -1 or a stale index would be outside
                    // the adapter.
                    if (selectedPosition >= 0 && selectedPosition < bgList.size()) {
                        bgRecycler.smoothScrollToPosition(selectedPosition);
                    }
                }
            }
        });
        // Assigned after the observer is registered, which is why the background threads check
        // repository for null.
        repository = StickerDatabase.getInstance(getActivity()).getDao();
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        colorRecycler.setLayoutManager(colorLayoutManager);
        colorAdapter = new BrushColorAdapter(getActivity());
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setColorListener(this);

        // Applies the selection from the arguments before the first list delivery. The observer
        // recomputes it once data arrives.
        bgAdapter.setSelectedIndex(selectedPosition);
        if (selectedPosition != 0) {
            colorLayout.setVisibility(View.GONE);
        }
        // A custom colour is represented by colour index -1 in the adapter.
        if(customColorSelected){
            colorPosition = -1;
        }
        colorAdapter.setSelectedIndex(colorPosition);
        // Setting the progress also calls onProgressChanged, which writes the same radius back and
        // refreshes the label.
        valueText.setText(radius + "");
        radiusSeekBar.setProgress(radius);
        if (customImage) {
            blurButton.setSelected(true);
            blurLayout.setVisibility(View.VISIBLE);
        }
        setCustomColorVisible(customColorSelected);
        // Captures the entry state only after arguments and adapters are set, because it reads the
        // colour adapter.
        updateParams();
    }

    public final void updateParams() {
        freeParams = new FreeParams();
        freeParams.setRadius(radius);
        freeParams.setPath(freePath);
        freeParams.setCustomImage(customImage);
        freeParams.setPosition(selectedPosition);
        freeParams.setShowColor(colorShown);
        freeParams.setColorPosition(colorPosition);
        // With a custom colour, colorPosition is -1 here, so the stored colour is whatever the
        // adapter returns for that index. The custom values travel separately in the custom colour
        // item.
        freeParams.setColor(colorAdapter.getSelectedColor(colorPosition));
        freeParams.setCustomColor(customColorSelected);
        freeParams.setCustomColorItem(colorParams);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel marks dismissing before removal so onDestroyView does not notify twice. It then
        // hands the entry snapshot back so the listener can undo changes made in this panel.
        if (id == EditorResourceIds.editor_freeCancel) {//取消
            dismissing = true;
            if (controller != null) {
                controller.removeFragment(this);
            }
            if (callback != null) {
                callback.onStickerRestored(freeParams);
                callback.onStickerBack();
            }
        } else if (id == EditorResourceIds.editor_freeOk) {//确定
            // OK leaves dismissing false, so the later onDestroyView also calls removeFragment and
            // onStickerBack after onStickerDismissed.
            dismissing = false;
            if (controller != null) {
                controller.removeFragment(this);
            }
            if (callback != null) {
                callback.onStickerDismissed();
            }
        } else if (id == EditorResourceIds.editor_free_shop) {//商店
            colorPicked = false;
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Clears the current background through the listener before the shop opens. The result
            // comes back in onActivityResult under shopRequestCode.
            if (callback != null) {
                callback.onStickerClear();
            }

            shopOpened = true;
            Intent intent = new Intent(activity, FreeBackgroundActivity.class);
            intent.putExtra("selectPosition", selectedPosition);
            intent.putExtra(FileUtils.KEY_IMMERSIVE_STATUS_BAR, immersiveStatusBar);
            intent.putExtra("key_shop_style_type", PhotoEditorLauncher.getEditorStyle());
            startActivityForResult(intent, shopRequestCode);
            activity.overridePendingTransition(AnimResources.editor_slide_right_in, AnimResources.editor_fragment_none);
        } else if (id == EditorResourceIds.editor_free_custom) {//本地图片
            // Marks custom-image mode as soon as the pick is requested. onVisibilityChanged later
            // switches the blur row on or off.
            colorLayout.setVisibility(View.GONE);
            if (callback != null) {
                callback.onPickImage();
            }
            customImage = true;
        } else if (id == EditorResourceIds.iv_free_drag) {
            // panelShown is flipped synchronously by hidePanel or showPanel, so updateDragHandle
            // already sees the new state.
            if (panelShown) {
                hidePanel();
            } else {
                showPanel();
            }
            updateDragHandle();
        } else if (id == EditorResourceIds.editor_free_blur) {
            // Toggles blur. Turning it on hides the colour row and clears the list selection to
            // -1. Either way the current radius is re-sent through onStickerOpacity.
            if (blurButton.isSelected()) {
                blurButton.setSelected(false);
                blurLayout.setVisibility(View.GONE);
                tintIcon(blurButton, false);
            } else {
                blurButton.setSelected(true);
                tintIcon(blurButton, true);
                blurLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                bgAdapter.setSelectedIndex(-1);
            }
            if (callback != null) {
                callback.onStickerOpacity(radius);
            }
        } else if (id == EditorResourceIds.editor_free_custom_color || id == EditorResourceIds.editor_free_custom_color_select_border) {
            ColorPickerPopup colorPickerPopup = new ColorPickerPopup(getActivity(), colorParams, style);
            colorPickerPopup.setColorListener(new ColorPickerPopup.ColorListener() {

                @Override
                public void onColorConfirmed(int selectedColor) {

                }

                @Override
                public void onColorChanged(int color, CustomColorItem colorItem) {
                    // Changes apply only when the host is an IController. colorPosition -1 then
                    // marks the custom colour, and the swatch replaces the add button.
                    if (controller != null) {
                        colorParams = colorItem;
                        colorPosition = -1;
                        selectedStyle = color;
                        colorPicked = false;
                        if (callback != null) {
                            callback.onCustomColorPicked(selectedStyle, colorPosition, colorParams);
                        }
                        colorAdapter.setSelectedIndex(colorPosition);
                        customColorSelected = true;
                        setCustomColorVisible(true);
                    }
                }
            });
            colorPickerPopup.show();
        }
    }

    /**
     * When first called from onViewCreated, bgList is still empty, so selectedPosition comes out
     * as -1 and is corrected by the observer later. Without arguments, nothing is read and
     * colorParams stays null.
     */
    public final void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            freePath = args.getString("freePath");//已选中背景路径
            colorPosition = args.getInt("freeColorPosition");
            selectedPosition = indexOfPath(freePath);
            colorShown = args.getBoolean("isShowColor");
            customImage = args.getBoolean("isCustomImage");
            radius = args.getInt("freeRadius", 5);
            immersiveStatusBar = args.getBoolean("isImmersiveStatusBar", false);
            // In custom-image mode the path is dropped so that no stored background is re-selected
            // from it.
            if (customImage) {
                freePath = null;
            }
            customColorSelected = args.getBoolean("isCustomColor", false);
            float moveX = args.getFloat("moveX", 0f);
            float moveY = args.getFloat("moveY", 1f);
            float hue = args.getFloat("hue", 360f);
            colorParams = new CustomColorItem();
            colorParams.setHue(hue);
            colorParams.setMoveY(moveY);
            colorParams.setMoveX(moveX);
        }
    }

    /**
     * Returns the first index whose path equals the argument. A null or empty path, or no match,
     * gives -1.
     */
    public final int indexOfPath(String path) {
        for (int i = 0; i < bgList.size(); i++) {
            if (!TextUtils.isEmpty(path) && path.equals(bgList.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A preset colour replaces any custom colour, so the custom swatch is hidden and the add
     * button shown again.
     */
    @Override
    public void onColorChanging(int selectedStyle, int colorPosition) {
        this.colorPosition = colorPosition;
        this.selectedStyle = selectedStyle;
        if (callback != null) {
            callback.onColorChanged(selectedStyle, colorPosition);
        }
        customColorSelected = false;
        setCustomColorVisible(false);
    }

    /**
     * Updates the radius and label on every step, but the listener is only told once the drag ends
     * in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        radius = progress;
        valueText.setText(progress + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (callback != null) {
            callback.onStickerOpacity(radius);
        }
    }

    /**
     * External signal for custom-image mode. It sets customImage and shows or hides the blur row
     * and icon tint to match.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        customImage = visible;
        if (visible) {
            blurButton.setSelected(true);
            blurLayout.setVisibility(View.VISIBLE);
            tintIcon(blurButton, true);
        } else {
            blurButton.setSelected(false);
            blurLayout.setVisibility(View.GONE);
            tintIcon(blurButton, false);
        }
    }

    /**
     * The handle is drawn selected while the panel is hidden.
     */
    public final void updateDragHandle() {
        dragHandle.setSelected(!panelShown);
    }

    /**
     * Order matters here. readArguments fills the fields that setupBackgroundList applies to the
     * adapters and seek bar. applyTheme runs last because it tints the blur icon from customImage
     * and needs every view bound.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainLayout = view.findViewById(EditorResourceIds.free_main);
        topLayout = view.findViewById(EditorResourceIds.ll_free_top);
        bgLayout = view.findViewById(EditorResourceIds.ll_free_bg);
        shopButton = view.findViewById(EditorResourceIds.editor_free_shop);
        customButton = view.findViewById(EditorResourceIds.editor_free_custom);
        bgRecycler = view.findViewById(EditorResourceIds.editor_free_recycler);
        dragHandle = view.findViewById(EditorResourceIds.iv_free_drag);
        colorRecycler = view.findViewById(EditorResourceIds.editor_free_color_recycler);
        bottomLayout = view.findViewById(EditorResourceIds.editor_free_bottom);
        titleText = view.findViewById(EditorResourceIds.editor_free_title);
        blurLayout = view.findViewById(EditorResourceIds.ll_free_blur);
        radiusSeekBar = view.findViewById(EditorResourceIds.editor_free_seekBar);
        labelText = view.findViewById(EditorResourceIds.editor_free_text);
        valueText = view.findViewById(EditorResourceIds.editor_free_value);
        blurButton = view.findViewById(EditorResourceIds.editor_free_blur);
        coverLayout = view.findViewById(EditorResourceIds.rl_free_cover_top);
        cancelButton = view.findViewById(EditorResourceIds.editor_freeCancel);
        okButton = view.findViewById(EditorResourceIds.editor_freeOk);
        colorLayout = view.findViewById(EditorResourceIds.editor_free_color_layout);
        customColorButton = view.findViewById(EditorResourceIds.editor_free_custom_color);
        customColorSelect = view.findViewById(EditorResourceIds.editor_free_custom_color_select);
        customColorBorder = view.findViewById(EditorResourceIds.editor_free_custom_color_select_border);

        shopButton.setOnClickListener(this);
        customButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        dragHandle.setOnClickListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(this);
        blurButton.setOnClickListener(this);
        customColorButton.setOnClickListener(this);
        customColorBorder.setOnClickListener(this);
        readArguments();
        setupBackgroundList();
        applyTheme();
    }

    /**
     * Does nothing in the default style, which leaves the drawable's own colours in place.
     */
    public final void tintIcon(AppCompatImageView view, boolean isSelected) {
        if (style != IController.TypeStyle.DEFAULT) {
            if (isSelected) {
                int color = getResources().getColor(ColorIds.editor_theme_color);
                view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else {
                int color = getResources().getColor(ColorIds.editor_white_mode_free_bg_color);
                view.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Tints both the thumb and the track with primaryColor, skipping whichever drawable is null.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The default style only changes the drag handle image. Other styles tint the buttons, texts
     * and rows with primaryColor and backgroundColor, plus a fixed resource colour for the shop
     * and custom buttons.
     */
    public final void applyTheme() {
        if (style == IController.TypeStyle.DEFAULT) {
            dragHandle.setImageResource(DrawableRes.editor_drag_default);
            return;
        }
        int color = getResources().getColor(ColorIds.editor_white_mode_free_bg_color);
        okButton.setColorFilter(primaryColor);
        cancelButton.setColorFilter(primaryColor);
        shopButton.setColorFilter(color);
        customButton.setColorFilter(color);
        bottomLayout.setBackgroundColor(backgroundColor);
        titleText.setTextColor(primaryColor);
        bgLayout.setBackgroundColor(backgroundColor);
        topLayout.setBackgroundColor(backgroundColor);
        colorRecycler.setBackgroundColor(backgroundColor);
        labelText.setTextColor(primaryColor);
        valueText.setTextColor(primaryColor);
        tintSeekBar(radiusSeekBar);
        tintIcon(blurButton, customImage);
        dragHandle.setImageResource(DrawableRes.editor_drag_white);
    }

    /**
     * The add button and the selected swatch with its border are mutually exclusive. True shows
     * the swatch pair.
     */
    public final void setCustomColorVisible(boolean selected) {
        if (selected) {
            customColorButton.setVisibility(View.GONE);
            customColorSelect.setVisibility(View.VISIBLE);
            customColorBorder.setVisibility(View.VISIBLE);
        } else {
            customColorButton.setVisibility(View.VISIBLE);
            customColorSelect.setVisibility(View.GONE);
            customColorBorder.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the adapter's selection with this fragment as the target, so whatever handling the
     * dispatcher applies lands back on this fragment.
     */
    @Override
    public void onColorSelected(int style, int position, String subTag) {
        ColorListenerDispatcher.dispatchColorSelected(this, style, position, subTag);
    }

    /**
     * Marks the given list index and hides the colour row, but leaves selectedPosition unchanged.
     * It re-applies the current colorPosition to the colour adapter.
     */
    public void resetSelection(int position) {
        colorShown = false;
        if (bgAdapter != null) {
            bgAdapter.setSelectedIndex(position);
        }
        if (colorAdapter != null) {
            colorAdapter.setSelectedIndex(colorPosition);
        }
        setColorLayoutVisible(colorShown);
    }

    /**
     * Lets the host mark a coming teardown so onDestroyView sends neither removeFragment nor
     * onStickerBack.
     */
    public void setDismissing(boolean dismissing) {
        this.dismissing = dismissing;
    }
}
