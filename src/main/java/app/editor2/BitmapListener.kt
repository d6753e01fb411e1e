/*
 * Receives a bitmap once the filter pipeline has written into it.
 */
package app.editor2

import android.graphics.Bitmap

/**
 * 处理后Bitmap的监听器
 */
interface BitmapListener {
    fun onBitmapProcessed(bitmap: Bitmap)
}
