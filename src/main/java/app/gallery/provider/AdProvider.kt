/*
 * Contract for banner and native ads, where each call names its backend by adType. Banners are
 * loaded and then shown in a ViewGroup. Native ads are loaded into a container and then bound to a
 * view through an AdItem, which returns a Boolean.
 */
package app.gallery.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import adcallback.AdListener
import admodel.AdItem

interface AdProvider : BaseProvider {
    fun loadBanner(
        context: Context, adType: Int, key: Int, layout: Int, scenario: String, gravity: Int, listener: AdListener?
    )

    fun showBanner(adType: Int, viewGroup: ViewGroup)

    fun loadNativeAd(
        context: Context, adType: Int, code: Int, viewGroup: ViewGroup, scenario: String, position: Int, index: Int, listener: AdListener?
    )

    fun bindNativeAd(adType: Int, adsHolder: AdItem, nativeAdView: View): Boolean

}
