package com.fenvaro.media.model;

import android.net.Uri;

/** One entry of a playlist: a title with the file path or content Uri it plays from. */
public class MediaItem {
    private final String title;
    private final String path;
    private final Uri uri;

    public MediaItem(String title, String path, Uri uri) {
        this.title = title;
        this.path = path;
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}
