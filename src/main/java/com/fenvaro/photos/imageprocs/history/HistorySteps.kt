/*
 * Keeps an undo/redo history of image-edit records for a LayerPipeline processor, plus a private
 * mutable copy of the source bitmap. allSteps holds every recorded step, and historyList holds its
 * first currentPosition entries. addStep, undo and redo each rebuild historyList from allSteps and
 * currentPosition. Lookups scan historyList backward from currentPosition, so the newest matching
 * step wins. Base steps (CUTOUT, ORIGIN) mark where a run of later edits begins, and
 * getChangedSteps, findBaseStep and hasMaskStep all work relative to the latest one.
 */
package com.fenvaro.photos.imageprocs.history

import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.util.Log
import app.filter.FilterParams
import processor.HistoryProcessor
import editor.model.CropParameter
import history.HistoryRecord
import imageedit.LayerPipeline

class HistorySteps : HistoryProcessor<LayerPipeline<*>> {
    /**
     * Number of active steps: it matches historyList.size after addStep, undo or redo, and stays
     * between 0 and allSteps.size.
     */
    var currentPosition = 0
        private set
    var bitmap: Bitmap? = null
    lateinit var uri: Uri
    var tag = "HistorySteps"
    var historyList = ArrayList<HistoryRecord>()
    /**
     * Every recorded step, including ones undone but still redoable.
     */
    private var allSteps = ArrayList<HistoryRecord>()
    var bounds = RectF()
    var maxSize = 1080
    val parameter = CropParameter()

    var layers: List<FilterParams> = ArrayList()

    /**
     * Ids that hasMaskStep counts as mask steps.
     */
    fun isMaskTool(id: HistoryIds) : Boolean {
        return (id == HistoryIds.SMOOTH_HAND ||
                id == HistoryIds.BLUR_HAND ||
                id == HistoryIds.DOUBLE_EXPOSURE ||
                id == HistoryIds.CROP ||
                id == HistoryIds.MOSAIC)
    }

    private fun isBaseStep(ids: HistoryIds) : Boolean {
        return ids == HistoryIds.CUTOUT || ids == HistoryIds.ORIGIN
    }

    fun undo() {
        // Decrement, then clamp so undo at position 0 stays at 0; e.g. with 3 steps at position 3,
        // undo gives 2 and historyList holds steps 0 and 1.
        if (--currentPosition < 0) currentPosition = 0
        historyList.clear()
        for (i in 0 until currentPosition) {
            historyList.add(allSteps[i])
        }
    }

    fun redo() {
        currentPosition++
        if (currentPosition >= allSteps.size) currentPosition = allSteps.size
        historyList.clear()
        for (i in 0 until currentPosition) {
            historyList.add(allSteps[i])
        }
    }

    fun reset() {
        historyList.clear()
        allSteps.clear()
        currentPosition = 0
        // Only the internal copy is recycled; the bitmap given to setSourceBitmap is left alone.
        if (bitmap != null && !bitmap!!.isRecycled) {
            bitmap!!.recycle()
        }
        bitmap = null
    }

    fun setSourceBitmap(bitmap: Bitmap) {
        try {
            // Only the first source is kept until reset; the mutable copy leaves the caller's
            // bitmap untouched, and bounds cover its full size.
            if (this.bitmap == null) {
                this.bitmap = bitmap.copy(bitmap.config!!, true)
                bounds[0f, 0f, bitmap.width.toFloat()] = bitmap.height.toFloat()
            }
        } catch (e: OutOfMemoryError) {
            Log.e(tag, "OutOfMemoryError =" + e.message)
        }
    }

    fun addStep(stepItems: HistoryRecord) {
        // Appending to the active prefix and then replacing allSteps drops any redo tail: with 3
        // steps undone to 2, adding one leaves 3 steps and the old third is gone.
        historyList.add(stepItems)
        allSteps.clear()
        allSteps.addAll(historyList)
        currentPosition = allSteps.size
    }

    fun copyBitmap(): Bitmap? {
        return if (bitmap != null) bitmap!!.copy(bitmap!!.config!!, true) else null
    }

    fun getCurrentStep(): HistoryRecord? {
        // Falls back to a new empty HistoryRecord, not null, when no step is active.
        return if (currentPosition <= historyList.size && currentPosition > 0) historyList[currentPosition - 1] else HistoryRecord()
    }

    fun findStep(id: HistoryIds) : HistoryRecord? {
        if (historyList.size > 0) {
            // Newest to oldest within the active steps; a miss yields an empty HistoryRecord
            // rather than null.
            for (i in currentPosition downTo 1) {
                val rec = historyList[i - 1]
                val comp = rec.historyId
                if (id == comp) {
                    return rec
                }
            }
        }
        return HistoryRecord()

    }

    fun findStepOfEither(id: HistoryIds, id2: HistoryIds) : HistoryRecord? {
        if (historyList.size > 0) {
            for (i in currentPosition downTo 1) {
                val rec = historyList[i - 1]
                val comp = rec.historyId
                if (id == comp || id2 == comp) {
                    return rec
                }
            }
        }
        return HistoryRecord()
    }


    /**
     * Returns the latest steps after the last base step (CUTOUT or ORIGIN), oldest first
     */
    fun getChangedSteps(): List<HistoryRecord> {
        val changedSteps = ArrayList<HistoryRecord>()
        for (i in currentPosition downTo 1) {
            val rec = historyList[i - 1]
            // A record without an id ends the scan just as a base step does; e.g. [ORIGIN, TUNE,
            // CROP] at position 3 gives [TUNE, CROP].
            val ids = rec.historyId?:break
            if(isBaseStep(ids)) {
                break
            }
            changedSteps.add(rec)
        }
        changedSteps.reverse()
        return changedSteps
    }

    /**
     * Finds the latest base step (CUTOUT or ORIGIN)
     */
    fun findBaseStep(): HistoryRecord? {
        for (i in currentPosition downTo 1) {
            val rec = historyList[i - 1]
            // Unlike getChangedSteps, records without an id are skipped here; null means no active
            // base step.
            val ids = rec.historyId?:continue
            if(isBaseStep(ids)) {
                return rec
            }
        }
        return null
    }

    fun containsStep(historyIds: HistoryIds): Boolean {
        // Scans the whole historyList without reference to currentPosition.
        for (i in historyList.size downTo 1) {
            if ( historyIds == historyList[i-1].historyId) {
                return true
            }
        }
        return false
    }

    fun hasMaskStep(list: List<HistoryRecord>): Boolean {
        for (i in list.size downTo 1) {
            val ids = list[i - 1].historyId
            // Null ids are skipped; only steps after the last base step in the list are tested.
            if(isBaseStep(ids?:continue)) {
                break
            }

            if (isMaskTool(ids)) {
                return true
            }
        }
        return false
    }

    fun setParameter(parameter: CropParameter) {
        // Copies the rects into the existing parameter instead of replacing it, so anything
        // holding parameter sees the new values.
        this.parameter.copyRects(parameter.view, parameter.crop)
    }

    fun getStepCount(): Int {
        // Includes redoable steps, not only the active ones.
        return allSteps.size
    }


    enum class HistoryIds(val id: Long) {
        ORIGIN(0),
        TUNE(1),
        FILTERS(2),
        CROP(3),
        STICKER(4),
        DRAW(5),
        TEXT(6),
        CUTOUT(7),
        BEAUTY(8),
        SMOOTH(9),
        SMOOTH_HAND(16),
        DOUBLE_EXPOSURE(17),
        BLUR(18),
        BLUR_HAND(19),
        VIGNETTE(20),
        CURVES(21),
        WB(22),
        MOSAIC(23);
    }

    companion object {
        @JvmField
        var historyIds = arrayOf(HistoryIds.TUNE, HistoryIds.FILTERS, HistoryIds.CROP, HistoryIds.STICKER, HistoryIds.TUNE, HistoryIds.DRAW, HistoryIds.TEXT, HistoryIds.CUTOUT, HistoryIds.BEAUTY, HistoryIds.DOUBLE_EXPOSURE, HistoryIds.BLUR, HistoryIds.VIGNETTE, HistoryIds.CURVES, HistoryIds.WB)
    }
}
