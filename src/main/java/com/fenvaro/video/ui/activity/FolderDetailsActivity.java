/*
 * Shows one list of videos, chosen from the launching intent: the videos of a folder, the results
 * of a search query, or all videos. It first sets up edge-to-edge system bars and loads an ad into
 * the fl_ad frame. It then titles the toolbar with the folder name, or with a search label, and
 * places a VideoListFragment into fl_container.
 */
package com.fenvaro.video.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentTransaction;

import core.media.video.R;
import core.media.video.UiUtils;
import core.media.video.ui.fragment.VideoListFragment;

/**
 * 文件夹视频列表界面
 */
public class FolderDetailsActivity extends BaseVideoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_details);
        // Below Lollipop none of this window setup runs. The light navigation bar flag is added
        // only on O and later, and only when UiUtils asks for it. The bar color changes only when
        // UiUtils returns something other than NO_COLOR.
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
        FrameLayout adLayout = findViewById(R.id.fl_ad);
        UiUtils.loadAd( adLayout);

        // folder_id falls back to 0 when the extra is absent, and it is only read in the folder
        // case below.
        long folderId = getIntent().getLongExtra("folder_id",0);
        String folderName = getIntent().getStringExtra("folder_name");
        String filter = getIntent().getStringExtra("query");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // An empty or missing folder name means the screen was opened for a search, so the
            // title becomes the search action string.
            getSupportActionBar().setTitle(TextUtils.isEmpty(folderName) ? getString(R.string.action_search) : folderName);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        VideoListFragment fragment;
        // A folder name such as "Movies" with no query gives the folder list for folderId. No name
        // with the query "cat" gives the query list. Both present, or both empty, fall through to
        // the unfiltered list.
        if (!TextUtils.isEmpty(folderName) && TextUtils.isEmpty(filter)) {
            fragment = VideoListFragment.newInstanceForFolder(folderId);
        } else if (TextUtils.isEmpty(folderName) && !TextUtils.isEmpty(filter)) {
            fragment = VideoListFragment.newInstanceForQuery(filter);
        } else {
            fragment = VideoListFragment.newInstance();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is tagged with VideoListFragment.TAG so that it can be looked up by that
        // tag.
        fragmentTransaction.replace(R.id.fl_container, fragment, VideoListFragment.TAG);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
