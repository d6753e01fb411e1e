package app.media.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.gallery.model.SortableEntry;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is the data access layer for the media tables. For each table and operation it holds one
 * adapter or statement that carries the SQL text and the rule for binding an entity's fields to
 * placeholders. Every adapter uses the same database passed to the constructor, so all writes go
 * to one database.
 */
public final class MediaDaoImpl implements MediaDataSource {

    /**
     * This is the database that every adapter and statement below compiles against. It is assigned
     * first in the constructor because each adapter is handed this value as it is built.
     */
    public final RoomDatabase __db;

    /**
     * Insertion adapters for the main media tables. Their SQL uses OR REPLACE, so inserting an
     * item that conflicts with an existing row overwrites that row.
     */
    public final EntityInsertionAdapter<ImageItem> __insertionAdapterOfImageItem;
    public final EntityInsertionAdapter<VideoItem> __insertionAdapterOfVideoItem;

    public final EntityInsertionAdapter<FeaturedImageItem> __insertionAdapterOfFeaturedImageItem;
    public final EntityInsertionAdapter<FeaturedVideoItem> __insertionAdapterOfFeaturedVideoItem;

    /**
     * Entries for the TopAlbum table are typed as SortableEntry. Their columns are filled from
     * getSortKey, getName and getSize, as the binding in the constructor shows.
     */
    public final EntityInsertionAdapter<SortableEntry> __insertionAdapterOfTopAlbum;

    /**
     * The cache tables use OR ABORT inserts, so a conflicting insert fails instead of overwriting.
     */
    public final EntityInsertionAdapter<CacheImageItem> __insertionAdapterOfCacheImageItem;
    public final EntityInsertionAdapter<CacheVideoItem> __insertionAdapterOfCacheVideoItem;

    /**
     * Deletion adapters bind a single key: `_id` for the media tables and `bucket_id` for
     * TopAlbum.
     */
    public final EntityDeletionOrUpdateAdapter<ImageItem> __deletionAdapterOfImageItem;
    public final EntityDeletionOrUpdateAdapter<VideoItem> __deletionAdapterOfVideoItem;
    public final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __deletionAdapterOfFeaturedImageItem;
    public final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> __deletionAdapterOfFeaturedVideoItem;

    public final EntityDeletionOrUpdateAdapter<SortableEntry> __deletionAdapterOfTopAlbum;
    public final EntityDeletionOrUpdateAdapter<CacheImageItem> __deletionAdapterOfCacheImageItem;
    public final EntityDeletionOrUpdateAdapter<CacheVideoItem> __deletionAdapterOfCacheVideoItem;

    /**
     * Update adapters rewrite every column of the row found by `_id`. Only the four main media
     * tables have one.
     */
    public final EntityDeletionOrUpdateAdapter<ImageItem> __updateAdapterOfImageItem;

    public final EntityDeletionOrUpdateAdapter<VideoItem> __updateAdapterOfVideoItem;

    public final EntityDeletionOrUpdateAdapter<FeaturedImageItem> __updateAdapterOfFeaturedImageItem;
    public final EntityDeletionOrUpdateAdapter<FeaturedVideoItem> __updateAdapterOfFeaturedVideoItem;

    /**
     * These fixed statements each have a SQL string that takes no entity. They are reused across
     * calls and bind at most one value, the row id.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearImageClickTimes;
    public final SharedSQLiteStatement __preparedStmtOfClearVideoClickTimes;
    public final SharedSQLiteStatement __preparedStmtOfFavoriteImage;
    public final SharedSQLiteStatement __preparedStmtOfUnfavoriteImage;
    public final SharedSQLiteStatement __preparedStmtOfFavoriteVideo;
    public final SharedSQLiteStatement __preparedStmtOfUnfavoriteVideo;

    /**
     * Building the adapters here does not touch the database. Each one compiles its SQL when a
     * statement is first needed.
     */
    public MediaDaoImpl(
            final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfImageItem = new EntityInsertionAdapter<ImageItem>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes this insert act as an upsert. When the new row conflicts with
                // an existing row on a key or unique constraint, SQLite deletes the old row and
                // writes the new one. No error reaches the caller. All 33 columns are written each
                // time, so any value left at its default on the entity overwrites the stored
                // value.
                return "INSERT OR REPLACE INTO `ImageItem` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageItem entity) {
                // Each index must match the position of its column in the INSERT list above,
                // counting from 1. Orientation is column 1 and `_id` is column 2. Reordering
                // either the SQL or these calls alone writes values into the wrong columns, with
                // no error when the types happen to fit.
                stmt.bindLong(1, entity.getOrientation());
                stmt.bindLong(2, entity.getId());
                // bindString does not accept null. Every nullable text field is therefore checked
                // first, and an absent value is stored as SQL NULL. Primitive fields such as width
                // or size always have a value and need no check.
                if (entity.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getMimeType());
                }
                stmt.bindLong(6, entity.getWidth());
                stmt.bindLong(7, entity.getHeight());
                stmt.bindLong(8, entity.getSize());
                if (entity.getPath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getPath());
                }
                stmt.bindLong(10, entity.getBucketId());
                if (entity.getBucketDisplayName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getBucketDisplayName());
                }
                // Latitude and longitude are primitive doubles. A missing location is stored as
                // whatever number the entity holds, never as NULL.
                stmt.bindDouble(12, entity.getLatitude());
                stmt.bindDouble(13, entity.getLongitude());
                // SQLite has no boolean type, so the flags are stored as integers: 1 for true and
                // 0 for false. The favorite statements below write the same 1 and 0 directly, so
                // reads must treat the column as 0 or 1.
                final int _tmp = entity.isFavorite() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1 = entity.isPrivate() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                if (entity.getPrivatePath() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity.getPrivatePath());
                }
                final int _tmp_2 = entity.isRecycled() ? 1 : 0;
                stmt.bindLong(17, _tmp_2);
                // recycledDate is written whatever the recycled flag says. A row that is not
                // recycled still stores the entity's date value in this column.
                stmt.bindLong(18, entity.getRecycledDate());
                if (entity.getRecycleBinPath() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, entity.getRecycleBinPath());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity.getAddress());
                }
                if (entity.getAdmin() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getAdmin());
                }
                if (entity.getLocality() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, entity.getLocality());
                }
                if (entity.getThoroughfare() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getThoroughfare());
                }
                if (entity.getCountryName() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getCountryName());
                }
                // clickTimes is stored as given. The clear statements further down reset it to 0
                // for a whole table at once.
                stmt.bindLong(25, entity.getClickTimes());
                if (entity.getLabel() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, entity.getLabel());
                }
                stmt.bindLong(27, entity.getDateTaken());
                stmt.bindLong(28, entity.getDateAdded());
                stmt.bindLong(29, entity.getDateModified());
                if (entity.getMediaYear() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, entity.getMediaYear());
                }
                if (entity.getMediaMonth() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, entity.getMediaMonth());
                }
                if (entity.getMediaDay() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMediaDay());
                }
                if (entity.getMediaTimelineMonth() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, entity.getMediaTimelineMonth());
                }
            }
        };
        this.__insertionAdapterOfVideoItem = new EntityInsertionAdapter<VideoItem>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE here too: a conflicting VideoItem row is deleted and rewritten in
                // full. The list has 34 columns because duration and resolution come before the
                // shared columns and there is no orientation.
                return "INSERT OR REPLACE INTO `VideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoItem entity) {
                // Duration and resolution come first, so `_id` is index 3 here and the shared
                // columns run one index later than in ImageItem. For example, favorite is 15 here
                // and 14 there.
                stmt.bindLong(1, entity.getDuration());
                if (entity.getResolution() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getResolution());
                }
                stmt.bindLong(3, entity.getId());
                if (entity.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getMimeType());
                }
                stmt.bindLong(7, entity.getWidth());
                stmt.bindLong(8, entity.getHeight());
                stmt.bindLong(9, entity.getSize());
                if (entity.getPath() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getPath());
                }
                stmt.bindLong(11, entity.getBucketId());
                if (entity.getBucketDisplayName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getBucketDisplayName());
                }
                stmt.bindDouble(13, entity.getLatitude());
                stmt.bindDouble(14, entity.getLongitude());
                final int _tmp = entity.isFavorite() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                final int _tmp_1 = entity.isPrivate() ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                if (entity.getPrivatePath() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity.getPrivatePath());
                }
                final int _tmp_2 = entity.isRecycled() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                stmt.bindLong(19, entity.getRecycledDate());
                if (entity.getRecycleBinPath() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity.getRecycleBinPath());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getAddress());
                }
                if (entity.getAdmin() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, entity.getAdmin());
                }
                if (entity.getLocality() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getLocality());
                }
                if (entity.getThoroughfare() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getThoroughfare());
                }
                if (entity.getCountryName() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, entity.getCountryName());
                }
                stmt.bindLong(26, entity.getClickTimes());
                if (entity.getLabel() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, entity.getLabel());
                }
                stmt.bindLong(28, entity.getDateTaken());
                stmt.bindLong(29, entity.getDateAdded());
                stmt.bindLong(30, entity.getDateModified());
                if (entity.getMediaYear() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, entity.getMediaYear());
                }
                if (entity.getMediaMonth() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMediaMonth());
                }
                if (entity.getMediaDay() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, entity.getMediaDay());
                }
                if (entity.getMediaTimelineMonth() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, entity.getMediaTimelineMonth());
                }
            }
        };
        this.__insertionAdapterOfFeaturedImageItem = new EntityInsertionAdapter<FeaturedImageItem>(__db) {
            @Override
            public String createQuery() {
                // FeaturedImageItem stores the same columns as ImageItem with featuredYear first,
                // 34 in all. A conflicting row is replaced, not rejected.
                return "INSERT OR REPLACE INTO `FeaturedImageItem` (`featuredYear`,`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeaturedImageItem entity) {
                // Because featuredYear takes index 1, every shared column sits one index later
                // than in ImageItem. For example, orientation is 2 instead of 1, `_id` is 3
                // instead of 2, and mediaTimelineMonth is 34 instead of 33. A column added to or
                // removed from the list shifts every index after it, so they all have to be
                // renumbered together.
                if (entity.getFeaturedYear() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getFeaturedYear());
                }
                stmt.bindLong(2, entity.getOrientation());
                stmt.bindLong(3, entity.getId());
                if (entity.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getMimeType());
                }
                stmt.bindLong(7, entity.getWidth());
                stmt.bindLong(8, entity.getHeight());
                stmt.bindLong(9, entity.getSize());
                if (entity.getPath() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getPath());
                }
                stmt.bindLong(11, entity.getBucketId());
                if (entity.getBucketDisplayName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getBucketDisplayName());
                }
                stmt.bindDouble(13, entity.getLatitude());
                stmt.bindDouble(14, entity.getLongitude());
                final int _tmp = entity.isFavorite() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                final int _tmp_1 = entity.isPrivate() ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                if (entity.getPrivatePath() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity.getPrivatePath());
                }
                final int _tmp_2 = entity.isRecycled() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                stmt.bindLong(19, entity.getRecycledDate());
                if (entity.getRecycleBinPath() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity.getRecycleBinPath());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getAddress());
                }
                if (entity.getAdmin() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, entity.getAdmin());
                }
                if (entity.getLocality() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getLocality());
                }
                if (entity.getThoroughfare() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getThoroughfare());
                }
                if (entity.getCountryName() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, entity.getCountryName());
                }
                stmt.bindLong(26, entity.getClickTimes());
                if (entity.getLabel() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, entity.getLabel());
                }
                stmt.bindLong(28, entity.getDateTaken());
                stmt.bindLong(29, entity.getDateAdded());
                stmt.bindLong(30, entity.getDateModified());
                if (entity.getMediaYear() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, entity.getMediaYear());
                }
                if (entity.getMediaMonth() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMediaMonth());
                }
                if (entity.getMediaDay() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, entity.getMediaDay());
                }
                if (entity.getMediaTimelineMonth() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, entity.getMediaTimelineMonth());
                }
            }
        };
        this.__insertionAdapterOfFeaturedVideoItem = new EntityInsertionAdapter<FeaturedVideoItem>(__db) {
            @Override
            public String createQuery() {
                // FeaturedVideoItem is VideoItem's 34 columns with featuredYear first, 35 in all.
                // The 35 placeholders must match that count, or compiling the statement fails.
                return "INSERT OR REPLACE INTO `FeaturedVideoItem` (`featuredYear`,`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeaturedVideoItem entity) {
                // FeaturedVideoItem starts with featuredYear, duration and resolution. The id
                // therefore lands at index 4, where VideoItem has it at 3 and ImageItem at 2.
                if (entity.getFeaturedYear() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getFeaturedYear());
                }
                stmt.bindLong(2, entity.getDuration());
                if (entity.getResolution() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getResolution());
                }
                stmt.bindLong(4, entity.getId());
                if (entity.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getMimeType());
                }
                stmt.bindLong(8, entity.getWidth());
                stmt.bindLong(9, entity.getHeight());
                stmt.bindLong(10, entity.getSize());
                if (entity.getPath() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getPath());
                }
                stmt.bindLong(12, entity.getBucketId());
                if (entity.getBucketDisplayName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getBucketDisplayName());
                }
                stmt.bindDouble(14, entity.getLatitude());
                stmt.bindDouble(15, entity.getLongitude());
                final int _tmp = entity.isFavorite() ? 1 : 0;
                stmt.bindLong(16, _tmp);
                final int _tmp_1 = entity.isPrivate() ? 1 : 0;
                stmt.bindLong(17, _tmp_1);
                if (entity.getPrivatePath() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, entity.getPrivatePath());
                }
                final int _tmp_2 = entity.isRecycled() ? 1 : 0;
                stmt.bindLong(19, _tmp_2);
                stmt.bindLong(20, entity.getRecycledDate());
                if (entity.getRecycleBinPath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getRecycleBinPath());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, entity.getAddress());
                }
                if (entity.getAdmin() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getAdmin());
                }
                if (entity.getLocality() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getLocality());
                }
                if (entity.getThoroughfare() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, entity.getThoroughfare());
                }
                if (entity.getCountryName() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, entity.getCountryName());
                }
                stmt.bindLong(27, entity.getClickTimes());
                if (entity.getLabel() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, entity.getLabel());
                }
                stmt.bindLong(29, entity.getDateTaken());
                stmt.bindLong(30, entity.getDateAdded());
                stmt.bindLong(31, entity.getDateModified());
                if (entity.getMediaYear() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMediaYear());
                }
                if (entity.getMediaMonth() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, entity.getMediaMonth());
                }
                if (entity.getMediaDay() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, entity.getMediaDay());
                }
                if (entity.getMediaTimelineMonth() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, entity.getMediaTimelineMonth());
                }
            }
        };
        this.__insertionAdapterOfTopAlbum = new EntityInsertionAdapter<SortableEntry>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TopAlbum` (`bucket_id`,`_data`,`add_time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SortableEntry entity) {
                // TopAlbum rows are built from a SortableEntry by position. getSortKey() goes into
                // `bucket_id`, getName() into `_data`, and getSize() into `add_time`. Whatever a
                // caller puts in these three getters is what the table stores. The sort key is
                // also the value the TopAlbum delete matches on.
                stmt.bindLong(1, entity.getSortKey());
                if (entity.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getName());
                }
                stmt.bindLong(3, entity.getSize());
            }
        };
        // The cache image binding is index for index the same as the ImageItem binding. Only the
        // conflict handling in the SQL differs.
        this.__insertionAdapterOfCacheImageItem = new EntityInsertionAdapter<CacheImageItem>(__db) {
            @Override
            public String createQuery() {
                // Unlike the ImageItem insert, this uses OR ABORT. A row that conflicts with an
                // existing one on a key or unique constraint makes the statement fail with a
                // constraint error. The changes that statement made are undone, and the existing
                // cache row stays as it was. Callers that may re-insert the same item must delete
                // it first or handle the error.
                return "INSERT OR ABORT INTO `CacheImageItem` (`orientation`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CacheImageItem entity) {
                stmt.bindLong(1, entity.getOrientation());
                stmt.bindLong(2, entity.getId());
                if (entity.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getMimeType());
                }
                stmt.bindLong(6, entity.getWidth());
                stmt.bindLong(7, entity.getHeight());
                stmt.bindLong(8, entity.getSize());
                if (entity.getPath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getPath());
                }
                stmt.bindLong(10, entity.getBucketId());
                if (entity.getBucketDisplayName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getBucketDisplayName());
                }
                stmt.bindDouble(12, entity.getLatitude());
                stmt.bindDouble(13, entity.getLongitude());
                final int _tmp = entity.isFavorite() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1 = entity.isPrivate() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                if (entity.getPrivatePath() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity.getPrivatePath());
                }
                final int _tmp_2 = entity.isRecycled() ? 1 : 0;
                stmt.bindLong(17, _tmp_2);
                stmt.bindLong(18, entity.getRecycledDate());
                if (entity.getRecycleBinPath() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, entity.getRecycleBinPath());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity.getAddress());
                }
                if (entity.getAdmin() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getAdmin());
                }
                if (entity.getLocality() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, entity.getLocality());
                }
                if (entity.getThoroughfare() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getThoroughfare());
                }
                if (entity.getCountryName() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getCountryName());
                }
                stmt.bindLong(25, entity.getClickTimes());
                if (entity.getLabel() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, entity.getLabel());
                }
                stmt.bindLong(27, entity.getDateTaken());
                stmt.bindLong(28, entity.getDateAdded());
                stmt.bindLong(29, entity.getDateModified());
                if (entity.getMediaYear() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, entity.getMediaYear());
                }
                if (entity.getMediaMonth() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, entity.getMediaMonth());
                }
                if (entity.getMediaDay() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMediaDay());
                }
                if (entity.getMediaTimelineMonth() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, entity.getMediaTimelineMonth());
                }
            }
        };
        // The cache video binding uses the same 34 positions as VideoItem: duration at 1,
        // resolution at 2 and `_id` at 3.
        this.__insertionAdapterOfCacheVideoItem = new EntityInsertionAdapter<CacheVideoItem>(__db) {
            @Override
            public String createQuery() {
                // The cache video table also uses OR ABORT. A duplicate insert fails with a
                // constraint error instead of replacing the stored row, unlike the VideoItem
                // insert above.
                return "INSERT OR ABORT INTO `CacheVideoItem` (`duration`,`resolution`,`_id`,`title`,`_display_name`,`mime_type`,`width`,`height`,`_size`,`_data`,`bucket_id`,`bucket_display_name`,`latitude`,`longitude`,`favorite`,`private`,`privatePath`,`recycled`,`recycledDate`,`recycleBinPath`,`address`,`admin`,`locality`,`thoroughfare`,`countryName`,`clickTimes`,`label`,`datetaken`,`date_added`,`date_modified`,`mediaYear`,`mediaMonth`,`mediaDay`,`mediaTimelineMonth`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CacheVideoItem entity) {
                stmt.bindLong(1, entity.getDuration());
                if (entity.getResolution() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getResolution());
                }
                stmt.bindLong(3, entity.getId());
                if (entity.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getMimeType());
                }
                stmt.bindLong(7, entity.getWidth());
                stmt.bindLong(8, entity.getHeight());
                stmt.bindLong(9, entity.getSize());
                if (entity.getPath() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getPath());
                }
                stmt.bindLong(11, entity.getBucketId());
                if (entity.getBucketDisplayName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getBucketDisplayName());
                }
                stmt.bindDouble(13, entity.getLatitude());
                stmt.bindDouble(14, entity.getLongitude());
                final int _tmp = entity.isFavorite() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                final int _tmp_1 = entity.isPrivate() ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                if (entity.getPrivatePath() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity.getPrivatePath());
                }
                final int _tmp_2 = entity.isRecycled() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                stmt.bindLong(19, entity.getRecycledDate());
                if (entity.getRecycleBinPath() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity.getRecycleBinPath());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getAddress());
                }
                if (entity.getAdmin() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, entity.getAdmin());
                }
                if (entity.getLocality() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getLocality());
                }
                if (entity.getThoroughfare() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getThoroughfare());
                }
                if (entity.getCountryName() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, entity.getCountryName());
                }
                stmt.bindLong(26, entity.getClickTimes());
                if (entity.getLabel() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, entity.getLabel());
                }
                stmt.bindLong(28, entity.getDateTaken());
                stmt.bindLong(29, entity.getDateAdded());
                stmt.bindLong(30, entity.getDateModified());
                if (entity.getMediaYear() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, entity.getMediaYear());
                }
                if (entity.getMediaMonth() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMediaMonth());
                }
                if (entity.getMediaDay() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, entity.getMediaDay());
                }
                if (entity.getMediaTimelineMonth() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, entity.getMediaTimelineMonth());
                }
            }
        };
        // Deletes match on `_id` only. getId() is the only field read, so a stale or partly filled
        // entity still removes the row with that id. An entity whose id is not present deletes
        // nothing and raises no error.
        this.__deletionAdapterOfImageItem = new EntityDeletionOrUpdateAdapter<ImageItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ImageItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageItem entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.__deletionAdapterOfVideoItem = new EntityDeletionOrUpdateAdapter<VideoItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `VideoItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoItem entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.__deletionAdapterOfFeaturedImageItem = new EntityDeletionOrUpdateAdapter<FeaturedImageItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `FeaturedImageItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeaturedImageItem entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.__deletionAdapterOfFeaturedVideoItem = new EntityDeletionOrUpdateAdapter<FeaturedVideoItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `FeaturedVideoItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeaturedVideoItem entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        // TopAlbum rows are removed by `bucket_id`, not by `_id` as the media tables are.
        this.__deletionAdapterOfTopAlbum = new EntityDeletionOrUpdateAdapter<SortableEntry>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `TopAlbum` WHERE `bucket_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SortableEntry entity) {
                // The delete matches `bucket_id` against getSortKey(), the same value the insert
                // stored in that column. An entry deletes the row it inserted only if its sort key
                // is unchanged. Name and size play no part in the match.
                stmt.bindLong(1, entity.getSortKey());
            }
        };
        this.__deletionAdapterOfCacheImageItem = new EntityDeletionOrUpdateAdapter<CacheImageItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CacheImageItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CacheImageItem entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        this.__deletionAdapterOfCacheVideoItem = new EntityDeletionOrUpdateAdapter<CacheVideoItem>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CacheVideoItem` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CacheVideoItem entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        // OR ABORT means that a constraint conflict caused by the new values fails this statement
        // and undoes its changes. SET rewrites every column from the entity, including unchanged
        // ones, so the entity must be complete, not a partial patch.
        this.__updateAdapterOfImageItem = new EntityDeletionOrUpdateAdapter<ImageItem>(__db) {
            @Override
            public String createQuery() {
                // There are 34 placeholders: 33 for the SET columns in the same order as the
                // ImageItem insert, and a final one for the WHERE id.
                return "UPDATE OR ABORT `ImageItem` SET `orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageItem entity) {
                stmt.bindLong(1, entity.getOrientation());
                stmt.bindLong(2, entity.getId());
                if (entity.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getMimeType());
                }
                stmt.bindLong(6, entity.getWidth());
                stmt.bindLong(7, entity.getHeight());
                stmt.bindLong(8, entity.getSize());
                if (entity.getPath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getPath());
                }
                stmt.bindLong(10, entity.getBucketId());
                if (entity.getBucketDisplayName() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getBucketDisplayName());
                }
                stmt.bindDouble(12, entity.getLatitude());
                stmt.bindDouble(13, entity.getLongitude());
                final int _tmp = entity.isFavorite() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1 = entity.isPrivate() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                if (entity.getPrivatePath() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, entity.getPrivatePath());
                }
                final int _tmp_2 = entity.isRecycled() ? 1 : 0;
                stmt.bindLong(17, _tmp_2);
                stmt.bindLong(18, entity.getRecycledDate());
                if (entity.getRecycleBinPath() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, entity.getRecycleBinPath());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity.getAddress());
                }
                if (entity.getAdmin() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getAdmin());
                }
                if (entity.getLocality() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, entity.getLocality());
                }
                if (entity.getThoroughfare() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getThoroughfare());
                }
                if (entity.getCountryName() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getCountryName());
                }
                stmt.bindLong(25, entity.getClickTimes());
                if (entity.getLabel() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, entity.getLabel());
                }
                stmt.bindLong(27, entity.getDateTaken());
                stmt.bindLong(28, entity.getDateAdded());
                stmt.bindLong(29, entity.getDateModified());
                if (entity.getMediaYear() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, entity.getMediaYear());
                }
                if (entity.getMediaMonth() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, entity.getMediaMonth());
                }
                if (entity.getMediaDay() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMediaDay());
                }
                if (entity.getMediaTimelineMonth() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, entity.getMediaTimelineMonth());
                }
                // This is the WHERE id, after all 33 SET values. The SET list already bound
                // getId() at index 2. Both come from the same getter, so an update finds the row
                // by its current id and never moves it to another id. If no row has that id,
                // nothing changes and no error is raised.
                stmt.bindLong(34, entity.getId());
            }
        };
        this.__updateAdapterOfVideoItem = new EntityDeletionOrUpdateAdapter<VideoItem>(__db) {
            @Override
            public String createQuery() {
                // There are 35 placeholders: 34 SET columns in VideoItem order, then the WHERE id.
                return "UPDATE OR ABORT `VideoItem` SET `duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoItem entity) {
                stmt.bindLong(1, entity.getDuration());
                if (entity.getResolution() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getResolution());
                }
                stmt.bindLong(3, entity.getId());
                if (entity.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getMimeType());
                }
                stmt.bindLong(7, entity.getWidth());
                stmt.bindLong(8, entity.getHeight());
                stmt.bindLong(9, entity.getSize());
                if (entity.getPath() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getPath());
                }
                stmt.bindLong(11, entity.getBucketId());
                if (entity.getBucketDisplayName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getBucketDisplayName());
                }
                stmt.bindDouble(13, entity.getLatitude());
                stmt.bindDouble(14, entity.getLongitude());
                final int _tmp = entity.isFavorite() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                final int _tmp_1 = entity.isPrivate() ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                if (entity.getPrivatePath() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity.getPrivatePath());
                }
                final int _tmp_2 = entity.isRecycled() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                stmt.bindLong(19, entity.getRecycledDate());
                if (entity.getRecycleBinPath() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity.getRecycleBinPath());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getAddress());
                }
                if (entity.getAdmin() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, entity.getAdmin());
                }
                if (entity.getLocality() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getLocality());
                }
                if (entity.getThoroughfare() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getThoroughfare());
                }
                if (entity.getCountryName() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, entity.getCountryName());
                }
                stmt.bindLong(26, entity.getClickTimes());
                if (entity.getLabel() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, entity.getLabel());
                }
                stmt.bindLong(28, entity.getDateTaken());
                stmt.bindLong(29, entity.getDateAdded());
                stmt.bindLong(30, entity.getDateModified());
                if (entity.getMediaYear() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, entity.getMediaYear());
                }
                if (entity.getMediaMonth() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMediaMonth());
                }
                if (entity.getMediaDay() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, entity.getMediaDay());
                }
                if (entity.getMediaTimelineMonth() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, entity.getMediaTimelineMonth());
                }
                // This is the WHERE id, index 35, after the 34 SET values. The same getId() value
                // was written to `_id` at index 3, so the row keeps its id.
                stmt.bindLong(35, entity.getId());
            }
        };
        this.__updateAdapterOfFeaturedImageItem = new EntityDeletionOrUpdateAdapter<FeaturedImageItem>(__db) {
            @Override
            public String createQuery() {
                // There are 35 placeholders: 34 SET columns led by featuredYear, then the WHERE
                // id.
                return "UPDATE OR ABORT `FeaturedImageItem` SET `featuredYear` = ?,`orientation` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeaturedImageItem entity) {
                if (entity.getFeaturedYear() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getFeaturedYear());
                }
                stmt.bindLong(2, entity.getOrientation());
                stmt.bindLong(3, entity.getId());
                if (entity.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getMimeType());
                }
                stmt.bindLong(7, entity.getWidth());
                stmt.bindLong(8, entity.getHeight());
                stmt.bindLong(9, entity.getSize());
                if (entity.getPath() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getPath());
                }
                stmt.bindLong(11, entity.getBucketId());
                if (entity.getBucketDisplayName() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.getBucketDisplayName());
                }
                stmt.bindDouble(13, entity.getLatitude());
                stmt.bindDouble(14, entity.getLongitude());
                final int _tmp = entity.isFavorite() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                final int _tmp_1 = entity.isPrivate() ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                if (entity.getPrivatePath() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, entity.getPrivatePath());
                }
                final int _tmp_2 = entity.isRecycled() ? 1 : 0;
                stmt.bindLong(18, _tmp_2);
                stmt.bindLong(19, entity.getRecycledDate());
                if (entity.getRecycleBinPath() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, entity.getRecycleBinPath());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getAddress());
                }
                if (entity.getAdmin() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, entity.getAdmin());
                }
                if (entity.getLocality() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getLocality());
                }
                if (entity.getThoroughfare() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getThoroughfare());
                }
                if (entity.getCountryName() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, entity.getCountryName());
                }
                stmt.bindLong(26, entity.getClickTimes());
                if (entity.getLabel() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, entity.getLabel());
                }
                stmt.bindLong(28, entity.getDateTaken());
                stmt.bindLong(29, entity.getDateAdded());
                stmt.bindLong(30, entity.getDateModified());
                if (entity.getMediaYear() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, entity.getMediaYear());
                }
                if (entity.getMediaMonth() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMediaMonth());
                }
                if (entity.getMediaDay() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, entity.getMediaDay());
                }
                if (entity.getMediaTimelineMonth() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, entity.getMediaTimelineMonth());
                }
                // This is the WHERE id, index 35, after the 34 SET values. getId() was also bound
                // at index 3 in the SET list, so the row's id does not change.
                stmt.bindLong(35, entity.getId());
            }
        };
        // FeaturedVideoItem has the longest column list, 35 columns, so this UPDATE has 36
        // placeholders: 35 in SET plus the trailing `_id` in WHERE. Its indices run one ahead of
        // VideoItem's. For example, favorite is 16 here and 15 there, and the WHERE id is 36 here
        // and 35 there.
        this.__updateAdapterOfFeaturedVideoItem = new EntityDeletionOrUpdateAdapter<FeaturedVideoItem>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `FeaturedVideoItem` SET `featuredYear` = ?,`duration` = ?,`resolution` = ?,`_id` = ?,`title` = ?,`_display_name` = ?,`mime_type` = ?,`width` = ?,`height` = ?,`_size` = ?,`_data` = ?,`bucket_id` = ?,`bucket_display_name` = ?,`latitude` = ?,`longitude` = ?,`favorite` = ?,`private` = ?,`privatePath` = ?,`recycled` = ?,`recycledDate` = ?,`recycleBinPath` = ?,`address` = ?,`admin` = ?,`locality` = ?,`thoroughfare` = ?,`countryName` = ?,`clickTimes` = ?,`label` = ?,`datetaken` = ?,`date_added` = ?,`date_modified` = ?,`mediaYear` = ?,`mediaMonth` = ?,`mediaDay` = ?,`mediaTimelineMonth` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeaturedVideoItem entity) {
                if (entity.getFeaturedYear() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, entity.getFeaturedYear());
                }
                stmt.bindLong(2, entity.getDuration());
                if (entity.getResolution() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getResolution());
                }
                stmt.bindLong(4, entity.getId());
                if (entity.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getTitle());
                }
                if (entity.getDisplayName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getDisplayName());
                }
                if (entity.getMimeType() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getMimeType());
                }
                stmt.bindLong(8, entity.getWidth());
                stmt.bindLong(9, entity.getHeight());
                stmt.bindLong(10, entity.getSize());
                if (entity.getPath() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getPath());
                }
                stmt.bindLong(12, entity.getBucketId());
                if (entity.getBucketDisplayName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.getBucketDisplayName());
                }
                stmt.bindDouble(14, entity.getLatitude());
                stmt.bindDouble(15, entity.getLongitude());
                final int _tmp = entity.isFavorite() ? 1 : 0;
                stmt.bindLong(16, _tmp);
                final int _tmp_1 = entity.isPrivate() ? 1 : 0;
                stmt.bindLong(17, _tmp_1);
                if (entity.getPrivatePath() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, entity.getPrivatePath());
                }
                final int _tmp_2 = entity.isRecycled() ? 1 : 0;
                stmt.bindLong(19, _tmp_2);
                stmt.bindLong(20, entity.getRecycledDate());
                if (entity.getRecycleBinPath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, entity.getRecycleBinPath());
                }
                if (entity.getAddress() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, entity.getAddress());
                }
                if (entity.getAdmin() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, entity.getAdmin());
                }
                if (entity.getLocality() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, entity.getLocality());
                }
                if (entity.getThoroughfare() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, entity.getThoroughfare());
                }
                if (entity.getCountryName() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, entity.getCountryName());
                }
                stmt.bindLong(27, entity.getClickTimes());
                if (entity.getLabel() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, entity.getLabel());
                }
                stmt.bindLong(29, entity.getDateTaken());
                stmt.bindLong(30, entity.getDateAdded());
                stmt.bindLong(31, entity.getDateModified());
                if (entity.getMediaYear() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, entity.getMediaYear());
                }
                if (entity.getMediaMonth() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, entity.getMediaMonth());
                }
                if (entity.getMediaDay() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, entity.getMediaDay());
                }
                if (entity.getMediaTimelineMonth() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, entity.getMediaTimelineMonth());
                }
                // This is the WHERE id. The SET list already bound getId() at index 4. Both come
                // from the same getter, so the row keeps its `_id`. Giving a row a new id this way
                // is not possible; it needs a delete and then an insert.
                stmt.bindLong(36, entity.getId());
            }
        };
        // A shared statement is compiled once and reused. While one caller holds it, a concurrent
        // caller gets a separate statement, so callers must release what they acquire for it to be
        // reused.
        this.__preparedStmtOfClearImageClickTimes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so running this sets clickTimes to 0 on every
                // ImageItem row. Private and recycled rows are included. VideoItem rows are not
                // touched; they have their own statement.
                final String _query = "UPDATE ImageItem SET clickTimes = 0";
                return _query;
            }
        };
        this.__preparedStmtOfClearVideoClickTimes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This resets clickTimes to 0 on every VideoItem row, with no filter. Image counts
                // need the separate image statement.
                final String _query = "UPDATE VideoItem SET clickTimes = 0";
                return _query;
            }
        };
        this.__preparedStmtOfFavoriteImage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is the `_id` to mark. An id with no matching row changes
                // nothing. Only `favorite` is written, so the other columns keep their stored
                // values.
                final String _query = "UPDATE ImageItem SET favorite = 1 WHERE _id =?";
                return _query;
            }
        };
        this.__preparedStmtOfUnfavoriteImage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This clears favorite on the one ImageItem row with the bound `_id`, writing 0 as
                // the boolean binding above does.
                final String _query = "UPDATE ImageItem SET favorite = 0 WHERE _id=? ";
                return _query;
            }
        };
        this.__preparedStmtOfFavoriteVideo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This marks one VideoItem row as a favorite by `_id`. Image rows with the same id
                // are unaffected because each table has its own statement.
                final String _query = "UPDATE VideoItem SET favorite = 1 WHERE _id =?";
                return _query;
            }
        };
        this.__preparedStmtOfUnfavoriteVideo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This clears favorite on one VideoItem row by `_id`.
                final String _query = "UPDATE VideoItem SET favorite = 0 WHERE _id=?";
                return _query;
            }
        };
    }

    /**
     * Either all of the given videos are written or none are. If the adapter call throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
     */
    @Override
    public void updateFeaturedVideos(List<? extends FeaturedVideoItem> videos) {
        // Room's check that this thread is not inside a suspending transaction. It must come
        // before beginTransaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfFeaturedVideoItem.handleMultiple(videos);
            // This must stay after the write and before endTransaction. Moving it earlier would
            // commit even when the write fails.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as updateFeaturedVideos. A failure part-way through the list leaves no
     * rows written.
     */
    @Override
    public void deleteCachedImages(List<? extends CacheImageItem> images) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfCacheImageItem.handleMultiple(images);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as updateFeaturedVideos, applied to the whole video list as one unit.
     */
    @Override
    public void updateVideos(List<? extends VideoItem> videos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfVideoItem.handleMultiple(videos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes a single album entry inside a transaction. Unlike the list writers, it uses the
     * adapter's single-item call.
     */
    @Override
    public void deleteAlbum(SortableEntry album) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfTopAlbum.handle(album);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns images that have a stored address and are neither private nor recycled. Unlike the
     * video queries, it does not filter on latitude or longitude.
     */
    @Override
    public List<ImageItem> getImagesWithAddress() {
        String sql = "SELECT * FROM ImageItem WHERE address IS NOT NULL AND private == 0 AND recycled == 0";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        // The check runs before the query is issued, matching the write methods.
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // Column indexes are resolved by name once, before the loop. Reordering the table's
            // columns does not affect the mapping, but renaming a column does.
            int orientationIdx = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
            int idColumnIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleColumnIdx = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIdx = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIdx = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdx = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketDisplayIdx = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latIdx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longIdx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favIdx = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIdx = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIdx = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIdx = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIdx = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycledPathIdx = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIdx = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIdx = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIdx = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thoroughfareIdx = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryIdx = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimesIdx = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIdx = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int datetakenIdx = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddIdx = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifiedIdx = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int yearIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int monthIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int dayIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int yearMonthIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            // Presized to the row count. An empty result gives an empty list, never null.
            List<ImageItem> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int idColumn = cursor.getInt(idColumnIdx);
                // The id is passed to the constructor rather than set later, so it is read first.
                ImageItem item = new ImageItem(idColumn);
                item.setOrientation(cursor.getInt(orientationIdx));
                // Text columns check isNull so that SQL NULL becomes Java null. Numeric columns
                // are read without that check.
                item.setTitle(cursor.isNull(titleColumnIdx) ? null : cursor.getString(titleColumnIdx));
                item.setDisplayName(cursor.isNull(displayIdx) ? null : cursor.getString(displayIdx));
                item.setMimeType(cursor.isNull(mimeTypeIdx) ? null : cursor.getString(mimeTypeIdx));
                item.setWidth(cursor.getInt(widthIdx));
                item.setHeight(cursor.getInt(heightIdx));
                item.setSize(cursor.getInt(sizeIdx));
                item.setPath(cursor.isNull(dataIdx) ? null : cursor.getString(dataIdx));
                item.setBucketId(cursor.getInt(bucketIdx));
                item.setBucketName(cursor.isNull(bucketDisplayIdx) ? null : cursor.getString(bucketDisplayIdx));
                item.setLatitude(cursor.getDouble(latIdx));
                item.setLongitude(cursor.getDouble(longIdx));
                // Flags are stored as integers, and any nonzero value counts as true. For example,
                // 1 gives true and 0 gives false.
                item.setFavorite(cursor.getInt(favIdx) != 0);
                item.setPrivate(cursor.getInt(privateIdx) != 0);
                item.setPrivatePath(cursor.isNull(privatePathIdx) ? null : cursor.getString(privatePathIdx));
                item.setRecycled(cursor.getInt(recycledIdx) != 0);
                item.setRecycledDate(cursor.getLong(recycledDateIdx));
                item.setRecycleBinPath(cursor.isNull(recycledPathIdx) ? null : cursor.getString(recycledPathIdx));
                item.setAddress(cursor.isNull(addressIdx) ? null : cursor.getString(addressIdx));
                item.setAdmin(cursor.isNull(adminIdx) ? null : cursor.getString(adminIdx));
                item.setLocality(cursor.isNull(localityIdx) ? null : cursor.getString(localityIdx));
                item.setThoroughfare(cursor.isNull(thoroughfareIdx) ? null : cursor.getString(thoroughfareIdx));
                item.setCountryName(cursor.isNull(countryIdx) ? null : cursor.getString(countryIdx));
                item.setClickTimes(cursor.getInt(clickTimesIdx));
                item.setLabel(cursor.isNull(labelIdx) ? null : cursor.getString(labelIdx));
                item.setDateTaken(cursor.getLong(datetakenIdx));
                item.setDateAdded(cursor.getLong(dateAddIdx));
                item.setDateModified(cursor.getLong(dateModifiedIdx));
                item.setMediaYear(cursor.isNull(yearIdx) ? null : cursor.getString(yearIdx));
                item.setMediaMonth(cursor.isNull(monthIdx) ? null : cursor.getString(monthIdx));
                item.setMediaDay(cursor.isNull(dayIdx) ? null : cursor.getString(dayIdx));
                item.setMediaTimelineMonth(cursor.isNull(yearMonthIdx) ? null : cursor.getString(yearMonthIdx));
                list.add(item);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Selects videos with coordinates but no address yet. Both latitude and longitude must be
     * nonzero, so (0.0, 12.5) is excluded. Private and recycled rows are included.
     */
    @Override
    public List<VideoItem> getVideosWithoutAddress() {
        String sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            int durationIdx = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int resolutionIdx = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            int idColumnIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleColumnIdx = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIdx = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIdx = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdx = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketDisplayIdx = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latIdx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longIdx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favIdx = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIdx = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIdx = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIdx = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIdx = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycledPathIdx = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIdx = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIdx = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIdx = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thoroughfareIdx = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryIdx = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimesIdx = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIdx = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int datetakenIdx = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddIdx = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifiedIdx = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int yearIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int monthIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int dayIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int yearMonthIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            // Same row mapping as getImagesWithAddress, with duration and resolution added for
            // videos.
            List<VideoItem> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int idColumn = cursor.getInt(idColumnIdx);
                // The id goes into the constructor and is then followed by the video-only fields.
                VideoItem item = new VideoItem(idColumn);
                item.setDuration(cursor.getLong(durationIdx));
                item.setResolution(cursor.isNull(resolutionIdx) ? null : cursor.getString(resolutionIdx));
                item.setTitle(cursor.isNull(titleColumnIdx) ? null : cursor.getString(titleColumnIdx));
                item.setDisplayName(cursor.isNull(displayIdx) ? null : cursor.getString(displayIdx));
                item.setMimeType(cursor.isNull(mimeTypeIdx) ? null : cursor.getString(mimeTypeIdx));
                item.setWidth(cursor.getInt(widthIdx));
                item.setHeight(cursor.getInt(heightIdx));
                item.setSize(cursor.getInt(sizeIdx));
                item.setPath(cursor.isNull(dataIdx) ? null : cursor.getString(dataIdx));
                item.setBucketId(cursor.getInt(bucketIdx));
                item.setBucketName(cursor.isNull(bucketDisplayIdx) ? null : cursor.getString(bucketDisplayIdx));
                item.setLatitude(cursor.getDouble(latIdx));
                item.setLongitude(cursor.getDouble(longIdx));
                item.setFavorite(cursor.getInt(favIdx) != 0);
                item.setPrivate(cursor.getInt(privateIdx) != 0);
                item.setPrivatePath(cursor.isNull(privatePathIdx) ? null : cursor.getString(privatePathIdx));
                item.setRecycled(cursor.getInt(recycledIdx) != 0);
                item.setRecycledDate(cursor.getLong(recycledDateIdx));
                item.setRecycleBinPath(cursor.isNull(recycledPathIdx) ? null : cursor.getString(recycledPathIdx));
                item.setAddress(cursor.isNull(addressIdx) ? null : cursor.getString(addressIdx));
                item.setAdmin(cursor.isNull(adminIdx) ? null : cursor.getString(adminIdx));
                item.setLocality(cursor.isNull(localityIdx) ? null : cursor.getString(localityIdx));
                item.setThoroughfare(cursor.isNull(thoroughfareIdx) ? null : cursor.getString(thoroughfareIdx));
                item.setCountryName(cursor.isNull(countryIdx) ? null : cursor.getString(countryIdx));
                item.setClickTimes(cursor.getInt(clickTimesIdx));
                item.setLabel(cursor.isNull(labelIdx) ? null : cursor.getString(labelIdx));
                item.setDateTaken(cursor.getLong(datetakenIdx));
                item.setDateAdded(cursor.getLong(dateAddIdx));
                item.setDateModified(cursor.getLong(dateModifiedIdx));
                item.setMediaYear(cursor.isNull(yearIdx) ? null : cursor.getString(yearIdx));
                item.setMediaMonth(cursor.isNull(monthIdx) ? null : cursor.getString(monthIdx));
                item.setMediaDay(cursor.isNull(dayIdx) ? null : cursor.getString(dayIdx));
                item.setMediaTimelineMonth(cursor.isNull(yearMonthIdx) ? null : cursor.getString(yearMonthIdx));
                list.add(item);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Counts recycled videos whose recycledDate is strictly greater than the argument. A row whose
     * date equals the argument is not counted.
     */
    @Override
    public int countRecycledVideosAfter(long recycledDate) {
        String sql = "SELECT COUNT(*) FROM VideoItem WHERE recycled != 0 AND recycledDate > ?";
        // One bind slot, filled below at index 1 because SQLite parameters start at 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindLong(1, recycledDate);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // COUNT(*) returns one row. The 0 fallback only covers a cursor with no rows.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Counts every video flagged private, whatever its recycled state. SQLite table names are
     * case-insensitive, so videoitem resolves to VideoItem.
     */
    @Override
    public int countPrivateVideos() {
        String sql = "SELECT  COUNT(*) FROM videoitem WHERE private != 0";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same transaction pattern as updateFeaturedVideos, applied to the image list.
     */
    @Override
    public void deleteImages(List<? extends ImageItem> images) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfImageItem.handleMultiple(images);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns all TopAlbum rows in ascending bucket_id order, or an empty list if the table is
     * empty.
     */
    @Override
    public List<SortableEntry> getAlbums() {
        String sql = "SELECT * FROM TopAlbum ORDER BY bucket_id";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            int idColumnIdx = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int dataIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int timeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "add_time");
            List<SortableEntry> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // bucket_id is read as a long here, while getAlbum binds the lookup key from an
                // int.
                long idColumn = cursor.getLong(idColumnIdx);
                // A NULL _data becomes null in the entry.
                String data = cursor.isNull(dataIdx) ? null : cursor.getString(dataIdx);
                long time = cursor.getLong(timeIdx);
                list.add(new SortableEntry(idColumn, data, time));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up one TopAlbum row by bucket id. It returns null when no row matches, and only the
     * first row is used if several match.
     */
    @Override
    public SortableEntry getAlbum(int bucketId) {
        String sql = "SELECT * FROM TopAlbum WHERE bucket_id = ? ";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        // The int bucket id is bound as the single parameter at index 1.
        query.bindLong(1, bucketId);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int data = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int time = CursorUtil.getColumnIndexOrThrow(cursor, "add_time");
            // Stays null unless moveToFirst finds a row, so callers must handle a null result.
            SortableEntry album = null;
            if (cursor.moveToFirst()) {
                long id1 = cursor.getLong(id);
                String data1 = cursor.isNull(data) ? null : cursor.getString(data);
                long time1 = cursor.getLong(time);
                album = new SortableEntry(id1, data1, time1);
            }
            return album;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Like getVideosWithoutAddress, but requires an address and excludes private and recycled
     * rows. Both coordinates must still be nonzero.
     */
    @Override
    public List<VideoItem> getVideosWithAddress() {
        String sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NOT NULL AND private == 0 AND recycled == 0";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            int durationIdx = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int resolutionIdx = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            int idColumnIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleColumnIdx = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIdx = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIdx = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIdx = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdx = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketDisplayIdx = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latIdx = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longIdx = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favIdx = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIdx = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIdx = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIdx = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIdx = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycledPathIdx = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIdx = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIdx = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIdx = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thoroughfareIdx = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryIdx = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimesIdx = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIdx = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int datetakenIdx = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddIdx = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifiedIdx = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int yearIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int monthIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int dayIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int yearMonthIdx = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            // Same mapping as getVideosWithoutAddress. An empty result gives an empty list.
            List<VideoItem> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int idColumn = cursor.getInt(idColumnIdx);
                VideoItem item = new VideoItem(idColumn);
                item.setDuration(cursor.getLong(durationIdx));
                item.setResolution(cursor.isNull(resolutionIdx) ? null : cursor.getString(resolutionIdx));
                item.setTitle(cursor.isNull(titleColumnIdx) ? null : cursor.getString(titleColumnIdx));
                item.setDisplayName(cursor.isNull(displayIdx) ? null : cursor.getString(displayIdx));
                item.setMimeType(cursor.isNull(mimeTypeIdx) ? null : cursor.getString(mimeTypeIdx));
                item.setWidth(cursor.getInt(widthIdx));
                item.setHeight(cursor.getInt(heightIdx));
                item.setSize(cursor.getInt(sizeIdx));
                item.setPath(cursor.isNull(dataIdx) ? null : cursor.getString(dataIdx));
                item.setBucketId(cursor.getInt(bucketIdx));
                item.setBucketName(cursor.isNull(bucketDisplayIdx) ? null : cursor.getString(bucketDisplayIdx));
                item.setLatitude(cursor.getDouble(latIdx));
                item.setLongitude(cursor.getDouble(longIdx));
                item.setFavorite(cursor.getInt(favIdx) != 0);
                item.setPrivate(cursor.getInt(privateIdx) != 0);
                item.setPrivatePath(cursor.isNull(privatePathIdx) ? null : cursor.getString(privatePathIdx));
                item.setRecycled(cursor.getInt(recycledIdx) != 0);
                item.setRecycledDate(cursor.getLong(recycledDateIdx));
                item.setRecycleBinPath(cursor.isNull(recycledPathIdx) ? null : cursor.getString(recycledPathIdx));
                item.setAddress(cursor.isNull(addressIdx) ? null : cursor.getString(addressIdx));
                item.setAdmin(cursor.isNull(adminIdx) ? null : cursor.getString(adminIdx));
                item.setLocality(cursor.isNull(localityIdx) ? null : cursor.getString(localityIdx));
                item.setThoroughfare(cursor.isNull(thoroughfareIdx) ? null : cursor.getString(thoroughfareIdx));
                item.setCountryName(cursor.isNull(countryIdx) ? null : cursor.getString(countryIdx));
                item.setClickTimes(cursor.getInt(clickTimesIdx));
                item.setLabel(cursor.isNull(labelIdx) ? null : cursor.getString(labelIdx));
                item.setDateTaken(cursor.getLong(datetakenIdx));
                item.setDateAdded(cursor.getLong(dateAddIdx));
                item.setDateModified(cursor.getLong(dateModifiedIdx));
                item.setMediaYear(cursor.isNull(yearIdx) ? null : cursor.getString(yearIdx));
                item.setMediaMonth(cursor.isNull(monthIdx) ? null : cursor.getString(monthIdx));
                item.setMediaDay(cursor.isNull(dayIdx) ? null : cursor.getString(dayIdx));
                item.setMediaTimelineMonth(cursor.isNull(yearMonthIdx) ? null : cursor.getString(yearMonthIdx));
                list.add(item);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteFeaturedVideo(FeaturedVideoItem item) {
        // Room's check that this blocking call is not made while a suspending transaction is open
        // on this database. It runs before beginTransaction, so a rejected call never opens a
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();

        try {
            // The deletion adapter only acts on a row whose key already exists. It never inserts,
            // and an item with no matching row changes nothing and raises no error.
            __deletionAdapterOfFeaturedVideoItem.handle(item);
            // This is reached only if handle returns normally. On an exception the transaction is
            // never marked successful, so endTransaction rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteVideos(List<? extends VideoItem> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();

        try {
            // Every item in the list is handled inside this one transaction. If any item throws,
            // none of the changes are kept. An empty list commits without touching any row. As in
            // deleteFeaturedVideo, the deletion adapter matches existing rows by key and never
            // inserts, and the affected-row count it returns is dropped.
            __deletionAdapterOfVideoItem.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void addImage(ImageItem item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();

        try {
            // What happens when the key already exists depends on the conflict rule set in the
            // adapter's statement, not on this method.
            __insertionAdapterOfImageItem.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int countPrivateImages() {
        int defaultCount = 0;
        // This counts only rows whose private flag is nonzero, and never counts public images. The
        // second argument to acquire is 0 because the SQL has no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT  COUNT(*) FROM ImageItem WHERE private != 0", 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);

        try {
            // COUNT(*) always yields exactly one row, so the default of 0 is only a guard for an
            // empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : defaultCount;
        } finally {
            // The cursor is closed first. release then hands the query back to Room's shared pool,
            // so it must not be used after this line.
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<VideoItem> getVideosWithLocation() {
        // Keeps only videos where both coordinates are nonzero. A video stored at exactly 0.0
        // latitude or 0.0 longitude is left out, even if the other coordinate is set.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0", 0);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        List<VideoItem> list;

        try {
            // Column indices are looked up once, before the row loop. Each lookup throws if its
            // column is missing, so the table must carry every column named here or the whole read
            // fails before any item is built.
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int resolutionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thoroughfareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int dateTakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int mediaYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int mediaMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int mediaDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int mediaTimelineMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            // The list is sized to the row count, so it never grows while the loop fills it.
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                // The id is read as an int and must be passed to the constructor. The other fields
                // are set afterwards.
                int id = cursor.getInt(idIndex);
                VideoItem item = new VideoItem(id);
                item.setDuration(cursor.getLong(durationIndex));
                // Text columns keep SQL NULL as a Java null rather than an empty string.
                item.setResolution(cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                item.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                // Numeric columns are read with no isNull check, unlike the text columns above.
                item.setWidth(cursor.getInt(widthIndex));
                item.setHeight(cursor.getInt(heightIndex));
                item.setSize(cursor.getInt(sizeIndex));
                item.setPath(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                item.setBucketId(cursor.getInt(bucketIdIndex));
                item.setBucketName(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));
                item.setLatitude(cursor.getDouble(latitudeIndex));
                item.setLongitude(cursor.getDouble(longitudeIndex));
                // Flags are stored as integers. Any nonzero value reads as true, so 1 and 2 both
                // give true.
                item.setFavorite(cursor.getInt(favoriteIndex) != 0);
                item.setPrivate(cursor.getInt(privateIndex) != 0);
                item.setPrivatePath(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                item.setRecycled(cursor.getInt(recycledIndex) != 0);
                item.setRecycledDate(cursor.getLong(recycledDateIndex));
                item.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                item.setAddress(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
                item.setAdmin(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));
                item.setLocality(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));
                item.setThoroughfare(cursor.isNull(thoroughfareIndex) ? null : cursor.getString(thoroughfareIndex));
                item.setCountryName(cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex));
                item.setClickTimes(cursor.getInt(clickTimesIndex));
                item.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                item.setDateTaken(cursor.getLong(dateTakenIndex));
                item.setDateAdded(cursor.getLong(dateAddedIndex));
                item.setDateModified(cursor.getLong(dateModifiedIndex));
                item.setMediaYear(cursor.isNull(mediaYearIndex) ? null : cursor.getString(mediaYearIndex));
                item.setMediaMonth(cursor.isNull(mediaMonthIndex) ? null : cursor.getString(mediaMonthIndex));
                item.setMediaDay(cursor.isNull(mediaDayIndex) ? null : cursor.getString(mediaDayIndex));
                item.setMediaTimelineMonth(cursor.isNull(mediaTimelineMonthIndex) ? null : cursor.getString(mediaTimelineMonthIndex));
                list.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return list;
    }

    @Override
    public List<CacheVideoItem> getCachedVideos(int bucketId) {
        // The 1 passed to acquire must equal the number of ? placeholders. Besides the bucket
        // match, rows that are private or recycled are always excluded.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CacheVideoItem WHERE bucket_id = ? AND private == 0 AND recycled == 0", 1);
        // Bind indices start at 1, not 0. The int bucket id is widened to a long for the bind.
        query.bindLong(1, bucketId);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        List<CacheVideoItem> list;

        try {
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int resolutionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thoroughfareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int dateTakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int mediaYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int mediaMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int mediaDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int mediaTimelineMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            list = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                CacheVideoItem item = new CacheVideoItem(id);
                item.setDuration(cursor.getLong(durationIndex));
                item.setResolution(cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                item.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                item.setWidth(cursor.getInt(widthIndex));
                item.setHeight(cursor.getInt(heightIndex));
                item.setSize(cursor.getInt(sizeIndex));
                item.setPath(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                item.setBucketId(cursor.getInt(bucketIdIndex));
                item.setBucketName(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));
                item.setLatitude(cursor.getDouble(latitudeIndex));
                item.setLongitude(cursor.getDouble(longitudeIndex));
                item.setFavorite(cursor.getInt(favoriteIndex) != 0);
                item.setPrivate(cursor.getInt(privateIndex) != 0);
                item.setPrivatePath(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                item.setRecycled(cursor.getInt(recycledIndex) != 0);
                item.setRecycledDate(cursor.getLong(recycledDateIndex));
                item.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                item.setAddress(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
                item.setAdmin(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));
                item.setLocality(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));
                item.setThoroughfare(cursor.isNull(thoroughfareIndex) ? null : cursor.getString(thoroughfareIndex));
                item.setCountryName(cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex));
                item.setClickTimes(cursor.getInt(clickTimesIndex));
                item.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                item.setDateTaken(cursor.getLong(dateTakenIndex));
                item.setDateAdded(cursor.getLong(dateAddedIndex));
                item.setDateModified(cursor.getLong(dateModifiedIndex));
                item.setMediaYear(cursor.isNull(mediaYearIndex) ? null : cursor.getString(mediaYearIndex));
                item.setMediaMonth(cursor.isNull(mediaMonthIndex) ? null : cursor.getString(mediaMonthIndex));
                item.setMediaDay(cursor.isNull(mediaDayIndex) ? null : cursor.getString(mediaDayIndex));
                item.setMediaTimelineMonth(cursor.isNull(mediaTimelineMonthIndex) ? null : cursor.getString(mediaTimelineMonthIndex));
                list.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }

        return list;
    }

    @Override
    public FeaturedVideoItem getFeaturedVideo(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FeaturedVideoItem WHERE _id = ?", 1);
        query.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        FeaturedVideoItem item;

        try {
            // featuredYear is the only column here that the video reads above do not use. Like the
            // other columns, the lookup throws if it is missing.
            int featuredYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "featuredYear");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int resolutionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thoroughfareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int dateTakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int mediaYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int mediaMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int mediaDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int mediaTimelineMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");

            // Only the first row is read. Any further rows with the same _id are ignored.
            if (cursor.moveToFirst()) {
                int itemId = cursor.getInt(idIndex);
                item = new FeaturedVideoItem(itemId);
                item.setFeaturedYear(cursor.isNull(featuredYearIndex) ? null : cursor.getString(featuredYearIndex));
                item.setDuration(cursor.getLong(durationIndex));
                item.setResolution(cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                item.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                item.setWidth(cursor.getInt(widthIndex));
                item.setHeight(cursor.getInt(heightIndex));
                item.setSize(cursor.getInt(sizeIndex));
                item.setPath(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                item.setBucketId(cursor.getInt(bucketIdIndex));
                item.setBucketName(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));
                item.setLatitude(cursor.getDouble(latitudeIndex));
                item.setLongitude(cursor.getDouble(longitudeIndex));
                item.setFavorite(cursor.getInt(favoriteIndex) != 0);
                item.setPrivate(cursor.getInt(privateIndex) != 0);
                item.setPrivatePath(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                item.setRecycled(cursor.getInt(recycledIndex) != 0);
                item.setRecycledDate(cursor.getLong(recycledDateIndex));
                item.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                item.setAddress(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
                item.setAdmin(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));
                item.setLocality(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));
                item.setThoroughfare(cursor.isNull(thoroughfareIndex) ? null : cursor.getString(thoroughfareIndex));
                item.setCountryName(cursor.isNull(countryNameIndex) ? null : cursor.getString(countryNameIndex));
                item.setClickTimes(cursor.getInt(clickTimesIndex));
                item.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                item.setDateTaken(cursor.getLong(dateTakenIndex));
                item.setDateAdded(cursor.getLong(dateAddedIndex));
                item.setDateModified(cursor.getLong(dateModifiedIndex));
                item.setMediaYear(cursor.isNull(mediaYearIndex) ? null : cursor.getString(mediaYearIndex));
                item.setMediaMonth(cursor.isNull(mediaMonthIndex) ? null : cursor.getString(mediaMonthIndex));
                item.setMediaDay(cursor.isNull(mediaDayIndex) ? null : cursor.getString(mediaDayIndex));
                item.setMediaTimelineMonth(cursor.isNull(mediaTimelineMonthIndex) ? null : cursor.getString(mediaTimelineMonthIndex));
            } else {
                // No matching row gives null instead of an exception, so callers must check for
                // it.
                item = null;
            }
        } finally {
            cursor.close();
            query.release();
        }

        return item;
    }

    @Override
    public void insertFeaturedImages(List<? extends FeaturedImageItem> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();

        try {
            // The whole list is inserted in one transaction. A failure on any row rolls back the
            // rows before it. An empty list commits with no change.
            __insertionAdapterOfFeaturedImageItem.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateVideo(VideoItem item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();

        try {
            // The update is matched on the item's key. An item with no stored row changes nothing
            // and raises no error.
            __updateAdapterOfVideoItem.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateFeaturedImage(FeaturedImageItem item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();

        try {
            // This goes through the update adapter, not the insertion adapter.
            // An item whose key is not already stored is therefore not added.
            __updateAdapterOfFeaturedImageItem.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts one SortableEntry in its own transaction.
     */
    @Override
    public void addAlbum(final SortableEntry sortableEntry) {
        // Fails fast when called from inside a suspending (coroutine) transaction, where this
        // blocking path must not run. The check comes before a transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTopAlbum.insert(sortableEntry);
            // Reached only after the insert returns. If the insert throws, this is skipped and
            // endTransaction rolls the work back.
            __db.setTransactionSuccessful();
        } finally {
            // In finally, so the transaction is always closed. It commits only if it was marked
            // successful above.
            __db.endTransaction();
        }
    }

    /**
     * Hands a list of FeaturedImageItem to the update adapter as one all-or-nothing unit.
     */
    @Override
    public void updateFeaturedImages(final List<? extends FeaturedImageItem> featuredImages) {
        __db.assertNotSuspendingTransaction();
        // Same commit-or-roll-back pattern as addAlbum, wrapping the single adapter call.
        __db.beginTransaction();
        try {
            // The whole list goes to __updateAdapterOfFeaturedImageItem in one call inside one
            // transaction. If that call throws, none of the list's changes are kept.
            __updateAdapterOfFeaturedImageItem.handleMultiple(featuredImages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes one FeaturedImageItem through the deletion adapter in its own transaction.
     */
    @Override
    public void removeFeaturedImage(final FeaturedImageItem featuredImages) {
        __db.assertNotSuspendingTransaction();
        // Same commit-or-roll-back pattern as addAlbum. The item is removed only if the
        // transaction commits.
        __db.beginTransaction();
        try {
            __deletionAdapterOfFeaturedImageItem.handle(featuredImages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Recycled images whose recycle date is at or before the given time, newest first.
    @Override
    public List<ImageItem> getRecycledImagesUntil(long atTime) {
        // The bound is inclusive, and atTime is compared to recycledDate as stored, so it must use
        // the same units as that column. _id DESC breaks ties between equal datetaken values. Two
        // rows taken at 500 with ids 7 and 9 always come back as 9, then 7.
        final String _sql = "SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // SQLite numbers placeholders from 1, so index 1 binds the single ? in the query.
        _statement.bindLong(_argIndex, atTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Positions are resolved from column names once, ahead of the row loop, not per row.
            // The mapping below uses only these indices, so it does not depend on the order in
            // which SELECT * returns columns.
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
            final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
            final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
            final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
            // getCount() sizes the list up front. An empty result gives an empty list, never null.
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row exactly once.
            while (_cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The item is created from _id. Every other column is applied afterwards through
                // setters, starting with orientation.
                _item = new ImageItem(_tmpId);
                _item.setOrientation(_cursor.getInt(_cursorIndexOfOrientation));
                final String _tmpTitle;
                // Text columns are null-checked so that SQL NULL becomes Java null. Numeric and
                // flag columns below are read straight into primitives with no such check.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.setBucketName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                // Latitude and longitude are read as double. Rows returned by getImagesWithLocation have
                // both nonzero.
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                // Flags are stored as integers, and any nonzero value reads as true. This matches
                // the recycled != 0 test in the queries.
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpMPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpMPrivate = _tmp_1 != 0;
                _item.setPrivate(_tmpMPrivate);
                final String _tmpMPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpMPrivatePath = null;
                } else {
                    _tmpMPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.setPrivatePath(_tmpMPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                // Read as long, the same type atTime is bound as in the recycle-date comparisons.
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDateModified);
                final String _tmpMediaYear;
                if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                }
                _item.setMediaYear(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                }
                _item.setMediaMonth(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                }
                _item.setMediaDay(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                }
                _item.setMediaTimelineMonth(_tmpMediaTimelineMonth);
                // One new object per row, appended in cursor order, so the list keeps the ORDER BY
                // order of the query.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on every exit, including an exception thrown while mapping a row, so the cursor
            // is always closed before the method returns or throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Images that carry a location.
    @Override
    public List<ImageItem> getImagesWithLocation() {
        // Both coordinates must be nonzero. A row with latitude 0.0 is left out whatever its
        // longitude, and so is a row with longitude 0.0. A NULL in either column also fails the
        // comparison. There is no ORDER BY, so callers cannot rely on row order.
        final String _sql = "SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0";
        // This query has no ? placeholders, so nothing is bound before it runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
            final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
            final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
            final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ImageItem _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item = new ImageItem(_tmpId);
                _item.setOrientation(_cursor.getInt(_cursorIndexOfOrientation));
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item.setBucketName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpMPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpMPrivate = _tmp_1 != 0;
                _item.setPrivate(_tmpMPrivate);
                final String _tmpMPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpMPrivatePath = null;
                } else {
                    _tmpMPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item.setPrivatePath(_tmpMPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item.setLabel(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _item.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item.setDateModified(_tmpDateModified);
                final String _tmpMediaYear;
                if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                }
                _item.setMediaYear(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                }
                _item.setMediaMonth(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                }
                _item.setMediaDay(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                }
                _item.setMediaTimelineMonth(_tmpMediaTimelineMonth);
                // Appended in cursor order, which this query leaves undefined.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Number of recycled images whose recycle date is after the given time.
    @Override
    public int countRecycledImagesAfter(long atTime) {
        // Same recycled filter as getRecycledImagesUntil but with recycledDate > ? instead of <=, so for
        // one atTime each recycled row is either counted here or listed there, never both.
        // Example: with recycled dates 100, 200 and 300 and atTime 200, this returns 1 and
        // getRecycledImagesUntil returns two rows. The row at exactly 200 goes to the list.
        final String _sql = "SELECT COUNT(*) FROM ImageItem WHERE recycled != 0 AND recycledDate > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, atTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields exactly one row even when nothing matches, and that row reads 0. The
            // else branch only covers a cursor with no row at all.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            // Never negative, and 0 when no recycled row is newer than atTime.
            return _result;
        } finally {
            // Closed on every path, including an empty result.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up a FeaturedImageItem by _id and returns null when none matches.
     */
    @Override
    public FeaturedImageItem getFeaturedImage(long id) {
        final String _sql = "SELECT * FROM FeaturedImageItem WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // id is the only bound value, matched against _id.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // featuredYear is the one column read here beyond those mapped for ImageItem rows.
            final int _cursorIndexOfFeaturedYear = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredYear");
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
            final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
            final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
            final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
            final FeaturedImageItem _result;
            // Only the first row is read. When no row has this _id the method returns null, so
            // callers must check for it.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // The object is built from _id. featuredYear is set first, then every shared
                // column through the same setters used for ImageItem.
                _result = new FeaturedImageItem(_tmpId);
                final String _tmpFeaturedYear;
                if (_cursor.isNull(_cursorIndexOfFeaturedYear)) {
                    _tmpFeaturedYear = null;
                } else {
                    _tmpFeaturedYear = _cursor.getString(_cursorIndexOfFeaturedYear);
                }
                // featuredYear may be null when the column holds NULL.
                _result.setFeaturedYear(_tmpFeaturedYear);
                _result.setOrientation(_cursor.getInt(_cursorIndexOfOrientation));
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _result.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _result.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _result.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _result.setSize(_tmpSize);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _result.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _result.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _result.setBucketName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _result.setFavorite(_tmpFavorite);
                final boolean _tmpMPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpMPrivate = _tmp_1 != 0;
                _result.setPrivate(_tmpMPrivate);
                final String _tmpMPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpMPrivatePath = null;
                } else {
                    _tmpMPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _result.setPrivatePath(_tmpMPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _result.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _result.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _result.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _result.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _result.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _result.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _result.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _result.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _result.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _result.setLabel(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = _cursor.getLong(_cursorIndexOfDatetaken);
                _result.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _result.setDateModified(_tmpDateModified);
                final String _tmpMediaYear;
                if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                }
                _result.setMediaYear(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                }
                _result.setMediaMonth(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                }
                _result.setMediaDay(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                }
                _result.setMediaTimelineMonth(_tmpMediaTimelineMonth);
            } else {
                // No matching row is a normal outcome, not an error.
                _result = null;
            }
            return _result;
        } finally {
            // Closed whether or not a row was found.
            _cursor.close();
            _statement.release();
        }
    }

    /**
      * Lists every video whose private flag is set, newest capture first. Only the private column is
      * tested, so a private video that is also flagged recycled is still returned. No matching rows
      * gives an empty list.
      */
    @Override
    public List<VideoItem> getPrivateVideos() {
        // Ties on datetaken are broken by _id, so the order stays stable between calls. Two videos
        // both taken at 1000, with ids 5 and 7, always come back as 7 then 5.
        final String _sql = "SELECT * FROM VideoItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC";
        // The count passed along with the SQL equals its number of ? placeholders: 0 here and in
        // getPrivateImages, 1 in the two id lookups. Keep them in step if the query changes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room's guard against running this blocking query while a suspending transaction is in
        // progress. It comes before the cursor is opened, so a misuse fails before any work is done.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        // Everything from here on is covered by the finally block. The cursor is closed even if a
        // column lookup, a getter or a setter throws part way through.
        try {
            // Column positions are resolved by name once, before the row loop, and the loop then reads
            // only by index. The query uses SELECT *, so adding or renaming a VideoItem column must be
            // mirrored here.
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
            final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
            final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
            final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
            // The capacity is set from the row count, so the list never has to grow while filling.
            final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The id is read first because VideoItem takes it in its constructor. Every other column
                // is applied afterwards through setters, and their order does not matter.
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final VideoItem _item_1 = new VideoItem(_tmpId);
                // Primitive columns (long, int, double) have no NULL branch, because the setters take
                // primitives.
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item_1.setDuration(_tmpDuration);
                // Text columns are tested with isNull first, so an SQL NULL reaches the item as Java null.
                final String _tmpResolution;
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                }
                _item_1.setResolution(_tmpResolution);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item_1.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item_1.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item_1.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item_1.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item_1.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item_1.setSize(_tmpSize);
                // The _data column feeds setPath, and bucket_display_name feeds setBucketName below.
                // Column names and setter names differ, so renaming one side needs the other checked.
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _item_1.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item_1.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item_1.setBucketName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item_1.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item_1.setLongitude(_tmpLongitude);
                // Flags are stored as integers, and any non-zero value reads as true, the same test the
                // queries use with != 0. A stored 2 therefore gives true, and only 0 gives false.
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item_1.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _item_1.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item_1.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item_1.setRecycled(_tmpRecycled);
                // recycledDate is copied as stored, whatever the recycled flag says.
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item_1.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item_1.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item_1.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item_1.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item_1.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item_1.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item_1.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item_1.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item_1.setLabel(_tmpLabel);
                // The three date columns are copied unchanged as longs. No unit conversion happens in this
                // layer.
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _item_1.setDateTaken(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item_1.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item_1.setDateModified(_tmpDateModified);
                // Year, month, day and timeline month are stored as text, not numbers, and may be null.
                final String _tmpMediaYear;
                if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                }
                _item_1.setMediaYear(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                }
                _item_1.setMediaMonth(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                }
                _item_1.setMediaDay(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                }
                _item_1.setMediaTimelineMonth(_tmpMediaTimelineMonth);
                // Rows are appended in cursor order, so the list keeps the ORDER BY of the query.
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
      * Lists favorite images that are neither private nor recycled, newest capture first. Unlike
      * getPrivateVideos, this query also tests the recycled flag.
      */
    @Override
    public List<ImageItem> getVisibleFavoriteImages() {
        // A row must pass all three tests. For example, favorite 1, private 0, recycled 0 is returned,
        // but favorite 1 with recycled 1 is not. Ties on datetaken are again broken by the higher _id
        // first.
        final String _sql = "SELECT * FROM ImageItem WHERE favorite != 0  AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // This is the same by-name lookup as for videos, plus orientation. ImageItem is read without
            // the duration and resolution columns.
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
            final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
            final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
            final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
            // An empty list, never null, when no favorite matches.
            final List<ImageItem> _result = new ArrayList<ImageItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                // ImageItem also takes its id in the constructor, so the id must be read before anything
                // else.
                final ImageItem _item_1 = new ImageItem(_tmpId);
                final int _tmpOrientation;
                // Orientation is copied as a raw int, with no range check here.
                _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                _item_1.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item_1.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _item_1.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _item_1.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _item_1.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _item_1.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _item_1.setSize(_tmpSize);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _item_1.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _item_1.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _item_1.setBucketName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _item_1.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _item_1.setLongitude(_tmpLongitude);
                // For rows from this query, favorite is always true and private and recycled are always
                // false. They are still read from the row instead of being assumed, so the item matches
                // the table exactly.
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _item_1.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _item_1.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _item_1.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item_1.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _item_1.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _item_1.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _item_1.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _item_1.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _item_1.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _item_1.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item_1.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _item_1.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _item_1.setLabel(_tmpLabel);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _item_1.setDateTaken(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item_1.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _item_1.setDateModified(_tmpDateModified);
                final String _tmpMediaYear;
                if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                }
                _item_1.setMediaYear(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                }
                _item_1.setMediaMonth(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                }
                _item_1.setMediaDay(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                }
                _item_1.setMediaTimelineMonth(_tmpMediaTimelineMonth);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
      * Looks up one video by an int id. Returns null when no row matches.
      */
    @Override
    public VideoItem getVideo(final int id) {
        // The ORDER BY only matters if several rows share the id. In that case the newest by datetaken
        // wins, then the highest _id.
        final String _sql = "SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // SQL placeholders count from 1, so the single ? is argument 1.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
            final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
            final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
            final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
            // Assigned exactly once on each branch of the if below, which is why it can be final.
            final VideoItem _result;
            // Only the first row is mapped. Any further rows are ignored.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result = new VideoItem(_tmpId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final String _tmpResolution;
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                }
                _result.setResolution(_tmpResolution);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _result.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _result.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _result.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _result.setSize(_tmpSize);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _result.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _result.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _result.setBucketName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _result.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _result.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _result.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _result.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _result.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _result.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _result.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _result.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _result.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _result.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _result.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _result.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _result.setLabel(_tmpLabel);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _result.setDateTaken(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _result.setDateModified(_tmpDateModified);
                final String _tmpMediaYear;
                if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                }
                _result.setMediaYear(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                }
                _result.setMediaMonth(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                }
                _result.setMediaDay(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                }
                _result.setMediaTimelineMonth(_tmpMediaTimelineMonth);
            } else {
                // An empty result gives null rather than throwing, so callers must check before use.
                _result = null;
            }
            return _result;
        } finally {
            // Closed on every path, including the null return and a thrown mapping error.
            _cursor.close();
            _statement.release();
        }
    }

    /**
      * Inserts the whole list in one transaction. Either every item is written, or, if the adapter
      * throws, the transaction is not marked successful and none of them is.
      */
    @Override
    public void insertVideos(final List<? extends VideoItem> list) {
        // The same Room guard as the reads, checked before the transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideoItem.insert(list);
            // Reached only if insert returned normally. Without this call, endTransaction does not
            // commit.
            __db.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, which commits only when it was marked successful above. An
            // empty list commits a transaction that writes no rows.
            __db.endTransaction();
        }
    }

    /**
      * Same query and mapping as getVideo, but the id is taken and bound as a long. Returns null when
      * no row matches.
      */
    @Override
    public VideoItem getVideoById(final long id) {
        final String _sql = "SELECT * FROM VideoItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The long is bound as given, with no narrowing here; getVideo binds an int instead.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "_display_name");
            final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "_size");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "_data");
            final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_id");
            final int _cursorIndexOfBucketDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "bucket_display_name");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
            final int _cursorIndexOfPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "private");
            final int _cursorIndexOfPrivatePath = CursorUtil.getColumnIndexOrThrow(_cursor, "privatePath");
            final int _cursorIndexOfRecycled = CursorUtil.getColumnIndexOrThrow(_cursor, "recycled");
            final int _cursorIndexOfRecycledDate = CursorUtil.getColumnIndexOrThrow(_cursor, "recycledDate");
            final int _cursorIndexOfRecycleBinPath = CursorUtil.getColumnIndexOrThrow(_cursor, "recycleBinPath");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
            final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
            final int _cursorIndexOfThoroughfare = CursorUtil.getColumnIndexOrThrow(_cursor, "thoroughfare");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfClickTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTimes");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
            final int _cursorIndexOfMediaYear = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaYear");
            final int _cursorIndexOfMediaMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMonth");
            final int _cursorIndexOfMediaDay = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDay");
            final int _cursorIndexOfMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaTimelineMonth");
            final VideoItem _result;
            // Only the first matching row is used, newest by datetaken if several share the id.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result = new VideoItem(_tmpId);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final String _tmpResolution;
                if (_cursor.isNull(_cursorIndexOfResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = _cursor.getString(_cursorIndexOfResolution);
                }
                _result.setResolution(_tmpResolution);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                }
                _result.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _result.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                _result.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                _result.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = _cursor.getInt(_cursorIndexOfSize);
                _result.setSize(_tmpSize);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _result.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = _cursor.getInt(_cursorIndexOfBucketId);
                _result.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (_cursor.isNull(_cursorIndexOfBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = _cursor.getString(_cursorIndexOfBucketDisplayName);
                }
                _result.setBucketName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                _result.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                _result.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp != 0;
                _result.setFavorite(_tmpFavorite);
                final boolean _tmpPrivate;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfPrivate);
                _tmpPrivate = _tmp_1 != 0;
                _result.setPrivate(_tmpPrivate);
                final String _tmpPrivatePath;
                if (_cursor.isNull(_cursorIndexOfPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = _cursor.getString(_cursorIndexOfPrivatePath);
                }
                _result.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _result.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = _cursor.getLong(_cursorIndexOfRecycledDate);
                _result.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (_cursor.isNull(_cursorIndexOfRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = _cursor.getString(_cursorIndexOfRecycleBinPath);
                }
                _result.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                _result.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (_cursor.isNull(_cursorIndexOfAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
                }
                _result.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (_cursor.isNull(_cursorIndexOfLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
                }
                _result.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (_cursor.isNull(_cursorIndexOfThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = _cursor.getString(_cursorIndexOfThoroughfare);
                }
                _result.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _result.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = _cursor.getInt(_cursorIndexOfClickTimes);
                _result.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                }
                _result.setLabel(_tmpLabel);
                final long _tmpDateTaken;
                _tmpDateTaken = _cursor.getLong(_cursorIndexOfDateTaken);
                _result.setDateTaken(_tmpDateTaken);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _result.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
                _result.setDateModified(_tmpDateModified);
                final String _tmpMediaYear;
                if (_cursor.isNull(_cursorIndexOfMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = _cursor.getString(_cursorIndexOfMediaYear);
                }
                _result.setMediaYear(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (_cursor.isNull(_cursorIndexOfMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = _cursor.getString(_cursorIndexOfMediaMonth);
                }
                _result.setMediaMonth(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (_cursor.isNull(_cursorIndexOfMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = _cursor.getString(_cursorIndexOfMediaDay);
                }
                _result.setMediaDay(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (_cursor.isNull(_cursorIndexOfMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = _cursor.getString(_cursorIndexOfMediaTimelineMonth);
                }
                _result.setMediaTimelineMonth(_tmpMediaTimelineMonth);
            } else {
                // Null when the id is absent, so callers must check before use.
                _result = null;
            }
            return _result;
        } finally {
            // Closed on every exit, so the cursor is finished before the result leaves this method.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateImages(List<? extends ImageItem> items) {
        // Checked before the transaction opens. A blocking call made inside a Room suspending
        // transaction fails right away instead of running outside that transaction's scope.
        __db.assertNotSuspendingTransaction();
        // The whole list is applied in one transaction, so either every row in the batch changes
        // or none does.
        __db.beginTransaction();
        try {
            // If this call throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls back every row already touched in this batch.
            __updateAdapterOfImageItem.handleMultiple(items);
            // This must stay the last statement in the try block. Anything placed after it that
            // throws would still commit the batch.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on every exit path so the transaction never stays open. Without the success
            // flag set above, ending it here discards the changes.
            __db.endTransaction();
        }
    }

    @Override
    public List<ImageItem> getImagesWithoutAddress() {
        // Selects rows where both coordinates are non-zero and no address is stored yet. A row at
        // (0.0, 12.5) is excluded because one coordinate is exactly 0.0. A NULL latitude or
        // longitude is also excluded, because NULL != 0.0 is not true in SQL. A row whose address
        // holds any non-NULL text is excluded as well.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL", 0);
        // The same thread check as in the write methods is done here for reads, before any cursor
        // is opened.
        __db.assertNotSuspendingTransaction();
        // The cursor is opened outside the try block. If opening it throws, there is nothing to
        // close yet.
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, not once per row. The
            // mapping below therefore does not depend on the column order that SELECT * returns.
            final int _colindexOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
            final int _colindexId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _colindexTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _colindexDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            final int _colindexMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            final int _colindexWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _colindexHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final int _colindexSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            final int _colindexData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            final int _colindexBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            final int _colindexBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            final int _colindexLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _colindexLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _colindexFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _colindexPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            final int _colindexPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            final int _colindexRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            final int _colindexRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            final int _colindexRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            final int _colindexAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            final int _colindexAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _colindexLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            final int _colindexThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            final int _colindexCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            final int _colindexClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            final int _colindexLabel = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            final int _colindexDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            final int _colindexDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            final int _colindexDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            final int _colindexMediaYear = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            final int _colindexMediaMonth = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            final int _colindexMediaDay = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            final int _colindexMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            // Presized to the row count, so the list never grows while filling. With no matching
            // rows this gives an empty list, never null.
            final List<ImageItem> _result = new ArrayList<>(cursor.getCount());
            // A fresh cursor starts before the first row, so the first moveToNext lands on row
            // one. The loop ends when there are no rows left.
            while (cursor.moveToNext()) {
                final int _tmpId;
                // The id is read first because the item's constructor takes it. Every other column
                // is applied afterwards through setters.
                _tmpId = cursor.getInt(_colindexId);
                final ImageItem _item = new ImageItem(_tmpId);
                final int _tmpOrientation;
                _tmpOrientation = cursor.getInt(_colindexOrientation);
                _item.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                // Text columns are checked with isNull before getString. A SQL NULL therefore
                // becomes a Java null in the item, without depending on what the cursor returns
                // for a NULL string.
                if (cursor.isNull(_colindexTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = cursor.getString(_colindexTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (cursor.isNull(_colindexDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = cursor.getString(_colindexDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (cursor.isNull(_colindexMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = cursor.getString(_colindexMimeType);
                }
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_colindexWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_colindexHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = cursor.getInt(_colindexSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                if (cursor.isNull(_colindexData)) {
                    _tmpData = null;
                } else {
                    _tmpData = cursor.getString(_colindexData);
                }
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = cursor.getInt(_colindexBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (cursor.isNull(_colindexBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = cursor.getString(_colindexBucketDisplayName);
                }
                _item.setBucketName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                // Coordinates are read as doubles. Given the WHERE clause, neither value here is
                // 0.0.
                _tmpLatitude = cursor.getDouble(_colindexLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = cursor.getDouble(_colindexLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                // Booleans are stored as integers. Any non-zero value maps to true: 1 or 2 gives
                // true and only 0 gives false.
                final int _tmp;
                _tmp = cursor.getInt(_colindexFavorite);
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_colindexPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.setPrivate(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (cursor.isNull(_colindexPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = cursor.getString(_colindexPrivatePath);
                }
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_colindexRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                // Date and time columns are read as long so values past the int range are not cut
                // down.
                _tmpRecycledDate = cursor.getLong(_colindexRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (cursor.isNull(_colindexRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = cursor.getString(_colindexRecycleBinPath);
                }
                _item.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                // Given the WHERE clause, this column is always NULL for every row this query
                // returns, so the item's address is set to null.
                if (cursor.isNull(_colindexAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = cursor.getString(_colindexAddress);
                }
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (cursor.isNull(_colindexAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = cursor.getString(_colindexAdmin);
                }
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (cursor.isNull(_colindexLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = cursor.getString(_colindexLocality);
                }
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (cursor.isNull(_colindexThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = cursor.getString(_colindexThoroughfare);
                }
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (cursor.isNull(_colindexCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = cursor.getString(_colindexCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = cursor.getInt(_colindexClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (cursor.isNull(_colindexLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = cursor.getString(_colindexLabel);
                }
                _item.setLabel(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = cursor.getLong(_colindexDatetaken);
                _item.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_colindexDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = cursor.getLong(_colindexDateModified);
                _item.setDateModified(_tmpDateModified);
                final String _tmpMediaYear;
                if (cursor.isNull(_colindexMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = cursor.getString(_colindexMediaYear);
                }
                _item.setMediaYear(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (cursor.isNull(_colindexMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = cursor.getString(_colindexMediaMonth);
                }
                _item.setMediaMonth(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (cursor.isNull(_colindexMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = cursor.getString(_colindexMediaDay);
                }
                _item.setMediaDay(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (cursor.isNull(_colindexMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = cursor.getString(_colindexMediaTimelineMonth);
                }
                _item.setMediaTimelineMonth(_tmpMediaTimelineMonth);
                // Rows are added in the order the cursor returns them. This query has no ORDER BY,
                // so that order is whatever SQLite produces.
                _result.add(_item);
            }
            // The return value is computed before the finally block runs, so the cursor is closed
            // only after every row has been copied.
            return _result;
        } finally {
            // Closed on every exit path, including when a column mapping throws partway through
            // the loop.
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<CacheImageItem> getCachedImages(int bucket_id) {
        // Only rows in the given bucket that are neither private nor recycled are selected. Both
        // flags must be exactly 0: a row with private = 1 or recycled = 2 is left out.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM CacheImageItem WHERE bucket_id = ? AND private == 0 AND recycled == 0", 1);
        // SQL parameter positions start at 1, and this statement has exactly one "?". The bucket
        // id is bound as a parameter instead of being put into the SQL text.
        int _argIndex = 1;
        statement.bindLong(_argIndex, bucket_id);
        // The parameter is bound first, and then the thread is checked, before the cursor is
        // opened.
        __db.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            final int _colindexOrientation = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
            final int _colindexId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _colindexTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _colindexDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            final int _colindexMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            final int _colindexWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _colindexHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final int _colindexSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            final int _colindexData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            final int _colindexBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            final int _colindexBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            final int _colindexLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _colindexLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _colindexFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _colindexPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            final int _colindexPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            final int _colindexRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            final int _colindexRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            final int _colindexRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            final int _colindexAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            final int _colindexAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _colindexLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            final int _colindexThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            final int _colindexCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            final int _colindexClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            final int _colindexLabel = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            final int _colindexDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            final int _colindexDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            final int _colindexDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            final int _colindexMediaYear = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            final int _colindexMediaMonth = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            final int _colindexMediaDay = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            final int _colindexMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            // An empty list, never null, is returned when the bucket has no matching rows.
            final List<CacheImageItem> _result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = cursor.getInt(_colindexId);
                // The item is built from the CacheImageItem table with the same column set and the
                // same setters as the ImageItem query above.
                final CacheImageItem _item = new CacheImageItem(_tmpId);
                final int _tmpOrientation;
                _tmpOrientation = cursor.getInt(_colindexOrientation);
                _item.setOrientation(_tmpOrientation);
                final String _tmpTitle;
                if (cursor.isNull(_colindexTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = cursor.getString(_colindexTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (cursor.isNull(_colindexDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = cursor.getString(_colindexDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (cursor.isNull(_colindexMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = cursor.getString(_colindexMimeType);
                }
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_colindexWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_colindexHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = cursor.getInt(_colindexSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                if (cursor.isNull(_colindexData)) {
                    _tmpData = null;
                } else {
                    _tmpData = cursor.getString(_colindexData);
                }
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = cursor.getInt(_colindexBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (cursor.isNull(_colindexBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = cursor.getString(_colindexBucketDisplayName);
                }
                _item.setBucketName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = cursor.getDouble(_colindexLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = cursor.getDouble(_colindexLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = cursor.getInt(_colindexFavorite);
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                // Given private == 0 in the WHERE clause, this conversion always yields false for
                // rows from this query.
                _tmp_1 = cursor.getInt(_colindexPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.setPrivate(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (cursor.isNull(_colindexPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = cursor.getString(_colindexPrivatePath);
                }
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                // Given recycled == 0 in the WHERE clause, this conversion likewise always yields
                // false here.
                _tmp_2 = cursor.getInt(_colindexRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = cursor.getLong(_colindexRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (cursor.isNull(_colindexRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = cursor.getString(_colindexRecycleBinPath);
                }
                _item.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (cursor.isNull(_colindexAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = cursor.getString(_colindexAddress);
                }
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (cursor.isNull(_colindexAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = cursor.getString(_colindexAdmin);
                }
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (cursor.isNull(_colindexLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = cursor.getString(_colindexLocality);
                }
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (cursor.isNull(_colindexThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = cursor.getString(_colindexThoroughfare);
                }
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (cursor.isNull(_colindexCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = cursor.getString(_colindexCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = cursor.getInt(_colindexClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (cursor.isNull(_colindexLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = cursor.getString(_colindexLabel);
                }
                _item.setLabel(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = cursor.getLong(_colindexDatetaken);
                _item.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_colindexDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = cursor.getLong(_colindexDateModified);
                _item.setDateModified(_tmpDateModified);
                final String _tmpMediaYear;
                if (cursor.isNull(_colindexMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = cursor.getString(_colindexMediaYear);
                }
                _item.setMediaYear(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (cursor.isNull(_colindexMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = cursor.getString(_colindexMediaMonth);
                }
                _item.setMediaMonth(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (cursor.isNull(_colindexMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = cursor.getString(_colindexMediaDay);
                }
                _item.setMediaDay(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (cursor.isNull(_colindexMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = cursor.getString(_colindexMediaTimelineMonth);
                }
                _item.setMediaTimelineMonth(_tmpMediaTimelineMonth);
                _result.add(_item);
            }
            return _result;
        } finally {
            cursor.close();
            // Runs after the cursor is closed, on every exit path, just as in the other reads.
            statement.release();
        }
    }

    @Override
    public List<VideoItem> getVisibleVideos() {
        // Selects every video that is neither private nor recycled, with the highest _id first.
        // Two rows with ids 7 and 12 come back as 12 and then 7.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM VideoItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC", 0);
        __db.assertNotSuspendingTransaction();
        // Opened only after the thread check, as in the image reads.
        final Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            // Videos have two extra columns, duration and resolution, before the columns they
            // share with images.
            final int _colindexDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _colindexResolution = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            final int _colindexId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _colindexTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _colindexDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            final int _colindexMimeType = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            final int _colindexWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            final int _colindexHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            final int _colindexSize = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            final int _colindexData = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            final int _colindexBucketId = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            final int _colindexBucketDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            final int _colindexLatitude = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            final int _colindexLongitude = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            final int _colindexFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            final int _colindexPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            final int _colindexPrivatePath = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            final int _colindexRecycled = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            final int _colindexRecycledDate = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            final int _colindexRecycleBinPath = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            final int _colindexAddress = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            final int _colindexAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            final int _colindexLocality = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            final int _colindexThoroughfare = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            final int _colindexCountryName = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            final int _colindexClickTimes = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            final int _colindexLabel = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            final int _colindexDatetaken = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            final int _colindexDateAdded = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            final int _colindexDateModified = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            final int _colindexMediaYear = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            final int _colindexMediaMonth = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            final int _colindexMediaDay = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            final int _colindexMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            final List<VideoItem> _result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = cursor.getInt(_colindexId);
                // The id goes into the constructor first. The video-only fields are set next, and
                // then the shared fields with the same setters used for images.
                final VideoItem _item = new VideoItem(_tmpId);
                final long _tmpDuration;
                // Duration is read as long, the same way as the date columns.
                _tmpDuration = cursor.getLong(_colindexDuration);
                _item.setDuration(_tmpDuration);
                final String _tmpResolution;
                // Resolution is stored as text and may be NULL. A NULL stays null in the item.
                if (cursor.isNull(_colindexResolution)) {
                    _tmpResolution = null;
                } else {
                    _tmpResolution = cursor.getString(_colindexResolution);
                }
                _item.setResolution(_tmpResolution);
                final String _tmpTitle;
                if (cursor.isNull(_colindexTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = cursor.getString(_colindexTitle);
                }
                _item.setTitle(_tmpTitle);
                final String _tmpDisplayName;
                if (cursor.isNull(_colindexDisplayName)) {
                    _tmpDisplayName = null;
                } else {
                    _tmpDisplayName = cursor.getString(_colindexDisplayName);
                }
                _item.setDisplayName(_tmpDisplayName);
                final String _tmpMimeType;
                if (cursor.isNull(_colindexMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = cursor.getString(_colindexMimeType);
                }
                _item.setMimeType(_tmpMimeType);
                final int _tmpWidth;
                _tmpWidth = cursor.getInt(_colindexWidth);
                _item.setWidth(_tmpWidth);
                final int _tmpHeight;
                _tmpHeight = cursor.getInt(_colindexHeight);
                _item.setHeight(_tmpHeight);
                final int _tmpSize;
                _tmpSize = cursor.getInt(_colindexSize);
                _item.setSize(_tmpSize);
                final String _tmpData;
                if (cursor.isNull(_colindexData)) {
                    _tmpData = null;
                } else {
                    _tmpData = cursor.getString(_colindexData);
                }
                _item.setPath(_tmpData);
                final int _tmpBucketId;
                _tmpBucketId = cursor.getInt(_colindexBucketId);
                _item.setBucketId(_tmpBucketId);
                final String _tmpBucketDisplayName;
                if (cursor.isNull(_colindexBucketDisplayName)) {
                    _tmpBucketDisplayName = null;
                } else {
                    _tmpBucketDisplayName = cursor.getString(_colindexBucketDisplayName);
                }
                _item.setBucketName(_tmpBucketDisplayName);
                final double _tmpLatitude;
                _tmpLatitude = cursor.getDouble(_colindexLatitude);
                _item.setLatitude(_tmpLatitude);
                final double _tmpLongitude;
                _tmpLongitude = cursor.getDouble(_colindexLongitude);
                _item.setLongitude(_tmpLongitude);
                final boolean _tmpFavorite;
                final int _tmp;
                _tmp = cursor.getInt(_colindexFavorite);
                _tmpFavorite = _tmp != 0;
                _item.setFavorite(_tmpFavorite);
                final boolean _tmpIsPrivate;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_colindexPrivate);
                _tmpIsPrivate = _tmp_1 != 0;
                _item.setPrivate(_tmpIsPrivate);
                final String _tmpPrivatePath;
                if (cursor.isNull(_colindexPrivatePath)) {
                    _tmpPrivatePath = null;
                } else {
                    _tmpPrivatePath = cursor.getString(_colindexPrivatePath);
                }
                _item.setPrivatePath(_tmpPrivatePath);
                final boolean _tmpRecycled;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_colindexRecycled);
                _tmpRecycled = _tmp_2 != 0;
                _item.setRecycled(_tmpRecycled);
                final long _tmpRecycledDate;
                _tmpRecycledDate = cursor.getLong(_colindexRecycledDate);
                _item.setRecycledDate(_tmpRecycledDate);
                final String _tmpRecycleBinPath;
                if (cursor.isNull(_colindexRecycleBinPath)) {
                    _tmpRecycleBinPath = null;
                } else {
                    _tmpRecycleBinPath = cursor.getString(_colindexRecycleBinPath);
                }
                _item.setRecycleBinPath(_tmpRecycleBinPath);
                final String _tmpAddress;
                if (cursor.isNull(_colindexAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = cursor.getString(_colindexAddress);
                }
                _item.setAddress(_tmpAddress);
                final String _tmpAdmin;
                if (cursor.isNull(_colindexAdmin)) {
                    _tmpAdmin = null;
                } else {
                    _tmpAdmin = cursor.getString(_colindexAdmin);
                }
                _item.setAdmin(_tmpAdmin);
                final String _tmpLocality;
                if (cursor.isNull(_colindexLocality)) {
                    _tmpLocality = null;
                } else {
                    _tmpLocality = cursor.getString(_colindexLocality);
                }
                _item.setLocality(_tmpLocality);
                final String _tmpThoroughfare;
                if (cursor.isNull(_colindexThoroughfare)) {
                    _tmpThoroughfare = null;
                } else {
                    _tmpThoroughfare = cursor.getString(_colindexThoroughfare);
                }
                _item.setThoroughfare(_tmpThoroughfare);
                final String _tmpCountryName;
                if (cursor.isNull(_colindexCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = cursor.getString(_colindexCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final int _tmpClickTimes;
                _tmpClickTimes = cursor.getInt(_colindexClickTimes);
                _item.setClickTimes(_tmpClickTimes);
                final String _tmpLabel;
                if (cursor.isNull(_colindexLabel)) {
                    _tmpLabel = null;
                } else {
                    _tmpLabel = cursor.getString(_colindexLabel);
                }
                _item.setLabel(_tmpLabel);
                final long _tmpDatetaken;
                _tmpDatetaken = cursor.getLong(_colindexDatetaken);
                _item.setDateTaken(_tmpDatetaken);
                final long _tmpDateAdded;
                _tmpDateAdded = cursor.getLong(_colindexDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpDateModified;
                _tmpDateModified = cursor.getLong(_colindexDateModified);
                _item.setDateModified(_tmpDateModified);
                final String _tmpMediaYear;
                if (cursor.isNull(_colindexMediaYear)) {
                    _tmpMediaYear = null;
                } else {
                    _tmpMediaYear = cursor.getString(_colindexMediaYear);
                }
                _item.setMediaYear(_tmpMediaYear);
                final String _tmpMediaMonth;
                if (cursor.isNull(_colindexMediaMonth)) {
                    _tmpMediaMonth = null;
                } else {
                    _tmpMediaMonth = cursor.getString(_colindexMediaMonth);
                }
                _item.setMediaMonth(_tmpMediaMonth);
                final String _tmpMediaDay;
                if (cursor.isNull(_colindexMediaDay)) {
                    _tmpMediaDay = null;
                } else {
                    _tmpMediaDay = cursor.getString(_colindexMediaDay);
                }
                _item.setMediaDay(_tmpMediaDay);
                final String _tmpMediaTimelineMonth;
                if (cursor.isNull(_colindexMediaTimelineMonth)) {
                    _tmpMediaTimelineMonth = null;
                } else {
                    _tmpMediaTimelineMonth = cursor.getString(_colindexMediaTimelineMonth);
                }
                _item.setMediaTimelineMonth(_tmpMediaTimelineMonth);
                // Because of ORDER BY _id DESC, the list keeps the descending _id order.
                _result.add(_item);
            }
            // An empty list is returned when no video passes the private and recycled filter.
            return _result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void removeFeaturedImages(List<? extends FeaturedImageItem> items) {
        // The thread is checked before the transaction opens, as in updateImages.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All items are passed in one call inside the transaction. A throw here skips the
            // success flag, so the finally block rolls the whole batch back.
            __deletionAdapterOfFeaturedImageItem.handleMultiple(items);
            // Must remain the last statement in the try block so that only a batch that finished
            // without error is committed.
            __db.setTransactionSuccessful();
        } finally {
            // The transaction is always ended, whether the batch commits or rolls back.
            __db.endTransaction();
        }
    }

    // Returns the images flagged as private, newest first.
    @Override
    public List<ImageItem> getPrivateImages() {
        // Ties on datetaken fall back to _id DESC, which keeps the order stable. For example, two
        // images both taken at 1000 with ids 5 and 7 come back as 7, then 5.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE private != 0 ORDER BY datetaken DESC, _id DESC", 0);
        // Room throws here if this thread is inside a suspending (coroutine) transaction. A
        // blocking query at that point could deadlock against the transaction's own connection.
        __db.assertNotSuspendingTransaction();

        // maybeCopy is false, so this is the live database cursor, not an in-memory copy. The null
        // signal means the query cannot be cancelled once it starts.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            // Column positions are resolved once, before the row loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a name is absent from the result set.
            int orientationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");

            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");

            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");

            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");

            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");

            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");

            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");

            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");

            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");

            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");

            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");

            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");

            int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");

            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");

            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");

            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");

            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");

            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");

            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");

            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");

            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");

            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");

            int thorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");

            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");

            int clickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");

            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");

            int datetakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");

            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");

            int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");

            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");

            int monthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");

            int dayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");

            int monthEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");

            // getCount sizes the list exactly. An empty result yields an empty list, never null.
            List<ImageItem> items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {

                // The id is read as an int and passed to the constructor before any other field is
                // set.
                int idCol = cursor.getInt(idIndex);

                ImageItem _item = new ImageItem(idCol);

                _item.setOrientation(cursor.getInt(orientationIndex));

                // Text columns are checked with isNull so that SQL NULL stays a Java null. Numeric
                // columns below are read without that check.
                _item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));

                _item.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));

                _item.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));

                _item.setWidth(cursor.getInt(widthIndex));

                _item.setHeight(cursor.getInt(heightIndex));

                _item.setSize(cursor.getInt(sizeIndex));

                _item.setPath(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));

                _item.setBucketId(cursor.getInt(bucketIdIndex));

                _item.setBucketName(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));

                _item.setLatitude(cursor.getDouble(latIndex));

                _item.setLongitude(cursor.getDouble(lngIndex));

                // Flags are stored as integers. Any nonzero value maps to true, so 1 and 2 both
                // read as true and only 0 reads as false.
                _item.setFavorite(cursor.getInt(favoriteIndex) != 0);
                _item.setPrivate(cursor.getInt(privateIndex) != 0);

                _item.setPrivatePath(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                _item.setRecycled(cursor.getInt(recycledIndex) != 0);

                // Dates use getLong, while the count-like columns use getInt.
                _item.setRecycledDate(cursor.getLong(recycledDateIndex));

                _item.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));

                _item.setAddress(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));

                _item.setAdmin(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));

                _item.setLocality(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));

                _item.setThoroughfare(cursor.isNull(thorIndex) ? null : cursor.getString(thorIndex));

                _item.setCountryName(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));

                _item.setClickTimes(cursor.getInt(clickTimeIndex));

                _item.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));

                _item.setDateTaken(cursor.getLong(datetakenIndex));

                _item.setDateAdded(cursor.getLong(dateAddedIndex));

                _item.setDateModified(cursor.getLong(dateModifyIndex));

                // The year, month, day and timeline-month columns are stored as nullable text, not
                // numbers.
                _item.setMediaYear(cursor.isNull(yearIndex) ? null : cursor.getString(yearIndex));

                _item.setMediaMonth(cursor.isNull(monthIndex) ? null : cursor.getString(monthIndex));

                _item.setMediaDay(cursor.isNull(dayIndex) ? null : cursor.getString(dayIndex));

                _item.setMediaTimelineMonth(cursor.isNull(monthEnIndex) ? null : cursor.getString(monthEnIndex));

                items.add(_item);
            }

            // Returning from inside try still runs the finally block, so the cursor is closed
            // before the caller sees the list.
            return items;
        } finally {
            // The cursor is closed before the query is released. After release, the
            // RoomSQLiteQuery may be handed back out from Room's shared pool, so it must not be
            // touched again.
            cursor.close();
            query.release();
        }
    }

    @Override
    public ImageItem getImage(int id) {
        // The second argument to acquire is the number of bind placeholders, here one for _id.
        // With no placeholders, as in the favorites query, it is 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC", 1);

        // Bind indexes are 1-based, matching the single "?" in the statement.
        query.bindLong(1, id);

        __db.assertNotSuspendingTransaction();

        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            int orientationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int datetakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int monthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int dayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int monthEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");

            ImageItem _result = null;
            // Only the first row is mapped. If no row matches, the result stays null. If several
            // rows share the id, the ordering decides which one is returned.
            if (cursor.moveToFirst()) {
                final int idCol = cursor.getInt(idIndex);
                _result = new ImageItem(idCol);
                _result.setOrientation(cursor.getInt(orientationIndex));
                _result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                _result.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                _result.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                _result.setWidth(cursor.getInt(widthIndex));
                _result.setHeight(cursor.getInt(heightIndex));
                _result.setSize(cursor.getInt(sizeIndex));
                _result.setPath(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                _result.setBucketId(cursor.getInt(bucketIdIndex));
                _result.setBucketName(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));
                _result.setLatitude(cursor.getDouble(latIndex));
                _result.setLongitude(cursor.getDouble(lngIndex));
                _result.setFavorite(cursor.getInt(favoriteIndex) != 0);
                _result.setPrivate(cursor.getInt(privateIndex) != 0);
                _result.setPrivatePath(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                _result.setRecycled(cursor.getInt(recycledIndex) != 0);
                _result.setRecycledDate(cursor.getLong(recycledDateIndex));
                _result.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                _result.setAddress(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
                _result.setAdmin(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));
                _result.setLocality(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));
                _result.setThoroughfare(cursor.isNull(thorIndex) ? null : cursor.getString(thorIndex));
                _result.setCountryName(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));
                _result.setClickTimes(cursor.getInt(clickTimeIndex));
                _result.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                _result.setDateTaken(cursor.getLong(datetakenIndex));
                _result.setDateAdded(cursor.getLong(dateAddedIndex));
                _result.setDateModified(cursor.getLong(dateModifyIndex));
                _result.setMediaYear(cursor.isNull(yearIndex) ? null : cursor.getString(yearIndex));
                _result.setMediaMonth(cursor.isNull(monthIndex) ? null : cursor.getString(monthIndex));
                _result.setMediaDay(cursor.isNull(dayIndex) ? null : cursor.getString(dayIndex));
                _result.setMediaTimelineMonth(cursor.isNull(monthEnIndex) ? null : cursor.getString(monthEnIndex));
            }
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public ImageItem getImageById(long imageId) {
        // This is the same statement as getImage. It binds a long id directly instead of widening
        // an int.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE _id = ? ORDER BY datetaken DESC, _id DESC", 1);

        query.bindLong(1, imageId);

        __db.assertNotSuspendingTransaction();

        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            int orientationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketDisplayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int datetakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int yearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int monthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int dayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int monthEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");

            ImageItem _result = null;
            // A missing id returns null rather than throwing, so callers must handle null.
            if (cursor.moveToFirst()) {
                final int idCol = cursor.getInt(idIndex);
                _result = new ImageItem(idCol);
                _result.setOrientation(cursor.getInt(orientationIndex));
                _result.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                _result.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                _result.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                _result.setWidth(cursor.getInt(widthIndex));
                _result.setHeight(cursor.getInt(heightIndex));
                _result.setSize(cursor.getInt(sizeIndex));
                _result.setPath(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                _result.setBucketId(cursor.getInt(bucketIdIndex));
                _result.setBucketName(cursor.isNull(bucketDisplayNameIndex) ? null : cursor.getString(bucketDisplayNameIndex));
                _result.setLatitude(cursor.getDouble(latIndex));
                _result.setLongitude(cursor.getDouble(lngIndex));
                _result.setFavorite(cursor.getInt(favoriteIndex) != 0);
                _result.setPrivate(cursor.getInt(privateIndex) != 0);
                _result.setPrivatePath(cursor.isNull(privatePathIndex) ? null : cursor.getString(privatePathIndex));
                _result.setRecycled(cursor.getInt(recycledIndex) != 0);
                _result.setRecycledDate(cursor.getLong(recycledDateIndex));
                _result.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                _result.setAddress(cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex));
                _result.setAdmin(cursor.isNull(adminIndex) ? null : cursor.getString(adminIndex));
                _result.setLocality(cursor.isNull(localityIndex) ? null : cursor.getString(localityIndex));
                _result.setThoroughfare(cursor.isNull(thorIndex) ? null : cursor.getString(thorIndex));
                _result.setCountryName(cursor.isNull(countryIndex) ? null : cursor.getString(countryIndex));
                _result.setClickTimes(cursor.getInt(clickTimeIndex));
                _result.setLabel(cursor.isNull(labelIndex) ? null : cursor.getString(labelIndex));
                _result.setDateTaken(cursor.getLong(datetakenIndex));
                _result.setDateAdded(cursor.getLong(dateAddedIndex));
                _result.setDateModified(cursor.getLong(dateModifyIndex));
                _result.setMediaYear(cursor.isNull(yearIndex) ? null : cursor.getString(yearIndex));
                _result.setMediaMonth(cursor.isNull(monthIndex) ? null : cursor.getString(monthIndex));
                _result.setMediaDay(cursor.isNull(dayIndex) ? null : cursor.getString(dayIndex));
                _result.setMediaTimelineMonth(cursor.isNull(monthEnIndex) ? null : cursor.getString(monthEnIndex));
            }
            return _result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void insertFeaturedVideo(FeaturedVideoItem featuredVideoItem) {
        // Write methods follow the same pattern. setTransactionSuccessful runs only after the
        // adapter call returns. If the adapter throws, endTransaction in finally rolls back every
        // change made inside the transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFeaturedVideoItem.insert(featuredVideoItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateImage(ImageItem imageItem) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle applies to the single given entity within this transaction.
            __updateAdapterOfImageItem.handle(imageItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertFeaturedVideos(List<? extends FeaturedVideoItem> featuredVideoItemList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is written inside one transaction, so either every item is committed
            // or none is.
            __insertionAdapterOfFeaturedVideoItem.insert(featuredVideoItemList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }


    @Override
    public void removeCachedVideos(List<? extends CacheVideoItem> cachedVideoItems) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple processes the whole list in one transaction. An empty list commits
            // with no rows changed.
            __deletionAdapterOfCacheVideoItem.handleMultiple(cachedVideoItems);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }


    @Override
    public void removeAlbums(List<SortableEntry> sortableEntryList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Entries are handled as SortableEntry rows by this adapter. A failure partway through
            // rolls back the entries already handled in this call.
            __deletionAdapterOfTopAlbum.handleMultiple(sortableEntryList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertImages(List<? extends ImageItem> imageList) {
        // Room throws here if the call is made inside a suspending transaction, where this
        // blocking transaction could deadlock. It has to come before beginTransaction.
        __db.assertNotSuspendingTransaction();
        // All rows in imageList are written in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and the whole batch is rolled back.
        __db.beginTransaction();

        try {
            __insertionAdapterOfImageItem.insert(imageList);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction is in finally so the transaction is closed on both paths. It commits
            // only when setTransactionSuccessful was reached.
            __db.endTransaction();
        }
    }

    @Override
    public void insertVideo(VideoItem videoItem) {
        // This has the same check as in insertImages, made before the transaction opens.
        __db.assertNotSuspendingTransaction();
        // The single-row insert gets its own transaction, so a failure leaves the table unchanged.
        __db.beginTransaction();

        try {
            __insertionAdapterOfVideoItem.insert(videoItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteImage(ImageItem imageBean) {
        __db.assertNotSuspendingTransaction();
        // The single-row delete gets its own transaction, so a failure leaves the table unchanged.
        __db.beginTransaction();

        try {
            __deletionAdapterOfImageItem.handle(imageBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteVideo(VideoItem videoItem) {
        __db.assertNotSuspendingTransaction();
        // This is the same transaction pattern as insertImages, applied to one video.
        __db.beginTransaction();

        try {
            __deletionAdapterOfVideoItem.handle(videoItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ImageItem> getVisibleImages() {
        // Selects images with private == 0 and recycled == 0, highest _id first. The SQL has no ?
        // placeholder, so nothing is bound.
        RoomSQLiteQuery controller = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC", 0);
        __db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(__db, controller, false, null);

        List<ImageItem> result;
        try {
            // Column indexes are resolved by name once, before the loop. The row mapping then does
            // not depend on the column order SELECT * returns, and the lookup is not repeated per
            // row.
            int columnOrientation = CursorUtil.getColumnIndexOrThrow(query, "orientation");
            int columnId = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnTitle = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnDisplayName = CursorUtil.getColumnIndexOrThrow(query, "_display_name");
            int columnMimeType = CursorUtil.getColumnIndexOrThrow(query, "mime_type");
            int columnWidth = CursorUtil.getColumnIndexOrThrow(query, "width");
            int columnHeight = CursorUtil.getColumnIndexOrThrow(query, "height");
            int columnSize = CursorUtil.getColumnIndexOrThrow(query, "_size");
            int columnData = CursorUtil.getColumnIndexOrThrow(query, "_data");
            int columnBucketId = CursorUtil.getColumnIndexOrThrow(query, "bucket_id");
            int columnBucketDisplayName = CursorUtil.getColumnIndexOrThrow(query, "bucket_display_name");
            int columnLatitude = CursorUtil.getColumnIndexOrThrow(query, "latitude");
            int columnLongitude = CursorUtil.getColumnIndexOrThrow(query, "longitude");
            int columnFavorite = CursorUtil.getColumnIndexOrThrow(query, "favorite");
            int columnPrivate = CursorUtil.getColumnIndexOrThrow(query, "private");
            int columnPrivatePath = CursorUtil.getColumnIndexOrThrow(query, "privatePath");
            int columnRecycled = CursorUtil.getColumnIndexOrThrow(query, "recycled");
            int columnRecycledDate = CursorUtil.getColumnIndexOrThrow(query, "recycledDate");
            int columnRecycleBinPath = CursorUtil.getColumnIndexOrThrow(query, "recycleBinPath");
            int columnAddress = CursorUtil.getColumnIndexOrThrow(query, "address");
            int columnAdmin = CursorUtil.getColumnIndexOrThrow(query, "admin");
            int columnLocality = CursorUtil.getColumnIndexOrThrow(query, "locality");
            int columnThoroughfare = CursorUtil.getColumnIndexOrThrow(query, "thoroughfare");
            int columnCountryName = CursorUtil.getColumnIndexOrThrow(query, "countryName");
            int columnClickTimes = CursorUtil.getColumnIndexOrThrow(query, "clickTimes");
            int columnLabel = CursorUtil.getColumnIndexOrThrow(query, "label");
            int columnDateTaken = CursorUtil.getColumnIndexOrThrow(query, "datetaken");
            int columnDateAdded = CursorUtil.getColumnIndexOrThrow(query, "date_added");
            int columnDateModified = CursorUtil.getColumnIndexOrThrow(query, "date_modified");
            int columnMediaYear = CursorUtil.getColumnIndexOrThrow(query, "mediaYear");
            int columnMediaMonth = CursorUtil.getColumnIndexOrThrow(query, "mediaMonth");
            int columnMediaDay = CursorUtil.getColumnIndexOrThrow(query, "mediaDay");
            int columnMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(query, "mediaTimelineMonth");

            // The list is presized to the cursor's row count. With no matching rows the loop exits
            // at once and an empty list, never null, is returned.
            List<ImageItem> result2 = new ArrayList<>(query.getCount());

            while (true) {
                List<ImageItem> list = result2;

                // The loop ends only when moveToNext reports no further row. result is assigned
                // only here, so it is set only after every row has been mapped without throwing.
                if (!query.moveToNext()) {
                    result = list;
                    break;
                }

                // The item is created from _id, and its remaining fields are filled from the same
                // cursor row.
                int secretId = query.getInt(columnId);
                ImageItem imageBean = new ImageItem(secretId);
                imageBean.setOrientation(query.getInt(columnOrientation));
                // Text columns are checked with isNull so a SQL NULL becomes a Java null. The
                // numeric columns below are read without that check.
                imageBean.setTitle(query.isNull(columnTitle) ? null : query.getString(columnTitle));
                imageBean.setDisplayName(query.isNull(columnDisplayName) ? null : query.getString(columnDisplayName));
                imageBean.setMimeType(query.isNull(columnMimeType) ? null : query.getString(columnMimeType));
                imageBean.setWidth(query.getInt(columnWidth));
                imageBean.setHeight(query.getInt(columnHeight));
                imageBean.setSize(query.getInt(columnSize));
                imageBean.setPath(query.isNull(columnData) ? null : query.getString(columnData));
                imageBean.setBucketId(query.getInt(columnBucketId));
                imageBean.setBucketName(query.isNull(columnBucketDisplayName) ? null : query.getString(columnBucketDisplayName));
                imageBean.setLatitude(query.getDouble(columnLatitude));
                imageBean.setLongitude(query.getDouble(columnLongitude));
                // Flags are stored as integers, and any nonzero value maps to true; for example, 2
                // or -1 also reads as true.
                imageBean.setFavorite(query.getInt(columnFavorite) != 0);
                imageBean.setPrivate(query.getInt(columnPrivate) != 0);
                imageBean.setPrivatePath(query.isNull(columnPrivatePath) ? null : query.getString(columnPrivatePath));
                imageBean.setRecycled(query.getInt(columnRecycled) != 0);
                imageBean.setRecycledDate(query.getLong(columnRecycledDate));
                imageBean.setRecycleBinPath(query.isNull(columnRecycleBinPath) ? null : query.getString(columnRecycleBinPath));
                imageBean.setAddress(query.isNull(columnAddress) ? null : query.getString(columnAddress));
                imageBean.setAdmin(query.isNull(columnAdmin) ? null : query.getString(columnAdmin));
                imageBean.setLocality(query.isNull(columnLocality) ? null : query.getString(columnLocality));
                imageBean.setThoroughfare(query.isNull(columnThoroughfare) ? null : query.getString(columnThoroughfare));
                imageBean.setCountryName(query.isNull(columnCountryName) ? null : query.getString(columnCountryName));
                imageBean.setClickTimes(query.getInt(columnClickTimes));
                imageBean.setLabel(query.isNull(columnLabel) ? null : query.getString(columnLabel));
                imageBean.setDateTaken(query.getLong(columnDateTaken));
                imageBean.setDateAdded(query.getLong(columnDateAdded));
                imageBean.setDateModified(query.getLong(columnDateModified));
                imageBean.setMediaYear(query.isNull(columnMediaYear) ? null : query.getString(columnMediaYear));
                imageBean.setMediaMonth(query.isNull(columnMediaMonth) ? null : query.getString(columnMediaMonth));
                imageBean.setMediaDay(query.isNull(columnMediaDay) ? null : query.getString(columnMediaDay));
                imageBean.setMediaTimelineMonth(query.isNull(columnMediaTimelineMonth) ? null : query.getString(columnMediaTimelineMonth));

                list.add(imageBean);
            }
        } finally {
            // This runs even when mapping a row throws, so the cursor is always closed, and
            // controller.release() is always reached after it.
            query.close();
            controller.release();
        }

        return result;
    }

    @Override
    public List<VideoItem> getVisibleFavoriteVideos() {
        // Only favorite videos that are neither private nor recycled are listed. datetaken sorts
        // newest first, and _id DESC breaks ties so rows with equal datetaken keep a fixed order.
        RoomSQLiteQuery controller = RoomSQLiteQuery.acquire("SELECT * FROM VideoItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC", 0);
        __db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(__db, controller, false, null);

        List<VideoItem> result;
        try {
            // This is the same column mapping as getVisibleImages, plus duration and resolution,
            // which the image mapping does not read.
            int columnDuration = CursorUtil.getColumnIndexOrThrow(query, "duration");
            int columnResolution = CursorUtil.getColumnIndexOrThrow(query, "resolution");
            int columnId = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnTitle = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnDisplayName = CursorUtil.getColumnIndexOrThrow(query, "_display_name");
            int columnMimeType = CursorUtil.getColumnIndexOrThrow(query, "mime_type");
            int columnWidth = CursorUtil.getColumnIndexOrThrow(query, "width");
            int columnHeight = CursorUtil.getColumnIndexOrThrow(query, "height");
            int columnSize = CursorUtil.getColumnIndexOrThrow(query, "_size");
            int columnData = CursorUtil.getColumnIndexOrThrow(query, "_data");
            int columnBucketId = CursorUtil.getColumnIndexOrThrow(query, "bucket_id");
            int columnBucketDisplayName = CursorUtil.getColumnIndexOrThrow(query, "bucket_display_name");
            int columnLatitude = CursorUtil.getColumnIndexOrThrow(query, "latitude");
            int columnLongitude = CursorUtil.getColumnIndexOrThrow(query, "longitude");
            int columnFavorite = CursorUtil.getColumnIndexOrThrow(query, "favorite");
            int columnPrivate = CursorUtil.getColumnIndexOrThrow(query, "private");
            int columnPrivatePath = CursorUtil.getColumnIndexOrThrow(query, "privatePath");
            int columnRecycled = CursorUtil.getColumnIndexOrThrow(query, "recycled");
            int columnRecycledDate = CursorUtil.getColumnIndexOrThrow(query, "recycledDate");
            int columnRecycleBinPath = CursorUtil.getColumnIndexOrThrow(query, "recycleBinPath");
            int columnAddress = CursorUtil.getColumnIndexOrThrow(query, "address");
            int columnAdmin = CursorUtil.getColumnIndexOrThrow(query, "admin");
            int columnLocality = CursorUtil.getColumnIndexOrThrow(query, "locality");
            int columnThoroughfare = CursorUtil.getColumnIndexOrThrow(query, "thoroughfare");
            int columnCountryName = CursorUtil.getColumnIndexOrThrow(query, "countryName");
            int columnClickTimes = CursorUtil.getColumnIndexOrThrow(query, "clickTimes");
            int columnLabel = CursorUtil.getColumnIndexOrThrow(query, "label");
            int columnDateTaken = CursorUtil.getColumnIndexOrThrow(query, "datetaken");
            int columnDateAdded = CursorUtil.getColumnIndexOrThrow(query, "date_added");
            int columnDateModified = CursorUtil.getColumnIndexOrThrow(query, "date_modified");
            int columnMediaYear = CursorUtil.getColumnIndexOrThrow(query, "mediaYear");
            int columnMediaMonth = CursorUtil.getColumnIndexOrThrow(query, "mediaMonth");
            int columnMediaDay = CursorUtil.getColumnIndexOrThrow(query, "mediaDay");
            int columnMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(query, "mediaTimelineMonth");

            List<VideoItem> result2 = new ArrayList<>(query.getCount());

            while (true) {
                List<VideoItem> list = result2;

                if (!query.moveToNext()) {
                    result = list;
                    break;
                }

                int id = query.getInt(columnId);
                VideoItem item = new VideoItem(id);
                item.setDuration(query.getLong(columnDuration));
                item.setResolution(query.isNull(columnResolution) ? null : query.getString(columnResolution));
                item.setTitle(query.isNull(columnTitle) ? null : query.getString(columnTitle));
                item.setDisplayName(query.isNull(columnDisplayName) ? null : query.getString(columnDisplayName));
                item.setMimeType(query.isNull(columnMimeType) ? null : query.getString(columnMimeType));
                item.setWidth(query.getInt(columnWidth));
                item.setHeight(query.getInt(columnHeight));
                item.setSize(query.getInt(columnSize));
                item.setPath(query.isNull(columnData) ? null : query.getString(columnData));
                item.setBucketId(query.getInt(columnBucketId));
                item.setBucketName(query.isNull(columnBucketDisplayName) ? null : query.getString(columnBucketDisplayName));
                item.setLatitude(query.getDouble(columnLatitude));
                item.setLongitude(query.getDouble(columnLongitude));
                item.setFavorite(query.getInt(columnFavorite) != 0);
                item.setPrivate(query.getInt(columnPrivate) != 0);
                item.setPrivatePath(query.isNull(columnPrivatePath) ? null : query.getString(columnPrivatePath));
                item.setRecycled(query.getInt(columnRecycled) != 0);
                item.setRecycledDate(query.getLong(columnRecycledDate));
                item.setRecycleBinPath(query.isNull(columnRecycleBinPath) ? null : query.getString(columnRecycleBinPath));
                item.setAddress(query.isNull(columnAddress) ? null : query.getString(columnAddress));
                item.setAdmin(query.isNull(columnAdmin) ? null : query.getString(columnAdmin));
                item.setLocality(query.isNull(columnLocality) ? null : query.getString(columnLocality));
                item.setThoroughfare(query.isNull(columnThoroughfare) ? null : query.getString(columnThoroughfare));
                item.setCountryName(query.isNull(columnCountryName) ? null : query.getString(columnCountryName));
                item.setClickTimes(query.getInt(columnClickTimes));
                item.setLabel(query.isNull(columnLabel) ? null : query.getString(columnLabel));
                item.setDateTaken(query.getLong(columnDateTaken));
                item.setDateAdded(query.getLong(columnDateAdded));
                item.setDateModified(query.getLong(columnDateModified));
                item.setMediaYear(query.isNull(columnMediaYear) ? null : query.getString(columnMediaYear));
                item.setMediaMonth(query.isNull(columnMediaMonth) ? null : query.getString(columnMediaMonth));
                item.setMediaDay(query.isNull(columnMediaDay) ? null : query.getString(columnMediaDay));
                item.setMediaTimelineMonth(query.isNull(columnMediaTimelineMonth) ? null : query.getString(columnMediaTimelineMonth));
                list.add(item);
            }
        } finally {
            // This runs even when mapping a row throws, so the cursor is always closed before
            // controller.release().
            query.close();
            controller.release();
        }

        return result;
    }

    @Override
    public List<VideoItem> getRecycledVideosUntil(long timestamp) {
        // Only recycled videos whose recycledDate is at or before the given timestamp are
        // returned. The caller must pass the timestamp in the same unit recycledDate is stored in,
        // or the comparison selects the wrong rows.
        RoomSQLiteQuery controller = RoomSQLiteQuery.acquire("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC", 1);
        // The timestamp fills the single ? in the SQL; placeholders are numbered from 1, as in
        // SQLite.
        controller.bindLong(1, timestamp);
        __db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(__db, controller, false, null);

        List<VideoItem> result;
        try {
            // This is the same mapping as getVisibleFavoriteVideos; keep the two in step if a column is
            // added to VideoItem.
            int columnDuration = CursorUtil.getColumnIndexOrThrow(query, "duration");
            int columnResolution = CursorUtil.getColumnIndexOrThrow(query, "resolution");
            int columnId = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnTitle = CursorUtil.getColumnIndexOrThrow(query, "title");
            int columnDisplayName = CursorUtil.getColumnIndexOrThrow(query, "_display_name");
            int columnMimeType = CursorUtil.getColumnIndexOrThrow(query, "mime_type");
            int columnWidth = CursorUtil.getColumnIndexOrThrow(query, "width");
            int columnHeight = CursorUtil.getColumnIndexOrThrow(query, "height");
            int columnSize = CursorUtil.getColumnIndexOrThrow(query, "_size");
            int columnData = CursorUtil.getColumnIndexOrThrow(query, "_data");
            int columnBucketId = CursorUtil.getColumnIndexOrThrow(query, "bucket_id");
            int columnBucketDisplayName = CursorUtil.getColumnIndexOrThrow(query, "bucket_display_name");
            int columnLatitude = CursorUtil.getColumnIndexOrThrow(query, "latitude");
            int columnLongitude = CursorUtil.getColumnIndexOrThrow(query, "longitude");
            int columnFavorite = CursorUtil.getColumnIndexOrThrow(query, "favorite");
            int columnPrivate = CursorUtil.getColumnIndexOrThrow(query, "private");
            int columnPrivatePath = CursorUtil.getColumnIndexOrThrow(query, "privatePath");
            int columnRecycled = CursorUtil.getColumnIndexOrThrow(query, "recycled");
            int columnRecycledDate = CursorUtil.getColumnIndexOrThrow(query, "recycledDate");
            int columnRecycleBinPath = CursorUtil.getColumnIndexOrThrow(query, "recycleBinPath");
            int columnAddress = CursorUtil.getColumnIndexOrThrow(query, "address");
            int columnAdmin = CursorUtil.getColumnIndexOrThrow(query, "admin");
            int columnLocality = CursorUtil.getColumnIndexOrThrow(query, "locality");
            int columnThoroughfare = CursorUtil.getColumnIndexOrThrow(query, "thoroughfare");
            int columnCountryName = CursorUtil.getColumnIndexOrThrow(query, "countryName");
            int columnClickTimes = CursorUtil.getColumnIndexOrThrow(query, "clickTimes");
            int columnLabel = CursorUtil.getColumnIndexOrThrow(query, "label");
            int columnDateTaken = CursorUtil.getColumnIndexOrThrow(query, "datetaken");
            int columnDateAdded = CursorUtil.getColumnIndexOrThrow(query, "date_added");
            int columnDateModified = CursorUtil.getColumnIndexOrThrow(query, "date_modified");
            int columnMediaYear = CursorUtil.getColumnIndexOrThrow(query, "mediaYear");
            int columnMediaMonth = CursorUtil.getColumnIndexOrThrow(query, "mediaMonth");
            int columnMediaDay = CursorUtil.getColumnIndexOrThrow(query, "mediaDay");
            int columnMediaTimelineMonth = CursorUtil.getColumnIndexOrThrow(query, "mediaTimelineMonth");

            List<VideoItem> result2 = new ArrayList<>(query.getCount());

            while (true) {
                List<VideoItem> list = result2;

                if (!query.moveToNext()) {
                    result = list;
                    break;
                }

                int id = query.getInt(columnId);
                VideoItem item = new VideoItem(id);
                item.setDuration(query.getLong(columnDuration));
                item.setResolution(query.isNull(columnResolution) ? null : query.getString(columnResolution));
                item.setTitle(query.isNull(columnTitle) ? null : query.getString(columnTitle));
                item.setDisplayName(query.isNull(columnDisplayName) ? null : query.getString(columnDisplayName));
                item.setMimeType(query.isNull(columnMimeType) ? null : query.getString(columnMimeType));
                item.setWidth(query.getInt(columnWidth));
                item.setHeight(query.getInt(columnHeight));
                item.setSize(query.getInt(columnSize));
                item.setPath(query.isNull(columnData) ? null : query.getString(columnData));
                item.setBucketId(query.getInt(columnBucketId));
                item.setBucketName(query.isNull(columnBucketDisplayName) ? null : query.getString(columnBucketDisplayName));
                item.setLatitude(query.getDouble(columnLatitude));
                item.setLongitude(query.getDouble(columnLongitude));
                item.setFavorite(query.getInt(columnFavorite) != 0);
                item.setPrivate(query.getInt(columnPrivate) != 0);
                item.setPrivatePath(query.isNull(columnPrivatePath) ? null : query.getString(columnPrivatePath));
                item.setRecycled(query.getInt(columnRecycled) != 0);
                item.setRecycledDate(query.getLong(columnRecycledDate));
                item.setRecycleBinPath(query.isNull(columnRecycleBinPath) ? null : query.getString(columnRecycleBinPath));
                item.setAddress(query.isNull(columnAddress) ? null : query.getString(columnAddress));
                item.setAdmin(query.isNull(columnAdmin) ? null : query.getString(columnAdmin));
                item.setLocality(query.isNull(columnLocality) ? null : query.getString(columnLocality));
                item.setThoroughfare(query.isNull(columnThoroughfare) ? null : query.getString(columnThoroughfare));
                item.setCountryName(query.isNull(columnCountryName) ? null : query.getString(columnCountryName));
                item.setClickTimes(query.getInt(columnClickTimes));
                item.setLabel(query.isNull(columnLabel) ? null : query.getString(columnLabel));
                item.setDateTaken(query.getLong(columnDateTaken));
                item.setDateAdded(query.getLong(columnDateAdded));
                item.setDateModified(query.getLong(columnDateModified));
                item.setMediaYear(query.isNull(columnMediaYear) ? null : query.getString(columnMediaYear));
                item.setMediaMonth(query.isNull(columnMediaMonth) ? null : query.getString(columnMediaMonth));
                item.setMediaDay(query.isNull(columnMediaDay) ? null : query.getString(columnMediaDay));
                item.setMediaTimelineMonth(query.isNull(columnMediaTimelineMonth) ? null : query.getString(columnMediaTimelineMonth));
                list.add(item);
            }
        } finally {
            // This runs even when mapping a row throws, so the cursor is always closed before
            // controller.release().
            query.close();
            controller.release();
        }

        return result;
    }

    @Override
    public void updateFeaturedVideo(FeaturedVideoItem featuredVideoItem) {
        __db.assertNotSuspendingTransaction();
        // This is the same transaction pattern as insertImages, applied to one featured video; an
        // exception skips setTransactionSuccessful and rolls back.
        __db.beginTransaction();

        try {
            __updateAdapterOfFeaturedVideoItem.handle(featuredVideoItem);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Images in the recycle bin that were recycled after the given date, newest first
    @Override
    public List<ImageItem> getRecycledImagesAfter(long recycledDate) {
        // The strict comparison excludes the boundary: passing 1000 skips a row whose recycledDate
        // is exactly 1000 but returns one at 1001. The secondary _id DESC sort gives rows with the
        // same datetaken a fixed order across calls. The trailing 1 is the bind-argument count and
        // must match the number of '?' placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ImageItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC",
                1);
        // Bind indexes are 1-based. A long is bound as-is, so any value, including 0 or negative,
        // is a valid lower bound.
        query.bindLong(1, recycledDate);
        // Throws if this thread is inside a coroutine-based (suspending) Room transaction, where a
        // blocking query could deadlock.
        __db.assertNotSuspendingTransaction();
        // false keeps the cursor as SQLite returns it rather than copying it into memory, and null
        // means the query cannot be cancelled.
        Cursor cursor = DBUtil.query(__db, query, false, null);
        List<ImageItem> list;
        try {
            // Indexes are resolved once, before the loop, so each row reads by position. Any
            // missing column throws here, before a single row is read, so a renamed or dropped
            // column in the ImageItem schema fails loudly.
            int orientationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orientation");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thoroughfareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int dateTakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int mediaYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int mediaMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int mediaDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int timelineMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            // Pre-sized to the row count. A query that matches nothing returns an empty list,
            // never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The row's _id goes into the constructor; the remaining columns are applied
                // through setters.
                int id = cursor.getInt(idIndex);
                ImageItem item = new ImageItem(id);
                item.setOrientation(cursor.getInt(orientationIndex));
                // Text columns are nullable and stay null when the column holds NULL. Numeric and
                // boolean columns have no NULL check and go straight to primitive setters.
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                item.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                item.setWidth(cursor.getInt(widthIndex));
                item.setHeight(cursor.getInt(heightIndex));
                item.setSize(cursor.getInt(sizeIndex));
                item.setPath(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                item.setBucketId(cursor.getInt(bucketIdIndex));
                item.setBucketName(cursor.isNull(bucketNameIndex) ? null : cursor.getString(bucketNameIndex));
                item.setLatitude(cursor.getDouble(latitudeIndex));
                item.setLongitude(cursor.getDouble(longitudeIndex));
                // Booleans are stored as integers; any nonzero value reads as true, the same test
                // the WHERE clause applies to recycled.
                item.setFavorite(cursor.getInt(favoriteIndex) != 0);
                item.setPrivate(cursor.getInt(privateIndex) != 0);
                String privatePath;
                if (cursor.isNull(privatePathIndex)) {
                    privatePath = null;
                } else {
                    privatePath = cursor.getString(privatePathIndex);
                }
                item.setPrivatePath(privatePath);
                // Every row returned here passed recycled != 0, so this always sets true for this
                // query.
                item.setRecycled(cursor.getInt(recycledIndex) != 0);
                // recycledDate is read as a long, the same type the filter parameter is bound
                // with, so returned values are always greater than the argument.
                item.setRecycledDate(cursor.getLong(recycledDateIndex));
                item.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                String address;
                if (cursor.isNull(addressIndex)) {
                    address = null;
                } else {
                    address = cursor.getString(addressIndex);
                }
                item.setAddress(address);
                String admin;
                if (cursor.isNull(adminIndex)) {
                    admin = null;
                } else {
                    admin = cursor.getString(adminIndex);
                }
                item.setAdmin(admin);
                String locality;
                if (cursor.isNull(localityIndex)) {
                    locality = null;
                } else {
                    locality = cursor.getString(localityIndex);
                }
                item.setLocality(locality);
                String thoroughfare;
                if (cursor.isNull(thoroughfareIndex)) {
                    thoroughfare = null;
                } else {
                    thoroughfare = cursor.getString(thoroughfareIndex);
                }
                item.setThoroughfare(thoroughfare);
                String countryName;
                if (cursor.isNull(countryNameIndex)) {
                    countryName = null;
                } else {
                    countryName = cursor.getString(countryNameIndex);
                }
                item.setCountryName(countryName);
                item.setClickTimes(cursor.getInt(clickTimesIndex));
                String label;
                if (cursor.isNull(labelIndex)) {
                    label = null;
                } else {
                    label = cursor.getString(labelIndex);
                }
                item.setLabel(label);
                item.setDateTaken(cursor.getLong(dateTakenIndex));
                item.setDateAdded(cursor.getLong(dateAddedIndex));
                item.setDateModified(cursor.getLong(dateModifiedIndex));
                item.setMediaYear(cursor.isNull(mediaYearIndex) ? null : cursor.getString(mediaYearIndex));
                String mediaMonth;
                if (cursor.isNull(mediaMonthIndex)) {
                    mediaMonth = null;
                } else {
                    mediaMonth = cursor.getString(mediaMonthIndex);
                }
                item.setMediaMonth(mediaMonth);
                String mediaDay;
                if (cursor.isNull(mediaDayIndex)) {
                    mediaDay = null;
                } else {
                    mediaDay = cursor.getString(mediaDayIndex);
                }
                item.setMediaDay(mediaDay);
                String timelineMonth;
                if (cursor.isNull(timelineMonthIndex)) {
                    timelineMonth = null;
                } else {
                    timelineMonth = cursor.getString(timelineMonthIndex);
                }
                item.setMediaTimelineMonth(timelineMonth);
                list.add(item);
            }
        } finally {
            // Runs even when a column lookup or row read throws. The cursor is closed first, then
            // the pooled query is released. After release the query object may be reused by
            // another caller and must not be touched.
            cursor.close();
            query.release();
        }
        // Reached only if the whole cursor was read; any exception in the loop propagates and no
        // partial list is returned.
        return list;
    }

    @Override
    public void insertFeaturedImage(FeaturedImageItem item) {
        // Same suspending-transaction guard as the queries, applied before opening a blocking
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the insert back.
            __insertionAdapterOfFeaturedImageItem.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            // Must run on every path, or the transaction stays open on this thread and blocks
            // later writers.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteFeaturedVideos(List<? extends FeaturedVideoItem> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter applies to every item in the list inside one transaction, so either all
            // of them take effect or, on an exception, none do. An empty list commits a
            // transaction that changes nothing. The count the adapter returns is discarded.
            __deletionAdapterOfFeaturedVideoItem.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Videos in the recycle bin that were recycled after the given date, newest first
    @Override
    public List<VideoItem> getRecycledVideosAfter(long recycledDate) {
        // Same filter, bind and ordering rules as the image query, applied to the VideoItem table.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate > ? ORDER BY datetaken DESC, _id DESC",
                1);
        query.bindLong(1, recycledDate);
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, query, false, null);
        List<VideoItem> list;
        try {
            // VideoItem adds duration and resolution to the image column set. Both must exist in
            // the table or the lookup throws before any row is read.
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int resolutionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_display_name");
            int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_size");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_data");
            int bucketIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_id");
            int bucketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bucket_display_name");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
            int privateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "private");
            int privatePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "privatePath");
            int recycledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycled");
            int recycledDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycledDate");
            int recycleBinPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycleBinPath");
            int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
            int adminIndex = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
            int localityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "locality");
            int thoroughfareIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thoroughfare");
            int countryNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int clickTimesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickTimes");
            int labelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "label");
            int dateTakenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "datetaken");
            int dateAddedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_added");
            int dateModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int mediaYearIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaYear");
            int mediaMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaMonth");
            int mediaDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaDay");
            int timelineMonthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mediaTimelineMonth");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                VideoItem item = new VideoItem(id);
                // Duration is read as a long with no NULL check; resolution is nullable text.
                item.setDuration(cursor.getLong(durationIndex));
                item.setResolution(cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex));
                item.setTitle(cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex));
                item.setDisplayName(cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex));
                item.setMimeType(cursor.isNull(mimeTypeIndex) ? null : cursor.getString(mimeTypeIndex));
                item.setWidth(cursor.getInt(widthIndex));
                item.setHeight(cursor.getInt(heightIndex));
                item.setSize(cursor.getInt(sizeIndex));
                item.setPath(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                item.setBucketId(cursor.getInt(bucketIdIndex));
                item.setBucketName(cursor.isNull(bucketNameIndex) ? null : cursor.getString(bucketNameIndex));
                item.setLatitude(cursor.getDouble(latitudeIndex));
                item.setLongitude(cursor.getDouble(longitudeIndex));
                item.setFavorite(cursor.getInt(favoriteIndex) != 0);
                boolean isPrivate;
                // Any nonzero stored value marks the video private, matching how the image query
                // reads the same column.
                if (cursor.getInt(privateIndex) != 0) {
                    isPrivate = true;
                } else {
                    isPrivate = false;
                }
                item.setPrivate(isPrivate);
                String privatePath;
                if (cursor.isNull(privatePathIndex)) {
                    privatePath = null;
                } else {
                    privatePath = cursor.getString(privatePathIndex);
                }
                item.setPrivatePath(privatePath);
                // Always true here, since the WHERE clause only admits rows with recycled != 0.
                item.setRecycled(cursor.getInt(recycledIndex) != 0);
                item.setRecycledDate(cursor.getLong(recycledDateIndex));
                item.setRecycleBinPath(cursor.isNull(recycleBinPathIndex) ? null : cursor.getString(recycleBinPathIndex));
                String address;
                if (cursor.isNull(addressIndex)) {
                    address = null;
                } else {
                    address = cursor.getString(addressIndex);
                }
                item.setAddress(address);
                String admin;
                if (cursor.isNull(adminIndex)) {
                    admin = null;
                } else {
                    admin = cursor.getString(adminIndex);
                }
                item.setAdmin(admin);
                String locality;
                if (cursor.isNull(localityIndex)) {
                    locality = null;
                } else {
                    locality = cursor.getString(localityIndex);
                }
                item.setLocality(locality);
                String thoroughfare;
                if (cursor.isNull(thoroughfareIndex)) {
                    thoroughfare = null;
                } else {
                    thoroughfare = cursor.getString(thoroughfareIndex);
                }
                item.setThoroughfare(thoroughfare);
                String countryName;
                if (cursor.isNull(countryNameIndex)) {
                    countryName = null;
                } else {
                    countryName = cursor.getString(countryNameIndex);
                }
                item.setCountryName(countryName);
                item.setClickTimes(cursor.getInt(clickTimesIndex));
                String label;
                if (cursor.isNull(labelIndex)) {
                    label = null;
                } else {
                    label = cursor.getString(labelIndex);
                }
                item.setLabel(label);
                item.setDateTaken(cursor.getLong(dateTakenIndex));
                item.setDateAdded(cursor.getLong(dateAddedIndex));
                item.setDateModified(cursor.getLong(dateModifiedIndex));
                item.setMediaYear(cursor.isNull(mediaYearIndex) ? null : cursor.getString(mediaYearIndex));
                String mediaMonth;
                if (cursor.isNull(mediaMonthIndex)) {
                    mediaMonth = null;
                } else {
                    mediaMonth = cursor.getString(mediaMonthIndex);
                }
                item.setMediaMonth(mediaMonth);
                String mediaDay;
                if (cursor.isNull(mediaDayIndex)) {
                    mediaDay = null;
                } else {
                    mediaDay = cursor.getString(mediaDayIndex);
                }
                item.setMediaDay(mediaDay);
                String timelineMonth;
                if (cursor.isNull(timelineMonthIndex)) {
                    timelineMonth = null;
                } else {
                    timelineMonth = cursor.getString(timelineMonthIndex);
                }
                item.setMediaTimelineMonth(timelineMonth);
                list.add(item);
            }
        } finally {
            // The cursor is closed and the pooled query released even if mapping throws, the same
            // cleanup order as in getRecycledImages.
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Empty because every mapped column is read with plain cursor getters (int, long, double,
     * String), so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
