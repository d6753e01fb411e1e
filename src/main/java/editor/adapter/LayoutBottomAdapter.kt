/*
 * Shows a horizontal strip of text options, each one a string resource id. The selected entry is
 * drawn in the theme color and the rest in white. A click on an unselected row only reports its
 * position through LayoutBottomListener. The highlight moves when the host calls
 * setSelectedPosition, which rebinds the old row and the new one, and each row is sized to a
 * quarter of the display width.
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

class LayoutBottomAdapter(private val context: Context) :
    RecyclerView.Adapter<LayoutBottomAdapter.LayoutBottomHolder>() {
    /**
     * Starts at 0, so the first item is highlighted before any selection has been made.
     */
    private var selectedPosition: Int = 0
    private var previousPosition: Int = 0
    private var listener: LayoutBottomListener? = null
    private val TAG: String = "LayoutBottomAdapter"
    private val items: ArrayList<Int> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var radius: Int = 12
    /**
     * This dimension is only a starting value; the init block below runs after this initializer
     * and replaces it.
     */
    private var itemWidth = context.resources.getDimensionPixelOffset(DimenRes.editor_cutout_preview_width)

    interface LayoutBottomListener {
        fun onItemSelected(position: Int)
    }

    init {
        radius = context.resources.getDimensionPixelOffset(DimenRes.editor_dual_exposure_radius)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        // Fits four items per screen width, so on a 1080-pixel-wide display each row is 270
        // pixels.
        itemWidth = dm.widthPixels / 4
    }


    override fun onBindViewHolder(holder: LayoutBottomHolder, position: Int) {
        val iconId = items[position]
        // Items hold string resource ids, so setText resolves the text from resources.
        holder.titleView.setText(iconId)

        if (position == selectedPosition) {
            holder.titleView.setTextColor(
                ContextCompat.getColor(context, ColorIds.editor_theme_color)
            )
        } else {
            holder.titleView.setTextColor(
                ContextCompat.getColor(context, ColorIds.editor_white)
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutBottomHolder {
        return LayoutBottomHolder(
            inflater.inflate(
                EditorLayoutIds.editor_adapter_layout_bottom,
                parent, false
            )
        )
    }

    /**
     * A null list is ignored and the current items stay. A non-null list replaces all items and
     * redraws the strip.
     */
    fun setItems(items: List<Int>?) {
        if (items != null) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }

    /**
     * Rebinds both the new row and the old row so that only one shows the theme color; for
     * example, moving from 2 to 5 recolors rows 5 and 2. Setting the position that is already
     * selected rebinds that row twice.
     */
    fun setSelectedPosition(position: Int) {
        previousPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(position)
        notifyItemChanged(previousPosition)
    }


    fun setListener(listener: LayoutBottomListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class LayoutBottomHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val titleView: AppCompatTextView =
            itemView.findViewById(EditorResourceIds.editor_adapter_layout_bottom_title)!!


        init {
            // Inflating with the parent in onCreateViewHolder gives itemView non-null layout
            // params, and their width is overwritten here with the quarter-screen width.
            var itemLayoutParams = itemView.layoutParams
            itemLayoutParams.width = itemWidth
            itemView.layoutParams = itemLayoutParams
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            var position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // A click on the row that is already selected does nothing, so the listener only
                // hears about changes.
                if (position == selectedPosition) return
                listener?.onItemSelected(position)
            }
        }
    }

}
