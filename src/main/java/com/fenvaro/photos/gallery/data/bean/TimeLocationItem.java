package com.fenvaro.photos.gallery.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of media for the time and place lists: type 0 a time (its key a year), else a place
 * (its key a locality); the media are newest first.
 */
public class TimeLocationItem {

    private int type;
    private String key;
    private String title;
    private List<MediaItem> mediaItems = new ArrayList<>();

    public TimeLocationItem() {
    }

    public TimeLocationItem(int type, String key, String title) {
        this.type = type;
        this.key = key;
        this.title = title;
    }

    public TimeLocationItem(TimeLocationItem o) {
        this(o.type, o.key, o.title);
        mediaItems = new ArrayList<>(o.mediaItems);
    }

    public int getCount() {
        return mediaItems.size();
    }

    public MediaItem getCoverItem() {
        return mediaItems.isEmpty() ? null : mediaItems.get(0);
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getKey() { return key; }
    public String getGroupKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<MediaItem> getMediaItems() { return mediaItems; }
    public void setMediaItems(List<MediaItem> mediaItems) { this.mediaItems = mediaItems; }

    /** The number of images in the group (the first count of the group's subtitle). */
    public int getSubTitlePrimary() {
        int n = 0;
        for (MediaItem m : mediaItems) if (m.isImage()) n++;
        return n;
    }

    /** The number of videos in the group (the second count of the group's subtitle). */
    public int getSubTitleSecondary() {
        return mediaItems.size() - getSubTitlePrimary();
    }
}
