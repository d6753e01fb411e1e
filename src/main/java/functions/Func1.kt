/*
 * Callable with one P1 argument returning R; y takes one for errors.
 */
package functions

interface Func1<P1, R> : Function<R> {
    operator fun invoke(p1: P1): R
}
