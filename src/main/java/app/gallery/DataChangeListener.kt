package app.gallery

/**
 * Told when the gallery's data (memory cache or media database) has changed.
 */
interface DataChangeListener {
    fun onDataChanged()
}
