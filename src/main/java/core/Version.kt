/*
 * Semantic version whose three components are packed into one Int code. That code alone drives
 * ordering, equality and hashing, and LATEST comes from VersionDefaults.
 */
package core

class Version(
    val major: Int,
    val minor: Int,
    val patch: Int
) : Comparable<Version> {
    val code: Int = encode(major, minor, patch)

    fun encode(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255)
        { "Version components are out of range: $major.$minor.$patch" }
        // Each component takes one byte, so 1.8.10 gives 65536 + 2048 + 10 = 67594.
        return major.shl(16) + minor.shl(8) + patch
    }

    /**
     * The subtraction cannot overflow because codes stay within 0..16777215.
     */
    override fun compareTo(other: Version): Int = this.code - other.code

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return when (other) {
            is Version -> this.code == other.code
            else -> false
        }
    }

    override fun hashCode(): Int = code

    override fun toString(): String = buildString { append(major).append('.').append(minor).append('.').append(patch) }

    companion object {
        @JvmField
        val LATEST = VersionDefaults.current()

    }
}
