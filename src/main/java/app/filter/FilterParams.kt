/*
 * Full filter settings: the base id and range plus LUT index, sketch flags, radius, touch point,
 * grain and a CurvesItem. writeFields emits them under "PARAMETER" inside the entry that
 * BaseFilterItem.writeEntry opens, and parseJson reads the same keys back from that inner object.
 */
package app.filter

import android.util.JsonWriter

import com.alibaba.fastjson.JSONObject
import com.fenvaro.gpuimagefilter.ImageProcess

class FilterParams(
    filterId: ImageProcess.FilterIds,
    intensity: Float,
    maxValue: Float,
    minValue: Float,
    var lutIndex: Int,
    var useSketch: Boolean,
    var colorSketch: Boolean,
    var radius: Float,
    var gradientRadius: Float,
    var touchX: Float,
    var touchY: Float,
    var grainSize: Float,
    var amountSize: Float,
    var curvesItem: CurvesItem,
    var strength: Float
) : BaseFilterItem(filterId, intensity, maxValue, minValue) {
    /**
     * Defaults: original filter, range 0 to 100, touch point -1,-1 and empty curves.
     */
    constructor() : this(
        ImageProcess.FilterIds.ORIGINAL,
        0f,
        100f,
        0f,
        0,
        false,
        false,
        0f,
        0f,
        -1f,
        -1f,
        0f,
        0f,
        CurvesItem(),
        0f
    )


    /** The focus centre and edge softness of the radial and tilt filters. */
    var centerX: Float
        get() = touchX
        set(value) { touchX = value }
    var centerY: Float
        get() = touchY
        set(value) { touchY = value }
    /**
     * Writes through to gradientRadius, so softness and gradientRadius are one stored value and
     * serialize under "gradientRadius".
     */
    var softness: Float
        get() = gradientRadius
        set(value) { gradientRadius = value }

    override fun writeFields(writer: JsonWriter) {
        writer.name("PARAMETER")
        writer.beginObject()
        // The id goes out as its numeric id, unlike the enum name writeEntry wrote, and parseJson
        // maps it back with ImageProcess.fromId.
        writer.name("filterId");writer.value(filterId.id)
        writer.name("intensity");writer.value(intensity)
        writer.name("maxValue");writer.value(maxValue)
        writer.name("minValue");writer.value(minValue)
        writer.name("Lut");writer.value(lutIndex)
        writer.name("useSketch");writer.value(useSketch)
        writer.name("colorSketch");writer.value(colorSketch)
        writer.name("radius");writer.value(radius)
        writer.name("gradientRadius");writer.value(gradientRadius)
        writer.name("touchX");writer.value(touchX)
        writer.name("touchY");writer.value(touchY)
        writer.name("grainSize");writer.value(grainSize)
        writer.name("amountSize");writer.value(amountSize)
        // CurvesItem writes its own nested object as this key's value.
        writer.name("curve")
        curvesItem.writeJson(writer)
        writer.endObject()
    }

    companion object

    /**
     * Expects the "PARAMETER" object, not the outer entry; absent scalar keys read as fastjson
     * defaults (0 or false) instead of keeping current values.
     */
    fun parseJson(obj: JSONObject) {
        val id = obj.getLongValue("filterId")
        this.filterId = ImageProcess.fromId(id)
        this.intensity = obj.getFloatValue("intensity")
        this.maxValue = obj.getFloatValue("maxValue")
        this.minValue = obj.getFloatValue("minValue")
        this.lutIndex = obj.getIntValue("Lut")
        this.useSketch = obj.getBooleanValue("useSketch")
        this.colorSketch = obj.getBooleanValue("colorSketch")
        this.radius = obj.getFloatValue("radius")
        this.gradientRadius = obj.getFloatValue("gradientRadius")
        this.touchX = obj.getFloatValue("touchX")
        this.touchY = obj.getFloatValue("touchY")
        this.grainSize = obj.getFloatValue("grainSize")
        this.amountSize = obj.getFloatValue("amountSize")
        // The curve object is merged into the existing curvesItem, so channels missing from the
        // JSON keep their earlier arrays.
        val colorArray = obj.getJSONObject("curve")
        this.curvesItem.parseJson(colorArray)
    }
}
