/*
 * Mutable record of an image's index, size, path and filter parameters.
 */
package app.editor.model

import app.filter.FilterParams

class ImageSource(
    var index: Int = -1,
    var size: Int = 0,
    var path: String = "",
    var parameter: FilterParams = FilterParams()
)
