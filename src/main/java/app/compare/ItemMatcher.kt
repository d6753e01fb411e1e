package app.compare

/** Tells whether two items stand for the same entry. */
interface ItemMatcher<T> {
    fun isSame(a: T, b: T): Boolean
}
