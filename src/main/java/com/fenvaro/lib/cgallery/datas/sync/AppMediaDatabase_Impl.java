/*
 * Concrete subclass of the media database that creates its MediaDao lazily, at most once per
 * instance, using double-checked locking. Its two other overrides build their results from the
 * configuration passed in and from the two table names ImageItem and VideoItem.
 */
package com.fenvaro.lib.cgallery.datas.sync;

import b.y.h_2;
import b.y.u;

import com.gallery.lib.core.data.db.CachedMediaDao;
import com.gallery.lib.core.data.db.CreateOpenCallback;
import com.gallery.lib.core.data.db.MediaDao;

import java.util.HashMap;
import java.util.Set;

public final class AppMediaDatabase_Impl extends AppMediaDatabase {

    /**
     * Volatile so that a DAO assigned inside the synchronized block is seen fully built by threads
     * that read it on the unlocked fast path.
     */
    public volatile MediaDao cachedMediaDao;

    @Override
    public MediaDao mediaDao() {
        if (cachedMediaDao != null) {
            return cachedMediaDao;
        } else {
            synchronized (this) {
                // Checked again under the lock because another thread may have created the DAO
                // between the first null test and entering the monitor; without this check two
                // instances could be made.
                if (cachedMediaDao == null) {
                    cachedMediaDao = new CachedMediaDao(this);
                }
                return cachedMediaDao;
            }
        }
    }

    @Override
    public b.B.a.c_2 a(b.y.a_2 configuration) {
        u openHelper = new u(configuration, new CreateOpenCallback(this, 1), "3c17d91a9a9867af29356195acc43601", "fa0d61d94c1ed8d17b12174f7a6b7353");
        final b.B.a.c_2.b_2.a_2 builder = b.B.a.c_2.b_2.a(configuration.b);
        builder.a(configuration.c);
        builder.a(openHelper);
        b.B.a.c_2.b_2 _helper_config = builder.a();
        final b.B.a.c_2 _helper = configuration.a.a(_helper_config);
        return _helper;
    }

    @Override
    public h_2 d() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new h_2(this, _shadowTablesMap, _viewTables, "ImageItem", "VideoItem");
    }
}
