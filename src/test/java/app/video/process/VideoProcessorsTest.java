/*
 * Runs the video sync processors against a Room gallery database named cgallery-db, which is built
 * before each test and closed after it. The video() helper writes an empty .mp4 under DCIM on
 * external storage and gives the item that path, with modified and taken dates of id times 1000
 * ms. Processors that check the file on disk therefore find it. ids() reduces any result list to
 * sorted ids, so the assertions don't depend on the order the DAO returns rows in.
 */
package app.video.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import androidx.room.Room;

import app.gallery.processor.DataProcessor;
import app.media.dao.MediaDataSource;

import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video sync steps against the gallery database, with video files on the external storage. */
@RunWith(RobolectricTestRunner.class)
public class VideoProcessorsTest {
    private AppMediaDatabase database;
    private MediaDataSource dao;

    @Before
    public void open() {
        // allowMainThreadQueries lets the test call the DAO and the processors directly on the
        // test thread.
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class, "cgallery-db")
                .allowMainThreadQueries().build();
        dao = database.mediaDao();
    }

    @After
    public void close() {
        database.close();
    }

    private static VideoItem video(long id) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/v" + id + ".mp4");
        // mkdirs creates DCIM on first use; opening and closing the stream leaves a zero-length
        // file at the path.
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        VideoItem item = new VideoItem(id);
        item.setPath(file.getPath());
        item.setDateModified(id * 1000);
        item.setDateTaken(id * 1000);
        return item;
    }

    private static List<Long> ids(List<VideoItem> items) {
        List<Long> ids = new ArrayList<>();
        for (VideoItem item : items) {
            ids.add(item.getId());
        }
        // A null comparator sorts the ids in natural Long order.
        ids.sort(null);
        return ids;
    }

    /** Job: the first sync stores the MediaStore's videos; later syncs follow removals and additions. */
    @Test
    public void syncsVideosIntoTheDatabase() throws IOException {
        VideoMediaStoreProcessor store = new VideoMediaStoreProcessor(dao);
        // A one-element array lets the anonymous processor record the flag. It starts true, so the
        // assertFalse below shows the store processor called setEnabled(false).
        boolean[] enabled = {true};
        store.addProcessor(new DataProcessor<VideoItem>() {
            @Override
            public void setEnabled(boolean on) {
                enabled[0] = on;
            }
        });
        // The items are copied into an ArrayList, so sortItems receives a resizable list rather
        // than the fixed-size Arrays.asList view.
        store.sortItems(new ArrayList<>(Arrays.asList(video(1), video(2))));
        assertEquals(Arrays.asList(1L, 2L), ids(dao.getVisibleVideos()));
        assertFalse(enabled[0]);

        // Stored rows are 1 and 2, the new list is 2 and 3: only 3 comes back as inserted, and the
        // stored set becomes 2 and 3, so 1 was removed.
        List<VideoItem> inserted = new VideoCompareProcessor(dao).sortItems(new ArrayList<>(Arrays.asList(video(2), video(3))));
        assertEquals(Arrays.asList(3L), ids(inserted));
        assertEquals(Arrays.asList(2L, 3L), ids(dao.getVisibleVideos()));
    }

    @Test
    public void dropsVideosWhoseFileIsGone() throws IOException {
        VideoItem kept = video(4);
        VideoItem gone = video(5);
        dao.insertVideos(Arrays.asList(kept, gone));
        // Deleting video 5's file after both rows are stored leaves one row without a file behind
        // it.
        new File(gone.getPath()).delete();

        // The input list is empty: the exists processor works from the stored rows, returns 5 as
        // missing and leaves only 4 visible.
        List<VideoItem> missing = new VideoExistsProcessor(dao).sortItems(new ArrayList<>());
        assertEquals(Arrays.asList(5L), ids(missing));
        assertEquals(Arrays.asList(4L), ids(dao.getVisibleVideos()));
    }
}
