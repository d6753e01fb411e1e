package app.reflect

import functions.Func2

/**
 * A class for accessing the setter value information.
 *
 * @param V the type of the value.
 * @param T the type of owner value.
 */
interface MutablePropertyDescriptor<T, V : Any> : BoundPropertyDescriptor<T, V>, kotlin.reflect.KProperty<V> {

    /**
     * Gets the setter value information.
     */
    val setter: Setter<T, V>

    /**
     * An interface for accessing the setter value information.
     */
    interface Setter<T, V> : ValueFunctionDescriptor<V>, Func2<T, V, Unit>
}
