/*
 * Runs a picker that fills a fixed set of slots, one per duration in the "key-select-video-times"
 * argument, and returns the chosen media to the calling activity. onCreate reads the arguments and
 * builds one SelectedItem per duration, and onViewCreated adds or recovers a
 * SelectWithTimeListFragment child that shows the grid for the current album and type. Picks and
 * removals arrive as MediaItemEvent over EventBus and are written into selectedItems, the same
 * list the slot strip's TimeSelectedAdapter shows; after each change the list is pushed to
 * SelectViewModel. An album card slides in from the top to switch albums, and the next button
 * stays disabled until every slot is filled, after which publishSelectedItems sets the result and
 * finishes.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import app.album.ui.AlbumListAdapter
import app.album.ui.BaseAlbumAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.google.android.material.tabs.TabLayout
import app.event.MediaItemEvent
import app.event.MemoryUpdateEvent
import event.RestoreRecentAlbumEvent
import app.event.SelectMinVideoDurationChangedEvent
import app.ext.forEachFragment
import app.ext.performFragmentTransaction
import app.ext.setChangeAnimationsEnabled
import app.gallery.utils.TimeFormatter
import app.gallery.listener.ItemClickCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.resource3.AttrResources
import app.resource3.LayoutIds
import app.resource3.StringIds
import app.resource3.ViewIds
import app.gallery.select.TimeSelectedAdapter
import app.selection.SelectedItem
import utils.DisplayUtils

class SelectWithTimeFragment : Fragment(), View.OnClickListener {
    private val viewModel: SelectViewModel by activityViewModels()
    private lateinit var albumAdapter: BaseAlbumAdapter
    private lateinit var albumCard: ViewGroup
    private lateinit var albumCardMask: View
    private lateinit var upDownImage: ImageView
    private lateinit var upDownLayout: ViewGroup
    private lateinit var popupText: TextView
    private lateinit var multiTips: TextView
    private lateinit var multiNext: ImageView
    private var containCameraBtn = false
    private var fullScreen = false
    private lateinit var selectListFragment: SelectWithTimeListFragment
    private var selectedAlbum: AlbumItem? = null
    private var canToggleAlbumCard = true
    private var selectType = 1 // 1:全部 2:照片 4:视频
    /**
     * After onCreate this is 1 whenever bit 1 of the "args-media-type" argument is set, otherwise
     * the raw argument; it picks the album query and whether tabs are shown.
     */
    private var mediaType = 1
    private var minSelectCount = 1
    private var maxSelectCount = 9
    private var containVideo4K = true
    /**
     * Lets the first album list delivery hide the card exactly once; later deliveries leave its
     * visibility to the animations.
     */
    private var albumCardPendingHide = true

    /**
     * One entry per slot; when it stays empty no slots are built and the counts keep their
     * defaults of 1 and 9.
     */
    private var videoTimes = LongArray(0)

    private lateinit var lottieAnimator: LottieAnimationView

    private lateinit var selectedLayoutManager: LinearLayoutManager
    private lateinit var selectedAdapter: TimeSelectedAdapter

    /**
     * The same list instance is handed to TimeSelectedAdapter, so the adapter sees changes made
     * here once it is notified; each slot's position equals its index.
     */
    private val selectedItems = arrayListOf<SelectedItem>()

    /**
     * Switching albums reloads the grid with the current selectType, then closes the card and
     * shows the album's name.
     */
    private val albumClickListener = object : ItemClickCallback {
        override fun onItemClick(view: View, position: Int) {
            albumAdapter.getAlbum(position)?.let {
                selectedAlbum = it
                refreshSelectList()
                upDownImage.isSelected = false
                animateAlbumCard(false)
                context?.let { ctx ->
                    popupText.text = it.getDisplayName(ctx)
                }
            }
        }
    }

    private val selectedClickListener =
        object : TimeSelectedAdapter.SelectionListener {
            // Returns true only for an index that some slot holds as its position; with the slots
            // from onCreate that is any index from 0 to size - 1.
            override fun canSelect(index: Int): Boolean {
                selectedItems.forEach {
                    if (it.position == index) return true
                }
                return false
            }

            // Applies the chosen slot's duration to the grid and posts it so other subscribers see
            // the new minimum, then scrolls the strip so the slot is visible.
            override fun onSelected(index: Int) {
                selectedAdapter.getItem(index)?.let {
                    selectListFragment.setMinVideoDuration(
                        it.minVideoDuration,
                        true
                    )

                    EventBus.getDefault().post(
                        SelectMinVideoDurationChangedEvent(
                            it.minVideoDuration
                        )
                    )
                }

                selectedLayoutManager.scrollToPosition(index)
            }

            // Only the first slot whose item id matches is cleared; the grid is told to deselect
            // before the slot is emptied.
            override fun onDelete(index: Int, mediaItem: MediaItem) {
                selectListFragment.deselectMediaItem(mediaItem)
                for (selectedItem in selectedItems) {
                    val selectedItemMediaItem = selectedItem.selectedMediaItem
                    if (selectedItemMediaItem?.id == mediaItem.id) {
                        selectedItem.selectedMediaItem = null
                        break
                    }
                }
                updateMultiSelectViews()
            }
        }

    companion object {
        fun newInstance(bundle: Bundle?): SelectWithTimeFragment {
            return SelectWithTimeFragment().apply { arguments = bundle }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            containVideo4K =
                it.getBoolean("args-contain-video-4K")
            fullScreen = it.getBoolean("key-full-screen")
            containCameraBtn =
                it.getBoolean("args-contain-camera-btn")

            it.getLongArray("key-select-video-times")?.let { times ->
                videoTimes = times
            }

            // Worked cases: 1 gives mediaType 1 and selectType 1; 5 (1|4) gives mediaType 1 and
            // selectType 5 xor 1 = 4; 3 gives selectType 2; 2 or 4 pass through with mediaType
            // equal to the value. 7 gives selectType 6, for which getTabMediaTypes returns no
            // tabs.
            val type =
                it.getInt("args-media-type")
            mediaType = type
            if ((type and 1) == 1) {
                mediaType = 1
            }
            selectType = if (mediaType == 1) {
                if (type > 1) {
                    type xor 1
                } else {
                    1
                }
            } else {
                type
            }
        }
        // The slot count is fixed: min and max both equal the number of durations, so the user
        // must fill every slot, e.g. three durations mean exactly three picks.
        if (videoTimes.isNotEmpty()) {
            minSelectCount = videoTimes.size
            maxSelectCount = videoTimes.size

            for (i in 0 until maxSelectCount) {
                selectedItems.add(
                    i,
                    SelectedItem(
                        i,
                        videoTimes[i],
                        TimeFormatter.formatElapsed(videoTimes[i])
                    )
                )
            }
            // Publishes the empty slots before any view exists, so the shared view model holds
            // them from the start.
            viewModel.setItemList(selectedItems)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            LayoutIds.fragment_select_with_time,
            container,
            false
        )
        bindViews(view)
        // Insets are applied only when not full screen.
        view.fitsSystemWindows = !fullScreen
        return view
    }

    private fun bindViews(view: View) {
        view.findViewById<View>(ViewIds.select_close)!!
            .setOnClickListener(this)
        albumCard =
            view.findViewById<ViewGroup>(ViewIds.select_album_card)!!
        albumCardMask =
            view.findViewById<View>(ViewIds.select_album_card_mask)!!
                .also { it.setOnClickListener(this) }
        upDownImage =
            view.findViewById<ImageView>(ViewIds.select_up_down)!!
        upDownLayout =
            view.findViewById<ViewGroup>(ViewIds.select_up_down_layout)!!
                .also { it.setOnClickListener(this) }

        lottieAnimator =
            view.findViewById<LottieAnimationView>(ViewIds.select_lottie_animation)!!

        // SelectFragment.showLottie is read here and cleared on the first up/down tap, so
        // instances created later skip the hint.
        if (SelectFragment.showLottie) {
            lottieAnimator.playAnimation()
        } else {
            lottieAnimator.visibility = View.GONE
        }

        // Tabs appear only when mediaType is 1. Each tab's id is its string resource id, which
        // lets onTabSelected map the id back to 1, 2 or 4.
        if (mediaType == 1) {
            view.findViewById<TabLayout>(ViewIds.select_tab_layout)!!
                .apply {
                    visibility = View.VISIBLE
                    getTabMediaTypes(selectType).forEach { type ->
                        val tab = newTab()
                        tab.id = type
                        tab.setText(type)
                        addTab(tab)
                    }

                    addOnTabSelectedListener(object :
                        TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            tab?.let {
                                selectType = when (it.id) {
                                    StringIds.cgallery_all -> {
                                        1
                                    }
                                    StringIds.cgallery_video_edit_picker_photo -> {
                                        2
                                    }
                                    StringIds.cgallery_video_edit_picker_video -> {
                                        4
                                    }
                                    else -> 1
                                }
                                refreshSelectList()
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {

                        }

                        override fun onTabReselected(tab: TabLayout.Tab?) {

                        }

                    })
                }
        }
        popupText =
            (view.findViewById<TextView>(ViewIds.select_popup_txt_single)!!).apply {
                // selectedAlbum is still null on first creation, so the label is set later by an
                // album click or restoreSelectAlbumToRecent.
                selectedAlbum?.let {
                    text = it.getDisplayName(context)
                }
            }

        // The button starts disabled; updateMultiSelectViews below and after every change decides
        // its state from the filled count.
        multiNext =
            view.findViewById<ImageView>(ViewIds.cgallery_select_multi_next)!!
                .also { it.setOnClickListener(this) }
                .also { it.isEnabled = false }

        multiTips =
            view.findViewById<TextView>(ViewIds.cgallery_select_multi_tips)!!

        view.findViewById<RecyclerView>(ViewIds.album_recycler_view)!!
            .also { recycler ->
                albumAdapter = AlbumListAdapter(layoutInflater, albumClickListener).also {
                    recycler.adapter = it
                }
                recycler.layoutManager = LinearLayoutManager(view.context)
            }

        view.findViewById<RecyclerView>(ViewIds.cgallery_select_picked_list)!!
            .also {
                selectedLayoutManager = LinearLayoutManager(
                    it.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                ).also { lm ->
                    it.layoutManager = lm
                }
                it.setChangeAnimationsEnabled(false)
                selectedAdapter =
                    TimeSelectedAdapter(layoutInflater, selectedItems, selectedClickListener)
                it.adapter = selectedAdapter
            }
        // Both calls need the views bound above and maxSelectCount from onCreate, so they must run
        // last.
        updateMultiTips()
        updateMultiSelectViews()
    }

    private fun updateMultiTips() {
        // For example, three durations format the tip with 3.
        multiTips.text =
            getString(StringIds.cgallery_multi_select_tips_n_all, maxSelectCount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here (onResume registers only when not yet registered), and unregistered only
        // in onDestroy.
        EventBus.getDefault().register(this)

        // A fresh start creates the child grid; after recreation the restored child is reused
        // instead of adding a second copy. The first slot's duration becomes the initial minimum,
        // with false where slot clicks pass true.
        if (savedInstanceState == null) {
            selectListFragment = SelectWithTimeListFragment.newInstance(
                maxSelectCount, containVideo4K, selectedAlbum, selectType, containCameraBtn
            ).also {
                if (videoTimes.isNotEmpty()) {
                    it.setMinVideoDuration(videoTimes[0], false)
                }
            }
            childFragmentManager.performFragmentTransaction {
                it.add(
                    ViewIds.select_list_container,
                    selectListFragment
                )
            }
        } else {
            childFragmentManager.forEachFragment {
                if (it is SelectWithTimeListFragment) {
                    selectListFragment = it
                }
            }
        }
        // Every album list update refills the adapter, with null treated as empty.
        viewModel.albumList.observe(viewLifecycleOwner) { albums ->
            albumAdapter.setAlbums(albums ?: emptyList())
            if (albumCardPendingHide) {
                albumCardPendingHide = false
                // post defers hiding to a later message on the card's queue instead of doing it
                // inside the observer.
                albumCard.post { albumCard.visibility = View.GONE }
            }
        }
        // Calling the handler directly with null triggers the first album load for mediaType.
        onMemoryUpdatedEvent(null)
    }

    override fun onResume() {
        super.onResume()
        // The mask colour is read from the theme attribute again on every resume.
        view?.context?.let {
            val maskColor =
                DisplayUtils.getAttrColor(it, AttrResources.selectFragmentCardShowMask)
            albumCardMask.setBackgroundColor(maskColor)
        }
        // onViewCreated already registers, and EventBus rejects a second registration of the same
        // subscriber, so this only registers when that has not happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.select_close -> activity?.finish()
            ViewIds.select_album_card_mask -> {
                // Taps during an animation are ignored so animators for opposite directions don't
                // overlap.
                if (!canToggleAlbumCard) return
                animateAlbumCard(show = false)
                upDownImage.isSelected = false
            }

            // The hint animation is stopped on the first tap even while toggling is blocked.
            ViewIds.select_up_down_layout -> {
                if (canToggleAlbumCard) {
                    toggleUpDown()
                }

                if (lottieAnimator.isAnimating) {
                    lottieAnimator.cancelAnimation()
                    lottieAnimator.visibility = View.GONE
                    SelectFragment.showLottie = false
                }
            }

            ViewIds.cgallery_select_multi_next -> {
                publishSelectedItems()
            }
        }
    }

    /**
     * Builds three parallel lists in slot order, skipping empty slots. data is set only when
     * exactly one uri was collected, e.g. a single slot.
     */
    private fun publishSelectedItems() {
        val uris = arrayListOf<Uri>()
        val paths = arrayListOf<String>()
        val mimeTypes = arrayListOf<String>()
        selectedItems.forEach {
            if (it.selectedMediaItem != null) {
                uris.add(it.selectedMediaItem!!.uri)
                paths.add(it.selectedMediaItem!!.path)
                mimeTypes.add(it.selectedMediaItem!!.mimeType)
            }
        }
        activity?.let { act ->
            val data = Intent()
            data.putParcelableArrayListExtra(
                "key-select-uris",
                uris
            )
            data.putStringArrayListExtra(
                "key-select-paths",
                paths
            )
            data.putStringArrayListExtra(
                "key-select-mime-types",
                mimeTypes
            )
            if (uris.size == 1) {
                data.data = uris[0]
            }
            act.setResult(Activity.RESULT_OK, data)
            // The activity closes without a transition animation.
            act.overridePendingTransition(0, 0)
            act.finish()
        }
    }

    private fun toggleUpDown() {
        // upDownImage's selected state tracks whether the card is open, so each tap reverses it.
        val selected = upDownImage.isSelected
        animateAlbumCard(!selected)
        upDownImage.isSelected = !selected
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(@Suppress("UNUSED_PARAMETER") event: MemoryUpdateEvent?) {
        viewModel.getAlbumList(mediaType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: MediaItemEvent) {
        // position 0 means a pick for the highlighted slot, and any other value means a removal.
        // If that slot already held an item, the grid deselects it before it is replaced. Example
        // with slots A filled, B highlighted and empty, C empty: the pick fills B, then the first
        // empty slot is C, so index 2 is highlighted; with all slots filled the current one is
        // just redrawn.
        val index = selectedAdapter.getSelectedIndex()
        if (event.position == 0) {
            selectedAdapter.getItem(index)?.let { item ->
                item.selectedMediaItem?.let { mi ->
                    selectListFragment.deselectMediaItem(mi)
                }
                item.selectedMediaItem = event.mediaItem

                // Move to the first empty slot, or refresh the current one if all are filled
                selectedItems.indexOfFirst { selectedItem ->
                    selectedItem.selectedMediaItem == null
                }.apply {
                    if (this >= 0) {
                        selectedAdapter.select(this)
                    } else {
                        selectedAdapter.notifyItemChanged(index)
                    }
                }
            }
        } else {
            // A removal clears the first slot holding that item id and highlights it, so the next
            // pick refills the freed slot.
            for (i in selectedItems.indices) {
                val slot = selectedItems[i]
                val item = slot.selectedMediaItem
                if (item != null && event.mediaItem.id == item.id) {
                    slot.selectedMediaItem = null
                    selectedAdapter.select(i)
                    break
                }
            }
        }
        updateMultiSelectViews()
    }

    /**
     * Syncs the view model and enables the next button only when the filled count reaches
     * maxSelectCount, e.g. 2 of 3 leaves it disabled while 3 of 3 enables and selects it.
     */
    private fun updateMultiSelectViews() {
        viewModel.setItemList(selectedItems)
        val size = selectedItems.count { it.selectedMediaItem != null }
        if (size > 0) {
            if (size >= maxSelectCount) {
                multiNext.isEnabled = true
                multiNext.isSelected = true
            } else {
                multiNext.isSelected = false
                multiNext.isEnabled = false
            }
        } else {
            multiNext.isSelected = false
            multiNext.isEnabled = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restoreSelectAlbumToRecent(event: RestoreRecentAlbumEvent) {
        albumAdapter.getAlbum(0)?.let {
            selectedAlbum = it
            refreshSelectList()
            context?.let { ctx ->
                popupText.text = it.getDisplayName(ctx)
            }
        }
    }

    /**
     * The camera entry is offered only on the all-media tab, and only when the arguments allowed
     * it.
     */
    private fun refreshSelectList() {
        selectListFragment.updateAlbum(
            selectedAlbum,
            selectType,
            containCameraBtn && selectType == 1
        )
    }

    /**
     * Starts three 500 ms animators together. Translation runs between -height and 0, card alpha
     * between 0 and 1, and mask alpha between 0 and 0.9, all reversed when hiding. For a card 600
     * px tall, showing slides from -600 to 0.
     */
    private fun animateAlbumCard(show: Boolean) {
        val start: Float
        val end: Float
        val totalHeight = albumCard.height.toFloat()
        start = if (show) {
            -totalHeight
        } else {
            0f
        }
        end = if (show) {
            0f
        } else {
            -totalHeight
        }
        val translateAnimator =
            ValueAnimator.ofFloat(start, end).also {
                it.duration = 500L
                it.addUpdateListener { a ->
                    updateAlbumCardTranslation(
                        totalHeight,
                        show,
                        a
                    )
                }
            }
        val cardStart: Float
        val cardEnd: Float
        if (show) {
            cardStart = 0f
            cardEnd = 1f
        } else {
            cardStart = 1f
            cardEnd = 0f
        }
        val alphaAnimator = ValueAnimator.ofFloat(cardStart, cardEnd).also {
            it.duration = 500L
            it.addUpdateListener { a ->
                updateAlbumCardAlpha(a)
            }
        }
        val maskStart: Float
        val maskEnd: Float
        if (show) {
            maskStart = 0f
            maskEnd = 0.9f
        } else {
            maskStart = 0.9f
            maskEnd = 0f
        }
        val maskAnimator = ValueAnimator.ofFloat(maskStart, maskEnd)
            .also {
                it.duration = 500L
                it.addUpdateListener { a ->
                    updateAlbumMaskAlpha(show, a)
                }
            }

        translateAnimator.start()
        alphaAnimator.start()
        maskAnimator.start()
    }

    private fun updateAlbumCardTranslation(
        totalHeight: Float,
        show: Boolean,
        a: ValueAnimator
    ) {
        val trans: Float = a.animatedValue as Float
        // Toggling stays blocked on every frame until the frame that lands on the target
        // translation.
        canToggleAlbumCard = false
        albumCard.translationY = trans
        val targetTrans = if (show) 0f else -totalHeight
        // The card sits fully hidden at -totalHeight: shown when showing starts, gone when hiding ends
        if (trans == -totalHeight) {
            if (show) {
                albumCard.visibility = View.VISIBLE
            } else {
                albumCard.visibility = View.GONE
            }
        }
        // Both branches test the same thing: the frame has reached the target for the current
        // direction.
        if ((show && trans == targetTrans) || (!show && trans == targetTrans)) {
            canToggleAlbumCard = true
        }
    }

    private fun updateAlbumCardAlpha(a: ValueAnimator) {
        val alpha = a.animatedValue as Float
        albumCard.alpha = alpha
    }

    private fun updateAlbumMaskAlpha(show: Boolean, a: ValueAnimator) {
        val alpha = a.animatedValue as Float
        albumCardMask.alpha = alpha
        // Visibility only changes at alpha 0, which is the first frame when showing and the last
        // when hiding.
        if (alpha == 0f) {
            if (show) {
                albumCardMask.visibility = View.VISIBLE
            } else {
                albumCardMask.visibility = View.GONE
            }
        }
    }

    /**
     * The tab matching selectType is listed first, so it is the first tab added and the one
     * TabLayout selects initially; values other than 1, 2 and 4 yield no tabs.
     */
    private fun getTabMediaTypes(selectType: Int): List<Int> {
        return when (selectType) {
            1 -> {
                listOf(
                    StringIds.cgallery_all,
                    StringIds.cgallery_video_edit_picker_photo,
                    StringIds.cgallery_video_edit_picker_video
                )
            }
            2 -> {
                listOf(
                    StringIds.cgallery_video_edit_picker_photo,
                    StringIds.cgallery_video_edit_picker_video,
                    StringIds.cgallery_all
                )
            }
            4 -> {
                listOf(
                    StringIds.cgallery_video_edit_picker_video,
                    StringIds.cgallery_video_edit_picker_photo,
                    StringIds.cgallery_all
                )
            }
            else -> {
                listOf()
            }
        }
    }


}
