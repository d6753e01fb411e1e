/*
 * Swipe hooks where onSwipeEnd is required and onSwipeChanged does nothing by default.
 */
package app.gallery.listener

interface SwipeListener {
    fun onSwipeEnd()
    fun onSwipeChanged(swiping: Boolean){
    }
}
