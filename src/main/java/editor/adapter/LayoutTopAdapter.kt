/*
 * Shows a horizontal strip of title tabs, each one a string resource id and each a quarter of the
 * display wide. The selected tab is drawn in the theme color and the others in white. The enabled
 * flag is fixed at construction: when it is false, every title is disabled on bind and clicks
 * never reach LayoutTopListener. When it is true, a click on an unselected tab reports its
 * position, and the host moves the highlight with setSelectedPosition, which rebinds the old tab
 * and the new one.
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

class LayoutTopAdapter(private val context: Context, val enabled: Boolean) :
    RecyclerView.Adapter<LayoutTopAdapter.LayoutTopHolder>() {
    /**
     * Starts at 0, so the first tab is highlighted even when enabled is false.
     */
    private var selectedPosition: Int = 0
    private var previousPosition: Int = 0
    private var listener: LayoutTopListener? = null
    private val TAG: String = "LayoutTopAdapter"
    private val items: ArrayList<Int> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var radius: Int = 12
    /**
     * Replaced by the init block, which runs after this initializer.
     */
    private var itemWidth =
        context.resources.getDimensionPixelOffset(DimenRes.editor_cutout_preview_width)

    interface LayoutTopListener {
        fun onItemSelected2(position: Int)
    }

    init {
        radius = context.resources.getDimensionPixelOffset(DimenRes.editor_dual_exposure_radius)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        // Fits four tabs per screen width, so a 1080-pixel display gives 270-pixel tabs.
        itemWidth = dm.widthPixels / 4
    }


    override fun onBindViewHolder(holder: LayoutTopHolder, position: Int) {
        val iconId = items[position]
        holder.titleView.setText(iconId)
        // enabled never changes, so titles are only ever switched off here; when it is true, each
        // title keeps the enabled state it was inflated with.
        if (!enabled) {
            holder.titleView.isEnabled = false
        }
        if (position == selectedPosition) {
            holder.titleView.setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorIds.editor_theme_color
                )
            )
        } else {
            holder.titleView.setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorIds.editor_white
                )
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutTopHolder {
        return LayoutTopHolder(
            inflater.inflate(
                EditorLayoutIds.editor_adapter_layout_title,
                parent, false
            )
        )
    }

    fun setItems(items: List<Int>?) {
        if (items != null) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }

    /**
     * Rebinds the new tab and the previous one so that only one is drawn in the theme color;
     * moving from 1 to 3 rebinds tabs 3 and 1. This recoloring happens even when enabled is false.
     */
    fun setSelectedPosition(position: Int) {
        previousPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(position)
        notifyItemChanged(previousPosition)
    }


    fun setListener(listener: LayoutTopListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class LayoutTopHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val titleView: AppCompatTextView =
            itemView.findViewById(EditorResourceIds.editor_adapter_layout_title)!!


        init {
            // The listener sits on the title rather than the whole row, so taps outside the title
            // view are not handled.
            titleView.setOnClickListener(this)
            var itemLayoutParams = itemView.layoutParams
            itemLayoutParams.width = itemWidth
            itemView.layoutParams = itemLayoutParams
        }

        override fun onClick(v: View) {
            var position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // Both the already-selected tab and a disabled adapter stop the call, so
                // onItemSelected2 fires only for a real change while enabled is true.
                if (position == selectedPosition) return
                if (enabled) {
                    listener?.onItemSelected2(position)
                }
            } else {
                if (enabled) {

                }
            }
        }
    }

}
