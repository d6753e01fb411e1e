package app.reflect

/**
 * A function descriptor that returns [Unit].
 */
interface ValueFunctionDescriptor<V> : FunctionDescriptor<Unit>
