/*
 * Adds, removes and observes the private vault's videos, each stored as a MediaTag row.
 */
package com.fenvaro.video.mediadiscoverer.data.db.dao;

import androidx.lifecycle.LiveData;

import com.fenvaro.video.mediadiscoverer.data.entity.MediaTag;

import java.util.List;

public interface PrivateDao {
    void insert(MediaTag mediaTag);

    void delete(MediaTag mediaTag);

    LiveData<List<MediaTag>> getAll();
}
