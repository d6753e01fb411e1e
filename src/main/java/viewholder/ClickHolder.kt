/*
 * A list item whose tap calls the listener's onReset. A null listener ignores taps.
 */
package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.gallery.listener.PagerListener

class ClickHolder(itemView: View, val listener: PagerListener?) : RecyclerView.ViewHolder(itemView) {
    init {
        itemView.setOnClickListener {
            listener?.onReset()
        }
    }
}
