/*
 * Maps each app bar offset to expanded (offset 0), collapsed (scrolled the full range) or in
 * between, and calls onStateChanged only when that state differs from the last one.
 */
package com.fenvaro.photos.gallery.common.listener

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/** Tells when the app bar becomes fully expanded, fully collapsed, or sits in between. */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    enum class State { EXPANDED, COLLAPSED, IDLE }

    /**
     * Starts IDLE, so a first offset partway through reports nothing.
     */
    private var current = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val state = when {
            verticalOffset == 0 -> State.EXPANDED
            abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        if (state != current) {
            current = state
            onStateChanged(appBarLayout, state)
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State?)
}
