package app.media.task

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import app.gallery.utils.CommonUtils
import app.gallery.utils.Logger
import app.media.dao.MediaDataSource
import com.fenvaro.photos.gallery.data.bean.MediaItem
import java.io.File

/*
 * A media item's own moves, used by the batch operators: into and out of the recycle bin (the
 * MediaStore trash from Android 11, the bin folder before), and into and out of the private album
 * (the private folder, with the item's MediaStore row dropped while it is hidden there).
 */

/** The MediaStore collection the item's row belongs to. */
internal val MediaItem.collectionUri: Uri
    get() = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI

/** An item is hidden while it is in the private album. */
internal var MediaItem.hidden: Boolean
    get() = isPrivate
    set(value) {
        isPrivate = value
    }

/** Moves the item to the recycle bin; false when nothing moved. */
internal fun MediaItem.update(resolver: ContentResolver, dao: MediaDataSource): Boolean {
    val moved = if (CommonUtils.isAndroid11OrLater()) {
        setTrashed(resolver, true)
    } else {
        val target = moveFile(path, CommonUtils.recycleBinDirectory)
        target != null && delete(resolver).also { recycleBinPath = target }
    }
    if (moved) {
        isRecycled = true
        recycledDate = System.currentTimeMillis()
    }
    return moved
}

/** Brings the item back from the recycle bin; false when nothing moved. */
internal fun MediaItem.sync(resolver: ContentResolver, dao: MediaDataSource): Boolean {
    val restored = if (CommonUtils.isAndroid11OrLater()) {
        setTrashed(resolver, false)
    } else {
        moveFile(recycleBinPath, File(path).parent) != null && insertRow(resolver)
    }
    if (restored) {
        isRecycled = false
        recycleBinPath = null
    }
    return restored
}

/** Moves the item into the private album; false when nothing moved. */
internal fun MediaItem.validate(resolver: ContentResolver, dao: MediaDataSource): Boolean {
    val target = moveFile(path, CommonUtils.privateDirectory) ?: return false
    privatePath = target
    hidden = true
    delete(resolver)
    return true
}

/** Brings the item back from the private album under a new MediaStore row; false when nothing moved. */
internal fun MediaItem.refreshFrom(resolver: ContentResolver, dao: MediaDataSource): Boolean {
    if (moveFile(privatePath, File(path).parent) == null) return false
    hidden = false
    privatePath = null
    insertRow(resolver)
    return true
}

private fun MediaItem.setTrashed(resolver: ContentResolver, trashed: Boolean): Boolean {
    val values = ContentValues().apply { put(MediaStore.MediaColumns.IS_TRASHED, if (trashed) 1 else 0) }
    return try {
        resolver.update(contentUri, values, null, null) > 0
    } catch (e: RuntimeException) {
        Logger.logError("MediaItemMoves", "setTrashed: ${e.message}")
        false
    }
}

/** Adds a row for the item's file and takes the row's id; false when the provider refused it. */
private fun MediaItem.insertRow(resolver: ContentResolver): Boolean {
    val uri = try {
        resolver.insert(collectionUri, toContentValues())
    } catch (e: RuntimeException) {
        null
    } ?: return false
    id = ContentUris.parseId(uri)
    return true
}

/** Moves the file at path into dir under its own name; the new path, or null when it did not move. */
private fun moveFile(path: String?, dir: String?): String? {
    if (path == null || dir == null) return null
    val source = File(path)
    val target = File(dir, source.name)
    target.parentFile?.mkdirs()
    return if (source.renameTo(target)) target.absolutePath else null
}
