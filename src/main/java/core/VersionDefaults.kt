/*
 * Supplies the Version used as Version.LATEST, which is 1.8.10.
 */
package core

object VersionDefaults {
    @JvmStatic
    fun current(): Version = Version(1, 8, 10)
}
