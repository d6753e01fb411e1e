/*
 * Entries sort by their Long sortKey alone, so name and size play no part in compareTo.
 */
package app.gallery.model

class SortableEntry(var sortKey: Long, var name: String?, var size: Long) :
    Comparable<SortableEntry> {

    constructor(sortKey: Long) : this(sortKey, null, 0L)

    override fun compareTo(other: SortableEntry): Int {
        return this.sortKey.compareTo(other.sortKey)
    }
}
