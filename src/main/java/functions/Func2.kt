/*
 * Callable taking P1 and P2, returning R through operator invoke.
 */
package functions

interface Func2<P1, P2, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
