/*
 * Records a filter id, its index, strength and optional GPU parameters for history.
 */
package history

import app.filter.FilterParams
import com.fenvaro.gpuimagefilter.ImageProcess

/**
 * strength defaults to -1 and filterId to null until assigned.
 */
class FilterHistoryItem(
    var filterId: ImageProcess.FilterIds? = null,
    var index: Int = 0,
    var strength: Int = -1,
    var gpuParameter: FilterParams? = null
)
