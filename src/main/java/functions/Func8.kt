/*
 * Eight parameter types but no invoke, so only Function<R> applies.
 */
package functions

interface Func8<P1, P2, P3, P4, P5, P6, P7, P8, R> : Function<R>
