/*
 * Sends each AdProvider call to the AdLoader registered under its adType in a SparseArray that
 * subclasses fill. Every argument is passed on unchanged, except that loadNativeAd swaps index and
 * position. If no loader is registered, loads and showBanner do nothing and bindNativeAd returns
 * false.
 */
package app.gallery.provider

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import adcallback.AdListener
import admodel.AdItem
import source.AdLoader

abstract class AdRegistry : AdProvider {
    val holders = SparseArray<AdLoader>()

    override fun loadBanner(
        context: Context,
        adType: Int,
        key: Int,
        layout: Int,
        scenario: String,
        gravity: Int,
        listener: AdListener?
    ) {
        holders[adType]?.loadBanner(context, key, layout, scenario, gravity, listener)
    }
    override fun loadNativeAd(
        context: Context,
        adType: Int,
        code: Int,
        viewGroup: ViewGroup,
        scenario: String,
        position: Int,
        index: Int,
        listener: AdListener?
    ){
        // The loader takes index before position
        holders[adType]?.loadNativeAd(context, code, viewGroup, scenario, index, position, listener)
    }

    override fun showBanner(adType: Int, viewGroup: ViewGroup) {
        holders[adType]?.showBanner(viewGroup)
    }

    override fun bindNativeAd(
        adType: Int,
        adsHolder: AdItem,
        nativeAdView: View
    ): Boolean {
        // A false result here looks the same whether the loader is missing or the loader itself
        // returned false.
        return holders[adType]?.bindNativeAd(adsHolder, nativeAdView) ?: false
    }
    /**
     * Clears each loader in place, so every adType stays registered.
     */
    override fun clearAll() {
        for (i  in 0 until holders.size() ){
            holders.valueAt(i).clear()
        }
    }
}
