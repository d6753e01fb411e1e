/*
 * Replaces the whole folder list in one write and reads it back as sorted LiveData.
 */
package com.fenvaro.video.mediadiscoverer.data.db.dao;

import androidx.lifecycle.LiveData;

import com.fenvaro.video.mediadiscoverer.data.entity.Folder;

import java.util.List;

public interface FolderDao {
    void replaceAll(List<Folder> folders);

    LiveData<List<Folder>> getFolders(String sort);
}
