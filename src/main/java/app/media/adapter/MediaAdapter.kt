/*
 * Supplies a RecyclerView grid of image, video, ad and grouping rows from a list of MediaItem2
 * values. It also feeds the same items to an image preloader and to a view-holder factory that may
 * hand back pre-inflated rows. Items arrive through submitItems. On Android 10 (API level Q) they
 * are copied into a plain list and the whole adapter is refreshed. On every other level they go
 * through an AsyncListDiffer whose rules live in ItemDiffCallback. Every lookup goes through
 * getCurrentItems, so count, view type, id, span and preload all read the same list. Ad rows take
 * their content from the first entry of headers.
 */
package app.media.adapter

import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gallery.holder.ImageMediaHolder
import app.gallery.holder.MediaViewHolder
import app.gallery.holder.NativeAdViewHolder
import app.gallery.holder.VideoMediaHolder
import app.gallery.listener.GalleryItemCallback
import app.gallery.model.CountedMediaItem
import app.gallery.model.GalleryMediaItem
import app.gallery.model.MediaSizeItem
import app.gallery.model.NamedMediaItem
import app.resource3.LayoutIds
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.data.bean.GroupItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.ui.RecyclerViewItemFactory
import admodel.AdItem

abstract class MediaAdapter(
    protected val inflater: LayoutInflater,
    private val differListener: AsyncListDiffer.ListListener<MediaItem2>,
    private val holderListener: GalleryItemCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ListPreloader.PreloadModelProvider<MediaItem2>,
    RecyclerViewItemFactory.ViewHolderProvider {

    /**
     * Construction throws if the listener has no image request, because of the non-null assertion;
     * every preload request is built from this shared builder.
     */
    private val thumbnailRequest: RequestBuilder<Drawable> = holderListener.imageRequest!!
    /**
     * The differ is built during construction and calls back into this adapter; it stays idle on
     * API level Q, where legacyItems is used instead.
     */
    private val differ: AsyncListDiffer<MediaItem2> = createDiffer()

    /**
     * Holds the items only on API level Q; getCurrentItems returns this same list, so it changes
     * as submitItems edits it.
     */
    private val legacyItems = mutableListOf<MediaItem2>()
    private var itemFactory: RecyclerViewItemFactory? = null

    private var thumbnailSize = 0
    private var recyclerView: RecyclerView? = null
    protected val headers = mutableListOf<AdItem>()

    /**
     * On API level Q the listener is not registered with the differ; submitItems calls it directly
     * after replacing legacyItems, so it is still told about each new list.
     */
    init {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
            differ.addListListener(differListener)
        }
    }


    /**
     * Lets submitItems skip the decoration refresh after the first diff commit only.
     */
    private var skipNextUpdate = true

    override fun getItemCount(): Int = getCurrentItems().size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Rows whose holder and item types do not match one of the two branches are left unbound, and
     * out-of-range positions return early.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItemAt(position) ?: return
        when {
            holder is MediaViewHolder && item is MediaItem -> {
                holder.bind(item)
            }

            holder is NativeAdViewHolder && item is CountedMediaItem -> {
                // An ad row shows the first header; if setHeaders was never given any, null is
                // passed.
                holder.bindAd(getFirstHeader())
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Linear scan that matches by id, not by equality, so a changed copy of the same item is still
     * found; returns -1 when no MediaItem has that id.
     */
    fun indexOfMediaItem(
        mediaItem: MediaItem
    ): Int {
        for (i in 0 until getCurrentItems().size) {
            val item = getCurrentItems()[i]
            if (item is MediaItem && mediaItem.id == item.id) {
                return i
            }
        }
        return -1
    }

    fun getFirstHeader(): AdItem? {
        return if (headers.isNotEmpty()) {
            headers[0]
        } else {
            null
        }
    }

    /**
     * Single source for count, binding, ids, types and spans. On API level Q it returns the live
     * legacyItems list; elsewhere it returns the differ's current list.
     */
    fun getCurrentItems(): List<MediaItem2> {
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            legacyItems
        } else {
            differ.currentList
        }
    }

    /**
     * Returns null instead of throwing for any position outside 0..size-1, so callers such as the
     * span lookup can pass stale positions.
     */
    fun getItemAt(position: Int): MediaItem2? {
        return if (position < 0 || position >= getCurrentItems().size) {
            null
        } else {
            getCurrentItems()[position]
        }
    }

    /**
     * View types outside the five known ones get an empty placeholder row. In this class, items
     * that are not images, videos or CountedMediaItem report the superclass type 0, which lands
     * here.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when(viewType) {
        TYPE_NATIVE -> NativeAdViewHolder(inflater.inflate(LayoutIds.holder_native_item, parent, false))
        TYPE_VIDEO -> createVideoViewHolder(inflater.inflate(LayoutIds.holder_media_item_video, parent, false))
        TYPE_VIDEO_WITH_SMALL_ICON -> createVideoViewHolder(inflater.inflate(LayoutIds.holder_media_item_video_with_small_icon, parent, false))
        TYPE_IMAGE -> createImageViewHolder(inflater.inflate(LayoutIds.holder_media_item_image, parent, false))
        TYPE_IMAGE_WITH_SMALL_ICON -> createImageViewHolder(inflater.inflate(LayoutIds.holder_media_item_image_with_small_icon, parent, false))
        else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
    }

    /**
     * Only MediaItem rows are preloaded, by path and sized to thumbnailSize; any other item
     * returns null and is skipped by the preloader.
     */
    override fun getPreloadRequestBuilder(item: MediaItem2): RequestBuilder<*>? {
        if (item is MediaItem) {
            return thumbnailRequest
                .load(item.path)
                .priority(Priority.NORMAL)
                .override(thumbnailSize) // the thumbnail size the fragment sets
        }
        return null
    }

    /**
     * Must name the same layout that createItemViewHolder inflates for each type, so a
     * pre-inflated view fits the holder that wrapViewHolder builds around it; -1 marks types with
     * no layout.
     */
    override fun getPrefetchLayoutId(viewType: Int): Int {
        return when(viewType) {
            TYPE_NATIVE -> LayoutIds.holder_native_item
            TYPE_VIDEO -> LayoutIds.holder_media_item_video
            TYPE_VIDEO_WITH_SMALL_ICON -> LayoutIds.holder_media_item_video_with_small_icon
            TYPE_IMAGE -> LayoutIds.holder_media_item_image
            TYPE_IMAGE_WITH_SMALL_ICON -> LayoutIds.holder_media_item_image_with_small_icon
            else -> -1
        }
    }

    /**
     * Wraps a view that the factory has already inflated; the small-icon variants share holder
     * classes with the plain ones, and unknown types return null.
     */
    override fun wrapViewHolder(itemView: View, viewType: Int): RecyclerView.ViewHolder? = when(viewType) {
        TYPE_NATIVE -> NativeAdViewHolder(itemView)
        TYPE_VIDEO, TYPE_VIDEO_WITH_SMALL_ICON -> createVideoViewHolder(itemView)
        TYPE_IMAGE, TYPE_IMAGE_WITH_SMALL_ICON -> createImageViewHolder(itemView)
        else -> null
    }

    /**
     * Replaces the whole header list but does not notify the adapter, so ad rows that are already
     * bound keep their old ad until they are rebound.
     */
    fun setHeaders(headers: List<AdItem>) {
        this.headers.clear()
        this.headers.addAll(headers)
    }

    fun submitItems(items: List<MediaItem2>?) {
        // The previous items are copied before legacyItems is cleared, because getCurrentItems
        // returns that same list and the listener needs the old contents. A null list is reported
        // as empty.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            val previousList = getCurrentItems().toList()
            legacyItems.clear()
            if (!items.isNullOrEmpty()) {
                legacyItems.addAll(items)
            }
            notifyDataSetChanged()
            val currentList = items ?: emptyList()
            differListener.onCurrentListChanged(previousList, currentList)
        } else {
            // The diff runs off the main thread and the callback fires once the new list is
            // committed; a null list clears the adapter.
            differ.submitList(items) {
                // The first commit is skipped; later ones refresh the attached view on its next frame
                if (skipNextUpdate) {
                    skipNextUpdate = false
                } else {
                    recyclerView?.let { view ->
                        view.post {
                            view.invalidateItemDecorations()
                        }
                    }
                }
            }
        }
    }

    /**
     * Preloads just one item per position: the item at that position, or nothing when the position
     * is out of range.
     */
    override fun getPreloadItems(position: Int): List<MediaItem2> {
        val list = mutableListOf<MediaItem2>()
        val item = getItemAt(position)
        if (item != null) {
            list.add(item)
        }
        return list
    }

    /**
     * MediaItem and GroupItem rows use their own ids; every other row falls back to
     * RecyclerView.NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = getItemAt(position)) {
            is MediaItem -> return item.id
            is GroupItem -> return item.id
            else -> super.getItemId(position)
        }
    }

    /**
     * The isLoading flag is read again each time a type is asked for. After it changes,
     * notifyItemsChanged makes RecyclerView ask again, so rows can switch to or from the
     * small-icon layouts.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        if (item is ImageItem) {
            return if (holderListener.isLoading) TYPE_IMAGE_WITH_SMALL_ICON else TYPE_IMAGE
        }
        if (item is VideoItem) {
            return if (holderListener.isLoading) TYPE_VIDEO_WITH_SMALL_ICON else TYPE_VIDEO
        }
        if (item is CountedMediaItem) {
            return TYPE_NATIVE
        }
        return super.getItemViewType(position)
    }

    /**
     * A holder from the item factory, if there is one, takes precedence; otherwise the view is
     * inflated here.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        itemFactory?.obtainViewHolder(parent, viewType)?.let { return it }
        return createItemViewHolder(parent, viewType)
    }

    fun createDiffer(): AsyncListDiffer<MediaItem2> {
        return AsyncListDiffer(this, createDiffCallback())
    }

    fun createDiffCallback(): DiffUtil.ItemCallback<MediaItem2> {
        return ItemDiffCallback()
    }

    fun createImageViewHolder(view: View): MediaViewHolder {
        return ImageMediaHolder(view, holderListener)
    }

    /**
     * MediaItem, GalleryMediaItem and NamedMediaItem rows fill one cell; every other row, such as
     * a group header or ad, takes the full width. With a span count of 4, a header returns 4.
     */
    fun createSpanSizeLookup(layoutManager: GridLayoutManager): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (getItemAt(position) is MediaItem||
                    getItemAt(position) is GalleryMediaItem||
                    getItemAt(position) is NamedMediaItem
                ) {
                    return 1
                }
                return layoutManager.spanCount
            }
        }
    }

    /**
     * Open so that subclasses can supply a different video holder; the image holder cannot be
     * replaced this way.
     */
    open fun createVideoViewHolder(view: View): MediaViewHolder {
        return VideoMediaHolder(view, holderListener)
    }

    /**
     * Lets the item factory ask for view types through the same rules the adapter uses.
     */
    override fun getViewType(position: Int): Int {
        return getItemViewType(position)
    }


    /**
     * Rebinds every row without any structural change; positions and stable ids stay as they are.
     */
    fun notifyItemsChanged() {
        notifyItemRangeChanged(0, itemCount)
    }

    fun setItemFactory(factory: RecyclerViewItemFactory?) {
        itemFactory = factory
    }

    fun setThumbnailSize(thumbnailSize: Int) {
        this.thumbnailSize = thumbnailSize
    }

    /**
     * The order of the type checks matters: the first pair of matching types decides the result,
     * and any mixed pair counts as different.
     */
    private class ItemDiffCallback : DiffUtil.ItemCallback<MediaItem2>() {
        override fun areItemsTheSame(
            oldItem: MediaItem2,
            newItem: MediaItem2
        ): Boolean {
            return if (oldItem is MediaItem && newItem is MediaItem) {
                // Identity for media uses full equality, while the content check below compares
                // only ids.
                oldItem == newItem
            } else if (oldItem is TimeLineGroupItem && newItem is TimeLineGroupItem) {
                oldItem.key == newItem.key &&
                        oldItem.groupType == newItem.groupType
            } else if (oldItem is MediaSizeItem && newItem is MediaSizeItem) {
                // Any two MediaSizeItem values count as the same row, so a size change is handled
                // as a content change by comparing width and height below.
                true
            } else if (oldItem is GalleryMediaItem && newItem is GalleryMediaItem) {
                true
            } else {
                false
            }
        }

        override fun areContentsTheSame(
            oldItem: MediaItem2,
            newItem: MediaItem2
        ): Boolean {
            return if (oldItem is MediaItem && newItem is MediaItem) {
                // Matching ids count as equal content, so a change in other fields of the same
                // item does not cause a rebind through the differ.
                oldItem.id == newItem.id
            } else if (oldItem is TimeLineGroupItem && newItem is TimeLineGroupItem) {
                oldItem.isSameContent(newItem)
            } else if (oldItem is MediaSizeItem && newItem is MediaSizeItem) {
                oldItem.width == newItem.width && oldItem.height == newItem.height
            } else if (oldItem is CountedMediaItem && newItem is CountedMediaItem) {
                oldItem.getX() == newItem.getX()
            } else if (oldItem is GalleryMediaItem && newItem is GalleryMediaItem) {
                true
            } else if (oldItem is NamedMediaItem && newItem is NamedMediaItem) {
                true
            } else{
                false
            }
        }
    }

    companion object {
        /**
         * The values 4 to 8 stay clear of the superclass's default type 0, which maps to the
         * placeholder row.
         */
        private const val TYPE_NATIVE = 4
        private const val TYPE_VIDEO = 5
        private const val TYPE_IMAGE = 6
        private const val TYPE_IMAGE_WITH_SMALL_ICON = 7
        private const val TYPE_VIDEO_WITH_SMALL_ICON = 8
    }
}
