/*
 * Sends loadView and showView to the ViewRenderer registered under the given adType and passes
 * every other argument through in the same order. If no renderer is registered, both calls do
 * nothing. clearAll clears each renderer while keeping it registered.
 */
package app.gallery.provider

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import adcallback.LoadCallback
import source.ViewRenderer

abstract class ViewRegistry : ViewProvider {
    val holders = SparseArray<ViewRenderer>()
    override fun loadView(
        context: Context,
        adType: Int,
        resId: Int,
        viewGroup: ViewGroup,
        scenario: String,
        layout: Int,
        index: Int,
        position: Int,
        listener: LoadCallback?
    ) {
        holders[adType]?.loadView(context, resId, viewGroup, scenario, layout, index, position, listener)
    }

    override fun showView(adType: Int, viewGroup: ViewGroup) {
        holders[adType]?.showView(viewGroup)
    }

    override fun clearAll() {
        for (i in 0 until holders.size()) {
            holders.valueAt(i).clear()
        }

    }
}
