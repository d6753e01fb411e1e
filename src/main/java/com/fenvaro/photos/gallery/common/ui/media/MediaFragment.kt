/*
 * Shows media items in a grid and runs the multi-select workflow on them: tap and drag selection,
 * select-all, and the copy, move, delete, share, favorite, edit and private actions on the
 * selection. Subclasses supply the data through initObservers and loadData and tune behavior
 * through the open flags. The adapter shares the selectedPositions and groupedItems lists, so
 * every selection change goes through setSelect, selectAll, unselectAll or exitSelectMode to keep
 * the list, the checkboxes and the controller bar in step. Storage changes that need user consent
 * are started as intent-sender requests with fixed request codes, and onActivityResult resumes
 * them from operationItems, which is saved before each request. Opening an item fills
 * SharedMediaData and starts GalleryDetailActivity with a shared-element transition, and EventBus
 * events bring the list back to that item on return.
 */
package com.fenvaro.photos.gallery.common.ui.media

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.common.anim.MediaDetailsTransition
import com.fenvaro.photos.gallery.common.base.BaseActivity
import com.fenvaro.photos.gallery.common.event.ActivityReenterEvent
import com.fenvaro.photos.gallery.common.event.ActivityResultEvent
import com.fenvaro.photos.gallery.common.event.DetailFinishEvent
import com.fenvaro.photos.gallery.common.event.MemoryUpdatedEvent
import com.fenvaro.photos.gallery.common.event.ReenterScrollEvent
import com.fenvaro.photos.gallery.common.event.RefreshSharedElementEvent
import com.fenvaro.photos.gallery.common.event.ScrollStateEvent
import com.fenvaro.photos.gallery.common.event.SelectCountEvent
import com.fenvaro.photos.gallery.common.event.SelectListChangeEvent
import com.fenvaro.photos.gallery.common.ext.showFragment
import com.fenvaro.photos.gallery.common.listener.MediaOperationListener
import com.fenvaro.photos.gallery.common.listener.OnItemClickListener
import com.fenvaro.photos.gallery.common.listener.OnItemLongClickListener
import com.fenvaro.photos.gallery.common.listener.OnRangeSelectListener
import com.fenvaro.photos.gallery.common.model.OperationProgress
import com.fenvaro.photos.gallery.common.store.SharedMediaData
import com.fenvaro.photos.gallery.common.touch.select.DragSelectReceiver
import com.fenvaro.photos.gallery.common.touch.select.DragSelectTouchListener
import com.fenvaro.photos.gallery.common.ui.detail.GalleryDetailActivity
import com.fenvaro.photos.gallery.common.ui.list.GridSpacingDecoration
import com.fenvaro.photos.gallery.common.ui.list.MediaAdapter
import com.fenvaro.photos.gallery.common.ui.picker.CGalleryPickerActivity
import com.fenvaro.photos.gallery.common.ui.privacy.PrivateAccess
import com.fenvaro.photos.gallery.common.ui.privacy.PrivateAlbumFragment
import com.fenvaro.photos.gallery.common.ui.privacy.PrivateSetupFragment
import com.fenvaro.photos.gallery.common.ui.search.SearchActivity
import com.fenvaro.photos.gallery.common.ui.search.SearchFragment
import com.fenvaro.photos.gallery.common.util.AppPreferences
import com.fenvaro.photos.gallery.common.util.CallbackProxyProvider
import com.fenvaro.photos.gallery.common.util.DisplayConfig
import com.fenvaro.photos.gallery.common.util.ScreenUtils
import com.fenvaro.photos.gallery.common.viewmodel.HomeViewModel
import com.fenvaro.photos.gallery.common.widget.FastScrollBar
import com.fenvaro.photos.gallery.common.widget.ScaleRecyclerView
import com.fenvaro.photos.gallery.common.widget.SelectedControllerView
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.data.item.ListItem
import com.fenvaro.photos.gallery.data.prefs.PrivatePreferences
import com.fenvaro.photos.gallery.data.util.VersionUtils
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.jvm.internal.Ref
import net.fenvaro.android.xmlparser.PromotionHelper
import net.fenvaro.android.xmlparser.ads.AdHelper
import net.fenvaro.android.xmlparser.utils.DeviceUtils
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Generic over the adapter's row type T. Only rows that are MediaItem can be selected or opened;
 * any other row, such as a TimeLineGroupItem header, gets its span from layoutManager rather than
 * a single cell.
 */
abstract class MediaFragment<T : ListItem> : Fragment(),
        SelectedControllerView.Callback,
        View.OnClickListener,
        MediaOperationListener, PrivateAccess.Callback
{

    companion object {
        /**
         * Shared by every instance and read when the layout manager and the cell size are built in
         * onCreateView; its starting value comes from DisplayConfig's column count.
         */
        @JvmField
        var spanCount = DisplayConfig.getInstance().getColumnCount()
    }
    open fun isFavoriteMode() = false
    // Timeline mode turns on group tracking in groupedItems and the header checkbox refresh in
    // updateGroupSelection, switches the scroll bar to its timeline style, and, like favorite
    // mode, sets key-is-from-favorite for the detail screen.
    open fun isTimeLineMode() = false
    // Adapter position of the last tapped row, or of the row that scrollToItem moved to;
    // sharedElementCallback reads it to find which thumbnail should take the return transition.
    private var clickedPosition = 0
    // When true, onCreate installs a back callback that leaves select mode first and only lets the
    // activity handle back when select mode is off.
    open fun interceptBackPressed() = true
    // Read in onAttach, so it is known before onCreateView picks the colors and icons.
    private var darkMode = false
    private val homeViewModel: HomeViewModel by activityViewModels()

    // Adapter positions of the selected rows. The same list object is handed to MediaAdapter, so
    // it is always changed in place and never replaced.
    private val selectedPositions = mutableListOf<Int>()
    // Selected items as kept by setSelect. This is the list that is compared with
    // getMaxSelectCount, while collectSelectedItems rebuilds the selection from selectedPositions
    // instead.
    private val selectedItems = mutableListOf<MediaItem>()
    // Selected items per group key, used in timeline mode to decide when a group header's checkbox
    // is fully checked. It is also handed to the adapter, so it is likewise changed only in place.
    private val groupedItems: MutableMap<String, MutableList<MediaItem>> = LinkedHashMap()
    // Items waiting on a system consent dialog. Trash, delete and write requests fill it just
    // before they start, and onActivityResult reads it back for the matching request code, so the
    // result is applied to exactly the set that was requested.
    private val operationItems = mutableListOf<MediaItem>()
    fun getSelectedPositions() = selectedPositions
    fun getSelectedItemList() = selectedItems
    // Taken from the key-is-simple-mode argument. It routes deletes through the app's own dialog,
    // hides the add-to-private menu entry, and is passed on to the controller view and the detail
    // screen.
    private var simpleMode = false
    // Rebuilt in changeSpanCount with a fresh size provider.
    private lateinit var preloader: RecyclerViewPreloader<T>
    private lateinit var mediaAdapter: MediaAdapter<T>
    private lateinit var recyclerView: RecyclerView
    private var toolbar: MaterialToolbar? = null
    private lateinit var titleView: AppCompatTextView
    private lateinit var subTitleView: AppCompatTextView
    private lateinit var giftSwitchView: GiftSwitchView
    // These select-bar views are looked up without checks and can be absent from a layout given by
    // getLayoutId, so every use goes through a safe call.
    private var selectedControllerView: SelectedControllerView? = null
    private var selectLayout: RelativeLayout? = null
    private var selectAllView: AppCompatImageView? = null
    private var selectTitleView: AppCompatTextView? = null
    open fun isToolbarVisible() = true

    // Called in onViewCreated just before loadData, so observers are in place before the first
    // load.
    abstract fun initObservers()
    private lateinit var noPhotosLayout: RelativeLayout
    private lateinit var layoutManager: GridLayoutManager
    // Runs the delayed scroll-bar hide. removeCallbacksAndMessages(null) clears every pending task
    // on it before a new one is posted, so only the most recent hide can run.
    private val mainHandler = Handler(Looper.getMainLooper())

    // Handles row taps. Outside select mode a tap opens the detail screen; in select mode a tap
    // toggles the checkbox or opens the picker-style detail view.
    private val itemClickListener = object : OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Recorded before any branch, so even the search button updates it.
            clickedPosition = position
            if (view.id == R.id.btn_search) {
                openSearch()
                return
            }
            // The tapped view and item are kept in fields so onResume can still open the detail
            // screen after an interstitial ad has been shown.
            shareView = view
            getMediaAdapter().getItem(position)?.let {
                shareItem = it as MediaItem
                transitionPosition = position
                // In select mode a tap never opens the full detail screen. Only the image toggles
                // selection and only the zoom icon opens the picker detail; taps on any other view
                // are ignored.
                if (getMediaAdapter().isSelectMode()) {
                    when (view.id) {
                        R.id.iv_image -> {
                            val holder = getRecyclerView().t0(position)
                            if (holder is MediaAdapter.MediaViewHolder) {
                                // At the limit a tap may still uncheck a row but cannot check one.
                                // getMaxSelectCount returns null by default, and an Int size never
                                // equals null, so by default there is no limit.
                                if (getSelectedItemList().size == getMaxSelectCount() && !holder.getCheckBox().isChecked) return

                                // The checkbox is flipped first, and its new state is then passed
                                // to setSelect and onItemSelectChanged, so all three agree.
                                holder.getCheckBox().isChecked = !holder.getCheckBox().isChecked

                                setSelect(position, holder.getCheckBox().isChecked)
                                onItemSelectChanged(shareItem, holder.getCheckBox().isChecked)
                                getMediaAdapter().u()
                            }
                        }
                        R.id.cgallery_zoom_icon -> {
                            openPickerDetail(transitionPosition, shareItem)
                        }
                        else -> {}
                    }
                    return
                }
                // When an ad is shown first, the detail screen is opened in onResume
                shareAnimationPending = AdHelper.getInstance().showInterstitialAd()
                if (!shareAnimationPending) {
                    openDetail(transitionPosition, shareView, shareItem)
                }
            }
        }
    }
    // A long press starts drag selection, but only when drag select is enabled; touchListener is
    // created under the same condition in onViewCreated. Nothing happens once the selection limit
    // has been reached.
    private val itemLongClickListener = object : OnItemLongClickListener {
        override fun onItemLongClick(view: View, position: Int) {
            if (isDragSelectEnabled()) {
                if (getSelectedItemList().size == getMaxSelectCount()) {
                    return
                }
                getMediaAdapter().setSelectMode(true)
                showSelectedController()
                // The long-pressed position becomes the anchor for the drag, so dragging across
                // rows extends the selection from there.
                touchListener.setIsActive(true, position)
            }
        }
    }

    // Forwards range selections from the adapter to selectRange, whose end position is exclusive.
    private val rangeSelectListener = object : OnRangeSelectListener {
        override fun onRangeSelect(startPosition: Int, endPosition: Int, selected: Boolean) {
            selectRange(startPosition, endPosition, selected)
        }
    }
    // Receiver used by DragSelectTouchListener. Only MediaItem rows count as selectable, so header
    // rows are skipped during a drag.
    private val dragSelectCallback: DragSelectReceiver = object : DragSelectReceiver {
        override fun isSelectable(idx: Int): Boolean {
            return getMediaAdapter().getItem(idx) is MediaItem
        }

        override fun setSelected(index: Int, selected: Boolean) {
            // During a drag, new selections stop at the limit but deselection still works.
            // notifyUI is true, so subclasses see each change through onItemSelectChanged.
            if (getSelectedItemList().size == getMaxSelectCount() && selected)
                return
            setSelect(index, selected, true)
        }

        override fun isSelected(index: Int): Boolean {
            return getSelectedPositions().contains(index)
        }
    }

    // When the detail screen returns, it finds the thumbnail of the item at clickedPosition by its
    // tag, which is the item id, and maps the transition to that view. If no such view exists, for
    // example because the row has scrolled off screen, the default mapping is kept.
    private val sharedElementCallback = object : SharedElementCallback() {
        override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
            val item = getMediaAdapter().getItem(clickedPosition)
            if (item is MediaItem) {
                val holder = getRecyclerView().findViewWithTag<View?>(item.getId())
                if (holder != null) {
                    val imageView = holder.findViewById<View>(R.id.iv_image)
                    if (imageView.transitionName != null) {
                        names.clear()
                        names.add(imageView.transitionName)
                        sharedElements.clear()
                        sharedElements[imageView.transitionName] = imageView
                    }
                }
            }
        }
    }

    // Any layout returned here must contain rv_media_list, the no-photos layout, text and image,
    // and select_cancel. Those lookups are used without null checks, while the toolbar, controller
    // and select-bar views may be missing.
    open fun getLayoutId() = R.layout.fragment_media_list

    // Set only when isDragSelectEnabled is true; the long-press listener checks the same flag
    // before using it.
    private lateinit var touchListener: DragSelectTouchListener

    // The progress dialog and its views are built by initProgressDialog during onCreateView, which
    // is before the progress observer in onViewCreated can use them.
    private lateinit var progressDialog: Dialog
    private lateinit var dialogView: View
    private lateinit var progressBar: ProgressBar
    private lateinit var dialogCount: TextView
    private lateinit var dialogTitle: TextView
    fun getDialogTitle(): TextView = dialogTitle
    // Makes the dialog's content view get set once only, after its first show() call.
    private var progressDialogShown = false

    // Initialized only when isScrollBarEnabled is true; onPause and initScrollBar check the flag
    // before using it.
    private lateinit var scrollBar: FastScrollBar

    // State for dragging the fast-scroll thumb: the raw Y position at touch down and the two
    // anchor positions used for downward and upward drags.
    private var touchStartY = 0f
    private var scrollStartPosition = 0
    private var scrollStartFirst = 0
    // dragging is true while the thumb is held, and userScrolling is true while the list itself is
    // being dragged; either one stops the delayed hide of the scroll bar.
    private var dragging = false
    private var userScrolling = false

    // Set on every non-search tap and read by onResume after a deferred open; they are lateinit,
    // so a deferred open relies on a tap having happened first.
    private lateinit var shareView: View
    private var shareAnimationPending = false
    private lateinit var shareItem: MediaItem
    private var transitionPosition = -1

    // Album chosen for a move, kept until the write-access result (code 18) comes back.
    private var selectedAlbum: AlbumItem? = null
    // Used by the app's own delete dialog. It starts as true, and in simple mode it follows the
    // dialog's checkbox.
    private var deleteToRecycleBin = true
    // Read from args-contain-private; when false, the add-to-private entry is hidden in onMore.
    private var containsPrivate = true

    fun getViewModel() = homeViewModel

    // Transitions are set when the fragment is constructed, so they are already in place before
    // the fragment is shown.
    init {
        this@MediaFragment.sharedElementEnterTransition = MediaDetailsTransition()
        this@MediaFragment.sharedElementReturnTransition = MediaDetailsTransition()
        this@MediaFragment.allowEnterTransitionOverlap = true
        this@MediaFragment.allowReturnTransitionOverlap = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        darkMode = AppPreferences.getInstance(context).isDarkMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.also {
            // Restores whether the detail screen was open, so diffCallback keeps sending list
            // changes to it after the fragment is recreated.
            inDetail = it.getBoolean("key-in-detail")
        }
        simpleMode = arguments?.getBoolean("key-is-simple-mode") ?: false
        if (interceptBackPressed()) {
            activity?.onBackPressedDispatcher?.addCallback(
                    this,
                    object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            if (getMediaAdapter().isSelectMode()) {
                                exitSelectMode()
                            }
                            else {
                                // The callback disables itself around activity.onBackPressed so
                                // the dispatcher does not route the same press back to it, then
                                // enables itself again for the next press.
                                isEnabled = false
                                activity?.onBackPressed()
                                isEnabled = true
                            }
                        }
                    }
            )
        }
        arguments?.also {
            // The default is true, so a missing argument keeps the private option available.
            containsPrivate = it.getBoolean("args-contain-private", true)
        }
        EventBus.getDefault().o(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The drag-select listener is set up only when drag select is enabled, which matches the
        // guard in itemLongClickListener.
        if (isDragSelectEnabled()) {
            touchListener = DragSelectTouchListener.create(requireContext(), dragSelectCallback, null)
            recyclerView.s(touchListener)
        }
        initObservers()
        loadData()
        // Progress updates only change the UI while in select mode. When an operation starts, the
        // bar and counter are reset and the dialog is shown; when it finishes, select mode is
        // exited and the dialog is dismissed; any other update moves the bar. For example, current
        // 5 of total 12 reads "5 / 12".
        getViewModel().getOperationProgress().observe(viewLifecycleOwner,
                object : Observer<OperationProgress> {
                    override fun onChanged(progress: OperationProgress) {
                        if (isSelectMode()) {
                            if (progress.isStarted()) {
                                progressBar.max = progress.getTotal()
                                progressBar.progress = 0
                                dialogCount.text = "0 / ${progress.getTotal()}"
                                progressDialog.show()
                                if (!progressDialogShown) {
                                    progressDialogShown = true
                                    progressDialog.setContentView(dialogView)
                                }
                            } else if (progress.isFinished()) {
                                exitSelectMode()
                                if (progressDialog.isShowing) {
                                    progressDialog.dismiss()
                                }
                            } else {
                                if (progressDialog.isShowing) {
                                    progressBar.progress = progress.getCurrent()
                                    dialogCount.text = "${progress.getCurrent()} / ${progress.getTotal()}"
                                }
                            }
                        }
                    }
                })
        if (isScrollBarEnabled()) {
            initScrollBar()
        }
        activity?.J0(sharedElementCallback)
        // Pinching asks for one more or one fewer column, based on the value read from
        // layoutManager. changeSpanCount ignores anything outside 3 to 5, so if layoutManager
        // reports 5, zooming out requests 6 and nothing changes.
        if (recyclerView is ScaleRecyclerView) {
            (recyclerView as ScaleRecyclerView).setOnScaleListener(object :
                ScaleRecyclerView.OnScaleListener {
                override fun onZoomOut() {
                    changeSpanCount(layoutManager.W2() + 1)
                }

                override fun onZoomIn() {
                    changeSpanCount(layoutManager.W2() - 1)
                }

            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().q(this)
        EventBus.getDefault().k(RefreshSharedElementEvent())
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(
                getLayoutId(), container, false
        )
        // The root view uses this fragment as its click listener; onClick acts only on known ids,
        // so a tap on the root itself does nothing.
        view.setOnClickListener(this)
        view.setBackgroundResource(getBackgroundColor(view))
        recyclerView = view.findViewById<View>(R.id.rv_media_list) as RecyclerView
        selectedControllerView =
                view.findViewById<View>(R.id.selected_controller_view) as SelectedControllerView?
        noPhotosLayout = view.findViewById<View>(R.id.cgallery_no_photos_layout) as RelativeLayout
        view.findViewById<AppCompatTextView>(R.id.cgallery_no_photos)
                .setTextColor(
                        ContextCompat.getColor(
                                view.context,
                                if (darkMode) R.color.dark_cgallery_no_photos_tips_color else R.color.cgallery_no_photos_tips_color
                        )
                )
        view.findViewById<AppCompatImageView>(R.id.cgallery_no_photos_image)
                .setImageResource(
                        if (darkMode) {
                            R.mipmap.none_image_dark
                        } else {
                            R.mipmap.none_image
                        }
                )

        toolbar = view.findViewById<View>(R.id.toolbar) as MaterialToolbar?
        toolbar?.visibility = if (isToolbarVisible()) View.VISIBLE else View.GONE
        toolbar?.setBackgroundResource(if (darkMode) R.color.dark_toolbar_color else R.color.toolbar_color)

        selectedControllerView?.setMCallback(this)
        selectedControllerView?.setMIsSimpleMode(simpleMode)

        // Uses the shared companion spanCount, so every instance starts with the same number of
        // columns.
        layoutManager = MediaLayoutManager(requireContext(), spanCount)
        // The title, subtitle and gift views are bound only when the toolbar exists and is
        // visible. setTitle and setSubTitle use lateinit fields, so they are only valid in that
        // case.
        if (toolbar != null && toolbar!!.visibility == View.VISIBLE) {
            giftSwitchView = view.findViewById(R.id.iv_gift_cover)
            titleView = view.findViewById<AppCompatTextView>(R.id.tv_title)
            subTitleView = view.findViewById<AppCompatTextView>(R.id.tv_subtitle)

            titleView.setTextColor(
                    ContextCompat.getColor(
                            titleView.context,
                            if (darkMode) R.color.dark_fragment_media_title else R.color.fragment_media_title
                    )
            )
            subTitleView.setTextColor(
                    ContextCompat.getColor(
                            subTitleView.context,
                            if (darkMode) R.color.dark_fragment_media_subtitle else R.color.fragment_media_subtitle
                    )
            )

            toolbar!!.setNavigationIcon(
                    if (darkMode) {
                        R.mipmap.common_btn_back_black_dark
                    } else {
                        R.mipmap.common_btn_back_black
                    }
            )
            toolbar!!.setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            // The gift entry is shown only when DeviceUtils allows it and ads have not been
            // removed.
            if (DeviceUtils.isGiftEnabled() && !PromotionHelper.isAdsRemoved()) {
                giftSwitchView.visibility = View.VISIBLE
                PromotionHelper.setupGiftView(activity, giftSwitchView)
            }
            else {
                giftSwitchView.visibility = View.GONE
            }
        }
        selectLayout = view.findViewById(R.id.select_layout)
        selectLayout?.setBackgroundResource(if (darkMode) R.color.dark_toolbar_color else R.color.toolbar_color)
        selectAllView = view.findViewById(R.id.select_all)
        selectTitleView = view.findViewById(R.id.select_title)
        selectAllView?.setImageResource(
                if (darkMode) {
                    R.drawable.gallery3_select_all_dark
                } else {
                    R.drawable.gallery3_select_all
                })
        selectTitleView?.setTextColor(
            ContextCompat.getColor(
                    view.context,
                    if (darkMode) {
                        R.color.dark_select_controll_txt_default
                    } else {
                        R.color.select_controll_txt_default
                    })
        )

        selectLayout?.setOnClickListener(this)
        view.findViewById<AppCompatImageView>(R.id.select_cancel).also { imageView ->
            imageView.setOnClickListener(this)
            imageView.setImageResource(
                    if (darkMode) {
                        R.drawable.common_ic_cancel_dark
                    } else {
                        R.drawable.common_ic_cancel
                    }
            )
        }
        selectAllView?.setOnClickListener(this)
        // The grid has a 2 dp gap. The cell size splits the screen width after the gaps: with a
        // 1080 px screen, 4 columns and a 6 px gap, the result is (1080 - 18) / 4 = 265 px.
        val space = ScreenUtils.dpToPx(requireContext(), 2)
        val itemDecoration = GridSpacingDecoration(space)
        recyclerView.o(itemDecoration)

        val size = (ScreenUtils.getScreenWidth() - (spanCount - 1) * space) / spanCount

        // The adapter is given the live selectedPositions and groupedItems lists, the click,
        // long-click and range listeners, one Glide request builder shared by all cells, and
        // diffCallback.
        mediaAdapter = MediaAdapter<T>(
                itemClickListener,
                itemLongClickListener,
                rangeSelectListener,
                selectedPositions,
                groupedItems,
                Glide.with(this).asDrawable().centerCrop(),
                size,
                diffCallback
        )

        mediaAdapter.setMaxSelectCount(getMaxSelectCount())
        mediaAdapter.setDisplayStyle(getViewModel().getDisplayStyle())
        mediaAdapter.setLabelStyle(getViewModel().getLabelStyle())
        // Media rows take one column; every other row takes the value read from layoutManager,
        // which lets headers stand on their own line.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = getMediaAdapter().getItem(position)
                return when (item) {
                    is MediaItem -> 1
                    else -> {
                        layoutManager.W2()
                    }
                }
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mediaAdapter

        // Glide's preloader loads images ahead of the visible rows at size by size, up to 20 items
        // at a time.
        preloader = RecyclerViewPreloader(
                Glide.with(this), mediaAdapter, FixedPreloadSizeProvider<T>(size, size), 20
        )
        recyclerView.u(preloader)
        // With a cache size of 0, RecyclerView keeps no off-screen views in its view cache, so
        // rows scrolled back into view are bound again.
        recyclerView.setItemViewCacheSize(0)
        // Must run here, because the observer set up in onViewCreated uses the dialog views.
        initProgressDialog()
        if (isScrollBarEnabled()) {
            scrollBar = view.findViewById<View>(R.id.scrollbar_lay) as FastScrollBar
            scrollBar.attachRecyclerView(recyclerView)
        }
        // Hook for subclasses to bind extra views after the base setup, including the adapter and
        // layout manager.
        onViewInflated(view)
        return view
    }

    open fun onViewInflated(view: View) {}

    // Any value outside 3 to 5 is ignored, so the grid stays between three and five columns;
    // asking for 2 or 6 returns at once. Otherwise the preloader is rebuilt before layoutManager
    // and the adapter are updated.
    fun changeSpanCount(spanCount: Int) {
        if (spanCount > 5 || spanCount < 3) {
            return
        }

        val space = ScreenUtils.dpToPx(requireContext(), 2)
        val size = (ScreenUtils.getScreenWidth() - ((MediaFragment.spanCount - 1) * space)) / MediaFragment.spanCount

        recyclerView.x1(preloader)

        preloader = RecyclerViewPreloader(Glide.with(this), mediaAdapter, FixedPreloadSizeProvider<T>(size, size), 20)
        recyclerView.u(preloader)

        layoutManager.d3(spanCount)

        mediaAdapter.z(0, mediaAdapter.itemCount)
        recyclerView.O0()
    }

    // When the differ commits a new list while the detail screen is open, updateDetailList is
    // called so SharedMediaData gets the new items too.
    private val diffCallback = object : AsyncListDiffer.ListListener<T> {
        override fun onCurrentListChanged(
                previousList: MutableList<T>,
                currentList: MutableList<T>
        ) {
            if (inDetail) {
                updateDetailList(null)
            }
        }
    }

    // Passes every current adapter item, cast as a MediaItem list, to
    // SharedMediaData.getMediaList(). Subclasses can override this to send a different list.
    open fun updateDetailList(item: MediaItem?) {
        SharedMediaData.getMediaList().n(mediaAdapter.getCurrentItems() as List<MediaItem>)
    }

    // Links the fast-scroll bar to list scrolling. A drag shows the bar, going idle schedules a
    // hide after one second, and dragging the thumb scrolls by how far it has moved.
    fun initScrollBar() {
        if (isTimeLineMode()) {
            scrollBar.showTimeLineMode()
        }
        recyclerView.u(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        userScrolling = false
                        // The hide is scheduled only if the thumb is not held. The task checks
                        // both flags again, because a new drag may have started during the delay.
                        if (!dragging) {
                            mainHandler.removeCallbacksAndMessages(null)
                            mainHandler.postDelayed({
                                if (!dragging && !userScrolling) {
                                    animateScrollBar(false)
                                }
                            }, 1000)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        userScrolling = true
                        if (getRecyclerView().layoutManager is LinearLayoutManager) {
                            if ((getRecyclerView().layoutManager as GridLayoutManager).a2() < getMediaAdapter().itemCount - 1) {
                                scrollBar.visibility = View.VISIBLE
                            }
                        }
                    }
                    else -> {
                    }

                }
            }

            // Keeps the thumb position in step with every scroll step.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollBar.onRecyclerScrolled()
            }

        })
        // The thumb handles its own drag. It returns true for every non-null event, so it keeps
        // the whole gesture.
        scrollBar.scrollbar.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                event?.also { ev ->
                    when (ev.actionMasked) {
                        // A ScrollStateEvent(false) is handed to EventBus, and the anchor
                        // positions are read from the layout manager at touch down.
                        MotionEvent.ACTION_DOWN -> {
                            EventBus.getDefault().k(ScrollStateEvent(false))
                            dragging = true
                            touchStartY = ev.rawY
                            val lm = (recyclerView.layoutManager as LinearLayoutManager)
                            val lastVisible = lm.c2()
                            scrollStartPosition = lastVisible - layoutManager.W2()
                            scrollStartFirst = lm.Z1()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            dragging = true
                            // The drag distance, as a fraction of the bar's height, is scaled to
                            // the item count. For example, a 250 px drag on a 1000 px bar with 400
                            // items gives 0.25 × 400 = 100, so the list goes to
                            // scrollStartPosition + 100; an upward drag adds a negative delta to
                            // scrollStartFirst.
                            val dy = ev.rawY - touchStartY
                            val fPosition = dy / scrollBar.height
                            val itemPositionDelta = (fPosition * getMediaAdapter().itemCount).toInt()
                            val offset = if (itemPositionDelta > 0) scrollStartPosition else scrollStartFirst
                            var newPos = offset + itemPositionDelta
                            // The target is clamped to the range from 0 to itemCount before
                            // scrolling.
                            if (newPos < 0) {
                                newPos = 0
                            }
                            if (newPos > getMediaAdapter().itemCount) {
                                newPos = getMediaAdapter().itemCount
                            }

                            recyclerView.G1(newPos)
                        }
                        else -> {
                            // Any other action, such as up or cancel, ends the drag, hands
                            // ScrollStateEvent(true) to EventBus and schedules the one-second
                            // hide.
                            dragging = false
                            EventBus.getDefault().k(ScrollStateEvent(true))
                            mainHandler.removeCallbacksAndMessages(null)
                            mainHandler.postDelayed({
                                if (!dragging && !userScrolling) {
                                    animateScrollBar(false)
                                }
                            }, 1000)
                        }
                    }
                    return true
                }
                return false
            }

        })
    }

    open fun isDragSelectEnabled() = true
    // null means there is no selection limit; each limit check compares an Int size with this
    // value, and that is never equal to null.
    open fun getMaxSelectCount(): Int? {
        return null
    }

    // Set by openDetail and cleared by DetailFinishEvent while resumed; onSaveInstanceState keeps
    // it across recreation.
    private var inDetail = false

    // The order matters. The position and the list go into SharedMediaData before the activity
    // starts, so the detail screen finds them. The fragment's own arguments are copied so subclass
    // settings reach it, and the shared element is named by the item id.
    fun openDetail(itemPos: Int, shareView: View, shareItem: MediaItem) {
        SharedMediaData.getPosition().n(getDetailPosition(itemPos))
        updateDetailList(shareItem)
        activity?.also {
            val intent = Intent(activity, GalleryDetailActivity::class.java)
            val args = if (arguments != null) Bundle(arguments) else Bundle()
            args.putString("args-intent-action", "cgallery.intent.action.APP")
            args.putBoolean("args-contain-share-animator", true)
            args.putParcelable("args-items", shareItem)
            args.putString("args-from-fragment", this::class.simpleName)
            args.putBoolean("key-is-simple-mode", simpleMode)
            args.putBoolean("key-is-from-favorite", isFavoriteMode() || isTimeLineMode())

            intent.putExtra("args", args)
            val activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    it,
                    Pair.create(shareView, shareItem.getId().toString())
            )
            // Request code 1 is not handled in onActivityResult; the return is handled through the
            // EventBus events instead.
            startActivityForResult(
                    intent,
                    1,
                    activityOptionsCompat.toBundle()
            )
            getViewModel().onOpenItem(shareItem)
            CallbackProxyProvider.getProxy()?.also { proxy ->
                proxy.cGalleryCallback.onItemOpened(it.applicationContext, shareItem)
            }
            inDetail = true
        }

    }

    // Lets a subclass map an adapter position, which counts header rows, to the position the
    // detail screen expects; by default the position is passed through unchanged.
    open fun getDetailPosition(oldPosition: Int) = oldPosition

    // MediaStore.createTrashRequest with true asks the user to move the URIs to the system trash;
    // the answer arrives as request code 8.
    fun requestTrash(uriList: List<Uri>) {
        activity?.also {
            val editPendingIntent = MediaStore.createTrashRequest(
                    it.contentResolver,
                    uriList,
                    true
            )
            startIntentSenderForResult(
                    editPendingIntent.intentSender,
                    8,
                    null,
                    0,
                    0,
                    0,
                    null
            )
        }
    }

    // The same trash request with false asks to restore items from the trash; the answer arrives
    // as request code 17.
    fun requestRestoreFromTrash(urisToDelete: List<Uri>) {
        activity?.also {
            val deletePendingIntent = MediaStore.createTrashRequest(
                    it.contentResolver,
                    urisToDelete,
                    false
            )
            startIntentSenderForResult(
                    deletePendingIntent.intentSender,
                    17,
                    null,
                    0,
                    0,
                    0,
                    null
            )
        }
    }

    // Returns true on the first ImageItem in the selection; callers use it to set
    // key-support-movies-dir to false whenever any image is selected.
    fun hasImageSelected(): Boolean {
        for (mediaItem in collectSelectedItems())
            if (mediaItem is ImageItem)
                return true

        return false
    }

    fun isSelectMode(): Boolean = mediaAdapter.isSelectMode()

    fun isDarkMode() = darkMode

    // Asks the user for write access with MediaStore.createWriteRequest; the move flow passes code
    // 18, which onActivityResult then uses to finish the move.
    fun requestWrite(list: List<Uri>, requestCode: Int) {
        activity?.also {
            val pendingIntent = MediaStore.createWriteRequest(
                    it.contentResolver,
                    list
            )
            startIntentSenderForResult(
                    pendingIntent.intentSender,
                    requestCode,
                    null,
                    0,
                    0,
                    0,
                    null
            )
        }
    }

    // Keeps the input order and uses getMediaUri, while edit and onShare use getContentUri.
    fun toUris(mediaList: List<MediaItem>): List<Uri> {
        val uriList = mutableListOf<Uri>()
        for (mediaItem in mediaList)
            uriList.add(mediaItem.getMediaUri())
        return uriList
    }

    // Returns a color resource id, which onCreateView passes to setBackgroundResource.
    open fun getBackgroundColor(view: View): Int {
        return if (darkMode) R.color.dark_fragment_media_bg else R.color.fragment_media_bg
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("key-in-detail", inDetail)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityReenterEvent(event: ActivityReenterEvent<MediaItem>) {
        // Matches only when the event names this fragment's class, the same simple name that
        // openDetail sent as args-from-fragment.
        if (event.getFromFragment() == this::class.simpleName) {
            scrollToItem(event.getItem())
        }
    }

    // Brings the returned item's row into view before the return transition. An item that is no
    // longer in the list is ignored.
    fun scrollToItem(item: MediaItem) {
        val newIndex = mediaAdapter.getItemPosition(item)
        if (newIndex < 0 || newIndex >= mediaAdapter.getCurrentItems().size) return
        clickedPosition = newIndex

        val start = layoutManager.Z1()
        val end = layoutManager.c2()

        activity?.J0(sharedElementCallback)
        activity?.N0()

        // If the row lies outside the two positions read from layoutManager, the list jumps to it,
        // and the activity call waits for the next global layout; the listener removes itself
        // first, so it runs once. For example, with rows 20 to 35 showing, index 50 takes this
        // path and index 25 does not.
        if (newIndex in 0 until start || newIndex > end) {
            recyclerView.G1(newIndex)
            recyclerView.requestLayout()
            EventBus.getDefault().k(ReenterScrollEvent())
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object :
                                                                             ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    getRecyclerView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                    activity?.O0()
                }
            })
        } else {
            activity?.O0()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK moves an operation forward. The one failure handled is a refused delete
        // request (code 9), which is rolled back through cancelDelete.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // album picked for copying
                3 -> {
                    // Copying needs no consent dialog, so the view model starts at once on the
                    // current selection.
                    data?.getParcelableExtra<AlbumItem>("key-result-pick-album")?.also { item ->
                        dialogTitle.text = getString(R.string.fenvaro_waiting_copying)
                        getViewModel().copyToAlbum(item, collectSelectedItems())
                    }
                }
                // album picked for moving
                6 -> {
                    data?.getParcelableExtra<AlbumItem>("key-result-pick-album")?.also { item ->
                        selectedAlbum = item
                        dialogTitle.text = getString(R.string.fenvaro_waiting_moving)
                        val mList = collectSelectedItems()
                        operationItems.clear()
                        // The items are saved before the write request, so the code 18 result
                        // moves the same set.
                        operationItems.addAll(mList)

                        if (VersionUtils.isScopedStorage()) {
                            requestWrite(toUris(operationItems), 18)
                        } else {
                            getViewModel().moveToAlbum(item, operationItems, this)
                        }

                    }
                }
                // moved to trash or deleted by the system
                8, 16 -> {
                    exitSelectMode()
                    // On API 30+ trashed files are already in the system trash, so they are only
                    // marked as trashed. Otherwise, the files are deleted.
                    if (Build.VERSION.SDK_INT >= 30 && requestCode == 8) {
                        getViewModel().markTrashed(operationItems)
                    } else {
                        getViewModel().deleteFiles(operationItems)
                    }
                }
                // delete request granted
                9 -> {
                    exitSelectMode()
                    getViewModel().confirmDelete(operationItems)
                }
                // restored from trash
                17 -> {
                    val list = collectSelectedItems()
                    // Items are marked as not trashed before the view model gets them, so its
                    // update and restore see the new state.
                    list.forEach {
                        it.setTrashed(false)
                    }
                    getViewModel().updateMedia(list)
                    getViewModel().restoreItems(list)
                    exitSelectMode()
                }
                // write access granted for moving
                18 -> {
                    val album = selectedAlbum
                    // Without an album saved from the code 6 result, nothing happens and select
                    // mode stays on.
                    if (album != null) {
                        getViewModel().moveToAlbum(album, operationItems, this)
                        exitSelectMode()
                    }
                }
            }
        } else if (requestCode == 9) {
            getViewModel().cancelDelete(operationItems)
            exitSelectMode()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResultEvent(event: ActivityResultEvent) {
        // Results delivered to the activity come through EventBus and reach the same handler, so
        // both paths behave the same.
        onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData())
    }

    open fun isScrollBarEnabled() = true


    override fun onResume() {
        super.onResume()
        // The flag is cleared before opening, so the deferred open after an ad runs only once.
        if (shareAnimationPending) {
            shareAnimationPending = false
            openDetail(transitionPosition, shareView, shareItem)
        }
    }

    override fun onPause() {
        super.onPause()
        if (isScrollBarEnabled()) {
            // The fast-scroll bar is hidden at once when the fragment leaves the foreground,
            // without the slide animation.
            scrollBar.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetailActivityFinishEvent(evt: DetailFinishEvent) {
        // A finish event that arrives while this fragment is not resumed leaves inDetail true.
        if (evt.getFromFragment() == this::class.simpleName && isResumed) {
            inDetail = false
        }
    }

    fun refreshSharedElementCallback() {
        // Also done in onViewCreated and scrollToItem, and again whenever a
        // RefreshSharedElementEvent arrives.
        activity?.J0(sharedElementCallback)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshSharedElementCallback(event: RefreshSharedElementEvent) {
        refreshSharedElementCallback()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectListChangeEvent(event: SelectListChangeEvent) {
        // State 0 means select and any other state means deselect. The change goes through
        // dragSelectCallback, so the selection limit applies and onItemSelectChanged is notified.
        val indexOf = mediaAdapter.getCurrentItems().indexOf(event.getItem())
        if (indexOf >= 0) {
            val selected = event.getState() == 0
            dragSelectCallback.setSelected(indexOf, selected)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(evt: MemoryUpdatedEvent) {
        Log.i(this::class.simpleName, "onMemoryUpdatedEvent")
        // Any MemoryUpdatedEvent triggers a full reload through the subclass's loadData.
        loadData()
    }

    abstract fun loadData()


    override fun onClick(v: View?) {
        when (v?.id) {
            // Cancel leaves select mode and resets the title to a count of 0.
            R.id.select_cancel -> {
                exitSelectMode()
                updateSelectTitle(0)
            }
            R.id.select_all -> {
                selectAllView?.also {
                    // The select-all icon's selected state, which updateSelectTitle sets when
                    // every media row is selected, decides whether this tap selects or clears
                    // everything.
                    if (it.isSelected) {
                        unselectAll()
                    }
                    else {
                        selectAll()
                    }
                }
            }
        }
    }

    // Sends the content URIs of the selection to the callback proxy for editing. With no proxy,
    // nothing happens and select mode stays on.
    override fun edit() {
        val list = ArrayList<Uri>()
        val mList = collectSelectedItems()
        for (mediaItem in mList)
            list.add(mediaItem.getContentUri())
        val generatedCGalleryCallbackProxy = CallbackProxyProvider.getProxy()
        if (generatedCGalleryCallbackProxy != null) {
            val callback = generatedCGalleryCallbackProxy.cGalleryCallback
            callback.onEdit(activity, list)
            exitSelectMode()
        }
    }

    // Clears the positions and groups but stays in select mode, then refreshes the controller and
    // title and hands a SelectCountEvent(0, media count) to EventBus.
    fun unselectAll() {
        selectedPositions.clear()
        groupedItems.clear()
        mediaAdapter.u()
        selectedControllerView?.updateSelectedItems(ArrayList())
        updateSelectTitle(selectedPositions.size)
        EventBus.getDefault().k(SelectCountEvent(0, mediaAdapter.getMediaCount()))
    }

    // Rebuilds the selection from scratch over every MediaItem row, filling groupedItems too in
    // timeline mode, so every header can show as checked.
    fun selectAll() {
        val list = ArrayList<MediaItem>()
        selectedPositions.clear()
        groupedItems.clear()
        val timeLine = isTimeLineMode()
        val count = mediaAdapter.itemCount
        for (position in 0 until count) {
            val item = mediaAdapter.getItem(position)
            if (item is MediaItem) {
                if (timeLine) {
                    updateGroupSelection(item, true)
                }
                selectedPositions.add(position)
                list.add(item)
            }
        }
        EventBus.getDefault().k(SelectCountEvent(selectedPositions.size, mediaAdapter.getMediaCount()))
        mediaAdapter.u()
        selectedControllerView?.updateSelectedItems(list)
        updateSelectTitle(selectedPositions.size)
    }

    // The end position is exclusive: start 4 and end 8 select positions 4, 5, 6 and 7. notifyUI is
    // false, so onItemSelectChanged is not called.
    fun selectRange(start: Int, end: Int, selected: Boolean) {
        for (position in start until end) {
            setSelect(position, selected, false)
        }
    }

    // Clears positions, items and groups and hides the controller together, so the grid and the
    // bars agree.
    fun exitSelectMode() {
        mediaAdapter.setSelectMode(false)
        selectLayout?.visibility = View.GONE
        selectedPositions.clear()
        selectedItems.clear()
        groupedItems.clear()
        hideSelectedController()
    }

    override fun onRestore() {}

    // Does nothing with an empty selection. On scoped storage outside simple mode, it goes
    // straight to the system trash request (code 8) without the app's own dialog.
    override fun onDelete() {
        val selected = collectSelectedItems()
        if (selected.isEmpty()) return

        if (VersionUtils.isScopedStorage() && !simpleMode) {
            operationItems.clear()
            operationItems.addAll(selected)
            requestTrash(toUris(operationItems))
            return
        }
        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(requireContext(),
                if (darkMode) R.style.cgallery_MaterialComponents_MaterialAlertDialogDark else R.style.cgallery_MaterialComponents_MaterialAlertDialog)
        builder.f(R.string.cgallery_if_deleteIt)
        var view: View? = null
        builder.setNegativeButton(R.string.cgallery_cancel, null)
        // When the user confirms, one of four paths is taken. Scoped storage asks the system to
        // trash (code 8) or delete (code 16); otherwise the view model moves the items to the
        // recycle bin or deletes them permanently.
        builder.setPositiveButton(R.string.cgallery_delete) { _, _ ->
            getDialogTitle().text = getString(R.string.fenvaro_waiting_deleting)
            if (VersionUtils.isScopedStorage()) {
                if (deleteToRecycleBin) {
                    operationItems.clear()
                    operationItems.addAll(selected)
                    requestTrash(toUris(operationItems))
                } else {
                    operationItems.clear()
                    operationItems.addAll(selected)
                    requestDelete(toUris(operationItems), 16)
                }
            } else if (deleteToRecycleBin) {
                getViewModel().moveToRecycleBin(selected)
            } else {
                getViewModel().deletePermanently(selected)
            }
        }
        // In simple mode a custom view with a recycle-bin checkbox is added. deleteToRecycleBin
        // takes the checkbox's starting state, so what the dialog shows and the flag agree from
        // the start.
        if (simpleMode) {
            builder.g(null)
            val deleteView = LayoutInflater.from(context)
                    .inflate(R.layout.cgallery_delete_throw_recyclebin_layout, null)
            view = deleteView
            val checkBox = deleteView.findViewById<CheckBox>(R.id.delete_check)
            deleteToRecycleBin = checkBox.isChecked
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                deleteToRecycleBin = isChecked
            }
            val deleteTitle = deleteView.findViewById<TextView>(R.id.delete_title)
            val deleteDetail = deleteView.findViewById<TextView>(R.id.delete_detail)
            val color = ContextCompat.getColor(deleteTitle.context,
                    if (darkMode) R.color.dark_dialog_delete_title else R.color.dialog_delete_title)
            deleteTitle.setTextColor(color)
            deleteDetail.setTextColor(color)
        }
        val dialog = builder.create()
        if (view != null) {
            dialog.h(view)
        }
        dialog.show()
    }

    // Selected items with a null content URI are skipped. One URI is shared with ACTION_SEND, two
    // or more with ACTION_SEND_MULTIPLE. The MIME type is taken from the first selected item.
    override fun onShare() {
        val selected = collectSelectedItems()
        val uriList = ArrayList<Uri?>()
        for (mediaItem in selected)
            if (mediaItem.getContentUri() != null)
                uriList.add(mediaItem.getContentUri())

        if (uriList.size > 0) {
            val share = Intent()
            if (uriList.size > 1) {
                share.action = Intent.ACTION_SEND_MULTIPLE
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
            } else {
                share.action = Intent.ACTION_SEND
                share.putExtra(Intent.EXTRA_STREAM, uriList[0])
            }
            share.type = selected[0].getMimeType()
            startActivity(Intent.createChooser(share, getString(R.string.cgallery_share)))
        }
    }

    override fun onFavorite(favorite: Boolean) {
        val list = collectSelectedItems()
        if (list.isEmpty()) return
        // The dialog title is set before the view model starts, so the progress dialog shows it
        // once the operation starts.
        dialogTitle.text = getString(R.string.simple_gallery_favorites)
        getViewModel().setFavorite(list, favorite)
    }

    override fun onMoveToPrivate() {
        // Passes this fragment as the listener, so onOperationFinished and the related callbacks
        // come back here.
        getViewModel().moveToPrivate(collectSelectedItems(), this)
    }

    // MediaStore.createDeleteRequest asks the user to delete the URIs for good. Code 9 comes from
    // onRequestDelete and code 16 from the delete dialog.
    fun requestDelete(urisToDelete: List<Uri>, requestCode: Int) {
        activity?.also {
            val editPendingIntent = MediaStore.createDeleteRequest(it.contentResolver, urisToDelete)
            startIntentSenderForResult(editPendingIntent.intentSender, requestCode, null, 0, 0, 0, null)
        }
    }

    // Hook called when a row's selection changes, from taps and drags, and from setSelect when
    // notifyUI is true.
    open fun onItemSelectChanged(mediaItem: MediaItem, selected: Boolean) {

    }

    open fun hideSelectedController() {
        selectedControllerView?.visibility = View.GONE
    }

    // The select bar is shown only when the toolbar is visible, while the controller is always
    // shown.
    open fun showSelectedController() {
        selectedControllerView?.visibility = View.VISIBLE
        selectLayout?.visibility =
                if (isToolbarVisible()) View.VISIBLE else View.GONE
    }

    // Adds a row only if it is a MediaItem and not already selected, so there are no duplicates;
    // removal runs for any MediaItem. The checkbox of the matching holder, if any, is then set,
    // and the controller, count event and title are refreshed on every call, even when nothing
    // changed.
    fun setSelect(position: Int, selected: Boolean, notifyUI: Boolean = false) {
        val item = getMediaAdapter().getItem(position)

        if (selected && !getSelectedPositions().contains(position) && item is MediaItem) {
            getSelectedPositions().add(position)
            getSelectedItemList().add(item)
            if (isTimeLineMode()) updateGroupSelection(item, selected)
            if (notifyUI) onItemSelectChanged(item, true)
        } else if (!selected && item is MediaItem) {
            getSelectedPositions().remove(position)
            getSelectedItemList().remove(item)
            if (isTimeLineMode()) updateGroupSelection(item, selected)
            if (notifyUI) onItemSelectChanged(item, false)
        }

        if (item is MediaItem) {
            val holder = getRecyclerView().t0(position)
            if (holder is MediaAdapter.MediaViewHolder) {
                holder.getCheckBox().isChecked = selected
            }
        }


        selectedControllerView?.updateSelectedItems(collectSelectedItems())
        EventBus.getDefault().k(SelectCountEvent(getSelectedPositions().size, mediaAdapter.getMediaCount()))
        updateSelectTitle(getSelectedPositions().size)
    }


    // Keeps each group's list of selected items: a group list is created on its first selection, a
    // deselection with no group list does nothing, and items without a group key are skipped.
    fun updateGroupSelection(item: MediaItem, selected: Boolean) {
        val key = item.getGroupKey()
        if (key != null) {
            val groupList = groupedItems[key]
            if (groupList == null) {
                if (selected) groupedItems[key] = mutableListOf(item)
            } else if (selected) {
                if (!groupList.contains(item)) groupList.add(item)
            } else {
                groupList.remove(item)
            }
        }

        // update group check status
        if (isTimeLineMode()) {
            // In timeline mode, the group position string must be a decimal integer, since toInt
            // throws otherwise. The header checkbox is checked only when the group's selected
            // count equals its item count: 6 of 6 is checked, 5 of 6 is not.
            item.getGroupPosition()?.also { strPos ->
                val timePosition = strPos.toInt()
                val timeItem = mediaAdapter.getItem(timePosition)
                if (timeItem is TimeLineGroupItem) {
                    val holder = recyclerView.t0(timePosition)
                    if (holder is MediaAdapter.GroupViewHolder) {
                        val groupList = groupedItems[timeItem.getGroupKey()]
                        holder.getCheckBox().isChecked = groupList != null && groupList.size == timeItem.getCount()
                    }
                }
            }
        }

    }

    fun updateSelectTitle(selectedItemsCount: Int) {
        // Select-all shows as selected only when the count equals every media row; for example, 30
        // selected out of 30 is selected, and 29 out of 30 is not.
        selectAllView?.isSelected = selectedItemsCount == mediaAdapter.getMediaCount()
        selectTitleView?.text =
                getString(R.string.other_project_music_eq_selected_s, selectedItemsCount)
    }

    // Does nothing while the fragment is not added. It assumes the controller sits in a
    // RelativeLayout and asks for layout only when the margin actually changes.
    fun setControllerBottomMargin(bottomMargin: Int) {
        if (!isAdded) return
        selectedControllerView?.also { controller ->
            val params = controller.layoutParams as RelativeLayout.LayoutParams
            if (params.bottomMargin != bottomMargin) {
                params.bottomMargin = bottomMargin
                controller.requestLayout()
            }
        }
    }

    // Shows the overflow menu for the selection, so the anchor view must not be null. Add to album
    // and move to album open the album picker with codes 3 and 6, and key-support-movies-dir is
    // false whenever an image is selected.
    override fun onMore(view: View?) {
        context?.also {
            val style =
                    if (darkMode) R.style.PopupMenuStyleDark else R.style.PopupMenuStyle
            val contextWrapper = ContextThemeWrapper(it, style)
            val popupMenu = PopupMenu(contextWrapper, view!!)
            popupMenu.c(R.menu.cgallery_menu_main_selected)
            // The add-to-private entry is hidden in simple mode or when the arguments exclude
            // private content.
            if (simpleMode || !containsPrivate) {
                popupMenu.menu.findItem(R.id.cgallery_action_add2private).let { item ->
                    item.isVisible = false
                }
            }
            popupMenu.e()
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.cgallery_action_add2album -> {
                        val intent2Picker = Intent(context, CGalleryPickerActivity::class.java)
                        intent2Picker.action =
                                "cgallery.intent.action.ALBUM-PICK"
                        val supportMoviesDir: Boolean = !hasImageSelected()
                        val extras =
                                Bundle()
                        extras.putBoolean(
                                "key-support-movies-dir",
                                supportMoviesDir
                        )
                        intent2Picker.putExtras(extras)
                        startActivityForResult(intent2Picker, 3)
                    }
                    R.id.cgallery_action_move2Album -> {
                        val move2AlbumIntent = Intent(context, CGalleryPickerActivity::class.java)
                        val supportMoviesDir: Boolean = !hasImageSelected()
                        move2AlbumIntent.action = "cgallery.intent.action.ALBUM-PICK"
                        val extras = Bundle()
                        extras.putBoolean(
                                "key-support-movies-dir",
                                supportMoviesDir
                        )
                        move2AlbumIntent.putExtras(extras)
                        startActivityForResult(move2AlbumIntent, 6)
                    }
                    R.id.cgallery_action_add2private -> {
                        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(this@MediaFragment.requireContext(),
                                                                 if (isDarkMode()) R.style.cgallery_MaterialComponents_MaterialAlertDialogDark else R.style.cgallery_MaterialComponents_MaterialAlertDialog)
                        builder.setNegativeButton(R.string.cgallery_cancel) { dialog, _ -> dialog.dismiss() }
                        builder.f(R.string.cgallery_if_moveSelected2Private)
                        builder.setPositiveButton(R.string.cgallery_move) { _, _ ->
                            getDialogTitle().text = getString(R.string.fenvaro_waiting_moving)
                            val act = activity
                            if (act != null) {
                                // If a private configuration already exists, the items are moved
                                // directly. Otherwise PrivateSetupFragment opens in
                                // child_fragment_container with this fragment as its callback, and
                                // that only happens when the host is an AppCompatActivity.
                                if (PrivatePreferences.getInstance(act.applicationContext).getPrivateConfig() != null) {
                                    getViewModel().moveToPrivate(collectSelectedItems(), this@MediaFragment)
                                } else if (act is AppCompatActivity) {
                                    val fragmentTransaction = act.supportFragmentManager.beginTransaction()
                                    fragmentTransaction.setCustomAnimations(
                                            R.anim.abc_grow_fade_in_from_bottom,
                                            R.anim.abc_fade_out,
                                            R.anim.abc_fade_in,
                                            R.anim.abc_shrink_fade_out_from_bottom
                                    )
                                    val id = R.id.child_fragment_container
                                    val localPermissionFragment = PrivateSetupFragment.newInstance()
                                    localPermissionFragment.setCallback(this@MediaFragment)
                                    fragmentTransaction.b(id, localPermissionFragment)
                                    fragmentTransaction.addToBackStack(PrivateSetupFragment::class.simpleName)
                                    fragmentTransaction.j()
                                }
                            }
                        }
                        builder.create().show()
                    }
                }
                // Returns false for every menu item.
                false
            }
        }
    }

    // Uses requireView, so it may only be called after onCreateView has returned a view.
    open fun getLayoutBackground(): Int = getBackgroundColor(requireView())

    // Builds the progress dialog once per view, sized to 90% of the screen width and 40% of its
    // height; on a 1080 by 2400 screen that is 972 by 960 px. Taps outside the dialog do not
    // cancel it.
    fun initProgressDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext(),
                if (darkMode) R.style.cgallery_MaterialComponents_MaterialAlertDialogDark else R.style.cgallery_MaterialComponents_MaterialAlertDialog)
        builder.b(false)
        dialogView = LayoutInflater.from(context).inflate(R.layout.cgallery_horizontal_progressbar, null)
        progressBar = dialogView.findViewById(R.id.progress)
        dialogCount = dialogView.findViewById(R.id.cgallery_deleting_count)
        dialogTitle = dialogView.findViewById(R.id.cgallery_album_dialog_title)
        val color = ContextCompat.getColor(dialogView.context,
                if (darkMode) R.color.dark_dialog_message else R.color.dialog_message)
        dialogTitle.setTextColor(color)
        dialogCount.setTextColor(color)

        progressDialog = builder.create()
        val window = progressDialog.window
        if (window != null) {
            val lp = window.attributes
            val w = ScreenUtils.getScreenWidth()
            val h = ScreenUtils.getScreenHeight()
            lp.width = (w * 0.9).toInt()
            lp.height = (h * 0.4).toInt()
            window.attributes = lp
        }
        progressDialog.setCanceledOnTouchOutside(false)
    }

    // Called back when the view model needs deletion. Scoped storage asks the user first (code 9,
    // which is rolled back if refused); otherwise the files are deleted directly.
    override fun onRequestDelete(mediaList: List<MediaItem>) {
        if (VersionUtils.isScopedStorage()) {
            operationItems.clear()
            operationItems.addAll(mediaList)
            requestDelete(toUris(operationItems), 9)
        } else {
            getViewModel().deleteFiles(mediaList)
        }
    }

    override fun onMoved(oldList: List<MediaItem>, newList: List<MediaItem>) {
        if (VersionUtils.isScopedStorage()) {
            // On scoped storage, a toast appears only when every requested item moved, that is,
            // when the sizes match. Select mode was already left when the code 18 result arrived.
            if (oldList.size == operationItems.size) {
                context?.also { context ->
                    Toast.makeText(
                            context,
                            R.string.cgallery_toast_move_success,
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // Without scoped storage, the move is applied to the data here and select mode ends.
            exitSelectMode()
            getViewModel().applyMove(oldList, newList)
        }

    }

    fun isSimpleMode() = simpleMode

    fun getMediaAdapter(): MediaAdapter<T> = mediaAdapter

    fun getRecyclerView(): RecyclerView = recyclerView

    fun getSelectTitleView(): AppCompatTextView? = selectTitleView

    fun getNoPhotosLayout() = noPhotosLayout

    fun setNoPhotosLayout(layout: RelativeLayout) {
        noPhotosLayout = layout
    }

    // titleView is bound only when the toolbar is visible, so this may only be called in that
    // case.
    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setSubTitle(subtitle: String) {
        subTitleView.text = subtitle
    }

    // Inside a BaseActivity, search opens as a fragment in child_fragment_container; any other
    // host starts SearchActivity.
    fun openSearch() {
        activity?.also {
            if (it is BaseActivity<*>) {
                (it as AppCompatActivity).showFragment(
                        SearchFragment.newInstance(),
                        R.id.child_fragment_container,
                        SearchFragment::class.simpleName
                )
            } else {
                startActivity(Intent(it, SearchActivity::class.java))
            }

        }
    }

    // Opens the detail screen as a picker, with the current selection and the maximum count, if
    // one is set. It starts only when a holder is found for the position, so nothing opens for a
    // row that is not bound, and no result is requested.
    fun openPickerDetail(position: Int, mediaItem: MediaItem) {
        SharedMediaData.getPosition().n(position)
        SharedMediaData.getSelectedList().n(collectSelectedItems())
        updateDetailList(mediaItem)
        activity?.also {
            val intent = Intent(it, GalleryDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("args-items", mediaItem)
            bundle.putBoolean("args-detail-for-picker", true)
            getMaxSelectCount()?.also { max ->
                bundle.putInt("key-max-picked", max)
            }
            bundle.putString("args-from-fragment", this::class.simpleName)
            intent.putExtra("args", bundle)
            val holder = recyclerView.t0(position) as MediaAdapter.MediaViewHolder?
            if (holder != null) {
                val activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        it,
                        Pair.create(holder.getImageView(), mediaItem.getId().toString())
                )
                startActivity(intent, activityOptionsCompat.toBundle())
            }
        }
    }

    override fun onOperationFinished(mediaList: List<MediaItem>) {
        exitSelectMode()
        // Only an instance whose simple class name matches PrivateAlbumFragment reloads after an
        // operation, and only on scoped storage.
        if (this::class.simpleName == PrivateAlbumFragment::class.simpleName && VersionUtils.isScopedStorage()) {
            loadData()
        }
    }

    // Slides the scroll bar sideways by its own width, using a negative width in right-to-left
    // layouts, over 500 ms. With a width of 40, hiding goes from 0 to 40; when that end value is
    // reached, the bar is set to GONE and its offset is reset. Does nothing unless the fragment is
    // resumed.
    fun animateScrollBar(show: Boolean) {
        if (!isResumed) return
        val direction = Ref.IntRef()
        direction.element = scrollBar.width
        if (context != null) {
            direction.element =
                    if (DeviceUtils.isRtl(requireContext())) -scrollBar.width else scrollBar.width
        }
        val animator = ValueAnimator.ofFloat(
                if (show) direction.element.toFloat() else 0F,
                if (!show) direction.element.toFloat() else 0F
        )
        animator.addUpdateListener {
            val v = it.animatedValue as Float
            scrollBar.translationX = v
            if (v == direction.element.toFloat()) {
                scrollBar.visibility = View.GONE
                scrollBar.translationX = 0f
            }
        }
        animator.duration = 500
        animator.start()
    }

    // Rebuilds the selection from selectedPositions in the order they were added, skipping
    // positions that no longer hold a MediaItem; open so subclasses can supply their own list.
    open fun collectSelectedItems(): MutableList<MediaItem> {
        val list = mutableListOf<MediaItem>()
        selectedPositions.forEach { position ->
            val item = mediaAdapter.getItem(position)
            if (item is MediaItem) {
                list.add(item)
            }
        }
        return list
    }
}
