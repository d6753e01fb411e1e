/*
 * Lists the given AspectRatio values as icons and marks the selected one, in one of two looks
 * chosen by radioMode at construction. In radio mode the rows use one layout, show layoutIconId
 * and mark the selection with a background shape. Otherwise the rows use another layout and swap
 * between resSelectIconId and resIconId. Icon clicks on unselected rows are reported through
 * LayoutEditRadioListener, and the host moves the mark with setSelectedPosition.
 */
package editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.DimenRes
import com.fenvaro.lib.photos.editor.DrawableRes
import com.fenvaro.lib.photos.editor.EditorLayoutIds
import com.fenvaro.lib.photos.editor.EditorResourceIds
import com.fenvaro.photos.imageprocs.AspectRatio

/**
 * ratios is fixed for the adapter's life and has no setter, so the item count never changes.
 */
class LayoutEditRadioAdapter(
    private val context: Context,
    private val ratios: Array<AspectRatio>,
    private val radioMode: Boolean
) : RecyclerView.Adapter<LayoutEditRadioAdapter.LayoutEditRadioHolder>() {
    /**
     * Starts at 0, so the first ratio is marked before any selection has been made.
     */
    private var selectedPosition: Int = 0
    private var previousPosition: Int = 0
    private var listener: LayoutEditRadioListener? = null
    private val TAG: String = "LayoutEditRadioAdapter"
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var radius: Int = 12

    interface LayoutEditRadioListener {
        fun onItemSelected(position: Int)
    }

    init {
        radius = context.resources.getDimensionPixelOffset(DimenRes.editor_multiple_radius)
    }

    override fun onBindViewHolder(holder: LayoutEditRadioHolder, position: Int) {
        val aspectRatio = ratios[position]
        // radioMode never changes, so every holder was inflated from the layout that matches the
        // branch taken here.
        if (radioMode) {
            holder.iconView.setImageResource(aspectRatio.layoutIconId)
            if (position == selectedPosition) {
                holder.container.setBackgroundResource(DrawableRes.editor_layout_bg_select_shape)
            } else {
                holder.container.setBackgroundResource(DrawableRes.editor_layout_bg_shape)
            }
        } else {
            // In this mode the selection is shown only through the icon, and the container
            // background is left as inflated.
            if (selectedPosition == position) {
                holder.iconView.setImageResource(aspectRatio.resSelectIconId)
            } else {
                holder.iconView.setImageResource(aspectRatio.resIconId)
            }
        }

    }

    /**
     * Both layouts must contain the container id and the icon id, because the holder looks them up
     * with a non-null assertion in either mode.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayoutEditRadioHolder {
        return if (radioMode) {
            LayoutEditRadioHolder(
                inflater.inflate(
                    EditorLayoutIds.editor_adapter_layout_edit_radio,
                    parent,
                    false
                )
            )
        } else {
            LayoutEditRadioHolder(
                inflater.inflate(
                    EditorLayoutIds.editor_adapter_ratio_list_item,
                    parent,
                    false
                )
            )
        }
    }


    /**
     * Rebinds the new row and the old one so that only one stays marked; going from 1 to 4 rebinds
     * rows 4 and 1.
     */
    fun setSelectedPosition(position: Int) {
        previousPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(position)
        notifyItemChanged(previousPosition)
    }


    fun setListener(listener: LayoutEditRadioListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return ratios.size
    }

    inner class LayoutEditRadioHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val container: LinearLayoutCompat =
            itemView.findViewById(EditorResourceIds.editor_adapter_layout_edit_radio_main)!!
        val iconView: AppCompatImageView =
            itemView.findViewById(EditorResourceIds.editor_adapter_layout_edit_radio_icon)!!


        init {
            // Only the icon takes clicks, so taps on the surrounding container are not reported.
            iconView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            var position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // A click on the row that is already selected is dropped.
                if (position == selectedPosition) return
                listener?.onItemSelected(position)
            }

        }
    }

}
