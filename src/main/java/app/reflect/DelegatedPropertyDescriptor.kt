package app.reflect

import functions.Func0

/**
 * A class for accessing the delegated property value information.
 *
 * @param V the type of the value.
 * @property delegate information about the related delegate instance.
 */
interface DelegatedPropertyDescriptor<V> : kotlin.reflect.KProperty<V>, Func0<V> {

    /**
     * A class for accessing the getter value information.
     */
    interface Getter<V> : kotlin.reflect.KProperty.Getter<V>, Func0<V>

    /**
     * Gets the delegated property getter.
     */
    override val getter: Getter<V>

    /**
     * Gets the information about related delegate instance.
     */
    val delegate: Any?
}
