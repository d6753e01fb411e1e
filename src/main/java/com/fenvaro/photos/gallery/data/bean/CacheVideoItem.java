/*
 * Marks a VideoItem as a cache copy without adding fields; its copy() and CREATOR rebuild a
 * CacheVideoItem, so the subtype survives copying and parcelling.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;

/**
 * A copy of a video kept in table CacheVideoItem.
 */
public class CacheVideoItem extends VideoItem {

    public CacheVideoItem() {
    }

    public CacheVideoItem(long id) {
        super(id);
    }

    public CacheVideoItem(MediaItem other) {
        super(other);
    }

    protected CacheVideoItem(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields of its own, so what goes into the parcel is exactly what VideoItem writes.
        super.writeToParcel(dest, flags);
    }

    @Override
    public CacheVideoItem copy() {
        // Keeps the class: a copy is still a CacheVideoItem.
        return new CacheVideoItem(this);
    }

    public static final Creator<CacheVideoItem> CREATOR = new Creator<CacheVideoItem>() {
        @Override
        public CacheVideoItem createFromParcel(Parcel in) {
            return new CacheVideoItem(in);
        }

        @Override
        public CacheVideoItem[] newArray(int size) {
            return new CacheVideoItem[size];
        }
    };
}
