/*
 * Holds tone curves for red, green and blue plus four display colours, and converts the curves to
 * and from JSON. Each channel is stored as an array of objects whose "value" field is one curve
 * entry; writeJson produces that shape and parseJson reads it back.
 */
package app.filter

import android.graphics.Color
import android.util.JsonWriter

import com.alibaba.fastjson.JSONObject

/*曲线*/
class CurvesItem(
    var redCurve: IntArray?,
    var greenCurve: IntArray?,
    var blueCurve: IntArray?,
    var grayColor: Int, // 灰色
    var redColor: Int, // 红色
    var greenColor: Int, // 绿色
    var blueColor: Int // 蓝色
) {
    /**
     * Default: no curves, and half-transparent colours (alpha 128) for gray, red, green and blue.
     */
    constructor() : this(
        null,
        null,
        null,
        Color.argb(128, 200, 200, 200),
        Color.argb(128, 200, 0, 0),
        Color.argb(128, 0, 200, 0),
        Color.argb(128, 0, 0, 200)
    )

    /**
     * Reads each of "r", "g" and "b" on its own; a missing key leaves that channel's current curve
     * unchanged.
     */
    fun parseJson(jObject: JSONObject) {
        val rArray = jObject.getJSONArray("r")
        if (rArray != null) {
            // Entries past the input's length stay 0, so an array of 3 objects yields 256 values
            // whose last 253 are zero.
            val tmp = IntArray(256)
            for (i in 0 until rArray.size) {
                val data = rArray.getJSONObject(i)
                tmp[i] = data.getIntValue("value")
            }
            redCurve = tmp
        }
        val gArray = jObject.getJSONArray("g")
        if (gArray != null) {
            val tmp = IntArray(256)
            for (i in 0 until gArray.size) {
                val data = gArray.getJSONObject(i)
                tmp[i] = data.getIntValue("value")
            }
            greenCurve = tmp
        }
        val bArray = jObject.getJSONArray("b")
        if (bArray != null) {
            val tmp = IntArray(256)
            for (i in 0 until bArray.size) {
                val data = bArray.getJSONObject(i)
                tmp[i] = data.getIntValue("value")
            }
            blueCurve = tmp
        }
    }

    fun writeJson(writer: JsonWriter) {
        writer.beginObject()
        // A null curve is skipped, so its key is absent from the output and parseJson will keep
        // whatever curve the reader already had.
        redCurve?.let {
            writer.name("r")
            writer.beginArray()
            for (r in it) {
                writer.beginObject()
                writer.name("value")
                writer.value(r)
                writer.endObject()
            }
            writer.endArray()
        }
        greenCurve?.let {
            writer.name("g")
            writer.beginArray()
            for (g in it) {
                writer.beginObject()
                writer.name("value")
                writer.value(g)
                writer.endObject()
            }
            writer.endArray()
        }
        blueCurve?.let {
            writer.name("b")
            writer.beginArray()
            for (b in it) {
                writer.beginObject()
                writer.name("value")
                writer.value(b)
                writer.endObject()
            }
            writer.endArray()
        }
        writer.endObject()
    }
}
