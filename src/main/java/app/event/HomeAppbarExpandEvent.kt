/*
 * Immutable value carrying an app bar expanded flag, which defaults to true when omitted.
 */
package app.event

data class HomeAppbarExpandEvent(val expanded: Boolean = true)
