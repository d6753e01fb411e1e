/*
 * Shows free stickers from a Room-backed view model in a two-column grid, downloads each one
 * through WorkManager and opens a detail screen when an item is tapped. Options arrive as
 * arguments from newInstance or, after recreation, from the saved state, and onCreate turns them
 * into fields before onCreateView picks the white or black layout from backgroundType.
 * onViewCreated wires the adapter, the Room observer, the DAO, WorkManager and a connectivity
 * receiver. Each Room refresh goes through mergeStickers so rows still downloading keep state 1,
 * then downloaded rows whose file is gone are reset. WorkInfo observers write progress into the
 * stickers list and push single rows to the adapter, and in editor mode the detail result is
 * passed to the host activity as freePath and freePosition.
 */
package com.fenvaro.lib.photos.stickershop.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import resource.LayoutIds;
import resource.StringIds;
import app.resource.ViewIds;
import app.room.entity.FreeSticker;
import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;
import app.sticker.dao.StickerGroupViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;

import util.FileUtils;
import sticker.ui.FreeBackgroundAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FreeShopFragment extends Fragment implements FreeBackgroundAdapter.FreeBackgroundListener {
    /**
     * Also set to the tapped position in onItemClick; it starts at 0, so a fresh screen scrolls to
     * the top of the grid.
     */
    public int selectedIndex = 0;

    public RequestManager requestManager;

    public WorkManager workManager;

    public int downloadProgress = 0;
    public LinearLayout backgroundLayout;

    /**
     * Passed to the adapter's constructor and indexed by position in every download observer;
     * mergeStickers refills this same instance rather than assigning a new list.
     */
    public List<FreeSticker> stickers = new ArrayList<>();
    public StickerDao shopRepository;
    /**
     * Id of the preselected sticker once its file is found missing and its row is reset; -1 until
     * then.
     */
    public long stickerId = -1L;

    public boolean fromEditor = false;

    /**
     * Sent on to ShopDetailActivity; 2 is also the value restoreState uses when the key is
     * missing.
     */
    public int shopType = 2;

    public List<FreeSticker> pendingStickers = new ArrayList<>();
    public String themeName;
    public int requestCode;

    public boolean showLabel = true;

    public boolean showDetails = false;
    public FreeBackgroundAdapter adapter;

    public int backgroundType;
    public long lastSelectedId = -1L;

    public boolean followSystem = false;
    /**
     * Becomes true only in the refresh loop, when the preselected sticker's file is missing;
     * finishWithResult then reports the selection as gone.
     */
    public boolean hasSelection = false;
    /**
     * 1-based index of the preselected sticker taken from selectPosition; -1 means nothing is
     * selected.
     */
    public int selectedPosition = -1;

    public boolean networkAvailable = true;

    public boolean noNetworkToastShown = false;

    public boolean needUpdate;

    /**
     * Copy of the list taken at the start of every startDownload call, even when the sticker
     * passed in is null.
     */
    public List<FreeSticker> previousStickers = new ArrayList<>();

    /**
     * -1 means no color was given; any other value is painted on ll_free_bg once the view exists.
     */
    public int backgroundColor;
    /**
     * 1-based position of the item opened in editor mode, returned as freePosition; tapping
     * position 0 stores 1.
     */
    public int resultPosition = 0;
    /**
     * Set once a detail result has been forwarded, so finishWithResult leaves that result in
     * place.
     */
    public boolean applied = false;

    public ConnectivityReceiver connectivityReceiver;

    public final String logTag = "FreeShopFragment";

    public RecyclerView recyclerView;

    public SharedPreferences preferences;

    /**
     * The key names must match restoreState. selectPosition is read only from these arguments,
     * because onSaveInstanceState does not write it, so after recreation selectedPosition falls
     * back to -1.
     */
    public static FreeShopFragment newInstance(int backgroundType, int selectPosition, boolean fromEditor,int backgroundColor, int shopType, String themeName, int requestCode, boolean showDetail, boolean showLabel, boolean followSystem) {
        FreeShopFragment fragment = new FreeShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key-background-type", backgroundType);
        bundle.putInt("selectPosition", selectPosition);
        bundle.putBoolean("key_is_from_editor", fromEditor);
        bundle.putInt("key_background_color", backgroundColor);
        bundle.putInt(FileUtils.KEY_SHOP_TYPE, shopType);
        bundle.putString(FileUtils.KEY_THEME_NAME, themeName);
        bundle.putInt(FileUtils.KEY_REQUEST_CODE, requestCode);
        bundle.putBoolean(FileUtils.KEY_SHOW_DETAILS, showDetail);
        bundle.putBoolean(FileUtils.KEY_SHOW_LABEL, showLabel);
        bundle.putBoolean("key_is_follow_system", followSystem);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Applique une nouvelle couleur de fond et met à jour le layout.
     */
    public void applyBackgroundColor(int color) {
        if (backgroundLayout != null) {
            backgroundLayout.setBackgroundColor(color);
        }
    }

    /**
     * backgroundType is set in onCreate, which runs before this: 0 inflates the white-background
     * layout and 1 the black one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (backgroundType == 0) {
            view = inflater.inflate(LayoutIds.sticker_free_fragment_shop_layout_white_bg, container, false);
        }else if (backgroundType == 1) {
            view = inflater.inflate(LayoutIds.sticker_free_fragment_shop_layout_black_bg, container, false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The receiver is created in onViewCreated only when an activity is present, so this check
        // pairs unregistering with that registration and keeps it tied to the view lifecycle.
        if (connectivityReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onDownloadClick(FreeSticker sticker, int position) {
        // The network is checked before any state changes, so an offline tap leaves the row
        // untouched.
        if (!FileUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), StringIds.fenvaro_no_network, Toast.LENGTH_SHORT).show();
            return;
        }

        if (getActivity() != null && stickers != null) {

            adapter.updateItem(sticker, position); // Mise à jour visuelle

            boolean startedDownload = false;

            // The state is read from the list entry at position, not from the sticker argument.
            // State 1 means a download is already running, so a second tap shows the toast instead
            // of enqueuing another worker.
            if (stickers.get(position).getDownloadState() != 1) {
                startedDownload = true;
                startDownload(sticker, position);
            }

            if (!startedDownload) {
                Toast.makeText(getActivity(), "Downloading!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Mirrors the argument keys so restoreState can read either bundle, and adds
            // key_position for the scroll position.
            outState.putInt("key-background-type", backgroundType);
            outState.putBoolean("key_is_from_editor", fromEditor);
            outState.putInt("key_background_color", backgroundColor);
            outState.putInt(FileUtils.KEY_SHOP_TYPE, shopType);
            outState.putString(FileUtils.KEY_THEME_NAME, themeName);
            outState.putInt(FileUtils.KEY_REQUEST_CODE, requestCode);
            outState.putBoolean(FileUtils.KEY_SHOW_DETAILS, showDetails);
            outState.putBoolean(FileUtils.KEY_SHOW_LABEL, showLabel);
            outState.putBoolean("key_is_follow_system", followSystem);
            outState.putInt("key_position", selectedIndex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.recyclerView = (RecyclerView) view.findViewById(ViewIds.free_shop_recycler);
        this.requestManager = Glide.with(this);

        backgroundLayout = (LinearLayout) view.findViewById(ViewIds.ll_free_bg);

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_IDLE means the list has come to rest. The index stored here is saved
                // under key_position and reapplied after each Room refresh.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof GridLayoutManager) {
                        LinearLayoutManager layoutManager = (GridLayoutManager) lm;
                        if (layoutManager != null) {
                            selectedIndex = layoutManager.findFirstVisibleItemPosition();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Two columns; the scroll listener records a position only for a GridLayoutManager, which
        // this one is.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new FreeBackgroundAdapter(getActivity(), this.requestManager, this.stickers, showLabel);
        this.recyclerView.setAdapter(adapter);

        adapter.setListener(this);

        if (getActivity() != null) {
            // AndroidViewModelFactory.create builds a new StickerGroupViewModel on each call. The
            // observer is bound to the view lifecycle, so it is removed with the view, and like
            // any LiveData observer it receives values only once that lifecycle is started.
            ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(StickerGroupViewModel.class).getStickers().observe(getViewLifecycleOwner(), items -> {
                if (items == null || stickers == null) return;

                // Merging first keeps state 1 on rows whose download was started here before Room
                // caught up, and the loop below depends on those states.
                mergeStickers(items);


                for (int i = 0; i < stickers.size(); i++) {
                    FreeSticker sticker = stickers.get(i);

                    // Suit la progression des téléchargements en cours
                    if (sticker.getDownloadState() == 1) {
                        // Runs on every refresh for each row still in state 1, so each refresh
                        // attaches another tag observer.
                        observeDownload(sticker);
                    } // fin if

                    // Status 2 with a local path marks a downloaded sticker. If the file no longer
                    // exists, the row goes back to downloadable (status 1, progress 0, state 0),
                    // both in memory and in Room.
                    if (sticker.getStatus() == 2 && !TextUtils.isEmpty(sticker.getLocalPath())) {
                        File file = new File(sticker.getLocalPath());
                        if (!file.exists()) {
                            // Remet le sticker dans l'état non téléchargé
                            sticker.setStatus(1);           // Téléchargeable
                            sticker.setProgress(0);             // Progression à 0
                            sticker.setDownloadState(0);    // Statut explicitement "non téléchargé"
                            stickers.set(i, sticker);

                            // selectedPosition is 1-based, so selectPosition 3 matches index 2.
                            // Clearing it and setting hasSelection makes finishWithResult return
                            // -1.
                            if (selectedPosition == i + 1) {
                                hasSelection = true;
                                selectedPosition = -1;
                                stickerId = sticker.getId();
                            }

                            // Met à jour la base en arrière-plan
                            new Thread(() -> {
                                if (shopRepository != null) {
                                    shopRepository.updateFreeSticker(sticker);
                                }
                            }).start();
                        }
                    }// fin if

                }// fin for

                // The whole list is pushed after the merge and the resets, then the grid returns
                // to the last saved first-visible position.
                adapter.updateItems(stickers);
                recyclerView.scrollToPosition(selectedIndex);
            });// fin follow items ->


        }

        // Assigned after the observer is attached but before it can receive data, since LiveData
        // delivers only once the view lifecycle is started.
        shopRepository = StickerDatabase.getInstance(getActivity()).getDao();
        workManager = WorkManager.getInstance(getActivity());

        registerNetworkReceiver();

        // -1 is the no-color value set by restoreState.
        if (backgroundColor != -1) {                // Appliquer la couleur si elle est fournie
            applyBackgroundColor(backgroundColor);
        }
    }//onViewCreated

    @Override
    public void onItemClick(FreeSticker sticker, int position) {
        // Both branches open ShopDetailActivity with the same type, shop type, position, request
        // code, theme and details flag. Editor mode also sends the sticker name and
        // KEY_FROM_EDITOR and waits for a result, while list mode only navigates.
        selectedIndex = position;
            if (fromEditor) {
                // Mode éditeur : ouverture du détail avec retour de résultat
                resultPosition = position+1;
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                intent.putExtra(FileUtils.KEY_TYPE, "free");
                intent.putExtra(FileUtils.KEY_SHOP_TYPE, shopType);
                intent.putExtra(FileUtils.KEY_POSITION, position);
                intent.putExtra(FileUtils.KEY_REQUEST_CODE, requestCode);
                intent.putExtra(FileUtils.KEY_THEME_NAME, themeName);
                intent.putExtra(FileUtils.KEY_NAME, sticker.getName());
                intent.putExtra(FileUtils.KEY_SHOW_DETAILS, showDetails);
                intent.putExtra(FileUtils.KEY_FROM_EDITOR, fromEditor);

                // The same requestCode is the only one onActivityResult accepts, so results from
                // other launches are ignored.
                startActivityForResult(intent, requestCode); // Retour via onActivityResult
            } else {
                // Mode liste : navigation classique vers ShopDetailActivity
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                    intent.putExtra(FileUtils.KEY_TYPE, "free");
                    intent.putExtra(FileUtils.KEY_SHOP_TYPE, shopType);
                    intent.putExtra(FileUtils.KEY_POSITION, position);
                    intent.putExtra(FileUtils.KEY_REQUEST_CODE, requestCode);
                    intent.putExtra(FileUtils.KEY_THEME_NAME, themeName);
                    intent.putExtra(FileUtils.KEY_SHOW_DETAILS, showDetails);
                    startActivity(intent);

                } // fin if
            }// fin if

    }//onItemClick

    /**
     * Fusionne les données persistées avec la liste actuelle sans écraser l'état de téléchargement.
     */
    public final void mergeStickers(List<FreeSticker> roomList) {
        if (stickers == null || roomList == null) return;

        // Étape 1 : Noter les IDs en cours de téléchargement
        List<Long> downloadingIds = new ArrayList<>();
        for (FreeSticker item : stickers) {
            if (item.getDownloadState() == 1) {
                downloadingIds.add(item.getId());
            }
        }

        // Étape 2 : Restaurer l'état de téléchargement dans la nouvelle liste
        for (FreeSticker item : roomList) {
            // If id 7 was in state 1 here and Room delivers id 7 with state 0 because the
            // background write has not landed yet, the new row gets state 1 again.
            if (downloadingIds.contains(item.getId())) {
                item.setDownloadState(1); // restaurer état "en téléchargement"
            }
        }

        // Étape 3 : Remplacer la liste actuelle avec la nouvelle (fusion faite)
        stickers.clear();
        // Refilling the same list object means code that indexes stickers by position reads the
        // new rows. Every other field comes from Room, progress included.
        stickers.addAll(roomList);
    }

    /** Télécharge un sticker via WorkManager et met à jour l'UI + la base */
    public final void startDownload(FreeSticker sticker, int position) {
        // Sauvegarde la liste actuelle
        previousStickers.clear();
        // The snapshot is taken before the null check below.
        previousStickers.addAll(stickers);

        if (sticker == null) return;

        // Marque le sticker comme en cours de téléchargement
        sticker.setDownloadState(1);

        // Met à jour la base de manière asynchrone
        new Thread(() -> {
            // Writing state 1 to Room makes later refreshes carry it even without the merge.
            if (shopRepository != null) {
                shopRepository.updateFreeSticker(sticker);
            }
        }).start();

        // Démarre le Worker
        LiveData<WorkInfo> workInfoLiveData =
                DownLoadSingleFileWork.enqueueSingleFile(getActivity(), sticker);

        if (workInfoLiveData != null) {
            // The observer looks up the row by position in the current list instead of keeping the
            // sticker, so after a merge it updates the refreshed row at that index.
            workInfoLiveData.observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    Data progress = workInfo.getProgress();
                    // The bound check covers a list that shrank after a refresh; the update is
                    // then skipped.
                    if (progress == null || stickers == null || position >= stickers.size()) {
                        return;
                    }

                    FreeSticker stickerItem = stickers.get(position);
                    // It starts from the stored progress, so states other than the three below
                    // rewrite the same value and keep the state. Traced: RUNNING with
                    // key-download-progress 40 gives progress 40 and state 1, and SUCCEEDED gives
                    // 100 and state 2.
                    downloadProgress = stickerItem.getProgress();

                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                        downloadProgress = 100;
                        stickerItem.setDownloadState(2); // Fini

                    } else if (workInfo.getState() == WorkInfo.State.RUNNING) {
                        downloadProgress = progress.getInt("key-download-progress", 0);
                        stickerItem.setDownloadState(1); // En cours

                    } else if (workInfo.getState() == WorkInfo.State.FAILED) {
                        // Only a failure is written to Room here, putting the row back to state 0
                        // so a later tap can retry.
                        stickerItem.setDownloadState(0); // Échec : nouvel essai possible
                        new Thread(() -> {
                            if (shopRepository != null) {
                                shopRepository.updateFreeSticker(stickerItem);
                            }
                        }).start();
                        Toast.makeText(getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
                    }

                    stickerItem.setProgress(downloadProgress);
                    adapter.updateItem(stickerItem, position);
                }

            });
        }

    } // startDownload


    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, results without data and other request codes are dropped without
        // touching the activity.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        if (requestCode != this.requestCode)
            return;
        // The path the detail screen returns under key_local_path; if it is absent, null is passed
        // on as freePath.
        String stickerPath = data.getStringExtra("key_local_path");
        if (getActivity() != null) {
            // Marks the result as delivered so finishWithResult will not replace it.
            applied = true;

            Intent result = new Intent();              // ❶ intent vierge
            result.putExtra("freePath", stickerPath);  // ❷ clé maison
            result.putExtra("freePosition", resultPosition);
            getActivity().setResult(Activity.RESULT_OK, result);         // ❸ on SERT ça à l'activité parente

            Toast.makeText(getActivity().getApplication(),
                    getActivity().getResources().getString(StringIds.sticker_shop_is_apply),
                    Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }//fin if
    }//onActivityResult

    /**
     * Reads either the arguments or a saved bundle. Missing keys give type 0, selectPosition -1,
     * fromEditor true, color -1, shop type 2, theme "default" and request code -1, while showLabel
     * and selectedIndex keep their current values.
     */
    public final void restoreState(Bundle arguments) {
        if (arguments != null) {
            this.backgroundType = arguments.getInt("key-background-type", 0);
            this.selectedPosition = arguments.getInt("selectPosition", -1);
            this.fromEditor = arguments.getBoolean("key_is_from_editor", true);
            this.backgroundColor = arguments.getInt("key_background_color", -1);
            this.shopType = arguments.getInt(FileUtils.KEY_SHOP_TYPE, 2);
            this.themeName = arguments.getString(FileUtils.KEY_THEME_NAME, "default");
            this.requestCode = arguments.getInt(FileUtils.KEY_REQUEST_CODE, -1);
            this.showDetails = arguments.getBoolean(FileUtils.KEY_SHOW_DETAILS, false);
            this.showLabel = arguments.getBoolean(FileUtils.KEY_SHOW_LABEL, showLabel);
            this.selectedIndex = arguments.getInt("key_position", selectedIndex);
        }
    }//fin restoreState(arguments)

    /** Cherche l'index d'un sticker à partir de son nom */
    public final int findStickerIndex(String name) {
        // Returns the first row whose name equals name exactly, or -1 for an empty name, an empty
        // list or no match. observeDownload uses it to map a worker's group name to a row.
        if (stickers != null && stickers.size() > 0 && !TextUtils.isEmpty(name)) {
            for (int i = 0; i < stickers.size(); i++) {
                if (name.equals(stickers.get(i).getName())) {
                    return i;
                }
            }
        }
        return -1;
    }//fin findStickerIndex(name)

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The preferences file is named after the package, and needUpdate is read once, on each
        // attach.
        this.preferences = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        needUpdate = preferences.getBoolean("needUpdate", false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means recreation. Saved fields are restored first, then the theme is
        // recomputed from current settings and overrides the restored backgroundType: following
        // the system in night mode gives "default" and the black layout (1), and day mode gives
        // "white" (0).
        if (bundle != null) {
            restoreState(bundle);
            followSystem = FileUtils.isFollowSystem();
            if (followSystem) {
                if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    themeName = "default";
                } else {
                    themeName = "white";
                }
            } else {
                themeName = FileUtils.getDefaultThemeName();
            }
            String theme = themeName;
            // A theme other than "white" or "default" leaves the restored backgroundType as it
            // was.
            if ("white".equals(theme)) {
                this.backgroundType = 0;       //  Fond blanc
            } else if ("default".equals(theme)) {
                this.backgroundType = 1;      //   Fond noir
            }
        } else {
            // Restaurer depuis l'argument si besoin
            restoreState(getArguments());
        }
    }//fin onCreate(bundle)

    /** Enregistre le BroadcastReceiver pour surveiller l'état de la connectivité réseau */
    public final void registerNetworkReceiver() {
        // With no activity, no receiver is created, and onDestroyView then skips unregistering.
        if (getActivity() != null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(connectivityReceiver, filter);
        }
    }//fin registerNetworkReceiver()

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * An inner class, so it writes the fragment's networkAvailable and noNetworkToastShown
     * directly. It acts only on CONNECTIVITY_ACTION and shows the toast each time the network is
     * reported down.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // modifier l'état de réseau
                    networkAvailable = FileUtils.isNetworkAvailable(context);

                    if (!networkAvailable) {
                        noNetworkToastShown = true;  // Marque que l'absence de réseau a été signalée
                        Toast.makeText(getActivity(), StringIds.fenvaro_no_network, Toast.LENGTH_SHORT).show();
                    }//fin if
                    break;
            }
        }
    }//fin class

    // Mise à jour d'un seul item pendant le téléchargement
    /** Observe le téléchargement en cours et met à jour l'adaptateur */
    public final void observeDownload(FreeSticker sticker) {
        // WorkManager is normally set in onViewCreated; this fetches it if observeDownload runs
        // first.
        if (workManager == null) {
            workManager = WorkManager.getInstance(getActivity());
        }//fin if

        if (workManager != null) {
            // Observes every work item carrying the sticker's download tag. Only the first RUNNING
            // one is used, so enqueued or finished items in the list produce no update.
            workManager.getWorkInfosByTagLiveData(sticker.getDownloadTag()).observe(getViewLifecycleOwner(), new Observer<List<WorkInfo>>() {
                @Override
                public void onChanged(List<WorkInfo> workInfos) {
                    if (workInfos == null || workInfos.size() <= 0) {
                        return;
                    }//fin if

                    WorkInfo working = null;
                    int size = workInfos.size();
                    for (int i = 0; i < size; i++) {
                        WorkInfo workInfo = workInfos.get(i);
                        if (workInfo.getState() == WorkInfo.State.RUNNING) {
                            working = workInfo;
                            break;
                        }//fin if
                    }//fin for

                    if (working == null) {
                        return;
                    }//fin if

                    Data progress = working.getProgress();
                    int progressValue = progress.getInt("key-download-progress", 0);
                    String parent = progress.getString("key-download-group-name");
                    // The row updated is the one named by key-download-group-name in the progress
                    // data, not necessarily the sticker passed in. An unknown name gives -1 and
                    // nothing changes, and only progress is written, never the download state.
                    int index = findStickerIndex(parent);
                    if (index != -1) {
                        if (adapter != null) {
                            FreeSticker item = stickers.get(index);
                            item.setProgress(progressValue);
                            adapter.updateItem(item, index);
                        }//fin if
                    }//fin if
                }//fin onChanged
            });
        }//fin if
    }//fin observeDownload(sticker)

    public void finishWithResult() {
        // Si le sticker sélectionné a été supprimé, renvoie -1 sans chemin : l'appelant revient
        // à sa couleur par défaut (FreeBackgroundFragment, MultipleFreeBackgroundFragment).
        if (!applied && hasSelection && getActivity() != null) {
            Intent result = new Intent();
            result.putExtra("freePosition", selectedPosition);
            getActivity().setResult(Activity.RESULT_OK, result);
        }
        getActivity().finish();
    }

}
