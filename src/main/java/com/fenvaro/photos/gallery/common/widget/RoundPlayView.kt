/*
 * Shows a rotating cover slideshow for a MemoryItem: two stacked images inside a ViewSwitcher hold
 * the current cover and the next one, and two text views describe the current item or group.
 * bindTimeItem fills the text and loads both images for the item's type, and play posts a delayed
 * message 0 to RoundPlayHandler on the main looper. Each advance moves showingIndex forward, flips
 * the switcher, posts a message 1 or 2 that loads the following cover into the now-hidden image
 * two seconds later, and reschedules itself four seconds out. The swapped flag records which image
 * is on screen and must stay in step with every showNext and showPrevious call, while
 * featuredIndexes keeps a per-group position for the grouped types 1 and 2. Clicks on the icon or
 * the images go to onClickListenerDelegate.
 */
package com.fenvaro.photos.gallery.common.widget

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ViewSwitcher
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.photos.gallery.lib.data.time.MemoryItem
import app.photos.gallery.lib.res.R
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

class RoundPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Bound to the main looper, so advance and the Glide loads run on the UI thread. The view is
     * held through a WeakReference so queued messages do not keep it reachable, and a message that
     * arrives after the view is collected does nothing.
     */
    private val handler =
        RoundPlayHandler(Looper.getMainLooper(), WeakReference(this))
    /**
     * False while coverImage is the displayed child and nextCoverImage is the hidden one, and true
     * after an odd number of advances. bindTimeItem and advance both pick their target image from
     * it, so it must flip exactly once per showNext or showPrevious.
     */
    private var swapped = false
    /**
     * With more than one group it indexes groups; otherwise it indexes items. It is public and not
     * reset on bind, so bindTimeItem wraps it to 0 when it is out of range for the new item.
     */
    var showingIndex = 0

    private val viewSwitcher: ViewSwitcher

    private val coverImage: AppCompatImageView

    private val nextCoverImage: AppCompatImageView

    private val playIcon: AppCompatImageView

    val tvTitle: AppCompatTextView

    val tvSubTitle: AppCompatTextView

    var onClickListenerDelegate: OnClickListener? = null

    /**
     * Keeps play from starting a second chain of message 0, and lets advance stop once it is
     * cleared.
     */
    private var playing = false

    /**
     * Set by the window callbacks. The delayed cover loads check it, so a message delivered after
     * detachment does not start a Glide load.
     */
    private var detached = false

    /**
     * When false, type 3 uses smaller text and advance does nothing for types 3 and 4.
     */
    var mShowingDetail = false

    /**
     * Delegates.notNull makes any read of currentItem before the first bindTimeItem throw
     * IllegalStateException, including one from an advance that play triggered before binding.
     */
    private val currentItemDelegate: ReadWriteProperty<RoundPlayView, MemoryItem> =
        Delegates.notNull()

    var currentItem by currentItemDelegate

    // Position of the item currently shown inside each group, keyed by group index
    private var featuredIndexes: MutableMap<Int, Int> = mutableMapOf()

    /**
     * Looks up children of the inflated layout, so the layout must define every id used here. The
     * fade animations run on each showNext and showPrevious.
     */
    init {
        inflate(context, R.layout.cgallery_widget_round_play_view, this)
        viewSwitcher = findViewById(R.id.view_switcher)
        coverImage = findViewById(R.id.image_cover)
        nextCoverImage = findViewById(R.id.image_cover_next)
        playIcon = findViewById(R.id.icon_play)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.view_round_play_title))
        tvSubTitle = findViewById(R.id.tv_sub_title)
        tvSubTitle.setTextColor(ContextCompat.getColor(context, R.color.view_round_play_subtitle))
        val fadeIn = AnimationUtils.loadAnimation(
            context,
            R.anim.item_switcher_fade_in
        )
        val fadeOut =
            AnimationUtils.loadAnimation(
                context,
                R.anim.item_switcher_fade_out
            )
        viewSwitcher.inAnimation = fadeIn
        viewSwitcher.outAnimation = fadeOut
        // Both targets report to onClick, which passes the clicked view on so the delegate can
        // tell them apart.
        playIcon.setOnClickListener(this)
        viewSwitcher.setOnClickListener(this)
    }

    /**
     * Shows timeItem starting from the current showingIndex. It sets the title and subtitle for
     * the item's type, then loads the current cover into the displayed image and the next cover
     * into the hidden one, using swapped to decide which image is which. A running slideshow keeps
     * its message 0 and continues with the new item.
     */
    fun bindTimeItem(timeItem: MemoryItem) {
        // Drops pending preloads from the previous item, which would otherwise overwrite the
        // hidden image with a stale cover. Message 0 is kept so playback continues.
        handler.removeMessages(1)
        handler.removeMessages(2)
        // Restores the icon for types that show it; types 3 and 4 hide it again further down.
        if (!playing) playIcon.visibility = View.VISIBLE
        currentItem = timeItem
        when (timeItem.getType()) {
            // Type 0 walks a flat item list; the title is a fixed string and the subtitle is the
            // shown item's date.
            0 -> {
                tvTitle.setTextSize(22f)
                tvSubTitle.setTextSize(16f)
                tvTitle.text = context.getString(R.string.cgallery_time_past_today)
                if (showingIndex >= currentItem.getMediaItems().size) {
                    showingIndex = 0
                }
                tvSubTitle.text = currentItem.getMediaItems()[showingIndex].getDateText()
                // Wraps to the first item: with 5 items and showingIndex 4 the next cover is item
                // 0. With a single item, both images get the same cover.
                val nextIndex = if (showingIndex + 1 < timeItem.getMediaItems().size) {
                    showingIndex + 1
                } else {
                    0
                }
                // When swapped is true the displayed child is nextCoverImage, so the current cover
                // goes there and the upcoming one goes into coverImage.
                if(swapped) {
                    Glide.with(this).load(timeItem.getMediaItems()[showingIndex].getMediaUri()).into(nextCoverImage)
                    Glide.with(this).load(timeItem.getMediaItems()[nextIndex].getMediaUri()).into(coverImage)
                } else {
                    Glide.with(this).load(timeItem.getMediaItems()[showingIndex].getMediaUri()).into(coverImage)
                    Glide.with(this).load(timeItem.getMediaItems()[nextIndex].getMediaUri()).into(nextCoverImage)
                }
            }
            // With more than one group, showingIndex picks the group and featuredIndexes picks the
            // item inside it. With one group, showingIndex picks the item in group 0.
            1 -> {
                tvTitle.setTextSize(22f)
                tvSubTitle.setTextSize(16f)
                if (currentItem.getMediaGroups().size > 1) {
                    if (showingIndex >= currentItem.getMediaGroups().size) {
                        showingIndex = 0
                    }

                    // featuredIndexes survives across binds, so a stored position that no longer
                    // fits the group is reset and a missing one starts at 0. The !! reads below
                    // rely on this.
                    featuredIndexes[showingIndex]?.let {
                        if (it >= currentItem.getMediaGroups()[showingIndex].size) {
                            featuredIndexes[showingIndex] = 0
                        }
                    } ?: run {
                        featuredIndexes[showingIndex] = 0
                    }

                } else {
                    if (showingIndex >= currentItem.getMediaGroups()[0].size) {
                        showingIndex = 0
                    }
                }

                if (timeItem.getMediaGroups().size > 1) {
                    tvTitle.text = timeItem.getMediaGroups()[showingIndex][0].getTimeTitle()
                    var start = timeItem.getMediaGroups()[showingIndex][0].getDateText()
                    var end = timeItem.getMediaGroups()[showingIndex][timeItem.getMediaGroups()[showingIndex].size - 1].getDateText()
                    // Shows a range such as start~end only when the group's first and last dates
                    // differ; otherwise it shows a single date.
                    tvSubTitle.text = if (start != end) "$start~$end" else start

                    var nextIndex = if (showingIndex + 1 < timeItem.getMediaGroups().size) {
                        showingIndex + 1
                    } else {
                        0
                    }
                    val featuredIndex = featuredIndexes[showingIndex]!!
                    // The next group's cover uses the same in-group position, reset to 0 when the
                    // next group is shorter: position 2 with a 2-item next group gives 0.
                    var nextFeaturedIndex = featuredIndex
                    if (nextFeaturedIndex >= currentItem.getMediaGroups()[nextIndex].size) {
                        nextFeaturedIndex = 0
                    }
                    if(swapped) {
                        Glide.with(this).load(timeItem.getMediaGroups()[showingIndex][featuredIndex].getMediaUri())
                            .into(nextCoverImage)
                        Glide.with(this).load(timeItem.getMediaGroups()[nextIndex][nextFeaturedIndex].getMediaUri())
                            .into(coverImage)
                    } else {
                        Glide.with(this).load(timeItem.getMediaGroups()[showingIndex][featuredIndex].getMediaUri())
                            .into(coverImage)
                        Glide.with(this).load(timeItem.getMediaGroups()[nextIndex][nextFeaturedIndex].getMediaUri())
                            .into(nextCoverImage)
                    }
                } else {
                    // Single-group case: the title and date range come from group 0 as a whole,
                    // while the covers step through its items.
                    tvTitle.text = timeItem.getMediaGroups()[0][0].getTimeTitle()
                    var start = timeItem.getMediaGroups()[0][0].getDateText()
                    var end = timeItem.getMediaGroups()[0][timeItem.getMediaGroups()[0].size - 1].getDateText()
                    tvSubTitle.text = if (start != end) "$start~$end" else start

                    val nextIndex = if (showingIndex + 1 < timeItem.getMediaGroups()[0].size) {
                        showingIndex + 1
                    } else {
                        0
                    }
                    if(swapped) {
                        Glide.with(this).load(timeItem.getMediaGroups()[0][showingIndex].getMediaUri())
                            .into(nextCoverImage)
                        Glide.with(this).load(timeItem.getMediaGroups()[0][nextIndex].getMediaUri())
                            .into(coverImage)
                    } else {
                        Glide.with(this).load(timeItem.getMediaGroups()[0][showingIndex].getMediaUri())
                            .into(coverImage)
                        Glide.with(this).load(timeItem.getMediaGroups()[0][nextIndex].getMediaUri())
                            .into(nextCoverImage)
                    }
                }
            }
            // Types 3 and 4 use a flat list whose title and date range describe the whole list
            // rather than the shown item; only the covers follow showingIndex.
            3,
            4 -> {
                // Type 3 outside detail mode gets the smaller text sizes; type 4 and detail mode
                // use the same sizes as types 0 and 1.
                if (timeItem.getType() == 3 && !mShowingDetail) {
                    tvTitle.setTextSize(16f)
                    tvSubTitle.setTextSize(13f)
                } else {
                    tvTitle.setTextSize(22f)
                    tvSubTitle.setTextSize(16f)
                }
                if (showingIndex >= currentItem.getMediaItems().size) {
                    showingIndex = 0
                }
                val list = timeItem.getMediaItems()
                var title = list[0].getTimeTitle()
                // A non-null suffix is appended after a space.
                list[0].getTimeTitleSuffix()?.let {
                    title += " $it"
                }
                tvTitle.text = title

                var start = list[0].getDateText()
                var end = list[list.size - 1].getDateText()
                tvSubTitle.text = if (start != end) "$start~$end" else start
                val nextIndex = if (showingIndex + 1 < list.size) {
                    showingIndex + 1
                } else {
                    0
                }
                if(swapped) {
                    Glide.with(this).load(list[showingIndex].getMediaUri()).into(nextCoverImage)
                    Glide.with(this).load(list[nextIndex].getMediaUri()).into(coverImage)
                } else {
                    Glide.with(this).load(list[showingIndex].getMediaUri()).into(coverImage)
                    Glide.with(this).load(list[nextIndex].getMediaUri()).into(nextCoverImage)
                }
                // The icon stays hidden for these types whether or not the slideshow is playing.
                playIcon.visibility = View.GONE
            }
            // Type 2 clamps its indexes the same way as type 1, but the title is a fixed string
            // and the subtitle is the featured title of the shown item.
            2 -> {
                tvTitle.text = context.getString(R.string.cgallery_time_featured_of_year)
                if (currentItem.getMediaGroups().size > 1) {
                    if (showingIndex >= currentItem.getMediaGroups().size) {
                        showingIndex = 0
                    }

                    featuredIndexes[showingIndex]?.let {
                        if (it >= currentItem.getMediaGroups()[showingIndex].size) {
                            featuredIndexes[showingIndex] = 0
                        }
                    } ?: run {
                        featuredIndexes[showingIndex] = 0
                    }

                } else {
                    if (showingIndex >= currentItem.getMediaGroups()[0].size) {
                        showingIndex = 0
                    }
                }

                if (timeItem.getMediaGroups().size > 1) {
                    // Only featured image and video items set the subtitle; any other item leaves
                    // the previous text in place.
                    when(val item = timeItem.getMediaGroups()[showingIndex][0]) {
                        is FeaturedImageItem -> {
                            tvSubTitle.text = item.getFeaturedImageTitle()
                        }
                        is FeaturedVideoItem -> {
                            tvSubTitle.text = item.getFeaturedVideoTitle()
                        }
                    }

                    var nextIndex = if (showingIndex + 1 < timeItem.getMediaGroups().size) {
                        showingIndex + 1
                    } else {
                        0
                    }
                    val featuredIndex = featuredIndexes[showingIndex]!!
                    var nextFeaturedIndex = featuredIndex
                    if (nextFeaturedIndex >= currentItem.getMediaGroups()[nextIndex].size) {
                        nextFeaturedIndex = 0
                    }
                    if(swapped) {
                        Glide.with(this).load(timeItem.getMediaGroups()[showingIndex][featuredIndex].getMediaUri())
                            .into(nextCoverImage)
                        Glide.with(this).load(timeItem.getMediaGroups()[nextIndex][nextFeaturedIndex].getMediaUri())
                            .into(coverImage)

                    } else {
                        Glide.with(this).load(timeItem.getMediaGroups()[showingIndex][featuredIndex].getMediaUri())
                            .into(coverImage)
                        Glide.with(this).load(timeItem.getMediaGroups()[nextIndex][nextFeaturedIndex].getMediaUri())
                            .into(nextCoverImage)
                    }
                } else {
                    // item is both the source of the subtitle and the current cover, so its URI is
                    // reused for the displayed image.
                    val item = timeItem.getMediaGroups()[0][showingIndex]
                    when(item) {
                        is FeaturedImageItem -> {
                            tvSubTitle.text = item.getFeaturedImageTitle()
                        }
                        is FeaturedVideoItem -> {
                            tvSubTitle.text = item.getFeaturedVideoTitle()
                        }
                    }

                    val nextIndex = if (showingIndex + 1 < timeItem.getMediaGroups()[0].size) {
                        showingIndex + 1
                    } else {
                        0
                    }
                    if(swapped) {
                        Glide.with(this).load(item.getMediaUri())
                            .into(nextCoverImage)
                        Glide.with(this).load(timeItem.getMediaGroups()[0][nextIndex].getMediaUri())
                            .into(coverImage)
                    } else {
                        Glide.with(this).load(item.getMediaUri())
                            .into(coverImage)
                        Glide.with(this).load(timeItem.getMediaGroups()[0][nextIndex].getMediaUri())
                            .into(nextCoverImage)
                    }
                }
            }
        }
    }

    fun isPlaying() = playing

    /**
     * Only sets the flag and posts or removes no messages, so it neither starts nor stops playback
     * by itself.
     */
    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    /**
     * Removes only the pending advance. A queued message 1 or 2 is still delivered, which finishes
     * the preload of the hidden image.
     */
    fun pause() {
        playIcon.setImageResource(R.drawable.time_ic_play)
        handler.removeMessages(0)
        playing = false
    }

    /**
     * The early return keeps a single chain of message 0; a second chain would double the step
     * rate. The first advance comes 4000 ms later, and hideIcon hides the icon instead of
     * switching it to the pause drawable.
     */
    fun play(hideIcon: Boolean = false) {
        if (playing) return
        playing = true
        if (hideIcon) {
            playIcon.visibility = View.GONE
        } else {
            playIcon.setImageResource(R.drawable.time_ic_pause)
        }
        handler.sendEmptyMessageDelayed(0, 4000)
    }

    /**
     * Runs from message 1, while coverImage is displayed, to fill the hidden nextCoverImage.
     */
    private fun loadNextCover(uri: Uri?) {
        if (!detached) {
            Glide.with(context).load(uri).into(nextCoverImage)
        }
    }

    /**
     * Runs from message 2, while nextCoverImage is displayed, to fill the hidden coverImage.
     */
    private fun loadCover(uri: Uri?) {
        if (!detached) {
            Glide.with(context).load(uri).into(coverImage)
        }
    }

    /**
     * Performs one slideshow step: it moves showingIndex forward, updates the text for the newly
     * displayed cover and computes the URI of the cover after it. The displayed image was loaded
     * one step earlier, so only the following cover is fetched here.
     */
    private fun advance() {
        // Returning here posts no further message 0, so the cycle stops for types 3 and 4 outside
        // detail mode.
        if (
            (currentItem.getType() == 3
                    || currentItem.getType() == 4)
            && !mShowingDetail
        ) {
            return
        }
        // Handles a message 0 that is delivered after playing was cleared; no reschedule follows.
        if (!playing) {
            return
        }

        showingIndex += 1

        // Each branch wraps showingIndex back to 0 past the end and yields the URI for the index
        // after it, or null for any other type.
        val coverUri: Uri? = when (currentItem.getType()) {
            0 -> {
                if (showingIndex >= currentItem.getMediaItems().size) {
                    showingIndex = 0
                }
                tvSubTitle.text = currentItem.getMediaItems()[showingIndex].getDateText()
                val nextIndex = if (showingIndex + 1 < currentItem.getMediaItems().size) {
                    showingIndex + 1
                } else {
                    0
                }
                currentItem.getMediaItems()[nextIndex].getMediaUri()
            }
            1 -> {
                if (currentItem.getMediaGroups().size > 1) {
                    if (showingIndex >= currentItem.getMediaGroups().size) {
                        showingIndex = 0
                    }
                    // Moving to a group also steps its stored position: a missing one starts at 0,
                    // one at or beyond the group size resets to 0, and any other is incremented.
                    // For example, with groups of sizes 3 and 2, showingIndex 0 and
                    // featuredIndexes {0:0}, one step shows group 1 at position 0. The step after
                    // that wraps to group 0 and raises its position to 1.
                    featuredIndexes[showingIndex]?.let {
                        if (it >= currentItem.getMediaGroups()[showingIndex].size) {
                            featuredIndexes[showingIndex] = 0
                        } else {
                            featuredIndexes[showingIndex] = featuredIndexes[showingIndex]!! + 1
                        }
                    } ?: run {
                        featuredIndexes[showingIndex] = 0
                    }
                } else {
                    if (showingIndex >= currentItem.getMediaGroups()[0].size) {
                        showingIndex = 0
                    }
                }
                if (currentItem.getMediaGroups().size > 1) {
                    tvTitle.text = currentItem.getMediaGroups()[showingIndex][0].getTimeTitle()
                    var start: String = currentItem.getMediaGroups()[showingIndex][0].getDateText()
                    var end: String =
                        currentItem.getMediaGroups()[showingIndex][currentItem.getMediaGroups()[showingIndex].size - 1].getDateText()
                    tvSubTitle.text = if (start != end) "$start~$end" else start
                } else {
                    tvTitle.text = currentItem.getMediaGroups()[0][0].getTimeTitle()
                    var start: String = currentItem.getMediaGroups()[0][0].getDateText()
                    var end: String =
                        currentItem.getMediaGroups()[0][currentItem.getMediaGroups()[0].size - 1].getDateText()
                    tvSubTitle.text = if (start != end) "$start~$end" else start
                }
                // The wrap bound is the group count when there are several groups and the size of
                // group 0 otherwise, matching what showingIndex indexes.
                val nextIndex = if (showingIndex + 1 < (if (currentItem.getMediaGroups()
                        .size > 1
                ) currentItem.getMediaGroups().size else currentItem.getMediaGroups()[0].size)
                ) {
                    showingIndex + 1
                } else {
                    0
                }
                // The next cover uses the shown group's position, reset to 0 when the next group
                // is shorter. Continuing the example, with group 1 shown at position 0, the next
                // cover is item 0 of group 0.
                if (currentItem.getMediaGroups().size > 1) {
                    var featuredIndex = featuredIndexes[showingIndex]!!
                    if (featuredIndex >= currentItem.getMediaGroups()[nextIndex].size) {
                        featuredIndex = 0
                    }
                    currentItem.getMediaGroups()[nextIndex][featuredIndex].getMediaUri()
                } else {
                    currentItem.getMediaGroups()[0][nextIndex].getMediaUri()
                }
            }
            // Reached only in detail mode because of the early return. The subtitle ends up as the
            // whole list's date range, and the returned URI is the item after showingIndex.
            3,
            4 -> {
                if (showingIndex >= currentItem.getMediaItems().size) {
                    showingIndex = 0
                }
                val nextIndex = if (showingIndex + 1 < currentItem.getMediaItems().size) {
                    showingIndex + 1
                } else {
                    0
                }
                val list = currentItem.getMediaItems()
                var title = list[0].getTimeTitle()
                list[0].getTimeTitleSuffix()?.let {
                    title += " $it"
                }
                tvSubTitle.text = title

                var start = list[0].getDateText()
                var end = list[list.size - 1].getDateText()
                tvSubTitle.text = if (start != end) "$start~$end" else start
                list[nextIndex].getMediaUri()
            }
            2 -> {
                if (currentItem.getMediaGroups().size > 1) {
                    if (showingIndex >= currentItem.getMediaGroups().size) {
                        showingIndex = 0
                    }
                    featuredIndexes[showingIndex]?.let {
                        if (it >= currentItem.getMediaGroups()[showingIndex].size) {
                            featuredIndexes[showingIndex] = 0
                        } else {
                            featuredIndexes[showingIndex] = featuredIndexes[showingIndex]!! + 1
                        }
                    } ?: run {
                        featuredIndexes[showingIndex] = 0
                    }
                    // Type 2 adds this clamp after the increment: position 2 in a 3-item group
                    // becomes 3 and is reset to 0 here.
                    if (featuredIndexes[showingIndex]!! >= currentItem.getMediaGroups()[showingIndex].size) {
                        featuredIndexes[showingIndex] = 0
                    }
                } else {
                    if (showingIndex >= currentItem.getMediaGroups()[0].size) {
                        showingIndex = 0
                    }
                }
                // The subtitle comes from the group's first item when there are several groups,
                // and from the shown item in group 0 otherwise.
                val item = if (currentItem.getMediaGroups().size > 1) {
                    currentItem.getMediaGroups()[showingIndex][0]
                } else {
                    currentItem.getMediaGroups()[0][showingIndex]
                }
                when(item) {
                    is FeaturedImageItem -> {
                        tvSubTitle.text = item.getFeaturedImageTitle()
                    }
                    is FeaturedVideoItem -> {
                        tvSubTitle.text = item.getFeaturedVideoTitle()
                    }
                }

                val nextIndex = if (showingIndex + 1 < (if (currentItem.getMediaGroups()
                        .size > 1
                ) currentItem.getMediaGroups().size else currentItem.getMediaGroups()[0].size)
                ) {
                    showingIndex + 1
                } else {
                    0
                }
                if (currentItem.getMediaGroups().size > 1) {
                    var featuredIndex = featuredIndexes[showingIndex]!!
                    if (featuredIndex >= currentItem.getMediaGroups()[nextIndex].size) {
                        featuredIndex = 0
                    }
                    currentItem.getMediaGroups()[nextIndex][featuredIndex].getMediaUri()
                } else {
                    currentItem.getMediaGroups()[0][nextIndex].getMediaUri()
                }
            }
            else -> {
                null
            }
        }

        // Flips to the image preloaded in the previous step and records it as displayed. The image
        // just hidden receives coverUri 2000 ms later through message 1 or 2, halfway through the
        // 4000 ms step.
        if (swapped) {
            swapped = false
            viewSwitcher.showPrevious()
            // With swapped now false, coverImage is displayed, so message 1 targets
            // nextCoverImage.
            val message = Message()
            message.what = 1
            message.obj = coverUri
            handler.sendMessageDelayed(message, 2000)
        } else {
            swapped = true
            viewSwitcher.showNext()
            // nextCoverImage is now displayed, so message 2 targets coverImage.
            val message = Message()
            message.what = 2
            message.obj = coverUri
            handler.sendMessageDelayed(message, 2000)
        }
        // Schedules the next step, keeping the 4000 ms cycle until pause removes it or an early
        // return skips this line.
        handler.sendEmptyMessageDelayed(0, 4000)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clears the flag so delayed cover loads resume once the view is back in a window.
        detached = false
        Log.i(RoundPlayView::class.simpleName, "onAttachedToWindow: ")

    }

    /**
     * Receives clicks from the play icon and the switcher; nothing happens while no delegate is
     * set.
     */
    override fun onClick(v: View?) {
        onClickListenerDelegate?.onClick(v)
    }

    /**
     * Messages are not removed here. Queued advances still run, and only the cover loads check
     * detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        Log.i(RoundPlayView::class.simpleName, "onDetachedFromWindow: ")
    }

    // 0 advances the slideshow; 1 and 2 load the upcoming cover into the hidden image
    class RoundPlayHandler(
        looper: Looper,
        private val roundPlayViewRef: WeakReference<RoundPlayView>
    ) :
        Handler(looper) {
        /**
         * Reads the weak reference for each message; once the view is collected, get returns null
         * and the message is dropped. The casts accept a null Uri, which the else branch in
         * advance can produce.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    roundPlayViewRef.get()?.advance()
                }
                1 -> {
                    val coverUri = msg.obj as Uri?
                    roundPlayViewRef.get()?.loadNextCover(coverUri)
                }
                2 -> {
                    val coverUri = msg.obj as Uri?
                    roundPlayViewRef.get()?.loadCover(coverUri)
                }
            }
        }
    }
}
