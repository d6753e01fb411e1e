/*
 * Names two drag modes, RANGE and PATH, with no other data.
 */
package com.fenvaro.photos.gallery.common.widget.drag

enum class Mode {
    RANGE, PATH
}
