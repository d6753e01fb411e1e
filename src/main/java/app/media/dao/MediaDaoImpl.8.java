package app.media.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import com.fenvaro.photos.gallery.data.bean.CacheVideoItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedImageItem;
import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import m1.g_2;
import m1.h_2;
import m1.k0_2;
import o1.a_2;
import o1.b_2;

/**
 * 图片与视频数据的 Room 访问实现
 */
public final class MediaDaoImpl implements MediaDataSource {
    /**
     * Every method below runs against this one database, and each write opens and ends its own
     * transaction.
     */
    public final RoomDatabase mDatabase;

    public final h_2<ImageItem> mImageItemInsertionAdapter;
    public final h_2<VideoItem> mVideoItemInsertionAdapter;

    public final g_2<ImageItem> mImageItemDeletionAdapter;
    public final g_2<VideoItem> mVideoItemDeletionAdapter;

    public final g_2<FeaturedVideoItem> mFeaturedVideoItemInsertionAdapter;

    public final g_2<CacheVideoItem> mCacheVideoItemDeletionAdapter;
    public final g_2<ImageItem> mImageItemUpdateAdapter;
    public final g_2<VideoItem> mVideoItemUpdateAdapter;
    public final SharedSQLiteStatement mClearAlbumClickTimesCacheStatement;
    public final SharedSQLiteStatement mClearImageClickTimesCacheStatement;
    public final SharedSQLiteStatement mClearVideoClickTimesCacheStatement;
    public final g_2<FeaturedImageItem> mFeaturedImageItemUpdateAdapter;

    @Override
    public void hideImages(List<? extends ImageItem> imageList) {
        // Room throws here if the call is made inside a suspending transaction, where this
        // blocking transaction could deadlock. It has to come before beginTransaction.
        this.mDatabase.assertNotSuspendingTransaction();
        // All rows in imageList are written in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and the whole batch is rolled back.
        this.mDatabase.beginTransaction();

        try {
            this.mImageItemInsertionAdapter.insert(imageList);
            this.mDatabase.setTransactionSuccessful();
        } finally {
            // endTransaction is in finally so the transaction is closed on both paths. It commits
            // only when setTransactionSuccessful was reached.
            this.mDatabase.endTransaction();
        }
    }

    @Override
    public void deleteVideo(VideoItem videoItem) {
        // This has the same check as in hideImages, made before the transaction opens.
        this.mDatabase.assertNotSuspendingTransaction();
        // The single-row delete gets its own transaction, so a failure leaves the table unchanged.
        this.mDatabase.beginTransaction();

        try {
            this.mVideoItemDeletionAdapter.a(videoItem);
            this.mDatabase.setTransactionSuccessful();
        } finally {
            this.mDatabase.endTransaction();
        }
    }

    @Override
    public void deleteImage(ImageItem imageBean) {
        this.mDatabase.assertNotSuspendingTransaction();
        // The single-row delete gets its own transaction, so a failure leaves the table unchanged.
        this.mDatabase.beginTransaction();

        try {
            this.mImageItemDeletionAdapter.a(imageBean);
            this.mDatabase.setTransactionSuccessful();
        } finally {
            this.mDatabase.endTransaction();
        }
    }

    @Override
    public void hideVideo(VideoItem videoItem) {
        this.mDatabase.assertNotSuspendingTransaction();
        // This is the same transaction pattern as hideImages, applied to one video.
        this.mDatabase.beginTransaction();

        try {
            this.mVideoItemInsertionAdapter.insert(videoItem);
            this.mDatabase.setTransactionSuccessful();
        } finally {
            this.mDatabase.endTransaction();
        }
    }

    @Override
    public List<ImageItem> getSecretImages() {
        // Selects images with private == 0 and recycled == 0, highest _id first. The SQL has no ?
        // placeholder, so nothing is bound.
        k0_2 controller = k0_2.e("SELECT * FROM ImageItem WHERE private == 0 AND recycled == 0 ORDER BY _id DESC", 0);
        this.mDatabase.assertNotSuspendingTransaction();
        Cursor query = b_2.b(this.mDatabase, controller, false, null);

        List<ImageItem> result;
        try {
            // Column indexes are resolved by name once, before the loop. The row mapping then does
            // not depend on the column order SELECT * returns, and the lookup is not repeated per
            // row.
            int columnOrientation = a_2.e(query, "orientation");
            int columnId = a_2.e(query, "_id");
            int columnTitle = a_2.e(query, "title");
            int columnDisplayName = a_2.e(query, "_display_name");
            int columnMimeType = a_2.e(query, "mime_type");
            int columnWidth = a_2.e(query, "width");
            int columnHeight = a_2.e(query, "height");
            int columnSize = a_2.e(query, "_size");
            int columnData = a_2.e(query, "_data");
            int columnBucketId = a_2.e(query, "bucket_id");
            int columnBucketDisplayName = a_2.e(query, "bucket_display_name");
            int columnLatitude = a_2.e(query, "latitude");
            int columnLongitude = a_2.e(query, "longitude");
            int columnFavorite = a_2.e(query, "favorite");
            int columnPrivate = a_2.e(query, "private");
            int columnPrivatePath = a_2.e(query, "privatePath");
            int columnRecycled = a_2.e(query, "recycled");
            int columnRecycledDate = a_2.e(query, "recycledDate");
            int columnRecycleBinPath = a_2.e(query, "recycleBinPath");
            int columnAddress = a_2.e(query, "address");
            int columnAdmin = a_2.e(query, "admin");
            int columnLocality = a_2.e(query, "locality");
            int columnThoroughfare = a_2.e(query, "thoroughfare");
            int columnCountryName = a_2.e(query, "countryName");
            int columnClickTimes = a_2.e(query, "clickTimes");
            int columnLabel = a_2.e(query, "label");
            int columnDateTaken = a_2.e(query, "datetaken");
            int columnDateAdded = a_2.e(query, "date_added");
            int columnDateModified = a_2.e(query, "date_modified");
            int columnMediaYear = a_2.e(query, "mediaYear");
            int columnMediaMonth = a_2.e(query, "mediaMonth");
            int columnMediaDay = a_2.e(query, "mediaDay");
            int columnMediaTimelineMonth = a_2.e(query, "mediaTimelineMonth");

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
            // controller.r() is always reached after it.
            query.close();
            controller.r();
        }

        return result;
    }

    @Override
    public List<VideoItem> getSecretVideos() {
        // Only favorite videos that are neither private nor recycled are listed. datetaken sorts
        // newest first, and _id DESC breaks ties so rows with equal datetaken keep a fixed order.
        k0_2 controller = k0_2.e("SELECT * FROM VideoItem WHERE favorite != 0 AND private == 0 AND recycled == 0 ORDER BY datetaken DESC, _id DESC", 0);
        this.mDatabase.assertNotSuspendingTransaction();
        Cursor query = b_2.b(this.mDatabase, controller, false, null);

        List<VideoItem> result;
        try {
            // This is the same column mapping as getSecretImages, plus duration and resolution,
            // which the image mapping does not read.
            int columnDuration = a_2.e(query, "duration");
            int columnResolution = a_2.e(query, "resolution");
            int columnId = a_2.e(query, "_id");
            int columnTitle = a_2.e(query, "title");
            int columnDisplayName = a_2.e(query, "_display_name");
            int columnMimeType = a_2.e(query, "mime_type");
            int columnWidth = a_2.e(query, "width");
            int columnHeight = a_2.e(query, "height");
            int columnSize = a_2.e(query, "_size");
            int columnData = a_2.e(query, "_data");
            int columnBucketId = a_2.e(query, "bucket_id");
            int columnBucketDisplayName = a_2.e(query, "bucket_display_name");
            int columnLatitude = a_2.e(query, "latitude");
            int columnLongitude = a_2.e(query, "longitude");
            int columnFavorite = a_2.e(query, "favorite");
            int columnPrivate = a_2.e(query, "private");
            int columnPrivatePath = a_2.e(query, "privatePath");
            int columnRecycled = a_2.e(query, "recycled");
            int columnRecycledDate = a_2.e(query, "recycledDate");
            int columnRecycleBinPath = a_2.e(query, "recycleBinPath");
            int columnAddress = a_2.e(query, "address");
            int columnAdmin = a_2.e(query, "admin");
            int columnLocality = a_2.e(query, "locality");
            int columnThoroughfare = a_2.e(query, "thoroughfare");
            int columnCountryName = a_2.e(query, "countryName");
            int columnClickTimes = a_2.e(query, "clickTimes");
            int columnLabel = a_2.e(query, "label");
            int columnDateTaken = a_2.e(query, "datetaken");
            int columnDateAdded = a_2.e(query, "date_added");
            int columnDateModified = a_2.e(query, "date_modified");
            int columnMediaYear = a_2.e(query, "mediaYear");
            int columnMediaMonth = a_2.e(query, "mediaMonth");
            int columnMediaDay = a_2.e(query, "mediaDay");
            int columnMediaTimelineMonth = a_2.e(query, "mediaTimelineMonth");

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
            // controller.r().
            query.close();
            controller.r();
        }

        return result;
    }

    @Override
    public List<VideoItem> getVideosByDate(long timestamp) {
        // Only recycled videos whose recycledDate is at or before the given timestamp are
        // returned. The caller must pass the timestamp in the same unit recycledDate is stored in,
        // or the comparison selects the wrong rows.
        k0_2 controller = k0_2.e("SELECT * FROM VideoItem WHERE recycled != 0 AND recycledDate <= ? ORDER BY datetaken DESC, _id DESC", 1);
        // The timestamp fills the single ? in the SQL; placeholders are numbered from 1, as in
        // SQLite.
        controller.P(1, timestamp);
        this.mDatabase.assertNotSuspendingTransaction();
        Cursor query = b_2.b(this.mDatabase, controller, false, null);

        List<VideoItem> result;
        try {
            // This is the same mapping as getSecretVideos; keep the two in step if a column is
            // added to VideoItem.
            int columnDuration = a_2.e(query, "duration");
            int columnResolution = a_2.e(query, "resolution");
            int columnId = a_2.e(query, "_id");
            int columnTitle = a_2.e(query, "title");
            int columnDisplayName = a_2.e(query, "_display_name");
            int columnMimeType = a_2.e(query, "mime_type");
            int columnWidth = a_2.e(query, "width");
            int columnHeight = a_2.e(query, "height");
            int columnSize = a_2.e(query, "_size");
            int columnData = a_2.e(query, "_data");
            int columnBucketId = a_2.e(query, "bucket_id");
            int columnBucketDisplayName = a_2.e(query, "bucket_display_name");
            int columnLatitude = a_2.e(query, "latitude");
            int columnLongitude = a_2.e(query, "longitude");
            int columnFavorite = a_2.e(query, "favorite");
            int columnPrivate = a_2.e(query, "private");
            int columnPrivatePath = a_2.e(query, "privatePath");
            int columnRecycled = a_2.e(query, "recycled");
            int columnRecycledDate = a_2.e(query, "recycledDate");
            int columnRecycleBinPath = a_2.e(query, "recycleBinPath");
            int columnAddress = a_2.e(query, "address");
            int columnAdmin = a_2.e(query, "admin");
            int columnLocality = a_2.e(query, "locality");
            int columnThoroughfare = a_2.e(query, "thoroughfare");
            int columnCountryName = a_2.e(query, "countryName");
            int columnClickTimes = a_2.e(query, "clickTimes");
            int columnLabel = a_2.e(query, "label");
            int columnDateTaken = a_2.e(query, "datetaken");
            int columnDateAdded = a_2.e(query, "date_added");
            int columnDateModified = a_2.e(query, "date_modified");
            int columnMediaYear = a_2.e(query, "mediaYear");
            int columnMediaMonth = a_2.e(query, "mediaMonth");
            int columnMediaDay = a_2.e(query, "mediaDay");
            int columnMediaTimelineMonth = a_2.e(query, "mediaTimelineMonth");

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
            // controller.r().
            query.close();
            controller.r();
        }

        return result;
    }

    @Override
    public void hideFeaturedVideo(FeaturedVideoItem featuredVideoItem) {
        this.mDatabase.assertNotSuspendingTransaction();
        // This is the same transaction pattern as hideImages, applied to one featured video; an
        // exception skips setTransactionSuccessful and rolls back.
        this.mDatabase.beginTransaction();

        try {
            this.mFeaturedVideoItemInsertionAdapter.a(featuredVideoItem);
            this.mDatabase.setTransactionSuccessful();
        } finally {
            this.mDatabase.endTransaction();
        }
    }
}
