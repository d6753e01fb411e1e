/*
 * Top-level factory that returns an ArrayIterator over the given array.
 */
package app.util.reflect

fun <T> iterator(array: Array<T>): Iterator<T> {
    return ArrayIterator(array);
}
