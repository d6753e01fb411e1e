package app.listener

/**
 * Told when the search button of the gallery header is tapped.
 */
fun interface HeaderClickListener {
    fun onClick()
}
