/*
 * Timeline group callbacks. Both have no default, so every implementer must supply a range check
 * handler and a selection handler.
 */
package app.listener

import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem

interface TimeLineListener {

    fun onTimeLineGroupChecked(startPosition: Int, endPosition: Int, isSelected: Boolean)
    fun onTimeLineGroupSelected(timeLineGroupItem: TimeLineGroupItem): Boolean
}
