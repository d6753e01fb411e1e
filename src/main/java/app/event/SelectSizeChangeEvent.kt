/*
 * Immutable value pairing a selection size with a flag for whether everything is selected.
 */
package app.event

data class SelectSizeChangeEvent(val size: Int, val selectAll: Boolean)
