/*
 * Creates the "recycle_bin" table, with the shared video columns, when a database moves from
 * version 2 to 3.
 */
package com.fenvaro.video.mediadiscoverer.data.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** Version 3 adds the "recycle_bin" table. */
public class Migration2To3 extends Migration {
    /**
     * IF NOT EXISTS lets createAllTables run this statement on a new install without failing.
     */
    static final String CREATE_RECYCLE_BIN = "CREATE TABLE IF NOT EXISTS `recycle_bin` (" + Migration1To2.COLUMNS + ")";

    public Migration2To3(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL(CREATE_RECYCLE_BIN);
    }
}
