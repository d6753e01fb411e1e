/*
 * Wraps NativeAds as an AdItem: destroy forwards to it, and ad returns it.
 */
package app.evvatro

import aditem.AdItem
import nativeads.NativeAds

class NativeAdItem(val nativeAds: NativeAds) : AdItem() {
    override fun destroy() {
        nativeAds.destroy()
    }

    override val ad: Any
        get() = nativeAds
}
