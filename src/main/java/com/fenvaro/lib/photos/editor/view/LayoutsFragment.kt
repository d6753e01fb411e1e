/*
 * Runs the bottom layout panel of a multi-image editor. A top tab list chooses among poster,
 * collage, free and splicing layout types, a bottom tab list highlights the layout, fx, tune or
 * sticker mode, and a center list or a child fragment shows the choices for the current type or
 * mode. onCreate takes the layout type from the hosting activity when it implements IController;
 * onViewCreated then reads arguments, binds views, builds adapters and starts LiveData observers,
 * in that order, since adapters need the bound recyclers and observers need the adapters. Splicing
 * shapes and stored stickers are paired by index on a background coroutine, then stored on the
 * Main thread, where the entry matching currentPath is selected. Choices go to the EditorCallback
 * taken from the controller, and the panel slides by animating the main layout's translationY.
 */
package com.fenvaro.lib.photos.editor.view

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.lib.photos.editor.AnimResources
import com.fenvaro.lib.photos.editor.EditorResourceIds
import com.fenvaro.lib.photos.editor.LayoutIds
import com.fenvaro.lib.photos.editor.PhotoEditorLauncher
import com.fenvaro.lib.photos.editor.EditorStringIds
import com.fenvaro.lib.photos.editor.controller.IController
import com.fenvaro.lib.photos.stickershop.activity.SplicingShopActivity
import app.editor.EditorCallback
import app.editor.config.ItemList
import app.room.entity.StickerItemBase
import app.room.entity.SplicingSticker
import app.sticker.dao.StickerGroupViewModel
import editor.adapter.LayoutBottomAdapter
import adapter.LayoutCenterAdapter
import adapter.LayoutSplicingAdapter
import editor.adapter.LayoutTopAdapter
import util.FileUtils
import layout.LayoutPreviewItem
import model.SplicingCoverItem
import splicing.SplicingShape
import model.LayoutViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Each adapter's callbacks land in this fragment, since it implements all four listener
 * interfaces. As a CoroutineScope it uses the MainScope's context, so a plain launch runs on the
 * Main thread.
 */
class LayoutsFragment : Fragment(), LayoutTopAdapter.LayoutTopListener,
    LayoutBottomAdapter.LayoutBottomListener, View.OnClickListener,
    LayoutCenterAdapter.LayoutCenterListener, LayoutSplicingAdapter.LayoutSplicingListener,
    CoroutineScope {
    /**
     * Assigned in bindViews during onViewCreated; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var topRecycler: RecyclerView
    private lateinit var bottomRecycler: RecyclerView
    private lateinit var centerRecycler: RecyclerView
    private lateinit var shopLayout: LinearLayoutCompat
    private lateinit var backgroundLayout: LinearLayoutCompat
    private lateinit var layoutsMainLayout: LinearLayoutCompat
    private lateinit var layoutContent: FrameLayout
    private lateinit var centerLayout: LinearLayoutCompat
    private lateinit var layoutFragment: FrameLayout
    /**
     * Created in setupRecyclerViews. splicingAdapter is built there but only attached to
     * centerRecycler when the splicing type is shown.
     */
    private var topAdapter: LayoutTopAdapter? = null
    private var bottomAdapter: LayoutBottomAdapter? = null
    private var centerAdapter: LayoutCenterAdapter? = null
    private var splicingAdapter: LayoutSplicingAdapter? = null
    private var firstTabIdList: MutableList<Int> = ArrayList<Int>()
    /**
     * The order matches the LayoutType values, because showCurrentLayout passes layoutType
     * straight to topAdapter.setSelectedPosition: poster is 0, collage 1, free 2, and the fourth
     * label sits at splicing's value 3.
     */
    private var firstTabIds = intArrayOf(
        EditorStringIds.editor_poster,
        EditorStringIds.editor_collage,
        EditorStringIds.editor_free,
        EditorStringIds.intl_function_name_filmstrip
    )
    private var secondTabIdList: MutableList<Int> = ArrayList<Int>()
    private var secondTabIds = intArrayOf(
        EditorStringIds.editor_layouts,
        EditorStringIds.editor_fx,
        EditorStringIds.fenvaro_adjust,
        EditorStringIds.editor_sticker
    )
    /**
     * These three have no initializers; the init block at the end of the class gives them poster,
     * layout and layout, and onCreate may overwrite layoutType from the controller.
     */
    private var layoutType: Int
    private var currentState: Int
    private var previousState: Int
    /**
     * Both stay null when the host activity is not an IController, and then every ?. call on
     * editorListener does nothing.
     */
    private var editorListener: EditorCallback? = null
    private var editorController: IController? = null
    private var isLayoutsShown = true
    /**
     * Only one slide runs at a time, because each slide method cancels this animator before
     * starting a new one.
     */
    private var slideAnimator: ValueAnimator? = null
    /**
     * Reassigned to a fresh transaction by each method that shows a child fragment, since a
     * committed transaction cannot be reused.
     */
    private var fragmentTransaction: FragmentTransaction? = null
    /**
     * Number of images being edited, read from the arguments. It keys the sticker group name, the
     * view-model loads and the default poster path.
     */
    private var imageSize = 0
    private var isNewMultiple = false
    /**
     * Path passed in the arguments. It is sent to the poster fragment and becomes the fallback for
     * currentPath when splicing stickers are matched.
     */
    private var initialPath: String? = null
    private var layoutSelectPosition = 0
    /**
     * Never changed in this class; it is sent unchanged as layoutSelectPosition to the collage
     * fragment.
     */
    private var collageLayoutPosition = 3
    private var groupName: String? = null
    /**
     * Local path of the selected splicing sticker. It decides which entry is reselected after the
     * stickers reload and after the shop returns.
     */
    private var currentPath: String? = null
    /**
     * splicingStickers is the list object handed to LayoutSplicingAdapter, and splicingItems runs
     * in parallel with it. Both are filled together, so index j in one and index j in the other
     * always describe the same sticker, and adapter positions index splicingItems directly.
     */
    private var splicingStickers = mutableListOf<SplicingSticker>()
    private var splicingLayouts = ItemList<SplicingShape?>()
    private var selectedSplicingPosition = 0
    private val splicingItems: MutableList<SplicingCoverItem?> = ArrayList<SplicingCoverItem?>()
    /**
     * Matched in onActivityResult to pick out the shop activity's result from any other.
     */
    private val requestCode: Int = 33
    private var isImmersiveStatusBar = false
    private var selectedCenterPosition = 0
    private var isDomestic = false
    private var isFirstLoad = true

    private var fxFragment: MultipleFxFragment? = null
    private var tuneFragment: CategoryTuneFragment? = null

    /**
     * Passed to launch so a failure inside the splicing coroutine is logged rather than rethrown.
     */
    private val errorHandler = ErrorHandler(this)
    private val scope = MainScope()
    /**
     * Kept so the next loadSplicingData call can detach observers from the previous sticker
     * LiveData; without this, each shape update would add one more observer.
     */
    private var observedStickersLiveData: LiveData<List<SplicingSticker>>? = null
    private var splicingJob: Job? = null

    /**
     * Exposes the MainScope's context, so coroutines started from this fragment use the Main
     * dispatcher and that scope's supervisor job.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


    /**
     * duration is the slide duration in milliseconds. Showing resets the editor before sliding in.
     */
    fun toggleLayoutsPanel(duration: Int, isVisible: Boolean) {
        if (isVisible) {
            editorListener?.onReset()
            // With duration 0 the panel jumps straight to translationY 0 and no animator runs.
            slideInLayouts(duration)
        } else {
            // Hiding always animates, even with duration 0, and editorListener.setBusy(false) is
            // sent when the animation ends.
            slideOutLayouts(duration, false)
        }
    }

    /**
     * Clearing first keeps the tab lists from doubling when the view is created again for the same
     * fragment instance.
     */
    private fun populateAdapters() {
        firstTabIdList.clear()
        secondTabIdList.clear()
        for (item in firstTabIds) {
            firstTabIdList.add(item)
        }
        topAdapter?.setItems(firstTabIdList)
        for (item in secondTabIds) {
            secondTabIdList.add(item)
        }
        bottomAdapter?.setItems(secondTabIdList)
        // Both observers are tied to the view lifecycle. The splicing observer leads to
        // loadSplicingData, so stickers are always paired against shapes that have already
        // arrived.
        observeLayoutItems()
        observeSplicingLayouts()
        // isInit true: no type message is sent and initialPath is kept.
        showCurrentLayout(true)
    }

    private fun observeLayoutItems() {
        val viewModel: LayoutViewModel =
            ViewModelProvider(this).get(LayoutViewModel::class.java)
        val itemsLiveData: LiveData<ItemList<LayoutPreviewItem>> =
            viewModel.loadFreeLayouts(imageSize)

        itemsLiveData.observe(getViewLifecycleOwner(), Observer { items: ItemList<LayoutPreviewItem>? ->
            if (items != null) {
                // selectedCenterPosition is only ever set to 0 in this class, so each reload marks
                // the first preview.
                centerAdapter?.setItems(items, selectedCenterPosition)
            }
        })
    }

    /**
     * Called each time a shape list arrives. It observes the stored stickers of the group derived
     * from imageSize and rebuilds the paired splicing lists.
     */
    private fun loadSplicingData() {
        // For example, imageSize 3 gives the group name splicingCollage3, which is also sent to
        // the shop.
        groupName = "splicingCollage" + imageSize + ""
        val application = requireActivity().getApplication()
        val factory = AndroidViewModelFactory.getInstance(application!!)
        val groupViewModel = ViewModelProvider(this, factory).get(StickerGroupViewModel::class.java)
        val splicingStickersLiveData: LiveData<List<SplicingSticker>> =
            groupViewModel.getSplicingStickers(groupName)
        // Runs before the new LiveData is stored, so only the latest sticker source stays
        // observed.
        observedStickersLiveData?.removeObservers(getViewLifecycleOwner())
        observedStickersLiveData = splicingStickersLiveData

        splicingStickersLiveData.observe(getViewLifecycleOwner(), Observer { stickers:
                                                                                      List<SplicingSticker>? ->
            if (stickers != null) {
                // The lists are built on the IO dispatcher and stored, with the adapter update,
                // back on Main. Exceptions are only logged through errorHandler.
                splicingJob?.cancel()
                // The previous job is cancelled just above, so only the newest sticker list can
                // write results; a cancelled job stops at its withContext switch back to Main.
                splicingJob = launch(errorHandler) {
                    withContext(Dispatchers.IO) {
                        // Results go into local lists, so the shared lists and the adapter stay
                        // untouched until the Main block swaps them in at once.
                        val newStickers = mutableListOf<SplicingSticker>()
                        val newItems = ArrayList<SplicingCoverItem?>()
                        // 只保留类型为 0 或 2 的贴纸, 并与同一位置的布局模板配对
                        for (i in 0..<stickers.size) {
                            val sticker = stickers.get(i)
                            if (sticker.status == 0 || sticker.status == 2) {
                                // Sticker i is paired with the layout at the same index i of
                                // splicingLayouts, so the layouts must already be loaded and hold
                                // a non-null shape at every index a kept sticker uses. A null or
                                // missing shape throws here; errorHandler only logs it, and the
                                // lists keep their previous contents.
                                val shape = splicingLayouts.get(i)!!
                                val item = SplicingCoverItem()
                                // The item keeps the original sticker index. With statuses [0, 1,
                                // 2], items get positions 0 and 2 while their indices in
                                // splicingItems are 0 and 1.
                                item.setPosition(i)
                                item.setLayoutPath(shape.icon)
                                item.setShape(shape)
                                item.setSticker(sticker)
                                // After this the sticker's local path equals the shape's icon, so
                                // currentPath matching compares against shape icons.
                                sticker.setLocalPath(shape.icon)
                                newStickers.add(sticker)
                                newItems.add(item)
                            }

                        }
                        withContext(Dispatchers.Main) {
                            // Contents are replaced instead of reassigning the fields, because the
                            // adapter holds this same list object from its constructor.
                            splicingStickers.clear()
                            splicingStickers.addAll(newStickers)
                            splicingItems.clear()
                            splicingItems.addAll(newItems)
                            splicingAdapter?.setItems(splicingStickers)
                            // Selection and the editor update happen only while splicing is the
                            // active type; for other types the lists are just refreshed.
                            if (layoutType == LayoutType.types.splicing()) {
                                // Stays 0 when no sticker matches, so the first entry is selected.
                                var currentSelectPosition = 0
                                for (i in splicingStickers.indices) {
                                    // If no splicing path has been chosen yet, the path from the
                                    // arguments is used for matching.
                                    if (currentPath == null) {
                                        currentPath = initialPath
                                    }
                                    if (currentPath == splicingStickers.get(i).localPath) {
                                        currentSelectPosition = i
                                        break
                                    }
                                }
                                // With an empty list this does nothing, because
                                // selectSplicingPosition ignores positions out of range.
                                selectSplicingPosition(currentSelectPosition)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun observeSplicingLayouts() {
        val viewModel: LayoutViewModel =
            ViewModelProvider(this).get(LayoutViewModel::class.java)
        val itemsLiveData: LiveData<ItemList<SplicingShape?>?> =
            viewModel.loadSplicingShapes(imageSize)

        itemsLiveData.observe(getViewLifecycleOwner(), Observer { items: ItemList<SplicingShape?>? ->
            if (items != null) {
                // Stored before loadSplicingData runs, since that method pairs stickers against
                // whatever splicingLayouts holds.
                splicingLayouts = items
                loadSplicingData()
            }
        })
    }

    /**
     * Shows fx mode in the child container, with a new MultipleFxFragment and empty arguments each
     * time. The reference is kept so releaseState can commit its filters when fx mode is left.
     */
    private fun showFxFragment() {
        currentState = ModeType.modes.fx()
        layoutFragment.visibility = View.VISIBLE
        topRecycler.visibility = View.GONE
        centerLayout.visibility = View.GONE
        layoutContent.visibility = View.GONE

        fragmentTransaction = getChildFragmentManager().beginTransaction()
        fxFragment = MultipleFxFragment()
        val args = Bundle()
        fxFragment?.setArguments(args)

        fragmentTransaction!!.replace(
            EditorResourceIds.editor_layout_fragment,
            fxFragment!!,
            "CategoryFxFragment"
        )
        fragmentTransaction!!.commit()
    }

    /**
     * Restores layout mode: hides the child container, shows the top tabs, then sets the same
     * per-type visibility as showCurrentLayout, without replacing fragments or adapters.
     */
    private fun updateViewsForType() {
        currentState = ModeType.modes.layout()
        layoutFragment.visibility = View.GONE
        topRecycler.visibility = View.VISIBLE
        // 海报   拼接     自由       拼贴
        when (layoutType) {
            LayoutType.types.poster() -> {
                // 海报布局, 隐藏顶部栏(如果图片大小为1)
                if (imageSize == 1) {
                    topRecycler.visibility = View.GONE
                }
                shopLayout.visibility = View.GONE
                backgroundLayout.visibility = View.GONE
                layoutContent.visibility = View.VISIBLE
                centerLayout.visibility = View.GONE
            }

            LayoutType.types.collage() -> {
                // 拼贴布局, 隐藏商店和背景按钮, 显示内容视图
                shopLayout.visibility = View.GONE
                backgroundLayout.visibility = View.GONE
                layoutContent.visibility = View.VISIBLE
                centerLayout.visibility = View.GONE
            }

            LayoutType.types.free() -> {
                // 自由布局, 显示背景按钮和中间列表
                shopLayout.visibility = View.GONE
                backgroundLayout.visibility = View.VISIBLE
                layoutContent.visibility = View.GONE
                centerLayout.visibility = View.VISIBLE
            }

            LayoutType.types.splicing() ->                 // 拼接布局, 显示商店按钮和中间列表
            {
                shopLayout.visibility = View.VISIBLE
                backgroundLayout.visibility = View.GONE
                layoutContent.visibility = View.GONE
                centerLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same steps as the fx page, but a commit that throws IllegalStateException, as a commit after
     * the state is saved does, is only logged and leaves the mode fields already changed.
     */
    private fun showStickerFragment() {
        currentState = ModeType.modes.sticker()
        layoutFragment.visibility = View.VISIBLE
        topRecycler.visibility = View.GONE
        centerLayout.visibility = View.GONE
        layoutContent.visibility = View.GONE
        try {
            fragmentTransaction = getChildFragmentManager().beginTransaction()
            val mMultipleStickerFragment = MultipleStickerFragment()


            val args = Bundle()
            mMultipleStickerFragment.setArguments(args)

            fragmentTransaction!!.replace(
                EditorResourceIds.editor_layout_fragment,
                mMultipleStickerFragment,
                "MultipleStickerFragment"
            )
            fragmentTransaction!!.commit()
        } catch (e: IllegalStateException) {
            Log.e("LayoutsFragment", "error  =" + e.message)
        }
    }

    /**
     * The reference to the tune fragment is kept so releaseState can call saveTunes when tune mode
     * is left.
     */
    private fun showTuneFragment() {
        currentState = ModeType.modes.tune()
        layoutFragment.visibility = View.VISIBLE
        topRecycler.visibility = View.GONE
        centerLayout.visibility = View.GONE
        layoutContent.visibility = View.GONE

        fragmentTransaction = getChildFragmentManager().beginTransaction()
        tuneFragment = CategoryTuneFragment()
        val args = Bundle()

        tuneFragment?.setArguments(args)

        fragmentTransaction!!.replace(
            EditorResourceIds.editor_layout_fragment,
            tuneFragment!!,
            "CategoryFxFragment"
        )
        fragmentTransaction!!.commit()
    }

    /**
     * The page being left is released before the new one is shown. Going from fx to tune, for
     * example, commits the fx filters before the tune fragment replaces the fx one. For a value
     * that matches no mode nothing is shown, but previousState is still updated.
     */
    fun switchPage(newState: Int) {
        this.releaseState(previousState)
        if (newState == ModeType.modes.layout()) {
            updateViewsForType()
        } else if (newState == ModeType.modes.fx()) {
            showFxFragment()
        } else if (newState == ModeType.modes.tune()) {
            showTuneFragment()
        } else if (newState == ModeType.modes.sticker()) {
            showStickerFragment()
        }
        previousState = newState
    }

    /**
     * Applies the current layoutType to the panel. isInit is true only from populateAdapters; user
     * switches pass false, which sends the type message and, for poster, resets the selection. The
     * transaction is begun for every type, but only the poster and collage branches replace
     * content and commit.
     */
    private fun showCurrentLayout(isInit: Boolean) {
        fragmentTransaction = getChildFragmentManager().beginTransaction()
        // 根据不同的布局类型,配置UI显示
        // 海报   拼接     自由       拼贴
        // 海报
        if (layoutType == LayoutType.types.poster()) {
            // 隐藏顶部栏, 如果只有一张
            if (imageSize == 1) {
                topRecycler.visibility = View.GONE
            }
            // 显示布局视图，隐藏其他
            shopLayout.visibility = View.GONE
            backgroundLayout.visibility = View.GONE
            layoutContent.visibility = View.VISIBLE
            centerLayout.visibility = View.GONE
            if (!isInit) {
                editorListener?.showMessage("poster")
                initialPath = "file:///android_asset/editor_splicings/splicingCollage" + imageSize + "/highRes/splicing_" + imageSize + "_1.webp"
                layoutSelectPosition = 0
            }
            val categoryPosterCoverFragment: Fragment = CategoryPosterCoverFragment()
            val args = Bundle()
            args.putInt("posterImageSize", imageSize)
            args.putBoolean("isNewMultiple", isNewMultiple)
            args.putString("key_select_path", initialPath)
            args.putInt("layoutSelectPosition", layoutSelectPosition)
            args.putBoolean("key_is_domestic", isDomestic)
            // layoutInitLoad is true only for the first poster fragment created by this instance;
            // the flag is cleared right after the commit.
            args.putBoolean("layoutInitLoad", isFirstLoad)
            categoryPosterCoverFragment.setArguments(args)
            fragmentTransaction!!.replace(
                EditorResourceIds.editor_layout_content,
                categoryPosterCoverFragment,
                "CategoryPosterCoverFragment"
            )
            fragmentTransaction!!.commit()
            if (isFirstLoad) {
                isFirstLoad = false
            }
        } else if (layoutType == LayoutType.types.collage()) {
            // 拼贴
            shopLayout.visibility = View.GONE
            backgroundLayout.visibility = View.GONE
            layoutContent.visibility = View.VISIBLE
            centerLayout.visibility = View.GONE
            if (!isInit) {
                editorListener?.showMessage("collage")
            }
            val mCollageFragment: Fragment = MultipleCollageFragment()
            val collageArgs = Bundle()

            collageArgs.putInt("imageSize", imageSize)
            collageArgs.putInt("layoutSelectPosition", collageLayoutPosition)

            mCollageFragment.setArguments(collageArgs)

            fragmentTransaction!!.replace(
                EditorResourceIds.editor_layout_content,
                mCollageFragment,
                "MultipleCollageFragment"
            )
            fragmentTransaction!!.commit()
        } else if (layoutType == LayoutType.types.free()) {
            // 自由
            shopLayout.visibility = View.GONE
            backgroundLayout.visibility = View.VISIBLE
            layoutContent.visibility = View.GONE
            centerLayout.visibility = View.VISIBLE

            if (!isInit) {
                editorListener?.showMessage("free")
            }

            // Reattached because the splicing branch swaps splicingAdapter onto the same
            // centerRecycler.
            centerRecycler.setAdapter(centerAdapter)
            centerAdapter?.setListener(this)
            centerAdapter?.setSelectedPosition(selectedCenterPosition)
        } else if (layoutType == LayoutType.types.splicing()) {
            // 拼接
            shopLayout.visibility = View.VISIBLE
            backgroundLayout.visibility = View.GONE
            layoutContent.visibility = View.GONE
            centerLayout.visibility = View.VISIBLE

            if (!isInit) {
                editorListener?.showMessage("splicing")
            }


            centerRecycler.setAdapter(splicingAdapter)
            splicingAdapter?.setListener(this)
        }
        // The tab position is the layoutType value itself, which relies on firstTabIds being in
        // LayoutType order.
        topAdapter?.setSelectedPosition(layoutType)
    }

    /**
     * Selects a splicing entry and sends its shape and path to the editor with the flag true. Any
     * position out of range, including -1 or any position on an empty list, is ignored without
     * changing state.
     */
    private fun selectSplicingPosition(position: Int) {
        if (position >= 0 && position < splicingItems.size) {
            selectedSplicingPosition = position
            val path: String? = splicingItems.get(position)!!.sticker
                .localPath
            val splicingShape = splicingItems.get(position)!!
                .shape

            // Recorded so that a later sticker reload reselects this same entry by path.
            currentPath = path
            editorListener?.onUpdate(
                splicingShape,
                path,
                position,
                true
            )

            splicingAdapter?.setSelectedPosition(position)

            if (selectedSplicingPosition != -1 && selectedSplicingPosition < splicingItems.size) {
                centerRecycler.scrollToPosition(selectedSplicingPosition)
            }
        }
    }


    /**
     * A top tab tap gives the tapped position, which becomes the layout type directly, as the tab
     * order matches the LayoutType values.
     */
    override fun onItemSelected2(layoutType: Int) {
        this.layoutType = layoutType
        showCurrentLayout(false)
        topAdapter?.setSelectedPosition(layoutType)
    }

    /**
     * Only moves the bottom highlight; it does not call switchPage.
     */
    override fun onItemSelected(pos: Int) {
        bottomAdapter?.setSelectedPosition(pos)
    }

    override fun onClick(v: View) {
        val id = v.id
        // The shop opens only for the splicing type; a tap on it for the other types does nothing.
        if (id == EditorResourceIds.ll_layout_shop) {
            when (layoutType) {
                LayoutType.types.poster(), LayoutType.types.collage(), LayoutType.types.free() -> {}
                LayoutType.types.splicing() -> if (getActivity() != null) {
                    val intent = Intent(getActivity(), SplicingShopActivity::class.java)
                    intent.putExtra("selectPosition", selectedSplicingPosition)
                    intent.putExtra("groupName", groupName)
                    intent.putExtra("selectPath", currentPath)
                    intent.putExtra(FileUtils.KEY_IMMERSIVE_STATUS_BAR, isImmersiveStatusBar)
                    intent.putExtra("key_shop_style_type", PhotoEditorLauncher.getEditorStyle())
                    // The result comes back through onActivityResult, which checks this
                    // requestCode.
                    startActivityForResult(intent, requestCode)
                    requireActivity().overridePendingTransition(
                        AnimResources.editor_slide_right_in,
                        AnimResources.editor_fragment_none
                    )
                }

                else -> {}
            }
        } else if (id == EditorResourceIds.ll_layout_background) {
            // For the free type the background button closes the panel through the editor
            // callback.
            if (layoutType == LayoutType.types.free()) {
                editorListener?.onClose()
            } else if (layoutType == LayoutType.types.splicing()) {
            }
        }
    }

    override fun onItemClick(position: Int, isOnline: Boolean) {
        selectSplicingPosition(position)
    }

    override fun onPreviewSelected(item: LayoutPreviewItem?, position: Int) {
        if (item != null) {
            centerAdapter?.setSelectedPosition(position)
            // The editor supplies the index the chosen preview is applied to.
            val selectedIndex = editorListener!!.getSelectedIndex()
            editorListener?.onApply(item, selectedIndex)
        }
    }

    override fun onDestroyView() {
        // Only the children are cancelled, because cancelling the MainScope itself would leave it
        // unusable if the fragment creates its view again.
        scope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    /**
     * Handles the shop result. A non-empty splicingPath wins over selectPath; if only selectPath
     * comes back, it becomes currentPath. The entry is then found by path, and work is done only
     * when that index differs from the current selection.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                val splicingPath: String? = data!!.getStringExtra("splicingPath")
                val selectPath: String? = data.getStringExtra("selectPath")
                if (!TextUtils.isEmpty(splicingPath)) {
                    currentPath = splicingPath
                }
                if (TextUtils.isEmpty(splicingPath) && !TextUtils.isEmpty(selectPath)) {
                    currentPath = selectPath
                }
                // Returns -1 when currentPath matches no item. applySplicingPath then does
                // nothing, and the scroll below is skipped.
                val index = findSplicingIndex(currentPath)
                if (index != selectedSplicingPosition) {
                    selectedSplicingPosition = index
                    // splicingPath is passed, not currentPath. When only selectPath was returned,
                    // the path is empty, so just the highlight moves and no editor update is sent.
                    applySplicingPath(splicingPath)


                    if (selectedSplicingPosition != -1 && selectedSplicingPosition < splicingItems.size) {
                        centerRecycler.scrollToPosition(selectedSplicingPosition)
                    }
                }
            }
        }
    }

    /**
     * Highlights selectedSplicingPosition and, when a non-empty path is given and the position is
     * in range, sends that entry's shape with the path and the flag false. A position of -1 is
     * skipped.
     */
    private fun applySplicingPath(path: String?) {
        if (selectedSplicingPosition != -1) {
            splicingAdapter?.setSelectedPosition(selectedSplicingPosition)

            if (selectedSplicingPosition < splicingItems.size) {
                val splicingShape = splicingItems.get(selectedSplicingPosition)!!
                    .shape

                if (!TextUtils.isEmpty(path)) {
                    editorListener?.onUpdate(
                        splicingShape,
                        path,
                        selectedSplicingPosition,
                        false
                    )
                }
            }
        }
    }

    /**
     * Maps the controller's editor type to layoutType. Without a controller, or for any other
     * type, layoutType keeps poster from the init block.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity: Activity? = this.getActivity()
        if (activity is IController) {
            editorController = activity
        }
        if (editorController != null) {
            editorListener = editorController!!.backgroundManager
            val typeOfEditor = editorController!!.editorType

            when (typeOfEditor) {
                IController.TypeOfEditor.Poster -> {
                    layoutType = LayoutType.types.poster()
                }

                IController.TypeOfEditor.Collage -> {
                    layoutType = LayoutType.types.collage()
                }

                IController.TypeOfEditor.Free -> {
                    layoutType = LayoutType.types.free()
                }

                IController.TypeOfEditor.Splicing -> {
                    layoutType = LayoutType.types.splicing()
                }

                else -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.editor_fragment_layouts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: arguments set imageSize before the adapters and loads use it, views
        // are bound before setupRecyclerViews uses them, and adapters exist before
        // populateAdapters fills them.
        readArguments()
        bindViews(view)
        setupRecyclerViews()
        populateAdapters()
    }

    /**
     * Missing keys fall back to Bundle defaults: 0, false or null.
     */
    private fun readArguments() {
        val args = getArguments()
        if (args != null) {
            imageSize = args.getInt("imageSize")
            isNewMultiple = args.getBoolean("isNewMultiple")
            initialPath = args.getString("key_select_path")
            layoutSelectPosition = args.getInt("layoutSelectPosition")
            isImmersiveStatusBar = args.getBoolean("isImmersiveStatusBar")
            isDomestic = args.getBoolean("key_is_domestic")
        }
    }

    /**
     * Returns the first index whose sticker path equals path, or -1. An empty or null path always
     * gives -1, even when items exist.
     */
    private fun findSplicingIndex(path: String?): Int {
        for (i in splicingItems.indices) {
            val sticker: StickerItemBase? = splicingItems.get(i)!!
                .sticker

            if (!TextUtils.isEmpty(path) && path == sticker!!.localPath) {
                return i
            }
        }
        return -1
    }

    private fun setupRecyclerViews() {
        // One Glide request builder, with no transformation, is shared by the center adapter for
        // its previews.
        val requestBuilder = Glide.with(this)
            .asDrawable()
            .apply(RequestOptions.noTransformation())


        var topLayoutManager: LinearLayoutManager? = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )
        topRecycler.layoutManager = topLayoutManager

        // For a poster with a single image, the top adapter gets false, matching the hidden top
        // bar in showCurrentLayout.
        val hideFirstTab: Boolean = (layoutType == LayoutType.types.poster() && imageSize == 1)
        topAdapter = LayoutTopAdapter(requireContext(), !hideFirstTab)
        topRecycler.setAdapter(topAdapter)
        topAdapter?.setListener(this)

        var layoutManager: LinearLayoutManager? = LinearLayoutManager(
            requireActivity(),
            RecyclerView.HORIZONTAL,
            false
        )
        bottomRecycler.layoutManager = layoutManager
        bottomAdapter = LayoutBottomAdapter(requireContext())
        bottomRecycler.setAdapter(bottomAdapter)
        bottomAdapter?.setListener(this)

        layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        centerRecycler.layoutManager = layoutManager
        centerAdapter = LayoutCenterAdapter(requireContext(), requestBuilder)
        centerRecycler.setAdapter(centerAdapter)
        centerAdapter?.setListener(this)

        // The adapter receives the splicingStickers list object itself, which loadSplicingData
        // refills in place; it is not attached to a recycler here.
        splicingAdapter = LayoutSplicingAdapter(requireContext(), splicingStickers)
    }

    private fun bindViews(view: View) {
        // Each !! throws NullPointerException if the inflated layout lacks that id.
        topRecycler = view.findViewById(EditorResourceIds.editor_layout_top)!!
        bottomRecycler = view.findViewById(EditorResourceIds.editor_layout_bottom)!!
        centerRecycler = view.findViewById(EditorResourceIds.editor_layout_center)!!
        shopLayout = view.findViewById(EditorResourceIds.ll_layout_shop)!!
        backgroundLayout =
            view.findViewById(EditorResourceIds.ll_layout_background)!!
        layoutsMainLayout =
            view.findViewById(EditorResourceIds.editor_layouts_main)!!
        layoutContent = view.findViewById(EditorResourceIds.editor_layout_content)!!
        centerLayout =
            view.findViewById(EditorResourceIds.ll_layout_center_layout)!!
        layoutFragment = view.findViewById(EditorResourceIds.editor_layout_fragment)!!
        // Both buttons are handled in onClick by view id.
        shopLayout.setOnClickListener(this)
        backgroundLayout.setOnClickListener(this)
    }

    /**
     * Keyed as CoroutineExceptionHandler, so passing it to launch installs it as that coroutine's
     * handler. It only logs the message, under the fragment's tag.
     */
    internal class ErrorHandler(private val fragment: LayoutsFragment) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(fragment.getTag(), "error  =" + exception.message)
        }
    }

    /**
     * Layout type codes 0 to 3, read only through these functions. The code is also the top tab
     * position.
     */
    object LayoutType {
        object LayoutTypeValues {
            private var POSTER: Int = 0

            private var COLLAGE: Int = 1

            private var FREE: Int = 2

            private var SPLICING: Int = 3

            fun collage(): Int {
                return COLLAGE
            }

            fun free(): Int {
                return FREE
            }

            fun poster(): Int {
                return POSTER
            }

            fun splicing(): Int {
                return SPLICING
            }
        }

        val types: LayoutTypeValues = LayoutTypeValues
    }

    /**
     * Mode codes 0 to 3 used for currentState and previousState and in releaseState.
     */
    object ModeType {
        object ModeValues {
            private var LAYOUT: Int = 0

            private var FX: Int = 1

            private var TUNE: Int = 2

            private var STICKER: Int = 3

            fun tune(): Int {
                return TUNE
            }

            fun fx(): Int {
                return FX
            }

            fun layout(): Int {
                return LAYOUT
            }

            fun sticker(): Int {
                return STICKER
            }
        }

        val modes: ModeValues = ModeValues
    }

    /**
     * Sends the current splicing selection to the editor again with the flag true; it does nothing
     * when the stored position is out of range.
     */
    fun reapplySplicing() {
        selectSplicingPosition(selectedSplicingPosition)
    }

    /**
     * Returns the mode last set by a show method, or layout from the init block.
     */
    fun getCurrentMode(): Int {
        return currentState
    }

    /**
     * Lets the fragment of the mode being left save its work. Layout and sticker modes have
     * nothing to release, and a null fragment is skipped.
     */
    private fun releaseState(state: Int) {
        when (state) {
            ModeType.modes.layout() -> {}
            ModeType.modes.fx() -> {
                if (fxFragment != null) {
                    fxFragment!!.commitFilters(true)
                }
            }

            ModeType.modes.tune() -> {
                if (tuneFragment != null) {
                    tuneFragment!!.saveTunes()
                }
            }

            ModeType.modes.sticker() -> {}
        }
    }

    /**
     * Animates translationY from 0 to the panel height, moving it down by its own height; a height
     * of 300 goes from 0 to 300. A panel not yet laid out has height 0 and does not move.
     */
    private fun slideOutLayouts(duration: Int, isTap: Boolean) {
        slideAnimator?.cancel()
        val initialY = 1.0f * layoutsMainLayout.height
        slideAnimator = ValueAnimator.ofFloat(0f, initialY)
        slideAnimator!!.setDuration(duration.toLong())
        slideAnimator!!.addUpdateListener(AnimatorUpdateListener { valueAnimator: ValueAnimator ->
            layoutsMainLayout.setTranslationY((valueAnimator.getAnimatedValue() as Float))
        })
        slideAnimator!!.addListener(object : AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            // Cancelling this animator also ends it, so a slide-in that cancels it still makes
            // this call.
            override fun onAnimationEnd(animation: Animator) {
                editorListener?.setBusy(false)
            }
        })
        slideAnimator!!.start()
        isLayoutsShown = false
    }

    /**
     * Animates translationY from the panel height back to 0. Unlike sliding out, it sets no end
     * listener and does not call setBusy.
     */
    private fun slideInLayouts(duration: Int) {
        slideAnimator?.cancel()
        val translationY = layoutsMainLayout.height
        if (duration == 0) {
            layoutsMainLayout.setTranslationY(0f)
        } else {
            slideAnimator = ValueAnimator.ofFloat(1.0f * translationY, 0f)
            slideAnimator!!.setDuration(duration.toLong())
            slideAnimator!!.addUpdateListener(AnimatorUpdateListener { valueAnimator: ValueAnimator ->
                layoutsMainLayout
                    .setTranslationY((valueAnimator.getAnimatedValue() as Float))
            })
            slideAnimator!!.start()
            isLayoutsShown = true
        }
    }

    /**
     * Declared last, so it runs after all the property initializers above it.
     */
    init {
        selectedCenterPosition = 0
        layoutType = LayoutType.types.poster()
        currentState = ModeType.modes.layout()
        previousState = currentState
    }
}
