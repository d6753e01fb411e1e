/*
 * Binds one gallery grid cell to a MediaItem and routes its taps to a GalleryItemCallback, which
 * supplies the shared Glide request builder, placeholder, span count and selection state. bind
 * runs favorite, image, selection and zoom-icon binding in that order. Image loading reports back
 * through loadListener, which sets imageReady so that image and zoom-icon taps are forwarded only
 * once Glide has finished or failed. Each visual toggle checks the current state before writing.
 */
package app.gallery.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import app.gallery.listener.GalleryItemCallback
import app.resource3.DrawableResources
import app.resource3.ViewIds

import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenvaro.photos.gallery.data.bean.MediaItem

import display.ScreenMetrics

abstract class MediaViewHolder(
    itemView: View,
    private val listener: GalleryItemCallback
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Every lookup is asserted non-null, so construction throws if the inflated layout lacks any
     * of these ids.
     */
    private val imageView: ImageView = itemView.findViewById<ImageView>(ViewIds.iv_image)!!
    val selectOverlay: View = itemView.findViewById<View>(ViewIds.select_overlay)!!
    private val favoriteView: ImageView = itemView.findViewById<ImageView>(ViewIds.iv_favorite)!!
    val selectCheckBox: ImageView = itemView.findViewById<ImageView>(ViewIds.cb_select)!!
    val zoomIconView: AppCompatImageView =
        itemView.findViewById<AppCompatImageView>(ViewIds.cgallery_zoom_icon)!!
    /**
     * Construction throws if the callback's imageRequest is null. Every load in this holder,
     * including the static icons, goes through this one builder.
     */
    private val requestBuilder: RequestBuilder<Drawable> = listener.imageRequest!!
    // Clicks are only forwarded once the image has finished loading or failed to load.
    private var imageReady = false
    /**
     * Each listener captures this holder, so handlers read bindingAdapterPosition at tap time
     * rather than at bind time.
     */
    private val clickListener =
        View.OnClickListener { view -> MediaViewHolder.handleClick(this, view) }
    private val longClickListener =
        View.OnLongClickListener { view -> MediaViewHolder.handleLongClick(this, view) }

    /**
     * Both callbacks return false, so Glide still puts the result or error drawable into the
     * target; they only mark the image as settled.
     */
    private val loadListener = object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            imageReady = true
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            imageReady = true
            return false
        }
    }

    /**
     * Runs after the property initializers above, so the listeners and requestBuilder it uses
     * already exist. The favorite, zoom and checkbox images are set once per holder, not on each
     * bind.
     */
    init {
        setClickListeners()
        requestBuilder.load(DrawableResources.holder_media_favorite).into(favoriteView)
        requestBuilder.load(DrawableResources.ic_select_pvw).into(zoomIconView)
        selectCheckBox.setImageResource(DrawableResources.cgallery_checkbox_btn)
    }

    open fun bind(mediaItem: MediaItem) {
        itemView.tag = mediaItem.id
        bindFavorite(mediaItem)
        bindImage(listener.spanCount, mediaItem)
        bindSelection(mediaItem)
        bindZoomIcon()
    }

    /**
     * Non-favorites get GONE rather than INVISIBLE, so the badge takes no layout space.
     */
    fun bindFavorite(item: MediaItem) {
        if (item.isFavorite) {
            if (favoriteView.visibility != View.VISIBLE) {
                favoriteView.visibility = View.VISIBLE
            }
        } else if (favoriteView.visibility == View.VISIBLE) {
            favoriteView.visibility = View.GONE
        }
    }

    fun setClickListeners() {
        zoomIconView.setOnClickListener(clickListener)
        imageView.setOnClickListener(clickListener)
        imageView.setOnLongClickListener(longClickListener)
    }

    fun bindImage(mode: Int, item: MediaItem) {
        // The transition name is the item id as text, for example "42" for id 42, so a
        // shared-element transition can match this view.
        imageView.transitionName = item.id.toString()
        val placeholder = listener.placeholder
        // With two columns, the image is fitted whole and decoded at half the screen size, e.g.
        // 540x1170 on a 1080x2340 display. Any other span count crops to fill and lets Glide size
        // the image to the view.
        if (mode == 2) {
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // frame(0L) asks Glide for the frame at time zero when the path is a video, giving a
            // still thumbnail.
            requestBuilder
                .load(item.path)
                .frame(0L)
                .override(ScreenMetrics.width() / 2, ScreenMetrics.height() / 2)
                .listener(loadListener)
                .placeholder(placeholder)
                .priority(Priority.IMMEDIATE)
                .into(imageView)
        } else {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            requestBuilder
                .load(item.path)
                .frame(0L)
                .placeholder(placeholder)
                .priority(Priority.IMMEDIATE)
                .listener(loadListener)
                .into(imageView)
        }
    }

    /**
     * While items are enabled, the checkbox is shown unless the grid has a single column, and
     * isItemChecked at this adapter position drives both the checkbox selection and the overlay.
     * Otherwise both are hidden.
     */
    open fun bindSelection(mediaItem: MediaItem) {
        if (listener.isItemEnabled) {
            if (selectCheckBox.visibility != View.VISIBLE && listener.spanCount != 1) {
                selectCheckBox.visibility = View.VISIBLE
            }
            if (listener.isItemChecked(bindingAdapterPosition)) {
                if (!selectCheckBox.isSelected) {
                    selectCheckBox.isSelected = true
                }
                if (selectOverlay.visibility != View.VISIBLE) {
                    selectOverlay.visibility = View.VISIBLE
                }
            } else {
                if (selectCheckBox.isSelected) {
                    selectCheckBox.isSelected = false
                }
                if (selectOverlay.visibility == View.VISIBLE) {
                    selectOverlay.visibility = View.GONE
                }
            }
        } else {
            if (selectCheckBox.visibility == View.VISIBLE) {
                selectCheckBox.visibility = View.GONE
            }
            if (selectOverlay.visibility == View.VISIBLE) {
                selectOverlay.visibility = View.GONE
            }
        }
    }

    open fun bindZoomIcon() {
        if (listener.isMultiSelect) {
            if (zoomIconView.visibility != View.VISIBLE) {
                zoomIconView.visibility = View.VISIBLE
            }
        } else if (zoomIconView.visibility == View.VISIBLE) {
            zoomIconView.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Null views are ignored. Image and zoom-icon taps are dropped until imageReady is set,
         * and both pass the image view, not the tapped view, to the callback.
         */
        private fun handleClick(holder: MediaViewHolder, view: View?) {
            view?.let {
                if (it.id == ViewIds.iv_image) {
                    if (holder.imageReady) holder.listener.onItemClick(holder.imageView, holder.bindingAdapterPosition)
                } else if (it.id == ViewIds.cgallery_zoom_icon) {
                    if (holder.imageReady) holder.listener.onItemLongPress(holder.imageView, holder.bindingAdapterPosition)
                }
            }
        }

        /**
         * Forwards the long-pressed view without waiting for imageReady and returns false, leaving
         * the long click unconsumed.
         */
        private fun handleLongClick(holder: MediaViewHolder, view: View?): Boolean {
            view?.let { holder.listener.onItemTap(it, holder.bindingAdapterPosition) }
            return false
        }
    }
}
