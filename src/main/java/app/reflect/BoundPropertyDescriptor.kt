package app.reflect

import functions.Func1

/**
 * A class for accessing the bound property value information.
 *
 * @param T the type of owner value.
 * @param V the type of the value.
 */
interface BoundPropertyDescriptor<T, V : Any> : kotlin.reflect.KProperty<V>, Func1<T, V> {

    /**
     * A class for accessing the bound getter value information.
     */
    interface Getter<T, V> : kotlin.reflect.KProperty.Getter<V>, Func1<T, V>

    /**
     * Gets the bound property value getter.
     */
    override val getter: Getter<T, V>

    /**
     * Returns the information about related delegate instance.
     * @param receiver the owner instance.
     */
    fun getDelegate(receiver: T): Any?

}
