/*
 * Callable with no arguments returning R, extending Function<R>.
 */
package functions

interface Func0<R> : Function<R> {
    operator fun invoke(): R
}
