/*
 * A screen that lists sticker groups in a vertical list, or in two columns on wide displays, drawn
 * in a white or black variant chosen by backgroundType. Arguments from newInstance or saved state
 * feed restoreState in onCreate, after onAttach has already read the pending-update flag.
 * backgroundType then picks the layout in onCreateView. onViewCreated wires the toolbar, the
 * adapter, the view-model observer and an optional update dialog. The scroll listener and
 * onSaveInstanceState carry the first visible position across recreation, so the list reopens
 * where the user left it.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ViewIds;
import resource.Layouts;
import resource.Strings;
import app.room.entity.StickerItem;
import app.sticker.dao.StickerGroupViewModel;

import com.bumptech.glide.Glide;

import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;

import util.FileUtils;

import sticker.ui.ShopAdapter;
import sticker.ui.StickerSelectListener;

import java.util.List;

public class StickerGroupShopFragment extends Fragment {
    /**
     * Hides the toolbar when false; read from the "key-need-toolbar" key.
     */
    public boolean needToolbar = true;
    /**
     * Stored under FileUtils.KEY_FROM_VIEW; when false, onCreate recomputes the style from saved
     * state instead of keeping the saved one.
     */
    public boolean needStyleSync = true;
    /**
     * Stored under FileUtils.KEY_FROM_INTENT; only saved and restored here, never read otherwise.
     */
    public boolean flagFromArgs = false;
    public ConstraintLayout mainLayout;
    /**
     * First visible item at the last scroll stop; the observer scrolls back to it when items
     * arrive.
     */
    public int position = 0;

    /**
     * Loaded in onAttach from shared preferences, so it is set before onViewCreated checks it.
     */
    public boolean needUpdate;
    public SharedPreferences preferences;
    /**
     * Kept so onDestroyView can dismiss a dialog still showing when the view goes away.
     */
    private Dialog updateDialog;

    /**
     * Set in restoreState from FileUtils.isFollowSystem(), not from the bundle.
     */
    public boolean followSystem = false;
    /**
     * Either "white" or "default" in the code below; onCreate maps "white" to backgroundType 0 and
     * "default" to 1.
     */
    public String shopStyleType = "default";
    /**
     * 0：背景白色，1：背景黑色
     */
    public int backgroundType;

    /**
     * The keys written here are the ones restoreState reads: mode becomes backgroundType,
     * flagFromView becomes needStyleSync and flagIntent becomes flagFromArgs. No position is
     * stored, so a fresh fragment starts at item 0.
     */
    public static StickerGroupShopFragment newInstance(int mode, boolean needToolbar, boolean flagFromView, boolean flagIntent, String shopStyleType) {
        StickerGroupShopFragment fragment = new StickerGroupShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", mode);
        bundle.putBoolean("key-need-toolbar", needToolbar);
        bundle.putBoolean(FileUtils.KEY_FROM_VIEW, flagFromView);
        bundle.putBoolean(FileUtils.KEY_FROM_INTENT, flagIntent);
        bundle.putString("key_shop_style_type", shopStyleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any value other than 0 or 1 inflates nothing and returns null.
        switch (backgroundType) {
            case 0:
                return inflater.inflate(Layouts.sticker_fragment_shop_layout_white_bg, container, false);
            case 1:
                return inflater.inflate(Layouts.sticker_fragment_shop_layout_black_bg, container, false);
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag written under FileUtils.KEY_FROM_VIEW is needStyleSync, matching how
        // restoreState reads it back.
        super.onSaveInstanceState(outState);
        // needToolbar and the two flags are written under the keys restoreState reads.
        if (outState != null) {
            outState.putBoolean("key-need-toolbar", needToolbar);
            outState.putBoolean(FileUtils.KEY_FROM_VIEW, needStyleSync);
            outState.putBoolean(FileUtils.KEY_FROM_INTENT, flagFromArgs);
            outState.putInt("key_position", position);
            outState.putBoolean("key_is_follow_system", followSystem);
            outState.putString(FileUtils.KEY_STYLE_TYPE, shopStyleType);
            outState.putInt("key-background-type", backgroundType);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(ViewIds.sticker_shop_list);
        mainLayout = view.findViewById(ViewIds.sticker_shop_main);
        Toolbar toolbar = view.findViewById(ViewIds.sticker_shop_toolbar);
        toolbar.setTitle(Strings.sticker_shop);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        // Remember the first visible item once scrolling stops
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Position is only sampled once scrolling has settled, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    // GridLayoutManager is tested first because it extends LinearLayoutManager;
                    // both branches read the same first visible index.
                    if (manager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                        position = gridLayoutManager.findFirstVisibleItemPosition();
                    } else if (manager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                        position = linearLayoutManager.findFirstVisibleItemPosition();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        if (!needToolbar) {
            toolbar.setVisibility(View.GONE);
        }

        AppCompatTextView tips = view.findViewById(ViewIds.sticker_shop_tips);

        Activity activity = getActivity();
        com.bumptech.glide.RequestManager requestManager = Glide.with(this);
        ShopAdapter adapter = new ShopAdapter(getContext(), requestManager);
        // Taps are forwarded only when the hosting activity implements StickerSelectListener;
        // otherwise the adapter has no listener.
        if (activity instanceof StickerSelectListener) {
            adapter.setListener((StickerSelectListener) activity);
        }
        // The adapter matches the layout's variant, 0 white or 1 black.
        adapter.setStyle(backgroundType);
        recyclerView.setAdapter(adapter);

        Context context = getContext();
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Wide screens show two columns
            if (metrics.widthPixels > 1920) {
                // For example, a display 2560 pixels wide gets two columns, while one exactly 1920
                // wide stays a single list because the test is strictly greater.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                recyclerView.setLayoutManager(gridLayoutManager);
            } else {
                LinearLayoutManager lm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(lm);
            }
        }

        if (activity != null) {
            // The factory creates a new StickerGroupViewModel instance on each call rather than
            // fetching one from a store.
            StickerGroupViewModel groupViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(StickerGroupViewModel.class);
            // Observing with the view lifecycle owner stops updates once the view is destroyed.
            groupViewModel.getStickerItems().observe(getViewLifecycleOwner(), new Observer<List<StickerItem>>() {
                @Override
                public void onChanged(List<StickerItem> emojis) {
                    // A null list is ignored. An empty list shows the tips and clears the
                    // adapter's items.
                    if (emojis != null) {
                        if (emojis.size() == 0) {
                            tips.setVisibility(View.VISIBLE);
                            adapter.setItems(emojis);
                        } else {
                            tips.setVisibility(View.GONE);
                            adapter.setItems(emojis);
                            // Restores the saved or last scrolled position after the list is
                            // filled.
                            recyclerView.scrollToPosition(position);
                        }
                    }

                }
            });
        }

        // Show the update prompt dialog when an update is pending
        if (needUpdate) {
            // The dialog appears only when a provider and a picker are both registered and a
            // context is available.
            PickerProvider updateInstance = PickerRegistry.getProvider();
            if (updateInstance != null) {
                ImagePicker imagePicker = updateInstance.getPicker();
                if (imagePicker != null) {
                    int resId = imagePicker.getUpdateIconResId();
                    if (context != null) {
                        View contentView = LayoutInflater.from(context).inflate(Layouts.sticker_dialog_update_app, null);
                        AppCompatImageView update_icon = contentView.findViewById(ViewIds.sticker_shop_update_icon);
                        // -1 means no icon, so the layout's own image stays.
                        if (resId != -1) {
                            update_icon.setImageResource(resId);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Not cancelable, so back or outside taps do not close it; only the cancel
                        // button does.
                        builder.setCancelable(false);
                        builder.setView(null);
                        Dialog dialog = builder.create();
                        updateDialog = dialog;
                        // The dialog is shown before its content and window size are set, so the
                        // window exists when getWindow() is used.
                        dialog.show();
                        dialog.setContentView(contentView);
                        DisplayMetrics metrics = new DisplayMetrics();
                        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getMetrics(metrics);
                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;

                        final Window window = dialog.getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        window.setGravity(Gravity.CENTER);
                        // Sized from the screen: on a 1080 by 2340 display this gives 972 by 702
                        // pixels.
                        lp.width = (int) (width * 0.9);
                        lp.height = (int) (height * 0.3);
                        dialog.getWindow().setAttributes(lp);

                        View cancel = contentView.findViewById(ViewIds.sticker_shop_update_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Guards against dismissing a dialog that is no longer showing.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        View ok = contentView.findViewById(ViewIds.sticker_shop_update);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts the update without closing the dialog.
                                imagePicker.startUpdate(context);
                            }
                        });
                    }

                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses before super so the dialog does not outlive the fragment's view; the field is
        // cleared either way.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Missing keys fall back to 0 for ints and false for booleans, so an empty bundle
            // gives a white background, no toolbar and position 0.
            int type = savedInstanceState.getInt("key-background-type", 0);
            backgroundType = type;
            // Reads the same keys onSaveInstanceState and newInstance write.
            boolean flagView = savedInstanceState.getBoolean("key-need-toolbar");
            needToolbar = flagView;
            boolean flagIntent = savedInstanceState.getBoolean(FileUtils.KEY_FROM_VIEW);
            needStyleSync = flagIntent;
            boolean key_is_from_args = savedInstanceState.getBoolean(FileUtils.KEY_FROM_INTENT);
            flagFromArgs = key_is_from_args;
            int position = savedInstanceState.getInt("key_position");
            this.position = position;
            followSystem = FileUtils.isFollowSystem();
            // A missing style key keeps the current value, "default" on a new instance.
            shopStyleType = savedInstanceState.getString(FileUtils.KEY_STYLE_TYPE, shopStyleType);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The preferences file is named after the package; a missing "needUpdate" key means no
        // dialog.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        needUpdate = preferences.getBoolean("needUpdate", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With saved state, values are restored first and may then be recalculated below.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            // When style sync is off, the style is recomputed: following the system maps night
            // mode to "default" and day to "white", otherwise the stored FileUtils style is used.
            if (!needStyleSync) {
                if (followSystem) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    // Night mode uses the dark style, otherwise the white one
                    if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                        shopStyleType = "default";
                    } else {
                        shopStyleType = "white";
                    }
                } else {
                    shopStyleType = FileUtils.getShopStyleType();
                }
                // Any style other than "white" or "default" leaves backgroundType at its restored
                // value.
                if ("white".equals(shopStyleType)) {
                    backgroundType = 0;
                } else {
                    if ("default".equals(shopStyleType)) {
                        backgroundType = 1;
                    }
                }
            }
        } else {
            // Without saved state, the values come from getArguments().
            restoreState(getArguments());
        }

    }
}
