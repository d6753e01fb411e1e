/*
 * Shows a two-column grid of memory items from the activity-scoped HomeViewModel, four editor
 * shortcut buttons, a nested TimeLocationFragment and an empty-state layout. Tapping a grid item
 * opens a detail or selection child fragment over the grid. The LiveData observer, the back-press
 * callback and the fragment lifecycle callbacks all share that child's state through inDetailMode,
 * selectMode, selectedIndex and selectedTimeItem. When the memory list refreshes while a child is
 * open, the observer finds the matching item again and pushes its fresh data to TimeDetailStore or
 * TimeSelectionHolder, or backs out if the item is gone. The editor buttons stash picker extras
 * and launch either at once or on the next onResume after an interstitial.
 */
package com.fenvaro.photos.gallery.ui.time

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.ui.picker.CGallerySelectActivity
import com.fenvaro.photos.gallery.common.viewmodel.HomeViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import gallery.library.photo.core.common.decoration.GridItemDecoration
import gallery.library.photo.core.common.event.MemoryUpdatedEvent
import gallery.library.photo.core.common.event.TimeLocationUpdatedEvent
import gallery.library.photo.core.common.extension.addFragment
import gallery.library.photo.core.common.state.detail.TimeDetailStore
import gallery.library.photo.core.common.theme.ThemeHelper
import gallery.library.photo.core.data.memory.MemoryItem
import gallery.library.photo.core.res.R
import gallery.library.photo.core.ui.time.TimeAdapter
import gallery.library.photo.core.ui.time.TimeDetailFragment
import gallery.library.photo.core.ui.time.TimeSelectFragment
import gallery.library.photo.core.ui.time.TimeSelectionHolder
import net.fenvaro.android.xmlparser.ads.AdHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself as the click listener of all four editor buttons, so one onClick handles them
 * by view id.
 */
class TimeFragment : Fragment(), View.OnClickListener {

    /**
     * Registered on the activity's supportFragmentManager in onResume. When the open child's view
     * is destroyed, detail mode ends. Which child counts depends on selectMode: only
     * TimeSelectFragment in select mode, otherwise only TimeDetailFragment, so destroying the
     * other type leaves inDetailMode set.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentViewDestroyed(fm, f)
            if (selectMode && f is TimeSelectFragment) {
                inDetailMode = false
            } else if (!selectMode && f is TimeDetailFragment) {
                inDetailMode = false
            }
        }
    }
    /**
     * Copies each delivered list into timeItems, which the adapter holds by reference, then
     * redraws the grid. An empty list only refreshes the adapter and leaves emptyLayout as it was.
     */
    private val timeItemsObserver = object : Observer<List<MemoryItem>> {
        override fun onChanged(timeItems: List<MemoryItem>) {
            this@TimeFragment.timeItems.clear()
            this@TimeFragment.timeItems += timeItems
            adapter.notifyDataSetChanged()
            if (timeItems.isNotEmpty()) {
                emptyLayout.visibility = View.GONE
                // While a child is open, the item the user opened is looked up again in the fresh
                // list so the child keeps showing current data.
                if (inDetailMode) {
                    var find = false
                    for (timeItem in timeItems) {
                        // Items match on type. Type 3 items also need an equal date, while any
                        // other type takes the first item with that type. The first match ends the
                        // loop.
                        if (timeItem.type
                            == selectedTimeItem?.type
                        ) {
                            if (timeItem.type == 3) {
                                if (timeItem.date == selectedTimeItem?.date) {
                                    if (selectMode) {
                                        TimeSelectionHolder.selectedItem
                                            .value = timeItem
                                    } else {
                                        // indexOf returns the first element equal to timeItem,
                                        // which is the same list the observer just filled.
                                        selectedIndex =
                                            this@TimeFragment.timeItems.indexOf(timeItem)
                                        val viewHolder =
                                            timeRecyclerView.findViewHolderForAdapterPosition(
                                                selectedIndex
                                            )
                                        // findViewHolderForAdapterPosition returns null when that
                                        // row has no laid-out holder, for example when it is
                                        // scrolled off screen; in that case the store keeps its
                                        // previous values.
                                        if (viewHolder is TimeAdapter.TimeViewHolder) {
                                            TimeDetailStore.mediaList
                                                .setValue(viewHolder.getMediaList(timeItem))
                                            // Title and subtitle are copied from the text the row
                                            // header currently displays, and the subtitle is left
                                            // untouched for type 0 items.
                                            TimeDetailStore.title.value =
                                                viewHolder.headerView.tvTitle.text.toString()
                                            if (timeItem.type != 0) {
                                                TimeDetailStore.subTitle.value =
                                                    viewHolder.headerView.tvSubTitle.text.toString()
                                            }
                                        }
                                    }
                                    find = true
                                    break
                                }
                            } else {
                                if (selectMode) {
                                    TimeSelectionHolder.selectedItem
                                        .value = timeItem
                                } else {
                                    selectedIndex = this@TimeFragment.timeItems.indexOf(timeItem)
                                    val viewHolder =
                                        timeRecyclerView.findViewHolderForAdapterPosition(
                                            selectedIndex
                                        )
                                    if (viewHolder is TimeAdapter.TimeViewHolder) {
                                        TimeDetailStore.mediaList
                                            .setValue(viewHolder.getMediaList(timeItem))
                                        TimeDetailStore.title.value =
                                            viewHolder.headerView.tvTitle.text.toString()
                                        if (timeItem.type != 0) {
                                            TimeDetailStore.subTitle.value =
                                                viewHolder.headerView.tvSubTitle.text.toString()
                                        }
                                    }
                                }
                                find = true
                                break
                            }
                        }
                    }
                    // If the opened item no longer exists, the detail list is emptied and back is
                    // triggered. With inDetailMode still true, the callback from onResume pops the
                    // child.
                    if (!find) {
                        TimeDetailStore.mediaList
                            .setValue(emptyList())
                        activity?.let {
                            it.onBackPressed()
                        }
                    }
                } else {
                    // Posted so the highlight runs after the RecyclerView has handled the data
                    // change; row 0 is highlighted and every other bound row is cleared.
                    timeRecyclerView.post {
                        clearHighlightExcept(0)
                        val viewHolder = timeRecyclerView.findViewHolderForAdapterPosition(0)
                        if (viewHolder is TimeAdapter.TimeViewHolder) {
                            viewHolder.highlight()
                        }
                    }
                }
                return
            }
        }
    }
    /**
     * Backing list shared with TimeAdapter and mutated in place, so the adapter always sees the
     * current items.
     */
    private val timeItems = mutableListOf<MemoryItem>()
    /**
     * True while a detail or select child is open; set in onItemClick and cleared by
     * fragmentCallbacks.
     */
    private var inDetailMode = false
    /**
     * Kind of child last opened; decides where refreshed data is sent and which fragment's view
     * destruction ends detail mode.
     */
    private var selectMode = false
    /**
     * Adapter position of the opened item, -1 until the first click.
     */
    private var selectedIndex = -1
    private val viewModel: HomeViewModel by activityViewModels()
    /**
     * Item last opened, used as the match key when the list refreshes.
     */
    private var selectedTimeItem: MemoryItem? = null
    private lateinit var timeRecyclerView: RecyclerView
    private lateinit var adapter: TimeAdapter
    private lateinit var emptyLayout: LinearLayout

    // Set when an ad was shown first; the editor is then launched from onResume.
    private var pendingLaunch = false
    /**
     * Extras for the picker activity, consumed and cleared by launchPendingEditor.
     */
    private var pendingBundle: Bundle? = null

    /**
     * Created in onViewCreated; onTimeLocationUpdate reads it to decide on the empty state.
     */
    private lateinit var timeLocationFragment: TimeLocationFragment

    /**
     * scrollState from the last item click; when true, backing out of a child re-highlights the
     * row at selectedIndex.
     */
    private var pendingScroll = false

    /**
     * Starts CGallerySelectActivity with the stashed extras, or does nothing when none are
     * stashed. Clearing afterwards means each stash launches at most once.
     */
    private fun launchPendingEditor() {
        pendingBundle?.let {
            val intent = Intent(activity, CGallerySelectActivity::class.java)
            intent.putExtras(it)
            startActivity(intent)
        }
        pendingBundle = null
    }

    /**
     * Only rows with a laid-out holder are cleared; for example, index 0 with five bound rows
     * clears rows 1 to 4 and leaves row 0 alone.
     */
    private fun clearHighlightExcept(index: Int) {
        for (i in this.timeItems.indices) {
            val viewHolder = timeRecyclerView.findViewHolderForAdapterPosition(i)
            if (viewHolder is TimeAdapter.TimeViewHolder && i != index) {
                viewHolder.clearHighlight()
            }
        }
    }

    /**
     * Each button builds extras with media type 1 and an editor-type string, then goes through the
     * same ad-then-launch path.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_collage -> {
                val bundle = Bundle()
                bundle.putInt("key-media-type", 1)
                bundle.putString(
                    "key-editor-type",
                    "Collage"
                )
                pendingBundle = bundle
                // A true result defers the launch to the next onResume. False launches now. Null
                // changes nothing else, so the bundle stays stashed and pendingLaunch keeps its
                // previous value.
                AdHelper.getInstance().showInterstitialAd()?.let {
                    if (it) {
                        pendingLaunch = true
                    } else {
                        pendingLaunch = false
                        launchPendingEditor()
                    }
                }

            }
            R.id.btn_free_collage -> {
                val bundle = Bundle()
                bundle.putInt("key-media-type", 1)
                bundle.putString(
                    "key-editor-type",
                    "Free"
                )
                pendingBundle = bundle
                AdHelper.getInstance().showInterstitialAd()?.let {
                    if (it) {
                        pendingLaunch = true
                    } else {
                        pendingLaunch = false
                        launchPendingEditor()
                    }
                }
            }
            R.id.btn_poster -> {
                val bundle = Bundle()
                bundle.putInt("key-media-type", 1)
                bundle.putString(
                    "key-editor-type",
                    "Poster"
                )
                // Only the poster editor bounds the pick count, to between 1 and 9 items.
                bundle.putInt("key-min-picked", 1)
                bundle.putInt("key-max-picked", 9)
                pendingBundle = bundle
                AdHelper.getInstance().showInterstitialAd()?.let {
                    if (it) {
                        pendingLaunch = true
                    } else {
                        pendingLaunch = false
                        launchPendingEditor()
                    }
                }
            }
            R.id.btn_filmstrip -> {
                val bundle = Bundle()
                bundle.putInt("key-media-type", 1)
                bundle.putString(
                    "key-editor-type",
                    "Splicing"
                )
                pendingBundle = bundle
                AdHelper.getInstance().showInterstitialAd()?.let {
                    if (it) {
                        pendingLaunch = true
                    } else {
                        pendingLaunch = false
                        launchPendingEditor()
                    }
                }
            }
        }
    }

    /**
     * Inflates the layout, picks background, text colors and image from ThemeHelper's isDarkMode,
     * and binds the lateinit views that every later callback uses.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_time, container, false)
            .also {
                val themeItem = ThemeHelper
                    .getInstance(it.context)
                it.setBackgroundResource(
                    if (themeItem.isDarkMode)
                        R.color.dark_fragment_time_bg else R.color.fragment_time_bg
                )
                timeRecyclerView = it.findViewById(R.id.rv_time_list)
                emptyLayout = it.findViewById(R.id.empty_layout)
                it.findViewById<LinearLayout>(R.id.btn_collage).setOnClickListener(this)
                it.findViewById<LinearLayout>(R.id.btn_free_collage).setOnClickListener(this)
                it.findViewById<LinearLayout>(R.id.btn_poster).setOnClickListener(this)
                it.findViewById<LinearLayout>(R.id.btn_filmstrip).setOnClickListener(this)
                val txtColor = ContextCompat.getColor(
                    it.context,
                    if (themeItem.isDarkMode)
                        R.color.dark_fragment_time_tab_txt else R.color.fragment_time_tab_txt
                )
                it.findViewById<AppCompatTextView>(R.id.time_collage_txt)
                    .setTextColor(txtColor)
                it.findViewById<AppCompatTextView>(R.id.time_free_collage_txt)
                    .setTextColor(txtColor)
                it.findViewById<AppCompatTextView>(R.id.time_poster_txt)
                    .setTextColor(txtColor)
                it.findViewById<AppCompatTextView>(R.id.time_splice_txt)
                    .setTextColor(txtColor)
                it.findViewById<AppCompatTextView>(R.id.time_tips)
                    .setTextColor(
                        ContextCompat.getColor(
                            it.context,
                            if (themeItem.isDarkMode)
                                R.color.dark_fragment_time_tips else R.color.fragment_time_tips
                        )
                    )
                it.findViewById<AppCompatImageView>(R.id.time_image)
                    .setImageResource(
                        if (themeItem.isDarkMode)
                            R.drawable.time_image_dark else R.drawable.time_image
                    )
            }
    }

    /**
     * observeForever is not bound to a lifecycle, so the observer must be removed by hand here
     * along with the fragment lifecycle callbacks.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.getMemoryLiveData().removeObserver(timeItemsObserver)
        activity?.let {
            it.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }
    }

    /**
     * Pairs with the EventBus registration in onViewCreated so that events stop arriving once the
     * views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any memory change re-requests time data; the result comes back through timeItemsObserver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        viewModel
            .getTimeData()
    }

    /**
     * The back callback is added with this fragment as lifecycle owner, so the dispatcher drops it
     * when the fragment is destroyed.
     */
    override fun onResume() {
        super.onResume()
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // In detail mode, back pops the top back-stack entry synchronously. inDetailMode
                // is then cleared by fragmentCallbacks when the child's view is destroyed.
                if (inDetailMode) {
                    activity?.let {
                        it.supportFragmentManager.popBackStackImmediate()
                    }
                    if (pendingScroll) {
                        val viewHolder =
                            timeRecyclerView.findViewHolderForAdapterPosition(selectedIndex)
                        if (viewHolder is TimeAdapter.TimeViewHolder) {
                            viewHolder.highlight()
                        }
                    }
                } else {
                    // Disabling this callback before calling onBackPressed passes back to the next
                    // handler instead of re-entering this one.
                    this.isEnabled = false
                    activity?.onBackPressed()
                }
            }
        })
        activity?.let {
            // Unregistering first keeps a single registration across repeated resumes; true makes
            // the callbacks recursive, so they cover nested fragments too.
            it.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
            it.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
        // Completes a launch deferred while an interstitial was showing.
        if (pendingLaunch) {
            pendingLaunch = false
            launchPendingEditor()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeLocationUpdate(event: TimeLocationUpdatedEvent) {
        // The empty state follows the nested location fragment's results, not the memory list.
        if (timeLocationFragment.hasNoResults()) {
            emptyLayout.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.GONE
        }
    }

    /**
     * Sets up the adapter and grid, then starts observing LiveData and EventBus, requests data,
     * and attaches the location fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = TimeAdapter(
            timeItems,
            object : TimeAdapter.OnTimeItemListener {
                // The adapter reports a newly highlighted row; all other rows lose their
                // highlight.
                override fun onHighlightChanged(index: Int) {
                    clearHighlightExcept(index)
                }

                // Opens a child fragment in child_fragment_container and records which item and
                // mode it belongs to. Nothing happens unless the host activity is an
                // AppCompatActivity.
                override fun onItemClick(
                    timeItem: MemoryItem,
                    index: Int,
                    mediaList: List<MediaItem>,
                    name: String,
                    date: String?,
                    scrollState: Boolean,
                    selectMode: Boolean,
                    targetPosition: Int
                ) {
                    this@TimeFragment.selectMode = selectMode
                    activity?.let {
                        if (it is AppCompatActivity) {
                            if (selectMode) {
                                // The shared holder or store is filled before the child fragment
                                // is added.
                                TimeSelectionHolder.selectedItem.setValue(timeItem)
                                it.addFragment(
                                    TimeSelectFragment.newInstance(timeItem.type),
                                    R.id.child_fragment_container,
                                    TimeSelectFragment::class.simpleName
                                )
                            } else {
                                TimeDetailStore.position.value = targetPosition
                                TimeDetailStore.mediaList.value = mediaList
                                TimeDetailStore.title.value = name
                                TimeDetailStore.timeItem.value = timeItem
                                // A null date leaves whatever subtitle the store already holds.
                                date?.let {
                                    TimeDetailStore.subTitle.value = date
                                }
                                it.addFragment(
                                    TimeDetailFragment.newInstance(),
                                    R.id.child_fragment_container,
                                    TimeDetailFragment::class.simpleName
                                )
                            }
                            // These assignments are what the observer, the back callback and
                            // fragmentCallbacks later rely on.
                            pendingScroll = scrollState
                            inDetailMode = true
                            selectedIndex = index
                            selectedTimeItem = timeItem
                        }
                    }
                }
            }
        )

        // Two columns, with the adapter's spanSizeLookup deciding how many columns each row takes.
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.spanSizeLookup = adapter.spanSizeLookup

        with(timeRecyclerView) {
            setHasFixedSize(true)
            layoutManager = gridLayoutManager
            adapter = this@TimeFragment.adapter
            addItemDecoration(
                GridItemDecoration(
                    requireContext(),
                    R.dimen.cgallery_time_margin_size,
                    R.dimen.cgallery_time_margin_top,
                    R.dimen.cgallery_time_margin_bottom
                )
            )
        }

        // Receives updates even while the fragment is stopped; it is removed only in onDestroy.
        viewModel.getMemoryLiveData().observeForever(timeItemsObserver)
        EventBus.getDefault().register(this)

        // Initial load of the time data; results arrive through timeItemsObserver.
        viewModel
            .getTimeData()

        viewModel.generateFeaturedOfYear()

        // replace swaps out any location fragment already in the container.
        timeLocationFragment = TimeLocationFragment.newInstance()
        childFragmentManager
            .beginTransaction()
            .replace(R.id.time_location_fragment_container, timeLocationFragment)
            .commit()
    }

    companion object {
        fun newInstance(): TimeFragment = TimeFragment()
    }

}
