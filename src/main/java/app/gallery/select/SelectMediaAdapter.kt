/*
 * Adds two row kinds to the base MediaAdapter and swaps in its own holders for view types 5 and 6.
 * getItemViewType returns 9 for a GalleryMediaItem, which gets the camera holder, and 10 for a
 * NamedMediaItem, which gets the sample holder. Every other item is typed by the base class.
 * onCreateViewHolder turns each type into a holder built on a select layout, and any type it does
 * not know goes back to the base. onBindViewHolder adds a sample-binding step and then always runs
 * the base binding.
 */
package app.gallery.select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resource3.R

/**
 * 选择界面 Adapter
 */
internal class SelectMediaAdapter constructor(
    layoutInflater: LayoutInflater,
    differListener: androidx.recyclerview.widget.AsyncListDiffer.ListListener<com.fenvaro.photos.gallery.data.bean.MediaItem2>,
    mediaHolderListener: app.gallery.listener.GalleryItemCallback,
    selectListener: app.gallery.listener.PagerListener
) :
    app.media.adapter.MediaAdapter(layoutInflater, differListener, mediaHolderListener) {

    /**
     * Constructor parameters are not properties, so both listeners are copied into fields for the
     * holder factories. holderListener is the same object the base class also receives.
     */
    private val holderListener: app.gallery.listener.GalleryItemCallback = mediaHolderListener
    private val selectListener: app.gallery.listener.PagerListener = selectListener

    /**
     * Each layout is inflated with attachToRoot false because RecyclerView attaches the item view
     * itself. Types with no branch here fall back to the base adapter's holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // 相机
            9 -> {
                viewholder.ClickHolder(
                    inflater.inflate(R.layout.holder_select_camera, parent, false),
                    selectListener
                )
            }
            // 示例
            10 -> {
                viewholder.SampleHolder(
                    inflater.inflate(R.layout.holder_select_sample, parent, false), holderListener,
                    selectListener
                )
            }
            // 视频
            5 -> {
                viewholder.VideoHolder(
                    inflater.inflate(R.layout.holder_select_item_video, parent, false),
                    holderListener,
                    selectListener
                )
            }
            // 图片
            6 -> {
                viewholder.ImageHolder(
                    inflater.inflate(R.layout.holder_select_item_image, parent, false),
                    holderListener,
                    selectListener
                )
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    /**
     * The sample binding runs only when a NamedMediaItem lands in a SampleHolder. A null item or
     * any other pairing skips it, and the base binding then runs for every holder regardless.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItemAt(position)
        if (item != null) {
            if (item is app.gallery.model.NamedMediaItem && holder is viewholder.SampleHolder) {
                holder.bindSample(item)
            }
        }
        super.onBindViewHolder(holder, position)
    }

    /**
     * The GalleryMediaItem test runs first, so an item matching both classes gets 9. A null item
     * or any other class is typed by the base.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        if (item is app.gallery.model.GalleryMediaItem) {
            return 9
        } else if (item is app.gallery.model.NamedMediaItem) {
            return 10
        }
        return super.getItemViewType(position)
    }

    companion object {
    }
}
