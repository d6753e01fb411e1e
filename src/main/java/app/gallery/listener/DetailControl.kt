package app.gallery.listener

import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * What a detail page tells its pager screen (taps, loads, playback) and asks of it (locks, bar
 * colour, whether the controls are hidden).
 */
interface DetailControl {
    fun onTap()
    fun onItemUpdated(mediaItem: MediaItem)
    fun isPlaybackLocked(): Boolean
    fun onStarted()
    fun onPaused()
    fun onStopped()
    fun onCompleted()
    fun onProgress(current: Long, total: Long)
    fun isInteractionBlocked(): Boolean
    fun getBarColor(): Int
    fun areControlsHidden(): Boolean
    fun onPageChanged(from: Int, to: Int)
}
