/*
 * Declares six parameter types and no members beyond Function<R>.
 */
package functions

interface Func6<P1, P2, P3, P4, P5, P6, R> : Function<R>
