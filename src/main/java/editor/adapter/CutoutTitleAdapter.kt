/*
 * Shows a row of text titles in a RecyclerView. The row at selectedPosition gets the cutout theme
 * color and a visible underline view. Every other row hides the line and uses white or black text,
 * depending on style. setItems copies the list and rebinds everything. A tap on a title only
 * forwards its adapter position to the listener. The highlight moves only when the caller then
 * calls setSelectedPosition, which rebinds the new row and the old one.
 */
package editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.editor.model.LabelItem
import com.fenvaro.lib.photos.editor.ColorIds
import com.fenvaro.lib.photos.editor.EditorLayoutIds
import com.fenvaro.lib.photos.editor.EditorResourceIds
import com.fenvaro.lib.photos.editor.controller.IController
import androidx.core.content.ContextCompat

/**
 * Implementation of cutout title adapter
 */
class CutoutTitleAdapter(
    mContext: Context,
    style: IController.TypeStyle
) : RecyclerView.Adapter<CutoutTitleAdapter.CutoutTitleViewHolder>() {

    val context: Context = mContext
    /**
     * Read on every bind, so a change only affects rows bound afterwards, because nothing here
     * triggers a rebind.
     */
    var style: IController.TypeStyle = style
    val tag = "CutoutTitleAdapter"
    val items: MutableList<LabelItem> = mutableListOf()
    val inflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * Starts at 0, so the first title is highlighted before any selection is made. It is not
     * checked against items.size.
     */
    private var selectedPosition = 0
    private var previousPosition = 0
    private var listener: OnCutoutTitleSelectedListener? = null

    override fun onBindViewHolder(holder: CutoutTitleViewHolder, position: Int) {
        if (items != null) {
            val item = items[position]
            holder.getTitleView().text = item.name
            if (position == selectedPosition) {
                holder.getTitleView().setTextColor(
                    ContextCompat.getColor(
                        context,
                        ColorIds.cutout_theme_color
                    )
                )
                holder.getLineView().visibility = View.VISIBLE
            } else {
                holder.getLineView().visibility = View.GONE
                // Unselected text is white for the DEFAULT style and black for every other style.
                // The style is compared by reference.
                if (style === IController.TypeStyle.DEFAULT) {
                    holder.getTitleView().setTextColor(
                        ContextCompat.getColor(
                            context,
                            ColorIds.editor_white
                        )
                    )
                } else {
                    holder.getTitleView().setTextColor(
                        ContextCompat.getColor(
                            context,
                            ColorIds.black
                        )
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CutoutTitleViewHolder {
        val view: View = inflater.inflate(EditorLayoutIds.adapter_cutout_title, viewGroup, false)
        return CutoutTitleViewHolder(view)
    }

    fun setItems(list: List<LabelItem>?) {
        // A null list is ignored and the current items stay. An empty list clears them.
        if (list != null) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * Does nothing when no listener is set, and never changes the selection itself.
     */
    fun notifySelected(position: Int) {
        if (listener != null) {
            listener!!.onTitleSelected(position)
        }
    }

    /**
     * The old selection is kept in previousPosition so that both rows are refreshed.
     */
    fun setSelectedPosition(position: Int) {
        this.previousPosition = selectedPosition
        this.selectedPosition = position
        notifyItemChanged(selectedPosition)
        notifyItemChanged(previousPosition)
    }

    override fun getItemCount(): Int {
        return if (items != null && items.size > 0) items.size else 0
    }

    fun setListener(listener: OnCutoutTitleSelectedListener?) {
        this.listener = listener
    }

    interface OnCutoutTitleSelectedListener {
        fun onTitleSelected(position: Int)
    }

    inner class CutoutTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val titleView: AppCompatTextView =
            itemView.findViewById(EditorResourceIds.tv_cutout_background_title_adapter)!!
        private val lineView: AppCompatTextView =
            itemView.findViewById(EditorResourceIds.tv_cutout_background_line_adapter)!!

        override fun onClick(v: View) {
            // adapterPosition is NO_POSITION while the row is pending removal or not yet laid out,
            // so such taps are dropped.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                notifySelected(position)
            }
        }

        fun getTitleView(): AppCompatTextView {
            return titleView
        }

        fun getLineView(): AppCompatTextView {
            return lineView
        }

        /**
         * Only the title view gets the click listener. Taps elsewhere in the row, including on the
         * line view, are not handled here.
         */
        init {
            titleView.setOnClickListener(this)
        }
    }
}
