/*
 * Contract for loading an adType's view from a resource into one ViewGroup and later showing it in
 * a ViewGroup passed separately.
 */
package app.gallery.provider

import android.content.Context
import android.view.ViewGroup
import adcallback.LoadCallback

interface ViewProvider : BaseProvider {

    fun loadView(
        context: Context,
        adType: Int,
        resId: Int,
        viewGroup: ViewGroup,
        scenario: String,
        layout: Int,
        index: Int,
        position: Int,
        listener: LoadCallback?
    )

    fun showView(adType: Int, viewGroup: ViewGroup)
}
