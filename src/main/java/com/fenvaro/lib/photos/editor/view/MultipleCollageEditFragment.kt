/*
 * Drives the multi-image collage editing panel, which has three tabs: border sliders, a background
 * editor and an aspect-ratio list. In onCreate it takes its collaborators from the host activity
 * when that activity implements IController. onViewCreated then binds and tints the views, loads
 * the slider values from the border state and fills both horizontal lists. Choosing a tool in
 * onItemSelected3 shows one of three panels; the background panel is a child BackgroundFragment
 * created once, seeded from the collage state. Slider moves and ratio picks go straight to the
 * canvas callback, and the state listener is told on ratio changes and on each slider release.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.ColorIds
import com.fenvaro.lib.photos.editor.EditorLayoutIds
import com.fenvaro.lib.photos.editor.EditorResourceIds
import com.fenvaro.lib.photos.editor.EditorStringIds
import com.fenvaro.lib.photos.editor.controller.IController
import com.fenvaro.photos.imageprocs.AspectRatio
import editor.adapter.LayoutCollageEditAdapter
import editor.adapter.LayoutEditRadioAdapter
import app.editor.AspectRatioCallback
import app.editor.AspectRatioListener
import app.layers.CollageLayer
import app.layers.CollageSizeController

/**
 * 编辑多张拼图模式fragment，如：边框，背景，比例
 */
class MultipleCollageEditFragment : Fragment(), View.OnClickListener,
    LayoutCollageEditAdapter.LayoutCollageEditListener,
    OnSeekBarChangeListener,
    LayoutEditRadioAdapter.LayoutEditRadioListener {

    /**
     * Style copied from the controller in onCreate; anything other than DEFAULT turns on the
     * tinting in applyTint.
     */
    private var typeStyle = IController.TypeStyle.DEFAULT
    /**
     * Black unless the style is WHITE, in which case onCreate loads the white-mode colour resource
     * before any view is bound.
     */
    private var tintColor = Color.BLACK

    private lateinit var editContent // 编辑内容
            : FrameLayout
    private lateinit var ibClose // 关闭按钮
            : AppCompatImageButton
    private lateinit var editRecycler: RecyclerView
    private lateinit var radioRecycler // 比例选择列表
            : RecyclerView
    private lateinit var ibOk: AppCompatImageButton
    /**
     * Created on the first visit to the content tab and kept afterwards, so later visits only
     * toggle visibility and keep the background editor's state.
     */
    private var contentFragment // 背景编辑fragment
            : BackgroundFragment? = null
    /**
     * Stays null until setStateListener is called; every use is null-checked, so ratio changes and
     * slider releases are then not reported.
     */
    private var stateListener: AspectRatioListener? = null

    private lateinit var llBorder: LinearLayoutCompat
    private lateinit var borderOuterSeekBar // 外边框大小
            : SeekBar
    private lateinit var mBorderInnerSeekBar // 内部边框间隔
            : SeekBar
    private lateinit var mBorderFilletSeekBar // 圆角角度
            : SeekBar
    private lateinit var mBorderOuterValue: TextView
    private lateinit var mBorderInnerValue: TextView
    private lateinit var mBorderFilletValue: TextView
    private lateinit var innerGroup: Group
    private lateinit var mBorderOuter: AppCompatImageView
    private lateinit var mBorderInner: AppCompatImageView
    private lateinit var mBorderFillet: AppCompatImageView
    private lateinit var llBorderFillet: LinearLayout
    private lateinit var llBorderInner: LinearLayout

    private var editAdapter: LayoutCollageEditAdapter? = null
    private var radioAdapter: LayoutEditRadioAdapter? = null
    /**
     * Rebuilt from toolIds in setupRecyclers, so the edit adapter's item positions follow toolIds
     * order.
     */
    private var toolIdList: MutableList<Int> = mutableListOf()
    private var toolIds = intArrayOf(
        EditorStringIds.editor_text_color_border,
        EditorStringIds.editor_background,
        EditorStringIds.editor_aspectRatio
    )

    @Retention(AnnotationRetention.RUNTIME)
    annotation class EditTab {
        // Tab indices for onItemSelected3. They must match the index of each entry in toolIds.
        companion object {
            /**
             * These are vars, but they are private and read only through the getters below, so the
             * three tab indices stay 0, 1 and 2.
             */
            private var BORDER = 0
            private var CONTENT = 1
            private var RADIO = 2
            fun borderTab(): Int {
                return BORDER
            }

            fun contentTab(): Int {
                return CONTENT
            }

            fun radioTab(): Int {
                return RADIO
            }
        }
    }

    /**
     * Set only when the host activity implements IController; otherwise it and the three fields
     * below remain null and the fragment skips every call that needs them.
     */
    private var controller: IController? = null
    /**
     * Taken from the controller's renderer; gives the starting values for the three border
     * sliders.
     */
    private var borderState: CollageLayer? = null
    /**
     * Taken from the controller's textureManager; holds the ratio position and the background
     * settings handed to BackgroundFragment.
     */
    private var collageState: CollageSizeController? = null
    /**
     * Taken from the controller's canvas manager; receives live slider values, ratio updates and
     * the editable flag.
     */
    private var callback:AspectRatioCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is guarded by an is-check, so a host without IController leaves controller null
        // instead of throwing.
        if (activity is IController) {
            controller = activity as IController?
        }
        controller?.let {
            typeStyle = it.typeStyle
            callback = it.getCanvasManager()
            borderState = it.renderer
            collageState = it.textureManager
        }
        if (typeStyle == IController.TypeStyle.WHITE) {
            tintColor = androidx.core.content.ContextCompat.getColor(requireContext(), ColorIds.editor_white_mode_color)
            whiteColor = androidx.core.content.ContextCompat.getColor(requireContext(), ColorIds.editor_white)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            EditorLayoutIds.editor_fragment_multiple_collage_edit,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound before setupRecyclers, which writes into the seek bars and labels.
        bindViews(view)
        // setup recyclerView
        setupRecyclers()
    }

    /**
     * Called by the edit adapter with the index of the tapped tool, which matches an EditTab index
     * because both follow toolIds order.
     */
    override fun onItemSelected3(position: Int) {
        editAdapter?.setSelectedPosition(position)
        // The transaction is committed only on the first content-tab visit; other branches begin
        // it and leave it unused.
        val transaction = requireFragmentManager().beginTransaction()
        if (position == EditTab.borderTab()) {
            // 边框
            editContent.visibility = View.GONE
            llBorder.visibility = View.VISIBLE
            radioRecycler.visibility = View.GONE
        } else if (position == EditTab.contentTab()) {
            // 选择图片，背景色
            editContent.visibility = View.VISIBLE
            llBorder.visibility = View.GONE
            radioRecycler.visibility = View.GONE
            // The listener registration, the arguments and the replace all happen once, so a later
            // change to collageState does not reach an existing BackgroundFragment.
            if (contentFragment == null) {
                contentFragment = BackgroundFragment()
                callback?.let {
                    it.setListener(contentFragment!!)
                }
                if (collageState != null) {
                    // A local val shadows the nullable field so the reads below need no further
                    // null checks.
                    val collageState = collageState!!
                    val args = Bundle()
                    args.putInt("blurRadius", collageState.blurRadius)
                    args.putBoolean("isCustomImage", collageState.isCustomImage)
                    args.putInt("selectPosition", collageState.selectPosition)
                    args.putBoolean("isShowColor", collageState.isShowColor)
                    args.putInt("pageSelectPosition", collageState.pageSelectPosition)
                    args.putInt("colorPosition", collageState.colorPosition)
                    args.putInt("selectColor", collageState.selectColor)
                    args.putBoolean("isCustomColor", collageState.isCustomColor)
                    val customColor = collageState.getCustomColor()
                    // moveX, moveY and hue go into the bundle only when a custom colour exists;
                    // otherwise those keys are absent.
                    if (customColor != null) {
                        args.putFloat("moveX", customColor.moveX)
                        args.putFloat("moveY", customColor.moveY)
                        args.putFloat("hue", customColor.hue)
                    }
                    contentFragment?.arguments = args
                }
                // Puts the background editor into the editor_collage_edit_content frame, the same
                // container that this branch makes visible.
                transaction.replace(
                    EditorResourceIds.editor_collage_edit_content,
                    contentFragment!!,
                    "CategoryBackgroundFragment"
                )
                transaction.commit()
            }
        } else if (position == EditTab.radioTab()) {
            // 比例
            editContent.visibility = View.GONE
            llBorder.visibility = View.GONE
            radioRecycler.visibility = View.VISIBLE
            // Restores the stored ratio so that returning to this tab highlights the current
            // choice and scrolls it into view.
            if (collageState != null) {
                radioAdapter?.setSelectedPosition(collageState!!.ratioPosition)
                radioRecycler.smoothScrollToPosition(collageState!!.ratioPosition)
            }
        }
    }

    private fun setupRecyclers() {
        // Setting progress here does not reach the callback, because onProgressChanged forwards
        // only user changes (fromUser is false).
        if (borderState != null) {
            val outer = borderState!!.outerBorder
            val inner: Int = borderState!!.innerBorder
            val fillet: Int = borderState!!.filletBorder
            val corner = borderState!!.isRectangular
            borderOuterSeekBar.progress = outer
            mBorderOuterValue.text = outer.toString() + ""
            mBorderInnerSeekBar.progress = inner
            // The inner label shows the raw progress scaled by 100/37 with integer division, e.g.
            // progress 37 shows 100 and progress 10 shows 27; onProgressChanged uses the same
            // formula.
            mBorderInnerValue.text = (inner * 100 / 37).toString()
            mBorderFilletSeekBar.progress = fillet
            mBorderFilletValue.text = fillet.toString() + ""
            // A single isRectangular flag shows or hides both the fillet row and the inner-spacing
            // row.
            llBorderFillet.visibility = if (corner) View.VISIBLE else View.GONE
            llBorderInner.visibility = if (corner) View.VISIBLE else View.GONE
        }
        val activity = requireActivity()
        val editLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        editRecycler.layoutManager = editLayoutManager
        editAdapter = LayoutCollageEditAdapter(requireContext())
        editRecycler.adapter = editAdapter
        editAdapter?.setListener(this)

        val radioLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        radioRecycler.layoutManager = radioLayoutManager
        // The radio list is built from ratios, so an adapter position is also an index into ratios
        // in onItemSelected.
        radioAdapter = LayoutEditRadioAdapter(requireContext(), ratios, false)
        radioRecycler.adapter = radioAdapter
        radioAdapter?.setListener(this)

        toolIdList.clear()
        for (id in toolIds) {
            toolIdList.add(id)
        }
        editAdapter?.setItems(toolIdList)
    }

    private fun bindViews(view: View)  {
        // Each lookup is force-unwrapped, so the layout must contain every one of these ids or
        // binding throws.
        ibClose = view.findViewById<AppCompatImageButton>(EditorResourceIds.editor_collage_edit_close)!!
        editRecycler = view.findViewById<RecyclerView>(EditorResourceIds.editor_collage_edit_recycler)!!
        ibOk = view.findViewById<AppCompatImageButton>(EditorResourceIds.editor_collage_edit_ok)!!
        editContent = view.findViewById<FrameLayout>(EditorResourceIds.editor_collage_edit_content)!!
        borderOuterSeekBar = view.findViewById<SeekBar>(EditorResourceIds.editor_borderOuterSeekBar)!!
        mBorderInnerSeekBar = view.findViewById<SeekBar>(EditorResourceIds.editor_borderInnerSeekBar)!!
        mBorderFilletSeekBar = view.findViewById<SeekBar>(EditorResourceIds.editor_borderFilletSeekBar)!!
        innerGroup = view.findViewById<Group>(EditorResourceIds.editor_borderInnerGroup)!!
        mBorderOuterValue = view.findViewById<TextView>(EditorResourceIds.editor_borderOuterValue)!!
        mBorderInnerValue = view.findViewById<TextView>(EditorResourceIds.editor_borderInnerValue)!!
        mBorderFilletValue = view.findViewById<TextView>(EditorResourceIds.editor_borderFilletValue)!!
        llBorderFillet = view.findViewById<LinearLayout>(EditorResourceIds.ll_border_fillet)!!
        llBorderInner = view.findViewById<LinearLayout>(EditorResourceIds.ll_border_inner)!!
        mBorderOuter = view.findViewById<AppCompatImageView>(EditorResourceIds.editor_borderOuter)!!
        mBorderInner = view.findViewById<AppCompatImageView>(EditorResourceIds.editor_borderInner)!!
        mBorderFillet = view.findViewById<AppCompatImageView>(EditorResourceIds.editor_borderFillet)!!
        llBorder = view.findViewById<LinearLayoutCompat>(EditorResourceIds.ll_collage_edit_border)!!
        radioRecycler = view.findViewById<RecyclerView>(EditorResourceIds.editor_collage_edit_radio_recycler)!!
        ibClose.setOnClickListener(this)
        ibOk.setOnClickListener(this)
        borderOuterSeekBar.setOnSeekBarChangeListener(this)
        mBorderInnerSeekBar.setOnSeekBarChangeListener(this)
        mBorderFilletSeekBar.setOnSeekBarChangeListener(this)
        // Runs after all views are bound because it writes to the icons, labels and seek bars
        // found above.
        applyTint()
    }

    private fun tintSeekBar(
        seekBar: SeekBar
    ) {
        // SRC_ATOP keeps each drawable's shape and alpha but replaces its colour with tintColor; a
        // missing thumb or progress drawable is skipped.
        seekBar.thumb?.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        seekBar.progressDrawable?.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
    }

    private fun applyTint(
    ) {
        // Compares by identity, which is enough for the enum constants in TypeStyle.
        if (typeStyle !== IController.TypeStyle.DEFAULT) {
            mBorderOuter.setColorFilter(tintColor)
            mBorderOuterValue.setTextColor(tintColor)
            mBorderInner.setColorFilter(tintColor)
            mBorderInnerValue.setTextColor(tintColor)
            mBorderFillet.setColorFilter(tintColor)
            mBorderFilletValue.setTextColor(tintColor)
            tintSeekBar(mBorderFilletSeekBar)
            tintSeekBar(mBorderInnerSeekBar)
            tintSeekBar(borderOuterSeekBar)
        }
    }

    /**
     * Close and OK run the same steps: they re-enable editing on the callback and pass this
     * fragment to the controller's setFragment.
     */
    override fun onClick(v: View?) {
        val id = v!!.id
        if (id == EditorResourceIds.editor_collage_edit_close) {
            callback?.let {
                it.setEditable(true)
            }
            controller?.let {
                it.setFragment(this)
            }
        } else if (id == EditorResourceIds.editor_collage_edit_ok) {
            callback?.let {
                it.setEditable(true)
            }
            controller?.let {
                it.setFragment(this)
            }
        }
    }

    /**
     * Called by the radio adapter; position indexes ratios, so a value outside 0 to 8 throws
     * before anything else is updated.
     */
    override fun onItemSelected(position: Int) {
        callback?.let {
            // The same index and ratio go to the canvas callback, the effect manager, the adapter
            // highlight and the stored position, keeping all four in step before the state
            // listener is told.
            it.updateRatio(position, ratios[position])
        }
        controller?.let {
            it.getEffectManager()?.onAspectRatioChanged(position, ratios[position])
        }
        radioAdapter?.setSelectedPosition(position)
        if (collageState != null) {
            collageState!!.setRatioPosition(position)
        }
        if (stateListener != null) {
            stateListener!!.setRatio(ratios[position])
        }
    }

    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        // Only user drags are handled, and nothing happens, not even the label update, when no
        // callback is present.
        if (fromUser) {
            if (callback != null) {
                if (seekBar === borderOuterSeekBar) {
                    mBorderOuterValue.text = progress.toString() + ""
                    callback?.let {
                        it.setProgress(progress)
                    }
                } else if (seekBar === mBorderInnerSeekBar) {
                    mBorderInnerValue.text = (progress * 100 / 37).toString()
                    callback?.let {
                        it.setSelectedIndex(progress)
                    }
                } else if (seekBar === mBorderFilletSeekBar) {
                    mBorderFilletValue.text = progress.toString() + ""
                    callback?.let {
                        it.setRotation(progress)
                    }
                }
            }
        }
    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    /**
     * Fires once when any of the three sliders is released, so confirm follows the live updates
     * sent during the drag.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (stateListener != null) {
            stateListener!!.confirm()
        }
    }

    /**
     * Optional hook for the owner; without it, ratio picks and slider releases reach only the
     * callback and controller.
     */
    fun setStateListener(iMultipleCollageStateChangeListener: AspectRatioListener) {
        stateListener = iMultipleCollageStateChangeListener
    }

    /**
     * Nine fixed ratios in display order; a position stored in collageState.ratioPosition is only
     * meaningful against this order.
     */
    val ratios = arrayOf(
        AspectRatio.OneToOne,
        AspectRatio.TwoToThree,
        AspectRatio.ThreeToTwo,
        AspectRatio.ThreeToFour,
        AspectRatio.FourToThree,
        AspectRatio.FourToFive,
        AspectRatio.FiveToFour,
        AspectRatio.NineToSixteen,
        AspectRatio.SixteenToNine
    )

    /**
     * Initialised during construction, so the value onCreate assigns in WHITE mode is not
     * overwritten afterwards.
     */
    private var whiteColor = Color.WHITE
}
