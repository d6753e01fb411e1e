/*
 * Adds a featured year string to an ImageItem and carries it through copying and parcelling; every
 * other field comes from ImageItem and MediaItem.
 */
package com.fenvaro.photos.gallery.data.bean;

import android.os.Parcel;

/**
 * A copy of an image kept in table FeaturedImageItem (the featured "memories" of a year, featuredYear).
 */
public class FeaturedImageItem extends ImageItem {

    private String featuredYear;

    public String getFeaturedYear() {
        return featuredYear;
    }

    public void setFeaturedYear(String featuredYear) {
        this.featuredYear = featuredYear;
    }

    public FeaturedImageItem() {
    }

    public FeaturedImageItem(long id) {
        super(id);
    }

    public FeaturedImageItem(MediaItem other) {
        super(other);
        // The year is copied only from another FeaturedImageItem; built from a plain image it
        // stays null.
        if (other instanceof FeaturedImageItem) {
            featuredYear = ((FeaturedImageItem) other).featuredYear;
        }
    }

    protected FeaturedImageItem(Parcel in) {
        super(in);
        // Read last, after every ImageItem field, because writeToParcel writes it last; the two
        // orders must change together.
        featuredYear = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(featuredYear);
    }

    @Override
    public FeaturedImageItem copy() {
        // Keeps the class, and with it the year, through the copy constructor.
        return new FeaturedImageItem(this);
    }

    public static final Creator<FeaturedImageItem> CREATOR = new Creator<FeaturedImageItem>() {
        @Override
        public FeaturedImageItem createFromParcel(Parcel in) {
            return new FeaturedImageItem(in);
        }

        @Override
        public FeaturedImageItem[] newArray(int size) {
            return new FeaturedImageItem[size];
        }
    };
}
