/*
 * Exercises the gallery's Room database through its media DAO on a named database file, with
 * main-thread queries allowed so tests call the DAO directly. A new database is opened before each
 * test and closed after it. Items come from two helpers whose date taken derives from the id, and
 * results are compared as id lists through ids. The tests cover writes and reads of images and
 * videos, the 15-day recycle-bin cut, private and favourite filters, featured videos and albums.
 */
package app.media.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import app.gallery.model.SortableEntry;

import com.fenvaro.photos.gallery.data.bean.FeaturedVideoItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gallery's media database, opened as the gallery's repository opens it, on a real file. */
@RunWith(RobolectricTestRunner.class)
public class MediaDaoImplTest {
    /**
     * One day in milliseconds, 86,400,000; the long literal keeps the product long.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private AppMediaDatabase database;
    private MediaDataSource dao;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        // databaseBuilder, not an in-memory builder, puts the data in a file named cgallery-db,
        // which storesImagesAndVideos checks through the open helper's path.
        database = Room.databaseBuilder(context, AppMediaDatabase.class, "cgallery-db")
                .allowMainThreadQueries().build();
        dao = database.mediaDao();
    }

    @After
    public void close() {
        database.close();
    }

    private static ImageItem image(long id, String path) {
        // Title is "img" plus the id and date taken is the id in seconds, so id 2 gives "img2" and
        // 2000 ms.
        ImageItem item = new ImageItem(id);
        item.setPath(path);
        item.setTitle("img" + id);
        item.setDateTaken(id * 1000);
        return item;
    }

    private static VideoItem video(long id) {
        // Every video gets the path /sdcard/DCIM/v<id>.mp4 and a 5000 ms duration.
        VideoItem item = new VideoItem(id);
        item.setPath("/sdcard/DCIM/v" + id + ".mp4");
        item.setDuration(5000);
        item.setDateTaken(id * 1000);
        return item;
    }

    /** Job: rows written through the DAO are read back, updated and deleted on the SQLite file. */
    @Test
    public void storesImagesAndVideos() {
        dao.insertImages(Arrays.asList(image(1, "/sdcard/DCIM/a.jpg"), image(2, "/sdcard/DCIM/b.jpg")));
        dao.insertVideos(Collections.singletonList(video(7)));
        // The writable database's path ending in cgallery-db shows the rows went to the
        // file-backed database.
        assertTrue(database.getOpenHelper().getWritableDatabase().getPath().endsWith("cgallery-db"));
        assertEquals(2, dao.getVisibleImages().size());
        assertEquals("/sdcard/DCIM/b.jpg", dao.getImageById(2).getPath());
        assertEquals(5000, dao.getVideoById(7).getDuration());

        ImageItem renamed = dao.getImageById(1);
        renamed.setTitle("renamed");
        // updateImage rewrites the row for the item's id, so reading id 1 again returns the new
        // title.
        dao.updateImage(renamed);
        assertEquals("renamed", dao.getImageById(1).getTitle());

        dao.deleteImages(Collections.singletonList(renamed));
        assertNull(dao.getImageById(1));
        dao.deleteVideo(dao.getVideoById(7));
        // Video 7 was the only video, so none are visible once it is deleted.
        assertTrue(dao.getVisibleVideos().isEmpty());
    }

    @Test
    public void recycleBinKeepsFifteenDays() {
        // now is read once, so the recycled dates and the cut share one clock reading.
        long now = System.currentTimeMillis();
        ImageItem fresh = image(1, "/r/1.jpg");
        fresh.setRecycled(true);
        fresh.setRecycledDate(now - DAY);
        ImageItem expired = image(2, "/r/2.jpg");
        expired.setRecycled(true);
        expired.setRecycledDate(now - 20 * DAY);
        VideoItem video = video(3);
        video.setRecycled(true);
        video.setRecycledDate(now - 20 * DAY);
        dao.insertImages(Arrays.asList(fresh, expired, image(4, "/r/4.jpg")));
        dao.insertVideo(video);

        // cut = now - 15 days: image 1 (recycled 1 day ago) lies after it, image 2 and video 3 (20
        // days ago) lie until it, and image 4 is not recycled, so it is the only visible image.
        long cut = now - 15 * DAY;
        assertEquals(Collections.singletonList(1L), ids(dao.getRecycledImagesAfter(cut)));
        assertEquals(Collections.singletonList(2L), ids(dao.getRecycledImagesUntil(cut)));
        assertEquals(1, dao.countRecycledImagesAfter(cut));
        // The only recycled video is 20 days old, so none lie after the cut.
        assertEquals(0, dao.countRecycledVideosAfter(cut));
        assertEquals(Collections.singletonList(3L), ids(dao.getRecycledVideosUntil(cut)));
        assertEquals(Collections.singletonList(4L), ids(dao.getVisibleImages()));
    }

    @Test
    public void privateAndFavoriteItemsAreKeptApart() {
        ImageItem secret = image(1, "/p/1.jpg");
        secret.setPrivate(true);
        ImageItem liked = image(2, "/p/2.jpg");
        liked.setFavorite(true);
        VideoItem likedVideo = video(3);
        likedVideo.setFavorite(true);
        VideoItem secretVideo = video(4);
        secretVideo.setPrivate(true);
        dao.insertImages(Arrays.asList(secret, liked));
        dao.insertVideos(Arrays.asList(likedVideo, secretVideo));

        // Image 1 and video 4 are private, image 2 and video 3 favourite; the private lists hold
        // only 1 and 4, the visible favourite lists only 2 and 3, and visible videos leave out
        // private video 4.
        assertEquals(1, dao.countPrivateImages());
        assertEquals(1, dao.countPrivateVideos());
        assertEquals(Collections.singletonList(1L), ids(dao.getPrivateImages()));
        assertEquals(Collections.singletonList(4L), ids(dao.getPrivateVideos()));
        assertEquals(Collections.singletonList(2L), ids(dao.getVisibleFavoriteImages()));
        assertEquals(Collections.singletonList(3L), ids(dao.getVisibleFavoriteVideos()));
        assertEquals(Collections.singletonList(3L), ids(dao.getVisibleVideos()));
    }

    @Test
    public void featuredItemsAndAlbums() {
        // The featured entry wraps video 5 and is found by that id; id 6 was never inserted, so it
        // gives null.
        FeaturedVideoItem featured = new FeaturedVideoItem(video(5));
        featured.setFeaturedYear("2024");
        dao.insertFeaturedVideo(featured);
        assertEquals("2024", dao.getFeaturedVideo(5).getFeaturedYear());
        assertNull(dao.getFeaturedVideo(6));
        dao.deleteFeaturedVideos(Collections.singletonList(featured));
        assertNull(dao.getFeaturedVideo(5));

        // The album has id 11 and the folder path as its name; removeAlbums with the full list
        // then empties the table.
        dao.addAlbum(new SortableEntry(11, "/sdcard/DCIM", 3));
        assertEquals("/sdcard/DCIM", dao.getAlbum(11).getName());
        dao.removeAlbums(dao.getAlbums());
        assertTrue(dao.getAlbums().isEmpty());
    }

    /**
     * Collects each item's getId in list order, so an id list with more than one entry would also
     * depend on the DAO's row order; every list compared here holds one id.
     */
    private static List<Long> ids(List<? extends com.fenvaro.photos.gallery.data.bean.MediaItem> items) {
        Long[] ids = new Long[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getId();
        }
        return Arrays.asList(ids);
    }
}
