/*
 * Collapses bursts of MediaStore change notifications into a single dataSource.reloadAll. Each
 * onChange cancels any pending message 134 and reposts it on the main looper 1000 ms later, so the
 * reload runs one second after the last change. The companion flag suppressed is shared by every
 * instance and is read only when the message fires.
 */
package app.gallery

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.gallery.utils.Logger
import com.fenvaro.photos.gallery.data.GalleryDataSource

class MediaStoreObserver constructor(private val dataSource: GalleryDataSource, handler: Handler) :
    ContentObserver(handler) {

    /**
     * Separate from the constructor's handler, which goes only to ContentObserver.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == 134) {
            if (!suppressed) {
                dataSource.reloadAll()
                Logger.logWarning("MediaStoreObserver", "onReloadAll")
            }
            true
        } else {
            true
        }
    }

    fun scheduleReload() {
        handler.removeMessages(134)
        handler.sendEmptyMessageDelayed(134, 1000)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        Logger.logWarning("MediaStoreObserver", "onChange: selfChange = $selfChange, uri = $uri")
        scheduleReload()
    }

    companion object {
        var suppressed: Boolean = false
    }
}
