/*
 * Shows the image named by the "savePath" extra full screen, entered through a shared-element
 * transition. A plain ImageView loaded by Glide carries the animation, and when the enter
 * transition ends a SubsamplingScaleImageView holding the same bitmap replaces it for pinch zoom.
 * The enter transition stays postponed until Glide reports success or failure. Before finishing
 * after the transition, the exit paths show the plain view again so that it is what animates back.
 */
package com.fenvaro.lib.photos.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenvaro.lib.photos.editor.EditorLayoutIds;
import com.fenvaro.lib.photos.editor.EditorResourceIds;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import app.editor.config.BitmapUtils;
import util.SharedImageTransition;

/**
 * 描述：预览图片页
 */
public class ZoomImageActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView animImageView;
    public SubsamplingScaleImageView zoomImageView;
    public AppCompatImageView backButton;
    public RelativeLayout mainLayout;
    public String savePath;
    public Transition enterTransition;
    public final String tag = "ZoomImageActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Content transitions must be requested before super.onCreate and setContentView, since
        // window features cannot be added once content exists.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        BitmapUtils.setFullScreen(this, false, false);
        BitmapUtils.setTransparentBars(this);
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        if (window != null) {
            window.setSharedElementEnterTransition(new SharedImageTransition());
            window.setSharedElementExitTransition(new SharedImageTransition());
            window.setAllowReturnTransitionOverlap(true);
            window.setAllowEnterTransitionOverlap(true);
            // The listener on the enter transition swaps in the zoom view when the transition
            // ends.
            enterTransition = window.getEnterTransition();
            if (enterTransition != null) {
                enterTransition.addListener(transitionListener);
            }
        }

        setContentView(EditorLayoutIds.editor_activity_zoom_image);
        // initViews runs first: it finds the views loadImage uses and postpones the enter
        // transition that loadImage's Glide callbacks later start.
        initViews();
        readSavePath();
        loadImage();
    }

    @Override
    public void finishAfterTransition() {
        // Detaching the listener keeps onTransitionEnd from switching views during the exit, and
        // the plain view is made visible so it is the one animated back.
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        animImageView.setVisibility(View.VISIBLE);
        zoomImageView.setVisibility(View.GONE);
        super.finishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        super.onBackPressed();
    }

    public final void readSavePath() {
        final Intent intent = getIntent();
        if (intent != null) {
            savePath = intent.getStringExtra("savePath");
        }
    }

    public final void initViews() {
        animImageView = findViewById(EditorResourceIds.iv_anim);
        zoomImageView = findViewById(EditorResourceIds.zoom_image_view);
        zoomImageView.setOnClickListener(this);
        backButton = findViewById(EditorResourceIds.editor_zoom_back);
        mainLayout = findViewById(EditorResourceIds.rl_zoom_main);
        // Held back until the bitmap is ready, so the shared element does not animate an empty
        // view.
        ZoomImageActivity.this.postponeEnterTransition();

        // Settings for the subsampling view's tile loading and its maximum zoom.
        zoomImageView.setMinimumTileDpi(160);
        zoomImageView.setMinimumDpi(80);
        final int statusBarHeight = BitmapUtils.getStatusBarHeight(ZoomImageActivity.this);
        // Moves the back button below the status bar, which the transparent full-screen bars would
        // otherwise overlap.
        applyTopMargin(backButton, statusBarHeight);
    }

    public final void applyTopMargin(View view, int margin) {
        // The cast requires the view's parent to be a RelativeLayout.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = margin;
        view.setLayoutParams(lp);
    }

    public final Transition.TransitionListener transitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {

        }

        @Override
        public void onTransitionEnd(Transition transition) {
            // Hands display over to the zoomable view once the entering animation has finished.
            animImageView.setVisibility(View.GONE);
            zoomImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    };

    public final void loadImage() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoomImageActivity.this.finishAfterTransition();
            }
        });

        zoomImageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onCenterChanged(PointF newCenter, int origin) {

            }

            @Override
            public void onScaleChanged(float newScale, int origin) {
                // After the user zooms, the static copy is hidden so it cannot show behind the
                // scaled image.
                animImageView.setVisibility(View.GONE);
            }
        });

        Glide.with(animImageView).asBitmap().load(savePath).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // The postponed transition is started on failure too, otherwise the screen would
                // wait without opening.
                supportStartPostponedEnterTransition();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                supportStartPostponedEnterTransition();
                // Returning false below lets Glide still place the bitmap into animImageView,
                // while the same bitmap backs the zoom view.
                zoomImageView.setImage(ImageSource.bitmap(resource));
                return false;
            }
        }).into(animImageView);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == EditorResourceIds.editor_zoom_back) {
            // Each branch flips back to the plain image before the return transition, the same
            // swap finishAfterTransition makes.
            zoomImageView.setVisibility(View.INVISIBLE);
            animImageView.setVisibility(View.VISIBLE);
            ActivityCompat.finishAfterTransition(ZoomImageActivity.this);
        } else if (v.getId() == EditorResourceIds.zoom_image_view) {
            zoomImageView.setVisibility(View.INVISIBLE);
            animImageView.setVisibility(View.VISIBLE);
            ActivityCompat.finishAfterTransition(ZoomImageActivity.this);
        }
    }

}
