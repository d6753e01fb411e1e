package app.diff

import app.compare.ItemMatcher

/**
 * Compares an old and a new list with a matcher. Each old item is matched with at most one new
 * item; the search for it starts after the previous match, so two lists in the same order are
 * compared in one pass.
 */
class ListDiffer<T>(
    private val oldList: List<T>,
    private val newList: List<T>,
    private val matcher: ItemMatcher<T>
) {
    private val removed = ArrayList<T>()
    private val matched = ArrayList<T>()
    private val inserted = ArrayList<T>()

    fun compute(): ListDiffer<T> {
        val used = BooleanArray(newList.size)
        var start = 0
        for (old in oldList) {
            var found = -1
            for (k in newList.indices) {
                val j = (start + k) % newList.size
                if (!used[j] && matcher.isSame(old, newList[j])) {
                    found = j
                    break
                }
            }
            if (found < 0) {
                removed.add(old)
            } else {
                used[found] = true
                matched.add(old)
                start = found + 1
            }
        }
        newList.forEachIndexed { j, item -> if (!used[j]) inserted.add(item) }
        return this
    }

    fun dispatch(callback: DiffCallback<T>) {
        removed.forEach { callback.onRemoved(it) }
        matched.forEach { callback.onMatched(it) }
        inserted.forEach { callback.onInserted(it) }
    }
}
