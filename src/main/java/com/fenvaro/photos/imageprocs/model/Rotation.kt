/*
 * The four right-angle rotations, each carrying its angle in degrees.
 */
package com.fenvaro.photos.imageprocs.model

enum class Rotation constructor(private val mValue: Int) {
    ZERO(0),
    NINETY(90),
    ONE_EIGHTY(180),
    TWO_SEVENTY(270);

    fun value(): Int = mValue

    companion object
}
