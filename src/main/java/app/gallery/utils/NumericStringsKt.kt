/*
 * True for an empty string or one made only of ASCII digits; the pattern is compiled on every
 * call.
 */
package app.gallery.utils

import java.util.regex.Pattern

fun String.isDigitsOnly(): Boolean {
    val pattern = Pattern.compile("[0-9]*")
    val matcher = pattern.matcher(this)
    return matcher.matches()
}
