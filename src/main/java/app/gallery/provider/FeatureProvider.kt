/*
 * Contract for ads that are loaded with a code and later bound into an Activity and an optional
 * ViewGroup, plus per-adType checks for loaded, visible, showable and available state.
 */
package app.gallery.provider

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import adcallback.ActivityCallback
import adcallback.AdCallback

interface FeatureProvider : BaseProvider {

    fun bindView(activity: Activity, adType: Int, viewGroup: ViewGroup?, listener: ActivityCallback?)

    fun loadAd(context: Context, adType: Int, code: Int, listener: AdCallback?)

    fun isLoaded(adType: Int): Boolean

    fun isVisible(adType: Int): Boolean

    fun canShow(adType: Int): Boolean

    fun isAvailable(context: Context, adType: Int): Boolean
}
