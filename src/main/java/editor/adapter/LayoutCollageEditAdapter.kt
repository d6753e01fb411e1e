/*
 * Shows a horizontal strip of text tabs, each one a string resource id. The selected tab gets
 * white text and a visible underline, and the others get the default color and a hidden underline.
 * A click on an unselected tab reports its position through
 * LayoutCollageEditListener.onItemSelected3 without changing the selection. The host moves the
 * highlight with setSelectedPosition, which rebinds the old tab and the new one, and each tab is a
 * fifth of the display width.
 */
package editor.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.ColorIds
import com.fenvaro.lib.photos.editor.DimenRes
import com.fenvaro.lib.photos.editor.EditorLayoutIds
import com.fenvaro.lib.photos.editor.EditorResourceIds

class LayoutCollageEditAdapter(private val context: Context) :
    RecyclerView.Adapter<LayoutCollageEditAdapter.LayoutCollageEditHolder>() {
    /**
     * Starts at 0, so the first tab is marked before any selection has been made.
     */
    private var selectedPosition: Int = 0
    private var previousPosition: Int = 0
    private var listener: LayoutCollageEditListener? = null
    private val TAG: String = "LayoutCollageEditAdapter"
    private val items: ArrayList<Int> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var radius: Int = 12
    /**
     * Replaced by the init block, which runs after this initializer.
     */
    private var itemWidth = context.resources.getDimensionPixelOffset(DimenRes.editor_cutout_preview_width)

    interface LayoutCollageEditListener {
        fun onItemSelected3(position: Int)
    }

    init {
        radius = context.resources.getDimensionPixelOffset(DimenRes.editor_dual_exposure_radius)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        // Fits five tabs per screen width, so on a 1080-pixel display each tab is 216 pixels.
        itemWidth = dm.widthPixels / 5
    }


    override fun onBindViewHolder(holder: LayoutCollageEditHolder, position: Int) {
        val resId = items[position]
        holder.titleView.setText(resId)
        if (position == selectedPosition) {
            holder.titleView.setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorIds.editor_white
                )
            )
            holder.lineView.visibility = View.VISIBLE
        } else {
            holder.titleView.setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorIds.editor_layout_edit_text_default_color
                )
            )
            // INVISIBLE, unlike GONE, keeps the underline's space, so the tab height does not
            // change with selection.
            holder.lineView.visibility = View.INVISIBLE

        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutCollageEditHolder {
        val view =
            inflater.inflate(
                EditorLayoutIds.editor_adapter_layout_collage_edit, parent,
                false
            )
        // The width is written into the inflated root's layout params here, and again in the
        // holder's init, which also assigns the params back to itemView.
        val titleLayoutParams = view.layoutParams
        titleLayoutParams.width = itemWidth
        return LayoutCollageEditHolder(view)
    }

    /**
     * A null list leaves the tabs as they are. Otherwise the list is copied into items and every
     * tab redraws.
     */
    fun setItems(items: List<Int>?) {
        if (items != null) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }

    /**
     * Rebinds the new tab and the previous one so that only one keeps the underline; moving from 0
     * to 3 rebinds tabs 3 and 0.
     */
    fun setSelectedPosition(position: Int) {
        previousPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(position)
        notifyItemChanged(previousPosition)
    }


    fun setListener(listener: LayoutCollageEditListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class LayoutCollageEditHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val titleView: AppCompatTextView =
            itemView.findViewById(EditorResourceIds.editor_adapter_layout_collage_edit_title)!!
        val lineView: View =
            itemView.findViewById(EditorResourceIds.editor_adapter_layout_collage_edit_line)!!


        init {
            // The whole tab is clickable, not only its title.
            itemView.setOnClickListener(this)
            var itemLayoutParams = itemView.layoutParams
            itemLayoutParams.width = itemWidth
            itemView.layoutParams = itemLayoutParams
        }

        override fun onClick(v: View) {
            var position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // Clicks on the selected tab are dropped, and a click that arrives at NO_POSITION,
                // during removal or before layout, is ignored.
                if (position == selectedPosition) return
                listener?.onItemSelected3(position)
            }

        }
    }

}
