/*
 * Lifecycle observer that acts only on ON_DESTROY: it sets KeyboardStateHolder to 0, calls c0_2.I0
 * with the activity's decor view and null, then passes itself to fragment.e2().q().d. Both
 * lateinit fields must be assigned before that event arrives, or reading them throws.
 */
package com.fenvaro.photos.gallery.common.lib.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import keyboard.KeyboardStateHolder
import u0.c0_2

class KeyboardStateAfter31Observer : LifecycleEventObserver {

    lateinit var fragment: Fragment

    lateinit var activity: FragmentActivity

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if(event == Lifecycle.Event.ON_DESTROY) {
            // Reset the keyboard state and detach from the decor view once the fragment is gone
            KeyboardStateHolder.update(0)
            c0_2.I0(activity.window.decorView, null)
            fragment.e2().q().d(this)
        }
    }
}
