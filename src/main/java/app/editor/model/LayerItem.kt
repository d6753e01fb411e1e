/*
 * Pairs content of any type with its bitmap, effect, editor element and order; only enabled can
 * change after construction.
 */
package app.editor.model

import android.graphics.Bitmap

import com.fenvaro.lib.photos.editor.layers.elements.EditorElement

import imageedit.ElementEffect

class LayerItem<T> (
    val content: T,
    val bitmap: Bitmap?,
    private val pinned: Boolean,
    var enabled: Boolean,
    val effect: ElementEffect<*, *>?,
    val element: EditorElement<*>,
    val order: Int)
