/*
 * Holds the painting state of one history step: brush size and type, erase flag, drawn paths,
 * image and effect sizes, scale, feather, effect type and a crop rectangle, as a BaseFilterItem.
 */
package history

import android.graphics.RectF
import android.util.JsonWriter
import app.filter.BaseFilterItem
import com.fenvaro.photos.imageprocs.history.HistorySteps
import com.fenvaro.photos.imageprocs.model.SinglePathData

class PaintHistoryItem(
    var historyId: HistorySteps.HistoryIds = HistorySteps.HistoryIds.ORIGIN,
    var brushSize: Float = 0f,
    var erase: Boolean = true,
    var brushType: Int = 0,
    var paths: MutableList<SinglePathData>? = mutableListOf(),
    var offsetX: Float = 10f,
    var imageWidth: Float = 720f,
    var imageHeight: Float = 1080f,
    var scaleX: Float = 1f,
    var scaleY: Float = 1f,
    var effectWidth: Float = 1f,
    var effectHeight: Float = 1f,
    var feather: Float = 1f,
    var effectType: Int = 0,
    var path: String = "",
    var cropRect: RectF = RectF()
) : BaseFilterItem() {

    /** Replaces the current paths with the given list. */
    fun replacePaths(list: List<SinglePathData>) {
        // paths must be non-null here or this throws; clearing before adding makes paths match
        // list exactly, but passing paths itself leaves it empty.
        this.paths!!.clear()
        this.paths!!.addAll(list)
    }

    /**
     * This override writes nothing, so this item adds no fields to the JSON output.
     */
    override fun writeFields(writer: JsonWriter) {}
}
