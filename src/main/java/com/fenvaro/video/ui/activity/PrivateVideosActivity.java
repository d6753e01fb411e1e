/*
 * Hosts PrivateVideosFragment under a toolbar, with a transparent status bar and a fixed
 * navigation bar color. When started with a "video" extra, it listens for a true "pin_setup" event
 * on LiveEventBus and then marks that video private through VideoViewModel. While a PinFragment is
 * attached, back presses are published as an "onBackPressed" event instead of closing the screen.
 */
package com.fenvaro.video.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.FragmentTransaction;

import core.media.video.R;
import com.fenvaro.video.mediadiscoverer.data.entity.Video;
import core.media.video.data.viewmodel.VideoViewModel;
import core.media.video.ui.event.bus.LiveEventBus;
import core.media.video.ui.fragment.PinFragment;
import core.media.video.ui.fragment.PrivateVideosFragment;

/**
 * 加密保险箱视频界面
 */
public class PrivateVideosActivity extends AppCompatActivity {

    @Override
    @SuppressLint("MissingPermission")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_videos);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This uses a fixed color value rather than the color from UiUtils.
            window.setNavigationBarColor(0xff1e1f21);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.encrypt_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, new PrivateVideosFragment(), PrivateVideosFragment.TAG);
        fragmentTransaction.commit();

        // Without the extra this is null, so no observer is registered and the screen only shows
        // the private list.
        Video video = getIntent().getParcelableExtra("video");
        if (video != null) {
            // The view model is scoped to this activity through the provider and built by its
            // Factory from the application.
            VideoViewModel videoViewModel = new ViewModelProvider(this, new VideoViewModel.Factory(getApplication())).get(VideoViewModel.class);
            LiveEventBus.get()
                    .with("pin_setup", Boolean.class)
                    .observe(this, o -> {
                        if (o != null && o) {
                            videoViewModel.setVideoPrivate(video, true);
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // While the PIN fragment is present, back is left to whoever observes the "onBackPressed"
        // bus key. Otherwise the default back handling runs.
        if (getSupportFragmentManager().findFragmentByTag(PinFragment.TAG) != null) {
            LiveEventBus.get()
                    .with("onBackPressed", Boolean.class)
                    .setValue(true);
        } else {
            super.onBackPressed();
        }
    }
}
