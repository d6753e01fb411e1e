/*
 * Shows mosaic thumbnails in a RecyclerView through one shared Glide request built at
 * construction. That request fixes the placeholder, the error image, a square preview size and any
 * extra options passed in. Each row picks its image source, its download icon and its progress
 * text from the item's status. Only the selected row shows a border. A tap on an unselected row
 * notifies the listener and then moves the selection. updateDownloadProgress copies download
 * fields from a fresh Mosaic into the stored item and rebinds that row.
 */
package editor.adapter

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.room.entity.Mosaic
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.DimenRes
import com.fenvaro.lib.photos.editor.EditorDrawable
import com.fenvaro.lib.photos.editor.EditorLayoutIds
import com.fenvaro.lib.photos.editor.EditorResourceIds
import app.photo.AppRequestOptions
import com.bumptech.glide.Glide
import util.FileUtils

/**
 * Implementation of mosaic adapter
 */
class MosaicAdapter constructor(context: Context, dataSource : AppRequestOptions?) : RecyclerView.Adapter<MosaicAdapter.MosaicViewHolder>() {

    var context: Context = context
    var dataSource: AppRequestOptions? = dataSource
    val tag = "MosaicAdapter"
    val items: MutableList<Mosaic> = mutableListOf()
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The 12 is overwritten in init by a pixel dimension. The value is read each time an image
     * view's outline is built.
     */
    var cornerRadius = 12
    /**
     * Built once in init and reused by every bind, which dereferences it with !!.
     */
    var thumbnailRequest: RequestBuilder<*>? = null

    /**
     * Starts at 0, so the first thumbnail shows its border before any tap.
     */
    private var selectedPosition = 0
    private var previousPosition = 0
    private var listener: OnMosaicSelectedListener? = null

    init {
        val thumbnailSize = context.resources
                .getDimensionPixelOffset(DimenRes.editor_cutout_preview_width)
        cornerRadius = context.resources.getDimensionPixelOffset(DimenRes.editor_dual_exposure_radius)
        // The dataSource options are applied only when given. The thumbnail side is the preview
        // width, read once in pixels.
        thumbnailRequest = Glide.with(context)
                .asDrawable()
                .error(EditorDrawable.icon_photo6)
                .placeholder(EditorDrawable.icon_photo6)
                .override(thumbnailSize, thumbnailSize)
                .let { request -> dataSource?.let { request.apply(it) } ?: request }
    }

    override fun onBindViewHolder(holder: MosaicViewHolder, position: Int) {
        if (items != null) {
            val item = items[position]
            // The status picks the branch below. Any status other than 0, 1 or 2 loads no image
            // and leaves the icons as the recycled view last had them.
            val sourceType = item.getStatus()
            // The remote address joins a fixed base with the item's download path. It is built on
            // every bind, even when the local branches do not use it.
            val url: String = "https://files.example/library/"+item.getDownloadPath()

            // bitmap
            when (sourceType) {
                0, 2 -> {
                    // For status 0 or 2, a positive mosaic id is passed to the request as its
                    // model. Otherwise the remote address is used when a network is available, and
                    // the local path when not.
                    if (item.getMosaicId() > 0) {
                        thumbnailRequest!!.load(item.getMosaicId()).into(holder.getImageView())
                    } else {
                        if(FileUtils.isNetworkAvailable(context)) {
                            thumbnailRequest!!.load(url).into(holder.getImageView())
                        } else {
                            thumbnailRequest!!.load(item.getLocalPath()).into(holder.getImageView())
                        }
                    }
                    holder.getDownloadIcon().visibility = View.GONE
                    holder.getProgressText().visibility = View.GONE
                }
                1 -> {
                    thumbnailRequest!!.load(url).into(holder.getImageView())
                    holder.getDownloadIcon().visibility = View.VISIBLE
                    // Progress text appears only while the download state is 1, as the number plus
                    // a percent sign: a progress of 45 shows as "45%".
                    if (item.getDownloadState() == 1) {
                        holder.getProgressText().visibility = View.VISIBLE
                        holder.getProgressText().text = item.getProgress().toString() + "%"
                    } else {
                        holder.getProgressText().visibility = View.GONE
                    }
                }
            }

            if (position == selectedPosition) {
                holder.getBorderIcon().visibility = View.VISIBLE
            } else {
                holder.getBorderIcon().visibility = View.GONE
            }
        }

        if (position == selectedPosition) {
            holder.getBorderIcon().visibility = View.VISIBLE
        } else {
            holder.getBorderIcon().visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MosaicViewHolder {
        val view = inflater.inflate(EditorLayoutIds.editor_adapter_mosaic, viewGroup, false)
        return MosaicViewHolder(view)
    }

    fun setItems(list: List<Mosaic>?) {
        if (list != null) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * A null mosaic, or a position at or past items.size, is ignored. Status is copied as well, so
     * the next bind picks its branch from the new status.
     */
    fun updateDownloadProgress(mosaic: Mosaic?, position: Int) {
        if(mosaic != null) {
            if (items != null && position < items.size) {
                val progress = mosaic.getProgress()
                items[position].setProgress(progress)
                items[position].setDownloadState(mosaic.getDownloadState())
                items[position].setLocalPath(mosaic.getLocalPath())
                items[position].setStatus(mosaic.getStatus())
                // The view id goes in as a payload. Since only the two-argument onBindViewHolder
                // is overridden, the row is still rebound in full.
                notifyItemChanged(
                    position,
                    EditorResourceIds.tv_adapter_mosaic_download_progress
                )
            }
        }
    }

    /**
     * The old selection is saved first so that both the new and the old row are refreshed.
     */
    fun setSelectedPosition(position: Int) {
        this.previousPosition = this.selectedPosition
        this.selectedPosition = position
        notifyItemChanged(position)
        notifyItemChanged(previousPosition)
    }

    override fun getItemCount(): Int {
        return if (items != null && items.size > 0) items.size else 0
    }

    fun setListener(listener: OnMosaicSelectedListener?) {
        this.listener = listener
    }

    interface OnMosaicSelectedListener {
        fun onItemSelected(position: Int)
    }

    inner class MosaicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val imageView: AppCompatImageView =
            itemView.findViewById(EditorResourceIds.iv_adapter_mosaic_image)!!
        private val progressText: AppCompatTextView =
            itemView.findViewById(EditorResourceIds.tv_adapter_mosaic_download_progress)!!
        private val downloadIcon: AppCompatImageView =
            itemView.findViewById(EditorResourceIds.iv_adapter_mosaic_download)!!
        private val borderIcon: AppCompatImageView =
            itemView.findViewById(EditorResourceIds.iv_adapter_mosaic_border)!!
        private val mainLayout: RelativeLayout =
            itemView.findViewById(EditorResourceIds.editor_adapter_mosaic_main)!!

        override fun onClick(v: View) {
            val position = adapterPosition
            // Taps on the row that is already selected are ignored. The listener runs before the
            // selection moves, so the border changes after it returns.
            if (position != RecyclerView.NO_POSITION && position != selectedPosition) {
                listener?.onItemSelected(position)
                setSelectedPosition(position)
            }
        }

        init {
            itemView.setOnClickListener(this)
            // The outline is rebuilt from the view's current size and cornerRadius. With
            // clipToOutline set, the image is clipped to that rounded rectangle.
            imageView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        imageView.width,
                        imageView.height,
                        cornerRadius.toFloat()
                    )
                }
            }
            imageView.clipToOutline = true
        }

        fun getImageView(): AppCompatImageView {
            return imageView
        }

        fun getProgressText(): AppCompatTextView {
            return progressText
        }

        fun getDownloadIcon(): AppCompatImageView {
            return downloadIcon
        }

        fun getBorderIcon(): AppCompatImageView {
            return borderIcon
        }
    }
}
