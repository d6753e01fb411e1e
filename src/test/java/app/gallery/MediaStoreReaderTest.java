/*
 * Robolectric tests of MediaStoreReader against a fake media provider registered under the
 * MediaStore authority. The static rows array is the test's hook into that provider. Each test
 * sets it, then reads images, either by querying and reading the cursor or through loadImages.
 * They check that rows without a file path are left out, that items come newest first, and that
 * the recycle-bin load drops expired items and labels the rest by year.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import org.robolectric.RuntimeEnvironment;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gallery's MediaStore scan: which rows become items, their order, and the recycle bin's expiry and time labels. */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreReaderTest {
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Static because Robolectric creates the provider, so the test cannot hand it data directly;
     * each query reads it at call time.
     */
    static Object[][] rows = {};

    /** Answers every media query with the rows the test set. */
    public static class FakeMediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort order. It returns the same five columns, _ID,
         * DATE_TAKEN, DISPLAY_NAME, DATA and DATE_EXPIRES, filled from rows.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_TAKEN,
                    MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_EXPIRES};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void scanKeepsRowsWithAFileNewestFirst() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // The cursor lists old.jpg before new.jpg and the provider ignores sorting, so the
        // newest-first order asserted below comes from the reader. nofile.jpg has no DATA and is
        // dropped.
        rows = new Object[][]{
                {1L, 1000L, "old.jpg", "/sdcard/DCIM/old.jpg", null},
                {2L, 3000L, "new.jpg", "/sdcard/DCIM/new.jpg", null},
                {3L, 2000L, "nofile.jpg", null, null}};
        Cursor cursor = MediaStoreReader.INSTANCE.queryImages(
                RuntimeEnvironment.getApplication().getContentResolver());
        List<ImageItem> images = MediaStoreReader.INSTANCE.readImages(cursor);
        assertEquals(2, images.size());
        assertEquals("new.jpg", images.get(0).getDisplayName());
        assertEquals("old.jpg", images.get(1).getDisplayName());
    }

    @Test
    public void recycleBinDropsExpiredItemsAndLabelsTheRest() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        long now = System.currentTimeMillis();
        // DATE_EXPIRES is given in seconds: kept.jpg expires in 10 days, and gone.jpg expired 2
        // days ago.
        rows = new Object[][]{
                {1L, now - 40 * DAY, "kept.jpg", "/sdcard/kept.jpg", (now + 10 * DAY) / 1000},
                {2L, now - 40 * DAY, "gone.jpg", "/sdcard/gone.jpg", (now - 2 * DAY) / 1000}};
        // With true here, only the unexpired item comes back, and it is marked recycled.
        List<ImageItem> trashed = MediaStoreReader.INSTANCE.loadImages(
                RuntimeEnvironment.getApplication().getContentResolver(), true, 0);
        assertEquals(1, trashed.size());
        MediaItem kept = trashed.get(0);
        assertEquals("kept.jpg", kept.getDisplayName());
        assertEquals(true, kept.isRecycled());
        // The year label comes from the item's date taken, 40 days back, formatted by
        // TimeFormatter.formatYear.
        assertEquals(app.gallery.utils.TimeFormatter.INSTANCE.formatYear(now - 40 * DAY), kept.getYearLabel());
    }
}
