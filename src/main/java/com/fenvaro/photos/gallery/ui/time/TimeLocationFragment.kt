/*
 * Shows two horizontal lists, one of time (year) entries and one of locality entries, both filled
 * from an activity-scoped GalleryViewModel. Each LiveData observer copies the new data into a list
 * the fragment owns, posts SearchResultsChangedEvent, shows or hides that section's title,
 * re-applies the last pick by key and rebinds its adapter. Tapping an item stores it in
 * clickTimeLocationData and then opens TimeBaseFragment, while the two "more" links open
 * TimeLocationMoreFragment. The fragment is registered on EventBus from onViewCreated until
 * onDestroyView, and a MemoryUpdateEvent reloads both lists.
 */
package com.fenvaro.photos.gallery.ui.time

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeBaseFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationMoreFragment
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.simple.ext.addFragmentInActivity

import app.event.MemoryUpdateEvent
import app.photo.gallery.base.common.event.SearchResultsChangedEvent
import app.gallery.listener.ItemClickCallback
import theme.ThemeHelper
import app.timeline.TimeMoreAdapter
import util.SpacingItemDecoration
import app.photo.gallery.base.res.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimeLocationFragment : Fragment(), View.OnClickListener {
    /**
     * Read once in onAttach and used only in onViewCreated for the link colour and arrow icon;
     * onCreateView asks ThemeHelper again itself.
     */
    private var darkMode = false
    private lateinit var timeList: RecyclerView
    private lateinit var locationList: RecyclerView
    private lateinit var timeTitle: RelativeLayout
    private lateinit var locationTitle: RelativeLayout
    /**
     * Scoped to the activity, so the value written to clickTimeLocationData here stays in the view
     * model that other activityViewModels users in the same activity share.
     */
    private val homeViewModel: GalleryViewModel by activityViewModels()
    /**
     * Both result lists are handed to their adapters by reference and refilled in place by the
     * observers, so an adapter sees new contents once it is notified.
     */
    private val timeResults = mutableListOf<TimeLocationItem>()
    private val locationResults = mutableListOf<TimeLocationItem>()
    /**
     * One field holds the last pick from either list and is kept only in memory for this fragment
     * instance; nothing writes it to savedInstanceState.
     */
    private var selectedResult: TimeLocationItem? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        darkMode = ThemeHelper.getInstance(context).isDarkTheme()
    }

    /**
     * The two branches differ only in the index passed to newInstance: 0 for the time link and 1
     * for the location link. If the host activity is not an AppCompatActivity, the click does
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.time_more -> {
                val fragment = activity as? AppCompatActivity
                fragment?.run {
                    addFragmentInActivity(
                        TimeLocationMoreFragment.newInstance(arguments, 0),
                        R.id.child_fragment_container,
                        TimeLocationMoreFragment::class.qualifiedName
                    )
                }
            }
            R.id.location_more -> {
                val fragment = activity as? AppCompatActivity
                fragment?.run {
                    addFragmentInActivity(
                        TimeLocationMoreFragment.newInstance(arguments, 1),
                        R.id.child_fragment_container,
                        TimeLocationMoreFragment::class.qualifiedName
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_time_location_layout, container, false)
        // The `!!` throws at once if the layout lacks one of these ids, instead of failing later
        // in onViewCreated.
        timeList = rootView.findViewById<RecyclerView>(R.id.rv_time)!!
        locationList = rootView.findViewById<RecyclerView>(R.id.rv_location)!!
        timeTitle = rootView.findViewById<RelativeLayout>(R.id.tv_title_time_layout)!!
        locationTitle = rootView.findViewById<RelativeLayout>(R.id.tv_title_location_layout)!!
        // Titles use one of two colour resources, chosen by whether the current theme is dark.
        val dark = ThemeHelper.getInstance(rootView.context).isDarkTheme()
        val titleColor = if (dark) {
            ContextCompat.getColor(rootView.context, R.color.dark_search_text_title)
        } else {
            ContextCompat.getColor(rootView.context, R.color.search_text_title)
        }
        val rvTitleTime = rootView.findViewById<AppCompatTextView>(R.id.tv_title_time)!!
        rvTitleTime.setTextColor(titleColor)
        val rvTitleLocation = rootView.findViewById<AppCompatTextView>(R.id.tv_title_location)!!
        rvTitleLocation.setTextColor(titleColor)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with register in onViewCreated; EventBus throws if the same subscriber registers
        // twice, so this must run before the view is created again.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. It only asks the view model to reload, and the observers set up in
     * onViewCreated then refresh the lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdateEvent) {
        homeViewModel.getLocalityData()
        homeViewModel.getTimeYearData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Register with the event bus
        EventBus.getDefault().register(this)
        val rvTitleTime = view.findViewById<AppCompatTextView>(R.id.time_more)!!
        rvTitleTime.setOnClickListener(this)
        val rvTitleTimeColor = if (darkMode) {
            ContextCompat.getColor(
                rvTitleTime.context,
                R.color.dark_cgallery_album_adapter_count_color
            )
        } else {
            ContextCompat.getColor(rvTitleTime.context, R.color.cgallery_album_adapter_count_color)
        }
        rvTitleTime.setTextColor(rvTitleTimeColor)

        val rvTitleLocation = view.findViewById<AppCompatTextView>(R.id.location_more)!!
        rvTitleLocation.setOnClickListener(this)
        rvTitleLocation.setTextColor(rvTitleTimeColor)
        // One drawable instance serves as the trailing arrow on both "more" links.
        val drawable: Drawable? = ContextCompat.getDrawable(
            view.context,
            when (darkMode) {
                true -> R.drawable.search_ic_return_dark
                else -> R.drawable.search_ic_return
            }
        )
        // setCompoundDrawables draws using the drawable's own bounds, so without this call the
        // arrow would have zero size.
        drawable?.setBounds(
            0,
            0,
            drawable.minimumWidth,
            drawable.minimumHeight
        )
        rvTitleTime.setCompoundDrawables(null, null, drawable, null)
        rvTitleLocation.setCompoundDrawables(null, null, drawable, null)

        timeList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val timeAdapter = TimeMoreAdapter(layoutInflater, timeResults, object : ItemClickCallback {
            override fun onItemClick(view: View, pos: Int) {
                // The pick is remembered and handed to the view model as the clicked item before the detail screen
                // opens, so the later observer reloads can restore it.
                selectedResult = timeResults[pos].apply {
                    homeViewModel.clickTimeLocationData.value = this
                }
                showDetailFragment()
            }
        })
        timeList.run {
            setHasFixedSize(true)
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.cgallery_time_margin_top), 0))
            adapter = timeAdapter
        }
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed, and
        // the lateinit views it touches are always the current ones.
        homeViewModel.timeYearLiveData.observe(viewLifecycleOwner) {
            timeResults.run {
                clear()
                addAll(it)
                // Posted on every load, including an empty one, so listeners can re-check
                // hasNoResults.
                EventBus.getDefault().post(SearchResultsChangedEvent())
            }
            if (timeResults.isNotEmpty()) {
                timeTitle.visibility = View.VISIBLE
                // The list objects are replaced on each load, so the earlier pick is found again
                // by year and handed to the view model again, keeping the selection across
                // reloads.
                selectedResult?.also { origin ->
                    timeResults.find {
                        // Example: the user picked the item with key 2021, and a reload brings new
                        // objects. The one whose key equals 2021 is sent to the view model again.
                        // If no key matches, clickTimeLocationData keeps its earlier value.
                        it.key == origin.key
                    }?.also { match ->
                        homeViewModel.clickTimeLocationData.value = match
                    }
                }
            } else {
                timeTitle.visibility = View.GONE
            }
            // Full rebind, because the list may have changed size or order.
            timeAdapter.notifyDataSetChanged()
        }

        locationList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val locationAdapter = TimeMoreAdapter(layoutInflater, locationResults, object : ItemClickCallback {
            override fun onItemClick(view: View, pos: Int) {
                // Same flow as the time list: store the pick, publish it, then open the detail
                // screen.
                selectedResult = locationResults[pos].apply {
                    homeViewModel.clickTimeLocationData.value = this
                }
                showDetailFragment()
            }
        })
        locationList.run {
            setHasFixedSize(true)
            addItemDecoration(SpacingItemDecoration(resources.getDimensionPixelSize(R.dimen.cgallery_time_margin_top), 0))
            adapter = locationAdapter
        }

        // Mirrors the time observer for localities. Each observer searches only its own list for
        // the remembered pick.
        homeViewModel.localityLiveData.observe(viewLifecycleOwner) {
            locationResults.run {
                clear()
                addAll(it)
                EventBus.getDefault().post(SearchResultsChangedEvent())
            }
            if (locationResults.isNotEmpty()) {
                locationTitle.visibility = View.VISIBLE
                selectedResult?.also { origin ->
                    locationResults.find {
                        it.key == origin.key
                    }?.also { match ->
                        homeViewModel.clickTimeLocationData.value = match
                    }
                }
            } else {
                locationTitle.visibility = View.GONE
            }
            locationAdapter.notifyDataSetChanged()
        }
        // First load once both observers are in place; MemoryUpdateEvent later requests the same
        // two loads in the opposite order.
        homeViewModel.getTimeYearData()
        homeViewModel.getLocalityData()
    }

    /**
     * True only when both lists are empty, which also holds before either load has delivered data.
     */
    fun hasNoResults(): Boolean {
        return locationResults.isEmpty() && timeResults.isEmpty()
    }

    /**
     * Passes this fragment's own arguments to TimeBaseFragment. The detail screen relies on
     * clickTimeLocationData having been set just before this call.
     */
    private fun showDetailFragment() {
        val fragment = activity as? AppCompatActivity
        fragment?.run {
            addFragmentInActivity(
                TimeBaseFragment.newInstance(arguments),
                R.id.child_fragment_container,
                TimeBaseFragment::class.qualifiedName
            )
        }
    }

    companion object {
        /**
         * No arguments are set here, so the arguments forwarded to child fragments are null unless
         * a caller sets them.
         */
        fun newInstance(): TimeLocationFragment {
            return TimeLocationFragment()
        }
    }
}
