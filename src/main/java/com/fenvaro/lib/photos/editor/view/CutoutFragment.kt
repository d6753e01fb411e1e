/*
 * Runs a full-screen dialog editor that cuts a subject out of a bitmap. It works either by strokes
 * on EditorCutoutView in modes 0, 1 and 3, or by a preset shape on ShapeView in mode 2. onCreate
 * reads the host's style, and onViewCreated reads the arguments, binds the views, builds both
 * adapters and starts loadData, which hands the bitmap from setBitmap to both views and restores a
 * saved CutoutParameter once. Clicks, seek bars and scroll callbacks all share fields such as
 * operateMode, shapePosition, shapeTitlePosition and undoStep. Pressing OK sets isSaving and
 * clears canSave; view callbacks then forward results to the CutoutListener until hideProgress or
 * onLoadingFinished re-enables saving.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.cutout.model.CutoutData
import com.fenvaro.cutout.model.CutoutParameter
import com.fenvaro.cutout.view.DetailView
import com.fenvaro.cutout.view.ShapeView
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.controller.IController
import com.fenvaro.lib.photos.editor.widget.EditorCutoutBgView
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView
import app.editor.config.EditorConfig
import com.fenvaro.cutout.model.CutoutGroup
import com.fenvaro.cutout.model.CutoutInfo
import app.editor.model.CutoutShapeItem
import editor.adapter.CutoutShapeAdapter2
import com.fenvaro.cutout.CutoutAdapter
import util.DisplayUtils
import utils.ScreenInsets
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * The fragment is its own click, seek-bar, shape-adapter, title-adapter, shape-view and
 * cutout-view listener, so every callback lands in this class and works on the same mode and
 * position fields.
 */
class CutoutFragment : DialogFragment(), CoroutineScope, View.OnClickListener,
    CutoutShapeAdapter2.ShapeSelectListener, SeekBar.OnSeekBarChangeListener, CutoutAdapter.OnTitleClickListener,
    ShapeView.ShapeViewListener, DetailView.CutoutListener {
    /**
     * Created in setupRecyclers and used with !! afterwards, so it must not be touched before
     * onViewCreated has run.
     */
    private var cutoutAdapter: CutoutShapeAdapter2? = null
    /**
     * Title row adapter, also created in setupRecyclers; the scroll listener, restoreParameter and
     * onTitleClick select titles through it.
     */
    private var titleAdapter: CutoutAdapter? = null
    /**
     * Every lateinit view below is assigned in bindViews during onViewCreated; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var cutoutMain: ConstraintLayout
    private lateinit var cutoutView: EditorCutoutView
    private lateinit var cutoutBar: ProgressBar
    private lateinit var cutoutShapeView: ShapeView
    private lateinit var cutoutLast: AppCompatImageButton
    private lateinit var cutoutNext: AppCompatImageButton
    private lateinit var cutoutBgSwitch: AppCompatImageView
    private lateinit var cutoutRecycler: RecyclerView
    private lateinit var cutoutRecyclerTitle: RecyclerView
    private lateinit var cutoutOperate: LinearLayout
    private lateinit var cutoutAdjust: LinearLayout
    private lateinit var tvCutoutSize: AppCompatTextView
    private lateinit var cutoutSeekBar: AppCompatSeekBar
    private lateinit var tvPaintSize: AppCompatTextView
    private lateinit var llCutoutDegree: LinearLayout
    private lateinit var tvCutoutDegree: AppCompatTextView
    private lateinit var ivCutoutDegreeMore: AppCompatImageView
    private lateinit var cutoutDegreeSeekBar: AppCompatSeekBar
    private lateinit var tvDegreeSize: AppCompatTextView
    private lateinit var llCutoutOffset: LinearLayout
    private lateinit var tvCutoutOffsetSize: AppCompatTextView
    private lateinit var ivCutoutOffsetMore: AppCompatImageView
    private lateinit var cutoutOffsetSeekBar: AppCompatSeekBar
    private lateinit var tvOffsetSize: AppCompatTextView
    private lateinit var cutoutShut: AppCompatRadioButton
    private lateinit var cutoutEraser: AppCompatRadioButton
    private lateinit var cutoutRepair: AppCompatRadioButton
    private lateinit var cutoutShape: AppCompatRadioButton
    private lateinit var cutoutCancel: AppCompatImageButton
    private lateinit var cutoutReset: AppCompatRadioButton
    private lateinit var cutoutOk: AppCompatImageButton
    private lateinit var llCutoutShape: LinearLayout
    private lateinit var cutoutBgView: EditorCutoutBgView
    private lateinit var cutoutBottom: ConstraintLayout
    private lateinit var llRadioGroup: LinearLayout
    /**
     * Set only when the hosting activity implements IController; it supplies typeStyle, and when
     * it is null the DEFAULT style stays in effect.
     */
    private var controller: IController? = null
    /**
     * Receives exported and saved results and the cleared notice; with no listener set, the
     * results are dropped through the safe calls.
     */
    private var listener: CutoutListener? = null

    // 设置默认的抠图样式
    private var typeStyle = IController.TypeStyle.DEFAULT
    /**
     * Flat list of shapes handed to cutoutAdapter in setBitmapData and indexed by shapePosition in
     * onShapeSelected and the shape-mode click.
     */
    private var shapePaths: MutableList<CutoutShapeItem> = ArrayList()
    /**
     * Groups over the flat shape list; each startIndex is a position in shapePaths, used by the
     * scroll listener and onTitleClick to map between titles and shapes.
     */
    private var shapeGroups: MutableList<CutoutGroup> = ArrayList()
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; it chooses which branch of
     * onProgressChanged runs.
     */
    private var isTracking = false
    /**
     * These four colors keep their black and white defaults unless onCreate finds the WHITE style
     * and replaces them from resources.
     */
    private var textColor: Int = Color.BLACK
    private var backgroundColor: Int = Color.WHITE
    private var thumbColor: Int = Color.BLACK
    private var progressColor: Int = Color.BLACK
    /**
     * Filled from the display metrics in setupRecyclers.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    /**
     * Brush size is seek bar progress plus 3, so a progress of 22 gives the default 25.
     */
    private var paintSize = 25f
    /**
     * Index into shapeGroups and the title adapter.
     */
    private var shapeTitlePosition: Int = 0
    /**
     * Index into the flat shapePaths list, not into a single group.
     */
    private var shapePosition: Int = 0
    /**
     * Holds the value last returned by cutoutView.undo or redo, or passed to onHistoryChanged;
     * updateUndoRedo maps it to button states, and the starting 3 disables both.
     */
    private var undoStep = 3
    /**
     * Mode numbers follow the buttons: 0 shut, 1 eraser, 2 shape, 3 repair; it can be preset
     * through the "key_operate_mode" argument or a restored parameter.
     */
    private var operateMode = 0
    /**
     * Chooses whether modes 1 and 3 show the offset row (true) or the degree row (false); tapping
     * either size label flips it.
     */
    private var showOffset = true
    /**
     * Kept so repeated back presses or cancel taps reuse the showing dialog rather than stacking
     * new ones.
     */
    private var cancelDialog: CancelOperateDialog? = null
    /**
     * Makes setBitmapData apply the saved parameter only on its first run.
     */
    private var needsInit = true
    /**
     * Direction of the last horizontal scroll, read by the scroll listener when scrolling stops.
     */
    private var scrollForward = true
    /**
     * False from the moment a save starts until hideProgress or onLoadingFinished reports back. While
     * false, it blocks both save and cancel.
     */
    private var canSave = true
    /**
     * Set from setBitmap's isLocal flag; only when true does onDestroyView recycle cutoutBitmap.
     */
    private var ownsBitmap = false
    /**
     * Bitmap passed in through setBitmap; applyLoadedData hands it to both editing views.
     */
    private var cutoutBitmap: Bitmap? = null
    /**
     * Save name given to both views; the "SaveName" argument can replace it.
     */
    private var saveName: String? = "editorCutout"
    /**
     * Save type given to cutoutView; replaced by the "SaveType" argument when present.
     */
    private var saveType = 4
    /**
     * Filled from ScreenInsets.getInset in setupRecyclers.
     */
    private var displayInset = 0
    private lateinit var defaultSharePrefs: SharedPreferences
    /**
     * Read from the "key_is_first_load" preference, which defaults to true when never written.
     */
    private var isFirstLoad: Boolean = false
    /**
     * Saved editor state; setBitmapData passes it to cutoutView and restoreParameter, and when it
     * is null restoreParameter changes nothing.
     */
    private var cutoutParameter: CutoutParameter? = null
    /**
     * Stays false until the first OK press; onCutoutExported and onCutoutResult forward nothing
     * while it is false.
     */
    private var isSaving = false
    /**
     * Used as the log tag by exceptionHandler.
     */
    val fragmentTag = "CutoutFragment"

    /**
     * Catches exceptions thrown by coroutines launched with it and only logs the message; if
     * loading fails, applyLoadedData is skipped and the progress bar stays visible.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(fragmentTag, "" + throwable.message)
    }

    /**
     * MainScope runs on the main dispatcher with a supervisor job, so one failed launch does not
     * cancel the others.
     */
    private val scope = MainScope()
    /**
     * Delegating to scope makes every bare launch in this class run in that scope.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Call before results are expected; without it exports and saves go nowhere.
     */
    fun setListener(listener: CutoutListener) {
        this.listener = listener
    }

    /**
     * Only the WHITE style swaps the colors; every other style keeps the defaults, and applyTheme
     * later uses these colors for all non-default styles.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity is IController) {
            this.controller = activity
        }
        controller?.let {
            typeStyle = it.typeStyle
        }

        if (typeStyle == IController.TypeStyle.WHITE) {
            textColor = ContextCompat.getColor(requireContext(), R.color.editor_white_mode_color)
            backgroundColor = ContextCompat.getColor(requireContext(), R.color.editor_white)
            thumbColor = ContextCompat.getColor(requireContext(), R.color.editor_white_mode_seekbar_thumb_color)
            progressColor = ContextCompat.getColor(requireContext(), R.color.editor_white_mode_seekbar_bg_color)
        }
    }

    /**
     * Sizes the dialog window to the full display and anchors it at the bottom on each start; both
     * branches set the same size, gravity and animation.
     */
    override fun onStart() {
        super.onStart()
        // dialog is non-null here because onCreateDialog always builds one; the !! would throw if
        // the fragment were used without its dialog.
        val window = dialog!!.window
        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            if (typeStyle == IController.TypeStyle.DEFAULT) {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                var windowParams = it.attributes
                val displayMetrics = DisplayMetrics()
                val display = it.windowManager.defaultDisplay
                display.getMetrics(displayMetrics)
                val widthPixels = displayMetrics.widthPixels
                val heightPixels = displayMetrics.heightPixels
                // Width and height come from the display metrics, so the dialog covers the whole
                // display rather than wrapping its content.
                windowParams.width = widthPixels
                windowParams.height = heightPixels
                windowParams.gravity = Gravity.BOTTOM
                windowParams.windowAnimations = android.R.style.Animation_InputMethod
                it.attributes = windowParams
            } else {
                // Non-default styles clear the dim flag, so the content behind is not darkened,
                // and then paint the host's system bars white.
                it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                var windowParams = it.attributes
                val displayMetrics = DisplayMetrics()
                val display = it.windowManager.defaultDisplay
                display.getMetrics(displayMetrics)
                val widthPixels = displayMetrics.widthPixels
                val heightPixels = displayMetrics.heightPixels
                windowParams.width = widthPixels
                windowParams.height = heightPixels
                windowParams.gravity = Gravity.BOTTOM
                windowParams.windowAnimations = android.R.style.Animation_InputMethod
                it.attributes = windowParams
                setWindowColors(requireActivity(), ContextCompat.getColor(requireActivity(), R.color.white))
            }
        }
    }

    /**
     * Results come out only through these methods: onCutoutExported and onCutoutSavedWithParameter
     * while isSaving is true, and onCutoutCleared when the view is destroyed.
     */
    interface CutoutListener {
        fun onCutoutExported(resultBitmap: Bitmap?, outputPath: String?, cutoutParameter: CutoutParameter?)
        fun onCutoutCleared()
        fun onCutoutSavedWithParameter(resultBitmap: Bitmap?, outputPath: String?, cutoutParameter: CutoutParameter?)
    }

    /**
     * Order matters: readArguments must set saveType, saveName and operateMode before
     * setupCutoutView reads them, and bindViews must fill the view fields that setupRecyclers
     * uses.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        bindViews()
        setupRecyclers()
    }

    /**
     * Inflated without attaching; the dialog hosts the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.editor_cutout_fragment, container, false)
    }

    /**
     * A plain Dialog with a transparent style; onStart then sizes its window.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.EditorDialogTransparent)
    }

    /**
     * Missing keys keep the current values, so with no arguments saveType stays 4, saveName stays
     * "editorCutout" and operateMode stays 0.
     */
    private fun readArguments() {
        arguments?.let {
            saveType = it.getInt("SaveType", 4)
            saveName = it.getString("SaveName", saveName)
            operateMode = it.getInt("key_operate_mode", operateMode)
        }
    }

    /**
     * Skips the dismiss with a log line when no fragment manager is attached, and logs rather than
     * rethrows an IllegalStateException from the framework.
     */
    override fun dismissAllowingStateLoss() {
        try {
            val frameManager = fragmentManager
            if (null == frameManager) {
                Log.e("TAG", "dismiss: $this not associated with a fragment manager.")
            } else {
                super.dismissAllowingStateLoss()
            }
        } catch (e: IllegalStateException) {
            Log.e("tag", "dismissAllowingStateLoss e =" + e.message)
        }
    }

    /**
     * Phones get a 20 dp bottom margin on the bottom bar; tablets keep the layout's value.
     */
    private fun adjustBottomMargin(context: Activity) {
        if (!EditorConfig.DeviceUtils.isTablet(context)) {
            val params = cutoutBottom.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = DisplayUtils.dp2px(requireContext(), 20f)
            cutoutBottom.layoutParams = params
        }
    }

    /**
     * Sets up more than the lists: the back key, preferences, insets, both adapters and screen
     * size, then the cutout view, loading and the bottom margin. loadData only launches;
     * setBitmapData runs later on the main thread, after adjustBottomMargin.
     */
    private fun setupRecyclers() {
        // The back key is consumed for both its down and up events. On the second call the dialog
        // is already showing, so showCancelDialog returns; while a save runs (canSave false) back
        // does nothing.
        dialog!!.setOnKeyListener { _: DialogInterface?, keyCode: Int, event: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (canSave) showCancelDialog()
                return@setOnKeyListener true
            }
            false
        }
        defaultSharePrefs = PreferenceManager.getDefaultSharedPreferences(activity)
        isFirstLoad = defaultSharePrefs.getBoolean("key_is_first_load", true)
        displayInset = ScreenInsets.getInset(activity)
        // Shape thumbnails are center-cropped and then given 20-pixel rounded corners, in that
        // order.
        val options = RequestOptions()
            .transform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(20)))
        val builder = Glide.with(this)
            .asDrawable()
            .apply(options)
        cutoutAdapter = CutoutShapeAdapter2(activity, builder)
        val cutoutLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        cutoutRecycler.layoutManager = cutoutLayoutManager
        cutoutRecycler.adapter = cutoutAdapter
        cutoutAdapter!!.setListener(this)
        // Keeps the title row in step with the shape row once scrolling stops: the selected title
        // is the group whose range holds the first visible item. Example: group starts are 0, 10
        // and 20, and the first visible item is 15. At i=1 the check fails (15 > 10); at i=2 it
        // matches (15 < 20), so title 1 is selected.
        cutoutRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // Starting at i = 1 means that with fewer than two groups the loop never runs and
                // the title stays as it was.
                if (shapeGroups == null) return
                val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                val groupCount = shapeGroups.size
                for (i in 1 until groupCount) {
                    val groupItemPosition: Int = shapeGroups[i].startIndex
                    if (scrollForward) {
                        if (firstItemPosition < groupItemPosition) {
                            shapeTitlePosition = (i - 1)
                            titleAdapter!!.setSelectedPosition(shapeTitlePosition)
                            break
                        }
                        // When scrolling forward, a passed group start selects a title only at
                        // index 5; for other indexes the loop moves on until a later start lies
                        // ahead.
                        if (firstItemPosition > groupItemPosition && i == 5) {
                            shapeTitlePosition = i
                            titleAdapter!!.setSelectedPosition(shapeTitlePosition)
                        }
                    } else {
                        if (firstItemPosition < groupItemPosition) {
                            shapeTitlePosition = (i - 1)
                            titleAdapter!!.setSelectedPosition(shapeTitlePosition)
                            break
                        }
                        // When scrolling backward, each passed group is selected in turn. Example:
                        // starts 0, 10 and 20 with first item 25 select 1 and then 2, and the loop
                        // ends on title 2.
                        shapeTitlePosition = i
                        titleAdapter!!.setSelectedPosition(shapeTitlePosition)
                    }
                }
                // Keeps cutoutView's title index in step with whatever the loop chose, even when
                // nothing changed.
                cutoutView.setShapeTitlePosition(shapeTitlePosition)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A zero dx counts as backward.
                scrollForward = dx > 0
            }
        })
        titleAdapter = CutoutAdapter(activity)
        val titleLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        cutoutRecyclerTitle.layoutManager = titleLayoutManager
        cutoutRecyclerTitle.adapter = titleAdapter
        titleAdapter!!.setOnTitleClickListener(this)
        // Screen size is read from the activity's window manager rather than the dialog's window.
        val wm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        setupCutoutView()
        loadData()
        adjustBottomMargin(requireActivity())
    }

    /**
     * Each lookup uses !!, so a missing id in editor_cutout_fragment throws here. applyTheme runs
     * last because it touches almost every bound view.
     */
    private fun bindViews() {
        val parentView = this.requireView()
        cutoutMain = parentView.findViewById(R.id.editor_cutout_main)!!
        cutoutView = parentView.findViewById(R.id.editor_cutout_view)!!
        cutoutBar = parentView.findViewById(R.id.editor_cutout_bar)!!
        cutoutShapeView = parentView.findViewById(R.id.editor_cutout_shape_view)!!
        cutoutLast = parentView.findViewById(R.id.editor_cutout_last)!!
        cutoutNext = parentView.findViewById(R.id.editor_cutout_next)!!
        cutoutBgSwitch = parentView.findViewById(R.id.editor_cutout_bg_switch)!!
        cutoutRecycler = parentView.findViewById(R.id.editor_cutout_recycler)!!
        cutoutRecyclerTitle = parentView.findViewById(R.id.editor_cutout_recycler_title)!!
        cutoutOperate = parentView.findViewById(R.id.editor_cutout_operate)!!
        cutoutAdjust = parentView.findViewById(R.id.editor_cutout_adjust)!!
        tvCutoutSize = parentView.findViewById(R.id.editor_cutout_size)!!
        cutoutSeekBar = parentView.findViewById(R.id.editor_cutout_seekBar)!!
        tvPaintSize = parentView.findViewById(R.id.editor_paint_size)!!
        llCutoutDegree = parentView.findViewById(R.id.editor_cutout_degree)!!
        tvCutoutDegree = parentView.findViewById(R.id.editor_cutout_degree_size)!!
        ivCutoutDegreeMore = parentView.findViewById(R.id.editor_cutout_degree_more)!!
        cutoutDegreeSeekBar = parentView.findViewById(R.id.editor_cutout_degree_seekBar)!!
        tvDegreeSize = parentView.findViewById(R.id.editor_degree_size)!!
        llCutoutOffset = parentView.findViewById(R.id.editor_cutout_offset)!!
        tvCutoutOffsetSize = parentView.findViewById(R.id.editor_cutout_offset_size)!!
        ivCutoutOffsetMore = parentView.findViewById(R.id.editor_cutout_offset_more)!!
        cutoutOffsetSeekBar = parentView.findViewById(R.id.editor_cutout_offset_seekBar)!!
        tvOffsetSize = parentView.findViewById(R.id.editor_offset_size)!!
        cutoutShut = parentView.findViewById(R.id.editor_cutout_shut)!!
        cutoutEraser = parentView.findViewById(R.id.editor_cutout_eraser)!!
        cutoutRepair = parentView.findViewById(R.id.editor_cutout_repair)!!
        cutoutShape = parentView.findViewById(R.id.editor_cutout_shape)!!
        cutoutCancel = parentView.findViewById(R.id.editor_cutout_cancel)!!
        cutoutReset = parentView.findViewById(R.id.editor_cutout_reset)!!
        cutoutOk = parentView.findViewById(R.id.editor_cutout_ok)!!
        llCutoutShape = parentView.findViewById(R.id.ll_cutout_shape)!!
        cutoutBgView = parentView.findViewById(R.id.editor_cutout_bg_view)!!
        cutoutBottom = parentView.findViewById(R.id.editor_cutout_bottom)!!
        llRadioGroup = parentView.findViewById(R.id.cutout_radio_group)!!
        cutoutLast.setOnClickListener(this)
        cutoutNext.setOnClickListener(this)
        cutoutBgSwitch.setOnClickListener(this)
        cutoutShut.setOnClickListener(this)
        cutoutEraser.setOnClickListener(this)
        cutoutRepair.setOnClickListener(this)
        cutoutShape.setOnClickListener(this)
        cutoutCancel.setOnClickListener(this)
        cutoutReset.setOnClickListener(this)
        cutoutOk.setOnClickListener(this)
        cutoutBgView.setOnClickListener(this)
        // cutoutView reports masks, saves, exports, history and loading back to this fragment.
        cutoutView.setCutoutViewListener(this)
        tvCutoutOffsetSize.setOnClickListener(this)
        tvCutoutDegree.setOnClickListener(this)
        cutoutShapeView.setShapeViewListener(this)
        cutoutSeekBar.setOnSeekBarChangeListener(this)
        cutoutOffsetSeekBar.setOnSeekBarChangeListener(this)
        cutoutDegreeSeekBar.setOnSeekBarChangeListener(this)
        applyTheme()
    }

    /**
     * If a dialog exists and is showing, or the fragment is detached while one exists, nothing
     * happens; otherwise a new dialog replaces any old one.
     */
    private fun showCancelDialog() {
        // a dismissed dialog is shown again only while the fragment is attached
        if (activity == null || cancelDialog == null || cancelDialog!!.isShowing) {
            if (cancelDialog != null) return
        }
        cancelDialog = CancelOperateDialog(requireActivity(), typeStyle)
        // Confirming closes this fragment and then the confirm dialog; the edit is dropped without
        // any listener call.
        cancelDialog!!.setListener {
            dismiss()
            cancelDialog!!.dismiss()
        }
        cancelDialog!!.show()
    }

    /**
     * Reapplies a saved parameter: background, mode, shape positions and the reset highlight. Mode
     * 2 also restores the shape path, list selection and scroll; other modes only refresh the mode
     * buttons.
     */
    private fun restoreParameter() {
        cutoutParameter?.let {
            setBackgroundStyle(it.isWhiteBackground)
            operateMode = it.operateMode
            shapePosition = it.shapePosition
            shapeTitlePosition = it.shapeTitlePosition
            val pathList: List<CutoutData> = it.cutoutList
            // The reset button is marked when the saved state was changed or holds at least one
            // stroke.
            if (it.isChanged || pathList.size > 0) {
                cutoutReset.isSelected = true
            }
            // The offset is the negated seek bar progress in dp, converted to pixels, so a
            // progress of 10 gives an offset of minus 10 dp.
            val progress = -cutoutOffsetSeekBar.progress
            cutoutView.setOffset(DisplayUtils.dpToPx(activity, progress).toFloat())
            if (operateMode == 2) {
                cutoutOperate.visibility = View.INVISIBLE
                cutoutShape.visibility = View.VISIBLE
                cutoutBgSwitch.visibility = View.GONE
                cutoutView.setOperateMode(operateMode)
                shapeGroups?.let { groups ->
                    if (shapeTitlePosition < groups.size) {
                        cutoutShapeView.restoreShapePath(it.shapePath)
                    }
                }
                // Both lists take the restored indexes before the shape list scrolls to the saved
                // shape.
                cutoutAdapter!!.setSelectedPosition(shapePosition)
                titleAdapter!!.setSelectedPosition(shapeTitlePosition)
                cutoutRecycler.smoothScrollToPosition(shapePosition)
                updateModeUi(operateMode)
                cutoutShapeView.visibility = View.VISIBLE
                cutoutView.visibility = View.GONE
            } else {
                updateModeUi(operateMode)
            }
        }
    }

    /**
     * Pushes the save settings, brush size and draw mode into cutoutView, picks the background for
     * the style and sets the undo, redo and mode buttons. The progress bar shows until
     * setBitmapData hides it.
     */
    private fun setupCutoutView() {
        cutoutView.setSaveType(saveType)
        cutoutView.setSaveName(saveName)
        cutoutShapeView.setSaveName(saveName)
        val progress = cutoutSeekBar.progress
        // Example: a seek bar progress of 22 gives paint size 25, and the label shows "25".
        paintSize = progress.toFloat() + 3
        tvPaintSize.text = paintSize.toInt().toString()
        cutoutView.setPaintSize(paintSize)
        cutoutView.setDrawMode(true)
        cutoutView.invalidate()
        // DEFAULT starts on the selected switch (default background); other styles go through
        // setBackgroundStyle(true) to the white background.
        if (typeStyle == IController.TypeStyle.DEFAULT) {
            cutoutBgSwitch.isSelected = true
        } else {
            cutoutBgSwitch.isSelected = false
            setBackgroundStyle(true)
        }
        // updateModeUi runs after this and may change it: mode 0 sets GONE, modes 1 and 3 VISIBLE,
        // and mode 2 leaves it hidden.
        cutoutAdjust.visibility = View.INVISIBLE
        updateUndoRedo()
        updateModeUi(operateMode)
        cutoutView.setOperateMode(operateMode)
        cutoutBar.visibility = View.VISIBLE
    }

    /**
     * Each branch sets the selected mode button, undo, redo and reset visibility, the adjustment
     * rows and the button tints; a mode outside 0 to 3 changes nothing.
     */
    private fun updateModeUi(mode: Int) {
        when (mode) {
            0 -> {
                cutoutShut.isSelected = true
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.GONE
                llCutoutOffset.visibility = View.VISIBLE
                llCutoutDegree.visibility = View.VISIBLE
                // Mode 0 shows both rows but disables their size labels and hides the arrows, so
                // the rows cannot be swapped.
                tvDegreeSize.isEnabled = false
                tvCutoutOffsetSize.isEnabled = false
                ivCutoutOffsetMore.visibility = View.GONE
                ivCutoutDegreeMore.visibility = View.GONE
                // Index 1 is the top compound drawable, since Android orders them left, top,
                // right, bottom.
                tintButton(cutoutShut, true, false, 1)
                tintButton(cutoutEraser, false, false, 1)
                tintButton(cutoutShape, false, false, 1)
                tintButton(cutoutRepair, false, false, 1)
            }

            1 -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = true
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivCutoutOffsetMore.visibility = View.VISIBLE
                ivCutoutDegreeMore.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.VISIBLE
                // Eraser and repair show one of the two rows as showOffset chooses.
                if (showOffset) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }
                tintButton(cutoutShut, false, false, 1)
                tintButton(cutoutEraser, true, false, 1)
                tintButton(cutoutShape, false, false, 1)
                tintButton(cutoutRepair, false, false, 1)
            }

            // Shape mode hides undo, redo, reset and the degree row; it leaves the offset row and
            // cutoutAdjust as they were.
            2 -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = false
                cutoutShape.isSelected = true
                cutoutLast.visibility = View.GONE
                cutoutNext.visibility = View.GONE
                cutoutReset.visibility = View.GONE
                llCutoutDegree.visibility = View.GONE
                tintButton(cutoutShut, false, false, 1)
                tintButton(cutoutEraser, false, false, 1)
                tintButton(cutoutShape, true, false, 1)
                tintButton(cutoutRepair, false, false, 1)
            }

            3 -> {
                cutoutShut.isSelected = false
                cutoutEraser.isSelected = false
                cutoutRepair.isSelected = true
                cutoutShape.isSelected = false
                cutoutLast.visibility = View.VISIBLE
                cutoutNext.visibility = View.VISIBLE
                cutoutReset.visibility = View.VISIBLE
                cutoutAdjust.visibility = View.VISIBLE
                tvDegreeSize.isEnabled = true
                tvCutoutOffsetSize.isEnabled = true
                ivCutoutDegreeMore.visibility = View.VISIBLE
                ivCutoutOffsetMore.visibility = View.VISIBLE
                if (showOffset) {
                    llCutoutOffset.visibility = View.VISIBLE
                    llCutoutDegree.visibility = View.GONE
                } else {
                    llCutoutOffset.visibility = View.GONE
                    llCutoutDegree.visibility = View.VISIBLE
                }
                tintButton(cutoutShut, false, false, 1)
                tintButton(cutoutEraser, false, false, 1)
                tintButton(cutoutShape, false, false, 1)
                tintButton(cutoutRepair, true, false, 1)
            }
        }
    }

    /**
     * Maps undoStep to button states: 1 enables only redo, 2 only undo, 3 neither, and any other
     * value both.
     */
    private fun updateUndoRedo() {
        when (undoStep) {
            1 -> {
                cutoutNext.isEnabled = true
                cutoutLast.isEnabled = false
            }

            2 -> {
                cutoutNext.isEnabled = false
                cutoutLast.isEnabled = true
            }

            3 -> {
                cutoutLast.isEnabled = false
                cutoutNext.isEnabled = false
            }

            else -> {
                cutoutLast.isEnabled = true
                cutoutNext.isEnabled = true
            }
        }
    }

    /**
     * A selected switch means the default background, and an unselected one means the white
     * background. onClick, onCutoutExported and onCutoutResult all read !isSelected as the white
     * flag.
     */
    private fun setBackgroundStyle(isWhiteStyle: Boolean) {
        val resId: Int
        val bgBitmap: Bitmap
        if (isWhiteStyle) {
            cutoutBgSwitch.isSelected = false
            resId = R.drawable.editor_cutout_bg_white
            // Only cutoutBgView gets the bitmap here; the switch branch in onClick also passes it
            // to cutoutView.
            bgBitmap = BitmapFactory.decodeResource(resources, resId)
        } else {
            cutoutBgSwitch.isSelected = true
            resId = R.drawable.editor_cutout_bg
            bgBitmap = BitmapFactory.decodeResource(resources, resId)
        }
        cutoutBgView.setCutoutBackgroundBitmap(bgBitmap)
    }

    /**
     * Must be called before loadData's main-thread step, because applyLoadedData reads
     * cutoutBitmap then. Passing isLocal as true lets onDestroyView recycle the bitmap.
     */
    fun setBitmap(bitmap: Bitmap?, isLocal: Boolean) {
        cutoutBitmap = bitmap
        ownsBitmap = isLocal
    }

    /**
     * Fills the shape list, gives the bitmap to both editing views and hides the progress bar. On
     * the first run it gives cutoutView the saved parameter before restoreParameter reads the
     * views back.
     */
    private fun setBitmapData(bitmap: Bitmap?) {
        if (shapePaths != null) {
            cutoutAdapter!!.setShapes(shapePaths)
        }
        cutoutView.setBitmap(bitmap)
        cutoutShapeView.setBitmap(bitmap)
        cutoutBar.visibility = View.GONE
        if (needsInit) {
            cutoutView.setCutoutParameter(cutoutParameter)
            restoreParameter()
            needsInit = false
        }
    }

    /**
     * loadDataOnBackground runs on the IO dispatcher and applyLoadedData then runs on the main
     * one. If the first step throws, exceptionHandler logs it and the second step never runs.
     */
    private fun loadData() {
        launch(exceptionHandler) {
            withContext(Dispatchers.IO) {
                loadDataOnBackground()
            }
            withContext(Dispatchers.Main) {
                applyLoadedData()
            }
        }
    }

    private fun loadDataOnBackground() {
    }

    /**
     * Colors the host activity's status and navigation bars, not the dialog's own window.
     */
    private fun setWindowColors(activity: Activity, color: Int) {
        activity.let {
            val window = it.window
            window.statusBarColor = color
            window.navigationBarColor = color
        }
    }

    /**
     * In non-default styles the text and the chosen compound drawable are tinted; a selected
     * button gets the select color. Otherwise, tintByColor clears the filter and false applies
     * textColor. If that drawable is null, nothing changes, not even the text color. DEFAULT only
     * switches the text between the theme color and white.
     */
    private fun tintButton(button: AppCompatRadioButton, isSelected: Boolean, tintByColor: Boolean, index: Int) {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            val drawable = button.compoundDrawables[index]
            drawable?.let {
                if (isSelected) {
                    button.setTextColor(ContextCompat.getColor(requireContext(), R.color.editor_text_top_icon_select_color))
                    it.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(requireContext(), R.color.editor_text_top_icon_select_color), BlendModeCompat.SRC_ATOP)
                } else {
                    button.setTextColor(textColor)
                    if (tintByColor) {
                        it.clearColorFilter()
                    } else {
                        it.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(textColor, BlendModeCompat.SRC_ATOP)
                    }
                }
            }
        } else {
            if (isSelected) {
                button.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cutout_theme_color))
            } else {
                button.setTextColor(ContextCompat.getColor(requireActivity(), R.color.editor_white))
            }
        }
    }

    private fun tintSeekBar(seekBar: SeekBar) {
        // SRC_ATOP keeps each drawable's shape and replaces its color with the given one.
        seekBar.thumb.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(thumbColor, BlendModeCompat.SRC_ATOP)
        seekBar.progressDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(progressColor, BlendModeCompat.SRC_ATOP)
    }

    /**
     * Non-default styles recolor labels, icons, seek bars and backgrounds and swap the undo and
     * redo images. The reset button is tinted through its left drawable (index 0). DEFAULT only
     * colors the host's system bars.
     */
    private fun applyTheme() {
        if (typeStyle != IController.TypeStyle.DEFAULT) {
            tvCutoutSize.setTextColor(textColor)
            tintSeekBar(cutoutSeekBar)
            tintSeekBar(cutoutOffsetSeekBar)
            tintSeekBar(cutoutDegreeSeekBar)
            tvPaintSize.setTextColor(textColor)
            tvCutoutOffsetSize.setTextColor(textColor)
            ivCutoutOffsetMore.setColorFilter(textColor)
            tvOffsetSize.setTextColor(textColor)
            cutoutCancel.setColorFilter(textColor)
            cutoutReset.setTextColor(textColor)
            cutoutOk.setColorFilter(textColor)
            tvCutoutDegree.setTextColor(textColor)
            tvDegreeSize.setTextColor(textColor)
            llCutoutShape.setBackgroundColor(backgroundColor)
            ivCutoutDegreeMore.setColorFilter(textColor)
            cutoutMain.setBackgroundColor(backgroundColor)
            cutoutBottom.setBackgroundColor(backgroundColor)
            llRadioGroup.setBackgroundColor(backgroundColor)
            cutoutOperate.setBackgroundColor(backgroundColor)
            tintButton(cutoutReset, false, false, 0)
            cutoutNext.setImageResource(R.drawable.editor_btn_redo_white)
            cutoutLast.setImageResource(R.drawable.editor_btn_undo_white)
        } else {
            setWindowColors(requireActivity(), ContextCompat.getColor(requireActivity(), R.color.editor_colorPrimary))
        }
    }

    override fun onCutoutScaleChanged(progress: Float) {
        super.onCutoutScaleChanged(progress)
    }

    override fun onCutoutMasked(result: Bitmap?, mask: Bitmap?) {
        super.onCutoutMasked(result, mask)
    }

    /**
     * Forwarded only while isSaving is true and a listener is set, and with no CutoutInfo.
     */
    override fun onCutoutSaved(result: Bitmap?, path: String?) {
        super.onCutoutSaved(result, path)
        // The saved cut-out (save type 3) goes to the editor as the saved result.
        onCutoutResult(result, path, null)
    }

    /**
     * The code is ignored; -1 clears the highlighted shape in the list.
     */
    override fun clearShapeSelection(code: Int) {
        super.clearShapeSelection(code)
        cutoutAdapter?.setSelectedPosition(-1)
    }

    /**
     * The parameter carries the output path and the white-background flag, read as
     * !cutoutBgSwitch.isSelected.
     */
    override fun onCutoutExported(result: Bitmap?, path: String?) {
        super.onCutoutExported(result, path)
        if (isSaving) {
            listener?.onCutoutExported(result, path,
                cutoutView.buildParameter(path, null, false, !cutoutBgSwitch.isSelected))
        }
    }

    /**
     * Builds a parameter with no path, attaches the info and sets its flag before sending it on.
     * The local cutoutParameter hides the field, so the saved state stays as it was.
     */
    override fun onCutoutResult(resultBitmap: Bitmap?, outPutPath: String?, info: CutoutInfo?) {
        if (isSaving && listener != null) {
            var cutoutParameter: CutoutParameter? = cutoutView.buildParameter(null, null, false, !cutoutBgSwitch.isSelected)
            cutoutParameter?.let {
                it.setInfo(info)
                it.setFlag(true)
            }
            listener?.onCutoutSavedWithParameter(resultBitmap, outPutPath, cutoutParameter)
        }
    }

    /**
     * Undo, redo, mode changes and OK all return early while cutoutView.isTouchUp is false, so
     * state does not change in the middle of a stroke.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.editor_cutout_last) {
            if (!cutoutView.isTouchUp) return
            // undo returns the new history step, which decides which of undo and redo stay
            // enabled.
            undoStep = cutoutView.undo()
            updateUndoRedo()
            cutoutView.setDrawMode(true)
        } else if (id == R.id.editor_cutout_next) {
            if (!cutoutView.isTouchUp) return
            undoStep = cutoutView.redo()
            updateUndoRedo()
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
        } else if (id == R.id.editor_cutout_bg_switch) {
            val bgBitmap: Bitmap
            if (cutoutBgSwitch.isSelected) {
                cutoutBgSwitch.isSelected = false
                bgBitmap = BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg_white)
            } else {
                cutoutBgSwitch.isSelected = true
                bgBitmap = BitmapFactory.decodeResource(resources, R.drawable.editor_cutout_bg)
            }
            cutoutBgView.setCutoutBackgroundBitmap(bgBitmap)
            cutoutView.setCutoutBackgroundBitmap(bgBitmap, !cutoutBgSwitch.isSelected)
        } else if (id == R.id.editor_cutout_shut) {
            if (!cutoutView.isTouchUp) return
            cutoutOperate.visibility = View.VISIBLE
            llCutoutShape.visibility = View.GONE
            operateMode = 0
            cutoutSeekBar.isEnabled = false
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutView.setOperateMode(operateMode)
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            updateModeUi(operateMode)
        } else if (id == R.id.editor_cutout_eraser) {
            if (!cutoutView.isTouchUp) return
            cutoutOperate.visibility = View.VISIBLE
            operateMode = 1
            llCutoutShape.visibility = View.GONE
            cutoutSeekBar.isEnabled = true
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutView.setOperateMode(operateMode)
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            updateModeUi(operateMode)
        } else if (id == R.id.editor_cutout_repair) {
            if (!cutoutView.isTouchUp) return
            cutoutOperate.visibility = View.VISIBLE
            operateMode = 3
            llCutoutShape.visibility = View.GONE
            cutoutSeekBar.isEnabled = true
            cutoutView.setDrawMode(true)
            cutoutView.invalidate()
            cutoutBgSwitch.visibility = View.VISIBLE
            cutoutView.setOperateMode(operateMode)
            cutoutShapeView.visibility = View.GONE
            cutoutView.visibility = View.VISIBLE
            updateModeUi(operateMode)
        } else if (id == R.id.editor_cutout_shape) {
            if (!cutoutView.isTouchUp) return
            // INVISIBLE keeps the row's space in the layout while the shape list takes its place.
            cutoutOperate.visibility = View.INVISIBLE
            operateMode = 2
            llCutoutShape.visibility = View.VISIBLE
            cutoutBgSwitch.visibility = View.GONE
            cutoutView.setOperateMode(operateMode)
            // Each lookup is checked against the groups and the flat shape list. If the
            // title or shape index is out of range, the previous path stays in place.
            shapeGroups?.let {
                if (shapeTitlePosition < it.size) {
                    val paths = it[shapeTitlePosition].items
                    paths?.let { path ->
                        if (shapePosition < shapePaths.size) {
                            cutoutShapeView.setShapePath(shapePaths[shapePosition].path)
                        }
                    }
                }
            }
            cutoutAdapter!!.setSelectedPosition(shapePosition)
            updateModeUi(operateMode)
            cutoutShapeView.visibility = View.VISIBLE
            // The stroke view turns INVISIBLE so only the shape view shows.
            cutoutView.visibility = View.INVISIBLE
        } else if (id == R.id.editor_cutout_cancel) {
            // No cancel while a save runs.
            if (!canSave) return
            showCancelDialog()
        } else if (id == R.id.editor_cutout_reset) {
            resetCutout()
        } else if (id == R.id.editor_cutout_ok) {
            // Saving goes ahead only when the view is operable, no save is running (canSave), the
            // progress bar is hidden, and EditorConfig.DeviceUtils.isIntervalElapsed(500) returns true. canSave
            // stays false until hideProgress or onLoadingFinished sets it back.
            if (!cutoutView.isTouchUp) return
            if (!canSave) return
            if (cutoutBar.visibility == View.VISIBLE) return
            if (EditorConfig.DeviceUtils.isIntervalElapsed(500)) {
                // isSaving lets onCutoutExported and onCutoutResult pass results to the listener;
                // before the first save, nothing is forwarded.
                isSaving = true
                cutoutBar.visibility = View.VISIBLE
                cutoutView.setSave(true)
                // Shape mode saves through the shape view; other modes refresh cutoutView with
                // true. Results come back through onCutoutSaved, onCutoutExported and
                // onCutoutResult.
                if (operateMode == 2) {
                    cutoutShapeView.save()
                } else {
                    cutoutView.refreshAi(true)
                }
                canSave = false
            }
        } else if (id == R.id.editor_cutout_offset_size) {
            showOffset = false
            llCutoutDegree.visibility = View.VISIBLE
            llCutoutOffset.visibility = View.GONE
        } else if (id == R.id.editor_cutout_degree_size) {
            showOffset = true
            llCutoutDegree.visibility = View.GONE
            llCutoutOffset.visibility = View.VISIBLE
        }
    }

    /**
     * id must be a valid index into shapePaths; an out-of-range id throws
     * IndexOutOfBoundsException. The current title index is passed on unchanged.
     */
    override fun onShapeSelected(id: Int) {
        shapePosition = id
        shapePaths?.let {
            cutoutView.setShapeTitlePosition(shapeTitlePosition)
            cutoutView.setShapePosition(shapePosition)
            cutoutShapeView.setShapePath(shapePaths[id].path)
        }
    }

    /**
     * Clears the reset highlight, disables undo and redo directly, turns off AI and resets the
     * view's edits. undoStep itself is left as it was.
     */
    private fun resetCutout() {
        tintButton(cutoutReset, false, false, 1)
        cutoutReset.isSelected = false
        cutoutLast.isEnabled = false
        cutoutNext.isEnabled = false
        cutoutView.invalidate()
        cutoutView.setDrawMode(true)
        cutoutView.setUseAi(false)
        cutoutView.resetCutout()
    }

    /**
     * Hides the bar and re-enables save and cancel before the activity checks, so both run even
     * while the activity is finishing.
     */
    override fun hideProgress() {
        cutoutBar.visibility = View.GONE
        canSave = true
        if (activity == null || requireActivity().isFinishing) return
        if (requireActivity().isDestroyed) return
    }

    /**
     * Runs on the main thread after the background step.
     */
    private fun applyLoadedData() {
        setBitmapData(cutoutBitmap)
    }

    /**
     * Ends loading the same way as hideProgress whatever isLoading says.
     */
    override fun onLoadingFinished(isLoading: Boolean) {
        super.onLoadingFinished(isLoading)
        cutoutBar.visibility = View.GONE
        canSave = true
        if (activity == null || requireActivity().isFinishing) return
        if (requireActivity().isDestroyed) return
    }

    /**
     * During a drag only the bar being dragged is applied, with a point preview. Any change
     * arriving outside a drag re-reads all three bars and applies size, offset and gradient
     * together.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (isTracking) {
            if (seekBar.id == R.id.editor_cutout_seekBar) {
                cutoutView.setShowPoint(true)
                paintSize = progress.toFloat() + 3
                cutoutView.setPaintSize(paintSize)
                cutoutView.refreshView()
                tvPaintSize.text = paintSize.toInt().toString()
            } else if (seekBar.id == R.id.editor_cutout_offset_seekBar) {
                // Negated before conversion: a progress of 8 becomes minus 8 dp.
                var offsetDp = -seekBar.progress
                cutoutView.setShowPoint(true)
                cutoutView.setOffset(DisplayUtils.dpToPx(activity, offsetDp).toFloat())
                tvOffsetSize.text = seekBar.progress.toString() + ""
            } else if (seekBar.id == R.id.editor_cutout_degree_seekBar) {
                // Integer division: progress 10 gives gradient width 3, and any progress below 3
                // gives 0.
                cutoutView.setGradientWidth(progress / 3)
                tvDegreeSize.text = progress.toString()
            }
        } else {
            paintSize = cutoutSeekBar.progress.toFloat() + 3
            cutoutView.setPaintSize(paintSize)
            tvPaintSize.text = paintSize.toInt().toString()
            var barProgress = cutoutOffsetSeekBar.progress
            // Here the negation is applied after the conversion, while the drag branch negates the
            // dp first.
            cutoutView.setOffset(-DisplayUtils.dpToPx(activity, barProgress).toFloat())
            tvOffsetSize.text = "" + barProgress
            barProgress = cutoutDegreeSeekBar.progress
            cutoutView.setGradientWidth(barProgress / 3)
            tvDegreeSize.text = "" + barProgress
            cutoutView.refreshView()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        isTracking = true
    }

    /**
     * Releasing the offset or size bar hides the point preview; the offset release reapplies the
     * final offset only while the fragment is attached.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        isTracking = false
        if (seekBar.id == R.id.editor_cutout_offset_seekBar && activity != null) {
            cutoutView.setShowPoint(false)
            val offsetDp = -seekBar.progress
            cutoutView.setOffset(DisplayUtils.dpToPx(activity, offsetDp).toFloat())
            tvOffsetSize.text = "" + seekBar.progress
        } else if (seekBar.id == R.id.editor_cutout_seekBar) {
            cutoutView.setShowPoint(false)
            cutoutView.refreshView()
        } else if (seekBar.id == R.id.editor_cutout_degree_seekBar) {
            cutoutView.setGradientWidth(seekBar.progress / 3)
            tvDegreeSize.text = seekBar.progress.toString()
        }
    }

    /**
     * Moving to an earlier title scrolls to the group's first shape; a later or equal title
     * scrolls to five past it. Example: start 10, going from title 0 to 1 scrolls to 15. position
     * must be inside shapeGroups, and shapePosition resets to 0.
     */
    override fun onTitleClick(position: Int) {
        val isMove = position < shapeTitlePosition
        shapeTitlePosition = position
        shapePosition = 0
        shapePaths?.let {
            val index = shapeGroups[position].startIndex
            if (isMove) {
                cutoutRecycler.smoothScrollToPosition(index)
            } else {
                cutoutRecycler.smoothScrollToPosition(index + 5)
            }
        }
    }

    /**
     * Any history change stores the step for the undo and redo buttons and marks the reset button
     * as active.
     */
    override fun onHistoryChanged(seekBarProgress: Int, sizeTextVal: Int, operateMode: Int) {
        super.onHistoryChanged(seekBarProgress, sizeTextVal, operateMode)
        undoStep = seekBarProgress
        cutoutReset.isSelected = true
        updateUndoRedo()
    }

    /**
     * The view's bitmaps are recycled and the listener told before the input bitmap is handled.
     * The input bitmap is recycled only when this fragment owns it and it is not already recycled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cutoutView.recycleBitmaps()
        listener?.onCutoutCleared()
        if (ownsBitmap && cutoutBitmap != null && !cutoutBitmap!!.isRecycled) {
            cutoutBitmap?.recycle()
            cutoutBitmap = null
        }
    }


}
