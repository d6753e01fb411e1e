/*
 * Mirror modes, each tagged with one letter; fromChar maps a letter back to its mode and returns
 * null for any other character.
 */
package com.fenvaro.photos.imageprocs.model

enum class Mirror(var value: Char) {
    NONE('N'),
    VERTICAL('V'),
    HORIZONTAL('H'),
    BOTH('B');

    fun value(): Char = value
    companion object {
        fun fromChar(c: Char): Mirror? = when {
            c == 'N' -> NONE
            c == 'V' -> VERTICAL
            c == 'H' -> HORIZONTAL
            c == 'B' -> BOTH
            else -> null
        }
    }

}
