/*
 * Wraps MediaQuery calls in one-shot Flowables that run on the io scheduler and deliver on the
 * main thread. Each subscription runs a fresh query, and the view model keeps no results between
 * them.
 */
package com.cgallery.lib.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.cgallery.lib.core.data.GalleryManager;
import com.cgallery.lib.core.data.query.MediaQuery;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One album's media (or all media for a null album), read from the MediaStore off the main thread.
 */
public class AlbumChildrenViewModel extends AndroidViewModel {
    private final MediaQuery query;

    public AlbumChildrenViewModel(@NonNull Application application) {
        super(application);
        // GalleryManager is initialised with the application before any query can run.
        GalleryManager.getInstance().init(application);
        query = new MediaQuery(application);
    }

    public Flowable<List<MediaItem>> loadAlbumMedia(int mediaType, AlbumItem album) {
        // fromCallable defers the query until subscription and then emits one list and completes.
        return Flowable.fromCallable(() -> query.queryAlbumMedia(mediaType, album))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Flowable<List<AlbumItem>> loadAlbums(int mediaType) {
        return Flowable.fromCallable(() -> query.queryAlbums(mediaType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
