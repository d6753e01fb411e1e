/*
 * Lifecycle observer that acts only on ON_DESTROY: it sets KeyboardStateHolder to 0, removes
 * layoutListener from view's ViewTreeObserver and then passes itself to fragment.e2().q().d. All
 * three lateinit fields must be assigned before that event, or reading them throws.
 */
package com.fenvaro.photos.gallery.common.lib.utils

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import keyboard.KeyboardStateHolder

class KeyboardStateBefore31Observer : LifecycleEventObserver {

    lateinit var fragment: Fragment

    lateinit var view: View

    /**
     * This must be the same listener object that was added to view's ViewTreeObserver, because a
     * different object would leave the registered one in place.
     */
    lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if(event == Lifecycle.Event.ON_DESTROY) {
            // Reset the keyboard state and remove the layout listener once the fragment is gone
            KeyboardStateHolder.update(0)
            view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            fragment.e2().q().d(this)
        }
    }
}
