/*
 * Null gives false; otherwise TextChecker.isValid decides.
 */
package app.gallery.utils

import app.text.TextChecker

object StringUtils {
    fun hasContent(text: String?): Boolean {
        return if (text != null) TextChecker.isValid(text) else false
    }
}
