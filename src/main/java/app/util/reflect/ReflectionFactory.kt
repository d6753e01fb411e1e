/*
 * Reflection behaviour without kotlin-reflect. Function and property requests return the given
 * reference object itself, classes are wrapped in ClassReference, and packages in
 * ClassContainerImpl. Every method is open, so a subclass can override any of them.
 */
package app.util.reflect

import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PropertyReference0
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty0

open class ReflectionFactory {
    open fun function(reference: FunctionReference): KFunction<*> = reference

    open fun lambdaToString(f: ArityFunction<*>): String =
        f.javaClass.genericInterfaces[0].toString().let {
            if (it.startsWith("kotlin.jvm.functions.")) it.substring("kotlin.jvm.functions.".length)
            else it
        }

    open fun renderLambda(lambda: Lambda<*>): String = lambdaToString(lambda)

    open fun getOrCreateKotlinClass(c: Class<*>): KClass<*> = ClassReference(c)

    open fun getOrCreateKotlinPackage(c: Class<*>, name: String): KDeclarationContainer =
        ClassContainerImpl(c, name)

    open fun property0(reference: PropertyReference0): KProperty0<*> = reference

    open fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<*, *> = reference
}
