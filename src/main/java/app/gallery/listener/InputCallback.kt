package app.gallery.listener

/**
 * Receives the text confirmed in InputDialog; isValid decides whether it is taken.
 */
interface InputCallback {
    fun isValid(input: String): Boolean

    fun onInputConfirmed(input: String)
}
