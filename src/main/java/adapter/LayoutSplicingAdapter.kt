/*
 * Shows splicing sticker pictures loaded with Glide and borders one selected position. setItems
 * replaces the list wholesale but keeps the current selection index. The border moves only when
 * the host calls setSelectedPosition, which rebinds just the old and new rows. A tap forwards the
 * row and an online flag and changes nothing itself.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.EditorResourceIds
import app.room.entity.SplicingSticker

/**
 * The splicing layouts row of the layouts panel: the splicing stickers' pictures, the selected one
 * bordered. A tap reports the row and whether that sticker came from the shop (status 2).
 */
class LayoutSplicingAdapter(private val context: Context, private var items: List<SplicingSticker>) :
    RecyclerView.Adapter<LayoutSplicingAdapter.LayoutSplicingHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var selectedPosition = 0
    private var listener: LayoutSplicingListener? = null

    interface LayoutSplicingListener {
        fun onItemClick(position: Int, isOnline: Boolean)
    }

    fun setItems(items: List<SplicingSticker>) {
        // selectedPosition is left as it was, so after a shorter list arrives it can point past
        // the end, and then no row shows a border.
        this.items = items
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    fun setListener(listener: LayoutSplicingListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutSplicingHolder =
        LayoutSplicingHolder(inflater.inflate(R.layout.editor_adapter_splicing_cover, parent, false))

    override fun onBindViewHolder(holder: LayoutSplicingHolder, position: Int) {
        // Each bind starts a fresh Glide request into the holder's icon, which replaces any load
        // still pending on the recycled view.
        Glide.with(context).load(items[position].path).into(holder.icon)
        holder.border.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
    }

    inner class LayoutSplicingHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val icon: AppCompatImageView = itemView.findViewById(EditorResourceIds.iv_splicing_cover_icon)!!
        val border: AppCompatImageView = itemView.findViewById(EditorResourceIds.editor_splicing_cover_border)!!

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // isOnline is true only when the sticker's status equals 2; any other status
                // reports false.
                listener?.onItemClick(position, items[position].status == 2)
            }
        }
    }
}
