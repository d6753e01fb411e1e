/*
 * Works like SelectMediaAdapter but has no sample row, and it uses overlay holders for media.
 * getItemViewType maps a GalleryMediaItem to 9, the camera holder, and defers everything else to
 * the base MediaAdapter. For types 5 and 6, onCreateViewHolder builds OverlayVideoHolder and
 * OverlayImageHolder, and both receive the gallery callback and pager listener. The video holder
 * uses its own with-time layout.
 */
package app.gallery.select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resource3.R

/**
 * 带时间的选择界面 Adapter
 */
internal class SelectTimeAdapter constructor(
    layoutInflater: LayoutInflater,
    differListener: androidx.recyclerview.widget.AsyncListDiffer.ListListener<com.fenvaro.photos.gallery.data.bean.MediaItem2>,
    mediaHolderListener: app.gallery.listener.GalleryItemCallback,
    selectListener: app.gallery.listener.PagerListener
) :
    app.media.adapter.MediaAdapter(layoutInflater, differListener, mediaHolderListener) {

    /**
     * Copied from the constructor parameters so the holder factories can reach them. The base
     * adapter receives the same callback object.
     */
    private val holderListener: app.gallery.listener.GalleryItemCallback = mediaHolderListener
    private val selectListener: app.gallery.listener.PagerListener = selectListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // 相机
            9 -> {
                viewholder.ClickHolder(
                    inflater.inflate(R.layout.holder_select_camera, parent, false),
                    selectListener
                )
            }
            // 视频
            5 -> {
                viewholder.OverlayVideoHolder(
                    inflater.inflate(R.layout.holder_select_with_time_video, parent, false),
                    holderListener, selectListener
                )
            }
            // 图片
            6 -> {
                // Reuses the plain select image layout but wraps it in the overlay holder type.
                // Only the video branch has a time-specific layout.
                viewholder.OverlayImageHolder(
                    inflater.inflate(R.layout.holder_select_item_image, parent, false),
                    holderListener, selectListener
                )
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * Only 9 is assigned here. Nothing maps to 10, so NamedMediaItem rows get whatever type the
     * base returns.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        if (item is app.gallery.model.GalleryMediaItem) {
            return 9
        }
        return super.getItemViewType(position)
    }


    companion object {
    }
}
