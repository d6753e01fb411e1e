/*
 * Builds a shared-element transition that animates bounds, transforms, clip bounds and the image
 * matrix together over 300 ms. Both constructors, the code one and the XML-inflated one, call
 * setup, so both behave the same.
 */
package com.fenvaro.photos.gallery.simple.anim

import android.content.Context
import android.transition.ChangeBounds
import android.transition.ChangeClipBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.TransitionSet
import android.util.AttributeSet

class MediaDetailsTransition : TransitionSet {
    constructor() {
        setup()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup()
    }

    fun setup() {
        ordering = ORDERING_TOGETHER
        duration = 300
        addTransition(ChangeBounds())
            .addTransition(ChangeTransform())
            .addTransition(ChangeClipBounds())
            .addTransition(ChangeImageTransform())
    }
}
