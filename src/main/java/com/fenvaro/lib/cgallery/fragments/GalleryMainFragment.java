/*
 * Runs the gallery's main screen: a pager with a main page and a media page, a toolbar, bottom
 * tabs, and a select mode with top and bottom selection bars. onCreate must run before
 * onViewCreated. It reads the launch intent from the arguments, sets simple or camera-detail mode,
 * and builds the page list, and onViewCreated then wires every view according to those flags.
 * Select mode is switched on and off through setToolbarsVisible, which swaps the bars and tells
 * the PrivacyManager, whose selection callbacks then refresh the counts. Clicks open a detail
 * activity for media or push an album-children fragment for albums. Camera and picker results
 * return through onActivityResult, which either scans the new photo or adds, copies or moves the
 * selection through GalleryManager.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvaro.lib.cgallery.activitys.CGalleryDetailActivity;
import com.fenvaro.lib.cgallery.widget.NoScrollViewPager;
import com.fenvaro.lib.cgallery.widget.SelectedControllerBottomView;
import com.fenvaro.lib.cgallery.widget.SelectedControllerTopView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import androidx.viewpager.widget.ViewPager;

import com.cgallery.lib.core.PrivacyManager;
import com.cgallery.lib.core.adapter.GridPickerHost;
import com.cgallery.lib.core.adapter.MainPagerAdapter;
import com.cgallery.lib.core.data.ActivityEvents;
import com.cgallery.lib.core.data.GalleryManager;
import com.cgallery.lib.core.data.model.GalleryItem;
import com.cgallery.lib.core.ui.ActivityHost;
import com.cgallery.lib.core.ui.BackPressHandler;
import com.cgallery.lib.core.ui.BaseDetailFragment;
import com.cgallery.lib.core.ui.DetailItemListener;
import com.cgallery.lib.core.ui.FragmentFactory;
import com.cgallery.lib.core.ui.MainPageFragment;
import com.cgallery.lib.core.util.PathConfig;
import com.fenvaro.lib.cgallery.activitys.CGalleryPickerActivity;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.media.gallery.core.R;
import net.promo.android.gift.GiftCallback;
import net.promo.android.gift.GiftHelper;
import net.promo.android.gift.GiftItem;
import net.promo.android.gift.ads.AdManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;

public class GalleryMainFragment extends BaseDetailFragment implements
        BackPressHandler,
        GridPickerHost,
        DetailItemListener,
        PrivacyManager.SelectionListener,
        PrivacyManager.ItemsChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener,
        GiftCallback,
        ActivityEvents.ActivityEventListener {
    /**
     * Request codes for permission requests and started activities, matched in
     * onRequestPermissionsResult and onActivityResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 1;
    private static final int REQUEST_PICK_FOR_MOVE = 2;
    private static final int REQUEST_PICK_FOR_ALBUM = 3;
    private static final int REQUEST_IMAGE_CAPTURE = 4;
    private static final int REQUEST_PERMISSION_MEDIA = 5;
    public View rootView;
    /**
     * Set once onViewCreated has wired the views and cleared in onDetach. While it is true,
     * onCreateView reuses rootView and onViewCreated skips the wiring.
     */
    public boolean viewCreated = false;
    /**
     * Launch intent taken from the arguments in onCreate. onItemClick may rewrite its action in
     * place before passing it on.
     */
    public Intent launchIntent;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public MenuItem albumItem;
    public MenuItem timelineItem;
    public MenuItem createAlbumItem;
    public GiftBadgeActionView giftBadge;
    public BottomNavigationView bottomNavigation;
    public Toolbar selectBar;
    public NoScrollViewPager viewPager;
    public SelectedControllerTopView topSelectedView;
    public SelectedControllerBottomView bottomSelectedView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public PrivacyManager privateManager;
    /**
     * Time of the last click that was accepted, used by the one-second debounce in onItemClick.
     */
    public long lastClickTime;
    /**
     * Created in onCreate and bound to the creating thread's looper, so stopRefreshing can be
     * called from any thread.
     */
    public RefreshHandler refreshHandler;
    public SharedPreferences preferences;
    public String lastName;
    public String lastPath;

    public MenuItem cameraItem;
    public MenuItem selectItem;
    public FrameLayout bannerAd;

    /**
     * Absolute path of the most recent file from createImageFile. Each capture overwrites it, and
     * a successful capture result scans it.
     */
    public String imagePath;
    /**
     * Set in onCreate from the Simple action. It selects the reduced toolbar menu, hides the
     * bottom tabs and locks paging.
     */
    public boolean simpleMode = false;
    /**
     * Set in onCreate from the Camera2Detail action and restored from saved state in
     * onViewCreated. It adds a back arrow and hides the camera item.
     */
    public boolean cameraDetailMode = false;
    /**
     * Pager pages in order: index 0 is the main page and index 1 is the media page. The order
     * matches the entries of tabMenuIds.
     */
    public List<Fragment> fragments;

    /**
     * Entry i is the bottom tab for pager page i. Tab selection and page change both use this
     * mapping, so the array and the page list must stay the same length.
     */
    public int[] tabMenuIds = {R.id.cgallery_action_gallery, R.id.cgallery_action_album};

    // Static accessors used by the listener and callback classes.
    public static SwipeRefreshLayout getSwipeRefreshLayout(GalleryMainFragment fragment) {
        return fragment.swipeRefreshLayout;
    }

    /**
     * Like the other static setters here, it stores the value and returns it unchanged.
     */
    public static String setLastName(GalleryMainFragment fragment, String lastName) {
        fragment.lastName = lastName;
        return lastName;
    }

    public static void applyToolbarsVisible(GalleryMainFragment fragment, boolean visible) {
        fragment.setToolbarsVisible(visible);
    }

    public static Intent getCaptureIntent(GalleryMainFragment fragment) {
        return fragment.createCaptureIntent();
    }

    public static String setLastPath(GalleryMainFragment fragment, String lastPath) {
        fragment.lastPath = lastPath;
        return lastPath;
    }

    public static boolean setPagingEnabled(GalleryMainFragment fragment, boolean enabled) {
        fragment.pagingEnabled = enabled;
        return enabled;
    }

    public static BottomNavigationView getBottomNavigation(GalleryMainFragment fragment) {
        return fragment.bottomNavigation;
    }

    public static List getFragments(GalleryMainFragment fragment) {
        return fragment.fragments;
    }

    public static TextView getToolbarTitle(GalleryMainFragment fragment) {
        return fragment.toolbarTitle;
    }

    public static MenuItem getAlbumItem(GalleryMainFragment fragment) {
        return fragment.albumItem;
    }

    public static MenuItem getTimelineItem(GalleryMainFragment fragment) {
        return fragment.timelineItem;
    }

    public static MenuItem getCreateAlbumItem(GalleryMainFragment fragment) {
        return fragment.createAlbumItem;
    }

    public static boolean isCameraDetailMode(GalleryMainFragment fragment) {
        return fragment.cameraDetailMode;
    }

    public static MenuItem getCameraItem(GalleryMainFragment fragment) {
        return fragment.cameraItem;
    }

    public static MenuItem getSelectItem(GalleryMainFragment fragment) {
        return fragment.selectItem;
    }

    public static String getLastName(GalleryMainFragment fragment) {
        return fragment.lastName;
    }

    public static String getLastPath(GalleryMainFragment fragment) {
        return fragment.lastPath;
    }

    public static SharedPreferences getPreferences(GalleryMainFragment fragment) {
        return fragment.preferences;
    }

    public static Intent getLaunchIntent(GalleryMainFragment fragment) {
        return fragment.launchIntent;
    }

    public static PrivacyManager getPrivateManager(GalleryMainFragment fragment) {
        return fragment.privateManager;
    }

    public static NoScrollViewPager getViewPager(GalleryMainFragment fragment) {
        return fragment.viewPager;
    }

    public static int[] getTabMenuIds(GalleryMainFragment fragment) {
        return fragment.tabMenuIds;
    }

    public static boolean isPagingEnabled(GalleryMainFragment fragment) {
        return fragment.pagingEnabled;
    }

    public static boolean isSimpleMode(GalleryMainFragment fragment) {
        return fragment.simpleMode;
    }

    @Override
    public SharedElementCallback getSharedElementCallback() {
        return null;
    }

    public boolean pagingEnabled = true;

    @Override
    public void onResume() {
        super.onResume();
        // giftBadge is only set in onViewCreated when gifts are available outside simple mode.
        // Otherwise it stays null and the update is skipped.
        if (giftBadge != null) {
            giftBadge.updateBadge();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Passing true enters select mode: the main toolbar is hidden (INVISIBLE, so it keeps its
     * space), the select bar and bottom selection bar are shown, and the bottom tabs are hidden.
     * Passing false reverses all of this. Outside simple mode, paging is locked while selecting.
     */
    public final void setToolbarsVisible(boolean visible) {
        // In simple mode the bottom tabs stay GONE as set in onViewCreated, so only the bottom
        // selection bar is toggled.
        if (simpleMode) {
            bottomSelectedView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            bottomNavigation.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
            bottomSelectedView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        toolbar.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        selectBar.setVisibility(visible ? View.VISIBLE : View.GONE);

        // Simple mode keeps the pager locked at all times, so it is left alone here.
        if (viewPager != null && !simpleMode) {
            viewPager.setNoScroll(visible);
        }

        // The spinner is stopped before pull-to-refresh is disabled, so it cannot keep running
        // during selection.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(!visible);
        // The PrivacyManager is kept in step with the bars. handleBackPressed and
        // onSharedPreferenceChanged read this flag.
        privateManager.setSelectMode(visible);
    }

    @Override
    public boolean handleBackPressed() {
        // Back first leaves select mode and consumes the press. When not selecting, it returns
        // false so the host handles back.
        if (privateManager.isSelectMode()) {
            setToolbarsVisible(false);
            return true;
        }
        return false;
    }

    @Override
    public void onSelectionCountChanged(int total, int count) {
        // The top bar shows both numbers, and the bottom bar receives the current selected list.
        topSelectedView.updateCount(total, count);
        bottomSelectedView.setSelectedItems(privateManager.getSelectedItems());
    }

    @Override
    public void onItemsChanged() {
        // After the items change, the selection size is used as both total and count. For example,
        // 3 selected gives updateCount(3, 3).
        int size = privateManager.getSelectedItems().size();
        topSelectedView.updateCount(size, size);
        bottomSelectedView.setSelectedItems(privateManager.getSelectedItems());
    }

    @Override
    public void onDetailResult(int requestCode, Intent data) {
        // Forwards the result to the page currently shown, if that page also implements
        // DetailItemListener. The size check guards a position beyond the page list.
        if (viewPager != null) {
            int pos = viewPager.getCurrentItem();
            if (fragments != null && pos < fragments.size()) {
                Fragment f = fragments.get(pos);
                if (f instanceof DetailItemListener) {
                    ((DetailItemListener) f).onDetailResult(requestCode, data);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(MediaItem item, int pos) {
        // A long press enters select mode only once. Further long presses while selecting do
        // nothing here.
        if (!privateManager.isSelectMode()) {
            setToolbarsVisible(true);
        }
    }

    @Override
    public void onItemClick(View v, GalleryItem... item) {
        // Ignore clicks arriving within one second of the previous one.
        long current = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime. For example, clicks at 5000, 5600 and 6100 ms:
        // the one at 5600 is dropped (600 ms), and the one at 6100 passes (1100 ms after 5000).
        if ((current - lastClickTime) < 1000L) {
            return;
        }
        lastClickTime = current;
        Context context = getContext();
        // The caller must pass at least one item. Only the first is used, and it picks between the
        // media branch and the album branch.
        if (item[0] instanceof MediaItem) {
            Intent intent = new Intent(context, CGalleryDetailActivity.class);
            intent.setAction("cgallery.intent.action.Default");
            Bundle args = new Bundle();
            if (item[0] instanceof MediaItem) {
                args.putParcelable("args-item", (MediaItem) item[0]);
            }
            if (launchIntent != null) {
                Bundle extras = launchIntent.getExtras();
                if (extras != null) {
                    // Editor intents are copied only when the launch extras carry them.
                    if (extras.getParcelable("intent-image-editor") != null) {
                        args.putParcelable("intent-image-editor", extras.getParcelable("intent-image-editor"));
                    }
                    if (extras.getParcelable("intent-video-editor") != null) {
                        args.putParcelable("intent-video-editor", extras.getParcelable("intent-video-editor"));
                    }
                    // The presence check separates a missing media type from an explicit 0, so the
                    // key is added only when it was actually supplied.
                    if (extras.get("key-media-type") != null) {
                        args.putInt("key-media-type", extras.getInt("key-media-type"));
                    }
                    // Both light flags keep their true defaults when the launch extras lack them.
                    args.putBoolean("key-status-light", extras.getBoolean("key-status-light", true));
                    args.putBoolean("key-navigation-light", extras.getBoolean("key-navigation-light", true));
                }
                // A missing action counts as other than Simple. Any action other than Simple, such as
                // Camera2Detail, is rewritten to Default on the shared launch intent itself.
                // onCreate has already read the mode, so only later readers see the change.
                if (!"cgallery.intent.action.Simple".equals(launchIntent.getAction())) {
                    launchIntent.setAction("cgallery.intent.action.Default");
                }
                // The launch intent, with its possibly rewritten action, goes to the detail screen
                // under intent-package-action.
                args.putParcelable("intent-package-action", launchIntent);
            }
            intent.putExtra("args", args);
            // Pairs the clicked view with the item's id as the shared-element name, so the detail
            // activity can animate from that view.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    Pair.create(v, String.valueOf(((MediaItem) item[0]).getId())));
            startActivityForResult(intent, 1, options.toBundle());
        } else if (item[0] instanceof AlbumItem) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            AlbumChildrenFragment childrenFragment = new AlbumChildrenFragment();
            Bundle args = new Bundle();
            // Action 0 is passed to AlbumChildrenFragment together with the album.
            args.putInt("args-album-children-action", 0);
            args.putParcelable("args-album", (AlbumItem) item[0]);
            if (launchIntent != null) {
                Bundle extras = launchIntent.getExtras();
                if (extras != null) {
                    if (extras.getParcelable("intent-image-editor") != null) {
                        args.putParcelable("intent-image-editor", extras.getParcelable("intent-image-editor"));
                    }
                    if (extras.getParcelable("intent-video-editor") != null) {
                        args.putParcelable("intent-video-editor", extras.getParcelable("intent-video-editor"));
                    }
                    if (extras.get("key-media-type") != null) {
                        args.putInt("key-media-type", extras.getInt("key-media-type"));
                    }
                    args.putBoolean("key-status-light", extras.getBoolean("key-status-light", true));
                    args.putBoolean("key-navigation-light", extras.getBoolean("key-navigation-light", true));
                    // Unlike the media branch, the action rewrite and the launch intent are only
                    // forwarded when the launch intent has extras.
                    if (!"cgallery.intent.action.Simple".equals(launchIntent.getAction())) {
                        launchIntent.setAction("cgallery.intent.action.Default");
                    }
                    args.putParcelable("intent-package-action", launchIntent);
                }
            }
            childrenFragment.setArguments(args);
            transaction.add(R.id.cgallery_main_fragment_container, childrenFragment);
            transaction.addToBackStack("main2AlbumChildren");
            transaction.commit();
        }
    }

    @Override
    public void onGiftResult(ArrayList<GiftItem> items) {
        // The gifts are stored first, so the availability check and the badge reflect the new
        // list.
        GiftHelper.loadGifts(items);
        if (GiftHelper.isGiftAvailable(getContext())) {
            if (giftBadge != null) {
                giftBadge.updateBadge();
            }
        }
    }

    @Override
    public void stopRefreshing() {
        // Posts to refreshHandler, so the spinner is stopped on the handler's looper whatever
        // thread called this.
        refreshHandler.obtainMessage(RefreshHandler.STOP_REFRESHING).sendToTarget();
    }

    @Override
    public void onHostAttached(FragmentActivity activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Cancelled capture or pick results change nothing.
        if (resultCode == FragmentActivity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    // imagePath stays null if no capture file was ever created, so there is
                    // nothing to scan.
                    if (imagePath != null) {
                        Context context = getContext();
                        if (context != null) {
                            // Adds the new JPEG to the media store using the application context.
                            // GalleryManager receives the scan-completion callback.
                            MediaScannerConnection.scanFile(context.getApplicationContext(),
                                    new String[]{imagePath}, new String[]{"image/jpeg"},
                                    GalleryManager.getInstance());
                        }
                    }
                    break;
                case REQUEST_PICK_FOR_ALBUM:
                    if (data != null) {
                        AlbumItem target = data.getParcelableExtra("key-result-pick-album");
                        if (target != null) {
                            // The selection is captured now. Without privacy access, the add and
                            // the exit from select mode wait for requestPrivacy's callback.
                            List srcList = privateManager.getSelectedItems();
                            if (hasPrivacyAccess()) {
                                GalleryManager.getInstance().addToAlbum(target, srcList);
                                setToolbarsVisible(false);
                            } else {
                                requestPrivacy(() -> {
                                    GalleryManager.getInstance().addToAlbum(target, srcList);
                                    setToolbarsVisible(false);
                                });
                            }
                        }
                    }
                    break;
                case REQUEST_PICK_FOR_MOVE:
                    if (data != null) {
                        MediaItem target = data.getParcelableExtra("key-result-pick-media");
                        if (target != null) {
                            // The picked item names the target. The user chooses copy or move, and
                            // the item is wrapped as an AlbumItem.
                            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getContext(),
                                    R.style.cgallery_MaterialComponents_MaterialAlertDialog);
                            builder.setTitle(R.string.cgallery_alert_title_choose_add_mode);
                            builder.setItems(new String[]{getContext().getString(R.string.cgallery_copy), getContext().getString(R.string.cgallery_move)}, (dialog, which) -> {
                                // 0 copies and 1 moves the selection into the picked item's album.
                                List<MediaItem> selected = new ArrayList<>(privateManager.getSelectedItems());
                                if (which == 0) {
                                    GalleryManager.getInstance().copyToAlbum(new AlbumItem(target), selected);
                                } else {
                                    GalleryManager.getInstance().moveToAlbum(new AlbumItem(target), selected);
                                }
                                setToolbarsVisible(false);
                            });
                            // Cancel dismisses the dialog and leaves the selection and select mode
                            // as they were.
                            builder.setNegativeButton(R.string.cgallery_cancel, null);
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // On a camera grant, the capture is retried just as in onToolbarItemClick. A denial or
            // an empty result does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = createCaptureIntent();
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                }
            }
        } else if (requestCode == REQUEST_PERMISSION_MEDIA) {
            // On a media grant, media is loaded through GalleryManager with this fragment as the
            // host.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GalleryManager.getInstance().loadMedia(this);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new PrivacyManager is made on each attach, so it exists before child pages attach in
        // onAttachFragment and before any view callback uses it.
        privateManager = new PrivacyManager(this);
        FragmentActivity activity = getActivity();
        // Registers with the host activity for activity events. onDetach unregisters against the
        // same activity.
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).register(this);
        }
    }

    @Override
    public void onDetach() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).unregister(this);
        }
        super.onDetach();
        // Clearing the flag makes the next onCreateView inflate a fresh layout and the next
        // onViewCreated rewire it.
        viewCreated = false;
        // Clears the banner's child views once this fragment is detached.
        if (bannerAd != null) {
            bannerAd.removeAllViews();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only camera-detail mode is saved. onViewCreated restores it, and the other state is
        // rebuilt from arguments.
        outState.putBoolean("is-camera-detail-mode", cameraDetailMode);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // While viewCreated is true (it is only cleared in onDetach), the inflated view is reused,
        // for example when returning from the album back stack. onViewCreated then skips rewiring.
        if (rootView == null || !viewCreated) {
            rootView = inflater.inflate(R.layout.cgallery_fragment_gallery_main, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Each MainPageFragment child is cast to PrivacyManager.Page and DetailItemListener, so it
        // must implement both. Its state seeds the PrivacyManager, and its callback drives the
        // activity's exit shared-element transition.
        if (childFragment instanceof MainPageFragment) {
            PrivacyManager.Page page = (PrivacyManager.Page) childFragment;
            privateManager.setState(page.getState());
            DetailItemListener listener = (DetailItemListener) childFragment;
            getActivity().setExitSharedElementCallback(listener.getSharedElementCallback());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The saved mode is read before the early return, so it is updated even when the existing
        // views are kept.
        if (savedInstanceState != null) {
            cameraDetailMode = savedInstanceState.getBoolean("is-camera-detail-mode");
        }
        // The views and listeners from the first call are still attached to the reused rootView.
        if (viewCreated) {
            return;
        }
        viewCreated = true;
        toolbar = (Toolbar) view.findViewById(R.id.cgallery_main_toolbar);
        toolbarTitle = (TextView) view.findViewById(R.id.cgallery_main_toolbar_title);
        if (!simpleMode) {
            toolbar.inflateMenu(R.menu.cgallery_menu_main_toolbar);
            Menu toolbarMenu = toolbar.getMenu();

            MenuItem giftItem = toolbarMenu.findItem(R.id.ml_menu_gift);

            // The gift badge is set up only when gifts are available and the menu has the item.
            // Otherwise the item is removed.
            if (GiftHelper.isGiftAvailable(getContext()) && giftItem != null) {
                giftBadge = (GiftBadgeActionView) MenuItemCompat.getActionView(toolbarMenu.findItem(R.id.ml_menu_gift));
                giftBadge.setGiftColor(0xFF1F1F1F);
            } else {
                toolbarMenu.removeItem(R.id.ml_menu_gift);
            }

            createAlbumItem = toolbarMenu.findItem(R.id.cgallery_action_createAlbum);
            // Album creation starts hidden in the main toolbar.
            createAlbumItem.setVisible(false);

            cameraItem = toolbarMenu.findItem(R.id.cgallery_action_camera);
            cameraItem.setVisible(true);
            selectItem = toolbarMenu.findItem(R.id.cgallery_action_select);
            // In camera-detail mode, a back arrow replaces the camera item and back is routed to
            // the activity.
            if (cameraDetailMode) {
                toolbar.setNavigationIcon(R.drawable.common_btn_back);
                cameraItem.setVisible(false);
                toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
            }
        } else {
            toolbar.inflateMenu(R.menu.cgallery_menu_main_toolbar_simple);
            albumItem = toolbar.getMenu().findItem(R.id.cgallery_action_album);
            timelineItem = toolbar.getMenu().findItem(R.id.cgallery_action_timeline);
            // Simple mode hides the recycle bin and always shows a back arrow.
            toolbar.getMenu().findItem(R.id.cgallery_action_recycleBin).setVisible(false);
            toolbar.setNavigationIcon(R.drawable.common_btn_back);
            toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        }
        toolbar.setOnMenuItemClickListener(this::onToolbarItemClick);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.cgallery_main_view_pager);
        // A limit of 4 is larger than the two pages, so both pages stay alive while switching.
        viewPager.setOffscreenPageLimit(4);

        bottomNavigation = (BottomNavigationView) view.findViewById(R.id.cgallery_main_bottom_navigation);
        // Returning false for an id that is not in tabMenuIds leaves that tab unselected.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            // Each tab shows the pager page of the same index.
            for (int i = 0; i < tabMenuIds.length; i++) {
                if (tabMenuIds[i] == item.getItemId()) {
                    viewPager.setCurrentItem(i);
                    return true;
                }
            }
            return false;
        });

        bottomSelectedView = (SelectedControllerBottomView) view.findViewById(R.id.cgallery_main_bottom_selected);
        // Closing the bottom selection bar leaves select mode.
        bottomSelectedView.setCallback(() -> setToolbarsVisible(false));
        FragmentManager fm = getChildFragmentManager();
        // The page list comes from onCreate. The child fragment manager makes the pages children,
        // which triggers onAttachFragment.
        MainPagerAdapter adapter = new MainPagerAdapter(fm, fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom tabs in step with swipes. This assumes every page position has
                // an entry in tabMenuIds.
                bottomNavigation.getMenu().findItem(tabMenuIds[position]).setChecked(true);
            }
        });

        selectBar = (Toolbar) view.findViewById(R.id.cgallery_main_select_bar);
        // Outside simple mode the select bar gets its menu. In simple mode it has no menu, so the
        // listener below gets none of these ids.
        if (!simpleMode) {
            selectBar.inflateMenu(R.menu.cgallery_menu_main_selected);
        }
        selectBar.setOnMenuItemClickListener(item -> {
            // Add to a picked album (3), or to the album of a picked item (2), asking copy or move.
            Intent intent = new Intent(getContext(), CGalleryPickerActivity.class);
            if (item.getItemId() == R.id.cgallery_action_copy2Album) {
                intent.setAction("cgallery.intent.action.ALBUM-PICK");
                startActivityForResult(intent, REQUEST_PICK_FOR_ALBUM);
                return true;
            } else if (item.getItemId() == R.id.cgallery_action_move2Album) {
                intent.setAction("cgallery.intent.action.MEDIA-PICK");
                startActivityForResult(intent, REQUEST_PICK_FOR_MOVE);
                return true;
            }
            return false;
        });
        topSelectedView = (SelectedControllerTopView) view.findViewById(R.id.cgallery_main_top_selected);
        topSelectedView.setCallback(new SelectedControllerTopView.Callback() {
            @Override
            public void onCancel() {
                setToolbarsVisible(false);
            }

            @Override
            public void onSelectAll() {
                privateManager.selectAll();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reloads the media. The spinner ends when stopRefreshing is called.
        swipeRefreshLayout.setOnRefreshListener(() -> GalleryManager.getInstance().loadMedia(this));
        // Simple mode locks paging, hides both bottom bars and anchors the list's bottom to the
        // top of the bottom selection bar.
        if (simpleMode) {
            viewPager.setNoScroll(true);
            bottomNavigation.setVisibility(View.GONE);
            bottomSelectedView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
            lp.bottomToTop = R.id.cgallery_main_bottom_selected;
            swipeRefreshLayout.setLayoutParams(lp);
        } else {
            // The banner ad is loaded only outside simple mode, using the application context.
            bannerAd = (FrameLayout) view.findViewById(R.id.cgallery_main_bannerAd);
            Context context = getContext();
            Context appContext = context.getApplicationContext();
            AdManager.getInstance().loadBanner(appContext, bannerAd);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshHandler = new RefreshHandler(this);
        Bundle args = getArguments();
        if (args != null) {
            launchIntent = args.getParcelable("intent-package-action");
            if (launchIntent != null) {
                // Only one mode can be set: Simple is checked first, so it wins over
                // Camera2Detail.
                if ("cgallery.intent.action.Simple".equals(launchIntent.getAction())) {
                    simpleMode = true;
                } else if ("cgallery.intent.action.Camera2Detail".equals(launchIntent.getAction())) {
                    cameraDetailMode = true;
                }
            }
        }
        // Page 0 is always the main page. Page 1 is made by FragmentFactory from the media type.
        fragments = new ArrayList<>();
        Fragment mainPage = new MainPageFragment();
        Fragment mediaPage;
        int pagePosition = 0;
        if (launchIntent != null) {
            // The media type comes from the launch intent and defaults to 0. Without a launch
            // intent it comes from the arguments, and with no arguments at all the default
            // FragmentFactory constructor is used.
            pagePosition = launchIntent.getIntExtra("key-media-type", 0);
            mediaPage = FragmentFactory.newInstance(pagePosition);
        } else {
            if (getArguments() == null) {
                mediaPage = new FragmentFactory();
            } else {
                pagePosition = getArguments().getInt("key-media-type", 0);
                mediaPage = FragmentFactory.newInstance(pagePosition);
            }
        }
        fragments.add(mainPage);
        fragments.add(mediaPage);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Listens for preference changes. onDestroy unregisters it.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change to the private password while selecting clears the selection and leaves select
        // mode. This waits for privacy access if it is not already granted.
        if (privateManager.isSelectMode() && "key_prefs_private_password".equals(key)) {
            if (hasPrivacyAccess()) {
                privateManager.clearSelection();
                setToolbarsVisible(false);
            } else {
                requestPrivacy(() -> {
                    privateManager.clearSelection();
                    setToolbarsVisible(false);
                });
            }
        }
    }

    /**
     * Camera takes a picture (asking for the camera first), select enters select mode, and in
     * simple mode album and timeline switch pages.
     */
    public final boolean onToolbarItemClick(MenuItem item) {
        int id = item.getItemId();
        // Checks the camera permission first. Once granted, the capture starts only if
        // createCaptureIntent returns non-null. Otherwise the result arrives in
        // onRequestPermissionsResult.
        if (id == R.id.cgallery_action_camera) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(requireContext(),
                    android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = createCaptureIntent();
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                }
            } else {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            }
            return true;
        } else if (id == R.id.cgallery_action_select) {
            setToolbarsVisible(true);
            return true;
        } else if (id == R.id.cgallery_action_album || id == R.id.cgallery_action_timeline) {
            // In simple mode, album maps to page 0 and timeline to page 1.
            viewPager.setCurrentItem(id == R.id.cgallery_action_album ? 0 : 1);
            return true;
        }
        return false;
    }

    /**
     * Returns null when no camera app resolves the intent or the image file cannot be created.
     * Otherwise the app writes the photo to a FileProvider URI whose authority is this package
     * name plus ".fileprovider".
     */
    public final Intent createCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ignored) {
            }
            // An IOException above leaves photoFile null, so this falls through to return null.
            if (photoFile != null) {
                String authority = getContext().getPackageName() + ".fileprovider";
                Uri photoUri = FileProvider.getUriForFile(getContext(), authority, photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                return intent;
            }
        }
        return null;
    }

    /**
     * Creates an empty temp file in PathConfig.directory named "JPEG_" plus a yyyyMMdd_HHmmss
     * stamp plus "_", then random characters and ".jpg". As a side effect it stores the absolute
     * path in imagePath for the capture result.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date(System.currentTimeMillis()));
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(PathConfig.directory);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        imagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Holds the fragment weakly, so a pending message does not keep it alive. It runs on the
     * looper of the thread that made it in onCreate.
     */
    private static class RefreshHandler extends Handler {
        public static final int STOP_REFRESHING = 1;
        public final WeakReference<GalleryMainFragment> ref;

        public RefreshHandler(GalleryMainFragment galleryMainFragment) {
            super(Looper.myLooper());
            ref = new WeakReference<>(galleryMainFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GalleryMainFragment fragment = ref.get();
            // Once the fragment has been collected, messages are dropped.
            if (fragment != null) {
                if (msg.what == STOP_REFRESHING) {
                    getSwipeRefreshLayout(fragment).setRefreshing(false);
                }
            }
        }
    }

}
