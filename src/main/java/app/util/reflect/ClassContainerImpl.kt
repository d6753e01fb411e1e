package app.util.reflect

/**
 * Equality and hash use jClass only; moduleName never affects them.
 */
class ClassContainerImpl(override val jClass: Class<*>, private val moduleName: String) : ClassContainer {
    override fun equals(other: Any?): Boolean {
        if (other !is ClassContainerImpl) return false
        return jClass == other.jClass
    }

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
