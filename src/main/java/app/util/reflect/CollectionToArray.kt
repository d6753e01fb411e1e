/*
 * Copies a collection into an array while tolerating a size that disagrees with what iteration
 * yields. Both methods size the array from collection.size first, then grow it by about half when
 * more elements arrive, or trim it when fewer do.
 */
package app.util.reflect

import java.util.Objects

object CollectionToArray {
    private val EMPTY: Array<Any?> = arrayOf()

    fun toObjectArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        // A size of 0 and an iterator with nothing in it both return the shared empty array.
        if (size == 0) return EMPTY
        val it = collection.iterator()
        if (!it.hasNext()) return EMPTY
        var result: Array<Any?> = arrayOfNulls(size)
        var i = 0
        while (true) {
            result[i++] = it.next()
            if (i >= result.size) {
                // Lazy collection that has more elements than expected
                if (!it.hasNext()) return result

                // Grows by about half, e.g. i = 4 gives 13 >>> 1 = 6. If that overflows to no more
                // than i, the capacity is pinned at Int.MAX_VALUE - 2, or OutOfMemoryError is
                // thrown once i has reached that value.
                val newCapacity = (i * 3 + 1).ushr(1)
                result = result.copyOf(if (newCapacity > i) newCapacity else if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError() else Int.MAX_VALUE - 2)
            } else if (!it.hasNext()) {
                // Lazy collection that has fewer elements than expected
                return result.copyOf(i)
            }
        }
    }

    /**
     * Fills the caller's array when it is big enough; otherwise it fills a new array of the same
     * component type sized to collection.size. With no elements, slot 0 of the caller's array is
     * nulled when it has one.
     */
    fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        var result = Objects.requireNonNull(array)
        val size = collection.size
        if (size == 0) {
            if (result.isNotEmpty()) {
                result[0] = null
            }
        } else {
            val it = collection.iterator()
            if (!it.hasNext()) {
                if (result.isNotEmpty()) {
                    result[0] = null
                }
            } else {
                var i = 0
                var target = if (size <= result.size) {
                    result
                } else {
                    java.lang.reflect.Array.newInstance(
                        result.javaClass.componentType,
                        size
                    ) as Array<Any?>
                }
                while (true) {
                    target[i++] = it.next()
                    if (i >= target.size) {
                        // Lazy collection that has more elements than expected
                        if (!it.hasNext()) {
                            return target
                        }

                        val newCapacity = (i * 3 + 1).ushr(1)
                        target = target.copyOf(if (newCapacity > i) newCapacity else if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError() else Int.MAX_VALUE - 2)
                    } else if (!it.hasNext()) {
                        // Lazy collection that has fewer elements than expected
                        if (target === result) {
                            // Marks the end inside the caller's larger array, e.g. 2 elements in a
                            // length-5 array leave index 2 null.
                            result[i] = null
                            return result
                        }
                        return target.copyOf(i)
                    }
                }
            }
        }
        return result
    }
}
