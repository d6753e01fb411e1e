/*
 * Immutable value carrying a single Long minimum video duration.
 */
package app.event

data class SelectMinVideoDurationChangedEvent(val videoDuration: Long)
