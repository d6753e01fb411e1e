package history

import android.net.Uri
import app.filter.FilterParams
import com.fenvaro.photos.imageprocs.history.HistorySteps
import editor.model.CropParameter
import editor.model.MaskParameter

/**
 * One snapshot in the undo history.
 */
class HistoryRecord(
    var historyId: HistorySteps.HistoryIds? = null,
    var uris: List<Uri>? = null,
    var filterItem: FilterHistoryItem? = null,
    var adjustValue: Int = 0,
    var enabled: Boolean = false,
    var gpuParameter: FilterParams? = null,
    var processList: MutableList<FilterParams> = mutableListOf(),
    var curvesHistoryItem: CurvesHistoryItem = CurvesHistoryItem(),
    var beautyHistoryItem: BeautyHistoryItem = BeautyHistoryItem(),
    var smoothItem: PaintHistoryItem = PaintHistoryItem(),
    var maskItem: CropParameter? = null,
    var blurItem: MaskParameter? = null,
    var fullProcessList: MutableList<FilterParams>? = mutableListOf(),
    var outputWidth: Int = 1080,
    var outputHeight: Int = 1080,
    var maxSide: Int = 1920
)
