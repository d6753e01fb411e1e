package app.gallery.utils

/**
 * Every method is a no-op, so messages passed here are discarded.
 */
object Logger {
    fun logError(TAG: String, msg: String) {
        // Logging is disabled.
    }

    fun logWarning(TAG: String, msg: String) {
        // Logging is disabled.
    }
}
