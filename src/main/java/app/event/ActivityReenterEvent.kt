/*
 * Generic immutable value that pairs any payload with an optional source fragment name.
 */
package app.event

data class ActivityReenterEvent<T>(val data: T, val fromFragment: String?)
