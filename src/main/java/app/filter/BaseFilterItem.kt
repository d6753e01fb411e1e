/*
 * Abstract base for filter settings holding id, intensity and bounds; writeEntry puts the id under
 * the caller's key, then lets writeFields add subclass fields to the same object.
 */
package app.filter

import android.util.JsonWriter

import com.fenvaro.gpuimagefilter.ImageProcess

abstract class BaseFilterItem(
    var filterId: ImageProcess.FilterIds,
    var intensity: Float,
    var maxValue: Float,
    var minValue: Float
) {
    constructor() : this(
        ImageProcess.FilterIds.ORIGINAL,
        0f,
        1f,
        -1f
    )

    /**
     * Alias for intensity; reading and writing it touches the same field.
     */
    var value: Float
        get() = intensity
        set(v) { intensity = v }

    fun writeEntry(writer: JsonWriter, key: String) {
        try {
            writer.beginObject()
            writer.name(key)
            writer.value(filterId.name)  // 使用枚举名称进行序列化
            writeFields(writer)
            writer.endObject()
        } catch (e: IllegalStateException) {
            // 捕获不合法状态异常，安全退出
            return
        }
    }

    abstract fun writeFields(writer: JsonWriter)
}
