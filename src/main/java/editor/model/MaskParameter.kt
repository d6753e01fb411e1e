package editor.model

import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.Xfermode
import android.util.JsonWriter
import app.filter.BaseFilterItem
import com.fenvaro.photos.imageprocs.model.SinglePathData

/**
 * writeFields adds nothing, so none of these mask settings reach the JSON output.
 */
class MaskParameter(
    var xfermode: Xfermode? = null,
    var label: String? = null,
    var index: Int = 230,
    var enabled: Boolean = false,
    var feather: Float = 720.0f,
    var opacity: Float = 720.0f,
    var softness: Float = 1.0f,
    var spread: Float = 1.0f,
    var strength:Float = 0f,
    var count:Int = 0,
    var rect: RectF = RectF(),
    var padding: Float = 1.0f,
    var margin: Float = 1.0f,
    var cropRect: RectF = RectF(),
    var bitmapMatrix: Matrix = Matrix(),
    var pathList : List<SinglePathData> = ArrayList()) : BaseFilterItem() {

    /** The dual-exposure picture's size, the editor view's size and the picture's placement in it. */
    var bitmapWidth: Int = 0
    var bitmapHeight: Int = 0
    var viewWidth: Int = 0
    var viewHeight: Int = 0
    var translateX: Float = 0f
    var translateY: Float = 0f
    var scale: Float = 1f
    var rotation: Float = 0f
    var baseOffsetX: Float = 0f
    var baseOffsetY: Float = 0f

    override fun writeFields(writer: JsonWriter) {

    }

}
