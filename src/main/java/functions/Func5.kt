/*
 * Five parameter types and no invoke; it only extends Function<R>.
 */
package functions

interface Func5<P1, P2, P3, P4, P5, R> : Function<R>
