/*
 * Shows the detail screen for one sticker group and drives its download. Room-backed LiveData
 * fills the title, the introduction and two preview images. A download tap enqueues WorkManager
 * work, and a tag-based observer turns the work's progress into the progress view. When the group
 * is downloaded, the use button either opens an image picker or hands the group name back to the
 * calling activity. The click handler, the work observer and the network receiver all read and
 * change the shared downloadState and progress fields. onAttach must run before
 * observeDownloadWork can act, because it supplies workManager and registers the receiver, and
 * onCreate must read the arguments before onCreateView picks a layout.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import com.bumptech.glide.RequestBuilder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.download.remote.DownLoadStickerWork;
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;
import com.fenvaro.lib.photos.stickershop.view.DownLoadProgressView;

import resource.LayoutIds;
import resource.StringIds;
import app.resource.ViewIds;
import app.room.entity.StickerItem;
import app.sticker.dao.StickerDatabase;
import app.sticker.dao.StickerGroupViewModel;
import listener.BackListener;
import config.AssetPaths;
import config.StickerPaths;
import localization.LocalizedNames;
import util.FileUtils;
import picker.ImagePicker;
import picker.PickerProvider;
import picker.PickerRegistry;

import java.util.List;

/**
 * One instance serves as the click listener for the root view and for the close, download and use
 * buttons, and onClick tells them apart by view id.
 */
public class StickerDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Both buttons are assigned in onViewCreated and stay null until then. The download button is
     * visible in states 0 and 3, and the use button appears once the group is downloaded.
     */
    public AppCompatTextView downloadButton, useButton;
    public DownLoadProgressView progressView;
    /**
     * Created and registered in onAttach, and unregistered in onDestroy.
     */
    public NetworkReceiver networkReceiver;
    /**
     * Comes from the fragment arguments. It serves as the Room lookup key, the WorkManager tag,
     * the progress-data match and the result extra.
     */
    public String groupName;
    /**
     * Set only when the context implements BackListener; otherwise close taps do nothing.
     */
    public BackListener listener;
    /**
     * Obtained in onAttach. observeDownloadWork does nothing while this is null.
     */
    public WorkManager workManager;

    /**
     * A value of 0 picks the white layout and 1 the black one; any other value inflates nothing,
     * so onCreateView returns null.
     */
    public int backgroundType = 0;
    // 0 idle, 1 queued, 2 downloading, 3 interrupted, 4 completed
    public int downloadState;
    /**
     * The highest percentage drawn so far. It is reset to 0 when work fails or the network is lost.
     */
    public int progress = 0;
    public boolean isPreview = false, isSelectable = false;

    /**
     * The framework can recreate the fragment through this constructor, so all of its state
     * travels in the arguments set by newInstance.
     */
    public StickerDetailFragment() {
    }

    /**
     * These bundle keys must match the ones read back in onCreate.
     */
    public static StickerDetailFragment newInstance(int backgroundType, String groupName, boolean isPreview, boolean isSelectable) {
        StickerDetailFragment fragment = new StickerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", backgroundType);
        bundle.putString("key-group-name", groupName);
        bundle.putBoolean(FileUtils.KEY_IS_PREVIEW, isPreview);
        bundle.putBoolean(FileUtils.KEY_IS_SELECTABLE, isSelectable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // onCreate has already copied backgroundType from the arguments by the time this runs.
        if (backgroundType == 0) {
            view = inflater.inflate(LayoutIds.sticker_fragment_detail_layout_white_bg, container, false);
        } else if (backgroundType == 1) {
            view = inflater.inflate(LayoutIds.sticker_fragment_detail_layout_black_bg, container, false);
        }
        if (view != null) {
            // The root also reports to onClick, which acts only when the clicked id matches one of
            // the three button ids.
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Context context = getContext();
        // The receiver was registered with the attach context and is removed here through whatever
        // context the fragment holds at destroy time.
        if (context != null) context.unregisterReceiver(networkReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The warning does not block the rest of the setup. isNetworkAvailable returns true when
        // there is no context, so no toast shows in that case.
        if (!isNetworkAvailable())
            Toast.makeText(view.getContext(), StringIds.sticker_network_tips, Toast.LENGTH_SHORT).show();
        AppCompatTextView title = view.findViewById(ViewIds.sticker_detail_title);
        AppCompatTextView introduction = view.findViewById(ViewIds.sticker_detail_introduction);
        ImageView display = view.findViewById(ViewIds.sticker_group_display);
        ImageView model = view.findViewById(ViewIds.sticker_group_model);
        AppCompatImageView close = view.findViewById(ViewIds.sticker_detail_close);
        downloadButton = view.findViewById(ViewIds.sticker_detail_download);
        downloadButton.setOnClickListener(this);
        progressView = view.findViewById(ViewIds.sticker_detail_download_progress);
        close.setOnClickListener(this);
        useButton = view.findViewById(ViewIds.sticker_detail_use);
        useButton.setOnClickListener(this);
        Context context = getContext();
        if (context != null) {
            // One drawable request builder is reused for both the display image and the model
            // image.
            RequestBuilder<android.graphics.drawable.Drawable> requestManager = Glide.with(context).asDrawable();
            attachListener(context);
            LocalizedNames localizedNames = LocalizedNames.create(context, StickerPaths.GROUP_NAMES);
            // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
            // A null item leaves all views unchanged.
            StickerDatabase.getInstance(context).getDao().getStickerGroupByFileNameLive(groupName).observe(getViewLifecycleOwner(), new Observer<StickerItem>() {
                @Override
                public void onChanged(StickerItem stickerItem) {
                    if (stickerItem != null) {
                        // The localized group name is preferred, and the item's icon URL text is
                        // the fallback title.
                        String key = localizedNames.localize(groupName);
                        if (key != null) {
                            title.setText(key);
                        } else {
                            title.setText(stickerItem.getIconUrl());
                        }
                        introduction.setText(StickerDetailFragment.this
                                .getString(StringIds.sticker_detail_introduction, Integer.valueOf(stickerItem.getRetryCount())));
                        String path = stickerItem.getUrl();
                        // Relative paths are joined onto the base URL, and a null path leaves that
                        // image as inflated.
                        if (path != null)
                            requestManager.load(AssetPaths.getBaseUrl() + path)
                                    .into(display);
                        String previewPath = stickerItem.getPreviewUrl();
                        if (previewPath != null)
                            requestManager.load(AssetPaths.getBaseUrl() + previewPath)
                                    .into(model);
                    }
                }
            });
        } else {
            // With no context the database observer is never attached, so the raw group name is
            // the only title shown.
            title.setText(groupName);
        }
        Activity activity = getActivity();
        if (activity != null) {
            // Each emission from loadGroup refreshes the download and use buttons through
            // updateDownloadViews.
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(StickerGroupViewModel.class)
                    .loadGroup(groupName).observe(getViewLifecycleOwner(), item -> updateDownloadViews(item));
        }
        // This starts watching right away, so work already tagged with this group shows its state
        // without a new tap.
        observeDownloadWork();
    }

    /**
     * A downloaded item forces state 4 and shows only the use button. Any other state except 2,
     * including 1 and 3, becomes 0 and shows the download button again, so a database update does
     * not hide a progress bar that is running.
     */
    private void updateDownloadViews(StickerItem stickerItem) {
        if (stickerItem != null && stickerItem.isDownloaded()) {
            downloadState = 4;
            downloadButton.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            useButton.setVisibility(View.VISIBLE);
        } else if (downloadState != 2) {
            downloadState = 0;
            downloadButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when there is no ConnectivityManager or no active network. It returns true
     * when the fragment has no context, so callers then go ahead as if online.
     */
    public final boolean isNetworkAvailable() {
        Context context = getContext();
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        }
        return true;
    }

    public final void observeDownloadWork() {
        if (workManager != null) {
            // Each call adds another observer on the LiveData for this tag, and all of them run
            // the same handler.
            workManager.getWorkInfosByTagLiveData(groupName).observe(getViewLifecycleOwner(), new Observer<List<WorkInfo>>() {
                @Override
                public void onChanged(List<WorkInfo> workInfos) {
                    // One WorkInfo is looked at: a download still running (a retry), else the first.
                    if (workInfos != null && workInfos.size() > 0) {
                        WorkInfo workInfo = workInfos.get(0);
                        // When several entries are unfinished, the last one in the list wins.
                        for (WorkInfo info : workInfos) {
                            if (!info.getState().isFinished()) workInfo = info;
                        }
                        if (workInfo != null) {
                            Data outputData = workInfo.getProgress();
                            String downloadGroup = outputData.getString("key-download-group-name");
                            switch (workInfo.getState()) {
                                case RUNNING:
                                    if (downloadGroup != null && downloadGroup.equals(groupName)) {
                                        int state = outputData.getInt("key-download-state", 0);
                                        // Progress is applied only when the worker reports state
                                        // 2, the screen is neither interrupted nor complete, and
                                        // the network is up. For example, after the receiver sets
                                        // state 3, later RUNNING reports are ignored until a tap
                                        // moves the state back to 1.
                                        if (state == 2
                                                && downloadState != 3
                                                && downloadState != 4
                                                && isNetworkAvailable()) {
                                            downloadState = 2;
                                            // The reported float is truncated, so 42.7 is drawn as
                                            // 42.
                                            final int progress = (int) outputData.getFloat("key-download-progress",
                                                    0);
                                            progressView.setVisibility(View.VISIBLE);
                                            downloadButton.setVisibility(View.GONE);
                                            // Only increases are drawn. With 40 already shown, a
                                            // report of 35 is skipped.
                                            if (progress > StickerDetailFragment.this.progress) {
                                                progressView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressView.setProgress(progress);
                                                        progressView.setText(progress + "%");
                                                        StickerDetailFragment.this.progress = progress;
                                                    }
                                                });
                                            }
                                        }
                                    }
                                    break;
                                // Unlike RUNNING and FAILED, this case does not check that the
                                // work is this group's.
                                case SUCCEEDED:
                                    // The download button was already hidden by the tap, so this
                                    // case only swaps the progress view for the completed text and
                                    // the use button.
                                    downloadState = 4;
                                    progressView.setVisibility(View.GONE);
                                    progressView.setProgress(0);
                                    progressView.setText(StringIds.sticker_download_completed);
                                    useButton.setVisibility(View.VISIBLE);
                                    break;
                                // While the work is queued, state 1 and the "0%" set by the tap
                                // stay as they are.
                                case ENQUEUED:
                                    break;
                                case FAILED:
                                    // Failure acts only when the failed work is tagged with this
                                    // group and this screen was queued or downloading. It moves to
                                    // 3, says so and resets progress to 0, so the next tap can
                                    // enqueue again and its progress is drawn from zero.
                                    if (workInfo.getTags().contains(groupName)) {
                                        if (downloadState == 1 || downloadState == 2) {
                                            Toast.makeText(getContext(), "Download failed ", Toast.LENGTH_SHORT).show();
                                            progress = 0;
                                            downloadState = 3;
                                            if (progressView != null) {
                                                progressView.setVisibility(View.GONE);
                                                progressView.setProgress(0);
                                            }
                                            if (downloadButton != null) {
                                                downloadButton.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    break;
                            }


                        }
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.sticker_detail_close) {
            if (listener != null) {
                listener.onBack();
            }
        } else if (id == ViewIds.sticker_detail_download) {
            if (!FileUtils.isFastClick(500L)) {
                Context context = getContext();
                if (context != null) {
                    if (isNetworkAvailable()) {
                        // Only states 0 and 3 can start a download. Taps in state 1, 2 or 4 are
                        // ignored, so the same group is not enqueued twice from this screen.
                        if (downloadState == 0
                                || downloadState == 3) {
                            downloadState = 1;
                            downloadButton.setVisibility(View.GONE);
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setText("0%");
                            DownLoadStickerWork.enqueueGroup(context, groupName);
                            // This adds another tag observer for the newly enqueued work.
                            observeDownloadWork();
                        }
                    } else {
                        Toast.makeText(context, StringIds.sticker_network_tips, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (id == ViewIds.sticker_detail_use) {
            if (!FileUtils.isFastClick(500L)) {
                Activity activity = getActivity();
                if (activity != null) {
                    // Inside StickerShowActivity the use button opens the picker. Any other host
                    // gets the group name back under "key-group-name" with RESULT_OK and is
                    // finished.
                    if (activity instanceof StickerShowActivity) {
                        launchShopFlow();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("key-group-name", groupName);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Each lookup is null-checked and the method quietly returns if one is missing. Passing this
     * fragment lets the picker's result come back to onActivityResult.
     */
    public final void launchShopFlow() {
        PickerProvider provider = PickerRegistry.getProvider();
        if (provider != null) {
            ImagePicker imagePicker = provider.getImagePicker();
            if (imagePicker != null) {
                FragmentActivity activity = getActivity();
                if (activity != null) imagePicker.pickSingleImage(activity, this, 1, 1);
            }
        }
    }

    /**
     * Called from onViewCreated with getContext(), so the listener is the host only when the host
     * implements BackListener.
     */
    public final void attachListener(Context context) {
        if (context instanceof BackListener) {
            listener = (BackListener) context;
        }
    }

    /**
     * The receiver is registered at runtime for the connectivity-change action; NetworkReceiver
     * checks that action again in onReceive.
     */
    public final void registerNetworkReceiver(Context context) {
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(networkReceiver, intentFilter);
    }


    /**
     * As an inner class, it reads and changes the fragment's download fields and views directly.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        public NetworkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
                // Losing the connection cancels all work tagged with this group, resets progress
                // to 0, sets state 3 whatever the current state, and shows the download button.
                // Regaining the connection does nothing, so the user must tap download again.
                if (!FileUtils.isNetworkConnected(context)) {
                    // workManager is assigned in onAttach before the receiver is registered.
                    workManager.cancelAllWorkByTag(groupName);
                    StickerDetailFragment.this.progress = 0;
                    downloadState = 3;
                    if (progressView != null) {
                        progressView.setVisibility(View.GONE);
                        progressView.setProgress(0);
                    }
                    if (downloadButton != null) {
                        downloadButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. A successful pick is passed to the picker along with the
        // group name.
        if (resultCode == Activity.RESULT_OK && data != null) {
            PickerProvider provider = PickerRegistry.getProvider();
            if (provider != null) {
                ImagePicker imagePicker = provider.getImagePicker();
                if (imagePicker != null) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) imagePicker.handleResult(activity, data, groupName);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registers the receiver with the attach context. The same receiver is unregistered in E2
        // when getContext() returns a context.
        workManager = WorkManager.getInstance(context);
        registerNetworkReceiver(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay in place: background type 0 and a null groupName.
        Bundle bundle = getArguments();
        if (bundle != null) {
            backgroundType = bundle.getInt("key-background-type", 0);
            groupName = bundle.getString("key-group-name");
            isPreview = bundle.getBoolean(FileUtils.KEY_IS_PREVIEW);
            isSelectable = bundle.getBoolean(FileUtils.KEY_IS_SELECTABLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
