package app.media.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.fenvaro.photos.gallery.data.bean.CacheImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import m1.g_2;
import m1.h_2;
import m1.k0_2;
import app.gallery.model.SortableEntry;

/**
 * Room data-access implementation for media rows. Every write runs inside its own transaction, and
 * every read maps cursor rows to beans by column name.
 */
public final class MediaDaoImpl implements MediaDataSource {
    public final RoomDatabase database;
    public final h_2<ImageItem> imageItemInsertionAdapter;
    public final g_2<ImageItem> imageItemAdapter;
    public final g_2<SortableEntry> topAlbumAdapter;
    public final g_2<CacheImageItem> cacheImageAdapter;
    public final g_2<VideoItem> videoItemAdapter;
    public final g_2<FeaturedVideoItem> featuredVideoAdapter;

    /**
     * Either all of the given videos are written or none are. If the adapter call throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
     */
    @Override
    public void setFeaturedVideos(List<FeaturedVideoItem> videos) {
        // Room's check that this thread is not inside a suspending transaction. It must come
        // before beginTransaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.featuredVideoAdapter.b(videos);
            // This must stay after the write and before endTransaction. Moving it earlier would
            // commit even when the write fails.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same transaction pattern as setFeaturedVideos. A failure part-way through the list leaves no
     * rows written.
     */
    @Override
    public void setCachedImages(List<CacheImageItem> images) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.cacheImageAdapter.b(images);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same transaction pattern as setFeaturedVideos, applied to the whole video list as one unit.
     */
    @Override
    public void replaceVideos(List<? extends VideoItem> videos) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.videoItemAdapter.b(videos);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes a single album entry inside a transaction. Unlike the list writers, it uses the
     * adapter's single-item call.
     */
    @Override
    public void setAlbum(SortableEntry album) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.topAlbumAdapter.a(album);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns images that have a stored address and are neither private nor recycled. Unlike the
     * video queries, it does not filter on latitude or longitude.
     */
    @Override
    public List<ImageItem> getImagesWithAddress() {
        String sql = "SELECT * FROM ImageItem WHERE address IS NOT NULL AND private == 0 AND recycled == 0";
        k0_2 query = k0_2.e(sql, 0);
        // The check runs before the query is issued, matching the write methods.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = o1.b_2.b(database, query, false, null);
        try {
            // Column indexes are resolved by name once, before the loop. Reordering the table's
            // columns does not affect the mapping, but renaming a column does.
            int orientationIdx = o1.a_2.e(cursor, "orientation");
            int idColumnIdx = o1.a_2.e(cursor, "_id");
            int titleColumnIdx = o1.a_2.e(cursor, "title");
            int displayIdx = o1.a_2.e(cursor, "_display_name");
            int mimeTypeIdx = o1.a_2.e(cursor, "mime_type");
            int widthIdx = o1.a_2.e(cursor, "width");
            int heightIdx = o1.a_2.e(cursor, "height");
            int sizeIdx = o1.a_2.e(cursor, "_size");
            int dataIdx = o1.a_2.e(cursor, "_data");
            int bucketIdx = o1.a_2.e(cursor, "bucket_id");
            int bucketDisplayIdx = o1.a_2.e(cursor, "bucket_display_name");
            int latIdx = o1.a_2.e(cursor, "latitude");
            int longIdx = o1.a_2.e(cursor, "longitude");
            int favIdx = o1.a_2.e(cursor, "favorite");
            int privateIdx = o1.a_2.e(cursor, "private");
            int privatePathIdx = o1.a_2.e(cursor, "privatePath");
            int recycledIdx = o1.a_2.e(cursor, "recycled");
            int recycledDateIdx = o1.a_2.e(cursor, "recycledDate");
            int recycledPathIdx = o1.a_2.e(cursor, "recycleBinPath");
            int addressIdx = o1.a_2.e(cursor, "address");
            int adminIdx = o1.a_2.e(cursor, "admin");
            int localityIdx = o1.a_2.e(cursor, "locality");
            int thoroughfareIdx = o1.a_2.e(cursor, "thoroughfare");
            int countryIdx = o1.a_2.e(cursor, "countryName");
            int clickTimesIdx = o1.a_2.e(cursor, "clickTimes");
            int labelIdx = o1.a_2.e(cursor, "label");
            int datetakenIdx = o1.a_2.e(cursor, "datetaken");
            int dateAddIdx = o1.a_2.e(cursor, "date_added");
            int dateModifiedIdx = o1.a_2.e(cursor, "date_modified");
            int yearIdx = o1.a_2.e(cursor, "mediaYear");
            int monthIdx = o1.a_2.e(cursor, "mediaMonth");
            int dayIdx = o1.a_2.e(cursor, "mediaDay");
            int yearMonthIdx = o1.a_2.e(cursor, "mediaTimelineMonth");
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
            query.r();
        }
    }

    /**
     * Selects videos with coordinates but no address yet. Both latitude and longitude must be
     * nonzero, so (0.0, 12.5) is excluded. Private and recycled rows are included.
     */
    @Override
    public List<VideoItem> getVideosWithoutAddress() {
        String sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NULL";
        k0_2 query = k0_2.e(sql, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = o1.b_2.b(database, query, false, null);
        try {
            int durationIdx = o1.a_2.e(cursor, "duration");
            int resolutionIdx = o1.a_2.e(cursor, "resolution");
            int idColumnIdx = o1.a_2.e(cursor, "_id");
            int titleColumnIdx = o1.a_2.e(cursor, "title");
            int displayIdx = o1.a_2.e(cursor, "_display_name");
            int mimeTypeIdx = o1.a_2.e(cursor, "mime_type");
            int widthIdx = o1.a_2.e(cursor, "width");
            int heightIdx = o1.a_2.e(cursor, "height");
            int sizeIdx = o1.a_2.e(cursor, "_size");
            int dataIdx = o1.a_2.e(cursor, "_data");
            int bucketIdx = o1.a_2.e(cursor, "bucket_id");
            int bucketDisplayIdx = o1.a_2.e(cursor, "bucket_display_name");
            int latIdx = o1.a_2.e(cursor, "latitude");
            int longIdx = o1.a_2.e(cursor, "longitude");
            int favIdx = o1.a_2.e(cursor, "favorite");
            int privateIdx = o1.a_2.e(cursor, "private");
            int privatePathIdx = o1.a_2.e(cursor, "privatePath");
            int recycledIdx = o1.a_2.e(cursor, "recycled");
            int recycledDateIdx = o1.a_2.e(cursor, "recycledDate");
            int recycledPathIdx = o1.a_2.e(cursor, "recycleBinPath");
            int addressIdx = o1.a_2.e(cursor, "address");
            int adminIdx = o1.a_2.e(cursor, "admin");
            int localityIdx = o1.a_2.e(cursor, "locality");
            int thoroughfareIdx = o1.a_2.e(cursor, "thoroughfare");
            int countryIdx = o1.a_2.e(cursor, "countryName");
            int clickTimesIdx = o1.a_2.e(cursor, "clickTimes");
            int labelIdx = o1.a_2.e(cursor, "label");
            int datetakenIdx = o1.a_2.e(cursor, "datetaken");
            int dateAddIdx = o1.a_2.e(cursor, "date_added");
            int dateModifiedIdx = o1.a_2.e(cursor, "date_modified");
            int yearIdx = o1.a_2.e(cursor, "mediaYear");
            int monthIdx = o1.a_2.e(cursor, "mediaMonth");
            int dayIdx = o1.a_2.e(cursor, "mediaDay");
            int yearMonthIdx = o1.a_2.e(cursor, "mediaTimelineMonth");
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
            query.r();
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
        k0_2 query = k0_2.e(sql, 1);
        query.P(1, recycledDate);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = o1.b_2.b(database, query, false, null);
        try {
            // COUNT(*) returns one row. The 0 fallback only covers a cursor with no rows.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.r();
        }
    }

    /**
     * Counts every video flagged private, whatever its recycled state. SQLite table names are
     * case-insensitive, so videoitem resolves to VideoItem.
     */
    @Override
    public int countPrivateVideos() {
        String sql = "SELECT  COUNT(*) FROM videoitem WHERE private != 0";
        k0_2 query = k0_2.e(sql, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = o1.b_2.b(database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.r();
        }
    }

    /**
     * Same transaction pattern as setFeaturedVideos, applied to the image list.
     */
    @Override
    public void setImages(List<? extends ImageItem> images) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.imageItemAdapter.b(images);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns all TopAlbum rows in ascending bucket_id order, or an empty list if the table is
     * empty.
     */
    @Override
    public List<SortableEntry> getAlbums() {
        String sql = "SELECT * FROM TopAlbum ORDER BY bucket_id";
        k0_2 query = k0_2.e(sql, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = o1.b_2.b(database, query, false, null);
        try {
            int idColumnIdx = o1.a_2.e(cursor, "bucket_id");
            int dataIdx = o1.a_2.e(cursor, "_data");
            int timeIdx = o1.a_2.e(cursor, "add_time");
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
            query.r();
        }
    }

    /**
     * Looks up one TopAlbum row by bucket id. It returns null when no row matches, and only the
     * first row is used if several match.
     */
    @Override
    public SortableEntry getAlbum(int bucketId) {
        String sql = "SELECT * FROM TopAlbum WHERE bucket_id = ? ";
        k0_2 query = k0_2.e(sql, 1);
        // The int bucket id is bound as the single parameter at index 1.
        query.P(1, bucketId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = o1.b_2.b(database, query, false, null);
        try {
            int id = o1.a_2.e(cursor, "bucket_id");
            int data = o1.a_2.e(cursor, "_data");
            int time = o1.a_2.e(cursor, "add_time");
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
            query.r();
        }
    }

    /**
     * Like getVideosWithoutAddress, but requires an address and excludes private and recycled
     * rows. Both coordinates must still be nonzero.
     */
    @Override
    public List<VideoItem> getVideosWithAddress() {
        String sql = "SELECT * FROM VideoItem WHERE latitude != 0.0 AND longitude !=0.0 AND address IS NOT NULL AND private == 0 AND recycled == 0";
        k0_2 query = k0_2.e(sql, 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = o1.b_2.b(database, query, false, null);
        try {
            int durationIdx = o1.a_2.e(cursor, "duration");
            int resolutionIdx = o1.a_2.e(cursor, "resolution");
            int idColumnIdx = o1.a_2.e(cursor, "_id");
            int titleColumnIdx = o1.a_2.e(cursor, "title");
            int displayIdx = o1.a_2.e(cursor, "_display_name");
            int mimeTypeIdx = o1.a_2.e(cursor, "mime_type");
            int widthIdx = o1.a_2.e(cursor, "width");
            int heightIdx = o1.a_2.e(cursor, "height");
            int sizeIdx = o1.a_2.e(cursor, "_size");
            int dataIdx = o1.a_2.e(cursor, "_data");
            int bucketIdx = o1.a_2.e(cursor, "bucket_id");
            int bucketDisplayIdx = o1.a_2.e(cursor, "bucket_display_name");
            int latIdx = o1.a_2.e(cursor, "latitude");
            int longIdx = o1.a_2.e(cursor, "longitude");
            int favIdx = o1.a_2.e(cursor, "favorite");
            int privateIdx = o1.a_2.e(cursor, "private");
            int privatePathIdx = o1.a_2.e(cursor, "privatePath");
            int recycledIdx = o1.a_2.e(cursor, "recycled");
            int recycledDateIdx = o1.a_2.e(cursor, "recycledDate");
            int recycledPathIdx = o1.a_2.e(cursor, "recycleBinPath");
            int addressIdx = o1.a_2.e(cursor, "address");
            int adminIdx = o1.a_2.e(cursor, "admin");
            int localityIdx = o1.a_2.e(cursor, "locality");
            int thoroughfareIdx = o1.a_2.e(cursor, "thoroughfare");
            int countryIdx = o1.a_2.e(cursor, "countryName");
            int clickTimesIdx = o1.a_2.e(cursor, "clickTimes");
            int labelIdx = o1.a_2.e(cursor, "label");
            int datetakenIdx = o1.a_2.e(cursor, "datetaken");
            int dateAddIdx = o1.a_2.e(cursor, "date_added");
            int dateModifiedIdx = o1.a_2.e(cursor, "date_modified");
            int yearIdx = o1.a_2.e(cursor, "mediaYear");
            int monthIdx = o1.a_2.e(cursor, "mediaMonth");
            int dayIdx = o1.a_2.e(cursor, "mediaDay");
            int yearMonthIdx = o1.a_2.e(cursor, "mediaTimelineMonth");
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
            query.r();
        }
    }
}
