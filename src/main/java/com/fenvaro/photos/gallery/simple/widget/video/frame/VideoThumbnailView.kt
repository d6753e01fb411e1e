/*
 * Shows a horizontal, fixed-size strip of video frame thumbnails. setup fills a list shared with
 * the adapter with evenly spaced frame positions, plus one spacer entry at each end. The first
 * onLayout after construction measures the view, derives the spacer and item widths, attaches the
 * adapter and reports the item width to the listener. The adapter tells spacers from frames by
 * their Uri and hands frame entries to Glide. setup may run before or after that first layout,
 * because the adapter reads the same list.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.isLandscape
import app.gallery.utils.ScreenUtils
import app.resource3.LayoutIds
import app.resource3.ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey

class VideoThumbnailView : RecyclerView {
    private lateinit var thumbnails: MutableList<Thumbnail>
    private var thumbnailCount = 0
    /**
     * When the stored value is 0, the getter derives it from the screen's long or short side,
     * depending on orientation, so reads before the first layout still get a number; onLayout
     * later stores half the view's own width.
     */
    var mHalfScreenWidth = 0
        get() {
            if (field == 0) {
                field = if (isLandscape(context)) {
                    ScreenUtils.getLongerSide() / 2
                } else {
                    ScreenUtils.getShorterSide() / 2
                }
            }
            return field
        }
    /**
     * Uses the same lazy fallback as mHalfScreenWidth: a 1080-pixel short side in portrait gives
     * 135, and a 2400-pixel long side in landscape gives 150.
     */
    var mItemWidth = 0
        get() {
            if (field == 0) {
                field = if (isLandscape(context)) {
                    ScreenUtils.getLongerSide() / 16
                } else {
                    ScreenUtils.getShorterSide() / 8
                }
            }
            return field
        }
    private var currentUri: Uri? = null
    /**
     * Set only in the constructor, so the width pass in onLayout runs once, and later size changes
     * keep the first widths.
     */
    private var needsLayout = false
    var mItemWidthChangeListener : ItemWidthChangeListener? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        thumbnails = ArrayList()
        setHasFixedSize(true)
        layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        needsLayout = true
    }

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context) : this(
        context,
        null,
        0
    )

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (needsLayout) {
            val w = right - left
            // A view narrower than 2 pixels stores 0 here, which makes the getter fall back to the
            // screen-based value.
            mHalfScreenWidth = w / 2
            // A portrait view 1080 wide gives half 540 and item 135, so four items fit in half the
            // width; landscape fits eight.
            mItemWidth = if (isLandscape(context)) {
                mHalfScreenWidth / 8
            } else {
                mHalfScreenWidth / 4
            }

            // The adapter copies the widths only when it is created, and it shares the thumbnails
            // list, so entries that setup added earlier still show up.
            if (adapter == null) {
                adapter = VideoThumbAdapter(context, thumbnails).apply {
                    this.emptyViewWidth = mHalfScreenWidth
                    this.itemWidth = this@VideoThumbnailView.mItemWidth
                }
            }
            needsLayout = false

            // thumbnailCount is 0 here if setup has not run yet.
            mItemWidthChangeListener?.onItemWidthChanged(thumbnailCount, mItemWidth)
        }
    }

    fun setup(uri: Uri, offset: Long, duration: Long, thumbnailCount: Int) {
        val dataStr = uri.toString()
        // The same Uri string returns early even when offset, duration or count differ, so a
        // second call cannot rebuild the strip for the same video.
        if (TextUtils.equals(dataStr, currentUri?.toString())) {
            return
        }
        currentUri = uri
        this.thumbnailCount = thumbnailCount
        thumbnails.clear()
        // Positions are truncated to Long: offset 1000, duration 10000 and count 4 give 1000,
        // 3500, 6000 and 8500. A count of 0 or less adds no frames and leaves only the two
        // spacers.
        for (i in 0 until thumbnailCount) {
            thumbnails.add(
                Thumbnail(
                    uri,
                    offset + (duration * (i * 1.0f / thumbnailCount)).toLong()
                )
            )
        }

        // Empty spacer items at both ends of the strip
        thumbnails.add(0, Thumbnail(Uri.EMPTY, 0))
        thumbnails.add(Thumbnail(Uri.EMPTY, duration))
        // The adapter is null before the first layout; the adapter created there picks up this
        // list anyway.
        adapter?.notifyDataSetChanged()
    }

    interface ItemWidthChangeListener {
        fun onItemWidthChanged(count: Int, itemWidth: Int)
    }

    private class VideoThumbAdapter(
        context: Context,
        private val thumbnails: List<Thumbnail>
    ) : Adapter<ViewHolder>() {

        companion object {
            private const val EMPTY_VIEW = 1
            private const val THUMB_VIEW = 0
        }

        private val inflater = LayoutInflater.from(context)
        var emptyViewWidth = 0
        var itemWidth = 0

        /**
         * Spacers are found by comparing the Uri's string form with that of Uri.EMPTY, which
         * matches the entries setup inserts at both ends.
         */
        override fun getItemViewType(position: Int): Int {
            val data = thumbnails[position].mUri
            return if (TextUtils.equals(data.toString(), Uri.EMPTY.toString())) {
                EMPTY_VIEW
            } else {
                THUMB_VIEW
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return when (viewType) {
                THUMB_VIEW -> {
                    val view = inflater.inflate(LayoutIds.holder_video_thumb, parent, false)
                    ThumbViewHolder(view, itemWidth)
                }

                else -> {
                    // Each spacer is half the view wide and as tall as a thumbnail, so the strip
                    // can scroll its first and last frames to the horizontal middle.
                    val view = inflater.inflate(LayoutIds.holder_video_empty, parent, false)
                    val lp = view.layoutParams
                    lp.width = emptyViewWidth
                    lp.height = itemWidth
                    EmptyViewHolder(view)
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val thumb = thumbnails[position]
            // Spacers need no binding.
            if (holder is ThumbViewHolder) {
                holder.bind(thumb)
            }
        }

        override fun getItemCount(): Int = thumbnails.size

        private class EmptyViewHolder(itemView: View) : ViewHolder(itemView)
        private class ThumbViewHolder(itemView: View, width: Int) : ViewHolder(itemView) {
            private val videoThumbView: AppCompatImageView

            init {
                // The !! throws if the inflated layout lacks the video_thumb view.
                videoThumbView = itemView.findViewById<AppCompatImageView>(ViewIds.video_thumb)!!
                val lp = videoThumbView.layoutParams
                // Without a positive width the layout file's size is kept; otherwise the image
                // becomes an itemWidth square.
                if (width > 0) {
                    lp.width = width
                    lp.height = width
                    videoThumbView.layoutParams = lp
                }
            }

            fun bind(thumbnail: Thumbnail) {
                val data = thumbnail.mUri
                // Uri plus position keys Glide's cache, so frames of one video taken at different
                // positions are cached separately.
                val signature = "${data}_${thumbnail.position}"
                Glide.with(videoThumbView)
                    .asBitmap()
                    .load(thumbnail)
                    .signature(ObjectKey(signature))
                    .placeholder(ColorDrawable(Color.parseColor("#474747")))
                    .into(videoThumbView)
            }
        }
    }
}
