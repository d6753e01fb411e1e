/*
 * Creates the "private" table when a database moves from version 1 to 2, giving it the same twelve
 * columns as "video" so a row can pass between the two tables unchanged.
 */
package com.fenvaro.video.mediadiscoverer.data.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** Version 2 adds the "private" table, the vault of videos hidden from the lists. */
public class Migration1To2 extends Migration {
    /**
     * Shared with Migration2To3 and OpenHelperDelegate, so changing it changes "video", "private"
     * and "recycle_bin" together, and VideoRows must then change with it.
     */
    static final String COLUMNS = "`id` INTEGER NOT NULL, `title` TEXT, `path` TEXT, `folder_id` INTEGER NOT NULL, "
            + "`folder_name` TEXT, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, "
            + "`date_modified` INTEGER NOT NULL, `play_count` INTEGER NOT NULL, `last_position` INTEGER NOT NULL, "
            + "`progress` INTEGER NOT NULL, `tagged` INTEGER NOT NULL, PRIMARY KEY(`id`)";
    static final String CREATE_PRIVATE = "CREATE TABLE IF NOT EXISTS `private` (" + COLUMNS + ")";

    public Migration1To2(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL(CREATE_PRIVATE);
    }
}
