package util

/**
 * Layout settings of the gallery grids.
 */
class GalleryConfig private constructor() {

    /** Columns of a media grid before the user pinches it. */
    fun getColumnCount(): Int = 4

    companion object {
        private val instance = GalleryConfig()

        fun getInstance(): GalleryConfig = instance
    }
}
