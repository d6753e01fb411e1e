package app.gallery.listener

/**
 * The buttons of a select-mode top bar: leave select mode, select all, deselect all.
 */
interface SelectListener {
    fun onCancel()

    fun onSelectAll()

    fun onDeselectAll()
}
