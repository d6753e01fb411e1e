package app.gallery.provider

/**
 * A registry of ad handlers keyed by ad type.
 */
interface BaseProvider {
    /**
     * Clears every registered handler.
     */
    fun clearAll()
}
