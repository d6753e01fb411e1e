package app.evvatro

import aditem.AdItem
import com.google.android.gms.ads.AdView

/**
 * destroy forwards to adView.destroy(), and ad returns the same AdView instance.
 */
class AdViewItem(val adView: AdView) : AdItem() {
    override fun destroy() {
        adView.destroy()
    }

    override val ad: Any
        get() = adView
}
