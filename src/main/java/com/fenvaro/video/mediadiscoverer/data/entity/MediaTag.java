package com.fenvaro.video.mediadiscoverer.data.entity;

/** A row of the "private" table: a video kept in the private vault, with its playback record. */
public class MediaTag extends Video {
    public MediaTag() {
    }

    public MediaTag(Video video) {
        super(video);
    }
}
