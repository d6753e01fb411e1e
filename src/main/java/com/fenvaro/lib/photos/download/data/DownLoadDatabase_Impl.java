/*
 * Defines the sixteen tables of the download database and hands them to Room: createOpenHelper
 * wraps a delegate that creates or drops them in a RoomOpenHelper, which the configured factory
 * turns into the SQLite helper. onOpen then stores the open database and starts the
 * InvalidationTracker, which lists the same sixteen tables so observers can watch them.
 * clearAllTables empties all of them in one transaction. getDao builds one StickerDaoImpl on first
 * call and returns it after that.
 */
package com.fenvaro.lib.photos.download.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDaoImpl;

import java.util.HashMap;

/**
 * The RoomDatabase behind DownLoadDatabase, as Room would generate it: the tables of schema
 * version 11 (columns as StickerDaoImpl writes them) and the one StickerDaoImpl.
 */
public final class DownLoadDatabase_Impl extends DownLoadDatabase {
  /**
   * Volatile so a thread that reads a non-null value also sees the StickerDaoImpl fully
   * constructed, which the unlocked first check in getDao relies on.
   */
  private volatile StickerDao _stickerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper runs createAllTables and then onCreate for a new file. On a version change it
    // runs the configuration's migrations; with none, it drops and recreates every table if
    // destructive fallback is allowed, and otherwise throws. The first string is the identity
    // RoomOpenHelper stores in the file and compares on later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each group table starts with storeImg, needPay, a type column, position, bgColor and
        // enName, and ends with the columns all sixteen tables share, id through versionCode;
        // StickerGroup alone adds downloadTime, shopPosition, displayImg, modelImg and
        // stickerSize. INTEGER NOT NULL columns reject null on insert, while the TEXT columns
        // accept it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StickerGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `type` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `downloadTime` INTEGER NOT NULL, `shopPosition` INTEGER NOT NULL, `displayImg` TEXT, `modelImg` TEXT, `stickerSize` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        // Sticker is the one item table without needPay, progress, downloadState and isHot; it
        // keeps click columns instead.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Sticker` (`type` INTEGER NOT NULL, `position` INTEGER NOT NULL, `lastClickTime` INTEGER NOT NULL, `clickCount` INTEGER NOT NULL, `isSvg` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        // FreeGroup and every group table after it differ only in the name of the type column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FreeGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `freeType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        // From here each item table shares its type column with the group table above it, then has
        // position, needPay, progress, downloadState and isHot; the tables after FreeSticker and
        // PosterSticker add their own columns before id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FreeSticker` (`freeType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PosterGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `posterType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PosterSticker` (`posterType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SplicingGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `splicingType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        // isSvg appears only here and in Sticker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SplicingSticker` (`splicingType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `isSvg` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutBackgroundGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `cutoutBackgroundType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutBackground` (`cutoutBackgroundType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `cutoutGroupName` TEXT, `thumbHigh` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutStencilGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `cutoutStencilType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        // The widest table: besides the shared columns it stores position, size, scale, rotation,
        // stroke and filter values, and the names and local paths of cover, background and thumb
        // files.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CutoutStencil` (`cutoutStencilType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `cutoutGroupName` TEXT, `cutoutThumbPath` TEXT, `cutoutThumbHigh` TEXT, `cutoutCoverPath` TEXT, `cutoutBackgroundPath` TEXT, `cutoutX` INTEGER NOT NULL, `cutoutY` INTEGER NOT NULL, `isCutoutTransparent` INTEGER NOT NULL, `isBackgroundColor` INTEGER NOT NULL, `cutoutBackgroundColor` TEXT, `cutoutWidth` INTEGER NOT NULL, `cutoutHeight` INTEGER NOT NULL, `cutoutScale` INTEGER NOT NULL, `cutoutFilterName` TEXT, `cutoutStrokePosition` INTEGER NOT NULL, `cutoutCoverLocalPath` TEXT, `cutoutBackgroundLocalPath` TEXT, `cutoutCoverName` TEXT, `cutoutBackgroundName` TEXT, `cutoutThumbName` TEXT, `cutoutThumbLocalPath` TEXT, `isCutoutCenter` INTEGER NOT NULL, `cutoutStrokeColorPosition` INTEGER NOT NULL, `cutoutStrokeColor` TEXT, `cutoutRotate` INTEGER NOT NULL, `isCutoutShow` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MosaicGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `mosaicType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Mosaic` (`mosaicType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `mosaicHeightThumb` TEXT, `mosaicId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FontGroup` (`storeImg` TEXT, `needPay` INTEGER NOT NULL, `fontType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `bgColor` TEXT, `enName` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Font` (`fontType` INTEGER NOT NULL, `position` INTEGER NOT NULL, `needPay` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `downloadState` INTEGER NOT NULL, `isHot` INTEGER NOT NULL, `fontName` TEXT, `shopPosition` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT, `downloadPath` TEXT, `downloaded` INTEGER NOT NULL, `localPath` TEXT, `groupName` TEXT, `downloadType` TEXT, `thumbPath` TEXT, `versionCode` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops run in the same order as the creates; the tables declare no foreign keys, so the
        // order does not matter. IF EXISTS keeps a missing table from failing the drop.
        _db.execSQL("DROP TABLE IF EXISTS `StickerGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `Sticker`");
        _db.execSQL("DROP TABLE IF EXISTS `FreeGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `FreeSticker`");
        _db.execSQL("DROP TABLE IF EXISTS `PosterGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `PosterSticker`");
        _db.execSQL("DROP TABLE IF EXISTS `SplicingGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `SplicingSticker`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutBackgroundGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutBackground`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutStencilGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `CutoutStencil`");
        _db.execSQL("DROP TABLE IF EXISTS `MosaicGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `Mosaic`");
        _db.execSQL("DROP TABLE IF EXISTS `FontGroup`");
        _db.execSQL("DROP TABLE IF EXISTS `Font`");
      }

      // Nothing runs on first creation beyond the tables createAllTables made.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      // internalInitInvalidationTracker sets up the tracker's bookkeeping on this connection, so
      // writes to the listed tables can be reported to observers.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "download-db-11", "download-db-11");
    // A null configuration.name makes the factory open an in-memory database, so nothing persists
    // past close.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table is shadowed and no view is defined. The sixteen names
    // must match the created tables, since the tracker only accepts observers for tables it lists.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "StickerGroup", "Sticker", "FreeGroup", "FreeSticker", "PosterGroup", "PosterSticker", "SplicingGroup", "SplicingSticker", "CutoutBackgroundGroup", "CutoutBackground", "CutoutStencilGroup", "CutoutStencil", "MosaicGroup", "Mosaic", "FontGroup", "Font");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since deleting
    // every row can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Inside one transaction the sixteen deletes land together: if any throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls all of them back.
    try {
      super.beginTransaction();
      // DELETE FROM does not reset the AUTOINCREMENT counters kept in sqlite_sequence, so if a
      // table's last id was 7, its next insert after clearing still gets 8.
      _db.execSQL("DELETE FROM `StickerGroup`");
      _db.execSQL("DELETE FROM `Sticker`");
      _db.execSQL("DELETE FROM `FreeGroup`");
      _db.execSQL("DELETE FROM `FreeSticker`");
      _db.execSQL("DELETE FROM `PosterGroup`");
      _db.execSQL("DELETE FROM `PosterSticker`");
      _db.execSQL("DELETE FROM `SplicingGroup`");
      _db.execSQL("DELETE FROM `SplicingSticker`");
      _db.execSQL("DELETE FROM `CutoutBackgroundGroup`");
      _db.execSQL("DELETE FROM `CutoutBackground`");
      _db.execSQL("DELETE FROM `CutoutStencilGroup`");
      _db.execSQL("DELETE FROM `CutoutStencil`");
      _db.execSQL("DELETE FROM `MosaicGroup`");
      _db.execSQL("DELETE FROM `Mosaic`");
      _db.execSQL("DELETE FROM `FontGroup`");
      _db.execSQL("DELETE FROM `Font`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public StickerDao getDao() {
    // Double-checked locking: the unlocked read serves every call after the first, and the second
    // check under the lock keeps two racing threads from building two instances.
    if (_stickerDao == null) {
      synchronized (this) {
        if (_stickerDao == null) {
          _stickerDao = new StickerDaoImpl(this);
        }
      }
    }
    return _stickerDao;
  }
}
