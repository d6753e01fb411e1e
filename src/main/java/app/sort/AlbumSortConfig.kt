/*
 * Holds an album sort mode and order, defaulting to 3 and 1, with value equality over both.
 */
package app.sort

class AlbumSortConfig(
    var sortMode: Int = 3,
    var sortOrder: Int = 1
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumSortConfig) return false
        if (sortMode != other.sortMode) return false
        return sortOrder == other.sortOrder
    }

    /**
     * Both fields are mutable, so the hash changes if one is set while the object sits in a
     * hash-based collection.
     */
    override fun hashCode(): Int {
        var result = sortMode
        result = 31 * result + sortOrder
        return result
    }

    override fun toString(): String {
        return "SortManager(mAlbumSortMode=$sortMode, mAlbumSortOrder=$sortOrder)"
    }
}
