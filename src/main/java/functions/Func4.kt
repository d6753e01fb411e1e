/*
 * Four-argument callable: invoke(p1, p2, p3, p4) returns R, extending Function<R>.
 */
package functions

interface Func4<P1, P2, P3, P4, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
