package app.text

object TextChecker {
    /**
     * True when the text holds something other than white space.
     */
    @JvmStatic
    fun isValid(text: CharSequence): Boolean = text.isNotBlank()
}
