/*
 * Shows media items in a swipeable detail pager, with toolbar and bottom-bar actions to share,
 * edit, delete, show info, mark as favourite, copy or move to an album, remove from the private
 * album and restore from the recycle bin. The detailAction argument read in onCreate picks the
 * adapter (videoAdapter for 4, 5 and 6, photoAdapter otherwise), the title, the visible buttons
 * and the view-model call in loadItemData, which onStart runs with the item the screen was opened
 * on. Each loaded list is submitted to the adapter, and then showPendingItem moves the pager to
 * the reported or saved page. A page change stops the old holder and posts a delayed what=1
 * message to DetailHandler, which starts play on the settled page and mutes the music stream;
 * onPause cancels that message and unmutes. A postponed shared-element enter transition starts
 * when the opened item's page loads, or else after a two-second what=2 message.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.SharedElementCallback;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import media.gallery.lib.core.DrawableRes;
import media.gallery.lib.core.IdRes;
import media.gallery.lib.core.LayoutRes;
import media.gallery.lib.core.MenuRes;
import media.gallery.lib.core.StringRes;
import media.gallery.lib.core.StyleRes;
import com.cgallery.lib.core.adapter.PhotoDetailAdapter;
import com.cgallery.lib.core.adapter.VideoDetailAdapter;
import com.cgallery.lib.core.adapter.ZoomableHolder;
import com.cgallery.lib.core.data.GalleryManager;
import com.cgallery.lib.core.data.model.DetailsInfo;
import com.cgallery.lib.core.data.query.MediaQuery;
import com.cgallery.lib.core.ui.ActivityHost;
import com.cgallery.lib.core.ui.BackPressHandler;
import com.cgallery.lib.core.ui.BaseDetailFragment;
import com.cgallery.lib.core.ui.DetailItemListener;
import com.cgallery.lib.core.viewmodel.DetailViewModel;
import com.cgallery.lib.core.viewmodel.ItemPositionCallback;
import com.cgallery.lib.core.viewmodel.MediaViewModel;
import com.fenvaro.lib.cgallery.activitys.CGalleryPickerActivity;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import com.fenvaro.lib.cgallery.CGallery;
import com.fenvaro.lib.cgallery.activitys.CGalleryDetailActivity;
import com.fenvaro.lib.cgallery.widget.SlideShowViewPager;
import com.fenvaro.lib.cgallery.widget.pager3.ViewPager3;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import promo.ads.lib.core.GiftPromotion;
import promo.ads.lib.core.banner.ADManager;

public class DetailFragment extends BaseDetailFragment implements BackPressHandler, CGalleryDetailActivity.DetailKeyListener,
        DetailItemListener, View.OnSystemUiVisibilityChangeListener, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    public int pagePosition = 0;
    public boolean swipeEnabled = true;
    /**
     * Album from the arguments, replaced by an album in the package action intent's extras when
     * there is one; with no album and any detailAction but 1, loadItemData loads all items.
     */
    public AlbumItem album;
    /**
     * Mode switch read from "args-detail-action": 4, 5 and 6 use the plain-list path and
     * videoAdapter, 3 shows the album name and the copy/move menu, and 1 makes back finish the
     * activity.
     */
    public int detailAction = 0;
    /**
     * Set in onCreate when the package action intent's action is "cgallery.intent.action.Simple";
     * it selects the simple menu, hides the favourite button and changes the delete dialog.
     */
    public boolean simpleMode = false;
    public Intent packageActionIntent;
    /**
     * While true, onKeyDown consumes volume up and down.
     */
    public boolean volumeKeyPaging = false;
    public boolean fullscreen = false;
    /**
     * The item the screen was opened on; setActivityResult overwrites it with the item on the
     * current page.
     */
    public MediaItem argItem;
    /**
     * Item on the current page, kept so the album picker's result in onActivityResult knows what
     * to copy or move.
     */
    public MediaItem selectedItem;
    public Toolbar toolbar;
    public TextView titleText;
    public LinearLayout bottomBar;
    public SlideShowViewPager pager;
    public TextView noPhotosText;
    public TextView pageText;
    public TextView shareButton;
    public TextView editButton;
    public TextView deleteButton;
    public TextView infoButton;
    public TextView favoriteButton;
    public TextView decryptionButton;
    public TextView recoveryButton;
    public View background;
    /**
     * When the private password preference changes, this item is saved again through
     * GalleryManager.
     */
    public MediaItem passwordItem;
    public FrameLayout bannerAdContainer;
    public GiftSwitchView giftView;
    /**
     * Holds the paged-list subscription. loadItemData clears it before adding a new one, and
     * onStop clears it.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public boolean resultSet;
    /**
     * True from a restored onViewCreated until showPendingItem has used savedItemPosition; while
     * true, onSaveInstanceState writes nothing.
     */
    public boolean restoredFromState = false;
    public int savedItemPosition = -1;
    public boolean camera2Detail = false;
    /**
     * Page index reported by a view model's position callback, or set before a reload;
     * showPendingItem uses it once and resets it to -1.
     */
    public int pendingIndex = -1;
    public AudioManager audioManager;
    public int currentPosition = -1;
    public boolean directMode = true;
    /**
     * Item sent to an editor with request 5. While it is set, onStart does not reload, and
     * onActivityResult reloads with it.
     */
    public MediaItem editItem;
    public PhotoDetailAdapter photoAdapter;
    public VideoDetailAdapter videoAdapter;
    public View currentView;
    /**
     * Holder whose playback was last started by applyMuteForPosition; it is null between a page
     * change and the delayed what=1 message.
     */
    public RecyclerView.ViewHolder currentHolder;
    public SharedPreferences preferences;
    public DetailHandler handler;
    public String pendingText;
    /**
     * LiveData now feeding videoAdapter, kept so a reload can remove its observers first.
     */
    private LiveData<List<MediaItem>> observedItems;
    /**
     * True only while this fragment has muted the music stream, so onPause unmutes only a mute it
     * made itself.
     */
    private boolean musicMuted;
    /** Keeps the page text and the empty hint in step with the pages. */
    public RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showPageInfo();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showPageInfo();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            showPageInfo();
        }
    };
    /**
     * Pages count as the same item when equals holds and as unchanged when isSameContent holds, so
     * DiffUtil rebinds only pages whose content changed.
     */
    public DiffUtil.ItemCallback<MediaItem> itemDiffCallback = new DiffUtil.ItemCallback<MediaItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull MediaItem oldItem, @NonNull MediaItem newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull MediaItem oldItem, @NonNull MediaItem newItem) {
            return oldItem.isSameContent(newItem);
        }
    };
    /** Copy (request 3) or move (request 4) the shown item: the album picker chooses where. */
    public Toolbar.OnMenuItemClickListener menuItemListener = menuItem -> {
        // Any other menu id returns false, which leaves the click to other handlers.
        int requestCode = menuItem.getItemId() == IdRes.cgallery_detail_action_copy2Album ? 3
                : menuItem.getItemId() == IdRes.cgallery_detail_action_move2Album ? 4 : 0;
        if (requestCode == 0) {
            return false;
        }
        // Remembered here because the picked album arrives later, in onActivityResult, which
        // copies or moves this item.
        selectedItem = mediaItemAt(pager.getCurrentItem());
        Intent intent = new Intent(getContext(), CGalleryPickerActivity.class);
        intent.setAction("cgallery.intent.action.ALBUM-PICK");
        startActivityForResult(intent, requestCode);
        return true;
    };
    public ViewPager3.OnPageChangeCallback pageSelectedListener = new ViewPager3.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Playback on the previous page's holder is stopped before the new page takes over.
            if (currentHolder instanceof PhotoDetailAdapter.PhotoDetailHolder) {
                ((PhotoDetailAdapter.PhotoDetailHolder) currentHolder).stopPlay();
            } else if (currentHolder instanceof VideoDetailAdapter.VideoDetailHolder) {
                ((VideoDetailAdapter.VideoDetailHolder) currentHolder).stopPlay();
            }
            // Cleared so that onPause and the immersive-mode switches do not act on the old page
            // before the delayed message sets the new holder.
            currentHolder = null;
            currentPosition = position;
            selectedItem = mediaItemAt(position);
            showPageInfo();
            // Only the last selection within two seconds starts play. Swiping from page 3 to 4 to
            // 5 quickly leaves a single message with arg1 5, and applyMuteForPosition drops even
            // that if the pager has moved off page 5.
            handler.removeMessages(1);
            handler.sendMessageDelayed(handler.obtainMessage(1, position, 0), 2000);
        }
    };

    /**
     * Shared-element transitions and overlap are set in the constructor, so they are in place
     * before the fragment runs its enter transition.
     */
    public DetailFragment() {
        setSharedElementEnterTransition(new MediaDetailsTransition());
        setSharedElementReturnTransition(new MediaDetailsTransition());
        setAllowEnterTransitionOverlap(true);
        setAllowReturnTransitionOverlap(true);
    }

    public static DetailFragment newInstance() {
        return new DetailFragment();
    }

    /**
     * Returns RESULT_OK with the current page's item under "key-result-shared", or RESULT_CANCELED
     * with an empty intent when the page has no item.
     */
    @Override
    public void setActivityResult(FragmentActivity activity) {
        resultSet = true;
        int index = pager.getCurrentItem();
        argItem = mediaItemAt(index);
        Intent data = new Intent();
        int result = Activity.RESULT_CANCELED;
        if (argItem != null) {
            data.putExtra("key-result-shared", argItem);
            result = Activity.RESULT_OK;
        }
        activity.setResult(result, data);
    }

    /**
     * Builds a list of two or three rows, because the extra row appears only when getExtraDetails
     * returns a map. Each map gets an "icon" entry, and SimpleAdapter binds its "icon", "title"
     * and "summery" values to the three item views. The window is sized to wrap its content and
     * centred before show.
     */
    public final void showDetailsDialog(DetailsInfo detailsInfo) {
        if (detailsInfo == null) {
            return;
        }
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getContext(), StyleRes.cgallery_MaterialComponents_MaterialAlertDialog)
                .setTitle(StringRes.cgallery_details);
        List<Map<String, Object>> dataList = new ArrayList<>();
        Map<String, Object> data = detailsInfo.getPrimaryDetails();
        data.put("icon", DrawableRes.details_icon01);
        dataList.add(data);

        data = detailsInfo.getSecondaryDetails();
        data.put("icon", DrawableRes.details_icon02);
        dataList.add(data);

        data = detailsInfo.getExtraDetails(getContext());
        if (data != null) {
            data.put("icon", DrawableRes.details_icon03);
            dataList.add(data);
        }

        SimpleAdapter adapter = new SimpleAdapter(getContext(), dataList, LayoutRes.cgallery_details_item, new String[]{"icon", "title", "summery"},
                new int[]{IdRes.cgalelry_details_item_icon, IdRes.cgalelry_details_item_title, IdRes.cgalelry_details_item_summery});
        builder.setAdapter(adapter, null).setPositiveButton(StringRes.ok, null);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (dialog != null && window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
            }
        }
        dialog.show();
    }

    /**
     * Records the wanted state first, so even below Lollipop or with no window the field reflects
     * the request. Changing the decor flags fires onSystemUiVisibilityChange, registered in
     * onViewCreated, which shows or hides the toolbar and bars.
     */
    public final void applyFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        Window window = getActivity().getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (fullscreen) {
            ui |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            // The complements are ANDed together, so only these three bits are cleared and every
            // other system UI flag is kept.
            ui &= ~View.SYSTEM_UI_FLAG_FULLSCREEN & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        decor.setSystemUiVisibility(ui);
    }

    @Override
    public boolean handleBackPressed() {
        // Only action 1 consumes back, by finishing the activity; the others return false so the
        // host handles back. A fragment no longer attached throws IllegalStateException, which is
        // logged.
        if (detailAction == 1) {
            try {
                requireActivity().finish();
            } catch (IllegalStateException e) {
                Log.e("DetailFragment", e.getMessage());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDetailResult(int resultCode, Intent data) {
    }

    /**
     * Two paths fill the pager. Actions 4, 5 and 6 observe a LiveData list through
     * DetailViewModel; every other action subscribes to a Flowable of PagedList through
     * MediaViewModel. A non-null item goes to the view model with a callback that stores its found
     * position in pendingIndex. A null item, as used after delete, decrypt and recover, relies on
     * pendingIndex set by the caller.
     */
    public final void loadItemData(MediaItem item) {
        // favorites (4), private (5) and recycle bin (6) are loaded as plain lists
        if (detailAction == 4 || detailAction == 5 || detailAction == 6) {
            DetailViewModel viewModel = new ViewModelProvider(this).get(DetailViewModel.class);
            Pair<MediaItem, ItemPositionCallback> itemCallback = item != null
                    ? new Pair<MediaItem, ItemPositionCallback>(item, position -> pendingIndex = position) : null;
            LiveData<List<MediaItem>> itemLiveData = null;
            if (detailAction == 4) {
                itemLiveData = viewModel.loadFavorites(itemCallback);
            } else if (detailAction == 5) {
                itemLiveData = viewModel.loadPrivateItems(itemCallback);
            } else if (detailAction == 6) {
                itemLiveData = viewModel.loadRecycleBin(itemCallback);
            }
            if (itemLiveData != null) {
                // Removing the earlier LiveData's observers stops two loads from feeding
                // videoAdapter at once.
                if (observedItems != null) {
                    observedItems.removeObservers(this);
                }
                observedItems = itemLiveData;
                // showPendingItem runs as the commit callback, after the diff is applied, so the
                // page index it sets exists in the new list.
                itemLiveData.observe(this, items -> videoAdapter.submitList(items, this::showPendingItem));
            }
        } else {
            MediaViewModel viewModel = new ViewModelProvider(this).get(MediaViewModel.class);
            ItemPositionCallback positionCallback = position -> pendingIndex = position;
            io.reactivex.Flowable<PagedList<MediaItem>> observable = null;
            // With no album and an action other than 1, every item is loaded. The call without an
            // item is used when there is no item, or when the call with one returns null.
            if (album == null && detailAction != 1) {
                if (item != null) {
                    observable = viewModel.loadAllItems(new Pair<>(item, positionCallback), 0, 0);
                }
                if (observable == null) {
                    observable = viewModel.loadAllItems(0, 0);
                }
            } else {
                // An opened item without an album has its album looked up by bucket id. Option 3
                // is passed for action 1 and 0 otherwise, here and in the fallback.
                if (item != null && album == null) {
                    int albumId = item.getBucketId();
                    MediaQuery query = GalleryManager.getInstance().getDao(MediaQuery.class);
                    observable = viewModel.loadAlbumItems(detailAction == 1 ? 3 : 0, query.queryAlbum(albumId), new Pair<>(item, positionCallback));
                } else {
                    int opt = detailAction == 1 ? 3 : 0;
                    observable = viewModel.loadAlbumItems(opt, album, new Pair<>(item, positionCallback));
                }
                if (observable == null) {
                    observable = viewModel.loadAlbumItems(detailAction == 1 ? 3 : 0, album);
                }
            }
            // Clearing first drops the previous subscription, so only the newest list reaches
            // photoAdapter.
            disposables.clear();
            disposables.add(observable.subscribe(list -> photoAdapter.submitList(list, this::showPendingItem)));
        }
    }

    /**
     * Called for DetailHandler's what=1 message. It acts only if the pager still shows index and
     * its view exists, records the holder in both adapters, starts its playback and mutes the
     * music stream.
     */
    public final void applyMuteForPosition(int index) {
        if (index != pager.getCurrentItem()) {
            return;
        }
        View view = pager.findViewByPosition(index);
        if (view == null) {
            return;
        }
        currentHolder = pager.getViewHolder(view);
        if (videoAdapter != null) {
            videoAdapter.setCurrentHolder(currentHolder);
        }
        if (photoAdapter != null) {
            photoAdapter.setCurrentHolder(currentHolder);
        }
        if (currentHolder instanceof PhotoDetailAdapter.PhotoDetailHolder) {
            ((PhotoDetailAdapter.PhotoDetailHolder) currentHolder).startPlay();
            if (audioManager == null) {
                return;
            }
            // On API 23 and above an already muted music stream is left alone. Below 23
            // setStreamMute is always called. onPause unmutes only what was muted here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                return;
            }
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            // Set only after this fragment muted the stream itself, so onPause undoes only its own
            // mute.
            musicMuted = true;
        } else if (currentHolder instanceof VideoDetailAdapter.VideoDetailHolder) {
            ((VideoDetailAdapter.VideoDetailHolder) currentHolder).startPlay();
            if (audioManager == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                return;
            }
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            musicMuted = true;
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Copy or move needs an OK result with data, a picked album under "key-result-pick-album"
        // and a remembered selectedItem. Otherwise nothing happens.
        if(Activity.RESULT_OK == resultCode && data != null && (3 == requestCode || 4 == requestCode))
        {
            AlbumItem target = data.getParcelableExtra("key-result-pick-album");
            if(target != null && selectedItem != null)
            {
                // The favourite flag is set to false on the object returned by copy before it is
                // passed to copyToAlbum or moveToAlbum.
                MediaItem item = selectedItem.copy();
                item.setFavorite(false);
                if(3 == requestCode)
                {
                    // Each operation either runs at once when canModifyDirectly is true or is
                    // handed to runAction as a Runnable.
                    if(canModifyDirectly())
                        GalleryManager.getInstance().copyToAlbum(target, item);
                    else{
                        Runnable action = () -> GalleryManager.getInstance().copyToAlbum(target, item);
                        runAction(action);
                    }
                }
                else if(4 == requestCode)
                {
                    if(canModifyDirectly())
                        GalleryManager.getInstance().moveToAlbum(target, item);
                    else{
                        Runnable action = () -> GalleryManager.getInstance().moveToAlbum(target, item);
                        runAction(action);
                    }
                }
            }
        }

		// Any return from the editor (request 5), whatever its result code, reloads with editItem
		// so the pager goes back to the edited item. Clearing editItem lets onStart load again.
		if (5 == requestCode) {
            loadItemData(editItem);
            editItem = null;
        }

	}

    @Override
    public void onAttach(Context context) {
        // Activities that are an ActivityHost get this fragment registered; onDetach unregisters
        // it.
        super.onAttach(context);
        Activity activity = getActivity();
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).register(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button acts on the current page's item, and nothing happens when that page has no
        // item.
        int index = pager.getCurrentItem();
        MediaItem item = mediaItemAt(index);
        if (item == null) {
            return;
        }
        if (v.getId() == IdRes.cgallery_detail_info) {
            // Details come from a DetailsInfo built for the item and are shown at once, or through
            // runAction when canModifyDirectly is false.
            Log.e("DetailFragment", "  DetailFragment " + canModifyDirectly());
			if(canModifyDirectly()) {
				DetailsInfo info = new DetailsInfo(item);
				showDetailsDialog(info);
			}
			else{
				runAction(() -> showDetailsDialog(new DetailsInfo(item)));
			}
        } else if (v.getId() == IdRes.cgallery_detail_delete) {
            AlertDialog dialog;
            // Actions 5 and 6 use the permanent-delete message and the others the plain one.
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getContext(), StyleRes.cgallery_MaterialComponents_MaterialAlertDialog)
                    .setMessage(detailAction == 5
                            || detailAction == 6 ?
                            StringRes.cgallery_if_deleteItPermanently : StringRes.cgallery_if_deleteIt)
                    .setNegativeButton(StringRes.cgallery_cancel, null)
                    .setPositiveButton(StringRes.cgallery_delete, (d, which) -> {
                        // The list reloads on the same page once the item is gone.
                        if (item.delete(requireContext().getContentResolver())) {
                            // The reload returns to the same index. Deleting index 3 of 10 items
                            // shows index 3 of the 9 left, which is the following item when the
                            // order is unchanged.
                            pendingIndex = pager.getCurrentItem();
                            loadItemData(null);
                        }
                    });
            View view = null;
            // In simple mode the message is replaced by a layout whose check box writes
            // "key_prefs_delete_to_recycle_bin" on each toggle.
            if (simpleMode) {
                builder.setMessage(null);
                view = LayoutInflater.from(getContext()).inflate(LayoutRes.cgallery_delete_throw_recyclebin_layout, null);
                CheckBox check = view.findViewById(IdRes.delete_check);
                check.setOnCheckedChangeListener((button, checked) ->
                        preferences.edit().putBoolean("key_prefs_delete_to_recycle_bin", checked).apply());
            }
            dialog = builder.create();
            if (view != null) {
                dialog.setView(view);
            }
            dialog.show();
        } else if (v.getId() == IdRes.cgallery_detail_edit) {
            Intent intent = null;
            // Set before launch so onActivityResult can reload with this item.
            editItem = item;
            // The editor intent comes from the package action intent's extras when one was given,
            // else from the arguments, under the video or image key chosen by the item's class.
            if (packageActionIntent != null) {
                Bundle bundle = packageActionIntent.getExtras();
                if (bundle != null) {
                    // Setting the class loader lets the bundle unmarshal parcelables defined by
                    // the app.
                    bundle.setClassLoader(AlbumItem.class.getClassLoader());
                    if (item instanceof VideoItem) {
                        intent = bundle.getParcelable("intent-video-editor");
                    } else if (item instanceof ImageItem) {
                        intent = bundle.getParcelable("intent-image-editor");
                    }
                }
            } else {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    bundle.setClassLoader(AlbumItem.class.getClassLoader());
                    if (item instanceof VideoItem) {
                        intent = bundle.getParcelable("intent-video-editor");
                    } else if (item instanceof ImageItem) {
                        intent = bundle.getParcelable("intent-image-editor");
                    }
                }
            }

            // A usable supplied editor gets only the item's content URI. Otherwise a generic
            // ACTION_EDIT intent is built with the URI and the MIME type.
            if (CGallery.isIntentValid(intent)) {
                intent.setData(item.getContentUri(getContext()));
            } else {
                intent = new Intent(Intent.ACTION_EDIT);
                intent.setDataAndType(item.getContentUri(getContext()), item.getMimeType());
            }

            // Make sure that editor has read and write permission.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            try {
                startActivityForResult(intent, 5);
            } catch (ActivityNotFoundException e) {
                // With no editor, editItem is cleared so onStart reloads again, and a toast names
                // the missing image or video editor.
                editItem = null;
                if (item instanceof ImageItem) {
                    Toast.makeText(getContext(), StringRes.cgallery_toast_noImageEditor, Toast.LENGTH_SHORT).show();
                } else if (item instanceof VideoItem) {
                    Toast.makeText(getContext(), StringRes.cgallery_toast_noVideoEditor, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v.getId() == IdRes.cgallery_detail_share) {
            // Shares the single content URI with the item's MIME type through a system chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, item.getContentUri(getContext()));
            intent.setType(item.getMimeType());
            startActivity(Intent.createChooser(intent, getContext().getString(StringRes.cgallery_share)));
        } else if (v.getId() == IdRes.cgallery_detail_favorite) {
            // The adapter's item object is changed, saved through GalleryManager, and the button
            // is updated at once.
            item.setFavorite(!item.isFavorite());
            GalleryManager.getInstance().updateFavorite(item);
            favoriteButton.setSelected(item.isFavorite());
        } else if (v.getId() == IdRes.cgallery_detail_decryption) {
            // decryption (remove from the private album)
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getContext(), StyleRes.cgallery_MaterialComponents_MaterialAlertDialog)
                    .setMessage(StringRes.cgallery_if_decryptionIt)
                    .setNegativeButton(StringRes.cgallery_cancel, null)
                    .setPositiveButton(StringRes.cgallery_ok, (d, which) -> {
                        // The private flag is cleared and saved, and the list reloads at the same
                        // index.
                        item.setPrivate(false);
                        GalleryManager.getInstance().updateItem(item);
                        pendingIndex = pager.getCurrentItem();
                        loadItemData(null);
                    });
            AlertDialog dialog = builder.create();
            dialog.show();

        } else if (v.getId() == IdRes.cgallery_detail_recovery) {
            // recovery (restore from the recycle bin)
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getContext(), StyleRes.cgallery_MaterialComponents_MaterialAlertDialog)
                    .setMessage(StringRes.cgallery_if_recoverIt)
                    .setNegativeButton(StringRes.cgallery_cancel, null)
                    .setPositiveButton(StringRes.cgallery_ok, (d, which) -> {
                        // Taking the item out of the MediaStore's trash restores it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // Below Android 11 no row is changed, and only the reload below runs.
                            android.content.ContentValues values = new android.content.ContentValues();
                            values.put(android.provider.MediaStore.MediaColumns.IS_TRASHED, 0);
                            requireContext().getContentResolver().update(item.getContentUri(), values, null, null);
                        }
                        pendingIndex = pager.getCurrentItem();
                        loadItemData(null);
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The class loader is set before super.onCreate so restored state holding app parcelables
        // can be read.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(AlbumItem.class.getClassLoader());
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.setClassLoader(AlbumItem.class.getClassLoader());
            album = bundle.getParcelable("args-album");
            argItem = bundle.getParcelable("args-item");
            detailAction = bundle.getInt("args-detail-action");
            packageActionIntent = bundle.getParcelable("intent-package-action");
            if (packageActionIntent != null) {
                // The package action intent's action turns on simple mode or Camera2Detail mode,
                // and an album in its extras overrides the argument album.
                if ("cgallery.intent.action.Simple".equals(packageActionIntent.getAction())) {
                    simpleMode = true;
                } else if ("cgallery.intent.action.Camera2Detail".equals(packageActionIntent.getAction())) {
                    camera2Detail = true;
                }
                bundle = packageActionIntent.getExtras();
                if (bundle != null) {
                    bundle.setClassLoader(AlbumItem.class.getClassLoader());
                    AlbumItem extrasAlbum = bundle.getParcelable("args-album");
                    if (extrasAlbum != null) {
                        album = extrasAlbum;
                    }
                }
            }
        }
        handler = new DetailHandler(this);
        FragmentActivity activity = getActivity();
        // Opening on an item postpones the activity's enter transition. onPageLoaded starts it
        // when that page loads, and the what=2 message starts it after two seconds if that never
        // happens.
        if (argItem != null && activity != null) {
            activity.supportPostponeEnterTransition();
            handler.sendEmptyMessageDelayed(2, 2000);
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Registered so a password change reaches onSharedPreferenceChanged; onDestroy unregisters
        // it.
        preferences.registerOnSharedPreferenceChangeListener(this);
        if (activity != null) {
            Context context = activity.getApplicationContext();
            if (context != null) {
                // Taken from the application context; applyMuteForPosition and onPause skip muting
                // work while it is null.
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.cgallery_fragment_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        if (giftView != null) {
            giftView.release();
        }
        if (photoAdapter != null) {
            photoAdapter.release();
        }
        if (videoAdapter != null) {
            videoAdapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        // The activity's decor view outlives this fragment's view, so the listener set in
        // onViewCreated is removed here.
        Activity activity = getActivity();
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Unregisters from the host before super.onDetach, and then empties the banner container.
        Activity activity = getActivity();
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).unregister(this);
        }
        super.onDetach();
        if (bannerAdContainer != null) {
            bannerAdContainer.removeAllViews();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume up and down are consumed only while volumeKeyPaging is true; returning false lets
        // the activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) && volumeKeyPaging) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping a pending what=1 message keeps a paused fragment from starting playback or
        // muting later. The music stream is then unmuted if this fragment muted it.
        handler.removeMessages(1);
        // The holder is stopped but kept, so onResume can tell that playback had been started.
        if (currentHolder instanceof PhotoDetailAdapter.PhotoDetailHolder) {
            ((PhotoDetailAdapter.PhotoDetailHolder) currentHolder).stopPlay();
        } else if (currentHolder instanceof VideoDetailAdapter.VideoDetailHolder) {
            ((VideoDetailAdapter.VideoDetailHolder) currentHolder).stopPlay();
        }
        if (audioManager != null && musicMuted) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            musicMuted = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts only if a holder had been started before the pause, again with a
        // two-second what=1 message for the current page.
        if (currentHolder instanceof PhotoDetailAdapter.PhotoDetailHolder
                || currentHolder instanceof VideoDetailAdapter.VideoDetailHolder) {
            int position = pager.getCurrentItem();
            Message message = handler.obtainMessage(1, position, 0);
            handler.sendMessageDelayed(message, 2000);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is written only when no restored position is still waiting to be shown and the
        // pager reports a value other than -1.
        if (!restoredFromState) {
            savedItemPosition = pager.getCurrentItem();
            if (savedItemPosition != -1) {
                outState.putInt("itemSelectPosition", savedItemPosition);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the private password key matters; passwordItem, when set, is saved again, directly
        // or through runAction.
        if ("key_prefs_private_password".equals(key)) {
            if (passwordItem != null) {
				if(canModifyDirectly())
					GalleryManager.getInstance().updateItem(passwordItem);
				else {
					MediaItem item = passwordItem;
					runAction(() -> GalleryManager.getInstance().updateItem(item));
				}
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped while an edit is out, so the list is reloaded by onActivityResult with the
        // edited item and not with argItem.
        if (editItem == null) {
            loadItemData(argItem);
        }
    }

    @Override
    public void onStop() {
        // Dropping the subscription here is why onStart loads again on each start; the LiveData
        // path follows the lifecycle by itself.
        super.onStop();
        disposables.clear();
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A clear fullscreen bit means the system bars are showing, so the controls come back and
        // fullscreen resets to false, making the next page tap enter fullscreen again.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            exitImmersiveMode();
            fullscreen = false;
        } else {
            enterImmersiveMode();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A bundle without "itemSelectPosition" gives 0. The restored position waits in
        // savedItemPosition until showPendingItem uses it.
        if (savedInstanceState != null) {
            restoredFromState = true;
            savedItemPosition = savedInstanceState.getInt("itemSelectPosition");
        }
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decor = window.getDecorView();
                decor.setOnSystemUiVisibilityChangeListener(this);
            }
        }
        background = view.findViewById(IdRes.cgallery_detail_background);
        toolbar = view.findViewById(IdRes.cgallery_detail_toolbar);
        titleText = view.findViewById(IdRes.cgallery_detail_toolbar_title);
        pageText = view.findViewById(IdRes.cgallery_detail_page_text);
        noPhotosText = view.findViewById(IdRes.cgallery_detail_noPhotos);
        bottomBar = view.findViewById(IdRes.cgallery_detail_bottom);

        titleText.setSelected(true);
        pageText.setSelected(true);

        // The title follows the action: album name for 3, or nothing when no album is set, fixed
        // strings for 4, 5 and 6, and a generic photo title otherwise.
        if (detailAction == 3) {
            if (album != null) {
                titleText.setText(album.getName());
            }
        } else if (detailAction == 4) {
            titleText.setText(StringRes.cgallery_action_favorites);
        } else if (detailAction == 5) {
            titleText.setText(StringRes.cgallery_action_private);
        } else if (detailAction == 6) {
            titleText.setText(StringRes.cgallery_title_recycleBin);
        } else {
            titleText.setText(StringRes.cgallery_title_photo);
        }

        toolbar.setNavigationIcon(DrawableRes.common_btn_back);
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());

        // Simple mode and actions 5, 6 and 7 get the reduced menu. Within this branch, actions 7
        // and 1 also request window insets on API 20 and up.
        if (simpleMode || detailAction == 6
                || detailAction == 5 || detailAction == 7) {
            toolbar.inflateMenu(MenuRes.cgallery_menu_detail_toolbar_simple);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                if (detailAction == 7 || detailAction == 1) {
                    view.requestApplyInsets();
                }
            }
        } else {
            toolbar.inflateMenu(MenuRes.cgallery_menu_detail_toolbar);
            // Copy and move to album are made visible only for action 3.
            if (detailAction == 3) {
                Menu menu = toolbar.getMenu();
                if (menu != null) {
                    MenuItem copy = menu.findItem(IdRes.cgallery_detail_action_copy2Album);
                    MenuItem move = menu.findItem(IdRes.cgallery_detail_action_move2Album);
                    copy.setVisible(true);
                    move.setVisible(true);
                }
            }
            // The photo menu item is made visible only in Camera2Detail mode.
            if (camera2Detail) {
                toolbar.getMenu().findItem(IdRes.cgallery_detail_action_photo).setVisible(true);
            }
        }
        giftView = view.findViewById(IdRes.iv_gift_cover);
        // The gift view shows only when GiftPromotion reports it enabled and not hidden.
        if (GiftPromotion.isGiftEnabled(getContext()) && !GiftPromotion.isGiftHidden()) {
            giftView.setVisibility(View.VISIBLE);
            GiftPromotion.showGift(getActivity(), giftView);
        } else {
            giftView.setVisibility(View.GONE);
        }
        toolbar.setOnMenuItemClickListener(menuItemListener);
        shareButton = view.findViewById(IdRes.cgallery_detail_share);
        editButton = view.findViewById(IdRes.cgallery_detail_edit);
        deleteButton = view.findViewById(IdRes.cgallery_detail_delete);
        infoButton = view.findViewById(IdRes.cgallery_detail_info);
        favoriteButton = view.findViewById(IdRes.cgallery_detail_favorite);
        // The favourite button is hidden in simple mode and for actions 4, 5, 6 and 7.
        if (simpleMode || detailAction == 4 || detailAction == 5
                || detailAction == 6 || detailAction == 7) {
            favoriteButton.setVisibility(View.GONE);
        }
        decryptionButton = view.findViewById(IdRes.cgallery_detail_decryption);
        recoveryButton = view.findViewById(IdRes.cgallery_detail_recovery);
        // Private items (5) swap share and edit for decryption, and recycle-bin items (6) swap
        // them for recovery.
        if (detailAction == 5) {
            shareButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            decryptionButton.setVisibility(View.VISIBLE);
        } else if (detailAction == 6) {
            shareButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            recoveryButton.setVisibility(View.VISIBLE);
        }
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        recoveryButton.setOnClickListener(this);
        decryptionButton.setOnClickListener(this);

        pager = view.findViewById(IdRes.cgallery_detail_pager2);
        // Views for up to 20 off-screen pages are kept. The transformer below gives alpha 1 at
        // position 0, 0.75 at 0.5, and 0.5 from one page away onward.
        pager.setItemViewCacheSize(20);
        // Pages fade as they slide away.
        pager.setPageTransformer((page, position) -> page.setAlpha(1f - Math.min(1f, Math.abs(position)) / 2));
        pager.registerOnPageChangeCallback(pageSelectedListener);
        ListPreloader.PreloadModelProvider<MediaItem> pageLoader;
        ListPreloader.PreloadSizeProvider<MediaItem> loadStateListener;
        // The same adapter serves as pager adapter, Glide preload model and size provider, and
        // layout-change listener. Taps toggle fullscreen, and loads report to onPageLoaded.
        if (detailAction == 4
                || detailAction == 5
                || detailAction == 6) {
            videoAdapter = new VideoDetailAdapter(getContext(), itemDiffCallback);
            pageLoader = videoAdapter;
            loadStateListener = videoAdapter;
            videoAdapter.setPageListener(item -> applyFullscreen(!fullscreen));
            videoAdapter.setLoadListener(this::onPageLoaded);
            videoAdapter.registerAdapterDataObserver(adapterObserver);
            pager.setAdapter(videoAdapter);
        } else {
            photoAdapter = new PhotoDetailAdapter(getContext(), itemDiffCallback);
            photoAdapter.registerAdapterDataObserver(adapterObserver);
            pageLoader = photoAdapter;
            loadStateListener = photoAdapter;
            photoAdapter.setPageListener(item -> applyFullscreen(!fullscreen));
            photoAdapter.setLoadListener(this::onPageLoaded);
            pager.setAdapter(photoAdapter);
        }

        // Glide preloads images for up to 20 items ahead while the pager scrolls.
        RecyclerViewPreloader<MediaItem> pageHelper = new RecyclerViewPreloader<>(Glide.with(this), pageLoader, loadStateListener, 20);
        pager.addOnScrollListener(pageHelper);

        bannerAdContainer = view.findViewById(IdRes.cgallery_detail_bannerAd);
        // Whichever adapter exists listens to layout changes of the banner container and the
        // bottom bar.
        View.OnLayoutChangeListener listener0 = photoAdapter != null ? photoAdapter : videoAdapter;
        if (listener0 != null) {
            bannerAdContainer.addOnLayoutChangeListener(listener0);
            bottomBar.addOnLayoutChangeListener(listener0);
        }
        Context context = getContext().getApplicationContext();
        // The banner is loaded with the application context into bannerAdContainer.
        ADManager.getInstance().loadBannerAd(context, bannerAdContainer);
    }

    @Override
    public SharedElementCallback createTransitionCallback() {
        // The shown page stands for the shared element named after its item's id.
        return new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                MediaItem item = mediaItemAt(pager.getCurrentItem());
                View page = pager.findViewByPosition(pager.getCurrentItem());
                // With no item or page shown, the names and views passed in are left unchanged.
                if (item != null && page != null) {
                    names.clear();
                    sharedElements.clear();
                    names.add(String.valueOf(item.getId()));
                    sharedElements.put(String.valueOf(item.getId()), page);
                }
            }
        };
    }

    /**
     * The item of a page. Actions 4, 5 and 6 show videoAdapter's list, all others photoAdapter's.
     */
    public final MediaItem mediaItemAt(int index) {
        return detailAction == 4 || detailAction == 5 || detailAction == 6
                ? videoAdapter.getMediaItem(index) : photoAdapter.getMediaItem(index);
    }

    /**
     * A loaded list goes to the page its item was found at, else to the saved page.
     */
    public final void showPendingItem() {
        // A pending index wins over a saved one. With pendingIndex 7 and savedItemPosition 2 the
        // pager jumps to 7, and with both at -1 it stays put. Resetting both and restoredFromState
        // makes each value count once and lets onSaveInstanceState record again.
        int index = pendingIndex >= 0 ? pendingIndex : savedItemPosition;
        pendingIndex = -1;
        savedItemPosition = -1;
        restoredFromState = false;
        if (index >= 0) {
            // Jumps without a smooth scroll.
            pager.setCurrentItem(index, false);
        }
        selectedItem = mediaItemAt(pager.getCurrentItem());
        showPageInfo();
    }

    /** "n / total" and the empty hint, and the favourite state of the shown item. */
    public final void showPageInfo() {
        RecyclerView.Adapter<?> adapter = pager.getAdapter();
        // With index 0 shown of 12 pages the text reads "1 / 12"; with no adapter or no pages it
        // is empty and the empty hint shows.
        int count = adapter == null ? 0 : adapter.getItemCount();
        noPhotosText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        pageText.setText(count == 0 ? "" : (pager.getCurrentItem() + 1) + " / " + count);
        MediaItem item = mediaItemAt(pager.getCurrentItem());
        if (item != null) {
            favoriteButton.setSelected(item.isFavorite());
        }
    }

    /** The item opened on has its picture: the postponed enter transition may start. */
    public final void onPageLoaded(MediaItem item) {
        // Only the opened item counts. Removing the what=2 fallback keeps the transition from
        // being started a second time by the delayed message.
        if (argItem != null && argItem.equals(item)) {
            handler.removeMessages(2);
            refreshActivity();
        }
    }

    /**
     * Reached either from onPageLoaded or from the delayed what=2 message; without an activity
     * nothing happens.
     */
    public final void refreshActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportStartPostponedEnterTransition();
        }
    }

    /**
     * Bars become INVISIBLE rather than GONE, so the layout keeps its space. The background turns
     * black, and a zoomable holder is told it is immersive.
     */
    public final void enterImmersiveMode() {
        if (getActivity() == null) {
            return;
        }
        Window window = getActivity().getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbar.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        bannerAdContainer.setVisibility(View.INVISIBLE);
        background.setBackgroundColor(Color.BLACK);
        if (currentHolder instanceof ZoomableHolder) {
            ((ZoomableHolder) currentHolder).setImmersive(true);
        }
    }

    /**
     * Mirrors enterImmersiveMode: it clears the window fullscreen flag, shows the bars and banner
     * again, turns the background white and takes the zoomable holder out of immersive mode.
     */
    public final void exitImmersiveMode() {
        if (getActivity() == null) {
            return;
        }
        Window window = getActivity().getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        bannerAdContainer.setVisibility(View.VISIBLE);
        background.setBackgroundColor(Color.WHITE);
        if (currentHolder instanceof ZoomableHolder) {
            ((ZoomableHolder) currentHolder).setImmersive(false);
        }
    }

    /**
     * Runs on the main looper and holds the fragment only weakly, so delayed messages do not keep
     * it alive; a message that arrives after the fragment is collected is dropped. what=1 starts
     * play and mutes for arg1's page, and what=2 starts the postponed transition.
     */
    public static class DetailHandler extends Handler {
        public final WeakReference<DetailFragment> fragmentRef;

        public DetailHandler(DetailFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            DetailFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == 1) {
                fragment.applyMuteForPosition(msg.arg1);
            } else if (msg.what == 2) {
                fragment.refreshActivity();
            }
        }
    }
}
