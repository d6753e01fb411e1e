/*
 * Binds a list of layout previews, loaded through a shared Glide request builder, and marks one
 * position with a visible border. A tap does not move the border: it only reports the item and its
 * position, and the host must call setSelectedPosition to update the row. setItems swaps the whole
 * list and the selection at once and redraws everything, while setSelectedPosition redraws only
 * the old and new rows.
 */
package adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.EditorLayoutIds
import com.fenvaro.lib.photos.editor.EditorResourceIds
import app.editor.config.ItemList
import layout.LayoutPreviewItem

/**
 * The free layouts row of the layouts panel: one preview per layout, the selected one bordered.
 */
class LayoutCenterAdapter(context: Context, private val requestBuilder: RequestBuilder<Drawable>) :
    RecyclerView.Adapter<LayoutCenterAdapter.LayoutCenterHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * ItemList returns null for an index past its end, which is why the listener's item parameter
     * is nullable.
     */
    private var items: ItemList<LayoutPreviewItem> = ItemList()
    private var selectedPosition = 0
    private var listener: LayoutCenterListener? = null

    interface LayoutCenterListener {
        fun onPreviewSelected(item: LayoutPreviewItem?, position: Int)
    }

    fun setItems(items: ItemList<LayoutPreviewItem>, selectedPosition: Int) {
        // The caller's list object itself is kept; the adapter does not copy it.
        this.items = items
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        // Both the old and the new row are rebound, so the border leaves one and appears on the
        // other; e.g. moving from 2 to 5 redraws rows 2 and 5 only.
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    fun setListener(listener: LayoutCenterListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutCenterHolder =
        LayoutCenterHolder(inflater.inflate(EditorLayoutIds.editor_fragment_free_layout_page_item, parent, false))

    override fun onBindViewHolder(holder: LayoutCenterHolder, position: Int) {
        val item = items[position]
        requestBuilder.load(item.previewPath).into(holder.preview)
        holder.border.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
    }

    inner class LayoutCenterHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val preview: AppCompatImageView = itemView.findViewById(EditorResourceIds.editor_layoutItem)!!
        val border: AppCompatImageView = itemView.findViewById(EditorResourceIds.editor_free_layout_border)!!

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener?.onPreviewSelected(items[position], position)
            }
        }
    }
}
