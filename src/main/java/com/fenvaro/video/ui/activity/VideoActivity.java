/*
 * Main video screen: inside a swipe-to-refresh layout it shows either a video list or a folder
 * list, picked by the "is_video" preference. Every refresh goes through requestStoragePermissions,
 * which calls VideoViewModel.refresh() when both storage permissions are held and otherwise asks
 * for them, continuing in onRequestPermissionsResult. A denial shows an indefinite Snackbar whose
 * OK either asks again or opens the app's settings page, and onActivityResult handles the return
 * from there. The spinner stops whenever the view model's loading value emits.
 */
package com.fenvaro.video.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import core.media.video.R;
import core.media.video.UiUtils;
import core.media.video.data.viewmodel.VideoViewModel;
import core.media.video.preference.PreferenceHelper;
import core.media.video.ui.event.bus.LiveEventBus;
import core.media.video.ui.fragment.FolderListFragment;
import core.media.video.ui.fragment.VideoListFragment;

import com.fenvaro.video.ui.widget.view.VerticalSwipeRefreshLayout;
import com.google.android.material.snackbar.Snackbar;

/**
 * 视频显示主界面
 */
public class VideoActivity extends BaseVideoActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Matched in onRequestPermissionsResult to recognise the storage permission request.
     */
    public final int permissionRequestCode = 1;
    /**
     * Passed when opening the app details settings page, and matched in onActivityResult on
     * return.
     */
    public final int settingsRequestCode = 2;
    public VerticalSwipeRefreshLayout refreshLayout;
    public VideoViewModel viewModel;

    /**
     * Holds the latest no-permission Snackbar so that a later grant can dismiss it. It is null
     * until the first denial.
     */
    public Snackbar snackbar;

    /**
     * 检查是否获取读写磁盘权限
     */
    public boolean hasStoragePermissions() {
        // True only when both write and read are granted. If either one is missing the result is
        // false, and a new request follows.
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求获取读写磁盘权限
     */
    public final void requestStoragePermissions() {
        // When permission is already granted, the list reloads at once. Otherwise the answer from
        // the system dialog arrives in onRequestPermissionsResult with permissionRequestCode.
        if (hasStoragePermissions()) {
            viewModel.refresh();
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"}, permissionRequestCode);
    }

    public final void setupViewModel() {
        viewModel = new ViewModelProvider(this, new VideoViewModel.Factory(getApplication())).get(VideoViewModel.class);
        // Any non-null loading value, true or false, hides the swipe spinner, so refreshLayout
        // must already be assigned when this runs.
        viewModel.getLoading().observe(this, o -> {
            if (o != null) {
                refreshLayout.setRefreshing(false);
            }
        });

        // Both sort orders default to "date_modified desc" when nothing is stored.
        String videoSort = PreferenceHelper.getInstance(this).getString("video_sort", "date_modified desc");
        String folderSort = PreferenceHelper.getInstance(this).getString("folder_sort", "date_modified desc");
        viewModel.setVideoSort(videoSort);
        viewModel.setSort(folderSort, videoSort);

        LiveEventBus.get()
                .with("video_sort_changed", String.class)
                .observe(this, o -> {
                    if (o != null) {
                        viewModel.setVideoSort(o);
                    }
                });
    }

    @Override
    public void setSelectionMode(boolean selectionMode) {
        super.setSelectionMode(selectionMode);
        // Pull-to-refresh is switched off while selecting and comes back when selection ends.
        refreshLayout.setEnabled(!selectionMode);
    }

    @Override
    public void updateTitle(boolean isVideo) {
        super.updateTitle(isVideo);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(isVideo ? R.string.local_video : R.string.folder));
        }
    }

    @Override
    public void onRefresh() {
        // Each swipe re-checks permissions, so a missing permission leads to a new request instead
        // of a reload.
        requestStoragePermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 65281 is handled first. RESULT_OK shows the spinner and reloads, any other
        // result does nothing, and the return keeps it out of the settings branch.
        if (requestCode == 65281) {
            if (resultCode == RESULT_OK) {
                refreshLayout.setRefreshing(true);
                viewModel.refresh();
            }
            return;
        }

        // On return from the settings page the permission state is checked again, because the user
        // may or may not have granted it there.
        if (requestCode == settingsRequestCode) {
            if (hasStoragePermissions()) {
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                refreshLayout.setRefreshing(true);
                // onRefresh checks the permissions once more and, finding them granted, calls
                // viewModel.refresh().
                onRefresh();
            } else {
                // If permission is still denied, a new indefinite Snackbar appears whose OK
                // reopens the settings page, so each return from settings without the grant shows
                // it again.
                snackbar = Snackbar.make(refreshLayout, R.string.no_permission, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.ok, v -> {
                    Intent intentDetails = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intentDetails.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intentDetails, settingsRequestCode);
                });
                snackbar.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UiUtils.isLightNavigationBar()) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (UiUtils.getNavigationBarColor() != UiUtils.NO_COLOR) {
                window.setNavigationBarColor(UiUtils.getNavigationBarColor());
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        FrameLayout adLayout = findViewById(R.id.fl_ad);
        refreshLayout = findViewById(R.id.refresh_layout);

        // Defaults to true when unset, which selects the video list.
        boolean isVideo = PreferenceHelper.getInstance(this).getBoolean("is_video", true);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(isVideo ? R.string.local_video : R.string.folder));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        // Runs only after refreshLayout is found, because the loading observer calls setRefreshing
        // on it.
        setupViewModel();

        UiUtils.loadAd( adLayout);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment's tag is the localized video or folder string resource.
        fragmentTransaction.replace(R.id.fl_container, isVideo ? VideoListFragment.newInstance() : new FolderListFragment(),
                getString(isVideo ? R.string.video : R.string.folder));
        fragmentTransaction.commit();

        // The spinner is shown before the permission check. It is stopped either by the loading
        // observer or by the denial branch of onRequestPermissionsResult.
        refreshLayout.setRefreshing(true);
        requestStoragePermissions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // 结果为空（请求被取消）时视为未授权
            boolean granted = grantResults.length > 0;
            // One denied entry is enough: for [GRANTED, DENIED], granted becomes false and the
            // loop stops.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                // With both permissions granted, any earlier denial Snackbar is removed and the
                // list loads, after which the loading observer stops the spinner.
                viewModel.refresh();
            } else {
                // No refresh runs on denial, so the spinner has to be stopped here directly.
                refreshLayout.setRefreshing(false);
                snackbar = Snackbar.make(refreshLayout, R.string.no_permission, Snackbar.LENGTH_INDEFINITE);

                // When a rationale is to be shown for both permissions, OK asks again in place. Otherwise OK
                // opens this app's details page in system settings, and that result returns with
                // settingsRequestCode.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    snackbar.setAction(R.string.ok, v -> onRefresh());
                } else {
                    snackbar.setAction(R.string.ok, v -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, settingsRequestCode);
                    });
                }
                snackbar.show();
            }
        }
    }
}
