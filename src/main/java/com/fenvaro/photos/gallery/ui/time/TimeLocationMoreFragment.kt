/*
 * Shows a three-column grid of search results grouped either by year (mode 0) or by locality (mode
 * 1). The mode is set through newInstance and kept across recreation in the saved instance state.
 * onViewCreated picks the adapter for the mode, observes the matching live data on the
 * activity-scoped HomeViewModel and starts a load; each emission replaces the shared results list
 * and refreshes the adapter. A MemoryUpdatedEvent from EventBus starts the same reload. Tapping an
 * item stores it in SearchResultHolder and opens SearchDetailFragment in the child container.
 */
package com.fenvaro.photos.gallery.ui.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.viewmodel.HomeViewModel
import com.fenvaro.photos.gallery.data.bean.SearchResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import photo.gallery.lib.core.R
import photo.gallery.lib.core.common.decoration.SpacingItemDecoration
import photo.gallery.lib.core.common.event.LocalityLoadedEvent
import photo.gallery.lib.core.common.event.MemoryUpdatedEvent
import photo.gallery.lib.core.common.extension.showFragment
import photo.gallery.lib.core.common.listener.OnItemClickListener
import photo.gallery.lib.core.common.settings.AppSettings
import photo.gallery.lib.core.common.ui.search.BaseLocationAdapter
import photo.gallery.lib.core.common.ui.search.BaseTimeAdapter
import photo.gallery.lib.core.common.ui.search.SearchDetailFragment
import photo.gallery.lib.core.common.ui.search.SearchResultHolder
import photo.gallery.lib.core.feature.adapter.LocationAdapter
import photo.gallery.lib.core.feature.adapter.TimeAdapter

class TimeLocationMoreFragment : Fragment(), View.OnClickListener {
    // 0 shows time results, 1 shows location results
    private var mode: Int = 0
    /**
     * Only the adapter matching mode is created in onViewCreated; the other one stays null.
     */
    private var timeAdapter: BaseTimeAdapter? = null
    private var locationAdapter: BaseLocationAdapter? = null
    /**
     * Last tapped result; only mode goes into the bundle, so this survives view recreation but not
     * state restoration.
     */
    private var selectedResult: SearchResult? = null
    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Both adapters are built over this list, and the observers clear and refill it in place
     * rather than reassigning it.
     */
    private val results = mutableListOf<SearchResult>()
    private val itemClickListener: OnItemClickListener = object : OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // The position indexes results directly, so it relies on adapter positions following
            // the order of this list.
            selectedResult = results[position]
            SearchResultHolder.getInstance().setSearchResult(selectedResult!!)
            showChildFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is null on first creation, so the value from setMode stays; on recreation the
        // saved mode wins, e.g. newInstance(1) is saved and restored as 1.
        savedInstanceState?.let { mode = it.getInt(KEY_MODE, mode) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_MODE, mode)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_time_location_more_layout, container, false)
        // Setting a listener makes the root clickable, so taps on empty areas are consumed here
        // instead of reaching views behind this fragment.
        root.setOnClickListener(this)
        root.setBackgroundResource(
            if (AppSettings.getInstance(root.context).isDarkTheme()) R.color.dark_cgallery_white
            else R.color.cgallery_white
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated; EventBus throws if an already registered
        // subscriber is registered again when the view is recreated.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        // Only starts a reload; the new data arrives through the observer set up in onViewCreated,
        // and mode values other than 0 or 1 do nothing.
        when(mode) {
            0 -> {
                homeViewModel.getSearchYearData()
            }
            1 -> {
                homeViewModel.getSearchLocalityData()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        val isDarkTheme = AppSettings.getInstance(view.context).isDarkTheme()
        view.findViewById<Toolbar>(R.id.more_toolbar).apply {
            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity?.onBackPressed()
                }
            })
            setNavigationIcon(
                if (isDarkTheme) R.drawable.common_btn_back_black_dark
                else R.drawable.common_btn_back_black
            )
            setBackgroundResource(
                if (isDarkTheme) R.color.dark_toolbar_color
                else R.color.toolbar_color
            )
        }

        // The !! throws if the inflated layout has no view with this id.
        val rv = view.findViewById<RecyclerView>(R.id.more_list)!!.apply {
            layoutManager = GridLayoutManager(view.context, 3)
        }
        when(mode) {
            0 -> {
                timeAdapter = TimeAdapter(results, itemClickListener)
                rv.adapter = timeAdapter
                // Observing with viewLifecycleOwner drops this observer when the view is
                // destroyed, so a recreated view does not stack duplicate observers.
                homeViewModel.getSearchYearLiveData().observe(viewLifecycleOwner) { data ->
                    results.clear()
                    results.addAll(data)
                    // Keep the previously chosen result selected after a reload
                    selectedResult?.let {
                        if(data.isNotEmpty()) {
                            for (searchResult in results) {
                                // Matches by getYear() value, so a reload that returns a new
                                // object for the same year puts that fresh object into the holder.
                                if(searchResult.getYear() == it.getYear()) {
                                    SearchResultHolder.getInstance().setSearchResult(searchResult)
                                    break
                                }
                            }
                        }
                    }
                    timeAdapter?.notifyDataSetChanged()
                }
                // Starts the load; the observer above receives the result.
                homeViewModel.getSearchYearData()
            }
            1 -> {
                locationAdapter = LocationAdapter(results, itemClickListener)
                rv.adapter = locationAdapter
                homeViewModel.getSearchLocalityLiveData().observe(viewLifecycleOwner) { data ->
                    results.clear()
                    results.addAll(data)
                    // Posted on every emission, including empty ones, before the adapter is
                    // notified.
                    EventBus.getDefault().post(LocalityLoadedEvent())
                    // Keep the previously chosen result selected after a reload
                    selectedResult?.let {
                        if(data.isNotEmpty()) {
                            for (searchResult in results) {
                                // Same re-selection as the year branch, matched by getLocality()
                                // instead.
                                if(searchResult.getLocality() == it.getLocality()) {
                                    SearchResultHolder.getInstance().setSearchResult(searchResult)
                                    break
                                }
                            }
                        }
                    }
                    locationAdapter?.notifyDataSetChanged()
                }
                homeViewModel.getSearchLocalityData()
            }
        }
        rv.setHasFixedSize(true)
        rv.addItemDecoration(
            SpacingItemDecoration(
                rv.context, R.dimen.cgallery_album_magin_size,
                R.dimen.cgallery_time_margin_top,
                R.dimen.cgallery_album_magin_bottom
            )
        )
    }

    /**
     * Takes effect only before onViewCreated, since the adapter and observer are chosen there; a
     * later change does not rebuild them.
     */
    fun setMode(mode: Int) {
        this@TimeLocationMoreFragment.mode = mode
    }

    private fun showChildFragment() {
        activity?.let {
            // Hosts that are not an AppCompatActivity open no detail screen.
            if (it is AppCompatActivity) {
                // Forwards this fragment's own arguments, which newInstance never sets, so they
                // are whatever the caller attached and may be null.
                val childFragment = SearchDetailFragment.newInstance(arguments)
                it.showFragment(
                    childFragment, R.id.child_fragment_container,
                    SearchDetailFragment::class.simpleName
                )
            }
        }
    }

    override fun onClick(v: View?) {

    }

    companion object {
        private const val KEY_MODE = "time_location_more_mode"

        /**
         * Sets mode through setMode instead of arguments, so onSaveInstanceState is what carries
         * it across recreation.
         */
        fun newInstance(mode: Int): TimeLocationMoreFragment {
            val fragment = TimeLocationMoreFragment()
            fragment.setMode(mode)
            return fragment
        }
    }
}
