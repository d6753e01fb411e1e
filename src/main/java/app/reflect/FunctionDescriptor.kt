package app.reflect

/**
 * Describes a function.
 *
 * @property isInline whether this function is inline.
 * @property isOperator whether this function is operator.
 * @property isInfix whether this function is infix.
 * @property isExternal whether this function is external.
 * @property isSuspend whether this function is suspend.
 */
interface FunctionDescriptor<R> : kotlin.reflect.KCallable<R>, Function<R> {

    /**
     * Returns whether this function is inline.
     */
    val isInline: Boolean

    /**
     * Returns whether this function is an operator function.
     */
    val isOperator: Boolean

    /**
     * Returns whether this function is an infix function.
     */
    val isInfix: Boolean

    /**
     * Returns whether this function is external.
     */
    val isExternal: Boolean

    /**
     * Returns whether this function is suspend.
     */
    override val isSuspend: Boolean
}
