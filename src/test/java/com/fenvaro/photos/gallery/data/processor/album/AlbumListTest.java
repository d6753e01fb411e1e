/*
 * Builds an AlbumDataProcessor over three images in two folders and one video in the Camera
 * folder. It is backed by an in-memory Room database that allows main-thread queries and is closed
 * after each test. buildAlbumsByType(1) must give an all-media row, followed by one album per
 * folder with its image and video counts and a path taken from its files' folder.
 * buildAlbumsByType(4) must keep only folders holding videos, after a leading row whose cover is
 * the video.
 */
package com.fenvaro.photos.gallery.data.processor.album;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.room.Room;

import app.media.MediaRepository;
import app.media.dao.MediaDataSource;

import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album list: one album per folder with its image and video counts, after the all-media row. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {
    private AppMediaDatabase database;
    private AlbumDataProcessor processor;

    /**
     * The path is built from the folder and the id: image(2, 20, "Screenshots", 2000) gives
     * /sdcard/DCIM/Screenshots/2.jpg.
     */
    private static ImageItem image(long id, int bucket, String folder, long taken) {
        ImageItem item = new ImageItem(id);
        item.setBucketId(bucket);
        item.setBucketDisplayName(folder);
        item.setPath("/sdcard/DCIM/" + folder + "/" + id + ".jpg");
        item.setMimeType("image/jpeg");
        item.setDateTaken(taken);
        return item;
    }

    @Before
    public void build() {
        Context context = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the processor use the DAO from the test thread, with no
        // worker thread like the io helper.
        database = Room.inMemoryDatabaseBuilder(context, AppMediaDatabase.class).allowMainThreadQueries().build();
        MediaDataSource dao = database.mediaDao();
        // The only video, id 4, sits in bucket 10 with the Camera images 1 and 3.
        VideoItem clip = new VideoItem(4);
        clip.setBucketId(10);
        clip.setBucketDisplayName("Camera");
        clip.setPath("/sdcard/DCIM/Camera/4.mp4");
        clip.setMimeType("video/mp4");
        clip.setDateTaken(4000);
        List<ImageItem> images = Arrays.asList(image(1, 10, "Camera", 1000), image(2, 20, "Screenshots", 2000),
                image(3, 10, "Camera", 3000));
        processor = new AlbumDataProcessor(context, images, Arrays.asList(clip), dao,
                context.getContentResolver(), new MediaRepository(dao, context.getContentResolver()));
    }

    @After
    public void close() {
        database.close();
    }

    @Test
    public void allMediaListsEachFolderWithItsCounts() {
        // Traced: row 0 totals 3 images and 1 video, Camera holds images 1 and 3 plus the video,
        // and Screenshots holds image 2.
        List<AlbumItem> albums = processor.buildAlbumsByType(1);
        assertEquals(3, albums.size());
        assertEquals(3, albums.get(0).getImageCount());
        assertEquals(1, albums.get(0).getVideoCount());
        AlbumItem camera = albums.get(1);
        assertEquals("Camera", camera.getAlbumName());
        // The album path is the folder of its files, without the file name.
        assertEquals("/sdcard/DCIM/Camera", camera.getAlbumPath());
        assertEquals(2, camera.getImageCount());
        assertEquals(1, camera.getVideoCount());
        assertEquals("Screenshots", albums.get(2).getAlbumName());
        assertEquals(1, albums.get(2).getImageCount());
    }

    @Test
    public void videoListKeepsOnlyFoldersWithVideos() {
        // Screenshots has no video, so only the leading row and Camera remain. The leading row
        // counts no images and takes video 4 as its cover.
        List<AlbumItem> albums = processor.buildAlbumsByType(4);
        assertEquals(2, albums.size());
        assertEquals(0, albums.get(0).getImageCount());
        assertEquals(4L, albums.get(0).getCoverItem().getId());
        assertEquals("Camera", albums.get(1).getAlbumName());
    }
}
