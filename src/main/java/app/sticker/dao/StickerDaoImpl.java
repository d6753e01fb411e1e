package app.sticker.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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

  public final EntityDeletionOrUpdateAdapter<FreeSticker> __deletionAdapterOfFreeSticker;

  public final EntityDeletionOrUpdateAdapter<PosterSticker> __deletionAdapterOfPosterSticker;

  public final EntityDeletionOrUpdateAdapter<SplicingGroup> __deletionAdapterOfSplicingGroup;

  public final EntityDeletionOrUpdateAdapter<SplicingSticker> __deletionAdapterOfSplicingSticker;

  public final EntityDeletionOrUpdateAdapter<CutoutBackgroundGroup> __deletionAdapterOfCutoutBackgroundGroup;

  public final EntityDeletionOrUpdateAdapter<CutoutBackground> __deletionAdapterOfCutoutBackground;

  public final EntityDeletionOrUpdateAdapter<CutoutStencil> __deletionAdapterOfCutoutStencil;

  public final EntityDeletionOrUpdateAdapter<MosaicGroup> __deletionAdapterOfMosaicGroup;

  public final EntityDeletionOrUpdateAdapter<Mosaic> __deletionAdapterOfMosaic;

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
    this.__deletionAdapterOfFreeSticker = new EntityDeletionOrUpdateAdapter<FreeSticker>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FreeSticker` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FreeSticker value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfPosterSticker = new EntityDeletionOrUpdateAdapter<PosterSticker>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PosterSticker` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PosterSticker value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfSplicingGroup = new EntityDeletionOrUpdateAdapter<SplicingGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SplicingGroup` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SplicingGroup value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfSplicingSticker = new EntityDeletionOrUpdateAdapter<SplicingSticker>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SplicingSticker` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SplicingSticker value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfCutoutBackgroundGroup = new EntityDeletionOrUpdateAdapter<CutoutBackgroundGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CutoutBackgroundGroup` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CutoutBackgroundGroup value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfCutoutBackground = new EntityDeletionOrUpdateAdapter<CutoutBackground>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CutoutBackground` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CutoutBackground value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfCutoutStencil = new EntityDeletionOrUpdateAdapter<CutoutStencil>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CutoutStencil` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CutoutStencil value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfMosaicGroup = new EntityDeletionOrUpdateAdapter<MosaicGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `MosaicGroup` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MosaicGroup value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfMosaic = new EntityDeletionOrUpdateAdapter<Mosaic>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Mosaic` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mosaic value) {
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

    @Override
    public void deleteSplicingGroups(List<SplicingGroup> list) {
        // This must come before beginTransaction. It stops a blocking write from opening a second
        // transaction while a suspending transaction is already running.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each entity is deleted by its key inside the one transaction, so a list either goes
            // entirely or not at all. An empty list runs nothing and commits an empty transaction.
            // The returned row count is ignored, so entities with no matching row go unnoticed.
            __deletionAdapterOfSplicingGroup.handleMultiple(list);
            // Without this mark, endTransaction rolls back. If handleMultiple throws, this line is
            // skipped and the finally block discards every row change made so far.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertBackground(CutoutBackground background) {
        // This write also checks for a suspending transaction first, then commits only if insert
        // returns normally.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Conflict handling on an existing key belongs to the adapter; a throw here rolls the
            // insert back.
            __insertionAdapterOfCutoutBackground.insert(background);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public StickerItem getStickerGroup(long groupId) {
        // The argument count 1 must match the single ? placeholder; bindLong uses 1-based indexes.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE id = ?", 1);
        query.bindLong(1, groupId);
        __db.assertNotSuspendingTransaction();
        // Blocking read on the caller's thread. The column lookups below run before moveToFirst,
        // so a missing column throws IllegalArgumentException even when no row matches.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        StickerItem stickerItem;
        try {
            int indexOfStoreImg = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int indexOfNeedPay = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int indexOfBgColor = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int indexOfEnName = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int indexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
            int indexOfShopPosition = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
            int indexOfDisplayImg = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
            int indexOfModelImg = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
            int indexOfStickerSize = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Only the first row is read; null is returned when no group has this id.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(indexOfId);
                String fileName = cursor.getString(indexOfFileName);
                String downloadType = cursor.getString(indexOfDownloadType);
                // The constructor takes downloadType before fileName. Both are Strings, so
                // swapping them compiles and silently mixes the two fields.
                stickerItem = new StickerItem(id, downloadType, fileName);
                stickerItem.setPath(cursor.getString(indexOfStoreImg));
                // SQLite stores booleans as integers; any non-zero value reads as true.
                stickerItem.setVisible(cursor.getInt(indexOfNeedPay) != 0);
                stickerItem.setStatus(cursor.getInt(indexOfType));
                stickerItem.setCreatedTime(cursor.getLong(indexOfPosition));
                stickerItem.setTitle(cursor.getString(indexOfBgColor));
                stickerItem.setIconUrl(cursor.getString(indexOfEnName));
                stickerItem.setDownloadProgress(cursor.getLong(indexOfDownloadTime));
                stickerItem.setSortIndex(cursor.getInt(indexOfShopPosition));
                stickerItem.setUrl(cursor.getString(indexOfDisplayImg));
                stickerItem.setPreviewUrl(cursor.getString(indexOfModelImg));
                stickerItem.setRetryCount(cursor.getInt(indexOfStickerSize));
                stickerItem.setDownloadPath(cursor.getString(indexOfDownloadPath));
                stickerItem.setDownloaded(cursor.getInt(indexOfDownloaded) != 0);
                stickerItem.setLocalPath(cursor.getString(indexOfLocalPath));
                stickerItem.setGroupName(cursor.getString(indexOfGroupName));
                stickerItem.setThumbPath(cursor.getString(indexOfThumbPath));
                stickerItem.setVersionCode(cursor.getString(indexOfVersionCode));
            } else {
                stickerItem = null;
            }
        } finally {
            // The cursor is closed before the pooled query is returned, and both happen even if
            // mapping throws.
            cursor.close();
            query.release();
        }
        return stickerItem;
    }

    @Override
    public void deleteMosaicGroups(List<MosaicGroup> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same all-or-nothing batch delete as deleteSplicingGroups, applied to MosaicGroup
            // rows.
            __deletionAdapterOfMosaicGroup.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Sticker>> getStickersByGroup(String groupName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE groupName = ?", 1);
        // Binding null turns the filter into groupName = NULL, which SQL never treats as true. A
        // null group name therefore gives an empty list, not the rows whose groupName is NULL.
        if (groupName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupName);
        }
        // The query object is built once and shared by every re-run of call(), so call() must
        // never release it. Room re-runs the Callable each time the listed "Sticker" table is
        // invalidated, and only while the LiveData has observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Sticker"}, false, new Callable<List<Sticker>>() {
            @Override
            public List<Sticker> call() {
                // Only the cursor is closed per run; the shared query stays open for the next
                // invalidation.
                Cursor cursor = DBUtil.query(StickerDaoImpl.getDatabase(StickerDaoImpl.this), query, false, null);
                List<Sticker> list;
                try {
                    int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int indexOfLastClickTime = CursorUtil.getColumnIndexOrThrow(cursor, "lastClickTime");
                    int indexOfClickCount = CursorUtil.getColumnIndexOrThrow(cursor, "clickCount");
                    int indexOfIsSvg = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    // Sized from the row count so the list does not grow while being filled; a
                    // group with no rows yields an empty list, never null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(indexOfId);
                        String fileName = cursor.getString(indexOfFileName);
                        String downloadType = cursor.getString(indexOfDownloadType);
                        Sticker sticker = new Sticker(id, downloadType, fileName);
                        sticker.setType(cursor.getInt(indexOfType));
                        sticker.setPosition(cursor.getLong(indexOfPosition));
                        sticker.setLastClickTime(cursor.getLong(indexOfLastClickTime));
                        sticker.setClickCount(cursor.getLong(indexOfClickCount));
                        int isSvg = cursor.getInt(indexOfIsSvg);
                        boolean downloaded = true;
                        sticker.setSvg(isSvg != 0);
                        sticker.setDownloadPath(cursor.getString(indexOfDownloadPath));
                        // The flag starts true and is cleared only for a stored 0, which is the
                        // same rule as the != 0 tests elsewhere.
                        if (cursor.getInt(indexOfDownloaded) == 0) {
                            downloaded = false;
                        }
                        sticker.setDownloaded(downloaded);
                        sticker.setLocalPath(cursor.getString(indexOfLocalPath));
                        sticker.setGroupName(cursor.getString(indexOfGroupName));
                        sticker.setThumbPath(cursor.getString(indexOfThumbPath));
                        sticker.setVersionCode(cursor.getString(indexOfVersionCode));
                        list.add(sticker);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            // The pooled query is handed back only when this Callable is garbage collected.
            // Releasing it earlier would leave later re-runs binding into a statement that may
            // already be reused elsewhere.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public LiveData<List<PosterSticker>> getPosterStickersByGroup(String groupName) {
        // ORDER BY position puts the list in ascending position order; this is the only list query
        // here with a defined order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE groupName = ? ORDER BY position", 1);
        if (groupName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, groupName);
        }
        // Invalidated only by changes to PosterSticker; edits to other tables do not refresh this
        // list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, new Callable<List<PosterSticker>>() {
            @Override
            public List<PosterSticker> call() {
                // Reads are not wrapped in a transaction, so each run sees the table as it stands
                // at that moment.
                Cursor cursor = DBUtil.query(StickerDaoImpl.getDatabase(StickerDaoImpl.this), query, false, null);
                List<PosterSticker> list;
                try {
                    int indexOfPosterType = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
                    int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int indexOfNeedPay = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                    int indexOfProgress = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int indexOfDownloadState = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                    int indexOfIsHot = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(indexOfId);
                        String fileName = cursor.getString(indexOfFileName);
                        String downloadType = cursor.getString(indexOfDownloadType);
                        PosterSticker posterSticker = new PosterSticker(id, downloadType, fileName);
                        posterSticker.setPosterType(cursor.getInt(indexOfPosterType));
                        // Position is read as an int here, while Sticker and StickerItem read it
                        // as a long.
                        posterSticker.setPosition(cursor.getInt(indexOfPosition));
                        int needPay = cursor.getInt(indexOfNeedPay);
                        boolean downloaded = true;
                        posterSticker.setNeedPay(needPay != 0);
                        posterSticker.setProgress(cursor.getInt(indexOfProgress));
                        posterSticker.setDownloadState(cursor.getInt(indexOfDownloadState));
                        posterSticker.setHot(cursor.getInt(indexOfIsHot) != 0);
                        posterSticker.setDownloadPath(cursor.getString(indexOfDownloadPath));
                        if (cursor.getInt(indexOfDownloaded) == 0) {
                            downloaded = false;
                        }
                        posterSticker.setDownloaded(downloaded);
                        posterSticker.setLocalPath(cursor.getString(indexOfLocalPath));
                        posterSticker.setGroupName(cursor.getString(indexOfGroupName));
                        posterSticker.setThumbPath(cursor.getString(indexOfThumbPath));
                        posterSticker.setVersionCode(cursor.getString(indexOfVersionCode));
                        list.add(posterSticker);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public void deletePosterStickers(List<PosterSticker> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deleting poster stickers changes PosterSticker, which re-runs any live
            // getPosterStickersByGroup query.
            __deletionAdapterOfPosterSticker.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public CutoutStencilGroup getCutoutStencilGroup(long groupId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencilGroup WHERE id = ?", 1);
        query.bindLong(1, groupId);
        __db.assertNotSuspendingTransaction();
        // The single-row lookup pattern is the same as getStickerGroup: columns are resolved
        // first, then the first row is mapped, and null is returned when the id is absent.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        CutoutStencilGroup group;
        try {
            int indexOfStoreImg = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int indexOfNeedPay = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int indexOfCutoutStencilType = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
            int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int indexOfBgColor = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int indexOfEnName = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(indexOfId);
                String fileName = cursor.getString(indexOfFileName);
                String downloadType = cursor.getString(indexOfDownloadType);
                // The constructor argument order is again id, downloadType, fileName; every other
                // column is set afterwards.
                group = new CutoutStencilGroup(id, downloadType, fileName);
                group.setStoreImg(cursor.getString(indexOfStoreImg));
                group.setNeedPay(cursor.getInt(indexOfNeedPay) != 0);
                group.setCutoutStencilType(cursor.getInt(indexOfCutoutStencilType));
                group.setPosition(cursor.getInt(indexOfPosition));
                group.setBgColor(cursor.getString(indexOfBgColor));
                group.setEnName(cursor.getString(indexOfEnName));
                group.setDownloadPath(cursor.getString(indexOfDownloadPath));
                group.setDownloaded(cursor.getInt(indexOfDownloaded) != 0);
                group.setLocalPath(cursor.getString(indexOfLocalPath));
                group.setGroupName(cursor.getString(indexOfGroupName));
                group.setThumbPath(cursor.getString(indexOfThumbPath));
                group.setVersionCode(cursor.getString(indexOfVersionCode));
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return group;
    }

    @Override
    public void deleteCutoutBackgroundGroups(List<CutoutBackgroundGroup> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Removes only the group rows passed in. Their CutoutBackground rows are untouched
            // unless the schema itself cascades.
            __deletionAdapterOfCutoutBackgroundGroup.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public SplicingGroup getSplicingGroup(long groupId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingGroup WHERE id = ?", 1);
        query.bindLong(1, groupId);
        __db.assertNotSuspendingTransaction();
        // Blocking call; it runs on whatever thread invokes it and returns null when no
        // SplicingGroup has this id.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        SplicingGroup group;
        try {
            int indexOfStoreImg = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int indexOfNeedPay = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int indexOfSplicingType = CursorUtil.getColumnIndexOrThrow(cursor, "splicingType");
            int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int indexOfBgColor = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int indexOfEnName = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(indexOfId);
                String fileName = cursor.getString(indexOfFileName);
                String downloadType = cursor.getString(indexOfDownloadType);
                group = new SplicingGroup(id, downloadType, fileName);
                group.setStoreImg(cursor.getString(indexOfStoreImg));
                group.setNeedPay(cursor.getInt(indexOfNeedPay) != 0);
                group.setSplicingType(cursor.getInt(indexOfSplicingType));
                group.setPosition(cursor.getInt(indexOfPosition));
                group.setBgColor(cursor.getString(indexOfBgColor));
                group.setEnName(cursor.getString(indexOfEnName));
                group.setDownloadPath(cursor.getString(indexOfDownloadPath));
                group.setDownloaded(cursor.getInt(indexOfDownloaded) != 0);
                group.setLocalPath(cursor.getString(indexOfLocalPath));
                group.setGroupName(cursor.getString(indexOfGroupName));
                group.setThumbPath(cursor.getString(indexOfThumbPath));
                group.setVersionCode(cursor.getString(indexOfVersionCode));
            } else {
                group = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return group;
    }

    @Override
    public LiveData<StickerItem> getStickerGroupByFileName(String fileName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
        if (fileName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileName);
        }
        // Re-queried whenever StickerGroup changes; the observer gets null while no row has this
        // fileName.
        return __db.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new Callable<StickerItem>() {
            @Override
            public StickerItem call() {
                // Same shared-query rule as in getStickersByGroup: close the cursor here and leave
                // the release to finalize.
                Cursor cursor = DBUtil.query(StickerDaoImpl.getDatabase(StickerDaoImpl.this), query, false, null);
                StickerItem stickerItem;
                try {
                    int indexOfStoreImg = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
                    int indexOfNeedPay = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                    int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int indexOfPosition = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int indexOfBgColor = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
                    int indexOfEnName = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
                    int indexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
                    int indexOfShopPosition = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
                    int indexOfDisplayImg = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
                    int indexOfModelImg = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
                    int indexOfStickerSize = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
                    int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int indexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int indexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int indexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int indexOfLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int indexOfGroupName = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int indexOfDownloadType = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int indexOfThumbPath = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int indexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    // Nothing here orders the rows. If several groups share a fileName, which one
                    // is returned is left to SQLite.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(indexOfId);
                        // Kept apart from the outer fileName parameter, which the anonymous class
                        // captures for the binding.
                        String rowFileName = cursor.getString(indexOfFileName);
                        String downloadType = cursor.getString(indexOfDownloadType);
                        stickerItem = new StickerItem(id, downloadType, rowFileName);
                        stickerItem.setPath(cursor.getString(indexOfStoreImg));
                        stickerItem.setVisible(cursor.getInt(indexOfNeedPay) != 0);
                        stickerItem.setStatus(cursor.getInt(indexOfType));
                        stickerItem.setCreatedTime(cursor.getLong(indexOfPosition));
                        stickerItem.setTitle(cursor.getString(indexOfBgColor));
                        stickerItem.setIconUrl(cursor.getString(indexOfEnName));
                        stickerItem.setDownloadProgress(cursor.getLong(indexOfDownloadTime));
                        stickerItem.setSortIndex(cursor.getInt(indexOfShopPosition));
                        stickerItem.setUrl(cursor.getString(indexOfDisplayImg));
                        stickerItem.setPreviewUrl(cursor.getString(indexOfModelImg));
                        stickerItem.setRetryCount(cursor.getInt(indexOfStickerSize));
                        stickerItem.setDownloadPath(cursor.getString(indexOfDownloadPath));
                        stickerItem.setDownloaded(cursor.getInt(indexOfDownloaded) != 0);
                        stickerItem.setLocalPath(cursor.getString(indexOfLocalPath));
                        stickerItem.setGroupName(cursor.getString(indexOfGroupName));
                        stickerItem.setThumbPath(cursor.getString(indexOfThumbPath));
                        stickerItem.setVersionCode(cursor.getString(indexOfVersionCode));
                    } else {
                        stickerItem = null;
                    }
                } finally {
                    cursor.close();
                }
                return stickerItem;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

  /**
   * Looks up one FreeGroup by primary key. Returns null when the id is absent.
   */
  @Override
  public FreeGroup getFreeGroupById(long id) {
    final String _sql = "SELECT * FROM FreeGroup WHERE id = ?";
    // The pooled statement is sized for one bind argument, and bind indexes start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Throws if called inside a suspending Room transaction, because this blocking query would not
    // take part in that transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, so the column order of SELECT * does not matter. A
      // renamed or dropped column throws IllegalArgumentException before any row is read. The
      // finally block below still runs in that case.
      final int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "freeType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final FreeGroup _result;
      // Only the first row is read. When no row has this id the method returns null, so callers
      // must handle a missing group.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        // The constructor takes id, downloadType, fileName, which is not the order the columns
        // were looked up in. Swapping the two strings would still compile but would silently
        // exchange the fields.
        _result = new FreeGroup(_tmpId,_tmpDownloadType,_tmpFileName);
        _result.setStoreImg(_cursor.getString(_cursorIndexOfStoreImg));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        // Booleans are stored as integers, and any nonzero value reads as true.
        _result.setNeedPay(_tmp != 0);
        _result.setFreeType(_cursor.getInt(_cursorIndexOfFreeType));
        _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        _result.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
        _result.setEnName(_cursor.getString(_cursorIndexOfEnName));
        _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.setDownloaded(_tmp_1 != 0);
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
        _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first, and then the statement goes back to the pool. After release
      // the statement must not be touched again. Placing both in finally covers a normal return as
      // well as an exception from a column lookup.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getFreeGroupById, except mosaicType takes the place of freeType. Returns null
   * when the id is absent.
   */
  @Override
  public MosaicGroup getMosaicGroupById(long id) {
    final String _sql = "SELECT * FROM MosaicGroup WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfMosaicType = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final MosaicGroup _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new MosaicGroup(_tmpId,_tmpDownloadType,_tmpFileName);
        _result.setStoreImg(_cursor.getString(_cursorIndexOfStoreImg));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _result.setNeedPay(_tmp != 0);
        _result.setMosaicType(_cursor.getInt(_cursorIndexOfMosaicType));
        _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        _result.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
        _result.setEnName(_cursor.getString(_cursorIndexOfEnName));
        _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.setDownloaded(_tmp_1 != 0);
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
        _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a FreeSticker by its download path. If several rows share the path, only the first
   * returned row is used, and with no ORDER BY which row that is is not fixed.
   */
  @Override
  public FreeSticker getFreeStickerByDownloadPath(String path) {
    final String _sql = "SELECT * FROM FreeSticker WHERE downloadPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null path binds SQL NULL. In SQLite "downloadPath = NULL" is never true, so a null
    // argument always returns null, even when rows with a NULL downloadPath exist.
    if (path == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "freeType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final FreeSticker _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        // FreeSticker has no storeImg, bgColor or enName columns, but it does have progress,
        // downloadState and isHot.
        _result = new FreeSticker(_tmpId,_tmpDownloadType,_tmpFileName);
        _result.setFreeType(_cursor.getInt(_cursorIndexOfFreeType));
        _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _result.setNeedPay(_tmp != 0);
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        _result.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
        _result.setHot(_tmp_1 != 0);
        _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.setDownloaded(_tmp_2 != 0);
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
        _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getFreeGroupById, except cutoutBackgroundType takes the place of freeType.
   * Returns null when the id is absent.
   */
  @Override
  public CutoutBackgroundGroup getCutoutBackgroundGroupById(long id) {
    final String _sql = "SELECT * FROM CutoutBackgroundGroup WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfCutoutBackgroundType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final CutoutBackgroundGroup _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new CutoutBackgroundGroup(_tmpId,_tmpDownloadType,_tmpFileName);
        _result.setStoreImg(_cursor.getString(_cursorIndexOfStoreImg));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _result.setNeedPay(_tmp != 0);
        _result.setCutoutBackgroundType(_cursor.getInt(_cursorIndexOfCutoutBackgroundType));
        _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        _result.setBgColor(_cursor.getString(_cursorIndexOfBgColor));
        _result.setEnName(_cursor.getString(_cursorIndexOfEnName));
        _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.setDownloaded(_tmp_1 != 0);
        _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
        _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
        _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
        _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All deletions run in one transaction. If any delete throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back every earlier deletion in the list. An empty list
   * commits with no change.
   */
  @Override
  public void deleteStickers(final List<Sticker> stickers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSticker.handleMultiple(stickers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits the StickerGroup row with this fileName, or null when none exists. It emits again
   * whenever StickerGroup changes while observed. If several rows share the fileName, only the
   * first returned row is emitted.
   */
  @Override
  public LiveData<StickerItem> getStickerGroupByFileNameLive(String fileName) {
    final String _sql = "SELECT * FROM StickerGroup WHERE fileName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (fileName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, fileName);
    }
    // The argument is bound once, before the LiveData exists, and the same bound statement is
    // re-run on every refresh. The fileName fixed here therefore holds for the LiveData's whole
    // life. The table array must list every table the query reads, or changes to an unlisted table
    // will not trigger a refresh.
    return __db.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new Callable<StickerItem>() {
      @Override
      public StickerItem call() {
        // Unlike the one-shot lookups, this finally closes only the cursor. call runs again after
        // each change to StickerGroup while the LiveData is observed, so the pooled statement must
        // stay valid between runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
          final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfShopPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
          final int _cursorIndexOfDisplayImg = CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
          final int _cursorIndexOfModelImg = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
          final int _cursorIndexOfStickerSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          final StickerItem _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            _result = new StickerItem(_tmpId,_tmpDownloadType,_tmpFileName);
            _result.setPath(_cursor.getString(_cursorIndexOfStoreImg));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            _result.setVisible(_tmp != 0);
            _result.setStatus(_cursor.getInt(_cursorIndexOfType));
            // StickerItem reads position as a long, while the other entities here read it as an
            // int.
            _result.setCreatedTime(_cursor.getLong(_cursorIndexOfPosition));
            _result.setTitle(_cursor.getString(_cursorIndexOfBgColor));
            _result.setIconUrl(_cursor.getString(_cursorIndexOfEnName));
            _result.setDownloadProgress(_cursor.getLong(_cursorIndexOfDownloadTime));
            _result.setSortIndex(_cursor.getInt(_cursorIndexOfShopPosition));
            _result.setUrl(_cursor.getString(_cursorIndexOfDisplayImg));
            _result.setPreviewUrl(_cursor.getString(_cursorIndexOfModelImg));
            _result.setRetryCount(_cursor.getInt(_cursorIndexOfStickerSize));
            _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
            _result.setDownloaded(_tmp_1 != 0);
            _result.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
            _result.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
            _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
            _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when the LiveData's callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The single insert commits only if insert returns normally. Otherwise endTransaction rolls it
   * back.
   */
  @Override
  public void insertPosterSticker(PosterSticker posterSticker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPosterSticker.insert(posterSticker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Emits every Mosaic row, and emits again whenever the Mosaic table changes while observed. The
   * SQL has no ORDER BY, so list order is whatever SQLite returns. An empty table gives an empty
   * list, never null.
   */
  @Override
  public LiveData<List<Mosaic>> getAllMosaicsLive() {
    final String _sql = "SELECT * FROM Mosaic ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the Mosaic table is watched, which matches the single table this query reads.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Mosaic"}, false, new Callable<List<Mosaic>>() {
      @Override
      public List<Mosaic> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMosaicType = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicType");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
          final int _cursorIndexOfMosaicHeightThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicHeightThumb");
          final int _cursorIndexOfMosaicId = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          // Sizing the list to the row count up front avoids growing it during the loop.
          final List<Mosaic> _result = new ArrayList<Mosaic>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Mosaic _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            _item = new Mosaic(_tmpId,_tmpDownloadType,_tmpFileName);
            _item.setMosaicType(_cursor.getInt(_cursorIndexOfMosaicType));
            _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            _item.setNeedPay(_tmp != 0);
            _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
            _item.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
            _item.setHot(_tmp_1 != 0);
            _item.setMosaicHeightThumb(_cursor.getString(_cursorIndexOfMosaicHeightThumb));
            // mosaicId is a separate column from the primary key id, which is read above and
            // passed to the constructor.
            _item.setMosaicId(_cursor.getInt(_cursorIndexOfMosaicId));
            _item.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
            _item.setDownloaded(_tmp_2 != 0);
            _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
            _item.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
            _item.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
            _item.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when the LiveData's callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the downloaded sticker groups in the sort order given below. It refreshes on every
   * StickerGroup change while observed, including changes to rows that are not downloaded.
   */
  @Override
  public LiveData<List<StickerItem>> getDownloadedStickerGroupsLive() {
    // DESC applies only to downloadTime, so type and position sort ascending. For example, two
    // groups with type 0 and position 2, downloaded at times 100 and 200, come out as 200 then
    // 100. Both come after every group with type 0 and position 1. Only rows stored with
    // downloaded exactly 1 are included.
    final String _sql = "SELECT * FROM StickerGroup WHERE downloaded = 1 ORDER BY type , position, downloadTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new Callable<List<StickerItem>>() {
      @Override
      public List<StickerItem> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreImg = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfBgColor = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
          final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
          final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
          final int _cursorIndexOfShopPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
          final int _cursorIndexOfDisplayImg = CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
          final int _cursorIndexOfModelImg = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
          final int _cursorIndexOfStickerSize = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          // An empty result gives an empty list, not null, so observers can render it directly.
          final List<StickerItem> _result = new ArrayList<StickerItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StickerItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            _item = new StickerItem(_tmpId,_tmpDownloadType,_tmpFileName);
            _item.setPath(_cursor.getString(_cursorIndexOfStoreImg));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            _item.setVisible(_tmp != 0);
            _item.setStatus(_cursor.getInt(_cursorIndexOfType));
            _item.setCreatedTime(_cursor.getLong(_cursorIndexOfPosition));
            _item.setTitle(_cursor.getString(_cursorIndexOfBgColor));
            _item.setIconUrl(_cursor.getString(_cursorIndexOfEnName));
            _item.setDownloadProgress(_cursor.getLong(_cursorIndexOfDownloadTime));
            _item.setSortIndex(_cursor.getInt(_cursorIndexOfShopPosition));
            _item.setUrl(_cursor.getString(_cursorIndexOfDisplayImg));
            _item.setPreviewUrl(_cursor.getString(_cursorIndexOfModelImg));
            _item.setRetryCount(_cursor.getInt(_cursorIndexOfStickerSize));
            _item.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
            _item.setDownloaded(_tmp_1 != 0);
            _item.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
            _item.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
            _item.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
            _item.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only when the LiveData's callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }


  @Override
  public LiveData<List<PosterSticker>> observePosterStickers() {
    final String _sql = "SELECT * FROM PosterSticker ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queried on Room's query executor whenever PosterSticker is written through this database.
    // Writes to other tables do not refresh the list. The false flag runs each re-query outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, new Callable<List<PosterSticker>>() {
      @Override
      public List<PosterSticker> call() throws Exception {
        // The cursor is closed in finally, so a failed column lookup or a bad row does not leak
        // it. The recompute still throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved once per run, not per row. The OrThrow lookup makes a
          // renamed or dropped column fail with IllegalArgumentException instead of silently
          // reading the wrong field.
          final int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          // getCount sizes the list up front to avoid regrowth. With no rows the result is an
          // empty list, never null.
          final List<PosterSticker> _result = new ArrayList<PosterSticker>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PosterSticker _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            // Only id, downloadType and fileName go through the constructor, in that order, which
            // differs from the column order above. Every other field is applied afterwards through
            // its setter.
            _item = new PosterSticker(_tmpId,_tmpDownloadType,_tmpFileName);
            final int _tmpPosterType;
            _tmpPosterType = _cursor.getInt(_cursorIndexOfPosterType);
            _item.setPosterType(_tmpPosterType);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final boolean _tmpNeedPay;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            // Booleans are stored as integers, and any nonzero value reads as true. For example, 1
            // and 2 both give true and 0 gives false. A NULL column reads as 0 and so as false.
            _tmpNeedPay = _tmp != 0;
            _item.setNeedPay(_tmpNeedPay);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final int _tmpDownloadState;
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _item.setDownloadState(_tmpDownloadState);
            final boolean _tmpIsHot;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
            _tmpIsHot = _tmp_1 != 0;
            _item.setHot(_tmpIsHot);
            final String _tmpDownloadPath;
            _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            _item.setDownloadPath(_tmpDownloadPath);
            final boolean _tmpDownloaded;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_2 != 0;
            _item.setDownloaded(_tmpDownloaded);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpThumbPath;
            _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
            _item.setThumbPath(_tmpThumbPath);
            final String _tmpVersionCode;
            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
            _item.setVersionCode(_tmpVersionCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is released here, not after each run, because the same bound statement is
        // re-run every time PosterSticker changes. Handing it back to Room's shared pool while
        // this LiveData still lives would let another query rebind it under this one.
        _statement.release();
      }
    });
  }

  /**
   * Inserts the whole list as one unit. If any group fails, endTransaction runs without the
   * success mark and every row from this call is rolled back. An empty list commits nothing.
   */
  @Override
  public void insertMosaicGroups(List<MosaicGroup> list) {
    // Refuses to run inside a coroutine transaction that may suspend, because that transaction's
    // connection can belong to another thread and this call would block on it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMosaicGroup.insert(list);
      // Must stay the last step in the try block. Anything placed after it that throws would still
      // be committed by endTransaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Live list of the stencils in one cutout group, sorted by position.
   */
  @Override
  public LiveData<List<CutoutStencil>> observeCutoutStencils(String cutoutGroupName) {
    // Rows with equal position come back in no defined order.
    final String _sql = "SELECT * FROM CutoutStencil WHERE cutoutGroupName = ? ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL "= NULL" never matches. So a null group name gives an always-empty list, not the
    // stencils whose group is NULL.
    if (cutoutGroupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Bind positions start at 1 and match the single "?" in the query.
      _statement.bindString(_argIndex, cutoutGroupName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"CutoutStencil"}, false, new Callable<List<CutoutStencil>>() {
      @Override
      public List<CutoutStencil> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column of CutoutStencil must exist in the result. A schema change that drops one
          // fails here before any row is built.
          final int _cursorIndexOfCutoutStencilType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStencilType");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
          final int _cursorIndexOfCutoutGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
          final int _cursorIndexOfCutoutThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbPath");
          final int _cursorIndexOfCutoutThumbHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbHigh");
          final int _cursorIndexOfCutoutCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverPath");
          final int _cursorIndexOfCutoutBackgroundPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundPath");
          final int _cursorIndexOfCutoutX = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutX");
          final int _cursorIndexOfCutoutY = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutY");
          final int _cursorIndexOfIsCutoutTransparent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutTransparent");
          final int _cursorIndexOfIsBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "isBackgroundColor");
          final int _cursorIndexOfCutoutBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundColor");
          final int _cursorIndexOfCutoutWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutWidth");
          final int _cursorIndexOfCutoutHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutHeight");
          final int _cursorIndexOfCutoutScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutScale");
          final int _cursorIndexOfCutoutFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutFilterName");
          final int _cursorIndexOfCutoutStrokePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokePosition");
          final int _cursorIndexOfCutoutCoverLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverLocalPath");
          final int _cursorIndexOfCutoutBackgroundLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundLocalPath");
          final int _cursorIndexOfCutoutCoverName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutCoverName");
          final int _cursorIndexOfCutoutBackgroundName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundName");
          final int _cursorIndexOfCutoutThumbName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbName");
          final int _cursorIndexOfCutoutThumbLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutThumbLocalPath");
          final int _cursorIndexOfIsCutoutCenter = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutCenter");
          final int _cursorIndexOfCutoutStrokeColorPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokeColorPosition");
          final int _cursorIndexOfCutoutStrokeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutStrokeColor");
          final int _cursorIndexOfCutoutRotate = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutRotate");
          final int _cursorIndexOfIsCutoutShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isCutoutShow");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          // An empty group yields an empty list, never null.
          final List<CutoutStencil> _result = new ArrayList<CutoutStencil>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CutoutStencil _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            // Same constructor rule as the posters: id, downloadType, fileName, and then setters
            // for the rest.
            _item = new CutoutStencil(_tmpId,_tmpDownloadType,_tmpFileName);
            final int _tmpCutoutStencilType;
            _tmpCutoutStencilType = _cursor.getInt(_cursorIndexOfCutoutStencilType);
            _item.setCutoutStencilType(_tmpCutoutStencilType);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final boolean _tmpNeedPay;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            // Each flag column, such as needPay, isHot, isCutoutTransparent, isBackgroundColor,
            // isCutoutCenter, isCutoutShow and downloaded, reads nonzero as true.
            _tmpNeedPay = _tmp != 0;
            _item.setNeedPay(_tmpNeedPay);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final int _tmpDownloadState;
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _item.setDownloadState(_tmpDownloadState);
            final boolean _tmpIsHot;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
            _tmpIsHot = _tmp_1 != 0;
            _item.setHot(_tmpIsHot);
            final String _tmpCutoutGroupName;
            _tmpCutoutGroupName = _cursor.getString(_cursorIndexOfCutoutGroupName);
            _item.setCutoutGroupName(_tmpCutoutGroupName);
            final String _tmpCutoutThumbPath;
            _tmpCutoutThumbPath = _cursor.getString(_cursorIndexOfCutoutThumbPath);
            _item.setCutoutThumbPath(_tmpCutoutThumbPath);
            final String _tmpCutoutThumbHigh;
            _tmpCutoutThumbHigh = _cursor.getString(_cursorIndexOfCutoutThumbHigh);
            _item.setCutoutThumbHigh(_tmpCutoutThumbHigh);
            final String _tmpCutoutCoverPath;
            _tmpCutoutCoverPath = _cursor.getString(_cursorIndexOfCutoutCoverPath);
            _item.setCutoutCoverPath(_tmpCutoutCoverPath);
            final String _tmpCutoutBackgroundPath;
            _tmpCutoutBackgroundPath = _cursor.getString(_cursorIndexOfCutoutBackgroundPath);
            _item.setCutoutBackgroundPath(_tmpCutoutBackgroundPath);
            final int _tmpCutoutX;
            _tmpCutoutX = _cursor.getInt(_cursorIndexOfCutoutX);
            _item.setCutoutX(_tmpCutoutX);
            final int _tmpCutoutY;
            _tmpCutoutY = _cursor.getInt(_cursorIndexOfCutoutY);
            _item.setCutoutY(_tmpCutoutY);
            final boolean _tmpIsCutoutTransparent;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsCutoutTransparent);
            _tmpIsCutoutTransparent = _tmp_2 != 0;
            _item.setCutoutTransparent(_tmpIsCutoutTransparent);
            final boolean _tmpIsBackgroundColor;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsBackgroundColor);
            _tmpIsBackgroundColor = _tmp_3 != 0;
            _item.setBackgroundColor(_tmpIsBackgroundColor);
            final String _tmpCutoutBackgroundColor;
            _tmpCutoutBackgroundColor = _cursor.getString(_cursorIndexOfCutoutBackgroundColor);
            _item.setCutoutBackgroundColor(_tmpCutoutBackgroundColor);
            final int _tmpCutoutWidth;
            _tmpCutoutWidth = _cursor.getInt(_cursorIndexOfCutoutWidth);
            _item.setCutoutWidth(_tmpCutoutWidth);
            final int _tmpCutoutHeight;
            _tmpCutoutHeight = _cursor.getInt(_cursorIndexOfCutoutHeight);
            _item.setCutoutHeight(_tmpCutoutHeight);
            final int _tmpCutoutScale;
            _tmpCutoutScale = _cursor.getInt(_cursorIndexOfCutoutScale);
            _item.setCutoutScale(_tmpCutoutScale);
            final String _tmpCutoutFilterName;
            _tmpCutoutFilterName = _cursor.getString(_cursorIndexOfCutoutFilterName);
            _item.setCutoutFilterName(_tmpCutoutFilterName);
            final int _tmpCutoutStrokePosition;
            _tmpCutoutStrokePosition = _cursor.getInt(_cursorIndexOfCutoutStrokePosition);
            _item.setCutoutStrokePosition(_tmpCutoutStrokePosition);
            final String _tmpCutoutCoverLocalPath;
            _tmpCutoutCoverLocalPath = _cursor.getString(_cursorIndexOfCutoutCoverLocalPath);
            _item.setCutoutCoverLocalPath(_tmpCutoutCoverLocalPath);
            final String _tmpCutoutBackgroundLocalPath;
            _tmpCutoutBackgroundLocalPath = _cursor.getString(_cursorIndexOfCutoutBackgroundLocalPath);
            _item.setCutoutBackgroundLocalPath(_tmpCutoutBackgroundLocalPath);
            final String _tmpCutoutCoverName;
            _tmpCutoutCoverName = _cursor.getString(_cursorIndexOfCutoutCoverName);
            _item.setCutoutCoverName(_tmpCutoutCoverName);
            final String _tmpCutoutBackgroundName;
            _tmpCutoutBackgroundName = _cursor.getString(_cursorIndexOfCutoutBackgroundName);
            _item.setCutoutBackgroundName(_tmpCutoutBackgroundName);
            final String _tmpCutoutThumbName;
            _tmpCutoutThumbName = _cursor.getString(_cursorIndexOfCutoutThumbName);
            _item.setCutoutThumbName(_tmpCutoutThumbName);
            final String _tmpCutoutThumbLocalPath;
            _tmpCutoutThumbLocalPath = _cursor.getString(_cursorIndexOfCutoutThumbLocalPath);
            _item.setCutoutThumbLocalPath(_tmpCutoutThumbLocalPath);
            final boolean _tmpIsCutoutCenter;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsCutoutCenter);
            _tmpIsCutoutCenter = _tmp_4 != 0;
            _item.setCutoutCenter(_tmpIsCutoutCenter);
            final int _tmpCutoutStrokeColorPosition;
            _tmpCutoutStrokeColorPosition = _cursor.getInt(_cursorIndexOfCutoutStrokeColorPosition);
            _item.setCutoutStrokeColorPosition(_tmpCutoutStrokeColorPosition);
            final String _tmpCutoutStrokeColor;
            _tmpCutoutStrokeColor = _cursor.getString(_cursorIndexOfCutoutStrokeColor);
            _item.setCutoutStrokeColor(_tmpCutoutStrokeColor);
            final int _tmpCutoutRotate;
            _tmpCutoutRotate = _cursor.getInt(_cursorIndexOfCutoutRotate);
            _item.setCutoutRotate(_tmpCutoutRotate);
            final boolean _tmpIsCutoutShow;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCutoutShow);
            _tmpIsCutoutShow = _tmp_5 != 0;
            _item.setCutoutShow(_tmpIsCutoutShow);
            final String _tmpDownloadPath;
            _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            _item.setDownloadPath(_tmpDownloadPath);
            final boolean _tmpDownloaded;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_6 != 0;
            _item.setDownloaded(_tmpDownloaded);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpThumbPath;
            _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
            _item.setThumbPath(_tmpThumbPath);
            final String _tmpVersionCode;
            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
            _item.setVersionCode(_tmpVersionCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Same rule as the poster list: the bound group name must survive every re-run, so release
        // waits until the callable itself is collected.
        _statement.release();
      }
    });
  }

  /**
   * Live single poster keyed by file name. It emits null while no row matches and re-emits on
   * every PosterSticker change, even when this row is unchanged.
   */
  @Override
  public LiveData<PosterSticker> observePosterStickerByFileName(String fileName) {
    final String _sql = "SELECT * FROM PosterSticker WHERE fileName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null fileName never matches, so the LiveData then always emits null.
    if (fileName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fileName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, new Callable<PosterSticker>() {
      @Override
      public PosterSticker call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          final PosterSticker _result;
          // If several rows share a fileName, only the first the cursor yields is used. That
          // choice is not fixed because the query has no ORDER BY.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            _result = new PosterSticker(_tmpId,_tmpDownloadType,_tmpFileName);
            final int _tmpPosterType;
            _tmpPosterType = _cursor.getInt(_cursorIndexOfPosterType);
            _result.setPosterType(_tmpPosterType);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _result.setPosition(_tmpPosition);
            final boolean _tmpNeedPay;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            _tmpNeedPay = _tmp != 0;
            _result.setNeedPay(_tmpNeedPay);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _result.setProgress(_tmpProgress);
            final int _tmpDownloadState;
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _result.setDownloadState(_tmpDownloadState);
            final boolean _tmpIsHot;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
            _tmpIsHot = _tmp_1 != 0;
            _result.setHot(_tmpIsHot);
            final String _tmpDownloadPath;
            _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            _result.setDownloadPath(_tmpDownloadPath);
            final boolean _tmpDownloaded;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_2 != 0;
            _result.setDownloaded(_tmpDownloaded);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _result.setLocalPath(_tmpLocalPath);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _result.setGroupName(_tmpGroupName);
            final String _tmpThumbPath;
            _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
            _result.setThumbPath(_tmpThumbPath);
            final String _tmpVersionCode;
            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
            _result.setVersionCode(_tmpVersionCode);
          } else {
            // No matching row gives null rather than an exception, so observers must handle null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Released only when the callable is collected, since each table change re-runs the query
        // with the fileName bound at creation.
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup on the calling thread. Returns null when no poster has this downloadPath.
   */
  @Override
  public PosterSticker findPosterStickerByDownloadPath(String downloadPath) {
    final String _sql = "SELECT * FROM PosterSticker WHERE downloadPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null downloadPath never matches, so the method returns null for it.
    if (downloadPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadPath);
    }
    // The same suspending-transaction guard as the writes, since this read blocks the caller.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPosterType = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final PosterSticker _result;
      // Several posters may share a downloadPath; only the first row returned is kept, and which
      // one that is has no defined order.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new PosterSticker(_tmpId,_tmpDownloadType,_tmpFileName);
        final int _tmpPosterType;
        _tmpPosterType = _cursor.getInt(_cursorIndexOfPosterType);
        _result.setPosterType(_tmpPosterType);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final boolean _tmpNeedPay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _tmpNeedPay = _tmp != 0;
        _result.setNeedPay(_tmpNeedPay);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _result.setDownloadState(_tmpDownloadState);
        final boolean _tmpIsHot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
        _tmpIsHot = _tmp_1 != 0;
        _result.setHot(_tmpIsHot);
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _result.setDownloadPath(_tmpDownloadPath);
        final boolean _tmpDownloaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_2 != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _result.setThumbPath(_tmpThumbPath);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released right away because this statement serves exactly one blocking query,
      // unlike the LiveData ones that keep theirs for re-runs. The cursor is closed first, while
      // the statement still backs it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes each stencil by its primary key in one transaction. Stencils with no matching row are
   * skipped without error, and a failure rolls back the whole batch.
   */
  @Override
  public void deleteCutoutStencils(List<CutoutStencil> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCutoutStencil.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one free sticker in its own transaction. If it throws, nothing is written.
   */
  @Override
  public void insertFreeSticker(FreeSticker freeSticker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFreeSticker.insert(freeSticker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking lookup of one Sticker by primary key. Returns null when the id is absent.
   */
  @Override
  public Sticker findStickerById(long id) {
    final String _sql = "SELECT * FROM Sticker WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A primitive long cannot be null, so no bindNull branch is needed here.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfLastClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastClickTime");
      final int _cursorIndexOfClickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clickCount");
      final int _cursorIndexOfIsSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final Sticker _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new Sticker(_tmpId,_tmpDownloadType,_tmpFileName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        // position, lastClickTime and clickCount are read as long here, while the poster and
        // stencil queries read position as int. Changing an entity field's type means changing the
        // matching getter here too.
        final long _tmpPosition;
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final long _tmpLastClickTime;
        _tmpLastClickTime = _cursor.getLong(_cursorIndexOfLastClickTime);
        _result.setLastClickTime(_tmpLastClickTime);
        final long _tmpClickCount;
        _tmpClickCount = _cursor.getLong(_cursorIndexOfClickCount);
        _result.setClickCount(_tmpClickCount);
        final boolean _tmpIsSvg;
        final int _tmp;
        // isSvg follows the same flag rule: nonzero is true and NULL reads as false.
        _tmp = _cursor.getInt(_cursorIndexOfIsSvg);
        _tmpIsSvg = _tmp != 0;
        _result.setSvg(_tmpIsSvg);
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _result.setDownloadPath(_tmpDownloadPath);
        final boolean _tmpDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_1 != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _result.setThumbPath(_tmpThumbPath);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
      } else {
        // A missing id yields null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes one mosaic by primary key in its own transaction. A mosaic with no stored row is a
   * no-op.
   */
  @Override
  public void deleteMosaic(Mosaic mosaic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Any exception here skips setTransactionSuccessful, so endTransaction rolls the delete
      // back.
      __deletionAdapterOfMosaic.handle(mosaic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }


    @Override
    public List<Sticker> queryStickersByGroup(String groupName) {
        final String sql = "SELECT * FROM Sticker WHERE groupName = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // SQL equality never matches NULL. A null groupName therefore binds NULL and returns an
        // empty list, not the rows whose groupName is null.
        if (groupName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, groupName);
        }
        // Fails fast if a coroutine-based Room transaction is active, because this blocking call
        // cannot take part in it.
        __db.assertNotSuspendingTransaction();
        // Passing false skips copying the cursor into memory, so rows are read from the live
        // cursor and it must be closed here. Passing null means the query cannot be cancelled.
        final Cursor result = DBUtil.query(__db, statement, false, null);
        try {
            // Indices are looked up once, before the loop. getColumnIndexOrThrow throws if a
            // column is absent, for example after a schema change with no matching change here.
            final int type = CursorUtil.getColumnIndexOrThrow(result, "type");
            final int position = CursorUtil.getColumnIndexOrThrow(result, "position");
            final int lastClickTime = CursorUtil.getColumnIndexOrThrow(result, "lastClickTime");
            final int clickCount = CursorUtil.getColumnIndexOrThrow(result, "clickCount");
            final int isSvg = CursorUtil.getColumnIndexOrThrow(result, "isSvg");
            final int id = CursorUtil.getColumnIndexOrThrow(result, "id");
            final int fileName = CursorUtil.getColumnIndexOrThrow(result, "fileName");
            final int downloadPath = CursorUtil.getColumnIndexOrThrow(result, "downloadPath");
            final int downloaded = CursorUtil.getColumnIndexOrThrow(result, "downloaded");
            final int localPath = CursorUtil.getColumnIndexOrThrow(result, "localPath");
            // The _1 suffix keeps this column index apart from the groupName parameter, which is
            // already bound to the statement.
            final int groupName_1 = CursorUtil.getColumnIndexOrThrow(result, "groupName");
            final int downloadType = CursorUtil.getColumnIndexOrThrow(result, "downloadType");
            final int thumbPath = CursorUtil.getColumnIndexOrThrow(result, "thumbPath");
            final int versionCode = CursorUtil.getColumnIndexOrThrow(result, "versionCode");
            // Sized from getCount so the list need not grow. An empty result yields an empty list,
            // never null.
            final List<Sticker> _result = new ArrayList<Sticker>(result.getCount());
            while (result.moveToNext()) {
                final long _tmpId;
                _tmpId = result.getLong(id);
                final String _tmpFileName;
                _tmpFileName = result.getString(fileName);
                final String _tmpDownloadType;
                _tmpDownloadType = result.getString(downloadType);
                // The constructor takes id, downloadType, fileName, which is not the order the
                // columns are read in. Both trailing arguments are Strings, so swapping them still
                // compiles and silently exchanges the values.
                final Sticker _item = new Sticker(_tmpId, _tmpDownloadType,_tmpFileName);
                final int _tmpType;
                _tmpType = result.getInt(type);
                _item.setType(_tmpType);
                final long _tmpPosition;
                _tmpPosition = result.getLong(position);
                _item.setPosition(_tmpPosition);
                final long _tmpLastClickTime;
                _tmpLastClickTime = result.getLong(lastClickTime);
                _item.setLastClickTime(_tmpLastClickTime);
                final long _tmpClickCount;
                _tmpClickCount = result.getLong(clickCount);
                _item.setClickCount(_tmpClickCount);
                final boolean _tmpIsSvg;
                final int _tmp;
                _tmp = result.getInt(isSvg);
                // Booleans are stored as INTEGER and any nonzero value maps to true, so both 1 and
                // 2 read as true.
                _tmpIsSvg = _tmp != 0;
                _item.setSvg(_tmpIsSvg);
                final String _tmpDownloadPath;
                _tmpDownloadPath = result.getString(downloadPath);
                _item.setDownloadPath(_tmpDownloadPath);
                final boolean _tmpDownloaded;
                final int _tmp_1;
                _tmp_1 = result.getInt(downloaded);
                _tmpDownloaded = _tmp_1 != 0;
                _item.setDownloaded(_tmpDownloaded);
                final String _tmpLocalPath;
                _tmpLocalPath = result.getString(localPath);
                _item.setLocalPath(_tmpLocalPath);
                final String _tmpGroupName;
                _tmpGroupName = result.getString(groupName_1);
                _item.setGroupName(_tmpGroupName);
                final String _tmpThumbPath;
                _tmpThumbPath = result.getString(thumbPath);
                _item.setThumbPath(_tmpThumbPath);
                final String _tmpVersionCode;
                // versionCode is read as text, so callers get a String. Ordering it as text puts
                // "10" before "9".
                _tmpVersionCode = result.getString(versionCode);
                _item.setVersionCode(_tmpVersionCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            result.close();
            statement.release();
        }
    }

    @Override
    public void insertStickers(final List<Sticker> list) {
        // Fails fast if a coroutine-based Room transaction is active. The same check opens every
        // write below.
        __db.assertNotSuspendingTransaction();
        // The whole list is written in one transaction, so either every element is stored or, if
        // one fails, endTransaction rolls all of them back.
        __db.beginTransaction();
        try {
            // Conflict handling is fixed when __insertionAdapterOfSticker_1 is built, not here.
            // This method and insertSticker differ only in which adapter they use.
            __insertionAdapterOfSticker_1.insert(list);
            // Keep this as the last step inside try. If something throws after it, endTransaction
            // still commits.
            __db.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful ran; otherwise rolls back, and the
            // exception still propagates to the caller.
            __db.endTransaction();
        }
    }

    @Override
    public void updateCutoutBackgrounds(final List<CutoutBackground> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the adapter's statement once per element and matches rows by
            // primary key. This adapter never adds rows. Elements with no matching row are skipped
            // without error, and the affected count is discarded.
            __updateAdapterOfCutoutBackground.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertSticker(final Sticker sticker) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Single-row insert in its own transaction. How a key conflict is handled comes from
            // how __insertionAdapterOfSticker was built.
            __insertionAdapterOfSticker.insert(sticker);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePosterSticker(final PosterSticker posterSticker) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Affects at most the row whose primary key matches posterSticker. A missing row is
            // not an error, and the affected count is dropped.
            __deletionAdapterOfPosterSticker.handle(posterSticker);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteGroup(final StickerItem stickerGroup) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Matches by primary key only. An item with no stored row changes nothing and raises
            // no error.
            __deletionAdapterOfStickerItem.handle(stickerGroup);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public CutoutStencil queryCutoutByDownloadPath(final String downloadPath) {
        final String sql = "SELECT * FROM CutoutStencil WHERE downloadPath = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null downloadPath binds NULL, which "= ?" never matches, so the method returns null as
        // if no row existed.
        if (downloadPath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, downloadPath);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor result = DBUtil.query(__db, statement, false, null);
        try {
            final int cutoutStencilType = CursorUtil.getColumnIndexOrThrow(result, "cutoutStencilType");
            final int position = CursorUtil.getColumnIndexOrThrow(result, "position");
            final int needPay = CursorUtil.getColumnIndexOrThrow(result, "needPay");
            final int progress = CursorUtil.getColumnIndexOrThrow(result, "progress");
            // The local name differs from the column. The string "downloadState" is what must
            // match the schema.
            final int downloadStatus = CursorUtil.getColumnIndexOrThrow(result, "downloadState");
            final int isHot = CursorUtil.getColumnIndexOrThrow(result, "isHot");
            final int cutoutGroupName = CursorUtil.getColumnIndexOrThrow(result, "cutoutGroupName");
            final int cutoutThumbPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbPath");
            final int cutoutThumbHigh = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbHigh");
            final int cutoutCoverPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverPath");
            final int cutoutBackgroundPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundPath");
            final int cutoutX = CursorUtil.getColumnIndexOrThrow(result, "cutoutX");
            final int cutoutY = CursorUtil.getColumnIndexOrThrow(result, "cutoutY");
            final int isCutoutTransparent = CursorUtil.getColumnIndexOrThrow(result, "isCutoutTransparent");
            // The local names say fill, but the columns read here are "isBackgroundColor" and
            // "cutoutBackgroundColor". Keep the strings in step with the entity's columns, not
            // with these variable names.
            final int isCutoutFill = CursorUtil.getColumnIndexOrThrow(result, "isBackgroundColor");
            final int cutoutFillColor = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundColor");
            final int cutoutWidth = CursorUtil.getColumnIndexOrThrow(result, "cutoutWidth");
            final int cutoutHeight = CursorUtil.getColumnIndexOrThrow(result, "cutoutHeight");
            final int cutoutScale = CursorUtil.getColumnIndexOrThrow(result, "cutoutScale");
            final int cutoutFilterName = CursorUtil.getColumnIndexOrThrow(result, "cutoutFilterName");
            final int cutoutStrokePosition = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokePosition");
            final int cutoutCoverLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverLocalPath");
            final int cutoutBackgroundLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundLocalPath");
            final int cutoutCoverName = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverName");
            final int cutoutBackgroundName = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundName");
            final int cutoutThumbName = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbName");
            final int cutoutThumbLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbLocalPath");
            final int isCutoutCenter = CursorUtil.getColumnIndexOrThrow(result, "isCutoutCenter");
            final int cutoutStrokeColorPosition = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokeColorPosition");
            final int cutoutStrokeColor = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokeColor");
            final int cutoutRotate = CursorUtil.getColumnIndexOrThrow(result, "cutoutRotate");
            final int isCutoutShow = CursorUtil.getColumnIndexOrThrow(result, "isCutoutShow");
            final int id = CursorUtil.getColumnIndexOrThrow(result, "id");
            final int fileName = CursorUtil.getColumnIndexOrThrow(result, "fileName");
            // The _1 suffix keeps this column index apart from the downloadPath parameter.
            final int downloadPath_1 = CursorUtil.getColumnIndexOrThrow(result, "downloadPath");
            final int downloaded = CursorUtil.getColumnIndexOrThrow(result, "downloaded");
            final int localPath = CursorUtil.getColumnIndexOrThrow(result, "localPath");
            final int groupName = CursorUtil.getColumnIndexOrThrow(result, "groupName");
            final int downloadType = CursorUtil.getColumnIndexOrThrow(result, "downloadType");
            final int thumbPath = CursorUtil.getColumnIndexOrThrow(result, "thumbPath");
            final int versionCode = CursorUtil.getColumnIndexOrThrow(result, "versionCode");
            final CutoutStencil _result;
            // Only the first row is mapped and the rest are ignored. If several rows share this
            // downloadPath, the query has no ORDER BY, so which one comes first is not fixed. No
            // row gives null.
            if (result.moveToFirst()) {
                final long _tmpId;
                _tmpId = result.getLong(id);
                final String _tmpFileName;
                _tmpFileName = result.getString(fileName);
                final String _tmpDownloadType;
                _tmpDownloadType = result.getString(downloadType);
                // Same constructor argument order as Sticker: id, downloadType, fileName. Swapping
                // the two Strings would compile and mix them up.
                _result = new CutoutStencil(_tmpId, _tmpDownloadType,_tmpFileName);
                final int _tmpCutoutStencilType;
                _tmpCutoutStencilType = result.getInt(cutoutStencilType);
                _result.setCutoutStencilType(_tmpCutoutStencilType);
                final int _tmpPosition;
                // Here position is read with getInt, whereas Sticker reads it with getLong. For
                // this entity, stored values must fit in 32 bits to come back intact.
                _tmpPosition = result.getInt(position);
                _result.setPosition(_tmpPosition);
                final boolean _tmpNeedPay;
                final int _tmp;
                _tmp = result.getInt(needPay);
                _tmpNeedPay = _tmp != 0;
                _result.setNeedPay(_tmpNeedPay);
                final int _tmpProgress;
                _tmpProgress = result.getInt(progress);
                _result.setProgress(_tmpProgress);
                final int _tmpStatus;
                _tmpStatus = result.getInt(downloadStatus);
                _result.setDownloadState(_tmpStatus);
                final boolean _tmpHot;
                final int _tmp_1;
                _tmp_1 = result.getInt(isHot);
                _tmpHot = _tmp_1 != 0;
                _result.setHot(_tmpHot);
                final String _tmpCutoutGroupName;
                _tmpCutoutGroupName = result.getString(cutoutGroupName);
                _result.setCutoutGroupName(_tmpCutoutGroupName);
                final String _tmpCutoutThumbPath;
                _tmpCutoutThumbPath = result.getString(cutoutThumbPath);
                _result.setCutoutThumbPath(_tmpCutoutThumbPath);
                final String _tmpCutoutThumbHigh;
                _tmpCutoutThumbHigh = result.getString(cutoutThumbHigh);
                _result.setCutoutThumbHigh(_tmpCutoutThumbHigh);
                final String _tmpCutoutCoverPath;
                _tmpCutoutCoverPath = result.getString(cutoutCoverPath);
                _result.setCutoutCoverPath(_tmpCutoutCoverPath);
                final String _tmpCutoutBackgroundPath;
                _tmpCutoutBackgroundPath = result.getString(cutoutBackgroundPath);
                _result.setCutoutBackgroundPath(_tmpCutoutBackgroundPath);
                final int _tmpX;
                _tmpX = result.getInt(cutoutX);
                _result.setCutoutX(_tmpX);
                final int _tmpY;
                _tmpY = result.getInt(cutoutY);
                _result.setCutoutY(_tmpY);
                final boolean _tmpTransparent;
                final int _tmp_2;
                _tmp_2 = result.getInt(isCutoutTransparent);
                _tmpTransparent = _tmp_2 != 0;
                _result.setCutoutTransparent(_tmpTransparent);
                final boolean _tmpFill;
                final int _tmp_3;
                _tmp_3 = result.getInt(isCutoutFill);
                _tmpFill = _tmp_3 != 0;
                _result.setBackgroundColor(_tmpFill);
                final String _tmpFillColor;
                _tmpFillColor = result.getString(cutoutFillColor);
                _result.setCutoutBackgroundColor(_tmpFillColor);
                final int _tmpWidth;
                _tmpWidth = result.getInt(cutoutWidth);
                _result.setCutoutWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = result.getInt(cutoutHeight);
                _result.setCutoutHeight(_tmpHeight);
                final int _tmpScale;
                _tmpScale = result.getInt(cutoutScale);
                _result.setCutoutScale(_tmpScale);
                final String _tmpFilterName;
                _tmpFilterName = result.getString(cutoutFilterName);
                _result.setCutoutFilterName(_tmpFilterName);
                final int _tmpStrokePosition;
                _tmpStrokePosition = result.getInt(cutoutStrokePosition);
                _result.setCutoutStrokePosition(_tmpStrokePosition);
                final String _tmpCutoutCoverLocalPath;
                _tmpCutoutCoverLocalPath = result.getString(cutoutCoverLocalPath);
                _result.setCutoutCoverLocalPath(_tmpCutoutCoverLocalPath);
                final String _tmpCutoutBackgroundLocalPath;
                _tmpCutoutBackgroundLocalPath = result.getString(cutoutBackgroundLocalPath);
                _result.setCutoutBackgroundLocalPath(_tmpCutoutBackgroundLocalPath);
                final String _tmpCutoutCoverName;
                _tmpCutoutCoverName = result.getString(cutoutCoverName);
                _result.setCutoutCoverName(_tmpCutoutCoverName);
                final String _tmpCutoutBackgroundName;
                _tmpCutoutBackgroundName = result.getString(cutoutBackgroundName);
                _result.setCutoutBackgroundName(_tmpCutoutBackgroundName);
                final String _tmpCutoutThumbName;
                _tmpCutoutThumbName = result.getString(cutoutThumbName);
                _result.setCutoutThumbName(_tmpCutoutThumbName);
                final String _tmpCutoutThumbLocalPath;
                _tmpCutoutThumbLocalPath = result.getString(cutoutThumbLocalPath);
                _result.setCutoutThumbLocalPath(_tmpCutoutThumbLocalPath);
                final boolean _tmpCenter;
                final int _tmp_4;
                _tmp_4 = result.getInt(isCutoutCenter);
                _tmpCenter = _tmp_4 != 0;
                _result.setCutoutCenter(_tmpCenter);
                final int _tmpStrokeColorPosition;
                _tmpStrokeColorPosition = result.getInt(cutoutStrokeColorPosition);
                _result.setCutoutStrokeColorPosition(_tmpStrokeColorPosition);
                final String _tmpStrokeColor;
                _tmpStrokeColor = result.getString(cutoutStrokeColor);
                _result.setCutoutStrokeColor(_tmpStrokeColor);
                final int _tmpRotate;
                _tmpRotate = result.getInt(cutoutRotate);
                _result.setCutoutRotate(_tmpRotate);
                final boolean _tmpShow;
                final int _tmp_5;
                _tmp_5 = result.getInt(isCutoutShow);
                _tmpShow = _tmp_5 != 0;
                _result.setCutoutShow(_tmpShow);
                final String _tmpDownloadPath;
                _tmpDownloadPath = result.getString(downloadPath_1);
                _result.setDownloadPath(_tmpDownloadPath);
                final boolean _tmpDownloaded;
                final int _tmp_6;
                _tmp_6 = result.getInt(downloaded);
                _tmpDownloaded = _tmp_6 != 0;
                _result.setDownloaded(_tmpDownloaded);
                final String _tmpLocalPath;
                _tmpLocalPath = result.getString(localPath);
                _result.setLocalPath(_tmpLocalPath);
                final String _tmpGroupName;
                _tmpGroupName = result.getString(groupName);
                _result.setGroupName(_tmpGroupName);
                final String _tmpThumbPath;
                _tmpThumbPath = result.getString(thumbPath);
                _result.setThumbPath(_tmpThumbPath);
                final String _tmpVersionCode;
                _tmpVersionCode = result.getString(versionCode);
                _result.setVersionCode(_tmpVersionCode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            result.close();
            statement.release();
        }
    }

    @Override
    public Font queryFontByDownloadPath(final String downloadPath) {
        final String sql = "SELECT * FROM Font WHERE downloadPath = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null downloadPath binds NULL, which "= ?" never matches, so the method returns null as
        // if no row existed.
        if (downloadPath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, downloadPath);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor result = DBUtil.query(__db, statement, false, null);
        try {
            final int fontType = CursorUtil.getColumnIndexOrThrow(result, "fontType");
            final int position = CursorUtil.getColumnIndexOrThrow(result, "position");
            final int needPay = CursorUtil.getColumnIndexOrThrow(result, "needPay");
            final int progress = CursorUtil.getColumnIndexOrThrow(result, "progress");
            final int downloadStatus = CursorUtil.getColumnIndexOrThrow(result, "downloadState");
            final int isHot = CursorUtil.getColumnIndexOrThrow(result, "isHot");
            final int fontName = CursorUtil.getColumnIndexOrThrow(result, "fontName");
            final int shopPosition = CursorUtil.getColumnIndexOrThrow(result, "shopPosition");
            final int id = CursorUtil.getColumnIndexOrThrow(result, "id");
            final int fileName = CursorUtil.getColumnIndexOrThrow(result, "fileName");
            // The _1 suffix keeps this column index apart from the downloadPath parameter.
            final int downloadPath_1 = CursorUtil.getColumnIndexOrThrow(result, "downloadPath");
            final int downloaded = CursorUtil.getColumnIndexOrThrow(result, "downloaded");
            final int localPath = CursorUtil.getColumnIndexOrThrow(result, "localPath");
            final int groupName = CursorUtil.getColumnIndexOrThrow(result, "groupName");
            final int downloadType = CursorUtil.getColumnIndexOrThrow(result, "downloadType");
            final int thumbPath = CursorUtil.getColumnIndexOrThrow(result, "thumbPath");
            final int versionCode = CursorUtil.getColumnIndexOrThrow(result, "versionCode");
            final Font _result;
            // Only the first row is mapped. With several rows for one downloadPath, the query has
            // no ORDER BY, so which one is returned is not fixed. No row gives null.
            if (result.moveToFirst()) {
                final long _tmpId;
                _tmpId = result.getLong(id);
                final String _tmpFileName;
                _tmpFileName = result.getString(fileName);
                final String _tmpDownloadType;
                _tmpDownloadType = result.getString(downloadType);
                // Same constructor argument order as the others: id, downloadType, fileName.
                _result = new Font(_tmpId, _tmpDownloadType,_tmpFileName);
                final int _tmpFontType;
                _tmpFontType = result.getInt(fontType);
                _result.setFontType(_tmpFontType);
                final int _tmpPosition;
                // position is read as an int here, so stored values outside the int range do not
                // come back intact.
                _tmpPosition = result.getInt(position);
                _result.setPosition(_tmpPosition);
                final boolean _tmpNeedPay;
                final int _tmp;
                _tmp = result.getInt(needPay);
                _tmpNeedPay = _tmp != 0;
                _result.setNeedPay(_tmpNeedPay);
                final int _tmpProgress;
                _tmpProgress = result.getInt(progress);
                _result.setProgress(_tmpProgress);
                final int _tmpStatus;
                _tmpStatus = result.getInt(downloadStatus);
                _result.setDownloadState(_tmpStatus);
                final boolean _tmpHot;
                final int _tmp_1;
                _tmp_1 = result.getInt(isHot);
                _tmpHot = _tmp_1 != 0;
                _result.setHot(_tmpHot);
                final String _tmpFontName;
                _tmpFontName = result.getString(fontName);
                _result.setFontName(_tmpFontName);
                final int _tmpShopPosition;
                _tmpShopPosition = result.getInt(shopPosition);
                _result.setShopPosition(_tmpShopPosition);
                final String _tmpDownloadPath;
                _tmpDownloadPath = result.getString(downloadPath_1);
                _result.setDownloadPath(_tmpDownloadPath);
                final boolean _tmpDownloaded;
                final int _tmp_2;
                _tmp_2 = result.getInt(downloaded);
                _tmpDownloaded = _tmp_2 != 0;
                _result.setDownloaded(_tmpDownloaded);
                final String _tmpLocalPath;
                _tmpLocalPath = result.getString(localPath);
                _result.setLocalPath(_tmpLocalPath);
                final String _tmpGroupName;
                _tmpGroupName = result.getString(groupName);
                _result.setGroupName(_tmpGroupName);
                final String _tmpThumbPath;
                _tmpThumbPath = result.getString(thumbPath);
                _result.setThumbPath(_tmpThumbPath);
                final String _tmpVersionCode;
                _tmpVersionCode = result.getString(versionCode);
                _result.setVersionCode(_tmpVersionCode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            result.close();
            statement.release();
        }
    }

    @Override
    public void deleteFreeSticker(final FreeSticker freeSticker) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Matches by primary key only. An item with no stored row changes nothing and raises
            // no error.
            __deletionAdapterOfFreeSticker.handle(freeSticker);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertMosaic(Mosaic mosaic) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Single-row insert. If it throws, the rollback in finally leaves the table unchanged.
            __insertionAdapterOfMosaic.insert(mosaic);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSplicingSticker(final SplicingSticker splicingSticker) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Matches by primary key only, and the affected count is discarded.
            __deletionAdapterOfSplicingSticker.handle(splicingSticker);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteStencil(CutoutStencil cutoutStencil) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Matches by primary key only. An unsaved stencil changes nothing.
            __deletionAdapterOfCutoutStencil.handle(cutoutStencil);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public CutoutStencil queryCutoutById(long id) {
        final String sql = "SELECT * FROM CutoutStencil WHERE id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // The key is a primitive long, so unlike the String lookups there is no null case to bind.
        statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        final Cursor result = DBUtil.query(__db, statement, false, null);
        try {
            final int cutoutStencilType = CursorUtil.getColumnIndexOrThrow(result, "cutoutStencilType");
            final int position = CursorUtil.getColumnIndexOrThrow(result, "position");
            final int needPay = CursorUtil.getColumnIndexOrThrow(result, "needPay");
            final int progress = CursorUtil.getColumnIndexOrThrow(result, "progress");
            final int downloadStatus = CursorUtil.getColumnIndexOrThrow(result, "downloadState");
            final int isHot = CursorUtil.getColumnIndexOrThrow(result, "isHot");
            final int cutoutGroupName = CursorUtil.getColumnIndexOrThrow(result, "cutoutGroupName");
            final int cutoutThumbPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbPath");
            final int cutoutThumbHigh = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbHigh");
            final int cutoutCoverPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverPath");
            final int cutoutBackgroundPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundPath");
            final int cutoutX = CursorUtil.getColumnIndexOrThrow(result, "cutoutX");
            final int cutoutY = CursorUtil.getColumnIndexOrThrow(result, "cutoutY");
            final int isCutoutTransparent = CursorUtil.getColumnIndexOrThrow(result, "isCutoutTransparent");
            // The columns read here are "isBackgroundColor" and "cutoutBackgroundColor", whatever
            // the local names say.
            final int isCutoutFill = CursorUtil.getColumnIndexOrThrow(result, "isBackgroundColor");
            final int cutoutFillColor = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundColor");
            final int cutoutWidth = CursorUtil.getColumnIndexOrThrow(result, "cutoutWidth");
            final int cutoutHeight = CursorUtil.getColumnIndexOrThrow(result, "cutoutHeight");
            final int cutoutScale = CursorUtil.getColumnIndexOrThrow(result, "cutoutScale");
            final int cutoutFilterName = CursorUtil.getColumnIndexOrThrow(result, "cutoutFilterName");
            final int cutoutStrokePosition = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokePosition");
            final int cutoutCoverLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverLocalPath");
            final int cutoutBackgroundLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundLocalPath");
            final int cutoutCoverName = CursorUtil.getColumnIndexOrThrow(result, "cutoutCoverName");
            final int cutoutBackgroundName = CursorUtil.getColumnIndexOrThrow(result, "cutoutBackgroundName");
            final int cutoutThumbName = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbName");
            final int cutoutThumbLocalPath = CursorUtil.getColumnIndexOrThrow(result, "cutoutThumbLocalPath");
            final int isCutoutCenter = CursorUtil.getColumnIndexOrThrow(result, "isCutoutCenter");
            final int cutoutStrokeColorPosition = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokeColorPosition");
            final int cutoutStrokeColor = CursorUtil.getColumnIndexOrThrow(result, "cutoutStrokeColor");
            final int cutoutRotate = CursorUtil.getColumnIndexOrThrow(result, "cutoutRotate");
            final int isCutoutShow = CursorUtil.getColumnIndexOrThrow(result, "isCutoutShow");
            // Named id_1 because the parameter id already holds the key being searched for.
            final int id_1 = CursorUtil.getColumnIndexOrThrow(result, "id");
            final int fileName = CursorUtil.getColumnIndexOrThrow(result, "fileName");
            final int downloadPath = CursorUtil.getColumnIndexOrThrow(result, "downloadPath");
            final int downloaded = CursorUtil.getColumnIndexOrThrow(result, "downloaded");
            final int localPath = CursorUtil.getColumnIndexOrThrow(result, "localPath");
            final int groupName = CursorUtil.getColumnIndexOrThrow(result, "groupName");
            final int downloadType = CursorUtil.getColumnIndexOrThrow(result, "downloadType");
            final int thumbPath = CursorUtil.getColumnIndexOrThrow(result, "thumbPath");
            final int versionCode = CursorUtil.getColumnIndexOrThrow(result, "versionCode");
            final CutoutStencil _result;
            // The id is matched exactly, so at most the row with that key is mapped. No match
            // gives null.
            if (result.moveToFirst()) {
                final long _tmpId;
                _tmpId = result.getLong(id_1);
                final String _tmpFileName;
                _tmpFileName = result.getString(fileName);
                final String _tmpDownloadType;
                _tmpDownloadType = result.getString(downloadType);
                // Same constructor argument order as the others: id, downloadType, fileName.
                _result = new CutoutStencil(_tmpId, _tmpDownloadType,_tmpFileName);
                final int _tmpCutoutStencilType;
                _tmpCutoutStencilType = result.getInt(cutoutStencilType);
                _result.setCutoutStencilType(_tmpCutoutStencilType);
                final int _tmpPosition;
                _tmpPosition = result.getInt(position);
                _result.setPosition(_tmpPosition);
                final boolean _tmpNeedPay;
                final int _tmp;
                _tmp = result.getInt(needPay);
                _tmpNeedPay = _tmp != 0;
                _result.setNeedPay(_tmpNeedPay);
                final int _tmpProgress;
                _tmpProgress = result.getInt(progress);
                _result.setProgress(_tmpProgress);
                final int _tmpStatus;
                _tmpStatus = result.getInt(downloadStatus);
                _result.setDownloadState(_tmpStatus);
                final boolean _tmpHot;
                final int _tmp_1;
                _tmp_1 = result.getInt(isHot);
                _tmpHot = _tmp_1 != 0;
                _result.setHot(_tmpHot);
                final String _tmpCutoutGroupName;
                _tmpCutoutGroupName = result.getString(cutoutGroupName);
                _result.setCutoutGroupName(_tmpCutoutGroupName);
                final String _tmpCutoutThumbPath;
                _tmpCutoutThumbPath = result.getString(cutoutThumbPath);
                _result.setCutoutThumbPath(_tmpCutoutThumbPath);
                final String _tmpCutoutThumbHigh;
                _tmpCutoutThumbHigh = result.getString(cutoutThumbHigh);
                _result.setCutoutThumbHigh(_tmpCutoutThumbHigh);
                final String _tmpCutoutCoverPath;
                _tmpCutoutCoverPath = result.getString(cutoutCoverPath);
                _result.setCutoutCoverPath(_tmpCutoutCoverPath);
                final String _tmpCutoutBackgroundPath;
                _tmpCutoutBackgroundPath = result.getString(cutoutBackgroundPath);
                _result.setCutoutBackgroundPath(_tmpCutoutBackgroundPath);
                final int _tmpX;
                _tmpX = result.getInt(cutoutX);
                _result.setCutoutX(_tmpX);
                final int _tmpY;
                _tmpY = result.getInt(cutoutY);
                _result.setCutoutY(_tmpY);
                final boolean _tmpTransparent;
                final int _tmp_2;
                _tmp_2 = result.getInt(isCutoutTransparent);
                _tmpTransparent = _tmp_2 != 0;
                _result.setCutoutTransparent(_tmpTransparent);
                final boolean _tmpFill;
                final int _tmp_3;
                _tmp_3 = result.getInt(isCutoutFill);
                _tmpFill = _tmp_3 != 0;
                _result.setBackgroundColor(_tmpFill);
                final String _tmpFillColor;
                _tmpFillColor = result.getString(cutoutFillColor);
                _result.setCutoutBackgroundColor(_tmpFillColor);
                final int _tmpWidth;
                _tmpWidth = result.getInt(cutoutWidth);
                _result.setCutoutWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = result.getInt(cutoutHeight);
                _result.setCutoutHeight(_tmpHeight);
                final int _tmpScale;
                _tmpScale = result.getInt(cutoutScale);
                _result.setCutoutScale(_tmpScale);
                final String _tmpFilterName;
                _tmpFilterName = result.getString(cutoutFilterName);
                _result.setCutoutFilterName(_tmpFilterName);
                final int _tmpStrokePosition;
                _tmpStrokePosition = result.getInt(cutoutStrokePosition);
                _result.setCutoutStrokePosition(_tmpStrokePosition);
                final String _tmpCutoutCoverLocalPath;
                _tmpCutoutCoverLocalPath = result.getString(cutoutCoverLocalPath);
                _result.setCutoutCoverLocalPath(_tmpCutoutCoverLocalPath);
                final String _tmpCutoutBackgroundLocalPath;
                _tmpCutoutBackgroundLocalPath = result.getString(cutoutBackgroundLocalPath);
                _result.setCutoutBackgroundLocalPath(_tmpCutoutBackgroundLocalPath);
                final String _tmpCutoutCoverName;
                _tmpCutoutCoverName = result.getString(cutoutCoverName);
                _result.setCutoutCoverName(_tmpCutoutCoverName);
                final String _tmpCutoutBackgroundName;
                _tmpCutoutBackgroundName = result.getString(cutoutBackgroundName);
                _result.setCutoutBackgroundName(_tmpCutoutBackgroundName);
                final String _tmpCutoutThumbName;
                _tmpCutoutThumbName = result.getString(cutoutThumbName);
                _result.setCutoutThumbName(_tmpCutoutThumbName);
                final String _tmpCutoutThumbLocalPath;
                _tmpCutoutThumbLocalPath = result.getString(cutoutThumbLocalPath);
                _result.setCutoutThumbLocalPath(_tmpCutoutThumbLocalPath);
                final boolean _tmpCenter;
                final int _tmp_4;
                _tmp_4 = result.getInt(isCutoutCenter);
                _tmpCenter = _tmp_4 != 0;
                _result.setCutoutCenter(_tmpCenter);
                final int _tmpStrokeColorPosition;
                _tmpStrokeColorPosition = result.getInt(cutoutStrokeColorPosition);
                _result.setCutoutStrokeColorPosition(_tmpStrokeColorPosition);
                final String _tmpStrokeColor;
                _tmpStrokeColor = result.getString(cutoutStrokeColor);
                _result.setCutoutStrokeColor(_tmpStrokeColor);
                final int _tmpRotate;
                _tmpRotate = result.getInt(cutoutRotate);
                _result.setCutoutRotate(_tmpRotate);
                final boolean _tmpShow;
                final int _tmp_5;
                _tmp_5 = result.getInt(isCutoutShow);
                _tmpShow = _tmp_5 != 0;
                _result.setCutoutShow(_tmpShow);
                final String _tmpDownloadPath;
                _tmpDownloadPath = result.getString(downloadPath);
                _result.setDownloadPath(_tmpDownloadPath);
                final boolean _tmpDownloaded;
                final int _tmp_6;
                _tmp_6 = result.getInt(downloaded);
                _tmpDownloaded = _tmp_6 != 0;
                _result.setDownloaded(_tmpDownloaded);
                final String _tmpLocalPath;
                _tmpLocalPath = result.getString(localPath);
                _result.setLocalPath(_tmpLocalPath);
                final String _tmpGroupName;
                _tmpGroupName = result.getString(groupName);
                _result.setGroupName(_tmpGroupName);
                final String _tmpThumbPath;
                _tmpThumbPath = result.getString(thumbPath);
                _result.setThumbPath(_tmpThumbPath);
                final String _tmpVersionCode;
                _tmpVersionCode = result.getString(versionCode);
                _result.setVersionCode(_tmpVersionCode);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            result.close();
            statement.release();
        }
    }

    @Override
    public void deleteSticker(Sticker sticker) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Matches by primary key only. Deleting a sticker that is not stored is a no-op.
            __deletionAdapterOfSticker.handle(sticker);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * @return 获取指定下载路径的马赛克，没有则返回 null
     */
    @Override
    public Mosaic getMosaicByDownloadPath(String downloadPath) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM Mosaic WHERE downloadPath = ?", 1);
        // A null path is bound as SQL NULL. In SQL, "downloadPath = NULL" is never true, so a null
        // argument always yields null rather than rows with a null path.
        if (downloadPath == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, downloadPath);
        }
        // Fails fast if called from inside a suspending Room transaction, where this blocking read
        // could deadlock. Keep it before the query runs.
        __db.assertNotSuspendingTransaction();

        Mosaic mosaic = null;
        // The false argument means the cursor is used as returned, without copying. The null
        // argument means no cancellation signal, so the read cannot be cancelled once started.
        Cursor cursor = DBUtil.query(__db, sql, false, null);
        try {
            // Every column named here must exist in the Mosaic table. A renamed or removed entity
            // field makes getColumnIndexOrThrow throw before any row is read.
            int mosaicTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int mosaicHeightThumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicHeightThumb");
            int mosaicIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicId");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Only the first matching row is mapped. If several rows share the path, the rest are
            // ignored, and with no row the method returns null.
            if (cursor.moveToFirst()) {
                // The constructor takes id, downloadType, fileName in that order, which differs
                // from the column order above. Swapping the two strings compiles but mixes the
                // fields.
                mosaic = new Mosaic(cursor.getLong(idIndex), cursor.getString(downloadTypeIndex), cursor.getString(fileNameIndex));
                mosaic.setMosaicType(cursor.getInt(mosaicTypeIndex));
                mosaic.setPosition(cursor.getInt(positionIndex));
                // Booleans are stored as integers; any non-zero value reads as true.
                mosaic.setNeedPay(cursor.getInt(needPayIndex) != 0);
                mosaic.setProgress(cursor.getInt(progressIndex));
                mosaic.setDownloadState(cursor.getInt(downloadStateIndex));
                mosaic.setHot(cursor.getInt(isHotIndex) != 0);
                mosaic.setMosaicHeightThumb(cursor.getString(mosaicHeightThumbIndex));
                mosaic.setMosaicId(cursor.getInt(mosaicIdIndex));
                mosaic.setDownloadPath(cursor.getString(downloadPathIndex));
                mosaic.setDownloaded(cursor.getInt(downloadedIndex) != 0);
                mosaic.setLocalPath(cursor.getString(localPathIndex));
                mosaic.setGroupName(cursor.getString(groupNameIndex));
                mosaic.setThumbPath(cursor.getString(thumbPathIndex));
                mosaic.setVersionCode(cursor.getString(versionCodeIndex));
            }
            // Returning inside try still runs the finally block, so the cursor is closed before
            // the caller gets the result.
            return mosaic;
        } finally {
            // The cursor is closed and the query released even when mapping throws. After release
            // the pooled query must not be touched again.
            cursor.close();
            sql.release();
        }
    }

    /**
     * 根据文件名观察拼接贴纸
     */
    @Override
    public LiveData<SplicingSticker> observeSplicingStickerByFileName(String fileName) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE fileName = ?", 1);
        // As with the other lookups, a null fileName binds NULL, matches no row, and the LiveData
        // emits null.
        if (fileName == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, fileName);
        }
        // The LiveData reruns call() whenever the SplicingSticker table is invalidated. The false
        // flag means the query is not wrapped in a transaction. A change to any row of the table
        // triggers a rerun, not only changes to the matching file name.
        return __db.getInvalidationTracker().createLiveData(new String[]{"SplicingSticker"}, false, new Callable<SplicingSticker>() {
            @Override
            public SplicingSticker call() {
                SplicingSticker splicingSticker = null;
                Cursor _cursor = DBUtil.query(__db, sql, false, null);
                try {
                    final int _cursorIndexOfSplicingType = CursorUtil.getColumnIndexOrThrow(_cursor, "splicingType");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
                    final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
                    final int _cursorIndexOfIsSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                    final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                    final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                    final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    // Only the first row is emitted. If no sticker has this name, the LiveData
                    // value is null.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpDownloadType;
                        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                        // Same constructor order as the other entities: id, then downloadType,
                        // then fileName.
                        splicingSticker = new SplicingSticker(_tmpId,_tmpDownloadType,_tmpFileName);
                        splicingSticker.setSplicingType(_cursor.getInt(_cursorIndexOfSplicingType));
                        splicingSticker.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        splicingSticker.setNeedPay(_cursor.getInt(_cursorIndexOfNeedPay) != 0);
                        splicingSticker.setProgress(_cursor.getInt(_cursorIndexOfProgress));
                        splicingSticker.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
                        splicingSticker.setHot(_cursor.getInt(_cursorIndexOfIsHot) != 0);
                        splicingSticker.setSvg(_cursor.getInt(_cursorIndexOfIsSvg) != 0);
                        splicingSticker.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
                        splicingSticker.setDownloaded(_cursor.getInt(_cursorIndexOfDownloaded) != 0);
                        splicingSticker.setLocalPath(_cursor.getString(_cursorIndexOfLocalPath));
                        splicingSticker.setGroupName(_cursor.getString(_cursorIndexOfGroupName));
                        splicingSticker.setThumbPath(_cursor.getString(_cursorIndexOfThumbPath));
                        splicingSticker.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
                    }
                    return splicingSticker;
                } finally {
                    // Only the cursor is closed here. The query must stay bound for the next
                    // rerun, so it is released in finalize().
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // This query is bound once and rerun on every invalidation, so it is returned to
                // the pool only when the callable is finalized. Releasing it in call() would hand
                // a still-needed query back to the pool for reuse.
                sql.release();
            }
        });
    }

    /**
     * 按 isHot 观察镂空贴膜，按 position 排序
     */
    @Override
    public LiveData<List<CutoutStencil>> observeCutoutStencilsByHot(Integer type) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil WHERE isHot = ? ORDER BY position", 1);
        // A null type binds NULL, which matches no row under "=", so the observer emits an empty
        // list. Otherwise the value is compared with the isHot column, where booleans are stored
        // as integers (non-zero is true).
        if (type == null) {
            sql.bindNull(1);
        } else {
            sql.bindLong(1, type.intValue());
        }
        // Reruns call() on any change to the CutoutStencil table and emits a fresh list each time,
        // not an updated copy of the old one.
        return __db.getInvalidationTracker().createLiveData(new String[]{"CutoutStencil"}, false, new Callable<List<CutoutStencil>>() {
            @Override
            public List<CutoutStencil> call() {
                Cursor cursor = DBUtil.query(__db, sql, false, null);
                try {
                    final int cutoutStencilTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
                    final int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    final int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                    final int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    final int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                    final int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                    final int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
                    final int cutoutThumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbPath");
                    final int cutoutThumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbHigh");
                    final int cutoutCoverPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverPath");
                    // From here the variables hold column indexes even though they are named like
                    // the fields themselves.
                    final int cutoutBackgroundPath = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundPath");
                    final int cutoutX = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutX");
                    final int cutoutY = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutY");
                    final int isCutoutTransparent = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutTransparent");
                    final int isBackgroundColor = CursorUtil.getColumnIndexOrThrow(cursor, "isBackgroundColor");
                    final int cutoutBackgroundColor = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundColor");
                    final int cutoutWidth = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutWidth");
                    final int cutoutHeight = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutHeight");
                    final int cutoutScale = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutScale");
                    final int cutoutFilterName = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutFilterName");
                    final int cutoutStrokePosition = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokePosition");
                    final int cutoutCoverLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverLocalPath");
                    final int cutoutBackgroundLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundLocalPath");
                    final int cutoutCoverName = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverName");
                    final int cutoutBackgroundName = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundName");
                    final int cutoutThumbName = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbName");
                    final int cutoutThumbLocalPath = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbLocalPath");
                    final int isCutoutCenter = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutCenter");
                    final int cutoutStrokeColorPosition = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColorPosition");
                    final int cutoutStrokeColor = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColor");
                    final int cutoutRotate = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutRotate");
                    final int isCutoutShow = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutShow");
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    final int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    final int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    final int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    final int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    final int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    final int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    final int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    final int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    // The list is presized to the row count. It is still built fresh on every
                    // rerun.
                    final List<CutoutStencil> _result = new ArrayList<CutoutStencil>(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once
                    // in the ORDER BY position order.
                    while (cursor.moveToNext()) {
                        final long _tmpId;
                        _tmpId = cursor.getLong(idIndex);
                        final String _tmpFileName;
                        _tmpFileName = cursor.getString(fileNameIndex);
                        final String _tmpDownloadType;
                        _tmpDownloadType = cursor.getString(downloadTypeIndex);
                        // Argument order is id, downloadType, fileName; a swap of the two strings
                        // would not be caught by the compiler.
                        CutoutStencil cutoutStencil = new CutoutStencil(_tmpId, _tmpDownloadType, _tmpFileName);
                        cutoutStencil.setCutoutStencilType(cursor.getInt(cutoutStencilTypeIndex));
                        cutoutStencil.setPosition(cursor.getInt(positionIndex));
                        cutoutStencil.setNeedPay(cursor.getInt(needPayIndex) != 0);
                        cutoutStencil.setProgress(cursor.getInt(progressIndex));
                        cutoutStencil.setDownloadState(cursor.getInt(downloadStateIndex));
                        cutoutStencil.setHot(cursor.getInt(isHotIndex) != 0);
                        cutoutStencil.setCutoutGroupName(cursor.getString(cutoutGroupNameIndex));
                        cutoutStencil.setCutoutThumbPath(cursor.getString(cutoutThumbPathIndex));
                        cutoutStencil.setCutoutThumbHigh(cursor.getString(cutoutThumbHighIndex));
                        cutoutStencil.setCutoutCoverPath(cursor.getString(cutoutCoverPathIndex));
                        cutoutStencil.setCutoutBackgroundPath(cursor.getString(cutoutBackgroundPath));
                        cutoutStencil.setCutoutX(cursor.getInt(cutoutX));
                        cutoutStencil.setCutoutY(cursor.getInt(cutoutY));
                        cutoutStencil.setCutoutTransparent(cursor.getInt(isCutoutTransparent) != 0);
                        cutoutStencil.setBackgroundColor(cursor.getInt(isBackgroundColor) != 0);
                        cutoutStencil.setCutoutBackgroundColor(cursor.getString(cutoutBackgroundColor));
                        cutoutStencil.setCutoutWidth(cursor.getInt(cutoutWidth));
                        cutoutStencil.setCutoutHeight(cursor.getInt(cutoutHeight));
                        // The scale column is read as an integer, so any fractional part stored in
                        // it is not kept.
                        cutoutStencil.setCutoutScale(cursor.getInt(cutoutScale));
                        cutoutStencil.setCutoutFilterName(cursor.getString(cutoutFilterName));
                        cutoutStencil.setCutoutStrokePosition(cursor.getInt(cutoutStrokePosition));
                        cutoutStencil.setCutoutCoverLocalPath(cursor.getString(cutoutCoverLocalPath));
                        cutoutStencil.setCutoutBackgroundLocalPath(cursor.getString(cutoutBackgroundLocalPath));
                        cutoutStencil.setCutoutCoverName(cursor.getString(cutoutCoverName));
                        cutoutStencil.setCutoutBackgroundName(cursor.getString(cutoutBackgroundName));
                        cutoutStencil.setCutoutThumbName(cursor.getString(cutoutThumbName));
                        cutoutStencil.setCutoutThumbLocalPath(cursor.getString(cutoutThumbLocalPath));
                        cutoutStencil.setCutoutCenter(cursor.getInt(isCutoutCenter) != 0);
                        cutoutStencil.setCutoutStrokeColorPosition(cursor.getInt(cutoutStrokeColorPosition));
                        cutoutStencil.setCutoutStrokeColor(cursor.getString(cutoutStrokeColor));
                        cutoutStencil.setCutoutRotate(cursor.getInt(cutoutRotate));
                        cutoutStencil.setCutoutShow(cursor.getInt(isCutoutShow) != 0);
                        cutoutStencil.setDownloadPath(cursor.getString(downloadPathIndex));
                        cutoutStencil.setDownloaded(cursor.getInt(downloadedIndex) != 0);
                        cutoutStencil.setLocalPath(cursor.getString(localPathIndex));
                        cutoutStencil.setGroupName(cursor.getString(groupNameIndex));
                        cutoutStencil.setThumbPath(cursor.getString(thumbPathIndex));
                        cutoutStencil.setVersionCode(cursor.getString(versionCodeIndex));
                        _result.add(cutoutStencil);
                    }
                    return _result;
                } finally {
                    // Closing the cursor after each run is required. The query itself stays
                    // acquired for later reruns.
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Same rule as the other observer: the bound query outlives each call() and is
                // released only when this callable is finalized.
                sql.release();
            }
        });
    }

    /**
     * Inserts the whole list inside one transaction. Either every row is written or, if the
     * adapter throws, none are.
     */
    @Override
    public void insertCutoutBackgroundGroups(List<CutoutBackgroundGroup> cutoutBackgroundGroups) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();

        try {
            __insertionAdapterOfCutoutBackgroundGroup.insert(cutoutBackgroundGroups);
            // Marks the transaction for commit. Without this call, endTransaction rolls everything
            // back even when the insert succeeded.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure. If setTransactionSuccessful was not reached, the
            // inserts are rolled back.
            __db.endTransaction();
        }

    }

    /**
     * @return 获取指定 id 的海报贴纸，没有则返回 null
     */
    @Override
    public PosterSticker getPosterStickerById(long id) {
        // One placeholder is acquired to match the single bound argument.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE id = ?", 1);

        // The id is a primitive, so there is no null branch; an id with no row yields null.
        sql.bindLong(1, id);

        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, sql, false, null);
        PosterSticker posterSticker = null;
        try {
            final int posterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
            final int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            final int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            final int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            final int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            final int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            final int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            final int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            final int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            final int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            final int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            final int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            final int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Reads only the first row. With id as the key at most one row is expected, and none
            // gives null.
            if (cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = cursor.getLong(idIndex);
                final String _tmpFileName;
                _tmpFileName = cursor.getString(fileNameIndex);
                final String _tmpDownloadType;
                _tmpDownloadType = cursor.getString(downloadTypeIndex);
                // The constructor argument order (id, downloadType, fileName) must be kept in step
                // with the entity constructor.
                posterSticker = new PosterSticker(_tmpId,_tmpDownloadType,_tmpFileName);
                posterSticker.setPosterType(cursor.getInt(posterTypeIndex));
                posterSticker.setPosition(cursor.getInt(positionIndex));
                posterSticker.setNeedPay(cursor.getInt(needPayIndex) != 0);
                posterSticker.setProgress(cursor.getInt(progressIndex));
                posterSticker.setDownloadState(cursor.getInt(downloadStateIndex));
                posterSticker.setHot(cursor.getInt(isHotIndex) != 0);
                posterSticker.setDownloadPath(cursor.getString(downloadPathIndex));
                posterSticker.setDownloaded(cursor.getInt(downloadedIndex) != 0);
                posterSticker.setLocalPath(cursor.getString(localPathIndex));
                posterSticker.setGroupName(cursor.getString(groupNameIndex));
                posterSticker.setThumbPath(cursor.getString(thumbPathIndex));
                posterSticker.setVersionCode(cursor.getString(versionCodeIndex));
            }
            return posterSticker;
        } finally {
            // Cursor first, then the pooled query. Both run even if a getter throws.
            cursor.close();
            sql.release();
        }
    }

    /**
     * @return 获取指定 id 的拼接贴纸，没有则返回 null
     */
    @Override
    public SplicingSticker getSplicingStickerById(long id) {
        final RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE id = ?", 1);

        sql.bindLong(1, id);

        // Must be checked before the blocking read, as in the other direct lookups.
        __db.assertNotSuspendingTransaction();
        SplicingSticker splicingSticker = null;
        final Cursor cursor = DBUtil.query(__db, sql, false, null);
        try {
            final int splicingTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "splicingType");
            final int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            final int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            final int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            final int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            final int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            final int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            final int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            final int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            final int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            final int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            final int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            final int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            final int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // No matching id leaves splicingSticker null, which is what the method returns.
            if (cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = cursor.getLong(idIndex);
                final String _tmpFileName;
                _tmpFileName = cursor.getString(fileNameIndex);
                final String _tmpDownloadType;
                _tmpDownloadType = cursor.getString(downloadTypeIndex);
                splicingSticker = new SplicingSticker(_tmpId,_tmpDownloadType,_tmpFileName);
                splicingSticker.setSplicingType(cursor.getInt(splicingTypeIndex));
                splicingSticker.setPosition(cursor.getInt(positionIndex));
                splicingSticker.setNeedPay(cursor.getInt(needPayIndex) != 0);
                splicingSticker.setProgress(cursor.getInt(progressIndex));
                splicingSticker.setDownloadState(cursor.getInt(downloadStateIndex));
                splicingSticker.setHot(cursor.getInt(isHotIndex) != 0);
                // isSvg is stored as an integer, and non-zero reads as true.
                splicingSticker.setSvg(cursor.getInt(isSvgIndex) != 0);
                splicingSticker.setDownloadPath(cursor.getString(downloadPathIndex));
                splicingSticker.setDownloaded(cursor.getInt(downloadedIndex) != 0);
                splicingSticker.setLocalPath(cursor.getString(localPathIndex));
                splicingSticker.setGroupName(cursor.getString(groupNameIndex));
                splicingSticker.setThumbPath(cursor.getString(thumbPathIndex));
                splicingSticker.setVersionCode(cursor.getString(versionCodeIndex));
            }
            return splicingSticker;
        } finally {
            // The order is close then release; the query cannot be reused after release.
            cursor.close();
            sql.release();
        }
    }

    /**
     * Updates every group in the list inside one transaction, so a failure part-way leaves none of
     * them changed.
     */
    @Override
    public void updatePosterGroups(List<PosterGroup> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter applies its update to each element in turn. The count it returns is not
            // used here.
            __updateAdapterOfPosterGroup.handleMultiple(list);
            // Without this call the finally block rolls back all the updates.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

  @Override
  public LiveData<List<SplicingSticker>> getSplicingStickersByGroup(String groupName) {
    final String _sql = "SELECT * FROM SplicingSticker WHERE groupName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL a comparison with NULL is never true. A null groupName therefore yields an empty
    // list, not the rows whose groupName is NULL.
    if (groupName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupName);
    }
    // The statement bound above is reused on every re-run of call(). The LiveData queries again
    // whenever the SplicingSticker table is invalidated, so call() must not release the statement.
    // Passing false means each re-run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SplicingSticker"}, false, new Callable<List<SplicingSticker>>() {
      @Override
      public List<SplicingSticker> call() {
        final Cursor _cursor = DBUtil.query(getDatabase(StickerDaoImpl.this), _statement, false, null);
        try {
          // Column positions are looked up once per run, not once per row. A column missing from
          // the table throws here, before any row is read.
          final int _cursorIndexOfSplicingType = CursorUtil.getColumnIndexOrThrow(_cursor, "splicingType");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
          final int _cursorIndexOfIsSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          // The list is sized from the row count so it does not grow inside the loop. An empty
          // table gives an empty list, never null.
          final List<SplicingSticker> _result = new ArrayList<SplicingSticker>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            final SplicingSticker _item;
            // The constructor takes downloadType before fileName, which is the reverse of the
            // order they are read above. Both are strings, so swapping the arguments would still
            // compile and would quietly store each value in the other field. The same order holds
            // for every entity built in this class.
            _item = new SplicingSticker(_tmpId,_tmpDownloadType,_tmpFileName);
            final int _tmpSplicingType;
            // A NULL integer column reads as 0 here, and a NULL text column reads as null through
            // getString.
            _tmpSplicingType = _cursor.getInt(_cursorIndexOfSplicingType);
            _item.setSplicingType(_tmpSplicingType);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final boolean _tmpNeedPay;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            // Booleans are stored as integers. Any non-zero value, for example 1 or 2, reads as
            // true, and only 0 reads as false.
            _tmpNeedPay = _tmp != 0;
            _item.setNeedPay(_tmpNeedPay);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final int _tmpDownloadState;
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _item.setDownloadState(_tmpDownloadState);
            final boolean _tmpIsHot;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
            _tmpIsHot = _tmp_1 != 0;
            _item.setHot(_tmpIsHot);
            final boolean _tmpIsSvg;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSvg);
            _tmpIsSvg = _tmp_2 != 0;
            _item.setSvg(_tmpIsSvg);
            final String _tmpDownloadPath;
            _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            _item.setDownloadPath(_tmpDownloadPath);
            final boolean _tmpDownloaded;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_3 != 0;
            _item.setDownloaded(_tmpDownloaded);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpThumbPath;
            _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
            _item.setThumbPath(_tmpThumbPath);
            final String _tmpVersionCode;
            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
            _item.setVersionCode(_tmpVersionCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement stays bound with the same groupName
          // so the next invalidation can run it again.
          _cursor.close();
        }
      }

      // Releases the pooled query once the observing callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<FreeSticker>> getFreeStickers() {
    // ORDER BY position fixes the list order. The SplicingSticker query has no ORDER BY, so its
    // row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM FreeSticker ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No arguments are bound, so the statement is acquired with 0 slots. As in the splicing query,
    // it is kept for re-runs on every FreeSticker invalidation and released only in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FreeSticker"}, false, new Callable<List<FreeSticker>>() {
      @Override
      public List<FreeSticker> call() {
        final Cursor _cursor = DBUtil.query(getDatabase(StickerDaoImpl.this), _statement, false, null);
        try {
          final int _cursorIndexOfFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "freeType");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
          final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
          final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          final List<FreeSticker> _result = new ArrayList<FreeSticker>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDownloadType;
            _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
            final FreeSticker _item;
            _item = new FreeSticker(_tmpId,_tmpDownloadType,_tmpFileName);
            final int _tmpFreeType;
            _tmpFreeType = _cursor.getInt(_cursorIndexOfFreeType);
            _item.setFreeType(_tmpFreeType);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            _item.setPosition(_tmpPosition);
            final boolean _tmpNeedPay;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
            _tmpNeedPay = _tmp != 0;
            _item.setNeedPay(_tmpNeedPay);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            _item.setProgress(_tmpProgress);
            final int _tmpDownloadState;
            _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
            _item.setDownloadState(_tmpDownloadState);
            final boolean _tmpIsHot;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
            _tmpIsHot = _tmp_1 != 0;
            _item.setHot(_tmpIsHot);
            final String _tmpDownloadPath;
            _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            _item.setDownloadPath(_tmpDownloadPath);
            final boolean _tmpDownloaded;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_2 != 0;
            _item.setDownloaded(_tmpDownloaded);
            final String _tmpLocalPath;
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            _item.setLocalPath(_tmpLocalPath);
            final String _tmpGroupName;
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            _item.setGroupName(_tmpGroupName);
            final String _tmpThumbPath;
            _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
            _item.setThumbPath(_tmpThumbPath);
            final String _tmpVersionCode;
            _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
            _item.setVersionCode(_tmpVersionCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once the observing callable is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertSplicingGroups(List<SplicingGroup> groups) {
    // This write blocks the calling thread, so it is refused inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
      // every row of the list. An empty list commits with no change.
      __insertionAdapterOfSplicingGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is always closed. It commits only when
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void updateStickerGroups(List<StickerItem> stickers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the statement of this deletion-or-update adapter once for each item, all inside one
      // transaction. Either every item is applied or, if any step throws, none is. An empty list
      // commits with no change.
      __updateAdapterOfStickerItem.handleMultiple(stickers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCutoutStencilGroups(List<CutoutStencilGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. A failure on any group rolls back the ones
      // inserted before it.
      __insertionAdapterOfCutoutStencilGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertFreeStickerGroups(List<FreeGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every group is inserted in one transaction, so a failure part way leaves none of this
      // call's rows behind.
      __insertionAdapterOfFreeGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CutoutBackground getCutoutBackgroundById(long id) {
    final String _sql = "SELECT * FROM CutoutBackground WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a 64-bit integer, matching the long id read back from each row.
    _statement.bindLong(_argIndex, id);
    // Blocking calls are refused while a suspending transaction is open, because waiting here
    // could stall that transaction.
    __db.assertNotSuspendingTransaction();
    // The query runs and blocks on the calling thread. Room rejects it on the main thread unless
    // main-thread queries were allowed when the database was built.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCutoutBackgroundType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
      final int _cursorIndexOfCutoutGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
      final int _cursorIndexOfThumbHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbHigh");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final CutoutBackground _result;
      // When no row has this id, the result is null rather than an exception. Callers must check
      // for it.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new CutoutBackground(_tmpId,_tmpDownloadType,_tmpFileName);
        final int _tmpCutoutBackgroundType;
        _tmpCutoutBackgroundType = _cursor.getInt(_cursorIndexOfCutoutBackgroundType);
        _result.setCutoutBackgroundType(_tmpCutoutBackgroundType);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final boolean _tmpNeedPay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _tmpNeedPay = _tmp != 0;
        _result.setNeedPay(_tmpNeedPay);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _result.setDownloadState(_tmpDownloadState);
        final boolean _tmpIsHot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
        _tmpIsHot = _tmp_1 != 0;
        _result.setHot(_tmpIsHot);
        final String _tmpCutoutGroupName;
        _tmpCutoutGroupName = _cursor.getString(_cursorIndexOfCutoutGroupName);
        _result.setCutoutGroupName(_tmpCutoutGroupName);
        final String _tmpThumbHigh;
        _tmpThumbHigh = _cursor.getString(_cursorIndexOfThumbHigh);
        _result.setThumbHigh(_tmpThumbHigh);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _result.setDownloadPath(_tmpDownloadPath);
        final boolean _tmpDownloaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_2 != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _result.setThumbPath(_tmpThumbPath);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // A one-shot query releases its statement as soon as the cursor is closed. This differs from
      // the LiveData queries, which keep theirs until finalize.
      _statement.release();
    }
  }

  @Override
  public void insertCutoutStencil(CutoutStencil cutoutStencil) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single CutoutStencil is inserted, still inside a transaction like the list inserts. A
      // failure leaves nothing written, and an open outer transaction will include this write.
      __insertionAdapterOfCutoutStencil.insert(cutoutStencil);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByGroupName(String groupName) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement when it is free. The release in the finally
    // block below returns it, even after a failure, so later calls can reuse it instead of
    // compiling a new one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null groupName binds NULL, and "= NULL" matches no row, so nothing is deleted.
    if (groupName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupName);
    }
    // Binding happens before the transaction opens. Only the execution itself needs to be inside
    // it.
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded. Zero matches is not treated as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement is not handed to another caller while
      // this transaction is still open.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Mosaic getMosaicById(long id) {
    final String _sql = "SELECT * FROM Mosaic WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMosaicType = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
      final int _cursorIndexOfMosaicHeightThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicHeightThumb");
      final int _cursorIndexOfMosaicId = CursorUtil.getColumnIndexOrThrow(_cursor, "mosaicId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final Mosaic _result;
      // When no row has this id, the result is null, so callers must check for it before use.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new Mosaic(_tmpId,_tmpDownloadType,_tmpFileName);
        final int _tmpMosaicType;
        _tmpMosaicType = _cursor.getInt(_cursorIndexOfMosaicType);
        _result.setMosaicType(_tmpMosaicType);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final boolean _tmpNeedPay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _tmpNeedPay = _tmp != 0;
        _result.setNeedPay(_tmpNeedPay);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _result.setDownloadState(_tmpDownloadState);
        final boolean _tmpIsHot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
        _tmpIsHot = _tmp_1 != 0;
        _result.setHot(_tmpIsHot);
        final String _tmpMosaicHeightThumb;
        _tmpMosaicHeightThumb = _cursor.getString(_cursorIndexOfMosaicHeightThumb);
        _result.setMosaicHeightThumb(_tmpMosaicHeightThumb);
        final int _tmpMosaicId;
        // mosaicId is a separate int column, read apart from the long row id used in the WHERE
        // clause.
        _tmpMosaicId = _cursor.getInt(_cursorIndexOfMosaicId);
        _result.setMosaicId(_tmpMosaicId);
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _result.setDownloadPath(_tmpDownloadPath);
        final boolean _tmpDownloaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_2 != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _result.setThumbPath(_tmpThumbPath);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CutoutBackground getCutoutBackgroundByDownloadPath(String downloadPath) {
    final String _sql = "SELECT * FROM CutoutBackground WHERE downloadPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null downloadPath binds NULL, which never matches with "=", so the method returns null.
    if (downloadPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadPath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCutoutBackgroundType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundType");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
      final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
      final int _cursorIndexOfCutoutGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
      final int _cursorIndexOfThumbHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbHigh");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final CutoutBackground _result;
      // Only the first row is read. If several rows share this downloadPath, the rest are ignored,
      // and with no ORDER BY it is unspecified which one comes first.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new CutoutBackground(_tmpId,_tmpDownloadType,_tmpFileName);
        final int _tmpCutoutBackgroundType;
        _tmpCutoutBackgroundType = _cursor.getInt(_cursorIndexOfCutoutBackgroundType);
        _result.setCutoutBackgroundType(_tmpCutoutBackgroundType);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final boolean _tmpNeedPay;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNeedPay);
        _tmpNeedPay = _tmp != 0;
        _result.setNeedPay(_tmpNeedPay);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final int _tmpDownloadState;
        _tmpDownloadState = _cursor.getInt(_cursorIndexOfDownloadState);
        _result.setDownloadState(_tmpDownloadState);
        final boolean _tmpIsHot;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsHot);
        _tmpIsHot = _tmp_1 != 0;
        _result.setHot(_tmpIsHot);
        final String _tmpCutoutGroupName;
        _tmpCutoutGroupName = _cursor.getString(_cursorIndexOfCutoutGroupName);
        _result.setCutoutGroupName(_tmpCutoutGroupName);
        final String _tmpThumbHigh;
        _tmpThumbHigh = _cursor.getString(_cursorIndexOfThumbHigh);
        _result.setThumbHigh(_tmpThumbHigh);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _result.setDownloadPath(_tmpDownloadPath);
        final boolean _tmpDownloaded;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_2 != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _result.setThumbPath(_tmpThumbPath);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertPosterGroups(List<PosterGroup> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All groups are inserted in one transaction, so either the whole list is stored or, after
      // an exception, none of it is.
      __insertionAdapterOfPosterGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Sticker getStickerByDownloadPath(String downloadPath) {
    final String _sql = "SELECT * FROM Sticker WHERE downloadPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null downloadPath binds NULL, which matches no row, so the method returns null.
    if (downloadPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downloadPath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfLastClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastClickTime");
      final int _cursorIndexOfClickCount = CursorUtil.getColumnIndexOrThrow(_cursor, "clickCount");
      final int _cursorIndexOfIsSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDownloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
      final int _cursorIndexOfThumbPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final Sticker _result;
      // Only the first matching row is used. With duplicate downloadPath values and no ORDER BY,
      // which one comes back is unspecified.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDownloadType;
        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
        _result = new Sticker(_tmpId,_tmpDownloadType,_tmpFileName);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final long _tmpPosition;
        // Sticker reads position, lastClickTime and clickCount as long. The other entities here
        // read position as int, so the two kinds of position are not interchangeable.
        _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final long _tmpLastClickTime;
        _tmpLastClickTime = _cursor.getLong(_cursorIndexOfLastClickTime);
        _result.setLastClickTime(_tmpLastClickTime);
        final long _tmpClickCount;
        _tmpClickCount = _cursor.getLong(_cursorIndexOfClickCount);
        _result.setClickCount(_tmpClickCount);
        final boolean _tmpIsSvg;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSvg);
        _tmpIsSvg = _tmp != 0;
        _result.setSvg(_tmpIsSvg);
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _result.setDownloadPath(_tmpDownloadPath);
        final boolean _tmpDownloaded;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_1 != 0;
        _result.setDownloaded(_tmpDownloaded);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpGroupName;
        _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        _result.setGroupName(_tmpGroupName);
        final String _tmpThumbPath;
        _tmpThumbPath = _cursor.getString(_cursorIndexOfThumbPath);
        _result.setThumbPath(_tmpThumbPath);
        final String _tmpVersionCode;
        _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void replaceStickers(List<StickerItem> stickers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the statement of this deletion-or-update adapter once for each item, inside one
      // transaction, so a failure part way through leaves every row as it was. An empty list
      // commits with no change.
      __updateAdapterOfStickerItem.handleMultiple(stickers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }


    @Override
    public LiveData<List<CutoutBackground>> getCutoutBackgrounds(final String cutoutGroupName) {
        // The query is acquired once and kept for the life of the LiveData, because call() runs it
        // again on every invalidation. It is released only in finalize(), never after a single
        // run.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutBackground WHERE cutoutGroupName = ?", 1);
        int _argIndex = 1;
        // A null name is bound as SQL NULL. Since "cutoutGroupName = NULL" is never true in SQL, a
        // null argument yields an empty list, not the rows whose group name is null.
        if (cutoutGroupName == null) {
            query.bindNull(_argIndex);
        } else {
            query.bindString(_argIndex, cutoutGroupName);
        }
        // The LiveData re-runs call() whenever the CutoutBackground table is invalidated. A table
        // this query reads but that is missing from the array would not trigger a refresh.
        return __db.getInvalidationTracker().createLiveData(new String[]{"CutoutBackground"}, false, new Callable<List<CutoutBackground>>() {
            @Override
            public List<CutoutBackground> call() {
                // No cancellation signal is passed, so the query runs to the end once started.
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    // Column positions are looked up once, before the row loop. If any named
                    // column is missing from the result, this throws instead of reading a wrong
                    // column.
                    final int _cursorIndexOfCutoutBackgroundType = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutBackgroundType");
                    final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
                    final int _cursorIndexOfHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
                    final int _cursorIndexOfCutoutGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutGroupName");
                    final int _cursorIndexOfThumbUrlHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbHigh");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                    final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                    final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                    final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                    final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    // The list is pre-sized to the row count, e.g. 12 rows give an initial
                    // capacity of 12. An empty table returns an empty list, never null.
                    final List<CutoutBackground> _result = new ArrayList<CutoutBackground>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CutoutBackground _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpDownloadType;
                        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                        // The constructor takes id, downloadType, fileName in that order, which
                        // differs from the order the values are read above. Swapping the two
                        // strings would compile and silently mix them.
                        _item = new CutoutBackground(_tmpId, _tmpDownloadType, _tmpFileName);
                        _item.setCutoutBackgroundType(_cursor.getInt(_cursorIndexOfCutoutBackgroundType));
                        _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                        final boolean _tmpNeedPay;
                        // Booleans are stored as integers, and any non-zero value reads as true.
                        // For example, a stored 2 gives needPay true.
                        _tmpNeedPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                        _item.setNeedPay(_tmpNeedPay);
                        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
                        _item.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
                        final boolean _tmpHot;
                        _tmpHot = _cursor.getInt(_cursorIndexOfHot) != 0;
                        _item.setHot(_tmpHot);
                        _item.setCutoutGroupName(_cursor.getString(_cursorIndexOfCutoutGroupName));
                        _item.setThumbHigh(_cursor.getString(_cursorIndexOfThumbUrlHigh));
                        _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
                        _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
                        _item.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
                        final boolean _tmpIsDownload;
                        _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
                        _item.setDownloaded(_tmpIsDownload);
                        _item.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
                        _item.setGroupName(_cursor.getString(_cursorIndexOfTabName));
                        _item.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
                        _item.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run. The query must stay usable for the next
                    // invalidation.
                    _cursor.close();
                }
            }

            // The shared query is returned to its pool only when this callable is finalized.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public LiveData<List<StickerItem>> getStickerGroups() {
        // Groups come back in ascending shopPosition order. Rows with equal shopPosition have no
        // guaranteed relative order.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup ORDER BY shopPosition", 0);
        // The result refreshes on changes to StickerGroup only.
        return __db.getInvalidationTracker().createLiveData(new String[]{"StickerGroup"}, false, new Callable<List<StickerItem>>() {
            @Override
            public List<StickerItem> call() {
                final Cursor _cursor = DBUtil.query(__db, query, false, null);
                try {
                    // Several columns feed setters with unrelated names: storeImg feeds setPath,
                    // needPay feeds setVisible, type feeds setStatus, position feeds
                    // setCreatedTime, bgColor feeds setTitle, and enName feeds setIconUrl.
                    // Renaming a column or setter must keep these pairs.
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
                    final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
                    // downloadTime feeds setDownloadProgress, shopPosition feeds setSortIndex,
                    // displayImg feeds setUrl, modelImg feeds setPreviewUrl, and stickerSize feeds
                    // setRetryCount.
                    final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
                    final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
                    final int _cursorIndexOfHomeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
                    final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
                    final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
                    final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
                    final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
                    final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
                    final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final List<StickerItem> _result = new ArrayList<StickerItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final StickerItem _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        final String _tmpDownloadType;
                        _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                        _item = new StickerItem(_tmpId, _tmpDownloadType, _tmpFileName);
                        _item.setPath(_cursor.getString(_cursorIndexOfPath));
                        final boolean _tmpVisible;
                        _tmpVisible = _cursor.getInt(_cursorIndexOfVisible) != 0;
                        _item.setVisible(_tmpVisible);
                        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                        // The position column is read as a long here, while the PosterGroup read
                        // below takes the same column name as an int.
                        _item.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
                        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _item.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
                        _item.setDownloadProgress(_cursor.getLong(_cursorIndexOfDownloadTime));
                        _item.setSortIndex(_cursor.getInt(_cursorIndexOfSortIndex));
                        _item.setUrl(_cursor.getString(_cursorIndexOfHomeImageUrl));
                        _item.setPreviewUrl(_cursor.getString(_cursorIndexOfPreviewUrl));
                        _item.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
                        _item.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
                        final boolean _tmpIsDownload;
                        _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
                        _item.setDownloaded(_tmpIsDownload);
                        _item.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
                        _item.setGroupName(_cursor.getString(_cursorIndexOfTabName));
                        _item.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
                        _item.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
	}

	@Override
	public PosterGroup getPosterGroup(final long id) {
		// Returns the PosterGroup with the given id, or null when no row matches.
		final String _sql = "SELECT * FROM PosterGroup WHERE id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, id);
		// Throws if called from inside a suspending transaction. Otherwise this is a blocking read
		// on the calling thread.
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Here posterType feeds setPosterType, where the StickerGroup reads use a column named
			// type.
			final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
			final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
			final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "posterType");
			final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
			final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
			final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
			final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
			final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
			final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
			final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
			final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
			final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
			final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
			final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
			final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
			final PosterGroup _result;
			// Only the first row is read. The result is null when no row matches.
			if (_cursor.moveToFirst()) {
				final long _tmpId;
				_tmpId = _cursor.getLong(_cursorIndexOfId);
				final String _tmpFileName;
				_tmpFileName = _cursor.getString(_cursorIndexOfFileName);
				final String _tmpDownloadType;
				_tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
				_result = new PosterGroup(_tmpId, _tmpDownloadType, _tmpFileName);
				_result.setStoreImg(_cursor.getString(_cursorIndexOfPath));
				final boolean _tmpNeedPay;
				_tmpNeedPay = _cursor.getInt(_cursorIndexOfVisible) != 0;
				_result.setNeedPay(_tmpNeedPay);
				_result.setPosterType(_cursor.getInt(_cursorIndexOfStatus));
				_result.setPosition(_cursor.getInt(_cursorIndexOfCreatedTime));
				_result.setBgColor(_cursor.getString(_cursorIndexOfTitle));
				_result.setEnName(_cursor.getString(_cursorIndexOfIconUrl));
				_result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
				final boolean _tmpIsDownload;
				_tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
				_result.setDownloaded(_tmpIsDownload);
				_result.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
				_result.setGroupName(_cursor.getString(_cursorIndexOfTabName));
				_result.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
				_result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// The cursor is closed before the statement goes back to the pool, and both happen
			// even when a column lookup throws.
			_cursor.close();
			_statement.release();
		}
	}

    /**
     * Deletes one CutoutBackground by id through __deletionAdapterOfCutoutBackground, in its own
     * transaction.
     */
    @Override
    public void deleteCutoutBackground(final CutoutBackground cutoutBackground) {
        __db.assertNotSuspendingTransaction();
        // Marking the transaction successful only after the adapter returns means a thrown
        // exception rolls the write back in endTransaction.
        __db.beginTransaction();
        try {
            __deletionAdapterOfCutoutBackground.handle(cutoutBackground);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts one SplicingSticker. The conflict handling is whatever the insertion adapter
     * defines.
     */
    @Override
    public void insertSplicingSticker(final SplicingSticker splicingSticker) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSplicingSticker.insert(splicingSticker);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs __updateAdapterOfSticker's statement for every element of the list in one transaction, so
     * either all rows change or none do. An empty list commits with no change.
     */
    @Override
    public void updateStickers(final List<Sticker> stickers) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfSticker.handleMultiple(stickers);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
	}

	/**
	 * Runs __updateAdapterOfFreeSticker's statement for each FreeSticker. One failure rolls back the
	 * whole list.
	 */
	@Override
	public void updateFreeStickers(final List<FreeSticker> freeStickers) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			__updateAdapterOfFreeSticker.handleMultiple(freeStickers);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

    /**
     * Runs __updateAdapterOfSplicingSticker's statement for each element, all or nothing.
     */
    @Override
    public void updateSplicingStickers(final List<SplicingSticker> splicingStickers) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfSplicingSticker.handleMultiple(splicingStickers);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the first StickerGroup whose fileName equals the argument, or null. A null argument
     * never matches, because "fileName = NULL" is never true.
     */
    @Override
    public StickerItem findStickerGroupByFileName(final String fileName) {
        final String _sql = "SELECT * FROM StickerGroup WHERE fileName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (fileName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fileName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Same column-to-setter pairing as in getStickerGroups(). A change in one place must
            // be made in both.
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "storeImg");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "bgColor");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "enName");
            final int _cursorIndexOfDownloadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadTime");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "shopPosition");
            final int _cursorIndexOfHomeImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "displayImg");
            final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "modelImg");
            final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerSize");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final StickerItem _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _result = new StickerItem(_tmpId, _tmpDownloadType, _tmpFileName);
                _result.setPath(_cursor.getString(_cursorIndexOfPath));
                final boolean _tmpVisible;
                _tmpVisible = _cursor.getInt(_cursorIndexOfVisible) != 0;
                _result.setVisible(_tmpVisible);
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.setCreatedTime(_cursor.getLong(_cursorIndexOfCreatedTime));
                _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
                _result.setIconUrl(_cursor.getString(_cursorIndexOfIconUrl));
                _result.setDownloadProgress(_cursor.getLong(_cursorIndexOfDownloadTime));
                _result.setSortIndex(_cursor.getInt(_cursorIndexOfSortIndex));
                _result.setUrl(_cursor.getString(_cursorIndexOfHomeImageUrl));
                _result.setPreviewUrl(_cursor.getString(_cursorIndexOfPreviewUrl));
                _result.setRetryCount(_cursor.getInt(_cursorIndexOfRetryCount));
                _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
                final boolean _tmpIsDownload;
                _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
                _result.setDownloaded(_tmpIsDownload);
                _result.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
                _result.setGroupName(_cursor.getString(_cursorIndexOfTabName));
                _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
                _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up a SplicingSticker by its downloadPath column. If several rows share the path, only
     * the first one the cursor returns is used. A null path matches nothing.
     */
    @Override
    public SplicingSticker getSplicingStickerByPath(final String path) {
        final String _sql = "SELECT * FROM SplicingSticker WHERE downloadPath = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSplicingType = CursorUtil.getColumnIndexOrThrow(_cursor, "splicingType");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            final int _cursorIndexOfHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            // isSvg is read as an integer flag, and any non-zero value means true.
            final int _cursorIndexOfSvg = CursorUtil.getColumnIndexOrThrow(_cursor, "isSvg");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final SplicingSticker _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _result = new SplicingSticker(_tmpId, _tmpDownloadType, _tmpFileName);
                _result.setSplicingType(_cursor.getInt(_cursorIndexOfSplicingType));
                _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                final boolean _tmpNeedPay;
                _tmpNeedPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _result.setNeedPay(_tmpNeedPay);
                _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
                _result.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
                final boolean _tmpHot;
                _tmpHot = _cursor.getInt(_cursorIndexOfHot) != 0;
                _result.setHot(_tmpHot);
                final boolean _tmpSvg;
                _tmpSvg = _cursor.getInt(_cursorIndexOfSvg) != 0;
                _result.setSvg(_tmpSvg);
                _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
                final boolean _tmpIsDownload;
                _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
                _result.setDownloaded(_tmpIsDownload);
                _result.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
                _result.setGroupName(_cursor.getString(_cursorIndexOfTabName));
                _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
                _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs __updateAdapterOfFreeGroup's statement for each FreeGroup in a
     * single transaction.
     */
    @Override
    public void updateFreeGroups(final List<FreeGroup> freeGroups) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfFreeGroup.handleMultiple(freeGroups);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs __updateAdapterOfCutoutStencilGroup's statement for each group, all or nothing.
     */
    @Override
    public void updateCutoutStencilGroups(final List<CutoutStencilGroup> cutoutStencilGroups) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfCutoutStencilGroup.handleMultiple(cutoutStencilGroups);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs __updateAdapterOfMosaicGroup's statement for each MosaicGroup in a single transaction.
     */
    @Override
    public void updateMosaicGroups(final List<MosaicGroup> mosaicGroups) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfMosaicGroup.handleMultiple(mosaicGroups);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs __updateAdapterOfFont's statement for one Font, as updateFont does.
     */
    @Override
    public void insertTheme(final Font font) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfFont.handle(font);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the FreeSticker with the given id, or null when none exists.
     */
    @Override
    public FreeSticker getFreeSticker(final long id) {
        // Unlike the LiveData reads, this query is released in the finally block right after its
        // single use.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FreeSticker WHERE id = ?", 1);
        int _argIndex = 1;
        query.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
            final int _cursorIndexOfFreeType = CursorUtil.getColumnIndexOrThrow(_cursor, "freeType");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfNeedPay = CursorUtil.getColumnIndexOrThrow(_cursor, "needPay");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadState");
            final int _cursorIndexOfIsHot = CursorUtil.getColumnIndexOrThrow(_cursor, "isHot");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadPath");
            final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
            final int _cursorIndexOfSaveFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
            final int _cursorIndexOfTabName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfDownloadType = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadType");
            final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbPath");
            final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
            final FreeSticker _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDownloadType;
                _tmpDownloadType = _cursor.getString(_cursorIndexOfDownloadType);
                _result = new FreeSticker(_tmpId, _tmpDownloadType, _tmpFileName);
                _result.setFreeType(_cursor.getInt(_cursorIndexOfFreeType));
                _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                final boolean _tmpNeedPay;
                _tmpNeedPay = _cursor.getInt(_cursorIndexOfNeedPay) != 0;
                _result.setNeedPay(_tmpNeedPay);
                _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
                _result.setDownloadState(_cursor.getInt(_cursorIndexOfDownloadState));
                final boolean _tmpIsHot;
                _tmpIsHot = _cursor.getInt(_cursorIndexOfIsHot) != 0;
                _result.setHot(_tmpIsHot);
                _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadUrl));
                final boolean _tmpIsDownload;
                _tmpIsDownload = _cursor.getInt(_cursorIndexOfIsDownload) != 0;
                _result.setDownloaded(_tmpIsDownload);
                _result.setLocalPath(_cursor.getString(_cursorIndexOfSaveFileName));
                _result.setGroupName(_cursor.getString(_cursorIndexOfTabName));
                _result.setThumbPath(_cursor.getString(_cursorIndexOfThumbUrl));
                _result.setVersionCode(_cursor.getString(_cursorIndexOfVersionCode));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Inserts the whole list inside one transaction, so a failure on any item undoes the earlier
     * ones. Conflict handling comes from __insertionAdapterOfStickerItem.
     */
    @Override
    public void insertStickerGroups(final List<StickerItem> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfStickerItem.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Lets the query callables reach the database of a given DAO.
    public static RoomDatabase getDatabase(StickerDaoImpl dao) {
        return dao.__db;
    }

  @Override
  public void updateSticker(final Sticker sticker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSticker.handle(sticker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFreeSticker(final FreeSticker freeSticker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFreeSticker.handle(freeSticker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePosterSticker(final PosterSticker posterSticker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPosterSticker.handle(posterSticker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSplicingSticker(final SplicingSticker splicingSticker) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSplicingSticker.handle(splicingSticker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCutoutBackground(final CutoutBackground cutoutBackground) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCutoutBackground.handle(cutoutBackground);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCutoutStencil(final CutoutStencil cutoutStencil) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCutoutStencil.handle(cutoutStencil);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMosaic(final Mosaic mosaic) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMosaic.handle(mosaic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFont(final Font font) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFont.handle(font);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateStickerGroup(final StickerItem stickerItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfStickerItem.handle(stickerItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
