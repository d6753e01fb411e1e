package app.gallery

/**
 * Only onComplete must be implemented; the progress callbacks default to no-ops.
 */
interface ProgressListener {
    fun onProgress(i: Int) {
    }

    fun onItemDone(i: Int) {
    }

    fun onComplete()
}
