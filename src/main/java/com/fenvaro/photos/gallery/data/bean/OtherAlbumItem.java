package com.fenvaro.photos.gallery.data.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The album row that gathers the albums beyond those the list shows: their names, the covers of
 * the first ones and how many more there are.
 */
public class OtherAlbumItem extends AlbumItem {

    private final StringBuilder albumNames = new StringBuilder();
    private List<MediaItem> previewItems = new ArrayList<>();
    private int moreCount;

    public OtherAlbumItem(int type, String name, String path, AtomicInteger imageCount,
                          AtomicInteger videoCount) {
        super(type, name, path, imageCount, videoCount);
    }

    public StringBuilder getAlbumNames() { return albumNames; }
    public List<MediaItem> getPreviewItems() { return previewItems; }
    public void setPreviewItems(List<MediaItem> previewItems) { this.previewItems = previewItems; }
    public int getMoreCount() { return moreCount; }
    public void setMoreCount(int moreCount) { this.moreCount = moreCount; }
}
