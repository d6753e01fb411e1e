/*
 * Moves the bottom container down on each frame, and once it reaches its full height starts a
 * second animation that slides the top container from one height below back to 0. That second
 * animation gets its positions from TranslationUpdateListener and its start and end handling from
 * SlideAnimatorListener.
 */
package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;

import androidx.fragment.app.Fragment;

public class FragmentSlideListener implements ValueAnimator.AnimatorUpdateListener {

    public final PhotoEditorActivity activity;
    public final Fragment fragment;

    public FragmentSlideListener(PhotoEditorActivity activity,Fragment fragment){
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float translationY = (float) animation.getAnimatedValue();
        PhotoEditorActivity.getBottomContainer2(activity).setTranslationY(translationY);
        // This is exact float equality, so the top animation starts only on a frame whose value
        // equals the bottom container's height, such as an end value set to that height.
        if (translationY == 1f * PhotoEditorActivity.getBottomContainer2(activity).getHeight()) {
            // 底部容器动画结束之后再开始顶部container的动画
            PhotoEditorActivity.getTopContainer2(activity).setAlpha(1);
            PhotoEditorActivity.getTopContainer2(activity).setTranslationY(PhotoEditorActivity
                    .getTopContainer2(activity).getHeight());
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f * PhotoEditorActivity
                            .getTopContainer2(activity).getHeight(),
                    0f);
            // Duration in milliseconds equals the top container's height in pixels, e.g. 300 px
            // slides for 300 ms.
            valueAnimator.setDuration((long) (1f * PhotoEditorActivity.getTopContainer2(activity)
                    .getHeight()));
            valueAnimator.addUpdateListener(new TranslationUpdateListener(this));
            valueAnimator.addListener(new SlideAnimatorListener(this));
            valueAnimator.start();
        }
    }
}
