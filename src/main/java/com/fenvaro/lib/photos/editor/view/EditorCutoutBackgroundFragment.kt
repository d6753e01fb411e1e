/*
 * Composes a cut-out subject over a chosen background stencil inside a full-screen dialog and
 * saves the result as a PNG. onViewCreated sets up three horizontal lists for group titles, stroke
 * styles and stencils. It then launches a coroutine that decodes the cut-out and runs
 * loadBackgroundData on the IO dispatcher, before binding the lists and drawing the first preview
 * on the main thread. Picking a stroke style or a stencil changes selectedStroke or background and
 * redraws through compose, which builds a fresh bitmap on every call. OK composes once more,
 * writes the result to the cache directory and reports it to the listener, while cancel only
 * reports.
 */
package com.fenvaro.lib.photos.editor.view

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.config.EditorConfig
import app.editor.model.LabelItem
import app.editor.model.StrokeItem
import app.room.entity.CutoutStencil
import app.sticker.dao.StickerDatabase
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.EditorResourceIds
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.controller.IController
import editor.adapter.CutoutBackgroundAdapter
import editor.adapter.CutoutTitleAdapter
import editor.adapter.StrokeAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext

/**
 * Full-screen dialog that puts a cut-out image (imagePath, transparent around the subject) on a
 * background stencil, with an optional outline or shadow around the subject, and hands the
 * composed picture back through [CutoutListener.onResult].
 */
class EditorCutoutBackgroundFragment : DialogFragment(), CoroutineScope, View.OnClickListener,
    CutoutTitleAdapter.OnCutoutTitleSelectedListener, StrokeAdapter.StrokeSelectListener,
    CutoutBackgroundAdapter.CutoutItemListener {

    /**
     * DEFAULT's value 0 is both the starting stroke position and the position that compose treats
     * as having no outline or shadow.
     */
    enum class PanelType(val value: Int) { DEFAULT(0) }

    interface CutoutListener {
        fun onCancel()
        fun onResult(resultUri: Uri, ratio: Float, width: Int, height: Int)
    }

    val fragmentTag = "EditorCutoutBackgroundFragment"
    /**
     * Main-dispatcher scope behind every launch in this class; onDestroy cancels its Job.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private var listener: CutoutListener? = null
    private var typeStyle = IController.TypeStyle.DEFAULT
    private var imagePath: String? = null
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Null until the decode on the IO dispatcher finishes, and for good if imagePath is absent or
     * cannot be decoded. Meanwhile compose returns null, so neither the preview nor OK does
     * anything.
     */
    private var cutoutBitmap: Bitmap? = null
    /**
     * Replaced on each stencil pick. It stays null until then, which leaves the white fill behind
     * the subject.
     */
    private var background: Bitmap? = null
    private lateinit var preview: AppCompatImageView

    /** Group titles: string ids, and their kinds, read by the same index. */
    val titles: IntArray = EditorConfig.DeviceUtils.getEffectTitles()
    /**
     * Created with the same length as titles and all zeros; the two arrays are read by the same
     * index.
     */
    val titleTypes = IntArray(titles.size)
    val groupList: MutableList<LabelItem> = mutableListOf()
    val strokeStyles: MutableList<StrokeItem> = mutableListOf()
    /**
     * In this class it only names the output PNG. At its starting 0, every OK writes the same
     * cache file, cutout_background_0.png.
     */
    var downloadId = 0L
    var downloadProgress = 0
    var selectPending = false
    var selectedStroke = PanelType.DEFAULT.value
    var titleAdapter: CutoutTitleAdapter? = null
    var strokeAdapter: StrokeAdapter? = null
    var backgroundAdapter: CutoutBackgroundAdapter? = null
    /**
     * The stencil query being observed right now, kept so a new group selection can detach it
     * before observing the next one.
     */
    private var stencilData: LiveData<*>? = null

    fun setListener(listener: CutoutListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? IController)?.let { typeStyle = it.typeStyle }
        arguments?.let {
            imagePath = it.getString("imagePath")
            // A missing size key gives 0, which compose reads as "use the cut-out's own
            // dimension".
            imageWidth = it.getInt("key_image_width")
            imageHeight = it.getInt("key_image_height")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.EditorDialogTransparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.editor_fragment_cutout_background, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preview = view.findViewById(EditorResourceIds.editor_cutout_background_view)!!
        view.findViewById<AppCompatImageButton>(EditorResourceIds.editor_cutout_background_cancel)!!.setOnClickListener(this)
        view.findViewById<AppCompatImageButton>(EditorResourceIds.editor_cutout_background_ok)!!.setOnClickListener(this)
        val context = requireContext()
        titleAdapter = CutoutTitleAdapter(context, typeStyle).also { it.setListener(this) }
        strokeAdapter = StrokeAdapter(context, Glide.with(this).asDrawable()).also { it.setListener(this) }
        backgroundAdapter = CutoutBackgroundAdapter(context, null).also { it.setListener(this) }
        bindRecycler(view, EditorResourceIds.editor_cutout_background_title, titleAdapter!!)
        bindRecycler(view, EditorResourceIds.editor_cutout_background_recycler_stroke, strokeAdapter!!)
        bindRecycler(view, EditorResourceIds.editor_cutout_background_recycler, backgroundAdapter!!)

        // Decoding and loading run on the IO dispatcher. Binding and the first preview run on the
        // main thread only after both have finished.
        launch(ErrorHandler(this)) {
            withContext(Dispatchers.IO) {
                cutoutBitmap = imagePath?.let { BitmapFactory.decodeFile(it) }
                loadBackgroundData()
            }
            bindBackgroundData()
            updatePreview()
        }
    }

    private fun bindRecycler(view: View, id: Int, adapter: RecyclerView.Adapter<*>) {
        val recycler = view.findViewById<RecyclerView>(id)!!
        recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recycler.adapter = adapter
    }

    /**
     * Shows the stencils of the group, as the sticker database holds them.
     */
    fun setSelectedGroup(item: LabelItem) {
        // Detaching the previous query first keeps a late update from an earlier group from
        // overwriting the stencil list.
        stencilData?.removeObservers(this)
        StickerDatabase.getInstance(requireContext()).getDao().observeCutoutStencils(item.name)
            .also { stencilData = it }
            .observe(this) { backgroundAdapter?.setItems(it) }
    }

    override fun onTitleSelected(position: Int) {
        titleAdapter?.setSelectedPosition(position)
        // A position outside groupList, such as any position while the list is still empty, is
        // highlighted but loads no stencils.
        if (position in groupList.indices) {
            setSelectedGroup(groupList[position])
        }
    }

    override fun onStrokeSelected(position: Int) {
        // Kept without a range check; compose looks it up with getOrNull, so an out-of-range
        // position draws no outline.
        selectedStroke = position
        strokeAdapter?.setSelectedPosition(position)
        updatePreview()
    }

    override fun onItemSelected(position: Int, stencil: CutoutStencil) {
        val path = stencil.localPath
        // A stencil without an existing local file is ignored, and the current background stays in
        // place.
        if (path.isNullOrEmpty() || !File(path).exists()) {
            return
        }
        launch(ErrorHandler(this)) {
            // If decodeFile returns null, background becomes null and the preview falls back to
            // white.
            background = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(path) }
            updatePreview()
        }
    }

    override fun onClick(v: View) {
        if (v.id == EditorResourceIds.editor_cutout_background_ok) {
            // With no cut-out decoded yet, compose gives null and OK returns at once, leaving the
            // dialog open.
            val result = compose() ?: return
            launch(ErrorHandler(this)) {
                val file = withContext(Dispatchers.IO) {
                    val out = File(requireContext().cacheDir, "cutout_background_$downloadId.png")
                    // PNG is lossless, so the quality value of 100 has no effect. The use block
                    // closes the stream even if compress throws.
                    FileOutputStream(out).use { result.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    out
                }
                // The ratio is the composed width over its height; for example, 1080 by 1440 gives
                // 0.75.
                listener?.onResult(Uri.fromFile(file), result.width.toFloat() / result.height, result.width, result.height)
                dismissAllowingStateLoss()
            }
        } else if (v.id == EditorResourceIds.editor_cutout_background_cancel) {
            listener?.onCancel()
            dismissAllowingStateLoss()
        }
    }

    private fun updatePreview() {
        // When compose returns null, the previous preview stays on screen.
        compose()?.let { preview.setImageBitmap(it) }
    }

    /**
     * The background fills the picture (centre-cropped), the outline of the selected stroke style
     * goes round the subject, and the subject is drawn on top. Without a background the picture
     * stays white behind the subject.
     */
    fun compose(): Bitmap? {
        val cutout = cutoutBitmap ?: return null
        // Argument sizes win over the cut-out's own. A size that is missing or 0 falls back to the
        // cut-out's dimension, and the cut-out is stretched to fill the result.
        val width = if (imageWidth > 0) imageWidth else cutout.width
        val height = if (imageHeight > 0) imageHeight else cutout.height
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        background?.let {
            // Taking the larger ratio makes the background cover the whole picture, and the source
            // rectangle is the centred part of that size. For example, a 1000x1000 background
            // drawn into 500x1000 gives scale 1 and a 500x1000 source starting at left 250.
            val scale = maxOf(width.toFloat() / it.width, height.toFloat() / it.height)
            val w = (width / scale).toInt()
            val h = (height / scale).toInt()
            val left = (it.width - w) / 2
            val top = (it.height - h) / 2
            canvas.drawBitmap(it, Rect(left, top, left + w, top + h), Rect(0, 0, width, height), null)
        }
        val dst = Rect(0, 0, width, height)
        val stroke = strokeStyles.getOrNull(selectedStroke)
        // Position 0 draws nothing even when strokeStyles has an entry there.
        if (stroke != null && selectedStroke != PanelType.DEFAULT.value) {
            // parseColor throws on a name it cannot parse, and runCatching turns that into white.
            val color = runCatching { Color.parseColor(stroke.colorName) }.getOrDefault(Color.WHITE)
            // extractAlpha gives the subject's silhouette, and the SRC_IN filter paints it in the
            // style's single colour.
            val alpha = cutout.extractAlpha()
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            // The style width is scaled by screen density; 4 at a density of 2.75 gives an r of 11
            // pixels.
            val r = stroke.strokeWidth * resources.displayMetrics.density
            if (stroke.paintStyle == Paint.Style.FILL) {
                // Filled styles drop a shadow of the subject down and to the right.
                canvas.drawBitmap(alpha, null, Rect(dst).apply { offset(r.toInt(), r.toInt()) }, paint)
            } else {
                // Outline styles repeat the subject's silhouette round a circle of radius r.
                for (i in 0 until 16) {
                    // Sixteen copies are placed at 22.5 degree steps. For example, i = 4 gives a =
                    // π/2, an offset of (0, r).
                    val a = Math.PI * 2 * i / 16
                    canvas.drawBitmap(alpha, null, Rect(dst).apply {
                        offset((r * Math.cos(a)).toInt(), (r * Math.sin(a)).toInt())
                    }, paint)
                }
            }
            // The silhouette is needed only for this pass, so it is recycled straight away.
            alpha.recycle()
        }
        // The subject is drawn last so the outline or shadow stays behind it.
        canvas.drawBitmap(cutout, null, dst, null)
        return result
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope's Job, which stops the coroutines launched from this fragment that are
        // still pending.
        scope.coroutineContext[kotlinx.coroutines.Job]?.cancel()
    }
}
