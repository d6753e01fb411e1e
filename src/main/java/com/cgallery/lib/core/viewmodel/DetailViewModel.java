/*
 * Runs every load on one background thread and hands results back through a new LiveData per call.
 * The list loads share load(), which turns any reader failure into an empty list and, when given
 * an item and a callback, reports that item's index before posting the list. The executor is shut
 * down when the view model is cleared.
 */
package com.cgallery.lib.core.viewmodel;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cgallery.lib.core.data.GalleryManager;
import com.cgallery.lib.core.data.query.MediaQuery;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import app.gallery.MediaStoreReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The detail screen's single item (from a content Uri) and its plain lists: favourites, private
 * items and the recycle bin, read from the MediaStore off the main thread.
 */
public class DetailViewModel extends AndroidViewModel {
    /**
     * One thread, so loads run one at a time in the order they were asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final MediaQuery query;

    public DetailViewModel(@NonNull Application application) {
        super(application);
        GalleryManager.getInstance().init(application);
        query = new MediaQuery(application);
    }

    /** The MediaStore item behind the uri, or null when the uri names none. */
    public LiveData<MediaItem> loadMediaItem(ContentResolver resolver, Uri uri) {
        MutableLiveData<MediaItem> data = new MutableLiveData<>();
        executor.execute(() -> {
            // The uri text picks projection and parser: one containing /video/ is read as a video,
            // any other as an image.
            boolean video = uri.toString().contains("/video/");
            MediaItem item = null;
            try (Cursor cursor = resolver.query(uri, video ? VideoItem.projection() : ImageItem.projection(),
                    null, null, null)) {
                // A null or empty cursor leaves item null; try-with-resources closes the cursor
                // either way.
                if (cursor != null && cursor.moveToFirst()) {
                    item = video ? VideoItem.fromCursor(cursor) : ImageItem.fromCursor(cursor);
                }
            } catch (RuntimeException ignored) {
            }
            // postValue because this runs off the main thread; null is posted when nothing was
            // found or the query threw.
            data.postValue(item);
        });
        return data;
    }

    public LiveData<List<MediaItem>> loadFavorites(Pair<MediaItem, ItemPositionCallback> item) {
        return load(() -> {
            List<MediaItem> items = new ArrayList<>();
            // Type 0 reads images and videos; only favourites are kept, in the query's sort order.
            for (MediaItem media : query.queryMedia(0)) {
                if (media.isFavorite()) {
                    items.add(media);
                }
            }
            return items;
        }, item);
    }

    public LiveData<List<MediaItem>> loadPrivateItems(Pair<MediaItem, ItemPositionCallback> item) {
        return load(() -> {
            List<MediaItem> items = new ArrayList<>();
            for (MediaItem media : query.queryMedia(0)) {
                if (media.isPrivate()) {
                    items.add(media);
                }
            }
            return items;
        }, item);
    }

    public LiveData<List<MediaItem>> loadRecycleBin(Pair<MediaItem, ItemPositionCallback> item) {
        ContentResolver resolver = getApplication().getContentResolver();
        return load(() -> {
            // Images first, then videos, with no sort after the merge.
            List<MediaItem> items = new ArrayList<>(MediaStoreReader.INSTANCE.loadImages(resolver, false, 2));
            items.addAll(MediaStoreReader.INSTANCE.loadVideos(resolver, false, 2));
            return items;
        }, item);
    }

    private LiveData<List<MediaItem>> load(Callable<List<MediaItem>> reader, Pair<MediaItem, ItemPositionCallback> item) {
        MutableLiveData<List<MediaItem>> data = new MutableLiveData<>();
        executor.execute(() -> {
            List<MediaItem> items;
            try {
                items = reader.call();
            } catch (Exception e) {
                // A failing reader gives an empty list, so the callback is then told -1.
                items = new ArrayList<>();
            }
            if (item != null && item.first != null && item.second != null) {
                // indexOf compares with equals; -1 means the item is not in the list.
                int position = items.indexOf(item.first);
                // The callback is posted to the main thread before the list is posted.
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> item.second.onItemPosition(position));
            }
            data.postValue(items);
        });
        return data;
    }

    @Override
    protected void onCleared() {
        // Loads already queued still run after shutdown, but no new ones are accepted.
        executor.shutdown();
    }
}
