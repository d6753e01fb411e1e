/*
 * Immutable value that states whether select mode is on.
 */
package app.event

data class SelectModeEvent(val inSelectMode: Boolean) {
}
