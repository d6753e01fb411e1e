/*
 * Declares index-based queries for visibility, enablement, item presence and selection, plus
 * locking, resetting, per-index boolean application and enablement toggling.
 */
package callback

interface StateCallback {

    fun isVisibleAt(index: Int): Boolean
    fun isEnabledAt(index: Int): Boolean

    fun hasItem(index: Int): Boolean
    fun isActive(): Boolean

    fun setLocked(locked: Boolean)

    fun isSelected(index: Int): Boolean
    fun reset()
    fun applyValue(index: Int, value: Boolean): Boolean

    fun setEnabled(enabled: Boolean): Boolean
}
