/*
 * Marks an ImageItem as a cache copy without adding fields; its copy() and CREATOR rebuild a
 * CacheImageItem, so the subtype survives copying and parcelling.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;

/**
 * A copy of an image kept in table CacheImageItem.
 */
public class CacheImageItem extends ImageItem {

    public CacheImageItem() {
    }

    public CacheImageItem(long id) {
        super(id);
    }

    /**
     * Copies every MediaItem field, and the orientation too when other is an ImageItem.
     */
    public CacheImageItem(MediaItem other) {
        super(other);
    }

    protected CacheImageItem(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields of its own, so the parcel layout is ImageItem's.
        super.writeToParcel(dest, flags);
    }

    @Override
    public CacheImageItem copy() {
        return new CacheImageItem(this);
    }

    public static final Creator<CacheImageItem> CREATOR = new Creator<CacheImageItem>() {
        @Override
        public CacheImageItem createFromParcel(Parcel in) {
            return new CacheImageItem(in);
        }

        @Override
        public CacheImageItem[] newArray(int size) {
            return new CacheImageItem[size];
        }
    };
}
