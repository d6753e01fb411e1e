/*
 * Shows one album's media in a four-column grid, lets the user enter a selection mode, and copies
 * or moves the selected items into another album chosen in the picker activity. onCreate reads the
 * arguments written by newInstance, and childrenAction decides whether grid clicks go to the host
 * activity (actions 1 and 2) or to this fragment, which then also drives selection through
 * PrivacyManager. onStart subscribes to the view model's media for the album and passes each list
 * to the adapter; onStop drops that subscription. A scroll position saved in onSaveInstanceState
 * is restored by a delayed post in onResume. Item clicks open the detail activity with a
 * shared-element transition, and back first leaves selection mode before popping the back stack.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cgallery.lib.core.PrivacyManager;
import com.cgallery.lib.core.adapter.GridPickerAdapter;
import com.cgallery.lib.core.adapter.GridPickerHost;
import com.cgallery.lib.core.data.GalleryManager;
import com.cgallery.lib.core.data.model.GalleryItem;
import com.cgallery.lib.core.ui.ActivityHost;
import com.cgallery.lib.core.ui.BackPressHandler;
import com.cgallery.lib.core.ui.BaseDetailFragment;
import com.cgallery.lib.core.ui.DetailItemListener;
import com.cgallery.lib.core.viewmodel.AlbumChildrenViewModel;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.cgallery.lib.core.R;
import com.gallery.lib.core.Drawables;
import com.gallery.lib.core.Ids;
import com.gallery.lib.core.Layouts;
import com.gallery.lib.core.Menus;

import com.fenvaro.lib.cgallery.activitys.CGalleryDetailActivity;
import com.fenvaro.lib.cgallery.activitys.CGalleryPickerActivity;
import com.fenvaro.lib.cgallery.widget.SelectedControllerBottomView;
import com.fenvaro.lib.cgallery.widget.SelectedControllerTopView;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.List;

public class AlbumChildrenFragment extends BaseDetailFragment implements
        PrivacyManager.SelectionListener, PrivacyManager.ItemsChangeListener, GridPickerHost, BackPressHandler, DetailItemListener {

    public View contentView;
    public RecyclerView recyclerView;
    public GridPickerAdapter adapter;

    public GridLayoutManager layoutManager;
    public Toolbar selectBar;
    /**
     * 0 and 1 show the titled toolbar, and 2 hides it; 1 and 2 send grid clicks to the activity,
     * and only other values attach the selection manager to the adapter.
     */
    public int childrenAction = 0;
    /**
     * Makes onViewCreated's setup run once, because onCreateView hands back the same inflated
     * contentView when the view is created again.
     */
    public boolean toolbarInitialized = false;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * -1 means no saved position; it is set from saved state and read once by the delayed scroll
     * in onResume.
     */
    public int firstVisibleItem = -1;
    /**
     * True only between a restore in onViewCreated and the next delayed post from onResume, which
     * clears it.
     */
    public Boolean restoring = false;
    public PrivacyManager selectionManager;
    public boolean simpleIntent = false;
    public boolean selectable = true;
    public Intent packageIntent;
    /**
     * Time in milliseconds of the last accepted item click, used to drop clicks that come less
     * than 1000 ms apart.
     */
    public long lastClickTime;
    public SelectedControllerBottomView bottomSelectedView;
    public SelectedControllerTopView topSelectedView;
    public AlbumItem album;
    public int mediaType;

    /**
     * Items match by equals, and their contents also compare the selection flag, so toggling
     * selection alone makes DiffUtil report a change and rebind that cell.
     */
    public DiffUtil.ItemCallback<MediaItem> selectionCallback = new DiffUtil.ItemCallback<MediaItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull MediaItem oldItem, @NonNull MediaItem newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull MediaItem oldItem, @NonNull MediaItem newItem) {
            return oldItem.isSameContent(newItem) && oldItem.isSelected() == newItem.isSelected();
        }
    };
    /** Copy (request 3) or move (request 4) the selection: the album picker chooses where. */
    public Toolbar.OnMenuItemClickListener toolbarMenuListener = item -> {
        // Any other menu id maps to 0 and is returned as not consumed.
        int requestCode = item.getItemId() == R.id.cgallery_action_copy2Album ? 3
                : item.getItemId() == R.id.cgallery_action_move2Album ? 4 : 0;
        if (requestCode == 0) {
            return false;
        }
        Intent intent = new Intent(getContext(), CGalleryPickerActivity.class);
        intent.setAction("cgallery.intent.action.ALBUM-PICK");
        startActivityForResult(intent, requestCode);
        return true;
    };

    /**
     * Packs all four values into the argument bundle so they survive recreation; the keys must
     * match the ones onCreate reads back.
     */
    public static AlbumChildrenFragment newInstance(int childrenAction, AlbumItem item, Intent packageIntent, int mediaType) {
        AlbumChildrenFragment fragment = new AlbumChildrenFragment();
        Bundle args = new Bundle();
        args.putInt("args-album-children-action", childrenAction);
        args.putParcelable("args-album", item);
        args.putParcelable("intent-package-action", packageIntent);
        args.putInt("key-media-type", mediaType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Registered with the host here and unregistered in onDetach, so the two calls stay
        // paired.
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            album = args.getParcelable("args-album");
            childrenAction = args.getInt("args-album-children-action");
            packageIntent = args.getParcelable("intent-package-action");
            // Only the Simple action sets this flag; a null package intent leaves it false.
            if (packageIntent != null && "cgallery.intent.action.Simple".equals(packageIntent.getAction())) {
                simpleIntent = true;
            }
            mediaType = args.getInt("key-media-type", 0);
        }

        FragmentActivity activity = getActivity();
        // The selection manager is created for every action but is given the adapter only when
        // this fragment handles the clicks itself.
        selectionManager = new PrivacyManager(this);
        adapter = new GridPickerAdapter(getContext(), selectionCallback);
        // With action 1 or 2 the adapter gets no listener at all if the activity does not
        // implement GridPickerHost.
        if (childrenAction == 2 || childrenAction == 1) {
            if (activity instanceof GridPickerHost) {
                adapter.setItemListener((GridPickerHost) activity);
            }
        } else {
            adapter.setItemListener(this);
            selectionManager.setAdapter(adapter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The view is inflated once and kept, so later calls return the same view with its
        // listeners already bound.
        if (contentView == null) {
            contentView = inflater.inflate(Layouts.cgallery_fragment_album_children, viewGroup, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        //only run once
        if (toolbarInitialized) {
            return;
        }

        toolbarInitialized = true;

        //init toolbar
        MaterialToolbar toolbar = v.findViewById(Ids.cgallery_album_children_toolbar);
        toolbar.setNavigationIcon(Drawables.common_btn_back);
        selectBar = v.findViewById(Ids.cgallery_album_children_select_bar);

        // For actions 0 and 1, album must be non-null here because its name sets the title.
        if (childrenAction == 0 || childrenAction == 1) {
            //set toolbar title
            toolbar.setTitle(album.getName());

            //set toolbar navigation click listener
            toolbar.setNavigationOnClickListener(view -> handleBackPressed());

            //set toolbar menu click listener
            selectBar.setOnMenuItemClickListener(toolbarMenuListener);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        //init media recyclerView
        recyclerView = v.findViewById(Ids.cgallery_album_children_recyclerView);
        // Four columns; the adapter's span lookup lets individual items take more than one of
        // them.
        layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Turning off change animations makes in-place rebinds, such as selection toggles, redraw
        // without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);

        bottomSelectedView = v.findViewById(Ids.cgallery_album_children_bottom);
        // Both the bottom view's callback and the top view's cancel leave selection mode through
        // setBarsVisible(false).
        bottomSelectedView.setCallback(() -> setBarsVisible(false));
        topSelectedView = v.findViewById(Ids.cgallery_album_children_top_selected);
        topSelectedView.setCallback(new SelectedControllerTopView.Callback() {
            @Override
            public void onCancel() {
                setBarsVisible(false);
            }

            @Override
            public void onSelectAll() {
                selectionManager.selectAll();
            }
        });

        // Saved state is read only on this first setup; later view creations return early above.
        if (savedInstanceState != null) {
            restoring = true;
            firstVisibleItem = savedInstanceState.getInt("firstVisibleItem");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nothing loads without an album. Each onStart adds a new subscription and onStop clears
        // it, so one subscription is live while the fragment is started.
        if (album != null) {
            AlbumChildrenViewModel albumChildrenViewModel = new ViewModelProvider(this).get(AlbumChildrenViewModel.class);
            disposables.add(albumChildrenViewModel.loadAlbumMedia(mediaType, album).subscribe(items -> {
                // Each emitted list goes to the adapter together with the selection manager's
                // onItemsChanged callback.
                adapter.submitList(items, selectionManager::onItemsChanged);
            }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted again 500 ms after every resume, not just the first one.
        // Once the grid is laid out, a restored scroll position is applied.
        recyclerView.postDelayed(() -> {
            // For example, with saved position 40 and restoring true, the grid scrolls to 40 once;
            // later resumes find restoring false and do nothing.
            if (restoring && firstVisibleItem >= 0) {
                layoutManager.scrollToPosition(firstVisibleItem);
            }
            restoring = false;
        }, 500L);
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes the current subscriptions but leaves the container usable, so the next
        // onStart can add to it.
        disposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public SharedElementCallback getSharedElementCallback() {
        return null;
    }

    @Override
    public void onDetach() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).unregister(this);
        }
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // findFirstVisibleItemPosition can return -1 when nothing is shown, and the restore check
        // in onResume skips that value.
        outState.putInt("firstVisibleItem", layoutManager.findFirstVisibleItemPosition());
    }

    @Override
    public void onSelectionCountChanged(int totalCount, int selectionCount) {
        topSelectedView.updateCount(totalCount, selectionCount);
        bottomSelectedView.setSelectedItems(selectionManager.getSelectedItems());
        // The menu is cleared before every inflate so its entries are never added twice; a total
        // of 0 leaves the select bar with an empty menu.
        if (totalCount > 0) {
            selectBar.getMenu().clear();
            selectBar.inflateMenu(Menus.cgallery_menu_album_children_selected);
        } else {
            selectBar.getMenu().clear();
        }
    }

    @Override
    public void onDetailResult(int requestCode, Intent data) {
    }


    /**
     * The editor intents and the media type are copied only when present. The two light flags are
     * always copied and default to true.
     */
    public final void copyExtras(Bundle bundle, Bundle intentBundle) {
        // Both callers check intentBundle for null before calling this.
        if (intentBundle.getParcelable("intent-image-editor") != null)
            bundle.putParcelable("intent-image-editor", intentBundle.getParcelable("intent-image-editor"));
        if (intentBundle.getParcelable("intent-video-editor") != null)
            bundle.putParcelable("intent-video-editor", intentBundle.getParcelable("intent-video-editor"));
        if (intentBundle.get("key-media-type") != null)
            bundle.putInt("key-media-type", intentBundle.getInt("key-media-type"));
        bundle.putBoolean("key-status-light", intentBundle.getBoolean("key-status-light", true));
        bundle.putBoolean("key-navigation-light", intentBundle.getBoolean("key-navigation-light", true));
    }

    @Override
    public void onItemClick(View view, GalleryItem... items) {
        // For example, clicks at 10000 ms and 10600 ms: the second returns early and, being
        // rejected, does not move lastClickTime, so the next accepted click must come at 11000 ms
        // or later.
        long currTime = System.currentTimeMillis();
        if (currTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = currTime;

        Intent intent = new Intent(getContext(), CGalleryDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("args-detail-action", 3);
        if (album != null)
            bundle.putParcelable("args-album", album);

        // Only the first clicked item is passed to the detail screen.
        if (items[0] instanceof MediaItem) {
            bundle.putParcelable("args-item", (MediaItem) items[0]);
        }
        if (packageIntent != null) {
            Bundle intentBundle = packageIntent.getExtras();
            // Any action other than Simple is overwritten with Default on packageIntent itself, so
            // the change lasts for later clicks as well.
            if (!"cgallery.intent.action.Simple".equals(packageIntent.getAction())) {
                packageIntent.setAction("cgallery.intent.action.Default");
            }
            if (intentBundle != null) {
                copyExtras(bundle, intentBundle);
            }
            bundle.putParcelable("intent-package-action", packageIntent);
        } else {
            Bundle intentBundle = getArguments();
            if (intentBundle != null) {
                copyExtras(bundle, intentBundle);
            }
        }
        intent.putExtra("args", bundle);

        // The shared-element transition name is the first item's id as text, which needs items[0]
        // to be a MediaItem.
        Pair<View, String> pair = Pair.create(view, String.valueOf(((MediaItem) items[0]).getId()));
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);
        // onActivityResult here acts only on request codes 3 and 4, so the result for code 1 is
        // left unhandled in this fragment.
        startActivityForResult(intent, 1, compat.toBundle());
    }

    @Override
    public void onItemLongClick(MediaItem mediaItem, int position) {
        // A long press only enters selection mode; while selecting it does nothing here.
        if (!selectionManager.isSelectMode()) {
            setBarsVisible(true);
        }
    }

    @Override
    public void onHostAttached(FragmentActivity activity) {
    }

    /**
     * Switches selection mode and the visibility of the bottom view and the select bar together,
     * so they stay in step.
     */
    public final void setBarsVisible(boolean visible) {
        selectionManager.setSelectMode(visible);
        bottomSelectedView.setVisibility(visible ? View.VISIBLE : View.GONE);
        selectBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean handleBackPressed() {
        // Back is always reported as handled: it first leaves selection mode, and only otherwise
        // pops the parent back stack.
        if (selectionManager.isSelectMode()) {
            setBarsVisible(false);
            return true;
        }
        getParentFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onItemsChanged() {
        // After a change, the adapter's item count is shown as the total beside the selected count.
        int size = selectionManager.getSelectedItems().size();
        topSelectedView.updateCount(adapter.getItemCount(), size);
        bottomSelectedView.setSelectedItems(selectionManager.getSelectedItems());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 3 || requestCode == 4) {
                AlbumItem item = data.getParcelableExtra("key-result-pick-album");
                if (item != null) {
                    List<MediaItem> selectedItems = selectionManager.getSelectedItems();
                    List<MediaItem> renewItems = new ArrayList<>();
                    // Each item is copied before its selected flag is cleared, so the album
                    // operation receives copies taken at that point while the originals become
                    // deselected.
                    for (MediaItem mediaItem : selectedItems) {
                        renewItems.add(mediaItem.copy());
                        mediaItem.setSelected(false);
                    }
                    if (requestCode == 3) {
                        // When canRunDirectly() is false, the same album call is handed to
                        // postAction instead of running now.
                        if (canRunDirectly()) {
                            GalleryManager.getInstance().copyToAlbum(item, renewItems);
                        } else {
                            postAction(() -> GalleryManager.getInstance().copyToAlbum(item, renewItems));
                        }
                    } else if (requestCode == 4) {
                        if (canRunDirectly()) {
                            GalleryManager.getInstance().moveToAlbum(item, renewItems);
                        } else {
                            postAction(() -> GalleryManager.getInstance().moveToAlbum(item, renewItems));
                        }
                    }
                }
                // Selection mode ends for any OK result with data for code 3 or 4, even when no
                // album came back.
                setBarsVisible(false);
            }
        }
    }
}
