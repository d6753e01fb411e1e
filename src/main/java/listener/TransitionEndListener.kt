package listener

import android.transition.Transition

/**
 * A transition listener that only cares about the end of the transition.
 */
abstract class TransitionEndListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
