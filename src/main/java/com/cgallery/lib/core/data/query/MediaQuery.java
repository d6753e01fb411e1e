/*
 * Builds media lists from the MediaStore: queryMedia reads image rows, video rows or both through
 * MediaStoreReader, merges them and sorts them with MediaItem.sortComparator. The album methods
 * each rerun that full query and then filter or group the result in memory, so the sort order of
 * queryMedia decides both album order and which item of each folder is met first. Nothing is
 * cached between calls; only the application context is kept.
 */
package com.cgallery.lib.core.data.query;

import android.content.Context;
import android.database.Cursor;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.gallery.MediaStoreReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the old gallery's media from the MediaStore through the gallery's MediaStoreReader.
 * Media type 2 is images only, 4 videos only, anything else both.
 */
public class MediaQuery {
    private final Context context;

    public MediaQuery(Context context) {
        // The application context is kept, so a passed Activity is not held by this object.
        this.context = context.getApplicationContext();
    }

    public List<MediaItem> queryMedia(int mediaType) {
        List<MediaItem> items = new ArrayList<>();
        if (mediaType != 4) {
            Cursor cursor = MediaStoreReader.INSTANCE.queryImages(context.getContentResolver());
            if (cursor != null) {
                List<ImageItem> images = MediaStoreReader.INSTANCE.readImages(cursor);
                // The cursor is closed once its rows are read; a null cursor adds nothing, so a
                // failed query gives a shorter or empty list.
                cursor.close();
                items.addAll(images);
            }
        }
        if (mediaType != 2) {
            Cursor cursor = MediaStoreReader.INSTANCE.queryVideos(context.getContentResolver());
            if (cursor != null) {
                List<VideoItem> videos = MediaStoreReader.INSTANCE.readVideos(cursor);
                cursor.close();
                items.addAll(videos);
            }
        }
        // Images and videos arrive as two separate runs; this single sort interleaves them into
        // one order.
        Collections.sort(items, MediaItem.sortComparator());
        return items;
    }

    public List<MediaItem> queryAlbumMedia(int mediaType, AlbumItem album) {
        List<MediaItem> items = new ArrayList<>();
        for (MediaItem item : queryMedia(mediaType)) {
            // A null album keeps every item, so the result then equals queryMedia.
            if (album == null || item.getBucketId() == album.getAlbumId()) {
                items.add(item);
            }
        }
        return items;
    }

    /** One album per folder, newest item as cover, in the order of their newest items. */
    public List<AlbumItem> queryAlbums(int mediaType) {
        // LinkedHashMap keeps insertion order, so albums come out in the order their first item
        // appears in the sorted list.
        Map<Integer, AlbumItem> albums = new LinkedHashMap<>();
        for (MediaItem item : queryMedia(mediaType)) {
            AlbumItem album = albums.get(item.getBucketId());
            if (album == null) {
                album = new AlbumItem(item);
                albums.put(item.getBucketId(), album);
            }
            // Each item adds one to exactly one count of its folder's album, videos or images.
            if (item.isVideo()) {
                album.increaseVideoCount();
            } else {
                album.increaseImageCount();
            }
        }
        return new ArrayList<>(albums.values());
    }

    public AlbumItem queryAlbum(int albumId) {
        // Type 0 reads both images and videos; an id matching no folder returns null after the
        // full scan.
        for (AlbumItem album : queryAlbums(0)) {
            if (album.getAlbumId() == albumId) {
                return album;
            }
        }
        return null;
    }
}
