/*
 * Reads through two paths. The query functions return a cursor over live items, newest taken
 * first, and the read functions drain it into items and re-sort them, leaving the cursor open for
 * the caller. The load functions query only trashed rows, keep those whose remaining day count is
 * zero or more, attach labels and close their own cursor. Every query turns an exception into
 * null, which the load functions treat as an empty result.
 */
package app.gallery

import android.content.ContentResolver
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import app.gallery.utils.TimeFormatter
import java.util.Collections

/**
 * Reads image and video items, including trashed ones, from MediaStore.
 */
object MediaStoreReader {
    /**
     * Sorted by DATE_TAKEN, newest first, with _ID breaking ties. Any exception is printed and
     * becomes null.
     */
    fun queryImages(contentResolver: ContentResolver): Cursor? {
        return try {
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ImageItem.projection(),
                null,
                null,
                "${MediaStore.Images.Media.DATE_TAKEN} DESC, ${MediaStore.Images.Media._ID} DESC",
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Rows for which fromCursor gives null are skipped. onCursorFinished runs after the last row,
     * and the cursor stays open for the caller to close.
     */
    fun readImages(cursor: Cursor): List<ImageItem> {
        val images = ArrayList<ImageItem>()
        while (cursor.moveToNext()) {
            images.add(ImageItem.fromCursor(cursor) ?: continue)
        }
        ImageItem.onCursorFinished()
        Collections.sort(images, MediaItem.sortComparator())
        return images
    }

    /**
     * The Bundle query with MATCH_ONLY returns only trashed rows; no sort argument is passed, so
     * row order is left to the provider.
     */
    fun queryTrashedImages(contentResolver: ContentResolver) : Cursor? {
        val bundle = Bundle().apply {
            putInt(
                "android:query-arg-match-trashed",
                MediaStore.MATCH_ONLY
            )
        }
        return try {
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ImageItem.projection(),
                bundle,
                null
            )
        } catch (e: Exception) {
            Log.i("getTrashedImage", "Exception ${e.message}")
            null
        }
    }
    /**
     * Keeps an item when TimeFormatter's day count of the milliseconds left before expirationTime
     * is zero or more. When isGroup is set, groupType 0 adds a year label and 1 adds year-month
     * and short-month labels; any other value, including the default 2, adds none. Every kept item
     * gets a date label.
     */
    fun loadImages(
        contentResolver: ContentResolver,
        isGroup: Boolean = false,
        groupType: Int = 2
    ): List<ImageItem> {
        val images = mutableListOf<ImageItem>()
        // The receiver may be null, so the loop guards this != null and the close goes through ?.
        queryTrashedImages(contentResolver).apply {
            while (this != null && moveToNext()) {
                ImageItem.fromCursor(this, true)?.let {
                    val remain = it.expirationTime() - System.currentTimeMillis()
                    val days = TimeFormatter.getToDayCount(remain)
                    if (days >= 0) {
                        if (isGroup) {
                            when (groupType) {
                                0 -> it.setYearLabel(TimeFormatter.formatYear(it.timestamp()))
                                1 -> {
                                    it.setYearMonthLabel(TimeFormatter.formatYearMonth(it.timestamp()))
                                    it.setShortMonthLabel(TimeFormatter.formatShortMonth(it.timestamp()))
                                }

                                else -> {

                                }
                            }
                        }
                        it.setDateLabel(TimeFormatter.formatDate(it.timestamp()))
                        images.add(it)
                    }
                }
            }
            // Closed here, unlike the cursor that readImages leaves open.
            this?.close()
        }
        return images
    }
    /**
     * Same trashed-only query as queryTrashedImages, against the video table.
     */
    fun queryTrashedVideos(contentResolver: ContentResolver) : Cursor? {
        val bundle = Bundle().apply {
            putInt(
                "android:query-arg-match-trashed",
                MediaStore.MATCH_ONLY
            )
        }
        return try {
            contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VideoItem.projection(),
                bundle,
                null
            )
        } catch (e: Exception) {
            Log.i("getTrashedVideo", "Exception ${e.message}")
            null
        }
    }
    /**
     * Mirrors loadImages for VideoItem, with the same day filter, groupType labels and cursor
     * close.
     */
    fun loadVideos(
        contentResolver: ContentResolver,
        isGroup: Boolean = false,
        groupType: Int = 2
    ): List<VideoItem> {
        val videos = mutableListOf<VideoItem>()
        queryTrashedVideos(contentResolver).apply {
            while (this != null && moveToNext()) {
                VideoItem.fromCursor(this, true)?.let {
                    val remain = it.expirationTime() - System.currentTimeMillis()
                    val days = TimeFormatter.getToDayCount(remain)
                    if (days >= 0) {
                        if (isGroup) {
                            when (groupType) {
                                0 -> it.setYearLabel(TimeFormatter.formatYear(it.timestamp()))
                                1 -> {
                                    it.setYearMonthLabel(TimeFormatter.formatYearMonth(it.timestamp()))
                                    it.setShortMonthLabel(TimeFormatter.formatShortMonth(it.timestamp()))
                                }

                                else -> {

                                }
                            }
                        }
                        it.setDateLabel(TimeFormatter.formatDate(it.timestamp()))
                        videos.add(it)
                    }
                }
            }
            this?.close()
         }
        return videos
    }
    /**
     * Video counterpart of queryImages with the same order and the same null on failure.
     */
    fun queryVideos(contentResolver: ContentResolver): Cursor? {
        return try {
            contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VideoItem.projection(),
                null,
                null,
                "${MediaStore.Video.Media.DATE_TAKEN} DESC, ${MediaStore.Video.Media._ID} DESC",
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Video counterpart of readImages; the cursor again stays open.
     */
    fun readVideos(cursor: Cursor): List<VideoItem> {
        val videos = ArrayList<VideoItem>()
        while (cursor.moveToNext()) {
            videos.add(VideoItem.fromCursor(cursor) ?: continue)
        }
        VideoItem.onCursorFinished()
        Collections.sort(videos, MediaItem.sortComparator())
        return videos
    }
}
