/*
 * Runs a media picker screen: a child SelectListFragment shows the media of one album and type,
 * while this fragment owns the album drop-down card, the optional media-type tabs and a horizontal
 * strip of picked items. Picks and unpicks arrive as EventBus MediaItemEvents and are mirrored in
 * selectedItems, the strip adapter and the shared view model's mediaList. The confirm button turns
 * the selection into a result Intent or a gallery callback. onCreate must settle mediaType,
 * selectType and the counts before onCreateView, because bindViews builds tabs, tips and the
 * multi-select bar from them.
 */
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import org.greenrobot.eventbus.EventBus

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.viewmodel.SelectViewModel
import com.google.android.material.tabs.TabLayout

import app.album.ui.AlbumListAdapter
import app.album.ui.BaseAlbumAdapter
import app.animation.FadeItemAnimator
import app.event.ItemEvent
import app.event.MediaItemEvent
import app.event.MemoryUpdateEvent
import event.RestoreRecentAlbumEvent
import extensions.addFragment
import app.ext.forEachFragment
import app.gallery.callback.CGalleryCallbackFactory
import app.gallery.listener.ItemClickCallback
import app.gallery.select.SelectedMediaAdapter
import app.resource3.AttrResources
import app.resource3.LayoutIds
import app.resource3.StringIds
import app.resource3.ViewIds

import utils.DisplayUtils

import java.util.Collections

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectFragment : Fragment(), View.OnClickListener {
    /**
     * Scoped to the host activity, so albumList and mediaList are shared with anything else in
     * that activity using SelectViewModel.
     */
    private val viewModel: SelectViewModel by activityViewModels()
    /**
     * Album shown in the child list; it is passed to SelectListFragment, shown as the header title
     * and kept across recreation.
     */
    var selectedAlbum: AlbumItem? = null
    var filterOutGif = false
    var containCameraBtn = false
    var containSample = false
    var selectBundle: Bundle? = null
    private lateinit var popupText: TextView
    private lateinit var upDownImage: ImageView
    private lateinit var upDownLayout: ViewGroup
    private lateinit var multiLayout: ViewGroup
    private lateinit var multiTips: TextView
    private lateinit var multiNext: ImageView
    private lateinit var multiCount: TextView
    private lateinit var lottieAnimator: LottieAnimationView
    private lateinit var selectedAdapter: SelectedMediaAdapter
    private lateinit var selectedLayoutManager: LinearLayoutManager
    var fullScreen = false
    private lateinit var albumCard: ViewGroup
    private lateinit var albumCardMask: View
    private lateinit var albumAdapter: BaseAlbumAdapter
    private lateinit var selectListFragment: SelectListFragment
    /**
     * Ordered selection; the same list instance backs SelectedMediaAdapter, so every change here
     * must be followed by a matching notify call.
     */
    private val selectedItems = mutableListOf<MediaItem>()
    /**
     * Cleared on the first albumList emission, whose posted runnable hides the card once;
     * animateAlbumCard reads albumCard.height, which stays 0 for a view that was never laid out.
     */
    var albumCardPendingHide = true
    /**
     * False while the card's slide animation runs and true again at either end position, so taps
     * cannot start overlapping animations.
     */
    var canToggleAlbumCard = true
    /**
     * 1 means all media with tabs; 2 and 4 match the photo and video tabs and pick the tip strings
     * in updateMultiTips.
     */
    var mediaType = 1
    /**
     * Current filter handed to the child list; the tabs set it to 1, 2 or 4.
     */
    var selectType = 1
    var minSelectCount = 1
    /**
     * 1 means single selection: a pick confirms at once and the multi bar stays hidden; -1 selects
     * the "no select" tip.
     */
    var maxSelectCount = 9
    var containVideo4K = true
    var finishActivity = true

    companion object {
        /**
         * Kept in the companion, so once the hint animation is dismissed every later instance in
         * the process hides it.
         */
        var showLottie = true

        private const val ANIME_DUR = 500L
        private const val ALPHA_MASK = .9f
        /**
         * Compared with MediaItemEvent.position to tell a pick from an unpick.
         */
        private const val SELECTED = 0

        /**
         * The bundle is read back in onCreate, so every setting must travel in it.
         */
        fun newInstance(bundle: Bundle?): SelectFragment {
            val fragment = SelectFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val albumClickListener = object : ItemClickCallback {
        // Null album positions are ignored; otherwise the list switches album, the arrow resets
        // and the card collapses.
        override fun onItemClick(view: View, position: Int) {
            val albumItem = albumAdapter.getAlbum(position) ?: return
            selectedAlbum = albumItem
            refreshSelectList()
            upDownImage.isSelected = false
            animateAlbumCard(false)
            context?.let {
                popupText.text = albumItem.getDisplayName(it)
            }
        }
    }

    private val selectedClickListener = object : ItemClickCallback {
        // Tapping a chip unpicks it; the bounds check drops taps on positions that no longer
        // exist.
        override fun onItemClick(view: View, position: Int) {
            if (position > -1 && position < selectedItems.size) {
                val mediaItem = selectedItems[position]
                selectListFragment.deselectMediaItem(mediaItem)
                selectedItems.removeAt(position)
                selectedAdapter.notifyItemRemoved(position)
                updateMultiSelectViews()
            }
        }
    }


    /**
     * Lets the user drag chips to reorder the selection; each onMove swaps the two positions it
     * reports in selectedItems and in the child fragment, so a long drag becomes a series of swaps
     * that keep both lists in the same order.
     */
    private val itemTouchHelper =
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            private var fromPosition = 0
            private var toPosition = 0

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                viewHolder1: RecyclerView.ViewHolder
            ): Boolean {
                this.fromPosition = viewHolder.bindingAdapterPosition
                this.toPosition = viewHolder1.bindingAdapterPosition
                if (fromPosition != toPosition) {
                    if (selectedItems.isNotEmpty()) {
                        Collections.swap(selectedItems, fromPosition, toPosition)
                        selectListFragment.swapMediaItems(fromPosition, toPosition)
                    }
                    selectedAdapter.notifyItemMoved(fromPosition, toPosition)
                }
                // Returning true tells ItemTouchHelper the move was applied, so it keeps reporting
                // further moves.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {

            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Drag left and right only, no swipe
                return ItemTouchHelper.Callback.makeMovementFlags(12, 0)
            }
        })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.fragment_select, container, false)
        bindViews(view)
        // In full screen neither the root nor the list container reserves space for system bars.
        view.fitsSystemWindows = !fullScreen
        view.findViewById<ViewGroup>(ViewIds.select_list_container)?.fitsSystemWindows = !fullScreen
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView; onResume only registers when not already
        // registered, because EventBus refuses a second registration.
        EventBus.getDefault().register(this)
        // After recreation the child fragment manager already restored SelectListFragment, so it
        // is looked up instead of added again.
        if (savedInstanceState == null) {
            selectListFragment = SelectListFragment.newInstance(
                arguments,
                maxSelectCount,
                containVideo4K,
                selectedAlbum,
                selectType,
                containCameraBtn,
                containSample,
                filterOutGif,
            )
            childFragmentManager.addFragment {
                replace(ViewIds.select_list_container, selectListFragment)
            }
        } else {
            childFragmentManager.forEachFragment {
                if (it is SelectListFragment) {
                    this.selectListFragment = it
                }
            }
        }
        viewModel.albumList.observe(viewLifecycleOwner) {
            albumAdapter.setAlbums(it ?: emptyList())
            // Hidden through post so the card gets one layout pass and a real height before it
            // disappears.
            if (albumCardPendingHide) {
                albumCardPendingHide = false
                albumCard.post {
                    albumCard.visibility = View.GONE
                }
            }
        }

        // Called directly to load the album list for mediaType; the event argument is unused, so
        // null is fine.
        onMemoryUpdatedEvent(null)

        val mediaList = viewModel.mediaList
        // Read only once: the observer removes itself after seeding selectedItems, typically with
        // the list publishSelectedItems stored before recreation.
        mediaList.observe(viewLifecycleOwner) {
            selectedItems.clear()
            selectedItems.addAll(it ?: emptyList())
            mediaList.removeObservers(viewLifecycleOwner)
            updateMultiSelectViews()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreArguments(savedInstanceState)
        // Local copy seeded from mediaType, the default or the restored value, and replaced by
        // args-media-type when arguments exist.
        var selectType = mediaType
        arguments?.let {
            // Arguments override restored values; a missing key reads as 0 or false and replaces
            // the field default.
            minSelectCount = it.getInt("args-min-select-count")
            maxSelectCount = it.getInt("args-max-select-count")
            selectType = it.getInt("args-media-type")
            containVideo4K = it.getBoolean("args-contain-video-4K")
            finishActivity = it.getBoolean("args-finish-activity")
            selectBundle = it.getBundle("args-select-bundle")
            fullScreen = it.getBoolean("key-full-screen")
            containCameraBtn = it.getBoolean("args-contain-camera-btn")
            containSample = it.getBoolean("args-contain-sample")
            filterOutGif = it.getBoolean("args-filter-out-gif")
        }
        // Bit 1 set shows all media types; the remaining bits pick the initial tab
        mediaType = if ((selectType and 1) == 1) {
            1
        } else {
            selectType
        }
        // Examples: 3 gives mediaType 1 and selectType 3 xor 1 = 2, opening on the photo tab; 5
        // gives 1 and 4; 1 gives 1 and 1; 2 gives mediaType 2 and selectType 2 with no tabs.
        this.selectType = if (mediaType == 1) {
            if (selectType > 1) {
                selectType xor 1
            } else 1
        } else selectType
    }

    private fun bindViews(view: View) {
        view.findViewById<View>(ViewIds.select_close)?.setOnClickListener(this)
        // These ids must exist in fragment_select, or the non-null assertions throw during
        // onCreateView.
        albumCard = view.findViewById<ViewGroup>(ViewIds.select_album_card)!!
        albumCardMask = view.findViewById<View>(ViewIds.select_album_card_mask)!!
        albumCardMask.setOnClickListener(this)
        upDownImage = view.findViewById<ImageView>(ViewIds.select_up_down)!!
        upDownLayout = view.findViewById<ViewGroup>(ViewIds.select_up_down_layout)!!
        upDownLayout.setOnClickListener(this)

        lottieAnimator = view.findViewById<LottieAnimationView>(ViewIds.select_lottie_animation)!!
        if (showLottie) {
            lottieAnimator.playAnimation()
        } else {
            lottieAnimator.visibility = View.GONE
        }
        popupText = view.findViewById<TextView>(ViewIds.select_popup_txt_single)!!
        multiNext = view.findViewById<ImageView>(ViewIds.cgallery_select_multi_next)!!
        multiNext.setOnClickListener(this)
        // Stays disabled until updateMultiSelectViews sees at least minSelectCount picks.
        multiNext.isEnabled = false

        // Tabs appear only for mediaType 1; getTabMediaTypes puts the tab matching selectType
        // first.
        if (mediaType == 1) {
            val tabLayout = view.findViewById<TabLayout>(ViewIds.select_tab_layout)!!
            tabLayout.visibility = View.VISIBLE
            for (resId in getTabMediaTypes(selectType)) {
                tabLayout.addTab(tabLayout.newTab().also { tab ->
                    tab.tag = resId
                    tab.setText(resId)
                })
            }
            // Added after the tabs, so the automatic selection of the first tab does not call
            // refreshSelectList; the child list starts from the values given to newInstance.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        selectType = when (it.tag) {
                            StringIds.cgallery_video_edit_picker_photo -> 2
                            StringIds.cgallery_video_edit_picker_video -> 4
                            else -> 1
                        }
                        refreshSelectList()
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
        }

        selectedAlbum?.let {
            popupText.text = it.getDisplayName(popupText.context)
        }
        multiLayout = view.findViewById<ViewGroup>(ViewIds.select_multi_layout)!!
        // Single selection confirms on the first pick, so the bar and the confirm button are shown
        // only for other counts.
        if (maxSelectCount != 1) {
            multiLayout.visibility = View.VISIBLE
            multiNext.visibility = View.VISIBLE
        }
        multiTips = view.findViewById<TextView>(ViewIds.cgallery_select_multi_tips)!!
        multiCount = view.findViewById<TextView>(ViewIds.select_multi_count)!!

        val albumRecycler = view.findViewById<RecyclerView>(ViewIds.album_recycler_view)!!
        albumAdapter = AlbumListAdapter(layoutInflater, albumClickListener)
        albumRecycler.adapter = albumAdapter
        albumRecycler.layoutManager = LinearLayoutManager(view.context)

        val pickedList = view.findViewById<RecyclerView>(ViewIds.cgallery_select_picked_list)!!
        selectedLayoutManager =
            LinearLayoutManager(pickedList.context, RecyclerView.HORIZONTAL, false)
        pickedList.layoutManager = selectedLayoutManager
        // Shares selectedItems with the adapter rather than copying it.
        selectedAdapter = SelectedMediaAdapter(layoutInflater, selectedItems, selectedClickListener)
        pickedList.adapter = selectedAdapter
        itemTouchHelper.attachToRecyclerView(pickedList)
        val interpolator = OvershootInterpolator(1f)

        pickedList.itemAnimator = FadeItemAnimator(interpolator)
        updateMultiTips()
        updateMultiSelectViews()
    }

    override fun onResume() {
        super.onResume()
        view?.let {
            // The mask colour comes from a theme attribute and is reapplied on each resume.
            val backColor = DisplayUtils.getAttrColor(
                it.context,
                AttrResources.selectFragmentCardShowMask,
            )
            albumCardMask.setBackgroundColor(backColor)
        }
        // confirmSelection unregisters in single-select mode; this brings event delivery back when
        // the screen returns.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.select_close -> {
                activity?.onBackPressed()
            }
            ViewIds.select_album_card_mask -> {
                // Taps on the mask are ignored while the card is mid-animation.
                if (canToggleAlbumCard.not()) {
                    return
                }
                upDownImage.isSelected = false
                animateAlbumCard(false)
            }
            ViewIds.select_up_down_layout -> {
                // The first tap on the header dismisses the hint animation for the rest of the
                // process.
                if (lottieAnimator.isAnimating) {
                    lottieAnimator.cancelAnimation()
                    lottieAnimator.visibility = View.GONE
                    showLottie = false
                }
                if (canToggleAlbumCard) {
                    toggleAlbumCard()
                }
            }
            ViewIds.cgallery_select_multi_next -> {
                confirmSelection()
            }
        }
    }

    private fun toggleAlbumCard() {
        // upDownImage.isSelected is the only record of whether the card is expanded.
        val expand = upDownImage.isSelected
        animateAlbumCard(expand.not())
        upDownImage.isSelected = expand.not()
    }

    private fun confirmSelection() {
        // Three parallel lists in selection order, so index i in each describes the same item.
        val uris = mutableListOf<Uri>()
        val paths = mutableListOf<String>()
        val mimeTypes = mutableListOf<String>()
        selectedItems.forEach {
            uris.add(it.uri)
            paths.add(it.path)
            mimeTypes.add(it.mimeType)
        }
        if (finishActivity) {
            val intent = Intent()
            intent.putParcelableArrayListExtra("key-select-uris", ArrayList(uris))
            intent.putStringArrayListExtra("key-select-paths", ArrayList(paths))
            intent.putStringArrayListExtra("key-select-mime-types", ArrayList(mimeTypes))

            // One pick goes in the Intent data; several go in a ClipData with a uri-list
            // description, the first URI in the constructor and the rest appended. Example: three
            // picks give ClipData items 0, 1 and 2. With no picks neither is set.
            if (uris.size == 1) {
                intent.data = uris[0]
            } else if (uris.size > 1) {
                var clipData = ClipData(
                    ClipDescription("text/uri-list", arrayOf("text/uri-list")),
                    ClipData.Item(uris[0])
                )
                for (position in 1 until uris.size) {
                    clipData.addItem(ClipData.Item(uris[position]))
                }
                intent.clipData = clipData
            }
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.overridePendingTransition(0, 0)
            activity?.finish()
        } else {
            // When createCallback returns null, nothing is sent.
            CGalleryCallbackFactory.createCallback()?.callback?.onShareMedia(
                activity, ArrayList(uris), ArrayList(paths),
                ArrayList(mimeTypes), selectBundle
            )
            // In single mode this runs right after onSelectedChangedEvent added the pick, so index
            // 0 is that item; it is handed back to the child list, the selection cleared and
            // events stopped until onResume.
            if (maxSelectCount == 1) {
                selectListFragment.onMediaItemClick(selectedItems[0])
                selectedItems.clear()
                EventBus.getDefault().unregister(this)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdateEvent?) {
        // Reloads albums for mediaType; albumList then refreshes the card adapter.
        viewModel.getAlbumList(mediaType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSampleItemSelected(event: ItemEvent) {
        // Items without a name are ignored; otherwise the activity finishes with only a
        // one-element path list.
        val path = event.item.name ?: return
        val intent = Intent().apply {
            val arrayList = ArrayList<String>()
            arrayList.add(path)
            putStringArrayListExtra("key-select-paths", arrayList)
        }
        activity?.setResult(
            Activity.RESULT_OK,
            intent
        )
        activity?.overridePendingTransition(0, 0)
        activity?.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedChangedEvent(event: MediaItemEvent) {
        // position is used as a flag: SELECTED adds the item, any other value removes it by
        // equality.
        if (event.position == SELECTED) {
            selectedItems.add(event.mediaItem)
            if (maxSelectCount == 1) {
                confirmSelection()
            } else {
                // Notifies the last index, where add just placed the item.
                selectedAdapter.notifyItemInserted(selectedItems.size.dec())
            }
        } else {
            val index = selectedItems.indexOf(event.mediaItem)
            if (index >= 0 && index < selectedItems.size) {
                selectedItems.removeAt(index)
                selectedAdapter.notifyItemRemoved(index)
            }
        }
        // Keeps the newest chip in view, then refreshes the bar and publishes a copy to the view
        // model.
        selectedLayoutManager.scrollToPosition(selectedItems.size.dec())
        updateMultiSelectViews()
        publishSelectedItems()
    }


    /**
     * Example with minSelectCount 2: one pick shows "1" with confirm disabled, two picks enable
     * and highlight it, zero hides the count.
     */
    public fun updateMultiSelectViews() {
        val size = selectedItems.size
        if (size > 0) {
            multiCount.text = size.toString()
            multiCount.visibility = View.VISIBLE
            if (size >= minSelectCount) {
                multiNext.isEnabled = true
                multiNext.isSelected = true
            } else {
                multiNext.isSelected = false
                multiNext.isEnabled = false
            }
        } else {
            multiNext.isSelected = false
            multiNext.isEnabled = false
            multiCount.visibility = View.GONE
        }
    }

    private fun publishSelectedItems() {
        // A fresh copy, so later changes to selectedItems do not alter the published value;
        // setValue needs the main thread, which the MAIN-thread subscribers and lifecycle
        // callbacks provide.
        viewModel.mediaList.setValue(
            mutableListOf<MediaItem>().apply {
                addAll(selectedItems)
            }
        )
    }

    private fun updateMultiTips() {
        // -1 takes precedence; otherwise the text depends on mediaType, and equal bounds use the
        // single-count string. Other mediaType values leave the text unchanged.
        if (maxSelectCount == -1) {
            multiTips.setText(StringIds.cgallery_select_multi_tips_no_select)
        } else if (mediaType == 1) {
            if (minSelectCount == maxSelectCount) {
                multiTips.text = getString(
                    StringIds.cgallery_multi_select_tips_n_all,
                    minSelectCount
                )
            } else {
                multiTips.text = getString(
                    StringIds.cgallery_multi_select_tips_n_alls,
                    minSelectCount, maxSelectCount
                )
            }
        } else if (mediaType == 2) {
            if (minSelectCount == maxSelectCount) {
                multiTips.text = getString(
                    StringIds.cgallery_multi_select_tips_image,
                    minSelectCount
                )
            } else {
                multiTips.text = getString(
                    StringIds.cgallery_multi_select_tips_images,
                    minSelectCount, maxSelectCount
                )
            }
        } else if (mediaType == 4) {
            if (minSelectCount == maxSelectCount) {
                multiTips.text = getString(
                    StringIds.cgallery_multi_select_tips_video,
                    minSelectCount
                )
            } else {
                multiTips.text = getString(
                    StringIds.cgallery_multi_select_tips_videos,
                    minSelectCount, maxSelectCount
                )
            }
        }
    }

    /**
     * Three animators of equal length start together without an AnimatorSet. Example with a 600 px
     * card: expanding moves it from -600 to 0, alpha 0 to 1 and mask alpha 0 to 0.9; collapsing
     * runs each the other way.
     */
    private fun animateAlbumCard(expand: Boolean) {
        val cardHeight = albumCard.height.toFloat()
        val translationAnim = ValueAnimator.ofFloat(
            if (expand) -cardHeight else 0f,
            if (expand) 0f else -cardHeight
        ).apply {
            duration = ANIME_DUR
            addUpdateListener {
                updateAlbumCardTranslation(cardHeight, expand, it)
            }
        }
        val alphaAnim = ValueAnimator.ofFloat(
            if (expand) 0f else 1f,
            if (expand) 1f else 0f
        ).apply {
            duration = ANIME_DUR
            addUpdateListener {
                updateAlbumCardAlpha(it)
            }
        }
        val alphaMaskAnim = ValueAnimator.ofFloat(
            if (expand) 0f else ALPHA_MASK,
            if (expand) ALPHA_MASK else 0f
        ).apply {
            duration = ANIME_DUR
            addUpdateListener {
                updateAlbumMaskAlpha(expand, it)
            }
        }
        translationAnim.start()
        alphaAnim.start()
        alphaMaskAnim.start()
    }

    private fun updateAlbumCardTranslation(
        height: Float,
        show: Boolean,
        animation: ValueAnimator
    ) {
        val value = animation.animatedValue as Float
        // Locks toggling on every frame and unlocks only at the target end.
        canToggleAlbumCard = false
        albumCard.apply {
            translationY = value
            // The -height frame is the first of an expand and the last of a collapse, so the card
            // turns visible before sliding in and gone after sliding out.
            when (value) {
                -height -> if (show) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            if (show && value == 0f || (show.not() && value == -height)) {
                canToggleAlbumCard = true
            }
        }
    }

    private fun updateAlbumCardAlpha(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        albumCard.alpha = value
    }

    private fun updateAlbumMaskAlpha(
        show: Boolean,
        animation: ValueAnimator
    ) {
        val value = animation.animatedValue as Float
        albumCardMask.apply {
            alpha = value
            when (value) {
                // A mask value of 0 is the first frame of an expand and the last of a collapse, so
                // the mask is visible and clickable only while the card is open.
                0f -> if (show) visibility = View.VISIBLE else visibility = View.GONE
            }
        }
    }


    /**
     * The first entry is the tab opened at start; values other than 1, 2 or 4 give no tabs.
     */
    private fun getTabMediaTypes(type: Int) = when (type) {
        1 -> listOf(
            StringIds.cgallery_all, StringIds.cgallery_video_edit_picker_photo,
            StringIds.cgallery_video_edit_picker_video
        )
        2 -> listOf(
            StringIds.cgallery_video_edit_picker_photo, StringIds.cgallery_video_edit_picker_video,
            StringIds.cgallery_all
        )
        4 -> listOf(
            StringIds.cgallery_video_edit_picker_video,
            StringIds.cgallery_video_edit_picker_photo, StringIds.cgallery_all
        )
        else -> listOf()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys are prefixed with the class's simple name, except the select media type key;
        // restoreArguments must read exactly the same keys.
        val suffix = SelectFragment::class.java.simpleName
        outState.putInt("key-select-media-type", selectType)
        outState.putInt(suffix + "key-media-type", mediaType)
        outState.putInt(suffix + "key-min-select-count", minSelectCount)
        outState.putInt(suffix + "key-max-select-count", maxSelectCount)
        outState.putBoolean(suffix + "key-finish-activity", finishActivity)
        outState.putBoolean(suffix + "key-contain-video-4K", containVideo4K)
        outState.putParcelable(suffix + "key-album-item", selectedAlbum)
        outState.putBoolean(suffix + "args-contain-camera-btn", containCameraBtn)
        outState.putBoolean(suffix + "args-filter-out-gif", filterOutGif)
        // Stores the current selection so the one-shot mediaList observer can restore it after
        // recreation.
        publishSelectedItems()
    }

    private fun restoreArguments(savedInstanceState: Bundle?) {
        // Null on first creation, leaving the field defaults for the arguments to override.
        savedInstanceState?.let {
            with(SelectFragment::class.java.simpleName) {
                selectType = it.getInt("key-select-media-type")
                mediaType = it.getInt(this + "key-media-type")
                minSelectCount = it.getInt(this + "key-min-select-count")
                maxSelectCount = it.getInt(this + "key-max-select-count")
                finishActivity = it.getBoolean(this + "key-finish-activity")
                containVideo4K = it.getBoolean(this + "key-contain-video-4K")
                selectedAlbum =
                    it.getParcelable(this + "key-album-item")
                containCameraBtn = it.getBoolean(this + "args-contain-camera-btn")
                filterOutGif = it.getBoolean(this + "args-filter-out-gif")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun restoreSelectAlbumToRecent(event: RestoreRecentAlbumEvent) {
        // Switches to the adapter's first album; nothing happens while the adapter is empty.
        albumAdapter.getAlbum(0)?.let {
            selectedAlbum = it
            refreshSelectList()
            context?.let { context ->
                popupText.text = it.getDisplayName(context)
            }
        }
    }

    private fun refreshSelectList() {
        // The camera button needs containCameraBtn and then: with mediaType 1 only the all tab
        // (selectType 1), never with mediaType 4, and unchanged for 2. Example: containCameraBtn
        // true, mediaType 1, photo tab selectType 2 gives no camera.
        var showCamera = containCameraBtn
        if (showCamera) {
            if (mediaType == 1) {
                showCamera = (selectType == 1)
            } else if (mediaType == 4) {
                showCamera = false
            }
        }
        selectListFragment.updateAlbum(
            selectedAlbum, selectType, showCamera
        )
    }
}
