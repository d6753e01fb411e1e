package app.gallery.processor

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Works out one time-group key (year, month or day) of the media. Its keys hold until the store
 * processor reports a change (setEnabled(false)) or a forced update is asked for.
 */
abstract class DataProcessor<T : MediaItem> {

    @Volatile
    private var enabled = false

    @Volatile
    private var forceUpdate = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setForceUpdate(forceUpdate: Boolean) {
        this.forceUpdate = forceUpdate
    }

    /**
     * Gives each item without a key its key; every item after a forced update. Does nothing while
     * the keys are current.
     */
    fun process(items: List<T>) {
        if (enabled && !forceUpdate) return
        for (item in items) {
            if (forceUpdate || keyOf(item) == null) {
                setKey(item, item.timestamp())
            }
        }
        forceUpdate = false
        enabled = true
    }

    protected abstract fun keyOf(item: T): String?

    protected abstract fun setKey(item: T, time: Long)
}
