/*
 * Runs the main gallery screen. onCreate registers the activity's lifecycle with GalleryManager,
 * checks storage permissions, reads the bar-style extras and styles the window; on first creation
 * only, it adds a GalleryMainFragment that receives the launch intent. Fragments reach the
 * activity through ActivityHost: back-press handlers and DetailItemListener fragments are held in
 * lists of weak references, so registering never keeps a fragment alive. A back press goes to
 * every live handler before any fallback, and a return from a detail activity goes to the most
 * recently attached listener that is still alive. When the activity is started with the app
 * action, AppListManager is driven from onCreate, onStart, onResume, back presses and onDestroy.
 */
package com.fenvaro.lib.cgallery.activitys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cgallery.lib.core.R;
import com.cgallery.lib.core.data.GalleryManager;
import com.cgallery.lib.core.ui.ActivityHost;
import com.cgallery.lib.core.ui.BackPressHandler;
import com.cgallery.lib.core.ui.DetailItemListener;
import com.cgallery.lib.core.util.StatusBarUtils;
import com.fenvaro.lib.cgallery.fragments.AlbumChildrenFragment;
import com.fenvaro.lib.cgallery.fragments.GalleryMainFragment;
import com.umeng.analytics.MobclickAgent;

import net.applist.android.xml.AppListManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CGalleryActivity extends AppCompatActivity implements ActivityHost {
    /**
     * Guarded by its own monitor in every method here; entries whose referent has been collected
     * are not purged, and onBackPressed skips them.
     */
    public final List<WeakReference<BackPressHandler>> backPressHandlers = new ArrayList<>();
    /**
     * Entries are appended in attach order, so the last live entry is the one onActivityReenter
     * treats as current; collected entries are purged only there.
     */
    public final List<WeakReference<DetailItemListener>> galleryFragments = new ArrayList<>();

    /**
     * Fallback for isDestroyed() below API 17; it is set false at the start of onCreate and true
     * at the start of onDestroy.
     */
    public boolean destroyed;
    /**
     * Assigned only on first creation (savedInstanceState == null), so after recreation it stays
     * null.
     */
    public FragmentManager fragmentManager;

    // 是否作为 Launch Activity 启动
    public boolean isAppLaunch = false;
    /**
     * Both default to true and are overwritten from the launch extras before applyWindowStyle
     * reads them, so changes made after that call have no effect on the window.
     */
    public boolean statusBarLight = true;
    public boolean navigationBarLight = true;

    /**
     * 如果不具备权限，跳转到 PermissionActivity 并关闭当前界面
     */
    public final void checkPermissions(){
        // A single missing permission is enough: with READ granted and WRITE denied the list holds
        // one entry, which still opens PermissionActivity and finishes this screen.
        String[] permissionList = permissions();
        List<String> permissionToRequestList = new ArrayList<>();
        for (String permission : permissionList) {
            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
                permissionToRequestList.add(permission);
            }
        }
        if(permissionToRequestList.size() >0){
            startActivity(new Intent(this, PermissionActivity.class));
            finish();
        }
    }

    /**
     * checkPermissions iterates whatever this returns, so overriding it changes the required set;
     * an empty array never opens the permission screen.
     */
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
        // Starts from the decor view's current flags and only ORs bits in, so bits are added and
        // never removed here, even when statusBarLight is false.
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
            // These three let the content lay out behind the status and navigation bars while the
            // insets stay stable.
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(systemUiVisibility);
        // On API 21+ the window paints the bar backgrounds itself in the library colors; on 19–20
        // the status bar is only made translucent, and only when statusBarLight is true.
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

    @Override
    public void addBackPressHandler(BackPressHandler handler) {
        // Adding, removing and dispatch all lock the same list, so the list never changes during a
        // dispatch running on another thread.
        synchronized (backPressHandlers) {
            backPressHandlers.add(new WeakReference<>(handler));
        }
    }

    @Override
    public void removeBackPressHandler(BackPressHandler handler) {
        synchronized (backPressHandlers) {
            for (WeakReference<BackPressHandler> reference : backPressHandlers) {
                if (reference != null && reference.get() == handler) {
                    backPressHandlers.remove(reference);
                    // Stopping at the first match means the for-each iterator is never advanced
                    // after remove, which would throw ConcurrentModificationException; a handler
                    // registered twice loses one entry per call.
                    break;
                }
            }
        }
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        // Fragments that do not implement DetailItemListener are not tracked at all.
        if (fragment instanceof DetailItemListener) {
            // For AlbumChildrenFragment, its shared element callback becomes this activity's exit
            // callback before the fragment is tracked.
            if (fragment instanceof AlbumChildrenFragment) {
                setExitSharedElementCallback(((DetailItemListener) fragment).getSharedElementCallback());
            }
            synchronized (galleryFragments){
                galleryFragments.add(new WeakReference<>((DetailItemListener) fragment));
            }
        }
    }

    @Override
    public boolean isDestroyed() {
        // From API 17 the framework's own state is used; before that, the field kept by onCreate
        // and onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        }
        return destroyed;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        // Example: three entries with the middle one collected leave two, and the third, the
        // newest, gets onDetailResult with the detail screen's result code and data.
        synchronized (galleryFragments){
            // 删除已经被 gc 了的 Fragment
            ArrayList<WeakReference<DetailItemListener>> list = new ArrayList<>();
            for (WeakReference<DetailItemListener> listener : galleryFragments) {
                if (listener.get() == null) {
                    list.add(listener);
                }
            }
            galleryFragments.removeAll(list);
            if(galleryFragments.size()>0){
                // 作为detail activity退回到当前activity时，更新状态
                galleryFragments.get(galleryFragments.size() - 1).get().onDetailResult(resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        // 派发给已注册的 BackPressHandler 处理
        synchronized (backPressHandlers) {
            for (WeakReference<BackPressHandler> reference : backPressHandlers) {
                // Every live handler is called, even after one returns true; handled becomes true
                // if any of them did, so handlers returning false, true, false still suppress the
                // default back behaviour.
                if (reference != null && reference.get() != null && reference.get().handleBackPressed()) {
                    handled = true;
                }
            }
        }

        if (!handled) {
            // When nothing handled the press, an app launch lets AppListManager decide what back
            // does; otherwise the normal back path runs.
            if (isAppLaunch) {
                AppListManager.onBackPressed(this);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        // Registered before super.onCreate, so GalleryManager holds the lifecycle before
        // super.onCreate restores any fragments.
        GalleryManager.getInstance().addLifecycle(getLifecycle());

        super.onCreate(savedInstanceState);

        checkPermissions();

        setContentView(R.layout.cgallery_activity_gallery);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // An absent key keeps the current value, so extras without these keys
                // leave the light defaults of true in place.
                statusBarLight = bundle.getBoolean("key-status-light", statusBarLight);
                navigationBarLight = bundle.getBoolean("key-navigation-light", navigationBarLight);
            }
        }
        // Must run after the extras are read, because it reads statusBarLight and
        // navigationBarLight.
        applyWindowStyle();

        if (intent != null && "cgallery.intent.action.APP".equals(intent.getAction())) {
            // This flag gates the AppListManager calls in onStart, onResume, onBackPressed and
            // onDestroy, as well as the app-list loading below.
            isAppLaunch = true;
        }

        // After recreation the fragment manager restores GalleryMainFragment itself, so adding it
        // here would create a second copy.
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            GalleryMainFragment fragment = new GalleryMainFragment();
            if (intent != null) {
                Bundle arguments = new Bundle();
                // The whole launch intent is passed to the fragment as a Parcelable under
                // "intent-package-action".
                arguments.putParcelable("intent-package-action", intent);
                fragment.setArguments(arguments);
            }
            transaction.add(R.id.cgallery_main_fragment_container, fragment);
            transaction.commit();

            if (isAppLaunch) {
                // The app list is loaded into the fragment before AppListManager.init receives the
                // application context, and only on first creation.
                AppListManager.loadAppList(fragment, this, "V2/PhotoAppList.xml");
                AppListManager.init(getApplicationContext());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so isDestroyed() below API 17 already reports true while the
        // framework tears the activity down.
        destroyed = true;
        super.onDestroy();
        // Pairs with the addLifecycle call in onCreate.
        GalleryManager.getInstance().removeLifecycle(getLifecycle());

        if (isAppLaunch) {
            AppListManager.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics is paused and resumed in step with the activity's own onPause and onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAppLaunch && AppListManager.shouldShowOnResume()) {
            AppListManager.showOnResume(this);
        }

        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (isAppLaunch) {
            AppListManager.onStart(this);
        }
    }
}
