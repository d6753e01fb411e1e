/*
 * Extends MediaAdapter so the list can also show time-line group titles and a header row; every
 * other row goes to the base adapter. getItemViewType tags TimeLineGroupItem as 1 and
 * MediaSizeItem as 2, and onCreateViewHolder builds the matching holder for each tag.
 * onBindViewHolder binds these rows only when holder and element agree. Group check boxes take
 * their state from TimeLineListener on bind and report clicks back to it as position ranges. The
 * header's search button forwards to the optional HeaderClickListener.
 */
package app.gallery.timeline

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.AsyncListDiffer
import app.gallery.listener.GalleryItemCallback
import app.gallery.model.MediaSizeItem
import app.gallery.resources.DrawableIds
import app.gallery.resources.GalleryStringIds
import app.gallery.resources.LayoutIds
import app.gallery.resources.ViewIds
import app.listener.HeaderClickListener
import app.listener.TimeLineListener
import app.media.adapter.MediaAdapter
import com.fenvaro.photos.gallery.data.bean.MediaItem2
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem

open class TimeLineAdapter(
    private val layoutInflater: LayoutInflater,
    private val mCheckDayListener: TimeLineListener,
    differListener: AsyncListDiffer.ListListener<MediaItem2>,
    private val holderListener: GalleryItemCallback,
    private val headerListener: HeaderClickListener?
) : MediaAdapter(layoutInflater, differListener, holderListener) {

    /**
     * Needs both the holder and the element at position to form an expected pair; any other
     * combination is bound by the base class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val element = getItemAt(position)
        when {
            holder is TimeLineViewHolder && element is TimeLineGroupItem -> holder.bindTimeLine(element)
            holder is HeaderViewHolder && element is MediaSizeItem -> holder.bindHeader(element)
            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * Types 1 and 2 must stay in step with getItemViewType; any other number is built by the base
     * adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            1 -> layoutInflater.inflate(LayoutIds.photos_item_time_line_title, parent, false)
                .let { TimeLineViewHolder(it) }

            2 -> layoutInflater.inflate(LayoutIds.cgallery_header_image_search, parent, false)
                .let { HeaderViewHolder(it) }

            else -> super.onCreateViewHolder(parent, viewType)
        }

    /**
     * Scans from the start and returns the first group whose key, computed with that group's own
     * timeLineType, equals the item's key under the same type. Returns -1 when nothing matches or
     * the list is empty.
     */
    fun findGroupPosition(item: MediaItem2): Int {
        (0 until getCurrentItems().size).forEach { index ->
            val element = getCurrentItems()[index]
            if (element is TimeLineGroupItem) {
                val subType = element.timeLineType
                if (element.getGroupKey(subType) == item.getGroupKey(subType)) {
                    return index
                }
            }
        }
        return -1
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItemAt(position)
        return when (item) {
            is TimeLineGroupItem -> 1
            is MediaSizeItem -> 2
            else -> super.getItemViewType(position)
        }
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes creation fail with an exception if the layout lacks these views.
         */
        val tvMediaCount: TextView = itemView.findViewById<TextView>(ViewIds.tv_media_count)!!
        val searchButton = itemView.findViewById<TextView>(ViewIds.btn_search)!!.apply {
            setOnClickListener(::onSearchClicked)
        }


        fun bindHeader(header: MediaSizeItem) {
            // The two format arguments are the header's width and height fields.
            tvMediaCount.let { it.text = it.context.getString(GalleryStringIds.cgallery_album_tips_home, header.width, header.height) }
            searchButton.visibility = if (!header.checked) View.GONE else View.VISIBLE
        }
    }

    inner class TimeLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val titleView: TextView = itemView.findViewById<TextView>(ViewIds.title)!!
        val checkBox: AppCompatImageView = itemView.findViewById<AppCompatImageView>(ViewIds.check_box)!!.apply {
            setOnClickListener(this@TimeLineViewHolder)
            setBackgroundResource(DrawableIds.cgallery_checkbox_title_btn)
        }

        fun bindTimeLine(groupItem: TimeLineGroupItem) {

            // Type 0 shows the month title, 1 the year title, and any other value the day title.
            // For other types, today and yesterday use fixed strings instead, checked in that
            // order.
            when (groupItem.timeLineType) {
                0 -> titleView.text = groupItem.monthTitle
                1 -> titleView.text = groupItem.yearTitle
                else -> if (groupItem.isToday)
                    titleView.setText(GalleryStringIds.fenvaro_browser_event_today)
                else if (groupItem.isYesterday)
                    titleView.setText(GalleryStringIds.fenvaro_browser_time_yesterday)
                else titleView.text = groupItem.dayTitle
            }

            // The box is set from the listener on every bind, because a recycled holder would
            // otherwise keep an earlier group's state. It is hidden whenever items are not
            // enabled.
            if (holderListener.isItemEnabled) {
                checkBox.isSelected = mCheckDayListener.onTimeLineGroupSelected(groupItem)
                checkBox.visibility = View.VISIBLE
            } else {
                checkBox.visibility = View.GONE
            }
        }

        override fun onClick(v: View?) {
            // Acts only on check-box clicks, and only while the row at the holder's position is
            // still a group item.
            if (v?.id != ViewIds.check_box) return
            val element = getItemAt(bindingAdapterPosition)
            if (element !is TimeLineGroupItem) return

            // The box flips before the listener call, so the listener receives the new state. With
            // position 10 and mediaCount 4, it receives 11 and 15.
            checkBox.isSelected = !checkBox.isSelected
            mCheckDayListener.onTimeLineGroupChecked(
                bindingAdapterPosition + 1,
                bindingAdapterPosition + element.mediaCount + 1,
                checkBox.isSelected
            )
        }
    }

    /**
     * Does nothing when no header listener was given.
     */
    private fun onSearchClicked(view: View) {
        headerListener?.onClick()
    }


}
