/*
 * Contract for loading interstitials and later showing them through a backend chosen by its
 * integer adType. isReady and isLoaded query that backend's state, and showInterstitial hands a
 * Boolean outcome back to the caller.
 */
package app.gallery.provider

import android.app.Activity
import android.content.Context
import adcallback.ActionCallback
import adcallback.ResultCallback

interface ActionProvider : BaseProvider {
    fun isReady(adType: Int): Boolean
    fun isLoaded(adType: Int): Boolean
    fun loadInterstitial(
        context: Context,
        adType: Int,
        cId: Int,
        listener: ResultCallback<Unit>?
    )

    fun showInterstitial(
        activity: Activity,
        adType: Int,
        scenario: String,
        listener: ActionCallback?
    ): Boolean
}
