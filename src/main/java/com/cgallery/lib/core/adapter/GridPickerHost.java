package com.cgallery.lib.core.adapter;

import android.view.View;

import com.cgallery.lib.core.data.model.GalleryItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

/**
 * Hears the clicks of a gallery grid: an album or a media item, and a long press on media.
 */
public interface GridPickerHost {
    void onItemClick(View view, GalleryItem... items);

    default void onItemLongClick(MediaItem item, int position) {
    }
}
