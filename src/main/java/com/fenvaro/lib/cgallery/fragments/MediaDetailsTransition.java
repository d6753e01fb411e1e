/*
 * Groups bounds, transform, clip-bounds and image-matrix changes into one shared-element
 * transition. It is set up the same way whether built in code or inflated from XML.
 */
package com.fenvaro.lib.cgallery.fragments;

import android.content.Context;
import android.util.AttributeSet;

import androidx.transition.ChangeBounds;
import androidx.transition.ChangeClipBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.ChangeTransform;
import androidx.transition.TransitionSet;

public class MediaDetailsTransition extends TransitionSet {
    public MediaDetailsTransition() {
        setupTransitions();
    }

    public MediaDetailsTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTransitions();
    }

    /**
     * ORDERING_TOGETHER starts all four changes at once instead of one after another.
     */
    public final void setupTransitions() {
        setOrdering(ORDERING_TOGETHER)
                .addTransition(new ChangeBounds())
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeClipBounds())
                .addTransition(new ChangeImageTransform());
    }
}
