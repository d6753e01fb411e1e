/*
 * Adds view show and hide hooks and select-mode bar button hooks to the photo view listener.
 * Implementers override only the hooks they need. Each lifecycle override, from resume through
 * detach, only forwards to the parent default, so the parent's behavior holds until an implementer
 * replaces it.
 */
package app.listener

import android.view.View
import app.gallery.listener.PhotoViewListener

interface GalleryViewListener : PhotoViewListener {

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRecycle() {
        super.onRecycle()
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
    }

    override fun onAttach() {
        super.onAttach()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * The shown and hidden hooks are new to this interface and do nothing by default.
     */
    fun onViewShown() {}

    fun onViewHidden() {}

    /**
     * Unlike the overrides above, refresh does not forward to the parent default; its body is
     * empty.
     */
    override fun onRefresh() {}

    /** The buttons of the select-mode bottom bar; each defaults to doing nothing. */
    fun onShareClick() {}

    fun onCollageClick() {}

    fun onFavoriteClick(addToFavorite: Boolean) {}

    fun onRenameClick() {}

    fun onDeleteClick() {}

    fun onMoreClick(view: View) {}

    fun onRecoverClick() {}

    fun onDecryptClick() {}
}
