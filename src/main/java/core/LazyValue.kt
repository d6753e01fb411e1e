/*
 * Covariant read-only holder that exposes a value and an isInitialized flag.
 */
package core

interface LazyValue<out T> {
    val isInitialized: Boolean
    val value: T
}
