/*
 * Shows one group of splicing stickers in a two-column staggered grid and lets the user open a
 * sticker's detail screen or download its file. onCreate restores settings from the arguments or
 * saved state. onViewCreated then builds the grid and adapter and calls loadGroup, which observes
 * the group's rows from the view model. Each emission is reordered by setItems, checked for
 * vanished local files and pushed to the adapter. Downloads run through WorkManager, whose
 * LiveData updates rows of the same stickers list and refreshes single adapter items; the detail
 * screen's result or finishWithResult ends the host activity with a result intent.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.stickershop.view.RawYRecyclerView;

import app.room.entity.SplicingSticker;
import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;
import app.sticker.dao.StickerGroupViewModel;
import app.resource.ViewIds;
import resource.LayoutIds;
import resource.StringIds;
import sticker.ui.BackgroundAdapter;
import config.AssetPaths;
import util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the adapter's listener, so taps arrive in onItemClick and onDownloadClick. The stickers
 * list is handed to the adapter at construction and again after each load, and is cleared and
 * refilled rather than reassigned.
 */
public class SplicingShopFragment extends Fragment implements BackgroundAdapter.BackgroundListener {
    public final String TAG = "FreeShopFragment";

    /**
     * A value of 0 inflates the white-background layout and 1 the black-background one; any other
     * value makes onCreateView return null.
     */
    public int backgroundType;
    public SharedPreferences preferences;
    public boolean needUpdate;
    public RawYRecyclerView recyclerView;
    public BackgroundAdapter adapter;
    public LinearLayout backgroundLayout;
    public RequestManager requestManager;


    /**
     * Grid rows in display order; indexes into this list are the positions passed to
     * adapter.updateItem.
     */
    public List<SplicingSticker> stickers = new ArrayList<>();

    public StickerDao stickerDao;
    public boolean splicingClicked = false;


    /**
     * Stays -1 when nothing is selected. The observer compares it with index + 1, and when that
     * row loses its local file it resets this to -1, sets selectionReset and stores the row's id
     * in resetStickerId.
     */
    public int selectPosition = -1;

    public boolean selectionReset = false;
    public long resetStickerId = -1;

    public List<SplicingSticker> otherStickers = new ArrayList<>();
    public ConnectivityReceiver connectivityReceiver;
    public WorkManager workManager;
    public boolean networkAvailable = true;
    public boolean networkLost = false;
    public List<SplicingSticker> stickersSnapshot = new ArrayList<>();
    public int downloadProgress = 0;
    public String groupName;
    /**
     * Set by startDownload and never cleared here; once true, finishWithResult always sets a
     * result.
     */
    public boolean downloadStarted = false;
    public boolean isFromEditor = false;
    /**
     * sourceType starts at 2 and backgroundColor at 0; restoreState uses -1 for a missing colour.
     */
    public int backgroundColor, sourceType = 2;
    public String themeName;
    public int detailRequestCode;
    public boolean showLocation = false;
    public boolean singleChoice = false;
    public boolean showDownloaded = true;
    public boolean shuffle = false;
    /**
     * First visible position of the first column, recorded when scrolling settles or on a tap;
     * reapplied after each data emission and saved under key_position.
     */
    public int scrollPosition = 0;
    public boolean followSystem = false;

    /**
     * Set to the tapped position plus one in the editor flow and returned to the host activity
     * with the applied path.
     */
    public int posterPosition = 0;

    /**
     * Packs the arguments under the keys restoreState reads, so onCreate can pass getArguments()
     * straight through it on first creation. The show-location, scroll-position and follow-system
     * keys are not written here, so those fields take restoreState's defaults (false, 0, false).
     */
    public static SplicingShopFragment newInstance(int backgroundType, String groupName, boolean isFromEditor, int color, int sourceType, String themeName, int requestCode, boolean isSingleChoice, boolean showDownloaded) {
        SplicingShopFragment fragment = new SplicingShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", backgroundType);
        bundle.putString("key-group-name", groupName);
        bundle.putBoolean("key_is_from_editor", isFromEditor);
        bundle.putInt("key_background_color", color);
        bundle.putInt(FileUtils.KEY_SOURCE_TYPE, sourceType);
        bundle.putString(FileUtils.KEY_THEME_NAME, themeName);
        bundle.putInt(FileUtils.KEY_REQUEST_CODE, requestCode);
        bundle.putBoolean(FileUtils.KEY_SINGLE_CHOICE, isSingleChoice);
        bundle.putBoolean(FileUtils.KEY_SHOW_DOWNLOADED, showDownloaded);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers on the host activity for the connectivity broadcast; onDestroyView unregisters the
     * same receiver.
     */
    public final void registerConnectivityReceiver() {
        if (getActivity() != null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(connectivityReceiver, filter);
        }
    }


    /**
     * Serves both saved state and the arguments bundle. A null bundle changes nothing, so fields
     * keep their declared defaults. The defaults given here, such as isFromEditor true and
     * themeName "default", apply only to keys missing from a non-null bundle.
     */
    public final void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            backgroundType = savedInstanceState.getInt("key-background-type", 0);
            selectPosition = savedInstanceState.getInt("selectPosition", -1);
            groupName = savedInstanceState.getString("key-group-name");
            isFromEditor = savedInstanceState.getBoolean("key_is_from_editor", true);
            backgroundColor = savedInstanceState.getInt("key_background_color", -1);
            sourceType = savedInstanceState.getInt(FileUtils.KEY_SOURCE_TYPE, 2);
            themeName = savedInstanceState.getString(FileUtils.KEY_THEME_NAME, "default");
            detailRequestCode = savedInstanceState.getInt(FileUtils.KEY_REQUEST_CODE, -1);
            showLocation = savedInstanceState.getBoolean(FileUtils.KEY_SHOW_LOCATION, false);
            singleChoice = savedInstanceState.getBoolean(FileUtils.KEY_SINGLE_CHOICE, false);
            showDownloaded = savedInstanceState.getBoolean(FileUtils.KEY_SHOW_DOWNLOADED, true);
            scrollPosition = savedInstanceState.getInt("key_position");
            followSystem = savedInstanceState.getBoolean("key_is_follow_system", followSystem);
        }
    }


    /**
     * Does nothing until onViewCreated has found backgroundLayout.
     */
    public void applyBackgroundColor(int color) {
        if (backgroundLayout != null) {
            backgroundLayout.setBackgroundColor(color);
        }
    }

    /**
     * Switches the grid to another group and swaps the LiveData observation, resetting
     * scrollPosition to 0 so the next emission shows the top. It needs recyclerView, adapter and
     * getViewLifecycleOwner(), so it must run after onViewCreated. A null or empty group name
     * updates the fields but keeps the old observation.
     */
    public void loadGroup(String groupName, int sourceType, boolean shuffle) {
        this.shuffle = shuffle;
        this.sourceType = sourceType;
        this.groupName = groupName;
        scrollPosition = 0;
        if (stickers != null && stickers.size() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
        if (!TextUtils.isEmpty(groupName) && adapter != null) {
            // Detaches the previous group's LiveData first; otherwise both groups' emissions would
            // reach the same observer and overwrite stickers in turn.
            if (stickersLiveData != null && stickersObserver != null) {
                stickersLiveData.removeObservers(getViewLifecycleOwner());
                stickersLiveData.removeObserver(stickersObserver);
            }
            // AndroidViewModelFactory.create builds a fresh StickerGroupViewModel on each call,
            // which is asked for this group's rows.
            stickersLiveData = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(StickerGroupViewModel.class).getSplicingStickers(groupName);
            stickersLiveData.observe(getViewLifecycleOwner(), stickersObserver);
        }
    }


    public LiveData<List<SplicingSticker>> stickersLiveData;
    /**
     * Runs on every emission of the group's rows. setItems reorders them into stickers, and each
     * row is then checked: rows in download state 1 get WorkManager progress tracking, and rows
     * whose recorded local file has vanished are reset and written back. Only after the loop is
     * the adapter refreshed and the saved scroll position reapplied.
     */
    public Observer<List<SplicingSticker>> stickersObserver = new Observer<List<SplicingSticker>>() {
        @Override
        public void onChanged(List<SplicingSticker> items) {
            if (items != null && stickers != null) {
                setItems(items);
                for (int i = 0; i < stickers.size(); i++) {
                    SplicingSticker s = stickers.get(i);
                    // Rows still marked 1 are hooked to WorkManager progress, so the grid keeps
                    // updating after a reload.
                    if (s.getDownloadState() == 1) {
                        trackDownloadProgress(s);
                    }
                    // downloaded, but the local file is gone: reset it
                    if (s.getFileState() == 2 && !TextUtils.isEmpty(s.getLocalPath()) && !new File(s.getLocalPath()).exists()) {
                        // Sets the row to the same values the failure branch of startDownload
                        // uses: file state 1, progress 0, download state 0.
                        s.setFileState(1);
                        s.setProgress(0);
                        s.setDownloadState(0);
                        stickers.set(i, s);
                        // Example: selectPosition 3 matches the row at index 2, so the selection
                        // is dropped and that row's id is kept.
                        if (selectPosition == i + 1) {
                            selectionReset = true;
                            selectPosition = -1;
                            resetStickerId = s.getId();
                        }
                        // Moves the database write off the main thread, which Room rejects by
                        // default; the in-memory row is already changed, so the grid does not wait
                        // for it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (stickerDao != null) {
                                    stickerDao.updateSplicingSticker(s);
                                }
                            }
                        }).start();
                    }
                }
                adapter.setItems(stickers);
                recyclerView.scrollToPosition(scrollPosition);
            }
        }
    };


    /**
     * Picks the layout from backgroundType, which onCreate sets from the theme on recreation
     * ("white" gives 0, "default" gives 1) or restores from the arguments.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if (backgroundType == 0) {
            view = inflater.inflate(LayoutIds.sticker_splicing_fragment_shop_layout_white_bg, container, false);
        } else if (backgroundType == 1) {
            view = inflater.inflate(LayoutIds.sticker_splicing_fragment_shop_layout_black_bg, container, false);
        }
        return view;
    }


    /**
     * Unregisters the receiver registered in onViewCreated. LiveData observers bound to
     * getViewLifecycleOwner() are removed by the framework when the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (connectivityReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RawYRecyclerView) view.findViewById(ViewIds.splicing_shop_recycler);
        requestManager = Glide.with(this);
        backgroundLayout = (LinearLayout) view.findViewById(ViewIds.ll_splicing_bg);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stores a position only when scrolling settles, so a later emission scrolls back
                // to where the user stopped. findFirstVisibleItemPositions fills one entry per
                // span, and entry 0 belongs to the first column.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager == null || !(layoutManager instanceof StaggeredGridLayoutManager)) {
                        return;
                    }
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
                    int[] lastPositions =
                            staggeredGridLayoutManager.findFirstVisibleItemPositions(positions);
                    scrollPosition = lastPositions[0];
                }


            }

        });

        // Two vertical columns; each column keeps its own offsets, which is why the first-visible
        // lookup returns an array.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter receives showDownloaded; the recycler view receives showLocation through
        // setSetLocation below.
        adapter = new BackgroundAdapter(getActivity(), requestManager, stickers, showDownloaded);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        recyclerView.setSetLocation(showLocation);
        // Database, WorkManager, receiver and first load all need the activity, so they are
        // skipped while detached.
        if (getActivity() != null) {
            stickerDao = StickerDatabase.getInstance(getActivity()).getDao();
            workManager = WorkManager.getInstance(getActivity());
            registerConnectivityReceiver();
            // Initial load with shuffle off, using the group name and source type set in onCreate.
            loadGroup(groupName, sourceType, false);
            // -1 is restoreState's "no colour" default; any other value is applied.
            if (backgroundColor != -1) {
                applyBackgroundColor(backgroundColor);
            }
        }
    }


    /**
     * Completes the editor flow started in onItemClick. When the detail activity returns OK with
     * data, the path it sent under key_local_path is passed to the host activity with
     * posterPosition and splicingClick true, a toast confirms, and the host finishes. Other
     * request codes, cancelled results and null data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == detailRequestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String poster = data.getStringExtra("key_local_path");
                if (getActivity() != null) {
                    splicingClicked = true;
                    Intent intent = new Intent();
                    intent.putExtra("splicingPath", poster);
                    intent.putExtra("posterPosition", posterPosition);
                    intent.putExtra("splicingClick", splicingClicked);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    Toast.makeText(getActivity().getApplication(), getActivity().getResources().getString(StringIds.sticker_shop_is_apply), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Writes every key restoreState reads except selectPosition, so selectPosition comes back as
     * -1 after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("key-background-type", backgroundType);
            outState.putString("key-group-name", groupName);
            outState.putBoolean("key_is_from_editor", isFromEditor);
            outState.putInt("key_background_color", backgroundColor);
            outState.putInt(FileUtils.KEY_SOURCE_TYPE, sourceType);
            outState.putString(FileUtils.KEY_THEME_NAME, themeName);
            outState.putInt(FileUtils.KEY_REQUEST_CODE, detailRequestCode);
            outState.putBoolean(FileUtils.KEY_SHOW_LOCATION, showLocation);
            outState.putBoolean(FileUtils.KEY_SINGLE_CHOICE, singleChoice);
            outState.putBoolean(FileUtils.KEY_SHOW_DOWNLOADED, showDownloaded);
            outState.putInt("key_position", scrollPosition);
            outState.putBoolean("key_is_follow_system", followSystem);
        }
    }

    /**
     * Both branches open ShopDetailActivity for the tapped sticker. Only the editor flow waits for
     * a result, handled in onActivityResult, and passes the grid position. The other branch passes
     * the sticker's own group position and starts the activity without expecting a result.
     */
    @Override
    public void onItemClick(SplicingSticker s, int position) {
        scrollPosition = position;
        if (isFromEditor) {
            // Example: tapping index 4 sends posterPosition 5 back with the result.
            posterPosition = position + 1;
            Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
            intent.putExtra(FileUtils.KEY_TYPE, "splicing");
            intent.putExtra(FileUtils.KEY_GROUP_TYPE, sourceType);
            intent.putExtra(FileUtils.KEY_POSITION, position);
            intent.putExtra(FileUtils.KEY_REQUEST_CODE, detailRequestCode);
            intent.putExtra(FileUtils.KEY_THEME_NAME, themeName);
            intent.putExtra(FileUtils.KEY_NAME, s.getName());
            intent.putExtra(FileUtils.KEY_SINGLE_CHOICE, singleChoice);
            intent.putExtra(FileUtils.KEY_FROM_EDITOR, isFromEditor);
            startActivityForResult(intent, detailRequestCode);
        } else {
            if (getActivity() != null) {
                int groupPosition = s.getGroupPosition();
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                intent.putExtra(FileUtils.KEY_TYPE, "splicing");
                intent.putExtra(FileUtils.KEY_GROUP_TYPE, sourceType);
                intent.putExtra(FileUtils.KEY_POSITION, groupPosition);
                intent.putExtra(FileUtils.KEY_NAME, s.getName());
                intent.putExtra(FileUtils.KEY_REQUEST_CODE, detailRequestCode);
                intent.putExtra(FileUtils.KEY_THEME_NAME, themeName);
                intent.putExtra(FileUtils.KEY_SINGLE_CHOICE, singleChoice);
                startActivity(intent);
            }
        }
    }

    /**
     * Finds the sticker by id rather than trusting the adapter position, since stickers is
     * reordered on every emission. With no network only a toast appears. A row already in download
     * state 1 gets a "Downloading!" toast instead of a second job.
     */
    @Override
    public void onDownloadClick(SplicingSticker s, int position) {
        int index = indexOfItem(s);
        if (FileUtils.isNetworkAvailable(getActivity())) {
            if (getActivity() != null && stickers != null) {
                adapter.updateItem(s, index);
                SplicingSticker st = stickers.get(index);
                if (st.getDownloadState() != 1) {
                    startDownload(s, index);
                } else {
                    Toast.makeText(getActivity(), "Downloading!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(getActivity(), StringIds.fenvaro_no_network, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Linear search by id; returns -1 when the sticker is no longer in the current list.
     */
    public final int indexOfItem(SplicingSticker s) {
        for (int i = 0; i < stickers.size(); i++) {
            if (s.getId() == stickers.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Marks the sticker as downloading, snapshots the list, enqueues the single-file work and
     * follows its WorkInfo. Each update re-reads the row at the given position, so that position
     * must still point at the same sticker. A position at or past the list end turns the update
     * into a no-op.
     */
    public final void startDownload(SplicingSticker s, int position) {
        downloadStarted = true;
        s.getWorkName();
        stickersSnapshot.clear();
        stickersSnapshot.addAll(stickers);
        s.setDownloadState(1);
        LiveData<WorkInfo> work = DownLoadSingleFileWork.enqueueSingleFile(getActivity(), s);
        if (work != null) {
            work.observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    // RUNNING takes the worker's key-download-progress value and state 1.
                    // SUCCEEDED forces 100 and state 2, and FAILED resets to state 0 with progress
                    // 0. Other states keep the row's current progress. Example: a RUNNING update
                    // carrying 40 sets progress 40.
                    Data data = workInfo.getProgress();
                    if (data != null && stickers != null && position < stickers.size()) {
                        SplicingSticker s = stickers.get(position);
                        downloadProgress = s.getProgress();
                        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                            downloadProgress = 100;
                            s.setDownloadState(2);
                        }
                        if (workInfo.getState() == WorkInfo.State.RUNNING) {
                            downloadProgress = data.getInt("key-download-progress", 0);
                            s.setDownloadState(1);
                        }
                        if (workInfo.getState() == WorkInfo.State.FAILED) {
                            s.setFileState(1);
                            s.setProgress(0);
                            s.setDownloadState(0);
                            downloadProgress = 0;
                            Toast.makeText(getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
                        }
                        s.setProgress(downloadProgress);
                        adapter.updateItem(s, position);
                    }
                }
            });
        }
    }

    /**
     * Pinned rows are inserted at the front one at a time, so later pinned rows come first. For
     * example, items [A pinned, B, C pinned] become [C, A, B]. With shuffle on, that ordering is
     * discarded and the raw items are shuffled instead.
     */
    public final void setItems(List<SplicingSticker> items) {
        if (stickers != null && items != null) {
            List<SplicingSticker> tempList = new ArrayList<>();
            for (SplicingSticker s : items) {
                if (s.isPinned()) {
                    tempList.add(0, s);
                } else {
                    tempList.add(s);
                }
            }
            stickers.clear();
            if (shuffle) {
                stickers.addAll(items);
                Collections.shuffle(stickers);
            } else {
                stickers.addAll(tempList);
            }
        }
    }

    /**
     * Ends the host activity. A result with selectPath and splicingClick false is set only after a
     * download has started, or for a bottom call when the detail flow has not already applied a
     * poster. Otherwise no result is set here.
     */
    public void finishWithResult(String path, boolean fromBottom) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            if ((!splicingClicked && fromBottom) || downloadStarted) {
                intent.putExtra("selectPath", path);
                intent.putExtra("splicingClick", false);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }
    }

    /**
     * Updates networkAvailable on each connectivity broadcast. networkLost is set to true once any
     * broadcast reports no network, and nothing in this class resets it.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        public ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    networkAvailable = FileUtils.isNetworkAvailable(context);
                    if (!networkAvailable) {
                        networkLost = true;
                    }
                    break;
            }
        }
    }

    /**
     * Reads the needUpdate flag from the private preferences named after the package each time the
     * fragment attaches.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        needUpdate = preferences.getBoolean("needUpdate", false);
    }

    /**
     * On recreation, restores state and then recomputes the theme. With follow-system on, the
     * masked uiMode bits choose "default" (value 32) or "white". Otherwise the stored theme name
     * is used. The theme then sets backgroundType so onCreateView inflates the matching layout;
     * any other theme keeps the restored backgroundType.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            // Assignment inside the condition: followSystem is overwritten with the current
            // setting and then tested.
            if (followSystem = FileUtils.isFollowSystem()) {
                // follow the system's night mode
                if ((getResources().getConfiguration().uiMode & 0x30) == 32) {
                    themeName = "default";
                } else {
                    themeName = "white";
                }
            } else {
                themeName = FileUtils.getThemeName();
            }
            String theme = themeName;
            if ("white".equals(theme)) {
                backgroundType = 0;
            } else if ("default".equals(theme)) {
                backgroundType = 1;
            }
        } else {
            // On first creation the values come from getArguments() instead, and the theme is not
            // recomputed.
            restoreState(getArguments());
        }
    }

    /**
     * Returns the first row whose group name matches, which maps a worker's reported group back to
     * a grid row. A null or empty name or an empty list gives -1.
     */
    public final int indexOfGroup(String groupName) {
        if (stickers != null && stickers.size() > 0 && !TextUtils.isEmpty(groupName)) {
            for (int i = 0; i < stickers.size(); i++) {
                if (groupName.equals(stickers.get(i).getGroupName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Follows all work tagged with the sticker's work name and uses the first RUNNING entry.
     * Updates without running work are ignored, so completion and failure do not reach the grid
     * through this path. The row is found by the group name the worker reports, not by the sticker
     * passed in.
     */
    public final void trackDownloadProgress(SplicingSticker s) {
        // Fetches WorkManager here if onViewCreated has not set it yet.
        if (workManager == null) {
            workManager = WorkManager.getInstance(getActivity());
        }
        if (workManager != null) {

            LiveData<List<WorkInfo>> workInfosLiveData = workManager.getWorkInfosByTagLiveData(s.getWorkName());
            workInfosLiveData.observe(getViewLifecycleOwner(), new Observer<List<WorkInfo>>() {
                @Override
                public void onChanged(List<WorkInfo> workInfos) {
                    if (workInfos != null && workInfos.size() > 0) {
                        WorkInfo workInfo = null;
                        for (WorkInfo w : workInfos) {
                            if (w.getState() == WorkInfo.State.RUNNING) {
                                workInfo = w;
                                break;
                            }
                        }
                        if (workInfo == null) {
                            return;
                        }
                        Data data = workInfo.getProgress();

                        // Example: progress 60 for a group found at index 3 updates row 3 and
                        // refreshes only that adapter item.
                        int progress = data.getInt("key-download-progress", 0);
                        String groupName = data.getString("key-download-group-name");
                        int index = indexOfGroup(groupName);
                        if (index != -1) {
                            if (adapter != null) {
                                SplicingSticker s = stickers.get(index);
                                s.setProgress(progress);
                                adapter.updateItem(s, index);
                            }
                        }
                    }
                }
            });
        }

    }


}
