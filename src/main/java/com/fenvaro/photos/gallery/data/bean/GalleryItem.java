package com.fenvaro.photos.gallery.data.bean;

/**
 * A non-media row of the gallery grid (header, ad, size row...); x and y carry its values.
 */
public class GalleryItem extends MediaItem2 {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
