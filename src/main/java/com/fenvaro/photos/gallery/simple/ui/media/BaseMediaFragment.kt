/*
 * Shows media in a zoomable, selectable grid and hands items to a detail screen with a
 * shared-element transition. onCreate works out the column count and thumbnail size from the
 * orientation and any saved state, then calls reloadAll. onViewCreated registers with EventBus,
 * builds the RecyclerView and adapter first, then the optional scroll bar and back-to-top button,
 * then calls initLayout. Selection lives in selectedItems, which the drag-select receiver, the
 * item callback and the EventBus handlers all change. Each change ends in notifySelectionChanged,
 * which posts the count and pushes a copy into the view model. changeColumnCount rebuilds every
 * size-dependent part when the user pinches the grid.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import app.media.adapter.MediaAdapter
import app.ads2.AdPreloadManager
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.GalleryItemCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.fenvaro.photos.gallery.data.SyncStatus
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.RecyclerViewItemFactory
import com.fenvaro.photos.gallery.simple.ui.detail.SelectDetailActivity
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.fenvaro.photos.gallery.simple.widget.FastScrollBar
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView
import decoration.GridItemDecoration
import app.event.ActivityReenterEvent
import events.EditorGoHomeEvent
import app.event.HomeActivityResultEvent
import app.event.HomeAppbarExpandEvent
import app.event.MediaItemEvent
import app.event.MemoryUpdateEvent
import app.event.PathSelectionEvent
import events.RefreshSharedElementEvent
import app.event.SelectModeEvent
import app.event.SelectSizeChangeEvent
import app.event.ViewPagerEnabledEvent
import app.ext.isLandscape
import app.ext.setAdsEnabled
import app.ext.setChangeAnimationsEnabled
import app.gallery.utils.GridSizer
import locale.LayoutDirectionHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import resource.R
import com.afollestad.dragselectrecyclerview.DragSelectReceiver
import com.afollestad.dragselectrecyclerview.DragSelectTouchListener
import shared.Analytics
import utils.DisplayUtils
import util.GalleryConfig
import display.ScreenMetrics
import util.ToastHelper
import kotlin.math.abs

/**
 * Subclasses supply the layout, adapter, reloadAll, initLayout and onViewDestroyed. The layout
 * must contain media_item_recycler_view and cgallery_no_photos_layout, and it also needs
 * scrollbar_lay and back_top when hasBackTopAndScrollBar returns true.
 */
abstract class BaseMediaFragment : Fragment() {

    /**
     * A parent fragment can implement this to take over the back-to-top control. onAttach picks it
     * up only when parentFragment implements it.
     */
    interface OnMediaFragmentListener {
        fun setBackTopVisible(visible: Boolean)

        /**
         * When this returns true, showBackTop and hideBackTop call setBackTopVisible instead of
         * changing backTopButton.
         */
        fun isBackTopHandled(): Boolean
    }

    /**
     * Scoped to this fragment. Its selectedPostList holds a copy of selectedItems, written by
     * postSelectedList and read once in onViewCreated.
     */
    val viewModel: SelectViewModel by viewModels()
    /**
     * Keeps the order of selection, so indexOf gives an item's selection rank. Membership tests
     * use MediaItem equality.
     */
    val selectedItems: MutableList<MediaItem> = ArrayList()
    private lateinit var noPhotosLayout: RelativeLayout
    lateinit var scrollBarLayout: FastScrollBar
    lateinit var backTopButton: View
    lateinit var adapter: MediaAdapter
    lateinit var mLayoutInflater: LayoutInflater
    private lateinit var selectTouchListener: DragSelectTouchListener
    /**
     * Stays null until initRecyclerView runs. Callers fall back to 0 for positions and span count
     * while it is null.
     */
    var layoutManager: MediaLayoutManager? = null
        private set
    var recyclerView: ScaleRecyclerView? = null
        private set
    private lateinit var gridItemDecoration: GridItemDecoration
    private lateinit var preload: RecyclerViewPreloader<MediaItem2>
    private lateinit var requestBuilder: RequestBuilder<Drawable>
    private var placeholderDrawable: Drawable? = null

    /**
     * Copied from getWidthMode in onCreate. A value of 1 makes scheduleReloadIfNeeded reload after
     * a column change.
     */
    var loadMode = -1
        private set
    private var defaultColumnCount = 0
    /**
     * onCreate replaces the starting 4 with the default or restored count before any view is
     * built.
     */
    var columnCount = 4
        private set
    /**
     * Derived from thumbnailSize by GridSizer.getGridCellCount. The fast-scroll handler uses twice
     * this value as the jump size that pauses Glide.
     */
    var itemSize = 0
        private set
    /**
     * Pixel edge passed to the adapter, the item decoration and the preloader's size provider.
     */
    private var thumbnailSize = 0
    /**
     * Read from the "key-full-screen" argument. When true, the root view does not fit system
     * windows.
     */
    private var fullScreen = false
    /**
     * Set by updateLargeScreenState from the column count and exposed to items as isLoading.
     */
    private var largeScreen = false
    /**
     * 1 in landscape and 0 in portrait, captured in onCreate. It picks the saved-column key and
     * the GridSizer levels.
     */
    private var landscape = 0
    /**
     * Set by saveDataForDetail and cleared by PathSelectionEvent or EditorGoHomeEvent. While it is
     * true, clicks are ignored and list changes are published again.
     */
    private var inDetail = false
    /**
     * Adapter position that sharedElementCallback uses to find the cell for the transition.
     */
    private var clickedPosition = 0
    /**
     * Last position the fast-scroll drag moved to. -1 means no move has been recorded yet.
     */
    private var lastScrollTarget = -1
    /**
     * scrollOffset and firstVisible are captured on ACTION_DOWN as the base positions for downward
     * and upward drags.
     */
    private var scrollOffset = 0
    private var firstVisible = 0
    /**
     * The delayed scroll-bar hide runs only if neither the finger nor the list is scrolling when
     * it fires.
     */
    private var touchScrolling = false
    private var recyclerScrolling = false
    /**
     * Guard so showBackTop and hideBackTop act only on a change of state.
     */
    private var backTopShown = false
    /**
     * Main-thread handler for the delayed scroll-bar hides and the deferred exitSelectMode.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var touchRawY = 0f
    private var mediaFragmentListener: OnMediaFragmentListener? = null

    /**
     * Once attached to a differ, this re-publishes the current list whenever it changes while the
     * detail screen is open. It passes null because saveDataForDetail does not use its argument.
     */
    val listChangedCallback: AsyncListDiffer.ListListener<MediaItem2> =
        AsyncListDiffer.ListListener { _, _ ->
            if (isInDetail()) {
                saveDataForDetail(null)
            }
        }

    /**
     * Bridge for the drag-select library. Indices are adapter positions, and selecting goes
     * through selectItemAt so the selection limit applies.
     */
    private val selectListener: DragSelectReceiver = object : DragSelectReceiver {
        override fun setSelected(index: Int, selected: Boolean) {
            selectItemAt(index, selected)
        }

        override fun isSelected(index: Int): Boolean {
            return isPositionSelectedItem(index)
        }

        override fun isIndexSelectable(index: Int): Boolean {
            // Only MediaItem rows can be drag-selected; any other row kind is skipped.
            return adapter.getItemAt(index) is MediaItem
        }

        override fun getItemCount(): Int = adapter.itemCount
    }

    /**
     * Callbacks for grid items. Clicks, taps and long presses lead into selection or detail, and
     * the getters expose fragment state to the items.
     */
    val mediaItemListener: GalleryItemCallback = object : GalleryItemCallback {
        override val placeholder: Drawable?
            get() = placeholderDrawable

        override val selectionCount: Int
            get() = this@BaseMediaFragment.getMaxSelectCount()

        // Returns -1 for an unselected item, otherwise its 0-based selection rank.
        override fun getItemPosition(item: MediaItem): Int {
            return selectedItems.indexOf(item)
        }

        override val imageRequest: RequestBuilder<Drawable>
            get() = requestBuilder

        override val isLoading: Boolean
            get() = largeScreen

        override fun isItemChecked(position: Int): Boolean {
            return isPositionSelectedItem(position)
        }

        // While detail is open, clicks do nothing. In select mode a click toggles the item;
        // otherwise the position is recorded for the shared element and passed to onItemClicked.
        override fun onItemClick(view: View, position: Int) {
            if (isInDetail()) {
                return
            }
            if (isSelectModeActive()) {
                toggleMediaSelection(position)
            } else {
                clickedPosition = position
                onItemClicked(view, position)
            }
        }

        // Starts select mode and drag selection from this cell. If the limit is already reached,
        // checkSelectLimit shows the tip and nothing else happens. Entering select mode posts the
        // event, selects the cell, arms the back callback and refreshes every row.
        override fun onItemTap(v: View, position: Int) {
            if (!isClickEnabled()) {
                return
            }
            if (supportsSelect()) {
                if (!checkSelectLimit()) {
                    if (!isSelectModeActive()) {
                        postSelectModeEvent(true)
                        toggleMediaSelection(position)
                        backPressCallback.isEnabled = true
                        adapter.notifyItemsChanged()
                    }
                    // Anchors the drag-select gesture at this position. Later drag movement
                    // reaches selectListener.
                    selectTouchListener.setIsActive(true, position)
                }
            }
        }

        // A long press opens detail even in select mode, and isInDetail is not checked here.
        override fun onItemLongPress(v: View, position: Int) {
            clickedPosition = position
            openDetail(v, position)
        }

        override val isItemEnabled: Boolean
            get() = isSelectModeActive()

        override val isMultiSelect: Boolean
            get() = isHeaderEnabled()

        // Reports 0 until the layout manager exists.
        override val spanCount: Int
            get() = layoutManager?.spanCount ?: 0
    }

    /**
     * Registered as the activity's exit callback so the return transition lands on the cell at
     * clickedPosition.
     */
    private val sharedElementCallback: SharedElementCallback = object : SharedElementCallback() {
        override fun onCaptureSharedElementSnapshot(
            sharedElement: View?,
            viewToGlobalMatrix: Matrix?,
            screenBounds: RectF?
        ): Parcelable {
            // Makes the view fully opaque before the snapshot is taken.
            sharedElement?.alpha = 1f
            return super.onCaptureSharedElementSnapshot(
                sharedElement,
                viewToGlobalMatrix,
                screenBounds
            )
        }

        // Replaces the mapping with the image view of the item at clickedPosition, found by a tag
        // equal to the item id. If that cell is not attached, or the image has no transition name,
        // the framework's mapping is left unchanged.
        override fun onMapSharedElements(
            names: MutableList<String>,
            sharedElements: MutableMap<String, View>
        ) {
            val mediaItem = adapter.getItemAt(clickedPosition)
            if (mediaItem is MediaItem) {
                recyclerView?.findViewWithTag<View>(mediaItem.getId())?.let { view ->
                    val imageView = view.findViewById<View>(R.id.iv_image)
                    if (imageView?.transitionName != null) {
                        names.clear()
                        names.add(imageView.transitionName)
                        sharedElements.clear()
                        sharedElements[imageView.transitionName] = imageView
                    }
                }
            }
        }

    }

    /**
     * Starts disabled. onItemTap or restoreState enables it when select mode begins, so Back
     * leaves select mode instead of the screen.
     */
    private val backPressCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                if (isSelectModeActive()) {
                    // Deferred through the handler. The callback disables itself right away so the
                    // next Back goes to the dispatcher.
                    exitSelectModeDeferred()
                    isEnabled = false
                }
            }
        }

    abstract fun getLayoutResId(): Int

    /**
     * The base class is never in select mode. Subclasses report it, and most of the selection flow
     * checks it.
     */
    open fun isSelectModeActive(): Boolean = false

    /**
     * Returning false suppresses SelectModeEvent and SelectSizeChangeEvent. MediaItemEvent is
     * still posted.
     */
    open fun shouldPostEvents(): Boolean = true

    open fun supportsSelect(): Boolean = true

    open fun supportsBackCallback(): Boolean = true

    /**
     * Compares counts only, so two empty lists count as all selected.
     */
    open fun isAllSelected(): Boolean =
        selectedItems.size == adapter.getCurrentItems().size

    /**
     * Only toggleMediaSelection checks this; drag selection and selectAll do not.
     */
    open fun isMediaSelectable(mediaItem: MediaItem): Boolean = true

    /**
     * When true, a deselect refreshes the removed row and each remaining selected row rather than
     * the visible range.
     */
    open fun isPagedSelection(): Boolean = false

    open fun onSelectAll() {
    }

    open fun onItemsLoaded() {
    }

    open fun onRecyclerScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }

    open fun onItemClicked(view: View, position: Int) {
    }

    open fun onClearSelection() {
    }

    open fun onExitSelectMode() {
    }

    open fun isInDetail(): Boolean {
        return inDetail
    }

    fun setInDetail(inDetail: Boolean) {
        this.inDetail = inDetail
    }

    abstract fun initLayout()

    abstract fun onViewDestroyed()

    /**
     * Called from restoreState in onCreate, and only when a saved bundle exists.
     */
    open fun onRestoreState(savedInstanceState: Bundle) {}

    /**
     * Portrait default. onCreate maps it through GridSizer.getMappedColumns in landscape.
     */
    open fun getDefaultColumnCount(): Int = GalleryConfig.getInstance().getColumnCount()

    /**
     * Only decides whether the scroll bar shows labels while it is touched.
     */
    open fun isFastScrollEnabled(): Boolean = false

    abstract fun createAdapter(): MediaAdapter

    /**
     * Runs after the recycler, scroll bar and back-top views are set up and before the empty-state
     * layout is found and initLayout runs.
     */
    open fun onViewInflated(view: View) {}

    /**
     * A pinch changes the column count. Zooming out adds a column and zooming in removes one.
     * While SyncStatus.isSyncing is true, the next count comes from GridSizer for the current
     * orientation instead. changeColumnCount rejects any count that is not supported.
     */
    open fun createScaleListener(): ScaleRecyclerView.OnScaleListener? {
        return object : ScaleRecyclerView.OnScaleListener {
            override fun zoomOut() {
                if (SyncStatus.isSyncing()) {
                    // Without a context, portrait is assumed.
                    val landscapeMode = context?.let { entry: Context? ->
                        isLandscape(entry!!)
                    } ?: false
                    changeColumnCount(
                        GridSizer.getColumnCount(layoutManager?.spanCount ?: 0, landscapeMode)
                    )
                } else {
                    changeColumnCount((layoutManager?.spanCount ?: 0) + 1)
                }
            }

            override fun zoomIn() {
                if (SyncStatus.isSyncing()) {
                    val landscapeMode = context?.let { entry: Context? ->
                        isLandscape(
                            entry!!
                        )
                    } ?: false
                    changeColumnCount(
                        GridSizer.getResolvedColumnCount(
                            layoutManager?.spanCount ?: 0, landscapeMode
                        )
                    )
                } else {
                    changeColumnCount((layoutManager?.spanCount ?: 0) - 1)
                }
            }

        }
    }

    /**
     * -1 means there is no limit. A value of 1 also stops openDetail from publishing the
     * selection.
     */
    open fun getMaxSelectCount(): Int = -1

    open fun isHeaderEnabled(): Boolean = false

    open fun isClickEnabled(): Boolean = true

    /**
     * When false, scrollBarLayout and backTopButton are never assigned, so any code that uses them
     * needs this to return true.
     */
    open fun hasBackTopAndScrollBar(): Boolean = false

    /**
     * Returns true when the selection is full and shows the tip. For example, limit 3 with 3
     * selected gives true, while a limit of -1 is never reached.
     */
    fun checkSelectLimit(): Boolean {
        val limit =
            getMaxSelectCount()
        val limitReached = limit != -1 && selectedItems.size >= limit
        if (limitReached) {
            showSelectLimitTip()
        }
        return limitReached
    }

    fun showSelectLimitTip() {
        ToastHelper.showSelectLimit(context, getMaxSelectCount())
    }

    open fun postSelectModeEvent(selectMode: Boolean) {
        if (!shouldPostEvents()) return
        EventBus.getDefault().post(SelectModeEvent(selectMode))
    }

    fun getSelectedCount(): Int = selectedItems.size

    /**
     * Works only after onViewCreated has found the layout.
     */
    fun setNoPhotosVisible(visible: Boolean) {
        noPhotosLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept for subclasses that inflate more views.
        mLayoutInflater = inflater
        return inflater.inflate(getLayoutResId(), container, false)
    }

    /**
     * The order matters. The recycler and adapter come first because the scroll bar, ad headers,
     * selection restore and initLayout all use them. EventBus is registered here and unregistered
     * in onDestroyView, so it matches the view's lifetime.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.fitsSystemWindows = !fullScreen
        EventBus.getDefault().register(this)
        initRecyclerView(view)
        if (hasBackTopAndScrollBar()) {
            initScrollBar(view)
            initBackTop(view)
        }
        noPhotosLayout = view.findViewById<RelativeLayout>(R.id.cgallery_no_photos_layout)!!
        onViewInflated(view)
        initLayout()
        // Sets the exit shared-element callback on the host activity.
        activity?.setExitSharedElementCallback(sharedElementCallback)

        // In width mode 1, ads are preloaded and shown as adapter headers. The headers refresh
        // whenever the ad list changes during the view's lifetime.
        if (getWidthMode() == 1) {
            val adManager = AdPreloadManager.getInstance()
            adManager.preload(view.context)
            adManager.getAdList().observe(viewLifecycleOwner) { ads ->
                adapter.setHeaders(ads)
                adapter.notifyItemsChanged()
            }
        }

        // LiveData replays its latest value to a new observer, so a selection posted before
        // recreation is copied back at once. notifySelectionChanged then posts that same list
        // again.
        if (isSelectModeActive()) {
            val liveData = viewModel.selectedPostList
            liveData.observe(viewLifecycleOwner) { items ->
                selectedItems.clear()
                selectedItems.addAll(items)
                Analytics.selectedItems.value = selectedItems
                notifySelectionChanged()
                onItemsLoaded()
                // The saved selection is restored only once
                liveData.removeObservers(viewLifecycleOwner)
            }
        }
    }

    /**
     * Must run after initRecyclerView; otherwise the bar is never attached to the list.
     */
    fun initScrollBar(view: View) {
        scrollBarLayout = view.findViewById<FastScrollBar>(R.id.scrollbar_lay)!!
        scrollBarLayout.refreshLabels()
        recyclerView?.let {
            scrollBarLayout.setRecyclerView(it)
        }
        // The bar's views are made here; the touch listener below needs them even without fast scroll.
        scrollBarLayout.initViews()

        // Dragging shows the bar when the list overflows the screen. Going idle schedules a hide
        // after one second and updates the back-to-top control.
        recyclerView?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            recyclerScrolling = true
                            val layoutManager = recyclerView.layoutManager
                            if (layoutManager is LinearLayoutManager) {
                                val lastCompleteVisiblePosition =
                                    layoutManager.findLastCompletelyVisibleItemPosition()
                                val firstCompleteVisiblePosition =
                                    layoutManager.findFirstCompletelyVisibleItemPosition()
                                // For example, 12 items that all fit give first 0 and last 11, so
                                // the bar stays hidden.
                                if (lastCompleteVisiblePosition < adapter.itemCount - 1
                                    || firstCompleteVisiblePosition > 0
                                ) {
                                    if (scrollBarLayout.visibility != View.VISIBLE) {
                                        scrollBarLayout.visibility = View.VISIBLE
                                    }
                                    scrollBarLayout.translationX = 0f
                                }
                            }
                        }

                        RecyclerView.SCROLL_STATE_IDLE -> {
                            recyclerScrolling = false
                            if (!touchScrolling) {
                                // Cancels earlier pending hides so only the latest timer fires. It
                                // checks the scroll flags again when it runs.
                                handler.removeCallbacksAndMessages(null)
                                handler.postDelayed({
                                    if (!touchScrolling && !recyclerScrolling) {
                                        hideScrollBarAnimated()
                                    }
                                }, 1000L)
                            }
                            val layoutManager = recyclerView.layoutManager
                            if (layoutManager is LinearLayoutManager) {
                                // The back-to-top control is shown once the first row has scrolled
                                // out of full view.
                                if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                                    showBackTop()
                                } else {
                                    hideBackTop()
                                }
                            }
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    onRecyclerScrolled(recyclerView, dx, dy)
                    // Keeps the bar's thumb in step with the list.
                    scrollBarLayout.syncWithRecyclerView()
                }

            }
        )
        // When the bar's height changes, the current items are handed to it again.
        scrollBarLayout.addOnLayoutChangeListener { _: View?, _: Int, _: Int, _: Int, bottom: Int, _: Int, _: Int, _: Int, oldBottom: Int ->
            if (bottom != oldBottom) {
                scrollBarLayout.setItems(adapter.getCurrentItems())
            }
        }
        // Maps finger travel on the bar to a list position. Every non-null event is consumed.
        scrollBarLayout.getScrollbar().setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (event != null) {
                    when (event.actionMasked) {
                        // Expands the app bar and disables the view pager for the gesture. It
                        // records the start Y and bases: with last visible 59 and span 4,
                        // scrollOffset is 55.
                        MotionEvent.ACTION_DOWN -> {
                            EventBus.getDefault().post(HomeAppbarExpandEvent())
                            if (isFastScrollEnabled()) {
                                scrollBarLayout.showLabels()
                            }
                            EventBus.getDefault().post(ViewPagerEnabledEvent(false))
                            touchScrolling = true
                            touchRawY = event.rawY
                            scrollOffset =
                                (layoutManager?.findLastVisibleItemPosition() ?: 0) -
                                        (layoutManager?.spanCount ?: 0)
                            firstVisible =
                                layoutManager?.findFirstVisibleItemPosition() ?: 0
                        }

                        // The fraction of the bar height travelled, times itemCount, gives the
                        // jump. For example, 1000 items, a 2000 px bar and +400 px give 0.2,
                        // distance 200 and target 255. Moving -100 px from firstVisible 40 gives
                        // -50 + 40 = -10, which is clamped to 0.
                        MotionEvent.ACTION_MOVE -> {
                            touchScrolling = true
                            val deltaPercent =
                                (event.rawY - touchRawY) / scrollBarLayout.height
                            val distance = (adapter.itemCount * deltaPercent).toInt()
                            val targetPosition =
                                distance + (if (distance > 0) scrollOffset else firstVisible)
                            // Negative targets clamp to 0, and targets at or above itemCount
                            // clamp to the last index.
                            val finalTargetPosition =
                                if (targetPosition < 0) 0 else targetPosition
                            val newTarget =
                                if (finalTargetPosition >= adapter.itemCount) {
                                    adapter.itemCount - 1
                                } else {
                                    finalTargetPosition
                                }
                            // When there is no earlier target, or the target has not changed, the
                            // list does not move and only image loading resumes.
                            if (lastScrollTarget < 0 || lastScrollTarget == newTarget) {
                                Glide.with(v.context).resumeRequests()
                            } else {
                                recyclerView?.scrollToPosition(newTarget)
                                // Large jumps pause image loading until the finger is lifted
                                if (abs(newTarget - lastScrollTarget) > itemSize * 2) {
                                    Glide.with(v.context).pauseRequests()
                                }
                                // The back-to-top control appears only when moving down to a
                                // non-zero position.
                                if (newTarget != 0 && lastScrollTarget < newTarget) {
                                    showBackTop()
                                }
                            }
                            lastScrollTarget = newTarget
                        }

                        else -> {
                            // Up, cancel and other actions end the gesture. Loading and the pager
                            // resume, the bar hides after one second, and back-to-top hides if the
                            // list is at the top.
                            Glide.with(v.context).resumeRequests()
                            touchScrolling = false
                            scrollBarLayout.hideLabels()
                            EventBus.getDefault().post(ViewPagerEnabledEvent(true))
                            handler.removeCallbacksAndMessages(null)
                            handler.postDelayed({
                                if (!touchScrolling && !recyclerScrolling) {
                                    hideScrollBarAnimated()
                                }
                            }, 1000L)
                            if (layoutManager != null) {
                                val manager: LinearLayoutManager = layoutManager!!
                                if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                                    hideBackTop()
                                }
                            }
                        }
                    }
                    return true
                } else {
                    return false
                }
            }
        })
    }

    /**
     * If the fragment is not resumed, the bar is hidden at once. Otherwise it slides out by its
     * own width over 500 ms, negative in right-to-left layouts. At the end it becomes GONE with
     * translation reset. Frames that arrive while the list scrolls are skipped.
     */
    fun hideScrollBarAnimated() {
        if (!isResumed) {
            scrollBarLayout.visibility = View.GONE
            return
        }

        var targetValue = scrollBarLayout.width
        if (context != null) {
            targetValue =
                scrollBarLayout.width * if (LayoutDirectionHelper.isRtl(requireContext())) -1 else 1
        }
        val animator = ValueAnimator.ofFloat(0f, targetValue.toFloat())
        animator.addUpdateListener { animation ->
            if (!recyclerScrolling) {
                val value = animation.animatedValue as Float
                scrollBarLayout.translationX = value
                if (value == targetValue.toFloat()) {
                    scrollBarLayout.visibility = View.GONE
                    scrollBarLayout.translationX = 0f
                }
            }
        }
        animator.duration = 500L
        animator.start()
    }

    /**
     * Goes to the parent listener when it handles back-to-top, otherwise to this fragment's own
     * button.
     */
    fun showBackTop() {
        if (backTopShown) return
        backTopShown = true
        if (mediaFragmentListener != null && mediaFragmentListener?.isBackTopHandled() == true) {
            mediaFragmentListener?.setBackTopVisible(true)
        } else {
            backTopButton.visibility = View.VISIBLE
        }
    }

    fun hideBackTop() {
        if (!backTopShown) return
        backTopShown = false
        if (mediaFragmentListener != null && mediaFragmentListener?.isBackTopHandled() == true) {
            mediaFragmentListener?.setBackTopVisible(false)
        } else {
            backTopButton.visibility = View.GONE
        }
    }

    fun initBackTop(view: View) {
        backTopButton = view.findViewById<View>(R.id.back_top)!!
        backTopButton.setOnClickListener { scrollToTop() }
    }

    /**
     * Far down the list, the list first jumps so item 0 sits two screens above the top, then
     * smooth-scrolls. For example, span 4 gives a threshold of position 40; with a 2000 px screen,
     * the jump needs more than 4000 px of scroll offset.
     */
    fun scrollToTop() {
        val screenHeight: Int =
            context?.resources?.displayMetrics?.heightPixels ?: 0
        val firstVisiblePosition =
            layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0
        // Far down the list, jump close to the top before smooth scrolling
        if (firstVisiblePosition > (layoutManager?.spanCount ?: 0) * 10) {
            if ((recyclerView?.computeVerticalScrollOffset() ?: 0) > screenHeight * 2) {
                layoutManager?.scrollToPositionWithOffset(0, -screenHeight * 2)
            }
        }
        recyclerView?.smoothScrollToPosition(0)
    }

    /**
     * The back callback is tied to this fragment's lifecycle through addCallback(this, ...).
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity != null && supportsBackCallback()) {
            (activity as FragmentActivity).onBackPressedDispatcher.addCallback(this, backPressCallback)
        }

        placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.ic_photo_default)
        // Stored here, but onCreate calls getDefaultColumnCount again itself.
        defaultColumnCount = getDefaultColumnCount()
        if (parentFragment is OnMediaFragmentListener) {
            mediaFragmentListener = parentFragment as OnMediaFragmentListener
        }
    }

    /**
     * The layout manager, preloader, item view cache and item factory are all sized from
     * columnCount. With 4 columns, each uses 40 items.
     */
    fun initRecyclerView(root: View) {
        requestBuilder = Glide.with(this).asDrawable()
        recyclerView = root.findViewById<ScaleRecyclerView>(R.id.media_item_recycler_view)
        recyclerView?.let { view ->
            view.setChangeAnimationsEnabled(false)
        }

        layoutManager = MediaLayoutManager(root.context, columnCount)
        recyclerView?.layoutManager = layoutManager
        adapter = createAdapter()
        recyclerView?.adapter = adapter
        // Span sizes come from the adapter for this layout manager.
        layoutManager?.setSpanSizeLookup(
            adapter.createSpanSizeLookup(
                layoutManager!!
            )
        )
        adapter.setThumbnailSize(thumbnailSize)

        val spacing: Int = DisplayUtils.getDimensionPixelSize(
            root.context,
            R.dimen.item_media_spacing
        )
        gridItemDecoration = GridItemDecoration(spacing).also { it.setItemSize(thumbnailSize) }
        recyclerView?.addItemDecoration(gridItemDecoration)

        preload =
            RecyclerViewPreloader(
                Glide.with(this),
                adapter,
                FixedPreloadSizeProvider(thumbnailSize, thumbnailSize),
                columnCount * 10
            )
        recyclerView?.addOnScrollListener(preload)
        recyclerView?.setItemViewCacheSize(columnCount * 10)
        recyclerView?.onScaleListener = createScaleListener()

        val factory = RecyclerViewItemFactory(
            root.context,
            adapter,
            columnCount * 10,
            lifecycleScope
        )
        adapter.setItemFactory(factory)
        recyclerView?.addOnScrollListener(factory)
        updateLargeScreenState(columnCount)

        // When select is not supported, selectTouchListener stays unassigned. onItemTap checks
        // supportsSelect before touching it.
        if (supportsSelect()) {
            selectTouchListener =
                DragSelectTouchListener.create(requireContext(), selectListener, null)
            recyclerView?.addOnItemTouchListener(selectTouchListener)
        }
    }

    /**
     * Runs before onCreateView, so reloadAll here runs while recyclerView is null and the adapter
     * does not exist yet. The column count is chosen first because thumbnailSize and itemSize
     * depend on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        landscape =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 0
        var defaultCount = getDefaultColumnCount()
        if (landscape == 1) {
            defaultCount = GridSizer.getMappedColumns(defaultCount)
        }
        columnCount = defaultCount
        if (savedInstanceState != null) {
            columnCount = restoreColumnCount(savedInstanceState, defaultCount)
        }
        thumbnailSize = GridSizer.getItemSize(columnCount, landscape)
        itemSize = GridSizer.getGridCellCount(thumbnailSize, landscape)
        restoreState(savedInstanceState)

        loadMode = getWidthMode()
        val args = arguments
        if (args != null) {
            fullScreen = args.getBoolean("key-full-screen", false)
        }
        reloadAll()
    }

    /**
     * More than 5 columns counts as large. On large screens the threshold is the mapped value of
     * 5. requireContext throws IllegalStateException when the fragment is detached, which falls
     * back to the threshold of 5.
     */
    fun updateLargeScreenState(count: Int) {
        largeScreen = try {
            if (ScreenMetrics.isLargeScreen(requireContext())) {
                count > GridSizer.getMappedColumns(5)
            } else count > 5
        } catch (e: IllegalStateException) {
            count > 5
        }
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so 0 means nothing was saved. The class-name
     * prefix keeps keys apart between subclasses. A count saved in portrait is mapped for
     * landscape, and a landscape count goes to the nearest portrait level. If the saved
     * orientation equals the current one, defaultCount is returned.
     */
    fun restoreColumnCount(savedInstanceState: Bundle, defaultCount: Int): Int {
        val canonicalName = this.javaClass.simpleName
        var count: Int = defaultCount

        val portraitCount =
            savedInstanceState.getInt("${canonicalName}key-column-portrait")
        if (portraitCount != 0 && resources.configuration.orientation
            == Configuration.ORIENTATION_LANDSCAPE
            ) {
            count = GridSizer.getMappedColumns(portraitCount)
        }
        val landCount =
            savedInstanceState.getInt("${canonicalName}key-column-land")
        if (landCount != 0 && resources.configuration.orientation
            == Configuration.ORIENTATION_PORTRAIT
        ) {
            count = GridSizer.findNearestLevel(landCount)
        }
        return count
    }

    /**
     * Arms the back callback again if the fragment was in select mode, and restores inDetail.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val canonicalName = this.javaClass.simpleName
            if (savedInstanceState.getBoolean("${canonicalName}key-select-mode", false)) {
                backPressCallback.isEnabled = true
            }
            inDetail = savedInstanceState.getBoolean("${canonicalName}key-in-detail")
            onRestoreState(savedInstanceState)
        }
    }

    /**
     * Ignores unsupported or unchanged levels. The preloader is replaced because
     * RecyclerViewPreloader takes its sizes in its constructor. All rows and decorations are then
     * refreshed at the new span.
     */
    fun changeColumnCount(level: Int) {
        if (!GridSizer.isLevelSupported(level, landscape)) return
        if (columnCount == level) return
        columnCount = level
        thumbnailSize = GridSizer.getItemSize(level, landscape)
        itemSize = GridSizer.getGridCellCount(thumbnailSize, landscape)
        gridItemDecoration.setItemSize(thumbnailSize)
        adapter.setThumbnailSize(thumbnailSize)
        if (recyclerView != null) {
            recyclerView?.removeOnScrollListener(preload)
        }

        val newPreload =
            RecyclerViewPreloader(
                Glide.with(this),
                adapter,
                FixedPreloadSizeProvider(thumbnailSize, thumbnailSize),
                columnCount * 10
            )
        preload = newPreload
        recyclerView?.addOnScrollListener(newPreload)
        recyclerView?.setItemViewCacheSize(columnCount * 10)
        layoutManager?.setSpanCount(level)
        updateLargeScreenState(level)
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
        recyclerView?.invalidateItemDecorations()
        if (landscape == 0) {
            setLayoutColumnsPortrait(level)
        }
        scheduleReloadIfNeeded(level)
    }

    open fun setLayoutColumnsPortrait(level: Int) {
    }

    /**
     * In load mode 1, everything reloads one second later. Nothing happens when there is no view.
     */
    open fun scheduleReloadIfNeeded(level: Int) {
        if (loadMode == 1) {
            view?.postDelayed({ reloadAll() }, 1000L)
        }
    }

    /**
     * Keys carry the class name as a prefix. The column count goes under the key for the current
     * orientation, which restoreColumnCount reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val canonicalName = this.javaClass.simpleName
        outState.putBoolean("${canonicalName}key-select-mode", isSelectModeActive())
        if (isSelectModeActive()) {
            postSelectedList()
        }
        if (landscape == 1) {
            outState.putInt("${canonicalName}key-column-land", columnCount)
        } else {
            outState.putInt("${canonicalName}key-column-portrait", columnCount)
        }
        outState.putBoolean("${canonicalName}key-in-detail", inDetail)
    }

    /**
     * Posts a copy, so later changes to selectedItems do not alter the posted value.
     */
    fun postSelectedList() {
        viewModel.selectedPostList.value =
            selectedItems.toMutableList()
    }

    override fun onResume() {
        super.onResume()
        // Posts the selection size again when the fragment returns to the front.
        if (isSelectModeActive()) {
            notifySelectionChanged()
        }
    }

    abstract fun reloadAll()

    override fun onDestroy() {
        super.onDestroy()
        // Other registered fragments answer by putting their own exit callback back on the
        // activity. This one has already unregistered in onDestroyView.
        EventBus.getDefault().post(RefreshSharedElementEvent())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        onViewDestroyed()
    }

    /**
     * Non-MediaItem rows cannot open detail. The list and position are published to the Analytics
     * holders. The item, this class's name and the limit go into the extras, and the arguments
     * bundle itself receives them when present. The transition name is the item id as a string.
     */
    open fun openDetail(view: View, position: Int) {
        val tag = this::class.simpleName
        val activity = activity ?: return
        val select =
            adapter.getItemAt(position) as? MediaItem ?: return
        if (isSelectModeActive() && getMaxSelectCount() != 1) {
            Analytics.selectedItems.value = selectedItems
        }
        val detailIntent = Intent(activity, SelectDetailActivity::class.java)
        saveDataForDetail(select)
        saveCurrentPosition(position)
        val extras = arguments ?: Bundle()
        extras.putParcelable("args-items", select)
        extras.putString("args-from-fragment", tag)
        extras.putInt("args-max-select-count", getMaxSelectCount())
        detailIntent.putExtras(extras)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            activity, Pair.create(view, select.getId().toString())
        )
        startActivityForResult(detailIntent, 1, options.toBundle())
    }

    /**
     * The argument is not used. It publishes the whole adapter list to the select or normal holder
     * and marks detail as open.
     */
    open fun saveDataForDetail(select: MediaItem?) {
        @Suppress("UNCHECKED_CAST")
        val items = adapter.getCurrentItems() as List<MediaItem>
        if (isSelectModeActive()) {
            Analytics.selectMediaList.value = items
        } else {
            Analytics.mediaList.value = items
        }
        inDetail = true
    }

    open fun saveCurrentPosition(position: Int) {
        if (isSelectModeActive()) {
            Analytics.selectPosition.value = position
        } else {
            Analytics.position.value = position
        }
    }

    /**
     * Only selecting is limited; deselecting always goes through.
     */
    fun selectItemAt(position: Int, selected: Boolean) {
        if (selected && checkSelectLimit()) {
            return
        }
        setSelectedAt(position, selected)
    }

    /**
     * Also reached through HomeActivityResultEvent. It re-enables ads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setAdsEnabled(true)
    }

    fun exitSelectModeDeferred() {
        // Posted so the exit runs after the current back dispatch returns.
        handler.post { exitSelectMode() }
    }

    private fun exitSelectMode() {
        // Posts the mode event first, then the cleared count, then calls the subclass hook and
        // refreshes the rows.
        postSelectModeEvent(false)
        selectedItems.clear()
        notifySelectionChanged()
        onExitSelectMode()
        backPressCallback.isEnabled = false
        adapter.notifyItemsChanged()
    }

    /**
     * Selects every MediaItem row in adapter order. It ignores the limit and isMediaSelectable,
     * and posts no MediaItemEvent.
     */
    fun selectAll() {
        selectedItems.clear()
        val count = adapter.itemCount
        for (i in 0..<count) {
            val item = adapter.getItemAt(i)
            if (item is MediaItem) {
                selectedItems.add(item)
            }
        }
        notifySelectionChanged()
        onSelectAll()
        adapter.notifyItemsChanged()
    }

    fun clearSelectedItems() {
        selectedItems.clear()
        notifySelectionChanged()
        onClearSelection()
        adapter.notifyItemsChanged()
    }

    /**
     * Does nothing if the item is not selected. Ranks of later items shift, so paged mode
     * refreshes each remaining selected row. Otherwise the visible range is refreshed: first 12
     * and last 35 refresh 24 rows.
     */
    fun deselectMediaItem(mediaItem: MediaItem) {
        if (!selectedItems.contains(mediaItem)) {
            return
        }
        selectedItems.remove(mediaItem)
        notifySelectionChanged()
        if (isPagedSelection()) {
            adapter.notifyItemChanged(adapter.indexOfMediaItem(mediaItem))
            for (selected in selectedItems) {
                adapter.notifyItemChanged(adapter.indexOfMediaItem(selected))
            }
        } else {
            val first = layoutManager?.findFirstVisibleItemPosition() ?: 0
            val last = layoutManager?.findLastVisibleItemPosition() ?: 0
            adapter.notifyItemRangeChanged(first, last - first + 1)
        }
    }

    /**
     * Posts MediaItemEvent 0 on add and 1 on remove, and refreshes only when membership actually
     * changes.
     */
    fun setSelectedAt(position: Int, selected: Boolean) {
        val mediaItem: MediaItem? =
            (adapter.getItemAt(position) as? MediaItem)
        if (mediaItem != null) {
            val contains = selectedItems.contains(mediaItem)
            var changed = false
            if (selected && !contains) {
                selectedItems.add(mediaItem)
                EventBus.getDefault().post(MediaItemEvent(0, mediaItem))
                changed = true
            } else if (!selected && contains) {
                selectedItems.remove(mediaItem)
                EventBus.getDefault().post(MediaItemEvent(1, mediaItem))
                changed = true
            }
            if (changed) {
                adapter.notifyItemChanged(position)
                notifySelectionChanged()
            }
        }
    }

    /**
     * Removing always succeeds. Adding happens only under the limit. The row is refreshed and
     * counts are posted even when the add was refused.
     */
    fun toggleMediaSelection(position: Int) {
        val mediaItem: MediaItem? =
            (adapter.getItemAt(position) as? MediaItem)
        if (mediaItem != null) {
            if (!isMediaSelectable(mediaItem)) {
                return
            }
            if (selectedItems.contains(mediaItem)) {
                selectedItems.remove(mediaItem)
                EventBus.getDefault().post(MediaItemEvent(1, mediaItem))
                if (isPagedSelection()) {
                    for (selected in selectedItems) {
                        adapter.notifyItemChanged(adapter.indexOfMediaItem(selected))
                    }
                }
            } else if (!checkSelectLimit()) {
                selectedItems.add(mediaItem)
                EventBus.getDefault().post(MediaItemEvent(0, mediaItem))
            }
            adapter.notifyItemChanged(position)
            notifySelectionChanged()
        }
    }

    /**
     * Every selection path ends here, keeping listeners and the view model in step.
     */
    open fun notifySelectionChanged() {
        if (shouldPostEvents()) {
            EventBus.getDefault()
                .post(SelectSizeChangeEvent(selectedItems.size, isAllSelected()))
        }
        postSelectedList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityReenterEvent(event: ActivityReenterEvent<MediaItem>) {
        // Reacts only when the detail screen was opened from this class, matching the name put in
        // args-from-fragment.
        if (event.fromFragment == this::class.simpleName) {
            scrollToMediaItem(event.data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSelectedChangedEvent(event: MediaItemEvent) {
        // A resumed fragment, or one not in select mode, ignores these events, so the change is
        // mirrored only into fragments in the background. Event position 0 adds the item; anything
        // else removes it.
        if (isResumed || !isSelectModeActive()) return
        if (event.position == 0) {
            selectedItems.add(event.mediaItem)
        } else {
            val indexOf = selectedItems.indexOf(event.mediaItem)
            if (indexOf in 0..<selectedItems.size) {
                selectedItems.removeAt(indexOf)
            }
        }
        val adapterIndex =
            adapter.indexOfMediaItem(event.mediaItem)
        // selectedItems changes even when the item is not in this adapter, but the refresh and
        // count post happen only when it is.
        if (adapterIndex in 0..<adapter.itemCount) {
            adapter.notifyItemChanged(adapterIndex)
            notifySelectionChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailActivityFinishEvent(event: PathSelectionEvent) {
        // Clears the detail state only for this class when the detail screen closed without a
        // selection.
        if (event.path == this::class.simpleName &&
            !event.selected
        ) {
            inDetail = false
            Glide.with(this).resumeRequests()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditorGo2Home(event: EditorGoHomeEvent) {
        inDetail = false
        Glide.with(this).resumeRequests()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResultEvent(event: HomeActivityResultEvent) {
        onActivityResult(event.requestCode, event.resultCode, event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdateEvent) {
        reloadAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshSharedElementCallback(event: RefreshSharedElementEvent) {
        // Puts this fragment's callback back after another fragment's was set on the activity.
        activity?.setExitSharedElementCallback(sharedElementCallback)
    }

    /**
     * Positions outside the current list are ignored.
     */
    fun scrollToMediaItem(mediaItem: MediaItem) {
        val position =
            adapter.indexOfMediaItem(mediaItem)
        if (position < 0 || position >= adapter.getCurrentItems().size) {
            return
        }
        clickedPosition = position
        val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastVisible = layoutManager?.findLastVisibleItemPosition() ?: 0
        activity?.setExitSharedElementCallback(sharedElementCallback)
        // The activity's enter transition is held until the target cell exists. If the cell is
        // visible it resumes at once; otherwise the list scrolls and the transition resumes after
        // the next layout.
        activity?.supportPostponeEnterTransition()
        if (position >= firstVisible && position <= lastVisible) {
            activity?.supportStartPostponedEnterTransition()
        } else {
            recyclerView?.scrollToPosition(position)
            recyclerView?.requestLayout()
            // Resume the transition once the target item has been laid out
            recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removes itself so the transition is restarted only once.
                        recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(
                            this
                        )
                        activity?.supportStartPostponedEnterTransition()
                    }
                }
            )
        }
    }

    fun isPositionSelectedItem(position: Int): Boolean {
        val item =
            adapter.getItemAt(position)
        // Non-MediaItem rows are never selected.
        return item is MediaItem && selectedItems.contains(item)
    }

    /**
     * -1 by default. A value of 1 turns on ad headers and the reload after a column change.
     */
    open fun getWidthMode(): Int = -1
}
