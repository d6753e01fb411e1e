/*
 * Holds the stroke draw-mode value that BrushFilter compares with each path's drawMode.
 */
package app.editor.effects

@Retention(AnnotationRetention.SOURCE)
annotation class DrawModeHolder {
    companion object DrawModeValue {
        /**
         * 画笔模式
         */
        var strokeDrawMode: Int = 1
    }
}
