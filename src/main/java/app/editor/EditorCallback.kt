/*
 * Declares editor events such as reset, applying a layout preview, shape updates, busy state,
 * messages and closing, plus a selected-index query.
 */
package app.editor

import layout.LayoutPreviewItem
import splicing.SplicingShape

interface EditorCallback {

    fun onReset()

    fun onApply(layoutPreviewItem: LayoutPreviewItem, type: Int)

    fun onUpdate(splicingShape: SplicingShape, ratio: String?, position: Int, isHalfRatio: Boolean)

    fun getSelectedIndex(): Int

    fun setBusy(loading: Boolean)

    fun showMessage(message: String)

    fun onClose()
}
