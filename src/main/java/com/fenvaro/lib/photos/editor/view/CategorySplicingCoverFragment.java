/*
 * Shows a horizontal strip of splicing cover items for one sticker group and reports the chosen
 * cover to the host's FontListener. onCreate reads the fragment arguments and host style, and
 * onViewCreated wires the views and observes the group's stickers. Each non-null emission resets
 * stickers whose downloaded file is gone, then starts LoadData, which pairs usable stickers with
 * shapes from the listener's list and resolves the selection, sometimes after a slide-down and a
 * delayed handler message. The shop screen returns a path that is matched back to an item.
 * Callbacks share selectedPosition, lastSelectedPosition, selectPath and the flags needsRefresh,
 * usingSelectPath, splicingClicked and animateSelection.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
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
import com.fenvaro.lib.photos.stickershop.activity.SplicingShopActivity;

import editor.adapter.SplicingCoverAdapter;
import app.editor.config.ItemList;
import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;
import app.sticker.dao.StickerGroupViewModel;
import app.room.entity.SplicingSticker;
import app.room.entity.StickerItemBase;
import app.editor.FontListener;
import model.SplicingCoverItem;
import splicing.SplicingShape;
import util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategorySplicingCoverFragment extends Fragment implements View.OnClickListener,
        SplicingCoverAdapter.OnSplicingSelectedListener {
    private final String TAG = CategorySplicingCoverFragment.class.getSimpleName();
    private RelativeLayout coverTopLayout;
    /**
     * This same list instance is passed to the adapter; LoadData clears and refills it rather than
     * reassigning it.
     */
    private List<SplicingCoverItem> items = new ArrayList<>();
    /**
     * Request code for the shop screen; onActivityResult only acts on this code.
     */
    private static final int REQUEST_SHOP = 33;
    private RecyclerView recyclerView;
    private LinearLayout backgroundLayout;
    /**
     * -1 means no selection. onCreate overwrites it from the arguments, and onPostExecute resolves
     * it from selectPath, falling back to 0.
     */
    private int selectedPosition = -1;
    /**
     * Raw stickers from the observer, including ones that LoadData later filters out.
     */
    private List<SplicingSticker>
            mediaList = new ArrayList<>();
    /**
     * Set when a downloaded file is missing or a shop result moves the selection. The next
     * onPostExecute clears it and reapplies the selection. While set, onResume skips its file
     * check.
     */
    private boolean needsRefresh = false;
    /**
     * Set when the shop returned only a selectPath extra. It is consumed by the next
     * onPostExecute.
     */
    private boolean usingSelectPath = false;
    private SplicingCoverAdapter adapter;
    private FontListener listener;
    /**
     * Read from the arguments. It names the group (3 gives "splicingCollage3") and scales the
     * first-load delay by 200 ms per image.
     */
    private int splicingImageSize;
    private String groupName;
    /**
     * Shapes indexed by a sticker's index in the loaded sticker list, not by its index in items.
     */
    private ItemList<SplicingShape> mediaProvider;
    private IController controller;
    private IController.TypeStyle style = IController.TypeStyle.DEFAULT;
    private int primaryColor = Color.BLACK;
    private int backColor = Color.WHITE;
    private AppCompatImageView shopButton;
    private AppCompatImageView dragButton;

    /**
     * True while the panel is shown. hideWithAnimation only animates when this is true.
     */
    private boolean expanded = true;
    private ValueAnimator slideAnimator;

    private RelativeLayout mainLayout;

    private String selectPath;
    //切换右到左布局
    boolean rightToLeft = false;
    private int lastSelectedPosition = 0;

    /**
     * Stays true until the first onPostExecute finishes. Only that first load uses the delayed,
     * animated selection.
     */
    private boolean animateSelection = true;
    /**
     * Forces onPostExecute to re-send the selection even when the position did not change.
     */
    boolean splicingClicked = false;
    private StickerDao imageManager;
    //起始是否沉侵式状态栏
    boolean  immersiveStatusBar =false;
    private int deviceLevel =1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(EditorLayoutIds.editor_fragment_splicing_cover,
                container, false);
    }

    /**
     * Runs after onCreate, so controller is already resolved. Without a controller, listener and
     * mediaProvider stay null, LoadData produces no items, and selections are never reported.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shopButton = view.findViewById(EditorResourceIds.editor_splicing_shop);
        recyclerView = view.findViewById(EditorResourceIds.editor_splicing_recycler);
        shopButton.setOnClickListener(this);

        mainLayout = view.findViewById(EditorResourceIds.splicing_main);
        backgroundLayout = view.findViewById(EditorResourceIds.ll_splicing_bg);
        dragButton = view.findViewById(EditorResourceIds.iv_splicing_drag);
        dragButton.setOnClickListener(this);
        coverTopLayout=view.findViewById(EditorResourceIds.rl_splicing_cover_top);
        // Created per view and emptied in onDestroyView, so a delayed reselect cannot reach a
        // destroyed view.
        coverHandler = new WeakHandler(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(),
                RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        if (controller != null) {
            listener = controller.getSplicingListener();
            mediaProvider = listener.getFontList();
        }
        adapter=new SplicingCoverAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // Used by onResume to persist stickers whose files have vanished.
        imageManager = StickerDatabase.getInstance(getActivity()).getDao();
        StickerGroupViewModel viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())
                .create(StickerGroupViewModel.class);
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed and
        // resume with a new view.
        viewModel.getGroupStickers(groupName).observe(getViewLifecycleOwner(), new Observer<List<SplicingSticker>>() {
            @Override
            public void onChanged(List<SplicingSticker> imageStickers) {
                if (imageStickers != null&&mediaList!=null) {
                    mediaList.clear();
                    mediaList.addAll(imageStickers);
                    for (int i = 0; i < mediaList.size(); i++) {
                        SplicingSticker sticker = mediaList.get(i);
                        sticker.prepare();
                        // A status of 2 with a path whose file no longer exists is reset to status
                        // 1, progress 0 and download state 0. needsRefresh is set so the next load
                        // reapplies the selection.
                        if ((sticker.getStatus() == 2) &&
                                !TextUtils.isEmpty(sticker.getPath())) {
                            File file = new File(sticker.getPath());
                            if (!file.exists()) {
                                needsRefresh = true;
                                sticker.setStatus(1);
                                sticker.setProgress(0);
                                sticker.setDownloadState(0);
                                mediaList.set(i,sticker);
                            }
                        }
                    }
                    // A new task is created for each emission; its constructor snapshots mediaList
                    // on the main thread.
                    new LoadData().execute();
                }
            }
        });
        // Any non-default style gets the light background, a tinted shop icon and the white drag
        // icon.
        if(style!= IController.TypeStyle.DEFAULT) {
            backgroundLayout.setBackgroundColor(backColor);
            shopButton.setColorFilter(getResources().getColor(ColorIds.editor_white_mode_free_bg_color));
            dragButton.setImageResource(DrawableRes.editor_drag_white);
        }else {
            dragButton.setImageResource(DrawableRes.editor_drag_default);
        }
        // Unselected matches the initial expanded state; updateDragButton keeps them in step
        // afterwards.
        dragButton.setSelected(false);

    }

    @Override
    @SuppressLint("LongLogTag")
    public void onSplicingSelected(int position, boolean fromScroll) {
        if (fromScroll) {
            lastSelectedPosition = selectedPosition;
        }
        selectedPosition = position;
        if (listener == null || items == null || position >= items.size()) {
            return;
        }
        String selectPath = items.get(position).getSticker().getPath();
        this.selectPath = selectPath;
        final SplicingShape shape = items.get(position).getShape();
        if (selectPath != null && shape != null) {
            listener.onFontChanged(shape, selectPath, position, true);
        }
       if(selectedPosition>=1){
           if (rightToLeft) {
               recyclerView.smoothScrollToPosition(selectedPosition - 1);
           }
       }
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id==EditorResourceIds.editor_splicing_shop){
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), SplicingShopActivity.class);
            intent.putExtra("selectPosition", selectedPosition);
            intent.putExtra("groupName", groupName);
            intent.putExtra("selectPath",selectPath);
            intent.putExtra(FileUtils.KEY_IMMERSIVE_STATUS_BAR, immersiveStatusBar);
            intent.putExtra("key_shop_style_type", PhotoEditorLauncher.getEditorStyle());
            startActivityForResult(intent, REQUEST_SHOP);
            getActivity().overridePendingTransition(AnimResources.editor_slide_right_in,
                    AnimResources.editor_fragment_none);
        }else if (id==EditorResourceIds.iv_splicing_drag){
            if (listener != null) {
                listener.onFontScroll();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SHOP:
                    // A non-empty splicingPath extra takes precedence. For example, an empty
                    // splicingPath with a selectPath of "x" sets usingSelectPath and selects "x".
                    // If both are empty, the previous selectPath is kept.
                    String shopPath = data.getStringExtra("splicingPath");
                    String splicingPath = data.getStringExtra("selectPath");
                    splicingClicked = data.getBooleanExtra("splicingClick", false);
                    if (!TextUtils.isEmpty(shopPath)) {
                        selectPath = shopPath;
                    }
                    if (TextUtils.isEmpty(shopPath) && !TextUtils.isEmpty(splicingPath)) {
                        usingSelectPath = true;
                        selectPath = splicingPath;
                    }
                    // A path that is not in items gives -1. applySelection then does nothing and
                    // no scroll happens, but needsRefresh still triggers a reapply on the next
                    // load.
                    int position = findPositionByPath(selectPath);
                    if (position != selectedPosition) {
                        selectedPosition = position;
                        needsRefresh = true;
                        applySelection(shopPath);
                        if (selectedPosition != -1 &&
                                selectedPosition < items.size()) {
                            recyclerView.smoothScrollToPosition(selectedPosition);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Returns the first item whose sticker path equals selectPath, or -1 for an empty or null path
     * or no match.
     */
    private int findPositionByPath(String selectPath) {
        for (int i = 0; i < items.size(); i++) {
            StickerItemBase item = items.get(i).getSticker();
            if (!TextUtils.isEmpty(selectPath) && selectPath.equals(item.getPath())) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof IController) {
            controller = (IController) activity;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            animateSelection = true;
            // Bundle.getInt returns 0 for a missing key, so an absent position becomes 0, not -1.
            selectedPosition = bundle.getInt("layoutSelectPosition");
            boolean splicingClick = bundle.getBoolean("layoutInitLoad");
            selectPath = bundle.getString("initSelectPath");
            deviceLevel = bundle.getInt("deviceLevel");
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            if (splicingClick) {
                splicingClicked = true;
            }
            // With both positions equal, onPostExecute re-sends the selection only if it resolves
            // to a different item or splicingClick was set.
            lastSelectedPosition = selectedPosition;
            splicingImageSize = bundle.getInt("splicingImageSize");
            groupName = "splicingCollage"
                    + splicingImageSize;
        }
        if (controller != null) {
            style = controller.getTypeStyle();
        }
        // Only the WHITE style changes backColor; other styles keep white as the background.
        if (style == IController.TypeStyle.WHITE) {
            primaryColor = getResources().getColor(ColorIds.editor_white_mode_color);
            backColor = getResources().getColor(ColorIds.editor_white);
        } else {
            primaryColor = getResources().getColor(ColorIds.editor_colorPrimary);
        }
        // Arabic uses the right-to-left layout
        if (Locale.getDefault().getLanguage() != null
                && Locale.getDefault().getLanguage().trim().equals("ar")) {
            rightToLeft = true;
        }

    }

    /**
     * Builds cover items on a background thread from a snapshot, so later changes to mediaList do
     * not affect a running load.
     */
    private class LoadData extends AsyncTask<String, String, String> {
        // Snapshot of mediaList taken on the main thread when the load is created.
        private final List<SplicingSticker> source =
                mediaList != null ? new ArrayList<>(mediaList) : new ArrayList<SplicingSticker>();
        private final List<SplicingCoverItem> loaded = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            if (mediaList != null) {
                for (int i = 0; i < source.size(); i++) {
                    SplicingSticker sticker = source.get(i);
                    // Keeps stickers with status 0 or 2 and a non-empty path, each paired with the
                    // shape at the same index. With statuses [0,1,2], items holds two entries that
                    // record original positions 0 and 2.
                    if ((sticker.getStatus() == 0 ||
                            sticker.getStatus() == 2) &&
                            !TextUtils.isEmpty(sticker.getPath())) {
                        final int position = i;
                        if (mediaProvider != null) {
                            SplicingShape shape = mediaProvider.get(position);
                            if (shape != null) {
                                int category = shape.getCategory();
                                SplicingCoverItem item = new SplicingCoverItem();
                                item.setPosition(position);
                                item.setCategory(category);
                                item.setShape(shape);
                                item.setSticker(sticker);
                                loaded.add(item);
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (items != null) {
                items.clear();
                items.addAll(loaded);
            }
            // This reapply uses selectedPosition as it stood before it is resolved again below.
            if (needsRefresh || usingSelectPath) {
                usingSelectPath = false;
                needsRefresh = false;
                applySelection(selectPath);
            }
            // An unmatched path falls back to the first item.
            selectedPosition = findPositionByPath(selectPath);
            if (selectedPosition == -1) {
                selectedPosition = 0;
            }
            if(lastSelectedPosition<0){
                lastSelectedPosition=0;
            }
            // On the first load with no initial path, the position from the arguments wins and
            // supplies selectPath.
            if (animateSelection && TextUtils.isEmpty(selectPath)) {
                selectedPosition = lastSelectedPosition;
                //防止数组越界瞬间 找不到位置，微乎其微
                if (selectedPosition < items.size() && items.get(selectedPosition) != null) {
                    selectPath = items.get(selectedPosition).getSticker().getPath();
                }
            }
            adapter.setData(items, selectedPosition);
            // Scrolling is skipped when items is empty, because index 0 is then out of range.
            if (selectedPosition < items.size()) {
                recyclerView.smoothScrollToPosition(selectedPosition);
            }
            // Only a changed position or a pending click reaches the listener. The first load
            // hides the panel over 200 ms without a close callback, and after splicingImageSize
            // times 200 ms (4 images give 800 ms) message 1 selects the position. Later loads
            // select immediately.
            if (selectedPosition != lastSelectedPosition || splicingClicked) {
                splicingClicked = false;
                lastSelectedPosition = selectedPosition;
                //重新刷新点击
                if (animateSelection &&  coverHandler != null) {
                    int intervalTime = splicingImageSize * 200;
                    hideWithAnimation(200,false);
                    coverHandler.sendEmptyMessageDelayed(1, intervalTime);
                } else {
                    onSplicingSelected(selectedPosition, false);
                }
            }
            animateSelection = false;
        }
    }
    @Override
    public void onResume() {
        // The check runs only when a non-first, in-range item is selected and no refresh is
        // pending. Any downloaded sticker with a missing file is reset and written back, and the
        // selection falls to 0. needsRefresh is not set here; a later load resolves the selection
        // from selectPath.
        super.onResume();
            if (mediaList != null&&selectedPosition<mediaList.size()&&!needsRefresh &&
                selectedPosition>0) {
            boolean needRefresh = false;
            for (int i = 0; i < mediaList.size(); i++) {
                final SplicingSticker sticker = mediaList.get(i);
                String filePath = sticker.getPath();
                if (!TextUtils.isEmpty(filePath) && sticker.getStatus() ==
                        2) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        needRefresh = true;
                        sticker.setStatus(1);
                        sticker.setProgress(0);
                        sticker.setDownloadState(0);
                        // The DAO write runs on its own thread, not on the calling one. The
                        // sticker is passed with its status reset.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (imageManager != null) {
                                    imageManager.updateSplicingSticker(sticker);
                                }
                            }
                        }).start();
                    }
                }
            }
            if (needRefresh) {
                selectedPosition = 0;
                if (adapter != null) {
                    adapter.updateSelection(selectedPosition);
                }
            }
        }
    }

    /**
     * Requires a listener and a selectedPosition other than -1. The adapter is told to select
     * before the range check. The listener is notified only for a non-empty path and a known
     * shape. The parameter, not the selectPath field, is sent.
     */
    public void applySelection(String selectPath) {
        if (listener != null && selectedPosition != -1) {
            adapter.selectAndRefresh(selectedPosition);
            if (items != null && selectedPosition < items.size()) {
                SplicingShape shape = items.get(selectedPosition).getShape();
                if (!TextUtils.isEmpty(selectPath) && shape != null) {
                    listener.onFontChanged(shape, selectPath,
                            selectedPosition, false);
                }
            }
        }
    }

    /**
     * Posts to the main looper and holds the fragment weakly, so a pending delayed message does
     * not keep the fragment alive.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<CategorySplicingCoverFragment> fragmentWeakReference;

        public WeakHandler(CategorySplicingCoverFragment fragment) {
            super(Looper.getMainLooper());
            fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CategorySplicingCoverFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        // Uses selectedPosition as it is when the message arrives, not when it was
                        // sent.
                        fragment.onSplicingSelected(fragment.selectedPosition, false);
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (coverHandler != null) {
            coverHandler.removeCallbacksAndMessages(null);
        }
    }

    private WeakHandler coverHandler;
    /**
     * Slides mainLayout down by backgroundLayout's current height and disables item clicks. A
     * height of 0 leaves it in place. expanded becomes false when the animation starts, not when
     * it ends. If the panel is already hidden, onSelected reports onFontPanelClosed(true) at once;
     * otherwise it reports false when the slide ends.
     */
    public void hideWithAnimation(int duration, final boolean onSelected){
        if (backgroundLayout != null && expanded) {
            int height = backgroundLayout.getHeight() ;
            adapter.setClickEnabled(false);
            slideAnimator = ValueAnimator.ofFloat(0,1.0f * height);
            slideAnimator.setDuration(duration);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    final float translationY = (float) valueAnimator.getAnimatedValue();
                    mainLayout.setTranslationY(translationY);
                }
            });
            slideAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null && onSelected) {
                        listener.onFontPanelClosed(false);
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
            expanded = false;
            updateDragButton();
        }else{
            if (listener != null && onSelected) {
                listener.onFontPanelClosed(true);
            }
        }
    }
    /**
     * The drag icon's selected state means the panel is collapsed.
     */
    private void updateDragButton(){
        dragButton.setSelected(!expanded);
    }
    /**
     * Unlike hiding, this does not check expanded. It slides back from the full height to 0 over a
     * fixed 500 ms and re-enables clicks.
     */
    public void showWithAnimation() {
        if (backgroundLayout != null) {
            int height = backgroundLayout.getHeight();
            adapter.setClickEnabled(true);
            slideAnimator = ValueAnimator.ofFloat( 1.0f * height,0);
            slideAnimator.setDuration(500);
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    final float translationY = (float) valueAnimator.getAnimatedValue();
                    mainLayout.setTranslationY(translationY);
                }
            });
            slideAnimator.start();
            expanded = true;
            updateDragButton();
        }
    }
    /**
     * Hiding uses the given duration, but showing ignores it and always takes 500 ms.
     */
    public void toggleVisibility(int duration) {
        if (expanded) {
            hideWithAnimation(duration,false);
        } else {
            showWithAnimation();
        }
    }
}
