/*
 * Moves the top container to each value of the float animator built in FragmentSlideListener,
 * sliding it from its height back to 0.
 */
package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;

public class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FragmentSlideListener outer;

    public TranslationUpdateListener(FragmentSlideListener fragmentSlideListener){
        outer = fragmentSlideListener;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        // The Float cast needs a float animator such as one from ofFloat; an int animator would
        // throw ClassCastException.
        PhotoEditorActivity.getTopContainer2(outer.activity).setTranslationY((Float) animation.getAnimatedValue());

    }
}
