/*
 * Builds an in-memory list with MediaQuery on the io scheduler, then on the main thread reports
 * the opening item's index and wraps the list in a PagedList whose data source slices that list.
 * Paging needs no further queries: fetch and notify both run through a main-thread Handler. Each
 * call returns a new cold Flowable that queries again on subscription.
 */
package com.cgallery.lib.core.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;

import com.cgallery.lib.core.data.GalleryManager;
import com.cgallery.lib.core.data.query.MediaQuery;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The detail pager's media as paged lists: all media or one album's, read from the MediaStore.
 * With an item to open on, its position in the list is told before the list is handed out.
 * All media come newest first for order 0 and oldest first for any other order.
 */
public class MediaViewModel extends AndroidViewModel {
    private final MediaQuery query;

    public MediaViewModel(@NonNull Application application) {
        super(application);
        GalleryManager.getInstance().init(application);
        query = new MediaQuery(application);
    }

    public Flowable<PagedList<MediaItem>> loadAllItems(int mediaType, int order) {
        return loadAllItems(null, mediaType, order);
    }

    public Flowable<PagedList<MediaItem>> loadAllItems(Pair<MediaItem, ItemPositionCallback> item, int mediaType, int order) {
        return load(() -> {
            List<MediaItem> items = query.queryMedia(mediaType);
            // The list is reversed in place; queryMedia builds a new list on each call, so nothing
            // else sees the change.
            if (order != 0) {
                Collections.reverse(items);
            }
            return items;
        }, item);
    }

    public Flowable<PagedList<MediaItem>> loadAlbumItems(int mediaType, AlbumItem album) {
        return loadAlbumItems(mediaType, album, null);
    }

    public Flowable<PagedList<MediaItem>> loadAlbumItems(int mediaType, AlbumItem album, Pair<MediaItem, ItemPositionCallback> item) {
        // Album loads take no order; they keep queryMedia's order.
        return load(() -> query.queryAlbumMedia(mediaType, album), item);
    }

    private Flowable<PagedList<MediaItem>> load(java.util.concurrent.Callable<List<MediaItem>> reader,
                                               Pair<MediaItem, ItemPositionCallback> item) {
        return Flowable.fromCallable(reader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(items -> {
                    // map runs after observeOn, so the callback fires on the main thread just
                    // before the PagedList is emitted.
                    if (item != null && item.first != null && item.second != null) {
                        item.second.onItemPosition(items.indexOf(item.first));
                    }
                    return toPagedList(items);
                });
    }

    static PagedList<MediaItem> toPagedList(List<MediaItem> items) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Both executors post to the main looper, so page loads and notifications run there,
        // reading the list already in memory.
        Executor main = handler::post;
        PositionalDataSource<MediaItem> source = new PositionalDataSource<MediaItem>() {
            @Override
            public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<MediaItem> callback) {
                int total = items.size();
                int start = computeInitialLoadPosition(params, total);
                // The initial slice is clamped to the list: with 100 items, a start of 60 and 90
                // requested, size is min(100 - 60, 90) = 40, giving items 60 to 99; an empty list
                // gives start 0 and size 0.
                int size = computeInitialLoadSize(params, start, total);
                callback.onResult(items.subList(start, start + size), start, total);
            }

            @Override
            public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<MediaItem> callback) {
                // The end is clamped to the list: start 90 and size 30 on 100 items loads items 90
                // to 99.
                int end = Math.min(params.startPosition + params.loadSize, items.size());
                callback.onResult(items.subList(params.startPosition, end));
            }
        };
        // Pages of 30; placeholders let the list report its full count from the first load.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(30).setEnablePlaceholders(true).build();
        return new PagedList.Builder<>(source, config).setNotifyExecutor(main).setFetchExecutor(main).build();
    }
}
