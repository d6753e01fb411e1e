/*
 * Walks an array from index 0 upward, using the public index field as its cursor.
 */
package app.util.reflect

class ArrayIterator<T>(val array: Array<T>) : Iterator<T> {

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment after the failed read, then throws NoSuchElementException.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    var index = 0
}
