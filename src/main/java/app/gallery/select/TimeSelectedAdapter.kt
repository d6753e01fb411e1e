/*
 * Shows a row of numbered time slots, each of which may hold one media item, with one slot
 * highlighted through selectedIndex. select moves the highlight, redraws the old and new rows, and
 * reports the change through SelectionListener. The delete icon reports the slot's media through
 * onDelete, clears it, and reselects that slot. Tapping the time text selects the slot only when
 * canSelect agrees. bind shows the thumbnail and delete icon only while a slot holds media, and it
 * marks the highlighted row.
 */
package app.gallery.select

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resource3.R
import app.selection.SelectedItem
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.MediaItem

class TimeSelectedAdapter constructor(
    private val layoutInflater: LayoutInflater,
    private val mSelectedItems: MutableList<SelectedItem>,
    private val mCallback: SelectionListener
) :
    RecyclerView.Adapter<TimeSelectedAdapter.SelectedTimeHolder>() {

    /**
     * Starts at 0 even for an empty list. It changes only through select with an index in range.
     */
    private var selectedIndex: Int = 0

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * For a repeated or out-of-range index, nothing changes and no callback fires, but the current
     * row is still redrawn. For example, with 6 items and selectedIndex 2, select(4) redraws rows
     * 2 and 4 and calls onSelected(4). Calling select(2) while on 2 only redraws row 2.
     */
    fun select(index: Int) {
        if (this.selectedIndex != index && index >= 0 && index < this.mSelectedItems.size) {
            val oldIndex: Int = this.selectedIndex
            this.selectedIndex = index
            notifyItemChanged(oldIndex)
            this.mCallback.onSelected(index)
        }
        notifyItemChanged(this.selectedIndex)
    }

    fun getItem(position: Int): SelectedItem? {
        // The bounds check returns null for NO_POSITION (-1) from a detached holder instead of
        // throwing.
        return if (position < 0 || position >= this.mSelectedItems.size) null else this.mSelectedItems.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedTimeHolder {
        return SelectedTimeHolder(
            layoutInflater.inflate(
                R.layout.holder_selected_with_time,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SelectedTimeHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return this.mSelectedItems.size
    }


    inner class SelectedTimeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val background: View
        val timeText: TextView
        val thumb: ImageView
        val deleteIcon: ImageView
        val indexText: TextView
        val timeBg: View
        init {
            this.background = itemView.findViewById<View>(R.id.background)!!
            this.timeText = itemView.findViewById<TextView>(R.id.selected_time_text)!!
            this.thumb = itemView.findViewById<ImageView>(R.id.cgallery_multi_picker_thumb)!!
            this.deleteIcon = itemView.findViewById<ImageView>(R.id.delete_icon)!!
            this.indexText = itemView.findViewById<TextView>(R.id.selected_index)!!
            this.timeBg = itemView.findViewById<View>(R.id.select_video_time_bg)!!
            // onDelete receives the media item before the slot is cleared. The select call then
            // rebinds the row so the thumbnail hides. If the row was not highlighted, select also
            // moves the highlight there and fires onSelected.
            this.deleteIcon.setOnClickListener { v: View? ->
                val item = getItem(getAdapterPosition())
                if (item != null) {
                    val mediaItem = item.selectedMediaItem
                    if (mediaItem != null) {
                        mCallback.onDelete(adapterPosition, mediaItem)
                        item.selectedMediaItem = null
                        select(adapterPosition)
                    }
                }
            }
            // The slot is selected only when canSelect returns true.
            this.timeText.setOnClickListener { v: View? ->
                if (mCallback.canSelect(
                        adapterPosition
                    )
                ) {
                    // canSelect may be asked about NO_POSITION. select itself still ignores
                    // indexes that are out of range.
                    select(adapterPosition)
                }
            }
        }

        /**
         * Holders are reused, so timeBg, thumb and deleteIcon are set in both states. When getItem
         * returns null, those views keep their old state, but the index and highlight still
         * update.
         */
        @SuppressLint("CheckResult")
        fun bind(index: Int) {
            val selectedItem = getItem(index)
            if (selectedItem != null) {
                this.timeText.setText(selectedItem.videoTimeStr)
                val selectedMediaItem = selectedItem.selectedMediaItem
                this.timeBg.setVisibility(if ((selectedMediaItem != null)) View.VISIBLE else View.GONE)
                this.thumb.setVisibility(if ((selectedMediaItem != null)) View.VISIBLE else View.GONE)
                this.deleteIcon.setVisibility(if ((selectedMediaItem != null)) View.VISIBLE else View.GONE)
                if (selectedMediaItem != null) {
                    // frame(0) loads the first frame of a video as the slot thumbnail.
                    Glide.with(this.thumb).load(
                            selectedMediaItem!!.mediaUri
                        )
                        .frame(0)
                        .into(this.thumb)
                    this.thumb.setVisibility(View.VISIBLE)
                    this.deleteIcon.setVisibility(View.VISIBLE)
                }
            }
            // The shown number is 1-based, so position 0 displays "1".
            this.indexText.setText((index + 1).toString())
            // Only the row equal to selectedIndex gets the selected state. select notifies both
            // the old and new rows, so this flag stays current.
            this.background.setSelected(selectedIndex == index)
        }
    }


    /**
     * canSelect gates taps on the time text. onDelete fires before the slot's media is cleared.
     * onSelected fires only when the highlight moves to a new, valid index.
     */
    interface SelectionListener {
        fun canSelect(position: Int): Boolean

        fun onDelete(position: Int, mediaItem: MediaItem)

        fun onSelected(position: Int)
    }
}
