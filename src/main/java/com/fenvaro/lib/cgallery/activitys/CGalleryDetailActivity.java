/*
 * Shows media details for a launch intent. onCreate reads the bar-style extras, styles the window
 * and uses the intent action and data URI to choose the arguments for the DetailFragment, loading
 * the MediaItem through DetailViewModel when a URI is present. Each fragment in onCreate, openItem
 * and refresh goes through addDetailFragment, which replaces whatever the container holds, so a
 * later load swaps in a new fragment. An attached fragment becomes the current DetailItemListener,
 * whose transition callback drives the enter shared-element animation and whose setActivityResult
 * runs on back, and also the DetailKeyListener that sees key events first. The lifecycle is
 * registered with GalleryManager from onCreate to onDestroy.
 */
package com.fenvaro.lib.cgallery.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.cgallery.lib.core.R;
import com.cgallery.lib.core.data.ActivityEvents;
import com.cgallery.lib.core.data.GalleryManager;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.cgallery.lib.core.ui.DetailItemListener;
import com.cgallery.lib.core.util.StatusBarUtils;
import com.cgallery.lib.core.viewmodel.DetailViewModel;
import com.fenvaro.lib.cgallery.fragments.DetailFragment;

import net.applist.android.xml.track.ActionTracker;

import java.util.ArrayList;
import java.util.List;

public class CGalleryDetailActivity extends AppCompatActivity
        implements ActivityEvents.ActivityEventListener {
    /**
     * Launch data is captured on first creation only; after recreation all three fields stay null.
     */
    public String action;
    // 当前 detail activity 的启动 Intent
    public Intent launchIntent;
    public Uri dataUri;

    /**
     * Holds the last attached fragment that implements each interface; a newer fragment overwrites
     * the previous one.
     */
    public DetailItemListener currentFragment;
    // 控制 DetailActivity 的键盘可以交由 DetailFragment 管理
    public DetailKeyListener keyListener;

    public boolean statusBarLight = true;
    public boolean navigationBarLight = true;

    /**
     * 如果不具备权限，跳转到 PermissionActivity
     */
    public final void checkPermissions(){
        // A missing permission opens PermissionActivity on top, and this screen is not finished.
        String[] permissionList = permissions();
        List<String> permissionToRequestList = new ArrayList<>();
        for (String permission : permissionList) {
            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
                permissionToRequestList.add(permission);
            }
        }
        if(permissionToRequestList.size() >0){
            startActivity(new Intent(this, PermissionActivity.class));
        }
    }

    public String[] permissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @SuppressWarnings("deprecation")
    public final void applyWindowStyle() {
        // Media item 的显示边界为纵向全铺开
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 取消全屏
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 禁用透明导航栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // 分层，从最底层到顶层：
        // 1. SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 使视图盖过状态栏(绘图)
        // 2. SYSTEM_UI_FLAG_FULLSCREEN 隐藏状态栏
        // 3. SYSTEM_UI_FLAG_LAYOUT_STABLE 固定视图的顶部起始点（绘图）
        // 4. SYSTEM_UI_FLAG_HIDE_NAVIGATION + SYSTEM_UI_FLAG_IMMERSIVE 、SYSTEM_UI_FLAG_IMMERSIVE_STICKY 隐藏导航栏
        // 另外 SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 使视图盖过导航栏
        View decorView = getWindow().getDecorView();
        // Bits are only ORed onto the decor view's current flags here, never removed.
        int systemUiVisibility = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (statusBarLight) {
                    // 黑暗字
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (navigationBarLight) {
                        // 黑暗 icon
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    }
                }
            } else {
                // 6.0 以下由 StatusBarUtils 处理状态栏字色
                if (statusBarLight) {
                    StatusBarUtils.setStatusBarLightMode(this);
                } else {
                    StatusBarUtils.setStatusBarDarkMode(this);
                }
            }
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // On API 28+ content extends into the display cutout on the short edges; this goes
            // through the window attributes because it is not a system UI flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 刘海屏绘图延伸到刘海区域
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode
                        = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(attributes);
            }
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 自行绘制导航栏背景
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_navigation_bar_color));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_status_bar_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusBarLight) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Uses replace rather than add, so each call discards the fragment currently in the container;
     * null args leave the new fragment without arguments.
     */
    public final void addDetailFragment(Bundle args) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = DetailFragment.newInstance();
        if (args != null) {
            fragment.setArguments(args);
        }
        transaction.replace(R.id.cgallery_details_fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        if (fragment instanceof DetailItemListener) {
            currentFragment = (DetailItemListener) fragment;
            // The fragment's callback becomes the activity's enter shared-element callback and
            // replaces any earlier one.
            setEnterSharedElementCallback(currentFragment.createTransitionCallback());
        }
        if (fragment instanceof DetailKeyListener) {
            keyListener = (DetailKeyListener) fragment;
        }
    }

    @Override
    public void refresh() {
        if (dataUri != null) {
            // LiveData.observe must be called on the main thread, hence runOnUiThread;
            // ViewModelProvider returns this activity's existing DetailViewModel, and each emitted
            // item reaches openItem, which replaces the fragment.
            runOnUiThread(() -> new ViewModelProvider(this).get(DetailViewModel.class)
                    .loadMediaItem(getContentResolver(), dataUri).observe(this, this::openItem));
        }
    }

    /**
     * Lets a fragment take key events before the activity's default handling; returning true from
     * either method stops that handling.
     */
    public interface DetailKeyListener {
        boolean onKeyDown(int keyCode, KeyEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);
    }

    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            // The fragment sets the result before super.onBackPressed finishes the activity, so
            // the result is already in place when the activity closes.
            currentFragment.setActivityResult(this);
        }
        super.onBackPressed();

        ActionTracker.getInstance().onDetailClosed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, matching the main gallery screen; it is removed in
        // onDestroy.
        GalleryManager.getInstance().addLifecycle(getLifecycle());

        if (savedInstanceState != null) {
            // The saved Bundle can hold parcelled app types, and setting the app's class loader
            // before super.onCreate reads the Bundle lets those classes be found.
            savedInstanceState.setClassLoader(AlbumItem.class.getClassLoader());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cgallery_activity_details);

        checkPermissions();

        // Launch setup below happens only on first creation; after recreation only the window
        // style is applied again. action, launchIntent and dataUri stay null, so refresh() does nothing.
        if (savedInstanceState == null) {
            launchIntent = getIntent();
            if (launchIntent != null) {
                action = launchIntent.getAction();
                // The style keys are read from the nested "args" bundle when it exists, otherwise
                // from the top-level extras; absent keys keep the true defaults.
                Bundle args = launchIntent.getBundleExtra("args");
                if (args != null) {
                    statusBarLight = args.getBoolean("key-status-light", statusBarLight);
                    navigationBarLight = args.getBoolean("key-navigation-light", navigationBarLight);
                } else {
                    Bundle bundle = launchIntent.getExtras();
                    if (bundle != null) {
                        statusBarLight = bundle.getBoolean("key-status-light", statusBarLight);
                        navigationBarLight = bundle.getBoolean("key-navigation-light", navigationBarLight);
                    }
                }

                applyWindowStyle();
                dataUri = launchIntent.getData();

                // The camera action is tested before the generic Detail action. With a URI, the
                // item is loaded and the fragment opens on it with detail action 1; without one,
                // it opens with action 1 and the launch intent.
                if (action != null && action.contains("cgallery.intent.action.Camera2Detail")) {
                    if (dataUri != null) {
                        // The observer runs for every value the LiveData emits, and each run adds
                        // a fresh fragment through replace.
                        LiveData<MediaItem> liveData = new ViewModelProvider(this).get(DetailViewModel.class).loadMediaItem(getContentResolver(), dataUri);
                        // Opens on the camera's item; without one the fragment gets the launch
                        // intent with detail action 1, as when no URI was given.
                        liveData.observe(this, item -> {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("intent-package-action", launchIntent);
                            bundle.putInt("args-detail-action", 1);
                            if (item != null) {
                                bundle.putParcelable("args-item", item);
                            }
                            addDetailFragment(bundle);
                        });
                    } else {
                        // The caller's "args" bundle is reused when present, so its other keys
                        // reach the fragment alongside the added ones.
                        if (args == null) {
                            args = new Bundle();
                        }
                        args.putParcelable("intent-package-action", launchIntent);
                        args.putInt("args-detail-action", 1);
                        addDetailFragment(args);
                    }
                } else if (Intent.ACTION_VIEW.equals(action)
                        || Intent.ACTION_QUICK_VIEW.equals(action)
                        || (action != null && action.contains("cgallery.intent.action.Detail"))) {
                    // For a view, quick-view or Detail action, a URI opens the loaded item through
                    // openItem; without a URI the fragment gets detail action 7.
                    if (dataUri != null) {
                        LiveData<MediaItem> liveData = new ViewModelProvider(this).get(DetailViewModel.class).loadMediaItem(getContentResolver(), dataUri);
                        liveData.observe(this, this::openItem);
                    } else {
                        if (args == null) {
                            args = new Bundle();
                        }
                        args.putInt("args-detail-action", 7);
                        addDetailFragment(args);
                    }
                } else {
                    // 其他 action 直接用已有参数打开 DetailFragment
                    addDetailFragment(args);
                }
            }
        } else {
            // Uses the same key lookup as a first launch, in short form: the nested "args" bundle
            // wins over the top-level extras.
            Intent intent = getIntent();
            if (intent != null) {
                Bundle args = intent.getBundleExtra("args");
                Bundle bundle = args != null ? args : intent.getExtras();
                if (bundle != null) {
                    statusBarLight = bundle.getBoolean("key-status-light", statusBarLight);
                    navigationBarLight = bundle.getBoolean("key-navigation-light", navigationBarLight);
                }
                applyWindowStyle();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addLifecycle call at the start of onCreate.
        GalleryManager.getInstance().removeLifecycle(getLifecycle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees the key first; only when it returns false, or none is attached, does
        // the activity's default handling run.
        if (keyListener != null && keyListener.onKeyDown(keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyListener != null && keyListener.onKeyUp(keyCode, event))
            return true;

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the detail pages on the item loaded from the data URI, with action 7 when none was
     * found.
     */
    public final void openItem(MediaItem item) {
        // Unlike the camera path, the launch intent is not added to these arguments.
        Bundle args = new Bundle();
        if (item != null) {
            args.putParcelable("args-item", item);
        } else {
            args.putInt("args-detail-action", 7);
        }
        addDetailFragment(args);
    }

    /**
     * These static accessors read the instance fields directly, so after recreation the
     * launch-related ones return null.
     */
    public static Intent launchIntentOf(CGalleryDetailActivity activity) {
        return activity.launchIntent;
    }

    public static void addDetailFragmentTo(CGalleryDetailActivity activity, Bundle args) {
        activity.addDetailFragment(args);
    }

    public static Uri dataUriOf(CGalleryDetailActivity activity) {
        return activity.dataUri;
    }

    public static String actionOf(CGalleryDetailActivity activity) {
        return activity.action;
    }
}
