/*
 * Sends each ActionProvider call to the ActionHandler stored under its adType in a SparseArray
 * that subclasses fill. If no handler is registered for an adType, the SparseArray lookup returns
 * null, so loadInterstitial does nothing and showInterstitial, isReady and isLoaded return false.
 */
package app.gallery.provider

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import adcallback.ActionCallback
import adcallback.ResultCallback
import source.ActionHandler

abstract class ActionRegistry : ActionProvider {
    val holders = SparseArray<ActionHandler>()
    override fun loadInterstitial(
        context: Context,
        adType: Int,
        cId: Int,
        listener: ResultCallback<Unit>?
    ) {
        holders[adType]?.loadInterstitial(context, cId, listener)
    }
    override fun showInterstitial(
        activity: Activity,
        adType: Int,
        scenario: String, listener: ActionCallback?
    ): Boolean {
        return holders[adType]?.showInterstitial(activity, scenario, listener) ?: false
    }

    override fun isReady(adType: Int): Boolean {
        return holders[adType]?.isReady() ?: false
    }
    override fun isLoaded(adType: Int): Boolean {
        return holders[adType]?.isLoaded() ?: false
    }
    /**
     * Calls clear on every registered handler but leaves each one in the array, so the same
     * adTypes still route to their handlers afterwards.
     */
    override fun clearAll() {
        for (i in 0 until holders.size()) {
            holders.valueAt(i).clear()
        }
    }
}
