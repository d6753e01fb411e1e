package com.cgallery.lib.core.adapter;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

/**
 * A grid whose picked items a host can take back one by one or all at once.
 */
public interface SelectionHost {
    void removeSelection(MediaItem item);

    void clear();

    interface SelectionListener {
        void onMediaDeselected(MediaItem item);
    }
}
