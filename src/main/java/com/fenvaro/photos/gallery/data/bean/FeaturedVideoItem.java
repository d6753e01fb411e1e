/*
 * Adds a featured year string to a VideoItem and carries it through copying and parcelling; every
 * other field comes from VideoItem.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;

/**
 * A copy of a video kept in table FeaturedVideoItem (the featured "memories" of a year, featuredYear).
 */
public class FeaturedVideoItem extends VideoItem {

    private String featuredYear;

    public String getFeaturedYear() {
        return featuredYear;
    }

    public void setFeaturedYear(String featuredYear) {
        this.featuredYear = featuredYear;
    }

    public FeaturedVideoItem() {
    }

    public FeaturedVideoItem(long id) {
        super(id);
    }

    public FeaturedVideoItem(MediaItem other) {
        super(other);
        // The year is copied only from another FeaturedVideoItem; built from a plain video it
        // stays null.
        if (other instanceof FeaturedVideoItem) {
            featuredYear = ((FeaturedVideoItem) other).featuredYear;
        }
    }

    protected FeaturedVideoItem(Parcel in) {
        super(in);
        // Read last, after every VideoItem field, because writeToParcel writes it last; the two
        // orders must change together.
        featuredYear = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(featuredYear);
    }

    @Override
    public FeaturedVideoItem copy() {
        // Keeps the class, and with it the year, through the copy constructor.
        return new FeaturedVideoItem(this);
    }

    public static final Creator<FeaturedVideoItem> CREATOR = new Creator<FeaturedVideoItem>() {
        @Override
        public FeaturedVideoItem createFromParcel(Parcel in) {
            return new FeaturedVideoItem(in);
        }

        @Override
        public FeaturedVideoItem[] newArray(int size) {
            return new FeaturedVideoItem[size];
        }
    };
}
