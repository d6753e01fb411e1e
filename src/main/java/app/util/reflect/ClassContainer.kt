package app.util.reflect

import kotlin.reflect.KDeclarationContainer

/**
 * A declaration container that also exposes its backing Java class.
 */
interface ClassContainer : KDeclarationContainer {
    /**
     * @return the [Class] object for this container
     */
    val jClass: Class<*>
}
