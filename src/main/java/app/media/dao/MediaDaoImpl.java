package app.media.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.gallery.model.SortableEntry;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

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
}
