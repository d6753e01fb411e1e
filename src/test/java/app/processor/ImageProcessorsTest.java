/*
 * Builds a Room database with main-thread queries allowed, seeds images through the media DAO, and
 * runs the store-reading step chained to the compare step. A proxy around the DAO forwards every
 * call except getFeaturedImage, which throws. The test checks that this failure reaches the caller
 * and that the stored images stay as they were.
 */
package app.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteException;

import androidx.room.Room;

import app.media.dao.MediaDataSource;

import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.db.AppMediaDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image sync steps against the gallery database. */
@RunWith(RobolectricTestRunner.class)
public class ImageProcessorsTest {
    private AppMediaDatabase database;
    private MediaDataSource dao;

    @Before
    public void open() {
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppMediaDatabase.class, "cgallery-db")
                .allowMainThreadQueries().build();
        dao = database.mediaDao();
    }

    @After
    public void close() {
        // Runs after each test, so every test opens its own handle.
        database.close();
    }

    /**
     * The id drives the path and both dates; for example, id 2 gives /sdcard/DCIM/i2.jpg, with
     * 2000 as both modified and taken dates.
     */
    private static ImageItem image(long id) {
        ImageItem item = new ImageItem(id);
        item.setPath("/sdcard/DCIM/i" + id + ".jpg");
        item.setDateModified(id * 1000);
        item.setDateTaken(id * 1000);
        return item;
    }

    private List<Long> storedIds() {
        List<Long> ids = new ArrayList<>();
        for (ImageItem item : dao.getVisibleImages()) {
            ids.add(item.getId());
        }
        // sort(null) uses natural Long order, so the comparison does not depend on query order.
        ids.sort(null);
        return ids;
    }

    /** Job: the store reader hands the MediaStore's images to the comparer, which brings the database in line. */
    @Test
    public void aFailedReadDuringTheCompareWritesNothingAndReachesTheCaller() {
        // Seeds the database with ids 1 and 2.
        dao.insertImages(Arrays.asList(image(1), image(2)));
        // The database fails while the compare looks up a gone image's featured entry.
        MediaDataSource failing = (MediaDataSource) Proxy.newProxyInstance(MediaDataSource.class.getClassLoader(),
                new Class<?>[]{MediaDataSource.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getFeaturedImage")) throw new SQLiteException("disk I/O error");
                    try {
                        // Forwards to the real DAO. Reflection wraps what it throws, so the cause
                        // is rethrown to keep the original exception type.
                        return method.invoke(dao, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
        ImageMediaStoreProcessor store = new ImageMediaStoreProcessor(failing);
        // setParent makes the compare step receive the list that the store reader produces.
        store.setParent(new ImageCompareProcessor(failing));

        // MediaStore now lists 3 and 2. Image 1 is gone from it, so the compare reaches the
        // failing lookup.
        assertThrows(SQLiteException.class, () -> store.sortItems(new ArrayList<>(Arrays.asList(image(3), image(2)))));
        // The database is unchanged: image 3 was not inserted and image 1 was not removed.
        assertEquals(Arrays.asList(1L, 2L), storedIds());
    }
}
