/*
 * Pairs a nullable path with a selected flag; as a plain class, instances compare by identity.
 */
package app.event

class PathSelectionEvent(val path: String?, val selected: Boolean)
