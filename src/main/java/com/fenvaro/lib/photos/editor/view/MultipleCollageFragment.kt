/*
 * Runs the editor's collage panel: a horizontal list whose first three pages are tool buttons
 * (border, aspect ratio, edit) and whose remaining pages are collage layouts loaded from
 * CollageViewModel for the given image size. onCreate takes the callbacks from the hosting
 * activity when it implements IController. onViewCreated then reads arguments, binds views, builds
 * the adapter and subscribes to the layout list. Taps arrive through onPageClick: layout pages
 * forward a filter selection, while tool pages cycle through preset border or ratio values and
 * push them to the callback, size controller and ratio listener. confirm and setRatio let outside
 * edits replace a tool page's icon with a customize icon.
 */
package com.fenvaro.lib.photos.editor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.editor.AspectRatioListener
import app.editor.CollageFragmentCallback
import app.layers.CollageSizeController
import com.fenvaro.lib.photos.editor.DimenRes
import com.fenvaro.lib.photos.editor.DrawableRes
import com.fenvaro.lib.photos.editor.EditorLayoutIds
import com.fenvaro.lib.photos.editor.EditorResourceIds
import com.fenvaro.lib.photos.editor.EditorStringIds
import editor.adapter.LayoutPageAdapter
import com.fenvaro.lib.photos.editor.controller.IController
import collage.CollageItem
import com.bumptech.glide.request.RequestOptions
import viewmodel.CollageViewModel
import app.editor.config.ItemList
import com.fenvaro.photos.imageprocs.AspectRatio

/**
 * The selected position is an adapter position, so layout pages start at 3.
 */
private const val ARG_LAYOUT_SELECTED_POSITION = "layoutSelectPosition"
private const val ARG_IMAGE_SIZE = "imageSize"

class MultipleCollageFragment : Fragment(), AspectRatioListener, LayoutPageAdapter.OnPageClickListener {
    private lateinit var collageRecycler: RecyclerView // 拼图图片列表
    /**
     * Filled in setupCollageList with four slots, matching borderIcons and borderSpacings; all
     * three are indexed by borderStylePosition.
     */
    private lateinit var innerBorderSizes: IntArray // 内留白尺寸列表

    private lateinit var borderLayout: LinearLayoutCompat // 拼图留白选择
    private lateinit var radioLayout: LinearLayoutCompat // 图片尺寸选择
    private lateinit var editLayout: LinearLayoutCompat // 图片编辑

    private var collageCallback: CollageFragmentCallback? = null
    private var collageAdapter: LayoutPageAdapter? = null
    private var sizeController: CollageSizeController? = null
    private var controller: IController? = null
    /**
     * Overwritten in setupCollageList whenever arguments exist, with 0 if the key is missing.
     */
    private var imageSize: Int = 2
    /**
     * The three tool pages, rebuilt on each setupCollageList call; they are not selectable, so
     * onPageClick routes them by position.
     */
    private val layoutItems = ItemList<CollageItem<*>>()
    /**
     * Adapter contents: the tool pages followed by the fetched layouts, so layout n sits at
     * adapter position n + 3.
     */
    private val dataItems = ItemList<CollageItem<*>>()
    /**
     * Last layout chosen; reused to reapply the filter when the border cycles back to its first
     * style.
     */
    private var selectedItem: CollageItem<*>? = null

    private var layoutSelectPosition =
        3 // 0、1、2：拼图留白、图片尺寸、图片编辑；3 起为布局项
    private val toolbarIcons = intArrayOf(
        DrawableRes.ic_layout_border_default,
        DrawableRes.ic_layout_scale_1_1,
        DrawableRes.ic_layout_edit
    )
    private val toolbarTitles = intArrayOf(
        EditorStringIds.border_text,
        EditorStringIds.editor_aspectRatio,
        EditorStringIds.editor_layouts_senior_editor
    )
    private val borderIcons = intArrayOf(
        DrawableRes.ic_layout_border_default,
        DrawableRes.ic_layout_border_s,
        DrawableRes.ic_layout_border_m,
        DrawableRes.ic_layout_border_l
    )
    /**
     * Outer spacing per border style, passed with the matching innerBorderSizes entry to
     * setCanvasSize; style 2 gives 40 and the 6dp offset.
     */
    private val borderSpacings = intArrayOf(0, 20, 40, 60)
    private val aspectRatios = arrayOf(
        AspectRatio.OneToOne,
        AspectRatio.ThreeToFour
    )
    /**
     * Page positions of the three tool items, also used as indexes into toolbarIcons and
     * toolbarTitles.
     */
    private var borderIndex = 0
    private val aspectIndex = 1
    private val editIndex = 2

    /**
     * Starts at 1, so the border page first shows borderIcons[1]; setCanvasSize is only called
     * after a tap.
     */
    private var borderStylePosition = 1
    private var aspectRatioPosition = 0
    /**
     * Set once an outside change has put the customize icon on a tool page; it blocks repeated
     * page updates and is cleared when the user cycles that tool.
     */
    private var borderCustomized = false
    private var aspectCustomized = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must run before setupCollageList, which sets the layout manager and adapter on
        // collageRecycler.
        readArguments()
        bindViews(view)
        setupCollageList()
    }

    /**
     * Marks the border as customized only once: the page shows the customize icon and the style
     * index resets to 0, so the next border tap moves to style 1. Later calls do nothing until a
     * border tap clears the flag.
     */
    override fun confirm() {
        if (!borderCustomized) {
            borderCustomized = true
            borderStylePosition = 0
            val item = CollageItem<Any>(DrawableRes.ic_layout_customize).apply {
                isSelectable = false
                name = requireContext().getString(toolbarTitles[borderIndex])
            }
            collageAdapter?.updatePage(borderIndex, item)
        }
    }

    private fun readArguments() {
        arguments?.let {
            // Falls back to 3, the first layout page, when the key is missing.
            layoutSelectPosition = it.getInt(ARG_LAYOUT_SELECTED_POSITION, 3)
        }
    }

    private fun setupCollageList() {
        innerBorderSizes = intArrayOf(
            0,
            resources.getDimensionPixelOffset(DimenRes.editor_inner_border_3dp),
            resources.getDimensionPixelOffset(DimenRes.editor_inner_border_6dp),
            resources.getDimensionPixelOffset(DimenRes.editor_inner_border_9dp)
        )

        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        collageRecycler.layoutManager = layoutManager
        // Glide request builder without transformations, handed to the adapter for loading page
        // images.
        val builder = Glide.with(this).asDrawable().apply(RequestOptions.noTransformation())
        collageAdapter = LayoutPageAdapter(requireContext(), builder).apply {
            setListener(this@MultipleCollageFragment)
        }
        collageRecycler.adapter = collageAdapter

        // Unlike readArguments, these reads use getInt's default of 0, so a missing key selects
        // page 0 and requests layouts for image size 0.
        arguments?.let {
            val selectedPosition = it.getInt(ARG_LAYOUT_SELECTED_POSITION)
            imageSize = it.getInt(ARG_IMAGE_SIZE)
            collageAdapter!!.selectedIndex = selectedPosition
        }

        layoutItems.clear()
        // One page per toolbar icon; the border page shows the icon for the current border style
        // instead of its toolbar icon.
        for (i in toolbarIcons.indices) {

            val item = if (i == borderIndex) {

                CollageItem<Any>(borderIcons[borderStylePosition])
            } else {
                CollageItem<Any>(toolbarIcons[i])
            }

            item.apply {
                name = requireContext().getString(toolbarTitles[i])
                isSelectable = false
            }
            layoutItems.add(i, item)
        }

        val viewModel =  ViewModelProvider(this).get(CollageViewModel::class.java)
        // Observed with the view lifecycle; null or empty results are ignored and the current
        // pages stay.
        viewModel.getCollageItems(imageSize).observe(viewLifecycleOwner) {

            if (it != null && it.size > 0) {
                dataItems.clear()
                dataItems.addAll(layoutItems)
                dataItems.addAll(it)
                // layoutSelectPosition must be at least 3 and below 3 plus the list size,
                // otherwise this indexing throws; for position 5 it picks the third layout.
                selectedItem = it[layoutSelectPosition - 3]
                collageAdapter!!.setPages(dataItems, layoutSelectPosition)
            }
        }
    }

    private fun bindViews(view: View) {
        // Each id must exist in the inflated layout; a missing view fails here with a
        // NullPointerException.
        borderLayout = view.findViewById(EditorResourceIds.editor_multiple_collage_border)!!
        radioLayout = view.findViewById(EditorResourceIds.editor_multiple_collage_radio)!!
        editLayout = view.findViewById(EditorResourceIds.editor_multiple_collage_edit)!!
        collageRecycler = view.findViewById(EditorResourceIds.editor_multiple_collage_recycler)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without an IController host every callback stays null, and taps only change local state
        // and the adapter.
        if (activity is IController) {
            controller = activity as IController
        }
        controller?.let {
            collageCallback = it.blurManager
            sizeController = it.textureManager
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(EditorLayoutIds.editor_fragment_multiple_collage, container, false)
    }

    override fun onPageClick(data: CollageItem<*>?, position: Int) {
        data?.let {
            // Only layout pages are selectable, so the other branches handle the tool pages by
            // position.
            if (data.isSelectable) {
                layoutSelectPosition = position
                selectedItem = data
                // The callback receives the index in the fetched layout list, not the adapter
                // position.
                collageCallback?.setFilter(data, position - 3, false)
                collageAdapter?.selectedIndex = layoutSelectPosition
            } else if (position == borderIndex) {
                // Cycles 0 to 3 and wraps, so from 3 the next tap goes to 0.
                borderStylePosition++
                if (borderStylePosition > borderIcons.size - 1) {
                    borderStylePosition = 0
                }
                borderCustomized = false
                val borderItem = CollageItem<Any>(borderIcons[borderStylePosition]).apply {
                    isSelectable = false
                    name = requireContext().getString(toolbarTitles[borderIndex])
                }
                collageAdapter?.updatePage(borderIndex, borderItem)
                collageCallback?.setCanvasSize(borderSpacings[borderStylePosition], innerBorderSizes[borderStylePosition])

                // 留白修改时，重新设置一次滤镜
                if (borderStylePosition == 0) {
                    selectedItem?.let {
                        collageCallback?.setFilter(it, layoutSelectPosition - 3, true)
                    }
                }
            } else if (position == aspectIndex) {
                // Cycles between the two presets: 0 for 1:1 and 1 for 3:4.
                aspectRatioPosition++
                if (aspectRatioPosition > aspectRatios.size - 1) {
                    aspectRatioPosition = 0
                }
                aspectCustomized = false
                val aspectRatio = aspectRatios[aspectRatioPosition]
                collageCallback?.setAspectRatio(aspectRatioPosition, aspectRatio)
                // The listener gets the page position, which is aspectIndex here, not the preset
                // index.
                controller?.ratioListener?.onAspectRatioChanged(position, aspectRatio)
                sizeController?.let {
                    // 1:1 is ratio position 0 and 3:4 is position 3 of the edit panel's ratio list.
                    if (aspectRatioPosition == 0) {
                        it.setRatioPosition(0)
                    } else {
                        it.setRatioPosition(3)
                    }
                }
                val aspectItem = CollageItem<Any>(aspectRatio.layoutIconId).apply {
                    isSelectable = false
                    name = requireContext().getString(toolbarTitles[aspectIndex])
                }
                collageAdapter?.updatePage(aspectIndex, aspectItem)
            } else if (position == editIndex) {
                // The edit page hands this fragment to the callback without changing local state.
                collageCallback?.attachFragment(this)
            }
        }
    }

    override fun setRatio(aspectRatio: AspectRatio) {
        // containsAspectRatio also stores the matching preset index, so the next aspect tap
        // continues from it; aspectCustomized is left as it is.
        if (containsAspectRatio(aspectRatio)) {
            val item = CollageItem<Any>(aspectRatio.layoutIconId).apply {
                isSelectable = false
                name = requireContext().getString(toolbarTitles[aspectIndex])
            }
            collageAdapter?.updatePage(aspectIndex, item)
        } else if (!aspectCustomized) {
            aspectCustomized = true
            aspectRatioPosition = 0
            val item = CollageItem<Any>(DrawableRes.ic_layout_customize).apply {
                isSelectable = false
                name = requireContext().getString(toolbarTitles[aspectIndex])
            }
            collageAdapter?.updatePage(aspectIndex, item)
        }
    }

    /**
     * Matches by width and height rather than by identity; on a match it sets aspectRatioPosition
     * as a side effect.
     */
    private fun containsAspectRatio(aspectRatio: AspectRatio): Boolean {
        for (i in aspectRatios.indices) {
            if (aspectRatios[i].width == aspectRatio.width
                && aspectRatios[i].height == aspectRatio.height
            ) {
                aspectRatioPosition = i
                return true
            }
        }
        return false
    }

}
