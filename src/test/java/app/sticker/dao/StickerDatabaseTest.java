/*
 * Checks how the sticker download database opens when a file named download-db already exists on
 * disk. Each test first writes that file with the platform SQLite API, sets its user version and
 * closes it. It then clears the cached singleton so that getInstance has to open the file itself.
 * The first test seeds a version 10 StickerGroup row and reads it back through the DAO after the
 * upgrade. The second leaves a version 12 file behind and expects a database with no groups.
 */
package app.sticker.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.room.entity.StickerItem;

import com.fenvaro.lib.photos.stickershop.ShopFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** download-db kept from an older app version is carried to version 11 by the written migrations. */
@RunWith(RobolectricTestRunner.class)
public class StickerDatabaseTest {
    @Test
    public void version10GroupsGetTheColumnsOfVersion11() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("download-db"), null);
        // The table is built by hand with the column set the version 10 schema used, so the
        // migrations start from that layout and not from one the builder would create.
        old.execSQL("CREATE TABLE StickerGroup (storeImg TEXT, needPay INTEGER NOT NULL, type INTEGER NOT NULL, "
                + "position INTEGER NOT NULL, bgColor TEXT, enName TEXT, downloadTime INTEGER NOT NULL, shopPosition INTEGER NOT NULL, "
                + "id INTEGER PRIMARY KEY NOT NULL, fileName TEXT, downloadPath TEXT, downloaded INTEGER NOT NULL, localPath TEXT, "
                + "groupName TEXT, downloadType TEXT, thumbPath TEXT, versionCode TEXT)");
        old.execSQL("INSERT INTO StickerGroup VALUES ('cover.png', 0, 1, 2, 'cute', 'Cute', 0, 3, 7, 'cute', NULL, 1, NULL, 'cute', 'sticker', NULL, '1')");
        // setVersion writes SQLite's user_version, which is the starting point for choosing
        // migrations; closing releases the file before the singleton reopens it.
        old.setVersion(10);
        old.close();

        // Another test may already have built the static instance; without clearing it,
        // getInstance would hand that back and never open the seeded file.
        StickerDatabase.instance = null;
        StickerDatabase database = StickerDatabase.getInstance(context);
        assertEquals(11, StickerDatabase.version);
        StickerItem group = ShopFixture.io(() -> database.getDao().findStickerGroupByFileName("cute"));
        // The seeded row's storeImg and groupName come back as path and title, and its url and
        // retry count are expected to read as null and 0.
        assertEquals("cover.png", group.getPath());
        assertEquals("cute", group.getTitle());
        assertNull(group.getUrl());
        assertEquals(0, group.getRetryCount());
    }

    @Test
    public void aDatabaseLeftByANewerVersionIsRebuilt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("download-db"), null);
        newer.setVersion(12);
        newer.close();

        // No step leads from 12 to 11, so the database is built afresh.
        StickerDatabase.instance = null;
        StickerDatabase database = StickerDatabase.getInstance(context);
        assertEquals(11, StickerDatabase.version);
        // Nothing was inserted into the version 12 file, so once rebuilt the lookup for "cute"
        // finds no group.
        assertNull(ShopFixture.io(() -> database.getDao().findStickerGroupByFileName("cute")));
    }
}
