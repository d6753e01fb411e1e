/*
 * Keeps at most one cached ad in appOpenAd together with its load time in loadTime. y requests an
 * ad and, on success, stores it, records the time and reports Unit to the caller. o says whether a
 * cached ad exists that is under four hours old. k calls A only when o reports nothing usable. c
 * hands the cached ad the activity and a listener that forwards its b, c and e events to onClosed,
 * onFailed and onShown. The b and c paths also null appOpenAd, so o turns false afterwards.
 */
package appopen

import adcallback.ActivityCallback
import adcallback.AdCallback
import adcallback.ResultCallback
import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.fenvaro.promotion.ads.rule.AbsAppOpenAdsRule
import fb.i_2
import functions.Func1
import java.util.Date

class AppOpenAdsRule: AbsAppOpenAdsRule() {
    private val tag = AppOpenAdsRule::class.java.simpleName
    /**
     * Assigned only by y's success callback and set back to null by the b and c overrides in c.
     */
    private var appOpenAd: hb.a_2? = null
    /**
     * Epoch milliseconds of the last successful load; it stays 0 until y first succeeds.
     */
    private var loadTime: Long = 0

    override fun o(context: Context): Boolean {
        context.applicationContext.run {
            // When the app context is an Application for which u returns false, o returns false
            // even if an ad is cached.
            if (this is Application && !u(this)) {
                return false
            }
        }
        return appOpenAd != null && isLoadedWithinHours(4)
    }

    override fun k(context: Context, from: Int, callback: AdCallback?) {
        if (o(context)) return
        A(context, from, callback)
    }

    override fun c(
        activity: Activity,
        viewGroup: ViewGroup?,
        callback: ActivityCallback?
    ) {
        // Returns before touching the ad when x() is true or o finds nothing usable.
        if (x()) return
        if (!o(activity)) return
        // Inside run the cached ad is the receiver, so D, e and d resolve against it first and
        // then against this rule.
        appOpenAd?.run {
            D(true)
            e(activity)
            d(object : i_2() {
                override fun b() {
                    super.b()
                    appOpenAd = null
                    D(false)
                    callback?.onClosed()
                }

                override fun c(adError: fb.a_2) {
                    super.c(adError)
                    appOpenAd = null
                    D(false)
                    callback?.onFailed(adError.toString())
                }

                override fun e() {
                    super.e()
                    callback?.onShown()
                }
            })
        }
    }

    override fun y(
        context: Context,
        adUnitId: String,
        callback: ResultCallback<Unit>?,
        error: Func1<in String, Unit>
    ) {
        val request = fb.e_2.a_2().c()
        hb.a_2.c(
            context,
            adUnitId,
            request,
            object : hb.a_2.a_3() {
                override fun b(ad: hb.a_2) {
                    super.b(ad)
                    if (w(context)) Log.d(t(), "App open ad loaded.")
                    C(false)
                    // Stamped at the moment of loading so isLoadedWithinHours measures the ad's
                    // age from here.
                    loadTime = Date().time
                    appOpenAd = ad
                    callback?.onResult(Unit)
                }

                override fun a(adError: fb.j_2) {
                    super.a(adError)
                    error.invoke(adError.toString())
                }
            }
        )
    }

    /**
     * Utility method to check if app open ad is not older than specified hours.
     *
     * @param numHours - Maximum age of Ad
     */
    fun isLoadedWithinHours(numHours: Int): Boolean {
        // Example: numHours 4 gives a limit of 14,400,000 ms. With loadTime still 0, the
        // difference is the whole current epoch time, so the result is false. An ad exactly at the
        // limit also fails the strict comparison.
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    override fun s(context: Context, from: Int): String {
        return resolveAdUnitId(context = context, from = from, 8318)
    }

    override fun r(context: Context, from: Int): String {
        return resolveAdUnitId(context = context, from = from, 8320)
    }

    override fun q(context: Context, from: Int): String {
        return resolveAdUnitId(context = context, from = from, 8319)
    }

    /**
     * Returns an empty string when the application context is not an Application; otherwise p
     * chooses the value for from and type.
     */
    fun resolveAdUnitId(context: Context, from: Int, type: Int): String {
        return if (context.applicationContext is Application) {
            val application = context.applicationContext as Application
            p(application, from, type)
        } else {
            ""
        }
    }

    fun getRuleId(): Int {
        return 500
    }

    override fun h(): Boolean {
        return true
    }

    override fun t(): String {
        return tag
    }
}
