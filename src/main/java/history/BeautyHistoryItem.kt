/*
 * Holds a history step id with three beauty levels, each defaulting to zero.
 */
package history

import com.fenvaro.photos.imageprocs.history.HistorySteps

class BeautyHistoryItem(
    var historyId: HistorySteps.HistoryIds? = null,
    var smoothLevel: Float = 0f,
    var whitenLevel: Float = 0f,
    var ruddyLevel: Float = 0f
)
