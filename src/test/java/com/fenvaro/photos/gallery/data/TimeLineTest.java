/*
 * Before each test, registers a provider that answers every MediaStore query with the same three
 * photos, reads them through MediaStoreReader, and runs the image, video and album caches over
 * them. The tests then check the paged time line. The year page puts a header with a media count
 * before each year's items, newest first, and the month and day keys follow the date taken. The
 * last test shows that an ImageCache keeps the keys it has already worked out when a date changes,
 * and works them out anew once disabled.
 */
package com.fenvaro.photos.gallery.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.gallery.MediaStoreReader;
import app.gallery.pager.MediaPager;
import app.gallery.utils.TimeFormatter;
import app.media.sync.AlbumCache;
import app.media.sync.ImageCache;
import app.media.sync.VideoCache;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem2;
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gallery's time line: media read from the MediaStore, grouped by year, month and day. */
@RunWith(RobolectricTestRunner.class)
public class TimeLineTest {
    // Noon UTC on 15 Mar 2025 (twice, two hours apart) and on 10 Dec 2024.
    private static final long MARCH_A = 1742040000000L;
    /**
     * 2 × 3600 × 1000 = 7,200,000 ms, two hours before MARCH_A, so both March photos fall on the
     * same UTC date.
     */
    private static final long MARCH_B = MARCH_A - 2 * 3600 * 1000L;
    private static final long DECEMBER = 1733832000000L;

    /** Answers every media query with three photos. */
    public static class PhotosProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The arguments are ignored. Rows come out oldest first, December and then the two March
         * photos, with ids 1 to 3.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{1L, DECEMBER, "/sdcard/DCIM/a.jpg"});
            cursor.addRow(new Object[]{2L, MARCH_B, "/sdcard/DCIM/b.jpg"});
            cursor.addRow(new Object[]{3L, MARCH_A, "/sdcard/DCIM/c.jpg"});
            return cursor;
        }
        /**
         * The provider serves reads only; the other operations change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private List<ImageItem> images;

    @Before
    public void scan() {
        Robolectric.setupContentProvider(PhotosProvider.class, MediaStore.AUTHORITY);
        // queryImages runs against the resolver, which now reaches PhotosProvider, and readImages
        // turns the cursor into ImageItems.
        images = MediaStoreReader.INSTANCE.readImages(MediaStoreReader.INSTANCE.queryImages(
                RuntimeEnvironment.getApplication().getContentResolver()));
        // All three caches run over the same image list before each test.
        new ImageCache().process(images);
        new VideoCache().process(images);
        new AlbumCache().process(images);
    }

    @Test
    public void yearTimeLineHasAHeaderPerYearWithItsCount() {
        List<MediaItem2> line = new MediaPager(images).getPage(1);
        // Traced: 0 is the 2025 header, 1 is id 3, 2 is id 2, 3 is the 2024 header and 4 is id 1.
        // That makes two headers plus three photos, newest first.
        assertEquals(5, line.size());
        TimeLineGroupItem first = (TimeLineGroupItem) line.get(0);
        assertEquals("2025", first.getKey());
        assertEquals(2, first.getMediaCount());
        assertEquals(3L, ((ImageItem) line.get(1)).getId());
        TimeLineGroupItem second = (TimeLineGroupItem) line.get(3);
        assertEquals("2024", second.getKey());
        assertEquals(1, second.getMediaCount());
    }

    @Test
    public void monthAndDayGroupsFollowTheTimeTaken() {
        // The assertions imply the read list is newest first: items 0 and 1 are the two March
        // photos and share key 2, while item 2, from December, has a different one.
        assertEquals(TimeFormatter.INSTANCE.formatYearMonth(MARCH_A), images.get(0).getGroupKey(0));
        assertEquals(images.get(0).getGroupKey(2), images.get(1).getGroupKey(2));
        assertTrue(!images.get(1).getGroupKey(2).equals(images.get(2).getGroupKey(2)));
        // The three photos fall into two groups on page 0, so the page holds two headers.
        assertEquals(2, new MediaPager(images).getPage(0).stream()
                .filter(e -> e instanceof TimeLineGroupItem).count());
    }

    @Test
    public void aStepTurnedOffWorksItsKeysOutAgain() {
        ImageCache years = new ImageCache();
        years.process(images);
        // Item 2 is the December photo; its date is moved to March 2025.
        ImageItem moved = images.get(2);
        moved.setDateTaken(MARCH_A);
        // While the cache is enabled it keeps the year it first worked out, so the year is still
        // 2024.
        years.process(images);
        assertEquals("2024", moved.getMediaYear());
        // Once disabled, processing works the key out again from the new date, giving 2025.
        years.setEnabled(false);
        years.process(images);
        assertEquals("2025", moved.getMediaYear());
    }
}
