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

import com.fenvaro.photos.gallery.common.viewmodel.HomeViewModel
import com.fenvaro.photos.gallery.data.bean.SearchResult

import app.photo.gallery.base.common.event.MemoryUpdatedEvent
import app.photo.gallery.base.common.event.SearchResultsChangedEvent
import app.photo.gallery.base.common.listener.OnItemClickListener
import app.photo.gallery.base.common.settings.GallerySettings
import app.photo.gallery.base.common.ui.search.LocationAdapter
import app.photo.gallery.base.common.ui.search.ResultItemDecoration
import app.photo.gallery.base.common.ui.search.SearchDetailFragment
import app.photo.gallery.base.common.ui.search.SearchResultSelector
import app.photo.gallery.base.common.ui.search.TimeAdapter
import app.photo.gallery.base.common.util.showFragment
import app.photo.gallery.base.res.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimeLocationFragment : Fragment(), View.OnClickListener {
    private var darkMode = false
    private lateinit var timeList: RecyclerView
    private lateinit var locationList: RecyclerView
    private lateinit var timeTitle: RelativeLayout
    private lateinit var locationTitle: RelativeLayout
    private val homeViewModel: HomeViewModel by activityViewModels()
    private val timeResults = mutableListOf<SearchResult>()
    private val locationResults = mutableListOf<SearchResult>()
    private var selectedResult: SearchResult? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here so onViewCreated can use it. onCreateView reads the setting separately.
        darkMode = GallerySettings.getInstance(context).isDarkMode()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.time_more -> {
                val fragment = activity as? AppCompatActivity
                fragment?.run {
                    // Both "more" buttons open the same screen under one tag, differing only in
                    // the argument: 0 for time, 1 for location.
                    showFragment(
                        TimeLocationMoreFragment.newInstance(0),
                        R.id.child_fragment_container,
                        TimeLocationMoreFragment::class.qualifiedName
                    )
                }
            }
            R.id.location_more -> {
                val fragment = activity as? AppCompatActivity
                fragment?.run {
                    showFragment(
                        TimeLocationMoreFragment.newInstance(1),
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
        timeList = rootView.findViewById(R.id.rv_time)
        locationList = rootView.findViewById(R.id.rv_location)
        timeTitle = rootView.findViewById(R.id.tv_title_time_layout)
        locationTitle = rootView.findViewById(R.id.tv_title_location_layout)
        val dark = GallerySettings.getInstance(rootView.context).isDarkMode()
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
        // Pairs with the register call in onViewCreated, so a recreated view registers again
        // without EventBus rejecting a subscriber that is already registered.
        EventBus.getDefault().unregister(this)
    }

    /**
     * A memory update refetches both lists. The new data reaches the views only through the two
     * LiveData observers below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        homeViewModel.getSearchLocalityData()
        homeViewModel.getSearchYearData()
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
        // The location "more" label reuses the time label's colour.
        rvTitleLocation.setTextColor(rvTitleTimeColor)
        val drawable: Drawable? = ContextCompat.getDrawable(
            view.context,
            when (darkMode) {
                true -> R.drawable.search_ic_return_dark
                else -> R.drawable.search_ic_return
            }
        )
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // icon is not drawn. One bounded drawable is shared by both labels.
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
        val timeAdapter = TimeAdapter(timeResults, object : OnItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
                // The pick is remembered and registered with the selector before the detail screen
                // opens, so the later observer reloads can restore it.
                selectedResult = timeResults[pos].apply {
                    SearchResultSelector.getInstance().select(this)
                }
                showDetailFragment()
            }
        })
        timeList.run {
            setHasFixedSize(true)
            addItemDecoration(ResultItemDecoration())
            adapter = timeAdapter
        }
        homeViewModel.searchYearLiveData.observe(viewLifecycleOwner) {
            timeResults.run {
                clear()
                addAll(it)
                // Posted once the list holds the new results, but before the adapter is notified.
                EventBus.getDefault().post(SearchResultsChangedEvent())
            }
            if (timeResults.isNotEmpty()) {
                timeTitle.visibility = View.VISIBLE
                // The list objects are replaced on each load, so the earlier pick is found again
                // by year and re-selected in SearchResultSelector, keeping the selection across
                // reloads.
                selectedResult?.also { origin ->
                    timeResults.find {
                        it.year == origin.year
                    }?.also { match ->
                        SearchResultSelector.getInstance().select(match)
                    }
                }
            } else {
                timeTitle.visibility = View.GONE
            }
            // The list is cleared and refilled in place rather than reassigned, so the whole
            // adapter is refreshed.
            timeAdapter.notifyDataSetChanged()
        }

        locationList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val locationAdapter = LocationAdapter(locationResults, object : OnItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
                selectedResult = locationResults[pos].apply {
                    SearchResultSelector.getInstance().select(this)
                }
                showDetailFragment()
            }
        })
        locationList.run {
            setHasFixedSize(true)
            addItemDecoration(ResultItemDecoration())
            adapter = locationAdapter
        }

        homeViewModel.searchLocalityLiveData.observe(viewLifecycleOwner) {
            locationResults.run {
                clear()
                addAll(it)
                EventBus.getDefault().post(SearchResultsChangedEvent())
            }
            if (locationResults.isNotEmpty()) {
                locationTitle.visibility = View.VISIBLE
                // Same re-selection as the time list, matched by locality. selectedResult may have
                // come from either list.
                selectedResult?.also { origin ->
                    locationResults.find {
                        it.locality == origin.locality
                    }?.also { match ->
                        SearchResultSelector.getInstance().select(match)
                    }
                }
            } else {
                locationTitle.visibility = View.GONE
            }
            locationAdapter.notifyDataSetChanged()
        }
        // Requested only after both observers are attached, so the first results are shown.
        homeViewModel.getSearchYearData()
        homeViewModel.getSearchLocalityData()
    }

    /**
     * True while neither list has data, including before the first load arrives.
     */
    fun hasNoResults(): Boolean {
        return locationResults.isEmpty() && timeResults.isEmpty()
    }

    private fun showDetailFragment() {
        val fragment = activity as? AppCompatActivity
        fragment?.run {
            showFragment(
                SearchDetailFragment.newInstance(arguments),
                R.id.child_fragment_container,
                SearchDetailFragment::class.qualifiedName
            )
        }
    }

    companion object {
        fun newInstance(): TimeLocationFragment {
            return TimeLocationFragment()
        }
    }
}
