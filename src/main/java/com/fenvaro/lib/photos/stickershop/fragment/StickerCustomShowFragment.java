/*
 * Shows a four-column grid of custom stickers read from a stickerCustom folder under the public
 * Pictures directory, with index 0 of stickerList always holding the add cell. Tapping the add
 * cell opens the image picker with request code 3. onActivityResult sends the first picked image
 * to a cutout dialog, and a saved cutout is inserted at index 1 and handed to the host controller.
 * Tapping any other cell sends that sticker to the host. The allSelected and editing flags are
 * shared by the click callbacks and the grid's touch listener, so a tap that ends on the grid can
 * leave selection mode.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvaro.cutout.CutoutDialogFragment;
import com.fenvaro.cutout.model.CutoutParameter;
import com.fenvaro.lib.photos.stickershop.view.StickerRecyclerView;

import resource.ColorRes;
import app.resource.DrawableRes;
import resource.LayoutRes;
import app.resource.ViewIds;

import app.room.entity.Sticker;

import sticker.ui.CustomStickerAdapter;

import controller.BaseController;

import model.CustomStickerItem;

import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;

import k6.FileComparator;
import util.FileUtils;
import k6.ImageFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerCustomShowFragment extends Fragment implements CustomStickerAdapter.CustomListener {

    private final String logTag = StickerCustomShowFragment.class.getSimpleName();

    private String groupName;
    private StickerRecyclerView recyclerView;
    private CustomStickerAdapter adapter;
    private BaseController callback;
    private RequestManager glideManager;
    /**
     * Shared by the adapter, the loading task and the result callback; index 0 is the add cell and
     * indices 1..n are sticker files.
     */
    private List<CustomStickerItem> stickerList = new ArrayList<>();
    /**
     * True while the whole grid is in selection mode, entered by a long press.
     */
    private boolean allSelected = false;
    /**
     * Set by long press and delete so that the ACTION_UP ending that same gesture does not clear
     * the selection in the touch listener.
     */
    private boolean editing = false;
    private boolean changed = false;

    /**
     * Any value other than "default" gives the grid a fixed background colour in
     * applyRecyclerBackground.
     */
    private String styleName = "default";
    private int darkColor = Color.BLACK;
    private int brightColor = Color.WHITE;

    /**
     * The bundle keys here must match the ones onCreate reads back.
     */
    public static StickerCustomShowFragment newInstance(String groupName, String styleName, int darkColor, int brightColor) {
        StickerCustomShowFragment fragment = new StickerCustomShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupName", groupName);
        bundle.putString("key_type_style", styleName);
        bundle.putInt("key_dark_color", darkColor);
        bundle.putInt("key_bright_color", brightColor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.sticker_fragment_custon_layout, container, false);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(ViewIds.sticker_custom_recycler);
        // The recycler view must be looked up first, because setupRecycler configures it and
        // starts loading.
        setupRecycler();
    }

    @Override
    public void onImageClick(int position, boolean selected) {
        editing = false;
        // With only the add cell left there is nothing to select, so selection mode is dropped.
        if (stickerList.size() <= 1)
            allSelected = false;

        // While selection mode is on, a tap only clears it and does not pick or add a sticker.
        if (allSelected) {
            setItemsSelected(false);
            adapter.setItems(stickerList);
            allSelected = false;
            return;
        }
        // Position 0 is the add cell; the 3 passed to the picker is the request code that
        // onActivityResult checks.
        if (position == 0) {
            PickerProvider provider = PickerRegistry.getProvider();
            if (provider == null) {
                return;
            }
            ImagePicker imagePicker = provider.getImagePicker();
            if (imagePicker != null) {
                final FragmentActivity context = getActivity();
                if (context != null) {
                    imagePicker.pickSingleImage(
                            context, this,
                            3, 1);
                }
            }
        } else {
            // Any other position builds a Sticker with id 0 and status 2 from the item's path and
            // forwards it to the host; an empty path does nothing.
            CustomStickerItem item = null;
            if (stickerList != null && stickerList.get(position) != null) {
                item = stickerList.get(position);
                String path = item.getPath();

                if (!TextUtils.isEmpty(path)) {
                    Sticker sticker = new Sticker(0, "sticker", path);
                    sticker.setStatus(2);
                    sticker.setPath(path);
                    if (callback != null)
                        callback.addSticker(sticker, 0);

                }
            }
        }
    }

    @Override
    public void onImageLongClick(int position, boolean selected) {
        editing = true;
        // The long-pressed item's state toggles the whole grid: pressing an unselected cell
        // selects every item, and pressing a selected one clears them all.
        if (!selected) {
            allSelected = true;
            setItemsSelected(true);
        } else {
            allSelected = false;
            setItemsSelected(false);
        }
        adapter.setItems(stickerList);
    }

    /**
     * Changes the items in place, including the add cell; callers call adapter.setItems afterwards
     * so the grid redraws.
     */
    private void setItemsSelected(boolean select) {
        if (stickerList != null) {
            for (CustomStickerItem item : stickerList) {
                item.setSelected(select);
            }
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // Marking editing keeps the touch listener from treating the end of this tap as a tap that
        // clears the selection.
        editing = true;
        deleteItem(position);
    }

    private void deleteItem(int position) {
        File file;
        if (stickerList != null) {
            // Removes the sticker's backing file before the list entry, so the sticker does not
            // come back on the next load.
            file = new File(stickerList.get(position).getPath());
            if (file.exists()) {
                file.delete();
            }
            stickerList.remove(position);
        }
        // With only the add cell left, selection mode is cleared.
        if (stickerList.size() <= 1) {
            setItemsSelected(false);
            allSelected = false;
        }
        adapter.setItems(stickerList);
    }

    private void setupRecycler() {
        final FragmentActivity context = getActivity();
        // The callback is set only when the host activity implements BaseController; otherwise
        // taps and saved cutouts never reach a host.
        if (context != null && context instanceof BaseController) {
            callback = (BaseController) context;
        }
        glideManager = Glide.with(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(manager);
        adapter = new CustomStickerAdapter(getActivity(), glideManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // Uses the style and dark colour that onCreate read from the arguments, which runs before
        // this in the fragment lifecycle.
        adapter.setBackground(styleName, darkColor);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On finger lift during selection mode that was not started by an editing gesture,
                // the selection is cleared and the event consumed; otherwise a pending editing
                // flag is reset so the next lift can clear.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (allSelected && !editing) {
                        setItemsSelected(false);
                        adapter.setItems(stickerList);
                        allSelected = false;
                        return true;
                    }
                    if (editing)
                        editing = false;
                }

                return false;
            }
        });
        // Loading runs asynchronously, so the grid stays empty until onPostExecute hands the list
        // to the adapter.
        loadCustomStickers();
        applyRecyclerBackground();
    }

    private void applyRecyclerBackground() {
        if (!"default".equals(styleName)) {
            int colorId = getResources().getColor(ColorRes.sticker_default_white_bg);
            recyclerView.setBackgroundColor(colorId);
        }
    }

    @Override
    public void onActivityResult(int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the picker's request code 3; cancelled picks or empty data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 3) {
            List<String> selectPaths = data.getStringArrayListExtra("key-select-paths");
            if (selectPaths != null) {

                // SaveName matches the stickerCustom subfolder that LoadCustomAsync reads, and
                // SaveType reuses the value 3.
                CutoutDialogFragment fragment = new CutoutDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("SaveType", 3);
                bundle.putString("SaveName", "stickerCustom");
                fragment.setArguments(bundle);
                fragment.show(getChildFragmentManager(), "CutoutDialogFragment");
                // Only the first picked path is used, which fits the single-image pick.
                fragment.setImagePath(selectPaths.get(0));
                fragment.setCutoutCallback(new CutoutDialogFragment.CutoutCallback() {
                    @Override
                    public void onCutoutMasked(@androidx.annotation.NonNull Bitmap originalImage, @androidx.annotation.NonNull Bitmap backgroundImage, @androidx.annotation.NonNull CutoutParameter parameter) {

                    }

                    @Override
                    public void onCutoutExported(@androidx.annotation.Nullable Bitmap resultImage, @androidx.annotation.Nullable String outFile, @androidx.annotation.Nullable CutoutParameter parameter) {

                    }

                    @Override
                    public void onCutoutSaved(@Nullable Bitmap resultImage, @Nullable String outFile, @Nullable CutoutParameter parameter) {
                        // A saved cutout is forwarded to the host like a tapped sticker and
                        // inserted at index 1, directly after the add cell, without reloading the
                        // folder.
                        if (outFile != null) {
                            Sticker sticker = new Sticker(0, "sticker", outFile);
                            sticker.setStatus(2);
                            sticker.setPath(outFile);
                            if (callback != null)
                                callback.addSticker(sticker, 0);
                            CustomStickerItem customStickerItem = new CustomStickerItem();
                            customStickerItem.setPath(outFile);
                            customStickerItem.setSelected(false);
                            stickerList.add(1, customStickerItem);
                            adapter.setItems(stickerList);
                        }
                    }

                });
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the field initialisers stay in effect: default style, black and
        // white.
        if (bundle != null) {
            groupName = bundle.getString("groupName");
            styleName = bundle.getString("key_type_style");
            darkColor = bundle.getInt("key_dark_color");
            brightColor = bundle.getInt("key_bright_color");
        }
    }

    private void loadCustomStickers() {
        LoadCustomAsync async = new LoadCustomAsync();
        async.execute();
    }

    /**
     * Rebuilds stickerList in doInBackground and passes it to the adapter in onPostExecute.
     */
    class LoadCustomAsync extends AsyncTask<String, String, List<CustomStickerItem>> {

        @Override
        protected List<CustomStickerItem> doInBackground(String... strings) {
            // Clears the list first so that each load starts from an empty list.
            stickerList.clear();
            // The folder is the public Pictures directory plus "/stickerCustom", the same name
            // given to the cutout dialog as SaveName.
            String path = FileUtils.getPublicDir(getActivity(), Environment.DIRECTORY_PICTURES);
            path = path + "/stickerCustom";
            if (!TextUtils.isEmpty(path)) {
                File dir = new File(path);
                List<File> files = new ArrayList<>();
                if (dir.exists()) {
                    File[] fileArr = dir.listFiles();
                    if (fileArr != null && fileArr.length > 0) {
                        for (File file : fileArr) {
                            files.add(file);
                        }
                        // Sorted with FileComparator, so the grid order is whatever that
                        // comparator defines.
                        Collections.sort(files, new FileComparator());
                        CustomStickerItem item;
                        for (File file : files) {
                            // Skips entries that are missing, zero-length or not recognised as
                            // images by ImageFiles.
                            if (file != null && file.exists() && file.length() > 0 && ImageFiles.isImage(file.getPath())) {
                                item = new CustomStickerItem();
                                item.setPath(file.getPath());
                                item.setSelected(false);
                                stickerList.add(item);
                            }
                        }
                    }
                }
            }

            // The first cell is the "add" button
            CustomStickerItem item = new CustomStickerItem();
            item.setResId(DrawableRes.sticker_add);
            item.setSelected(false);
            // Inserted after the files are added, so file items move to positions 1..n, which is
            // the layout the click handlers rely on.
            stickerList.add(0, item);

            // Returns the shared list itself, so the adapter and this fragment hold the same
            // object.
            return stickerList;
        }

        @Override
        protected void onPostExecute( List<CustomStickerItem> result) {
            super.onPostExecute(result);
            if (null != result) {
                adapter.setItems(result);
            }
        }
    }
}
