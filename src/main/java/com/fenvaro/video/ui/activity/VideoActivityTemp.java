/*
 * Shows the video list and the folder list as two tabbed pages of a ScrollableViewPager inside one
 * swipe-to-refresh layout. Refreshes run through requestStoragePermissions, which reloads via
 * VideoViewModel when both storage permissions are held and otherwise requests them. A denial
 * leads to an indefinite Snackbar that either asks again or opens the app's settings page, and the
 * return from there is handled in onActivityResult. Selection mode locks both paging and
 * pull-to-refresh, and the toolbar gets no title from this code.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import core.media.video.R;
import core.media.video.UiUtils;
import core.media.video.data.viewmodel.VideoViewModel;
import core.media.video.preference.PreferenceHelper;
import core.media.video.ui.adapter.VideoPagerAdapter;
import core.media.video.ui.event.bus.LiveEventBus;
import core.media.video.ui.fragment.FolderListFragment;
import core.media.video.ui.fragment.VideoListFragment;

import com.fenvaro.video.ui.widget.view.ScrollableViewPager;
import com.fenvaro.video.ui.widget.view.VerticalSwipeRefreshLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

public class VideoActivityTemp extends BaseVideoActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Matched in onRequestPermissionsResult to recognise the storage permission request.
     */
    public final int permissionRequestCode = 1;
    /**
     * Passed when opening the app details settings page, and checked in onActivityResult on
     * return.
     */
    public final int settingsRequestCode = 2;

    public VideoViewModel viewModel;
    public VerticalSwipeRefreshLayout refreshLayout;
    public ScrollableViewPager viewPager;
    /**
     * Holds the most recent no-permission Snackbar so that a later grant can dismiss it. It is
     * null until the first denial.
     */
    public Snackbar snackbar;

    public boolean hasStoragePermissions() {
        // True only when both write and read storage are granted. If either one is missing the
        // result is false.
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public final void requestStoragePermissions() {
        // When permission is already held the list reloads now. Otherwise the system dialog's
        // answer comes back through onRequestPermissionsResult.
        if (hasStoragePermissions()) {
            viewModel.refresh();
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"}, permissionRequestCode);
    }

    public final void setupViewModel() {
        viewModel = new ViewModelProvider(this, new VideoViewModel.Factory(getApplication())).get(VideoViewModel.class);
        // Any non-null loading value, true or false, clears the spinner, so refreshLayout has to
        // be assigned before this runs.
        viewModel.getLoading().observe(this, o -> {
            if (o != null) {
                refreshLayout.setRefreshing(false);
            }
        });

        // Both sort orders fall back to "date_modified desc" when nothing is stored.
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
        // While selecting, swiping to the other page is blocked along with pull-to-refresh. Both
        // return when selection ends.
        viewPager.setCanScroll(!selectionMode);
        refreshLayout.setEnabled(!selectionMode);
    }

    @Override
    public void onRefresh() {
        // Every swipe goes back through the permission check before any reload.
        requestStoragePermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 65281 is handled first. RESULT_OK shows the spinner and reloads, any other
        // result is ignored, and the return skips the settings branch.
        if (requestCode == 65281) {
            if (resultCode == RESULT_OK) {
                refreshLayout.setRefreshing(true);
                viewModel.refresh();
            }
            return;
        }

        // Coming back from the settings page, the permissions are checked again because the user
        // may not have granted them there.
        if (requestCode == settingsRequestCode) {
            if (hasStoragePermissions()) {
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                refreshLayout.setRefreshing(true);
                // onRefresh checks again and, finding both granted, calls viewModel.refresh().
                onRefresh();
            } else {
                // If permission is still missing, a fresh indefinite Snackbar appears whose OK
                // opens settings again, so the same path repeats on every return without the
                // grant.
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
        setContentView(R.layout.activity_video_tmp);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UiUtils.isLightNavigationBar()) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (UiUtils.getNavigationBarColor() != UiUtils.NO_COLOR){
                window.setNavigationBarColor(UiUtils.getNavigationBarColor());
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        FrameLayout adLayout = findViewById(R.id.fl_ad);
        refreshLayout = findViewById(R.id.refresh_layout);
        viewPager = findViewById(R.id.view_pager);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        // Called only after refreshLayout is found, because the loading observer uses it.
        setupViewModel();

        UiUtils.loadAd( adLayout);

        // The pages are in fixed order: the video list at index 0 and the folder list at index 1,
        // each with its title string.
        VideoPagerAdapter viewPagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(VideoListFragment.newInstance(), getString(R.string.video));
        viewPagerAdapter.addFragment(new FolderListFragment(), getString(R.string.folder));

        tabLayout.setupWithViewPager(viewPager);
        // Tabs are created in the same order as the pages, video first and folder second.
        TabLayout.Tab videoTab = tabLayout.newTab();
        videoTab.setText(R.string.video);
        tabLayout.addTab(videoTab);
        TabLayout.Tab folderTab = tabLayout.newTab();
        folderTab.setText(R.string.folder);
        tabLayout.addTab(folderTab);

        viewPager.setAdapter(viewPagerAdapter);

        // The spinner is shown before the check. The loading observer or the denial branch stops
        // it.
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
            // One denial decides the outcome: for [GRANTED, DENIED], granted ends false and the
            // loop breaks at the second entry.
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
                // Both permissions are granted, so any old denial Snackbar is removed and the data
                // loads. The loading observer then hides the spinner.
                viewModel.refresh();
            } else {
                // Nothing will reload after a denial, so the spinner is stopped here.
                refreshLayout.setRefreshing(false);
                snackbar = Snackbar.make(refreshLayout, R.string.no_permission, Snackbar.LENGTH_INDEFINITE);

                // When a rationale is to be shown for both permissions, OK asks again directly. Otherwise OK
                // opens this app's system settings page, whose result returns under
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
