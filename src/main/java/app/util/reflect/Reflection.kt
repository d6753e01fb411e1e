/*
 * Forwards function, property, class and lambda-rendering requests to one ReflectionFactory,
 * chosen when the object is first used. It tries to create
 * kotlin.reflect.jvm.internal.ReflectionFactoryImpl and keeps it only if it casts to this
 * package's ReflectionFactory. A missing class, a failed creation or a failed cast falls back to
 * the plain ReflectionFactory.
 */
package app.util.reflect

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PropertyReference0
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty0

object Reflection {

    private val factory: ReflectionFactory

    private val emptyKClasses = arrayOfNulls<KClass<*>>(0)

    init {
        // Fall back to the default factory when the reflection implementation cannot be loaded.
        factory = try {
            Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance() as ReflectionFactory
        } catch (cce: ClassCastException) {
            null
        } catch (cfne: ClassNotFoundException) {
            null
        } catch (ie: InstantiationException) {
            null
        } catch (ie: IllegalAccessException) {
            null
        } ?: ReflectionFactory()
    }

    fun function(reference: FunctionReference): KFunction<*> =
        factory.function(reference)

    fun getOrCreateKotlinClass(c: Class<*>): KClass<*> =
        factory.getOrCreateKotlinClass(c)

    /**
     * Passes an empty module name, which ClassContainerImpl ignores for equality.
     */
    fun getOrCreateKotlinPackage(c: Class<*>): KDeclarationContainer =
        factory.getOrCreateKotlinPackage(c, "")

    fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<*, *> =
        factory.mutableProperty1(reference)

    fun property0(reference: PropertyReference0): KProperty0<*> =
        factory.property0(reference)

    fun lambdaToString(f: ArityFunction<*>): String =
        factory.lambdaToString(f)

    fun renderLambda(lambda: Lambda<*>): String =
        factory.renderLambda(lambda)
}
