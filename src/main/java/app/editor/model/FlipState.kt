/*
 * Holds horizontal and vertical flip flags plus a lock flag; setFlags overwrites all three at
 * once.
 */
package app.editor.model

class FlipState(
    var horizontal: Boolean = false,
    var vertical: Boolean = false,
    var locked: Boolean = false
) {

    fun setFlags(horizontal: Boolean, vertical: Boolean, locked: Boolean) {
        this.horizontal = horizontal
        this.vertical = vertical
        this.locked = locked
    }
}
