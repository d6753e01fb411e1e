/*
 * Shows one sticker shop item, which is a poster, splicing or free sticker depending on the shop
 * type argument, lets the user download it through WorkManager, and then applies it. newInstance
 * packs the arguments and onCreate unpacks them. onViewCreated binds the views, opens the sticker
 * database and WorkManager, registers a connectivity receiver and starts observing the one
 * LiveData that matches the shop type. Each emission stores the current item, loads its preview
 * with Glide and calls updateDownloadState, which switches between the download button and the
 * progress view. A download tap enqueues a work request whose WorkInfo drives the progress view;
 * success leads into applyOrDownload, which either returns the local path to the calling activity
 * or hands off to the picker.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import resource.ColorRes;
import app.resource.DrawableRes;
import resource.LayoutRes;
import resource.StringRes;
import app.resource.ViewIds;

import config.AssetPaths;

import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;

import app.room.entity.FreeSticker;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingSticker;
import app.room.entity.StickerItemBase;

import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;
import app.sticker.dao.StickerGroupViewModel;

import util.FileUtils;

import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.stickershop.view.DownLoadProgressView;
import com.fenvaro.photos.gallery.common.widget.DrawableCenterTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves the close button, the download button and the progress view; the
 * progress view doubles as the apply button once the item is downloaded.
 */
public class ShopDetailFragment extends Fragment implements View.OnClickListener {
    public final String TAG = ShopDetailFragment.class.getSimpleName();
    public int backgroundType;
    public AppCompatImageView imageView;

    public DownLoadProgressView progressView;
    public DrawableCenterTextView downloadButton;
    /**
     * localPath is set only by the observers, and only when the observed item is already
     * downloaded; it stays null otherwise and is what getLocalPath returns. applyOrDownload uses
     * its own local variable of the same name instead.
     */
    public String sourceId, previewUrl, localPath;
    public AppCompatImageView closeButton;
    public ConstraintLayout rootLayout;
    public StickerDao repository;
    public List<SplicingSticker> splicingList = new ArrayList<>();
    public List<PosterSticker> posterList = new ArrayList<>();
    public List<FreeSticker> freeList = new ArrayList<>();

    public String groupName, applyText = "";
    public PosterSticker posterItem;
    public SplicingSticker splicingItem;
    public FreeSticker freeItem;
    public boolean isLoading = false;
    /**
     * -1 selects no free sticker. onCreate replaces it with 0 when the argument is absent.
     */
    public int position = -1;
    public NetworkReceiver networkReceiver;
    public boolean needUpdate;
    public boolean isConnected = true, networkAlerted = false;

    /**
     * Percentage shown as text on the progress view: the RUNNING state copies it from the work's
     * progress data, success sets it to 100 and failure resets it to 0.
     */
    public int downloadProgress = 0;
    /**
     * True from enqueueDownload until the work succeeds or fails; while it is set, download and
     * progress taps are ignored and updateDownloadState does nothing.
     */
    public boolean isDownloading = false;
    /** Set when a download succeeded before its row was seen downloaded: the row's arrival applies it. */
    public boolean applyWhenStored = false;
    public SharedPreferences prefs;
    public ImagePicker downloadHelper;
    public String shopType = "free";
    public String backgroundStyle = "default";
    /**
     * downloadType and itemIndex are passed unchanged to the picker's download call in
     * applyOrDownload.
     */
    public int downloadType = 0;
    public int itemIndex = -1;
    public boolean isFullScreen = false;
    /**
     * When true, applying finishes the activity with RESULT_OK and the local path instead of
     * calling the picker.
     */
    public boolean returnResult = false;

    public WorkManager workManager;

    /**
     * Every key written here is read back in onCreate, so the two must stay in sync. Note that
     * "groupName" and "key-background-type" are literal strings rather than FileUtils constants.
     */
    public static ShopDetailFragment newInstance(int type, String groupName, int position, String shopType,
                                                 int itemIndex, int downloadType,
                                                 boolean fullScreen, String backgroundStyle,
                                                 String sourceId, boolean returnResult) {

        ShopDetailFragment fragment = new ShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", type);
        bundle.putString("groupName", groupName);
        bundle.putString(FileUtils.KEY_BACKGROUND_STYLE, backgroundStyle);
        bundle.putInt(FileUtils.KEY_POSITION, position);
        bundle.putString(FileUtils.KEY_SHOP_TYPE, shopType);
        bundle.putInt(FileUtils.KEY_ITEM_INDEX, itemIndex);
        bundle.putInt(FileUtils.KEY_DOWNLOAD_TYPE, downloadType);
        bundle.putBoolean(FileUtils.KEY_FULL_SCREEN, fullScreen);
        bundle.putString(FileUtils.KEY_SOURCE_ID, sourceId);
        bundle.putBoolean(FileUtils.KEY_RETURN_RESULT, returnResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutRes.sticker_fragment_shop_detail, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(ViewIds.shop_detail_image);
        closeButton = view.findViewById(ViewIds.shop_detail_close);
        progressView = view.findViewById(ViewIds.shop_detail_download_progress);
        downloadButton = view.findViewById(ViewIds.shop_detail_download);
        rootLayout = view.findViewById(ViewIds.shop_detail_main);
        // Outside full-screen mode the root layout fits system windows, so the content is padded
        // clear of the system bars.
        if (!isFullScreen) {
            rootLayout.setFitsSystemWindows(true);
        }
        closeButton.setOnClickListener(this);
        progressView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        // Must run after rootLayout is bound, because updateBackground sets its color directly.
        updateBackground();
        if (getActivity() != null) {
            StickerDatabase database = StickerDatabase.getInstance(getActivity());
            this.repository = database.getDao();
            workManager = WorkManager.getInstance(getActivity());
            registerNetworkReceiver();
            PickerProvider provider = PickerRegistry.getProvider();
            if (provider != null) {
                downloadHelper = provider.getPicker();
            }
            // applyText is loaded before any observer starts, because updateDownloadState writes
            // it onto the progress view.
            this.applyText = getResources().getString(StringRes.fenvaro_apply);
            // 当前只加载一项预览图
            if ("poster".equals(shopType)) {
                // Any other shop type, including null when the argument is missing, observes
                // nothing, so the item fields stay null and taps never start a download.
                observePoster();
            } else if ("splicing".equals(shopType)) {
                observeSplicing();
            } else if ("free".equals(shopType)) {
                observeFree();
            }
        }
    }

    /**
     * Called once per view creation from onViewCreated. Each call replaces networkReceiver with a
     * fresh instance on the activity, so the matching unregister in onDestroyView must run before
     * the view is built again.
     */
    public final void registerNetworkReceiver() {
        if (getActivity() != null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(networkReceiver, intentFilter);
            //需要注意页面销毁时，需要取消注册广播
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.shop_detail_download) {
            if (isDownloading) {
                return;
            }
            // The network is checked before the progress view is shown; with no connection the
            // button stays as it was and only a toast appears.
            if (FileUtils.isNetworkConnected(getActivity())) {
                progressView.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                // Shows the last stored percentage, which is 0% on a first download or after a
                // failure.
                progressView.setText(downloadProgress + "%");
                if (getActivity() != null) {
                    // These three checks are independent, but shopType holds a single value, so at
                    // most one of them starts a download.
                    if ("poster".equals(shopType)) {
                        if (posterItem != null) {
                            int downloadStatus = posterItem.getDownloadStatus();
                            startDownload(downloadStatus, posterItem);
                        }
                    }
                    if ("splicing".equals(shopType)) {
                        if (splicingItem != null) {
                            int downloadStatus = splicingItem.getDownloadStatus();
                            startDownload(downloadStatus, splicingItem);
                        }
                    }
                    if ("free".equals(shopType)) {
                        if (freeItem != null) {
                            int downloadStatus = freeItem.getDownloadStatus();
                            startDownload(downloadStatus, freeItem);
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), StringRes.fenvaro_no_network, Toast.LENGTH_SHORT).show();
            }
        } else if (id == ViewIds.shop_detail_close) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == ViewIds.shop_detail_download_progress) {
            if (isDownloading) {
                return;
            }
            // A true result from FileUtils.isFastClick(500) drops the tap, so a quick repeat does
            // not apply the item twice.
            if (FileUtils.isFastClick(500)) {
                return;
            }
            applyOrDownload();
        }

    }

    /**
     * Reached from a tap on the progress view, which shows the apply text once the item is
     * downloaded, and automatically after a download succeeds. Until the item is downloaded and a
     * picker and getActivity() exist, it only restores the download button.
     */
    public final void applyOrDownload() {
        boolean isDownloaded = false;
        // Starts empty and stays empty for an unknown shop type, which also leaves isDownloaded
        // false and so only restores the download button.
        String localPath = "";
        if ("poster".equals(shopType)) {
            isDownloaded = posterItem.isDownloaded();
            localPath = posterItem.getLocalPath();
        } else if ("free".equals(shopType)) {
            isDownloaded = freeItem.isDownloaded();
            localPath = freeItem.getLocalPath();
        } else if ("splicing".equals(shopType) && splicingItem != null) {
            isDownloaded = splicingItem.isDownloaded();
            localPath = splicingItem.getLocalPath();
        }

        if (downloadHelper == null || getActivity() == null || !isDownloaded) {
            progressView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            return;
        }
        // Clearing the flag here stops the next downloaded emission of the row from applying the
        // item a second time.
        applyWhenStored = false;
        if (returnResult) {
            Intent data = new Intent();
            data.putExtra("key_local_path", localPath);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } else {
            downloadHelper.download(getActivity(), shopType, downloadType, itemIndex);
        }
    }

    public final void updateDownloadState(boolean isDownloaded) {
        // 正在下载时不更新状态
        if (isDownloading) {
            return;
        }

        // 如果已下载
        if (isDownloaded) {
            downloadButton.setVisibility(View.GONE);
            progressView.setProgress(100);
            progressView.setText(applyText);
            // The same ripple background is set in both branches, so the progress view looks the
            // same whether it shows a percentage or the apply text.
            progressView.setBackground(getResources().getDrawable(DrawableRes.sticker_download_ripple));
            progressView.setVisibility(View.VISIBLE);
            // The success handler sets applyWhenStored only after its own call into this method,
            // so this branch fires only on a later emission, such as the database row catching up
            // with the finished download.
            if (applyWhenStored && downloadHelper != null) applyOrDownload();
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            progressView.setProgress(0);
            progressView.setBackground(getResources().getDrawable(DrawableRes.sticker_download_ripple));
            progressView.setText(applyText);
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The preferences file is named after the application package and is opened on each
        // attach.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        needUpdate = prefs.getBoolean("needUpdate", false);
    }

    /**
     * Only the download tap calls this, after the network check, so a repeat tap on an item the
     * database still marks as downloading shows a toast instead of queuing a second work request.
     */
    public final void startDownload(int downloadStatus, StickerItemBase itemBase) {
        // 状态 1 表示正在下载
        if (downloadStatus != 1) {
            enqueueDownload(itemBase, position);
        } else {
            Toast.makeText(getActivity(), "Downloading!", Toast.LENGTH_SHORT).show();
        }
    }

    public final void enqueueDownload(StickerItemBase itemBase, int position) {
        // 标记为正在下载
        isDownloading = true;
        if (itemBase != null) {
            // enqueueSingleFile hands back the WorkInfo LiveData of the single-file work for this
            // item; a null result means no observer is attached.
            LiveData<WorkInfo> workInfoLiveData = DownLoadSingleFileWork.enqueueSingleFile(getActivity(), itemBase);
            if (workInfoLiveData != null) {
                // The view lifecycle owner stops these updates once the view is destroyed, so the
                // observer never touches views that are gone.
                workInfoLiveData.observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        final Data data = workInfo.getProgress();
                        // Only SUCCEEDED, RUNNING and FAILED are handled; every other state leaves
                        // the views as they are.
                        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                            // 标记为下载成功
                            downloadProgress = 100;
                            // isDownloading must be cleared before updateDownloadState, which
                            // returns at once while a download is marked active.
                            isDownloading = false;
                            progressView.setProgress(downloadProgress);
                            progressView.setText(downloadProgress + "%");
                            updateDownloadState(true);
                            // If the stored item is already marked downloaded, applyOrDownload
                            // applies it and clears this flag. Otherwise the download button comes
                            // back and the flag waits for the row's downloaded emission.
                            applyWhenStored = true;
                            // 自动apply
                            try {
                                applyOrDownload();
                            } catch (NullPointerException e) {
                                Log.e(TAG, "" + e);
                            }
                        } else if (workInfo.getState() == WorkInfo.State.RUNNING) {
                            // The worker's progress arrives under "key-download-progress",
                            // defaulting to 0; for example, a reported 42 shows "42%".
                            downloadProgress = data.getInt("key-download-progress", 0);
                            progressView.setProgress(downloadProgress);
                            progressView.setText(downloadProgress + "%");

                        } else if (workInfo.getState() == WorkInfo.State.FAILED) {
                            downloadProgress = 0;
                            // 标记为未下载
                            isDownloading = false;
                            progressView.setProgress(downloadProgress);
                            progressView.setText(downloadProgress + "%");
                            // Passing false brings back the download button and hides the progress
                            // view, so the user can retry.
                            updateDownloadState(false);
                            Toast.makeText(getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            backgroundType = arguments.getInt("key-background-type", 0);
            // A missing position becomes 0, so the free shop selects its first sticker.
            position = arguments.getInt(FileUtils.KEY_POSITION, 0);
            groupName = arguments.getString("groupName");
            previewUrl = arguments.getString(FileUtils.KEY_PREVIEW_URL);
            // Both a null and an empty preview URL argument fall back to the fixed default.
            if (TextUtils.isEmpty(previewUrl)) {
                previewUrl = "https://cdn.example/photolib/poster_collage/posterCollage3/thumb/preview_3_3.webp";
            }
            // Bundle.getString returns null for a missing key, which replaces the "free" default;
            // with no shop type no observer starts, and with no style updateBackground sets no
            // color.
            shopType = arguments.getString(FileUtils.KEY_SHOP_TYPE);
            backgroundStyle = arguments.getString(FileUtils.KEY_BACKGROUND_STYLE);
            // The default download type is 2, and the default item index of -1 is passed on to the
            // picker unchanged.
            downloadType = arguments.getInt(FileUtils.KEY_DOWNLOAD_TYPE, 2);
            itemIndex = arguments.getInt(FileUtils.KEY_ITEM_INDEX, -1);
            isFullScreen = arguments.getBoolean(FileUtils.KEY_FULL_SCREEN, false);
            sourceId = arguments.getString(FileUtils.KEY_SOURCE_ID);
            // The current field value, false, is the default, so a missing key keeps the picker
            // path.
            returnResult = arguments.getBoolean(FileUtils.KEY_RETURN_RESULT, returnResult);
        }
    }

    public final void observePoster() {

        // AndroidViewModelFactory.create builds a fresh StickerGroupViewModel on each call rather
        // than one kept in a ViewModelStore. The poster is looked up by sourceId, and
        // getActivity() must be non-null, which onViewCreated checks before calling this.
        ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(StickerGroupViewModel.class).getPoster(this.sourceId)
                .observe(getViewLifecycleOwner(), new Observer<PosterSticker>() {
                    @Override
                    public void onChanged(final PosterSticker poster) {
                        // A null emission is ignored, so the previous poster and its preview stay
                        // shown.
                        if (poster == null || posterList == null) {
                            return;
                        }
                        posterItem = poster;
                        if (posterItem != null) {
                            // A poster preview is always loaded from the asset base path plus its
                            // file name.
                            String filePath = AssetPaths.getBasePath() + posterItem.getFileName();
                            if (posterItem.isDownloaded()) {
                                localPath = posterItem.getLocalPath();
                            }
                            loadImage(filePath);
                            updateDownloadState(posterItem.isDownloaded());
                        }
                    }

                });
    }


    public final void observeSplicing() {
        ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(StickerGroupViewModel.class).getSplicing(this.sourceId)
                .observe(getViewLifecycleOwner(), new Observer<SplicingSticker>() {
                    @Override
                    public void onChanged(final SplicingSticker splicing) {
                        // Unlike the poster observer, a null emission here clears splicingItem,
                        // leaving the preview and buttons unchanged.
                        splicingItem = splicing;
                        if (splicingItem != null) {
                            String filePath;
                            // Source type 0 uses the file name as a complete path; any other type
                            // is prefixed with the asset base path.
                            if (splicingItem.getSourceType() == 0) {
                                filePath = splicingItem.getFileName();
                                loadImage(filePath);
                            } else {
                                filePath = AssetPaths.getBasePath() + splicingItem.getFileName();
                                loadImage(filePath);
                            }
                            if (splicingItem.isDownloaded()) {
                                localPath = splicingItem.getLocalPath();

                            }
                            updateDownloadState(splicingItem.isDownloaded());
                        }
                    }
                });

    }

    public final void loadImage(String filePath) {
        // A null or empty path is skipped, leaving whatever image was shown before.
        if (!TextUtils.isEmpty(filePath)) {
            RequestBuilder<Drawable> drawableRequestBuilder = Glide
                    .with(this)
                    .load(filePath)
                    .error(DrawableRes.ic_no_date);
            drawableRequestBuilder.into(imageView);
        }
    }

    public final void observeFree() {
        // Unlike the other two observers, this one watches the whole free list and picks its item
        // by position.
        ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(StickerGroupViewModel.class).getFreeStickers().observe(getViewLifecycleOwner(), new Observer<List<FreeSticker>>() {
            @Override
            public void onChanged(List<FreeSticker> freeStickerList) {
                if (freeStickerList == null || freeList == null) {
                    return;
                }
                // freeList keeps its own copy of the latest list, cleared and refilled on each
                // emission.
                freeList.clear();
                freeList.addAll(freeStickerList);
                // With five stickers, position 2 selects the third one. A position of 5 or -1
                // keeps the earlier freeItem, which is null on the first emission, so nothing is
                // shown.
                if (position >= 0 && position < freeStickerList.size()) {
                    freeItem = freeStickerList.get(position);
                }
                if (freeItem != null) {
                    // Source type 1 loads from the asset base path plus the asset name; any other
                    // type loads the sticker's local file.
                    if (freeItem.getSourceType() == 1) {
                        loadImage(AssetPaths.getBasePath() + freeItem.getAssetName());
                    } else {
                        loadImage(freeItem.getLocalPath());
                    }
                    if (freeItem.isDownloaded()) {
                        localPath = freeItem.getLocalPath();
                    }
                    updateDownloadState(freeItem.isDownloaded());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skipped when onViewCreated had no activity and so registered no receiver.
        if (networkReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }


    /**
     * 根据传入的背景样式设置根布局的背景色
     */
    public final void updateBackground() {
        // Any other style leaves the layout's own background in place.
        if ("default".equals(backgroundStyle)) {
            rootLayout.setBackgroundColor(getResources().getColor(ColorRes.sticker_shop_detail_default_bg_color));
        } else if ("white".equals(backgroundStyle)) {
            rootLayout.setBackgroundColor(getResources().getColor(ColorRes.sticker_shop_detail_white_bg_color));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * An inner class, so it reads and writes the fragment's connectivity fields directly.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //noinspection ConstantConditions
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // Each connectivity broadcast refreshes isConnected; only a lost connection
                    // marks networkAlerted and shows a toast.
                    isConnected = FileUtils.isNetworkConnected(context);
                    if (!isConnected) {
                        networkAlerted = true;
                        Toast.makeText(getActivity(), StringRes.fenvaro_no_network, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Returns null until an observer has seen the item as downloaded.
     */
    public String getLocalPath() {
        return localPath;
    }
}
