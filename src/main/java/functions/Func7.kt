/*
 * Seven type parameters without an invoke; only Function<R> is inherited.
 */
package functions

interface Func7<P1, P2, P3, P4, P5, P6, P7, R> : Function<R>
