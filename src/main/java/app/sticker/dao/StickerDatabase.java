/*
 * Opens one Room database of type DownLoadDatabase, stored in the file download-db, and hands out
 * its StickerDao through a single shared instance that is created on first use. Callers go through
 * getInstance, which keeps the application context and runs the constructor once. The constructor
 * builds the database with buildDatabase and opens it at once to read the schema version into the
 * static version field. If that open fails, it builds the database again, and for an
 * IllegalStateException that second build falls back to dropping and recreating tables. The static
 * Migration fields hold raw SQL steps that carry an older file from schema 1 up to 11, and both
 * builders register the same thirteen steps.
 */
package app.sticker.dao;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

import androidx.room.Room;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The static fields are shared by every caller. The database field belongs to whichever object the
 * constructor filled, which in normal use is the one stored in instance.
 */
public class StickerDatabase {

    /**
     * Overwritten on every getInstance call. getDao passes it back into getInstance, which calls
     * getApplicationContext on it, so an earlier getInstance call must have set it.
     */
    public static Context appContext;
    /**
     * Assigned only after the constructor returns. If the constructor throws, it stays null and
     * the next getInstance call tries the whole open again.
     */
    public static StickerDatabase instance;
    /**
     * Replaced by every buildDatabase call and by the destructive build in the constructor. Any
     * object it held before is simply overwritten.
     */
    public DownLoadDatabase database;
    /**
     * Starts at 2, but the constructor overwrites it with the SQLite user version of the opened
     * file. SQLiteOpenHelper sets that version to the schema Room opened at, so the field is only
     * meaningful after getInstance has returned.
     */
    public static int version = 2;

    /**
     * Each step below is created with two numbers that match its name and sends raw SQL through
     * execSQL().
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        // Version 1 to 2 adds two nullable TEXT columns with no default, so existing StickerGroup
        // rows read NULL for both. SQLite rejects ADD COLUMN for a column that already exists, so
        // this step assumes a file that is truly at version 1.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
        }
    };

    /**
     * Direct path from 1 to 3. It runs the statements of migration1To2 followed by those of
     * migration2To3, in the same order, so a version 1 file ends with the same tables and columns
     * whichever path is taken.
     */
    public static final Migration migration1To3 = new Migration(1, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
            // CREATE TABLE IF NOT EXISTS does nothing when a table of that name exists, even one
            // with other columns, so it never repairs an existing FreeGroup. SQLite reads the
            // single-quoted names here as identifiers.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                            "NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, " +
                            "'bgColor' TEXT, 'enName' TEXT) ");
            // FreeSticker is created without isHot. Steps ending at version 4 add that column
            // later with ALTER TABLE.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                            "DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER " +
                            "NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, " +
                            "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT," +
                            "  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL " +
                            "DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 " +
                            ",'progress' INTEGER NOT NULL DEFAULT 0 ," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0) ");
            // SQLite only allows a NOT NULL column to be added to a table that may hold rows when
            // a non-null default is given. With DEFAULT 0, each existing row gets 0 in
            // downloadTime, clickCount and lastClickTime.
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * Step 2 to 3 adds the FreeGroup and FreeSticker tables, a download time on StickerGroup and
     * two click counters on Sticker. It leaves bgColor and enName alone because a version 2 file
     * already has them from migration1To2.
     */
    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // FreeGroup has the group layout reused by every later group table: storeImg, needPay,
            // a kind-specific type column, position, bgColor and enName. Room checks migrated
            // tables against its entities, so these definitions must match the FreeGroup entity of
            // DownLoadDatabase column by column.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                            "NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, " +
                            "'bgColor' TEXT, 'enName' TEXT) ");
            // FreeSticker has the item layout: the group columns minus storeImg, bgColor and
            // enName, plus the progress and downloadState integers. Apart from line wrapping it is
            // the same statement as in migration1To3.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT," +
                            " 'versionCode' TEXT," +
                            "  'needPay' INTEGER NOT NULL DEFAULT 0, " +
                            "'freeType' INTEGER NOT NULL DEFAULT 0," +
                            " 'position' INTEGER NOT NULL DEFAULT 0 ," +
                            "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0) ");
            database.execSQL("ALTER TABLE StickerGroup " +
                    "ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN " +
                    "clickCount INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN " +
                    "lastClickTime INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * Direct path from 1 to 4. Its statements are those of migration1To3 and migration3To4, with
     * the poster tables created first. Those tables depend on nothing else, so moving them earlier
     * does not change the result.
     */
    public static final Migration migration1To4 = new Migration(1, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // PosterGroup uses the group layout, with posterType as its type column.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                            "NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, " +
                            "'bgColor' TEXT, 'enName' TEXT) ");

            // PosterSticker gets isHot in its CREATE, while FreeSticker gets the same column
            // through an ALTER at the end of this step. Both tables end with isHot as their last
            // column.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT," +
                            "  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ," +
                            "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0," +
                            "'isHot' INTEGER NOT NULL DEFAULT 0) ");

            // From here on, the body repeats migration1To3 statement for statement, apart from the
            // final ALTER.
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");

            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                            "NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, " +
                            "'bgColor' TEXT, 'enName' TEXT) ");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT," +
                            "  'needPay' INTEGER NOT NULL DEFAULT 0," +
                            " 'freeType' INTEGER NOT NULL DEFAULT 0," +
                            " 'position' INTEGER NOT NULL DEFAULT 0 ," +
                            "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0) ");
            database.execSQL("ALTER TABLE StickerGroup " +
                    "ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN " +
                    "clickCount INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN " +
                    "lastClickTime INTEGER  NOT NULL DEFAULT 0");
            // This must come after FreeSticker is created above. On a version 1 file, that CREATE
            // has just made the table without isHot, so this ALTER adds it. Placed before the
            // CREATE, it would fail because the table does not exist yet.
            database.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * Direct path from 2 to 4: the work of migration2To3 plus that of migration3To4. It skips the
     * bgColor and enName ALTERs on StickerGroup, which a version 2 file already has.
     */
    public static final Migration migration2To4 = new Migration(2, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                            "NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, " +
                            "'bgColor' TEXT, 'enName' TEXT) ");

            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT," +
                            "  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ," +
                            "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0," +
                            "'isHot' INTEGER NOT NULL DEFAULT 0) ");

            // Same FreeGroup definition as in migration2To3, only wrapped over the lines
            // differently.
            database.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER " +
                    "PRIMARY KEY AUTOINCREMENT " +
                    "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                    "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                    "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                    "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                    "NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL" +
                    " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, " +
                    "'bgColor' TEXT, 'enName' TEXT) ");
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' " +
                            "INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT," +
                            "  'needPay' INTEGER NOT NULL DEFAULT 0," +
                            " 'freeType' INTEGER NOT NULL DEFAULT 0," +
                            " 'position' INTEGER NOT NULL DEFAULT 0 ," +
                            "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0) ");
            // Placed right after the CREATE it depends on, for the same reason as in
            // migration1To4. Existing rows get isHot 0.
            database.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");

            // These three ALTERs are the same as in migration2To3. Running them after the
            // FreeSticker statements has no effect on the result, since they touch other tables.
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * Step 3 to 4 adds the poster tables and FreeSticker.isHot. It relies on FreeSticker already
     * existing, and both paths to version 3 shown here create it.
     */
    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                            "NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, " +
                            "'bgColor' TEXT, 'enName' TEXT) ");

            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT," +
                            "  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ," +
                            "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0," +
                            "'isHot' INTEGER NOT NULL DEFAULT 0) ");

            // On a version 3 file, this ALTER would fail if isHot were already present. Every step
            // ending at 3 creates FreeSticker without isHot, so the column is new here.
            database.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
        }
    };

    /**
     * Step 4 to 5 adds the splicing tables and two columns on the older sticker tables.
     */
    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'SplicingGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                            "NOT NULL DEFAULT 0, 'splicingType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, " +
                            "'bgColor' TEXT, 'enName' TEXT) ");

            // SplicingSticker has the item layout plus isHot and isSvg. The Sticker table gets the
            // same isSvg flag through the ALTER below.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'SplicingSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT," +
                            "  'needPay' INTEGER NOT NULL DEFAULT 0, 'splicingType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ," +
                            "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0," +
                            "'isHot' INTEGER NOT NULL DEFAULT 0 ," +
                            "'isSvg' INTEGER NOT NULL DEFAULT 0) ");

            // Existing stickers get isSvg 0, and existing groups get shopPosition 0 from the next
            // statement.
            database.execSQL("ALTER TABLE Sticker ADD COLUMN isSvg INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN shopPosition INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Step 5 to 6 only creates tables, so it changes no existing rows. CutoutBackground is created
     * here without thumbHigh, width and height. migration6To7 and migration8To9 add those columns,
     * so a file migrated from here must pass through both of those steps.
     */
    public static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // CutoutBackgroundGroup uses the group layout, with cutoutBackgroundType as its type
            // column.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'CutoutBackgroundGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                            "NOT NULL DEFAULT 0, 'cutoutBackgroundType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, " +
                            "'bgColor' TEXT, 'enName' TEXT) ");

            // Besides the item layout and isHot, the only extra column is the nullable
            // cutoutGroupName.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'CutoutBackground'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT," +
                            "  'needPay' INTEGER NOT NULL DEFAULT 0, " +
                            "'cutoutBackgroundType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ," +
                            "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0 ," +
                            "'cutoutGroupName' TEXT ," +
                            "'isHot' INTEGER NOT NULL DEFAULT 0 ) ");

            // CutoutStencilGroup uses the group layout, with cutoutStencilType as its type column.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'CutoutStencilGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                            "NOT NULL DEFAULT 0, 'cutoutStencilType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, " +
                            "'bgColor' TEXT, 'enName' TEXT) ");

            // CutoutStencil stores many layout values as flat columns. The TEXT columns, such as
            // paths, names and colours, may hold NULL, while every INTEGER column is NOT NULL
            // DEFAULT 0. Room therefore expects the entity fields for those integer columns to be
            // non-null, for example primitive ints.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'CutoutStencil'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT," +
                            "  'needPay' INTEGER NOT NULL DEFAULT 0, " +
                            "'cutoutStencilType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ," +
                            "'progress' INTEGER NOT NULL DEFAULT 0 ," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0 ," +
                            "'cutoutGroupName' TEXT ," +
                            "'cutoutThumbPath' TEXT," +
                            "'cutoutThumbHigh' TEXT," +
                            "'cutoutCoverPath' TEXT," +
                            "'cutoutBackgroundPath' TEXT , " +
                            "'cutoutX' INTEGER NOT NULL DEFAULT 0 ," +
                            "'cutoutY' INTEGER NOT NULL DEFAULT 0," +
                            "'isCutoutTransparent' INTEGER NOT NULL DEFAULT 0, " +
                            "'isHot' INTEGER NOT NULL DEFAULT 0 ," +
                            "'isBackgroundColor' INTEGER NOT NULL DEFAULT 0 , " +
                            "'cutoutBackgroundColor' TEXT," +
                            "'cutoutWidth' INTEGER NOT NULL DEFAULT 0," +
                            "'cutoutHeight' INTEGER NOT NULL DEFAULT 0 ," +
                            "'cutoutScale' INTEGER NOT NULL DEFAULT 0 ," +
                            "'cutoutFilterName' TEXT ," +
                            "'cutoutStrokePosition' INTEGER NOT NULL DEFAULT 0," +
                            "'cutoutCoverLocalPath' TEXT, " +
                            "'cutoutBackgroundLocalPath' TEXT , " +
                            "'cutoutCoverName' TEXT , " +
                            "'cutoutBackgroundName' TEXT ," +
                            "'cutoutThumbName' TEXT , " +
                            "'cutoutThumbLocalPath' TEXT," +
                            "'isCutoutCenter' INTEGER NOT NULL DEFAULT 0," +
                            "'cutoutStrokeColorPosition' INTEGER NOT NULL DEFAULT 0," +
                            "'cutoutStrokeColor' TEXT," +
                            "'cutoutRotate' INTEGER NOT NULL DEFAULT 0," +
                            "'isCutoutShow' INTEGER NOT NULL DEFAULT 0) ");

        }
    };

    /**
     * Step 6 to 7 adds one nullable column, so existing CutoutBackground rows read NULL for
     * thumbHigh.
     */
    public static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN thumbHigh TEXT");
        }
    };

    /**
     * Step 7 to 8 creates the mosaic tables and leaves every existing table unchanged.
     */
    public static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // MosaicGroup uses the group layout, with mosaicType as its type column.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'MosaicGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                            "NOT NULL DEFAULT 0, 'mosaicType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0," +
                            "'bgColor' TEXT,  'enName' TEXT) ");

            // Mosaic declares mosaicType before position and needPay, unlike the other item
            // tables. SQLite keeps that order, but Room compares columns by name, so it has no
            // effect on the schema check. The extra columns are mosaicHeightThumb and mosaicId.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'Mosaic'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                            "DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, 'downloaded' INTEGER " +
                            "NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, " +
                            "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT," +
                            "  'mosaicType' INTEGER NOT NULL DEFAULT 0, " +
                            "'position' INTEGER NOT NULL DEFAULT 0  ," +
                            "'needPay' INTEGER NOT NULL DEFAULT 0," +
                            "'progress' INTEGER NOT NULL DEFAULT 0," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0," +
                            "  'isHot' INTEGER NOT NULL DEFAULT 0 , " +
                            "'mosaicHeightThumb' TEXT," +
                            "'mosaicId' INTEGER NOT NULL DEFAULT 0 ) ");
        }
    };

    /**
     * Step 8 to 9 gives existing CutoutBackground rows a width and height of 0. Code that reads
     * rows stored before version 9 therefore has to cope with 0 in both.
     */
    public static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN width INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE CutoutBackground ADD COLUMN height INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Step 9 to 10 creates the font tables and changes no existing data.
     */
    public static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'FontGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT " +
                            "NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, " +
                            "'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, " +
                            "'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, " +
                            "'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER " +
                            "NOT NULL DEFAULT 0, 'fontType' INTEGER NOT NULL" +
                            " DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0," +
                            "'bgColor' TEXT,  'enName' TEXT) ");

            // Font has the item layout plus isHot, shopPosition and a nullable fontName.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'Font'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL " +
                            "DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, 'downloaded' INTEGER " +
                            "NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, " +
                            "'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT," +
                            "  'fontType' INTEGER NOT NULL DEFAULT 0, " +
                            "'position' INTEGER NOT NULL DEFAULT 0  ," +
                            "'needPay' INTEGER NOT NULL DEFAULT 0," +
                            "'progress' INTEGER NOT NULL DEFAULT 0," +
                            "'downloadState' INTEGER NOT NULL DEFAULT 0," +
                            "  'isHot' INTEGER NOT NULL DEFAULT 0 ," +
                            "'shopPosition' INTEGER NOT NULL DEFAULT 0 , " +
                            "'fontName' TEXT) ");
        }
    };

    /**
     * Step 10 to 11 adds two nullable image columns and one size counter to StickerGroup. Existing
     * rows read NULL, NULL and 0.
     */
    public static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN displayImg TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN modelImg TEXT");
            database.execSQL("ALTER TABLE StickerGroup ADD COLUMN stickerSize INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Every call stores the application context, not the passed context, even when the instance
     * already exists. Only a call that finds instance null runs the constructor, which opens the
     * file and runs any needed steps on the calling thread.
     */
    public static StickerDatabase getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new StickerDatabase(appContext);
        }
        // No synchronisation is applied here, so whether one instance results depends on how
        // callers use this method.
        return instance;
    }

    /**
     * Opening is retried once after SQLiteException or any other Exception except
     * IllegalStateException. If the retry throws too, the exception escapes and no instance is
     * assigned. An IllegalStateException instead gets one build that adds fallbackToDestructiveMigration() to the builder.
     */
    public StickerDatabase(Context context) {
        try {
            // build() only creates the Room object, so a failure here is rare. Failures from a
            // missing step path, a failing statement or a schema mismatch show up when the next
            // line opens the file.
            buildDatabase(context);
            // Opening the writable database runs any needed steps. If the file is already at the
            // declared version, it is simply opened.
            version = database.getOpenHelper().getWritableDatabase().getVersion();
        } catch (SQLiteException e) {
            // A second plain build. It is opened by the read after the try, and if that open fails
            // again the exception leaves the constructor.
            buildDatabase(context);
        } catch (IllegalStateException e) {
            // Same file name and step list as buildDatabase, plus the fallbackToDestructiveMigration() call. Nothing catches a
            // failure from this build.
            database = Room.databaseBuilder(context, DownLoadDatabase.class,
                    "download-db").fallbackToDestructiveMigration()
                    .addMigrations(migration1To2)
                    .addMigrations(migration1To3)
                    .addMigrations(migration2To3)
                    .addMigrations(migration1To4)
                    .addMigrations(migration2To4)
                    .addMigrations(migration3To4)
                    .addMigrations(migration4To5)
                    .addMigrations(migration5To6)
                    .addMigrations(migration6To7)
                    .addMigrations(migration7To8)
                    .addMigrations(migration8To9)
                    .addMigrations(migration9To10)
                    .addMigrations(migration10To11)
                    .build();
        } catch (Exception e) {
            // This clause must stay last. Catching Exception before its subclasses would make the
            // two clauses above unreachable, which Java rejects at compile time.
            buildDatabase(context);
        }
        // Runs after every branch, opening whichever database object the branch left and storing
        // its version. Example: a file at version 9, opened against a declared version of 11, runs
        // migration9To10 and then migration10To11, and version becomes 11.
        version = database.getOpenHelper().getWritableDatabase().getVersion();
    }

    /**
     * Returns the DAO of the Room database this object holds.
     */
    public StickerDao getDao() {
        if (database != null) {
            return database.getDao();
        }
        // Reached only when this object has no database. It goes through the shared instance,
        // which getInstance creates if it is absent, using the context stored earlier in
        // appContext.
        return StickerDatabase.getInstance(appContext).getDao();
    }

    /**
     * Creates a new Room object for the file download-db in the context's database directory and
     * replaces the field. The file is not opened until the database is first used.
     */
    public final void buildDatabase(Context context) {
        // The order of the addMigrations calls does not matter, because Room looks steps up by
        // their start and end versions, and each pair occurs once here. Room takes the shortest
        // chain to the target: from 1 it uses migration1To4 instead of three single steps, and
        // from 2 it uses migration2To4, then continues with migration4To5 onwards.
        database = Room.databaseBuilder(context, DownLoadDatabase.class,
                "download-db")
                .addMigrations(migration1To2)
                .addMigrations(migration1To3)
                .addMigrations(migration2To3)
                .addMigrations(migration1To4)
                .addMigrations(migration2To4)
                .addMigrations(migration3To4)
                .addMigrations(migration4To5)
                .addMigrations(migration5To6)
                .addMigrations(migration6To7)
                .addMigrations(migration7To8)
                .addMigrations(migration8To9)
                .addMigrations(migration9To10)
                .addMigrations(migration10To11)
                .build();
    }
}
