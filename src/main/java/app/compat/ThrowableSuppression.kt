/*
 * Adds one throwable as suppressed to another, through addSuppressed once the running API level
 * reaches the threshold and through the superclass's a otherwise; a level that cannot be read
 * counts as new enough.
 */
package app.compat

import xg.a_2

open class ThrowableSuppression : a_2() {

    override fun a(cause: Throwable, exception: Throwable) {
        if (isApiAtLeast(BUILT_IN_APP_SUPPRESSION_MIN_TARGET_SDK)) {
            cause.addSuppressed(exception)
        } else {
            super.a(cause, exception)
        }
    }

    fun isApiAtLeast(apiLevel: Int): Boolean {
        val sdkInt = BuildVersion.sdkInt
        return sdkInt == null || sdkInt >= apiLevel
    }

    private class BuildVersion {

        companion object {
            val instance = BuildVersion()

            val sdkInt: Int? = readSdkInt()

            private fun readSdkInt(): Int? {
                val value = try {
                    Class.forName("android.os.Build\$VERSION")
                        .getField("SDK_INT")
                        .get(null)
                } catch (_: Throwable) {
                    null
                }
                // Yields null for a missing class or field, a non-Int value, or a level of zero or
                // less.
                return (value as? Int)?.takeIf { it > 0 }
            }
        }
    }

    companion object {
        private const val BUILT_IN_APP_SUPPRESSION_MIN_TARGET_SDK: Int = 19
    }
}
