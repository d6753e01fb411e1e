/*
 * Class-level annotation kept at runtime, so it can be found through reflection.
 */
package core

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Marker
