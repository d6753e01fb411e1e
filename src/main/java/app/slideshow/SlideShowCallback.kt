package app.slideshow

/**
 * Told when a slideshow starts and when it stops.
 */
interface SlideShowCallback {
    fun onStart()
    fun onStop()
}
