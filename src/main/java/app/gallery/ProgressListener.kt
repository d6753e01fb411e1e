/*
 * Progress callback: onStart and onItemDone default to doing nothing, so only onComplete must be
 * implemented.
 */
package app.gallery

interface ProgressListener {
    fun onStart(total: Int) {
    }

    fun onItemDone(done: Int) {
    }

    fun onComplete()
}
