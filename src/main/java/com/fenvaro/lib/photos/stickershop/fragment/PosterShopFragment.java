/*
 * Shows poster backgrounds in a two-column staggered grid, lets the user open a poster's detail
 * screen or download it, and for editor callers passes the chosen poster back as the activity
 * result. Settings arrive in the argument bundle from one of the two factory methods, or from
 * saved state, and restoreState copies them into fields during onCreate. Once the view exists,
 * setupRecyclerView wires the adapter and calls loadGroup or loadAllPosters, which point
 * listObserver at a LiveData list of posters. Each emission runs LoadDataAsync, which resets
 * posters whose downloaded file is missing, rebuilds the shared posters list and pushes it to the
 * adapter. Downloads are enqueued through WorkManager, and their progress is written back into the
 * matching row, which is looked up by poster name.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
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

import app.room.entity.PosterSticker;
import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;
import app.sticker.dao.StickerGroupViewModel;
import app.resource.ViewIds;
import resource.Layouts;
import resource.Strings;
import sticker.ui.PosterBackgroundAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.FileUtils;

/**
 * Acts as the adapter's listener, so row taps reach onItemClick and download buttons reach
 * onDownloadClick. State is spread over fields that later lifecycle callbacks read, so the order
 * of onCreate, onViewCreated and the loaders matters.
 */
public class PosterShopFragment extends Fragment implements PosterBackgroundAdapter.PosterBackgroundListener {
    private final String TAG = "PosterShopFragment";

    /**
     * Backing list handed to the adapter when it is built. refreshPosters and updatePosters refill
     * it with clear and addAll instead of assigning a new list, so the adapter and the fragment
     * keep sharing one list object.
     */
    private List<PosterSticker> posters = new ArrayList<>();
    private PosterBackgroundAdapter adapter;
    private RawYRecyclerView recyclerView;
    private RequestManager requestManager;

    private boolean fromEditor;
    private int backgroundColor;
    private String backgroundName;
    private int requestCode;

    private String groupName;
    private int groupType = 2;
    private int backgroundType;
    private boolean applied = false;
    /**
     * One-based selected row read from the "selectPosition" argument, or -1 for none.
     * LoadDataAsync clears it when the poster in that row had to be reset.
     */
    private int selectPosition = -1;
    private boolean needUpdate;
    private LinearLayout backgroundLayout;
    private boolean selectionPending = false;

    private int downloadProgress;
    private StickerDao shopRepository;
    private WorkManager workManager;
    private SharedPreferences sharedPreferences;
    private List<PosterSticker> tempList = new ArrayList<>();
    private boolean networkAvailable = true;
    private ConnectivityReceiver connectivityReceiver;
    private boolean networkRestored = false;
    private List<PosterSticker> previousPosters = new ArrayList<>();
    private LiveData<List<PosterSticker>> posterLiveData;
    private boolean showLocation = false;
    private boolean showAll = false;
    private boolean singleSelect = false;
    private boolean showBadge = true;
    /**
     * Grid index of the first visible item, taken from the first span when scrolling stops. It is
     * saved with the instance state and used as the scroll target after each reload.
     */
    private int position = 0;
    /**
     * One-based row reported to the caller in onActivityResult: a click on row 0 stores 1.
     */
    private int resultPosition = 0;
    private boolean followSystem = false;

    public PosterShopFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment for the settings-driven screen. The group type is not put into this
     * bundle, so restoreState falls back to group type 2. The background type is stored under its
     * own key and chooses the layout in onCreateView.
     */
    public static PosterShopFragment newInstanceWithSettings(int backgroundType,
                                                             boolean fromEditor,
                                                             int backgroundColor,
                                                             String backgroundName,
                                                             int requestCode,
                                                             boolean showLocation,
                                                             boolean showAll,
                                                             boolean singleSelect,
                                                             boolean showBadge,
                                                             String groupName,
                                                             int imageSize,
                                                             boolean followSystem) {
        PosterShopFragment fragment = new PosterShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", backgroundType);
        bundle.putBoolean("key_is_from_editor", fromEditor);
        bundle.putInt("key_background_color", backgroundColor);
        bundle.putString(FileUtils.KEY_BACKGROUND_NAME, backgroundName);
        bundle.putInt(FileUtils.KEY_REQUEST_CODE, requestCode);
        bundle.putBoolean(FileUtils.KEY_SHOW_LOCATION, showLocation);
        bundle.putBoolean(FileUtils.KEY_SHOW_ALL, showAll);
        bundle.putBoolean(FileUtils.KEY_SINGLE_SELECT, singleSelect);
        bundle.putBoolean(FileUtils.KEY_SHOW_BADGE, showBadge);
        bundle.putString("key-group-name", groupName);
        bundle.putInt("key_image_size", imageSize);
        bundle.putBoolean("key_is_follow_system", followSystem);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the fragment for a single group. Show-location and show-all are not stored, so
     * restoreState reads them as false, and setupRecyclerView therefore loads by group name.
     */
    public static PosterShopFragment newInstanceForGroup(int backgroundType,
                                                         String groupName,
                                                         boolean fromEditor,
                                                         int backgroundColor,
                                                         int groupType,
                                                         String backgroundName,
                                                         int requestCode,
                                                         boolean singleSelect,
                                                         boolean showBadge) {

        PosterShopFragment fragment = new PosterShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", backgroundType);
        bundle.putString("key-group-name", groupName);
        bundle.putBoolean("key_is_from_editor", fromEditor);
        bundle.putInt("key_background_color", backgroundColor);
        bundle.putInt(FileUtils.KEY_GROUP_TYPE, groupType);
        bundle.putString(FileUtils.KEY_BACKGROUND_NAME, backgroundName);
        bundle.putInt(FileUtils.KEY_REQUEST_CODE, requestCode);
        bundle.putBoolean(FileUtils.KEY_SINGLE_SELECT, singleSelect);
        bundle.putBoolean(FileUtils.KEY_SHOW_BADGE, showBadge);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps one row's progress bar moving for a download that was already running when the list
     * was rebuilt. It observes every work request tagged with the poster's work tag for as long as
     * the view lifecycle lasts.
     */
    private void observeDownload(PosterSticker sticker) {
        if (workManager == null) workManager = WorkManager.getInstance(getActivity());

        if (workManager != null) {
            workManager.getWorkInfosByTagLiveData(sticker.getWorkTag())
                    .observe(getViewLifecycleOwner(), new Observer<List<WorkInfo>>() {
                        @Override
                        public void onChanged(List<WorkInfo> workInfos) {
                            // Returns early on an empty result, because no request with this tag
                            // has been enqueued yet.
                            if (workInfos == null || workInfos.size() <= 0) {
                                return;
                            }
                            // Only the first request in the RUNNING state counts. Queued, finished
                            // or failed requests in the same tag group are ignored, so a finished
                            // download does not update the row through this observer.
                            WorkInfo runningInfo = null;
                            int size = workInfos.size();
                            for (int i = 0; i < size; i++) {
                                WorkInfo workInfo = workInfos.get(i);
                                if (workInfo.getState() == WorkInfo.State.RUNNING) {
                                    runningInfo = workInfo;
                                    break;
                                }
                            }
                            if (runningInfo == null) return;


                            Data progress = runningInfo.getProgress();
                            int downloadProgress = progress.getInt("key-download-progress", 0);

                            // The target row comes from the group name that the worker publishes
                            // in its progress data, not from the sticker captured here. The list
                            // may have been rebuilt, so the name is resolved to a position again.
                            // A name that is absent or not in the list gives -1 and the update is
                            // skipped.
                            String packageName = progress.getString("key-download-group-name");
                            int position = findPositionByName(packageName);
                            if (position == -1) return;

                            if (adapter != null) {
                                PosterSticker sticker = posters.get(position);
                                sticker.setDownloadProgress(downloadProgress);
                                adapter.updateItem(sticker, position);
                            }

                        }
                    });
        }
    }

    /**
     * Linear search that returns the index of the first poster whose name equals the given one. It
     * returns -1 for a null or empty list and for a null or empty name.
     */
    private int findPositionByName(String stickerName) {
        if (posters == null || posters.size() <= 0 || TextUtils.isEmpty(stickerName)) {
            return -1;
        }
        for (int i = 0; i < posters.size(); i++) {
            if (stickerName.equals(posters.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Closes the host activity and always finishes it when an activity is attached. A result path
     * is set only when isApply is true and no poster was applied through onActivityResult earlier.
     */
    public void finishWithResult(String posterPath, boolean isApply) {
        if (getActivity() != null) {
            Intent data = new Intent();
            // The applied flag prevents a second result: once onActivityResult has set posterPath
            // and finished, a later call here cannot replace that result with a selectPath one.
            if (!applied && isApply) {
                data.putExtra("selectPath", posterPath);
                getActivity().setResult(Activity.RESULT_OK, data);
            }
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only background type 0 (white layout) and type 1 (black layout) inflate a view. Any
        // other value leaves the view null, so onViewCreated and the list setup are not reached.
        View view = null;
        if (backgroundType == 0) {
            view = inflater.inflate(Layouts.sticker_poster_fragment_shop_layout_white_bg, container, false);
        } else if (backgroundType == 1) {
            view = inflater.inflate(Layouts.sticker_poster_fragment_shop_layout_black_bg, container, false);
        }
        return view;
    }

    /**
     * Listens for the platform connectivity broadcast. It is registered against the activity in
     * setupRecyclerView and unregistered in onDestroyView, so the pair follows the view lifecycle.
     */
    private void registerConnectivityReceiver() {
        if (getActivity() != null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * Inner class, so it writes straight into the fragment's networkAvailable and networkRestored
     * fields.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    networkAvailable = FileUtils.isNetworkConnected(context);
                    // networkRestored is set to true when the check reports no connection, and it
                    // is never cleared here.
                    if (!networkAvailable) {
                        networkRestored = true;
                    }
                    break;
            }
        }
    }

    /**
     * Builds the show-all ordering. Posters with status 0 are left out. Unlocked posters are
     * shuffled and placed first, and locked posters follow in database order. For example,
     * database order A unlocked, B locked, C status 0, D unlocked gives a random order of A and D,
     * followed by B.
     */
    private void refreshPosters(List<PosterSticker> dbPosters) {
        if (posters != null && dbPosters != null) {
            // items that are still downloading keep their downloading state
            List<Long> downloadingPosterId = new ArrayList<>();
            for (PosterSticker sticker : posters) {
                if (sticker.getDownloadState() == 1) {
                    downloadingPosterId.add(sticker.getId());
                }
            }
            for (PosterSticker posterSticker : dbPosters) {
                if (downloadingPosterId.contains(posterSticker.getId())) {
                    posterSticker.setDownloadState(1);
                }
            }

            // Rows still downloading in the current list keep state 1 even though the fresh
            // database objects do not carry it, so their progress bars survive the rebuild.
            List<PosterSticker> unLockPoseter = new ArrayList<>();
            List<PosterSticker> allPoseter = new ArrayList<>();
            for (PosterSticker poster : dbPosters) {
                if (poster.getStatus() == 0) {
                    continue;
                }
                if (poster.isUnlocked()) {
                    // Inserting at index 0 reverses the order, but the shuffle below overrides
                    // that order anyway.
                    unLockPoseter.add(0, poster);
                } else {
                    allPoseter.add(poster);
                }
            }
            posters.clear();
            Collections.shuffle(unLockPoseter);
            posters.addAll(unLockPoseter);
            posters.addAll(allPoseter);
        }
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.putInt("key-background-type", backgroundType);
            savedInstanceState.putString("key-group-name", groupName);
            savedInstanceState.putInt(FileUtils.KEY_GROUP_TYPE, groupType);
            savedInstanceState.putBoolean("key_is_from_editor", fromEditor);
            savedInstanceState.putInt("key_background_color", backgroundColor);
            savedInstanceState.putString(FileUtils.KEY_BACKGROUND_NAME, backgroundName);
            savedInstanceState.putInt(FileUtils.KEY_REQUEST_CODE, requestCode);
            savedInstanceState.putBoolean(FileUtils.KEY_SHOW_LOCATION, showLocation);
            savedInstanceState.putBoolean(FileUtils.KEY_SHOW_ALL, showAll);
            savedInstanceState.putBoolean(FileUtils.KEY_SINGLE_SELECT, singleSelect);
            savedInstanceState.putBoolean(FileUtils.KEY_SHOW_BADGE, showBadge);
            savedInstanceState.putInt("key_position", position);
            savedInstanceState.putBoolean("key_is_follow_system", followSystem);
        }
    }

    /**
     * With saved state, restoreState runs first, and then the background name and type are
     * recomputed from the current theme or stored default, so a day/night change while recreated
     * picks the matching layout. Without saved state, the arguments are used unchanged.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            // followSystem was just read from FileUtils.isFollowSystem() by restoreState, not from
            // the bundle. In night mode the name becomes "default", otherwise it becomes "white".
            if (followSystem) {
                if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    backgroundName = "default";
                } else {
                    backgroundName = "white";
                }
            } else {
                backgroundName = FileUtils.getDefaultBackgroundName();
            }

            // "white" maps to type 0 and "default" to type 1, which are the two layouts
            // onCreateView knows. Any other name keeps the restored type.
            if ("white".equals(backgroundName)) {
                backgroundType = 0;
            } else if ("default".equals(backgroundName)) {
                backgroundType = 1;
            }
        } else {
            // Without saved state, the values are read from the bundle returned by getArguments().
            // restoreState ignores a null bundle.
            Bundle arguments = getArguments();
            restoreState(arguments);
        }
    }

    /**
     * Reads the needUpdate flag from the preferences file named after the app package. It runs
     * before onCreate, so the flag is set before any argument is restored.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        needUpdate = sharedPreferences.getBoolean("needUpdate", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters the receiver that setupRecyclerView registered for this view. A recreated view
     * registers a new receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (connectivityReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
    }


    /**
     * The request manager must exist before setupRecyclerView, because the adapter is built with
     * it for image loading.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(ViewIds.poster_shop_recycler);
        requestManager = Glide.with(this);
        backgroundLayout = view.findViewById(ViewIds.ll_poster_bg);
        setupRecyclerView();
    }

    /**
     * Creates the adapter before the data load starts, because loadGroup and loadAllPosters do
     * nothing while the adapter is null.
     */
    private void setupRecyclerView() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The visible position is sampled only when scrolling stops, so flings do not
                // write it on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null && layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int spanCount = gridLayoutManager.getSpanCount();
                        int[] into = new int[spanCount];
                        // The array holds one first-visible index per span. With two spans, only
                        // the left span's value is kept, for example [4, 5] stores 4.
                        int[] ints = gridLayoutManager.findFirstVisibleItemPositions(into);
                        position = ints[0];
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Two vertical columns, which is why scroll positions are read per span above.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PosterBackgroundAdapter(getActivity(), requestManager, posters, showBadge);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        recyclerView.setSetLocation(showLocation);

        // Loading, the connectivity receiver and the DAO all depend on getActivity() being non-null at this
        // point.
        if (getActivity() != null) {
            shopRepository = StickerDatabase.getInstance(getActivity()).getDao();
            workManager = WorkManager.getInstance(getActivity());
            registerConnectivityReceiver();
            // showAll chooses the source. Without it, the group name and type restored from the
            // arguments drive the query.
            if (showAll) {
                loadAllPosters();
            } else {
                loadGroup(groupName, groupType);
            }
        }
    }


    /**
     * Editor callers go through startActivityForResult so the chosen poster can come back through
     * onActivityResult. Other callers just open the detail screen.
     */
    @Override
    public void onItemClick(PosterSticker sticker, int position) {
        this.position = position;
        if (fromEditor) {
            // Stored one-based for the result intent: a click on row 2 reports posterPosition 3.
            resultPosition = position + 1;
            Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
            intent.putExtra(FileUtils.KEY_TYPE, "poster");
            intent.putExtra(FileUtils.KEY_GROUP_TYPE, groupType);
            intent.putExtra(FileUtils.KEY_POSITION, position);
            intent.putExtra(FileUtils.KEY_REQUEST_CODE, requestCode);
            intent.putExtra(FileUtils.KEY_BACKGROUND_NAME, backgroundName);
            intent.putExtra(FileUtils.KEY_NAME, sticker.getName());
            intent.putExtra(FileUtils.KEY_SINGLE_SELECT, singleSelect);
            intent.putExtra(FileUtils.KEY_FROM_EDITOR, fromEditor);
            startActivityForResult(intent, requestCode);
        } else {
            if (getActivity() != null) {
                // In the combined list, the row index does not match the poster's place in its
                // group, so the group type and position are rebuilt from the poster itself. This
                // also overwrites the fragment's groupType field.
                if (showAll) {
                    // the group type is the leading digit of the poster id
                    String posterId = String.valueOf(sticker.getId());
                    groupType = Integer.valueOf(posterId.substring(0, 1));
                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra(FileUtils.KEY_TYPE, "poster");
                    intent.putExtra(FileUtils.KEY_GROUP_TYPE, groupType);
                    // The poster's index is one-based within its group, so index 5 opens the
                    // detail screen at position 4.
                    intent.putExtra(FileUtils.KEY_POSITION, sticker.getIndex() - 1);
                    intent.putExtra(FileUtils.KEY_REQUEST_CODE, requestCode);
                    intent.putExtra(FileUtils.KEY_BACKGROUND_NAME, backgroundName);
                    intent.putExtra(FileUtils.KEY_NAME, sticker.getName());
                    intent.putExtra(FileUtils.KEY_SINGLE_SELECT, singleSelect);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra(FileUtils.KEY_TYPE, "poster");
                    intent.putExtra(FileUtils.KEY_GROUP_TYPE, groupType);
                    intent.putExtra(FileUtils.KEY_POSITION, position);
                    intent.putExtra(FileUtils.KEY_REQUEST_CODE, requestCode);
                    intent.putExtra(FileUtils.KEY_BACKGROUND_NAME, backgroundName);
                    intent.putExtra(FileUtils.KEY_NAME, sticker.getName());
                    intent.putExtra(FileUtils.KEY_SINGLE_SELECT, singleSelect);
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * The network is checked before anything else, so without a connection neither the row nor the
     * download state changes.
     */
    @Override
    public void onDownloadClick(PosterSticker sticker, int position) {
        if (!FileUtils.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), Strings.fenvaro_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // The row is refreshed before the state check, and the state is then read from the list
        // entry at the clicked position. State 1 means a download is already running, and only a
        // toast is shown.
        if (getActivity() != null && posters != null) {
            adapter.updateItem(sticker, position);
            PosterSticker item = posters.get(position);
            int status = item.getDownloadState();
            if (status != 1) {
                startDownload(sticker, position);
            } else {
                Toast.makeText(getActivity(), "Downloading!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Marks the clicked poster as downloading and enqueues one download work request for it. The
     * observer then maps each WorkInfo state onto the poster's download state: 0 idle, 1
     * downloading, 2 done.
     */
    private void startDownload(PosterSticker sticker, int position) {
        // Keeps a copy of the list order as it was when the download began.
        previousPosters.clear();
        previousPosters.addAll(posters);
        if (sticker != null) {
            // State 1 is set before enqueueing, so a list rebuild in the meantime keeps the row
            // marked as downloading through refreshPosters or updatePosters.
            sticker.setDownloadState(1);
            LiveData<WorkInfo> workInfo = DownLoadSingleFileWork.enqueueSingleFile(getActivity(), sticker);
            if (workInfo != null) {
                // Bound to the view lifecycle, so updates stop when the view is destroyed even if
                // the work keeps running.
                workInfo.observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        Data progress = workInfo.getProgress();
                        // The list may have been rebuilt since the click, so the row is looked
                        // up again by name. A poster no longer in the list gives -1.
                        int index = findPositionByName(sticker.getName());
                        if (progress != null && posters != null && index != -1) {
                            PosterSticker dataSticker = posters.get(index);
                            // The row's current progress is the starting value. For states not
                            // handled below, such as ENQUEUED or CANCELLED, it is written back
                            // unchanged.
                            downloadProgress = dataSticker.getDownloadProgress();
                            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                downloadProgress = 100;
                                dataSticker.setDownloadState(2);
                            } else if (workInfo.getState() == WorkInfo.State.RUNNING) {
                                downloadProgress = progress.getInt("key-download-progress", 0);
                                dataSticker.setDownloadState(1);
                            } else if (workInfo.getState() == WorkInfo.State.FAILED) {
                                // On failure, status 1 and state 0 put the row back to its
                                // not-downloaded form, so the user can tap download again.
                                dataSticker.setStatus(1);
                                dataSticker.setDownloadProgress(0);
                                dataSticker.setDownloadState(0);
                                downloadProgress = 0;
                                Toast.makeText(getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
                            }
                            dataSticker.setDownloadProgress(downloadProgress);
                            adapter.updateItem(dataSticker, index);
                        }
                    }
                });
            }
        }
    }

    /**
     * Copies every setting from a bundle into fields and does nothing on null. Missing keys fall
     * back to defaults: group type 2, background name "default", request code -1, and fromEditor
     * true. showBadge and position fall back to their current field values.
     */
    private void restoreState(Bundle bundle) {
        if (bundle != null) {
            backgroundType = bundle.getInt("key-background-type", 0);
            selectPosition = bundle.getInt("selectPosition", -1);
            groupName = bundle.getString("key-group-name");
            // The default is true, so a bundle without this key behaves as if the editor opened
            // the shop and results are returned.
            fromEditor = bundle.getBoolean("key_is_from_editor", true);
            backgroundColor = bundle.getInt("key_background_color", Color.WHITE);
            groupType = bundle.getInt(FileUtils.KEY_GROUP_TYPE, 2);
            backgroundName = bundle.getString(FileUtils.KEY_BACKGROUND_NAME, "default");
            requestCode = bundle.getInt(FileUtils.KEY_REQUEST_CODE, -1);
            showLocation = bundle.getBoolean(FileUtils.KEY_SHOW_LOCATION, false);
            showAll = bundle.getBoolean(FileUtils.KEY_SHOW_ALL, false);
            singleSelect = bundle.getBoolean(FileUtils.KEY_SINGLE_SELECT, false);
            showBadge = bundle.getBoolean(FileUtils.KEY_SHOW_BADGE, showBadge);
            position = bundle.getInt("key_position", position);
            // This value comes from the app-wide setting, not from the bundle, so a saved value is
            // not used here.
            followSystem = FileUtils.isFollowSystem();
        }
    }

    /**
     * Switches the list to one group. It records the group in the fields, turns off show-all and
     * resets the scroll target to the top before querying. It must be called after
     * setupRecyclerView has created the adapter, otherwise no query is made.
     */
    public void loadGroup(String groupName, int groupType) {
        this.groupType = groupType;
        this.groupName = groupName;
        this.showAll = false;
        // Resetting the position means the reload in onPostExecute scrolls to the top of the new
        // group rather than to the old offset.
        position = 0;
        if (posters != null && posters.size() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }

        // An empty name stops here after the fields were already updated, so the previous LiveData
        // keeps feeding the list.
        if (TextUtils.isEmpty(groupName)) return;
        if (adapter != null) {
            // The old source is detached first. Otherwise both the previous and the new LiveData
            // would drive listObserver and overwrite each other's lists.
            if (posterLiveData != null && listObserver != null) {
                posterLiveData.removeObservers(getViewLifecycleOwner());
                posterLiveData.removeObserver(listObserver);
            }
            // AndroidViewModelFactory.create makes a new StickerGroupViewModel on each call
            // instead of one kept by a ViewModelProvider.
            posterLiveData = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())
                    .create(StickerGroupViewModel.class)
                    .getPostersByGroup(groupName);
            posterLiveData.observe(getViewLifecycleOwner(), listObserver);

        }
    }

    /**
     * Switches the list to every poster. Unlike loadGroup, it leaves the position unchanged, so
     * the reload scrolls back to the last recorded position.
     */
    public void loadAllPosters() {
        this.showAll = true;
        // Smooth scrolling to the top runs only when there are rows. The reload later jumps to the
        // stored position.
        if (posters != null && posters.size() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }

        if (adapter != null) {
            if (posterLiveData != null && listObserver != null) {
                posterLiveData.removeObservers(getViewLifecycleOwner());
                posterLiveData.removeObserver(listObserver);
            }
            posterLiveData = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())
                    .create(StickerGroupViewModel.class)
                    .getAllPosters();
            posterLiveData.observe(getViewLifecycleOwner(), listObserver);

        }
    }

    /**
     * Builds the group ordering. Status-0 posters are collected first, then all others, and the
     * whole list is reversed, so the others come first in reverse order. For example, A(0), B(1),
     * C(2), D(0) gives A, D, B, C, which becomes C, B, D, A.
     */
    private void updatePosters(List<PosterSticker> dbPosters) {
        if (posters != null && dbPosters != null) {
            List<Long> downloadingPosterId = new ArrayList<>();
            for (PosterSticker sticker : posters) {
                if (sticker.getDownloadState() == 1) {
                    downloadingPosterId.add(sticker.getId());
                }
            }
            // Unlike refreshPosters, status-0 posters are kept here. They move to the end after
            // the reverse.
            List<PosterSticker> resultPosters = new ArrayList<>();
            List<PosterSticker> otherPosters = new ArrayList<>();
            for (PosterSticker posterSticker : dbPosters) {
                if (downloadingPosterId.contains(posterSticker.getId())) {
                    posterSticker.setDownloadState(1);
                }
                if (posterSticker.getStatus() == 0) {
                    resultPosters.add(posterSticker);
                } else {
                    otherPosters.add(posterSticker);
                }
            }
            posters.clear();
            posters.addAll(resultPosters);
            posters.addAll(otherPosters);
            Collections.reverse(posters);
        }
    }

    /**
     * Created with the fragment, so it exists before loadGroup or loadAllPosters can attach it. It
     * ignores null emissions.
     */
    private Observer<List<PosterSticker>> listObserver = new Observer<List<PosterSticker>>() {
        @Override
        public void onChanged(List<PosterSticker> dbPosters) {
            if (dbPosters == null || posters == null) {
                return;
            }
            // File checks run in the background. onPostExecute rebuilds the list and hands the
            // result to the adapter.
            new LoadDataAsync().execute(dbPosters);
        }
    };

    /**
     * Runs the file-existence checks off the main thread, then rebuilds the list and refreshes the
     * adapter in onPostExecute on the main thread.
     */
    class LoadDataAsync extends AsyncTask<List<PosterSticker>, String, String> {
        private List<PosterSticker> dbPosters;
        private final List<PosterSticker> resetPosters = new ArrayList<>();

        @Override
        protected String doInBackground(List<PosterSticker>... params) {
            // The list delivered by LiveData is modified in place, so reset posters appear with
            // status 1 in the list passed on to the rebuild.
            dbPosters = params[0];
            for (int i = 0; i < dbPosters.size(); i++) {
                PosterSticker sticker = dbPosters.get(i);
                if (sticker.getStatus() == 2) {
                    if (!TextUtils.isEmpty(sticker.getLocalPath())) {
                        File file = new File(sticker.getLocalPath());
                        // the downloaded file is gone, so the poster has to be downloaded again
                        if (!file.exists()) {
                            sticker.setStatus(1);
                            sticker.setDownloadProgress(0);
                            sticker.setDownloadState(0);
                            // resetPosters keeps the same objects that end up in posters, so
                            // onPostExecute can find them in the rebuilt list.
                            dbPosters.set(i, sticker);
                            resetPosters.add(sticker);
                            // Each reset poster is written back through the DAO on its own thread.
                            // The write is skipped if the DAO has not been set up.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (shopRepository != null) {
                                        shopRepository.updatePosterSticker(sticker);
                                    }
                                }
                            };
                            new Thread(runnable).start();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (showAll) {
                refreshPosters(dbPosters);
            } else {
                updatePosters(dbPosters);
            }
            // After the rebuild, every row still marked as downloading gets a progress observer,
            // and a selection pointing at a reset poster is dropped.
            for (int i = 0; i < posters.size(); i++) {
                PosterSticker sticker = posters.get(i);
                if (sticker.getDownloadState() == 1) {
                    observeDownload(sticker);
                }
                // selectPosition is one-based: a value of 3 matches the poster at index 2. If that
                // poster was just reset, the selection is cleared and selectionPending is set.
                if (resetPosters.contains(sticker) && selectPosition == (i + 1)) {
                    selectionPending = true;
                    selectPosition = -1;
                }
            }
            // updateItems receives the shared list after the rebuild, and the scroll then restores
            // the last recorded position.
            adapter.updateItems(posters);
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Handles the detail screen's answer for editor callers. The result is used only when it is
     * RESULT_OK, carries data and uses this fragment's request code. It then sets the host's
     * result and closes the host.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && data != null && requestCode == this.requestCode) {
            String localPath = data.getStringExtra("key_local_path");
            if (getActivity() != null) {
                // Setting applied first makes any later finishWithResult call skip its own
                // setResult, so the path returned here stays the result.
                applied = true;
                Intent intent = new Intent();
                intent.putExtra("posterPath", localPath);
                // Reports the one-based row saved in onItemClick, for example 3 for a click on row
                // 2.
                intent.putExtra("posterPosition", resultPosition);
                getActivity().setResult(Activity.RESULT_OK, intent);
                Toast.makeText(getActivity().getApplication(), getActivity().getResources().getString(Strings.sticker_shop_is_apply), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }
}
