/*
 * Hosts a horizontally paged, full-screen media viewer that subclasses extend with their own
 * content and overlay views. onCreate reads the opening item and any saved position and postpones
 * the activity's enter transition. onViewCreated loads the banner, builds the pager adapter over
 * the shared mediaItems list with two callback objects, and starts observing the item list and
 * index streams. Every page change goes through selectPage, which records the position, polls for
 * the child page, and notifies the subclass. The listener object turns page taps and playback
 * events into subclass hooks, while dismissListener fades the background during drag-to-close.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.SharedElementCallback
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import app.ext.animateAlpha
import app.ext.isLandscape
import app.ext.setAdsEnabled
import app.ext.setImmersiveMode

import app.gallery.listener.DetailControl
import listener.TransitionEndListener

import app.resource3.AttrResources
import app.resource3.LayoutIds
import app.resource3.ViewIds

import helper.AppContextHelper

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.anim.MediaDetailsTransition
import com.fenvaro.photos.gallery.simple.widget.DismissFrameLayout
import com.fenvaro.promotion.ads.helper.AdsHelper

import detailpager.DetailItemFragment
import detailpager.DetailPagerAdapter

import utils.DisplayUtils
import utils.WindowUtils

import java.util.Collections
import kotlin.math.abs

import shared.Analytics

/**
 * 详情页大图展示 的 基类
 */
abstract class BaseDetailFragment : Fragment() {
    /**
     * Root view from onCreateView; the drag callbacks repaint its background.
     */
    private lateinit var mMainView: View
    /**
     * Refilled in place by the item observer rather than reassigned, then the adapter's refreshIds
     * is called.
     */
    val mediaItems = mutableListOf<MediaItem>()
    /**
     * Read from the "args-items" argument in onCreate; onItemUpdated compares media ids against it
     * to decide when the postponed enter transition may start.
     */
    var argItem: MediaItem? = null
        private set
    protected lateinit var mViewPager: ViewPager2
    lateinit var mPagerAdapter: DetailPagerAdapter
    /**
     * Index into mediaItems, written by page selection, the index observer and restored state; it
     * can fall outside the list, which getCurrentItem2 guards against.
     */
    protected var currentIndex = 0
    /**
     * Item currently shown; after the list is replaced it is searched for to find its new
     * position, and it is saved and restored with the state.
     */
    var detailItem: MediaItem? = null
    var controlsHidden = false
    /**
     * True when recreated from saved state; onItemUpdated then fades the content in directly
     * instead of starting the postponed transition.
     */
    private var restored = false
    /**
     * Placeholder until onAttach reads the real colour; page fragments get it through getBarColor.
     */
    private var barColor = 1

    protected lateinit var mBannerAdLayout: FrameLayout

    /**
     * Set at construction so the fragment's shared-element transitions exist before it is
     * attached; overlap lets enter and return animations run alongside the content.
     */
    init {
        sharedElementEnterTransition = MediaDetailsTransition()
        sharedElementReturnTransition = MediaDetailsTransition()
        allowEnterTransitionOverlap = true
        allowReturnTransitionOverlap = true
    }

    protected open fun getOverlayGroup(): ViewGroup? = null
    protected open fun getLayoutId(): Int = LayoutIds.fragment_detail_base

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mMainView = inflater.inflate(getLayoutId(), container, false)
        mViewPager = mMainView.findViewById<ViewPager2>(ViewIds.detail_pager)!!
        return mMainView
    }

    /**
     * mBannerAdLayout is assigned in onViewCreated, which runs before onResume, so the refresh
     * always has a layout.
     */
    override fun onResume() {
        super.onResume()
        context?.let {
            AppContextHelper.getApplication(it)?.let { app ->
                AdsHelper.getInstance(app).refreshAd(mBannerAdLayout)
            }
        }
    }

    /**
     * Drives the retryInit poll; onDestroyView removes every pending callback so polling stops
     * with the view.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * The page fragment for currentIndex may not be attached yet right after a page is selected,
     * so this repeats every 100 ms until getCurrentFragment finds it, then asks it to load its
     * media.
     */
    private fun retryInit() {
        val fragment = getCurrentFragment()
        if (fragment == null) {
            handler.postDelayed({ retryInit() }, 100)
        } else {
            fragment.loadMedia()
        }
    }

    open fun observeData() {
        Analytics.mediaItems().observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                // Captured before the list is replaced so it can be compared with whatever then
                // occupies the same index.
                val previousItem = getCurrentItem2()
                val oldIndex = currentIndex
                mediaItems.clear()
                mediaItems.addAll(it)
                mPagerAdapter.refreshIds()
                detailItem?.let { target ->
                    val resolvedIndex = Collections.binarySearch(it, target, MediaItem.comparator())
                    // Example: the shown item was at 5 and an earlier item was removed, so it is
                    // now at 4; the index moves to 4 and the pager jumps there without animation,
                    // which selects the page.
                    if (resolvedIndex >= 0 && resolvedIndex != currentIndex) {
                        currentIndex = resolvedIndex
                        mViewPager.setCurrentItem(currentIndex, false)
                    }
                }
                // Only when the index did not move does this branch refresh the adapter and
                // reconcile the pager itself.
                if (abs(oldIndex - currentIndex) == 0) {
                    mPagerAdapter.notifyDataSetChanged()
                    // If the same item still sits at the index, only the pager position is synced;
                    // otherwise a different item now fills the slot, for example after the shown
                    // one was removed, so the page is reselected to reload it and notify the
                    // subclass.
                    if (previousItem == null || previousItem.isSameItem(getCurrentItem2())) {
                        if (mViewPager.currentItem != currentIndex) {
                            mViewPager.setCurrentItem(currentIndex, false)
                        }
                    } else {
                        selectPage(currentIndex)
                    }
                }
            } else activity?.finish()
        }
        // The index is stored even when out of range, but the pager moves only for a valid one;
        // with 5 items an index of 7 is kept and getCurrentItem2 returns null.
        Analytics.currentIndex().observe(viewLifecycleOwner) {
            currentIndex = it
            if (mediaItems.isNotEmpty() && currentIndex >= 0 && currentIndex < mediaItems.size) {
                mViewPager.setCurrentItem(currentIndex, false)
            }
        }
    }

    protected abstract fun setupViews(view: View)

    /**
     * Subclass views are set up before the observers are registered, and the adapter is attached
     * before any observer can move the pager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBannerAdLayout = view.findViewById<FrameLayout>(ViewIds.detail_banner_ad_layout)!!
        AppContextHelper.getApplication(view.context)?.let {
            AdsHelper.getInstance(it).loadBanner(view.context, mBannerAdLayout)
        }
        // The banner is never shown in landscape.
        mBannerAdLayout.visibility =
            if (isLandscape(view.context)) View.GONE else View.VISIBLE
        mPagerAdapter = DetailPagerAdapter(
            childFragmentManager, viewLifecycleOwner.lifecycle, mediaItems, listener, dismissListener
        )
        mViewPager.adapter = mPagerAdapter
        // Keeps one neighbouring page alive on each side of the current one.
        mViewPager.offscreenPageLimit = 1
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectPage(position)
            }
        })
        setupViews(view)

        observeData()

        // Setup shared element transition
        if (shouldUseSharedTransition()) {
            // Content stays invisible until the transition-end listener or onItemUpdated calls
            // applyTransitionAlpha.
            getContentGroup().alpha = 0f
            getOverlayGroup()?.alpha = 0f
            activity?.window?.statusBarColor = Color.TRANSPARENT
            setupSharedElementCallback()
        } else {
            getContentGroup().alpha = 1f
            getOverlayGroup()?.alpha = 1f
        }
    }

    /**
     * Single path for a page change: updates the index and shown item, starts polling for the page
     * fragment, then calls the subclass hook.
     */
    private fun selectPage(position: Int) {
        currentIndex = position
        detailItem = getCurrentItem2()
        retryInit()
        onItemChanged(detailItem)
    }

    /**
     * 子类返回需要隐藏的内容容器。
     */
    protected abstract fun getContentGroup(): ViewGroup

    /** 切换控件显隐 */
    protected open fun applyControlsVisibility(hide: Boolean) {
        // Hidden controls mean a black background; the banner is forced gone afterwards in
        // landscape whatever the hide flag says.
        val windowBgColor = if (hide) Color.BLACK else DisplayUtils.getAttrColor(mViewPager.context, AttrResources.detailWindowBg)
        view?.setBackgroundColor(windowBgColor)
        mViewPager.setBackgroundColor(windowBgColor)
        mBannerAdLayout.visibility = if (hide) View.GONE else View.VISIBLE
        getOverlayGroup()?.visibility = if (hide) View.GONE else View.VISIBLE
        getContentGroup().visibility = if (hide) View.GONE else View.VISIBLE
        if (isLandscape(mBannerAdLayout.context)) mBannerAdLayout.visibility = View.GONE
    }

    /**
     * 当前条目变化时回调。
     */
    protected abstract fun onItemChanged(data: MediaItem?)

    /** 拖拽取消后回调（仅在可拖拽关闭时） */
    protected open fun onDetailReady() {}

    /** 拖拽进行中回调（仅在可拖拽关闭时） */
    protected open fun onDetailHidden() {}

    /** 播放状态回调（默认空实现） */
    protected open fun onPlaybackStarted() {}
    protected open fun onPlaybackResumed() {}
    protected open fun onPlaybackPaused() {}
    protected open fun onPlaybackStopped() {}
    protected open fun onPlaybackCompleted() {}
    protected open fun onProgressUpdate(current: Long, total: Long) {}

    /**
     * 是否由 BaseDetailFragment 控制共享元素转场（默认 true）
     */
    protected open fun shouldUseSharedTransition(): Boolean = true

    /**
     * 控制锁操作回调：可操作按钮（默认可点击）。
     */
    protected open fun isInteractionLocked(): Boolean = false

    /**
     * 控制锁操作回调：播放锁（默认解锁）。
     */
    protected open fun isLocked(): Boolean = false

    /**
     * 翻页选中监听
     */
    protected open fun onPageMoved(from: Int, to: Int) {}

    /**
     * Passed to the pager adapter; page fragments report taps, load results and playback events
     * through it.
     */
    val listener = object : DetailControl {
        override fun onTap() {
            // When playback is locked a tap goes to the resume hook instead of toggling immersive
            // mode and control visibility.
            if (isLocked()) onPlaybackResumed() else {
                controlsHidden = !controlsHidden
                setImmersiveMode(controlsHidden)
                applyControlsVisibility(controlsHidden)
            }
        }

        override fun onItemUpdated(mediaItem: MediaItem) {
            // Only the opening item counts; on a first creation with shared transitions this
            // releases the transition postponed in onCreate, otherwise the content is faded in and
            // the image revealed directly.
            if (argItem?.getMediaId() == mediaItem.getMediaId()) {
                if (shouldUseSharedTransition() && !restored) activity?.startPostponedEnterTransition()
                else {
                    applyTransitionAlpha()
                    getCurrentFragment()?.revealImageIfImage()
                }
            }
        }

        override fun isPlaybackLocked(): Boolean = this@BaseDetailFragment.isLocked()

        override fun onStarted() {
            // 播放开始
            this@BaseDetailFragment.onPlaybackStarted()
            // Uses the stream-based focus request with no listener; pause and stop give the focus
            // back.
            audioManager?.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }

        override fun onPaused() {
            // 暂停播放
            if (controlsHidden && isLocked().not()) onTap()
            this@BaseDetailFragment.onPlaybackPaused()
            audioManager?.abandonAudioFocus(null)
        }

        override fun onStopped() {
            // 播放结束
            this@BaseDetailFragment.onPlaybackStopped()
            audioManager?.abandonAudioFocus(null)
        }

        override fun onCompleted() {
            // 播放完成
            this@BaseDetailFragment.onPlaybackCompleted()
        }

        override fun onProgress(current: Long, total: Long) {
            this@BaseDetailFragment.onProgressUpdate(current, total)
        }

        override fun isInteractionBlocked(): Boolean = this@BaseDetailFragment.isInteractionLocked()

        override fun getBarColor(): Int = barColor

        override fun areControlsHidden(): Boolean = controlsHidden

        override fun onPageChanged(from: Int, to: Int) {
            this@BaseDetailFragment.onPageMoved(from, to)
        }
    }

    // 是否在拖拽过程中（子类可判断以拦截可操作事件）
    protected var dragging = false

    // 允许子类覆盖拖动阈值（默认 0）
    protected open fun getDismissThreshold(): Float = 0f

    // 是否允许进入拖拽状态（默认 false）。
    protected open fun isDragAllowed(): Boolean = false
    // 是否允许由容器执行关闭。默认 false。
    protected open fun isDismissAllowed(): Boolean = false
    // 该页面是否是可拖拽关闭的对象
    protected abstract fun isDismissable(): Boolean

    // 拖拽复位时的额外逻辑（子类可覆写）
    protected open fun onDragStart() {}
    // 拖拽进度
    protected open fun onDragOffset(progress: Float) {}

    /**
     * Passed to the pager adapter for the drag-to-close layout; the getters defer to the
     * overridable subclass hooks.
     */
    private val dismissListener = object : DismissFrameLayout.DismissListener {
        override val dragEnabled: Boolean get() = this@BaseDetailFragment.isDismissable()

        override fun canIntercept(): Boolean = this@BaseDetailFragment.isDragAllowed()

        override fun canDismiss(): Boolean = this@BaseDetailFragment.isDismissAllowed()

        override val dismissOffset: Float get() = this@BaseDetailFragment.getDismissThreshold()

        override fun onScaleChanged(progress: Float) {
            dragging = true
            // Paging is disabled during the drag and re-enabled only in onCancel.
            mViewPager.isUserInputEnabled = false
            // Background opacity falls with drag distance in either direction: progress 0.4 or
            // -0.4 gives 255 - 102 = 153, and progress 1 gives 0.
            val alpha = 255 - (abs(progress) * 255).toInt()
            val toBgColor = if (controlsHidden) {
                Color.BLACK
            } else {
                DisplayUtils.getAttrColor(mViewPager.context, AttrResources.systemBarBg)
            }
            mMainView.setBackgroundColor(
                Color.argb(
                    alpha, Color.red(toBgColor), Color.green(toBgColor), Color.blue(toBgColor)
                )
            )
            // The pager is made transparent so the fading root background shows through it.
            mViewPager.setBackgroundColor(Color.TRANSPARENT)
            mBannerAdLayout.visibility = View.GONE
            if (isDismissable()) onDetailHidden()
        }

        override fun onDismiss() {
            dragging = false
            // Ends the activity with its return transition rather than immediately.
            activity?.finishAfterTransition()
        }

        // Restores the pre-drag look: the root takes the system bar colour and the pager the
        // detail window colour, or black for both when controls are hidden.
        override fun onCancel() {
            dragging = false
            mViewPager.isUserInputEnabled = true
            mMainView.setBackgroundColor(
                if (controlsHidden) Color.BLACK else DisplayUtils.getAttrColor(mViewPager.context, AttrResources.systemBarBg)
            )
            mViewPager.setBackgroundColor(
                if (controlsHidden) Color.BLACK else DisplayUtils.getAttrColor(mViewPager.context, AttrResources.detailWindowBg)
            )
            mBannerAdLayout.visibility = if (isLandscape(mBannerAdLayout.context) || controlsHidden) View.GONE else View.VISIBLE
            if (isDismissable()) onDetailReady()
        }

        override fun onReset() {
            this@BaseDetailFragment.onDragStart()
        }

        override fun onDragProgress(progress: Float) {
            this@BaseDetailFragment.onDragOffset(progress)
        }
    }

    /**
     * 获取当前详情页
     */
    fun getCurrentFragment(): DetailItemFragment? {
        // Looks up the child fragment tagged "f" followed by the adapter's item id for
        // currentIndex; returns null while this fragment or the found one is not attached.
        if (isAdded && !isDetached) {
            with(currentIndex) {
                mPagerAdapter.getItemId(this).also {
                    val current = childFragmentManager.findFragmentByTag("f$it")
                    return if (current is DetailItemFragment && !current.isDetached && current.isAdded)
                        current else null
                }
            }
        }
        return null
    }

    /**
     * 获取当前详情bean
     */
    fun getCurrentItem2(): MediaItem? =
        if (currentIndex in 0 until mediaItems.size) mediaItems[currentIndex] else null

    val currentItem: MediaItem? get() = getCurrentItem2()

    /**
     * Assigned in onAttach, so it is null only before attachment.
     */
    var audioManager: AudioManager? = null
        private set

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ads are re-enabled after any activity result, regardless of request or result code.
        setAdsEnabled(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        barColor = WindowUtils.getBarColor(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The opening item, later matched by media id in onItemUpdated.
        arguments?.let { argItem = it.getParcelable("args-items") }

        // The activity's enter transition waits until onItemUpdated sees the opening item; when it
        // ends the current image is revealed and the content faded in.
        activity?.let { act ->
            act.postponeEnterTransition()
            act.window.sharedElementEnterTransition?.addListener(object : TransitionEndListener() {
                override fun onTransitionEnd(transition: Transition) {
                    getCurrentFragment()?.revealImageIfImage()
                    applyTransitionAlpha()
                }
            })
        }

        restored = savedInstanceState != null
        savedInstanceState?.let {
            // Keys are prefixed with the runtime class name, so each subclass has its own keys;
            // they must match those written in onSaveInstanceState.
            with(javaClass.simpleName) {
                currentIndex = it.getInt("${this}key-detail-index")
                detailItem = it.getParcelable("${this}key-detail-item")
            }
        }
    }

    /**
     * Maps the transition to the image inside the page tagged with the current media id; with an
     * empty list or an out-of-range index the mapping is cleared so nothing is animated, and if no
     * such view is found the mapping is left unchanged.
     */
    private fun setupSharedElementCallback() {
        activity?.setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) {
                if (mediaItems.isEmpty() || currentIndex >= mediaItems.size) {
                    sharedElements.clear()
                    names.clear()
                    return
                }
                val tag = mediaItems[currentIndex].getMediaId()
                val selected = mViewPager.findViewWithTag<View>(tag)
                selected?.findViewById<ImageView?>(ViewIds.iv_image)?.run {
                    if (transitionName != null) {
                        sharedElements.clear()
                        names.clear()
                        names.add(transitionName)
                        sharedElements[transitionName] = this
                    }
                }
            }
        })
    }

    /**
     * Fades from 0 to 1 only in shared-transition mode; otherwise onViewCreated already set full
     * opacity.
     */
    fun applyTransitionAlpha() {
        if (shouldUseSharedTransition()) {
            getContentGroup().animateAlpha(0f, 1f)
            getOverlayGroup()?.animateAlpha(0f, 1f)
        }
    }

    /**
     * The item is written only when the index is valid, so a restore from an out-of-range index
     * leaves detailItem null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(javaClass.simpleName) {
            outState.putInt("${this}key-detail-index", currentIndex)
            getCurrentItem2()?.let { outState.putParcelable("${this}key-detail-item", it) }
        }
    }
}
