/*
 * Pager hooks where page changes are optional but reset and the active check are required.
 */
package app.gallery.listener

interface PagerListener {
    fun onPageChanged(position: Int) {}
    fun onReset()
    fun isActive(): Boolean
}
