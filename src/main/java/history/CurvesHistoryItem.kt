/*
 * Bundles the state of one curves step: filter parameters, a curves item, optional per-channel
 * tone curves, a curve index and a curve type.
 */
package history

import app.curve.ToneCurve
import app.filter.CurvesItem
import app.filter.FilterParams
import com.fenvaro.media.matrix.proc.base.CurvesHelper

/**
 * curveIndex starts at -1 and curveType at RGB until they are assigned.
 */
class CurvesHistoryItem(
    var gpuParameter: FilterParams = FilterParams(),
    var curvesItem: CurvesItem = CurvesItem(),
    var channelParams: Array<ToneCurve>? = null,
    var curveIndex: Int = -1,
    var curveType: CurvesHelper.CurveType = CurvesHelper.CurveType.RGB

)
