/*
 * Shows a horizontal list of poster covers for one collage image count and applies the chosen
 * cover through the editor callback. onCreate reads the arguments and builds groupName.
 * onViewCreated wires the views and takes the poster shapes from the controller, or loads them
 * through LayoutViewModel. It also observes the sticker group, and each emission starts LoadData,
 * which pairs stickers with shapes by index into posterItems and then restores the selection and
 * fills the adapter. The shop button opens PosterShopActivity, whose result sets selectPath and
 * reloadRequired so the selection is applied again. The panel slides in and out through one shared
 * slideAnimator and the panelShown flag.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.TextEditCallback;
import app.room.entity.PosterSticker;
import app.room.entity.StickerItemBase;
import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;
import app.sticker.dao.StickerGroupViewModel;

import com.fenvaro.lib.photos.editor.AnimResources;
import com.fenvaro.lib.photos.editor.ColorIds;
import com.fenvaro.lib.photos.editor.DrawableRes;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.fenvaro.lib.photos.editor.PhotoEditorLauncher;
import com.fenvaro.lib.photos.editor.controller.IController;
import com.fenvaro.lib.photos.stickershop.activity.PosterShopActivity;

import editor.adapter.PosterCoverAdapter;

import util.FileUtils;

import shape.PosterShape;
import model.CoverItem;

import app.editor.config.ItemList;

import model.LayoutViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as click listener for the shop and drag views and as the adapter's cover-selection
 * listener.
 */
public class CategoryPosterCoverFragment extends Fragment implements View.OnClickListener, PosterCoverAdapter.OnCoverSelectedListener {
    public final String TAG = "PosterCoverFragment";
    public RecyclerView posterRecycler;
    public List<CoverItem> posterItems = new ArrayList<>();
    public PosterCoverAdapter posterAdapter;
    public AppCompatImageView shopButton, dragButton;
    /**
     * Passed to startActivityForResult in onClick and compared again in onActivityResult so that
     * only the shop's result is handled.
     */
    public final int requestCode = 33;
    public RelativeLayout posterCoverTop;
    public LinearLayoutCompat posterShopLayout, posterMain;
    public LinearLayout posterBgLayout;
    /**
     * When true, the next finished load applies the current cover even if a selection already
     * exists, then clears the flag.
     */
    public boolean layoutInitLoad;
    public int posterImageSize;
    public IController controller;
    public String groupName, selectPath;

    public StickerDao shopDataManager;
    /**
     * Index into posterItems, not posterList; -1 means no cover has been matched yet.
     */
    public int selectedPosition = -1;
    public List<PosterSticker> posterList = new ArrayList<>();
    /**
     * Shapes are looked up with the same index as posterList, so both lists must stay in the same
     * order.
     */
    public ItemList<PosterShape> posterData = null;
    /**
     * Set when a downloaded poster file is gone or the shop returns; the next finished load
     * re-finds selectPath, applies it and clears the flag, and onResume skips its file check while
     * it is set.
     */
    public boolean reloadRequired = false;
    public IController.TypeStyle styleType = IController.TypeStyle.DEFAULT;
    public int backgroundColor = Color.WHITE;
    public int primaryColor = Color.BLACK;
    public boolean panelShown = true;
    public ValueAnimator slideAnimator;
    /**
     * Set when the shop returned only a selection path, so the next finished load must look that
     * path up again.
     */
    public boolean useSelectPath = false;
    public TextEditCallback editorCallback;
    public boolean isRtl = false;
    public boolean immersiveStatusBar = false;
    public boolean multipleLayout = false;
    public boolean domesticFlag = false;

    /**
     * A null list is ignored. When the shapes are not loaded yet, only the flag is cleared, and
     * the LayoutViewModel observer starts LoadData once the shapes arrive.
     */
    private void updatePosterList(List<PosterSticker> list) {
        if (list != null && posterList != null) {
            posterList.clear();
            posterList.addAll(list);
            if (posterData != null) {
                new LoadData().execute();
            } else {
                loading = false;
            }
        }
    }

    /**
     * Prevents observePosterData from starting a second LoadData while one is running; cleared in
     * onPostExecute or when updatePosterList has no shapes.
     */
    public boolean loading = false;

    // Rebuilds the cover list from the stored posters and the loaded poster data.
    public class LoadData extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... strings) {
            // Runs on a worker thread while the same lists are read on the main thread, so loading
            // is set first to block a parallel load.
            loading = true;
            //刷新
            for (int index = 0; index < posterList.size(); index++) {
                PosterSticker sticker = posterList.get(index);
                sticker.refresh();
                // A type 2 poster whose file no longer exists is reset to status 1, progress 0 and
                // download state 0, and the selection is flagged for re-resolution.
                if (sticker.getType() == 2 && !TextUtils.isEmpty(sticker.getPath()) && !new File(sticker.getPath()).exists()) {
                    reloadRequired = true;
                    sticker.setStatus(1);
                    sticker.setProgress(0);
                    sticker.setDownloadState(0);
                    posterList.set(index, sticker);
                }
            }
            if (posterList != null) {

                if (posterItems != null && posterItems.size() > 0) {
                    posterItems.clear();
                }
                for (int i = 0; i < posterList.size(); i++) {
                    PosterSticker sticker = posterList.get(i);
                    // Only type 0 or 2 stickers with a path become covers, so positions can shift:
                    // if posterList entry 1 is skipped, posterItems[1] holds the cover with
                    // position 2.
                    if ((sticker.getType() == 0 || sticker.getType() == 2) && !TextUtils.isEmpty(sticker.getPath()) && posterData != null) {
                        PosterShape data = posterData.get(i);
                        if (data != null) {
                            CoverItem item = new CoverItem();
                            item.setPosition(i);
                            item.setTitle(data.getTitle());
                            item.setId(sticker.getId());
                            item.setData(data);
                            item.setSticker(sticker);
                            item.setType(sticker.getType());
                            item.setThumbnail(sticker.getThumbPath());
                            posterItems.add(item);
                        }
                    }
                }

                if (!TextUtils.isEmpty(selectPath)) {
                    // Yields -1 when the path is not among the built covers, which onPostExecute
                    // turns into 0.
                    selectedPosition = findPosterIndex(selectPath);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            loading = false;
            boolean notify = false;
            // Re-resolves selectPath against the rebuilt covers and applies it, because positions
            // may have shifted since the selection was made.
            if (reloadRequired || useSelectPath) {
                useSelectPath = false;
                selectedPosition = findPosterIndex(selectPath);
                reloadRequired = false;
                applyPosterPath(selectPath);
            }
            // With no match the first cover is chosen, and notify forces it to be applied to the
            // editor below.
            if (selectedPosition == -1) {
                selectedPosition = 0;
                notify = true;
            }
            posterAdapter.setData(posterItems, selectedPosition);
            // Keeps the selected cover in view after the adapter receives the new list.
            posterRecycler.scrollToPosition(selectedPosition);

            if (notify || layoutInitLoad) {
                layoutInitLoad = false;
                if (posterItems != null && posterItems.size() > 0) {
                    // Guarded by the size check so that an empty result applies nothing.
                    onCoverSelected(selectedPosition, posterItems.get(selectedPosition));
                }
                // In single layout the panel slides away after 200 ms once the first cover is
                // applied.
                if (!multipleLayout) {
                    hidePanel(200, false);
                }
            }
        }
    }

    /**
     * Slides posterMain down by the background height and disables clicks on covers. If the views
     * are missing or the panel is already hidden, it only notifies the callback, passing true;
     * otherwise the callback gets false when the slide ends.
     */
    public void hidePanel(int duration, boolean showEditPanel) {
        if (posterBgLayout == null || !panelShown) {
            if (editorCallback != null && showEditPanel) {
                editorCallback.onTextEditClosed(true);
            }
            return;
        }
        int height = posterBgLayout.getHeight();
        posterAdapter.setClickEnabled(false);
        // Removing the listeners before cancelling keeps the old animation's end callback from
        // firing after a new slide starts.
        if (slideAnimator != null) {
            slideAnimator.removeAllListeners();
            slideAnimator.cancel();
        }
        // Example: with a background 300 px tall, the translation runs from 0 to 300, moving the
        // panel fully below its own height.
        slideAnimator = ValueAnimator.ofFloat(0 * 1f, height * 1f);
        slideAnimator.setDuration(duration);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float h = (float) animator.getAnimatedValue();
                posterMain.setTranslationY(h);
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (editorCallback != null && showEditPanel) {
                    editorCallback.onTextEditClosed(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.start();
        // The flag changes when the slide starts, not when it ends, so a toggle during the
        // animation reverses direction at once.
        panelShown = false;
        updateToggleState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // multipleLayout must already be read from the arguments, which onCreate does, for the right
        // layout to be inflated.
        if (multipleLayout) {
            return inflater.inflate(EditorLayoutIds.editor_fragment_poster_cover_multiple, container, false);
        } else {
            return inflater.inflate(EditorLayoutIds.editor_fragment_poster_cover, container, false);
        }
    }

    /**
     * Reverses hidePanel over a fixed 500 ms and re-enables cover clicks, without notifying the
     * callback.
     */
    public final void showPanel() {
        if (posterBgLayout == null) {
            return;
        }
        int h = posterBgLayout.getHeight();
        posterAdapter.setClickEnabled(true);
        if (slideAnimator != null) {
            slideAnimator.removeAllListeners();
            slideAnimator.cancel();
        }
        slideAnimator = ValueAnimator.ofFloat(h * 1f, 0 * 1f);
        slideAnimator.setDuration(500);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float h = (float) animator.getAnimatedValue();
                posterMain.setTranslationY(h);
            }
        });
        slideAnimator.start();
        panelShown = true;
        updateToggleState();
    }

    /**
     * The duration applies only to hiding, because showPanel always uses 500 ms.
     */
    public void togglePanel(int duration) {
        if (panelShown) {
            hidePanel(duration, false);
        } else {
            showPanel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs only for a selection beyond the first cover that is still inside
        // posterList and has no reload pending.
        if (posterList != null && selectedPosition < posterList.size() && !reloadRequired && selectedPosition > 0) {
            boolean hasDeleted = false;
            for (int i = 0; i < posterList.size(); i++) {
                PosterSticker poster = posterList.get(i);
                String path = poster.getPath();
                if (!TextUtils.isEmpty(path) && poster.getType() == 2) {
                    File file = new File(path);
                    if (!file.exists()) {
                        poster.setStatus(1);
                        poster.setProgress(0);
                        poster.setDownloadState(0);
                        // Each missing type 2 file updates its database row, with the status
                        // reset, on a separate thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (shopDataManager != null) {
                                    shopDataManager.updatePosterSticker(poster);
                                }
                            }
                        }).start();
                        // The posters are changed in memory right away, so the next LoadData sees
                        // the reset values even before the database write finishes.
                        hasDeleted = true;
                    }
                }
            }
            // After a file was removed, the selection falls back to the first cover in the adapter
            // only; selectPath is left unchanged.
            if (hasDeleted) {
                selectedPosition = 0;
                if (posterAdapter != null) {
                    posterAdapter.updateSelection(selectedPosition);
                }

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shopButton = view.findViewById(EditorResourceIds.editor_poster_shop);
        posterRecycler = view.findViewById(EditorResourceIds.editor_poster_recycler);
        shopButton.setOnClickListener(this);
        posterMain = view.findViewById(EditorResourceIds.poster_main);
        posterBgLayout = view.findViewById(EditorResourceIds.ll_poster_bg);
        dragButton = view.findViewById(EditorResourceIds.iv_poster_drag);
        dragButton.setOnClickListener(this);
        posterCoverTop = view.findViewById(EditorResourceIds.rl_poster_cover_top);
        posterShopLayout = view.findViewById(EditorResourceIds.ll_poster_shop);
        posterShopLayout.setOnClickListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        posterRecycler.setLayoutManager(layoutManager);
        // The editor's item list takes precedence; observePosterData loads shapes itself only when
        // that list is null.
        if (controller != null) {
            editorCallback = controller.getOperationManager();
            posterData = editorCallback.getItemList();
            observePosterData();
        }
        posterAdapter = new PosterCoverAdapter(getActivity(), posterItems, multipleLayout);
        posterRecycler.setAdapter(posterAdapter);
        posterAdapter.setListener(this);
        // The DAO is needed by onResume to persist the reset of posters whose files are missing.
        shopDataManager = StickerDatabase.getInstance(getActivity()).getDao();
        // groupName is built in onCreate from posterImageSize. Each emission replaces posterList and
        // rebuilds the covers.
        ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(StickerGroupViewModel.class).getStickerGroup(groupName).observe(getViewLifecycleOwner(), stickerGroupResultModel -> updatePosterList(stickerGroupResultModel));
        // Any non-default style recolors the background and shop icon and uses the white drag
        // icon.
        if (styleType != IController.TypeStyle.DEFAULT) {
            posterBgLayout.setBackgroundColor(backgroundColor);
            shopButton.setColorFilter(getResources().getColor(ColorIds.editor_white_mode_free_bg_color));
            dragButton.setImageResource(DrawableRes.editor_drag_white);
        } else {
            dragButton.setImageResource(DrawableRes.editor_drag_default);
        }
        // The multiple layout hides the top row and shows the separate shop row, which is also
        // handled in onClick.
        if (multipleLayout) {
            posterCoverTop.setVisibility(View.GONE);
            posterShopLayout.setVisibility(View.VISIBLE);
            shopButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first cover whose sticker path equals the given path, so duplicates resolve to
     * the earliest cover; an empty path or no match gives -1.
     */
    public final int findPosterIndex(String path) {
        for (int index = 0; index < posterItems.size(); index++) {
            StickerItemBase item = posterItems.get(index).getSticker();
            if (!TextUtils.isEmpty(path) && path.equals(item.getPath())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Does nothing when the shapes came from the editor. Otherwise each emitted shape list
     * replaces posterData and starts a load unless one is running.
     */
    public final void observePosterData() {
        if (posterData == null) {
            LayoutViewModel viewModel = new ViewModelProvider(this).get(LayoutViewModel.class);
            viewModel.loadPosterShapes(posterImageSize, domesticFlag).observe(getViewLifecycleOwner(), new Observer<ItemList<PosterShape>>() {
                @Override
                public void onChanged(ItemList<PosterShape> posterData) {
                    if (posterData != null) {
                        CategoryPosterCoverFragment.this.posterData = posterData;
                        if (!loading) {
                            new LoadData().execute();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCoverSelected(int position, CoverItem coverItem) {
        // The position is stored even without a callback, so a later load or shop call starts from
        // it.
        selectedPosition = position;
        if (editorCallback != null && posterItems != null && position < posterItems.size()) {
            selectPath = coverItem.getSticker().getPath();
            PosterShape data = coverItem.getData();
            // The cover is applied only when both its path and its shape exist.
            if (selectPath != null && data != null) {
                editorCallback.onItemApplied(data, selectPath, selectedPosition);
            }
            // In right-to-left locales the list is scrolled so the previous cover stays visible.
            if (selectedPosition >= 1 && isRtl) {
                posterRecycler.smoothScrollToPosition(selectedPosition - 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the icon and the multiple-layout shop row open the shop with the current selection
        // and group.
        if (id == EditorResourceIds.editor_poster_shop || id == EditorResourceIds.ll_poster_shop) {
            if (getActivity() != null) {
                final Intent posterShopIntent = new Intent(getActivity(), PosterShopActivity.class);
                posterShopIntent.putExtra("selectPosition", selectedPosition);
                posterShopIntent.putExtra("groupName", groupName);
                posterShopIntent.putExtra("selectPath", selectPath);
                posterShopIntent.putExtra(FileUtils.KEY_IMMERSIVE, immersiveStatusBar);
                posterShopIntent.putExtra("key_shop_style_type", PhotoEditorLauncher.getEditorStyle());
                // The result is matched against requestCode (33) in onActivityResult.
                startActivityForResult(posterShopIntent, requestCode);
                // Must follow startActivityForResult so the slide-in transition applies to the
                // shop activity.
                getActivity().overridePendingTransition(AnimResources.editor_slide_right_in, AnimResources.editor_fragment_none);
            }
        } else if (id == EditorResourceIds.iv_poster_drag) {
            // The drag button does not toggle the panel itself; it reports a scroll to the editor
            // callback.
            if (editorCallback != null) {
                editorCallback.onTextScroll();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            // posterPath takes precedence. Example: with posterPath empty and the shop's
            // selectPath set, the index is -1 and nothing is applied now; the next load sees
            // useSelectPath and resolves that path instead.
            String posterPath = data.getStringExtra("posterPath");
            String shopSelectPath = data.getStringExtra("selectPath");
            selectPath = posterPath;
            if (TextUtils.isEmpty(selectPath) && !TextUtils.isEmpty(shopSelectPath)) {
                useSelectPath = true;
                selectPath = shopSelectPath;
            }
            selectedPosition = findPosterIndex(posterPath);
            reloadRequired = true;
            applyPosterPath(posterPath);
            if (selectedPosition >= 0) {
                posterRecycler.scrollToPosition(selectedPosition);
            }

        }
    }

    /**
     * Highlights and refreshes the selected cover, then sends its shape and the given path to the
     * editor. It needs a callback, a selection other than -1 and a non-empty path.
     */
    public void applyPosterPath(String posterPath) {
        if (editorCallback != null) {
            if (selectedPosition != -1) {
                posterAdapter.selectAndRefresh(selectedPosition);
                if (posterItems != null && selectedPosition < posterItems.size()) {
                    PosterShape data = posterItems.get(selectedPosition).getData();
                    if (!TextUtils.isEmpty(posterPath) && data != null) {
                        editorCallback.onItemApplied(data, posterPath, selectedPosition);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        final Bundle bundle = getArguments();
        if (bundle != null) {
            selectedPosition = bundle.getInt("layoutSelectPosition");
            selectPath = bundle.getString("key_select_path");
            posterImageSize = bundle.getInt("posterImageSize");
            layoutInitLoad = bundle.getBoolean("layoutInitLoad");
            multipleLayout = bundle.getBoolean("isNewMultiple");
            // Example: a posterImageSize of 4 gives the group "posterCollage4", which the shop
            // also receives.
            groupName = "posterCollage" + posterImageSize;
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            domesticFlag = bundle.getBoolean("key_is_domestic", false);
        }
        if (controller != null) {
            styleType = controller.getTypeStyle();
        }
        // In the white style both colors change; otherwise the background stays white and only the
        // primary color is set.
        if (styleType == IController.TypeStyle.WHITE) {
            primaryColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backgroundColor = getResources().getColor(ColorIds.editor_white);
        } else {
            primaryColor = getResources().getColor(ColorIds.editor_colorPrimary);
        }
        // Only the Arabic language code sets isRtl, which onCoverSelected uses to keep the
        // previous cover in view.
        if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().trim().equals("ar")) {
            isRtl = true;
        }
    }

    /**
     * The drag button shows the selected state while the panel is hidden.
     */
    public final void updateToggleState() {
        dragButton.setSelected(!panelShown);
    }
}
