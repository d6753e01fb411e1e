/*
 * View lifecycle hooks where only onRefresh must be implemented and every other hook does nothing
 * by default.
 */
package app.gallery.listener

import android.view.View

interface PhotoViewListener {
    fun onRefresh()
    fun onViewBound(view: View) {}
    fun onAttach() {}
    fun onDetach() {}
    fun onResume() {}
    fun onPause() {}
    fun onVisibilityChanged(visible: Boolean){}
    fun onRecycle(){}
}
