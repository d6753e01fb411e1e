/*
 * Runs the editor's background picker: a horizontal list of free background stickers read from the
 * sticker database, a preset color list with a custom color popup, a blur-radius slider for a
 * user-picked image, and an entry to the background shop. onCreate takes the style from a hosting
 * IController activity. onViewCreated then runs readArguments, bindViews, initAdapters and
 * applyThemeColors in that order, since each step relies on fields or views set by the earlier
 * ones. User choices go to the StickerListener taken from the controller, while fields such as
 * selectedPosition, colorPosition, showColor, customImage and customColor track which mode is
 * active. The state at view creation is stored as a FreeParams so Cancel can hand it back for
 * restoring.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.PhotoEditorLauncher
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.controller.IController
import com.fenvaro.lib.photos.editor.controller.IController.TypeStyle
import com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity
import app.editor.StickerListener
import app.editor.VisibilityListener
import app.editor.model.CustomColorItem
import model.FreeParams
import app.room.entity.FreeSticker
import app.sticker.dao.StickerDao
import app.sticker.dao.StickerDatabase
import app.sticker.dao.StickerGroupViewModel
import editor.adapter.BrushColorAdapter
import editor.adapter.ColorListenerDispatcher
import editor.adapter.FreeBackgroundAdapter2
import androidx.core.content.ContextCompat
import util.FileUtils
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultipleFreeBackgroundFragment : Fragment(), View.OnClickListener,
    SeekBar.OnSeekBarChangeListener, FreeBackgroundAdapter2.FreeBackgroundListener,
    BrushColorAdapter.OnColorSelectListener, VisibilityListener, CoroutineScope {
    private lateinit var tvFreeShop: AppCompatImageView
    private lateinit var tvFreeCustom: AppCompatImageView
    private lateinit var mFreeRecycler: RecyclerView
    private lateinit var mFreeColorRecycler: RecyclerView
    private lateinit var mEditorFreeBottom: LinearLayout
    private lateinit var mFreeTitle: AppCompatTextView
    private lateinit var llFreeBlur: LinearLayout
    private lateinit var mFreeSeekBar: AppCompatSeekBar
    private lateinit var mFreeText: AppCompatTextView
    private lateinit var mFreeValue: AppCompatTextView
    private lateinit var mFreeBlur: AppCompatImageView
    private lateinit var ivFreeColor: AppCompatImageView
    private lateinit var ivFreeBackground: AppCompatImageView
    private lateinit var colorLayout: RelativeLayout
    private lateinit var mFreeCancel: AppCompatImageButton
    private lateinit var mFreeOk: AppCompatImageButton
    private lateinit var mFreeColorLayout: LinearLayoutCompat
    private lateinit var mFreeCustomColor: AppCompatImageView
    private lateinit var mFreeCustomColorSelect: AppCompatImageView
    private lateinit var mFreeCustomColorSelectBorder: AppCompatTextView

    /**
     * Set in onCreate only when the hosting activity implements IController; stays null otherwise,
     * and then listener stays null too, so the callbacks below reach nobody.
     */
    private var controller: IController? = null
    private var typeStyle: TypeStyle = TypeStyle.DEFAULT
    private var foregroundColor: Int = Color.BLACK
    private var backgroundColor: Int = Color.WHITE
    /**
     * Coroutines launched from the sticker observer run here; onDestroyView cancels only its
     * children, so the scope stays usable if the view is created again.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext
    private var immersiveStatusBar = false

    private var freePath: String? = null
    private var customImage = false
        get() = field

        set(value) {
            field = value
        }
    /**
     * Index into stickers, or -1 for none. Index 0 is also used together with the color panel: the
     * code picks 0 whenever showColor is true or the shop returns no background.
     */
    private var selectedPosition: Int = -1
    /**
     * Index in the preset color list; -1 means a custom color is active and no preset is
     * highlighted.
     */
    private var colorPosition = 1
    private var showColor = false
    private var radius = 5
    private var customColor = false
    /**
     * Holds only stickers of type 0 or 2, refilled on the main thread each time the observed list
     * emits.
     */
    private val stickers: MutableList<FreeSticker> = ArrayList()
    private var customColorItem: CustomColorItem? = null
    /**
     * Snapshot built once by prepareResult at view creation; Cancel passes it to
     * onStickerRestored.
     */
    private var resultParams: FreeParams? = null
    private var stickerAdapter: FreeBackgroundAdapter2? = null
    private var listener: StickerListener? = null
    private var stickerManager: StickerDao? = null
    /**
     * Path returned by the shop that was not yet in stickers; the observer resolves it to an index
     * once the list emits again.
     */
    private var pendingPath: String? = null
    private var colorAdapter: BrushColorAdapter? = null
    /**
     * Marks the shop launch so onActivityResult can ignore results meant for other requests.
     */
    private val requestCode = 33
    private var selectedColor = Color.WHITE
    private var pathChanged = false
    /**
     * Attached to the launch in initAdapters, so an exception in that coroutine is logged rather
     * than reaching the default handler.
     */
    private val exceptionHandler: CoroutineExceptionHandler = ErrorLogger(CoroutineExceptionHandler.Key, this)

    /**
     * Logs only the exception message, under the fragment's tag.
     */
    internal class ErrorLogger(key: CoroutineExceptionHandler.Key, fragment: MultipleFreeBackgroundFragment) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        private val fragment: MultipleFreeBackgroundFragment = fragment
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e(fragment.tag, "error  =" + exception.message)
        }
    }

    private fun setColorLayoutVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        mFreeColorLayout.visibility = visibility
    }

    /**
     * Reads the launch arguments; missing keys fall back to the defaults shown, e.g. radius 5,
     * moveY 1 and hue 360.
     */
    private fun readArguments() {
        arguments?.let { arguments ->
            freePath = arguments.getString("freePath")
            colorPosition = arguments.getInt("freeColorPosition")
            // stickers is empty on the first view creation, so this yields -1 then; the observer
            // in initAdapters recomputes the index once the list arrives.
            selectedPosition = findStickerIndex(freePath)
            showColor = arguments.getBoolean("isShowColor")
            customImage = arguments.getBoolean("isCustomImage")
            radius = arguments.getInt("freeRadius", 5)
            immersiveStatusBar =
                arguments.getBoolean("isImmersiveStatusBar", false)
            // A custom image takes priority over any sticker path.
            if (customImage) {
                freePath = null
            }

            customColor = arguments.getBoolean("isCustomColor", false)
            val moveX = arguments.getFloat("moveX")
            val moveY = arguments.getFloat("moveY", 1f)
            val hue = arguments.getFloat("hue", 360f)
            // Rebuilds the custom color picker state from the saved hue and move values, so the
            // popup reopens where it was left.
            customColorItem = CustomColorItem().apply {
                setHue(hue)
                setMoveY(moveY)
                setMoveX(moveX)
            }
        }
    }

    /**
     * Called by the sticker adapter and by the background tab. The blur panel is closed and the
     * adapter index is set before the range check, so an out-of-range position such as -1 clears
     * the highlight without notifying the listener.
     */
    override fun onItemSelected(position: Int) {
        customImage = false
        selectedPosition = position
        llFreeBlur.visibility = View.GONE
        mFreeBlur.isSelected = false
        stickerAdapter?.selectedIndex = position
        tintBlurIcon(mFreeBlur, false)

        if (position < 0 || position >= stickers.size) {
            return
        }
        showColor = false
        setColorLayoutVisible(false)
        // freePath is updated only when a listener exists. For example, position 3 with five
        // stickers stores stickers[3].path and reports it with index 3.
        listener?.run {
            freePath = stickers[position].path
            onStickerSelected(freePath, position)
        }
    }

    /**
     * Returns the first index whose path equals the given one; a null or empty path, or no match,
     * gives -1.
     */
    private fun findStickerIndex(path: String?) = stickers.indices.firstOrNull{
        !TextUtils.isEmpty(path) && path == stickers[it].path
    } ?: -1

    /**
     * Needs bindViews first, because it touches the lateinit views, and ends with prepareResult,
     * which needs colorAdapter to exist.
     */
    private fun initAdapters() {
        stickerManager = StickerDatabase.getInstance(activity).dao
        //初始化壁纸列表
        mFreeRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        stickerAdapter = FreeBackgroundAdapter2(activity, stickers)
        stickerAdapter?.setShowThumbnail(false)
        stickerAdapter?.setTypeStyle(typeStyle, foregroundColor)
        mFreeRecycler.adapter = stickerAdapter
        stickerAdapter?.setListener(this)
        // All later choices are reported to the controller's sticker manager.
        listener = controller?.stickerManager

        val application: Application = requireActivity().application
        val list = ViewModelProvider.AndroidViewModelFactory
            .getInstance(application)
            .create(StickerGroupViewModel::class.java)
            .getFreeStickers()
        // Each emission launches a new coroutine, so a later emission rebuilds stickers again from
        // the newest list.
        list.observe(
            viewLifecycleOwner
        ) { freeStickers ->
            if (freeStickers != null) {
                // Missing files are checked on Dispatchers.Default. The shared list, the adapter and
                // the views are touched only in the Main block that follows.
                launch(exceptionHandler) {
                    withContext(Dispatchers.Default) {
                        for (i in freeStickers.indices) {
                            val sticker = freeStickers[i]
                            // A downloaded sticker (type 2) whose file is gone is reset to a
                            // not-downloaded state, and each such change is saved on its own
                            // thread.
                            if (sticker.type == 2 && !TextUtils.isEmpty(sticker.path)
                                && !File(sticker.path).exists()
                            ) {
                                sticker.status = 1
                                sticker.progress = 0
                                sticker.downloadState = 0
                                freeStickers[i] = sticker
                                Thread { stickerManager?.updateFreeSticker(sticker) }.start()
                            }
                        }
                    }
                    withContext(Dispatchers.Main) {
                        // Only types 0 and 2 are kept; other types are dropped from the list
                        // shown.
                        stickers.clear()
                        for (freeSticker in freeStickers) {
                            if (freeSticker.type == 0) {
                                stickers.add(freeSticker)
                            } else if (freeSticker.type == 2) {
                                stickers.add(freeSticker)
                            }
                        }
                        stickerAdapter!!.setItems(stickers)
                        // Resolves a path returned by the shop before it was in the list. Example:
                        // the shop returns a new path, onActivityResult finds -1 and stores
                        // pendingPath with index 0; when the list emits with that path at index 4,
                        // index 4 is selected and pendingPath is cleared.
                        if (selectedPosition == 0 && !showColor && !TextUtils.isEmpty(
                                pendingPath
                            )
                        ) {
                            selectedPosition = findStickerIndex(pendingPath)
                            stickerAdapter!!.selectedIndex = selectedPosition
                            pendingPath = null
                        } else if (!customImage) {
                            selectedPosition = if (showColor) 0 else findStickerIndex(freePath)
                            stickerAdapter!!.selectedIndex = selectedPosition
                            setColorLayoutVisible(showColor)
                        }
                        if (selectedPosition >= 0 && selectedPosition < stickers.size) {
                            mFreeRecycler.scrollToPosition(selectedPosition)
                        }
                    }
                }
            }
        }
        //初始化颜色列表
        mFreeColorRecycler.layoutManager = LinearLayoutManager(
            activity, RecyclerView.HORIZONTAL, false
        )
        colorAdapter = BrushColorAdapter(activity)
        mFreeColorRecycler.adapter = colorAdapter
        colorAdapter?.setColorListener(this)
        // Runs right away, before the observer's coroutine, so it applies the index from
        // readArguments.
        stickerAdapter!!.selectedIndex = selectedPosition
        if (selectedPosition != 0) {
            mFreeColorLayout.visibility = View.GONE
        }
        // A custom color means no preset should appear highlighted.
        if (customColor) {
            colorPosition = -1
        }
        colorAdapter?.selectedIndex = colorPosition
        mFreeValue.text = "" + radius
        mFreeSeekBar.progress = radius
        if (customImage) {
            mFreeBlur.isSelected = true
            llFreeBlur.visibility = View.VISIBLE
        }
        // The background tab starts highlighted only when neither a custom color nor a custom
        // image is active.
        if (!customColor && !customImage) {
            ivFreeBackground.isSelected = true
        }
        setCustomColorVisible(customColor)
        // Stores the starting state that Cancel restores; later changes do not update it.
        prepareResult()
    }

    fun bindViews(view: View) {
        tvFreeShop = view.findViewById(R.id.editor_free_shop)!!
        tvFreeCustom = view.findViewById(R.id.editor_free_custom)!!
        mFreeRecycler = view.findViewById(R.id.editor_free_recycler)!!
        mFreeColorRecycler = view.findViewById(R.id.editor_free_color_recycler)!!
        mEditorFreeBottom = view.findViewById(R.id.editor_free_bottom)!!
        mFreeTitle = view.findViewById(R.id.editor_free_title)!!
        llFreeBlur = view.findViewById(R.id.ll_free_blur)!!
        mFreeSeekBar = view.findViewById(R.id.editor_free_seekBar)!!
        mFreeText = view.findViewById(R.id.editor_free_text)!!
        mFreeValue = view.findViewById(R.id.editor_free_value)!!
        mFreeBlur = view.findViewById(R.id.editor_free_blur)!!
        ivFreeColor = view.findViewById(R.id.editor_free_color)!!
        ivFreeBackground = view.findViewById(R.id.editor_free_background)!!
        colorLayout = view.findViewById(R.id.ll_free_color)!!
        mFreeCancel = view.findViewById(R.id.editor_freeCancel)!!
        mFreeOk = view.findViewById(R.id.editor_freeOk)!!
        mFreeColorLayout = view.findViewById(R.id.editor_free_color_layout)!!
        mFreeCustomColor = view.findViewById(R.id.editor_free_custom_color)!!
        mFreeCustomColorSelect =
            view.findViewById(R.id.editor_free_custom_color_select)!!
        mFreeCustomColorSelectBorder =
            view.findViewById(R.id.editor_free_custom_color_select_border)!!
        tvFreeShop.setOnClickListener(this)
        tvFreeCustom.setOnClickListener(this)
        mFreeCancel.setOnClickListener(this)
        mFreeOk.setOnClickListener(this)
        mFreeSeekBar.setOnSeekBarChangeListener(this)
        mFreeBlur.setOnClickListener(this)
        mFreeCustomColor.setOnClickListener(this)
        mFreeCustomColorSelectBorder.setOnClickListener(this)
        ivFreeColor.setOnClickListener(this)
        ivFreeBackground.setOnClickListener(this)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        customImage = visible
        if (customImage) {
            mFreeBlur.isSelected = true
            llFreeBlur.visibility = View.VISIBLE
            tintBlurIcon(mFreeBlur, true)
        } else {
            mFreeBlur.isSelected = false
            llFreeBlur.visibility = View.GONE
            tintBlurIcon(mFreeBlur, false)
        }
    }

    /**
     * Copies the current fields into a new FreeParams. The color is looked up from the adapter by
     * colorPosition, even when colorPosition is -1.
     */
    private fun prepareResult() {
        val params = FreeParams()
        resultParams = params
        params.setRadius(radius)
        params.setPath(freePath)
        params.setCustomImage(customImage)
        params.setPosition(selectedPosition)
        params.setShowColor(showColor)
        params.setColorPosition(colorPosition)
        params.setColor(colorAdapter!!.getSelectedColor(colorPosition))
        params.setCustomColor(customColor)
        params.setCustomColorItem(customColorItem)
    }
    /**
     * No-op in the DEFAULT style; otherwise uses the theme color when checked and the white-mode
     * background color when not.
     */
    private fun tintBlurIcon(view: AppCompatImageView, checked: Boolean) {
        if (typeStyle == TypeStyle.DEFAULT) return
        val tintColor = if (checked) {
            resources.getColor(R.color.editor_theme_color)
        } else {
            resources.getColor(R.color.editor_white_mode_free_bg_color)
        }
        view.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
    }
    private fun tintSeekBar(seekBar: SeekBar) {
        seekBar.thumb?.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP)
        seekBar.progressDrawable?.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_ATOP)
    }
    /**
     * Applies only to non-DEFAULT styles. foregroundColor and backgroundColor are changed in
     * onCreate only for WHITE, so other styles keep black on white.
     */
    private fun applyThemeColors() {
        if (typeStyle == TypeStyle.DEFAULT) return
        val white = ContextCompat.getColor(requireContext(), R.color.editor_white_mode_free_bg_color)
        mFreeOk.setColorFilter(foregroundColor)
        mFreeCancel.setColorFilter(foregroundColor)
        tvFreeShop.setColorFilter(white)
        tvFreeCustom.setColorFilter(white)
        mEditorFreeBottom.setBackgroundColor(backgroundColor)
        mFreeTitle.setTextColor(foregroundColor)
        mFreeColorRecycler.setBackgroundColor(backgroundColor)
        mFreeText.setTextColor(foregroundColor)
        mFreeValue.setTextColor(foregroundColor)
        tintSeekBar(mFreeSeekBar)
        tintBlurIcon(mFreeBlur, customImage)
    }
    /**
     * Swaps the plain custom-color button for the selected swatch and its border, or back again.
     */
    private fun setCustomColorVisible(visible: Boolean) {
        if (visible) {
            mFreeCustomColor.visibility = View.GONE
            mFreeCustomColorSelect.visibility = View.VISIBLE
            mFreeCustomColorSelectBorder.visibility = View.VISIBLE
        } else {
            mFreeCustomColor.visibility = View.VISIBLE
            mFreeCustomColorSelect.visibility = View.GONE
            mFreeCustomColorSelectBorder.visibility = View.GONE
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * The listener gets the radius once per drag, when the touch ends, not on every step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        listener?.onStickerOpacity(radius)
    }

    /**
     * Updates the value and label on every change, including the progress set in initAdapters.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        radius = progress
        mFreeValue.text = "" + progress
    }

    /**
     * Choosing a preset leaves custom color mode and hides the custom swatch.
     */
    override fun onColorChanging(color: Int, position: Int) {
        colorPosition = position
        selectedColor = color
        listener?.onColorChanged(selectedColor, colorPosition)

        this.customColor = false
        setCustomColorVisible(false)
    }

    override fun onColorSelected(color: Int, index: Int, colorName: String) {
        ColorListenerDispatcher.dispatchColorSelected(this, color, index, colorName)
    }

    /**
     * The order matters: fields from arguments, then views, then adapters and the observer, then
     * the theme tints that read those views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        bindViews(view)
        initAdapters()
        applyThemeColors()
    }

    /**
     * Each branch handles one control registered in bindViews.
     */
    override fun onClick(v: View?) {
        val id = v!!.id
        if (id == R.id.editor_freeCancel) {
            //用户取消了图片选择操作
            controller?.setFragment(this)
            listener?.onStickerRestored(resultParams)
            listener?.onStickerBack()
        } else if (id == R.id.editor_freeOk) {
            //用户选择了图片或颜色
            controller?.setFragment(this)
            listener?.onStickerDismissed()
        } else if (id == R.id.editor_free_shop) {
            // 跳到壁纸商店
            val activity = activity ?: return
            listener?.onStickerClear()
            val intent = Intent(activity, FreeBackgroundActivity::class.java)
            intent.putExtra("selectPosition", selectedPosition)
            intent.putExtra(FileUtils.KEY_IMMERSIVE_STATUS_BAR, immersiveStatusBar)
            intent.putExtra(
                "key_shop_style_type",
                PhotoEditorLauncher.getEditorStyle()
            )
            startActivityForResult(intent, requestCode)
            requireActivity().overridePendingTransition(
                R.anim.editor_slide_right_in,
                R.anim.editor_fragment_none
            )
        } else if (id == R.id.editor_free_custom) {
            // 添加自定义图片
            mFreeColorLayout.visibility = View.GONE
            listener?.onPickImage()
            // Set before any image is picked; onVisibilityChanged may change it later.
            customImage = true
        } else if (id == R.id.editor_free_blur) {
            // 显示和隐藏模糊程度的调节
            if (mFreeBlur.isSelected) {
                mFreeBlur.isSelected = false
                llFreeBlur.visibility = View.GONE
                tintBlurIcon(mFreeBlur, false)
            } else {
                mFreeRecycler.visibility = View.GONE
                mFreeColorLayout.visibility = View.GONE
                ivFreeBackground.isSelected = false
                ivFreeColor.isSelected = false
                mFreeBlur.isSelected = true
                tintBlurIcon(mFreeBlur, true)
                llFreeBlur.visibility = View.VISIBLE
                mFreeColorLayout.visibility = View.GONE
                stickerAdapter!!.selectedIndex = -1
            }
            listener?.onStickerOpacity(radius)
        } else if (id == R.id.editor_free_color) {
            // 颜色调节取色
            mFreeBlur.isSelected = false
            mFreeRecycler.visibility = View.GONE
            mFreeColorLayout.visibility = View.VISIBLE
            ivFreeColor.isSelected = true
            ivFreeBackground.isSelected = false
            llFreeBlur.visibility = View.GONE
            // Under a custom color no preset stays highlighted.
            if (customColor) {
                colorPosition = -1
            }
            showColor = true
            setColorLayoutVisible(true)
            // For any index but 1 the color is read from the adapter, unless a custom color is
            // active; at index 1, selectedColor keeps its last value (WHITE at start).
            if (colorPosition != 1 && colorAdapter != null) {
                if (!customColor) {
                    selectedColor = colorAdapter!!.getSelectedColor(colorPosition)
                }
                colorAdapter!!.selectedIndex = colorPosition
            }

            listener?.onColorChanged(selectedColor, colorPosition)
        } else if (id == R.id.editor_free_background) {
            // 背景
            mFreeRecycler.visibility = View.VISIBLE
            mFreeColorLayout.visibility = View.GONE
            ivFreeColor.isSelected = false
            ivFreeBackground.isSelected = true
            onItemSelected(selectedPosition)
        } else if (id == R.id.editor_free_custom_color || id == R.id.editor_free_custom_color_select_border) {
            // The popup starts from the stored customColorItem and the current style.
            val popup = ColorPickerPopup(activity, customColorItem, typeStyle)
            popup.setColorListener(object : ColorPickerPopup.ColorListener {
                override fun onColorChanged(color: Int, customColorItem: CustomColorItem) {
                    if (controller != null) {
                        this@MultipleFreeBackgroundFragment.customColorItem = customColorItem
                        // A custom color clears the preset highlight, and the new picker state is
                        // kept for the next time the popup opens.
                        colorPosition = -1
                        selectedColor = color
                        listener?.onCustomColorPicked(
                            selectedColor, colorPosition, this@MultipleFreeBackgroundFragment.customColorItem
                        )
                        colorAdapter!!.selectedIndex = colorPosition
                        customColor = true
                        setCustomColorVisible(true)
                    }
                }

                override fun onColorConfirmed(color: Int) {
                }
            })
            popup.show()
        }
    }


    /**
     * Handles the shop result only when it is RESULT_OK and matches requestCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || requestCode != this.requestCode) {
            return
        }
        freePath = data!!.getStringExtra("freePath")
        val freePosition = data.getIntExtra("freePosition", 0)
        // Position -1 with no path switches to color mode: index 0, preset 1, and a selectedColor
        // of -1, the int value of opaque white (Color.WHITE), unless a custom color is active.
        if (freePosition == -1 && TextUtils.isEmpty(freePath)) {
            pathChanged = false
            selectedPosition = 0
            stickerAdapter!!.selectedIndex = selectedPosition
            colorPosition = 1
            if (!customColor) {
                selectedColor = -1
            }
            colorAdapter!!.selectedIndex = colorPosition
            showColor = true
            setColorLayoutVisible(true)
            listener?.onColorChanged(selectedColor, colorPosition)

        } else {
            ivFreeBackground.isSelected = false
            mFreeBlur.isSelected = false
            llFreeBlur.visibility = View.GONE
            customImage = false
            pathChanged = true
            // A path not yet in the list, or found at 0, is stored in pendingPath with index 0, so
            // the observer can select it after the next list update.
            selectedPosition = findStickerIndex(freePath)
            if (selectedPosition <= 0) {
                pendingPath = freePath
                selectedPosition = 0
            }
            if (stickerAdapter != null && selectedPosition < stickers.size) {
                stickerAdapter!!.selectedIndex = selectedPosition
                mFreeRecycler.scrollToPosition(selectedPosition)
            }
            showColor = false
            // At index 0 the color choice is reset to preset 1, as in the branch above.
            if (selectedPosition == 0) {
                colorPosition = 1
                if (!customColor) {
                    selectedColor = -1
                }
                colorAdapter?.selectedIndex = colorPosition
            }
            setColorLayoutVisible(showColor)
            // Reports the path with index 0 when it is still pending.
            listener?.onStickerSelected(freePath, selectedPosition)

        }
    }

    /**
     * The style must be known before onViewCreated, since adapters and tints read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        if (activity is IController) {
            controller = activity
        }
        controller?.let {
            typeStyle = it.typeStyle
        }
        // Only the WHITE style changes the colors; others keep black on white.
        if (typeStyle == TypeStyle.WHITE) {
            foregroundColor =
                ContextCompat.getColor(requireContext(), R.color.editor_white_mode_color)
            backgroundColor =
                ContextCompat.getColor(requireContext(), R.color.editor_white)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.editor_fragment_multiple_free_background, container, false)
    }

    /**
     * Stops pending sticker coroutines so they do not touch views after this point.
     */
    override fun onDestroyView() {
        scope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }
}
