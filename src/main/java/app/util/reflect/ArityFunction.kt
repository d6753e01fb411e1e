/*
 * Alias that lets callers name Kotlin's FunctionBase, which exposes a function's arity.
 */
package app.util.reflect

import kotlin.jvm.internal.FunctionBase

typealias ArityFunction<R> = FunctionBase<R>
