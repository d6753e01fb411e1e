/*
 * Sends each FeatureProvider call to the AdHolder stored under its adType in a SparseArray that
 * subclasses fill. If no holder is registered, loadAd and bindView do nothing and all four state
 * checks return false. An unregistered type therefore reads as not loaded, not visible, not
 * showable and not available. clearAll clears every holder but keeps it registered.
 */
package app.gallery.provider

import android.app.Activity
import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import adcallback.ActivityCallback
import adcallback.AdCallback
import source.AdHolder

abstract class FeatureRegistry : FeatureProvider {
    val holders = SparseArray<AdHolder>()
    override fun loadAd(context: Context, adType: Int, code: Int, listener: AdCallback?) {
        holders[adType]?.loadAd(context, code, listener)
    }
    override fun bindView(
        activity: Activity,
        adType: Int,
        viewGroup: ViewGroup?,
        listener: ActivityCallback?
    ) {
        holders[adType]?.bindView(activity, viewGroup, listener)
    }
    override fun isLoaded(adType: Int): Boolean {
        return holders[adType]?.isLoaded() ?: false
    }
    override fun isVisible(adType: Int): Boolean {
        return holders[adType]?.isVisible() ?: false
    }
    override fun canShow(adType: Int): Boolean {
        return holders[adType]?.canShow() ?: false
    }
    /**
     * The context is passed to the holder unchanged, and only the holder lookup uses adType.
     */
    override fun isAvailable(context: Context, adType: Int): Boolean {
        return holders[adType]?.isAvailable(context) ?: false
    }
    override fun clearAll() {
        for (i in 0 until holders.size()) {
            holders.valueAt(i).clear()
        }
    }
}
