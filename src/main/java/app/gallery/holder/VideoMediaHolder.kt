/*
 * Extends the media cell with a video badge and a duration label. The badge image is loaded once
 * per holder through the callback's request builder. Each bind runs the base binding first, then
 * fills in the duration.
 */
package app.gallery.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

import app.gallery.listener.GalleryItemCallback
import app.gallery.utils.TimeFormatter
import app.resource3.DrawableResources
import app.resource3.ViewIds

open class VideoMediaHolder(
    itemView: View,
    mediaHoldListener: GalleryItemCallback
) : MediaViewHolder(itemView, mediaHoldListener) {
    /**
     * Kept here because the base class keeps its listener private.
     */
    private val videoListener: GalleryItemCallback = mediaHoldListener
    private var durationView: TextView = itemView.findViewById<TextView>(ViewIds.cgallery_video_duration)!!
    private val videoIconView: ImageView = itemView.findViewById<ImageView>(ViewIds.cgallery_video_icon)!!

    init {
        mediaHoldListener.imageRequest!!
            .load(DrawableResources.gallery_ic_video_icon)
            .into(videoIconView)
    }

    override fun bind(mediaItem: MediaItem) {
        super.bind(mediaItem)
        // The duration is written only for VideoItem instances and only while the callback is not
        // loading.
        if (mediaItem is VideoItem && !videoListener.isLoading) {
            durationView.text = TimeFormatter.formatDuration(mediaItem.duration)
        }
    }
}
