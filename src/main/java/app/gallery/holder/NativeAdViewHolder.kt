/*
 * Binds a native ad into a RecyclerView cell, with text colors matched to the current theme. For a
 * non-null AdItem, it colors the headline and call-to-action white or black and the body a
 * semi-transparent version of the same color, then hands the ad view to AdsHelper. A null item
 * leaves the cell unchanged.
 */
package app.gallery.holder

import android.app.Application
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import provider.AdViewIds
import app.resource3.ViewIds

import com.fenvaro.promotion.ads.helper.AdsHelper

import appcontext.AppContextHelper
import theme.ThemeHelper

import admodel.AdItem

class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val nativeAdView: ViewGroup = itemView.findViewById<ViewGroup>(ViewIds.native_view)!!
    private val nativeContainer: ConstraintLayout = itemView.findViewById<ConstraintLayout>(ViewIds.native_container)!!
    private val headlineView: TextView = itemView.findViewById<TextView>(AdViewIds.ads_headline_text_view)!!
    private val bodyView: TextView = itemView.findViewById<TextView>(AdViewIds.ads_body_text_view)!!
    private val callToActionView: TextView = itemView.findViewById<TextView>(AdViewIds.ads_call_to_action_button)!!

    fun bindAd(adItem: AdItem?) {
        adItem?.let {
            val isDarkTheme = ThemeHelper.getInstance(itemView.context).isDarkTheme()
            val textColor = if (isDarkTheme) Color.WHITE else Color.BLACK
            headlineView.setTextColor(textColor)
            callToActionView.setTextColor(textColor)
            val bodyColor = if (isDarkTheme) "#7FFFFFFF" else "#7F000000"
            bodyView.setTextColor(Color.parseColor(bodyColor))
            // Both containers are set to wrap their content at full opacity before the ad is
            // bound, whatever size or alpha the recycled view had.
            nativeAdView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            nativeAdView.alpha = 1f
            nativeContainer.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            nativeContainer.alpha = 1f
            // If no Application is found, the colors and sizing are still applied but no ad is
            // bound.
            val application: Application? = AppContextHelper.getApplication(nativeAdView.context)
            application?.let {
                AdsHelper.getInstance(it).bindNativeAd(adItem, nativeAdView)
            }
        }
    }
}
