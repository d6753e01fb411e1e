/*
 * Holds one shared list of preloaded native ads and publishes it to observers through LiveData.
 * preload requests a single ad from AdsHelper and marks the manager as loading. The listener
 * counts each success or error and calls publishIfReady, which marks the manager as loaded and
 * posts the list. clear destroys the held ads and posts an empty list.
 */
package app.ads2

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvaro.promotion.ads.helper.AdsHelper
import appcontext.AppContextHelper
import adlisteners.AdListener
import admodel.AdItem

class AdPreloadManager private constructor() {
    private val ads = mutableListOf<AdItem>()
    private var isLoading = false
    private var isLoaded = false
    private val adsLiveData = MutableLiveData<List<AdItem>>()

    private var loadedCount = 0
    private var failedCount = 0

    private fun publishIfReady() {
        // Only one ad is requested, so the first callback makes the sum 1: a success gives 1+0 and
        // an error gives 0+1. The counters are never reset, so any later callback pushes the sum
        // past 1 and publishes nothing.
        if (loadedCount + failedCount == 1) {
            isLoading = false
            isLoaded = true
            adsLiveData.postValue(ads)
        }
    }

    fun getAdList(): LiveData<List<AdItem>> = adsLiveData

    fun preload(context: Context) {
        // clear leaves isLoaded set, so a later preload does nothing.
        if (isLoading || isLoaded) return

        AppContextHelper.getApplication(context)?.let { app ->
            isLoading = true


            AdsHelper.getInstance(app).loadNativeAds(context, 1, "", 0,object : AdListener {
                override fun onAdLoaded(item:AdItem?) {
                    loadedCount++
                    item?.let { ads.add(it) }
                    publishIfReady()
                }

                override fun onError(errorMsg: String) {
                    failedCount++
                    publishIfReady()
                }
            })
        }
    }

    fun clear() {
        ads.forEach { it.destroy() }
        adsLiveData.postValue(mutableListOf())
        ads.clear()
    }

    companion object {
        private var instance: AdPreloadManager? = null

        @Synchronized
        fun getInstance(): AdPreloadManager {
            if (instance == null) {
                instance = AdPreloadManager()
            }
            return instance!!
        }
    }
}
