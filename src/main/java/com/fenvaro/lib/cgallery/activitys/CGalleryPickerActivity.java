/*
 * Hosts the gallery picker. On creation it reads the bar-style and media-type extras, styles the
 * system bars and places a root fragment, while checkPermissions hands off to PermissionActivity
 * whenever a storage permission is missing. Grid clicks arrive in onItemClick. It either returns
 * the picked album or media item to the caller and finishes, or pushes the album's contents as a
 * new back-stack fragment. onCreate must assign fragmentManager before any click can arrive, and
 * checkedOnCreate makes the first onResume skip the permission check that onCreate has just run.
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cgallery.lib.core.adapter.GridPickerHost;
import com.cgallery.lib.core.data.model.GalleryItem;
import com.cgallery.lib.core.ui.FragmentFactory;
import com.cgallery.lib.core.util.StatusBarUtils;
import com.fenvaro.lib.cgallery.R;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.lib.cgallery.fragments.AlbumChildrenFragment;

import java.util.ArrayList;
import java.util.List;

public class CGalleryPickerActivity extends AppCompatActivity implements
        GridPickerHost {
    /**
     * Assigned in onCreate; onItemClick uses it to push album contents, so it is null until
     * creation.
     */
    public FragmentManager fragmentManager;
    public boolean statusLight = true;
    public boolean navigationLight = true;
    public int mediaType;
    /**
     * True only between onCreate and the first onResume, so that resume does not repeat the check;
     * every later resume, such as the return from PermissionActivity, checks again.
     */
    private boolean checkedOnCreate;

    /**
     * Starts PermissionActivity when any listed permission is missing but does not finish this
     * activity. The started intent carries no action, so after a grant PermissionActivity starts
     * no screen and finishes, returning here, where onResume checks again.
     */
    public final void checkPermissions() {
        String[] permissions = getPermissions();
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }

        if (list.size() > 0) {
            Intent intent = new Intent(this, PermissionActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The list checkPermissions tests; it is not final, so an override changes which grants are
     * required.
     */
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /**
     * Lets content draw behind the system bars and tints them. The decor view's current visibility
     * flags are read first, so bits are only added, never cleared; below Jelly Bean the unchanged
     * flags are written back.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (statusLight) {
                    uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && navigationLight) {
                    uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
            } else {
                // Before API 23 light status bars are handled by the helper
                if (statusLight) {
                    StatusBarUtils.setStatusBarLightMode(this);
                } else {
                    StatusBarUtils.setStatusBarDarkMode(this);
                }
            }
            // Together these lay the content out under the status and navigation bars while
            // keeping the insets stable when the bars show or hide.
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(uiOptions);
        // From Lollipop on, the bar colors come from the library's color resources; on KitKat the
        // status bar can only be made translucent, and that is done only for the light style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.cgallery_navigation_bar_color));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.cgallery_status_bar_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (statusLight) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void onItemClick(View v, GalleryItem... items) {
        // A null or empty call is ignored; only the first item is ever used.
        if (items == null || items.length <= 0) {
            return;
        }
        Intent intent = getIntent();
        if (items[0] instanceof AlbumItem) {
            // Album-pick callers get the album back under key-result-pick-album; any other caller
            // browses into the album instead.
            if (intent != null && "cgallery.intent.action.ALBUM-PICK".equals(intent.getAction())) {
                Intent res = new Intent();
                res.putExtra("key-result-pick-album", (AlbumItem) items[0]);
                setResult(RESULT_OK, res);
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.cgallery_picker_fragment, AlbumChildrenFragment.newInstance(1, (AlbumItem) items[0], getIntent(), mediaType));
                transaction.addToBackStack("main2AlbumChildren");
                transaction.commit();
                // Returns without finishing so the picker stays open; Back pops the children
                // fragment through the main2AlbumChildren back-stack entry.
                return;
            }
        } else if (items[0] instanceof MediaItem) {
            Intent res = new Intent();
            // Media-pick callers get the whole item as an extra; other callers receive only its
            // content URI as the result data.
            if (intent != null && "cgallery.intent.action.MEDIA-PICK".equals(intent.getAction())) {
                res.putExtra("key-result-pick-media", (MediaItem) items[0]);
            } else {
                res.setData(((MediaItem) items[0]).getUri());
            }
            setResult(RESULT_OK, res);
        } else {
            // Items of any other type set no result and leave the picker open.
            return;
        }
        finish();
    }

    @Override
    public void onItemLongClick(MediaItem item, int hasPicked) {
        //no-op
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup continues even when PermissionActivity is started on top of this activity.
        checkPermissions();
        checkedOnCreate = true;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Extras that lack these keys keep the true defaults.
                statusLight = extras.getBoolean("key-status-light", true);
                navigationLight = extras.getBoolean("key-navigation-light", true);
            }

            // 0 when the key is absent; the value is forwarded to the root fragment and to every
            // album children fragment.
            mediaType = intent.getIntExtra("key-media-type", 0);
        }
        applyWindowStyle();
        setContentView(R.layout.cgallery_activity_picker);
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragments, so adding the root
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = new FragmentFactory();
            // Arguments are set only when an intent exists; otherwise the fragment gets none.
            if (intent != null) {
                Bundle args = new Bundle();
                args.putInt("key-media-type", mediaType);
                fragment.setArguments(args);
            }
            transaction.add(R.id.cgallery_picker_fragment, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkedOnCreate) {
            checkedOnCreate = false;
        } else {
            checkPermissions();
        }
    }
}
