/*
 * Lists the time or location groups of one type in a grid. In onViewCreated it restores the type,
 * registers with EventBus, sets up the toolbar and grid, starts observing timeLocationMoreData and
 * then requests that data. Tapping a group puts it into the activity-scoped clickTimeLocationData
 * and adds TimeBaseFragment on top. A MemoryUpdateEvent requests the same type again. A banner ad
 * is loaded in onViewCreated and destroyed in onDestroyView, in both cases only when the device is
 * not in landscape.
 */
package com.fenvaro.photos.gallery.common.lib.ui.time

import org.greenrobot.eventbus.EventBus

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity
import com.fenvaro.promotion.ads.helper.AdsHelper
import helper.AppContextHelper
import app.gallery.view.GridSpacingDecoration
import app.event.MemoryUpdateEvent
import gallery.R
import app.gallery.listener.ItemClickCallback
import net.fenvaro.android.xmlparser.GiftHelper
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ext.isLandscape
import app.timeline.TimeMoreAdapter
import locale.LayoutDirectionHelper

class TimeLocationMoreFragment : Fragment() {
    companion object {
        fun newInstance(
            arguments: Bundle?, type: Int
        ): TimeLocationMoreFragment = TimeLocationMoreFragment().apply {
            this.arguments = arguments
            // The type is a plain property, not an argument, so onSaveInstanceState and
            // onViewCreated carry it across recreation under "key-time-location-type".
            locationType = type
        }
    }

    /**
     * activityViewModels scopes this to the activity, so the value set on a click is visible to
     * other fragments of the same activity.
     */
    private val viewModel: GalleryViewModel by activityViewModels()

    /**
     * This same list is handed to TimeMoreAdapter and refilled in place by observeData. The click
     * bounds check also reads it.
     */
    private val locationItems = mutableListOf<TimeLocationItem>()

    var locationType: Int = 0

    private lateinit var mBannerAdLayout: FrameLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_time_location_more, container, false
        ).apply {
            // The empty handler consumes clicks on the root so they do not reach the views
            // underneath.
            setOnClickListener {
                onViewClick(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register call in onViewCreated, so each view lifetime registers
        // exactly once. EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().unregister(this)
        context?.let { context ->
            if (!isLandscape(context)) {
                AppContextHelper.getApplication(context)?.let {
                    AdsHelper.getInstance(it).destroyBannerAd(mBannerAdLayout)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("key-time-location-type", locationType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A saved value overrides the one set by newInstance. It falls back to 0 if the key is
        // missing.
        savedInstanceState?.let {
            locationType = it.getInt("key-time-location-type", 0)
        }
        EventBus.getDefault().register(this)
        view.findViewById<Toolbar>(R.id.more_toolbar)!!.apply {
            setNavigationOnClickListener {
                onNavigationClick(this@TimeLocationMoreFragment, it)
            }
            val giftView = layoutInflater.inflate(
                gift.R.layout.layout_toolbar_gift_item,
                null
            )
            val iv_gift_cover =
                giftView.findViewById<GiftSwitchView>(R.id.iv_gift_cover)!!
            iv_gift_cover.bindLifecycle(this@TimeLocationMoreFragment.viewLifecycleOwner.lifecycle);
            val item = menu.findItem(R.id.menu_gift_switch)
            // The gift icon is shown only in right-to-left layouts when gifts are not disabled.
            // Otherwise it is hidden.
            if (LayoutDirectionHelper.isRtl(view.context) && !GiftHelper.isGiftDisabled()) {
                iv_gift_cover.visibility = View.VISIBLE;
                GiftHelper.setupGiftMenu(
                    activity, item, iv_gift_cover
                );
            } else {
                iv_gift_cover.visibility = View.GONE;
            }
        }
        view.findViewById<RecyclerView>(R.id.more_list)!!.apply {
            val layoutManager: GridLayoutManager =
                if (view.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    GridLayoutManager(view.context, 6)
                } else {
                    GridLayoutManager(view.context, 3)
                }
            this.layoutManager = layoutManager
            val adapter = TimeMoreAdapter(layoutInflater, locationItems, object : ItemClickCallback {
                override fun onItemClick(view: View, position: Int) {
                    // This skips positions outside the current list, such as -1 or an index left
                    // over after the list shrank.
                    if (position in 0 until locationItems.size) {
                        // The value is set before the detail fragment is added. LiveData gives a
                        // new observer the latest value, so TimeBaseFragment gets this item as
                        // soon as it starts observing.
                        viewModel.clickTimeLocationData.value =
                            locationItems[position]
                        
                        showDetailFragment()
                    }
                }
            })
            this.setHasFixedSize(true)
            this.addItemDecoration(
                GridSpacingDecoration(
                    context, R.dimen.album_margin_size,
                    R.dimen.cgallery_time_margin_top,
                    R.dimen.album_margin_bottom
                )
            )
            this.adapter = adapter
            observeData(adapter)
        }
        // This request is made after observeData has been registered, so the result reaches the
        // adapter through that observer.
        viewModel.getTimeLocationMoreData(locationType)

        mBannerAdLayout = view.findViewById<FrameLayout>(R.id.gallery_bannerAd)!!
        view.context.let { context ->
            if (!isLandscape(context)) {
                AppContextHelper.getApplication(mBannerAdLayout.context)?.let {
                    AdsHelper.getInstance(it).loadBanner(mBannerAdLayout.context, mBannerAdLayout)
                }
            }
        }
    }

    private fun onViewClick(view: View) {
        // Consumes clicks so they don't reach the views underneath.
    }

    private fun onNavigationClick(owner: TimeLocationMoreFragment, view: View) {
        owner.activity?.onBackPressed()
    }

    private fun observeData(adapter: TimeMoreAdapter) {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not get duplicate callbacks.
        viewModel.timeLocationMoreData.observe(viewLifecycleOwner) {
            locationItems.clear()
            locationItems.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdateEvent) {
        // MAIN thread mode runs this on the main thread. It requests data for the current type
        // again.
        viewModel.getTimeLocationMoreData(locationType)
    }

    private fun showDetailFragment() {
        activity?.let {
            if (it is AppCompatActivity) {
                // The detail fragment is added only for AppCompatActivity hosts. It reuses this
                // fragment's arguments and is tagged with its class simple name.
                it.addFragmentInActivity(
                    TimeBaseFragment.newInstance(arguments),
                    R.id.child_fragment_container,
                    TimeBaseFragment::class.simpleName
                )
            }
        }
    }
}
