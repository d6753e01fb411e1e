package app.diff

/** Receives the outcome of a ListDiffer: old items gone, old items still present, new items. */
interface DiffCallback<T> {
    fun onRemoved(item: T)

    fun onMatched(item: T)

    fun onInserted(item: T)
}
