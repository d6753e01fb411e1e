/*
 * Shows the shape groups, allows saving, applies the cutout bitmap and turns AI off.
 */
package com.fenvaro.lib.photos.editor.view

internal fun CutoutFragment.bindShapeGroups() {
    titleAdapter!!.items = shapeGroups
    canSave = true
    applyBitmapStatic(cutoutBitmap)
    cutoutView.isUseAi = false
}
