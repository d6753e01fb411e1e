/*
 * Package container for when full Kotlin reflection is absent. Equality and hash follow the
 * wrapped Java class only and ignore moduleName, and reading members throws.
 */
package app.util.reflect

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.reflect.KCallable

class ClassContainerImpl(override val jClass: Class<*>, private val moduleName: String) : ClassContainer {
    override fun equals(other: Any?): Boolean {
        if (other !is ClassContainerImpl) return false
        return jClass == other.jClass
    }

    override val members: Collection<KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
