/*
 * Names ten parameter types but declares no invoke, only extending Function<R>.
 */
package functions

interface Func10<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> : Function<R>
