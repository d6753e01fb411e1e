/*
 * Immutable value carrying a single enabled flag for a view pager.
 */
package app.event

data class ViewPagerEnabledEvent(val enabled: Boolean)
