package app.sticker.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.room.entity.CutoutBackground;
import app.room.entity.CutoutBackgroundGroup;
import app.room.entity.CutoutStencil;
import app.room.entity.CutoutStencilGroup;
import app.room.entity.Font;
import app.room.entity.FontGroup;
import app.room.entity.FreeGroup;
import app.room.entity.FreeSticker;
import app.room.entity.Mosaic;
import app.room.entity.MosaicGroup;
import app.room.entity.PosterGroup;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingGroup;
import app.room.entity.SplicingSticker;
import app.room.entity.Sticker;
import app.room.entity.StickerItem;

/**
 * Holds one prepared statement helper per write operation on the sticker, font, mosaic, cutout,
 * poster, splicing and free tables. All of them are built once in the constructor against the same
 * database, and each reuses its compiled statement across calls. Every helper matches its SQL to
 * its bind code by parameter position only. Adding, removing or reordering a column means changing
 * the SQL string and renumbering every later bind index together.
 */
public final class StickerDaoImpl implements StickerDao {
  /**
   * Every helper below is created with this database, so it is assigned before any of them.
   */
  public final RoomDatabase __db;

  /**
   * Writes StickerItem objects into the table named StickerGroup, not a table named after the
   * class. A row whose id already exists makes the insert fail rather than overwrite it.
   */
  public final EntityInsertionAdapter<StickerItem> __insertionAdapterOfStickerItem;

  // Inserts stickers, replacing any row with the same id
  public final EntityInsertionAdapter<Sticker> __insertionAdapterOfSticker_1;

  /**
   * Same column list and bind order as the replacing Sticker insert above. A duplicate id makes
   * this one throw instead of replacing the row. Pick between the two by whether an existing row
   * may be overwritten.
   */
  public final EntityInsertionAdapter<Sticker> __insertionAdapterOfSticker;

  /**
   * Each group table shares one 15-column layout: storeImg, needPay, a per-table type column,
   * position, bgColor and enName, then nine common columns starting at id. Inserts abort on a
   * duplicate id.
   */
  public final EntityInsertionAdapter<FreeGroup> __insertionAdapterOfFreeGroup;

  /**
   * Each item table opens with its type column, then position, needPay, progress, downloadState
   * and isHot. Some tables add extra columns before the common block that starts at id. Inserts
   * abort on a duplicate id.
   */
  public final EntityInsertionAdapter<FreeSticker> __insertionAdapterOfFreeSticker;

  public final EntityInsertionAdapter<PosterGroup> __insertionAdapterOfPosterGroup;

  public final EntityInsertionAdapter<PosterSticker> __insertionAdapterOfPosterSticker;

  public final EntityInsertionAdapter<SplicingGroup> __insertionAdapterOfSplicingGroup;

  public final EntityInsertionAdapter<SplicingSticker> __insertionAdapterOfSplicingSticker;

  public final EntityInsertionAdapter<CutoutBackgroundGroup> __insertionAdapterOfCutoutBackgroundGroup;

  public final EntityInsertionAdapter<CutoutBackground> __insertionAdapterOfCutoutBackground;

  public final EntityInsertionAdapter<CutoutStencilGroup> __insertionAdapterOfCutoutStencilGroup;

  public final EntityInsertionAdapter<CutoutStencil> __insertionAdapterOfCutoutStencil;

  public final EntityInsertionAdapter<MosaicGroup> __insertionAdapterOfMosaicGroup;

  public final EntityInsertionAdapter<Mosaic> __insertionAdapterOfMosaic;

  public final EntityInsertionAdapter<FontGroup> __insertionAdapterOfFontGroup;

  public final EntityInsertionAdapter<Font> __insertionAdapterOfFont;

  /**
   * Deletes a Sticker row by id only. No other field of the passed object is read.
   */
  public final EntityDeletionOrUpdateAdapter<Sticker> __deletionAdapterOfSticker;

  /**
   * Deletes from StickerGroup by id, the table StickerItem objects are written to.
   */
  public final EntityDeletionOrUpdateAdapter<StickerItem> __deletionAdapterOfStickerItem;

  /**
   * Each update helper rewrites every mapped column of the row whose id matches the object's id.
   * The WHERE id takes one extra parameter after the SET list.
   */
  public final EntityDeletionOrUpdateAdapter<Sticker> __updateAdapterOfSticker;

  public final EntityDeletionOrUpdateAdapter<StickerItem> __updateAdapterOfStickerItem;

  public final EntityDeletionOrUpdateAdapter<FreeGroup> __updateAdapterOfFreeGroup;

  public final EntityDeletionOrUpdateAdapter<FreeSticker> __updateAdapterOfFreeSticker;

  public final EntityDeletionOrUpdateAdapter<PosterGroup> __updateAdapterOfPosterGroup;

  public final EntityDeletionOrUpdateAdapter<PosterSticker> __updateAdapterOfPosterSticker;

  public final EntityDeletionOrUpdateAdapter<SplicingGroup> __updateAdapterOfSplicingGroup;

  public final EntityDeletionOrUpdateAdapter<SplicingSticker> __updateAdapterOfSplicingSticker;

  public final EntityDeletionOrUpdateAdapter<CutoutBackgroundGroup> __updateAdapterOfCutoutBackgroundGroup;

  public final EntityDeletionOrUpdateAdapter<CutoutBackground> __updateAdapterOfCutoutBackground;

  public final EntityDeletionOrUpdateAdapter<CutoutStencilGroup> __updateAdapterOfCutoutStencilGroup;

  public final EntityDeletionOrUpdateAdapter<CutoutStencil> __updateAdapterOfCutoutStencil;

  public final EntityDeletionOrUpdateAdapter<MosaicGroup> __updateAdapterOfMosaicGroup;

  public final EntityDeletionOrUpdateAdapter<Mosaic> __updateAdapterOfMosaic;

  public final EntityDeletionOrUpdateAdapter<FontGroup> __updateAdapterOfFontGroup;

  public final EntityDeletionOrUpdateAdapter<Font> __updateAdapterOfFont;

  /**
   * Removes every Sticker row that belongs to one groupName in a single statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Removes one Sticker row by a bare id, without needing a Sticker object.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteStickerById;

  /**
   * Build order does not matter between helpers: each one only keeps its SQL text and compiles it
   * on first use.
   */
  public StickerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Columns are filled by position, not by name. getPath goes to storeImg, isVisible to needPay,
    // getStatus to type, getCreatedTime to position, getTitle to bgColor, getIconUrl to enName,
    // getDownloadProgress to downloadTime, getSortIndex to shopPosition, getUrl to displayImg,
    // getPreviewUrl to modelImg and getRetryCount to stickerSize. Reads of StickerGroup must use
    // the same pairing.
    this.__insertionAdapterOfStickerItem = new EntityInsertionAdapter<StickerItem>(__db) {
      @Override
      public String createQuery() {
        // 20 columns and 20 placeholders. The count of question marks must equal the highest bind
        // index, 20.
        return "INSERT OR ABORT INTO `StickerGroup` (`storeImg`,`needPay`,`type`,`position`,`bgColor`,`enName`,`downloadTime`,`shopPosition`,`displayImg`,`modelImg`,`stickerSize`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StickerItem value) {
        // The platform's bindString rejects null with an exception. So each nullable string is
        // checked first, and a SQL NULL is bound in its place. The same pattern guards every
        // string column below.
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0. Readers must treat any
        // non-zero value as true.
        final int _tmp = value.isVisible() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Index 3 is the type column and index 4 is position. Swapping these two lines would
        // silently store each value in the other column.
        stmt.bindLong(3, value.getStatus());
        stmt.bindLong(4, value.getCreatedTime());
        // Index 5 is bgColor and index 6 is enName.
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconUrl());
        }
        // Index 7 is downloadTime and index 8 is shopPosition. Both are bound as 64-bit integers.
        stmt.bindLong(7, value.getDownloadProgress());
        stmt.bindLong(8, value.getSortIndex());
        // Index 9 is displayImg and index 10 is modelImg.
        if (value.getUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrl());
        }
        if (value.getPreviewUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPreviewUrl());
        }
        // Index 11 is stickerSize, bound as an integer.
        stmt.bindLong(11, value.getRetryCount());
        // In this table id sits at index 12, after the eleven own columns, not first. The nine
        // common columns run from 12 to 20.
        stmt.bindLong(12, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDownloadPath());
        }
        // The downloaded flag uses the same 1 or 0 encoding as needPay.
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getThumbPath());
        }
        // versionCode is bound as text, not as a number. Index 20 closes the list and must stay
        // the last placeholder.
        if (value.getVersionCode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getVersionCode());
        }
      }
    };
    // The replacing insert for Sticker uses 14 columns in the same order as the aborting one.
    this.__insertionAdapterOfSticker_1 = new EntityInsertionAdapter<Sticker>(__db) {
      @Override
      public String createQuery() {
        // On a conflict the existing row is deleted and a fresh one written. Any value the passed
        // object does not carry, such as an older clickCount or lastClickTime, is lost rather than
        // merged.
        return "INSERT OR REPLACE INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker value) {
        // Indices 1 to 4 are type, position, lastClickTime and clickCount, all bound as integers.
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getPosition());
        stmt.bindLong(3, value.getLastClickTime());
        stmt.bindLong(4, value.getClickCount());
        // isSvg is stored as 1 or 0 at index 5.
        final int _tmp = value.isSvg() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The id goes at index 6. Indices 7 to 14 hold the remaining common columns.
        stmt.bindLong(6, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDownloadPath());
        }
        // The downloaded flag is stored as 1 or 0 at index 9.
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getThumbPath());
        }
        // Index 14 is the last placeholder of the 14-column insert.
        if (value.getVersionCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVersionCode());
        }
      }
    };
    // Same 14 columns and bind order as the replacing insert, kept separate so each can hold its
    // own compiled statement.
    this.__insertionAdapterOfSticker = new EntityInsertionAdapter<Sticker>(__db) {
      @Override
      public String createQuery() {
        // On a constraint violation, such as a repeated key, ABORT undoes only this statement's
        // changes and throws. Earlier statements in an open transaction stay in place until that
        // transaction ends.
        return "INSERT OR ABORT INTO `Sticker` (`type`,`position`,`lastClickTime`,`clickCount`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker value) {
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getPosition());
        stmt.bindLong(3, value.getLastClickTime());
        stmt.bindLong(4, value.getClickCount());
        final int _tmp = value.isSvg() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // As in the replacing insert, id is the sixth parameter.
        stmt.bindLong(6, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVersionCode());
        }
      }
    };
    // FreeGroup uses the shared 15-column group layout, with freeType as its type column.
    this.__insertionAdapterOfFreeGroup = new EntityInsertionAdapter<FreeGroup>(__db) {
      @Override
      public String createQuery() {
        // 15 columns: six own columns, then id and eight more common columns.
        return "INSERT OR ABORT INTO `FreeGroup` (`storeImg`,`needPay`,`freeType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        // needPay is stored as 1 or 0 at index 2.
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // Index 3 is freeType and index 4 is position.
        stmt.bindLong(3, value.getFreeType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        // id at index 7 starts the common block. Indices 8 to 15 follow in the same order as every
        // other group table.
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        // downloaded is stored as 1 or 0 at index 10.
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
      }
    };
    // FreeSticker uses the item layout, with freeType first. It has no extra columns, so id lands
    // at index 7.
    this.__insertionAdapterOfFreeSticker = new EntityInsertionAdapter<FreeSticker>(__db) {
      @Override
      public String createQuery() {
        // 15 columns; the placeholder count matches the last bind index, 15.
        return "INSERT OR ABORT INTO `FreeSticker` (`freeType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeSticker value) {
        stmt.bindLong(1, value.getFreeType());
        stmt.bindLong(2, value.getPosition());
        // needPay is at index 3 here, while group tables put it at index 2.
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // progress and downloadState are stored as plain integers at 4 and 5.
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        // isHot is stored as 1 or 0 at index 6.
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // id is at index 7.
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        // downloaded is stored as 1 or 0 at index 10.
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
      }
    };
    // PosterGroup uses the group layout, with posterType as its type column at index 3.
    this.__insertionAdapterOfPosterGroup = new EntityInsertionAdapter<PosterGroup>(__db) {
      @Override
      public String createQuery() {
        // 15 columns, identical in order to FreeGroup apart from the type column's name.
        return "INSERT OR ABORT INTO `PosterGroup` (`storeImg`,`needPay`,`posterType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PosterGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getPosterType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        // id is at index 7, followed by the eight common columns.
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
      }
    };
    // PosterSticker uses the item layout with posterType first and no extra columns, so id is at
    // index 7.
    this.__insertionAdapterOfPosterSticker = new EntityInsertionAdapter<PosterSticker>(__db) {
      @Override
      public String createQuery() {
        // 15 columns and 15 placeholders.
        return "INSERT OR ABORT INTO `PosterSticker` (`posterType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PosterSticker value) {
        stmt.bindLong(1, value.getPosterType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // id is the seventh parameter.
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
      }
    };
    // SplicingGroup uses the group layout, with splicingType at index 3.
    this.__insertionAdapterOfSplicingGroup = new EntityInsertionAdapter<SplicingGroup>(__db) {
      @Override
      public String createQuery() {
        // 15 columns in the shared group order.
        return "INSERT OR ABORT INTO `SplicingGroup` (`storeImg`,`needPay`,`splicingType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SplicingGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getSplicingType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        // id is at index 7.
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
      }
    };
    // SplicingSticker adds isSvg after isHot. This shifts id to index 8 and every later column one
    // place past the other item tables.
    this.__insertionAdapterOfSplicingSticker = new EntityInsertionAdapter<SplicingSticker>(__db) {
      @Override
      public String createQuery() {
        // 16 columns. Copying bind code from another item table without the isSvg step would leave
        // the last index one short.
        return "INSERT OR ABORT INTO `SplicingSticker` (`splicingType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`isSvg`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SplicingSticker value) {
        stmt.bindLong(1, value.getSplicingType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // isSvg is stored as 1 or 0 at index 7.
        final int _tmp_2 = value.isSvg() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        // id is at index 8, not 7 as in the other item tables.
        stmt.bindLong(8, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDownloadPath());
        }
        // downloaded is at index 11 here because of the extra isSvg column.
        final int _tmp_3 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        if (value.getLocalPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getThumbPath());
        }
        // Index 16 is the last placeholder.
        if (value.getVersionCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVersionCode());
        }
      }
    };
    // CutoutBackgroundGroup uses the group layout, with cutoutBackgroundType at index 3.
    this.__insertionAdapterOfCutoutBackgroundGroup = new EntityInsertionAdapter<CutoutBackgroundGroup>(__db) {
      @Override
      public String createQuery() {
        // 15 columns in the shared group order.
        return "INSERT OR ABORT INTO `CutoutBackgroundGroup` (`storeImg`,`needPay`,`cutoutBackgroundType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CutoutBackgroundGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getCutoutBackgroundType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        // id is at index 7.
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
      }
    };
    // CutoutBackground inserts four columns after isHot: cutoutGroupName, thumbHigh, width and
    // height. id therefore lands at index 11.
    this.__insertionAdapterOfCutoutBackground = new EntityInsertionAdapter<CutoutBackground>(__db) {
      @Override
      public String createQuery() {
        // 19 columns and 19 placeholders.
        return "INSERT OR ABORT INTO `CutoutBackground` (`cutoutBackgroundType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`thumbHigh`,`width`,`height`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CutoutBackground value) {
        stmt.bindLong(1, value.getCutoutBackgroundType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // cutoutGroupName is its own column, separate from the common groupName at index 16. Both
        // are bound independently.
        if (value.getCutoutGroupName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCutoutGroupName());
        }
        // thumbHigh is stored as text.
        if (value.getThumbHigh() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbHigh());
        }
        // width and height are bound as integers at 9 and 10.
        stmt.bindLong(9, value.getWidth());
        stmt.bindLong(10, value.getHeight());
        // id is at index 11.
        stmt.bindLong(11, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadPath());
        }
        // downloaded is stored as 1 or 0 at index 14.
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        if (value.getLocalPath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getThumbPath());
        }
        // Index 19 closes the list.
        if (value.getVersionCode() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVersionCode());
        }
      }
    };
    // CutoutStencilGroup uses the group layout, with cutoutStencilType at index 3.
    this.__insertionAdapterOfCutoutStencilGroup = new EntityInsertionAdapter<CutoutStencilGroup>(__db) {
      @Override
      public String createQuery() {
        // 15 columns in the shared group order.
        return "INSERT OR ABORT INTO `CutoutStencilGroup` (`storeImg`,`needPay`,`cutoutStencilType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CutoutStencilGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getCutoutStencilType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        // id is at index 7.
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
      }
    };
    // CutoutStencil has the widest row: 32 own columns before id, then the nine common ones.
    this.__insertionAdapterOfCutoutStencil = new EntityInsertionAdapter<CutoutStencil>(__db) {
      @Override
      public String createQuery() {
        // 41 columns and 41 placeholders. Any column added or removed here shifts every later
        // index in the bind method and in the matching update.
        return "INSERT OR ABORT INTO `CutoutStencil` (`cutoutStencilType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`cutoutGroupName`,`cutoutThumbPath`,`cutoutThumbHigh`,`cutoutCoverPath`,`cutoutBackgroundPath`,`cutoutX`,`cutoutY`,`isCutoutTransparent`,`isBackgroundColor`,`cutoutBackgroundColor`,`cutoutWidth`,`cutoutHeight`,`cutoutScale`,`cutoutFilterName`,`cutoutStrokePosition`,`cutoutCoverLocalPath`,`cutoutBackgroundLocalPath`,`cutoutCoverName`,`cutoutBackgroundName`,`cutoutThumbName`,`cutoutThumbLocalPath`,`isCutoutCenter`,`cutoutStrokeColorPosition`,`cutoutStrokeColor`,`cutoutRotate`,`isCutoutShow`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CutoutStencil value) {
        // The first six columns follow the item pattern: type, position, needPay, progress,
        // downloadState and isHot.
        stmt.bindLong(1, value.getCutoutStencilType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // Indices 7 to 11 are five text columns, each null-checked.
        if (value.getCutoutGroupName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCutoutGroupName());
        }
        if (value.getCutoutThumbPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCutoutThumbPath());
        }
        if (value.getCutoutThumbHigh() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCutoutThumbHigh());
        }
        if (value.getCutoutCoverPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCutoutCoverPath());
        }
        if (value.getCutoutBackgroundPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCutoutBackgroundPath());
        }
        // cutoutX and cutoutY are bound as integers at 12 and 13.
        stmt.bindLong(12, value.getCutoutX());
        stmt.bindLong(13, value.getCutoutY());
        // Two flags, isCutoutTransparent at 14 and isBackgroundColor at 15, both stored as 1 or 0.
        final int _tmp_2 = value.isCutoutTransparent() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3 = value.isBackgroundColor() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        // cutoutBackgroundColor is text, kept separate from the isBackgroundColor flag just above
        // it.
        if (value.getCutoutBackgroundColor() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCutoutBackgroundColor());
        }
        // cutoutWidth, cutoutHeight and cutoutScale are bound through bindLong at 17 to 19.
        stmt.bindLong(17, value.getCutoutWidth());
        stmt.bindLong(18, value.getCutoutHeight());
        stmt.bindLong(19, value.getCutoutScale());
        if (value.getCutoutFilterName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCutoutFilterName());
        }
        // cutoutStrokePosition is an integer at 21, between two text columns.
        stmt.bindLong(21, value.getCutoutStrokePosition());
        // Indices 22 to 27 are six text columns in a fixed order. Reordering them would swap
        // stored paths and names.
        if (value.getCutoutCoverLocalPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCutoutCoverLocalPath());
        }
        if (value.getCutoutBackgroundLocalPath() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCutoutBackgroundLocalPath());
        }
        if (value.getCutoutCoverName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCutoutCoverName());
        }
        if (value.getCutoutBackgroundName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCutoutBackgroundName());
        }
        if (value.getCutoutThumbName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCutoutThumbName());
        }
        if (value.getCutoutThumbLocalPath() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCutoutThumbLocalPath());
        }
        // isCutoutCenter is stored as 1 or 0 at index 28.
        final int _tmp_4 = value.isCutoutCenter() ? 1 : 0;
        stmt.bindLong(28, _tmp_4);
        // cutoutStrokeColorPosition is an integer at 29. The colour text follows at 30.
        stmt.bindLong(29, value.getCutoutStrokeColorPosition());
        if (value.getCutoutStrokeColor() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getCutoutStrokeColor());
        }
        // cutoutRotate is an integer at 31 and isCutoutShow a 1 or 0 flag at 32.
        stmt.bindLong(31, value.getCutoutRotate());
        final int _tmp_5 = value.isCutoutShow() ? 1 : 0;
        stmt.bindLong(32, _tmp_5);
        // id is at index 33. The common block runs from 33 to 41.
        stmt.bindLong(33, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getDownloadPath());
        }
        // downloaded is stored as 1 or 0 at index 36.
        final int _tmp_6 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(36, _tmp_6);
        if (value.getLocalPath() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getThumbPath());
        }
        // Index 41 is the last placeholder.
        if (value.getVersionCode() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getVersionCode());
        }
      }
    };
    // MosaicGroup uses the group layout, with mosaicType at index 3.
    this.__insertionAdapterOfMosaicGroup = new EntityInsertionAdapter<MosaicGroup>(__db) {
      @Override
      public String createQuery() {
        // 15 columns in the shared group order.
        return "INSERT OR ABORT INTO `MosaicGroup` (`storeImg`,`needPay`,`mosaicType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MosaicGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getMosaicType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        // id is at index 7.
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
      }
    };
    // Mosaic adds mosaicHeightThumb and mosaicId after isHot, so id moves to index 9.
    this.__insertionAdapterOfMosaic = new EntityInsertionAdapter<Mosaic>(__db) {
      @Override
      public String createQuery() {
        // 17 columns and 17 placeholders.
        return "INSERT OR ABORT INTO `Mosaic` (`mosaicType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`mosaicHeightThumb`,`mosaicId`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mosaic value) {
        stmt.bindLong(1, value.getMosaicType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // mosaicHeightThumb is text at index 7.
        if (value.getMosaicHeightThumb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMosaicHeightThumb());
        }
        // mosaicId and id are two separate columns, at 8 and 9. Update and delete match rows on id
        // only, never on mosaicId.
        stmt.bindLong(8, value.getMosaicId());
        stmt.bindLong(9, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDownloadPath());
        }
        // downloaded is stored as 1 or 0 at index 12.
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        if (value.getLocalPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVersionCode());
        }
      }
    };
    // FontGroup uses the group layout, with fontType at index 3.
    this.__insertionAdapterOfFontGroup = new EntityInsertionAdapter<FontGroup>(__db) {
      @Override
      public String createQuery() {
        // 15 columns in the shared group order.
        return "INSERT OR ABORT INTO `FontGroup` (`storeImg`,`needPay`,`fontType`,`position`,`bgColor`,`enName`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FontGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getFontType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        // id is at index 7.
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
      }
    };
    // Font adds fontName and shopPosition after isHot, so id moves to index 9.
    this.__insertionAdapterOfFont = new EntityInsertionAdapter<Font>(__db) {
      @Override
      public String createQuery() {
        // 17 columns and 17 placeholders.
        return "INSERT OR ABORT INTO `Font` (`fontType`,`position`,`needPay`,`progress`,`downloadState`,`isHot`,`fontName`,`shopPosition`,`id`,`fileName`,`downloadPath`,`downloaded`,`localPath`,`groupName`,`downloadType`,`thumbPath`,`versionCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Font value) {
        stmt.bindLong(1, value.getFontType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // fontName is text at index 7.
        if (value.getFontName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFontName());
        }
        // shopPosition is an integer at index 8.
        stmt.bindLong(8, value.getShopPosition());
        // id is at index 9.
        stmt.bindLong(9, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDownloadPath());
        }
        // downloaded is stored as 1 or 0 at index 12.
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        if (value.getLocalPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVersionCode());
        }
      }
    };
    // If no row has the given id, nothing is deleted and no error is raised.
    this.__deletionAdapterOfSticker = new EntityDeletionOrUpdateAdapter<Sticker>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Sticker` WHERE `id` = ?";
      }

      // Only the id is read, so a Sticker holding nothing but a correct id is enough to delete its
      // row.
      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Same id-only rule as the Sticker deletion, applied to StickerGroup.
    this.__deletionAdapterOfStickerItem = new EntityDeletionOrUpdateAdapter<StickerItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `StickerGroup` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StickerItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Rewrites all 14 Sticker columns of the row whose id matches. If no row matches, nothing
    // changes.
    this.__updateAdapterOfSticker = new EntityDeletionOrUpdateAdapter<Sticker>(__db) {
      @Override
      public String createQuery() {
        // 15 placeholders: 14 in SET and one in WHERE. id appears in SET too, but both slots come
        // from the same getter, so this update never changes a row's id. Changing an id needs a
        // delete and an insert.
        return "UPDATE OR ABORT `Sticker` SET `type` = ?,`position` = ?,`lastClickTime` = ?,`clickCount` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      // The first 14 indices follow the insert order exactly. Only index 15, the WHERE id, is new.
      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker value) {
        stmt.bindLong(1, value.getType());
        stmt.bindLong(2, value.getPosition());
        stmt.bindLong(3, value.getLastClickTime());
        stmt.bindLong(4, value.getClickCount());
        final int _tmp = value.isSvg() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The id written back into the SET list equals the one in WHERE, so the row keeps its key.
        stmt.bindLong(6, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVersionCode());
        }
        // The final parameter selects the row. It must stay the last index because WHERE comes
        // after SET in the SQL.
        stmt.bindLong(15, value.getId());
      }
    };
    // Uses the same positional pairing as the StickerItem insert: getPath to storeImg, isVisible
    // to needPay and so on, through getRetryCount to stickerSize.
    this.__updateAdapterOfStickerItem = new EntityDeletionOrUpdateAdapter<StickerItem>(__db) {
      @Override
      public String createQuery() {
        // 21 placeholders: 20 SET columns plus the WHERE id.
        return "UPDATE OR ABORT `StickerGroup` SET `storeImg` = ?,`needPay` = ?,`type` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`downloadTime` = ?,`shopPosition` = ?,`displayImg` = ?,`modelImg` = ?,`stickerSize` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StickerItem value) {
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        final int _tmp = value.isVisible() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getStatus());
        stmt.bindLong(4, value.getCreatedTime());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconUrl());
        }
        stmt.bindLong(7, value.getDownloadProgress());
        stmt.bindLong(8, value.getSortIndex());
        if (value.getUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrl());
        }
        if (value.getPreviewUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPreviewUrl());
        }
        stmt.bindLong(11, value.getRetryCount());
        // id is at index 12 in SET and is bound again at 21 for WHERE.
        stmt.bindLong(12, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getVersionCode());
        }
        // The WHERE id, last of 21.
        stmt.bindLong(21, value.getId());
      }
    };
    // Each group update has 16 placeholders: the 15 insert columns followed by the WHERE id.
    this.__updateAdapterOfFreeGroup = new EntityDeletionOrUpdateAdapter<FreeGroup>(__db) {
      @Override
      public String createQuery() {
        // ABORT here means a constraint violation fails only this update and throws. A missing row
        // is not an error.
        return "UPDATE OR ABORT `FreeGroup` SET `storeImg` = ?,`needPay` = ?,`freeType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getFreeType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        // The SET id at index 7 and the WHERE id at 16 read the same value, so the key is never
        // changed.
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
        // The WHERE id, last of 16.
        stmt.bindLong(16, value.getId());
      }
    };
    // The item update has 16 placeholders: 15 columns plus the WHERE id.
    this.__updateAdapterOfFreeSticker = new EntityDeletionOrUpdateAdapter<FreeSticker>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FreeSticker` SET `freeType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeSticker value) {
        stmt.bindLong(1, value.getFreeType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // id is at index 7 in SET and bound again at 16.
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
        // The WHERE id, last of 16.
        stmt.bindLong(16, value.getId());
      }
    };
    // 16 placeholders, laid out the same way as the FreeGroup update.
    this.__updateAdapterOfPosterGroup = new EntityDeletionOrUpdateAdapter<PosterGroup>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PosterGroup` SET `storeImg` = ?,`needPay` = ?,`posterType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PosterGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getPosterType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
        // The WHERE id, last of 16.
        stmt.bindLong(16, value.getId());
      }
    };
    // 16 placeholders, laid out the same way as the FreeSticker update.
    this.__updateAdapterOfPosterSticker = new EntityDeletionOrUpdateAdapter<PosterSticker>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PosterSticker` SET `posterType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PosterSticker value) {
        stmt.bindLong(1, value.getPosterType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
        // The WHERE id, last of 16.
        stmt.bindLong(16, value.getId());
      }
    };
    // 16 placeholders in the shared group order.
    this.__updateAdapterOfSplicingGroup = new EntityDeletionOrUpdateAdapter<SplicingGroup>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SplicingGroup` SET `storeImg` = ?,`needPay` = ?,`splicingType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SplicingGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getSplicingType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
        // The WHERE id, last of 16.
        stmt.bindLong(16, value.getId());
      }
    };
    // 17 placeholders, because isSvg adds one column over the other item tables.
    this.__updateAdapterOfSplicingSticker = new EntityDeletionOrUpdateAdapter<SplicingSticker>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SplicingSticker` SET `splicingType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`isSvg` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SplicingSticker value) {
        stmt.bindLong(1, value.getSplicingType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2 = value.isSvg() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        // id is at index 8 in SET and bound again at 17.
        stmt.bindLong(8, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDownloadPath());
        }
        final int _tmp_3 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        if (value.getLocalPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVersionCode());
        }
        // The WHERE id, last of 17.
        stmt.bindLong(17, value.getId());
      }
    };
    // 16 placeholders in the shared group order.
    this.__updateAdapterOfCutoutBackgroundGroup = new EntityDeletionOrUpdateAdapter<CutoutBackgroundGroup>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CutoutBackgroundGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutBackgroundType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CutoutBackgroundGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getCutoutBackgroundType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
        // The WHERE id, last of 16.
        stmt.bindLong(16, value.getId());
      }
    };
    // 20 placeholders: the 19 insert columns plus the WHERE id.
    this.__updateAdapterOfCutoutBackground = new EntityDeletionOrUpdateAdapter<CutoutBackground>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CutoutBackground` SET `cutoutBackgroundType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`thumbHigh` = ?,`width` = ?,`height` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CutoutBackground value) {
        stmt.bindLong(1, value.getCutoutBackgroundType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getCutoutGroupName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCutoutGroupName());
        }
        if (value.getThumbHigh() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getThumbHigh());
        }
        stmt.bindLong(9, value.getWidth());
        stmt.bindLong(10, value.getHeight());
        // id is at index 11 in SET and bound again at 20.
        stmt.bindLong(11, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadPath());
        }
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        if (value.getLocalPath() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVersionCode());
        }
        // The WHERE id, last of 20.
        stmt.bindLong(20, value.getId());
      }
    };
    // 16 placeholders in the shared group order.
    this.__updateAdapterOfCutoutStencilGroup = new EntityDeletionOrUpdateAdapter<CutoutStencilGroup>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CutoutStencilGroup` SET `storeImg` = ?,`needPay` = ?,`cutoutStencilType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CutoutStencilGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getCutoutStencilType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
        // The WHERE id, last of 16.
        stmt.bindLong(16, value.getId());
      }
    };
    // 42 placeholders: the 41 insert columns plus the WHERE id. The bind order must mirror the
    // insert exactly.
    this.__updateAdapterOfCutoutStencil = new EntityDeletionOrUpdateAdapter<CutoutStencil>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CutoutStencil` SET `cutoutStencilType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`cutoutGroupName` = ?,`cutoutThumbPath` = ?,`cutoutThumbHigh` = ?,`cutoutCoverPath` = ?,`cutoutBackgroundPath` = ?,`cutoutX` = ?,`cutoutY` = ?,`isCutoutTransparent` = ?,`isBackgroundColor` = ?,`cutoutBackgroundColor` = ?,`cutoutWidth` = ?,`cutoutHeight` = ?,`cutoutScale` = ?,`cutoutFilterName` = ?,`cutoutStrokePosition` = ?,`cutoutCoverLocalPath` = ?,`cutoutBackgroundLocalPath` = ?,`cutoutCoverName` = ?,`cutoutBackgroundName` = ?,`cutoutThumbName` = ?,`cutoutThumbLocalPath` = ?,`isCutoutCenter` = ?,`cutoutStrokeColorPosition` = ?,`cutoutStrokeColor` = ?,`cutoutRotate` = ?,`isCutoutShow` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CutoutStencil value) {
        stmt.bindLong(1, value.getCutoutStencilType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getCutoutGroupName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCutoutGroupName());
        }
        if (value.getCutoutThumbPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCutoutThumbPath());
        }
        if (value.getCutoutThumbHigh() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCutoutThumbHigh());
        }
        if (value.getCutoutCoverPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCutoutCoverPath());
        }
        if (value.getCutoutBackgroundPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCutoutBackgroundPath());
        }
        stmt.bindLong(12, value.getCutoutX());
        stmt.bindLong(13, value.getCutoutY());
        final int _tmp_2 = value.isCutoutTransparent() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3 = value.isBackgroundColor() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        if (value.getCutoutBackgroundColor() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCutoutBackgroundColor());
        }
        stmt.bindLong(17, value.getCutoutWidth());
        stmt.bindLong(18, value.getCutoutHeight());
        stmt.bindLong(19, value.getCutoutScale());
        if (value.getCutoutFilterName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCutoutFilterName());
        }
        stmt.bindLong(21, value.getCutoutStrokePosition());
        if (value.getCutoutCoverLocalPath() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCutoutCoverLocalPath());
        }
        if (value.getCutoutBackgroundLocalPath() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCutoutBackgroundLocalPath());
        }
        if (value.getCutoutCoverName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCutoutCoverName());
        }
        if (value.getCutoutBackgroundName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCutoutBackgroundName());
        }
        if (value.getCutoutThumbName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCutoutThumbName());
        }
        if (value.getCutoutThumbLocalPath() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCutoutThumbLocalPath());
        }
        final int _tmp_4 = value.isCutoutCenter() ? 1 : 0;
        stmt.bindLong(28, _tmp_4);
        stmt.bindLong(29, value.getCutoutStrokeColorPosition());
        if (value.getCutoutStrokeColor() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getCutoutStrokeColor());
        }
        stmt.bindLong(31, value.getCutoutRotate());
        final int _tmp_5 = value.isCutoutShow() ? 1 : 0;
        stmt.bindLong(32, _tmp_5);
        // id is at index 33 in SET and bound again at 42.
        stmt.bindLong(33, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getDownloadPath());
        }
        final int _tmp_6 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(36, _tmp_6);
        if (value.getLocalPath() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getVersionCode());
        }
        // The WHERE id, last of 42.
        stmt.bindLong(42, value.getId());
      }
    };
    // 16 placeholders in the shared group order.
    this.__updateAdapterOfMosaicGroup = new EntityDeletionOrUpdateAdapter<MosaicGroup>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MosaicGroup` SET `storeImg` = ?,`needPay` = ?,`mosaicType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MosaicGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getMosaicType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
        // The WHERE id, last of 16.
        stmt.bindLong(16, value.getId());
      }
    };
    // 18 placeholders: 17 columns plus the WHERE id. mosaicId is rewritten like any other column.
    this.__updateAdapterOfMosaic = new EntityDeletionOrUpdateAdapter<Mosaic>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Mosaic` SET `mosaicType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`mosaicHeightThumb` = ?,`mosaicId` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mosaic value) {
        stmt.bindLong(1, value.getMosaicType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getMosaicHeightThumb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMosaicHeightThumb());
        }
        stmt.bindLong(8, value.getMosaicId());
        // id is at index 9 in SET and bound again at 18.
        stmt.bindLong(9, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDownloadPath());
        }
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        if (value.getLocalPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVersionCode());
        }
        // The WHERE id, last of 18.
        stmt.bindLong(18, value.getId());
      }
    };
    // 16 placeholders in the shared group order.
    this.__updateAdapterOfFontGroup = new EntityDeletionOrUpdateAdapter<FontGroup>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FontGroup` SET `storeImg` = ?,`needPay` = ?,`fontType` = ?,`position` = ?,`bgColor` = ?,`enName` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FontGroup value) {
        if (value.getStoreImg() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStoreImg());
        }
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getFontType());
        stmt.bindLong(4, value.getPosition());
        if (value.getBgColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBgColor());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEnName());
        }
        stmt.bindLong(7, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDownloadPath());
        }
        final int _tmp_1 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getLocalPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVersionCode());
        }
        // The WHERE id, last of 16.
        stmt.bindLong(16, value.getId());
      }
    };
    // 18 placeholders: 17 columns plus the WHERE id.
    this.__updateAdapterOfFont = new EntityDeletionOrUpdateAdapter<Font>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Font` SET `fontType` = ?,`position` = ?,`needPay` = ?,`progress` = ?,`downloadState` = ?,`isHot` = ?,`fontName` = ?,`shopPosition` = ?,`id` = ?,`fileName` = ?,`downloadPath` = ?,`downloaded` = ?,`localPath` = ?,`groupName` = ?,`downloadType` = ?,`thumbPath` = ?,`versionCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Font value) {
        stmt.bindLong(1, value.getFontType());
        stmt.bindLong(2, value.getPosition());
        final int _tmp = value.isNeedPay() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getDownloadState());
        final int _tmp_1 = value.isHot() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getFontName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFontName());
        }
        stmt.bindLong(8, value.getShopPosition());
        // id is at index 9 in SET and bound again at 18.
        stmt.bindLong(9, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileName());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDownloadPath());
        }
        final int _tmp_2 = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        if (value.getLocalPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalPath());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroupName());
        }
        if (value.getDownloadType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDownloadType());
        }
        if (value.getThumbPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getThumbPath());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getVersionCode());
        }
        // The WHERE id, last of 18.
        stmt.bindLong(18, value.getId());
      }
    };
    // A single shared statement; the caller binds the group name at index 1 before running it.
    // Rows whose groupName is NULL are never matched, because NULL = ? is never true in SQL.
    // StickerGroup rows are left alone.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Sticker WHERE groupName = ?";
        return _query;
      }
    };
    // Has the same effect as the Sticker deletion helper but takes a raw id. A missing id deletes
    // nothing and raises no error.
    this.__preparedStmtOfDeleteStickerById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Sticker WHERE id = ?";
        return _query;
      }
    };
  }
}
