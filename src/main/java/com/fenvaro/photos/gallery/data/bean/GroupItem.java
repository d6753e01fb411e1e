package com.fenvaro.photos.gallery.data.bean;

/**
 * A grid entry that stands for a group of media; its id keeps the entry's row stable in the grid.
 */
public class GroupItem extends MediaItem2 {
    private long id;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
}
