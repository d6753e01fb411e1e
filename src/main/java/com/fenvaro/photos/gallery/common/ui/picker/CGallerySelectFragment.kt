/*
 * Hosts a media picker screen: a child list fragment shows the media, and a horizontal strip shows
 * the items picked so far, which can be reordered by dragging. Picks arrive through the
 * MediaPickListener callbacks, go into pickedItems through selectedAdapter, and update the tip
 * text and the Next button. A dropdown card of albums slides in from above; choosing an album or a
 * photo/video tab swaps in a new list fragment through switchListType. Confirming hands the picked
 * URIs, paths and MIME types to a registered callback or to the activity result, depending on the
 * collage, single-URI and editor flags. Arguments from the companion factory are read in onCreate,
 * views are bound in onCreateView, and onViewCreated wires the lists, the listeners and the album
 * LiveData in that order.
 */
package com.fenvaro.photos.gallery.common.ui.picker

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenvaro.photos.gallery.common.viewmodel.CGalleryPickerViewModel
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import gallery.library.media.picker.common.R
import gallery.library.media.picker.common.animator.OvershootItemAnimator
import gallery.library.media.picker.common.event.MemoryUpdatedEvent
import gallery.library.media.picker.common.listener.OnItemClickListener
import gallery.library.media.picker.common.ui.adapter.AlbumPopupAdapter
import gallery.library.media.picker.common.ui.adapter.MediaPickListener
import gallery.library.media.picker.common.ui.adapter.SelectedMediaAdapter
import gallery.library.media.picker.common.callback.CGalleryCallbackHolder

import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the click listener for its own header, tab, popup and Next views. It also implements
 * MediaPickListener, so onMediaPicked, onMediaRemoved and getPickedMedia are its entry points for
 * pick changes.
 */
class CGallerySelectFragment : Fragment(), View.OnClickListener, MediaPickListener {
    private lateinit var closeButton: AppCompatImageButton
    private lateinit var multiTips: AppCompatTextView
    private lateinit var multiNextButton: AppCompatTextView
    private lateinit var selectedList: RecyclerView

    private lateinit var topLayout: ConstraintLayout
    private lateinit var videoText: AppCompatTextView
    private lateinit var photoText: AppCompatTextView
    private lateinit var popupText: AppCompatTextView
    private lateinit var popupSingleText: AppCompatTextView

    private lateinit var multiLayout: ConstraintLayout

    private lateinit var listFragment: CGallerySelectListFragment
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * True while the album card is open or opening. It is flipped together with every animatePopup
     * call, so the flag and the card's position stay in step.
     */
    private var popupShown = false
    private lateinit var popupMask: View
    private lateinit var popupCard: CardView
    private lateinit var popupList: RecyclerView
    /**
     * Passed to selectedAdapter at construction. This fragment adds and removes through
     * selectedAdapter.addItem/removeItem, and only swaps entries directly (in onMove) or clears
     * the list.
     */
    private val pickedItems = ArrayList<MediaItem>()
    private val albumItems = ArrayList<AlbumItem>()
    private var popupAdapter: AlbumPopupAdapter? = null
    private var currentAlbum: AlbumItem? = null
    /**
     * Set to false on every frame of the slide animation and back to true only on its end value.
     * Taps on the popup text and the mask are ignored while it is false, so a half-finished
     * animation cannot be reversed.
     */
    private var popupEnabled = true
    /**
     * Makes the first album delivery hide the card after layout. Until then the card stays in the
     * layout so its height can be measured for the slide.
     */
    private var popupHidePending = true
    /**
     * Updated from each album delivery. When it is false, tapping the popup text shows a toast
     * instead of opening an empty card.
     */
    private var hasAlbums = false
    private var allowVideo4k = true
    private var finishOnSelect = true

    /**
     * Tapping a thumbnail in the picked strip unpicks it. The bounds check ignores stale positions
     * from clicks that land during a removal animation.
     */
    private val itemClickListener = object : OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            if (position < pickedItems.size && position >= 0) {
                onMediaRemoved(pickedItems[position])
            }
        }
    }

    /**
     * Choosing an album keeps the current tab (selectType) and changes only the album shown.
     */
    private val albumClickListener = object : OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            switchListType(
                selectType,
                albumItems[position]
            )
        }
    }

    /**
     * Set to 1 for the black-background layout and tip strings; any other value uses the white
     * layout, and updateMultiTips handles only 0 and 1.
     */
    private var backgroundType = 0
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        private var dragFrom = 0
        private var dragTo = 0

        // Picked items are reordered by dragging left or right; swiping is disabled.
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            return makeMovementFlags(
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                0
            )
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // When the drag crosses another holder, the same two positions are swapped in
            // pickedItems and passed to selectedAdapter, so the list order and the strip order
            // match. The result order is what confirmSelection sends on.
            dragFrom = viewHolder.k()
            dragTo = target.k()
            if (dragFrom != dragTo) {
                if (pickedItems.isNotEmpty())
                    Collections.swap(pickedItems, dragFrom, dragTo)
                selectedAdapter.y(dragFrom, dragTo)
            }
            return true
        }

        // Left empty because getMovementFlags gives no swipe directions, so this is never reached
        // by a swipe.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

    })

    private val viewModel by activityViewModels<CGalleryPickerViewModel>()
    /**
     * Defaults here are replaced in onCreate whenever arguments exist. In onClick, 2 is the video
     * tab and 1 the photo tab.
     */
    private var selectType = 2
    private var mediaType = 0
    private var collageMode = true
    private var selectSingleUri = false
    private var maxPicked = 9
    private var minPicked = 1
    private val selectedAdapter =
        SelectedMediaAdapter(pickedItems, itemClickListener)

    /**
     * Rebuilds the tip text, the enabled state of Next and its count label from
     * selectedAdapter.itemCount. It must be called after every add or remove, because nothing else
     * refreshes these views.
     */
    private fun updateMultiTips() {
        val currentSelected = selectedAdapter.itemCount
        if (currentSelected > 0) {
            val text = when (backgroundType) {
                0 -> {
                    getString(
                        R.string.cgallery_select_multi_tips_select_white_bg,
                        currentSelected,
                        maxPicked
                    ) + " " + getString(R.string.other_project_swap_order_hint)
                }
                1 -> {
                    getString(
                        R.string.cgallery_select_multi_tips_select_black_bg,
                        currentSelected,
                        maxPicked
                    ) + " " + getString(R.string.other_project_swap_order_hint)
                }
                else -> null
            }
            // The tip strings are formatted with the current count and maxPicked and then parsed
            // as HTML, so markup in the resources is rendered.
            multiTips.text = Html.fromHtml(text)
        } else {
            // With nothing picked, the tip depends on mediaType; a mediaType outside 0 to 2 leaves
            // the previous text in place.
            when (mediaType) {
                0 -> multiTips.setText(R.string.cgallery_select_multi_tips_no_select)
                1 ->
                    if (!collageMode)
                        multiTips.setText(R.string.cgallery_select_multi_tips_image)
                    else multiTips.setText(R.string.cgallery_select_multi_tips_image)
                2 -> multiTips.setText(R.string.cgallery_select_multi_tips_video)
            }
        }

        // Non-collage needs minPicked items and collage needs at least two. Example: collage with
        // 1 picked gives a disabled Next; non-collage with minPicked 1 and 1 picked gives an
        // enabled one.
        if ((!collageMode && currentSelected >= minPicked) || (collageMode && currentSelected >= 2)) {
            multiNextButton.isSelected = true
            multiNextButton.isEnabled = true
        } else {
            multiNextButton.isSelected = false
            multiNextButton.isEnabled = false
        }
        // Example: 3 picked gives the next label followed by " (3)"; 0 picked gives the bare
        // label.
        multiNextButton.text = if (currentSelected > 0) {
            getString(R.string.cgallery_next) + " ($currentSelected)"
        } else {
            getString(R.string.cgallery_next)
        }
    }

    private fun finishActivity() {
        // Cancels the transition animation before finishing. The close button in onClick finishes
        // without this call.
        activity?.overridePendingTransition(0, 0)
        activity?.finish()
    }

    override fun getPickedMedia(): MutableList<MediaItem> {
        return pickedItems
    }

    private fun loadAlbums() {
        // The result is not returned here; it arrives through getPopAlbumsLiveData, which is
        // observed in onViewCreated.
        viewModel.getPopAlbumList(mediaType, true)
    }

    private fun confirmSelection() {
        // Three index-aligned lists are filled in pick order, so entry i of each describes the
        // same item.
        val uris = ArrayList<Uri>()
        val paths = ArrayList<String>()
        val mediaTypes = ArrayList<String>()
        pickedItems.forEach { item ->
            uris.add(item.getUri())
            paths.add(item.getPath())
            mediaTypes.add(item.getMimeType())
        }

        // Collage mode always goes to onMediaSelected with the URIs only. If no callback proxy is
        // registered, nothing happens and the screen stays open.
        if (collageMode) {
            CGalleryCallbackHolder.getGeneratedCGalleryCallbackProxy()?.let { proxy ->
                proxy.cGalleryCallback.onMediaSelected(activity, uris)
                finishActivity()
            }
        } else if (selectSingleUri) {
            if (uris.size > 0) {
                CGalleryCallbackHolder.getGeneratedCGalleryCallbackProxy()?.let { proxy ->
                    proxy.cGalleryCallback.onSingleMediaSelected(
                        activity,
                        uris[0],
                        paths[0],
                        mediaTypes[0],
                        arguments?.getBundle("key-select-activity-bundle")
                    )
                }
                if (finishOnSelect) {
                    finishActivity()
                } else {
                    // The screen stays open for another pick. The items are unmarked in the list
                    // fragment and the picked list is emptied.
                    pickedItems.toList().forEach { onMediaRemoved(it) }
                    pickedItems.clear()
                }
            }
        } else {
            // Editor mode is chosen when the host activity's intent has the editor-type extra at
            // all, whatever its value.
            var isEditorModel = false
            activity?.intent?.extras?.let {
                if (it.containsKey("key-editor-type")) {
                    isEditorModel = true
                }
            }
            if (isEditorModel) {
                CGalleryCallbackHolder.getGeneratedCGalleryCallbackProxy()?.let { proxy ->
                    proxy.cGalleryCallback.onMediaSelected(activity, uris)
                    finishActivity()
                }
            } else {
                // Otherwise the lists go back as the activity result under three keys that callers
                // must read with the matching getters.
                val result = Intent()
                result.putParcelableArrayListExtra("key-select-uris", uris)
                result.putStringArrayListExtra("key-select-paths", paths)
                result.putStringArrayListExtra("key-select-media-types", mediaTypes)
                activity?.setResult(Activity.RESULT_OK,
                    result)
                finishActivity()
            }

        }
    }

    override fun onMediaPicked(mediaItem: MediaItem) {
        // When 4K video is disallowed, a video whose longer side is at least 3840 is refused.
        // Example: 3840x2160 is rejected, while 2560x1440 goes on. The list fragment is told to
        // unmark the item, because it marked the item before calling in.
        if (!allowVideo4k && mediaItem is VideoItem) {
            val width = mediaItem.getWidth()
            val height = mediaItem.getHeight()
            if (width.coerceAtLeast(height) >= 3840) {
                Toast.makeText(
                    requireContext(),
                    R.string.cgallery_all_pick_toast_video_failed,
                    Toast.LENGTH_SHORT
                ).show()
                listFragment.removePickedItem(mediaItem)
                return
            }
        }
        // With a limit of one, a pick confirms at once, with no Next step.
        if (maxPicked == 1) {
            selectedAdapter.addItem(mediaItem)
            confirmSelection()
        } else if (pickedItems.size < maxPicked) {
            selectedAdapter.addItem(mediaItem)
            updateMultiTips()
            layoutManager.y1(selectedAdapter.itemCount - 1)
        }
    }

    /**
     * Slides the album card between -height and 0, fades the card between 0 and 1, and fades the
     * mask between 0 and 0.9. Example: with a 600 px card, opening moves translationY from -600 to
     * 0 and the mask alpha from 0 to 0.9.
     */
    private fun animatePopup(open: Boolean) {
        val height = popupCard.height
        val translationY = ValueAnimator.ofFloat(
            if (open) -height.toFloat() else 0f,
            if (open) 0f else -height.toFloat()
        )
        translationY.addUpdateListener {
            val value = it.animatedValue as Float
            popupEnabled = false
            popupCard.translationY = value
            // Visibility is set only on the frame whose value equals -height, which is the first
            // frame when opening and the last when closing.
            if (value == -height.toFloat()) {
                if (open) {
                    popupCard.visibility = View.VISIBLE
                } else {
                    popupCard.visibility = View.GONE
                }
            }

            // Input is re-enabled only on the exact end value, 0 when opening or -height when
            // closing.
            if ((open && value == 0f) || (!open && value == -height.toFloat())) {
                popupEnabled = true
            }
        }

        val alpha =
            ValueAnimator.ofFloat(if (open) 0f else 1f, if (!open) 0f else 1f)
        alpha.addUpdateListener {
            val value = it.animatedValue as Float
            popupCard.alpha = value
        }

        val maskAlpha =
            ValueAnimator.ofFloat(if (open) 0f else 0.9f, if (open) 0.9f else 0f)
        maskAlpha.addUpdateListener {
            val value = it.animatedValue as Float
            popupMask.alpha = value
            if (value == 0f) {
                if (open) {
                    popupMask.visibility = View.VISIBLE
                } else {
                    popupMask.visibility = View.GONE
                }
            }
        }
        // All three animators get the same 500 ms and start together, so slide, fade and mask stay
        // in sync.
        translationY.duration = 500
        alpha.duration = 500
        maskAlpha.duration = 500

        translationY.start()
        alpha.start()
        maskAlpha.start()
    }

    /**
     * Replaces the list fragment for a tab type and an optional album, and closes the card. When
     * the tab is unchanged and the album is effectively the same, it only closes the card and
     * keeps the current list.
     */
    private fun switchListType(type: Int, item: AlbumItem?) {
        if (selectType == type) {
            // An album of type 6 chosen when no album was set yet is only recorded, and the list
            // is not rebuilt.
            if (currentAlbum == null && item != null && item.getType() == 6) {
                currentAlbum = item
                popupShown = false
                animatePopup(popupShown)
                return
            } else if (currentAlbum?.getType() == item?.getType()) {
                popupShown = false
                animatePopup(popupShown)
                return
            }
        }
        // An open card is closed before the swap, and both popup labels are deselected.
        if (popupShown) {
            popupShown = false
            popupText.isSelected = false
            popupSingleText.isSelected = false
            animatePopup(popupShown)
        }
        selectType = type
        // The outgoing list fragment clears its picked marks before it is replaced. The new
        // fragment is created with the same maxPicked.
        listFragment.resetPickedItems()
        listFragment =
            CGallerySelectListFragment.factory.create(type, item, maxPicked)
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.abc_grow_fade_in_from_bottom,
                R.anim.abc_fade_out,
                R.anim.abc_fade_in,
                R.anim.abc_shrink_fade_out_from_bottom
            )
            r(
                R.id.cgallery_select_content,
                listFragment
            )
            j()
        }
        // The labels and currentAlbum change only when an album was given; a tab switch with a
        // null album keeps the old labels.
        context?.let { context ->
            if (item != null) {
                currentAlbum = item
                popupText.isSelected = false
                popupText.text = item.getDisplayName(context)
                popupSingleText.text = item.getDisplayName(context)
                popupSingleText.isSelected = false
                popupShown = false
                animatePopup(popupShown)
            }
        }
    }

    /**
     * Unknown items are ignored. Otherwise the strip, the tips and the list fragment's marks are
     * all updated, so any unpick path stays consistent.
     */
    override fun onMediaRemoved(mediaItem: MediaItem) {
        val i = pickedItems.indexOf(mediaItem)
        if (i >= 0) {
            selectedAdapter.removeItem(i)
            updateMultiTips()
            listFragment.removePickedItem(mediaItem)
        }
    }

    /**
     * Popup and mask taps are dropped while popupEnabled is false. The Next button delegates to
     * confirmSelection.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.cgallery_select_close -> activity?.finish()
                R.id.cgallery_select_video_txt -> {
                    switchListType(
                        2,
                        currentAlbum
                    )
                    videoText.isSelected = true
                    photoText.isSelected = false
                }
                R.id.cgallery_select_photo_txt -> {
                    switchListType(
                        1,
                        currentAlbum
                    )
                    videoText.isSelected = false
                    photoText.isSelected = true
                }
                R.id.cgallery_select_popup_txt,
                R.id.cgallery_select_popup_txt_single -> {
                    if (!hasAlbums) {
                        Toast.makeText(
                            requireContext(),
                            R.string.cgallery_noPhotos,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    if (!popupEnabled) return
                    // When the tab differs from the launch mediaType, the adapter is dropped so
                    // the next album delivery builds a fresh one, and the albums are requested
                    // again.
                    if (selectType != mediaType) {
                        popupAdapter = null
                        loadAlbums()
                    }
                    if (popupShown) {
                        popupText.isSelected = false
                        popupSingleText.isSelected = false
                        animatePopup(false)
                    } else {
                        popupText.isSelected = true
                        popupSingleText.isSelected = true
                        animatePopup(true)
                    }
                    // The flag is flipped after the animation starts, matching the direction
                    // chosen from its old value.
                    popupShown = !popupShown
                }
                R.id.cgallery_select_popup_mask -> {
                    if (!popupEnabled) return
                    // Only the popup label that is currently visible is deselected: the
                    // single-label variant when the top bar is hidden, otherwise the normal one.
                    if (popupSingleText.visibility == View.VISIBLE) {
                        popupSingleText.isSelected = false
                    } else {
                        popupText.isSelected = false
                    }
                    popupShown = false
                    animatePopup(popupShown)
                }

                R.id.cgallery_select_multi_next -> {
                    confirmSelection()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The keys match those written by factory.create. The background type defaults to 0, and
        // finishOnSelect defaults to true when the key is absent.
        arguments?.let { args ->
            backgroundType = args.getInt("key-background-color-type", 0)
            mediaType = args.getInt("key-media-type")
            selectType = args.getInt("key-select-type")
            maxPicked = args.getInt("key-max-picked")
            minPicked = args.getInt("key-min-picked")
            collageMode = args.getBoolean("key-is-collage")
            selectSingleUri = args.getBoolean("key-is-select-single-uri")
            allowVideo4k = args.getBoolean("key-video-contain-4k")
            finishOnSelect = args.getBoolean("key-select-activity-finish", true)
        }

        // Registered in onCreate and unregistered in onDestroy, so album reloads from
        // MemoryUpdatedEvent can arrive even while the view is gone.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Both layouts must contain every id bound below, since the lateinit fields are assigned
        // unconditionally.
        val view = inflater.inflate(
            when (backgroundType) {
                1 -> R.layout.cgallery_activity_select_black_bg
                else -> R.layout.cgallery_activity_select_white_bg
            }, container, false
        )
        closeButton = view.findViewById(R.id.cgallery_select_close)
        multiTips = view.findViewById(R.id.cgallery_select_multi_tips)
        multiNextButton = view.findViewById(R.id.cgallery_select_multi_next)
        selectedList = view.findViewById(R.id.cgallery_select_picked_list)

        topLayout = view.findViewById(R.id.cgallery_select_top_bar)
        videoText = view.findViewById(R.id.cgallery_select_video_txt)
        photoText = view.findViewById(R.id.cgallery_select_photo_txt)
        popupText = view.findViewById(R.id.cgallery_select_popup_txt)
        popupSingleText = view.findViewById(R.id.cgallery_select_popup_txt_single)
        multiLayout = view.findViewById(R.id.cgallery_select_multi_layout)
        popupMask = view.findViewById(R.id.cgallery_select_popup_mask)
        popupCard = view.findViewById(R.id.cgallery_select_popup_card)
        popupList = view.findViewById(R.id.cgallery_select_popup_list)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. It reloads the albums, and the LiveData observer refreshes the
     * card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        loadAlbums()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutManager = LinearLayoutManager(requireContext())
        // layoutManager must be ready before any pick arrives, because onMediaPicked uses it to
        // bring the newest item into view.
        layoutManager.B2(LinearLayoutManager.HORIZONTAL)
        selectedList.layoutManager = layoutManager
        selectedList.adapter = selectedAdapter
        selectedList.itemAnimator = OvershootItemAnimator(OvershootInterpolator(1f))

        val popupLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        popupList.layoutManager = popupLayoutManager

        itemTouchHelper.attachToRecyclerView(selectedList)

        // The first list fragment uses mediaType and no album, unlike later ones created with
        // selectType.
        listFragment = CGallerySelectListFragment.factory.create(mediaType, null, maxPicked)

        childFragmentManager.beginTransaction().apply {
            r(R.id.cgallery_select_content, listFragment)
            j()
        }

        popupText.setOnClickListener(this)
        popupSingleText.setOnClickListener(this)
        multiNextButton.setOnClickListener(this)
        popupMask.setOnClickListener(this)
        closeButton.setOnClickListener(this)

        multiTips.isSelected = true

        // The picked strip, tips and Next row are shown only when more than one item may be
        // picked.
        if (maxPicked > 1) {
            multiLayout.visibility = View.VISIBLE
        }

        // With mediaType 0 the tab bar is shown with the video tab selected. Otherwise the tab bar
        // is hidden, and the single popup label takes over.
        if (mediaType == 0) {
            videoText.isSelected = true
            videoText.setOnClickListener(this)
            photoText.setOnClickListener(this)
        } else {
            topLayout.visibility = View.GONE
            popupSingleText.visibility = View.VISIBLE
        }
        updateMultiTips()
        // Observed with viewLifecycleOwner, so deliveries stop when the view is destroyed. Each
        // delivery replaces albumItems in place, because the adapter holds that same list.
        viewModel.getPopAlbumsLiveData().observe(viewLifecycleOwner, object : Observer<List<AlbumItem>> {
            override fun onChanged(t: List<AlbumItem>?) {
                t?.let { albums ->
                    hasAlbums = albums.isNotEmpty()
                    // The adapter is created lazily on the first delivery, or again after onClick
                    // nulls it.
                    if (popupAdapter == null) {
                        popupAdapter =
                            AlbumPopupAdapter(albumItems, albumClickListener, backgroundType, mediaType)
                        popupList.adapter = popupAdapter
                    }
                    albumItems.clear()
                    albumItems.addAll(albums)
                    popupAdapter?.u()
                    // Posting to the list runs the hide after the current layout pass, so the card
                    // has a measured height for later slides.
                    if (popupHidePending) {
                        popupHidePending = false
                        popupList.post { popupCard.visibility = View.GONE }
                    }
                }
            }
        })
        loadAlbums()
    }

    companion object factory {
        /**
         * Packs every option into the arguments bundle under the keys that onCreate reads. The
         * extra bundle is added only when it is non-null.
         */
        fun create(
            backgroundType: Int,
            maxPicked: Int,
            minPicked: Int,
            selectType: Int,
            mediaType: Int,
            isCollage: Boolean,
            isSelectSingleUri: Boolean,
            videoContain4k: Boolean,
            selectActivityFinish: Boolean,
            selectActivityBundle: Bundle?
        ): CGallerySelectFragment {
            return CGallerySelectFragment().apply {
                val bundle = Bundle()
                bundle.putInt("key-background-color-type", backgroundType)
                bundle.putInt("key-max-picked", maxPicked)
                bundle.putInt("key-min-picked", minPicked)
                bundle.putInt("key-select-type", selectType)
                bundle.putInt("key-media-type", mediaType)
                bundle.putBoolean("key-is-collage", isCollage)
                bundle.putBoolean("key-is-select-single-uri", isSelectSingleUri)
                bundle.putBoolean("key-video-contain-4k", videoContain4k)
                bundle.putBoolean("key-select-activity-finish", selectActivityFinish)
                selectActivityBundle?.let {
                    bundle.putBundle("key-select-activity-bundle", it)
                }
                arguments = bundle
            }
        }
    }
}
