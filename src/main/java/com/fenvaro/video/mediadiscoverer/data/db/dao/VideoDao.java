package com.fenvaro.video.mediadiscoverer.data.db.dao;

import androidx.lifecycle.LiveData;

import com.fenvaro.video.mediadiscoverer.data.entity.Video;

import java.util.List;

public interface VideoDao {
    /** Adds the scanned videos, keeping what playback recorded, and drops rows no longer scanned. */
    void sync(List<Video> scanned);

    void update(Video video);

    void setTagged(long id, boolean tagged);

    List<Video> getAll();

    LiveData<List<Video>> getVideos(String sort);

    LiveData<List<Video>> getFolderVideos(long folderId, String sort);

    LiveData<List<Video>> searchVideos(String query, String sort);
}
