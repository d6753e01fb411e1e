package com.fenvaro.video.mediadiscoverer.data.db.dao;

/** The "recycle_bin" table's access; no screen of the module reads or writes it yet. */
public interface RecycleBinDao {
}
