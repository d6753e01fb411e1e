/*
 * Describes one filter adjustment. The filter id, intensity and its range go to BaseFilterItem,
 * while level, offset, strength and radius stay mutable here and steps and label are fixed at
 * construction.
 */
package app.editor.model

import android.util.JsonWriter

import app.filter.BaseFilterItem

import com.fenvaro.gpuimagefilter.ImageProcess

class FilterAdjustment(
    filterId: ImageProcess.FilterIds = ImageProcess.FilterIds.ORIGINAL,
    intensity: Float = 0.0f,
    maxValue: Float = 1.0f,
    minValue: Float = 0.0f,

    var level: Int = 0,

    var offset: Int = 0,

    private val steps: Int = 0,

    var strength: Float = 0.0f,

    var radius: Float = 0.0f,

    private val label: String = ""

) : BaseFilterItem(filterId, intensity, maxValue, minValue) {


    override fun writeFields(writer: JsonWriter) {
        TODO("Not yet implemented")
    }
}
