/*
 * Builds a Pair with the receiver first and the argument second.
 */
package core

fun <A, B> A.pairOf(other: B): Pair<A, B> = Pair(this, other)
