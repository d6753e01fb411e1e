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

    /**
     * The dual-exposure picture's size, the editor view's size and the picture's placement in it,
     * kept where CoverFilter reads them: the size it loads the picture at (feather, opacity), the
     * view size its rect is measured in (softness, spread), the rect the picture covers (from its
     * move and scale, set in that order after the size) and its turn (strength).
     */
    var bitmapWidth: Int
        get() = feather.toInt()
        set(value) { feather = value.toFloat() }
    var bitmapHeight: Int
        get() = opacity.toInt()
        set(value) { opacity = value.toFloat() }
    var viewWidth: Int
        get() = softness.toInt()
        set(value) { softness = value.toFloat() }
    var viewHeight: Int
        get() = spread.toInt()
        set(value) { spread = value.toFloat() }
    var translateX: Float
        get() = rect.left
        set(value) { rect.offsetTo(value, rect.top) }
    var translateY: Float
        get() = rect.top
        set(value) { rect.offsetTo(rect.left, value) }
    var scale: Float = 1f
        set(value) {
            field = value
            rect.right = rect.left + feather * value
            rect.bottom = rect.top + opacity * value
        }
    var rotation: Float
        get() = strength
        set(value) { strength = value }
    var baseOffsetX: Float = 0f
    var baseOffsetY: Float = 0f

    override fun writeFields(writer: JsonWriter) {

    }

}
